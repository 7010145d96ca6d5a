/*
 * Runs an on-screen TV remote inside a Fragment. onCreateView inflates the layout and binds each
 * button to one of the fixed pulse arrays held as fields. Every press then goes through transmit,
 * which may vibrate first and then sends the array at the 38400 Hz carrier. On HTC devices it
 * sends through ConsumerIrManagerCompat, and on all others through the system ConsumerIrManager.
 * The tinyDB field must be set in onCreateView before any send. The power and mute toggles only
 * choose which drawable to show. The two volume buttons share fingerDown and volumeTimer: a
 * java.util.Timer sends once per second on its own thread and posts seekbar steps to the UI
 * thread.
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
 * Remote screen fragment. Every handler is created in onCreateView, and all IR output goes through
 * transmit with one of the arrays below and frequency.
 */
class Orient3 : Fragment() {

    /**
     * Shared by both volume buttons. Release clears it and cancels the running repeat timer.
     */
    var fingerDown = false
    /**
     * Holds the timer of the latest volume press, up or down, so that a release or the next press
     * can cancel it. Only one repeat timer is meant to be live at a time.
     */
    private var volumeTimer: Timer? = null
    /**
     * Starts false, and each tap on the mute button flips it. It only chooses between the
     * sound_off and sound_on drawables; the same mute pattern is sent either way.
     */
    var mutedd = false
    /**
     * Assigned from the host activity in onCreateView and read by transmit for the vibrate
     * setting. transmit dereferences the result with !!, so it must be set before the first send.
     */
    var tinyDB: app_dbShared? = null
    /**
     * Each IntArray field is a finished pattern passed unchanged to ConsumerIrManager.transmit,
     * where entries alternate on and off durations in microseconds, starting with on. No
     * conversion runs on these arrays, unlike the strings handled by getTransmission. powerOn is
     * sent for both power states.
     */
    val powerOn = intArrayOf(
        8950, 4500, 550, 600, 550, 600, 550, 600, 500, 650, 500, 650, 500, 650, 500, 650,
        500, 650, 500, 1700, 500, 1700, 500, 1700, 550, 1700, 500, 1700, 550, 600, 500, 1700,
        500, 1700, 550, 600, 500, 650, 500, 1700, 550, 1700, 500, 1700, 500, 650, 500, 650,
        500, 600, 550, 1700, 500, 1700, 500, 650, 500, 650, 550, 600, 500, 1700, 500, 1700,
        500, 1700, 550
    )
    val volumeUp = intArrayOf(
        8950, 4550, 500, 650, 500, 650, 500, 650, 500, 600, 550, 600, 550, 600, 550, 600,
        500, 650, 500, 1700, 550, 1650, 550, 1700, 500, 1700, 500, 1700, 550, 600, 500, 1700,
        550, 1700, 500, 1700, 500, 1700, 500, 650, 500, 1700, 550, 600, 500, 650, 500, 1700,
        550, 600, 550, 600, 500, 650, 500, 1700, 550, 600, 500, 1700, 550, 1700, 500, 650,
        500, 1700, 500
    )
    val volumeDown = intArrayOf(
        8950, 4500, 550, 600, 550, 600, 550, 600, 550, 600, 500, 650, 500, 650, 500, 650,
        500, 650, 500, 1700, 500, 1700, 500, 1700, 550, 1700, 500, 1700, 500, 650, 500, 1700,
        500, 1700, 550, 1650, 550, 1700, 500, 1700, 500, 1700, 500, 650, 500, 650, 500, 1700,
        550, 600, 500, 650, 500, 650, 500, 650, 500, 650, 500, 1700, 500, 1700, 550,
        600, 550, 1650, 550
    )
    val channelUp = intArrayOf(
        8950, 4500, 550, 600, 550, 600, 500, 650, 500, 650, 500, 650, 500, 650, 500, 650,
        500, 650, 500, 1700, 550, 1650, 550, 1650, 550, 1700, 500, 1700, 500, 650, 500, 1700,
        500, 1700, 550, 1650, 550, 600, 550, 600, 500, 1700, 550, 600, 550, 600, 550, 600,
        500, 650, 500, 650, 500, 1700, 500, 1700, 550, 600, 550, 1700, 500, 1700, 500,
        1700, 550, 1650, 550
    )
    val channelDown = intArrayOf(
        8900, 4550, 500, 650, 550, 600, 500, 650, 550, 600, 500, 600, 550, 600, 550, 600,
        550, 600, 550, 1650, 550, 1700, 500, 1700, 500, 1700, 500, 1700, 550, 600, 550, 1700,
        500, 1700, 500, 1700, 550, 600, 500, 1700, 500, 650, 500, 650, 500, 650, 550,
        600, 500, 650, 500, 650, 500, 1700, 500, 650, 500, 1700, 500, 1700, 550,
        1650, 550, 1700, 500, 1700, 550
    )
    val menu = intArrayOf(
        8950, 4550, 500, 650, 500, 600, 550, 600, 550, 600, 550, 600, 500, 650, 500, 650,
        500, 650, 550, 1650, 500, 1700, 550, 1700, 500, 1700, 500, 1700, 500, 650, 500, 1700,
        550, 1650, 550, 600, 550, 600, 550, 600, 500, 1700, 550, 1700, 500, 650, 500,
        600, 550, 600, 550, 1700, 500, 1700, 500, 1700, 550, 600, 500, 650, 500, 1700,
        500, 1700, 550, 1700, 500
    )
    val menuOk = intArrayOf(0)
    val menuRight = intArrayOf(
        9000, 4500, 550, 600, 500, 650, 500, 650, 500, 650, 500, 650, 500, 650, 500, 650,
        500, 600, 550, 1700, 500, 1700, 500, 1700, 500, 1700, 550, 1700, 500, 650, 500, 1700,
        500, 1700, 500, 1700, 550, 1650, 550, 1700, 500, 650, 550, 600, 500, 600, 550,
        600, 550, 600, 550, 600, 500, 650, 500, 650, 500, 1700, 550, 1650, 550,
        1700, 500, 1700, 550, 1650, 500
    )

    val menuLeft = intArrayOf(
        8900, 4550, 500, 650, 500, 650, 500, 650, 500, 600, 550, 600, 550, 600, 550, 600,
        550, 600, 500, 1700, 550, 1700, 500, 1700, 500, 1700, 500, 1700, 550, 600, 500, 1700,
        550, 1700, 500, 1700, 500, 1700, 500, 1700, 550, 600, 550, 600, 500, 650, 500,
        1700, 550, 600, 550, 600, 500, 650, 500, 650, 500, 1700, 550, 1650, 550,
        1700, 500, 650, 500, 1700, 500
    )
    val menuUp = intArrayOf(
        8900, 4550, 500, 650, 500, 650, 500, 650, 500, 600, 550, 600, 550, 600, 550, 600,
        550, 600, 550, 1650, 550, 1700, 500, 1700, 500, 1700, 550, 1650, 550, 600, 550, 1650,
        550, 1650, 550, 650, 500, 1700, 500, 650, 500, 1700, 500, 1700, 550, 600, 500,
        650, 500, 650, 500, 1700, 550, 600, 500, 1700, 550, 600, 550, 600, 500,
        1700, 550, 1700, 500, 1700, 500
    )
    val menuDown = intArrayOf(
        8900, 4550, 500, 650, 500, 650, 500, 650, 500, 600, 550, 600, 550, 600, 550, 600,
        500, 650, 500, 1700, 550, 1650, 550, 1700, 500, 1700, 500, 1700, 550, 600, 500, 1700,
        550, 1700, 500, 600, 550, 600, 550, 600, 550, 1700, 500, 600, 550, 600, 550,
        1700, 500, 650, 500, 1700, 500, 1700, 500, 1700, 550, 600, 500, 1700, 550,
        1700, 500, 650, 500, 1700, 500
    )
    val mute = intArrayOf(
        8950, 4500, 550, 600, 550, 600, 500, 650, 500, 650, 500, 650, 500, 650, 500, 650,
        500, 650, 500, 1700, 500, 1700, 500, 1700, 550, 1650, 550, 1700, 500, 650, 500, 1700,
        500, 1700, 500, 650, 500, 650, 500, 650, 500, 1700, 550, 600, 500, 650, 500,
        650, 500, 650, 500, 1700, 500, 1700, 500, 1700, 550, 600, 550, 1700, 500,
        1700, 550, 1650, 550, 1650, 550
    )
    val buttonAV = intArrayOf(
        8900, 4550, 500, 650, 500, 650, 500, 650, 500, 600, 550, 600, 550, 600, 550, 600,
        500, 650, 500, 1700, 550, 1700, 500, 1700, 500, 1700, 500, 1700, 550, 600, 500, 1700,
        550, 1700, 500, 1700, 500, 650, 500, 1700, 500, 650, 500, 1700, 500, 650, 500,
        1700, 550, 600, 550, 600, 500, 1700, 550, 600, 550, 1650, 550, 600, 550,
        1700, 500, 650, 500, 1700, 500
    )
    val index = intArrayOf(
        8950, 4500, 550, 600, 550, 600, 550, 600, 500, 650, 500, 650, 500, 650, 500, 650,
        500, 650, 500, 1700, 500, 1700, 500, 1700, 550, 1700, 500, 1700, 550, 600, 500, 1700,
        500, 1700, 550, 1650, 550, 1700, 500, 650, 500, 650, 500, 600, 550, 600, 550,
        600, 550, 600, 500, 650, 500, 650, 500, 1700, 500, 1700, 550, 1700, 500,
        1700, 500, 1700, 500, 1700, 550
    )
    val channelList = intArrayOf(
        8950, 4500, 550, 600, 550, 600, 550, 600, 500, 650, 500, 650, 500, 650, 500, 650,
        500, 650, 500, 1700, 500, 1700, 550, 1650, 550, 1650, 550, 1700, 550, 600, 500, 1700,
        500, 1700, 500, 650, 500, 650, 500, 1700, 500, 650, 500, 1700, 550, 600, 500,
        650, 500, 650, 500, 1700, 550, 1650, 550, 600, 550, 1700, 500, 650, 500,
        1700, 500, 1700, 500, 1700, 550
    )
    /**
     * The digit arrays ch1 to ch9 and ch0 are sent only by the number buttons wired up in
     * listenersChannel, one array per digit button.
     */
    val ch1 = intArrayOf(
        8900, 4550, 550, 600, 550, 600, 500, 650, 550, 600, 500, 650, 500, 600, 550, 600,
        550, 600, 550, 1650, 550, 1700, 500, 1700, 500, 1700, 500, 1700, 550, 600, 550, 1700,
        500, 1700, 550, 600, 500, 650, 500, 1700, 500, 650, 500, 1700, 550, 600, 500,
        1700, 500, 650, 500, 1700, 550, 1650, 550, 600, 550, 1700, 500, 650, 500,
        1700, 500, 650, 500, 1700, 500
    )
    val ch2 = intArrayOf(
        8900, 4550, 550, 600, 500, 650, 500, 650, 500, 600, 550, 600, 550, 600, 550, 600,
        550, 600, 500, 1700, 550, 1650, 550, 1700, 550, 1650, 500, 1700, 550, 600, 500, 1700,
        550, 1700, 500, 600, 550, 1700, 500, 1700, 500, 650, 500, 1700, 500, 650, 500,
        650, 500, 650, 500, 1700, 550, 600, 500, 650, 500, 1700, 500, 650, 500,
        1700, 550, 1650, 550, 1700, 500
    )
    val ch3 = intArrayOf(
        8900, 4550, 550, 600, 500, 650, 500, 650, 500, 650, 500, 600, 550, 600, 550, 600,
        550, 600, 500, 1700, 550, 1700, 500, 1700, 500, 1700, 500, 1700, 550, 600, 550, 1650,
        550, 1700, 500, 1700, 500, 650, 500, 1700, 500, 650, 500, 1700, 550, 600, 500,
        650, 500, 650, 500, 650, 500, 1700, 500, 650, 500, 1700, 550, 600, 500,
        1700, 550, 1700, 500, 1700, 550
    )
    val ch4 = intArrayOf(
        8950, 4500, 500, 650, 500, 650, 500, 650, 500, 650, 500, 650, 500, 600, 550, 600,
        550, 600, 550, 1650, 550, 1700, 500, 1700, 500, 1700, 550, 1650, 550, 600, 550, 1700,
        500, 1700, 500, 650, 550, 600, 500, 650, 500, 600, 550, 1700, 500, 650, 500,
        1700, 500, 650, 500, 1700, 500, 1700, 550, 1650, 550, 1700, 500, 650, 500,
        1700, 500, 650, 550, 1650, 500
    )
    val ch5 = intArrayOf(
        8900, 4450, 650, 600, 500, 650, 550, 600, 500, 650, 500, 600, 550, 600, 550, 600,
        550, 600, 500, 1700, 550, 1700, 500, 1700, 500, 1700, 500, 1700, 550, 600, 550, 1700,
        500, 1700, 550, 600, 500, 1700, 500, 650, 500, 650, 500, 1700, 500, 650, 500,
        650, 500, 650, 500, 1700, 500, 650, 500, 1700, 550, 1650, 550, 600, 550,
        1650, 550, 1700, 500, 1700, 500
    )
    val ch6 = intArrayOf(
        8900, 4550, 500, 650, 500, 650, 500, 650, 500, 650, 500, 600, 550, 600, 550, 600,
        550, 600, 500, 1700, 550, 1700, 500, 1700, 500, 1700, 500, 1700, 550, 600, 550, 1700,
        500, 1700, 500, 1700, 500, 650, 500, 650, 500, 650, 500, 1700, 500, 650, 500,
        650, 500, 650, 500, 650, 500, 1700, 500, 1700, 500, 1700, 550, 600, 500,
        1700, 550, 1700, 500, 1700, 500
    )
    val ch7 = intArrayOf(
        8950, 4500, 500, 650, 500, 650, 500, 600, 550, 600, 550, 600, 500, 650, 500, 650,
        500, 650, 500, 1700, 500, 1700, 550, 1700, 500, 1700, 500, 1700, 500, 650, 500, 1700,
        550, 1700, 500, 600, 550, 600, 550, 1700, 500, 1700, 500, 650, 500, 650, 500,
        1700, 500, 650, 500, 1700, 500, 1700, 550, 600, 500, 650, 500, 1700, 550,
        1650, 550, 600, 550, 1700, 500
    )
    val ch8 = intArrayOf(
        8950, 4550, 500, 650, 500, 650, 500, 600, 550, 600, 550, 600, 550, 600, 500, 650,
        500, 650, 500, 1700, 550, 1650, 550, 1700, 500, 1700, 500, 1700, 500, 650, 550, 1650,
        550, 1700, 500, 600, 550, 1700, 500, 1700, 500, 1700, 550, 600, 500, 650, 500,
        650, 500, 650, 500, 1700, 500, 650, 500, 650, 500, 650, 500, 1700, 500,
        1700, 550, 1650, 550, 1700, 500
    )
    val ch9 = intArrayOf(
        8950, 4500, 550, 600, 550, 600, 550, 600, 550, 600, 500, 650, 500, 650, 550, 600,
        500, 650, 500, 1700, 500, 1700, 550, 1650, 550, 1700, 500, 1700, 500, 650, 500, 1700,
        550, 1650, 550, 1700, 500, 600, 550, 1700, 500, 1700, 500, 650, 500, 650, 500,
        650, 500, 650, 500, 600, 550, 1700, 500, 650, 500, 600, 550, 1700, 500,
        1700, 550, 1650, 550, 1650, 550
    )
    val ch0 = intArrayOf(
        8900, 4550, 500, 650, 500, 650, 500, 650, 500, 600, 550, 600, 550, 600, 550, 600,
        550, 600, 500, 1700, 550, 1700, 500, 1700, 500, 1700, 500, 1700, 550, 600, 500, 1700,
        550, 1700, 500, 650, 500, 600, 550, 1700, 500, 1700, 500, 650, 500, 650, 500,
        650, 500, 650, 500, 1700, 500, 1700, 500, 650, 500, 650, 500, 1700, 500,
        1700, 550, 1700, 500, 1700, 500
    )
    /**
     * The red, green, yellow and blue arrays are bound one to one to the four color buttons near
     * the end of onCreateView.
     */
    val red = intArrayOf(
        8950, 4500, 550, 600, 550, 600, 550, 600, 550, 600, 500, 650, 500, 650, 500, 650,
        550, 600, 500, 1700, 500, 1700, 550, 1650, 550, 1700, 500, 1700, 500, 650, 500, 1700,
        500, 1700, 550, 1700, 500, 1700, 500, 1700, 550, 1650, 550, 1650, 550, 600, 550,
        1700, 500, 650, 500, 600, 550, 600, 550, 600, 550, 600, 500, 650, 500,
        1700, 550, 600, 550, 1650, 550
    )
    val green = intArrayOf(
        8900, 4550, 550, 600, 500, 650, 500, 600, 550, 600, 550, 600, 550, 600, 500, 650,
        500, 650, 500, 1700, 500, 1700, 550, 1700, 500, 1700, 500, 1700, 500, 650, 500, 1700,
        550, 1700, 500, 1700, 550, 1650, 500, 650, 500, 1700, 500, 1700, 550, 600, 550,
        1650, 550, 600, 550, 600, 550, 600, 550, 1650, 550, 600, 550, 600, 550,
        1650, 550, 600, 550, 1700, 500
    )
    val blue = intArrayOf(
        8950, 4500, 500, 650, 500, 650, 500, 650, 500, 650, 500, 650, 500, 650, 500, 600,
        550, 600, 550, 1700, 500, 1700, 500, 1700, 500, 1700, 550, 1650, 550, 600, 550, 1700,
        500, 1700, 500, 1700, 550, 1650, 550, 1700, 500, 650, 500, 1700, 500, 650, 500,
        1700, 500, 650, 500, 650, 500, 650, 500, 650, 500, 1700, 550, 600, 500,
        1700, 500, 650, 500, 1700, 500
    )
    val yellow = intArrayOf(
        8900, 4550, 550, 600, 500, 650, 500, 650, 550, 600, 500, 650, 500, 600, 550, 600,
        550, 600, 550, 1650, 550, 1700, 500, 1700, 550, 1650, 550, 1650, 550, 600, 550, 1700,
        500, 1700, 500, 1700, 550, 1650, 550, 600, 550, 600, 500, 1700, 550, 600, 550,
        1650, 550, 600, 550, 600, 550, 600, 550, 1650, 550, 1700, 500, 650, 500,
        1700, 500, 650, 500, 1700, 500
    )
    /**
     * Starts true, so the first tap on power takes the else branch below. Like mutedd, it only
     * tracks which icon is shown, not the TV's real state.
     */
    var isPower = true
    /**
     * Carrier frequency in hertz, passed with every pattern. getTransmission divides one million
     * by it to get a period in microseconds: 1000000 / 38400 = 26 with integer division.
     */
    val frequency = 38400
    private var paid: Boolean? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the Fragment attaches the returned view to container
        // itself.
        val view = inflater.inflate(R.layout.activity_main_remote, container, false)
        // Must run before any listener can fire, because transmit reads tinyDB with !!.
        tinyDB = app_dbShared(activity)

        // The power button toggles its icon on each tap and sends powerOn every time.
        view.findViewById<AppCompatButton>(R.id.power).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // Both branches send the same pattern; isPower only decides the next drawable.
                // Trace from the start: isPower is true, so the first tap sends, sets isPower to
                // false and shows power_on. The second tap sends again, sets it to true and shows
                // power_off.
                if (!isPower){
                    transmit(powerOn,frequency)
                    isPower = true
                    val imageButton=view.findViewById<AppCompatButton>(R.id.power)
                    imageButton.background = ContextCompat.getDrawable(requireContext(), R.drawable.power_off)
                }else{
                    transmit(powerOn,frequency)
                    isPower = false
                    val imageButton=view.findViewById<AppCompatButton>(R.id.power)
                    imageButton.background = ContextCompat.getDrawable(requireContext(), R.drawable.power_on)
                }
            }
        })

        // Switches between the dial pad and the menu panel
        view.findViewById<TextView>(R.id.dialpada).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                // Only swaps when one panel is visible. If both dialpad and menus are hidden,
                // neither branch runs and a tap does nothing. getView() is non-null here because
                // clicks arrive only after onCreateView has returned.
                if (getView()!!.findViewById<View>(R.id.dialpad).visibility == View.VISIBLE) {
                    getView()!!.findViewById<View>(R.id.dialpad).visibility = View.GONE
                    getView()!!.findViewById<View>(R.id.menus).visibility = View.VISIBLE
                } else {
                    if (getView()!!.findViewById<View>(R.id.menus).visibility == View.VISIBLE) {
                        getView()!!.findViewById<View>(R.id.menus).visibility = View.GONE
                        getView()!!.findViewById<View>(R.id.dialpad).visibility = View.VISIBLE
                    }
                }
            }

        })

        // Channel up and down are single sends per click, with no repeat, unlike the volume
        // buttons.
        view.findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                transmit(channelUp,frequency)
            }
        })

        view.findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                transmit(channelDown,frequency)
            }
        })


        // Sets a 0..100 range with a starting level of 6. The volume timers step this value for
        // display only; transmit never reads it.
        view.findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue = 100
        view.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = 6

        // Press and hold is built from raw touch events, not clicks. DOWN starts a repeating
        // timer, and UP or CANCEL clears fingerDown and cancels that timer.
        view.findViewById<AppCompatImageButton>(R.id.volume_up).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                // Only DOWN, UP and CANCEL are handled.
                when (event?.getAction()) {

                    // Finger touched the button
                    MotionEvent.ACTION_DOWN ->{
                        fingerDown=true
                        // Starts a new timer for this press. Any timer left from the other volume
                        // button is cancelled inside, so holding down and then pressing up hands
                        // the repeat over to up.
                        vloumeUp()
                    }

                    // Finger left the screen
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        fingerDown=false
                        // Cancelling the press's timer stops the repeat at once.
                        volumeTimer?.cancel()
                    }
                }
                // Returning false lets the button's own touch handling, such as its pressed state,
                // run after this listener.
                return false
            }

            // Repeats every second until the finger is lifted
            private fun vloumeUp() {
                // A new Timer each call, cancelling the one before it. Each timer runs on its own
                // thread and ends through release, the next press or the cancel below.
                val timer = Timer()
                volumeTimer?.cancel()
                volumeTimer = timer
                // Runs at a fixed rate with delay 0 and a period of 1000 ms. A hold of about 2.5 s
                // gives ticks at 0, 1 and 2 s: up to three volumeUp sends and three bar steps.
                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")
                        // The seekbar may only be changed on the UI thread, so the step is posted
                        // there. If the fragment has no activity, activity is null and the step is
                        // skipped.
                        activity?.runOnUiThread {
                            // The posted block can run after the view is destroyed. This check
                            // keeps getView()!! from being reached in that case.
                            if (this@Orient3.view != null) {
                                // The bar steps up only while its progress is within 0..100. The
                                // send below does not depend on the bar, so a held button keeps
                                // transmitting each second whatever the bar shows.
                                if (getView()!!.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0) {
                                    if (getView()!!.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress <= 100) {
                                        getView()!!.findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                            .progress = getView()!!.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress + 1
                                    }
                                };
                            }
                        }
                        // Runs on the Timer thread right after the UI step is posted, so the step
                        // for a tick is queued even on the tick that finds fingerDown false.
                        // fingerDown is shared, so a release on either volume button clears it for
                        // both.
                        if (fingerDown) {
                            transmit(volumeUp, frequency)
                        } else {
                            // Cancelling from inside run makes this execution the last one, and
                            // purge drops the cancelled task from the queue. This path matters
                            // only when the release did not already cancel this timer.
                            timer.cancel()
                            timer.purge()
                        }
                    }
                },0, 1000);


            }
        });


        // Mirrors the volume up handler, but sends volumeDown and steps the bar down.
        view.findViewById<AppCompatImageButton>(R.id.volume_down).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                when (event?.getAction()) {

                    // Finger touched the button
                    MotionEvent.ACTION_DOWN -> {
                        // Writes the same shared flag as the up button, so the last DOWN or UP on
                        // either button decides whether a tick sends.
                        fingerDown=true
                        vloumeDown()
                    }

                    // Finger left the screen
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        fingerDown=false
                        // Cancelling stops the repeat at once. The fingerDown check inside the
                        // tick only matters for a run that has already started.
                        volumeTimer?.cancel()
                    }
                }
                // As with volume up, false lets the button's own touch handling run too.
                return false
            }

            // Repeats every second until the finger is lifted
            private fun vloumeDown() {
                // The same lifecycle as vloumeUp's timer: a new Timer per press, replacing and
                // cancelling whatever volumeTimer held before.
                val timer = Timer()
                volumeTimer?.cancel()
                volumeTimer = timer
                // Ticks at 0 ms and then every 1000 ms while held. Each tick posts a bar step and
                // then either sends volumeDown or cancels itself.
                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")
                        activity?.runOnUiThread {
                            if (this@Orient3.view != null) {
                                // The bar stops moving down at 5, not 0. From the initial 6, the
                                // first tick sets 5 and later ticks leave it there, while
                                // volumeDown is still sent each second as long as fingerDown is
                                // true.
                                if (getView()!!.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress > 5) {
                                    if (getView()!!.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress <= 100) {
                                        getView()!!.findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                            .progress = getView()!!.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress - 1
                                    }
                                };
                            }
                        }
                        if (fingerDown) {
                            transmit(volumeDown, frequency)
                        } else {
                            timer.cancel()
                            timer.purge()
                        }
                    }
                },0, 1000);


            }
        });

        // Menu_open sends the menu pattern. The on-screen panels are switched separately by
        // dialpada.
        view.findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                transmit(menu,frequency)
            }
        })

        view.findViewById<ImageView>(R.id.home).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Opens Codemindz_MainActivity using the fragment's context. No IR pattern is
                // sent.
                startActivity(Intent(context, Codemindz_MainActivity::class.java))
            }

        })


        // The four arrow buttons and menu_ok each send their pattern once per click.
        view.findViewById<ImageView>(R.id.menu_left).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                transmit(menuLeft,frequency)
            }
        })

        view.findViewById<ImageView>(R.id.menu_right).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                transmit(menuRight,frequency)
            }
        })

        view.findViewById<ImageView>(R.id.menu_up).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                transmit(menuUp,frequency)
            }
        })

        view.findViewById<ImageView>(R.id.menu_down).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                transmit(menuDown,frequency)
            }
        })

        view.findViewById<ImageView>(R.id.menu_ok).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                transmit(menuOk,frequency)
            }
        })

        // Mute works like power: one pattern is sent in both states, and only the drawable follows
        // mutedd.
        view.findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Starting from false, the first tap sends, sets the flag and shows sound_off. The
                // next tap clears it, sends and shows sound_on. The order of flag and send differs
                // between branches, but the result is the same.
                if (!mutedd){
                    transmit(mute,frequency)
                    mutedd=true
                    val imageButton=getView()!!.findViewById<AppCompatButton>(R.id.mute_btn)
                    imageButton.background = resources.getDrawable(R.drawable.sound_off)
                }else{
                    mutedd=false
                    transmit(mute,frequency)
                    val imageButton=getView()!!.findViewById<AppCompatButton>(R.id.mute_btn)
                    imageButton.background = resources.getDrawable(R.drawable.sound_on)
                }
            }
        })

        // button_av, index_item and channel_list each send their own array once per click.
        view.findViewById<ImageView>(R.id.button_av).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                transmit(buttonAV,frequency)

            }
        })

        view.findViewById<ImageView>(R.id.index_item).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                transmit(index,frequency)
            }
        })

        view.findViewById<ImageView>(R.id.channel_list).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                transmit(channelList,frequency)
            }
        })

        // The color buttons send single patterns, with no toggle state.
        view.findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                transmit(green,frequency)
            }
        })

        view.findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                transmit(red,frequency)
            }
        })

        view.findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                transmit(yellow,frequency)
            }
        })

        view.findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                transmit(blue,frequency)
            }
        })

        // The inflated view is passed in directly because getView() still returns null until
        // onCreateView returns.
        listenersChannel(view)
        return view
    }
    /**
     * Turns a comma-separated list of carrier-cycle counts into microsecond durations. It
     * multiplies each count by the integer period 1000000 / frequency. Example at 38400: the
     * period is 26, and "10,20,,5" becomes [260, 520, 0, 130]. A frequency of 0 throws
     * ArithmeticException, and any frequency above 1000000 makes the period 0, so every entry is
     * 0.
     */
    fun getTransmission(transmission: String,frequency: Int): IntArray {
        val period = 1000000 / frequency
        // The split keeps empty pieces, so the result always has one slot per comma-separated
        // field, including an empty trailing field after a final comma.
        val timings = transmission.split(",").toTypedArray()
        val pulses = IntArray(timings.size)
        for (i in timings.indices) {
            // An empty field leaves its slot at the IntArray default of 0. Other text that is not
            // a plain integer, including " 20" with a leading space, makes toInt throw
            // NumberFormatException.
            if(timings[i].isNotEmpty()) {
                Log.d( "countArrayasd", "getTransmissionPulses:  " + timings[i] + " ")
                pulses[i] = timings[i].toInt() * period
            }
        }
        return pulses
    }

    /**
     * Attaches the ten digit buttons btn_1 to btn_9 and btn_0 to their matching ch arrays. Each
     * click sends one pattern at the shared frequency.
     */
    fun listenersChannel(view: View){
        view.findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                transmit(ch1,frequency)
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                transmit(ch2,frequency)
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                transmit(ch3,frequency)
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                transmit(ch4,frequency)
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                transmit(ch5,frequency)
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                transmit(ch6,frequency)
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                transmit(ch7,frequency)
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                transmit(ch8,frequency)
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                transmit(ch9,frequency)
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                transmit(ch0,frequency)
            }
        })
    }

    /**
     * Every button path ends here, called on the UI thread for clicks and on a Timer thread for
     * held volume buttons. The vibration runs outside the try block, so only the IR send is
     * guarded by the catch.
     */
    fun transmit(code: IntArray, frequency: Int){
        val Vibrating= tinyDB?.getIs_Vibrating()
        // The !! needs both tinyDB and the flag it returns to be non-null. Otherwise a
        // NullPointerException is thrown before anything is sent.
        if (Vibrating!!){
            // Gives a fixed 100 ms buzz for each send, so a held volume button buzzes once per
            // second.
            val vib = activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            vib.vibrate(100)
        }
        try {
            // The manufacturer string is compared without regard to case, so "htc" and "HTC" both
            // take the compat path.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                val consumerIrManagerCompat = getConsumerIrManagerCompat(
                    activity)
                // A new compat instance is created and started for each send. If createInstance
                // gives null, the safe call skips the send without error.
                consumerIrManagerCompat?.transmit(frequency, code)
            } else {
                // If the fragment is detached, activity!! throws inside the try. The catch below
                // discards the exception, so that press sends nothing and reports nothing.
                val consumerIRService = getConsumerIRService(
                    activity!!
                )
                consumerIRService.transmit(frequency, code)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * getSystemService returns null on devices with no IR service, and the cast then throws. When
     * called from transmit, that exception is absorbed by its catch.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager {
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }

    /**
     * Creates the compat object with the given context and calls start before handing it back. A
     * null instance is returned as is, and the caller then skips the send.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        val instance = ConsumerIrManagerCompat.createInstance(context)
        instance?.start()
        return instance
    }


}
