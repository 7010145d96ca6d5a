/*
 * Turns the phone into an infrared TV remote: it inflates a remote layout, binds its buttons to
 * the code strings held in this fragment's fields, and sends them through the device's IR emitter.
 * Most button handlers follow one path: hex2dec converts a code field to text, the text is cut
 * into a frequency and a pattern, and transmit optionally vibrates, picks the HTC compat manager
 * or the platform ConsumerIrManager, and sends the pattern scaled by getTransmission. The two
 * volume buttons instead start a repeating Timer that sends once a second and steps the on-screen
 * volume bar. The shared fingerDown flag and volumeTimer stop that repeat on release. Power and
 * mute keep local flags that only switch the button image; each sends one code in both states.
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
import com.aldenex.tv.remote.control.any.forall.remote_mydb.app_dbShared
import com.aldenex.tv.remote.control.any.forall.ui.Codemindz_MainActivity

import java.util.Timer
import java.util.TimerTask

/**
 * All state lives in this fragment instance: the toggle flags, the volume timer and tinyDB are set
 * or used from the listeners that onCreateView attaches. The code strings are plain mutable
 * fields, so any code that reassigns one changes what the matching button sends from its next
 * press on.
 */
class Pioneer2 : Fragment() {
    /**
     * Shared by both volume buttons. A pressed volume timer keeps sending while this is true;
     * release clears it and cancels the timer.
     */
    var fingerDown = false
    /**
     * Holds only the timer of the latest volume press. Both volume buttons share it, so a press or
     * release on one button also cancels a repeat still running for the other.
     */
    private var volumeTimer: Timer? = null
    /**
     * Starts false and is flipped by the mute button. It chooses only which icon is shown; the
     * code sent is the same in both states, so it can drift from the TV's real state.
     */
    var mutedd = false
    /**
     * Created in onCreateView and read only in transmit, for its is_Vibrating setting.
     */
    var tinyDB: app_dbShared? = null
    /**
     * The code strings stay as text until a press; each use passes one through hex2dec and the
     * comma slicing before it reaches transmit.
     */
    var powerOn: String = "0000,0068,0000,0022,0168,00b4,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0043,0016,0043,0016,0043,0016,0016,0016,0016,0016,0016,0016,0043,0016,0043,0016,0016,0016,0016,0016,0016,0016,0043,0016,0043,0016,0043,0016,03dd"
    var mute: String = "0000,0068,0000,0022,0168,00b4,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0043,0016,0016,0016,0016,0016,0043,0016,0016,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,03dd"
    var buttonAV: String = "0000,0068,0000,0044,0168,00b4,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0043,0016,0016,0016,0043,0016,03dd,0168,00b4,0016,0043,0016,0043,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0043,0016,0016,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0016,0016,0043,0016,03dd"
    var ch1: String = "0000,0068,0000,0022,0168,00b4,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0043,0016,0043,0016,0043,0016,0043,0016,0043,0016,0043,0016,0043,0016,03dd"
    var ch2: String = "0000,0068,0000,0022,0168,00b4,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0043,0016,0043,0016,0043,0016,0043,0016,03dd"
    var ch3: String = "0000,0068,0000,0022,0168,00b4,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0043,0016,0043,0016,0043,0016,0043,0016,0043,0016,0043,0016,03dd"
    var ch4: String = "0000,0068,0000,0022,0168,00b4,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0043,0016,0043,0016,0043,0016,0043,0016,03dd"
    var ch5: String = "0000,0068,0000,0022,0168,00b4,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0043,0016,0043,0016,0043,0016,03dd"
    var ch6: String = "0000,0068,0000,0022,0168,00b4,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0043,0016,0043,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0043,0016,0016,0016,0016,0016,0043,0016,0043,0016,0043,0016,0043,0016,0043,0016,03dd"
    var ch7: String = "0000,0068,0000,0022,0168,00b4,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0043,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0043,0016,0043,0016,0043,0016,0043,0016,0043,0016,03dd"
    var ch8: String = "0000,0068,0000,0022,0168,00b4,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0016,0016,0043,0016,0043,0016,0043,0016,0016,0016,0043,0016,0043,0016,0043,0016,0043,0016,03dd"
    var ch9: String = "0000,0068,0000,0022,0168,00b4,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0043,0016,0043,0016,0043,0016,03dd"
    var ch0: String = "0000,0068,0000,0022,0168,00b4,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0043,0016,0043,0016,0043,0016,0043,0016,0043,0016,0043,0016,0043,0016,0043,0016,03dd"
    var index: String = "0000,0068,0000,0044,0168,00b4,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0043,0016,0016,0016,0043,0016,03dd,0168,00b4,0016,0043,0016,0043,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0043,0016,0016,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0016,0016,0043,0016,03dd"
    var channelList: String = "0000,0068,0000,0044,0168,00b4,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0043,0016,0016,0016,0043,0016,03dd,0168,00b4,0016,0043,0016,0043,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0043,0016,0016,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0016,0016,0043,0016,03dd"
    /**
     * Read once per volume-up press, in vloumeUp, before its timer starts, so a change to this
     * field during a hold is not picked up until the next press.
     */
    var volumeUp: String = "0000,0068,0000,0022,0168,00b4,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0043,0016,0043,0016,03dd"
    var volumeDown: String = "0000,0068,0000,0022,0168,00b4,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0043,0016,0043,0016,03dd"
    var channelUp: String = "0000,0068,0000,0022,0168,00b4,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0043,0016,0043,0016,0043,0016,0043,0016,0016,0016,0043,0016,0043,0016,0043,0016,03dd"
    var channelDown: String = "0000,0068,0000,0022,0168,00b4,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0016,0016,0043,0016,0043,0016,0043,0016,0016,0016,0043,0016,0043,0016,0043,0016,03dd"
    var menu: String = "0000,0068,0000,0044,0168,00b4,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0043,0016,0016,0016,0016,0016,0043,0016,0016,0016,0043,0016,03dd,0168,00b4,0016,0043,0016,0043,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0043,0016,0016,0016,0016,0016,0043,0016,0043,0016,0043,0016,0043,0016,0043,0016,0016,0016,0043,0016,0043,0016,03dd"
    var menuOk: String = "0000,0068,0000,0022,0168,00b4,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0043,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,03dd"
    var menuLeft: String = "0000,0068,0000,0022,0168,00b4,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0043,0016,03dd"
    var menuRight: String = "0000,0068,0000,0022,0168,00b4,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0043,0016,0016,0016,0016,0016,0043,0016,0016,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0043,0016,03dd"
    var menuUp: String = "0000,0068,0000,0022,0168,00b4,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0043,0016,0043,0016,0016,0016,0016,0016,0043,0016,0016,0016,0016,0016,0043,0016,0016,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0043,0016,03dd"
    var menuDown: String = "0000,0068,0000,0022,0168,00b4,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0043,0016,0016,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0043,0016,03dd"
    /**
     * The four colour-key strings go through the same hex2dec call and comma slicing as the other
     * codes.
     */
    var red: String = "0000,0073,000A,0000,0040,0040,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0040,0040,0020,0020,0020,09b7"
    var green: String = "0000,0073,000A,0000,0040,0040,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0020,0020,0040,0020,0020,09b7"
    var blue: String = "0000,0073,000A,0000,0040,0040,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0020,0020,0020,0020,0040,09b7"
    var yellow: String = "0000,0073,000A,0000,0040,0040,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0020,0020,0040,0040,0020,09b7"
    /**
     * Starts true, so the first power press takes the else branch, clears it and shows power_on.
     * Like mutedd, it only picks the image.
     */
    var isPower = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val rootView: View =
            inflater.inflate(R.layout.activity_main_remote, container, false)

        // Built from the host activity, which is attached by the time onCreateView runs.
        tinyDB = app_dbShared(activity)

        rootView.findViewById<AppCompatButton>(R.id.power)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (!isPower) {
                        // Each send cuts the hex2dec text the same way. If hex2dec returned
                        // "38000,10,20,99", substringBeforeLast drops the last field to give
                        // "38000,10,20", substringBefore then gives the frequency 38000 and
                        // substringAfter gives the pattern "10,20". hex2dec runs twice per press
                        // on the same field, once for each part.
                        transmit(
                            com.aldenex.tv.remote.control.any.forall.myhtc.MyConsumerIrManagerBase.hex2dec(
                                powerOn
                            ).substringBeforeLast(',').substringAfter(','), com.aldenex.tv.remote.control.any.forall.myhtc.MyConsumerIrManagerBase.hex2dec(
                                powerOn
                            ).substringBeforeLast(',').substringBefore(',').toInt()
                        )
                        // The flag changes after the send here but before it in the else branch.
                        // Each branch finishes before the next click is handled, so the order does
                        // not change what is sent.
                        isPower = true
                        // Looks the power button up again instead of using v. It is the same view,
                        // so only its background changes.
                        rootView.findViewById<AppCompatButton>(R.id.power)
                            .setBackground(
                                ContextCompat.getDrawable(
                                    requireContext(),
                                    R.drawable.power_off
                                )
                            )
                    } else {

                        // Same code as the branch above; only the flag and the drawable differ
                        // between the two states.
                        isPower = false
                        transmit(
                            com.aldenex.tv.remote.control.any.forall.myhtc.MyConsumerIrManagerBase.hex2dec(
                                powerOn
                            ).substringBeforeLast(',').substringAfter(','), com.aldenex.tv.remote.control.any.forall.myhtc.MyConsumerIrManagerBase.hex2dec(
                                powerOn
                            ).substringBeforeLast(',').substringBefore(',').toInt()
                        )
                        rootView.findViewById<AppCompatButton>(R.id.power)
                            .setBackground(
                                ContextCompat.getDrawable(
                                    requireContext(),
                                    R.drawable.power_on
                                )
                            )
                    }

                }

            })

        // Opens Codemindz_MainActivity over this screen, built with the fragment's context.
        // Nothing is sent over IR.
        rootView.findViewById<ImageView>(R.id.home).setOnClickListener {
            startActivity(
                Intent(
                    context,
                    Codemindz_MainActivity::class.java
                )
            )
        }
        // Swaps which of the dialpad and menus panels is visible. If neither is VISIBLE, for
        // example both GONE, neither branch matches and nothing changes.
        rootView.findViewById<TextView>(R.id.dialpada)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // view is the root returned by onCreateView; it is set by the time a click can
                    // arrive, so the !! holds while the screen is shown.
                    if (view!!.findViewById<View>(R.id.dialpad).visibility == View.VISIBLE) {
                        view!!.findViewById<View>(R.id.dialpad).visibility = View.GONE
                        view!!.findViewById<View>(R.id.menus).visibility = View.VISIBLE
                    } else if (view!!.findViewById<View>(R.id.menus).visibility == View.VISIBLE) {
                        view!!.findViewById<View>(R.id.menus).visibility = View.GONE
                        view!!.findViewById<View>(R.id.dialpad).visibility = View.VISIBLE

                    }
                }

            })
        // Channel up and down send a single code per click, with no repeat while held.
        rootView.findViewById<AppCompatImageButton>(R.id.channel_up)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    transmit(
                        com.aldenex.tv.remote.control.any.forall.myhtc.MyConsumerIrManagerBase.hex2dec(
                            channelUp
                        ).substringBeforeLast(',').substringAfter(','), com.aldenex.tv.remote.control.any.forall.myhtc.MyConsumerIrManagerBase.hex2dec(
                            channelUp
                        ).substringBeforeLast(',').substringBefore(',').toInt()
                    )
                }

            })
        rootView.findViewById<AppCompatImageButton>(R.id.channel_down)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {

                    transmit(
                        com.aldenex.tv.remote.control.any.forall.myhtc.MyConsumerIrManagerBase.hex2dec(
                            channelDown
                        ).substringBeforeLast(',').substringAfter(','), com.aldenex.tv.remote.control.any.forall.myhtc.MyConsumerIrManagerBase.hex2dec(
                            channelDown
                        ).substringBeforeLast(',').substringBefore(',').toInt()
                    )
                }

            })
        // The bar shows volume only inside this app. Nothing reads its value to build a code; only
        // the volume timers change it.
        rootView.findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue = 100
        // Starting value from which the volume timers count. The existing example under vloumeUp
        // starts from this 6.
        rootView.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = 6



        // A touch listener rather than a click listener, so press and release can be seen apart
        // and the send can repeat while the finger stays down.
        rootView.findViewById<AppCompatImageButton>(R.id.volume_up)
            .setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View?, event: MotionEvent?): Boolean {

                    // Other actions, such as ACTION_MOVE, match no branch and leave the repeat
                    // running.
                    when (event?.action) {
                        MotionEvent.ACTION_DOWN ->
                            run {
                                //down

                                fingerDown = true
                                // Starts the timer at once, so the first send happens on the press
                                // itself rather than after a second.
                                vloumeUp()
                            }
                        // Release cancels the press's timer, so the repeat stops at once.
                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL ->
                            run {
                                // Clears the flag before cancelling, so a tick already running
                                // that reaches the flag check afterwards takes the else branch and
                                // does not send.
                                fingerDown = false
                                volumeTimer?.cancel()
                            }

                    }


                    // Returning false leaves the event unconsumed, so the button's own touch
                    // handling still runs after this listener.
                    return false
                }

                // Local to this listener object, so only the volume-up button can start this
                // repeat.
                private fun vloumeUp() {
                    // Only the last field is cut here; the split into frequency and pattern is
                    // redone on every tick. Because the text is taken once per press, every repeat
                    // of a hold sends the same code.
                    val transmissionString =
                        com.aldenex.tv.remote.control.any.forall.myhtc.MyConsumerIrManagerBase.hex2dec(
                            volumeUp
                        ).substringBeforeLast(',');


                    // A new Timer is made on every press, and the one before it is cancelled.
                    // Release cancels it too.
                    val timer = Timer()
                    volumeTimer?.cancel()
                    volumeTimer = timer
                    // A delay of 0 and a period of 1000 ms send at 0 s, 1 s and 2 s while held.
                    // Holding for 2.5 s from a progress of 6 gives three sends, and the bar ends at
                    // 9.
                    timer.scheduleAtFixedRate(object : TimerTask() {
                        // Runs on the Timer's own background thread, not the UI thread.
                        override fun run() {
                            // repeats every second until the finger is lifted
                            Log.d("transmitasdasd", "run: ")
                            // The bar may only be touched on the UI thread, so the step is posted
                            // there. activity?. skips the step when the fragment is detached, and
                            // the send below still happens if the flag is set.
                            activity?.runOnUiThread {
                                // The timer can fire after the fragment's view is destroyed; this
                                // check keeps the posted step from reaching into a missing view.
                                if (this@Pioneer2.view != null) {
                                    // The bar step runs only while progress is inside 0 to 100,
                                    // the range set by maxValue above.
                                    if (view!!.findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                            .progress >= 0 && view!!.findViewById<VerticalSeekBar>(
                                            R.id.seekbarVolume
                                        ).progress <= 100
                                    ) {
                                        // Adds one per tick. The step is posted to the UI thread,
                                        // so it can run before or after the send on the timer
                                        // thread; their order is not fixed.
                                        view!!.findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                            .progress =
                                                view!!.findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                                    .progress + 1

                                    }
                                }
                            }

                            // The flag is read after the bar step; release cancels the timer, so
                            // each step goes with a send.
                            if (fingerDown) {
                                // Called from the timer thread, so transmit, its vibration and the
                                // IR send all run off the UI thread for held volume presses.
                                transmit(
                                    transmissionString.substringAfter(','), transmissionString.substringBefore(
                                        ','
                                    ).toInt()
                                )
                            } else {
                                // A TimerTask may cancel its own Timer. purge then removes
                                // cancelled tasks from the timer's queue, and this tick is the
                                // last one.
                                timer.cancel()
                                timer.purge()
                            }
                        }
                    }, 0, 1000L)


                }
            })


        // Mirrors the volume-up listener, stepping the bar down instead of up and sending the
        // volumeDown code. Because it shares fingerDown and volumeTimer, pressing it while volume
        // up is held stops the volume-up repeat.
        rootView.findViewById<AppCompatImageButton>(R.id.volume_down)
            .setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                    // As with volume up, only down, up and cancel have branches; other actions
                    // leave the timer alone.
                    when (event?.action) {
                        MotionEvent.ACTION_DOWN ->
                            run {
                                //down

                                fingerDown = true
                                // Sends at once on the press, then once a second while held.
                                vloumeDown()
                            }
                        // Release cancels the press's timer.
                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL ->
                            run {
                                // Same order as volume up: the flag goes false first, so a running
                                // tick that checks it afterwards does not send.
                                fingerDown = false
                                volumeTimer?.cancel()
                            }

                    }
                    // Not consuming the touch lets the button's normal pressed handling carry on.
                    return false
                }

                // Like vloumeUp, it reads the code field once per press, so every repeat of one
                // hold sends the same text.
                private fun vloumeDown() {
                    val transmissionString =
                        com.aldenex.tv.remote.control.any.forall.myhtc.MyConsumerIrManagerBase.hex2dec(
                            volumeDown
                        ).substringBeforeLast(',');


                    // A fresh Timer each call, cancelling the one before it.
                    val timer = Timer()
                    // Stops any repeat still running from either volume button before this one
                    // starts, so at most one timer started by these two methods is live at a time.
                    volumeTimer?.cancel()
                    volumeTimer = timer
                    // Fires at 0 ms and then every 1000 ms until release cancels it.
                    timer.scheduleAtFixedRate(object : TimerTask() {
                        // Background timer thread; the bar step below must be posted to the UI
                        // thread.
                        override fun run() {
                            // repeats every second until the finger is lifted
                            Log.d("transmitasdasd", "run: ")
                            // Skipped when the fragment is detached; the send below does not wait
                            // on it.
                            activity?.runOnUiThread {
                                // The view can be gone while the timer still runs, so the step is
                                // guarded.
                                if (this@Pioneer2.view != null) {
                                    if (view!!.findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                            .progress >= 0 && view!!.findViewById<VerticalSeekBar>(
                                            R.id.seekbarVolume
                                        ).progress <= 100
                                    ) {
                                        // Subtracts one per tick while progress is inside 0 to
                                        // 100. The step is posted, so it is not ordered against
                                        // the send on the timer thread.
                                        view!!.findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                            .progress =
                                                view!!.findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                                    .progress - 1

                                    }
                                }
                            }

                            // The step above has already run; release cancels the timer, so each
                            // step goes with a send.
                            if (fingerDown) {
                                // Same slicing as volume up: the first field of the stored text is
                                // the frequency and the rest the pattern.
                                transmit(
                                    transmissionString.substringAfter(','), transmissionString.substringBefore(
                                        ','
                                    ).toInt()
                                )
                            } else {
                                // Self-cancel for when the flag was already cleared at the time of
                                // the tick; purge drops the cancelled task from the queue.
                                timer.cancel()
                                timer.purge()
                            }
                        }
                    }, 0, 1000L)
                }
            })



        // The menu key sends one code per click through the same slicing as the other buttons.
        rootView.findViewById<AppCompatButton>(R.id.Menu_open)
            .setOnClickListener(object : View.OnClickListener {

                override fun onClick(v: View) {
                    transmit(
                        com.aldenex.tv.remote.control.any.forall.myhtc.MyConsumerIrManagerBase.hex2dec(
                            menu
                        ).substringBeforeLast(',').substringAfter(','), com.aldenex.tv.remote.control.any.forall.myhtc.MyConsumerIrManagerBase.hex2dec(
                            menu
                        ).substringBeforeLast(',').substringBefore(',').toInt()
                    )
                }
            })
        // The four arrow keys and OK below each send one fixed field on click, with no repeat
        // while held and no state kept between presses.
        rootView.findViewById<ImageView>(R.id.menu_left)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    transmit(
                        com.aldenex.tv.remote.control.any.forall.myhtc.MyConsumerIrManagerBase.hex2dec(
                            menuLeft
                        ).substringBeforeLast(',').substringAfter(','), com.aldenex.tv.remote.control.any.forall.myhtc.MyConsumerIrManagerBase.hex2dec(
                            menuLeft
                        ).substringBeforeLast(',').substringBefore(',').toInt()
                    )
                }
            })
        rootView.findViewById<ImageView>(R.id.menu_right)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    transmit(
                        com.aldenex.tv.remote.control.any.forall.myhtc.MyConsumerIrManagerBase.hex2dec(
                            menuRight
                        ).substringBeforeLast(',').substringAfter(','), com.aldenex.tv.remote.control.any.forall.myhtc.MyConsumerIrManagerBase.hex2dec(
                            menuRight
                        ).substringBeforeLast(',').substringBefore(',').toInt()
                    )
                }
            })
        rootView.findViewById<ImageView>(R.id.menu_up)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    transmit(
                        com.aldenex.tv.remote.control.any.forall.myhtc.MyConsumerIrManagerBase.hex2dec(
                            menuUp
                        ).substringBeforeLast(',').substringAfter(','), com.aldenex.tv.remote.control.any.forall.myhtc.MyConsumerIrManagerBase.hex2dec(
                            menuUp
                        ).substringBeforeLast(',').substringBefore(',').toInt()
                    )
                }
            })
        rootView.findViewById<ImageView>(R.id.menu_down)
            .setOnClickListener(object : View.OnClickListener {

                override fun onClick(v: View) {
                    transmit(
                        com.aldenex.tv.remote.control.any.forall.myhtc.MyConsumerIrManagerBase.hex2dec(
                            menuDown
                        ).substringBeforeLast(',').substringAfter(','), com.aldenex.tv.remote.control.any.forall.myhtc.MyConsumerIrManagerBase.hex2dec(
                            menuDown
                        ).substringBeforeLast(',').substringBefore(',').toInt()
                    )
                }
            })
        rootView.findViewById<ImageView>(R.id.menu_ok)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    transmit(
                        com.aldenex.tv.remote.control.any.forall.myhtc.MyConsumerIrManagerBase.hex2dec(
                            menuOk
                        ).substringBeforeLast(',').substringAfter(','), com.aldenex.tv.remote.control.any.forall.myhtc.MyConsumerIrManagerBase.hex2dec(
                            menuOk
                        ).substringBeforeLast(',').substringBefore(',').toInt()
                    )
                }
            })

        // Toggles mutedd and the icon; the same mute code is sent whether muting or unmuting.
        rootView.findViewById<AppCompatButton>(R.id.mute_btn)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {

                    // The flag is read before it is flipped, so the first press sends and then
                    // shows sound_off.
                    if (!mutedd) {
                        transmit(
                            com.aldenex.tv.remote.control.any.forall.myhtc.MyConsumerIrManagerBase.hex2dec(
                                mute
                            ).substringBeforeLast(',').substringAfter(','), com.aldenex.tv.remote.control.any.forall.myhtc.MyConsumerIrManagerBase.hex2dec(
                                mute
                            ).substringBeforeLast(',').substringBefore(',').toInt()
                        )
                        mutedd = true
                        // Uses the fragment's view rather than v, so the lookup relies on the
                        // fragment view being present, which holds while the button can be
                        // clicked.
                        view!!.findViewById<AppCompatButton>(R.id.mute_btn)
                            .setBackground(resources.getDrawable(R.drawable.sound_off))
                    } else {
                        // The flag is cleared before the send here, the reverse of the branch
                        // above; only the icon depends on it.
                        mutedd = false
                        transmit(
                            com.aldenex.tv.remote.control.any.forall.myhtc.MyConsumerIrManagerBase.hex2dec(
                                mute
                            ).substringBeforeLast(',').substringAfter(','), com.aldenex.tv.remote.control.any.forall.myhtc.MyConsumerIrManagerBase.hex2dec(
                                mute
                            ).substringBeforeLast(',').substringBefore(',').toInt()
                        )
                        view!!.findViewById<AppCompatButton>(R.id.mute_btn)
                            .setBackground(resources.getDrawable(R.drawable.sound_on))
                    }

                }
            })

        // The AV, index and channel-list keys each send one code per click, with no state and no
        // repeat.
        rootView.findViewById<ImageView>(R.id.button_av)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    transmit(
                        com.aldenex.tv.remote.control.any.forall.myhtc.MyConsumerIrManagerBase.hex2dec(
                            buttonAV
                        ).substringBeforeLast(',').substringAfter(','), com.aldenex.tv.remote.control.any.forall.myhtc.MyConsumerIrManagerBase.hex2dec(
                            buttonAV
                        ).substringBeforeLast(',').substringBefore(',').toInt()
                    )
                }
            })
        rootView.findViewById<ImageView>(R.id.index_item)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    transmit(
                        com.aldenex.tv.remote.control.any.forall.myhtc.MyConsumerIrManagerBase.hex2dec(
                            index
                        ).substringBeforeLast(',').substringAfter(','), com.aldenex.tv.remote.control.any.forall.myhtc.MyConsumerIrManagerBase.hex2dec(
                            index
                        ).substringBeforeLast(',').substringBefore(',').toInt()
                    )
                }
            })
        rootView.findViewById<ImageView>(R.id.channel_list)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    transmit(
                        com.aldenex.tv.remote.control.any.forall.myhtc.MyConsumerIrManagerBase.hex2dec(
                            channelList
                        ).substringBeforeLast(',').substringAfter(','), com.aldenex.tv.remote.control.any.forall.myhtc.MyConsumerIrManagerBase.hex2dec(
                            channelList
                        ).substringBeforeLast(',').substringBefore(',').toInt()
                    )
                }
            })
        // The four colour keys each send their own short code per click, through the same hex2dec
        // and slicing path.
        rootView.findViewById<AppCompatButton>(R.id.green_btn)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    transmit(
                        com.aldenex.tv.remote.control.any.forall.myhtc.MyConsumerIrManagerBase.hex2dec(
                            green
                        ).substringBeforeLast(',').substringAfter(','), com.aldenex.tv.remote.control.any.forall.myhtc.MyConsumerIrManagerBase.hex2dec(
                            green
                        ).substringBeforeLast(',').substringBefore(',').toInt()
                    )
                }
            })

        rootView.findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener(object :
                View.OnClickListener {
                override fun onClick(v: View) {
                    transmit(
                        com.aldenex.tv.remote.control.any.forall.myhtc.MyConsumerIrManagerBase.hex2dec(
                            red
                        ).substringBeforeLast(',').substringAfter(','), com.aldenex.tv.remote.control.any.forall.myhtc.MyConsumerIrManagerBase.hex2dec(
                            red
                        ).substringBeforeLast(',').substringBefore(',').toInt()
                    )
                }
            })
        rootView.findViewById<AppCompatButton>(R.id.yellow_btn)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    transmit(
                        com.aldenex.tv.remote.control.any.forall.myhtc.MyConsumerIrManagerBase.hex2dec(
                            yellow
                        ).substringBeforeLast(',').substringAfter(','), com.aldenex.tv.remote.control.any.forall.myhtc.MyConsumerIrManagerBase.hex2dec(
                            yellow
                        ).substringBeforeLast(',').substringBefore(',').toInt()
                    )
                }
            })
        rootView.findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener(object :
                View.OnClickListener {
                override fun onClick(v: View) {
                    transmit(
                        com.aldenex.tv.remote.control.any.forall.myhtc.MyConsumerIrManagerBase.hex2dec(
                            blue
                        ).substringBeforeLast(',').substringAfter(','), com.aldenex.tv.remote.control.any.forall.myhtc.MyConsumerIrManagerBase.hex2dec(
                            blue
                        ).substringBeforeLast(',').substringBefore(',').toInt()
                    )
                }
            })
        // The digit buttons are bound through the root view passed in, because the fragment's view
        // property is only set after onCreateView returns.
        listenersChannel(rootView)

        return rootView
    }


    /**
     * Turns a comma-separated pattern of carrier counts into the int array given to the IR
     * managers. Each field is parsed as an integer and multiplied by the period found below; an
     * empty field leaves a 0 at its index. For frequency 38000 and code "10,20", the period is 26
     * and the result is [260, 520]. A field that is not an integer throws NumberFormatException,
     * which transmit's catch prints and drops.
     */
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        // Integer division, so the fraction is lost: 38000 gives 26, not 26.3. A frequency of 0
        // throws ArithmeticException, which is caught in transmit. The same frequency is also
        // passed unchanged to the manager as the carrier.
        val carrierFreq = 1000000 / frequency
        // Splitting on commas gives one array slot per field, so the result is exactly as long as
        // the field count.
        val str = transmission.split(",").toTypedArray()

        val tArray =
            IntArray(str.size)
        // Advances for every field, empty or not, so each value stays at the same index as its
        // field.
        var counter = 0
        for (s in str) {
            if (s != "") {
                // Logs each field as it is parsed, so a long code writes one log line per field.
                Log.d("countArrayasd", "getTransmissionPulses:  $s ")
                tArray[counter] =
                    s.toInt() * carrierFreq
            }
            counter++
        }
        return tArray
    }

    /**
     * Binds the digit keys btn_0 to btn_9 to the fields ch0 to ch9, one code per click. It takes
     * the root view as a parameter because it runs from onCreateView, before the fragment's view
     * is set.
     */
    fun listenersChannel(view: View) {
        view.findViewById<AppCompatButton>(R.id.btn_1)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Same slicing as the other buttons: the first field of the hex2dec text
                    // becomes the frequency and the fields after it, up to the last, the pattern.
                    transmit(
                        com.aldenex.tv.remote.control.any.forall.myhtc.MyConsumerIrManagerBase.hex2dec(
                            ch1
                        ).substringBeforeLast(',').substringAfter(','), com.aldenex.tv.remote.control.any.forall.myhtc.MyConsumerIrManagerBase.hex2dec(
                            ch1
                        ).substringBeforeLast(',').substringBefore(',').toInt()
                    )
                }
            })
        view.findViewById<AppCompatButton>(R.id.btn_2)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    transmit(
                        com.aldenex.tv.remote.control.any.forall.myhtc.MyConsumerIrManagerBase.hex2dec(
                            ch2
                        ).substringBeforeLast(',').substringAfter(','), com.aldenex.tv.remote.control.any.forall.myhtc.MyConsumerIrManagerBase.hex2dec(
                            ch2
                        ).substringBeforeLast(',').substringBefore(',').toInt()
                    )
                }
            })
        view.findViewById<AppCompatButton>(R.id.btn_3)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    transmit(
                        com.aldenex.tv.remote.control.any.forall.myhtc.MyConsumerIrManagerBase.hex2dec(
                            ch3
                        ).substringBeforeLast(',').substringAfter(','), com.aldenex.tv.remote.control.any.forall.myhtc.MyConsumerIrManagerBase.hex2dec(
                            ch3
                        ).substringBeforeLast(',').substringBefore(',').toInt()
                    )
                }
            })
        view.findViewById<AppCompatButton>(R.id.btn_4)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    transmit(
                        com.aldenex.tv.remote.control.any.forall.myhtc.MyConsumerIrManagerBase.hex2dec(
                            ch4
                        ).substringBeforeLast(',').substringAfter(','), com.aldenex.tv.remote.control.any.forall.myhtc.MyConsumerIrManagerBase.hex2dec(
                            ch4
                        ).substringBeforeLast(',').substringBefore(',').toInt()
                    )
                }
            })
        view.findViewById<AppCompatButton>(R.id.btn_5)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    transmit(
                        com.aldenex.tv.remote.control.any.forall.myhtc.MyConsumerIrManagerBase.hex2dec(
                            ch5
                        ).substringBeforeLast(',').substringAfter(','), com.aldenex.tv.remote.control.any.forall.myhtc.MyConsumerIrManagerBase.hex2dec(
                            ch5
                        ).substringBeforeLast(',').substringBefore(',').toInt()
                    )
                }
            })
        view.findViewById<AppCompatButton>(R.id.btn_6)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    transmit(
                        com.aldenex.tv.remote.control.any.forall.myhtc.MyConsumerIrManagerBase.hex2dec(
                            ch6
                        ).substringBeforeLast(',').substringAfter(','), com.aldenex.tv.remote.control.any.forall.myhtc.MyConsumerIrManagerBase.hex2dec(
                            ch6
                        ).substringBeforeLast(',').substringBefore(',').toInt()
                    )
                }
            })
        view.findViewById<AppCompatButton>(R.id.btn_7)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    transmit(
                        com.aldenex.tv.remote.control.any.forall.myhtc.MyConsumerIrManagerBase.hex2dec(
                            ch7
                        ).substringBeforeLast(',').substringAfter(','), com.aldenex.tv.remote.control.any.forall.myhtc.MyConsumerIrManagerBase.hex2dec(
                            ch7
                        ).substringBeforeLast(',').substringBefore(',').toInt()
                    )
                }
            })
        view.findViewById<AppCompatButton>(R.id.btn_8)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    transmit(
                        com.aldenex.tv.remote.control.any.forall.myhtc.MyConsumerIrManagerBase.hex2dec(
                            ch8
                        ).substringBeforeLast(',').substringAfter(','), com.aldenex.tv.remote.control.any.forall.myhtc.MyConsumerIrManagerBase.hex2dec(
                            ch8
                        ).substringBeforeLast(',').substringBefore(',').toInt()
                    )
                }
            })
        view.findViewById<AppCompatButton>(R.id.btn_9)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    transmit(
                        com.aldenex.tv.remote.control.any.forall.myhtc.MyConsumerIrManagerBase.hex2dec(
                            ch9
                        ).substringBeforeLast(',').substringAfter(','), com.aldenex.tv.remote.control.any.forall.myhtc.MyConsumerIrManagerBase.hex2dec(
                            ch9
                        ).substringBeforeLast(',').substringBefore(',').toInt()
                    )
                }
            })
        view.findViewById<AppCompatButton>(R.id.btn_0)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // btn_0 is bound last; its handler differs from the other digits only in the
                    // field it reads.
                    transmit(
                        com.aldenex.tv.remote.control.any.forall.myhtc.MyConsumerIrManagerBase.hex2dec(
                            ch0
                        ).substringBeforeLast(',').substringAfter(','), com.aldenex.tv.remote.control.any.forall.myhtc.MyConsumerIrManagerBase.hex2dec(
                            ch0
                        ).substringBeforeLast(',').substringBefore(',').toInt()
                    )
                }
            })

    }

    /**
     * Sends one code: an optional 100 ms vibration first, then the IR send through the manager
     * chosen by the device maker. Any exception in the send is printed and dropped, so a failed
     * send gives no sign in the UI. It is called both from click handlers on the UI thread and
     * from the volume timers' background thread.
     */
    fun transmit(code: String, frequency: Int) {
        // Reads the stored setting on every send. tinyDB is set in onCreateView, so this relies on
        // that having run before any button press.
        if (tinyDB?.is_Vibrating!!) {
            // Vibration is separate from the IR send: a NullPointerException here is swallowed and
            // the send below still runs.
            try {
                (activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(
                    100
                )
            } catch (e: NullPointerException) {
            }
        }


        try {
            // The maker name is compared case-insensitively. Only this branch uses the compat
            // manager, which is built anew for each send.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                val irManagerCompat =
                    getConsumerIrManagerCompat(activity)
                // A null compat manager skips the send silently through the safe call.
                irManagerCompat?.transmit(
                    frequency,
                    getTransmission(code, frequency)
                )
            } else {
                // A missing activity throws on the !!, and the catch below takes it, so nothing is
                // sent.
                val mCIR: ConsumerIrManager? = getConsumerIRService(activity!!)


                // Gets the same carrier and scaled pattern as the HTC branch; only the manager
                // differs.
                mCIR?.transmit(
                    frequency,
                    getTransmission(code, frequency)
                )
            }
        } catch (ignored: Exception) {
            // Catches every Exception from both branches, including parse and division errors from
            // getTransmission, and only prints the stack trace.
            ignored.printStackTrace()
        }


    }

    /**
     * Looks up the platform IR service. The cast is to a non-null type, so a null service makes it
     * throw instead of returning null, and transmit's catch takes that.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager? {
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }

    /**
     * Creates a compat instance and starts it before returning it. A null result from
     * createInstance skips start and is returned as null, which transmit's safe call then ignores.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        val irManagerCompat =
            ConsumerIrManagerCompat.createInstance(context)
        irManagerCompat?.start()
        return irManagerCompat
    }
}
