/*
 * Builds a remote-control screen whose buttons each send one fixed infrared code held as a
 * comma-separated hex string field. A tap passes the field through
 * MyConsumerIrManagerBase.hex2dec, drops the last comma field, reads the first remaining field as
 * the carrier frequency and passes the fields between to transmit. transmit may vibrate, then
 * scales each value with getTransmission and sends it through an HTC compat manager or the
 * platform ConsumerIrManager. The volume buttons use touch listeners instead of click listeners.
 * Each press starts a Timer whose task sends again every second while the shared fingerDown flag
 * stays set, and moves the volume seek bar on the UI thread.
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
import android.view.MotionEvent
import java.util.Timer
import java.util.TimerTask

/**
 * Holds every code as a mutable String field, so changing a button's signal means editing its
 * field. Each listener parses its field at tap time, not when the view is created.
 */
class JVC1 : Fragment() {
    /**
     * Shared by both volume touch listeners and both timer tasks. Press sets it, release or cancel
     * clears it, and a running task stops itself at its next tick when it finds the flag false.
     */
    var fingerDown = false
    /**
     * At most one volume repeat timer is tracked at a time. Up and down share this slot, so a new
     * press on either button cancels whatever timer the other button started.
     */
    private var volumeTimer: Timer? = null
    /**
     * Created in onCreateView. transmit reads its is_Vibrating flag, so transmit must not run
     * before the view has been created.
     */
    var tinyDB: app_dbShared? = null
    /**
     * Each code field keeps the same layout: comma-separated hex fields that hex2dec converts
     * before the click handler splits them. Power, mute and the volume repeat read these fields
     * the same way as the plain buttons.
     */
    var powerOn =
        "0000,006D,0012,0011,013F,00A0,0014,003C,0014,003C,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,003C,0014,003C,0014,003C,0014,0014,0014,003C,0014,0014,0014,0014,0014,0014,0014,0382,0014,003C,0014,003C,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,003C,0014,003C,0014,003C,0014,0014,0014,003C,0014,0014,0014,0014,0014,0014,0014,0382"
    var mute =
        "0000,006D,0012,0011,013F,00A0,0014,003C,0014,003C,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,003C,0014,003C,0014,003C,0014,0014,0014,0014,0014,0014,0014,0382,0014,003C,0014,003C,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,003C,0014,003C,0014,003C,0014,0014,0014,0014,0014,0014,0014,0382"
    var buttonAV =
        "0000,006D,0012,0011,013F,00A0,0014,003C,0014,003C,0014,003C,0014,003C,0014,0014,0014,0014,0014,0014,0014,0014,0014,003C,0014,0014,0014,0014,0014,003C,0014,0014,0014,0014,0014,0014,0014,003C,0014,0382,0014,003C,0014,003C,0014,003C,0014,003C,0014,0014,0014,0014,0014,0014,0014,0014,0014,003C,0014,0014,0014,0014,0014,003C,0014,0014,0014,0014,0014,0014,0014,003C,0014,0382"
    var ch1 =
        "0000,006D,0012,0011,013F,00A0,0014,003C,0014,003C,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,003C,0014,0014,0014,0014,0014,0014,0014,0014,0014,003C,0014,0014,0014,0014,0014,0382,0014,003C,0014,003C,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,003C,0014,0014,0014,0014,0014,0014,0014,0014,0014,003C,0014,0014,0014,0014,0014,0382"
    var ch2 =
        "0000,006D,0012,0011,013F,00A0,0014,003C,0014,003C,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,003C,0014,0014,0014,0014,0014,0014,0014,003C,0014,0014,0014,0014,0014,0382,0014,003C,0014,003C,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,003C,0014,0014,0014,0014,0014,0014,0014,003C,0014,0014,0014,0014,0014,0382"
    var ch3 =
        "0000,006D,0012,0011,013F,00A0,0014,003C,0014,003C,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,003C,0014,003C,0014,0014,0014,0014,0014,0014,0014,003C,0014,0014,0014,0014,0014,0382,0014,003C,0014,003C,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,003C,0014,003C,0014,0014,0014,0014,0014,0014,0014,003C,0014,0014,0014,0014,0014,0382"
    var ch4 =
        "0000,006D,0012,0011,013F,00A0,0014,003C,0014,003C,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,003C,0014,0014,0014,0014,0014,003C,0014,0014,0014,0014,0014,0382,0014,003C,0014,003C,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,003C,0014,0014,0014,0014,0014,003C,0014,0014,0014,0014,0014,0382"
    var ch5 =
        "0000,006D,0012,0011,013F,00A0,0014,003C,0014,003C,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,003C,0014,0014,0014,003C,0014,0014,0014,0014,0014,003C,0014,0014,0014,0014,0014,0382,0014,003C,0014,003C,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,003C,0014,0014,0014,003C,0014,0014,0014,0014,0014,003C,0014,0014,0014,0014,0014,0382"
    var ch6 =
        "0000,006D,0012,0011,013F,00A0,0014,003C,0014,003C,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,003C,0014,003C,0014,0014,0014,0014,0014,003C,0014,0014,0014,0014,0014,0382,0014,003C,0014,003C,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,003C,0014,003C,0014,0014,0014,0014,0014,003C,0014,0014,0014,0014,0014,0382"
    var ch7 =
        "0000,006D,0012,0011,013F,00A0,0014,003C,0014,003C,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,003C,0014,003C,0014,003C,0014,0014,0014,0014,0014,003C,0014,0014,0014,0014,0014,0382,0014,003C,0014,003C,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,003C,0014,003C,0014,003C,0014,0014,0014,0014,0014,003C,0014,0014,0014,0014,0014,0382"
    var ch8 =
        "0000,006D,0012,0011,013F,00A0,0014,003C,0014,003C,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,003C,0014,0014,0014,003C,0014,0014,0014,0014,0014,0382,0014,003C,0014,003C,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,003C,0014,0014,0014,003C,0014,0014,0014,0014,0014,0382"
    var ch9 =
        "0000,006D,0012,0011,013F,00A0,0014,003C,0014,003C,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,003C,0014,0014,0014,0014,0014,003C,0014,0014,0014,003C,0014,0014,0014,0014,0014,0382,0014,003C,0014,003C,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,003C,0014,0014,0014,0014,0014,003C,0014,0014,0014,003C,0014,0014,0014,0014,0014,0382"
    var ch0 =
        "0000,006D,0012,0011,013F,00A0,0014,003C,0014,003C,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,003C,0014,0014,0014,0014,0014,0382,0014,003C,0014,003C,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,003C,0014,0014,0014,0014,0014,0382"
    var index =
        "0000,006D,0012,0011,013F,00A0,0014,003C,0014,003C,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,003C,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0382,0014,003C,0014,003C,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,003C,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0382"
    var channelList =
        "0000,006D,0012,0011,013F,00A0,0014,003C,0014,003C,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,003C,0014,003C,0014,003C,0014,0014,0014,0014,0014,0014,0014,0382,0014,003C,0014,003C,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,003C,0014,003C,0014,003C,0014,0014,0014,0014,0014,0014,0014,0382"
    var volumeUp =
        "0000,006D,0012,0011,013F,00A0,0014,003C,0014,003C,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,003C,0014,003C,0014,003C,0014,003C,0014,0014,0014,0014,0014,0014,0014,0382,0014,003C,0014,003C,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,003C,0014,003C,0014,003C,0014,003C,0014,0014,0014,0014,0014,0014,0014,0382"
    var volumeDown =
        "0000,006D,0012,0011,013F,00A0,0014,003C,0014,003C,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,003C,0014,003C,0014,003C,0014,003C,0014,003C,0014,0014,0014,0014,0014,0014,0014,0382,0014,003C,0014,003C,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,003C,0014,003C,0014,003C,0014,003C,0014,003C,0014,0014,0014,0014,0014,0014,0014,0382"
    var channelUp =
        "0000,006D,0012,0011,013F,00A0,0014,003C,0014,003C,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,003C,0014,0014,0014,0014,0014,003C,0014,003C,0014,0014,0014,0014,0014,0014,0014,0382,0014,003C,0014,003C,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,003C,0014,0014,0014,0014,0014,003C,0014,003C,0014,0014,0014,0014,0014,0014,0014,0382"
    var channelDown =
        "0000,006D,0012,0011,013F,00A0,0014,003C,0014,003C,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,003C,0014,003C,0014,0014,0014,0014,0014,0014,0014,0382,0014,003C,0014,003C,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,003C,0014,003C,0014,0014,0014,0014,0014,0014,0014,0382"
    var menu =
        "0000,006D,0012,0011,013F,00A0,0014,003C,0014,003C,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,003C,0014,0014,0014,003C,0014,003C,0014,003C,0014,003C,0014,0014,0014,0382,0014,003C,0014,003C,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,003C,0014,0014,0014,003C,0014,003C,0014,003C,0014,003C,0014,0014,0014,0382"
    var menuOk =
        "0000,006D,0012,0011,013F,00A0,0014,003C,0014,003C,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,003C,0014,0014,0014,003C,0014,0014,0014,0014,0014,0014,0014,0014,0014,0382,0014,003C,0014,003C,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,003C,0014,0014,0014,003C,0014,0014,0014,0014,0014,0014,0014,0014,0014,0382"
    var menuLeft =
        "0000,006D,0012,0011,013F,00A0,0014,003C,0014,003C,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,003C,0014,003C,0014,0014,0014,003C,0014,003C,0014,0014,0014,003C,0014,0014,0014,0382,0014,003C,0014,003C,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,003C,0014,003C,0014,0014,0014,003C,0014,003C,0014,0014,0014,003C,0014,0014,0014,0382"
    var menuRight =
        "0000,006D,0012,0011,013F,00A0,0014,003C,0014,003C,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,003C,0014,0014,0014,003C,0014,003C,0014,0014,0014,003C,0014,0014,0014,0382,0014,003C,0014,003C,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,003C,0014,0014,0014,003C,0014,003C,0014,0014,0014,003C,0014,0014,0014,0382"
    var menuUp =
        "0000,006D,0012,0011,013F,00A0,0014,003C,0014,003C,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,003C,0014,003C,0014,003C,0014,003C,0014,003C,0014,0014,0014,0382,0014,003C,0014,003C,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,003C,0014,003C,0014,003C,0014,003C,0014,003C,0014,0014,0014,0382"
    var menuDown =
        "0000,006D,0012,0011,013F,00A0,0014,003C,0014,003C,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,003C,0014,003C,0014,0014,0014,003C,0014,003C,0014,003C,0014,003C,0014,0014,0014,0382,0014,003C,0014,003C,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,003C,0014,003C,0014,0014,0014,003C,0014,003C,0014,003C,0014,003C,0014,0014,0014,0382"
    var red =
        "0000,006D,0012,0011,013F,00A0,0014,003C,0014,003C,0014,0014,0014,0014,0014,0014,0014,003C,0014,0014,0014,0014,0014,0014,0014,0014,0014,003C,0014,003C,0014,003C,0014,003C,0014,0014,0014,0014,0014,0382,0014,003C,0014,003C,0014,0014,0014,0014,0014,0014,0014,003C,0014,0014,0014,0014,0014,0014,0014,0014,0014,003C,0014,003C,0014,003C,0014,003C,0014,0014,0014,0014,0014,0382"
    var green =
        "0000,006D,0012,0011,013F,00A0,0014,003C,0014,003C,0014,0014,0014,0014,0014,0014,0014,003C,0014,0014,0014,0014,0014,003C,0014,0014,0014,003C,0014,003C,0014,003C,0014,003C,0014,0014,0014,0014,0014,0382,0014,003C,0014,003C,0014,0014,0014,0014,0014,0014,0014,003C,0014,0014,0014,0014,0014,003C,0014,0014,0014,003C,0014,003C,0014,003C,0014,003C,0014,0014,0014,0014,0014,0382"
    var blue =
        "0000,006D,0012,0011,013F,00A0,0014,003C,0014,003C,0014,0014,0014,0014,0014,0014,0014,003C,0014,0014,0014,0014,0014,003C,0014,003C,0014,003C,0014,003C,0014,003C,0014,003C,0014,0014,0014,0014,0014,0382,0014,003C,0014,003C,0014,0014,0014,0014,0014,0014,0014,003C,0014,0014,0014,0014,0014,003C,0014,003C,0014,003C,0014,003C,0014,003C,0014,003C,0014,0014,0014,0014,0014,0382"
    var yellow =
        "0000,006D,0012,0011,013F,00A0,0014,003C,0014,003C,0014,0014,0014,0014,0014,0014,0014,003C,0014,0014,0014,0014,0014,0014,0014,003C,0014,003C,0014,003C,0014,003C,0014,003C,0014,0014,0014,0014,0014,0382,0014,003C,0014,003C,0014,0014,0014,0014,0014,0014,0014,003C,0014,0014,0014,0014,0014,0014,0014,003C,0014,003C,0014,003C,0014,003C,0014,003C,0014,0014,0014,0014,0014,0382"


    /**
     * Tracks only which mute icon to show. Both branches of the mute handler send the same mute
     * code, so this flag can drift from the television's real state.
     */
    var mutedd = false
    /**
     * Starts true, so the first power tap takes the else branch and swaps the icon to power_on.
     * Like mutedd, it only picks an icon, because both branches send the same powerOn code.
     */
    var isPower = true

    /**
     * Inflates the layout and wires every control to its code. It returns the root view at the
     * end, so requireView() is not yet usable inside this method. Handlers that run later can call
     * requireView(), while setup code here has to use rootView.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.activity_main_remote, container, false)

        // Must come before any listener can fire, because transmit dereferences tinyDB with !! and
        // would throw if it were still null.
        tinyDB = app_dbShared(activity)

        // Power is a toggle only on screen. Both branches send powerOn and differ only in which
        // flag value and drawable they set.
        rootView.findViewById<AppCompatButton>(R.id.power).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                if(!isPower){
                    // Sample trace with made-up values: if hex2dec returned "38000,10,20,99",
                    // substringBeforeLast gives "38000,10,20". Its first field, 38000, becomes the
                    // frequency and "10,20" becomes the code. This assumes hex2dec separates its
                    // output with commas, as every split here expects.
                    val toTransmit = MyConsumerIrManagerBase.hex2dec(powerOn)
                    val freq = toTransmit.substringBeforeLast(',')
                    // toInt runs here, outside transmit's try block, so a non-numeric first field
                    // throws in the click handler itself.
                    transmit(freq.substringAfter(','), freq.substringBefore(',').toInt())
                    isPower= true

                    rootView.findViewById<AppCompatButton>(R.id.power).background =
                        ContextCompat.getDrawable(requireContext(), R.drawable.power_off)
                }else {
                    // The flag is cleared before sending, while the other branch sets it after.
                    // Neither order affects the signal, because transmit never reads isPower.
                    isPower= false
                    val toTransmit = MyConsumerIrManagerBase.hex2dec(powerOn)
                    val freq = toTransmit.substringBeforeLast(',')
                    transmit(freq.substringAfter(','), freq.substringBefore(',').toInt())
                    rootView.findViewById<AppCompatButton>(R.id.power).background =
                        ContextCompat.getDrawable(requireContext(), R.drawable.power_on)
                }
            }
        })

        // Opens Codemindz_MainActivity with a plain intent and sets no flags. This fragment's
        // activity stays on the back stack below it.
        rootView.findViewById<ImageView>(R.id.home).setOnClickListener(object : View.OnClickListener {

            override fun onClick(p0: View?) {
                startActivity(Intent(context, Codemindz_MainActivity::class.java))
            }
        })


        // Switches between the dialpad and menus panels by reading their current visibility. If
        // neither panel is VISIBLE, because both are GONE or INVISIBLE, the tap changes nothing.
        rootView.findViewById<TextView>(R.id.dialpada).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                if(requireView().findViewById<View>(R.id.dialpad).visibility == View.VISIBLE){
                    requireView().findViewById<View>(R.id.dialpad).visibility = View.GONE
                    requireView().findViewById<View>(R.id.menus).visibility = View.VISIBLE
                }else if(requireView().findViewById<View>(R.id.menus).visibility == View.VISIBLE){
                    requireView().findViewById<View>(R.id.menus).visibility = View.GONE
                    requireView().findViewById<View>(R.id.dialpad).visibility = View.VISIBLE
                }
            }

        })

        // Channel up and down, the menu and navigation keys, and the colour keys below all follow
        // the same three-step parse-and-transmit pattern shown for power.
        rootView.findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                val toTransmit = MyConsumerIrManagerBase.hex2dec(channelUp)
                val freq = toTransmit.substringBeforeLast(',')
                transmit(freq.substringAfter(','), freq.substringBefore(',').toInt())
            }
        })

        rootView.findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                val toTransmit = MyConsumerIrManagerBase.hex2dec(channelDown)
                val freq = toTransmit.substringBeforeLast(',')
                transmit(freq.substringAfter(','), freq.substringBefore(',').toInt())
            }
        })


        // Sets the seek bar's range to 0–100 and its starting position to 6. The bar only reflects
        // local presses; nothing here reads the television's real volume.
        rootView.findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue = 100
        rootView.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = 6

        // Touch listeners, not click listeners, so sending starts on finger down and repeats until
        // release instead of firing once per tap.
        rootView.findViewById<AppCompatImageButton>(R.id.volume_up).setOnTouchListener(VolumeUpTouchListener(this))
        rootView.findViewById<AppCompatImageButton>(R.id.volume_down).setOnTouchListener(VolumeDownTouchListener(this))

        rootView.findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                val toTransmit = MyConsumerIrManagerBase.hex2dec(menu)
                val freq = toTransmit.substringBeforeLast(',')
                transmit(freq.substringAfter(','), freq.substringBefore(',').toInt())
            }
        })

        rootView.findViewById<ImageView>(R.id.menu_left).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                val toTransmit = MyConsumerIrManagerBase.hex2dec(menuLeft)
                val freq = toTransmit.substringBeforeLast(',')
                transmit(freq.substringAfter(','), freq.substringBefore(',').toInt())
            }
        })

        rootView.findViewById<ImageView>(R.id.menu_right).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                val toTransmit = MyConsumerIrManagerBase.hex2dec(menuRight)
                val freq = toTransmit.substringBeforeLast(',')
                transmit(freq.substringAfter(','), freq.substringBefore(',').toInt())
            }
        })
        rootView.findViewById<ImageView>(R.id.menu_up).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                val toTransmit = MyConsumerIrManagerBase.hex2dec(menuUp)
                val freq = toTransmit.substringBeforeLast(',')
                transmit(freq.substringAfter(','), freq.substringBefore(',').toInt())
            }
        })
        rootView.findViewById<ImageView>(R.id.menu_down).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                val toTransmit = MyConsumerIrManagerBase.hex2dec(menuDown)
                val freq = toTransmit.substringBeforeLast(',')
                transmit(freq.substringAfter(','), freq.substringBefore(',').toInt())
            }
        })
        rootView.findViewById<ImageView>(R.id.menu_ok).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                val toTransmit = MyConsumerIrManagerBase.hex2dec(menuOk)
                val freq = toTransmit.substringBeforeLast(',')
                transmit(freq.substringAfter(','), freq.substringBefore(',').toInt())
            }
        })

        // Follows the power pattern: the same mute code goes out on every tap, and mutedd only
        // chooses between the sound_off and sound_on drawables.
        rootView.findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                if(!mutedd){
                    val toTransmit = MyConsumerIrManagerBase.hex2dec(mute)
                    val freq = toTransmit.substringBeforeLast(',')
                    transmit(freq.substringAfter(','), freq.substringBefore(',').toInt())
                    mutedd = true
                    // Uses requireView() rather than rootView. That is safe here only because a
                    // click cannot arrive until onCreateView has returned the view.
                    requireView().findViewById<AppCompatButton>(R.id.mute_btn).background = resources.getDrawable(R.drawable.sound_off)

                }else {
                    mutedd= false
                    val toTransmit = MyConsumerIrManagerBase.hex2dec(mute)
                    val freq = toTransmit.substringBeforeLast(',')
                    transmit(freq.substringAfter(','), freq.substringBefore(',').toInt())
                    requireView().findViewById<AppCompatButton>(R.id.mute_btn).background = resources.getDrawable(R.drawable.sound_on)

                }
            }
        })

        rootView.findViewById<ImageView>(R.id.button_av).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                val toTransmit = MyConsumerIrManagerBase.hex2dec(buttonAV)
                val freq = toTransmit.substringBeforeLast(',')
                transmit(freq.substringAfter(','), freq.substringBefore(',').toInt())
            }
        })

        rootView.findViewById<ImageView>(R.id.index_item).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                val toTransmit = MyConsumerIrManagerBase.hex2dec(index)
                val freq = toTransmit.substringBeforeLast(',')
                transmit(freq.substringAfter(','), freq.substringBefore(',').toInt())
            }
        })

        rootView.findViewById<ImageView>(R.id.channel_list).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                val toTransmit = MyConsumerIrManagerBase.hex2dec(channelList)
                val freq = toTransmit.substringBeforeLast(',')
                transmit(freq.substringAfter(','), freq.substringBefore(',').toInt())
            }
        })

        rootView.findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                val toTransmit = MyConsumerIrManagerBase.hex2dec(green)
                val freq = toTransmit.substringBeforeLast(',')
                transmit(freq.substringAfter(','), freq.substringBefore(',').toInt())
            }
        })

        rootView.findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                val toTransmit = MyConsumerIrManagerBase.hex2dec(red)
                val freq = toTransmit.substringBeforeLast(',')
                transmit(freq.substringAfter(','), freq.substringBefore(',').toInt())
            }
        })

        rootView.findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                val toTransmit = MyConsumerIrManagerBase.hex2dec(yellow)
                val freq = toTransmit.substringBeforeLast(',')
                transmit(freq.substringAfter(','), freq.substringBefore(',').toInt())
            }
        })

        rootView.findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                val toTransmit = MyConsumerIrManagerBase.hex2dec(blue)
                val freq = toTransmit.substringBeforeLast(',')
                transmit(freq.substringAfter(','), freq.substringBefore(',').toInt())
            }
        })


        // Digit buttons are wired in a separate method against the same root view. It has to be
        // called before returning so the dialpad works on first display.
        listenersChannel(rootView)
        return rootView
    }

    /**
     * Turns the comma-separated code into the IntArray pattern passed to the platform transmit
     * call. Each value is multiplied by 1000000 / frequency, the whole number of microseconds per
     * carrier cycle when frequency is in hertz. Example: frequency 38000 gives factor 26, and
     * "10,20,,5" becomes [260, 520, 0, 130].
     */
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        // Integer division truncates, for example 1000000 / 38000 = 26 rather than 26.3, so long
        // patterns come out slightly short. A frequency of 0 throws ArithmeticException, which the
        // caller's try block catches.
        val factor = 1000000 / frequency
        // The array is sized to the split count, including empty fields, so a blank entry such as
        // the middle of "1,,2" keeps its slot and stays 0.
        val pulses = IntArray(transmission.split(",").toTypedArray().size)
        for (i in transmission.split(",").toTypedArray().indices) {
            // Skips empty fields so toInt never sees "". Any other non-numeric field throws
            // NumberFormatException, which transmit's catch prints.
            if (transmission.split(",").toTypedArray()[i] != "")
            {
                Log.d("countArrayasd", "getTransmissionPulses:  ${transmission.split(",").toTypedArray()[i]} ")
                // Int multiplication. Values here are small decimal counts times a factor in the
                // tens, so overflow would need a field in the tens of millions.
                pulses[i] = transmission.split(",").toTypedArray()[i].toInt() * factor
            }
        }
        // Values are placed by index, so the returned array has the same length and order as the
        // comma fields of transmission.
        return pulses
    }

    /**
     * Gives each digit button btn_0 to btn_9 the matching chN code. Every handler uses the same
     * hex2dec, substringBeforeLast and transmit steps as the buttons in onCreateView.
     */
    fun listenersChannel(view: View) {
        view.findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val toTransmit = MyConsumerIrManagerBase.hex2dec(ch1)
                val freq = toTransmit.substringBeforeLast(',')
                transmit(freq.substringAfter(','), freq.substringBefore(',').toInt())
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val toTransmit = MyConsumerIrManagerBase.hex2dec(ch2)
                val freq = toTransmit.substringBeforeLast(',')
                transmit(freq.substringAfter(','), freq.substringBefore(',').toInt())
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val toTransmit = MyConsumerIrManagerBase.hex2dec(ch3)
                val freq = toTransmit.substringBeforeLast(',')
                transmit(freq.substringAfter(','), freq.substringBefore(',').toInt())
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val toTransmit = MyConsumerIrManagerBase.hex2dec(ch4)
                val freq = toTransmit.substringBeforeLast(',')
                transmit(freq.substringAfter(','), freq.substringBefore(',').toInt())
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val toTransmit = MyConsumerIrManagerBase.hex2dec(ch5)
                val freq = toTransmit.substringBeforeLast(',')
                transmit(freq.substringAfter(','), freq.substringBefore(',').toInt())
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val toTransmit = MyConsumerIrManagerBase.hex2dec(ch6)
                val freq = toTransmit.substringBeforeLast(',')
                transmit(freq.substringAfter(','), freq.substringBefore(',').toInt())
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val toTransmit = MyConsumerIrManagerBase.hex2dec(ch7)
                val freq = toTransmit.substringBeforeLast(',')
                transmit(freq.substringAfter(','), freq.substringBefore(',').toInt())
            }

        })
        view.findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val toTransmit = MyConsumerIrManagerBase.hex2dec(ch8)
                val freq = toTransmit.substringBeforeLast(',')
                transmit(freq.substringAfter(','), freq.substringBefore(',').toInt())
            }

        })
        view.findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val toTransmit = MyConsumerIrManagerBase.hex2dec(ch9)
                val freq = toTransmit.substringBeforeLast(',')
                transmit(freq.substringAfter(','), freq.substringBefore(',').toInt())
            }

        })
        view.findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val toTransmit = MyConsumerIrManagerBase.hex2dec(ch0)
                val freq = toTransmit.substringBeforeLast(',')
                transmit(freq.substringAfter(','), freq.substringBefore(',').toInt())
            }

        })
    }

    /**
     * Sends one code. Click handlers call it on the main thread, and the timer tasks call it on
     * the Timer's background thread. It keeps no state between calls, and any exception from the
     * IR path is printed rather than thrown.
     */
    fun transmit(code: String, frequency: Int) {
        // The !! throws if tinyDB is null or is_Vibrating is null. This check sits outside both
        // try blocks, so that throw reaches the caller.
        if (tinyDB?.is_Vibrating!!) {
            try {
                (activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(100)
            } catch (e: NullPointerException) {
            }
        }
        // Everything from here on, including getTransmission's arithmetic and parsing, is inside
        // one catch-all, so a bad code or missing IR hardware only prints a stack trace.
        try {
            // Build.MANUFACTURER is compared case-insensitively, so "htc" and "HTC" both take the
            // compat path.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                val mConsumerIrManager = getConsumerIrManagerCompat(activity)
                // A new compat manager is created and started on every call. Nothing here stops or
                // reuses it afterwards.
                mConsumerIrManager?.transmit(frequency, getTransmission(code, frequency))
            } else {
                // requireActivity throws IllegalStateException once the fragment is detached. That
                // can happen when a timer tick arrives late, and the catch below absorbs it.
                val mConsumerIrManager = getConsumerIRService(requireActivity())
                mConsumerIrManager?.transmit(frequency, getTransmission(code, frequency))
            }
        } catch (ex: Exception) {
            // Failures are only logged. The user gets no feedback, and the vibration may already
            // have run before the send failed.
            ex.printStackTrace()
        }
    }

    /**
     * The cast is unchecked, so a null system service would throw here. transmit's catch-all
     * handles that.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager {
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }

    /**
     * Returns null when createInstance does, so the safe call in transmit sends nothing. start()
     * runs before the manager is returned, so transmit can use it at once.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        val manager: ConsumerIrManagerCompat? = ConsumerIrManagerCompat.createInstance(context)
        manager?.start()
        return manager
    }

    /**
     * Each ACTION_DOWN starts its own repeating VolumeUpTask, and ACTION_UP or ACTION_CANCEL
     * cancels it.
     */
    private class VolumeUpTouchListener(val jvc: JVC1): View.OnTouchListener {
        /**
         * ACTION_MOVE and other actions fall through the when with no effect. Dragging a finger
         * over the button neither restarts nor stops the repeat.
         */
        override fun onTouch(p0: View?, p1: MotionEvent?): Boolean {
            when (p1?.action) {

                // The flag must be set before the timer starts. The first task run happens
                // immediately on another thread and sends only if fingerDown is already true.
                MotionEvent.ACTION_DOWN -> {

                   jvc.fingerDown = true
                    vloumeUp()
                }
                // Cancelling here stops ticks that have not started yet. A tick already in
                // progress may still send once, since it read fingerDown before this line.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {

                    jvc.fingerDown = false
                    jvc.volumeTimer?.cancel()
                }

            }

            // Returning false leaves the event unconsumed, so the button's own touch handling
            // (pressed state, click) still runs alongside this listener.
            return false
        }

        /**
         * Parses the volume-up code once per press, and the task reuses the result on every
         * repeat. Edits to jvc.volumeUp made during a press take effect only on the next press.
         */
        private fun vloumeUp() {
            val toTransmit = MyConsumerIrManagerBase.hex2dec(jvc.volumeUp)
            val freq = toTransmit.substringBeforeLast(',')
            // Release cancels the press's timer, so the repeat stops at once.
            val timer = Timer()
            // Cancels any earlier timer, from either volume button, before storing the new one.
            // Otherwise a second ACTION_DOWN without a release in between would leave the old
            // timer repeating with nothing referring to it.
            jvc.volumeTimer?.cancel()
            jvc.volumeTimer = timer
            // The task gets its own timer so it can cancel that exact timer when it finds the
            // finger lifted. The shared volumeTimer may point at a newer one by then.
            val myTask = VolumeUpTask(this, freq, timer)
            timer.scheduleAtFixedRate(myTask, 0, 1000)//wait 0 ms before doing the action and do it evry 1000ms (1second)
        }
    }

    /**
     * Each ACTION_DOWN starts its own repeating VolumeDownTask, and ACTION_UP or ACTION_CANCEL
     * cancels it.
     */
    private class VolumeDownTouchListener(val jvc: JVC1): View.OnTouchListener {
        /**
         * Same structure as VolumeUpTouchListener, but it drives VolumeDownTask with the
         * volumeDown code. Both write the same fingerDown and volumeTimer fields.
         */
        override fun onTouch(p0: View?, p1: MotionEvent?): Boolean {
            when (p1?.action) {

                MotionEvent.ACTION_DOWN -> {

                    jvc.fingerDown = true
                    // fingerDown is set just above, so the first immediate run of the down task
                    // sends instead of cancelling.
                    vloumeDown()
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {

                    jvc.fingerDown = false
                    // Cancelling the shared slot stops whichever volume timer is current. After a
                    // rapid switch between buttons, that is the newest press's timer.
                    jvc.volumeTimer?.cancel()
                }

            }

            // As for volume up, the event is left unconsumed so the button's normal pressed and
            // click behaviour continues.
            return false
        }

        /**
         * Mirrors vloumeUp step for step: parse once, replace the shared timer, and schedule a
         * task at a one-second fixed rate starting now.
         */
        private fun vloumeDown() {
            val toTransmit = MyConsumerIrManagerBase.hex2dec(jvc.volumeDown)
            val freq = toTransmit.substringBeforeLast(',')
            // Release cancels the press's timer, so the repeat stops at once.
            val timer = Timer()
            jvc.volumeTimer?.cancel()
            jvc.volumeTimer = timer
            // The task keeps this listener to reach the fragment through listener.jvc and keeps
            // the timer to stop it from inside run.
            val myTask = VolumeDownTask(this, freq, timer)
            timer.scheduleAtFixedRate(myTask, 0, 1000)//wait 0 ms before doing the action and do it evry 1000ms (1second)
        }
    }

    /**
     * Runs on the Timer's background thread. It posts the seek bar change to the UI thread but
     * sends the IR code on the timer thread, so transmit must tolerate non-UI callers.
     */
    private class VolumeUpTask(val listener: VolumeUpTouchListener, val freq: String, val timer: Timer): TimerTask() {
        override fun run() {
            Log.d("transmitasdasd", "run: ")
            // activity can be null after detach, and then the UI update is skipped silently. The
            // send decision below still runs.
            listener.jvc.activity?.runOnUiThread {
                // The view check keeps requireView from throwing when the fragment's view has been
                // destroyed before this posted block runs.
                if (listener.jvc.view != null) {
                    // Increments only while progress is 0–100. At 100 the check still passes and
                    // sets 101, and whether the bar keeps or clamps that value depends on
                    // VerticalSeekBar, not this code.
                    if(listener.jvc.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 && listener.jvc.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress <= 100)
                    {       listener.jvc.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress =
                               listener.jvc.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress + 1
                   }
                }
            }
            // Reads the shared flag on the timer thread without synchronisation. A release is seen
            // at the latest on a later tick, and the task then stops itself below.
            if(listener.jvc.fingerDown)
            {
                listener.jvc.transmit(freq.substringAfter(','), freq.substringBefore(',').toInt())
            }
            else
            {
                // The task stops its own timer rather than jvc.volumeTimer, because the shared
                // field may already refer to a newer press.
                timer.cancel() //Terminates this timer,discarding any currently scheduled tasks.
                timer.purge() //Removes all cancelled tasks from this timer's task queue.
            }
        }

    }

    /**
     * Counterpart of VolumeUpTask that lowers the seek bar by one per tick. Its threading and stop
     * rules are the same.
     */
    private class VolumeDownTask(val listener: VolumeDownTouchListener, val freq: String, val timer: Timer): TimerTask() {
        override fun run() {
            Log.d("transmitasdasd", "run: ")
            // Posted to the UI thread because views may only change there. It is skipped when the
            // fragment has no activity.
            listener.jvc.activity?.runOnUiThread {
                if (listener.jvc.view != null) {
                    // Decrements while progress is 0–100. From 0 it sets −1, and any clamping is
                    // left to VerticalSeekBar.
                    if(listener.jvc.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 && listener.jvc.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress <= 100)
                    {       listener.jvc.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress =
                               listener.jvc.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress - 1
                   }
                }
            }
            // Each tick either sends once more or stops for good. Sending resumes only through a
            // new ACTION_DOWN, which creates a new timer.
            if(listener.jvc.fingerDown)
            {
                listener.jvc.transmit(freq.substringAfter(','), freq.substringBefore(',').toInt())
            }
            else
            {
                // Cancelling from inside run lets this execution finish but prevents any further
                // ticks of this timer.
                timer.cancel() //Terminates this timer,discarding any currently scheduled tasks.
                timer.purge() //Removes all cancelled tasks from this timer's task queue.
            }
        }

    }
}
