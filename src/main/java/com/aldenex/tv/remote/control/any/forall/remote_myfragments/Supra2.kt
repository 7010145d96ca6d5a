/*
 * Builds a fragment that works as a TV remote, where each on-screen control sends one stored
 * signal string through the phone's infrared emitter. A press passes the string to
 * MyConsumerIrManagerBase.hex2dec and cuts the last comma field off the result. It then reads the
 * first field as the frequency and hands the remaining fields to transmit. transmit vibrates when
 * tinyDB's is_Vibrating is set, scales the fields in getTransmission and sends the array through a
 * compat manager on HTC devices or the system ConsumerIrManager elsewhere. The volume buttons
 * resend through a shared Timer while held, and the power and mute buttons keep toggle flags that
 * only change the button images.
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
 * Holds one signal string per button as a mutable property. Each handler reads the property when
 * the tap arrives, so reassigning a field changes what the next press of that button sends.
 */
public class Supra2 : Fragment() {

    /**
     * Both branches of the power handler send this same string. The on/off distinction lives only
     * in isPower and the button image, never in the signal itself.
     */
    var powerOn="0000,006D,0022,0002,0157,00AC,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0689,0157,0056,0015,0E94"



    /**
     * Sent unchanged for both mute and unmute; mutedd only decides which image the mute button
     * shows afterwards.
     */
    var mute="0000,006D,0022,0002,0156,00AB,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,06FB,0156,0055,0015,0E4D"

    /**
     * Sent once per click of the button_av image view.
     */
    var buttonAV="0000,006D,0022,0002,0156,00AB,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,06FB,0156,0055,0015,0E4D"

    /**
     * ch1 to ch9 and ch0 are bound to btn_1 to btn_9 and btn_0 in listenersChannel, one send per
     * click.
     */
    var ch1="0000,006D,0022,0002,0156,00AB,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,06FB,0156,0055,0015,0E4E"
    var ch2="0000,006D,0022,0002,0156,00AC,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,06FB,0156,0055,0015,0E4D"
    var ch3="0000,006D,0022,0002,0156,00AB,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,06FB,0156,0055,0015,0E4D"
    var ch4="0000,006D,0022,0002,0156,00AB,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,06FB,0156,0055,0015,0E4E"
    var ch5="0000,006D,0022,0002,0156,00AC,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,06FB,0156,0055,0015,0E4D"
    var ch6="0000,006D,0022,0002,0156,00AB,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,06FB,0156,0055,0015,0E4D"
    var ch7="0000,006D,0022,0002,0156,00AB,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,06FB,0156,0055,0015,0E4E"
    var ch8="0000,006D,0022,0002,0156,00AB,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,06FB,0156,0055,0015,0E4D"
    var ch9="0000,006D,0022,0002,0156,00AB,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,06FB,0156,0055,0015,0E4D"
    var ch0="0000,006D,0022,0002,0156,00AB,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,06FB,0156,0055,0015,0E4D"

    /**
     * index and channelList are sent by the index_item and channel_list image views, once per
     * click.
     */
    var index="0000,006D,0022,0002,0157,00AC,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0689,0157,0056,0015,0E94"



    var channelList="0000,006D,0022,0002,0157,00AC,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0689,0157,0056,0015,0E94"


    /**
     * volumeUp and volumeDown are converted once per press, not once per tick. The repeat timers
     * capture the prepared string and resend that same string every second.
     */
    var volumeUp="0000,006D,0022,0002,0156,00AB,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,06FB,0156,0055,0015,0E4D"
    var volumeDown="0000,006D,0022,0002,0156,00AB,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,06FB,0156,0055,0015,0E4D"

    /**
     * channelUp and channelDown go out once per click, with no repeat while held.
     */
    var channelUp="0000,006D,0022,0002,0156,00AB,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,06FB,0156,0055,0015,0E4E"
    var channelDown="0000,006D,0022,0002,0156,00AB,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,06FB,0156,0055,0015,0E4D"

    /**
     * Sent by the Menu_open button. That button does not switch the dialpad and menus panels; only
     * the dialpada text does that.
     */
    var menu="0000,006D,0022,0002,0156,00AB,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,06FC,0156,0055,0015,0E4E"

    /**
     * menuOk and the four direction strings are sent by menu_ok, menu_left, menu_right, menu_up
     * and menu_down, one transmission per click.
     */
    var menuOk="0000,006D,0000,0013,0130,0099,0012,0012,0012,0012,0012,0039,0012,0012,0012,0039,0012,0012,0012,0012,0012,0012,0012,0099,0012,0039,0012,0039,0012,0039,0012,0012,0012,0012,0012,0039,0012,0012,0012,0012,0012,031F"
    var menuLeft="0000,006D,0000,0013,0130,0099,0012,0012,0012,0012,0012,0039,0012,0012,0012,0039,0012,0012,0012,0012,0012,0012,0012,0099,0012,0039,0012,0039,0012,0039,0012,0039,0012,0012,0012,0012,0012,0039,0012,0012,0012,02F8"
    var menuRight="0000,006D,0000,0013,0131,0098,0012,0012,0012,0012,0012,0039,0012,0012,0012,0039,0012,0012,0012,0012,0012,0012,0012,0098,0012,0012,0012,0039,0012,0039,0012,0039,0012,0012,0012,0012,0012,0039,0012,0012,0012,031E"
    var menuUp="0000,006D,0000,0013,0130,0099,0012,0012,0012,0012,0012,0039,0012,0012,0012,0039,0012,0012,0012,0012,0012,0012,0012,0099,0012,0012,0012,0012,0012,0039,0012,0039,0012,0012,0012,0012,0012,0039,0012,0012,0012,0344"
    var menuDown="0000,006D,0000,0013,0130,0098,0012,0012,0012,0012,0012,0039,0012,0012,0012,0039,0012,0012,0012,0012,0012,0012,0012,0098,0012,0039,0012,0012,0012,0039,0012,0039,0012,0012,0012,0012,0012,0039,0012,0012,0012,031E"

    /**
     * The four colour strings map to red_btn, green_btn, blue_btn and yellow_btn, each sent once
     * per click.
     */
    var red="0000,006D,0000,0013,0130,0098,0013,0013,0013,0013,0013,0039,0013,0013,0013,0039,0013,0013,0013,0013,0013,0013,0013,0098,0013,0013,0013,0039,0013,0013,0013,0013,0013,0039,0013,0039,0013,0013,0013,0013,0013,0358"
    var green="0000,006D,0000,0013,0130,0098,0013,0013,0013,0013,0013,0039,0013,0013,0013,0039,0013,0013,0013,0013,0013,0013,0013,0098,0013,0039,0013,0039,0013,0013,0013,0013,0013,0039,0013,0039,0013,0013,0013,0013,0013,0358"
    var blue="0000,006D,0000,0013,0130,0098,0013,0013,0013,0013,0013,0039,0013,0013,0013,0039,0013,0013,0013,0013,0013,0013,0013,0098,0013,0039,0013,0013,0013,0039,0013,0013,0013,0039,0013,0039,0013,0013,0013,0013,0013,0358"
    var yellow="0000,006D,0000,0013,0130,0098,0013,0013,0013,0013,0013,0039,0013,0013,0013,0039,0013,0013,0013,0013,0013,0013,0013,0098,0013,0013,0013,0013,0013,0039,0013,0013,0013,0039,0013,0039,0013,0013,0013,0013,0013,0358"






    /**
     * Starts true, so the first power tap takes the else branch, sets it false and shows the
     * power_on image. The second tap sets it true and shows power_off.
     */
    var isPower =true

    /**
     * Starts false, so the first mute tap shows sound_off and the second tap shows sound_on again.
     */
    var mutedd=false
    /**
     * Shared by both volume buttons. Releasing either one clears it, and any timer tick that finds
     * it false cancels its own timer instead of sending.
     */
    var fingerDown = false
    /**
     * Holds the repeat timer started last. Each new press cancels the previous timer before
     * replacing it, so only the latest volume press keeps repeating.
     */
    private var volumeTimer: Timer? = null
    /**
     * Assigned in onCreateView and read by transmit on every send for is_Vibrating. transmit
     * expects it to be set, so sends must come after onCreateView.
     */
    var tinyDB:app_dbShared?=null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,

        savedInstanceState: Bundle?
    ): View? {

        // Every lookup below searches this inflated layout. It must contain each ID used here,
        // because the result of findViewById is dereferenced at once.
        var rootView = inflater.inflate(R.layout.activity_main_remote, container, false)


        // Built from the host activity, which is attached while onCreateView runs.
        tinyDB=app_dbShared(activity)
        rootView.findViewById<AppCompatButton>(R.id.power).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!isPower) {
                    // The hex2dec output is comma separated. Its last field is dropped, its first
                    // field becomes the frequency and the rest becomes the code. For example,
                    // "40000,12,34,56" becomes formatt "40000,12,34", frequency 40000 and code
                    // "12,34". Every handler below repeats these three steps.
                    var row = MyConsumerIrManagerBase.hex2dec(powerOn)
                    val formatt = row.substringBeforeLast(',')
                    transmit(formatt.substringAfter(','),formatt.substringBefore(',').toInt())
                    isPower = true
                    // The image follows the flag: power_off after isPower is set true here,
                    // power_on after it is set false in the other branch.
                    rootView.findViewById<AppCompatButton>(R.id.power).setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.power_off))
                } else {
                    // Here the flag flips before sending, while the first branch sends first. The
                    // same signal goes out either way.
                    isPower = false
                    var row = MyConsumerIrManagerBase.hex2dec(powerOn)
                    val formatt = row.substringBeforeLast(',')
                    transmit(formatt.substringAfter(','),formatt.substringBefore(',').toInt())
                    rootView.findViewById<AppCompatButton>(R.id.power).setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.power_on))
                }
            }
        })
        // Swaps the dialpad and menus panels. If dialpad is VISIBLE it is hidden and menus is
        // shown, whatever state menus was in.
        rootView.findViewById<TextView>(R.id.dialpada).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {

                if (requireView().findViewById<View>(R.id.dialpad).visibility ==View.VISIBLE){
                    requireView().findViewById<View>(R.id.dialpad).visibility =View.GONE
                    requireView().findViewById<View>(R.id.menus).visibility =View.VISIBLE
                }else{
                    // Reached only when dialpad is not VISIBLE. If menus is also not VISIBLE, both
                    // panels are left as they are.
                    if (requireView().findViewById<View>(R.id.menus).visibility ==View.VISIBLE){
                        requireView().findViewById<View>(R.id.menus).visibility =View.GONE
                        requireView().findViewById<View>(R.id.dialpad).visibility =View.VISIBLE
                    }
                }
            }
        })
        // Opens Codemindz_MainActivity on each tap, using an explicit intent with no flags or
        // extras.
        rootView.findViewById<ImageView>(R.id.home).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                startActivity(Intent(context,Codemindz_MainActivity::class.java))
            }
        })
        // Channel up and down send once per click, unlike volume, which repeats while the button
        // is held.
        rootView.findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener {
            var row = MyConsumerIrManagerBase.hex2dec(channelUp)
            val formatt = row.substringBeforeLast(',')
            transmit(formatt.substringAfter(','),formatt.substringBefore(',').toInt())

        }
        rootView.findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener {
            var row = MyConsumerIrManagerBase.hex2dec(channelDown)
            val formatt = row.substringBeforeLast(',')
            transmit(formatt.substringAfter(','),formatt.substringBefore(',').toInt())
        }
        // The bar runs 0 to 100 and starts at 6. Only the volume timers move it, and its value is
        // never used to choose what is sent.
        rootView.findViewById<VerticalSeekBar>(R.id.seekbarVolume).setMaxValue(100)
        rootView.findViewById<VerticalSeekBar>(R.id.seekbarVolume).setProgress(6)

        // Returning false leaves the touch unconsumed. ACTION_DOWN sets fingerDown and starts a
        // timer that sends at once and then every 1000 ms. ACTION_UP clears fingerDown and cancels
        // it.
        rootView.findViewById<AppCompatImageButton>(R.id.volume_up).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {

                // A null event gives a null action, which matches neither branch and changes
                // nothing. Other actions, such as ACTION_MOVE, are ignored too.
                when(event?.action){
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL ->
                    {
                        fingerDown = false
                        volumeTimer?.cancel()
                    }
                    MotionEvent.ACTION_DOWN ->
                    {
                        fingerDown = true
                        vloumeUp()
                    }

                }
                return false
            }
            // Called on the main thread from ACTION_DOWN. Converts volumeUp once, then leaves the
            // resending to the timer, which reuses the same formattedSignal.
            private fun vloumeUp() {
                val row = MyConsumerIrManagerBase.hex2dec(volumeUp)
                val formattedSignal = row.substringBeforeLast(',')
                // Each call owns a fresh Timer and cancels the one before it. Release cancels it,
                // so sending and stepping the seek bar stop at once.
                val timer = Timer()
                volumeTimer?.cancel()
                volumeTimer = timer
                // Repeats the signal every second while the button is held
                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        // run executes on the Timer's own background thread. View work is
                        // therefore posted to the UI thread, while transmit is called straight
                        // from this thread.
                        Log.d("transmitasdasd", "run: ")
                        // The bar is stepped on every tick whenever progress is in 0..100, until
                        // release cancels the timer. Volume up adds 1 per tick, so from the initial
                        // 6, three held ticks leave 9.
                        activity?.runOnUiThread {
                            // Checked inside the posted block because the view can be destroyed
                            // between posting and running, and requireView would then throw.
                            // activity?. already skips the post when the fragment is detached.
                            if (this@Supra2.view != null) {
                                if (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress in 0..100){
                                    requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).setProgress(requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress+1)
                                }
                            }
                        }
                        // A tick that fires after release finds fingerDown false and stops its
                        // timer instead of sending. The bar step for that tick has already been
                        // posted above.
                        if (fingerDown)
                            transmit(formattedSignal.substringAfter(','),formattedSignal.substringBefore(',').toInt())
                        else {
                            timer.cancel()
                            timer.purge()
                        }
                    }
                }, 0,1000)

            }
        })
        // Mirrors the volume up listener and uses the same fingerDown and volumeTimer. Pressing
        // down while up is repeating cancels up's timer, and releasing either button clears the
        // flag for both.
        rootView.findViewById<AppCompatImageButton>(R.id.volume_down).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {

                when(event?.action){
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL ->
                    {
                        fingerDown = false
                        volumeTimer?.cancel()
                    }
                    MotionEvent.ACTION_DOWN ->
                    {
                        fingerDown = true
                        vloumeDown()
                    }

                }
                return false
            }
            // Same flow as vloumeUp, but prepares volumeDown and steps the bar downward.
            private fun vloumeDown() {
                val row = MyConsumerIrManagerBase.hex2dec(volumeDown)
                val formattedSignal = row.substringBeforeLast(',')
                // Same lifetime as the volume up timer: release or the next press cancels it.
                val timer = Timer()
                volumeTimer?.cancel()
                volumeTimer = timer
                // Repeats the signal every second while the button is held
                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")
                        // The bar update is posted to the UI thread and guarded against a missing
                        // view, as in the volume up timer.
                        activity?.runOnUiThread {
                            if (this@Supra2.view != null) {
                                // Steps down by 2 per tick. From the initial 6, ticks at 0, 1000
                                // and 2000 ms leave 4, 2 and 0.
                                if (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress in 0..100){
                                    requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).setProgress(requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress-2)
                                }
                            }
                        }
                        if (fingerDown)
                            transmit(formattedSignal.substringAfter(','),formattedSignal.substringBefore(',').toInt())
                        else {
                            timer.cancel()
                            timer.purge()
                        }
                    }
                }, 0,1000)

            }
        })


        // One send per click. The dialpad and menus panels stay as they are.
        rootView.findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var row = MyConsumerIrManagerBase.hex2dec(menu)
                val formatt = row.substringBeforeLast(',')
                transmit(formatt.substringAfter(','),formatt.substringBefore(',').toInt())
            }
        })


        // Each direction pad is an ImageView that sends its own string once per click; none of
        // them repeats while held.
        rootView.findViewById<ImageView>(R.id.menu_left).setOnClickListener {
            var row = MyConsumerIrManagerBase.hex2dec(menuLeft)
            val formatt = row.substringBeforeLast(',')
            transmit(formatt.substringAfter(','),formatt.substringBefore(',').toInt())

        }
        rootView.findViewById<ImageView>(R.id.menu_right).setOnClickListener {
            var row = MyConsumerIrManagerBase.hex2dec(menuRight)
            val formatt = row.substringBeforeLast(',')
            transmit(formatt.substringAfter(','),formatt.substringBefore(',').toInt())

        }
        rootView.findViewById<ImageView>(R.id.menu_up).setOnClickListener {
            var row = MyConsumerIrManagerBase.hex2dec(menuUp)
            val formatt = row.substringBeforeLast(',')
            transmit(formatt.substringAfter(','),formatt.substringBefore(',').toInt())
        }
        rootView.findViewById<ImageView>(R.id.menu_down).setOnClickListener {
            var row = MyConsumerIrManagerBase.hex2dec(menuDown)
            val formatt = row.substringBeforeLast(',')
            transmit(formatt.substringAfter(','),formatt.substringBefore(',').toInt())
        }

        // Confirms with menuOk through the same hex2dec, trim and split sequence.
        rootView.findViewById<ImageView>(R.id.menu_ok).setOnClickListener {
            var row = MyConsumerIrManagerBase.hex2dec(menuOk)
            val formatt = row.substringBeforeLast(',')
            transmit(formatt.substringAfter(','),formatt.substringBefore(',').toInt())
        }

        // Both branches send mute; only mutedd and the image differ.
        rootView.findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!mutedd){
                    var row = MyConsumerIrManagerBase.hex2dec(mute)
                    val formatt = row.substringBeforeLast(',')
                    transmit(formatt.substringAfter(','),formatt.substringBefore(',').toInt())
                    mutedd =true
                    // Finds the button through requireView rather than rootView. Both point to the
                    // same layout by the time a click arrives.
                    requireView().findViewById<AppCompatButton>(R.id.mute_btn).setBackground(resources.getDrawable(R.drawable.sound_off))
                }else{
                    mutedd=false
                    var row = MyConsumerIrManagerBase.hex2dec(mute)
                    val formatt = row.substringBeforeLast(',')
                    transmit(formatt.substringAfter(','),formatt.substringBefore(',').toInt())
                    requireView().findViewById<AppCompatButton>(R.id.mute_btn).setBackground(resources.getDrawable(R.drawable.sound_on))
                }
            }
        })



        // AV, index and channel list are one-shot sends, built the same way as the colour keys.
        rootView.findViewById<ImageView>(R.id.button_av).setOnClickListener {
            var row = MyConsumerIrManagerBase.hex2dec(buttonAV)
            val formatt = row.substringBeforeLast(',')
            transmit(formatt.substringAfter(','),formatt.substringBefore(',').toInt())
        }

        rootView.findViewById<ImageView>(R.id.index_item).setOnClickListener {
            var row = MyConsumerIrManagerBase.hex2dec(index)
            val formatt = row.substringBeforeLast(',')
            transmit(formatt.substringAfter(','),formatt.substringBefore(',').toInt())
        }

        rootView.findViewById<ImageView>(R.id.channel_list).setOnClickListener {
            var row = MyConsumerIrManagerBase.hex2dec(channelList)
            val formatt = row.substringBeforeLast(',')
            transmit(formatt.substringAfter(','),formatt.substringBefore(',').toInt())
        }

        // The colour keys share one pattern: convert the stored string, split off the frequency,
        // send once.
        rootView.findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var row = MyConsumerIrManagerBase.hex2dec(green)
                val formatt = row.substringBeforeLast(',')
                transmit(formatt.substringAfter(','),formatt.substringBefore(',').toInt())
            }
        })
        rootView.findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var row = MyConsumerIrManagerBase.hex2dec(red)
                val formatt = row.substringBeforeLast(',')
                transmit(formatt.substringAfter(','),formatt.substringBefore(',').toInt())
            }
        })
        rootView.findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var row = MyConsumerIrManagerBase.hex2dec(yellow)
                val formatt = row.substringBeforeLast(',')
                transmit(formatt.substringAfter(','),formatt.substringBefore(',').toInt())
            }
        })
        rootView.findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var row = MyConsumerIrManagerBase.hex2dec(blue)
                val formatt = row.substringBeforeLast(',')
                transmit(formatt.substringAfter(','),formatt.substringBefore(',').toInt())
            }
        })

        // The digit buttons are wired on the same rootView before it is handed back as the
        // fragment's view.
        listenersChannel(rootView)

        return rootView
    }

    /**
     * Turns a comma-separated list of integers into the array passed to the IR manager. Each field
     * is multiplied by 1000000 / frequency, which is the length of one carrier cycle in
     * microseconds when frequency is in hertz. At 40000 the factor is 25, so field 12 becomes 300.
     */
    fun getTransmission(transmission : String,frequency:Int):IntArray {
        // Integer division truncates, so at 36000 the factor is 27, not 27.7. A frequency of 0
        // throws ArithmeticException, which the try in transmit catches.
        val pattern = 1000000 / frequency

        // The array keeps one slot per field, empty fields included, so its length always equals
        // the field count.
        val arr = transmission.split(",").toTypedArray()
        val countArray = IntArray(arr.size)

        for (i in arr.indices) {

            // Empty fields, such as from a doubled comma, are skipped and left at 0. For example,
            // "5,,7" at factor 25 gives [125, 0, 175].
            if (arr[i] == ""){

            }else{
                Log.d("countArrayasd", "getTransmissionPulses:  ${arr[i]} ")
                // A field that is not an integer throws NumberFormatException here. transmit
                // catches it, so nothing is sent and the stack trace is printed.
                countArray[i] = arr[i].toInt() * pattern
            }


        }
        return countArray
    }

    /**
     * Sends one signal. The frequency goes to the IR manager unchanged, and the code goes through
     * getTransmission first.
     */
    fun  transmit(code:String,frequency:Int){
        // Vibrates for 100 ms before and outside the try. A send that then fails has still
        // vibrated.
        if (tinyDB?.is_Vibrating!!){
            val v = getActivity()?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            v.vibrate(100)
        }
        // Any exception from building the pattern or from either manager is printed and dropped,
        // so callers never learn that a send failed.
        try {
            // The manufacturer check ignores case, so HTC and htc both take the compat path. All
            // other devices use the system ConsumerIrManager.
            if (Build.MANUFACTURER.equals("HTC",true)) {
                // A new compat manager is created and started for every send. When createInstance
                // returns null, ?. skips the send without any message.
                getConsumerIrManagerCompat(getActivity())?.transmit(frequency,getTransmission(code,frequency))
            } else {
                // getActivity()!! throws when the fragment is detached, and the surrounding try
                // turns that into a printed stack trace.
                getConsumerIRService(getActivity()!!)?.transmit(frequency,getTransmission(code,frequency))
            }
        }catch (e:Exception){
            e.printStackTrace()
        }


    }

    /**
     * Looks the service up again on every call; no instance is cached in the fragment.
     */
    fun getConsumerIRService(context: Context) = context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager

    /**
     * Returns a freshly created manager that has already had start called, or null when
     * createInstance returns null. transmit calls this once per send, so no instance outlives a
     * single transmission here.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        var _irManagerCompat: ConsumerIrManagerCompat? = ConsumerIrManagerCompat.createInstance(context)
        if (_irManagerCompat != null)
            _irManagerCompat!!.start()

        return _irManagerCompat
    }



    /**
     * Binds btn_1 to btn_9 and btn_0 to ch1 to ch9 and ch0, each sending once per click with the
     * same conversion steps as in onCreateView. The view passed in must contain all ten IDs.
     */
    fun listenersChannel(view: View) {
        view.findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var row = MyConsumerIrManagerBase.hex2dec(ch1)
                val formatt = row.substringBeforeLast(',')
                transmit(formatt.substringAfter(','),formatt.substringBefore(',').toInt())
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var row = MyConsumerIrManagerBase.hex2dec(ch2)
                val formatt = row.substringBeforeLast(',')
                transmit(formatt.substringAfter(','),formatt.substringBefore(',').toInt())
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var row = MyConsumerIrManagerBase.hex2dec(ch3)
                val formatt = row.substringBeforeLast(',')
                transmit(formatt.substringAfter(','),formatt.substringBefore(',').toInt())
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var row = MyConsumerIrManagerBase.hex2dec(ch4)
                val formatt = row.substringBeforeLast(',')
                transmit(formatt.substringAfter(','),formatt.substringBefore(',').toInt())
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var row = MyConsumerIrManagerBase.hex2dec(ch5)
                val formatt = row.substringBeforeLast(',')
                transmit(formatt.substringAfter(','),formatt.substringBefore(',').toInt())
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var row = MyConsumerIrManagerBase.hex2dec(ch6)
                val formatt = row.substringBeforeLast(',')
                transmit(formatt.substringAfter(','),formatt.substringBefore(',').toInt())
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var row = MyConsumerIrManagerBase.hex2dec(ch7)
                val formatt = row.substringBeforeLast(',')
                transmit(formatt.substringAfter(','),formatt.substringBefore(',').toInt())
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var row = MyConsumerIrManagerBase.hex2dec(ch8)
                val formatt = row.substringBeforeLast(',')
                transmit(formatt.substringAfter(','),formatt.substringBefore(',').toInt())
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var row = MyConsumerIrManagerBase.hex2dec(ch9)
                val formatt = row.substringBeforeLast(',')
                transmit(formatt.substringAfter(','),formatt.substringBefore(',').toInt())
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var row = MyConsumerIrManagerBase.hex2dec(ch0)
                val formatt = row.substringBeforeLast(',')
                transmit(formatt.substringAfter(','),formatt.substringBefore(',').toInt())
            }
        })




    }
}
