/*
 * Shows a TV remote screen and turns each button tap into an infrared send. Every handler reads
 * one of the code strings held in the fields and passes it to MyConsumerIrManagerBase.hex2dec. It
 * then drops the text after the last comma, takes the first field as the frequency and hands the
 * remaining fields to transmit. transmit may vibrate, then scales the counts with getTransmission
 * and sends them through the HTC compat manager or the system ConsumerIrManager. The two volume
 * buttons share fingerDown and volumeTimer to repeat a send every second while held, and power and
 * mute keep local flags that only pick the button image. onCreateView must run first, because it
 * sets tinyDB, which transmit reads on every send.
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
 * A Fragment whose whole behaviour is wired in onCreateView, and which keeps no view references
 * between calls: handlers look their views up again through requireView each time they run.
 */
class Daewoo2 : Fragment() {

    /**
     * Set once in onCreateView from the hosting activity; transmit reads its is_Vibrating flag on
     * every send, so any send before onCreateView would fail on the null.
     */
    var tinyDB: app_dbShared? = null
    /**
     * Each code field below is a comma-separated string that is read only when its button is
     * tapped, so assigning a new string to one of these vars changes what the next tap sends. The
     * text is not used directly; it always goes through hex2dec first.
     */
    var powerOn: String = "0000,006D,0022,0003,00AA,00AA,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0752,00AA,00AA,0015,0015,0015,0E69"

    var volumeUp: String = "0000,006D,0022,0003,00AA,00AA,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0752,00AA,00AA,0015,0015,0015,0E68"
    var volumeDown: String = "0000,006D,0022,0003,00AA,00AA,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0752,00AA,00AA,0015,0015,0015,0E68"
    var channelUp: String = "0000,006D,0022,0003,00AA,00AA,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0753,00AA,00AA,0015,0015,0015,0E68"
    var channelDown: String = "0000,006D,0022,0003,00AA,00AA,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0752,00AA,00AA,0015,0015,0015,0E68"
    var menu: String = "0000,006D,0000,0013,0134,009C,0013,0013,0013,0013,0013,0039,0013,0013,0013,0039,0013,0013,0013,0013,0013,0013,0013,009C,0013,0013,0013,0039,0013,0013,0013,0013,0013,0013,0013,0039,0013,0013,0013,0013,0013,0371"
    var menuOk: String = "0000,006d,0022,0002,0155,00aa,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,05e9,0155,0055,0015,0e3c"
    var menuRight: String = "0000,006D,0000,0013,0134,009C,0013,0013,0013,0013,0013,0039,0013,0013,0013,0039,0013,0013,0013,0013,0013,0013,0013,009C,0013,0039,0013,0039,0013,0013,0013,0013,0013,0039,0013,0013,0013,0013,0013,0013,0013,034B"

    var menuLeft: String = "0000,006D,0000,0013,0134,009C,0013,0013,0013,0013,0013,0039,0013,0013,0013,0039,0013,0013,0013,0013,0013,0013,0013,009C,0013,0013,0013,0013,0013,0039,0013,0013,0013,0039,0013,0013,0013,0013,0013,0013,0013,0371"
    var menuUp: String = "0000,006D,0000,0013,0134,009C,0013,0013,0013,0013,0013,0039,0013,0013,0013,0039,0013,0013,0013,0013,0013,0013,0013,009C,0013,0039,0013,0039,0013,0039,0013,0013,0013,0039,0013,0013,0013,0013,0013,0013,0013,0324"
    var menuDown: String = "0000,006D,0000,0013,0134,009C,0013,0013,0013,0013,0013,0039,0013,0013,0013,0039,0013,0013,0013,0013,0013,0013,0013,009C,0013,0013,0013,0013,0013,0013,0013,0039,0013,0039,0013,0013,0013,0013,0013,0013,0013,0371"
    var mute: String = "0000,006D,0022,0003,00AB,00AB,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0752,00AB,00AB,0015,0015,0015,0E68"
    var buttonAV: String = "0000,006D,0022,0003,00AA,00AA,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0752,00AA,00AA,0015,0015,0015,0E68"
    var index: String = "0000,006D,0022,0003,00AA,00AA,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,0752,00AA,00AA,0015,0015,0015,0E68"
    var channelList: String = "0000,006D,0022,0003,00AA,00AA,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,0753,00AA,00AA,0015,0015,0015,0E68"

    var ch1: String = "0000,006D,0022,0003,00AA,00AA,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0752,00AA,00AA,0015,0015,0015,0E68"
    var ch2: String = "0000,006D,0022,0003,00AA,00AA,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0752,00AA,00AA,0015,0015,0015,0E68"
    var ch3: String = "0000,006D,0022,0003,00AA,00AA,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0752,00AA,00AA,0015,0015,0015,0E68"
    var ch4: String = "0000,006D,0022,0003,00AA,00AA,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0753,00AA,00AA,0015,0015,0015,0E68"
    var ch5: String = "0000,006D,0022,0003,00AA,00AA,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0753,00AA,00AA,0015,0015,0015,0E68"
    var ch6: String = "0000,006D,0022,0003,00AA,00AA,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0753,00AA,00AA,0015,0015,0015,0E68"
    var ch7: String = "0000,006D,0022,0003,00AA,00AA,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0752,00AA,00AA,0015,0015,0015,0E68"
    var ch8: String = "0000,006D,0022,0003,00AA,00AA,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0752,00AA,00AA,0015,0015,0015,0E68"
    var ch9: String = "0000,006D,0022,0003,00AA,00AA,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0752,00AA,00AA,0015,0015,0015,0E69"
    var ch0: String = "0000,006D,0022,0003,00AA,00AA,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0752,00AA,00AA,0015,0015,0015,0E68"
    var red: String = "0000,006D,0022,0003,00AA,00AA,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,0752,00AA,00AA,0015,0015,0015,0E68"
    var green: String = "0000,006D,0022,0003,00AA,00AA,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0752,00AA,00AA,0015,0015,0015,0E68"
    var blue: String = "0000,006D,0022,0003,00AA,00AA,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,0752,00AA,00AA,0015,0015,0015,0E68"
    var yellow: String = "0000,006D,0022,0003,00AA,00AA,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0752,00AA,00AA,0015,0015,0015,0E68"

    /**
     * Starts true, so the first power tap takes the else branch, shows the power_on image and sets
     * the flag to false; the next tap flips it back. The flag only counts taps and is not read
     * from the TV.
     */
    var isPower: Boolean = true;
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        val view: View = inflater.inflate(
            R.layout.activity_main_remote, container, false
        )
        // Requires the fragment to be attached here; the activity is used as the Context for the
        // shared-preferences wrapper.
        tinyDB =  app_dbShared(activity as Context)


        // Both branches send the same powerOn code; only the stored flag and the button's drawable
        // differ between them.
        view.findViewById<AppCompatButton>(R.id.power).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Trace from start: isPower true, so tap one goes to else (false, power_on image),
                // and tap two comes here (true, power_off image).
                if (!isPower) {
                    // From the string hex2dec returns, the text after the last comma is dropped,
                    // the first field becomes the frequency and the rest the code. For a returned
                    // "38000,10,20,99", commaString is "38000,10,20", the frequency is 38000 and
                    // the code is "10,20".
                    val mainDataArry = MyConsumerIrManagerBase.hex2dec(powerOn)
                    val commaString = mainDataArry.substringBeforeLast(',')
                    transmit(commaString.substringAfter(','),commaString.substringBefore(',').toInt())
                    isPower = true;
                    requireView().findViewById<AppCompatButton>(R.id.power).background = ContextCompat.getDrawable(requireContext(),R.drawable.power_off)

                } else {
                    // The flag is set before the send here but after it in the other branch; since
                    // transmit catches its own errors, the order does not change the outcome.
                    isPower = false;
                    val mainDataArry = MyConsumerIrManagerBase.hex2dec(powerOn)
                    val commaString = mainDataArry.substringBeforeLast(',')
                    transmit(commaString.substringAfter(','),commaString.substringBefore(',').toInt())
                    requireView().findViewById<AppCompatButton>(R.id.power).background = ContextCompat.getDrawable(requireContext(),R.drawable.power_on)

                }
            }
        })

            // Swaps between the dialpad and the menus panels: whichever is visible is hidden and
            // the other is shown. If neither panel is visible, the tap does nothing, because both
            // checks fail.
            view.findViewById<TextView>(R.id.dialpada).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Views are looked up through requireView at tap time, which works because the
                    // listener can only fire while the fragment's view exists.
                    val vv: View = requireView().findViewById<View>(R.id.dialpad);
                    if (vv.visibility == View.VISIBLE) {
                        vv.visibility = View.GONE
                        val vv: View = requireView().findViewById<View>(R.id.menus);
                        vv.visibility = View.VISIBLE
                    } else {
                        // Reached only when the dialpad is not visible; the menus panel must
                        // itself be visible for the swap to happen.
                        val vvv: View = requireView().findViewById<View>(R.id.menus);
                        if (vvv.visibility == View.VISIBLE) {
                            vvv.visibility = View.GONE
                            val vvvv: View = requireView().findViewById<View>(R.id.dialpad);
                            vvvv.visibility = View.VISIBLE
                        }
                    }
                }
            })

        view.findViewById<ImageView>(R.id.home).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Launches the main activity with a plain Intent and no flags, using the
                // fragment's context.
                startActivity(
                    Intent(
                        context,
                        Codemindz_MainActivity::class.java
                    )
                )

            }
        })

        // The channel, menu, colour and extra buttons all follow the same pattern: one tap sends
        // one code once, with no repeat and no local state.
        view.findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                // hex2dec is called on every tap, so the string is parsed fresh each time and
                // never cached.
                val mainDataArry = MyConsumerIrManagerBase.hex2dec(channelUp)
                val commaString = mainDataArry.substringBeforeLast(',')
                // The frequency is parsed with toInt here at the call site, before transmit is
                // entered.
                transmit(commaString.substringAfter(','),commaString.substringBefore(',').toInt())

            }
        })

        view.findViewById<AppCompatImageButton>(R.id.channel_down)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {

                    val mainDataArry = MyConsumerIrManagerBase.hex2dec(channelDown)
                    val commaString = mainDataArry.substringBeforeLast(',')
                    transmit(commaString.substringAfter(','),commaString.substringBefore(',').toInt())

                }
            })

        // Sets the range of the on-screen volume bar to 0–100 each time the view is created.
        view.findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue = 100
        // Starts at 6 on every view creation, whatever the TV's real volume is; after that it
        // moves only by one step per volume tick.
        view.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = 6




        // Volume up uses a touch listener instead of a click listener, so holding the button keeps
        // repeating the send instead of firing once on release.
        view.findViewById<AppCompatImageButton>(R.id.volume_up).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                // Only ACTION_DOWN, ACTION_UP and ACTION_CANCEL are handled. Any other action
                // leaves fingerDown unchanged.
                when (event?.action) {
                    // The press starts the repeat right away, because the timer below is scheduled
                    // with no initial delay.
                    MotionEvent.ACTION_DOWN -> {
                        fingerDown = true
                        vloumeUp()
                    }
                    // ACTION_CANCEL is handled like a release, so a press taken over by a parent
                    // view still stops the repeat.
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        fingerDown = false
                        // Cancelling the press's timer stops the repeat at once.
                        volumeTimer?.cancel()

                    }
                }
                // Returning false leaves the event unconsumed, so the button's own touch handling
                // still runs after this listener.
                return false
            }

                // Runs once per press. It parses the code a single time and captures commaString
                // in the task, so every tick after that reuses the same parsed frequency and code.
                private fun vloumeUp() {
                    val mainDataArry = MyConsumerIrManagerBase.hex2dec(volumeUp)
                     val commaString = mainDataArry.substringBeforeLast(',')
                // Each press creates its own Timer and cancels the one before it. Release cancels
                // it too, and its own run stops it once it sees fingerDown is false.
                val timer = Timer()
                // volumeTimer is shared with the volume-down button, so pressing either button
                // cancels a repeat that the other one started.
                volumeTimer?.cancel()
                volumeTimer = timer

                // Repeats the volume step every second while the button is held
                timer.scheduleAtFixedRate (object : TimerTask() {
                    // Runs on the Timer's background thread about once a second, with the first
                    // run at time zero. A two-second hold therefore sends roughly three times, at
                    // 0, 1 and 2 seconds.
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")
                        // The seekbar can only be changed on the main thread, so that step is
                        // posted through the activity. If the fragment is detached, activity is
                        // null and only the bar update is skipped.
                        activity?.runOnUiThread {
                            // The timer can outlive the fragment's view, and requireView would
                            // throw once the view is destroyed, so the bar is touched only while a
                            // view exists.
                            if (this@Daewoo2.view != null) {
                                // The step is applied only while progress reads between 0 and 100
                                // inclusive.
                                if (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)!!.progress >= 0 && requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)!!.progress <= 100) {
                                    requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)!!.progress++
                                }
                            }
                        }

                        when {
                            // Each tick checks fingerDown again, so a release that the cancel call
                            // misses still stops the repeat on the next tick, within about a
                            // second.
                            fingerDown -> {
                                transmit(commaString.substringAfter(','),commaString.substringBefore(',').toInt())
                            }
                            else -> {
                                // The task cancels its own timer, and purge then removes the
                                // cancelled tasks from that timer's queue.
                                timer.cancel()
                                timer.purge()
                            }
                        }
                    }
                }, 0, 1000)
            }

        })

        // Mirrors volume up, except that it sends volumeDown and moves the bar down. It shares
        // fingerDown and volumeTimer with the volume-up button.
        view.findViewById<AppCompatImageButton>(R.id.volume_down).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                // Only ACTION_DOWN, ACTION_UP and ACTION_CANCEL are acted on; moves and other
                // actions leave the repeat running.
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
                // Returning false leaves the event unconsumed, as in the volume-up listener.
                return false
            }

            // Same flow as vloumeUp: parse once, replace the shared timer, then tick every 1000 ms
            // from time zero until release.
            private fun vloumeDown() {
                val mainDataArry = MyConsumerIrManagerBase.hex2dec(volumeDown)
                val commaString = mainDataArry.substringBeforeLast(',')
                // A new Timer is made for each press, because a Timer cannot be scheduled again
                // after cancel.
                val timer = Timer()
                volumeTimer?.cancel()
                volumeTimer = timer

                // Repeats the volume step every second while the button is held
                timer.scheduleAtFixedRate (object : TimerTask() {
                    // Runs on the timer thread; the bar change is posted to the main thread, while
                    // the send itself runs on this background thread.
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")
                        activity?.runOnUiThread {
                            if (this@Daewoo2.view != null) {
                                if (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)!!.progress >= 0 && requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)!!.progress <= 100) {
                                    // Lowers the bar by one per tick; this is local display only
                                    // and is never read back by any send.
                                    requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)!!.progress--
                                }
                            }
                        }

                        when {
                            // fingerDown is shared with volume up, so releasing either volume
                            // button ends this repeat on its next tick.
                            fingerDown -> {
                                transmit(commaString.substringAfter(','),commaString.substringBefore(',').toInt())
                            }
                            else -> {
                                timer.cancel()
                                timer.purge()
                            }
                        }
                    }
                }, 0, 1000)
            }
        })

        // Sends the menu code once per tap. This string and the arrow strings have a different
        // field layout from most other codes, but they go through the same hex2dec and split path.
        view.findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val mainDataArry = MyConsumerIrManagerBase.hex2dec(menu)
                val commaString = mainDataArry.substringBeforeLast(',')
                transmit(commaString.substringAfter(','),commaString.substringBefore(',').toInt())

            }
        })

        // The directional buttons are ImageViews, not buttons, but they receive the same click
        // handling.
        view.findViewById<ImageView>(R.id.menu_left).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                val mainDataArry = MyConsumerIrManagerBase.hex2dec(menuLeft)
                val commaString = mainDataArry.substringBeforeLast(',')
                transmit(commaString.substringAfter(','),commaString.substringBefore(',').toInt())

            }
        })

        view.findViewById<ImageView>(R.id.menu_right).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                val mainDataArry = MyConsumerIrManagerBase.hex2dec(menuRight)
                val commaString = mainDataArry.substringBeforeLast(',')
                transmit(commaString.substringAfter(','),commaString.substringBefore(',').toInt())

            }
        })

        view.findViewById<ImageView>(R.id.menu_up).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val mainDataArry = MyConsumerIrManagerBase.hex2dec(menuUp)
                val commaString = mainDataArry.substringBeforeLast(',')
                transmit(commaString.substringAfter(','),commaString.substringBefore(',').toInt())

            }
        })

        view.findViewById<ImageView>(R.id.menu_down).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val mainDataArry = MyConsumerIrManagerBase.hex2dec(menuDown)
                val commaString = mainDataArry.substringBeforeLast(',')
                transmit(commaString.substringAfter(','),commaString.substringBefore(',').toInt())


            }
        })

        // Sends the confirm code; this string is written in lower-case hex, and its field split is
        // done the same way as the others.
        view.findViewById<ImageView>(R.id.menu_ok).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val mainDataArry = MyConsumerIrManagerBase.hex2dec(menuOk)
                val commaString = mainDataArry.substringBeforeLast(',')
                transmit(commaString.substringAfter(','),commaString.substringBefore(',').toInt())


            }
        })




        // Works like power: both branches send the same mute code, and mutedd only decides which
        // image the button shows next.
        view.findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // mutedd starts false, so the first tap sends and then shows sound_off; the second
                // tap shows sound_on.
                if (!mutedd) {
                    val mainDataArry = MyConsumerIrManagerBase.hex2dec(mute)
                    val commaString = mainDataArry.substringBeforeLast(',')
                    transmit(commaString.substringAfter(','),commaString.substringBefore(',').toInt())
                    mutedd = true;
                    // Loads the drawable through resources.getDrawable, whereas power uses
                    // ContextCompat; both only change the button's background.
                    requireView().findViewById<AppCompatButton>(R.id.mute_btn).background = resources.getDrawable(R.drawable.sound_off)

                } else {
                    // Sets the flag before the send; since transmit catches its own errors, the
                    // image is changed either way.
                    mutedd = false;
                    val mainDataArry = MyConsumerIrManagerBase.hex2dec(mute)
                    val commaString = mainDataArry.substringBeforeLast(',')
                    transmit(commaString.substringAfter(','),commaString.substringBefore(',').toInt())
                    requireView().findViewById<AppCompatButton>(R.id.mute_btn).background = resources.getDrawable(R.drawable.sound_on)

                }
            }
        })

        // Sends buttonAV once per tap, with no toggle state kept.
        view.findViewById<ImageView>(R.id.button_av).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val mainDataArry = MyConsumerIrManagerBase.hex2dec(buttonAV)
                val commaString = mainDataArry.substringBeforeLast(',')
                transmit(commaString.substringAfter(','),commaString.substringBefore(',').toInt())

            }
        })

        view.findViewById<ImageView>(R.id.index_item).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                val mainDataArry = MyConsumerIrManagerBase.hex2dec(index)
                val commaString = mainDataArry.substringBeforeLast(',')
                transmit(commaString.substringAfter(','),commaString.substringBefore(',').toInt())

            }
        })

        view.findViewById<ImageView>(R.id.channel_list).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val mainDataArry = MyConsumerIrManagerBase.hex2dec(channelList)
                val commaString = mainDataArry.substringBeforeLast(',')
                transmit(commaString.substringAfter(','),commaString.substringBefore(',').toInt())
            }
        })

        // The four colour buttons each send their own field once per tap.
        view.findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val mainDataArry = MyConsumerIrManagerBase.hex2dec(green)
                val commaString = mainDataArry.substringBeforeLast(',')
                transmit(commaString.substringAfter(','),commaString.substringBefore(',').toInt())
            }
        })

        view.findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val mainDataArry = MyConsumerIrManagerBase.hex2dec(red)
                val commaString = mainDataArry.substringBeforeLast(',')
                transmit(commaString.substringAfter(','),commaString.substringBefore(',').toInt())
            }
        })

        view.findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                val mainDataArry = MyConsumerIrManagerBase.hex2dec(yellow)
                val commaString = mainDataArry.substringBeforeLast(',')
                transmit(commaString.substringAfter(','),commaString.substringBefore(',').toInt())
            }
        })

        view.findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val mainDataArry = MyConsumerIrManagerBase.hex2dec(blue)
                val commaString = mainDataArry.substringBeforeLast(',')
                transmit(commaString.substringAfter(','),commaString.substringBefore(',').toInt())
            }
        })

        // The digit buttons are wired in a separate method on the same inflated view, before the
        // view is returned.
        listenersChannel(view)


        return view
    }


    /**
     * Local mute toggle; it lives only as long as this fragment instance, so a new instance starts
     * unmuted again.
     */
    var mutedd: Boolean = false


    /**
     * Written on the main thread by both volume touch listeners and read on the timer thread by
     * each tick to decide whether to send again or stop.
     */
    var fingerDown: Boolean = false
    /**
     * Holds the timer of the latest volume press. It is cancelled on release and replaced on the
     * next press, so only the newest timer is referenced.
     */
    private var volumeTimer: Timer? = null


    // Converts pulse counts into microsecond durations for the given carrier frequency
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        // Integer division truncates the result: at 38000 the step is 26, not 26.3, so a count of
        // 10 becomes 260. A frequency of 0 throws ArithmeticException, which transmit's try block
        // catches; any frequency above 1000000 makes the step 0, so every duration comes out zero.
        val pulse = 1000000 / frequency
        // Splitting on commas keeps empty pieces, so "10,,20" yields three entries and "10,20,"
        // yields a trailing empty one.
        val inone = transmission.split(",").toTypedArray()
        // The array has one slot per split piece, including empty pieces, so its length always
        // matches the number of fields.
        val transmissionPulses = IntArray(inone.size)
        for (j in inone.indices) {
            // An empty piece is skipped, and its slot keeps the default 0. For "10,,20" at step 26
            // the result is [260, 0, 520].
            if (inone[j] == "") continue
            Log.d("countArrayasd", "getTransmissionPulses:  " + inone[j] + " ")
            // A piece that is not a whole decimal number makes toInt throw NumberFormatException;
            // the exception goes up to transmit's catch and the send is dropped.
            transmissionPulses[j] = inone[j].toInt() * pulse
        }
        // The returned array is what ConsumerIrManager.transmit takes as its on/off pattern; that
        // API treats these values as microseconds at the given carrier frequency.
        return transmissionPulses
    }


    /**
     * Wires the ten digit buttons. Each one sends its own ch field once per tap, through the same
     * hex2dec, split and transmit path as the other buttons.
     */
    fun listenersChannel(view: View) {
        // btn_1 through btn_0 map one-to-one to ch1 through ch0; changing the layout ids or the
        // field names breaks this pairing.
        view.findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                val mainDataArry = MyConsumerIrManagerBase.hex2dec(ch1)
                val commaString = mainDataArry.substringBeforeLast(',')
                transmit(commaString.substringAfter(','),commaString.substringBefore(',').toInt())
            }
        })

        view.findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val mainDataArry = MyConsumerIrManagerBase.hex2dec(ch2)
                val commaString = mainDataArry.substringBeforeLast(',')
                transmit(commaString.substringAfter(','),commaString.substringBefore(',').toInt())
            }
        })

        view.findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                val mainDataArry = MyConsumerIrManagerBase.hex2dec(ch3)
                val commaString = mainDataArry.substringBeforeLast(',')
                transmit(commaString.substringAfter(','),commaString.substringBefore(',').toInt())
            }
        })

        view.findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                val mainDataArry = MyConsumerIrManagerBase.hex2dec(ch4)
                val commaString = mainDataArry.substringBeforeLast(',')
                transmit(commaString.substringAfter(','),commaString.substringBefore(',').toInt())

            }
        })

        view.findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                val mainDataArry = MyConsumerIrManagerBase.hex2dec(ch5)
                val commaString = mainDataArry.substringBeforeLast(',')
                transmit(commaString.substringAfter(','),commaString.substringBefore(',').toInt())

            }
        })

        view.findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val mainDataArry = MyConsumerIrManagerBase.hex2dec(ch6)
                val commaString = mainDataArry.substringBeforeLast(',')
                transmit(commaString.substringAfter(','),commaString.substringBefore(',').toInt())

            }
        })

        view.findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                val mainDataArry = MyConsumerIrManagerBase.hex2dec(ch7)
                val commaString = mainDataArry.substringBeforeLast(',')
                transmit(commaString.substringAfter(','),commaString.substringBefore(',').toInt())

            }
        })

        view.findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                val mainDataArry = MyConsumerIrManagerBase.hex2dec(ch8)
                val commaString = mainDataArry.substringBeforeLast(',')
                transmit(commaString.substringAfter(','),commaString.substringBefore(',').toInt())

            }
        })

        view.findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                val mainDataArry = MyConsumerIrManagerBase.hex2dec(ch9)
                val commaString = mainDataArry.substringBeforeLast(',')
                transmit(commaString.substringAfter(','),commaString.substringBefore(',').toInt())
            }
        })

        // btn_0 sends ch0, the last of the ten digit handlers.
        view.findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                val mainDataArry = MyConsumerIrManagerBase.hex2dec(ch0)
                val commaString = mainDataArry.substringBeforeLast(',')
                transmit(commaString.substringAfter(','),commaString.substringBefore(',').toInt())

            }
        })


    }

    /**
     * Shared by every button. It runs on the main thread for taps and on a Timer thread for volume
     * repeats, so the work here must not assume the main thread.
     */
    fun transmit(code: String, frequency: Int) {

        // tinyDB must already be set and is_Vibrating must be non-null; the !! throws before the
        // try block otherwise.
        if(tinyDB?.is_Vibrating!!){

            // Vibrates for 100 ms before the infrared send, once per call, so a held volume button
            // vibrates on every tick.
            val vibrator = activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            vibrator.vibrate(100)
        }

        // Everything that can fail during the send, including getTransmission's parsing and
        // division, is caught here and logged, so the button handler never sees the error.
        try {
            // The manufacturer check ignores case; only that manufacturer goes through the compat
            // wrapper, and all other devices use the platform service.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                // A new compat instance is created and started on every send, not kept between
                // sends.
                val ir = getConsumerIrManagerCompat(activity)
                ir?.transmit(
                    frequency,
                    getTransmission(code, frequency))
            } else {
                // If the fragment is detached, activity!! throws inside the try block, and the
                // send is dropped with a stack trace.
                val consumerIRService = getConsumerIRService(activity!!)
                consumerIRService?.transmit(frequency, getTransmission(code, frequency))
            }
        } catch (ex: Exception) {
            // Failures are only printed; no message is shown to the user.
            ex.printStackTrace()
        }
    }


    /**
     * Returns the platform infrared service from the given context.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager? {
        // The cast is to the non-null type, so a missing service throws here instead of returning
        // null; transmit's catch absorbs that exception.
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }


    /**
     * Builds the compat wrapper for the given context and starts it before handing it back for a
     * single send.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        // createInstance can return null, and the nullable type is kept so that the caller's safe
        // call simply skips the send.
        val ir: ConsumerIrManagerCompat? = ConsumerIrManagerCompat.createInstance(context)
        // start is called only when an instance exists; a null result is returned unchanged.
        ir?.start()
        return ir
    }


}
