/*
 * Turns a phone with an infrared emitter into a TV remote: the fragment inflates a remote layout
 * and binds each button to one fixed integer pattern held in its fields. Every press goes through
 * transmit, which may vibrate according to a stored preference and then sends the pattern at the
 * shared frequency. On devices reporting HTC it uses ConsumerIrManagerCompat, otherwise the
 * platform ConsumerIrManager. The volume buttons repeat through a Timer while held, sharing
 * fingerDown and volumeTimer and nudging a vertical seek bar, while power and mute keep toggle
 * flags that only change button images. onCreateView must run before any transmit call, because it
 * creates tinyDB.
 */
package com.aldenex.tv.remote.control.any.forall.remote_myfragments

import android.annotation.SuppressLint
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
 * A Fragment with no arguments. Its state lives in fields, so the view-toggle flags (isPower,
 * mutedd) and the hold state (fingerDown, volumeTimer) start fresh for each new instance.
 */
class Orient4 : Fragment() {
    /**
     * Holds the preferences store that transmit reads to decide whether to vibrate. It is assigned
     * in onCreateView, and transmit dereferences it with !!, so a transmit call made before the
     * view is created throws.
     */
    var tinyDB: app_dbShared? = null
    private var paid: Boolean? = null
    /**
     * Each array below is passed unchanged as the pattern argument of a transmit call.
     * ConsumerIrManager reads such a pattern as alternating on and off durations in microseconds.
     * No code in this class edits the arrays after construction.
     */
    val powerOn = intArrayOf(
        4550, 4500, 500, 600, 450, 600, 500, 550, 500, 1700, 500, 550, 500, 600, 450, 600, 500, 550, 500, 600, 500,
        550, 500, 600, 500, 1650, 500, 550, 500, 600, 450, 600, 500, 550, 500, 1700, 500, 1650, 500, 1650, 550, 1650,
        500, 550, 550, 550, 450, 600, 500, 550, 500, 600, 500, 550, 550, 550, 450, 600, 500, 1650, 500, 1700, 500,
        1650, 500, 1650, 550
    )
    val volumeUp = intArrayOf(
        4500, 4550, 550, 550, 500, 550, 550, 550, 500, 1650, 500, 550, 500, 600, 500, 550, 500, 600, 500, 550, 500,
        550, 500, 600,
        500, 1650, 550, 550, 450, 600, 500, 550, 500, 600, 500, 550, 500, 600, 450, 1700, 500, 1650, 500, 600, 450,
        600, 500, 550,
        550, 550, 500, 1650, 500, 1700, 450, 600, 500, 550, 550, 1650, 550, 1600, 500, 1650, 500, 1700, 500
    )
    val volumeDown = intArrayOf(
        4550, 4550, 500, 550, 500, 550, 500, 600, 500, 1650, 500, 550, 500, 600, 500, 550, 500, 600, 500, 550, 550,
        550, 450, 600, 500, 1650, 500, 600, 500, 550, 500, 600, 500, 550, 500, 1650, 500, 600, 450, 1700, 500, 1650,
        550, 550, 500, 550, 500, 600, 500, 550, 500, 550, 550, 1650, 500, 550, 500, 600, 450, 1700, 500, 1650, 500,
        1700, 500, 1650, 500
    )
    val channelUp = intArrayOf(
        4500, 4550, 550, 550, 500, 550, 500, 600, 450, 1700, 500, 550, 500, 600, 500, 550, 500, 600, 450, 600, 500,
        550, 500, 600,
        500, 1650, 500, 550, 500, 600, 500, 550, 500, 600, 500, 550, 500, 1650, 550, 550, 500, 1650, 500, 600, 450,
        650, 450, 550,
        500, 600, 500, 1650, 550, 550, 450, 1700, 500, 550, 500, 1700, 500, 1650, 500, 1650, 550, 1650, 500
    )
    val channelDown = intArrayOf(
        4550, 4550, 550, 550, 450, 600, 500, 550, 500, 1700, 450, 600, 500, 550, 550, 550, 500, 550, 550, 550, 500,
        550, 500, 600, 500, 1650, 500, 550, 500, 600, 500, 550, 500, 550, 500, 1700, 500, 1650, 550, 550, 500, 1650,
        500, 550, 500, 600, 500, 550, 500, 600, 450, 600, 500, 550, 550, 1650,
        500, 550, 500, 1650, 500, 1700, 500, 1650, 500, 1650, 550
    )
    val menu = intArrayOf(
        4500, 4550, 500, 600, 500, 550, 500, 600, 450, 1700, 500, 550,
        500, 600, 500, 550, 550, 550, 450, 600, 500, 550, 550, 550,
        500, 1650, 500, 600, 450, 600, 500, 550, 500, 600, 500, 550,
        550, 1650, 450, 1700, 500, 1650, 550, 1650, 450, 600, 500, 550,
        500, 600, 500, 1650, 500, 600, 500, 550, 500, 550, 500, 600, 500, 1650, 500, 1650, 550, 1650, 500
    )

    val menuOk = intArrayOf(
        4550, 4550, 550, 550, 500, 550, 500, 550, 550, 1600, 500, 600, 500, 550, 500, 600, 450,
        600, 500, 550, 500, 600, 500, 550, 500, 1650, 500, 550, 500, 600, 500, 550, 500, 600, 450,
        1650, 500, 1650, 500, 1650, 500, 1650, 500, 1650, 450, 600, 500, 550, 500, 600, 500, 550,
        550, 550, 500, 550, 500, 600, 500, 550, 500, 1650, 500, 1650, 450, 1650, 550
    )

    val menuRight = intArrayOf(
        4550, 4550, 500, 550, 550, 550, 500, 550, 500, 1650, 500, 600, 450, 600, 500, 550,
        550, 550, 500, 550, 500, 600, 500, 550, 500, 1650, 500, 550, 550, 550, 500, 550, 500, 550,
        500, 600, 500, 550, 550, 1600, 500, 550, 500, 1650, 500, 600, 500, 550, 500, 600, 450, 1650,
        550, 1600, 550, 550, 450, 1650, 500, 600, 500, 1650, 500, 1600, 500, 1650, 550
    )
    val menuLeft = intArrayOf(
        4550, 4500, 500, 550, 500, 600, 500, 550, 500, 1650, 550, 550, 500, 550, 500, 600, 500, 550,
        500, 600, 450, 600, 500, 550, 550, 1650, 500, 550, 500, 600, 450, 600, 500, 550, 500, 1700,
        550, 500, 500, 1650, 500, 600, 500, 1650, 500, 600, 500, 550, 500, 550, 550, 550, 500, 1650,
        550, 550, 450, 1700, 500, 550, 500, 1700, 450, 1700, 500, 1650, 550
    )
    val menuUp = intArrayOf(
        4550, 4600, 500, 550, 550, 550, 450, 600, 500, 1650, 550, 550,
        500, 550, 500, 600, 500, 550, 500, 550, 500, 600, 500, 550,
        550, 1650, 450, 600, 500, 550, 500, 600, 500, 550, 500, 600,
        450, 600, 500, 1650, 500, 1700, 500, 550, 500, 550, 550, 550,
        500, 550, 550, 1650, 450, 1700, 500, 550, 500, 600, 500, 1650,
        500, 1650, 550, 1650, 500, 1650, 500
    )
    val menuDown = intArrayOf(
        4550, 4550, 500, 550, 500, 600, 450, 600, 500,
        1650, 500, 600, 500, 550, 500, 600, 450, 600, 500, 550, 500, 600, 500, 550, 500,
        1700, 450, 600, 500, 550, 550, 550, 500, 550, 550, 1650, 450, 600, 500, 1650,
        550, 1650, 500, 550, 500, 550, 500, 600, 500, 550, 550, 550, 450,
        1700, 500, 550, 500, 600, 500, 1650, 500, 1650, 500, 1700, 500, 1650, 500
    )

    val mute = intArrayOf(
        4550, 4550, 500, 550, 550, 550, 500, 550, 500, 1700, 450, 600, 500, 600,
        500, 550, 500, 550, 550, 550, 450, 600, 500, 550, 550, 1650, 500,
        550, 500, 600, 500, 550, 500, 550, 500, 600, 500, 1650, 500, 1650,
        550, 1650, 500, 550, 550, 550, 450, 600, 500, 600, 450, 1700, 500,
        550, 500, 600, 500, 550, 500, 1650, 550, 1650, 500, 1650, 500, 1650, 500
    )

    val buttonAV = intArrayOf(
        8900, 4550, 500, 650, 500, 650, 500, 650, 500, 600, 550, 600, 550,
        600, 550, 600, 500, 650, 500, 1700, 550, 1700, 500, 1700, 500, 1700,
        500, 1700, 550, 600, 500, 1700, 550, 1700, 500, 1700, 500, 650,
        500, 1700, 500, 650, 500, 1700, 500, 650, 500, 1700, 550, 600,
        550, 600, 500, 1700, 550, 600, 550, 1650, 550, 600, 550, 1700, 500, 650,
        500, 1700, 500
    )

    val index = intArrayOf(
        8950, 4500, 550, 600, 550, 600, 550, 600, 500, 650,500, 650,500, 650, 500, 650, 500,650, 500, 1700, 500,
        1700, 500, 1700, 550, 1700, 500, 1700, 550, 600, 500, 1700, 500, 1700, 550, 1650, 550, 1700, 500, 650, 500,
        650, 500, 600, 550, 600, 550, 600, 550, 600, 500, 650, 500, 650,
        500, 1700, 500, 1700, 550, 1700, 500, 1700, 500, 1700, 500, 1700, 550
    )

    val channelList = intArrayOf(
        8950, 4500, 550,600,550,600,550,600, 500, 650, 500, 650, 500, 650, 500,650, 500,650, 500, 1700, 500,
        1700, 550, 1650, 550, 1650, 550, 1700, 550,600, 500, 1700, 500, 1700, 500, 650, 500, 650, 500,1700, 500,650,500,1700, 550,
        600, 500, 650, 500, 650, 500, 1700, 550, 1650, 550, 600, 550, 1700, 500, 650, 500, 1700, 500, 1700, 500, 1700, 550
    )
    /**
     * ch1 through ch0 are wired to btn_1 through btn_0 in listenersChannel, one array per digit
     * key.
     */
    val ch1 = intArrayOf(
        4500, 4550, 500, 600, 500, 550, 500, 600, 500, 1650, 500,
        550, 500, 600, 500, 550, 500, 600, 450, 600, 500, 550, 500, 600,
        500, 1650, 500, 600, 450, 600, 500, 550, 500,
        600, 500, 550, 500, 600, 450, 600, 500, 550, 500, 600,
        500, 550, 500, 600, 500, 550, 500,1650, 500, 1700, 500, 1650, 500,
        1650, 500, 1700, 500, 1650, 500, 1650, 500, 1700, 500
    )

    val ch2 = intArrayOf(
        4500, 4550, 500, 600, 500, 550, 500, 600, 450, 1650, 500, 600,
        500, 550, 500, 600, 450, 600, 500, 550, 500, 600, 500, 550,
        500, 1650, 500,550,500,600,500,550,500,600,450,1650,500,600,500,550,500,600,450,600,500,600,450,600,500,550,500,600,500,
        1650,500,1600,500, 1650,500,
        1650, 500, 1650, 500, 1650, 450, 1650, 500
    )

    val ch3 = intArrayOf(
        4550, 4500, 500, 550, 500, 600, 500, 550, 500, 1650, 500, 600, 500, 550, 500, 600, 500, 550, 500, 600, 450,
        600, 500, 550, 550, 1650, 500, 550, 500,600,450,600,500,550,500,600,500,1650,500,550,500,600,500,550,500,600,500,550,
        500,600,450,1700,500,550,500,1700,500,1650,500,1650,550,1650,450,1700,500,1650,500
    )

    val ch4 = intArrayOf(
        4550, 4500, 500, 600, 500, 550, 500, 600, 450, 1700, 500,
        550, 500, 600, 500, 550, 500, 600, 450, 600, 500, 550, 500, 600,
        500, 1650, 500, 600, 450, 600, 500, 550, 500, 600, 500,
        1650,500,1650,500,600,500,550,500,600,500,550,500,600,450,600,500,550,500,600,500,1650,500,
        1650, 500, 1700, 500, 1650, 500, 1650, 500, 1700, 500
    )

    val ch5 = intArrayOf(
        4550, 4550, 500, 550, 500, 600, 500, 550,
        500, 1650, 500, 550, 500, 600, 500, 550, 500, 600, 450, 600, 500, 550, 500, 600,
        500,1650,450, 600,500,550,500,600,500,550,500,600,450,600,500,1650,500,550,500,600,500,550,500,600,450,
        600, 500, 1650, 500,1650,450,600,500,1650,500,1650,450,1650,550,1600,500,1650,500
    )
    val ch6 = intArrayOf(
        4550, 4550, 500,
        550, 500, 600, 450, 600, 500, 1650, 500, 600, 500, 550, 500, 600, 450, 600, 500, 550, 500, 600, 500, 550, 500,
        1700, 450, 600, 500, 550, 500, 600, 500, 550, 500, 1650, 500, 600,500,1650,500,600,450,600,500,550,500,600,
        500,550,500,600,500,1650,500,550,500,1700,500,1650,500,1650,500,1700,500,1650,500
    )

    val ch7 = intArrayOf(
        4550, 4550, 500, 550, 500, 550, 500, 600, 500, 1650, 500, 600, 450, 600,
        500, 550, 500, 600, 500, 550, 500, 600, 500, 550, 500,1650,500,600,500,550,500,600,450,600,500,550,500,1700,500,1650,
        500,600,450,600,500,550,500,600,500,550,500,1700,500,550,500,550,500,1700,450,1700,500,1650,500,1700,500,
        1650, 500
    )
    val ch8 = intArrayOf(
        4500, 4500, 500, 600,
        450, 600, 500, 550, 500, 1650, 500, 550, 500, 600, 450, 600, 500, 550, 500, 600, 500, 550, 500, 550,
        500, 1650, 500, 550, 500,600,450,600,500,550, 500,1650, 500,1650,450,
        1650,500,600,450,600,500,600,450,600,450,600,500,600,450,600,450,600,500,1650,450,1700,450,
        1650, 500, 1650, 500, 1650, 450
    )

    val ch9 = intArrayOf(
        4550, 4500, 550, 550, 450, 600, 500, 550, 500, 1700, 500, 550, 500,
        600, 450, 600, 500, 550, 500,600,500,550,500,600,450,1700,500,550,500,600,
        500, 550, 500, 600,450,600,500,550,500,600,500,1650,500,
        600, 450, 600, 500, 550, 500,600,500, 1650, 500, 1650,550,1650,500, 550, 500,1700,
        450,
        1700, 500, 1650, 500, 1700, 450
    )

    val ch0 = intArrayOf(
        4550, 4550, 500, 550, 500,600, 500, 550, 500, 1650,
        500,
        600, 500, 550, 500, 600, 450, 600, 500,600,450,600,
        500, 550, 500, 1700, 450, 600, 500, 550, 500, 600,
        500,
        550,500,
        1700, 450, 600, 500, 550, 500,
        1700, 500, 550, 500, 600, 450, 600, 500, 550,500,600,500,1650, 500,1650,500,600,500,1650,500,1700,450,1700,
        500,
        1650, 500
    )

    val red = intArrayOf(
        9000,
        4600,
        550, 550, 500, 1700, 550, 1700, 500, 600, 500, 600, 500, 600, 450, 650, 450, 1750, 500, 1700, 500, 600, 500, 1750, 450, 650,
        450, 600, 500, 600, 500, 600,500, 600, 500, 600, 500, 1750, 450, 650, 450, 600, 500, 1750, 500, 600, 500, 600, 500, 600, 450, 1750, 500,
        600,500, 1700, 500, 1750, 500, 600, 450, 1750, 500, 1700,500,1750,500
    )
    val green = intArrayOf(
        9000,
        4550,
        550, 600, 500, 1750, 500, 1750, 500, 600, 500, 650, 450, 650, 500, 600, 500, 1750, 550, 1700, 500, 650, 500, 1750, 450, 650,
        500, 650, 450, 650, 500, 600, 500, 650, 500, 1750, 500, 600, 500, 650, 500, 600, 500, 1750, 500, 650,450, 650, 500, 600, 500, 650,500,1750,500, 1750,500,
        1750, 450, 650, 500, 1750, 500, 1750, 500, 1750, 500
    )

    val blue = intArrayOf(
        9000,
        4550,
        550, 600, 500, 1750, 500, 1750, 500, 600, 500, 650, 450, 650, 500, 600, 500, 1750, 550, 1700, 500, 650, 500, 1750, 450, 650,
        500, 650, 450, 650, 500, 600, 500, 650, 500, 1750, 500, 600, 500, 650, 500, 600, 500, 1750, 500, 650,450, 650, 500, 600, 500, 650,500,1750,500, 1750,500,
        1750, 450, 650, 500, 1750, 500, 1750, 500, 1750, 500
    )

    val yellow = intArrayOf(
        9000,
        4550, 550, 600, 500, 1750, 500, 1750, 500, 600, 500, 650, 450, 650, 500, 600, 500, 1750, 550, 1700, 500, 650, 500, 1750,
        450, 650, 500, 650, 450, 650, 500, 600, 500, 650, 500, 1750, 500, 600, 500, 650, 500, 600, 500, 1750, 500, 650,
        450, 650, 500, 600, 500, 650,500,1750,500, 1750,500, 1750, 450, 650, 500, 1750, 500, 1750, 500, 1750, 500
    )

    /**
     * Carrier frequency in hertz, passed with every pattern to transmit. It is also the divisor in
     * getTransmission, where it yields 26 microseconds per cycle through integer division.
     */
    val frequency = 38400
    /**
     * Starts true, so the first power press takes the else branch: it sends powerOn, sets the flag
     * to false and shows the power_on drawable.
     */
    var isPower = true
    /**
     * Mute toggle flag. It starts false, so the first mute press shows sound_off.
     */
    var mutedd = false


    /**
     * Builds the layout and wires every control. Each listener captures this fragment's fields, so
     * the patterns and flags are shared by all handlers. Channel digit keys are wired separately
     * by listenersChannel before the view is returned.
     */
    @SuppressLint("MissingInflatedId")
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.activity_main_remote, container, false)
        // Must be created before any button can call transmit, because transmit reads the
        // vibration preference from it without a null fallback.
        tinyDB = app_dbShared(activity)

        // Both branches send the same powerOn pattern. Only the isPower flag and the button
        // drawable differ, so the image tracks presses made here, not the TV's real state.
        view.findViewById<AppCompatButton>(R.id.power).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (isPower == false) {
                    transmit(
                        powerOn, frequency
                    )
                    isPower = true
                    val power = view.findViewById<AppCompatButton>(R.id.power)
                    power.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.power_off))
                } else {
                    transmit(
                        powerOn, frequency
                    )
                    isPower = false
                    val power = view.findViewById<AppCompatButton>(R.id.power)
                    power.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.power_on))
                }
            }
        })

        // Toggles between the number pad and the menu panel
        view.findViewById<TextView>(R.id.dialpada).setOnClickListener(object : View.OnClickListener {
            // Looks the panels up through getView() rather than the inflated view, so the toggle
            // acts on the fragment's current view. If neither panel is visible, a click changes
            // nothing.
            override fun onClick(view:View) {
                // The dialpad check comes first. If both panels were visible, a click would hide
                // the dialpad and keep the menus shown.
                if (getView()!!.findViewById<View>(R.id.dialpad).visibility == View.VISIBLE) {
                    getView()!!.findViewById<View>(R.id.dialpad).visibility = View.GONE
                    getView()!!.findViewById<View>(R.id.menus).visibility = View.VISIBLE
                } else if (getView()!!.findViewById<View>(R.id.menus).visibility == View.VISIBLE) {
                    getView()!!.findViewById<View>(R.id.menus).visibility = View.GONE
                    getView()!!.findViewById<View>(R.id.dialpad).visibility = View.VISIBLE
                }

            }
        })

        // Channel up and down fire once per click, unlike the volume keys, which repeat while
        // held.
        view.findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view:View) {
                transmit(
                    channelUp, frequency
                )
            }
        })

        view.findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                transmit(
                    channelDown, frequency
                )
            }
        })

        // With a maximum of 100 and a start value of 6, the bar gives visual feedback only. The
        // repeating volume handlers read and write it but never send its value.
        view.findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue = 100

        view.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = 6

        // Uses a touch listener instead of a click listener, so the press and the release can be
        // seen separately and the code can repeat while the finger stays down.
        view.findViewById<AppCompatImageButton>(R.id.volume_up).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View?, motionEvent: MotionEvent?): Boolean {
                // Only DOWN, UP and CANCEL change fingerDown. DOWN starts a timer and the other two
                // cancel it.
                when (motionEvent?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        fingerDown = true
                        vloumeUp()
                    }

                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        fingerDown = false
                        volumeTimer?.cancel()
                    }
                }
                // Returning false leaves the event unconsumed, so the button's own touch handling,
                // such as its pressed state, still runs.
                return false
            }

            // Repeats the volume-up code every second while the finger stays down
            private fun vloumeUp() {
                // A fresh Timer is created for each press. Timer threads can't be rescheduled
                // after cancel, so a held timer can't be reused.
                val mTimer = Timer()
                // Cancels any timer still running from an earlier press of either volume key
                // before the new one is stored. This keeps at most one repeating timer referenced
                // by volumeTimer.
                volumeTimer?.cancel()
                volumeTimer = mTimer
                // An initial delay of 0 and a period of 1000 ms mean the first code goes out at
                // once on press, then once per second. A two-and-a-half-second hold sends three
                // codes, at 0, 1000 and 2000 ms.
                mTimer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")
                        // Progress moves before fingerDown is checked. Release cancels the timer,
                        // so the bar moves once per code sent.
                        activity?.runOnUiThread {
                            // run executes on the Timer's background thread, so the seek bar
                            // change is posted to the UI thread. The view null check skips that
                            // change if the fragment's view has gone by the time the post runs.
                            if (this@Orient4.view != null) {
                                // The bar rises by one per tick while its progress lies from 0 to
                                // 100. For example, starting at 6, three ticks leave it at 9.
                                if (getView()!!.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 && getView()!!.findViewById<VerticalSeekBar>(
                                        R.id.seekbarVolume
                                    ).progress <= 100
                                ) getView()!!.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress =
                                    getView()!!.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress + 1
                            }
                        }
                        // fingerDown is shared with the volume-down listener. Pressing the other
                        // button while one is held cancels this timer.
                        if (fingerDown) {
                            // transmit runs on the Timer thread, not the UI thread, so its
                            // vibration and IR calls happen off the main thread during a hold.
                            transmit(
                                volumeUp, frequency
                            )

                        } else {
                            // If the finger has lifted by the time the tick runs, the timer stops
                            // itself here as well as through the release handler. This is why a
                            // single tick can still move the bar once after release.
                            mTimer.cancel()
                            mTimer.purge()
                        }
                    }
                }, 0, 1000)
            }

        })


        // Mirrors the volume-up handler with the same shared fingerDown flag and volumeTimer.
        // Pressing one volume key while the other is held stops the earlier timer.
        view.findViewById<AppCompatImageButton>(R.id.volume_down).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View?, motionEvent: MotionEvent?): Boolean {
                when (motionEvent?.action) {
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

            // Repeats the volume-down code every second while the finger stays down
            private fun vloumeDown() {
                // As with volume up, each press gets a new Timer, and any earlier one stored in
                // volumeTimer is cancelled first.
                val mTimer = Timer()
                volumeTimer?.cancel()
                volumeTimer = mTimer
                mTimer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")
                        activity?.runOnUiThread {
                            if (this@Orient4.view != null) {
                                // Decrements only while progress is above 5, so holding volume
                                // down stops the bar at 5. From the start value of 6, one tick
                                // gives 5, and later ticks leave it there while the code keeps
                                // being sent.
                                if (getView()!!.findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                        .progress > 5 && getView()!!.findViewById<VerticalSeekBar>(
                                        R.id.seekbarVolume
                                    ).progress <= 100
                                ) getView()!!.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress =
                                    getView()!!.findViewById<VerticalSeekBar>(
                                        R.id.seekbarVolume
                                    ).progress - 1
                            }
                        }
                        // Sending continues every second as long as fingerDown is true, regardless
                        // of where the bar stopped.
                        if (fingerDown) {
                            transmit(
                                volumeDown, frequency
                            )

                        } else {
                            mTimer.cancel()
                            mTimer.purge()
                        }
                    }
                }, 0, 1000)
            }

        })


        // Opens Codemindz_MainActivity as a new activity. No IR code is sent and this fragment's
        // activity is not finished here.
        view.findViewById<ImageView>(R.id.home).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                startActivity(Intent(context, Codemindz_MainActivity::class.java))
            }
        })

        // The menu, arrow and OK keys each send one pattern per click, with no toggle state or
        // repeat.
        view.findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                transmit(
                    menu, frequency
                )
            }
        })

        view.findViewById<ImageView>(R.id.menu_left).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                transmit(
                    menuLeft, frequency
                )
            }
        })

        view.findViewById<ImageView>(R.id.menu_right).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                transmit(
                    menuRight, frequency
                )
            }
        })

        view.findViewById<ImageView>(R.id.menu_up).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                transmit(
                    menuUp, frequency
                )
            }
        })

        view.findViewById<ImageView>(R.id.menu_down).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {

                transmit(
                    menuDown, frequency
                )
            }
        })

        view.findViewById<ImageView>(R.id.menu_ok).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                transmit(
                    menuOk, frequency
                )
            }
        })

        // Both branches send the same mute pattern. Only mutedd and the drawable change, so the
        // icon reflects how many presses were made here rather than the TV's real state.
        view.findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The flag is set after the send in this branch and before it in the other. Since
                // transmit doesn't read mutedd, the order has no effect on what is sent.
                if (mutedd == false) {
                    transmit(
                        mute, frequency
                    )
                    mutedd = true

                    val mute = getView()!!.findViewById<AppCompatButton>(R.id.mute_btn)
                    mute.setBackground(resources.getDrawable(R.drawable.sound_off))

                } else {
                    mutedd = false

                    transmit(
                        mute, frequency
                    )
                    val mute = getView()!!.findViewById<AppCompatButton>(R.id.mute_btn)
                    mute.setBackground(resources.getDrawable(R.drawable.sound_on))
                }


            }
        })
        // AV, index and channel-list keys each send their own pattern once per click.
        view.findViewById<ImageView>(R.id.button_av).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                transmit(
                    buttonAV, frequency
                )
            }
        })
        view.findViewById<ImageView>(R.id.index_item).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                transmit(
                    index, frequency
                )
            }
        })
        view.findViewById<ImageView>(R.id.channel_list).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                transmit(
                    channelList, frequency
                )
            }
        })
        // The colour keys follow the same one-pattern-per-click wiring as the other keys.
        view.findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                transmit(
                    green, frequency
                )
            }
        })
        view.findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                transmit(
                    red, frequency
                )
            }
        })
        view.findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                transmit(
                    yellow, frequency
                )
            }
        })
        view.findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                transmit(
                    blue, frequency
                )
            }
        })
        // Digit keys are bound last, on the same inflated view, before it is returned to the
        // fragment manager.
        listenersChannel(view)
        return view
    }
    /**
     * Converts a comma-separated list of cycle counts into microsecond durations by multiplying
     * each entry by the carrier period. For example, "10,20" at 38400 gives a period of 26 and
     * returns [260, 520].
     */
    fun getTransmission(transmission: String, frequency: Int): IntArray {

        // Integer division drops the fraction: 1000000 / 38400 is 26.04, truncated to 26. A
        // frequency of 0 would throw ArithmeticException here.
        val j = 1000000 / frequency
        // split keeps empty pieces between adjacent commas, so "10,,20" yields three entries, and
        // the middle one becomes 0 below.
        val pulses = transmission.split(",").toTypedArray()
        val mImpulseCodes =
            IntArray(pulses.size) {
                // Empty pieces map to 0 rather than failing. Any other non-numeric piece,
                // including one with surrounding spaces, makes toInt throw NumberFormatException.
                if (pulses[it] != "") {
                    Log.d("countArrayasd", "getTransmissionPulses:  ${pulses[it]} ")
                    pulses[it].toInt() * j
                } else {
                    0
                }

            }
        return mImpulseCodes
    }
    /**
     * Shared by both volume touch listeners. A DOWN on either key sets it, and an UP or CANCEL on
     * either key clears it, which the running timer checks on its next tick.
     */
    var fingerDown = false
    /**
     * Holds the one repeating volume timer so a release or a new press can cancel it. It is
     * private and is only touched by the two volume listeners.
     */
    private var volumeTimer: Timer? = null
    /**
     * Binds the ten digit keys to ch1 through ch0. It is called from onCreateView with the freshly
     * inflated view, before that view is attached as the fragment's view.
     */
    fun listenersChannel(view: View){
        view.findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                transmit(
                    ch1, frequency
                )
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                transmit(
                    ch2, frequency
                )
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                transmit(
                    ch3, frequency
                )
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                transmit(
                    ch4, frequency
                )
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                transmit(
                    ch5, frequency
                )
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                transmit(
                    ch6, frequency
                )
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                transmit(
                    ch7, frequency
                )
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                transmit(
                    ch8, frequency
                )
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                transmit(
                    ch9, frequency
                )
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                transmit(
                    ch0, frequency
                )
            }
        })


    }
    /**
     * Sends one pattern. It first vibrates for 100 ms if the stored preference says so, then
     * chooses an IR manager by device maker. Failures in choosing or sending the manager are
     * caught, but the vibration step runs outside the try.
     */
    fun transmit(code: IntArray, frequency: Int) {
        // The !! throws if tinyDB is still null, and that exception isn't caught by the try below.
        // transmit therefore requires onCreateView to have run first.
        var f=tinyDB?.getIs_Vibrating()!!
        if(f){
            // The cast to Vibrator is non-null, so if activity is null the safe call gives null
            // and the cast throws. This too sits outside the try.
            val vibrator: Vibrator = activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            vibrator.vibrate(100)
        }

        // Any Exception raised while obtaining a manager or sending is swallowed. A failed send
        // shows no error, and the only feedback is the vibration already given.
        try {
            // Build.MANUFACTURER is compared case-insensitively, so "htc" and "HTC" both take the
            // compat path.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                // workaround for HTC
                val manager: ConsumerIrManagerCompat? = getConsumerIrManagerCompat(activity)
                // A null compat manager means nothing is sent and nothing is reported.
                if (manager != null) {
                    manager.transmit(frequency, code)
                }
            } else {
                // other alternative:
                val manager: ConsumerIrManager? = getConsumerIRService(activity!!)
                // activity!! throws when the fragment is detached, for example on a timer tick
                // after the fragment has left its activity. The try catches that, so the tick
                // sends nothing.
                manager?.transmit(frequency, code)
            }
        } catch (e: java.lang.Exception) {
        }
    }
    /**
     * Performs the same steps as transmit, with the same vibration check, HTC branch and exception
     * handling, for the given pattern and frequency.
     */
    fun transmitTwo(code: IntArray, frequency: Int) {
        var f=tinyDB?.getIs_Vibrating()!!
        if(f){
            val vibrator: Vibrator = activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            vibrator.vibrate(100)
        }

        try {
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                // workaround for HTC
                val manager: ConsumerIrManagerCompat? = getConsumerIrManagerCompat(activity)
                if (manager != null) {
                    manager.transmit(frequency, code)
                }
            } else {
                // other alternative:
                val manager: ConsumerIrManager? = getConsumerIRService(activity!!)
                manager?.transmit(frequency, code)
            }
        } catch (e: java.lang.Exception) {
        }
    }

    /**
     * Looks up the platform IR service on the given context.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager? {
        // The cast is to a non-null ConsumerIrManager, so a null lookup result throws here rather
        // than returning null. When called from transmit, that exception is caught there.
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }

    /**
     * Creates a ConsumerIrManagerCompat for the context and calls start on it before handing it
     * back. A null from createInstance passes straight through, and start is then skipped.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        // A new instance is created and started on every call, and no instance is kept between
        // transmissions.
        val ci = ConsumerIrManagerCompat.createInstance(context)
        ci?.start()
        return ci
    }
}
