/*
 * Turns the buttons of a TV remote screen into infrared sends, using a fixed table of code strings
 * held as fields. Each click handler runs its string through MyConsumerIrManagerBase.hex2dec, cuts
 * the result at commas into a frequency and a pulse list, and hands both to transmit. transmit
 * optionally vibrates, then picks the HTC compat manager or the platform ConsumerIrManager.
 * getTransmission scales every pulse count by the carrier period before sending. Volume keys
 * repeat once a second on a Timer, sharing the fingerDown flag and the volumeTimer field between
 * both keys, while power and mute flip a local flag that only changes the button drawable.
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
import androidx.fragment.app.FragmentActivity
import com.lukelorusso.verticalseekbar.VerticalSeekBar
import com.aldenex.tv.remote.control.any.forall.R
import com.aldenex.tv.remote.control.any.forall.myhtc.ConsumerIrManagerCompat
import com.aldenex.tv.remote.control.any.forall.myhtc.MyConsumerIrManagerBase
import com.aldenex.tv.remote.control.any.forall.remote_mydb.app_dbShared
import com.aldenex.tv.remote.control.any.forall.ui.Codemindz_MainActivity
import java.util.Timer
import java.util.TimerTask

class Philips_ITE2L : Fragment() {
     /**
      * Built from the hosting activity in onCreateView and read only by transmit, which asks it
      * whether to vibrate; transmit needs it set first because it unwraps the result with !!.
      */
     var tinyDB: app_dbShared? = null
    /**
     * Starts true, so the first power press takes the else branch, sets it false and shows the
     * power_on drawable; it tracks only the button picture, not the TV's real state.
     */
    var isPower = true
    /**
     * Same idea as isPower for the mute button: it flips on every press and only chooses which
     * drawable is shown, since both branches send the same mute code.
     */
    var mutedd: Boolean = false
    /**
     * All code strings below are vars and are never sent as they stand: every handler passes them
     * through hex2dec and then splits the result, so a new code must be written in the same
     * comma-separated form.
     */
    var powerOn =
        "0000,006D,0022,0002,0156,00AB,0015,0016,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0016,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0600,0156,0055,0016,0600"
    var mute =
        "0000,006D,0022,0002,0156,00AB,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,0040,0016,0015,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,0040,0016,003F,0016,003F,0016,064F,0156,0055,0015,0E4A"
    var buttonAV =
        "0000,006D,0022,0002,0157,00AB,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0015,0016,003F,0016,0015,0016,0015,0015,0016,0015,003F,0016,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,064C,0156,0055,0016,0E44"
    var ch1 =
        "0000,006D,0022,0002,0155,00AA,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0015,0016,003F,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0016,003F,0015,0016,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,0600,0155,0055,0015,0600"
    var ch2 =
        "0000,006D,0022,0002,0155,00AB,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0015,0040,0015,0040,0015,0015,0016,003F,0016,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0600,0156,0055,0016,0600"
    var ch3 =
        "0000,006D,0022,0002,0156,00AB,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0015,0016,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,0600,0156,0055,0015,0600"
    var ch4 =
        "0000,006D,0022,0002,0156,00AB,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0016,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,0015,0015,0015,0016,003F,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,0015,0015,0015,0016,003F,0016,003F,0016,003F,0016,0600,0156,0055,0016,0600"
    var ch5 =
        "0000,006D,0022,0002,0155,00AB,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0016,0015,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,0015,0016,003F,0016,0015,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,0600,0155,0055,0016,0600"
    var ch6 =
        "0000,006D,0022,0002,0157,00AB,0015,0015,0016,0015,0016,0015,0015,0016,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0016,003F,0016,0015,0015,0015,0016,003F,0016,003F,0016,003F,0016,0600,0157,0055,0015,0600"
    var ch7 =
        "0000,006D,0022,0002,0156,00AB,0016,0015,0015,0016,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0600,0156,0055,0016,0600"
    var ch8 =
        "0000,006D,0022,0002,0157,00AB,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,0015,0015,0016,0015,0040,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,003F,0016,0600,0156,0055,0015,0600"
    var ch9 =
        "0000,006D,0022,0002,0155,00AB,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0016,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,0600,0156,0055,0016,0600"
    var ch0 =
        "0000,006D,0022,0002,0156,00AB,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0600,0156,0055,0016,0600"

    /**
     * The remaining strings follow the same layout; each is wired to exactly one view id in
     * onCreateView or listenersChannel.
     */
    var index =
        "0000,006D,0022,0002,0156,00AB,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0016,003F,0015,0040,0015,0040,0015,064E,0157,0055,0015,064E"
    var channelList =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0015,0040,0015,0015,0016,003F,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,064C,0155,0055,0016,064C"
    var volumeUp =
        "0000,006D,0022,0002,0156,00AB,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0016,0015,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0600,0156,0055,0016,0600"
    var volumeDown =
        "0000,006D,0022,0002,0156,00AC,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,0600,0157,0055,0015,0600"
    var channelUp =
        "0000,006D,0022,0002,0157,00AB,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0016,003F,0016,003F,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,0015,0015,0015,0016,003F,0016,003F,0016,003F,0016,0600,0157,0055,0016,0600"
    var channelDown =
        "0000,006D,0022,0002,0157,00AB,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0016,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,0600,0157,0055,0015,0600"

    var menu =
        "0000,006D,0022,0002,0157,00AB,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0015,0040,0015,0015,0016,003F,0016,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0600,0156,0055,0016,0600"
    var menuOk =
        "0000,006D,0022,0002,0157,00AB,0015,0016,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0016,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,0600,0157,0055,0016,0600"
    var menuLeft =
        "0000,006D,0022,0002,0156,00AB,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,0015,0016,0015,0015,0040,0015,0015,0016,0015,0016,003F,0016,0015,0015,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,0015,0015,0040,0015,0600,0156,0055,0016,0600"
    var menuRight =
        "0000,006D,0022,0002,0157,00AB,0016,0015,0015,0015,0016,0015,0016,0015,0015,0016,0015,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0015,0040,0015,0015,0016,003F,0016,0015,0016,0015,0015,0040,0015,0016,0015,003F,0016,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,0015,0015,0040,0015,0600,0156,0055,0015,0600"
    var menuUp =
        "0000,006D,0022,0002,0156,00AB,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,0600,0156,0055,0016,0600"
    var menuDown =
        "0000,006D,0022,0002,0157,00AB,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0016,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,0600,0157,0055,0015,0600"
    var red =
        "0000,006D,0022,0002,0156,00AB,0016,0015,0015,0016,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0015,0016,0015,003F,0016,003F,0016,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0040,0015,0015,0016,0015,0016,003F,0016,003F,0016,0015,0015,0040,0015,0600,0156,0055,0016,0600"
    var green =
        "0000,006D,0022,0002,0156,00AC,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0016,003F,0015,0040,0015,0040,0015,0040,0015,0016,0015,0040,0015,003F,0016,0015,0016,003F,0016,003F,0016,0015,0016,0015,0015,0040,0015,0015,0016,0015,0016,003F,0016,0015,0015,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,0600,0157,0055,0015,0600"
    var blue =
        "0000,006D,0022,0002,0156,00AB,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0015,0016,0015,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,0600,0156,0055,0016,0600"
    var yellow =
        "0000,006D,0022,0002,0157,00AB,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0015,0016,003F,0016,0600,0156,0055,0016,0600"

    /**
     * Shared by both volume keys: DOWN sets it, UP or CANCEL clears it, and each timer tick reads
     * it to decide between sending and stopping.
     */
    var fingerDown = false
    /**
     * One slot for both volume keys, so starting either key's repeat cancels whatever timer the
     * other key left running.
     */
    private var volumeTimer: Timer? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val view: View =inflater.inflate(R.layout.activity_main_remote, container, false)
        // Needs a live activity here, so tinyDB is only valid once the view has been created.
        tinyDB = app_dbShared(activity)
        val Return: ImageView = view.findViewById(R.id.home)
        val dialpada: TextView = view.findViewById(R.id.dialpada)
        val power: AppCompatButton = view.findViewById(R.id.power)


        //region Power
        power.setOnClickListener {
            // Both branches send the identical powerOn code; only the flag value and the drawable
            // differ, so the TV itself does the toggling.
            if (!isPower) {

                // For a hex2dec result shaped like "F,a,b,c", substringBeforeLast gives "F,a,b",
                // the text before the first comma (F) is parsed as the frequency and "a,b" goes to
                // transmit as the pulse list; the last field is never sent.
                var po=MyConsumerIrManagerBase.hex2dec(powerOn).substringBeforeLast(',')
                transmit(po.substringAfter(','),
                    Integer.parseInt(po.substringBefore(','))

                )



                isPower = true
                view.findViewById<AppCompatButton>(R.id.power).background =
                    ContextCompat.getDrawable(requireContext(), R.drawable.power_off)
            } else {

                // The flag is cleared before sending, whereas the other branch sets it after
                // sending; the order has no effect because transmit never reads it.
                isPower = false
                var poa=MyConsumerIrManagerBase.hex2dec(powerOn).substringBeforeLast(',')

                transmit(poa.substringAfter(','),
                    Integer.parseInt(poa.substringBefore(','))
                )
                view.findViewById<AppCompatButton>(R.id.power).background =
                    ContextCompat.getDrawable(requireContext(), R.drawable.power_on)
            }
        }
        //endregion


        //region Return
        Return.setOnClickListener {
            // A fresh intent with no flags, so each press puts another Codemindz_MainActivity on
            // top of the back stack rather than returning to an existing one.
            val intent = Intent(context, Codemindz_MainActivity::class.java)
            startActivity(intent)
        }
        //endregion

        //region DialPad
        dialpada.setOnClickListener {
            // Swaps the dialpad and menus panels; if neither is visible when tapped, nothing
            // changes. It looks both views up on every tap through requireView, so it runs only
            // while the view exists.
            if (requireView().findViewById<View>(R.id.dialpad).visibility == View.VISIBLE) {

                requireView().findViewById<View>(R.id.dialpad).visibility = View.GONE
                requireView().findViewById<View>(R.id.menus).visibility = View.VISIBLE

            } else if (requireView().findViewById<View>(R.id.menus).visibility == View.VISIBLE) {

                requireView().findViewById<View>(R.id.menus).visibility = View.GONE
                requireView().findViewById<View>(R.id.dialpad).visibility = View.VISIBLE
            }
        }
        //endregion


        //region Channel_up

        view.findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener{

            // Same split-and-send path as power: frequency from the first field, pulses from the
            // middle, last field dropped.
            var poa=MyConsumerIrManagerBase.hex2dec(channelUp).substringBeforeLast(',')

            transmit(poa.substringAfter(','),
                Integer.parseInt(poa.substringBefore(','))
            )

        }
        //endregion


        //region Channel_down
        view.findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener{

            var poa=MyConsumerIrManagerBase.hex2dec(channelDown).substringBeforeLast(',')

            transmit(poa.substringAfter(','),
                Integer.parseInt(poa.substringBefore(','))
            )

        }

        //endregion

        view.findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue=100
        // The bar is a local display only; it starts at 6 of 100 and is moved by the volume timers
        // without reading anything back from the TV.
        view.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress=6


        //region  Volume_up

        view.findViewById<AppCompatImageButton>(R.id.volume_up).setOnTouchListener(object: View.OnTouchListener {

                    // Repeats the volume-up code every second while the finger stays down
                    private fun vloumeUp(){

                        // The conversion and the trim happen once per press, so every tick of this
                        // timer resends the same prepared needed2 string.
                        var poa=MyConsumerIrManagerBase.hex2dec(volumeUp)
                        var needed2=poa.substringBeforeLast(',')
                        // A new Timer is made on every call and replaces the previous one, which is
                        // cancelled; release cancels it too.
                        volumeTimer?.cancel()
                        // A java.util.Timer runs its tasks on its own background thread, not on
                        // the UI thread.
                        val timer =  Timer()
                        volumeTimer = timer

                        // Delay 0 makes the first send happen at once on press, then every 1000 ms
                        // at a fixed rate while the timer lives.
                        timer.scheduleAtFixedRate(object : TimerTask() {
                            override fun run() {
                                Log.d("transmitasdasd", "run: ")
                                // The bar moves on every run until release cancels the timer. The
                                // step happens before fingerDown is checked.
                                view.post {
                                    // The guard reads progress before stepping, so a bar at 100
                                    // still passes and gets +1; below 0 or above 100 the step is
                                    // skipped.
                                    if(view.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 && view.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress <= 100) {
                                        view.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = view.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress+1
                                    }
                                }

                                // Release cancels the timer, so sending stops at once.
                                if (fingerDown) {
                                    // transmit runs here on the timer thread, so vibration and the
                                    // IR call for repeats happen off the UI thread.
                                    transmit(needed2.substringAfter(','),
                                        Integer.parseInt(needed2.substringBefore(','))
                                    )
                                } else {
                                    // Reached only when a tick finds fingerDown false after
                                    // release; cancel stops further runs and purge clears
                                    // cancelled tasks from the queue.
                                    timer.cancel()
                                    timer.purge()
                                }
                            }

                        }, 0, 1000)
                    }
                // DOWN starts the repeat. UP or CANCEL clears the flag and cancels the timer. Other
                // actions are ignored.
                override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                    // A null event matches no branch and is passed through unchanged; MOVE and
                    // other actions leave the running timer alone.
                    when (event?.action) {
                        MotionEvent.ACTION_DOWN -> {
                            fingerDown = true
                            vloumeUp()
                        }
                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                            fingerDown = false
                            volumeTimer?.cancel()
                        }
                    }
                    // Returning false hands every event on to the button's own touch handling
                    // instead of consuming it here.
                    return false
                }
            }
        )

        //endregion


        view.findViewById<AppCompatImageButton>(R.id.volume_down).setOnTouchListener(object: View.OnTouchListener {

            // Repeats the volume-down code every second while the finger stays down
            private fun vloumeDown(){

                // Mirrors the volume-up helper with the volumeDown code; it shares fingerDown and
                // volumeTimer, so pressing both keys leaves only the later one repeating.
                var poa=MyConsumerIrManagerBase.hex2dec(volumeDown)
                var needed2=poa.substringBeforeLast(',')
                volumeTimer?.cancel()
                val timer =  Timer()
                volumeTimer = timer

                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")
                        view.post {
                            if(view.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 && view.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress <= 100) {
                                // Steps down by 2 per tick while up steps by 1, so for example a
                                // bar at 6 reaches 0 after three ticks; at 0 the guard still
                                // passes and the step goes to -2.
                                view.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = view.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress-2
                            }
                        }

                        if (fingerDown) {
                            transmit(needed2.substringAfter(','),
                                Integer.parseInt(needed2.substringBefore(','))
                            )
                        } else {
                            timer.cancel()
                            timer.purge()
                        }
                    }

                }, 0, 1000)
            }
            // Same DOWN/UP/CANCEL handling as the volume-up listener; UP on either key clears the
            // shared flag and cancels the one shared timer.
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
        }
        )

        // A single send per click; unlike the volume keys, holding this button does not repeat.
        view.findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener{

            var poa=MyConsumerIrManagerBase.hex2dec(menu).substringBeforeLast(',')

            transmit(poa.substringAfter(','),
                Integer.parseInt(poa.substringBefore(','))
            )
        }

        //region Menus

        //LEFT
        view.findViewById<ImageView>(R.id.menu_left).setOnClickListener{

            // The five navigation handlers below differ only in the code string they send; each
            // click sends once through the common parse path.
            var poa=MyConsumerIrManagerBase.hex2dec(menuLeft).substringBeforeLast(',')

            transmit(poa.substringAfter(','),
                Integer.parseInt(poa.substringBefore(','))
            )
        }

        //Right
        view.findViewById<ImageView>(R.id.menu_right).setOnClickListener{

            var poa=MyConsumerIrManagerBase.hex2dec(menuRight).substringBeforeLast(',')

            transmit(poa.substringAfter(','),
                Integer.parseInt(poa.substringBefore(','))
            )
        }

        //UP
        view.findViewById<ImageView>(R.id.menu_up).setOnClickListener{

            var poa=MyConsumerIrManagerBase.hex2dec(menuUp).substringBeforeLast(',')

            transmit(poa.substringAfter(','),
                Integer.parseInt(poa.substringBefore(','))
            )
        }



        view.findViewById<ImageView>(R.id.menu_down).setOnClickListener{

            var poa=MyConsumerIrManagerBase.hex2dec(menuDown).substringBeforeLast(',')

            transmit(poa.substringAfter(','),
                Integer.parseInt(poa.substringBefore(','))
            )
        }


        view.findViewById<ImageView>(R.id.menu_ok).setOnClickListener{

            var poa=MyConsumerIrManagerBase.hex2dec(menuOk).substringBeforeLast(',')

            transmit(poa.substringAfter(','),
                Integer.parseInt(poa.substringBefore(','))
            )
        }

        //endregion



        //region mute
        view.findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener {
            // Both branches send the same mute code and just flip mutedd and the icon, so the
            // picture can drift from the TV's real state if a send is lost.
            if (!mutedd) {
                var poa=MyConsumerIrManagerBase.hex2dec(mute).substringBeforeLast(',')

                transmit(poa.substringAfter(','),
                    Integer.parseInt(poa.substringBefore(','))
                )
                mutedd = true
                // Looks the button up again through requireView rather than using the captured
                // view; both refer to the same view while it is attached.
                requireView().findViewById<AppCompatButton>(R.id.mute_btn).background = resources.getDrawable(R.drawable.sound_off)
            } else {
                mutedd = false

                var poa=MyConsumerIrManagerBase.hex2dec(mute).substringBeforeLast(',')

                transmit(poa.substringAfter(','),
                    Integer.parseInt(poa.substringBefore(','))
                )

                requireView().findViewById<AppCompatButton>(R.id.mute_btn).background = resources.getDrawable(R.drawable.sound_on)
            }
        }
        //endregion

        //region btn AvBtn_pad
        view.findViewById<ImageView>(R.id.button_av).setOnClickListener {

            // Single-shot send; any failure inside transmit is caught there and only printed.
            var poa=MyConsumerIrManagerBase.hex2dec(buttonAV).substringBeforeLast(',')

            transmit(poa.substringAfter(','),
                Integer.parseInt(poa.substringBefore(','))
            )
        }
        //endregion


        //region Index Item
        view.findViewById<ImageView>(R.id.index_item).setOnClickListener {

            // Same one-send pattern, keyed to the index_item view.
            var poa=MyConsumerIrManagerBase.hex2dec(index).substringBeforeLast(',')

            transmit(poa.substringAfter(','),
                Integer.parseInt(poa.substringBefore(','))
            )
        }
        //endregion


        //region Channel List
        view.findViewById<ImageView>(R.id.channel_list).setOnClickListener {

            // Same one-send pattern, keyed to the channel_list view.
            var poa=MyConsumerIrManagerBase.hex2dec(channelList).substringBeforeLast(',')

            transmit(poa.substringAfter(','),
                Integer.parseInt(poa.substringBefore(','))
            )
        }
        //endregion


        //region green_blue
        //region green
        view.findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener {

            // The four colour handlers follow the same parse-then-transmit steps as every other
            // single-shot key.
            var poa=MyConsumerIrManagerBase.hex2dec(green).substringBeforeLast(',')

            transmit(poa.substringAfter(','),
                Integer.parseInt(poa.substringBefore(','))
            )
        }
        //endregion

        //region red
        view.findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener {

            var poa=MyConsumerIrManagerBase.hex2dec(red).substringBeforeLast(',')

            transmit(poa.substringAfter(','),
                Integer.parseInt(poa.substringBefore(',')))
        }
        //endregion

        //region yellow
        view.findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener {

            var poa=MyConsumerIrManagerBase.hex2dec(yellow).substringBeforeLast(',')

            transmit(poa.substringAfter(','),
                Integer.parseInt(poa.substringBefore(','))
            )
        }
        //endregion

        //region blue
        view.findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener {

            var poa=MyConsumerIrManagerBase.hex2dec(blue).substringBeforeLast(',')

            transmit(poa.substringAfter(','),
                Integer.parseInt(poa.substringBefore(',')))
        }

        // Binds the ten digit buttons; kept in a separate method so onCreateView only wires the
        // non-digit keys directly.
        listenersChannel(view)


        return view
    }

    /**
     * Turns a comma-separated list of counts into an IntArray of durations: pattern is one carrier
     * period in microseconds, by integer division, and each count is multiplied by it. For
     * frequency 38000, pattern is 1000000/38000 = 26, so an entry "21" becomes 546.
     */
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        // Frequency 0 throws ArithmeticException here; because transmit calls this inside its try,
        // that ends up printed rather than crashing.
        val pattern = 1000000 / frequency
        // The array has one slot per comma-separated field, including empty fields from doubled or
        // trailing commas.
        val pulses = transmission.split(",").toTypedArray()
        val p = IntArray(pulses.size)
        for (i in pulses.indices) {
            // Empty fields are skipped and stay 0 in the result; a field that is not a decimal
            // integer makes toInt throw NumberFormatException, which transmit catches.
            if (pulses[i] != "") {
                Log.d("countArrayasd", "getTransmissionPulses:  "+pulses[i]+" ")
                p[i] = pulses[i].toInt() * pattern
            }
        }
        return p
    }

    /**
     * Maps btn_1..btn_9 and btn_0 to ch1..ch9 and ch0 one to one; each handler sends once through
     * the same split of the hex2dec result.
     */
    fun listenersChannel(view: View){

        //region channel_1
        view.findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener {

            var poa=MyConsumerIrManagerBase.hex2dec(ch1).substringBeforeLast(',')

            transmit(poa.substringAfter(','),
                Integer.parseInt(poa.substringBefore(','))
            )
        }
        //endregion

        //region channel_2
        view.findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener {

            var poa=MyConsumerIrManagerBase.hex2dec(ch2).substringBeforeLast(',')

            transmit(poa.substringAfter(','),
                Integer.parseInt(poa.substringBefore(','))
            )
        }
        //endregion

        //region channel_3
        view.findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener {

            var poa=MyConsumerIrManagerBase.hex2dec(ch3).substringBeforeLast(',')

            transmit(poa.substringAfter(','),
                Integer.parseInt(poa.substringBefore(','))
            )
        }
        //endregion

        //region channel_4
        view.findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener {

            var poa=MyConsumerIrManagerBase.hex2dec(ch4).substringBeforeLast(',')

            transmit(poa.substringAfter(','),
                Integer.parseInt(poa.substringBefore(','))
            )
        }
        //endregion

        //region channel_5
        view.findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener {

            var poa=MyConsumerIrManagerBase.hex2dec(ch5).substringBeforeLast(',')

            transmit(poa.substringAfter(','),
                Integer.parseInt(poa.substringBefore(','))
            )
        }
        //endregion

        //region channel_6
        view.findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener {

            var poa=MyConsumerIrManagerBase.hex2dec(ch6).substringBeforeLast(',')

            transmit(poa.substringAfter(','),
                Integer.parseInt(poa.substringBefore(','))
            )
        }
        //endregion

        //region channel_7
        view.findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener {

            var poa=MyConsumerIrManagerBase.hex2dec(ch7).substringBeforeLast(',')

            transmit(poa.substringAfter(','),
                Integer.parseInt(poa.substringBefore(','))
            )
        }
        //endregion

        //region channel_8
        view.findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener {

            var poa=MyConsumerIrManagerBase.hex2dec(ch8).substringBeforeLast(',')

            transmit(poa.substringAfter(','),
                Integer.parseInt(poa.substringBefore(','))
            )
        }
        //endregion

        //region channel_9
        view.findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener {

            var poa=MyConsumerIrManagerBase.hex2dec(ch9).substringBeforeLast(',')

            transmit(poa.substringAfter(','),
                Integer.parseInt(poa.substringBefore(','))
            )
        }
        //endregion

        //region channel_0
        view.findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener {

            var poa=MyConsumerIrManagerBase.hex2dec(ch0).substringBeforeLast(',')

            transmit(poa.substringAfter(','),
                Integer.parseInt(poa.substringBefore(','))
            )
        }
        //endregion


    }
    /**
     * Sends one code; the caller supplies the pulse list already split from its frequency, and
     * this method does the unit scaling through getTransmission.
     */
    fun transmit(
        code: String,
        frequency: Int
    ) { //transmits the signal code at given frequency using the infrared emitter
            // This check sits outside the try, so a null tinyDB or a missing vibrator service
            // throws out of transmit instead of being caught; the 100 ms buzz comes before every
            // send, repeats included.
            if (tinyDB?.getIs_Vibrating()!!) {
                val vibrator = activity?.getSystemService(FragmentActivity.VIBRATOR_SERVICE) as Vibrator
                vibrator.vibrate(100)
            }
        try {
            // Build.MANUFACTURER is compared case-insensitively, so "htc" and "HTC" both take the
            // compat path; every other maker uses the platform service.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                val irManager = getConsumerIrManagerCompat(activity)
                irManager?.transmit(frequency, getTransmission(code, frequency))
            } else {
                // Uses activity!!, so a detached fragment throws here, but the surrounding try
                // catches it and no signal is sent.
                val irManager = getConsumerIRService(activity!!)
                irManager?.transmit(frequency, getTransmission(code, frequency))
            }
        } catch (e: Exception) {
            // Every failure from lookup, scaling or the IR call ends here; it is only printed, and
            // the caller gets no signal that nothing was sent.
            e.printStackTrace()
        }
    }

    /**
     * Casts the system service straight to ConsumerIrManager; the nullable call in transmit is
     * only there for its result type.
     */
    fun getConsumerIRService(c: Context): ConsumerIrManager {
        return c.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }

    /**
     * Creates and starts a new compat instance on every call, so each HTC send builds its own
     * manager rather than reusing one; a null from createInstance skips start and the send.
     */
    fun getConsumerIrManagerCompat(c: Context?): ConsumerIrManagerCompat? {
        val irManager: ConsumerIrManagerCompat? = ConsumerIrManagerCompat.createInstance(c)
        irManager?.start()
        return irManager
    }
}
