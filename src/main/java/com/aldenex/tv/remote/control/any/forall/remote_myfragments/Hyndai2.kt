/*
 * Runs an infrared TV remote screen. onCreateView inflates the layout and gives each key a handler
 * that reads one of the stored code strings. The handler passes that string through
 * MyConsumerIrManagerBase.hex2dec, drops the last field, takes the first field as the carrier
 * frequency and the rest as the pattern, then calls transmit. transmit may vibrate first, then
 * sends through ConsumerIrManagerCompat on HTC devices or the platform ConsumerIrManager
 * otherwise, after getTransmission scales each field by one carrier period. The volume keys repeat
 * their code once a second from a Timer while fingerDown stays true. Both volume listeners share
 * volumeTimer, so a new press stops the previous timer.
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
 * Holds one code string per key as mutable properties. Handlers read the property at press time,
 * so a value assigned to one of these fields takes effect on the next press without rewiring any
 * listener.
 */
class Hyndai2 : Fragment() {
    /**
     * Created in onCreateView. transmit dereferences it with !!, so transmit must not run before
     * the view has been created.
     */
    var tinyDB: app_dbShared? = null
    /**
     * Each code string below takes the same path when its key is pressed: hex2dec, drop its last
     * field, use its first field as the frequency and the remaining fields as the pattern.
     */
    var powerOn: String =
        "0000,006D,0000,0022,0155,00AB,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0630"
    var volumeUp: String =
        "0000,006D,0000,0022,0155,00AB,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0630"
    var volumeDown: String =
        "0000,006D,0000,0022,0155,00AB,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0630"
    var channelUp: String =
        "0000,006D,0000,0022,0155,00AB,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0630"
    var channelDown: String =
        "0000,006D,0000,0022,0155,00AB,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0630"
    var menu: String =
        "0000,006D,0000,0022,0155,00AB,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0630"
    var menuOk: String =
        "0000,006D,0000,0022,0155,00AB,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0630"
    var menuRight: String =
        "0000,006D,0000,0022,0155,00AB,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0630"
    var menuLeft: String =
        "0000,006D,0000,0022,0155,00AB,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0630"
    var menuUp: String =
        "0000,006D,0000,0022,0155,00AB,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0630"
    var menuDown: String =
        "0000,006D,0000,0022,0155,00AB,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0630"
    var mute: String =
        "0000,006D,0000,0022,0155,00AB,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0630"
    var buttonAV: String =
        "0000,006D,0000,0022,0155,00AB,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0630"
    var index: String =
        "0000,006D,0000,0022,0155,00AB,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0630"
    var channelList: String =
        "0000,006D,0000,0022,0155,00AB,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0630"
    var ch1: String =
        "0000,006D,0000,0022,0155,00AB,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0630"
    var ch2: String =
        "0000,006D,0000,0022,0155,00AB,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0630"
    var ch3: String =
        "0000,006D,0000,0022,0155,00AB,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0630"
    var ch4: String =
        "0000,006D,0000,0022,0155,00AB,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0630"
    var ch5: String =
        "0000,006D,0000,0022,0155,00AB,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0630"
    var ch6: String =
        "0000,006D,0000,0022,0155,00AB,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0630"
    var ch7: String =
        "0000,006D,0000,0022,0155,00AB,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0630"
    var ch8: String =
        "0000,006D,0000,0022,0155,00AB,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0630"
    var ch9: String =
        "0000,006D,0000,0022,0156,00AB,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0630"
    var ch0: String =
        "0000,006D,0000,0022,0155,00AB,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0630"
    var red: String =
        "0000,006D,0000,0022,0155,00AB,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0630"
    var green: String =
        "0000,006E,0000,0022,0153,00AA,0014,003F,0014,003F,0014,003F,0014,0014,0014,003F,0014,003F,0014,003F,0014,0014,0014,0014,0014,0014,0014,0014,0014,003F,0014,0014,0014,0014,0014,0014,0014,003F,0014,0014,0014,003F,0014,003F,0014,003F,0014,0014,0014,0014,0014,003F,0014,003F,0014,003F,0014,0014,0014,0014,0014,0014,0014,003F,0014,003F,0014,0014,0014,0014,0014,05C4"
    var blue: String =
        "0000,006E,0000,0022,0153,00AA,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,05C4"
    var yellow: String =
        "0000,006E,0000,0022,0153,00AA,0014,003F,0014,003F,0014,003F,0014,0014,0014,003F,0014,003F,0014,003F,0014,0014,0014,0014,0014,0014,0014,0014,0014,003F,0014,0014,0014,0014,0014,0014,0014,003F,0014,003F,0014,003F,0014,003F,0014,003F,0014,0014,0014,0014,0014,003F,0014,003F,0014,0014,0014,0014,0014,0014,0014,0014,0014,003F,0014,003F,0014,0014,0014,0014,0014,05C4"

    /**
     * Starts true and flips on each power press. The same powerOn code is sent in both states, so
     * this flag only picks the button icon. Nothing reads the TV's state back into it.
     */
    var isPower: Boolean = true
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false, so the fragment manager adds the returned view to container
        // itself.
        val root = inflater.inflate(R.layout.activity_main_remote, container, false)

        // Built from the hosting activity. transmit reads the vibration setting from it on every
        // press.
        tinyDB = app_dbShared(activity)

        // Both branches send the same powerOn code. They differ only in when the flag is written
        // and in the icon chosen: power_off after a press from the false state, power_on after a
        // press from the true state.
        root.findViewById<AppCompatButton>(R.id.power).setOnClickListener(object : View.OnClickListener {

            override fun onClick(view: View?) {


                if(!isPower){

                    val str :String= MyConsumerIrManagerBase.hex2dec(powerOn)
                    // Dropping the last field and then splitting the rest at its first comma
                    // yields frequency and pattern. For a hex2dec result such as "38000,10,20,30",
                    // patt is "38000,10,20", the frequency is 38000 and the pattern is "10,20".
                    var patt  = str.substringBeforeLast(',')

                    transmit(patt.substringAfter(","), patt.substringBefore(",").toInt())

                    isPower = true

                    val textView: AppCompatButton = root.findViewById(R.id.power)
                    textView.background = ContextCompat.getDrawable(requireContext(), R.drawable.power_off)

                }else{
                    // Here the flag is cleared before sending, unlike the other branch. transmit
                    // does not read isPower, so the order does not change what is sent.
                    isPower = false

                    val str :String= MyConsumerIrManagerBase.hex2dec(powerOn)
                    var patt  = str.substringBeforeLast(',')

                    transmit(patt.substringAfter(","), patt.substringBefore(",").toInt())




                    val textView: AppCompatButton = root.findViewById(R.id.power)
                    textView.background = ContextCompat.getDrawable(requireContext(), R.drawable.power_on)
                }



            }
        })
        // Swaps the number pad and the menu keys. When neither container is visible, nothing
        // changes. Every lookup goes through requireView, which throws IllegalStateException if
        // the fragment has no view at click time.
        root.findViewById<TextView>(R.id.dialpada).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if(requireView().findViewById<View>(R.id.dialpad).visibility==View.VISIBLE){
                    requireView().findViewById<View>(R.id.dialpad).setVisibility(View.GONE)
                    requireView().findViewById<View>(R.id.menus).setVisibility(View.VISIBLE)
                }else if(requireView().findViewById<View>(R.id.menus).visibility==View.VISIBLE){
                    requireView().findViewById<View>(R.id.menus).setVisibility(View.GONE)
                    requireView().findViewById<View>(R.id.dialpad).setVisibility(View.VISIBLE)
                }



            }
        })

        // Opens Codemindz_MainActivity on top. The current activity is not finished by this code,
        // so back navigation can return here.
        root.findViewById<ImageView>(R.id.home).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val intent = Intent(context, Codemindz_MainActivity::class.java)
                startActivity(intent)

            }
        })

        // The channel, menu, AV, index, list and colour keys below all repeat the power handler's
        // parse. Each sends the same stored field on every press and keeps no state of its own.
        root.findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val str :String= MyConsumerIrManagerBase.hex2dec(channelUp)
                var patt  = str.substringBeforeLast(',')

                transmit(patt.substringAfter(","), patt.substringBefore(",").toInt())




            }
        })

        root.findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val str :String= MyConsumerIrManagerBase.hex2dec(channelDown)
                var patt  = str.substringBeforeLast(',')

                transmit(patt.substringAfter(","), patt.substringBefore(",").toInt())




            }
        })

        // The bar only displays volume. It starts at 6 out of 100 and changes only when the volume
        // timers step it by 1 per tick. No value is read back from the TV.
        root.findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue = 100
        root.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = 6

        // The volume keys use touch listeners instead of click listeners so that holding a key
        // repeats the code. Both listeners share fingerDown and volumeTimer on this fragment.
        root.findViewById<AppCompatImageButton>(R.id.volume_up).setOnTouchListener(VolumeUpTouchListener(this))

        root.findViewById<AppCompatImageButton>(R.id.volume_down).setOnTouchListener(VolumeDownTouchListener(this))
        root.findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val str :String= MyConsumerIrManagerBase.hex2dec(menu)
                var patt  = str.substringBeforeLast(',')

                transmit(patt.substringAfter(","), patt.substringBefore(",").toInt())




            }
        })
        root.findViewById<ImageView>(R.id.menu_left).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val str :String= MyConsumerIrManagerBase.hex2dec(menuLeft)
                var patt  = str.substringBeforeLast(',')

                transmit(patt.substringAfter(","), patt.substringBefore(",").toInt())




            }
        })
        root.findViewById<ImageView>(R.id.menu_right).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val str :String= MyConsumerIrManagerBase.hex2dec(menuRight)
                var patt  = str.substringBeforeLast(',')

                transmit(patt.substringAfter(","), patt.substringBefore(",").toInt())




            }
        })
        root.findViewById<ImageView>(R.id.menu_up).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val str :String= MyConsumerIrManagerBase.hex2dec(menuUp)
                var patt  = str.substringBeforeLast(',')

                transmit(patt.substringAfter(","), patt.substringBefore(",").toInt())




            }
        })
        root.findViewById<ImageView>(R.id.menu_down).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val str :String= MyConsumerIrManagerBase.hex2dec(menuDown)
                var patt  = str.substringBeforeLast(',')

                transmit(patt.substringAfter(","), patt.substringBefore(",").toInt())




            }
        })
        root.findViewById<ImageView>(R.id.menu_ok).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val str :String= MyConsumerIrManagerBase.hex2dec(menuOk)
                var patt  = str.substringBeforeLast(',')

                transmit(patt.substringAfter(","), patt.substringBefore(",").toInt())




            }
        })
        // Like power, both branches send the same mute code. mutedd only chooses sound_off after a
        // press from the unmuted state and sound_on after a press from the muted state.
        root.findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if(!mutedd){
                    val str :String= MyConsumerIrManagerBase.hex2dec(mute)
                    var patt  = str.substringBeforeLast(',')

                    transmit(patt.substringAfter(","), patt.substringBefore(",").toInt())
                    mutedd = true
                    val textView: AppCompatButton = requireView().findViewById(R.id.mute_btn)
                    textView.setBackground(resources.getDrawable(R.drawable.sound_off))

                }else{
                    mutedd = false
                    val str :String= MyConsumerIrManagerBase.hex2dec(mute)
                    var patt  = str.substringBeforeLast(',')

                    transmit(patt.substringAfter(","), patt.substringBefore(",").toInt())
                    val textView: AppCompatButton = requireView().findViewById(R.id.mute_btn)
                    textView.setBackground(resources.getDrawable(R.drawable.sound_on))
                }


            }
        })
        root.findViewById<ImageView>(R.id.button_av).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val str :String= MyConsumerIrManagerBase.hex2dec(buttonAV)
                var patt  = str.substringBeforeLast(',')

                transmit(patt.substringAfter(","), patt.substringBefore(",").toInt())


            }
        })
        root.findViewById<ImageView>(R.id.index_item).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val str :String= MyConsumerIrManagerBase.hex2dec(index)
                var patt  = str.substringBeforeLast(',')

                transmit(patt.substringAfter(","), patt.substringBefore(",").toInt())


            }
        })
        root.findViewById<ImageView>(R.id.channel_list).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val str :String= MyConsumerIrManagerBase.hex2dec(channelList)
                var patt  = str.substringBeforeLast(',')

                transmit(patt.substringAfter(","), patt.substringBefore(",").toInt())




            }
        })

        root.findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val str :String= MyConsumerIrManagerBase.hex2dec(green)
                var patt  = str.substringBeforeLast(',')

                transmit(patt.substringAfter(","), patt.substringBefore(",").toInt())
            }
        })
        root.findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val str :String= MyConsumerIrManagerBase.hex2dec(red)
                var patt  = str.substringBeforeLast(',')

                transmit(patt.substringAfter(","), patt.substringBefore(",").toInt())
            }
        })
        root.findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val str :String= MyConsumerIrManagerBase.hex2dec(yellow)
                var patt  = str.substringBeforeLast(',')

                transmit(patt.substringAfter(","), patt.substringBefore(",").toInt())
            }
        })
        root.findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val str :String= MyConsumerIrManagerBase.hex2dec(blue)
                var patt  = str.substringBeforeLast(',')

                transmit(patt.substringAfter(","), patt.substringBefore(",").toInt())
            }
        })



        // Wires the digit keys on the same inflated root. requireView is not usable yet because
        // onCreateView has not returned.
        listenersChannel(root)



        return root
    }

    /**
     * Turns a comma-separated list of carrier-period counts into the microsecond durations that
     * ConsumerIrManager.transmit takes. It multiplies each count by the length of one carrier
     * period.
     */
    fun getTransmission(transmissionPattern: String, carrierFrequency: Int): IntArray {
        // Integer division truncates. At 38000 Hz this gives 1000000 / 38000 = 26 microseconds,
        // not 26.3. A frequency of 0 throws ArithmeticException, which the catch in transmit
        // absorbs.
        val periodInMicroseconds = 1000000 / carrierFrequency
        val pattern = transmissionPattern.split(",").toTypedArray()
        // The result has exactly one slot per split field. An empty field, as from a doubled or
        // trailing comma, keeps its slot and stays 0.
        val patternIntArray = IntArray(pattern.size)
        for (i in pattern.indices) {
            if (pattern[i] != "") {
                Log.d("countArrayasd", "getTransmissionPulses:  " + pattern[i] + " ")
                // For example, field "10" at 26 microseconds becomes 260. A field that toInt
                // cannot parse throws NumberFormatException, which transmit's catch also absorbs.
                // A product beyond Int range wraps without an error.
                patternIntArray[i] = pattern[i].toInt() * periodInMicroseconds
            }
        }
        return patternIntArray
    }

    /**
     * Attaches the ten digit-key handlers. Each one sends its own stored field through the same
     * parse as the keys in onCreateView.
     */
    fun listenersChannel(view: View){



        // Sends ch1. btn_2 through btn_0 below repeat this pattern with their own fields.
        view.findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val str :String= MyConsumerIrManagerBase.hex2dec(ch1)
                var patt  = str.substringBeforeLast(',')

                transmit(patt.substringAfter(","), patt.substringBefore(",").toInt())
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val str :String= MyConsumerIrManagerBase.hex2dec(ch2)
                var patt  = str.substringBeforeLast(',')

                transmit(patt.substringAfter(","), patt.substringBefore(",").toInt())
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val str :String= MyConsumerIrManagerBase.hex2dec(ch3)
                var patt  = str.substringBeforeLast(',')

                transmit(patt.substringAfter(","), patt.substringBefore(",").toInt())
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val str :String= MyConsumerIrManagerBase.hex2dec(ch4)
                var patt  = str.substringBeforeLast(',')

                transmit(patt.substringAfter(","), patt.substringBefore(",").toInt())
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val str :String= MyConsumerIrManagerBase.hex2dec(ch5)
                var patt  = str.substringBeforeLast(',')

                transmit(patt.substringAfter(","), patt.substringBefore(",").toInt())
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val str :String= MyConsumerIrManagerBase.hex2dec(ch6)
                var patt  = str.substringBeforeLast(',')

                transmit(patt.substringAfter(","), patt.substringBefore(",").toInt())
            }
        })

        view.findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val str :String= MyConsumerIrManagerBase.hex2dec(ch7)
                var patt  = str.substringBeforeLast(',')

                transmit(patt.substringAfter(","), patt.substringBefore(",").toInt())
            }
        })

        view.findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val str :String= MyConsumerIrManagerBase.hex2dec(ch8)
                var patt  = str.substringBeforeLast(',')

                transmit(patt.substringAfter(","), patt.substringBefore(",").toInt())
            }
        })

        view.findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val str :String= MyConsumerIrManagerBase.hex2dec(ch9)
                var patt  = str.substringBeforeLast(',')

                transmit(patt.substringAfter(","), patt.substringBefore(",").toInt())
            }
        })

        view.findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val str :String= MyConsumerIrManagerBase.hex2dec(ch0)
                var patt  = str.substringBeforeLast(',')

                transmit(patt.substringAfter(","), patt.substringBefore(",").toInt())
            }
        })


    }
    /**
     * Starts false. Each mute press toggles it, and it is read only to choose the mute icon.
     */
    public var mutedd: Boolean = false
    /**
     * Sends one code. The 100 ms vibration, if enabled, comes first, then the IR send. Any
     * exception in the send block is printed and dropped, so a press that sends nothing gives the
     * user no sign of it.
     */
    fun transmit(transmissionPattern: String, carrierFrequency: Int) {

       // Read on every call, so a change to the vibration setting applies on the next press. The
       // !! throws if tinyDB was never set, and that throw is not caught here.
       var flgVibration = tinyDB!!.getIs_Vibrating();

        if(flgVibration == true) {


            try{


                // activity!! throws NullPointerException when the fragment is detached. The catch
                // then skips the vibration, and the IR send below still goes ahead.
                val vibe = activity!!.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator // for vibration
                vibe.vibrate(100) // for vibration

            } catch (e : NullPointerException){


            }
        }

        try {
            // Only HTC devices use the compatibility wrapper. All others use the platform
            // ConsumerIrManager.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                // A new wrapper is created and started on every press. If createInstance yields
                // null, the safe call skips the send with no error.
                val irManager = getConsumerIrManagerCompat(activity)
                irManager?.transmit(carrierFrequency, getTransmission(transmissionPattern, carrierFrequency))
            } else {
                // activity!! and the !! inside getConsumerIRService throw NullPointerException
                // when there is no activity or no IR service. The catch below absorbs both.
                val irService = getConsumerIRService(activity!!)
                irService.transmit(carrierFrequency, getTransmission(transmissionPattern, carrierFrequency))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Casts the platform IR service. The !! turns a missing service into a NullPointerException
     * for the caller.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager {
        return (context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager?)!!
    }

    /**
     * Returns null whenever ConsumerIrManagerCompat.createInstance does. start is called only on a
     * non-null instance, before that instance is returned.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        val irManagerCompat = ConsumerIrManagerCompat.createInstance(context)
        irManagerCompat?.start()
        return irManagerCompat
    }
    /**
     * Set true on press and false on release by both volume listeners. Release also cancels the
     * running timer.
     */
    var fingerDown: Boolean = false
    /**
     * Holds the timer of the most recent volume press. Starting either volume listener cancels the
     * timer stored here, so pressing one key stops repeats left over from the other.
     */
    private var volumeTimer: Timer? = null

    /**
     * Repeats volume up while held. ACTION_DOWN starts a timer that sends the code every second
     * while fingerDown is true. ACTION_UP cancels it.
     */
    private class VolumeUpTouchListener(private val fragment: Hyndai2) : View.OnTouchListener {
        override fun onTouch(view: View?, event: MotionEvent?): Boolean {
            // event is nullable. A null event matches no branch, and the method just returns
            // false.
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    // fingerDown must be true before vloumeUp schedules its task. The first run
                    // fires at once on the Timer thread and cancels itself if it reads false.
                    fragment.fingerDown = true
                    vloumeUp()
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    fragment.fingerDown = false
                    // Cancelling stops future runs at once. A run already in progress can still
                    // finish, including its send if it passed the fingerDown check first.
                    fragment.volumeTimer?.cancel()
                }
            }


            // Returning false leaves the event unconsumed, so the button's own touch handling
            // still runs after this listener.
            return false
        }

        /**
         * Parses the code once per press. Every tick reuses the same patt.
         */
        private fun vloumeUp() {

            val str: String = MyConsumerIrManagerBase.hex2dec(fragment.volumeUp)
            val patt = str.substringBeforeLast(',')
            val timer = Timer()
            // Cancels any timer left from an earlier press before storing the new one. Without
            // this, a second press while the first timer lives would leave two timers sending.
            fragment.volumeTimer?.cancel()
            fragment.volumeTimer = timer
            // Runs on the Timer thread at once and then every 1000 ms. A tap under one second sends
            // one code and raises the bar by 1.
            timer.scheduleAtFixedRate(object : TimerTask() {
                override fun run() {
                    Log.d("transmitasdasd", "run: ")
                    // The bar update is posted to the main thread because views must not be
                    // touched from the Timer thread. It is skipped when the fragment has no
                    // activity.
                    fragment.activity?.runOnUiThread {
                        // Skips ticks that arrive after the view is destroyed. requireView below
                        // would throw in that case.
                        if (fragment.view != null) {
                            // Posted before the fingerDown check, so the tick that finds the
                            // finger lifted still moves the bar by 1.
                            if (fragment.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                    .progress >= 0 && fragment.requireView()
                                    .findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress <= 100
                            ) {
                                fragment.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                    .progress = fragment.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress + 1
                            }
                        }
                    }
                    // Checked on the Timer thread. The send runs on that thread too, so transmit
                    // and its vibration run off the main thread.
                    if (fragment.fingerDown) {
                        fragment.transmit(patt.substringAfter(","), patt.substringBefore(",").toInt())

                    } else {
                        // Self-cancel for a tick that finds the finger lifted. purge removes the
                        // cancelled tasks from the timer's queue.
                        timer.cancel()
                        timer.purge()

                    }
                }
            }, 0, 1000)

        }
    }

    /**
     * Repeats volume down while held. ACTION_DOWN starts a timer that sends the code every second
     * while fingerDown is true. ACTION_UP cancels it.
     */
    private class VolumeDownTouchListener(private val fragment: Hyndai2) : View.OnTouchListener {
        override fun onTouch(view: View?, event: MotionEvent?): Boolean {
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Set before vloumeDown for the same reason as in VolumeUpTouchListener: the
                    // first run is immediate and cancels itself if fingerDown is false.
                    fragment.fingerDown = true
                    vloumeDown()
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    fragment.fingerDown = false
                    // Shares the same timer field as the up listener, so this also stops an up
                    // timer that is still stored.
                    fragment.volumeTimer?.cancel()
                }
            }


            // Returning false leaves the event to the button's own touch handling, as in the up
            // listener.
            return false
        }

        private fun vloumeDown() {

            // Parsed once per press and reused on every tick.
            val str: String = MyConsumerIrManagerBase.hex2dec(fragment.volumeDown)
            val patt = str.substringBeforeLast(',')
            val timer = Timer()
            fragment.volumeTimer?.cancel()
            // Replaces any stored timer only after cancelling it, so at most one stored timer from
            // these presses stays scheduled.
            fragment.volumeTimer = timer
            // Runs on the Timer thread at once and then every 1000 ms. A tap under one second sends
            // one code and lowers the bar by 1.
            timer.scheduleAtFixedRate(object : TimerTask() {
                override fun run() {
                    Log.d("transmitasdasd", "run: ")
                    // Posted to the main thread and skipped when there is no activity, as in the
                    // up listener.
                    fragment.activity?.runOnUiThread {
                        if (fragment.view != null) {
                            if (fragment.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                    .progress >= 0 && fragment.requireView()
                                    .findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress <= 100
                            ) {
                                // Steps the bar down by 1 after the same 0 to 100 check. Like the
                                // up listener, this happens even on the final tick that then
                                // cancels.
                                fragment.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                    .progress = fragment.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress - 1
                            }
                        }
                    }
                    // The send runs on the Timer thread, once per second while the key is held.
                    if (fragment.fingerDown) {
                        fragment.transmit(patt.substringAfter(","), patt.substringBefore(",").toInt())


                    } else {
                        // Cancels its own timer once the finger is lifted, then purges the
                        // cancelled tasks.
                        timer.cancel()
                        timer.purge()


                    }
                }

            }, 0, 1000)
        }

    }
}
