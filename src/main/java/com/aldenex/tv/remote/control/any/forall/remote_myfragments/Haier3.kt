/*
 * Builds a remote-control screen whose buttons each send one of the stored code strings through
 * the phone's infrared emitter. Every handler follows the same path: the field goes through
 * MyConsumerIrManagerBase.hex2dec, and the last comma field of the result is dropped. The first
 * field then becomes the frequency, and the rest goes to transmit. transmit turns the counts into
 * microsecond durations with getTransmission and hands them to the HTC compat manager or the
 * platform ConsumerIrManager. onCreateView must run before transmit, because it sets tinyDB. Both
 * volume buttons share fingerDown and volumeTimer, while isPower and mutedd only choose icons.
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
 * Holds one code string per button as a mutable field. The handlers read the field when the button
 * is used, not when it is bound, so reassigning a field changes what its button sends from then
 * on.
 */
class Haier3 : Fragment() {
    /**
     * Assigned only in onCreateView. transmit dereferences it with !! before its try block, so
     * calling transmit before the view is created throws a NullPointerException back to the
     * caller.
     */
    var tinyDB: app_dbShared? = null
    /**
     * Each code field is a comma-separated string passed to hex2dec. The handlers need its result
     * to have a numeric frequency first and a field that can be dropped last.
     */
    var powerOn =
        "0000,006C,0000,0022,00AB,00AB,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,06EC";
    var mute =
        "0000,006D,0000,0022,00AC,00AB,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0689";
    var buttonAV =
        "0000,006C,0000,0022,00AB,00AB,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,06EC";
    var ch1 =
        "0000,006C,0000,0022,00AB,00AB,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,06EC";
    var ch2 =
        "0000,006C,0000,0022,00AA,00AA,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,06ED";
    var ch3 =
        "0000,006D,0000,0022,00AC,00AB,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0689";
    var ch4 =
        "0000,006D,0000,0022,00AA,00AA,0014,0040,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0040,0014,0014,0014,0040,0014,0040,0014,0040,0014,0040,0014,06EA";
    var ch5 =
        "0000,006D,0000,0022,00AC,00AB,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0689";
    var ch6 =
        "0000,006C,0000,0022,00AB,00AB,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,06EC";
    var ch7 =
        "0000,006D,0000,0022,00AC,00AB,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0689";
    var ch8 =
        "0000,006C,0000,0022,00AA,00AA,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,06ED";
    var ch9 =
        "0000,006C,0000,0022,00AB,00AB,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,06EC";
    var ch0 =
        "0000,006C,0000,0022,00AB,00AB,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,06EC";
    var index =
        "0000,006C,0000,0022,00AB,00AB,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,06EC";
    var channelList =
        "0000,006C,0000,0022,00AB,00AB,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,06EC";
    var volumeUp =
        "0000,006C,0000,0022,00AA,00AA,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,06ED";
    var volumeDown =
        "0000,006C,0000,0022,00AA,00AA,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,06ED";
    var channelUp =
        "0000,006C,0000,0022,00AB,00AB,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,06EC";
    var channelDown =
        "0000,006D,0000,0022,00AC,00AB,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0689";
    var menu =
        "0000,006C,0000,0022,00AB,00AB,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,06EC";
    var menuOk =
        "0000,006C,0000,0022,00AB,00AB,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,06EC";
    var menuLeft =
        "0000,006C,0000,0022,00AB,00AB,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,06EC";
    var menuRight =
        "0000,006C,0000,0022,00AB,00AB,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,06EC";
    var menuUp =
        "0000,006D,0000,0022,00AC,00AB,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0689";
    var menuDown =
        "0000,006D,0000,0022,00AC,00AB,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0689";
    var red =
        "0000,006C,0000,0022,00AB,00AB,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,06EC";
    var green =
        "0000,006C,0000,0022,00AB,00AB,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,06EC";
    var blue =
        "0000,006C,0000,0022,00AB,00AB,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,06EC";
    var yellow =
        "0000,006D,0000,0022,00AC,00AB,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0689";
    /**
     * Both volume buttons set this on ACTION_DOWN and clear it on UP or CANCEL. Every tick on the
     * Timer thread reads it to decide whether to send again or cancel itself.
     */
    var fingerDown = false;
    /**
     * Only the most recent press's timer is kept here. A press on either volume button therefore
     * cancels whatever timer the other one started.
     */
    private var volumeTimer: Timer? = null
    /**
     * Flips on each mute tap to pick the next icon. The mute code sent is the same either way, and
     * nothing reads the TV's real state.
     */
    var mutedd = false
    /**
     * Starts true, so the first power tap takes the else branch and shows the power_on drawable.
     */
    var isPower: Boolean = true
    /**
     * Inflates the layout and creates tinyDB, then binds each control. The digit buttons are bound
     * last through listenersChannel, using the freshly inflated view.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(R.layout.activity_main_remote, container, false)

        // Built from the hosting activity before any listener can fire, because transmit reads the
        // vibration setting from it on every send.
        tinyDB = app_dbShared(activity)

        view.findViewById<AppCompatButton>(R.id.power).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(p0: View?) {
// Both branches send the identical powerOn code. The flag only tracks taps made in this fragment
// and decides which drawable to show next.
if(isPower==false){
    val data: String = MyConsumerIrManagerBase.hex2dec(powerOn)
    // Take a hex2dec result such as "38000,10,20,99": substringBeforeLast gives "38000,10,20", so
    // transmit gets code "10,20" and frequency 38000. A non-numeric first field makes toInt()
    // throw here, outside transmit's try.
    val split = data.substringBeforeLast(',')
    transmit(
        split.substringAfter(','),
        split.substringBefore(',').toInt()
    )
    isPower=true
    // Shows power_off after a tap made while isPower was false, the opposite of the else branch
    // below.
    requireView().findViewById<AppCompatButton>(R.id.power).background=ContextCompat.getDrawable(requireContext(),R.drawable.power_off)
}else{
    isPower=false
    val data: String = MyConsumerIrManagerBase.hex2dec(powerOn)
    val split = data.substringBeforeLast(',')
    transmit(
        split.substringAfter(','),
        split.substringBefore(',').toInt()
    )
    requireView().findViewById<AppCompatButton>(R.id.power).background=ContextCompat.getDrawable(requireContext(),R.drawable.power_on)
}

            }
        })
        // Swaps the dialpad and menus panels. If neither is VISIBLE when tapped, both conditions
        // fail and nothing changes.
        view.findViewById<TextView>(R.id.dialpada).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(p0: View?) {
                if (requireView().findViewById<View>(R.id.dialpad).visibility == View.VISIBLE) {
                    requireView().findViewById<View>(R.id.dialpad).visibility =
                        (View.GONE)
                    requireView().findViewById<View>(R.id.menus).visibility =
                        (View.VISIBLE)

                } else if (requireView().findViewById<View>(R.id.menus).visibility == View.VISIBLE) {
                    requireView().findViewById<View>(R.id.menus).visibility =
                        (View.GONE)
                    requireView().findViewById<View>(R.id.dialpad).visibility =
                        (View.VISIBLE)

                }
            }
        })
        // Sends channelUp once per tap. Unlike the volume buttons, holding this button does not
        // repeat the send.
        view.findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener(object :
            View.OnClickListener{
            override fun onClick(p0: View?) {
                val data: String = MyConsumerIrManagerBase.hex2dec(channelUp)
                val split = data.substringBeforeLast(',')
                transmit(
                    split.substringAfter(','),
                    split.substringBefore(',').toInt()
                )
            }

        })
        view.findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener(object :
            View.OnClickListener{
            override fun onClick(p0: View?) {
                val data: String = MyConsumerIrManagerBase.hex2dec(channelDown)
                val split = data.substringBeforeLast(',')
                transmit(
                    split.substringAfter(','),
                    split.substringBefore(',').toInt()
                )
            }

        })




        
        
        // The bar only mirrors presses made here: it starts at 6 of 100 and moves one step per
        // timer tick. Nothing in this screen reads the TV's real volume.
        view.findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue=100
        view.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress=6
        
        // A touch listener is used instead of a click listener so that holding the button keeps
        // sending. A null event matches no branch and is ignored.
        view.findViewById<AppCompatImageButton>(R.id.volume_up).setOnTouchListener(object : View.OnTouchListener{
            override fun onTouch(view: View?, motionEvent: MotionEvent?): Boolean {
                when(motionEvent?.action){
                    MotionEvent.ACTION_DOWN->{
                        // Set before the timer starts, because the first tick runs at once and
                        // checks this flag before sending.
                        fingerDown=true
                        vloumeUp()
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL->{
                        // Cleared first, so that a tick already running on the Timer thread sees
                        // the release and cancels its own timer.
                        fingerDown=false
                        // Cancelling the press's timer stops the repeat at once.
                        volumeTimer?.cancel()
                    }
                }
                // Returning false lets the button's own touch handling run too. An image button is
                // clickable, so it still takes the gesture, and the later UP or CANCEL comes back
                // to this listener.
                return false
            }

            // Repeats every second while the finger stays down, then stops itself
            private fun vloumeUp() {
                // The code is converted and trimmed once per press, so every tick of the same
                // press sends the same values.
                val data: String = MyConsumerIrManagerBase.hex2dec(volumeUp)
                val split = data.substringBeforeLast(',')

                // vloumeUp creates a new Timer on every press and cancels the one before it.
                val timer=Timer()
                volumeTimer?.cancel()
                volumeTimer = timer
                // The period is 1000 ms with no initial delay, so the first run happens at once.
                // The timer started on ACTION_DOWN sends again every second until release cancels
                // it.
                timer.scheduleAtFixedRate(object : TimerTask() {
                    // Runs on the Timer's background thread. View changes are therefore posted to
                    // the UI thread, while transmit is called directly from this thread.
                    override fun run() {
                        Log.d("transmitasdasd", "run: " );
                        // The bar moves one step on every tick until release cancels the timer, so
                        // a press-and-release moves it once and sends the code once.
                        activity?.runOnUiThread {
                            // The fragment's view can be destroyed while the timer is still
                            // running. Without this check, requireView() would throw inside the
                            // posted block.
                            if (this@Haier3.view != null) {
                                // The range check reads progress before the step. Starting from 6,
                                // the bar shows 7 after the first tick and 8 one second later
                                // while the button is held.
                                if(requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress in 0..100){
                                    requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress=requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress+1
                                }
                            }
                        }


                        // A tick that is already running when the finger lifts has still posted
                        // its bar step. It then finds fingerDown false and sends nothing.
                        if(fingerDown){
                            transmit(
                                split.substringAfter(','),
                                split.substringBefore(',').toInt()
                            )
                        }else{
                            // java.util.Timer allows cancel from inside a running task. purge then
                            // drops the cancelled task from the timer's queue.
                            timer.cancel();
                            timer.purge();
                        }
                    }
                }, 0, 1000)
            }

        })
        // Mirrors the volume-up listener, using volumeDown and a step of -1. It writes the same
        // fingerDown and volumeTimer, so the two buttons never repeat at the same time.
        view.findViewById<AppCompatImageButton>(R.id.volume_down).setOnTouchListener(object : View.OnTouchListener{
            override fun onTouch(view: View?, motionEvent: MotionEvent?): Boolean {
                when(motionEvent?.action){
                    MotionEvent.ACTION_DOWN->{
                        fingerDown=true
                        vloumeDown()
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL->{
                        fingerDown=false
                        volumeTimer?.cancel()
                    }
                }
                return false
            }

            // Repeats every second while the finger stays down, then stops itself
            private fun vloumeDown() {
                val data: String = MyConsumerIrManagerBase.hex2dec(volumeDown)
                val split = data.substringBeforeLast(',')
                // Same single-timer swap as volume up: the previous timer is cancelled before the
                // new one is stored, so at most one repeat runs per fragment.
                val timer=Timer()
                volumeTimer?.cancel()
                volumeTimer = timer
                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: " );
                        activity?.runOnUiThread {
                            if (this@Haier3.view != null) {
                                if(requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress in 0..100){
                                    requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress=requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress-1
                                }
                            }
                        }


                        if(fingerDown){
                            transmit(
                                split.substringAfter(','),
                                split.substringBefore(',').toInt()
                            )
                        }else{
                            timer.cancel();
                            timer.purge();
                        }
                    }
                }, 0, 1000)
            }

        })

        // Sends the menu code once per tap, with the same trim-and-split as every other
        // single-shot button.
        view.findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(p0: View?) {


                val data: String = MyConsumerIrManagerBase.hex2dec(menu)
                val split = data.substringBeforeLast(',')
                transmit(
                    split.substringAfter(','),
                    split.substringBefore(',').toInt()
                )
            }
        })
        // The five navigation images (left, right, up, down, ok) each send their own field once
        // per tap and keep no state between taps.
        view.findViewById<ImageView>(R.id.menu_left).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(p0: View?) {


                val data: String = MyConsumerIrManagerBase.hex2dec(menuLeft)
                val split = data.substringBeforeLast(',')
                transmit(
                    split.substringAfter(','),
                    split.substringBefore(',').toInt()
                )
            }
        })
        view.findViewById<ImageView>(R.id.menu_right).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(p0: View?) {


                val data: String = MyConsumerIrManagerBase.hex2dec(menuRight)
                val split = data.substringBeforeLast(',')
                transmit(
                    split.substringAfter(','),
                    split.substringBefore(',').toInt()
                )
            }
        })
        view.findViewById<ImageView>(R.id.menu_up).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(p0: View?) {


                val data: String = MyConsumerIrManagerBase.hex2dec(menuUp)
                val split = data.substringBeforeLast(',')
                transmit(
                    split.substringAfter(','),
                    split.substringBefore(',').toInt()
                )
            }
        })
        view.findViewById<ImageView>(R.id.menu_down).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(p0: View?) {


                val data: String = MyConsumerIrManagerBase.hex2dec(menuDown)
                val split = data.substringBeforeLast(',')
                transmit(
                    split.substringAfter(','),
                    split.substringBefore(',').toInt()
                )
            }
        })
        view.findViewById<ImageView>(R.id.menu_ok).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(p0: View?) {


                val data: String = MyConsumerIrManagerBase.hex2dec(menuOk)
                val split = data.substringBeforeLast(',')
                transmit(
                    split.substringAfter(','),
                    split.substringBefore(',').toInt()
                )
            }
        })
        // Toggle for the mute icon. The TV receives the same mute code on every tap.
        view.findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(p0: View?) {
                // mutedd starts false, so the first tap sends mute and shows sound_off. The next
                // tap sends the same code again and shows sound_on.
                if(mutedd==false){
                    val data: String = MyConsumerIrManagerBase.hex2dec(mute)
                    val split = data.substringBeforeLast(',')
                    transmit(
                        split.substringAfter(','),
                        split.substringBefore(',').toInt()
                    )
                    mutedd=true
                    requireView().findViewById<AppCompatButton>(R.id.mute_btn).background=resources.getDrawable(R.drawable.sound_off)
                }else{
                    mutedd=false
                    val data: String = MyConsumerIrManagerBase.hex2dec(mute)
                    val split = data.substringBeforeLast(',')
                    transmit(
                        split.substringAfter(','),
                        split.substringBefore(',').toInt()
                    )
                    requireView().findViewById<AppCompatButton>(R.id.mute_btn).background=resources.getDrawable(R.drawable.sound_on)
                }


            }
        })
        // Sends buttonAV once per tap. Like the other single-shot buttons it ignores how long the
        // finger is held.
        view.findViewById<ImageView>(R.id.button_av).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(p0: View?) {
                val data: String = MyConsumerIrManagerBase.hex2dec(buttonAV)
                val split = data.substringBeforeLast(',')
                transmit(
                    split.substringAfter(','),
                    split.substringBefore(',').toInt()
                )

            }


        })
        // The index and channel-list images each send their own field directly, with no state.
        view.findViewById<ImageView>(R.id.index_item).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(p0: View?) {

                val data: String = MyConsumerIrManagerBase.hex2dec(index)
                val split = data.substringBeforeLast(',')
                transmit(
                    split.substringAfter(','),
                    split.substringBefore(',').toInt()
                )
            }
        })
        view.findViewById<ImageView>(R.id.channel_list).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(p0: View?) {

                val data: String = MyConsumerIrManagerBase.hex2dec(channelList)
                val split = data.substringBeforeLast(',')
                transmit(
                    split.substringAfter(','),
                    split.substringBefore(',').toInt()
                )
            }
        })
        // The four colour buttons are independent of one another. Each one only converts and sends
        // its own field, so the order they are bound in has no effect.
        view.findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(p0: View?) {
                val data: String = MyConsumerIrManagerBase.hex2dec(green)
                val split = data.substringBeforeLast(',')
                transmit(
                    split.substringAfter(','),
                    split.substringBefore(',').toInt()
                )

            }
        })
        view.findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(p0: View?) {
                val data: String = MyConsumerIrManagerBase.hex2dec(red)
                val split = data.substringBeforeLast(',')

                transmit(
                    split.substringAfter(','),
                    split.substringBefore(',').toInt()
                )



            }
        })
        view.findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(p0: View?) {

                val data: String = MyConsumerIrManagerBase.hex2dec(yellow)
                val split = data.substringBeforeLast(',')
                transmit(
                    split.substringAfter(','),
                    split.substringBefore(',').toInt()
                )
            }
        })
        view.findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(p0: View?) {
                val data: String = MyConsumerIrManagerBase.hex2dec(blue)
                val split = data.substringBeforeLast(',')

                transmit(
                    split.substringAfter(','),
                    split.substringBefore(',').toInt()
                )

            }
        })
        // Opens Codemindz_MainActivity with the fragment's context. No intent flags are set and
        // the current activity is not finished here.
        view.findViewById<ImageView>(R.id.home).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(p0: View?) {

                startActivity(




                    Intent(
                        context,
                        Codemindz_MainActivity::class.java
                    )
                )


            }
        })








        // Bound through the view argument, because requireView() would throw at this point: the
        // fragment's view is only set after onCreateView returns.
        listenersChannel(view)

        return view
    }

    // Converts the comma-separated cycle counts into pulse durations in microseconds
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        // Integer division: at 38000 Hz pulsePeriod is 1000000 / 38000 = 26, so a count of 10
        // becomes 260 microseconds. A frequency of 0 throws ArithmeticException, which transmit's
        // catch absorbs.
        val pulsePeriod: Int = 1000000 / frequency
        // split keeps empty entries, so a trailing or doubled comma produces an empty string in
        // the array.
        val strings: Array<String> = transmission.split(",").toTypedArray()
        val count = IntArray(strings.size)
        for (i in strings.indices) {

            // Empty entries are skipped and left as 0, so the result always has one slot per
            // comma-separated field. Any other non-integer field throws NumberFormatException from
            // toInt().
            if (strings[i] != "") {
                Log.d("countArrayasd", "getTransmissionPulses:  "+strings[i]+" ");
               
                count[i] =
                    strings[i].toInt() * pulsePeriod

            }
        }
        return count
    }

    /**
     * Binds each digit button, btn_0 to btn_9, to the matching ch field through the same
     * trim-and-split path. Nothing here builds multi-digit numbers, so each tap sends a single
     * digit on its own.
     */
    fun listenersChannel(view: View) {

        view.findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(p0: View?) {
                // The digit handlers differ only in the field they read. A wrong field here would
                // send another digit's code with no error.
                val data: String = MyConsumerIrManagerBase.hex2dec(ch1)
                val split = data.substringBeforeLast(',')

                transmit(
                    split.substringAfter(','),
                    split.substringBefore(',').toInt()
                )
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(p0: View?) {
                val data: String = MyConsumerIrManagerBase.hex2dec(ch2)
                val split = data.substringBeforeLast(',')
                transmit(
                    split.substringAfter(','),
                    split.substringBefore(',').toInt()
                )


            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(p0: View?) {
                val data: String = MyConsumerIrManagerBase.hex2dec(ch3)
                val split = data.substringBeforeLast(',')

                transmit(
                    split.substringAfter(','),
                    split.substringBefore(',').toInt()
                )

            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(p0: View?) {


                val data: String = MyConsumerIrManagerBase.hex2dec(ch4)
                val split = data.substringBeforeLast(',')

                transmit(
                    split.substringAfter(','),
                    split.substringBefore(',').toInt()
                )


            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(p0: View?) {

                val data: String = MyConsumerIrManagerBase.hex2dec(ch5)
                val split = data.substringBeforeLast(',')

                transmit(
                    split.substringAfter(','),
                    split.substringBefore(',').toInt()
                )


            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(p0: View?) {
                val data: String = MyConsumerIrManagerBase.hex2dec(ch6)
                val split = data.substringBeforeLast(',')

                transmit(
                    split.substringAfter(','),
                    split.substringBefore(',').toInt()
                )


            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(p0: View?) {

                val data: String = MyConsumerIrManagerBase.hex2dec(ch7)
                val split = data.substringBeforeLast(',')

                transmit(
                    split.substringAfter(','),
                    split.substringBefore(',').toInt()
                )


            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(p0: View?) {

                val data: String = MyConsumerIrManagerBase.hex2dec(ch8)
                val split = data.substringBeforeLast(',')

                transmit(
                    split.substringAfter(','),
                    split.substringBefore(',').toInt()
                )


            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(p0: View?) {

                val data: String = MyConsumerIrManagerBase.hex2dec(ch9)
                val split = data.substringBeforeLast(',')

                transmit(
                    split.substringAfter(','),
                    split.substringBefore(',').toInt()
                )


            }
        })


        view.findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(p0: View?) {


                val data: String = MyConsumerIrManagerBase.hex2dec(ch0)
                val split = data.substringBeforeLast(',')




                transmit(
                    split.substringAfter(','),
                    split.substringBefore(',').toInt()
                )


            }
        })

    }

    /**
     * Vibrates for 100 ms when the stored setting allows it, then sends the frequency and
     * durations through one of two infrared paths. Exceptions from the send path are printed, not
     * thrown, so callers get no signal that a send failed.
     */
    fun transmit(code: String, frequency: Int) {
        if (tinyDB!!.is_Vibrating) {
            var vibrate: Vibrator? = null
            try {
                // Only NullPointerException is caught here. When one is thrown, the vibration is
                // skipped and the send below still runs.
                vibrate = this.activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                vibrate.vibrate(100)
            } catch (e: NullPointerException) {
            }

        }
        try {

            // The manufacturer string decides the path. HTC devices, matched regardless of case,
            // use ConsumerIrManagerCompat, and all other makers use the platform service.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                // A new compat manager is created and started on every HTC send. If none is
                // returned, nothing is sent and no error is raised.
                val irManager = getConsumerIrManagerCompat(activity)
                if (irManager != null) {
                    irManager.transmit(frequency, getTransmission(code,frequency))
                }
            } else {
                // activity!! throws when the fragment has no activity. The surrounding catch
                // absorbs that, along with any failure from the lookup or the send.
                val mCIR = getConsumerIRService(activity!!)

                // getTransmission gets the same frequency that is sent, so the durations are
                // computed for the carrier actually used.
                mCIR?.transmit(frequency, getTransmission(code,frequency) )
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }

    /**
     * The non-null cast throws if the service lookup returns null, so this body never returns null
     * despite the nullable type. Inside transmit, such a throw ends in the catch.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager? = context
        .getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager

    /**
     * Returns the compat instance after calling start() on it, or null when createInstance gives
     * null. Each call creates a separate instance.
     */
    fun getConsumerIrManagerCompat(
        context: Context?
    ): ConsumerIrManagerCompat? =
        ConsumerIrManagerCompat.createInstance(context)?.also {
            it.start()
        }
}
