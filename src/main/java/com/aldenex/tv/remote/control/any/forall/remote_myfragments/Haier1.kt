/*
 * Builds a remote-control screen whose buttons send infrared codes from the phone's IR emitter.
 * Each button's code is a hex string field; its listener passes it through
 * MyConsumerIrManagerBase.hex2dec, splits the result into a carrier frequency and a pulse list,
 * and calls transmit. transmit optionally vibrates, chooses either a compat manager or the
 * platform ConsumerIrManager by manufacturer, and sends the pulses that getTransmission produced.
 * The two volume buttons differ from the rest: a touch listener starts a one-second Timer that
 * keeps sending and moves the volume slider until the finger lifts. onCreateView must run first,
 * because it creates tinyDB, and transmit reads tinyDB on every send.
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
 * A Fragment holding one IR code string per remote key, plus small bits of toggle state. The state
 * only picks button images or drives the volume repeat; it never changes which code is sent.
 */
class Haier1 : Fragment() {
    /**
     * Starts true and flips on every power tap. It only chooses the power button's background,
     * because both branches send the same powerOn code.
     */
    var isPower = true
    /**
     * Created in onCreateView from the hosting activity. transmit reads its vibration flag before
     * every send, so no send may happen before onCreateView has assigned it.
     */
    var tinyDB: app_dbShared? = null

    /**
     * Shared by both volume touch listeners and by their TimerTask bodies. The tasks read it on
     * the Timer thread and the touch events write it on the main thread, so a release is seen at
     * the next tick, up to one second later.
     */
    var fingerDown: Boolean = false
    /**
     * The Timer currently repeating a volume code. Every new press and every release cancels it,
     * so a new press replaces the previous repeat instead of stacking a second one.
     */
    private var volumeTimer: Timer? = null
    /**
     * Like every code field below it, this is comma-separated hex text. No handler parses it
     * directly: each first passes it to MyConsumerIrManagerBase.hex2dec and then splits the result
     * into a frequency and a pulse list.
     */
    var powerOn: String = "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,05F9,0154,0055,0015,0E2F"
    var mute: String = "0000,006D,0022,0002,0153,00AA,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,05F9,0153,0055,0015,0E2F"
    var buttonAV: String = "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,05F9,0154,0055,0015,0E2F"
    var ch1: String = "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,05F9,0154,0055,0015,0E2F"
    var ch2: String = "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,05F9,0154,0055,0015,0E2F"
    var ch3: String = "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,05F9,0154,0055,0015,0E2F"
    var ch4: String = "0000,006D,0022,0002,0153,00AA,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,05F9,0153,0055,0015,0E2F"
    var ch5: String = "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,05F9,0154,0055,0015,0E2F"
    var ch6: String = "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,05F9,0154,0055,0015,0E2F"
    var ch7: String = "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,05F9,0154,0055,0015,0E2F"
    var ch8: String = "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,05F9,0154,0055,0015,0E2F"
    var ch9: String = "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,05F9,0154,0055,0015,0E2F"
    var ch0: String = "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,05F9,0154,0055,0015,0E2F"
    var index: String = "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,05F9,0154,0055,0015,0E2F"
    var channelList: String = "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,05F9,0154,0055,0015,0E2F"
    var volumeUp: String = "0000,006D,0022,0002,0153,00AA,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,05F9,0153,0055,0015,0E2F"
    var volumeDown: String = "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,05F9,0154,0055,0015,0E2F"
    var channelUp: String = "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,05F9,0154,0055,0015,0E2F"
    var channelDown: String = "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,05F9,0154,0055,0015,0E2F"
    var menu: String = "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,05F9,0154,0055,0015,0E2F"
    var menuOk: String = "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,05F9,0154,0055,0015,0E2F"
    var menuLeft: String = "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,05F9,0154,0055,0015,0E2F"
    var menuRight: String = "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,05F9,0154,0055,0015,0E2F"
    var menuUp: String = "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,05F9,0154,0055,0015,0E2F"
    var menuDown: String = "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,05F9,0154,0055,0015,0E2F"

    /**
     * The four colour-key codes go through the same hex2dec, split and transmit steps as the
     * fields above.
     */
    var red: String = "0000,006D,0000,0022,00AB,00AB,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,06EB"
    var green: String = "0000,006D,0000,0022,00AB,00AB,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,06EC"
    var blue: String = "0000,006D,0000,0022,00AB,00AB,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,06ED"
    var yellow: String = "0000,006D,0000,0022,00AB,00AB,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,06EC"
    /**
     * Flips on every mute tap and only chooses sound_off or sound_on as the button image. Both
     * branches send the same mute code.
     */
    var mutedd: Boolean = false


    /**
     * Inflates the remote layout, creates tinyDB, wires every button to its code, and delegates
     * the digit keys to listenersChannel. Listeners set here call requireView() when they run, so
     * they depend on this fragment still having its view at that moment.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // All listeners are attached to views looked up in this inflated tree before it is
        // returned. Their bodies later look views up again through requireView().
        val view = inflater.inflate(R.layout.activity_main_remote, container, false)

        // This must come before any listener can fire, because transmit reads the vibration flag
        // from tinyDB.
        tinyDB = app_dbShared(activity)


        // The power key works as a toggle in the UI only. Each tap sends powerOn, flips isPower
        // and swaps the button image.
        view.findViewById<AppCompatButton>(R.id.power).setOnClickListener {
            if (!isPower) {
                // The same split is used by every button. Whatever text hex2dec returns,
                // substringBeforeLast drops the last comma-separated field, the first remaining
                // field is parsed as the frequency and the rest is the code. For example, text
                // "38000,10,20,30" becomes "38000,10,20", so frequency 38000 and code "10,20". A
                // non-numeric first field makes toInt throw here, outside transmit's try block.
                val hex2dec = MyConsumerIrManagerBase.hex2dec(powerOn)
                val count = hex2dec.substringBeforeLast(',')
                transmit(
                    count.substringAfter(','),
                    count.substringBefore(',').toInt()
                )
                // The flag and the image change even when the send fails, because transmit catches
                // and only prints its exceptions.
                isPower = true
                requireView().findViewById<AppCompatButton>(R.id.power).background =
                    ContextCompat.getDrawable(requireContext(), R.drawable.power_off)
            } else {
                // In this branch the flag is cleared before sending; the other branch sets it
                // after. The code sent is identical either way.
                isPower = false
                val hex2dec = MyConsumerIrManagerBase.hex2dec(powerOn)
                val count11 = hex2dec.substringBeforeLast(',')
                transmit(
                    count11.substringAfter(','),
                    count11.substringBefore(',').toInt()
                )
                requireView().findViewById<AppCompatButton>(R.id.power).background =
                    ContextCompat.getDrawable(requireContext(), R.drawable.power_on)
            }
        }

        // Swaps between the dialpad panel and the menus panel. If neither panel is visible, both
        // branches are skipped and the tap does nothing.
        view.findViewById<TextView>(R.id.dialpada)
            .setOnClickListener(View.OnClickListener {
                // The dialpad is checked first, so if both panels were visible the dialpad would
                // be hidden and the menus kept.
                if (requireView().findViewById<View>(R.id.dialpad).getVisibility() == View.VISIBLE) {
                    requireView().findViewById<View>(R.id.dialpad).setVisibility(View.GONE)
                    requireView().findViewById<View>(R.id.menus).setVisibility(View.VISIBLE)
                } else if (requireView().findViewById<View>(R.id.menus).getVisibility() == View.VISIBLE) {
                    requireView().findViewById<View>(R.id.menus).setVisibility(View.GONE)
                    requireView().findViewById<View>(R.id.dialpad).setVisibility(View.VISIBLE)
                }
            })





        // A single tap sends channelUp once. Unlike the volume keys there is no repeat while held.
        view.findViewById<AppCompatImageButton>(R.id.channel_up)
            .setOnClickListener(View.OnClickListener {
                val hex2dec = MyConsumerIrManagerBase.hex2dec(channelUp)
                val count = hex2dec.substringBeforeLast(',')
                transmit(
                    count.substringAfter(','),
                    count.substringBefore(',').toInt()
                )
            })

        // Mirrors channel_up with the channelDown code.
        view.findViewById<AppCompatImageButton>(R.id.channel_down)
            .setOnClickListener(View.OnClickListener {
                val hex2dec = MyConsumerIrManagerBase.hex2dec(channelDown)
                val count = hex2dec.substringBeforeLast(',')
                transmit(
                    count.substringAfter(','),
                    count.substringBefore(',').toInt()
                )
            })

        // The slider runs 0 to 100 and starts at 6. It is display only: the volume timers move it,
        // but no code reads it before sending.
        view.findViewById<VerticalSeekBar>(R.id.seekbarVolume).setMaxValue(100)

        view.findViewById<VerticalSeekBar>(R.id.seekbarVolume).setProgress(6)

        // Holding starts a repeat. ACTION_DOWN sets fingerDown and starts a timer. ACTION_UP clears
        // fingerDown and cancels it.
        view.findViewById<AppCompatImageButton>(R.id.volume_up)
            .setOnTouchListener(object : View.OnTouchListener {
                // Returning false leaves the touch event unconsumed, so the button's normal press
                // handling still runs. Any action other than down, up or cancel, such as a move,
                // is ignored.
                override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                    when (event?.action) {
                        MotionEvent.ACTION_DOWN -> {
                            fingerDown = true
                            // fingerDown is set before the timer starts, so the first tick, which
                            // runs at once, sees it true and sends.
                            vloumeUp()
                        }
                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                            fingerDown = false
                            // Cancelling here stops future ticks. A tick that is already running
                            // can still finish its transmit.
                            volumeTimer?.cancel()

                        }
                    }
                    return false
                }

                // Repeats the volume-up code every second while the button is held
                private fun vloumeUp() {
                    // The code is converted and split once per press, and every tick of this press
                    // reuses the same count text.
                    val hex2dec = MyConsumerIrManagerBase.hex2dec(volumeUp)
                    val count = hex2dec.substringBeforeLast(',')

                    // A fresh Timer per press. The old one is cancelled and replaced so that only
                    // one repeat thread sends at a time.
                    val timer = Timer()
                    volumeTimer?.cancel()
                    volumeTimer = timer

                    // Zero delay and a 1000 ms fixed rate: a short tap sends one code, and holding
                    // for about 2.5 s sends three, at 0, 1 and 2 s.
                    timer.scheduleAtFixedRate(object : TimerTask() {
                        override fun run() {
                            Log.d("transmitasdasd", "run: ")
                            // TimerTask runs on the Timer's own thread, so slider changes are
                            // posted to the main thread. If the fragment is detached, activity is
                            // null and the slider update is skipped.
                            activity?.runOnUiThread {
                                // The view can be gone by the time the posted block runs, and
                                // requireView() would then throw, so this check guards it.
                                if (this@Haier1.view != null) {
                                    // The check reads the progress before adding, so each tick
                                    // moves it by one, for example 6 to 7. The check passes at 100
                                    // as well, which leaves the final value to the slider's own
                                    // handling.
                                    if (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).getProgress() >= 0 && requireView().findViewById<VerticalSeekBar>(
                                            R.id.seekbarVolume
                                        ).getProgress() <= 100
                                    ) {
                                        requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                            .setProgress(
                                                requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                                    .getProgress() + 1
                                            )
                                    }
                                }
                            }
                            // The timer keeps sending until release cancels it.
                            if (fingerDown) {
                                // This runs on the Timer thread, not the main thread. It sends the
                                // same frequency and pulses on every tick.
                                transmit(
                                    count.substringAfter(','),
                                    count.substringBefore(',').toInt()
                                )
                            } else {
                                // A tick that finds the finger already lifted stops its own timer.
                                // This covers the case where the release's cancel raced with this
                                // tick.
                                timer.cancel()
                                timer.purge()
                            }
                        }
                    }, 0, 1000)


                }
            })

        // Volume down is the same mechanism as volume up, with the volumeDown code and a slider
        // that moves downward.
        view.findViewById<AppCompatImageButton>(R.id.volume_down)
            .setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                    when (event?.action) {
                        MotionEvent.ACTION_DOWN -> {
                            fingerDown = true
                            // It shares fingerDown and volumeTimer with volume up, so pressing one
                            // volume key cancels any repeat started by the other.
                            vloumeDown()
                        }
                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                            fingerDown = false
                            volumeTimer?.cancel()

                        }
                    }
                    return false
                }

                // Repeats the volume-down code every second while the button is held
                private fun vloumeDown() {
                    // The code is prepared once per press and reused by every tick, as in
                    // vloumeUp.
                    val hex2dec = MyConsumerIrManagerBase.hex2dec(volumeDown)
                    val count = hex2dec.substringBeforeLast(',')

                    // Replaces any running repeat timer, including one started by the volume-up
                    // key.
                    val timer = Timer()
                    volumeTimer?.cancel()
                    volumeTimer = timer

                    // The first tick comes at once and later ticks every 1000 ms, so a tap sends
                    // exactly one volume-down code.
                    timer.scheduleAtFixedRate(object : TimerTask() {
                        override fun run() {
                            Log.d("transmitasdasd", "run: ")
                            // Slider changes must run on the main thread. They are skipped when
                            // the fragment has no activity or no view.
                            activity?.runOnUiThread {
                                if (this@Haier1.view != null) {
                                    if (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).getProgress() >= 0 && requireView().findViewById<VerticalSeekBar>(
                                            R.id.seekbarVolume
                                        ).getProgress() <= 100
                                    ) {
                                        // Each tick lowers the slider by one, for example 6 to 5.
                                        // The check passes at 0, so the lower limit is left to the
                                        // slider itself.
                                        requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                            .setProgress(
                                                requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                                    .getProgress() - 1
                                            )
                                    }
                                }
                            }
                            // fingerDown is read on the Timer thread. Once it is false, the tick
                            // stops and purges this timer instead of sending.
                            if (fingerDown) {
                                transmit(
                                    count.substringAfter(','),
                                    count.substringBefore(',').toInt()
                                )
                            } else {
                                timer.cancel()
                                timer.purge()
                            }
                        }
                    }, 0, 1000)


                }
            })






        // Opens Codemindz_MainActivity on top of the current one. No code is sent and no flags are
        // passed.
        view.findViewById<ImageView>(R.id.home).setOnClickListener {

            startActivity(
                Intent(
                    context, Codemindz_MainActivity::class.java
                )
            )
        }

        // Sends the menu code once per tap. The navigation keys below follow the same one-shot
        // pattern.
        view.findViewById<AppCompatButton>(R.id.Menu_open)
            .setOnClickListener(View.OnClickListener {
                val hex2dec = MyConsumerIrManagerBase.hex2dec(menu)
                val count = hex2dec.substringBeforeLast(',')
                transmit(
                    count.substringAfter(','),
                    count.substringBefore(',').toInt()
                )
            })


        // Sends menuLeft once per tap.
        view.findViewById<ImageView>(R.id.menu_left)
            .setOnClickListener(View.OnClickListener {
                val hex2dec = MyConsumerIrManagerBase.hex2dec(menuLeft)
                val count = hex2dec.substringBeforeLast(',')
                transmit(
                    count.substringAfter(','),
                    count.substringBefore(',').toInt()
                )
            })

        // Sends menuRight once per tap.
        view.findViewById<ImageView>(R.id.menu_right)
            .setOnClickListener(View.OnClickListener {
                val hex2dec = MyConsumerIrManagerBase.hex2dec(menuRight)
                val count = hex2dec.substringBeforeLast(',')
                transmit(
                    count.substringAfter(','),
                    count.substringBefore(',').toInt()
                )
            })

        // Sends menuUp once per tap.
        view.findViewById<ImageView>(R.id.menu_up).setOnClickListener(View.OnClickListener {
            val hex2dec = MyConsumerIrManagerBase.hex2dec(menuUp)
            val count = hex2dec.substringBeforeLast(',')
            transmit(
                count.substringAfter(','),
                count.substringBefore(',').toInt()
            )
        })

        // Sends menuDown once per tap.
        view.findViewById<ImageView>(R.id.menu_down).setOnClickListener(View.OnClickListener {
            val hex2dec = MyConsumerIrManagerBase.hex2dec(menuDown)
            val count = hex2dec.substringBeforeLast(',')
            transmit(
                count.substringAfter(','),
                count.substringBefore(',').toInt()
            )
        })



        // Sends the confirm code once per tap.
        view.findViewById<ImageView>(R.id.menu_ok).setOnClickListener(View.OnClickListener {
            val hex2dec = MyConsumerIrManagerBase.hex2dec(menuOk)
            val count = hex2dec.substringBeforeLast(',')
            transmit(
                count.substringAfter(','),
                count.substringBefore(',').toInt()
            )
        })



        // Like power, mute is a single code whose on and off states exist only in mutedd and the
        // button image.
        view.findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener {
            if (!mutedd) {
                val hex2dec = MyConsumerIrManagerBase.hex2dec(mute)
                val count = hex2dec.substringBeforeLast(',')
                transmit(
                    count.substringAfter(','),
                    count.substringBefore(',').toInt()
                )
                // The flag and image update even when transmit fails silently, so the shown state
                // follows the taps rather than the device.
                mutedd = true
                requireView().findViewById<AppCompatButton>(R.id.mute_btn).background =
                    resources.getDrawable(R.drawable.sound_off)
            } else {
                // The flag is cleared before sending in this branch. The same mute code goes out
                // as in the other branch.
                mutedd = false
                val hex2dec = MyConsumerIrManagerBase.hex2dec(mute)
                val count = hex2dec.substringBeforeLast(',')
                transmit(
                    count.substringAfter(','),
                    count.substringBefore(',').toInt()
                )
                requireView().findViewById<AppCompatButton>(R.id.mute_btn).background =
                    resources.getDrawable(R.drawable.sound_on)
            }
        }

        // Sends buttonAV once per tap. There is no state and no image change.
        view.findViewById<ImageView>(R.id.button_av).setOnClickListener {
            val hex2dec = MyConsumerIrManagerBase.hex2dec(buttonAV)
            val count = hex2dec.substringBeforeLast(',')
            transmit(
                count.substringAfter(','),
                count.substringBefore(',').toInt()
            )
        }




        // Sends the index code once per tap.
        view.findViewById<ImageView>(R.id.index_item).setOnClickListener {
            val hex2dec = MyConsumerIrManagerBase.hex2dec(index)
            val count = hex2dec.substringBeforeLast(',')
            transmit(
                count.substringAfter(','),
                count.substringBefore(',').toInt()
            )
        }

        // Sends channelList once per tap.
        view.findViewById<ImageView>(R.id.channel_list).setOnClickListener {
            val hex2dec = MyConsumerIrManagerBase.hex2dec(channelList)
            val count = hex2dec.substringBeforeLast(',')
            transmit(
                count.substringAfter(','),
                count.substringBefore(',').toInt()
            )
        }






        // The four colour keys each send their own code once per tap, through the same split as
        // every other key.
        view.findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener {

            val hex2dec = MyConsumerIrManagerBase.hex2dec(green)
            val count = hex2dec.substringBeforeLast(',')
            transmit(
                count.substringAfter(','),
                count.substringBefore(',').toInt()
            )
        }

        view.findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener {
            val hex2dec = MyConsumerIrManagerBase.hex2dec(red)
            val count = hex2dec.substringBeforeLast(',')
            transmit(
                count.substringAfter(','),
                count.substringBefore(',').toInt()
            )

        }
        view.findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener {
            val hex2dec = MyConsumerIrManagerBase.hex2dec(yellow)
            val count = hex2dec.substringBeforeLast(',')
            transmit(
                count.substringAfter(','),
                count.substringBefore(',').toInt()
            )

        }

        view.findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener {
            val hex2dec = MyConsumerIrManagerBase.hex2dec(blue)
            val count = hex2dec.substringBeforeLast(',')
            transmit(
                count.substringAfter(','),
                count.substringBefore(',').toInt()
            )
        }



        // The digit keys are wired in a separate method but bound to the same inflated view,
        // before it is returned.
        listenersChannel(view)
        return view
    }


    // Converts pulse counts into microsecond durations using the carrier period
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        // Integer division truncates the period. At 38000 Hz it is 1000000 / 38000 = 26, so every
        // pulse is rounded by up to 1 µs per count. A frequency of 0 throws ArithmeticException,
        // which transmit catches.
        val period = 1000000 / frequency
        // The output array has one slot per comma-separated field, including empty ones.
        val splitted = transmission.split(",").toTypedArray()
        val pulses = IntArray(splitted.size)
        for (i in splitted.indices) {
            // Empty fields, for example from a leading or trailing comma, are skipped and keep the
            // array's default of 0. Non-numeric fields throw from toInt.
            if (splitted[i] != "") {
                Log.d("countArrayasd", "getTransmissionPulses:  " + splitted[i] + " ")
                // Each count is multiplied by the period. With period 26, the code "10,20" becomes
                // [260, 520] microseconds.
                pulses[i] = splitted[i].toInt() * period
            }
        }
        return pulses
    }

    /**
     * Binds digits 0 to 9 to the ch0 to ch9 codes. Each tap sends exactly one code, and entering a
     * multi-digit number takes one tap per digit.
     */
    fun listenersChannel(view: View) {
        view.findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener {

            val hex2dec = MyConsumerIrManagerBase.hex2dec(ch1)
            val count = hex2dec.substringBeforeLast(',')
            transmit(
                count.substringAfter(','),
                count.substringBefore(',').toInt()
            )

        }
        view.findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener {

            val hex2dec = MyConsumerIrManagerBase.hex2dec(ch2)
            val count = hex2dec.substringBeforeLast(',')
            transmit(
                count.substringAfter(','),
                count.substringBefore(',').toInt()
            )

        }

        view.findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener {

            val hex2dec = MyConsumerIrManagerBase.hex2dec(ch3)
            val count = hex2dec.substringBeforeLast(',')
            transmit(
                count.substringAfter(','),
                count.substringBefore(',').toInt()
            )

        }

        view.findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener {

            val hex2dec = MyConsumerIrManagerBase.hex2dec(ch4)
            val count = hex2dec.substringBeforeLast(',')
            transmit(
                count.substringAfter(','),
                count.substringBefore(',').toInt()
            )

        }

        view.findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener {

            val hex2dec = MyConsumerIrManagerBase.hex2dec(ch5)
            val count = hex2dec.substringBeforeLast(',')
            transmit(
                count.substringAfter(','),
                count.substringBefore(',').toInt()
            )

        }

        view.findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener {

            val hex2dec = MyConsumerIrManagerBase.hex2dec(ch6)
            val count = hex2dec.substringBeforeLast(',')
            transmit(
                count.substringAfter(','),
                count.substringBefore(',').toInt()
            )

        }

        view.findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener {

            val hex2dec = MyConsumerIrManagerBase.hex2dec(ch7)
            val count = hex2dec.substringBeforeLast(',')
            transmit(
                count.substringAfter(','),
                count.substringBefore(',').toInt()
            )

        }

        view.findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener {

            val hex2dec = MyConsumerIrManagerBase.hex2dec(ch8)
            val count = hex2dec.substringBeforeLast(',')
            transmit(
                count.substringAfter(','),
                count.substringBefore(',').toInt()
            )

        }

        view.findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener {

            val hex2dec = MyConsumerIrManagerBase.hex2dec(ch9)
            val count = hex2dec.substringBeforeLast(',')
            transmit(
                count.substringAfter(','),
                count.substringBefore(',').toInt()
            )

        }

        view.findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener {

            val hex2dec = MyConsumerIrManagerBase.hex2dec(ch0)
            val count = hex2dec.substringBeforeLast(',')
            transmit(
                count.substringAfter(','),
                count.substringBefore(',').toInt()
            )

        }

    }

    /**
     * Sends one IR code: an optional 100 ms vibration, then a send through one of two managers.
     * frequency is used both as the carrier frequency and as the base for converting counts to
     * microseconds.
     */
    fun transmit(code: String, frequency: Int) {
        // The vibration happens before the try block, so a failure here is not caught by the
        // handler below.
        if (tinyDB?.getIs_Vibrating()!!) {
            (activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(
                100
            )
        }

        // Every failure in manager lookup, pulse conversion or sending is caught and only printed.
        // Callers get no signal and update their toggle state regardless.
        try {
            val brand = Build.MANUFACTURER
            // The manufacturer comparison ignores case. A match uses the compat manager, and any
            // other device uses the platform IR service.
            if (brand.equals("HTC", ignoreCase = true)) {
                val manager = getConsumerIrManagerCompat(activity)
                manager?.transmit(frequency, getTransmission(code, frequency))
            } else {
                // A null activity fails here with a NullPointerException, which the catch below
                // absorbs, so a detached fragment sends nothing.
                val mCIR = getConsumerIRService(activity!!)
                mCIR?.transmit(frequency, getTransmission(code, frequency))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Looks up the platform IR service and casts it. The explicit cast throws if the lookup
     * returns nothing, and transmit's catch absorbs that.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager {
        /*Be performed using Consumer Infrared service */
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }

    /**
     * Creates the compat manager and calls start before returning it. A null from createInstance
     * is passed through, and transmit then skips sending through the safe call.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        val compat = ConsumerIrManagerCompat.createInstance(context)
        compat?.start()
        return compat
    }

}
