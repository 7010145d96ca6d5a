/*
 * Drives a TV infrared remote screen: onCreateView inflates the remote layout and attaches a
 * handler to each button. Most handlers run the same steps: they turn one of the stored hex code
 * strings into a frequency and a pulse list with MyConsumerIrManagerBase.hex2dec, then call
 * transmit. transmit may vibrate, depending on the app_dbShared setting, then scales the pulse
 * counts into microseconds with getTransmission and sends them. On HTC devices it sends through
 * ConsumerIrManagerCompat, and elsewhere through the platform ConsumerIrManager. The volume keys
 * repeat instead of firing once: a touch starts a Timer that sends the code and steps a local seek
 * bar about once a second until the finger lifts, and both keys share fingerDown and volumeTimer.
 * onCreateView must run before any transmit call, because that is where tinyDB is set.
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
 * The toggle and touch state live in plain instance fields, so a new instance of this fragment
 * starts them at their initial values again, and every handler below reads and writes them on this
 * instance.
 */
class Sylvania2 : Fragment() {
    /**
     * Created in onCreateView from the hosting activity. transmit dereferences it with !!, so it
     * stays null until the view is built and transmit must not be reached before then. Only its
     * vibration setting is read here.
     */
    var tinyDB: app_dbShared? = null

    /**
     * Each code string below is read from its field at the moment its button is pressed and handed
     * to hex2dec as it stands, so reassigning one of these vars changes what the next press sends
     * without rewiring any listener. This class does not parse their hex itself.
     */
    var powerOn =
        "0000,006F,0000,001A,0081,0081,0020,0061,0020,0020,0020,0020,0020,0061,0020,0020,0020,0061,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0061,0020,0020,0020,0061,0020,0061,0020,0020,0020,0061,0020,0020,0020,0061,0020,0061,0020,0061,0020,0061,0020,0061,0020,0020,0020,050D"
    var mute =
        "0000,006F,0000,001A,0081,0081,0020,0061,0020,0020,0020,0020,0020,0061,0020,0020,0020,0061,0020,0061,0020,0061,0020,0020,0020,0020,0020,0061,0020,0061,0020,0020,0020,0061,0020,0061,0020,0020,0020,0061,0020,0020,0020,0020,0020,0020,0020,0061,0020,0061,0020,0020,0020,0020,0020,050C"
    var buttonAV =
        "0000,006F,0000,001A,0081,0081,0020,0061,0020,0020,0020,0020,0020,0061,0020,0020,0020,0061,0020,0020,0020,0020,0020,0061,0020,0061,0020,0020,0020,0020,0020,0020,0020,0061,0020,0061,0020,0020,0020,0061,0020,0020,0020,0061,0020,0061,0020,0020,0020,0020,0020,0061,0020,0061,0020,050D"
    var ch1 =
        "0000,006F,0000,001A,0081,0081,0020,0061,0020,0020,0020,0020,0020,0061,0020,0020,0020,0061,0020,0061,0020,0061,0020,0061,0020,0061,0020,0061,0020,0020,0020,0020,0020,0061,0020,0061,0020,0020,0020,0061,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0061,0020,050D"
    var ch2 =
        "0000,006F,0000,001A,0081,0081,0020,0061,0020,0020,0020,0020,0020,0061,0020,0020,0020,0061,0020,0061,0020,0020,0020,0020,0020,0020,0020,0020,0020,0061,0020,0020,0020,0061,0020,0061,0020,0020,0020,0061,0020,0020,0020,0020,0020,0061,0020,0061,0020,0061,0020,0061,0020,0020,0020,050D"
    var ch3 =
        "0000,006F,0000,001A,0081,0081,0020,0061,0020,0020,0020,0020,0020,0061,0020,0020,0020,0061,0020,0020,0020,0061,0020,0020,0020,0020,0020,0020,0020,0061,0020,0020,0020,0061,0020,0061,0020,0020,0020,0061,0020,0020,0020,0061,0020,0020,0020,0061,0020,0061,0020,0061,0020,0020,0020,050D"
    var ch4 =
        "0000,006F,0000,001A,0081,0081,0020,0061,0020,0020,0020,0020,0020,0061,0020,0020,0020,0061,0020,0061,0020,0061,0020,0020,0020,0020,0020,0020,0020,0061,0020,0020,0020,0061,0020,0061,0020,0020,0020,0061,0020,0020,0020,0020,0020,0020,0020,0061,0020,0061,0020,0061,0020,0020,0020,050D"
    var ch5 =
        "0000,006F,0000,001A,0081,0081,0020,0061,0020,0020,0020,0020,0020,0061,0020,0020,0020,0061,0020,0020,0020,0020,0020,0061,0020,0020,0020,0020,0020,0061,0020,0020,0020,0061,0020,0061,0020,0020,0020,0061,0020,0020,0020,0061,0020,0061,0020,0020,0020,0061,0020,0061,0020,0020,0020,050D"
    var ch6 =
        "0000,006F,0000,001A,0081,0081,0020,0061,0020,0020,0020,0020,0020,0061,0020,0020,0020,0061,0020,0061,0020,0020,0020,0061,0020,0020,0020,0020,0020,0061,0020,0020,0020,0061,0020,0061,0020,0020,0020,0061,0020,0020,0020,0020,0020,0061,0020,0020,0020,0061,0020,0061,0020,0020,0020,050D"
    var ch7 =
        "0000,006F,0000,001A,0081,0081,0020,0061,0020,0020,0020,0020,0020,0061,0020,0020,0020,0061,0020,0020,0020,0061,0020,0061,0020,0020,0020,0020,0020,0061,0020,0020,0020,0061,0020,0061,0020,0020,0020,0061,0020,0020,0020,0061,0020,0020,0020,0020,0020,0061,0020,0061,0020,0020,0020,050D"
    var ch8 =
        "0000,006F,0000,001A,0081,0081,0020,0061,0020,0020,0020,0020,0020,0061,0020,0020,0020,0061,0020,0061,0020,0061,0020,0061,0020,0020,0020,0020,0020,0061,0020,0020,0020,0061,0020,0061,0020,0020,0020,0061,0020,0020,0020,0020,0020,0020,0020,0020,0020,0061,0020,0061,0020,0020,0020,050D"
    var ch9 =
        "0000,006F,0000,001A,0081,0081,0020,0061,0020,0020,0020,0020,0020,0061,0020,0020,0020,0061,0020,0020,0020,0020,0020,0020,0020,0061,0020,0020,0020,0061,0020,0020,0020,0061,0020,0061,0020,0020,0020,0061,0020,0020,0020,0061,0020,0061,0020,0061,0020,0020,0020,0061,0020,0020,0020,050D"
    var ch0 =
        "0000,006F,0000,001A,0081,0081,0020,0061,0020,0020,0020,0020,0020,0061,0020,0020,0020,0061,0020,0061,0020,0020,0020,0020,0020,0061,0020,0020,0020,0061,0020,0020,0020,0061,0020,0061,0020,0020,0020,0061,0020,0020,0020,0020,0020,0061,0020,0061,0020,0020,0020,0061,0020,0020,0020,050D"
    var index =
        "0000,006F,0000,001A,0081,0081,0020,0061,0020,0020,0020,0020,0020,0061,0020,0020,0020,0061,0020,0020,0020,0061,0020,0061,0020,0061,0020,0061,0020,0020,0020,0020,0020,0061,0020,0061,0020,0020,0020,0061,0020,0020,0020,0061,0020,0020,0020,0020,0020,0020,0020,0020,0020,0061,0020,050C"
    var channelList =
        "0000,006F,0000,001A,0081,0081,0020,0061,0020,0020,0020,0020,0020,0061,0020,0020,0020,0061,0020,0061,0020,0020,0020,0020,0020,0061,0020,0061,0020,0061,0020,0020,0020,0061,0020,0061,0020,0020,0020,0061,0020,0020,0020,0020,0020,0061,0020,0061,0020,0020,0020,0020,0020,0020,0020,050C"
    var volumeUp =
        "0000,006F,0000,001A,0081,0081,0020,0061,0020,0020,0020,0020,0020,0061,0020,0020,0020,0061,0020,0020,0020,0020,0020,0020,0020,0020,0020,0061,0020,0061,0020,0020,0020,0061,0020,0061,0020,0020,0020,0061,0020,0020,0020,0061,0020,0061,0020,0061,0020,0061,0020,0020,0020,0020,0020,050C"
    var volumeDown =
        "0000,006F,0000,001A,0081,0081,0020,0061,0020,0020,0020,0020,0020,0061,0020,0020,0020,0061,0020,0061,0020,0020,0020,0020,0020,0020,0020,0061,0020,0061,0020,0020,0020,0061,0020,0061,0020,0020,0020,0061,0020,0020,0020,0020,0020,0061,0020,0061,0020,0061,0020,0020,0020,0020,0020,050C"
    var channelUp =
        "0000,006F,0000,001A,0081,0081,0020,0061,0020,0020,0020,0020,0020,0061,0020,0020,0020,0061,0020,0020,0020,0020,0020,0020,0020,0020,0020,0061,0020,0020,0020,0020,0020,0061,0020,0061,0020,0020,0020,0061,0020,0020,0020,0061,0020,0061,0020,0061,0020,0061,0020,0020,0020,0061,0020,050C"
    var channelDown =
        "0000,006F,0000,001A,0081,0081,0020,0061,0020,0020,0020,0020,0020,0061,0020,0020,0020,0061,0020,0020,0020,0020,0020,0020,0020,0061,0020,0020,0020,0020,0020,0020,0020,0061,0020,0061,0020,0020,0020,0061,0020,0020,0020,0061,0020,0061,0020,0061,0020,0020,0020,0061,0020,0061,0020,050C"
    var menu =
        "0000,006F,0000,001A,0081,0081,0020,0061,0020,0020,0020,0020,0020,0061,0020,0020,0020,0061,0020,0061,0020,0061,0020,0061,0020,0061,0020,0020,0020,0061,0020,0020,0020,0061,0020,0061,0020,0020,0020,0061,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0061,0020,0020,0020,050C"
    var menuOk =
        "0000,006F,0000,001A,0081,0081,0020,0061,0020,0020,0020,0020,0020,0061,0020,0020,0020,0061,0020,0020,0020,0061,0020,0061,0020,0061,0020,0061,0020,0061,0020,0020,0020,0061,0020,0061,0020,0020,0020,0061,0020,0020,0020,0061,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,050C"
    var menuLeft =
        "0000,006F,0000,001A,0081,0081,0020,0061,0020,0020,0020,0020,0020,0061,0020,0020,0020,0061,0020,0061,0020,0061,0020,0061,0020,0020,0020,0020,0020,0020,0020,0020,0020,0061,0020,0061,0020,0020,0020,0061,0020,0020,0020,0020,0020,0020,0020,0020,0020,0061,0020,0061,0020,0061,0020,050D"
    var menuRight =
        "0000,006F,0000,001A,0081,0081,0020,0061,0020,0020,0020,0020,0020,0061,0020,0020,0020,0061,0020,0020,0020,0061,0020,0061,0020,0020,0020,0020,0020,0020,0020,0020,0020,0061,0020,0061,0020,0020,0020,0061,0020,0020,0020,0061,0020,0020,0020,0020,0020,0061,0020,0061,0020,0061,0020,050C"
    var menuUp =
        "0000,006F,0000,001A,0081,0081,0020,0061,0020,0020,0020,0020,0020,0061,0020,0020,0020,0061,0020,0020,0020,0061,0020,0061,0020,0020,0020,0061,0020,0061,0020,0020,0020,0061,0020,0061,0020,0020,0020,0061,0020,0020,0020,0061,0020,0020,0020,0020,0020,0061,0020,0020,0020,0020,0020,050C"
    var menuDown =
        "0000,006F,0000,001A,0081,0081,0020,0061,0020,0020,0020,0020,0020,0061,0020,0020,0020,0061,0020,0061,0020,0061,0020,0061,0020,0020,0020,0061,0020,0061,0020,0020,0020,0061,0020,0061,0020,0020,0020,0061,0020,0020,0020,0020,0020,0020,0020,0020,0020,0061,0020,0020,0020,0020,0020,050C"
    var red =
        "0000,006F,0000,001A,0081,0081,0020,0061,0020,0020,0020,0020,0020,0061,0020,0020,0020,0061,0020,0061,0020,0020,0020,0061,0020,0020,0020,0061,0020,0020,0020,0020,0020,0061,0020,0061,0020,0020,0020,0061,0020,0020,0020,0020,0020,0061,0020,0020,0020,0061,0020,0020,0020,0061,0020,050C"
    var green =
        "0000,006F,0000,001A,0081,0081,0020,0061,0020,0020,0020,0020,0020,0061,0020,0020,0020,0061,0020,0020,0020,0061,0020,0061,0020,0061,0020,0020,0020,0020,0020,0020,0020,0061,0020,0061,0020,0020,0020,0061,0020,0020,0020,0061,0020,0020,0020,0020,0020,0020,0020,0061,0020,0061,0020,050C"
    var blue =
        "0000,006F,0000,001A,0081,0081,0020,0061,0020,0020,0020,0020,0020,0061,0020,0020,0020,0061,0020,0061,0020,0061,0020,0020,0020,0061,0020,0020,0020,0020,0020,0020,0020,0061,0020,0061,0020,0020,0020,0061,0020,0020,0020,0020,0020,0020,0020,0061,0020,0020,0020,0061,0020,0061,0020,050D"
    var yellow =
        "0000,006F,0000,001A,0081,0081,0020,0061,0020,0020,0020,0020,0020,0061,0020,0020,0020,0061,0020,0020,0020,0020,0020,0061,0020,0061,0020,0020,0020,0020,0020,0020,0020,0061,0020,0061,0020,0020,0020,0061,0020,0020,0020,0061,0020,0061,0020,0020,0020,0020,0020,0061,0020,0061,0020,050D"

    /**
     * A local record used only to pick the power button's next drawable, since no code here learns
     * the TV's real state. It starts true, so the first tap takes the else branch of the power
     * handler.
     */
    var isPower: Boolean = true
    /**
     * Plays the same role for the mute button: it is false until the first tap and is flipped by
     * both branches of the mute handler, so each tap changes it.
     */
    var mutedd: Boolean = false


    /**
     * Written on the main thread by the volume touch listeners and read on the Timer thread inside
     * each volume TimerTask, which sends another code only while this is true. Both volume keys
     * share it, so releasing either one clears it.
     */
    var fingerDown = false
    /**
     * Holds the Timer of the most recent volume press and is shared by the up and down keys, so a
     * release or a new press on either key cancels whichever repeat is running.
     */
    private var volumeTimer: Timer? = null
    /**
     * Builds the view and attaches every listener in one pass. The handlers capture rootView or
     * call requireView() at click time, so they act on the view created here.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Every lookup during setup goes through rootView, because the fragment's view is not
        // returned by requireView() until this method has returned.
        val rootView = inflater.inflate(R.layout.activity_main_remote, container, false)
        // Set before any listener can fire, which the !! in transmit relies on.
        tinyDB = app_dbShared(activity)
        // Both branches send the same powerOn code and differ only in how isPower and the button
        // drawable change. Trace: isPower starts true, so the first tap sets it false, sends, and
        // shows power_on. The second tap sends, sets it true and shows power_off.
        rootView.findViewById<AppCompatButton>(R.id.power)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {

                    if (!isPower) {
                        // hex2dec gives the frequency first, then the pulses; the last value is dropped
                        val str = MyConsumerIrManagerBase.hex2dec(powerOn)
                        // Trace with a made-up hex2dec result "40000,10,20,99":
                        // substringBeforeLast(',') leaves "40000,10,20", and substringBefore(',')
                        // of that gives "40000", which toInt turns into the frequency. A
                        // non-numeric first field makes toInt throw NumberFormatException here,
                        // outside transmit's try.
                        var freq: Int = str.substringBeforeLast(',').substringBefore(',')
                            .toInt()

                        // From the same trimmed string, substringAfter(',') keeps "10,20", the
                        // pulse counts that getTransmission will scale. Each sending handler below
                        // repeats this same two-step split.
                        var dec: String = str.substringBeforeLast(',').substringAfter(',')
                        transmit(dec, freq)
                        // transmit never reads isPower, so setting it after sending here and
                        // before sending in the else branch gives the same result.
                        isPower = true
                        var view =
                            rootView.findViewById<AppCompatButton>(R.id.power)
                        view.setBackground(
                            ContextCompat.getDrawable(
                                requireContext(),
                                R.drawable.power_off
                            )
                        )
                    } else {
                        // Reached on the first tap and on every odd tap after it, since isPower
                        // starts true and each branch flips it.
                        isPower = false

                        val str = MyConsumerIrManagerBase.hex2dec(powerOn)
                        var freq: Int = str.substringBeforeLast(',').substringBefore(',')
                            .toInt()

                        var dec: String = str.substringBeforeLast(',').substringAfter(',')
                        transmit(dec, freq)
                        var view =
                            rootView.findViewById<AppCompatButton>(R.id.power)
                        view.setBackground(
                            ContextCompat.getDrawable(
                                requireContext(),
                                R.drawable.power_on
                            )
                        )
                    }
                }
            })
        // Swaps the dialpad and menus panels. If the dialpad is showing, it is hidden and the
        // menus shown. Otherwise the menus are hidden and the dialpad shown, but only when the
        // menus were visible, so a tap does nothing if both panels are hidden.
        rootView.findViewById<TextView>(R.id.dialpada)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {

                    // requireView() is safe by click time because onCreateView has returned, and
                    // it refers to the same rootView built above.
                    var viewd: View = requireView().findViewById(R.id.dialpad)
                    if (viewd.visibility == View.VISIBLE) {
                        viewd.visibility = View.GONE
                        // This inner viewd shadows the outer one, so the outer variable still
                        // refers to the dialpad.
                        var viewd: View = requireView().findViewById(R.id.menus)
                        viewd.visibility = View.VISIBLE
                    } else {
                        var viewd: View = requireView().findViewById(R.id.menus)
                        // When neither panel is visible this check fails and nothing changes, so
                        // the toggle never makes a hidden panel appear from that state.
                        if (viewd.visibility == View.VISIBLE) {
                            viewd.visibility = View.GONE
                            var viewd: View = requireView().findViewById(R.id.dialpad)
                            viewd.visibility = View.VISIBLE
                        }
                    }
                }
            })
        // Channel up and channel down send once per tap with no repeat, unlike the volume keys.
        rootView.findViewById<AppCompatImageButton>(R.id.channel_up)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {

                    val str = MyConsumerIrManagerBase.hex2dec(channelUp)
                    var freq: Int = str.substringBeforeLast(',').substringBefore(',')
                        .toInt()

                    var dec: String = str.substringBeforeLast(',').substringAfter(',')
                    transmit(dec, freq)
                }
            })
        rootView.findViewById<ImageView>(R.id.home)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // Opens Codemindz_MainActivity as a new activity using the fragment's context.
                    // Nothing here finishes the current activity.
                    startActivity(
                        Intent(
                            context,
                            Codemindz_MainActivity::class.java
                        )
                    )

                }
            })
        rootView.findViewById<AppCompatImageButton>(R.id.channel_down)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {

                    val str = MyConsumerIrManagerBase.hex2dec(channelDown)
                    var freq: Int = str.substringBeforeLast(',').substringBefore(',')
                        .toInt()

                    var dec: String = str.substringBeforeLast(',').substringAfter(',')
                    transmit(dec, freq)
                }
            })
        // The bar runs from 0 to 100 and starts at 6 each time the view is built. It is a local
        // indicator moved only by the volume timers, and nothing in this fragment sends its value
        // to the TV.
        rootView.findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue = 100
        rootView.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = 6

        // Volume up uses a touch listener instead of a click listener so that holding the key can
        // repeat: ACTION_DOWN starts the repeat, and ACTION_UP or ACTION_CANCEL stops it.
        rootView.findViewById<AppCompatImageButton>(R.id.volume_up)
            .setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                    // event is nullable in this signature. A null event matches no branch and
                    // falls through to return false.
                    when (event?.action) {
                        // fingerDown is set before vloumeUp is called, so the first run, scheduled
                        // with no delay, already sees it true and sends at once.
                        MotionEvent.ACTION_DOWN -> {
                            fingerDown = true
                            vloumeUp()

                           }
                        // ACTION_CANCEL is handled with ACTION_UP so that a gesture taken over by
                        // a parent view also stops the repeat.
                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                            fingerDown = false
                            // Cancelling stops future runs at once. A run that checks fingerDown
                            // after this point takes the cancel branch instead of sending.
                            volumeTimer?.cancel()

                        }
                    }
                    // Returning false leaves the event unconsumed, so the button's own touch
                    // handling, such as its pressed state, still runs.
                    return false
                }


                // Each call creates its own Timer and thread and cancels the one before it. Release
                // cancels it too, so a held button sends at most one code per second.
                private fun vloumeUp() {

                    // The code is parsed once per press, before the timer starts. The resulting
                    // dec and freq are captured by the task and reused for every repeat.
                    val str = MyConsumerIrManagerBase.hex2dec(volumeUp)
                    var freq: Int = str.substringBeforeLast(',').substringBefore(',')
                        .toInt()

                    var dec: String = str.substringBeforeLast(',').substringAfter(',')

                    // A new Timer is made for each press because a Timer that has been cancelled
                    // throws IllegalStateException if asked to schedule again.
                    val timer = Timer()
                    volumeTimer?.cancel()
                    volumeTimer = timer
                    val hourlyTask: TimerTask = object : TimerTask() {
                        override fun run() {
                            Log.d("transmitasdasd", "run: ")

                            // activity is read on the Timer thread. If the fragment is detached it
                            // is null and the bar step is skipped, but the fingerDown check below
                            // still runs.
                            activity?.runOnUiThread {
                                // The view is checked inside the posted block because it can be
                                // destroyed between posting and running, and requireView() below
                                // would throw if it were gone.
                                if (this@Sylvania2.view != null) {
                                    val mSeekBar =
                                        requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                    // step the volume bar only while it is within 0..100
                                    if (mSeekBar.progress >= 0 && mSeekBar.progress <= 100) {
                                        // The bar is stepped on the main thread, not the Timer thread.
                                        mSeekBar.progress = mSeekBar.progress + 1
                                    }
                                }
                            }
                            // transmit runs here on the Timer thread, so each repeated send, and
                            // its vibration, happens off the main thread.
                            if (fingerDown) {

                                transmit(dec, freq)
                            } else {
                                // The task can cancel its own timer. cancel stops later runs, and
                                // purge drops the cancelled task from the timer's queue.
                                timer.cancel()
                                timer.purge()
                            }
                        }
                    }
                    // run now and then every second until the finger is lifted
                    timer.scheduleAtFixedRate(hourlyTask, 0, 1000)
                }
            })
        // Volume down follows volume up step for step, except that it sends volumeDown and lowers
        // the bar by one on each run.
        rootView.findViewById<AppCompatImageButton>(R.id.volume_down)
            .setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                    when (event?.action) {
                        MotionEvent.ACTION_DOWN -> {
                            // Setting fingerDown here also affects a volume up task still running,
                            // since both keys share the flag. vloumeDown then cancels that task's
                            // timer through volumeTimer.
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

                // Parses volumeDown once, replaces the shared Timer, and repeats about once a
                // second until release, as vloumeUp does.
                private fun vloumeDown() {


                    val str = MyConsumerIrManagerBase.hex2dec(volumeDown)
                    var freq: Int = str.substringBeforeLast(',').substringBefore(',')
                        .toInt()

                    var dec: String = str.substringBeforeLast(',').substringAfter(',')
                    val timer = Timer()
                    volumeTimer?.cancel()
                    volumeTimer = timer
                    val hourlyTask: TimerTask = object : TimerTask() {
                        override fun run() {
                            Log.d("transmitasdasd", "run: ")

                            activity?.runOnUiThread {
                                if (this@Sylvania2.view != null) {
                                    val mSeekBar =
                                        requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                    // step the volume bar only while it is within 0..100
                                    if (mSeekBar.progress >= 0 && mSeekBar.progress <= 100) {
                                        // The bar is stepped on the main thread, not the Timer thread.
                                        mSeekBar.progress = mSeekBar.progress - 1
                                    }
                                }
                            }
                            if (fingerDown) {
                                transmit(dec, freq)

                            } else {
                                timer.cancel()
                                timer.purge()
                            }
                        }
                    }
                    // run now and then every second until the finger is lifted
                    timer.scheduleAtFixedRate(hourlyTask, 0, 1000)
                }
            })
            // The menu and arrow keys below each send a single code per tap. They differ only in
            // which code field they read.
            rootView.findViewById<AppCompatButton>(R.id.Menu_open)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {

                    val str = MyConsumerIrManagerBase.hex2dec(menu)
                    var freq: Int = str.substringBeforeLast(',').substringBefore(',')
                        .toInt()

                    var dec: String = str.substringBeforeLast(',').substringAfter(',')
                    transmit(dec, freq)
                }
            })
        rootView.findViewById<ImageView>(R.id.menu_left)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {

                    val str = MyConsumerIrManagerBase.hex2dec(menuLeft)
                    var freq: Int = str.substringBeforeLast(',').substringBefore(',')
                        .toInt()

                    var dec: String = str.substringBeforeLast(',').substringAfter(',')
                    transmit(dec, freq)
                }
            })
        rootView.findViewById<ImageView>(R.id.menu_right)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {

                    val str = MyConsumerIrManagerBase.hex2dec(menuRight)
                    var freq: Int = str.substringBeforeLast(',').substringBefore(',')
                        .toInt()

                    var dec: String = str.substringBeforeLast(',').substringAfter(',')
                    transmit(dec, freq)
                }
            })
        rootView.findViewById<ImageView>(R.id.menu_up)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    val str = MyConsumerIrManagerBase.hex2dec(menuUp)
                    var freq: Int = str.substringBeforeLast(',').substringBefore(',')
                        .toInt()

                    var dec: String = str.substringBeforeLast(',').substringAfter(',')
                    transmit(dec, freq)
                }
            })
        rootView.findViewById<ImageView>(R.id.menu_down)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {

                    val str = MyConsumerIrManagerBase.hex2dec(menuDown)
                    var freq: Int = str.substringBeforeLast(',').substringBefore(',')
                        .toInt()

                    var dec: String = str.substringBeforeLast(',').substringAfter(',')
                    transmit(dec, freq)
                }
            })
        // OK sends menuOk through the same parse-and-send steps as the arrow keys, with no state
        // change.
        rootView.findViewById<ImageView>(R.id.menu_ok)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {

                    val str = MyConsumerIrManagerBase.hex2dec(menuOk)
                    var freq: Int = str.substringBeforeLast(',').substringBefore(',')
                        .toInt()

                    var dec: String = str.substringBeforeLast(',').substringAfter(',')
                    transmit(dec, freq)


                }
            })
        // As with power, both branches send the same mute code, and only mutedd and the drawable
        // change. Trace: the first tap sends, sets mutedd true and shows sound_off. The second tap
        // sets it false, sends and shows sound_on.
        rootView.findViewById<AppCompatButton>(R.id.mute_btn)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {

                    // mutedd is flipped after sending here and before sending in the else branch.
                    // transmit does not read it, so either order gives the same result.
                    if (!mutedd) {
                        val str = MyConsumerIrManagerBase.hex2dec(mute)
                        var freq: Int = str.substringBeforeLast(',').substringBefore(',')
                            .toInt()

                        var dec: String = str.substringBeforeLast(',').substringAfter(',')
                        transmit(dec, freq)


                        mutedd = true
                        var view =
                            requireView().findViewById<AppCompatButton>(R.id.mute_btn)
                        view.setBackground(resources.getDrawable(R.drawable.sound_off))
                    } else {
                        mutedd = false
                        val str = MyConsumerIrManagerBase.hex2dec(mute)
                        var freq: Int = str.substringBeforeLast(',').substringBefore(',')
                            .toInt()

                        var dec: String = str.substringBeforeLast(',').substringAfter(',')
                        transmit(dec, freq)


                        var view =
                            requireView().findViewById<AppCompatButton>(R.id.mute_btn)
                        view.setBackground(resources.getDrawable(R.drawable.sound_on))
                    }
                }
            })
        // The AV, index, channel list and four colour keys each send one fixed code per tap, using
        // the same split as the other keys.
        rootView.findViewById<ImageView>(R.id.button_av)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {

                    val str = MyConsumerIrManagerBase.hex2dec(buttonAV)
                    var freq: Int = str.substringBeforeLast(',').substringBefore(',')
                        .toInt()

                    var dec: String = str.substringBeforeLast(',').substringAfter(',')
                    transmit(dec, freq)
                }
            })
        rootView.findViewById<ImageView>(R.id.index_item)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {

                    val str = MyConsumerIrManagerBase.hex2dec(index)
                    var freq: Int = str.substringBeforeLast(',').substringBefore(',')
                        .toInt()

                    var dec: String = str.substringBeforeLast(',').substringAfter(',')
                    transmit(dec, freq)
                }
            })
        rootView.findViewById<ImageView>(R.id.channel_list)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {

                    val str = MyConsumerIrManagerBase.hex2dec(channelList)
                    var freq: Int = str.substringBeforeLast(',').substringBefore(',')
                        .toInt()

                    var dec: String = str.substringBeforeLast(',').substringAfter(',')
                    transmit(dec, freq)
                }
            })
        rootView.findViewById<AppCompatButton>(R.id.green_btn)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {

                    val str = MyConsumerIrManagerBase.hex2dec(green)
                    var freq: Int = str.substringBeforeLast(',').substringBefore(',')
                        .toInt()

                    var dec: String = str.substringBeforeLast(',').substringAfter(',')
                    transmit(dec, freq)
                }
            })
        rootView.findViewById<AppCompatButton>(R.id.red_btn)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    val str = MyConsumerIrManagerBase.hex2dec(red)
                    var freq: Int = str.substringBeforeLast(',').substringBefore(',')
                        .toInt()

                    var dec: String = str.substringBeforeLast(',').substringAfter(',')
                    transmit(dec, freq)

                }
            })
        rootView.findViewById<AppCompatButton>(R.id.yellow_btn)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    val str = MyConsumerIrManagerBase.hex2dec(yellow)
                    var freq: Int = str.substringBeforeLast(',').substringBefore(',')
                        .toInt()

                    var dec: String = str.substringBeforeLast(',').substringAfter(',')
                    transmit(dec, freq)

                }
            })
        rootView.findViewById<AppCompatButton>(R.id.blue_btn)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    val str = MyConsumerIrManagerBase.hex2dec(blue)
                    var freq: Int = str.substringBeforeLast(',').substringBefore(',')
                        .toInt()

                    var dec: String = str.substringBeforeLast(',').substringAfter(',')
                    transmit(dec, freq)

                }
            })

        // The digit keys are wired in a separate method on the same rootView before it is
        // returned, so they are live as soon as the view is shown.
        listenersChannel(rootView)
        return rootView
    }

    /**
     * Converts comma-separated pulse counts into the microsecond durations that
     * ConsumerIrManager.transmit expects, multiplying each count by the length of one carrier
     * cycle. Trace: a frequency of 40000 gives time = 1000000 / 40000 = 25, so "10,20" becomes
     * [250, 500].
     */
    fun getTransmission(transmission: String, frequency: Int): IntArray {

        // Integer division truncates: 38000 gives 26, not 26.3, and that whole-number period
        // multiplies every count. A frequency of 0 throws ArithmeticException, which the try in
        // transmit catches. Any frequency above 1000000 gives 0, and so a pattern of all zeros.
        val time = 1000000 / frequency
        // split keeps empty pieces, so "10,,20" yields three entries and a trailing comma yields
        // an empty last entry.
        val ss = transmission.split(",").toTypedArray()

        // Sized to every piece, empty ones included, and filled with zeros until the loop writes
        // each slot.
        val transmissionPulses = IntArray(ss.size)

        for (i in ss.indices) {
            // An empty piece is skipped and its slot stays 0, so "10,,20" at time 25 gives [250,
            // 0, 500]. Any other non-numeric piece makes toInt throw NumberFormatException to the
            // caller.
            if (ss[i] != "") {
                Log.d("countArrayasd", "getTransmissionPulses:  " + ss[i] + " ")
                transmissionPulses[i] = ss[i].toInt() * time
            }

        }

        return transmissionPulses
    }

    /**
     * Wires the digit keys: btn_1 through btn_9 and btn_0 each send the matching ch field, with
     * one transmit per tap. The inflated root is passed in because requireView() cannot be used
     * while onCreateView is still running.
     */
    fun listenersChannel(view: View) {

        view.findViewById<AppCompatButton>(R.id.btn_1)
            .setOnClickListener(object : View.OnClickListener {
                // Inside onClick, the name view is the tapped button and shadows the parameter,
                // though neither is used in the body.
                override fun onClick(view: View) {

                    val str = MyConsumerIrManagerBase.hex2dec(ch1)
                    var freq: Int = str.substringBeforeLast(',').substringBefore(',')
                        .toInt()

                    var dec: String = str.substringBeforeLast(',').substringAfter(',')
                    transmit(dec, freq)
                }
            })
        view.findViewById<AppCompatButton>(R.id.btn_2)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    val str = MyConsumerIrManagerBase.hex2dec(ch2)
                    var freq: Int = str.substringBeforeLast(',').substringBefore(',')
                        .toInt()

                    var dec: String = str.substringBeforeLast(',').substringAfter(',')
                    transmit(dec, freq)

                }
            })
        view.findViewById<AppCompatButton>(R.id.btn_3)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    val str = MyConsumerIrManagerBase.hex2dec(ch3)
                    var freq: Int = str.substringBeforeLast(',').substringBefore(',')
                        .toInt()

                    var dec: String = str.substringBeforeLast(',').substringAfter(',')
                    transmit(dec, freq)

                }
            })
        view.findViewById<AppCompatButton>(R.id.btn_4)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    val str = MyConsumerIrManagerBase.hex2dec(ch4)
                    var freq: Int = str.substringBeforeLast(',').substringBefore(',')
                        .toInt()

                    var dec: String = str.substringBeforeLast(',').substringAfter(',')
                    transmit(dec, freq)

                }
            })
        view.findViewById<AppCompatButton>(R.id.btn_5)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    val str = MyConsumerIrManagerBase.hex2dec(ch5)
                    var freq: Int = str.substringBeforeLast(',').substringBefore(',')
                        .toInt()

                    var dec: String = str.substringBeforeLast(',').substringAfter(',')
                    transmit(dec, freq)

                }
            })
        view.findViewById<AppCompatButton>(R.id.btn_6)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    val str = MyConsumerIrManagerBase.hex2dec(ch6)
                    var freq: Int = str.substringBeforeLast(',').substringBefore(',')
                        .toInt()

                    var dec: String = str.substringBeforeLast(',').substringAfter(',')
                    transmit(dec, freq)

                }
            })
        view.findViewById<AppCompatButton>(R.id.btn_7)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    val str = MyConsumerIrManagerBase.hex2dec(ch7)
                    var freq: Int = str.substringBeforeLast(',').substringBefore(',')
                        .toInt()

                    var dec: String = str.substringBeforeLast(',').substringAfter(',')
                    transmit(dec, freq)

                }
            })
        view.findViewById<AppCompatButton>(R.id.btn_8)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    val str = MyConsumerIrManagerBase.hex2dec(ch8)
                    var freq: Int = str.substringBeforeLast(',').substringBefore(',')
                        .toInt()

                    var dec: String = str.substringBeforeLast(',').substringAfter(',')
                    transmit(dec, freq)

                }
            })
        view.findViewById<AppCompatButton>(R.id.btn_9)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    val str = MyConsumerIrManagerBase.hex2dec(ch9)
                    var freq: Int = str.substringBeforeLast(',').substringBefore(',')
                        .toInt()

                    var dec: String = str.substringBeforeLast(',').substringAfter(',')
                    transmit(dec, freq)

                }
            })
        view.findViewById<AppCompatButton>(R.id.btn_0)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    val str = MyConsumerIrManagerBase.hex2dec(ch0)
                    var freq: Int = str.substringBeforeLast(',').substringBefore(',')
                        .toInt()

                    var dec: String = str.substringBeforeLast(',').substringAfter(',')
                    transmit(dec, freq)

                }
            })

    }


    /**
     * Sends one code, where code holds the comma-separated pulse counts and frequency the carrier
     * in hertz. It is called from the main thread for taps and from a Timer thread for held volume
     * keys. Exceptions thrown while building or sending the pattern are caught and printed, so
     * such a press sends nothing and does not crash.
     */
    fun transmit(code: String, frequency: Int) {
        // tinyDB!! throws if onCreateView has not run yet. This line is outside both try blocks,
        // so that throw reaches the caller.
        if (tinyDB!!.getIs_Vibrating()) {
            try {
                // With no activity, the safe cast yields null and v!! throws the
                // NullPointerException caught below.
                val v = getActivity()?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
                v!!.vibrate(100)
            } catch (e: NullPointerException) {
                // no activity attached: skip vibrating and still transmit
            }
        }
        try {
            // The manufacturer string is compared case-insensitively, so "htc" and "HTC" take the
            // same path.
            if (Build.MANUFACTURER
                    .equals("HTC", ignoreCase = true)
            ) {
                // A new compat manager is created and started on each HTC transmit. If it comes
                // back null, the safe call skips sending without any error.
                val manager = getConsumerIrManagerCompat(activity)
                manager?.transmit(frequency, getTransmission(code, frequency))
            } else {
                // activity!! throws when the fragment is detached, and the catch below absorbs
                // that throw, so nothing is sent then.
                val manager = getConsumerIRService(activity!!)
                manager.transmit(frequency, getTransmission(code, frequency))
            }
        } catch (e: Exception) {
            // Only the stack trace is printed, and the caller gets no signal that the send failed.
            e.printStackTrace()
        }

    }

    /**
     * If getSystemService returns null, the cast to the non-null ConsumerIrManager throws.
     * transmit calls this inside its try, so that case ends in the catch there.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager {
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }

    /**
     * Returns whatever ConsumerIrManagerCompat.createInstance returns. A null result makes the
     * safe call skip start() and passes the null on to transmit.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        val consumerIrManagerCompat = ConsumerIrManagerCompat.createInstance(context)

        // start() is called on the manager before it is handed back, and transmit uses it right
        // away for one send.
        consumerIrManagerCompat?.start()

        return consumerIrManagerCompat
    }



}
