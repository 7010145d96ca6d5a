/*
 * Builds a one-screen TV remote as a Fragment and sends infrared codes from its buttons. Each
 * button takes a code string from a field and passes it through MyConsumerIrManagerBase.hex2dec.
 * It splits the result into a leading integer frequency and the pulse values after it, then calls
 * transmit(), which scales the pulses to microseconds with getTransmission and sends them through
 * ConsumerIrManager or, for one manufacturer, ConsumerIrManagerCompat. onCreateView must run
 * first, since it creates tinyDB, which transmit reads, and wires every listener. Power and mute
 * flip local flags that only pick icons, and both volume buttons share fingerDown and volumeTimer
 * to repeat a code each second while held.
 */
package com.aldenex.tv.remote.control.any.forall.myfragments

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
import java.util.Objects
import java.util.Timer
import java.util.TimerTask

/**
 * All button state lives in instance fields, so isPower, mutedd and the seek bar position last
 * only as long as this fragment instance; nothing here writes them to savedInstanceState.
 */
class ApexModel_3 : Fragment() {

    /**
     * Created in onCreateView from the hosting activity. transmit dereferences it with !!, so a
     * transmit call made while this is still null throws a NullPointerException outside transmit's
     * try blocks.
     */
    var tinyDB: app_dbShared? = null

    /**
     * Each code field is a comma-separated string that a listener hands to
     * MyConsumerIrManagerBase.hex2dec when its button is used. The fields are vars read at click
     * time, so assigning a new string changes what the next press sends without rewiring any
     * listener.
     */
    var powerOn =
        "0000,006D,0022,0002,0154,00AA,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0014,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,0014,0014,0040,0014,0014,0014,0040,0014,0014,0014,0014,0014,0040,0014,0014,0014,0014,0014,0014,0014,0040,0014,0014,0014,0040,0014,0040,0014,0014,0014,0040,0014,0040,0014,0040,0014,05ED,0154,0055,0014,0E39"
    var mute =
        "0000,006D,0022,0002,0154,00AA,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0014,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,0014,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0040,0014,0040,0014,0014,0014,0040,0014,0040,0014,0040,0014,05ED,0154,0055,0014,0E39"
    var buttonAV =
        "0000,006D,0022,0002,0154,00AA,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0014,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,0014,0014,0040,0014,0014,0014,0014,0014,0040,0014,0014,0014,0040,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0014,0014,0040,0014,0014,0014,0040,0014,0040,0014,0040,0014,05ED,0154,0055,0014,0E39"
    var ch1 =
        "0000,006D,0022,0002,0154,00AA,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0014,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,0014,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,05ED,0154,0055,0014,0E39"
    var ch2 =
        "0000,006D,0022,0002,0154,00AA,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0014,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,0014,0014,0040,0014,0014,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0014,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,05ED,0154,0055,0014,0E39"
    var ch3 =
        "0000,006D,0022,0002,0154,00AA,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0014,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,0014,0014,0040,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,05ED,0154,0055,0014,0E39"
    var ch4 =
        "0000,006D,0022,0002,0154,00AA,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0014,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,0014,0014,0040,0014,0014,0014,0014,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0014,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,05ED,0154,0055,0014,0E39"
    var ch5 =
        "0000,006D,0022,0002,0154,00AA,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0014,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,0014,0014,0040,0014,0040,0014,0014,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0014,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,05ED,0154,0055,0014,0E39"
    var ch6 =
        "0000,006D,0022,0002,0154,00AA,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0014,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,0014,0014,0040,0014,0014,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0014,0014,0014,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,05ED,0154,0055,0014,0E39"
    var ch7 =
        "0000,006D,0022,0002,0154,00AA,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0014,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,0014,0014,0040,0014,0040,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,05ED,0154,0055,0014,0E39"
    var ch8 =
        "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,05ED,0155,0055,0015,0E39"
    var ch9 =
        "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,05ED,0155,0055,0015,0E39"

    var ch0 =
        "0000,006D,0022,0002,0154,00AA,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0014,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,0014,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,05ED,0154,0055,0014,0E39"

    var index =
        "0000,006D,0022,0002,0154,00AA,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0014,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,0014,0014,0040,0014,0014,0014,0014,0014,0040,0014,0014,0014,0040,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0014,0014,0040,0014,0014,0014,0040,0014,0040,0014,0040,0014,05ED,0154,0055,0014,0E39"
    var channelList =
        "0000,006D,0022,0002,0154,00AA,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0014,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,0014,0014,0040,0014,0014,0014,0014,0014,0040,0014,0014,0014,0040,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0014,0014,0040,0014,0014,0014,0040,0014,0040,0014,0040,0014,05ED,0154,0055,0014,0E39"


    var volumeUp =
        "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,05ED,0155,0055,0015,0E39"
    var volumeDown =
        "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,05ED,0155,0055,0015,0E39"
    var channelUp =
        "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,05ED,0155,0055,0015,0E39"
    var channelDown =
        "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,05EF,0155,0055,0015,0E3B"


    var menu = "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,05ED,0155,0055,0015,0E39"
    var menuOk =
        "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,05ED,0155,0055,0015,0E39"
    var menuLeft =
        "0000,006D,0022,0002,0154,00AA,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0014,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,0014,0014,0040,0014,0014,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0040,0014,0014,0014,0040,0014,0014,0014,0014,0014,0040,0014,0040,0014,0040,0014,0014,0014,0040,0014,05ED,0154,0055,0014,0E39"
    var menuRight =
        "0000,006D,0022,0002,0154,00AA,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0014,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,0014,0014,0040,0014,0040,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0040,0014,0014,0014,0040,0014,05ED,0154,0055,0014,0E39"
    var menuUp =
        "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,05ED,0155,0055,0015,0E39"
    var menuDown =
        "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,05ED,0155,0055,0015,0E39"

    /**
     * Starts false and flips on every mute tap. It only chooses the mute icon, because both
     * branches of the mute listener send the same mute code.
     */
    var mutedd: Boolean = false

    /**
     * The four colour-key strings are shorter than the fields above, but their listeners use the
     * same hex2dec-and-split steps. Their hex2dec result must therefore also begin with an integer
     * field.
     */
    var red="0000,0073,0013,0000,0060,0020,0010,0020,0010,0010,0010,0010,0030,0030,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0020,0010,0010,0020,0020,0010,0010,0020,0020,0010,09b7"
    var green="0000,0073,0013,0000,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0020,0010,0010,0020,0020,0010,0010,0010,0010,0020,09b7"
    var blue="0000,0073,000A,0000,0020,0020,0040,0020,0020,0020,0020,0020,0020,0040,0020,0020,0040,0020,0020,0040,0040,0040,0040,09B7"
    var yellow="0000,0073,0013,0000,0060,0020,0010,0020,0010,0010,0010,0010,0030,0030,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0010,0010,0020,0020,0020,0010,0010,0020,0020,0010,09b7"


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Inflated without attaching (false), because the Fragment attaches the returned view
        // itself. Listeners are wired on this local view because requireView() throws until
        // onCreateView has returned.
        var view =
            inflater.inflate(R.layout.activity_main_remote, container, false)
        // Built from the hosting activity, which is present while onCreateView runs. transmit
        // reads its vibration setting on every press.
        tinyDB = app_dbShared(getActivity() as Context)

        // Power is a toggle on the view side only: each tap sends powerOn once and swaps the
        // button's background according to isPower.
        view.findViewById<AppCompatButton>(R.id.power)
            .setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View) {
                    // isPower starts true, so the first tap takes this branch, clears the flag and
                    // shows power_on. The second tap takes the else branch and shows power_off,
                    // and so on alternately. Both branches send the same powerOn code, so the icon
                    // follows the taps and not any state reported by the TV.
                    if (isPower) {

                        isPower = false

                        // Worked split with a made-up hex2dec result "30000,10,20,5":
                        // substringBeforeLast drops the final field to give "30000,10,20".
                        // substringBefore then takes "30000" as the frequency, and substringAfter
                        // leaves "10,20" as the pulse list. The same three steps repeat in every
                        // listener below.
                        var freqCode3 = MyConsumerIrManagerBase.hex2dec(powerOn)
                        // With no comma in the string, substringBeforeLast, substringBefore and
                        // substringAfter each return the whole string. That whole string is then
                        // used both as the frequency and as the pulse list.
                        val hz1 = freqCode3.substringBeforeLast(',')
                        // If the first field is not an integer, toInt throws NumberFormatException
                        // here in the click handler, before transmit and its catch are reached.
                        val frequency = hz1.substringBefore(',').toInt()
                        val code = hz1.substringAfter(',')
                        transmit(code, frequency)
                        // Looked up again through requireView() rather than the captured view. At
                        // click time the fragment's view exists, and this finds the same power
                        // button the listener is attached to.
                        val power =
                            requireView().findViewById<View>(R.id.power) as AppCompatButton
                        power.setBackground(
                            ContextCompat.getDrawable(
                                requireContext(),
                                R.drawable.power_on
                            )
                        )
                    } else {
                        isPower = true
                        var freqCode3 = MyConsumerIrManagerBase.hex2dec(powerOn)
                        val hz1 = freqCode3.substringBeforeLast(',')
                        val frequency1 = hz1.substringBefore(',').toInt()
                        val code1 = hz1.substringAfter(',')
                        transmit(code1, frequency1)
                        val power =
                            requireView().findViewById<View>(R.id.power) as AppCompatButton
                        power.setBackground(
                            ContextCompat.getDrawable(
                                requireContext(),
                                R.drawable.power_off
                            )
                        )
                    }
                }
            })


        // Swaps between the dialpad and menus panels. If neither panel is visible, a tap does
        // nothing. If both are visible, only the first branch runs, so the dialpad is hidden and
        // menus stays shown.
        view.findViewById<TextView>(R.id.dialpada).setOnClickListener(object : View.OnClickListener {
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
        // Starts Codemindz_MainActivity with a plain Intent built from the fragment's context,
        // carrying no extras or flags.
        view.findViewById<ImageView>(R.id.home).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                startActivity(
                    Intent(
                        context,
                        Codemindz_MainActivity::class.java
                    )
                )
            }
        })
        // Channel up and channel down send one code per click. Unlike the volume keys, they do not
        // repeat while held.
        view.findViewById<AppCompatImageButton>(R.id.channel_up)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View) {
                    var freqCode3 = MyConsumerIrManagerBase.hex2dec(channelUp)
                    val hz1 = freqCode3.substringBeforeLast(',')
                    val frequency = hz1.substringBefore(',').toInt()
                    val code = hz1.substringAfter(',')
                    transmit(code, frequency)
                }
            })

        view.findViewById<AppCompatImageButton>(R.id.channel_down)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View) {
                    var freqCode3 = MyConsumerIrManagerBase.hex2dec(channelDown)
                    val hz1 = freqCode3.substringBeforeLast(',')
                    val frequency = hz1.substringBefore(',').toInt()
                    val code = hz1.substringAfter(',')
                    transmit(code, frequency)
                }
            })
        //for seek bar
        view.findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue = 100
        // The bar runs from 0 to 100 and is reset to 6 on every onCreateView. It moves only in
        // response to volume presses.
        view.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = 6
        // Both volume buttons write the single shared fingerDown flag. Releasing either button
        // therefore clears the flag for any repeat that is still running.
        view.findViewById<AppCompatImageButton>(R.id.volume_up).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {

                // ACTION_DOWN sets fingerDown and starts a timer that sends volumeUp once a second.
                // ACTION_UP or ACTION_CANCEL clears the flag and cancels that timer.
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
                // Returning false leaves the event unconsumed, so the button still gets its own
                // pressed-state and click handling.
                return false
            }

            // Reads volumeUp and splits it once per press. Every tick of a held press then sends
            // the same frequency and pulse list, even if the field is reassigned meanwhile.
            private fun vloumeUp() {
                var freqCode3 = MyConsumerIrManagerBase.hex2dec(volumeUp)
                val hz1 = freqCode3.substringBeforeLast(',')
                val frequency = hz1.substringBefore(',').toInt()
                val code = hz1.substringAfter(',')


                // A new Timer, with its own background thread, is made for each press. Cancelling
                // the timer stored in volumeTimer first keeps only one repeating volume task
                // alive. Because volume down uses the same slot, pressing down while up is still
                // repeating stops the up timer.
                val timer = Timer()
                volumeTimer?.cancel()
                volumeTimer = timer
                // Runs first after a 0 ms delay, then every 1000 ms on the Timer's own thread.
                // Each tick reads fingerDown once and moves the bar on the main thread only when
                // it also sends the code.
                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")
                        // Worked timing: a press held for 2.5 s gets ticks at 0, 1000 and 2000 ms.
                        // It sends volumeUp three times and moves the bar from 6 to 12 in steps of
                        // 2.
                        val held = fingerDown
                        // Views may only be touched on the main thread, so the bar update is
                        // posted there. If the fragment is detached, activity is null and the bar
                        // update is skipped, but transmit below still runs while held.
                        activity?.runOnUiThread {
                            val seekbar = this@ApexModel_3.view?.findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                            // The range test checks progress before the step, so a bar at 100
                            // still passes and is asked for 102. How that value is handled is left
                            // to VerticalSeekBar.
                            if (held && seekbar != null && seekbar.progress >= 0 && seekbar.progress <= 100) {
                                val set = seekbar.progress + 2
                                seekbar.progress = set
                            }
                        }
                        if (held) {
                            transmit(code, frequency)
                        } else {
                            // cancel ends this Timer's thread after the current run, and purge
                            // drops its cancelled task. Release and the next press also cancel the
                            // timer.
                            timer.cancel()
                            timer.purge()
                        }
                    }
                }, 0, 1000)
            }
        })

        // Volume down mirrors volume up but steps the bar by -1 per tick. A 2.5 s hold moves it
        // from 6 to 3 while sending volumeDown three times.
        view.findViewById<AppCompatImageButton>(R.id.volume_down).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {

                // Same press-and-release handling as volume up.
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

            // Like vloumeUp, this reads volumeDown once per press and replaces the shared
            // volumeTimer. A press here therefore also stops any running volume-up repeats.
            private fun vloumeDown() {
                var freqCode3 = MyConsumerIrManagerBase.hex2dec(volumeDown)
                val hz1 = freqCode3.substringBeforeLast(',')
                val frequency = hz1.substringBefore(',').toInt()
                val code = hz1.substringAfter(',')


                // Same replacement order as in vloumeUp: cancel the stored timer, store this one,
                // then schedule it with a 0 ms delay and a 1000 ms period.
                val timer = Timer()
                volumeTimer?.cancel()
                volumeTimer = timer
                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")
                        val held = fingerDown
                        activity?.runOnUiThread {
                            val seekbar = this@ApexModel_3.view?.findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                            if (held && seekbar != null && seekbar.progress >= 0 && seekbar.progress <= 100) {
                                // A bar at 0 still passes the range test and is asked for -1.
                                val set = seekbar.progress - 1
                                seekbar.progress = set
                            }
                        }
                        // As in volume up, the bar moves only on ticks that send the code.
                        if (held) {
                            transmit(code, frequency)
                        } else {
                            timer.cancel()
                            timer.purge()
                        }
                    }
                }, 0, 1000)
            }
        })
        // Menu_open, the four arrow keys and OK each send their own field's code once per click
        // through the same split-and-transmit steps.
        view.findViewById<AppCompatButton>(R.id.Menu_open)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View) {
                    var freqCode3 = MyConsumerIrManagerBase.hex2dec(menu)
                    val hz1 = freqCode3.substringBeforeLast(',')
                    val frequency = hz1.substringBefore(',').toInt()
                    val code = hz1.substringAfter(',')

                    transmit(code, frequency)
                }
            })

        view.findViewById<ImageView>(R.id.menu_left)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View) {
                    var freqCode3 = MyConsumerIrManagerBase.hex2dec(menuLeft)
                    val hz1 = freqCode3.substringBeforeLast(',')
                    val frequency = hz1.substringBefore(',').toInt()
                    val code = hz1.substringAfter(',')

                    transmit(code, frequency)
                }
            })

        view.findViewById<ImageView>(R.id.menu_right)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View) {
                    var freqCode3 = MyConsumerIrManagerBase.hex2dec(menuRight)
                    val hz1 = freqCode3.substringBeforeLast(',')
                    val frequency = hz1.substringBefore(',').toInt()
                    val code = hz1.substringAfter(',')

                    transmit(code, frequency)
                }
            })

        view.findViewById<ImageView>(R.id.menu_up)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View) {
                    var freqCode3 = MyConsumerIrManagerBase.hex2dec(menuUp)
                    val hz1 = freqCode3.substringBeforeLast(',')
                    val frequency = hz1.substringBefore(',').toInt()
                    val code = hz1.substringAfter(',')

                    transmit(code, frequency)
                }
            })

        view.findViewById<ImageView>(R.id.menu_down)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View) {
                    var freqCode3 = MyConsumerIrManagerBase.hex2dec(menuDown)
                    val hz1 = freqCode3.substringBeforeLast(',')
                    val frequency = hz1.substringBefore(',').toInt()
                    val code = hz1.substringAfter(',')

                    transmit(code, frequency)
                }
            })

        view.findViewById<ImageView>(R.id.menu_ok)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View) {
                    var freqCode3 = MyConsumerIrManagerBase.hex2dec(menuOk)
                    val hz1 = freqCode3.substringBeforeLast(',')
                    val frequency = hz1.substringBefore(',').toInt()
                    val code = hz1.substringAfter(',')

                    transmit(code, frequency)
                }
            })
        // Uses the same drawable-swap pattern as power, keyed on mutedd instead of isPower.
        view.findViewById<AppCompatButton>(R.id.mute_btn)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View) {
                    // mutedd starts false, so the first tap takes the else branch, sets the flag
                    // and shows sound_off; the next tap shows sound_on. Both branches send the
                    // identical mute code.
                    if (mutedd) {

                        mutedd = false

                        var freqCode3 = MyConsumerIrManagerBase.hex2dec(mute)
                        val hz1 = freqCode3.substringBeforeLast(',')
                        val frequency = hz1.substringBefore(',').toInt()
                        val code = hz1.substringAfter(',')
                        transmit(code, frequency)
                        val power =
                            requireView().findViewById<View>(R.id.mute_btn) as AppCompatButton
                        power.setBackground(resources.getDrawable(R.drawable.sound_on))
                    } else {
                        mutedd = true
                        var freqCode3 = MyConsumerIrManagerBase.hex2dec(mute)
                        val hz1 = freqCode3.substringBeforeLast(',')
                        val frequency1 = hz1.substringBefore(',').toInt()
                        val code1 = hz1.substringAfter(',')
                        transmit(code1, frequency1)
                        val power =
                            requireView().findViewById<View>(R.id.mute_btn) as AppCompatButton
                        power.setBackground(resources.getDrawable(R.drawable.sound_off))
                    }
                }


            })
        // The AV, index and channel-list keys are single-shot like the menu keys, each reading its
        // field when clicked.
        view.findViewById<ImageView>(R.id.button_av)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View) {
                    var freqCode3 = MyConsumerIrManagerBase.hex2dec(buttonAV)
                    val hz1 = freqCode3.substringBeforeLast(',')
                    val frequency = hz1.substringBefore(',').toInt()
                    val code = hz1.substringAfter(',')
                    transmit(code, frequency)
                }
            })

        view.findViewById<ImageView>(R.id.index_item)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View) {
                    var freqCode3 = MyConsumerIrManagerBase.hex2dec(index)
                    val hz1 = freqCode3.substringBeforeLast(',')
                    val frequency = hz1.substringBefore(',').toInt()
                    val code = hz1.substringAfter(',')
                    transmit(code, frequency)
                }
            })

        view.findViewById<ImageView>(R.id.channel_list)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View) {
                    var freqCode3 = MyConsumerIrManagerBase.hex2dec(channelList)
                    val hz1 = freqCode3.substringBeforeLast(',')
                    val frequency = hz1.substringBefore(',').toInt()
                    val code = hz1.substringAfter(',')
                    transmit(code, frequency)
                }
            })

        // The colour keys send red, green, yellow and blue through the same path. Their frequency
        // likewise comes from the first field of the hex2dec result.
        view.findViewById<AppCompatButton>(R.id.green_btn)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View) {
                    var freqCode3 = MyConsumerIrManagerBase.hex2dec(green)
                    val hz1 = freqCode3.substringBeforeLast(',')
                    val frequency = hz1.substringBefore(',').toInt()
                    val code = hz1.substringAfter(',')
                    transmit(code, frequency)
                }
            })

        view.findViewById<AppCompatButton>(R.id.red_btn)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View) {
                    var freqCode3 = MyConsumerIrManagerBase.hex2dec(red)
                    val hz1 = freqCode3.substringBeforeLast(',')
                    val frequency = hz1.substringBefore(',').toInt()
                    val code = hz1.substringAfter(',')
                    transmit(code, frequency)
                }
            })

        view.findViewById<AppCompatButton>(R.id.yellow_btn)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View) {
                    var freqCode3 = MyConsumerIrManagerBase.hex2dec(yellow)
                    val hz1 = freqCode3.substringBeforeLast(',')
                    val frequency = hz1.substringBefore(',').toInt()
                    val code = hz1.substringAfter(',')
                    transmit(code, frequency)
                }
            })
        view.findViewById<AppCompatButton>(R.id.blue_btn)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View) {
                    var freqCode3 = MyConsumerIrManagerBase.hex2dec(blue)
                    val hz1 = freqCode3.substringBeforeLast(',')
                    val frequency = hz1.substringBefore(',').toInt()
                    val code = hz1.substringAfter(',')
                    transmit(code, frequency)
                }
            })

        // The digit keys are wired last, on the same inflated view, before it is returned.
        listenersChannel(view)

        return view
    }

    // Turns the pulse counts into durations in microseconds for the given carrier frequency
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        // Integer division truncates the period: at 50000 Hz it is exactly 20, and at 30000 Hz it
        // is 33 instead of 33.3. A frequency of 0 throws ArithmeticException, which transmit's
        // catch absorbs because both calls happen inside its try.
        var period = 1000000 / frequency
        // Worked example at 50000 Hz: "4,6" splits to ["4","6"] and becomes [80, 120]. Splitting
        // on "," keeps empty pieces, so "4,,6" gives three slots.
        val intArrays = transmission.split(",").toTypedArray()
        val returnValue = IntArray(intArrays.size)
        for (j in intArrays.indices) {
            // Empty pieces are skipped and leave 0 in their slot, so the output length always
            // equals the number of pieces, empty ones included. Any other non-numeric piece throws
            // NumberFormatException from toInt.
            if (intArrays[j] != "") {
                // Logs each piece, so every press writes one debug line per pulse value.
                Log.d("countArrayasd", "getTransmissionPulses:  " + intArrays[j] + " ")
                // The product is an Int, so a count times period larger than Int.MAX_VALUE wraps
                // around without any error.
                returnValue[j] = intArrays[j].toInt() * period
            }
        }
        // A fresh array is built on each call, and transmit passes it straight to the IR manager.
        return returnValue
    }



    /**
     * Only the power listener reads and writes this flag. A recreated fragment starts it at true
     * again.
     */
    var isPower = true
    @Volatile
    var fingerDown = false
    /**
     * One slot shared by both volume buttons that holds the most recent Timer. A new press and a
     * release both cancel whatever is stored here; cancelling an already cancelled Timer has no
     * effect.
     */
    private var volumeTimer: Timer? = null

    /**
     * Takes the view as a parameter because it is called from onCreateView, while requireView()
     * would still throw. Each digit button reads its chN field on click, with btn_0 mapped to ch0.
     */
    fun listenersChannel(view: View) {
        view.findViewById<AppCompatButton>(R.id.btn_1)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View) {
                    var freqCode3 = MyConsumerIrManagerBase.hex2dec(ch1)
                    val hz1 = freqCode3.substringBeforeLast(',')
                    val frequency = hz1.substringBefore(',').toInt()
                    val code = hz1.substringAfter(',')
                    transmit(code, frequency)
                }
            })

        view.findViewById<AppCompatButton>(R.id.btn_2)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View) {
                    var freqCode3 = MyConsumerIrManagerBase.hex2dec(ch2)
                    val hz1 = freqCode3.substringBeforeLast(',')
                    val frequency = hz1.substringBefore(',').toInt()
                    val code = hz1.substringAfter(',')
                    transmit(code, frequency)
                }
            })
        view.findViewById<AppCompatButton>(R.id.btn_3)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View) {
                    var freqCode3 = MyConsumerIrManagerBase.hex2dec(ch3)
                    val hz1 = freqCode3.substringBeforeLast(',')
                    val frequency = hz1.substringBefore(',').toInt()
                    val code = hz1.substringAfter(',')
                    transmit(code, frequency)
                }
            })
        view.findViewById<AppCompatButton>(R.id.btn_4)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View) {
                    var freqCode3 = MyConsumerIrManagerBase.hex2dec(ch4)
                    val hz1 = freqCode3.substringBeforeLast(',')
                    val frequency = hz1.substringBefore(',').toInt()
                    val code = hz1.substringAfter(',')

                    transmit(code, frequency)
                }
            })
        view.findViewById<AppCompatButton>(R.id.btn_5)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View) {
                    var freqCode3 = MyConsumerIrManagerBase.hex2dec(ch5)
                    val hz1 = freqCode3.substringBeforeLast(',')
                    val frequency = hz1.substringBefore(',').toInt()
                    val code = hz1.substringAfter(',')

                    transmit(code, frequency)
                }
            })
        view.findViewById<AppCompatButton>(R.id.btn_6)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View) {
                    var freqCode3 = MyConsumerIrManagerBase.hex2dec(ch6)
                    val hz1 = freqCode3.substringBeforeLast(',')
                    val frequency = hz1.substringBefore(',').toInt()
                    val code = hz1.substringAfter(',')

                    transmit(code, frequency)
                }
            })
        view.findViewById<AppCompatButton>(R.id.btn_7)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View) {
                    var freqCode3 = MyConsumerIrManagerBase.hex2dec(ch7)
                    val hz1 = freqCode3.substringBeforeLast(',')
                    val frequency = hz1.substringBefore(',').toInt()
                    val code = hz1.substringAfter(',')
                    transmit(code, frequency)
                }
            })
        view.findViewById<AppCompatButton>(R.id.btn_8)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View) {
                    var freqCode3 = MyConsumerIrManagerBase.hex2dec(ch8)
                    val hz1 = freqCode3.substringBeforeLast(',')
                    val frequency = hz1.substringBefore(',').toInt()
                    val code = hz1.substringAfter(',')

                    transmit(code, frequency)
                }
            })
        view.findViewById<AppCompatButton>(R.id.btn_9)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View) {
                    var freqCode3 = MyConsumerIrManagerBase.hex2dec(ch9)
                    val hz1 = freqCode3.substringBeforeLast(',')
                    val frequency = hz1.substringBefore(',').toInt()
                    val code = hz1.substringAfter(',')
                    transmit(code, frequency)
                }
            })
        view.findViewById<AppCompatButton>(R.id.btn_0)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View) {
                    var freqCode3 = MyConsumerIrManagerBase.hex2dec(ch0)
                    val hz1 = freqCode3.substringBeforeLast(',')
                    val frequency = hz1.substringBefore(',').toInt()
                    val code = hz1.substringAfter(',')
                    transmit(code, frequency)
                }
            })
    }

    /**
     * The vibration step comes first, so the 100 ms buzz happens even when the IR send then fails.
     * Every failure inside the second try, including a missing activity or service, is printed and
     * swallowed, so callers get no signal that nothing was sent.
     */
    fun transmit(code: String, frequency: Int) {
        // The !! throws NullPointerException if tinyDB is still null, and this line sits outside
        // both try blocks.
        if (tinyDB?.getIs_Vibrating()!!) {
            // Only NullPointerException is caught here; any other exception from the vibrator call
            // reaches the click handler.
            try {
                (getActivity()?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator)
                    .vibrate(100)
            } catch (e: NullPointerException) {
            }
        }
        try {
            // The compat path is taken when Build.MANUFACTURER equals the string in this test,
            // ignoring case. Every other device uses the platform ConsumerIrManager.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                // A new compat instance is created and started on every press. If it comes back
                // null, the safe call below skips sending without an error.
                val compat = getConsumerIrManagerCompat(activity)
                // The frequency is passed on unchanged, together with the durations
                // getTransmission computes from it.
                compat?.transmit(frequency, getTransmission(code, frequency))
            } else {
                // getActivity()!! throws when the fragment is detached, and the catch below turns
                // that into a printed stack trace.
                getConsumerIRService(getActivity()!!).transmit(
                    frequency,
                    getTransmission(code, frequency)
                )
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * If getSystemService returns null, Objects.requireNonNull throws NullPointerException with
     * the given message. Inside transmit, that exception is caught and printed.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager {
        return Objects.requireNonNull<Any>(
            context.getSystemService(Context.CONSUMER_IR_SERVICE),
            "null cannot be cast to non-null type android.hardware.ConsumerIrManager"
        ) as ConsumerIrManager
    }


    /**
     * Returns whatever ConsumerIrManagerCompat.createInstance yields, after calling start() on it
     * when it is not null. A null result passes through, so the caller must check it.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        val compat = ConsumerIrManagerCompat.createInstance(context)
        compat?.start()
        return compat
    }
}
