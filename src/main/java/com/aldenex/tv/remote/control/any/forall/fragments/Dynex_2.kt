/*
 * A fragment that shows a TV remote layout and turns button presses into infrared sends built from
 * the comma-separated code strings it holds. Each sending click handler runs its field through
 * MyConsumerIrManagerBase.hex2dec, drops the last comma-separated value, reads the first value as
 * the carrier frequency and hands the rest to transmit. transmit scales those values with
 * getTransmission and sends them through the HTC compat manager or the system ConsumerIrManager.
 * Power and mute keep on/off flags that only pick button drawables, since the same code goes out
 * both ways. The volume keys instead use touch listeners that start a repeating Timer, whose tasks
 * step the on-screen volume bar and resend the code while the shared fingerDown flag stays true.
 */
package com.aldenex.tv.remote.control.any.forall.fragments

import android.content.Context
import android.content.Intent
import android.hardware.ConsumerIrManager
import android.os.Build
import android.os.Bundle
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

class Dynex_2 :Fragment(){
    /**
     * Created in onCreateView before any listener is attached, because transmit reads it on every
     * send.
     */
    var tinyDB: app_dbShared? = null
    /**
     * Starts true. The power handler flips it on each tap and picks the button drawable from it,
     * while the code sent is the same either way.
     */
    var isPower = true
    /**
     * Starts unmuted. The mute handler flips it on each tap and uses it only to choose the icon
     * and the branch, both of which send the same code.
     */
    var mutedd = false
    /**
     * Set by both volume touch listeners on press and cleared on release. The timer tasks read it
     * on the Timer thread to decide whether to send again or cancel.
     */
    var fingerDown: Boolean = false
    /**
     * The single live volume repeat, shared by both volume listeners, so starting either one
     * cancels whichever timer was running.
     */
    private var volumeTimer: Timer? = null
    /**
     * Each code field is a comma-separated string that handlers pass through hex2dec before
     * splitting. The fields are public vars, so a code can be replaced at runtime and the next
     * press uses the new text.
     */
    var powerOn = "0000,006D,0022,0002,0154,00AA,0014,0014,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0014,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0040,0014,0040,0014,0671,0154,0056,0014,0E3E"
    /**
     * Read only by VolumeUpTouchListener, which resends it from a Timer while the button is held.
     */
    var volumeUp = "0000,006D,0022,0002,0154,00AA,0014,0014,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0014,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0014,0014,0014,0014,0040,0014,0040,0014,0040,0014,0040,0014,0671,0154,0056,0014,0E3E"
    /**
     * Read only by VolumeDownTouchListener, which resends it from a Timer while the button is
     * held.
     */
    var volumeDown = "0000,006D,0022,0002,0154,00AA,0014,0014,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0014,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0014,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0014,0014,0014,0014,0040,0014,0040,0014,0040,0014,0040,0014,0671,0154,0056,0014,0E3E"
    var channelUp = "0000,006D,0022,0002,0154,00AA,0014,0014,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0014,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0014,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0014,0014,0040,0014,0014,0014,0040,0014,0040,0014,0040,0014,0040,0014,0671,0154,0056,0014,0E3E"
    var channelDown = "0000,006D,0022,0002,0154,00AA,0014,0014,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0014,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0014,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0014,0014,0040,0014,0040,0014,0040,0014,0040,0014,0671,0154,0056,0014,0E3E"
    var menu = "0000,006D,0022,0002,0154,00AA,0014,0014,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0014,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0014,0014,0040,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0014,0014,0040,0014,0014,0014,0040,0014,0040,0014,0040,0014,0671,0154,0056,0014,0E3E"
    var menuOk = "0000,006D,0022,0002,0154,00AA,0014,0014,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0014,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0040,0014,0014,0014,0014,0014,0040,0014,0040,0014,0040,0014,0671,0154,0056,0014,0E3E"
    var menuRight = "0000,006D,0022,0002,0154,00AA,0014,0014,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0014,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0014,0014,0040,0014,0014,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0014,0014,0040,0014,0014,0014,0040,0014,0040,0014,0040,0014,0671,0154,0056,0014,0E3E"
    var menuLeft = "0000,006D,0022,0002,0154,00AA,0014,0014,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0014,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0014,0014,0040,0014,0014,0014,0014,0014,0014,0014,0040,0014,0014,0014,0014,0014,0040,0014,0014,0014,0040,0014,0040,0014,0040,0014,0671,0154,0056,0014,0E3E"
    var menuUp = "0000,006D,0022,0002,0154,00AA,0014,0014,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0014,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0014,0014,0040,0014,0014,0014,0040,0014,0040,0014,0040,0014,0040,0014,0014,0014,0040,0014,066F,0154,0056,0014,0E3C"
    var menuDown = "0000,006D,0022,0002,0154,00AA,0014,0014,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0014,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0040,0014,0040,0014,0014,0014,0040,0014,066D,0154,0056,0014,0E3A"
    var mute = "0000,006D,0022,0002,0154,00AA,0014,0014,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0014,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0040,0014,0040,0014,0671,0154,0056,0014,0E3E"
    var buttonAV = "0000,006D,0022,0002,0154,00AA,0014,0014,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0014,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0040,0014,0040,0014,0014,0014,0040,0014,0040,0014,0040,0014,0671,0154,0056,0014,0E3E"
    var index = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,066C,0156,0056,0015,0E47"
    var channelList = "0000,006D,0022,0002,0154,00AA,0014,0014,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0014,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0014,0014,0014,0014,0040,0014,0040,0014,0040,0014,0040,0014,0014,0014,066F,0154,0056,0014,0E3B"
    /**
     * The fields ch1 to ch9 and ch0 are wired to btn_1 to btn_9 and btn_0 in listenersChannel,
     * each digit key to the field with the same number.
     */
    var ch1 = "0000,006D,0022,0002,0154,00AA,0014,0014,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0014,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,0671,0154,0056,0014,0E3E"
    var ch2 = "0000,006D,0022,0002,0154,00AA,0014,0014,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0014,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,0671,0154,0056,0014,0E3E"
    var ch3 = "0000,006D,0022,0002,0154,00AA,0014,0014,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0014,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0014,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,0671,0154,0056,0014,0E3E"
    var ch4 = "0000,006D,0022,0002,0154,00AA,0014,0014,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0014,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,0671,0154,0056,0014,0E3E"
    var ch5 = "0000,006D,0022,0002,0154,00AA,0014,0014,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0014,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0014,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,0671,0154,0056,0014,0E3E"
    var ch6 = "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0671,0154,0056,0015,0E3E"
    var ch7 = "0000,006D,0022,0002,0154,00AA,0014,0014,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0014,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0014,0014,0014,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,0671,0154,0056,0014,0E3E"
    var ch8 = "0000,006D,0022,0002,0154,00AA,0014,0014,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0014,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,0671,0154,0056,0014,0E3E"
    var ch9 = "0000,006D,0022,0002,0154,00AA,0014,0014,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0014,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0040,0014,0014,0014,0040,0014,0040,0014,0040,0014,0040,0014,0671,0154,0056,0014,0E3E"
    var ch0 = "0000,006D,0022,0002,0154,00AA,0014,0014,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0014,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0014,0014,0014,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0014,0014,0040,0014,0040,0014,0040,0014,0040,0014,0671,0154,0056,0014,0E3E"
    /**
     * The fields red, green, blue and yellow are sent by the coloured buttons wired at the end of
     * onCreateView.
     */
    var red = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,066C,0156,0056,0015,0E47"
    var green = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,066C,0156,0056,0015,0E47"
    var blue = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,066C,0156,0056,0015,0E47"
    var yellow = "0000,006D,0022,0002,0156,00AB,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,066C,0156,0055,0015,0E47"
    /**
     * Inflates the remote layout, creates tinyDB and wires every button to its code field, then
     * has listenersChannel wire the digit keys on the same view before returning it. The handlers
     * look their views up again through requireView(), so they rely on the fragment still having
     * its view when a click arrives.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val view: View = inflater.inflate(R.layout.activity_main_remote, container, false)
        tinyDB=app_dbShared(activity)
        view.findViewById<AppCompatButton>(R.id.power).setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                // Both halves of the Pair hold the same text and only first is read: the hex2dec
                // output with its last comma-separated value removed. For an output of
                // 40000,5,6,7, first becomes 40000,5,6.
                var list: Pair<String,String> =
                    MyConsumerIrManagerBase.hex2dec(powerOn).substringBeforeLast(',') to MyConsumerIrManagerBase.hex2dec(powerOn).substringBeforeLast(
                        ','
                    )
                // The first value becomes the carrier frequency. This toInt runs before transmit's
                // try, so a value that is not a plain integer throws NumberFormatException from
                // the click handler itself.
                var frequency: Int = list.first.substringBefore(',').toInt()
                // Everything after the first comma is the pulse list, still as text, which
                // getTransmission parses. In the example above this is 5,6.
                var pattern  =list.first.substringAfter(',')
                // Trace: isPower starts true, so the first tap takes the else branch, sets false
                // and shows power_on. The next tap sets true and shows power_off. transmit catches
                // its own errors, so the flag and drawable change even when nothing was sent.
                if(isPower==false){
                    isPower=true
                    transmit(pattern,frequency)
                    var power: AppCompatButton =requireView().findViewById<AppCompatButton>(R.id.power)  as AppCompatButton
                    power.background=(ContextCompat.getDrawable(requireContext(), R.drawable.power_off))
                }

                else{
                    isPower=false
                    transmit(pattern,frequency)
                    var power: AppCompatButton =requireView().findViewById<AppCompatButton>(R.id.power)  as AppCompatButton
                    power.background=(ContextCompat.getDrawable(requireContext(), R.drawable.power_on))

                }
            }

        })

        // Starts Codemindz_MainActivity with no intent flags, so it opens on top of the current
        // activity.
        view.findViewById<ImageView>(R.id.home).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                startActivity(Intent(context, Codemindz_MainActivity::class.java))
            }

        })

        // Swaps between the dialpad and menus panels. A visibility of 0 is View.VISIBLE. If
        // neither panel is visible, a tap changes nothing.
        view.findViewById<TextView>(R.id.dialpada).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
              if( requireView().findViewById<View>(R.id.dialpad).visibility==0){
                  requireView().findViewById<View>(R.id.dialpad).visibility=View.GONE
                  requireView().findViewById<View>(R.id.menus).visibility=View.VISIBLE
                }
              else if(requireView().findViewById<View>(R.id.menus).visibility==0){
                  requireView().findViewById<View>(R.id.menus).visibility=View.GONE
                  requireView().findViewById<View>(R.id.dialpad).visibility=View.VISIBLE
              }
            }

        })

        // Same decode-and-send steps as power, with no state kept. Every channel, menu, AV, index
        // and colour handler below follows this pattern and sends its field once per click.
        view.findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {

                var list: Pair<String,String> =
                    MyConsumerIrManagerBase.hex2dec(channelUp).substringBeforeLast(',') to MyConsumerIrManagerBase.hex2dec(channelUp).substringBeforeLast(
                        ','
                    )
                var frequency: Int = list.first.substringBefore(',').toInt()
                var pattern  =list.first.substringAfter(',')
                transmit(pattern,frequency)

            }

        })

        // Sends channelDown. Holding the key sends only one code, unlike the volume keys.
        view.findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var list: Pair<String,String> =
                    MyConsumerIrManagerBase.hex2dec(channelDown).substringBeforeLast(',') to MyConsumerIrManagerBase.hex2dec(channelDown).substringBeforeLast(
                        ','
                    )
                var frequency: Int = list.first.substringBefore(',').toInt()
                var pattern  =list.first.substringAfter(',')
                transmit(pattern,frequency)
            }

        })

        // The bar only displays a value. Its progress is read just by the timer tasks' range check
        // and never changes the code sent. It starts at 6 out of 100 and moves by 1 on each volume
        // tick.
        view.findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue=(100)
        view.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress=(6)

        // These are touch listeners rather than click listeners because the repeat has to start on
        // press and stop on release.
        view.findViewById<AppCompatImageButton>(R.id.volume_up).setOnTouchListener(VolumeUpTouchListener(this))
        view.findViewById<AppCompatImageButton>(R.id.volume_down).setOnTouchListener(VolumeDownTouchListener(this))

        // Menu_open sends the menu field. The id and field names differ, so match by what each
        // handler passes to hex2dec.
        view.findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var list: Pair<String,String> = MyConsumerIrManagerBase.hex2dec(menu).substringBeforeLast(',') to MyConsumerIrManagerBase.hex2dec(menu).substringBeforeLast(
                    ','
                )
                var frequency: Int = list.first.substringBefore(',').toInt()
                var pattern  =list.first.substringAfter(',')
                transmit(pattern,frequency)

            }

        })

        // The four direction keys below each send their own field once per click: menu_left sends
        // menuLeft, and so on.
        view.findViewById<ImageView>(R.id.menu_left).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var list: Pair<String,String> = MyConsumerIrManagerBase.hex2dec(menuLeft).substringBeforeLast(',') to MyConsumerIrManagerBase.hex2dec(menuLeft).substringBeforeLast(
                    ','
                )
                var frequency: Int = list.first.substringBefore(',').toInt()
                var pattern  =list.first.substringAfter(',')
                transmit(pattern,frequency)

            }

        })

        view.findViewById<ImageView>(R.id.menu_right).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var list: Pair<String,String> = MyConsumerIrManagerBase.hex2dec(menuRight).substringBeforeLast(',') to MyConsumerIrManagerBase.hex2dec(menuRight).substringBeforeLast(
                    ','
                )
                var frequency: Int = list.first.substringBefore(',').toInt()
                var pattern  =list.first.substringAfter(',')
                transmit(pattern,frequency)

            }

        })

        view.findViewById<ImageView>(R.id.menu_up).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var list: Pair<String,String> = MyConsumerIrManagerBase.hex2dec(menuUp).substringBeforeLast(',') to MyConsumerIrManagerBase.hex2dec(menuUp).substringBeforeLast(
                    ','
                )
                var frequency: Int = list.first.substringBefore(',').toInt()
                var pattern  =list.first.substringAfter(',')
                transmit(pattern,frequency)

            }

        })

        view.findViewById<ImageView>(R.id.menu_down).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var list: Pair<String,String> = MyConsumerIrManagerBase.hex2dec(menuDown).substringBeforeLast(',') to MyConsumerIrManagerBase.hex2dec(menuDown).substringBeforeLast(
                    ','
                )
                var frequency: Int = list.first.substringBefore(',').toInt()
                var pattern  =list.first.substringAfter(',')
                transmit(pattern,frequency)

            }

        })

        // menu_ok sends menuOk through the same split as the direction keys.
        view.findViewById<ImageView>(R.id.menu_ok).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var list: Pair<String,String> = MyConsumerIrManagerBase.hex2dec(menuOk).substringBeforeLast(',') to MyConsumerIrManagerBase.hex2dec(menuOk).substringBeforeLast(
                    ','
                )
                var frequency: Int = list.first.substringBefore(',').toInt()
                var pattern  =list.first.substringAfter(',')
                transmit(pattern,frequency)

            }

        })

        // Both branches send the same mute code and differ only in mutedd and the icon. Because
        // transmit catches its own exceptions, the flag and icon flip even if nothing was sent.
        view.findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if(!mutedd){


                    var list: Pair<String,String> =
                        MyConsumerIrManagerBase.hex2dec(mute).substringBeforeLast(',') to MyConsumerIrManagerBase.hex2dec(mute).substringBeforeLast(
                            ','
                        )
                    var frequency: Int = list.first.substringBefore(',').toInt()
                    var pattern  =list.first.substringAfter(',')
                    transmit(pattern,frequency)
                    mutedd=true;
                    requireView().findViewById<AppCompatButton>(R.id.mute_btn).background=(resources.getDrawable(R.drawable.sound_off))
                }
                else{
                    mutedd=false;
                    var list: Pair<String,String> =
                        MyConsumerIrManagerBase.hex2dec(mute).substringBeforeLast(',') to MyConsumerIrManagerBase.hex2dec(mute).substringBeforeLast(
                            ','
                        )
                    var frequency: Int = list.first.substringBefore(',').toInt()
                    var pattern  =list.first.substringAfter(',')
                    transmit(pattern,frequency)
                    requireView().findViewById<AppCompatButton>(R.id.mute_btn).background=(resources.getDrawable(R.drawable.sound_on))

                }
            }

        })

        // button_av sends the buttonAV field once.
        view.findViewById<ImageView>(R.id.button_av).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var list: Pair<String,String> =
                    MyConsumerIrManagerBase.hex2dec(buttonAV).substringBeforeLast(',') to MyConsumerIrManagerBase.hex2dec(buttonAV).substringBeforeLast(
                        ','
                    )
                var frequency: Int = list.first.substringBefore(',').toInt()
                var pattern  =list.first.substringAfter(',')
                transmit(pattern,frequency)

            }

        })

        // index_item sends the index field once.
        view.findViewById<ImageView>(R.id.index_item).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var list: Pair<String,String> =
                    MyConsumerIrManagerBase.hex2dec(index).substringBeforeLast(',') to MyConsumerIrManagerBase.hex2dec(index).substringBeforeLast(
                        ','
                    )
                var frequency: Int = list.first.substringBefore(',').toInt()
                var pattern  =list.first.substringAfter(',')
                transmit(pattern,frequency)

            }

        })

        // channel_list sends the channelList field once.
        view.findViewById<ImageView>(R.id.channel_list).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var list: Pair<String,String> =
                    MyConsumerIrManagerBase.hex2dec(channelList).substringBeforeLast(',') to MyConsumerIrManagerBase.hex2dec(channelList).substringBeforeLast(
                        ','
                    )
                var frequency: Int = list.first.substringBefore(',').toInt()
                var pattern  =list.first.substringAfter(',')
                transmit(pattern,frequency)

            }

        })


        // The colour keys follow: green_btn, red_btn, yellow_btn and blue_btn each send the field
        // of the same colour once.
        view.findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var list: Pair<String,String> =
                    MyConsumerIrManagerBase.hex2dec(green).substringBeforeLast(',') to MyConsumerIrManagerBase.hex2dec(green).substringBeforeLast(
                        ','
                    )
                var frequency: Int = list.first.substringBefore(',').toInt()
                var pattern  =list.first.substringAfter(',')
                transmit(pattern,frequency)

            }

        })

        view.findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var list: Pair<String,String> =
                    MyConsumerIrManagerBase.hex2dec(red).substringBeforeLast(',') to MyConsumerIrManagerBase.hex2dec(red).substringBeforeLast(
                        ','
                    )
                var frequency: Int = list.first.substringBefore(',').toInt()
                var pattern  =list.first.substringAfter(',')
                transmit(pattern,frequency)

            }

        })

        view.findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var list: Pair<String,String> =
                    MyConsumerIrManagerBase.hex2dec(yellow).substringBeforeLast(',') to MyConsumerIrManagerBase.hex2dec(yellow).substringBeforeLast(
                        ','
                    )
                var frequency: Int = list.first.substringBefore(',').toInt()
                var pattern  =list.first.substringAfter(',')
                transmit(pattern,frequency)

            }

        })

        view.findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var list: Pair<String,String> =
                    MyConsumerIrManagerBase.hex2dec(blue).substringBeforeLast(',') to MyConsumerIrManagerBase.hex2dec(blue).substringBeforeLast(
                        ','
                    )
                var frequency: Int = list.first.substringBefore(',').toInt()
                var pattern  =list.first.substringAfter(',')
                transmit(pattern,frequency)

            }

        })

        // The inflated view is passed in because requireView() would throw at this point: the
        // fragment's view is only set after onCreateView returns.
        listenersChannel(view)
        return view
    }

    /**
     * Turns the comma list into microsecond durations for ConsumerIrManager.transmit by
     * multiplying each value by one carrier period, 1000000 / frequency in whole microseconds.
     * Example: frequency 40000 gives a period of 25, so "5,6" becomes [125, 150]. At 38000,
     * integer division gives 26 and drops the fraction. A frequency of 0 throws
     * ArithmeticException, which transmit's try catches.
     */
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        val baseCyclePeriod = 1000000 / frequency
        val parts = transmission.split(",").toTypedArray()
        val pattern = IntArray(parts.size)
        for (i in parts.indices) {
            // An empty field, as from a trailing or doubled comma, leaves its slot at 0 instead of
            // throwing. Any other text that is not an integer throws NumberFormatException, which
            // transmit catches.
            if (parts[i] != "") {
                // Logs each raw value before scaling, once per field on every send, including
                // every volume repeat.
                Log.d("countArrayasd", "getTransmissionPulses:  ".plus(parts[i]).plus(" "))
                pattern[i] = parts[i].toInt() * baseCyclePeriod
            }
        }
        return pattern
    }

    /**
     * Wires the ten digit keys. Each one sends its ch field once, using the same split as the
     * handlers in onCreateView.
     */
    fun listenersChannel(view:View){
        view.findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // For ch1, as elsewhere, the frequency is the first value and the pattern is the
                // rest, with the last value dropped by substringBeforeLast.
                var list: Pair<String,String> = MyConsumerIrManagerBase.hex2dec(ch1).substringBeforeLast(',') to MyConsumerIrManagerBase.hex2dec(ch1).substringBeforeLast(
                    ','
                )
                var frequency: Int = list.first.substringBefore(',').toInt()
                var pattern  =list.first.substringAfter(',')
                transmit(pattern,frequency)

            }

        })

        view.findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                var list: Pair<String,String> = MyConsumerIrManagerBase.hex2dec(ch2).substringBeforeLast(',') to MyConsumerIrManagerBase.hex2dec(ch2).substringBeforeLast(
                    ','
                )
                var frequency: Int = list.first.substringBefore(',').toInt()
                var pattern  =list.first.substringAfter(',')
                transmit(pattern,frequency)

            }

        })

        view.findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                var list: Pair<String,String> = MyConsumerIrManagerBase.hex2dec(ch3).substringBeforeLast(',') to MyConsumerIrManagerBase.hex2dec(ch3).substringBeforeLast(
                    ','
                )
                var frequency: Int = list.first.substringBefore(',').toInt()
                var pattern  =list.first.substringAfter(',')
                transmit(pattern,frequency)

            }

        })

        view.findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                var list: Pair<String,String> = MyConsumerIrManagerBase.hex2dec(ch4).substringBeforeLast(',') to MyConsumerIrManagerBase.hex2dec(ch4).substringBeforeLast(
                    ','
                )
                var frequency: Int = list.first.substringBefore(',').toInt()
                var pattern  =list.first.substringAfter(',')
                transmit(pattern,frequency)

            }

        })

        view.findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                var list: Pair<String,String> = MyConsumerIrManagerBase.hex2dec(ch5).substringBeforeLast(',') to MyConsumerIrManagerBase.hex2dec(ch5).substringBeforeLast(
                    ','
                )
                var frequency: Int = list.first.substringBefore(',').toInt()
                var pattern  =list.first.substringAfter(',')
                transmit(pattern,frequency)

            }

        })

        // The ch6 field uses different values from its neighbours but passes through the same
        // steps unchanged.
        view.findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                var list: Pair<String,String> = MyConsumerIrManagerBase.hex2dec(ch6).substringBeforeLast(',') to MyConsumerIrManagerBase.hex2dec(ch6).substringBeforeLast(
                    ','
                )
                var frequency: Int = list.first.substringBefore(',').toInt()
                var pattern  =list.first.substringAfter(',')
                transmit(pattern,frequency)

            }

        })

        view.findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                var list: Pair<String,String> = MyConsumerIrManagerBase.hex2dec(ch7).substringBeforeLast(',') to MyConsumerIrManagerBase.hex2dec(ch7).substringBeforeLast(
                    ','
                )
                var frequency: Int = list.first.substringBefore(',').toInt()
                var pattern  =list.first.substringAfter(',')
                transmit(pattern,frequency)

            }

        })

        view.findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                var list: Pair<String,String> = MyConsumerIrManagerBase.hex2dec(ch8).substringBeforeLast(',') to MyConsumerIrManagerBase.hex2dec(ch8).substringBeforeLast(
                    ','
                )
                var frequency: Int = list.first.substringBefore(',').toInt()
                var pattern  =list.first.substringAfter(',')
                transmit(pattern,frequency)

            }

        })

        view.findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                var list: Pair<String,String> = MyConsumerIrManagerBase.hex2dec(ch9).substringBeforeLast(',') to MyConsumerIrManagerBase.hex2dec(ch9).substringBeforeLast(
                    ','
                )
                var frequency: Int = list.first.substringBefore(',').toInt()
                var pattern  =list.first.substringAfter(',')
                transmit(pattern,frequency)

            }

        })
        // btn_0 is wired last but maps the same way, to ch0.
        view.findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                var list: Pair<String,String> = MyConsumerIrManagerBase.hex2dec(ch0).substringBeforeLast(',') to MyConsumerIrManagerBase.hex2dec(ch0).substringBeforeLast(
                    ','
                )
                var frequency: Int = list.first.substringBefore(',').toInt()
                var pattern  =list.first.substringAfter(',')
                transmit(pattern,frequency)

            }

        })

    }


    /**
     * Sends one burst. On devices whose Build.MANUFACTURER equals HTC, ignoring case, it goes
     * through ConsumerIrManagerCompat; otherwise it uses the system ConsumerIrManager.
     * getTransmission runs inside the try, so a bad frequency or value is printed and dropped, and
     * the caller gets no sign of failure. It is called from click handlers on the main thread and
     * from the timer tasks on a Timer thread.
     */
    fun transmit(code: String, frequency: Int) {
        val isVibrator: Boolean = tinyDB?.getIs_Vibrating()!!
        try {
            if (Build.MANUFACTURER.equals("HTC",true)) {
                // A new compat instance is created and started on every send. None is kept in a
                // field.
                val irManagerCompat = getConsumerIrManagerCompat(activity)
                // getConsumerIrManagerCompat returns null when createInstance does, and in that
                // case nothing is sent.
                if (irManagerCompat != null) {
                    irManagerCompat!!.transmit(frequency, getTransmission(code,frequency))
                }
            } else {
                // requireActivity() throws IllegalStateException when the fragment has no
                // activity, for example on a timer tick after detaching. The catch below takes it.
                val irManager = getConsumerIRService(requireActivity())
                if (irManager != null) {
                    irManager.transmit(frequency, getTransmission(code,frequency))
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * The cast is to a non-null ConsumerIrManager, so a missing service makes it throw instead of
     * returning null. transmit's try catches that exception.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager {
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager

    }
    /**
     * Returns null when createInstance yields null. Otherwise start() is called before the
     * instance is returned, so the caller can transmit on it directly.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        val irManagerCompat: ConsumerIrManagerCompat? = ConsumerIrManagerCompat.createInstance(context)
        irManagerCompat?.start()
        return irManagerCompat
    }

    /**
     * Holding the button repeats volume-up through a Timer. Only DOWN, UP and CANCEL are handled;
     * any other action leaves fingerDown as it was.
     */
    private class VolumeUpTouchListener(var dynex: Dynex_2) : View.OnTouchListener {
        /**
         * Returning false leaves the event to the button's own touch handling as well.
         */
        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            when(event?.action){
                MotionEvent.ACTION_DOWN ->{
                    // The flag is set before the timer starts because the first run is immediate
                    // and reads it on the Timer thread.
                    dynex.fingerDown=true
                    vloumeUp()
                }
                // Release cancels the press's timer, so the repeat stops at once.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    // Clearing the flag also covers a tick already under way: tasks check it after
                    // posting the bar step, and cancel instead of sending.
                    dynex.fingerDown=false
                    dynex.volumeTimer?.cancel()
                }
            }
            return false
        }


        private fun vloumeUp() {
            // Same split as the click handlers, except the frequency stays at the front. For an
            // output of 40000,5,6,7, the task receives 40000,5,6.
            var list: Pair<String,String> =
                MyConsumerIrManagerBase.hex2dec(dynex.volumeUp).substringBeforeLast(',') to MyConsumerIrManagerBase.hex2dec(dynex.volumeUp)
                    .substringBeforeLast(
                        ','
                    )
            // frequency and pattern are still joined here; the timer task splits them
            var pattern  =list.first

            // Each call gets its own Timer thread and cancels the one before it. The first run is
            // immediate, then one every 1000 ms until release cancels it.
            val timer = Timer()
            // volumeTimer is shared with the volume-down listener, so this also stops a down
            // repeat that is still running.
            dynex.volumeTimer?.cancel()
            dynex.volumeTimer = timer
            // With a fixed rate, a tick that runs late is followed by catch-up runs that keep the
            // average spacing at 1000 ms.
            timer.scheduleAtFixedRate(VolumeUpTimerTask(this,pattern, timer), 0, 1000)




        }

    }

    /**
     * Same repeat scheme as volume-up and the same shared fingerDown flag. Only DOWN, UP and
     * CANCEL are handled.
     */
    private class VolumeDownTouchListener(var dynex: Dynex_2): View.OnTouchListener{
        /**
         * Mirrors VolumeUpTouchListener and writes the same fingerDown and volumeTimer fields, so
         * the two volume keys cannot repeat at the same time.
         */
        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            when(event?.action){
                MotionEvent.ACTION_DOWN ->{
                    // Set before vloumeDown so the immediate first tick sees the press.
                    dynex.fingerDown=true
                    vloumeDown()
                }
                // Release cancels the press's timer, so the repeat stops at once.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    // Release clears the shared flag and cancels the shared timer, stopping either
                    // repeat.
                    dynex.fingerDown=false
                    dynex.volumeTimer?.cancel()
                }
            }
            return false
        }
        /**
         * Builds the joined frequency-and-pattern string from volumeDown and starts a new
         * repeating timer for it.
         */
        private fun vloumeDown() {
            var list: Pair<String,String> =
                MyConsumerIrManagerBase.hex2dec(dynex.volumeDown).substringBeforeLast(',') to MyConsumerIrManagerBase.hex2dec(dynex.volumeDown).substringBeforeLast(
                    ','
                )
            // frequency and pattern are still joined here; the timer task splits them
            var pattern  =list.first

            // Each press makes a fresh Timer with its own thread, because a cancelled Timer cannot
            // be scheduled again.
            val timer = Timer()
            // Cancels whichever repeat ran last, up or down, before replacing it.
            dynex.volumeTimer?.cancel()
            dynex.volumeTimer = timer
            // First tick at once, then one every 1000 ms at a fixed rate.
            timer.scheduleAtFixedRate(VolumeDownTimerTask(this,pattern, timer), 0, 1000)


        }
    }

    /**
     * Keeps the Timer it runs on so that it can cancel that timer itself when it finds the finger
     * lifted.
     */
    private class VolumeUpTimerTask(private val touchListener: VolumeUpTouchListener, val pattern: String, val timer: Timer) :
        TimerTask() {
        /**
         * Runs on the Timer thread. The bar steps before fingerDown is checked; release cancels
         * the timer, so the bar moves once for each code sent.
         */
        override fun run() {
            Log.d("transmitasdasd", "run: ")
            // The bar may only be changed on the main thread, so the step is posted there. Without
            // an activity the post is skipped, but the send check below still runs.
            touchListener.dynex.activity?.runOnUiThread {
                // view is null once the fragment's view is destroyed. The check keeps
                // requireView() from throwing inside the posted block.
                if (touchListener.dynex.view != null) {
                    // Steps only while progress lies in 0..100 inclusive. Starting from 6, three
                    // held ticks move the bar to 7, 8 and 9 while three codes go out.
                    if(touchListener.dynex.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress>=0 && touchListener.dynex.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress<=100){
                        touchListener.dynex.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress= touchListener.dynex.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress+1

                    }
                }
            }

            // This runs right after the post is queued, not after the bar has changed, since this
            // thread does not wait for the main thread.
            if(touchListener.dynex.fingerDown){
                // Splits the joined string: the first value is the frequency and the rest is the
                // pattern. transmit runs here on the Timer thread.
                touchListener.dynex.transmit(pattern.substringAfter(','),pattern.substringBefore(',').toInt())

            }
            else if(!touchListener.dynex.fingerDown){
                // Cancelling from inside the task stops later runs. purge then drops cancelled
                // tasks from the timer's queue.
                timer.cancel()
                timer.purge()
            }

        }

    }

    /**
     * Same as VolumeUpTimerTask, but it steps the bar down and sends the volume-down string.
     */
    private class VolumeDownTimerTask(private val touchListener: VolumeDownTouchListener, val pattern: String, private val timer: Timer):
        TimerTask()  {
        /**
         * Runs on the Timer thread. The bar steps down before fingerDown is checked; release
         * cancels the timer, so the bar moves once for each code sent.
         */
        override fun run() {

            Log.d("transmitasdasd", "run: ")
            // Posted to the main thread like the up task, and skipped when there is no activity.
            touchListener.dynex.activity?.runOnUiThread {
                if (touchListener.dynex.view != null) {
                    // Starting from 6, three held ticks take the bar to 5, 4 and 3 while three
                    // codes go out.
                    if(touchListener.dynex.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress>=0 && touchListener.dynex.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress<=100){
                        touchListener.dynex.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress= touchListener.dynex.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress-1

                    }
                }
            }

            // Checked on the Timer thread once the post is queued. A release between ticks lets
            // the next tick cancel the timer, unless the listener's own cancel has already stopped
            // it.
            if(touchListener.dynex.fingerDown){
                touchListener.dynex.transmit(pattern.substringAfter(','),pattern.substringBefore(',').toInt())

            }
            else if(!touchListener.dynex.fingerDown){
                // Cancels the timer this task was scheduled on, which ends its thread once the
                // task returns.
                timer.cancel()
                timer.purge()
            }

        }
    }
}
