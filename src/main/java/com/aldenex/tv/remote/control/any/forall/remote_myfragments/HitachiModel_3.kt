/*
 * Drives a TV remote screen for one set of IR codes. Each button's listener takes a stored hex
 * code string, converts it through MyConsumerIrManagerBase.hex2dec, splits the result into a
 * frequency and a pattern, and hands both to transmit. transmit may vibrate first, then picks the
 * HTC compat manager or the platform ConsumerIrManager and sends the values scaled by
 * getTransmission. Power and mute keep toggle flags that choose only the icon, because both
 * branches send the same code. The volume buttons use touch listeners that share fingerDown and
 * one volumeTimer slot, so holding a button repeats the send and moves the seek bar once per
 * second until release.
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
 * Holds one comma-separated hex string per button as a mutable field. Every listener reads its
 * field at click time, so a new value assigned before a tap is the one that gets sent.
 */
class HitachiModel_3 : Fragment() {
    /**
     * Passed unchanged to MyConsumerIrManagerBase.hex2dec by the power listener in both of its
     * branches. Only the string that comes back from hex2dec is split and sent.
     */
    var powerOn = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0689,0157,0056,0015,0E94"
    /**
     * Shared by both branches of the mute listener, so muting and unmuting send the same string.
     */
    var mute = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0689,0157,0056,0015,0E94"
    /**
     * Read by the button_av listener; it goes through the same hex2dec-and-split path as every
     * other code here.
     */
    var buttonAV= "0000,006D,0000,0022,0149,00A6,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,006F,0016,006F,0016,002B,0016,006F,0016,002B,0016,006F,0016,002B,0016,002B,0016,002B,0016,006F,0016,006F,0016,002B,0016,006F,0016,002B,0016,002B,0016,006F,0016,006F,0016,002B,0016,002B,0016,006F,0016,002B,0016,006F,0016,006F,0016,002B,0016,0909"
    var ch1 = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0689,0157,0056,0015,0E94"
    var ch2 = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0689,0157,0056,0015,0E94"
    var ch3 = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0689,0157,0056,0015,0E94"
    var ch4 = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0689,0157,0056,0015,0E94"
    var ch5 = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0689,0157,0056,0015,0E94"
    var ch6 = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0689,0157,0056,0015,0E94"
    var ch7 = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0689,0157,0056,0015,0E94"
    var ch8 = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0689,0157,0056,0015,0E94"
    var ch9 = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0689,0157,0056,0015,0E94"
    var ch0 = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0689,0157,0056,0015,0E94"
    /**
     * Read by the index_item listener. The field name is only a label and is not a position in any
     * list.
     */
    var index = "0000,006D,0000,0022,0149,00A6,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,006F,0016,006F,0016,002B,0016,006F,0016,002B,0016,006F,0016,002B,0016,002B,0016,006F,0016,006F,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,006F,0016,006F,0016,006F,0016,006F,0016,006F,0016,006F,0016,0909"
    var channelList = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0689,0157,0056,0015,0E94"
    var volumeUp = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0689,0157,0056,0015,0E94"
    var volumeDown = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0689,0157,0056,0015,0E94"
    var channelUp = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0689,0157,0056,0015,0E94"
    var channelDown = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0689,0157,0056,0015,0E94"
    var menu = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0689,0157,0056,0015,0E94"
    var menuOk = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0689,0157,0056,0015,0E94"
    var menuLeft = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0689,0157,0056,0015,0E94"
    var menuRight="0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0689,0157,0056,0015,0E94"
    var menuUp = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0689,0157,0056,0015,0E94"
    var menuDown = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0689,0157,0056,0015,0E94"
    var red = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0689,0157,0056,0015,0E94"
    var green = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0689,0157,0056,0015,0E94"
    var blue = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0689,0157,0056,0015,0E94"
    var yellow = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0689,0157,0056,0015,0E94"
    /**
     * Starts true, so the first tap on power takes the first branch and shows the power_on icon.
     * After that, taps alternate between the two branches.
     */
    var isPower = true
    /**
     * Starts false, so the first tap on mute takes the else branch, sets it to true and shows
     * sound_off.
     */
    var mutedd =false
    /**
     * Written by both volume touch listeners on DOWN, UP and CANCEL. It is read from the Timer
     * thread by the volume tasks, which decide whether to send or to stop.
     */
    var fingerDown: Boolean = false
    /**
     * Only one repeat timer exists for both volume buttons. Whichever listener gets a DOWN cancels
     * the timer stored here before storing its own, so the two buttons never repeat at the same
     * time.
     */
    private var volumeTimer: Timer? = null
    /**
     * Created in onCreateView and read by transmit for the vibration setting, so transmit depends
     * on onCreateView having run.
     */
    var tinyDB: app_dbShared? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated with attachToRoot false because the fragment returns the view itself. Every
        // findViewById below goes through root, since requireView is not yet available while
        // onCreateView runs.
        val root: View = inflater.inflate(R.layout.activity_main_remote, container, false)
        // Built from the host activity here. Every later call to transmit reads its vibration
        // flag.
        tinyDB = app_dbShared(activity)
        // The toggle flag picks only which icon is shown. Both branches decode and send the same
        // powerOn code.
        root.findViewById<AppCompatButton>(R.id.power).setOnClickListener {
            if (isPower){
                isPower = false
                // Every listener uses the same three steps. For example, if hex2dec returned
                // "38000,10,20,30", dropping the last field leaves "38000,10,20". The first field,
                // 38000, becomes the frequency and "10,20" becomes the code.
                var null1 = MyConsumerIrManagerBase.hex2dec(powerOn)
                val first:String = null1.substringBeforeLast(',')
                transmit(
                    first.substringAfter(','),
                    first.substringBefore(',').toInt()
                )
                // The button is looked up again through root instead of reusing the view from the
                // listener, and its background is then swapped for the new state.
                val power = root.findViewById<AppCompatButton>(R.id.power)
                power.background = ContextCompat.getDrawable(requireContext(), R.drawable.power_on)
            }
            else{
                // Setting the flag back to true means the next tap takes the first branch again.
                isPower = true
                var null1 = MyConsumerIrManagerBase.hex2dec(powerOn)
                val first:String = null1.substringBeforeLast(',')
                transmit(
                    first.substringAfter(','),
                    first.substringBefore(',').toInt()
                )
                val power = root.findViewById<AppCompatButton>(R.id.power)
                power.background = ContextCompat.getDrawable(requireContext(), R.drawable.power_off)
            }
        }
        // Starts Codemindz_MainActivity with a plain intent and does not finish the current
        // activity, so it stays on the back stack.
        root.findViewById<ImageView>(R.id.home).setOnClickListener{
            startActivity(Intent(context, Codemindz_MainActivity::class.java))
        }
        // Swaps which of the dialpad and menus panels is visible. If neither panel is VISIBLE,
        // both branches fail and the tap does nothing.
        root.findViewById<TextView>(R.id.dialpada).setOnClickListener{
            // Uses requireView because the listener runs after onCreateView has returned and the
            // view is attached.
            if(requireView().findViewById<View>(R.id.dialpad).visibility == View.VISIBLE) {
                requireView().findViewById<View>(R.id.dialpad).visibility = View.GONE
                requireView().findViewById<View>(R.id.menus).visibility = View.VISIBLE
            }else  if(requireView().findViewById<View>(R.id.menus).visibility == View.VISIBLE){
                requireView().findViewById<View>(R.id.menus).visibility = View.GONE
                requireView().findViewById<View>(R.id.dialpad).visibility = View.VISIBLE
            }
        }


        // Sends channelUp once per click. There is no repeat on hold, unlike the volume buttons.
        root.findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener{
            var null1 = MyConsumerIrManagerBase.hex2dec(channelUp)
            val first:String = null1.substringBeforeLast(',')
            transmit(
                first.substringAfter(','),
                first.substringBefore(',').toInt()
            )
        }

        root.findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener{
            var null1 = MyConsumerIrManagerBase.hex2dec(channelDown)
            val first:String = null1.substringBeforeLast(',')
            transmit(
                first.substringAfter(','),
                first.substringBefore(',').toInt()
            )
        }

        // maxValue is set before the starting progress of 6, so the bar's range is in place when
        // the first value is applied.
        root.findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue = 100
        root.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = 6

        // A touch listener is used instead of a click listener so that a press can start a
        // repeating send and a release can stop it.
        root.findViewById<AppCompatImageButton>(R.id.volume_up).setOnTouchListener(VolumeUpTouchListener(this))

        // Shares fingerDown and volumeTimer with the volume-up listener through the same fragment
        // reference.
        root.findViewById<AppCompatImageButton>(R.id.volume_down).setOnTouchListener(VolumeDownTouchListener(this))




        // Sends the menu code once per tap on Menu_open.
        root.findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener{
            var null1 = MyConsumerIrManagerBase.hex2dec(menu)
            val first:String = null1.substringBeforeLast(',')
            transmit(
                first.substringAfter(','),
                first.substringBefore(',').toInt()
            )
        }
        // The four direction pads and OK below each send their own code once per tap, with no
        // state kept between taps.
        root.findViewById<ImageView>(R.id.menu_left).setOnClickListener{
            var null1 = MyConsumerIrManagerBase.hex2dec(menuLeft)
            val first:String = null1.substringBeforeLast(',')
            transmit(
                first.substringAfter(','),
                first.substringBefore(',').toInt()
            )
        }
        root.findViewById<ImageView>(R.id.menu_right).setOnClickListener{
            var null1 = MyConsumerIrManagerBase.hex2dec(menuRight)
            val first:String = null1.substringBeforeLast(',')
            transmit(
                first.substringAfter(','),
                first.substringBefore(',').toInt()
            )
        }
        root.findViewById<ImageView>(R.id.menu_up).setOnClickListener{
            var null1 = MyConsumerIrManagerBase.hex2dec(menuUp)
            val first:String = null1.substringBeforeLast(',')
            transmit(
                first.substringAfter(','),
                first.substringBefore(',').toInt()
            )
        }
        root.findViewById<ImageView>(R.id.menu_down).setOnClickListener{
            var null1 = MyConsumerIrManagerBase.hex2dec(menuDown)
            val first:String = null1.substringBeforeLast(',')
            transmit(
                first.substringAfter(','),
                first.substringBefore(',').toInt()
            )
        }
        root.findViewById<ImageView>(R.id.menu_ok).setOnClickListener{
            var null1 = MyConsumerIrManagerBase.hex2dec(menuOk)
            val first:String = null1.substringBeforeLast(',')
            transmit(
                first.substringAfter(','),
                first.substringBefore(',').toInt()
            )
        }
        // The mute flag only picks the icon and its next value. Both branches send the same mute
        // string.
        root.findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener{
            if (mutedd){
                mutedd = false
                var null1 = MyConsumerIrManagerBase.hex2dec(mute)
                val first:String = null1.substringBeforeLast(',')
                transmit(
                    first.substringAfter(','),
                    first.substringBefore(',').toInt()
                )
                // This local name shadows the mute field only inside this block. hex2dec above has
                // already read the field.
                val mute = requireView().findViewById<AppCompatButton>(R.id.mute_btn)
                mute.background = resources.getDrawable(R.drawable.sound_on)
            }
            else{
                mutedd = true
                var null1 = MyConsumerIrManagerBase.hex2dec(mute)
                val first:String = null1.substringBeforeLast(',')
                transmit(
                    first.substringAfter(','),
                    first.substringBefore(',').toInt()
                )
                val mute = requireView().findViewById<AppCompatButton>(R.id.mute_btn)
                mute.background = resources.getDrawable(R.drawable.sound_off)
            }
        }

        // Sends buttonAV on each tap of button_av.
        root.findViewById<ImageView>(R.id.button_av).setOnClickListener{
            var null1 = MyConsumerIrManagerBase.hex2dec(buttonAV)
            val first:String = null1.substringBeforeLast(',')
            transmit(
                first.substringAfter(','),
                first.substringBefore(',').toInt()
            )
        }

        // Sends the index code on each tap of index_item.
        root.findViewById<ImageView>(R.id.index_item).setOnClickListener{
            var null1 = MyConsumerIrManagerBase.hex2dec(index)
            val first:String = null1.substringBeforeLast(',')
            transmit(
                first.substringAfter(','),
                first.substringBefore(',').toInt()
            )
        }

        // Sends channelList on each tap of channel_list.
        root.findViewById<ImageView>(R.id.channel_list).setOnClickListener{
            var null1 = MyConsumerIrManagerBase.hex2dec(channelList)
            val first:String = null1.substringBeforeLast(',')
            transmit(
                first.substringAfter(','),
                first.substringBefore(',').toInt()
            )
        }

        // The four colour buttons each send their own code once per tap, in the same way as the
        // channel keys.
        root.findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener{
            var null1 = MyConsumerIrManagerBase.hex2dec(green)
            val first:String = null1.substringBeforeLast(',')
            transmit(
                first.substringAfter(','),
                first.substringBefore(',').toInt()
            )
        }

        root.findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener{
            var null1 = MyConsumerIrManagerBase.hex2dec(red)
            val first:String = null1.substringBeforeLast(',')
            transmit(
                first.substringAfter(','),
                first.substringBefore(',').toInt()
            )
        }

        root.findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener{
            var null1 = MyConsumerIrManagerBase.hex2dec(yellow)
            val first:String = null1.substringBeforeLast(',')

            transmit(
                first.substringAfter(','),
                first.substringBefore(',').toInt()
            )
        }

        root.findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener{
            var null1 = MyConsumerIrManagerBase.hex2dec(blue)
            val first:String = null1.substringBeforeLast(',')
            transmit(
                first.substringAfter(','),
                first.substringBefore(',').toInt()
            )
        }
        // The digit keys are wired through the inflated root before it is returned. requireView
        // would throw at this point because the fragment has no view yet.
        listenersChannel(root)

        return root
    }

    /**
     * Scales each comma field of transmission by one carrier period in microseconds. The result is
     * an IntArray the same length as the split result, and any empty field stays 0.
     */
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        // Integer division. For frequency 38000 this gives 1000000 / 38000 = 26, so a field of 10
        // becomes 260. A frequency of 0 throws ArithmeticException, which transmit's catch
        // absorbs.
        val pulse = 1000000 / frequency

        // Kotlin's split keeps empty strings, including trailing ones. For example, "10,,20"
        // yields three entries, and the middle one becomes 0 in pattern.
        val ss = transmission.split(",".toRegex()).toTypedArray()
        val pattern = IntArray(ss.size)

        // Iterates over the indices so that pattern[i] stays aligned with ss[i], even where an
        // empty field is skipped.
        for (i in ss.indices.toList()) {
            if (ss[i] != "") {
                Log.d("countArrayasd", "getTransmissionPulses:  " + ss[i] + " ")
                // A field that is not a decimal integer throws NumberFormatException here. Inside
                // transmit, that exception is caught and printed.
                pattern[i] = ss[i].toInt() * pulse
            }
        }
        return pattern
    }

    /**
     * Binds the digit buttons btn_0 through btn_9 to ch0 through ch9. It must receive the inflated
     * root, because it is called from onCreateView before the view is attached.
     */
    fun listenersChannel(root:View) {

        root.findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener{
            var null1 = MyConsumerIrManagerBase.hex2dec(ch1)
            val first:String = null1.substringBeforeLast(',')
            transmit(
                first.substringAfter(','),
                first.substringBefore(',').toInt()
            )
        }

        root.findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener{
            var null1 = MyConsumerIrManagerBase.hex2dec(ch2)
            val first:String = null1.substringBeforeLast(',')
            transmit(
                first.substringAfter(','),
                first.substringBefore(',').toInt()
            )
        }

        root.findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener{
            var null1 = MyConsumerIrManagerBase.hex2dec(ch3)
            val first:String = null1.substringBeforeLast(',')
            transmit(
                first.substringAfter(','),
                first.substringBefore(',').toInt()
            )
        }

        root.findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener{
            var null1 = MyConsumerIrManagerBase.hex2dec(ch4)
            val first:String = null1.substringBeforeLast(',')
            transmit(
                first.substringAfter(','),
                first.substringBefore(',').toInt()
            )
        }

        root.findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener{
            var null1 = MyConsumerIrManagerBase.hex2dec(ch5)
            val first:String = null1.substringBeforeLast(',')
            transmit(
                first.substringAfter(','),
                first.substringBefore(',').toInt()
            )
        }

        root.findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener{
            var null1 = MyConsumerIrManagerBase.hex2dec(ch6)
            val first:String = null1.substringBeforeLast(',')
            transmit(
                first.substringAfter(','),
                first.substringBefore(',').toInt()
            )
        }
        root.findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener{
            var null1 = MyConsumerIrManagerBase.hex2dec(ch7)
            val first:String = null1.substringBeforeLast(',')
            transmit(
                first.substringAfter(','),
                first.substringBefore(',').toInt()
            )
        }
        root.findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener{
            var null1 = MyConsumerIrManagerBase.hex2dec(ch8)
            val first:String = null1.substringBeforeLast(',')
            transmit(
                first.substringAfter(','),
                first.substringBefore(',').toInt()
            )
        }
        root.findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener{
            var null1 = MyConsumerIrManagerBase.hex2dec(ch9)
            val first:String = null1.substringBeforeLast(',')
            transmit(
                first.substringAfter(','),
                first.substringBefore(',').toInt()
            )
        }
        root.findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener{
            var null1 = MyConsumerIrManagerBase.hex2dec(ch0)
            val first:String = null1.substringBeforeLast(',')
            transmit(
                first.substringAfter(','),
                first.substringBefore(',').toInt()
            )
        }

    }

    /**
     * Sends one IR burst. code is the comma list without the frequency, and frequency is in hertz.
     * Every failure inside the try block is printed and the call returns normally.
     */
    fun transmit(code: String, frequency: Int) {
        // The vibration runs before the try block, so it happens even when the send later fails.
        if (tinyDB?.getIs_Vibrating()!!) {
            // A 100 ms buzz on the host activity's vibrator.
            val v = activity!!.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            v.vibrate(100)
        }
        try {
            // Build.MANUFACTURER is compared case-insensitively, so "htc" and "HTC" both take the
            // compat path.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                val irManager: ConsumerIrManagerCompat? =
                    getConsumerIrManagerCompat(activity)
                // If createInstance returned null, the safe call skips the send without any error.
                irManager?.transmit(frequency, getTransmission(code, frequency))
            } else {
                // On other devices the platform ConsumerIrManager is used. If the service is
                // missing, the cast fails, and that exception reaches the catch below.
                val irManager = getConsumerIRService(
                    requireActivity()
                )
                irManager.transmit(frequency, getTransmission(code, frequency))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The cast is unchecked against null, so a device without an IR service makes this call throw
     * instead of returning null.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager {
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }

    /**
     * Creates and starts a new compat manager on every call, so each HTC send builds its own
     * instance. It returns null when createInstance does.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        val irManager = ConsumerIrManagerCompat.createInstance(context)
        // start is called before the manager is returned, so callers get an instance that is ready
        // to transmit.
        irManager?.start()
        return irManager
    }

    /**
     * Holds the fragment so that it can update the shared fingerDown and volumeTimer fields and
     * reach volumeUp.
     */
    private class VolumeUpTouchListener(val fragment: HitachiModel_3) : View.OnTouchListener {
        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            // Only DOWN, UP and CANCEL change fingerDown. Any other action leaves it unchanged.
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    fragment.fingerDown = true
                    vloumeUp()
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    fragment.fingerDown = false
                    fragment.volumeTimer?.cancel()
                }
            }
            // Returning false leaves the event to the button's own touch handling too, so its
            // pressed state and later events for the gesture still arrive.
            return false
        }

        /**
         * Each DOWN starts its own Timer and cancels the one before it. Its first tick runs at
         * once, and it repeats every 1000 ms until UP cancels it.
         */
        private fun vloumeUp() {
            // The code is decoded once per press, and the same string is reused by every tick of
            // the timer.
            var null1 = MyConsumerIrManagerBase.hex2dec(fragment.volumeUp)
            val first:String = null1.substringBeforeLast(',')
            val timer = Timer()
            // Cancelling the stored timer first also stops a timer that the volume-down listener
            // started.
            fragment.volumeTimer?.cancel()
            fragment.volumeTimer = timer
            timer.scheduleAtFixedRate(VolumeUpTask(this, first, timer), 0, 1000)
        }
    }

    /**
     * The same pattern as the volume-up listener, except that it schedules VolumeDownTask. Both
     * listeners write the same fingerDown and volumeTimer fields.
     */
    private class VolumeDownTouchListener(val fragment: HitachiModel_3) : View.OnTouchListener {
        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    fragment.fingerDown = true
                    vloumeDown()
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    fragment.fingerDown = false
                    // Cancelling here stops ticks that have not run yet. A tick that is already
                    // running finishes on its own thread.
                    fragment.volumeTimer?.cancel()
                }
            }
            return false
        }

        /**
         * Every DOWN starts a fresh Timer. It fires at once and then every 1000 ms until UP
         * cancels it.
         */
        private fun vloumeDown() {
            // Decoded once per press and passed to the task, which splits it again on every tick.
            var null1 = MyConsumerIrManagerBase.hex2dec(fragment.volumeDown)
            val first:String = null1.substringBeforeLast(',')
            val timer = Timer()
            fragment.volumeTimer?.cancel()
            fragment.volumeTimer = timer
            timer.scheduleAtFixedRate(VolumeDownTask(this, first, timer), 0, 1000)
        }
    }

    /**
     * Runs on the Timer's background thread. needed is the hex2dec result without its last field,
     * and timer is the task's own Timer, so the task can cancel itself.
     */
    private class VolumeUpTask(
        private val touchListener: VolumeUpTouchListener,
        private val needed: String,
        private val timer: Timer
    ) : TimerTask() {
        override fun run() {
            Log.d("transmitasdasd", "run: ")
            // The step is posted to the main thread and runs only while the fragment has its view,
            // since requireView throws without one.
            touchListener.fragment.activity?.runOnUiThread {
                // Checked again inside the posted block, because the view can be gone by the time
                // the main thread runs it.
                if (touchListener.fragment.view != null) {
                    // The range test reads the value before the change. Starting from 6, the first
                    // three ticks give 7, 8 and 9.
                    if (touchListener.fragment.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 && touchListener.fragment.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress <= 100){
                        touchListener.fragment.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress =  (touchListener.fragment.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress +1)
                    }
                }
            }
            // The bar moves before this check; release cancels the timer, so each step goes with a
            // send.
            if (touchListener.fragment.fingerDown) {
                (touchListener.fragment).transmit(
                    needed.substringAfter(','),
                    needed.substringBefore(',').toInt()
                )
            } else {
                // Stops the timer when a tick finds the finger already lifted, so no send follows
                // a release even if UP's cancel was missed.
                timer.cancel()
                // Removes cancelled tasks from the queue of this timer.
                timer.purge()

            }
        }
    }

    /**
     * The same as VolumeUpTask except for the step size. It keeps its own Timer so it can stop
     * itself once fingerDown is false.
     */
    private class VolumeDownTask(
        private val touchListener: VolumeDownTouchListener,
        private val needed: String,
        private val timer: Timer
    ) : TimerTask() {
        override fun run() {
            Log.d("transmitasdasd", "run: ")
            // The step is posted to the main thread and runs only while the fragment has its view,
            // since requireView throws without one.
            touchListener.fragment.activity?.runOnUiThread {
                if (touchListener.fragment.view != null) {
                    if (touchListener.fragment.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 && touchListener.fragment.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress <= 100){
                        // Each tick lowers the bar by 2. From the starting value of 6, three ticks
                        // give 4, 2 and 0.
                        touchListener.fragment.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress =  (touchListener.fragment.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress -2)
                    }
                }
            }
            // The bar moves before this check; release cancels the timer, so each step goes with a
            // send.
            if (touchListener.fragment.fingerDown) {
                (touchListener.fragment).transmit(
                    needed.substringAfter(','),
                    needed.substringBefore(',').toInt()
                )
            } else {
                // Cancels and purges this task's own timer once the finger is no longer down.
                timer.cancel()
                timer.purge()

            }
        }
    }
}
