/*
 * Builds a TV remote screen whose buttons send the infrared codes held as comma-separated strings
 * in the fields below. onCreateView inflates the layout and attaches a handler to each key, and
 * listenersChannel adds the ten digit keys. Every sending handler passes its string through
 * MyConsumerIrManagerBase.hex2dec, drops the text after the last comma, reads the first field as
 * the frequency and hands the rest to transmit. transmit may vibrate, converts the pattern with
 * getTransmission and sends it through ConsumerIrManagerCompat on HTC devices or through the
 * platform ConsumerIrManager elsewhere. The power and mute keys flip isPower and mutedd to choose
 * their icons, and the two volume keys share fingerDown and volumeTimer so a code repeats while a
 * key is held.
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

class Niko1 : Fragment() {
    /**
     * Each string below is one key's code as comma-separated four-digit hex fields. It is used
     * only as the input to hex2dec in the matching handler, and nothing here changes it at run
     * time.
     */
    var powerOn: String =
        "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0688,0154,0055,0015,0E4F"
    var mute: String =
        "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0688,0154,0055,0015,0E4F"
    var buttonAV: String =
        "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0688,0154,0055,0015,0E4F"
    var ch1: String =
        "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0688,0154,0055,0015,0E4F"
    var ch2: String =
        "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0688,0155,0055,0015,0E4F"
    var ch3: String =
        "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0688,0154,0055,0015,0E4F"
    var ch4: String =
        "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0688,0154,0055,0015,0E4F"
    var ch5: String =
        "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0688,0154,0055,0015,0E4F"
    var ch6: String =
        "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0688,0154,0055,0015,0E4F"
    var ch7:String="0000,006D,0022,0002,0155,00AA,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0688,0155,0055,0015,0E4F"
    var ch8:String="0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0689,0154,0055,0015,0E4F";
    var ch9:String="0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0688,0154,0055,0015,0E4F";
    var ch0:String="0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0688,0154,0055,0015,0E4F";
    var index:String="0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0689,0154,0055,0015,0E4F";
    var channelList:String="0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0689,0154,0055,0015,0E4F";
    var volumeUp:String="0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0688,0154,0055,0015,0E4F";
    var volumeDown:String="0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0688,0154,0055,0015,0E4F";
    var channelUp:String="0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0688,0154,0055,0015,0E4F";
    var channelDown:String="0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0689,0154,0055,0015,0E4F";
    var menu:String="0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0688,0154,0055,0015,0E4F";
    var menuOk:String="0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0688,0154,0055,0015,0E4F";
    var menuLeft:String="0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0689,0154,0055,0015,0E4F";
    var menuRight:String="0000,006D,0022,0002,0155,00AA,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0688,0155,0055,0015,0E4F";
    var menuUp:String="0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0688,0154,0055,0015,0E4F";
    var menuDown:String="0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0688,0154,0055,0015,0E4F";
    var red:String="0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0688,0154,0055,0015,0E4F";
    var green:String="0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0688,0154,0055,0015,0E4F";
    var blue:String="0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0688,0154,0055,0015,0E4F";
    var yellow:String="0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0688,0154,0055,0015,0E4F";

    /**
     * Assigned in onCreateView. transmit reads is_Vibrating from it with !!, so it has to be set
     * before any button can be pressed.
     */
    var tinyDB: app_dbShared? = null;
    /**
     * Only picks the mute key's icon. The flag tracks presses made on this screen, not anything
     * the TV reports back.
     */
    var mutedd: Boolean = false;
    /**
     * Inflates the remote layout and attaches every key handler to rootView. Handlers that call
     * requireView() only run on a click, by which time the view returned here exists.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val rootView: View = inflater.inflate(R.layout.activity_main_remote, container, false)
        // Done before any listener is attached, so a press can never reach transmit while tinyDB
        // is still null.
        tinyDB=app_dbShared(activity)

        // Both branches send the same powerOn string. Only the isPower flag and the icon differ,
        // with power_off shown after one press and power_on after the next.
        rootView.findViewById<AppCompatButton>(R.id.power).setOnClickListener{
            if (!isPower) {

                // If hex2dec returned "38000,10,20,5", substringBeforeLast gives "38000,10,20",
                // freq becomes 38000 and code becomes "10,20". toInt runs here, outside transmit's
                // try, so a non-numeric first field throws from the click handler itself.
                var code = MyConsumerIrManagerBase.hex2dec(powerOn).substringBeforeLast(',')
                var freq = code.substringBefore(',').toInt()
                code = code.substringAfter(',')
                transmit(code, freq)
                isPower=true
                rootView.findViewById<AppCompatButton>(R.id.power).background=
                    ContextCompat.getDrawable(requireContext(), R.drawable.power_off)

            }
            else{
                // The flag is cleared before sending here and set after sending in the other
                // branch. transmit never reads isPower, so this order does not change what is
                // sent.
                isPower=false

                //power button
                var code = MyConsumerIrManagerBase.hex2dec(powerOn).substringBeforeLast(',')
                var freq = code.substringBefore(',').toInt()
                code = code.substringAfter(',')
                transmit(code, freq)
                rootView.findViewById<AppCompatButton>(R.id.power).background=
                    ContextCompat.getDrawable(requireContext(), R.drawable.power_on)


            }
        }


        // Starts the activity from the fragment's context. The current screen is not finished, so
        // it stays on the back stack.
        rootView.findViewById<ImageView>(R.id.home).setOnClickListener{
            startActivity(Intent(context,Codemindz_MainActivity::class.java))
        }


        // Swaps the dialpad and menus panels. When neither panel is visible, neither condition
        // matches and the click does nothing.
        rootView.findViewById<TextView>(R.id.dialpada).setOnClickListener{
            if(requireView().findViewById<View>(R.id.dialpad).visibility==View.VISIBLE){
                requireView().findViewById<View>(R.id.dialpad).visibility=View.GONE
                requireView().findViewById<View>(R.id.menus).visibility=View.VISIBLE

            }
            else if(requireView().findViewById<View>(R.id.menus).visibility==View.VISIBLE){
                requireView().findViewById<View>(R.id.menus).visibility=View.GONE
                requireView().findViewById<View>(R.id.dialpad).visibility=View.VISIBLE


            }
        }

        //channel up button
        rootView.findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener {
            // Uses the same split as the power key. No state is touched, so each click sends once
            // and repeated clicks simply send again.
            var code = MyConsumerIrManagerBase.hex2dec(channelUp).substringBeforeLast(',')
            var freq = code.substringBefore(',').toInt()
            code = code.substringAfter(',')
            transmit(code, freq)

        }

        //channel down button
        rootView.findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener {
            var code = MyConsumerIrManagerBase.hex2dec(channelDown).substringBeforeLast(',')
            var freq = code.substringBefore(',').toInt()
            code = code.substringAfter(',')
            transmit(code, freq)

        }
        // The bar only shows a local level. The volume timers below move it, and its value is
        // never used to choose or send a code.
        rootView.findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue=100;
        rootView.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress=6

        //Volume up button
        rootView.findViewById<AppCompatImageButton>(R.id.volume_up).setOnTouchListener(object:
            View.OnTouchListener {
            // ACTION_DOWN calls vloumeUp() and ACTION_UP cancels the timer it started.
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {

                // If event is null, no branch matches and the listener just returns false.
                when (event?.action) {

                    MotionEvent.ACTION_DOWN -> {
                        // fingerDown is the same field the volume-down listener writes. A press on
                        // either key sets the flag that both keys' timer tasks check.
                        fingerDown = true
                        vloumeUp()}

                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL   -> {
                        fingerDown = false
                        // Timer.cancel stops ticks that have not started yet. A tick that starts
                        // later is also stopped by the task's own fingerDown check.
                        volumeTimer?.cancel()}

                }

                // Returning false passes every event on to the button's own touch handling as
                // well.
                return  false
            }

            // Each call builds a fresh Timer and cancels the one before it. With period 1000 and
            // delay 0, the code goes out immediately on press and then once per second while held.
            private fun vloumeUp() {
                // The code and frequency are worked out once per press, outside the timer, so
                // every tick of this hold sends the same values.
                var code = MyConsumerIrManagerBase.hex2dec(volumeUp).substringBeforeLast(',')
                var freq = code.substringBefore(',').toInt()
                code = code.substringAfter(',')
                val timer = java.util.Timer()
                // volumeTimer is shared by both volume keys. Cancelling it first stops an earlier
                // repeat, from either key, before the new timer takes over.
                volumeTimer?.cancel()
                volumeTimer = timer
                // repeats while the finger stays down, then cancels itself
                timer.scheduleAtFixedRate(object : java.util.TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")

                        // This runs before the fingerDown check, so each tick moves the bar by 2
                        // until release cancels the timer. The step runs on the main thread and
                        // only while the fragment's view exists.
                        activity?.runOnUiThread {
                            if (this@Niko1.view != null) {
                                // The range is checked before the change, so a bar at 100 still
                                // gets the +2. Starting from 6, a 3.5 second hold gives ticks at
                                // 0, 1, 2 and 3 seconds and leaves the bar at 14.
                                if(requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress in 0..100){
                                    requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress+=2}
                            }
                        }

                    // fingerDown is read on the timer thread, while the bar update is posted to
                    // the main thread above it. The tick that finds the finger lifted has
                    // therefore already posted one more step to the bar.
                    if (fingerDown) {
                        transmit(code, freq)
                    }else{
                        // cancel ends this timer once the current tick returns, and purge drops
                        // the cancelled task from its queue.
                        timer.cancel()
                        timer.purge()}
                    }}, 0, 1000)
            }

        })
        //Volume down button
        rootView.findViewById<AppCompatImageButton>(R.id.volume_down).setOnTouchListener(object :
            View.OnTouchListener {

            // Same press and release handling as volume up. It writes the shared fingerDown and
            // volumeTimer fields, so whichever key was touched last controls the repeat.
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {

                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        fingerDown = true
                        // Same press and release pattern as volume up. Each call starts its own
                        // Timer, and ACTION_UP cancels it.
                        vloumeDown()
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL   -> {
                        fingerDown = false
                        // This cancels whatever timer volumeTimer holds. If volume up was pressed
                        // after this key, that is the volume-up timer.
                        volumeTimer?.cancel()
                    }
                }
                return  false
            }
            // Sends volumeDown once per second while fingerDown stays true, until release cancels
            // the timer.
            private fun vloumeDown() {
                // The code is split once per press, exactly as in vloumeUp, and every tick of the
                // hold reuses it.
                var code = MyConsumerIrManagerBase.hex2dec(volumeDown).substringBeforeLast(',')
                var freq = code.substringBefore(',').toInt()
                code = code.substringAfter(',')
                val timer = java.util.Timer()
                volumeTimer?.cancel()
                volumeTimer = timer
                timer.scheduleAtFixedRate(object : java.util.TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")
                        activity?.runOnUiThread {
                            if (this@Niko1.view != null) {
                                if(requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress in 0..100){
                                    // Steps down by 1 per tick, half the volume-up step. Starting
                                    // from 6, a 2.5 second hold gives ticks at 0, 1 and 2 seconds
                                    // and leaves the bar at 3.
                                    requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress-=1}
                            }
                        }

                    // This runs on the timer thread. A release between ticks is picked up at the
                    // next tick at the latest, and that tick cancels the timer without sending.
                    if (fingerDown) {
                        transmit(code, freq)
                    }else{
                        timer.cancel()
                        timer.purge()}
                    }}, 0, 1000)
            }
        })



        //Menu button
        rootView.findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener{
            // Sends once per click. Like the other single-shot keys it keeps no state between
            // clicks.
            var code = MyConsumerIrManagerBase.hex2dec(menu).substringBeforeLast(',')
            var freq = code.substringBefore(',').toInt()
            code = code.substringAfter(',')
            transmit(code, freq)

        }


        //menuLeft button
        rootView.findViewById<ImageView>(R.id.menu_left).setOnClickListener{
            // The four direction keys and OK below follow the same pattern, each with its own
            // field. They are looked up as ImageView, so the layout ids only need to be clickable
            // views.
            var code = MyConsumerIrManagerBase.hex2dec(menuLeft).substringBeforeLast(',')
            var freq = code.substringBefore(',').toInt()
            code = code.substringAfter(',')
            transmit(code, freq)

        }


        //menuRight button
        rootView.findViewById<ImageView>(R.id.menu_right).setOnClickListener{
            var code = MyConsumerIrManagerBase.hex2dec(menuRight).substringBeforeLast(',')
            var freq = code.substringBefore(',').toInt()
            code = code.substringAfter(',')
            transmit(code, freq)

        }


        //menuUp
        rootView.findViewById<ImageView>(R.id.menu_up).setOnClickListener{
            var code = MyConsumerIrManagerBase.hex2dec(menuUp).substringBeforeLast(',')
            var freq = code.substringBefore(',').toInt()
            code = code.substringAfter(',')
            transmit(code, freq)

        }


        //menuDown
        rootView.findViewById<ImageView>(R.id.menu_down).setOnClickListener{
            var code = MyConsumerIrManagerBase.hex2dec(menuDown).substringBeforeLast(',')
            var freq = code.substringBefore(',').toInt()
            code = code.substringAfter(',')
            transmit(code, freq)

        }


        rootView.findViewById<ImageView>(R.id.menu_ok).setOnClickListener{
            var code = MyConsumerIrManagerBase.hex2dec(menuOk).substringBeforeLast(',')
            var freq = code.substringBefore(',').toInt()
            code = code.substringAfter(',')
            transmit(code, freq)

        }

        //Mute button
        rootView.findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener{

            // Both branches send the same mute string. Starting from mutedd false, the first press
            // shows sound_off and the next shows sound_on.
            if (!mutedd) {

                //mute button
                var code = MyConsumerIrManagerBase.hex2dec(mute).substringBeforeLast(',')
                var freq = code.substringBefore(',').toInt()
                code = code.substringAfter(',')
                transmit(code, freq)
                mutedd=true
                // requireView() works here because the click can only happen while the fragment's
                // view exists.
                requireView().findViewById<AppCompatButton>(R.id.mute_btn).background=
                    resources.getDrawable(R.drawable.sound_off)

            }
            else{
                mutedd=false

                var code = MyConsumerIrManagerBase.hex2dec(mute).substringBeforeLast(',')
                var freq = code.substringBefore(',').toInt()
                code = code.substringAfter(',')
                transmit(code, freq)
                requireView().findViewById<AppCompatButton>(R.id.mute_btn).background=
                    resources.getDrawable(R.drawable.sound_on)


            }
        }


        //button av
        rootView.findViewById<ImageView>(R.id.button_av).setOnClickListener{
            // The AV, index, channel list and colour keys below each send their own field once per
            // click and touch no shared state.
            var code = MyConsumerIrManagerBase.hex2dec(buttonAV).substringBeforeLast(',')
            var freq = code.substringBefore(',').toInt()
            code = code.substringAfter(',')
            transmit(code, freq)

        }


        //index
        rootView.findViewById<ImageView>(R.id.index_item).setOnClickListener{
            var code = MyConsumerIrManagerBase.hex2dec(index).substringBeforeLast(',')
            var freq = code.substringBefore(',').toInt()
            code = code.substringAfter(',')
            transmit(code, freq)

        }


        //channel list
        rootView.findViewById<ImageView>(R.id.channel_list).setOnClickListener{
            var code = MyConsumerIrManagerBase.hex2dec(channelList).substringBeforeLast(',')
            var freq = code.substringBefore(',').toInt()
            code = code.substringAfter(',')
            transmit(code, freq)

        }


        //green button
        rootView.findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener{
            // The colour keys are looked up as AppCompatButton, unlike the ImageView keys above,
            // so their layout ids must be buttons or the cast fails when the view is inflated
            // here.
            var code = MyConsumerIrManagerBase.hex2dec(green).substringBeforeLast(',')
            var freq = code.substringBefore(',').toInt()
            code = code.substringAfter(',')
            transmit(code, freq)

        }


        //red button
        rootView.findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener{
            var code = MyConsumerIrManagerBase.hex2dec(red).substringBeforeLast(',')
            var freq = code.substringBefore(',').toInt()
            code = code.substringAfter(',')
            transmit(code, freq)

        }


        //yellow
        rootView.findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener{
            var code = MyConsumerIrManagerBase.hex2dec(yellow).substringBeforeLast(',')
            var freq = code.substringBefore(',').toInt()
            code = code.substringAfter(',')
            transmit(code, freq)
        }


        //blue
        rootView.findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener{
            var code = MyConsumerIrManagerBase.hex2dec(blue).substringBeforeLast(',')
            var freq = code.substringBefore(',').toInt()
            code = code.substringAfter(',')
            transmit(code, freq)

        }

        // rootView is passed in because requireView() would throw at this point: the view only
        // becomes the fragment's view after onCreateView returns.
        listenersChannel(rootView)

        return rootView
    }

    // converts carrier cycle counts into microsecond durations
    fun getTransmission(transmission: String, frequency: Int): IntArray? {
        // Uses integer division. At 38000 Hz irPeriod is 26, so a count of 10 becomes 260. A
        // frequency of 0 throws ArithmeticException, and a frequency above 1000000 gives 0, so
        // every entry becomes 0.
        val irPeriod = 1000000 / frequency
        var count = 0
        val arrSplit =
            transmission.split(",").toTypedArray()
        // Sized to every piece of the split, empty ones included. count advances past an empty
        // piece, so its slot keeps the default 0.
        val countArray = IntArray(arrSplit.size)
        for (item in arrSplit) {
            if (item != "") {
                Log.d("countArrayasd", "getTransmissionPulses:  $item ")
                // A non-numeric item throws NumberFormatException here. transmit catches it, so
                // that press sends nothing.
                countArray[count] = item.toInt() * irPeriod
            }
            count++
        }
        return countArray
    }
    /**
     * Attaches handlers to the ten digit keys, each sending its own chN field. Ids are looked up
     * in the given view, so this must get the inflated root before it becomes the fragment's view.
     */
    fun listenersChannel(view: View) {
        view.findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener {
            var code = MyConsumerIrManagerBase.hex2dec(ch1).substringBeforeLast(',')
            var freq = code.substringBefore(',').toInt()
            code = code.substringAfter(',')
            transmit(code, freq)

        }
        view.findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener {
            var code = MyConsumerIrManagerBase.hex2dec(ch2).substringBeforeLast(',')
            var freq = code.substringBefore(',').toInt()
            code = code.substringAfter(',')
            transmit(code, freq)

        }
        view.findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener {
            var code = MyConsumerIrManagerBase.hex2dec(ch3).substringBeforeLast(',')
            var freq = code.substringBefore(',').toInt()
            code = code.substringAfter(',')
            transmit(code, freq)

        }
        view.findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener {
            var code = MyConsumerIrManagerBase.hex2dec(ch4).substringBeforeLast(',')
            var freq = code.substringBefore(',').toInt()
            code = code.substringAfter(',')
            transmit(code, freq)

        }
        view.findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener {
            var code = MyConsumerIrManagerBase.hex2dec(ch5).substringBeforeLast(',')
            var freq = code.substringBefore(',').toInt()
            code = code.substringAfter(',')
            transmit(code, freq)

        }
        view.findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener {
            var code = MyConsumerIrManagerBase.hex2dec(ch6).substringBeforeLast(',')
            var freq = code.substringBefore(',').toInt()
            code = code.substringAfter(',')
            transmit(code, freq)

        }
        view.findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener {
            var code = MyConsumerIrManagerBase.hex2dec(ch7).substringBeforeLast(',')
            var freq = code.substringBefore(',').toInt()
            code = code.substringAfter(',')
            transmit(code, freq)

        }
        view.findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener {
            var code = MyConsumerIrManagerBase.hex2dec(ch8).substringBeforeLast(',')
            var freq = code.substringBefore(',').toInt()
            code = code.substringAfter(',')
            transmit(code, freq)

        }
        view.findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener {
            var code = MyConsumerIrManagerBase.hex2dec(ch9).substringBeforeLast(',')
            var freq = code.substringBefore(',').toInt()
            code = code.substringAfter(',')
            transmit(code, freq)

        }
        view.findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener {
            var code = MyConsumerIrManagerBase.hex2dec(ch0).substringBeforeLast(',')
            var freq = code.substringBefore(',').toInt()
            code = code.substringAfter(',')
            transmit(code, freq)

        }


    }


    /**
     * Starts true, so the power key's first press takes the else branch: it sends powerOn, sets
     * the flag to false and shows power_on.
     */
    var isPower = true;
    /**
     * Vibrates first if the setting is on, then sends the pattern. No result or error comes back
     * to the caller: every failure inside the second try is swallowed.
     */
    fun transmit(code: String, frequency: Int) {
        // tinyDB is null before onCreateView runs, and this !! sits outside both try blocks. A
        // call made before that point would throw from here.
        if (tinyDB?.is_Vibrating!!) {
            try {
                // With no activity attached, nothing vibrates. A NullPointerException while
                // vibrating is ignored, so the send still goes ahead.
                getActivity()?.let {
                    (it.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(100)
                }
            } catch (e: NullPointerException) {
            }
        }

        // Any exception from building the pattern or from the IR service lands in this catch, and
        // the press then sends nothing without any message.
        try {
			// HTC devices are matched by manufacturer name, ignoring case. Every other maker goes
			// through the platform ConsumerIrManager.
			if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                // A new compat manager is created and started on every send, and none is kept
                // between calls.
                val manager = getConsumerIrManagerCompat(activity)
                // If createInstance gave null, the safe call skips the send.
                manager?.transmit(frequency, getTransmission(code, frequency))
            } else {
                // This logs the IntArray reference, not its contents. The loop below logs each
                // entry.
                Log.d("numbersasdas", "transmitIR:         " + getTransmission(code, frequency))

                // getTransmission is computed three times on this path: once here, once for the
                // log line above and once for the send, each time from the same inputs.
                getTransmission(code, frequency)?.let {
                    for (x in it) {
                        Log.d("numbersasdas", "transmitIR:         $x          ")
                    }
                }
                // If the fragment has no activity, the chain stops at null and nothing is sent.
                activity?.let { getConsumerIRService(it) }
                    ?.transmit(frequency, getTransmission(code, frequency))
            }
        } catch (e: Exception) {
        }
    }


    /**
     * A null from getSystemService fails the non-null cast. Since transmit makes this call inside
     * its try, that failure is caught there.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager {
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }

	/**
	 * Creates a manager for the given context and starts it before returning. Through the safe
	 * call, start is only called on a non-null instance, and a null result is returned as is.
	 */
	fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        val manager = ConsumerIrManagerCompat.createInstance(context)
        manager?.start()
        return manager
    }

	/**
	 * Written by the volume key listeners on the main thread and read by the timer tasks on their
	 * own threads. Both volume keys share this one flag.
	 */
	var fingerDown=false;
	/**
	 * Holds the latest repeat timer from either volume key. Each new press cancels the one held
	 * here before replacing it.
	 */
	private var volumeTimer: java.util.Timer? = null
}
