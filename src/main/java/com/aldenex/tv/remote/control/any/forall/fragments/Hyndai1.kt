/*
 * Shows a TV remote screen as a Fragment and sends an infrared code when one of its buttons is
 * pressed. onCreateView inflates the layout and gives each control a listener. Most listeners take
 * one of the stored code strings and pass it through MyConsumerIrManagerBase.hex2dec. They split
 * the result into a frequency and a pattern and call transmit. transmit may vibrate, turns the
 * pattern into microsecond timings with getTransmission, and sends them through
 * ConsumerIrManagerCompat on HTC devices or the platform ConsumerIrManager elsewhere. The two
 * volume buttons share fingerDown and volumeTimer: a press starts a repeating background Timer
 * that keeps sending and moving the on-screen seekbar until release.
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

import java.util.Timer
import java.util.TimerTask

/**
 * All state lives in public mutable fields, so every listener reads and writes the same values for
 * the life of this fragment instance. savedInstanceState is never used, so a recreated fragment
 * starts again from these initial values.
 */
class Hyndai1 : Fragment() {
    /**
     * Set true on ACTION_DOWN and false on ACTION_UP or ACTION_CANCEL of either volume button, and
     * read by each Timer run to decide whether to keep sending. Both buttons write this one flag,
     * so releasing one button also stops a loop the other started.
     */
    var fingerDown: Boolean = false
    /**
     * Holds the newest volume Timer. Each press cancels the previous timer before storing its own,
     * and release cancels it, so this field always points at the loop that is currently allowed to
     * run.
     */
    private var volumeTimer: Timer? = null
    /**
     * Only chooses which mute drawable is shown. It starts false, so the first mute tap shows
     * sound_off, and it flips on every tap.
     */
    var mutedd: Boolean = false
    /**
     * Created in onCreateView and read only by transmit, for the vibration setting. All listeners
     * are attached after it is set, so it is in place before any send.
     */
    var tinyDB: app_dbShared? = null
    /**
     * Each code string below goes through the same steps before sending: hex2dec converts it, the
     * last comma-separated field of the result is dropped, the first field is parsed as the
     * frequency, and the fields between form the pattern.
     */
    var powerOn: String =
        "0000,006D,0000,0022,0156,00AC,0014,0040,0014,0040,0014,0040,0014,0014,0014,0040,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0014,0014,0014,0014,0014,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,0014,0014,05E3"
    var volumeUp: String =
        "0000,006D,0000,0022,0156,00AC,0014,0040,0014,0040,0014,0040,0014,0014,0014,0040,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0040,0014,0014,0014,0014,0014,0040,0014,0014,0014,0040,0014,0040,0014,0040,0014,0014,0014,0040,0014,0040,0014,0014,0014,05E3"
    var volumeDown: String =
        "0000,006D,0000,0022,0156,00AC,0014,0040,0014,0040,0014,0040,0014,0014,0014,0040,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0014,0014,0014,0014,0014,0014,0040,0014,0014,0014,0040,0014,0014,0014,0014,0014,0040,0014,0014,0014,0014,0014,0040,0014,0040,0014,0014,0014,0040,0014,0040,0014,0014,0014,0040,0014,0040,0014,0014,0014,05E3"
    var channelUp: String =
        "0000,006D,0000,0022,0156,00AC,0014,0040,0014,0040,0014,0040,0014,0014,0014,0040,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0040,0014,0014,0014,0014,0014,0040,0014,0014,0014,0014,0014,0040,0014,0014,0014,0014,0014,0040,0014,0040,0014,0014,0014,0040,0014,0040,0014,0014,0014,05E3"
    var channelDown: String =
        "0000,006D,0000,0022,0156,00AC,0014,0040,0014,0040,0014,0040,0014,0014,0014,0040,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0014,0014,0014,0014,0014,0014,0040,0014,0014,0014,0014,0014,0040,0014,0014,0014,0040,0014,0014,0014,0014,0014,0040,0014,0040,0014,0040,0014,0014,0014,0040,0014,0014,0014,0040,0014,0040,0014,0014,0014,05E3"
    var menu: String =
        "0000,006D,0000,0022,0156,00AB,0014,0040,0014,0040,0014,0040,0014,0014,0014,0040,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0014,0014,0040,0014,0014,0014,0040,0014,0014,0014,0014,0014,0040,0014,0014,0014,0040,0014,0014,0014,0040,0014,0014,0014,0040,0014,0040,0014,0014,0014,05E3"
    var menuOk: String =
        "0000,006D,0000,0022,0156,00AC,0014,0040,0014,0040,0014,0040,0014,0014,0014,0040,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0014,0014,0014,0014,0014,0014,0040,0014,0014,0014,0014,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0040,0014,0014,0014,0014,0014,0040,0014,0040,0014,0040,0014,0014,0014,05E3"
    var menuRight: String =
        "0000,006D,0000,0022,0156,00AC,0014,0040,0014,0040,0014,0040,0014,0014,0014,0040,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0014,0014,0014,0014,0014,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0014,0014,0014,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,0014,0014,0040,0014,0040,0014,0014,0014,05E3"
    var menuLeft: String =
        "0000,006D,0000,0022,0156,00AC,0014,0040,0014,0040,0014,0040,0014,0014,0014,0040,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0040,0014,0014,0014,05E3"
    var menuUp: String =
        "0000,006D,0000,0022,0156,00AC,0014,0040,0014,0040,0014,0040,0014,0014,0014,0040,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0014,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0040,0014,0014,0014,0040,0014,0014,0014,0014,0014,0040,0014,0040,0014,0040,0014,0014,0014,05E3"
    var menuDown: String =
        "0000,006D,0000,0022,0156,00AC,0014,0040,0014,0040,0014,0040,0014,0014,0014,0040,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0014,0014,0014,0014,0014,0014,0040,0014,0014,0014,0040,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0040,0014,0014,0014,05E3"
    var mute: String =
        "0000,006D,0000,0022,0156,00AC,0014,0040,0014,0040,0014,0040,0014,0014,0014,0040,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0014,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,0014,0014,05E3"
    var buttonAV: String =
        "0000,006D,0000,0022,0156,00AC,0014,0040,0014,0040,0014,0040,0014,0014,0014,0040,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0014,0014,0040,0014,0014,0014,0014,0014,0040,0014,0014,0014,0040,0014,0014,0014,0040,0014,0014,0014,0040,0014,0040,0014,0014,0014,0040,0014,0014,0014,05E3"
    var index: String =
        "0000,006E,0000,0022,0153,00AA,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,05C4"
    var channelList: String =
        "0000,006D,0000,0022,0156,00AC,0014,0040,0014,0040,0014,0040,0014,0014,0014,0040,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0014,0014,0014,0014,0014,0014,0040,0014,0014,0014,0014,0014,0040,0014,0014,0014,0040,0014,0040,0014,0014,0014,0040,0014,0040,0014,0040,0014,0014,0014,0040,0014,0014,0014,0014,0014,0040,0014,0014,0014,05E3"

    /**
     * Declared without a type, these four are inferred as String and are sent through the same
     * hex2dec path as the codes above.
     */
    var green = "0000,006E,0000,0022,0153,00AA,0014,003F,0014,003F,0014,003F,0014,0014,0014,003F,0014,003F,0014,003F,0014,0014,0014,0014,0014,0014,0014,0014,0014,003F,0014,0014,0014,0014,0014,0014,0014,003F,0014,0014,0014,003F,0014,003F,0014,003F,0014,0014,0014,0014,0014,003F,0014,003F,0014,003F,0014,0014,0014,0014,0014,0014,0014,003F,0014,003F,0014,0014,0014,0014,0014,05C4"
    var red = "0000,006E,0000,0022,0153,00AA,0014,003F,0014,003F,0014,003F,0014,0014,0014,003F,0014,003F,0014,003F,0014,0014,0014,0014,0014,0014,0014,0014,0014,003F,0014,0014,0014,0014,0014,0014,0014,003F,0014,003F,0014,0014,0014,003F,0014,003F,0014,0014,0014,0014,0014,003F,0014,003F,0014,0014,0014,003F,0014,0014,0014,0014,0014,003F,0014,003F,0014,0014,0014,0014,0014,05C4"
    var yellow = "0000,006E,0000,0022,0153,00AA,0014,003F,0014,003F,0014,003F,0014,0014,0014,003F,0014,003F,0014,003F,0014,0014,0014,0014,0014,0014,0014,0014,0014,003F,0014,0014,0014,0014,0014,0014,0014,003F,0014,003F,0014,003F,0014,003F,0014,003F,0014,0014,0014,0014,0014,003F,0014,003F,0014,0014,0014,0014,0014,0014,0014,0014,0014,003F,0014,003F,0014,0014,0014,0014,0014,05C4"
    var blue = "0000,006E,0000,0022,0153,00AA,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,05C4"

    var ch1: String =
        "0000,006D,0000,0022,0156,00AC,0014,0040,0014,0040,0014,0040,0014,0014,0014,0040,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0014,0014,0014,0014,0014,0014,0040,0014,0014,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0014,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,0014,0014,05E3"
    var ch2: String =
        "0000,006D,0000,0022,0156,00AC,0014,0040,0014,0040,0014,0040,0014,0014,0014,0040,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0014,0014,0014,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,0014,0014,05E3"
    var ch3: String =
        "0000,006D,0000,0022,0156,00AC,0014,0040,0014,0040,0014,0040,0014,0014,0014,0040,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0014,0014,0014,0014,0014,0014,0040,0014,0014,0014,0014,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0040,0014,0014,0014,0040,0014,0040,0014,0040,0014,0040,0014,0014,0014,05E3"
    var ch4: String =
        "0000,006D,0000,0022,0156,00AC,0014,0040,0014,0040,0014,0040,0014,0014,0014,0040,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0014,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0014,0014,0040,0014,0014,0014,0040,0014,0040,0014,0040,0014,0040,0014,0014,0014,05E3"
    var ch5: String =
        "0000,006D,0000,0022,0156,00AC,0014,0040,0014,0040,0014,0040,0014,0014,0014,0040,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0014,0014,0014,0014,0014,0014,0040,0014,0014,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0014,0014,0014,0014,0040,0014,0040,0014,0040,0014,0040,0014,0014,0014,05E3"
    var ch6: String =
        "0000,006D,0000,0022,0156,00AC,0014,0040,0014,0040,0014,0040,0014,0014,0014,0040,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0040,0014,0040,0014,0014,0014,05E3"
    var ch7: String =
        "0000,006D,0000,0022,0156,00AC,0014,0040,0014,0040,0014,0040,0014,0014,0014,0040,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0014,0014,0014,0014,0014,0014,0040,0014,0014,0014,0014,0014,0014,0014,0040,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0040,0014,0040,0014,0014,0014,0040,0014,0040,0014,0040,0014,0014,0014,05E3"
    var ch8: String =
        "0000,006D,0000,0022,0156,00AC,0014,0040,0014,0040,0014,0040,0014,0014,0014,0040,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0014,0014,0014,0014,0040,0014,0014,0014,0014,0014,0014,0014,0040,0014,0014,0014,0040,0014,0040,0014,0014,0014,0040,0014,0040,0014,0040,0014,0014,0014,05E3"
    var ch9: String =
        "0000,006D,0000,0022,0156,00AC,0014,0040,0014,0040,0014,0040,0014,0014,0014,0040,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0014,0014,0014,0014,0014,0014,0040,0014,0014,0014,0040,0014,0014,0014,0040,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0014,0014,0040,0014,0014,0014,0040,0014,0040,0014,0040,0014,0014,0014,05E3"
    var ch0: String =
        "0000,006D,0000,0022,0156,00AC,0014,0040,0014,0040,0014,0040,0014,0014,0014,0040,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0040,0014,0014,0014,0040,0014,0014,0014,0014,0014,0014,0014,0040,0014,0014,0014,0014,0014,0040,0014,0014,0014,0040,0014,0040,0014,0040,0014,0014,0014,05E3"

    /**
     * Starts true, so the first tap on power takes the else branch, clears the flag and shows
     * power_on. The flag changes only the drawable, because both branches send the same powerOn
     * code.
     */
    var isPower: Boolean = true
    /**
     * Builds the layout and wires every control before returning it. The listeners use root or
     * requireView, which both refer to this same inflated view once it has been returned.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        val root = inflater.inflate(R.layout.activity_main_remote, container, false)
        tinyDB = app_dbShared(activity)
        // A toggle that sends powerOn in both states. The only differences between the branches
        // are the value isPower is set to and the drawable shown.
        root.findViewById<AppCompatButton>(R.id.power).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!isPower) {
                    // Worked example with made-up values: if hex2dec returned "40000,10,20,99",
                    // substringBeforeLast gives "40000,10,20". Then substringBefore gives
                    // frequency 40000 and substringAfter gives code "10,20". The first field must
                    // parse as Int, and that parsing happens here, outside transmit's try block.
                    var x = MyConsumerIrManagerBase.hex2dec(powerOn)
                    x = x.substringBeforeLast(',')
                    transmit(x.substringAfter(','), x.substringBefore(',').toInt())
                    isPower = true
                    root.findViewById<AppCompatButton>(R.id.power)
                        .background = ContextCompat.getDrawable(requireContext(), R.drawable.power_off)
                } else {
                    // Here the flag is cleared before sending, while the other branch sets it
                    // after sending. transmit never reads isPower, so this order has no effect on
                    // what is sent.
                    isPower = false
                    var x = MyConsumerIrManagerBase.hex2dec(powerOn)
                    x = x.substringBeforeLast(',')
                    transmit(x.substringAfter(','), x.substringBefore(',').toInt())
                    root.findViewById<AppCompatButton>(R.id.power)
                        .background = ContextCompat.getDrawable(requireContext(), R.drawable.power_on)
                }
            }
        })

                // Opens Codemindz_MainActivity with a plain explicit Intent. No flags are set, so
                // the new activity goes on top of the current back stack.
                root.findViewById<ImageView>(R.id.home).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        startActivity(Intent(context, Codemindz_MainActivity::class.java))
                    }
                })

        // Swaps which of the two panels, dialpad or menus, is visible. It does not send any
        // infrared code.
        root.findViewById<TextView>(R.id.dialpada).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (requireView().findViewById<View>(R.id.dialpad).visibility == View.VISIBLE) {
                    requireView().findViewById<View>(R.id.dialpad).visibility = View.GONE
                    requireView().findViewById<View>(R.id.menus).visibility = View.VISIBLE
                } else if (requireView().findViewById<View>(R.id.menus).visibility == View.VISIBLE) {
                    requireView().findViewById<View>(R.id.menus).visibility = View.GONE
                    requireView().findViewById<View>(R.id.dialpad).visibility = View.VISIBLE
                }
            }
        })

        // Uses the same parse-and-send steps as the power button, and keeps no local state.
        root.findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var x = MyConsumerIrManagerBase.hex2dec(channelUp)
                x = x.substringBeforeLast(',')
                transmit(x.substringAfter(','), x.substringBefore(',').toInt())
            }
        })

        root.findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var x = MyConsumerIrManagerBase.hex2dec(channelDown)
                x = x.substringBeforeLast(',')
                transmit(x.substringAfter(','), x.substringBefore(',').toInt())
            }
        })

        // Sets the bar to a range of 0 to 100 with a starting value of 6. The bar is never read
        // from the TV, so afterwards it only counts the volume codes sent from this screen.
        root.findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue = 100
        root.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = 6

        // This uses a touch listener instead of a click listener, so the code can repeat while the
        // finger stays down instead of firing once on release.
        root.findViewById<AppCompatImageButton>(R.id.volume_up).setOnTouchListener(object :
            View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                // Only ACTION_DOWN, ACTION_UP and ACTION_CANCEL change fingerDown. Other actions,
                // such as ACTION_MOVE, leave it as it was.
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        fingerDown = true
                        vloumeUp()
                    }
                    // ACTION_CANCEL arrives when the gesture is taken away from the button, for
                    // example by a parent view. Treating it as a release stops the loop even
                    // though no ACTION_UP will follow.
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        fingerDown = false
                        volumeTimer?.cancel()
                    }
                }
                // Returning false leaves the event unconsumed, so the button's own touch handling,
                // such as its pressed state, still runs.
                return false
            }

            // Repeats the volume code every second while the button is held
            private fun vloumeUp() {
                // This runs on ACTION_DOWN and each call starts its own Timer, cancelling the one
                // before it. The first run fires at once and later runs every 1000 ms. Each run
                // that sends the code also moves the seekbar one step on the main thread, until
                // release cancels the timer.
                var x = MyConsumerIrManagerBase.hex2dec(volumeUp)
                // Parsed once per press. The task below captures x, so every repeat sends the same
                // frequency and pattern without parsing again.
                x = x.substringBeforeLast(',')

                // A new Timer is needed on every press because a cancelled java.util.Timer cannot
                // schedule tasks again. Cancelling the old timer before storing this one keeps
                // overlapping presses from leaving two loops sending at the same time.
                var timer = Timer()
                volumeTimer?.cancel()
                volumeTimer = timer
                var task = object : TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: " )
                        // fingerDown is shared by both volume buttons. The timer started on press
                        // keeps sending once a second, moving the bar one step per code sent,
                        // until one of its runs sees fingerDown false.
                        if (fingerDown){
                            // If the fragment has been detached, activity is null and the bar
                            // update is skipped. transmit then fails its service lookups inside
                            // its own try blocks, so nothing is sent and nothing is thrown.
                            activity?.runOnUiThread {
                                val seekbar = view?.findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                if (seekbar != null && seekbar.progress >= 0 && seekbar.progress <= 100) {
                                    seekbar.progress = seekbar.progress + 1
                                }
                            }
                            // Runs on the Timer's background thread. The seekbar change above is
                            // only queued for the main thread, so the code can go out before the
                            // bar visibly moves.
                            transmit(x.substringAfter(','), x.substringBefore(',').toInt())
                        }else{
                            // Reached only when a run sees fingerDown false before onTouch has
                            // cancelled this timer. Calling cancel from inside the task lets this
                            // run finish and stops later ones, and purge then removes cancelled
                            // tasks from the timer's queue.
                            timer.cancel()
                            timer.purge()
                        }
                    }
                }
                // Fixed-rate scheduling means that if one run starts late, the next runs fire
                // sooner to keep the average near one per second. A stall can therefore cause a
                // short burst of sends.
                timer.scheduleAtFixedRate(task,0,1000)
            }
        })


        // Mirrors the volume_up listener and shares fingerDown and volumeTimer with it. Pressing
        // this button while volume up is held replaces the up loop, and releasing it leaves no
        // loop running even if volume up is still held.
        root.findViewById<AppCompatImageButton>(R.id.volume_down).setOnTouchListener(object :
            View.OnTouchListener {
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

            // Same timing and shared fingerDown as vloumeUp, but each run that sends steps the
            // seekbar down by one.
            private fun vloumeDown() {
                // Parsed once per press and captured by the task, just as in vloumeUp.
                var x = MyConsumerIrManagerBase.hex2dec(volumeDown)
                x = x.substringBeforeLast(',')

                // Cancels whichever volume loop is current, whether it came from up or down,
                // before this one takes its place.
                var timer = Timer()
                volumeTimer?.cancel()
                volumeTimer = timer
                var task = object : TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: " )
                        if (fingerDown){
                            activity?.runOnUiThread {
                                val seekbar = view?.findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                if (seekbar != null && seekbar.progress >= 0 && seekbar.progress <= 100) {
                                    seekbar.progress = seekbar.progress - 1
                                }
                            }
                            transmit(x.substringAfter(','), x.substringBefore(',').toInt())
                        }else{
                            // Stops itself in the same way as the vloumeUp task, when a run finds
                            // the finger already lifted.
                            timer.cancel()
                            timer.purge()
                        }
                    }
                }
                timer.scheduleAtFixedRate(task,0,1000)
            }
        })


        // The menu and direction keys each send one code per tap. They keep no state and do not
        // repeat while held.
        root.findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var x = MyConsumerIrManagerBase.hex2dec(menu)
                x = x.substringBeforeLast(',')
                transmit(x.substringAfter(','), x.substringBefore(',').toInt())
            }
        })

        root.findViewById<ImageView>(R.id.menu_left).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var x = MyConsumerIrManagerBase.hex2dec(menuLeft)
                x = x.substringBeforeLast(',')
                transmit(x.substringAfter(','), x.substringBefore(',').toInt())
            }
        })

        root.findViewById<ImageView>(R.id.menu_right).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var x = MyConsumerIrManagerBase.hex2dec(menuRight)
                x = x.substringBeforeLast(',')
                transmit(x.substringAfter(','), x.substringBefore(',').toInt())
            }
        })

        root.findViewById<ImageView>(R.id.menu_up).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var x = MyConsumerIrManagerBase.hex2dec(menuUp)
                x = x.substringBeforeLast(',')
                transmit(x.substringAfter(','), x.substringBefore(',').toInt())
            }
        })

        root.findViewById<ImageView>(R.id.menu_down).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var x = MyConsumerIrManagerBase.hex2dec(menuDown)
                x = x.substringBeforeLast(',')
                transmit(x.substringAfter(','), x.substringBefore(',').toInt())
            }
        })

        root.findViewById<ImageView>(R.id.menu_ok).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var x = MyConsumerIrManagerBase.hex2dec(menuOk)
                x = x.substringBeforeLast(',')
                transmit(x.substringAfter(','), x.substringBefore(',').toInt())
            }
        })

        // A toggle that sends the same mute code in both states. mutedd decides only which
        // drawable is shown, and it is never synced with the TV, so the icon can disagree with the
        // TV if it was muted some other way.
        root.findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!mutedd) {
                    var x = MyConsumerIrManagerBase.hex2dec(mute)
                    x = x.substringBeforeLast(',')
                    transmit(x.substringAfter(','), x.substringBefore(',').toInt())
                    mutedd = true
                    requireView().findViewById<AppCompatButton>(R.id.mute_btn)
                        .background = resources.getDrawable(R.drawable.sound_off)
                } else {
                    mutedd = false
                    var x = MyConsumerIrManagerBase.hex2dec(mute)
                    x = x.substringBeforeLast(',')
                    transmit(x.substringAfter(','), x.substringBefore(',').toInt())
                    requireView().findViewById<AppCompatButton>(R.id.mute_btn)
                        .background = resources.getDrawable(R.drawable.sound_on)
                }
            }
        })

        // The AV, index and channel list keys each send one stored code per tap, with no state of
        // their own.
        root.findViewById<ImageView>(R.id.button_av).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var x = MyConsumerIrManagerBase.hex2dec(buttonAV)
                x = x.substringBeforeLast(',')
                transmit(x.substringAfter(','), x.substringBefore(',').toInt())
            }
        })

        root.findViewById<ImageView>(R.id.index_item).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var x = MyConsumerIrManagerBase.hex2dec(index)
                x = x.substringBeforeLast(',')
                transmit(x.substringAfter(','), x.substringBefore(',').toInt())
            }
        })

        root.findViewById<ImageView>(R.id.channel_list).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var x = MyConsumerIrManagerBase.hex2dec(channelList)
                x = x.substringBeforeLast(',')
                transmit(x.substringAfter(','), x.substringBefore(',').toInt())
            }
        })

        // The four color keys use the same parse-and-send steps. Their code strings are stored
        // without an explicit type.
        root.findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var x = MyConsumerIrManagerBase.hex2dec(green)
                x = x.substringBeforeLast(',')
                transmit(x.substringAfter(','), x.substringBefore(',').toInt())
            }
        })

        root.findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var x = MyConsumerIrManagerBase.hex2dec(red)
                x = x.substringBeforeLast(',')
                transmit(x.substringAfter(','), x.substringBefore(',').toInt())
            }
        })

        root.findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var x = MyConsumerIrManagerBase.hex2dec(yellow)
                x = x.substringBeforeLast(',')
                transmit(x.substringAfter(','), x.substringBefore(',').toInt())
            }
        })

        root.findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var x = MyConsumerIrManagerBase.hex2dec(blue)
                x = x.substringBeforeLast(',')
                transmit(x.substringAfter(','), x.substringBefore(',').toInt())
            }
        })
        // Wires the digit buttons in a separate method, but on the same root view and before the
        // view is returned.
        listenersChannel(root)

        // root is returned with all listeners attached. The listeners capture fragment fields, not
        // copies, so later changes to the code strings are picked up on the next tap.
        return root
    }

    // Converts carrier cycle counts into microsecond durations
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        // Integer division, for example frequency 40000 gives 25 and 38000 gives 26 rather than
        // 26.3. Each field is then multiplied by this rounded value. A frequency of 0 throws
        // ArithmeticException, and any frequency above 1000000 makes every duration 0.
        val patternConvert = (1000000 / frequency)
        // Split on commas, so the output array always has one entry per field, including empty
        // ones.
        val formattedPattern = transmission.split(",").toTypedArray()
        val countArray = IntArray(formattedPattern.size)
        for (i in countArray.indices) {
            // An empty field is skipped and stays 0 in the output. For example, "10,,20" at
            // frequency 40000 gives [250, 0, 500]. A field that is not a whole number throws
            // NumberFormatException, which transmit's try block catches.
            if (formattedPattern[i] != "") {
                Log.d("countArrayasd", "getTransmissionPulses:  " + formattedPattern[i] + " ")
                countArray[i] = formattedPattern[i].toInt() * patternConvert
            }
        }
        // The result alternates on and off durations in microseconds, which is the pattern form
        // ConsumerIrManager.transmit expects along with the carrier frequency in hertz.
        return countArray
    }

    /**
     * Connects btn_0 to btn_9 to ch0 to ch9. Each tap sends exactly one code, and nothing here
     * buffers digits into a longer number.
     */
    fun listenersChannel(view: View) {
        view.findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var x = MyConsumerIrManagerBase.hex2dec(ch1)
                x = x.substringBeforeLast(',')
                transmit(x.substringAfter(','), x.substringBefore(',').toInt())
            }
        })

        view.findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var x = MyConsumerIrManagerBase.hex2dec(ch2)
                x = x.substringBeforeLast(',')
                transmit(x.substringAfter(','), x.substringBefore(',').toInt())
            }
        })

        view.findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var x = MyConsumerIrManagerBase.hex2dec(ch3)
                x = x.substringBeforeLast(',')
                transmit(x.substringAfter(','), x.substringBefore(',').toInt())
            }
        })

        view.findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var x = MyConsumerIrManagerBase.hex2dec(ch4)
                x = x.substringBeforeLast(',')
                transmit(x.substringAfter(','), x.substringBefore(',').toInt())
            }
        })

        view.findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var x = MyConsumerIrManagerBase.hex2dec(ch5)
                x = x.substringBeforeLast(',')
                transmit(x.substringAfter(','), x.substringBefore(',').toInt())
            }
        })

        view.findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var x = MyConsumerIrManagerBase.hex2dec(ch6)
                x = x.substringBeforeLast(',')
                transmit(x.substringAfter(','), x.substringBefore(',').toInt())
            }
        })

        view.findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var x = MyConsumerIrManagerBase.hex2dec(ch7)
                x = x.substringBeforeLast(',')
                transmit(x.substringAfter(','), x.substringBefore(',').toInt())
            }
        })

        view.findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var x = MyConsumerIrManagerBase.hex2dec(ch8)
                x = x.substringBeforeLast(',')
                transmit(x.substringAfter(','), x.substringBefore(',').toInt())
            }
        })

        view.findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var x = MyConsumerIrManagerBase.hex2dec(ch9)
                x = x.substringBeforeLast(',')
                transmit(x.substringAfter(','), x.substringBefore(',').toInt())
            }
        })

        view.findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var x = MyConsumerIrManagerBase.hex2dec(ch0)
                x = x.substringBeforeLast(',')
                transmit(x.substringAfter(','), x.substringBefore(',').toInt())
            }
        })
    }


    /**
     * The shared send path for every button, called from the main thread on taps and from Timer
     * threads during volume repeats. The vibration and the send each have their own try block, so
     * a failure in one does not stop the other.
     */
    fun transmit(code: String, frequency: Int) {
        // Requires tinyDB to have been set by onCreateView. The 100 ms vibration runs before the
        // code is sent, and any failure to get or use the Vibrator is ignored.
        if (tinyDB?.getIs_Vibrating()!!) {
            try {
                (activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(100)
            } catch (e: Exception) {
            }
        }

        try {
            // Compared without case, so any spelling of HTC in Build.MANUFACTURER takes the compat
            // path.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                // A new compat instance is created and started on every send. If createInstance
                // returns null, the safe call skips sending without raising an error.
                getConsumerIrManagerCompat(activity)?.transmit(frequency,getTransmission(code, frequency)            )
            } else {
                // If the fragment is detached, activity!! throws NullPointerException. The catch
                // below handles it, so the tap does nothing.
                getConsumerIRService(activity!!)?.transmit(frequency,getTransmission(code, frequency) )
            }
        } catch (e: Exception) {
            // Errors are only printed. The caller gets no signal that nothing was sent.
            e.printStackTrace()
        }
    }

    /**
     * "consumer_ir" is the value of Context.CONSUMER_IR_SERVICE. The non-null cast throws if the
     * device returns no such service, and transmit's catch handles that exception.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager? {
        return context.getSystemService("consumer_ir") as ConsumerIrManager
    }

    /**
     * The nullable return lets transmit skip sending quietly when no compat instance can be made
     * for this context.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        val compat = ConsumerIrManagerCompat.createInstance(context)
        compat?.start()
        return compat
    }

}
