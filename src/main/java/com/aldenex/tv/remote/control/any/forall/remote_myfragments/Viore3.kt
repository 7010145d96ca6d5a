/*
 * Drives an infrared remote screen. onCreateView gives each button a listener that runs that
 * button's code string through MyConsumerIrManagerBase.hex2dec. The listener drops the last comma
 * field, reads the first field as the carrier frequency and passes the rest to transmit. transmit
 * may vibrate, depending on the app_dbShared setting, then scales the pattern with getTransmission
 * and sends it through ConsumerIrManagerCompat on HTC devices or ConsumerIrManager elsewhere. The
 * power and mute flags only choose a drawable, while fingerDown and volumeTimer let the held
 * volume buttons repeat once a second.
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
 * All state lives in plain properties. A new instance of this fragment starts again with isPower
 * true, mutedd false and no timer, whatever the screen showed before.
 */
class Viore3 : Fragment() {

    /**
     * Picks the mute button's drawable, not the code sent. It starts false, so the first tap shows
     * sound_off and the second shows sound_on again.
     */
    var mutedd: Boolean = false
    /**
     * Shared by both volume buttons. Releasing either one clears it and cancels the running volume
     * timer.
     */
    var fingerDown:Boolean=false
    /**
     * Holds the timer of the most recent volume press. A new press replaces it, and the touch
     * listeners cancel whichever timer it holds on release.
     */
    private var volumeTimer: Timer? = null

    /**
     * Set only in onCreateView. transmit dereferences it with !!, so no code may be sent before
     * the view has been created.
     */
    var tinyDB: app_dbShared? = null
    /**
     * Every code string below is handled the same way. hex2dec converts it, the final comma field
     * is discarded, the first field becomes the frequency and the middle fields become the pulse
     * pattern. Each listener reads its field at tap time, so assigning a new string changes the
     * next transmission.
     */
    var powerOn =
        "0000,006D,0000,0022,00AA,00AA,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,06F3"
    var mute =
        "0000,006D,0000,0022,00AA,00AA,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,06F3"
    var buttonAV =
        "0000,006C,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,05EE,0156,0056,0015,0E47"
    var ch1 =
        "0000,006D,0000,0022,00AA,00AA,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,06F3"
    var ch2 =
        "0000,006D,0000,0022,00AA,00AA,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,06F3"
    var ch3 =
        "0000,006D,0000,0022,00AA,00AA,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,06F3"
    var ch4 =
        "0000,006D,0000,0022,00AA,00AA,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,06F3"
    var ch5 =
        "0000,006D,0000,0022,00AA,00AA,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,06F3"
    var ch6 =
        "0000,006D,0000,0022,00AA,00AA,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,06F3"
    var ch7 =
        "0000,006D,0000,0022,00AA,00AA,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,06F3"
    var ch8 =
        "0000,006D,0000,0022,00AA,00AA,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,06F3"
    var ch9 =
        "0000,006D,0000,0022,00AA,00AA,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,06F3"
    var ch0 =
        "0000,006D,0000,0022,00AA,00AA,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,06F3"
    var index =
        "0000,006D,0000,0022,00AA,00AA,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,06F3"
    var channelList =
        "0000,006D,0000,0022,00AA,00AA,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,06F3"
    var volumeUp =
        "0000,006D,0000,0022,00AA,00AA,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,06F3"
    var volumeDown =
        "0000,006D,0000,0022,00AA,00AA,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,06F3"
    var channelUp =
        "0000,006D,0000,0022,00AA,00AA,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,06F3"
    var channelDown =
        "0000,006D,0000,0022,00AA,00AA,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,06F3"
    var menu =
        "0000,006D,0000,0022,00AA,00AA,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,06F3"
    var menuOk =
        "0000,006D,0000,0022,00AA,00AA,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,06F3"
    var menuLeft =
        "0000,006D,0000,0022,00AA,00AA,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,06F3"
    var menuRight =
        "0000,006D,0000,0022,00AA,00AA,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,06F3"
    var menuUp =
        "0000,006D,0000,0022,00AA,00AA,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,06F3"
    var menuDown =
        "0000,006D,0000,0022,00AA,00AA,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,06F3"
    /**
     * The four colour codes go through exactly the same parsing chain as the others. Nothing in
     * this class treats them differently.
     */
    var red =
        "0000,006D,0000,0022,00AB,00AB,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,06FE"
    var green =
        "0000,006D,0000,0022,00AB,00AB,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,06FE"
    var blue =
        "0000,006D,0000,0022,00AB,00AB,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,06FE"
    var yellow =
        "0000,006D,0000,0022,00AB,00AB,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,06FE"

    /**
     * Starts true, so the first tap takes the else branch below and shows power_on. The drawable
     * is not set here, so whatever the layout shows stays until that tap.
     */
    var isPower : Boolean= true

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.activity_main_remote, container, false)
        // The activity is passed as it stands at creation; the settings it reads are queried again
        // on every transmit.
        tinyDB = app_dbShared(activity)

        var btn_power = view.findViewById<AppCompatButton>(R.id.power)
        btn_power.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Both branches send the same powerOn code, because a single code toggles the set.
                // The flag only tracks which of the two drawables to show next.
                if (isPower==false){
                    // Example of the parse chain: if hex2dec returned "40,2,3,9",
                    // substringBeforeLast gives "40,2,3". Then substringBefore yields frequency 40
                    // and substringAfter yields the pattern "2,3"; the trailing 9 is never sent.
                    // The toInt runs outside transmit's try, so the first field must be a plain
                    // integer.
                    var frequencyNpattern= MyConsumerIrManagerBase.hex2dec(powerOn).substringBeforeLast(',')

                    transmit(frequencyNpattern.substringAfter(','),frequencyNpattern.substringBefore(',').toInt())

                    isPower=true
                    // Set after the send, so the icon changes even when transmit caught an error
                    // or found no emitter.
                    btn_power.background = ContextCompat.getDrawable(requireContext(), R.drawable.power_off)

                }else{
                    isPower=false
                    var frequencyNpattern= MyConsumerIrManagerBase.hex2dec(powerOn).substringBeforeLast(',')

                    transmit(frequencyNpattern.substringAfter(','),frequencyNpattern.substringBefore(',').toInt())
                    // The flag was already cleared at the top of this branch; only the order
                    // differs from the other branch, not the result.
                    btn_power.background = ContextCompat.getDrawable(requireContext(), R.drawable.power_on)

                }
            }
        })

        // The home image opens Codemindz_MainActivity with a plain Intent, so this fragment's
        // activity stays on the back stack underneath it.
        var item_list = view.findViewById<ImageView>(R.id.home)
        item_list.setOnClickListener(object : View.OnClickListener {

                override fun onClick(view: View?) {
                startActivity(Intent(context, Codemindz_MainActivity::class.java))
               }
        })

        var dialpada = view.findViewById<TextView>(R.id.dialpada)
        dialpada.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                // Swaps the dialpad and menus panels. If neither is VISIBLE, for example both
                // GONE, the tap does nothing. Views are looked up through the fragment's view at
                // tap time, which is set by then.
                if (this@Viore3.view!!.findViewById<View>(R.id.dialpad).visibility == View.VISIBLE) {
                    this@Viore3.view!!.findViewById<View>(R.id.dialpad).visibility = View.GONE
                    this@Viore3.view!!.findViewById<View>(R.id.menus).visibility = View.VISIBLE
                } else if (this@Viore3.view!!.findViewById<View>(R.id.menus).visibility == View.VISIBLE) {
                    this@Viore3.view!!.findViewById<View>(R.id.menus).visibility = View.GONE
                    this@Viore3.view!!.findViewById<View>(R.id.dialpad).visibility = View.VISIBLE
                }
            }
        })
        var channel_up = view.findViewById<AppCompatImageButton>(R.id.channel_up)
        channel_up.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Parsed again on every tap; nothing caches the converted string between clicks.
                var frequencyNpattern= MyConsumerIrManagerBase.hex2dec(channelUp).substringBeforeLast(',')

                transmit(frequencyNpattern.substringAfter(','),frequencyNpattern.substringBefore(',').toInt())

            }
        })

        var channel_down = view.findViewById<AppCompatImageButton>(R.id.channel_down)
        channel_down.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                var frequencyNpattern= MyConsumerIrManagerBase.hex2dec(channelDown).substringBeforeLast(',')

                transmit(frequencyNpattern.substringAfter(','),frequencyNpattern.substringBefore(',').toInt())

            }
        })
        // The bar only mirrors volume presses: the timers change its progress, but nothing reads
        // it to decide what to send. It starts at 6 of 100 every time the view is created.
        view.findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue = 100
        view.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = 6

        // A touch listener rather than a click listener, because holding the button must keep
        // sending until release.
        view.findViewById<AppCompatImageButton>(R.id.volume_up).setOnTouchListener(View.OnTouchListener { v, event ->

                when (event?.action) {

                    MotionEvent.ACTION_DOWN -> {
                        // Set before vloumeUp so the timer's first tick, which runs without delay
                        // on another thread, already sees a held finger and sends once.
                        fingerDown = true

                            vloumeUp()


                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        fingerDown = false
                        // Cancelling the press's timer stops the repeat at once.
                        volumeTimer?.cancel()


                    }
                }



            // Returning false does not consume the event, so the button's own touch handling, such
            // as its pressed state, still runs.
            return@OnTouchListener false
        })

        view.findViewById<AppCompatImageButton>(R.id.volume_down).setOnTouchListener(View.OnTouchListener { v, event ->

            when (event?.action) {

                MotionEvent.ACTION_DOWN -> {
                    // Same handshake as volume up. The flag and the timer field are shared, so
                    // pressing one volume button while the other is held replaces the first
                    // button's timer.
                    fingerDown = true
                       vloumeDown()

                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    // Releasing either button clears the shared flag, which also stops a timer
                    // that belongs to the other button.
                    fingerDown = false
                    volumeTimer?.cancel()
                }
            }



            return@OnTouchListener false
        })

        // Menu_open sends the menu code. This button and the four arrows and OK below share one
        // pattern: parse, then transmit, keeping no state of their own.
        var btnMenu = view.findViewById<AppCompatButton>(R.id.Menu_open)
        btnMenu.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {
                var frequencyNpattern= MyConsumerIrManagerBase.hex2dec(menu).substringBeforeLast(',')

                transmit(frequencyNpattern.substringAfter(','),frequencyNpattern.substringBefore(',').toInt())


            }
        })

        var menu_left = view.findViewById<ImageView>(R.id.menu_left)
        menu_left.setOnClickListener(object : View.OnClickListener {

            // Each arrow listener differs only in which code field it reads.
            override fun onClick(v: View) {
                var frequencyNpattern= MyConsumerIrManagerBase.hex2dec(menuLeft).substringBeforeLast(',')

                transmit(frequencyNpattern.substringAfter(','),frequencyNpattern.substringBefore(',').toInt())

            }
        })

        var menu_right = view.findViewById<ImageView>(R.id.menu_right)
        menu_right.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {
                var frequencyNpattern= MyConsumerIrManagerBase.hex2dec(menuRight).substringBeforeLast(',')

                transmit(frequencyNpattern.substringAfter(','),frequencyNpattern.substringBefore(',').toInt())

            }
        })
        var menu_up = view.findViewById<ImageView>(R.id.menu_up)
        menu_up.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {
                var frequencyNpattern= MyConsumerIrManagerBase.hex2dec(menuUp).substringBeforeLast(',')

                transmit(frequencyNpattern.substringAfter(','),frequencyNpattern.substringBefore(',').toInt())

            }
        })
        var menu_down = view.findViewById<ImageView>(R.id.menu_down)
        menu_down.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {
                var frequencyNpattern= MyConsumerIrManagerBase.hex2dec(menuDown).substringBeforeLast(',')

                transmit(frequencyNpattern.substringAfter(','),frequencyNpattern.substringBefore(',').toInt())

            }
        })
        var menu_ok = view.findViewById<ImageView>(R.id.menu_ok)
        menu_ok.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {
                // OK sends menuOk. Like the arrows, it holds no state and does not change the
                // screen.
                var frequencyNpattern= MyConsumerIrManagerBase.hex2dec(menuOk).substringBeforeLast(',')

                transmit(frequencyNpattern.substringAfter(','),frequencyNpattern.substringBefore(',').toInt())

            }
        })
        var mute_btn = view.findViewById<AppCompatButton>(R.id.mute_btn)
        mute_btn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // As with power, both branches send the same mute code. The flag only alternates
                // between the sound_off and sound_on drawables.
                if (mutedd==false){
                    var frequencyNpattern= MyConsumerIrManagerBase.hex2dec(mute).substringBeforeLast(',')

                    transmit(frequencyNpattern.substringAfter(','),frequencyNpattern.substringBefore(',').toInt())

                    mutedd=true
                    // Looked up through the fragment's view, because the local from onCreateView
                    // is not captured here; the view exists by the time a tap arrives.
                    this@Viore3.view!!.findViewById<AppCompatButton>(R.id.mute_btn).background = resources.getDrawable(R.drawable.sound_off)
                }else{
                    mutedd=false

                    var frequencyNpattern= MyConsumerIrManagerBase.hex2dec(mute).substringBeforeLast(',')

                    transmit(frequencyNpattern.substringAfter(','),frequencyNpattern.substringBefore(',').toInt())

                    this@Viore3.view!!.findViewById<AppCompatButton>(R.id.mute_btn).background = resources.getDrawable(R.drawable.sound_on)
                }

            }
        })
        // The local is named btn_help, but it is bound to R.id.button_av and sends buttonAV.
        var btn_help = view.findViewById<ImageView>(R.id.button_av)
        btn_help.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {
                var frequencyNpattern= MyConsumerIrManagerBase.hex2dec(buttonAV).substringBeforeLast(',')

                transmit(frequencyNpattern.substringAfter(','),frequencyNpattern.substringBefore(',').toInt())
            }
        })
        // index_item sends the index code; channel_list below sends channelList.
        var btn_index = view.findViewById<ImageView>(R.id.index_item)
        btn_index.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {
                var frequencyNpattern= MyConsumerIrManagerBase.hex2dec(index).substringBeforeLast(',')

                transmit(frequencyNpattern.substringAfter(','),frequencyNpattern.substringBefore(',').toInt())



            }
        })
        var channel_list = view.findViewById<ImageView>(R.id.channel_list)
        channel_list.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {
                var frequencyNpattern= MyConsumerIrManagerBase.hex2dec(channelList).substringBeforeLast(',')
                transmit(frequencyNpattern.substringAfter(','),frequencyNpattern.substringBefore(',').toInt())
            }
        })
        // The four colour buttons follow. Each sends its own code field and changes nothing on
        // screen.
        var green_btn = view.findViewById<AppCompatButton>(R.id.green_btn)
        green_btn.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {
                var frequencyNpattern= MyConsumerIrManagerBase.hex2dec(green).substringBeforeLast(',')
                transmit(frequencyNpattern.substringAfter(','),frequencyNpattern.substringBefore(',').toInt())
            }
        })
        var red_btn = view.findViewById<AppCompatButton>(R.id.red_btn)
        red_btn.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {
                var frequencyNpattern= MyConsumerIrManagerBase.hex2dec(red).substringBeforeLast(',')
                transmit(frequencyNpattern.substringAfter(','),frequencyNpattern.substringBefore(',').toInt())
            }
        })
        var yellow_btn = view.findViewById<AppCompatButton>(R.id.yellow_btn)
        yellow_btn.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {

                var frequencyNpattern= MyConsumerIrManagerBase.hex2dec(yellow).substringBeforeLast(',')

                transmit(frequencyNpattern.substringAfter(','),frequencyNpattern.substringBefore(',').toInt())
            }
        })
        var blue_btn = view.findViewById<AppCompatButton>(R.id.blue_btn)
        blue_btn.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {

                var frequencyNpattern= MyConsumerIrManagerBase.hex2dec(blue).substringBeforeLast(',')

                transmit(frequencyNpattern.substringAfter(','),frequencyNpattern.substringBefore(',').toInt())

            }
        })

        listenersChannel(view)

        return view
    }


    /**
     * Starts the repeat for a held volume-up press. A tick at time 0 and then one each second send
     * volumeUp while fingerDown holds. For example, holding for 2.5 seconds gives ticks at 0, 1000
     * and 2000 ms, so three sends and a bar moved from 6 to 9.
     */
    private fun vloumeUp() {


        // Parsed once per press and captured by the task, so every tick sends the same pattern
        // without calling hex2dec again.
        var frequencyNpattern =
            MyConsumerIrManagerBase.hex2dec(volumeUp).substringBeforeLast(',')

        // Each call makes a new Timer with its own thread and cancels the one before it. Release or
        // the cancel in the else branch below stops it.
        val timer=Timer()
        // The old timer is cancelled before the field is overwritten. Otherwise it would lose its
        // only reference and keep ticking on its own thread.
        volumeTimer?.cancel()
        volumeTimer = timer
        timer.scheduleAtFixedRate(object : TimerTask() {
            // runs immediately and then every 1000ms until the finger is lifted
            override fun run() {
                // Logs every tick, so a held button writes one line per second.
                Log.d("transmitasdasd", "run: ")
                // The timer thread may not touch views, so the bar update is posted to the main
                // thread. If the fragment is detached, activity is null and the update is skipped,
                // but the send below still runs.
                activity?.runOnUiThread {
                    // The view can be destroyed while the timer lives on, for example after a
                    // screen change. This check guards the !! uses below.
                    if (this@Viore3.view != null) {
                        // Moves the bar one step per tick only while progress is between 0 and
                        // 100, both ends included.
                        if (view!!.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 && view!!.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress <=100 ) {
                            view!!.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress =
                                view!!.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress + 1

                        }
                    }
                }
                // Checked on every tick; release also cancels the timer, so the repeat stops at
                // once.
                if(fingerDown){transmit(
                    frequencyNpattern.substringAfter(','),
                    frequencyNpattern.substringBefore(',').toInt()
                )}else{timer.cancel()
                    // purge drops the cancelled task from the timer's queue once this last tick
                    // stops the timer.
                    timer.purge()}

            }
        }, 0,1000)
    }

    /**
     * Mirror of vloumeUp: it sends volumeDown and moves the bar down one step per tick. It shares
     * volumeTimer and fingerDown with the up button.
     */
    private fun vloumeDown() {
        var frequencyNpattern =
            MyConsumerIrManagerBase.hex2dec(volumeDown).substringBeforeLast(',')

        val timer=Timer()
        volumeTimer?.cancel()
        volumeTimer = timer
        timer.scheduleAtFixedRate(object : TimerTask() {
            // runs immediately and then every 1000ms until the finger is lifted
            override fun run() {
                Log.d("transmitasdasd", "run: ")
                // Posted to the main thread for the same reason as in vloumeUp; a null activity
                // skips the bar update only.
                activity?.runOnUiThread {
                    if (this@Viore3.view != null) {
                        if (view!!.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 && view!!.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress <=100 ) {
                            view!!.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress =
                                view!!.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress - 1

                        }
                    }
                }
                // transmit runs on the timer's thread, not the main thread, for every tick after
                // the press.
                if(fingerDown){transmit(
                    frequencyNpattern.substringAfter(','),
                    frequencyNpattern.substringBefore(',').toInt()
                )}else{timer.cancel()
                    timer.purge()}

            }
        }, 0,1000)
    }

    /**
     * Turns a comma list of cycle counts into durations for ConsumerIrManager.transmit, which
     * takes microseconds. Each count is multiplied by one carrier period. Example: frequency 38000
     * gives 1000000 / 38000 = 26 by integer division, and the pattern "21,63" becomes [546, 1638].
     */
    fun getTransmission(transmission: String, frequency: Int): IntArray {

        // Integer division, so the period is rounded down and every duration is off by the same
        // fraction. A frequency of 0 throws ArithmeticException, which transmit catches and
        // prints.
        val time = (1000000 / frequency).toInt()

        // split keeps empty fields, so "21,,63" produces three entries. The output array has one
        // slot per field, empty fields included.
        val pulses = transmission.split(",").toTypedArray()
        val countArray = IntArray(pulses.size)

        for (i in pulses.indices) {
            // An empty field leaves its slot at 0 instead of failing toInt. Any other non-numeric
            // field throws NumberFormatException, which is caught in transmit.
            if (pulses[i] != "") {
                Log.d("countArrayasd", "getTransmissionPulses:  " + pulses[i] + " ")
                // Logged per pulse, so one send writes as many lines as the pattern has fields.
                countArray[i] = pulses[i].toInt() * time
            }
        }
        return countArray

    }

    /**
     * Wires the ten digit buttons, btn_0 to btn_9, to ch0 to ch9. It needs the inflated root
     * because it runs from onCreateView, and each listener parses its code at tap time like the
     * others.
     */
    fun listenersChannel(view: View) {
        var btn_1 = view.findViewById<AppCompatButton>(R.id.btn_1)
        btn_1.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {
                // Same parse chain as the buttons in onCreateView; each digit differs only in
                // which code field it reads.
                var frequencyNpattern= MyConsumerIrManagerBase.hex2dec(ch1).substringBeforeLast(',')
                transmit(frequencyNpattern.substringAfter(','),frequencyNpattern.substringBefore(',').toInt())
            }
        })

        var btn_2 = view.findViewById<AppCompatButton>(R.id.btn_2)
        btn_2.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {

                var frequencyNpattern= MyConsumerIrManagerBase.hex2dec(ch2).substringBeforeLast(',')
                transmit(frequencyNpattern.substringAfter(','),frequencyNpattern.substringBefore(',').toInt())
            }
        })

        var btn_3 = view.findViewById<AppCompatButton>(R.id.btn_3)
        btn_3.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {
                var frequencyNpattern= MyConsumerIrManagerBase.hex2dec(ch3).substringBeforeLast(',')

                transmit(frequencyNpattern.substringAfter(','),frequencyNpattern.substringBefore(',').toInt())
            }
        })

        var btn_4 = view.findViewById<AppCompatButton>(R.id.btn_4)
        btn_4.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {

                var frequencyNpattern= MyConsumerIrManagerBase.hex2dec(ch4).substringBeforeLast(',')
                transmit(frequencyNpattern.substringAfter(','),frequencyNpattern.substringBefore(',').toInt())
            }
        })

        var btn_5 = view.findViewById<AppCompatButton>(R.id.btn_5)
        btn_5.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {
                var frequencyNpattern= MyConsumerIrManagerBase.hex2dec(ch5).substringBeforeLast(',')
                transmit(frequencyNpattern.substringAfter(','),frequencyNpattern.substringBefore(',').toInt())
            }
        })

        var btn_6 = view.findViewById<AppCompatButton>(R.id.btn_6)
        btn_6.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {
                var frequencyNpattern= MyConsumerIrManagerBase.hex2dec(ch6).substringBeforeLast(',')
                transmit(frequencyNpattern.substringAfter(','),frequencyNpattern.substringBefore(',').toInt())
            }
        })

        var btn_7 = view.findViewById<AppCompatButton>(R.id.btn_7)
        btn_7.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {
                var frequencyNpattern= MyConsumerIrManagerBase.hex2dec(ch7).substringBeforeLast(',')
                transmit(frequencyNpattern.substringAfter(','),frequencyNpattern.substringBefore(',').toInt())
            }
        })

        var btn_8 = view.findViewById<AppCompatButton>(R.id.btn_8)
        btn_8.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {

                var frequencyNpattern= MyConsumerIrManagerBase.hex2dec(ch8).substringBeforeLast(',')
                transmit(frequencyNpattern.substringAfter(','),frequencyNpattern.substringBefore(',').toInt())
            }
        })

        var btn_9 = view.findViewById<AppCompatButton>(R.id.btn_9)
        btn_9.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {

                var frequencyNpattern= MyConsumerIrManagerBase.hex2dec(ch9).substringBeforeLast(',')
                transmit(frequencyNpattern.substringAfter(','),frequencyNpattern.substringBefore(',').toInt())
            }
        })


        // btn_0 maps to ch0. The digits are wired independently, so the order of these blocks does
        // not matter.
        var btn_0 = view.findViewById<AppCompatButton>(R.id.btn_0)
        btn_0.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {
                var frequencyNpattern= MyConsumerIrManagerBase.hex2dec(ch0).substringBeforeLast(',')
                transmit(frequencyNpattern.substringAfter(','),frequencyNpattern.substringBefore(',').toInt())
            }
        })
    }


    /**
     * Called from the main thread for taps and from the timer threads for held volume buttons.
     * Every failure after the vibration setting is read ends as a printed stack trace, so the
     * caller never learns whether anything was sent.
     */
    fun transmit(code: String, frequency: Int) {

        // Throws if tinyDB or the stored value is null. This line sits outside both try blocks, so
        // it needs onCreateView to have set tinyDB first.
        var isWanttoVibrate = tinyDB?.getIs_Vibrating()!!

        if (isWanttoVibrate) {
            // A 100 ms buzz before the send. Only a NullPointerException is caught here, such as
            // the one from a missing activity.
            try {
                (activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(100)
            } catch (e: NullPointerException) {
                //ignore
            }
        }
        // start sending
        try {
            // HTC devices go through ConsumerIrManagerCompat
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                // A new compat instance is created and started on every send; none is kept between
                // transmissions. A null instance means nothing is sent on HTC devices.
                val iRemitter = getConsumerIrManagerCompat(activity)
                if (iRemitter != null) {
                    iRemitter.transmit(frequency, getTransmission(code, frequency))
                }
            } else {

                // activity!! throws once the fragment is detached, for example on a late volume
                // tick. The outer catch turns that into a printed stack trace.
                val irManager = getConsumerIRService(activity!!)
                if (irManager != null) {
                    val elements: IntArray = getTransmission(code, frequency)
                    // The frequency passed here is the same parsed value used to scale the
                    // pattern, so the durations match the carrier they are sent on.
                    irManager.transmit(frequency, elements)
                }
            }
        } catch (e: Exception) {
            // Every exception from the send path ends here, including parse errors from
            // getTransmission; the user sees no error.
            e.printStackTrace()
        }

    }

    /**
     * The non-null cast means a device without this service throws here rather than returning
     * null, and transmit's catch handles it.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager {
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }


    /**
     * Returns null when createInstance does; start() is only called on a non-null instance, and
     * the caller checks for null before sending.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        val iRemitter = ConsumerIrManagerCompat.createInstance(context)
        if (iRemitter != null) iRemitter.start()
        return iRemitter
    }
}
