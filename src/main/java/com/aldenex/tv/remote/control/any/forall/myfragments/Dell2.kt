/*
 * Drives a TV remote screen: the Fragment inflates a button layout and binds each button to one of
 * its stored IR code strings, which it converts with MyConsumerIrManagerBase.hex2dec and sends
 * through transmit. Every send takes the same path. The converted comma list loses its last field,
 * its first field is parsed as the carrier frequency, and the rest goes to getTransmission, whose
 * pattern is sent through ConsumerIrManager, or through ConsumerIrManagerCompat on HTC devices.
 * The power and mute buttons each keep a toggle flag that only picks the button icon. The volume
 * buttons instead start a repeating Timer that resends the code each second until release, and
 * both of them share fingerDown and volumeTimer. onCreateView must run before any send, since
 * transmit reads the tinyDB it creates.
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

import java.util.Timer
import java.util.TimerTask

/**
 * Holds its code strings as mutable fields. Each listener reads its field when clicked, not when
 * bound, so reassigning a field changes what that button sends from then on.
 */
class Dell2 : Fragment()
{

    /**
     * Set on ACTION_DOWN and cleared on release by both volume buttons, and polled by the timer
     * task on the Timer's thread. Because the two buttons share it, a release on either one stops
     * whichever repeat is running.
     */
    var fingerDown = false
    /**
     * Holds the Timer of the latest volume press. A new press cancels the stored one before
     * replacing it, and release cancels it, so older timers do not keep firing.
     */
    private var volumeTimer: Timer? = null
    /**
     * Starts false, so the first mute tap switches the icon to sound_off.
     */
    var mutedd = false
    /**
     * Created in onCreateView from the host activity. transmit reads the vibration setting from it
     * with a non-null assertion, so no send may happen before onCreateView.
     */
    var tinyDB :app_dbShared?= null
    /**
     * Every string below is passed through MyConsumerIrManagerBase.hex2dec before sending, and the
     * transmit calls then split the converted text by commas, so each string must convert to a
     * comma list for those splits to yield a frequency and a code.
     */
    var powerOn =         "0000,0073,0000,000C,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0040,0020,0020,0CC8"
    var mute =            "0000,0073,0000,000C,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0040,0040,0020,0CA8"
    var buttonAV =        "0000,0073,0000,000C,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0040,0020,0020,0CC8"
    var ch1 =             "0000,0073,0000,000D,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0CA8"
    var ch2 =             "0000,0073,0000,000C,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0CC8"
    var ch3 =             "0000,0073,0000,000D,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0020,0CA8"
    var ch4 =             "0000,0073,0000,000C,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0CC8"
    var ch5 =             "0000,0073,0000,000C,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0020,0CA8"
    var ch6 =             "0000,0073,0000,000C,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0040,0CC8"
    var ch7=              "0000,0073,0000,000D,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0CA8"
    var ch8 =             "0000,0073,0000,000C,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,0CC8"
    var ch9 =             "0000,0073,0000,000C,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0040,0020,0CA8"
    var ch0 =             "0000,0073,0000,000D,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0CC8"
    var index =           "0000,0073,0000,000D,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0CA8"
    var channelList =     "0000,0073,0000,000B,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,0040,0040,0CC8"
    var volumeUp =        "0000,0073,0000,000C,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,0020,0020,0CC8"
    var volumeDown =      "0000,0073,0000,000C,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,0040,0020,0CA8"
    var channelUp =       "0000,0073,0000,000C,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,0020,0020,0020,0020,0CC8"
    var channelDown =     "0000,0073,0000,000C,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,0020,0020,0040,0020,0CA8"
    var menu =            "0000,0073,0000,000B,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0040,0040,0CC8"
    var menuOk =          "0000,0073,0000,000B,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0040,0040,0CC8"
    var menuLeft =        "0000,0073,0000,000C,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,0020,0020,0CC8"
    var menuRight =       "0000,0073,0000,000C,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,0040,0020,0CA8"
    var menuUp =          "0000,0073,0000,000C,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,0020,0020,0020,0020,0CC8"
    var menuDown =        "0000,0073,0000,000C,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,0020,0020,0040,0020,0CA8"
    var red =             "0000,0073,0000,0021,0060,0020,0010,0010,0010,0010,0010,0020,0010,0020,0030,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0010,0010,0010,0010,0020,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0010,0010,0020,0010,0010,0020,09DD"
    var green =           "0000,0073,0000,0021,0060,0020,0010,0010,0010,0010,0010,0020,0010,0020,0030,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0010,0010,0010,0010,0020,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0010,0010,0020,0020,0020,0010,09CD"
    var blue =            "0000,0073,0000,0023,0060,0020,0010,0010,0010,0010,0010,0020,0010,0020,0030,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0010,0010,0010,0010,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0010,0010,0010,0010,0020,0010,0010,0010,09CD"
    var yellow =          "0000,0073,0000,0021,0060,0020,0010,0010,0010,0010,0010,0020,0010,0020,0030,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0010,0010,0010,0010,0020,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0010,0010,0020,0020,0010,0010,09DD"

   /**
    * Starts true, so the first power tap takes the else branch, clears it and shows power_on.
    * Later taps alternate between the two branches.
    */
   var  isPower=true
    /**
     * Wires every button before returning the view, and wires the digit pad last through
     * listenersChannel. The listeners look views up again through requireView when clicked, which
     * works only while this view exists.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.activity_main_remote, container, false)

        // The cast needs an attached activity; transmit later depends on this object being set.
        tinyDB  = app_dbShared(activity as Context)

        view.findViewById<AppCompatButton>(R.id.power).setOnClickListener(
            object : View.OnClickListener {

                override fun onClick(view: View) {

                    // Both branches send the same powerOn code; the flag decides only which
                    // drawable the button shows afterwards.
                    if(!isPower){
                        var dataList= MyConsumerIrManagerBase.hex2dec(powerOn)
                        // Drops the last field of the converted list. For a converted list a,b,c,d
                        // this leaves a,b,c; then a is parsed as the frequency and b,c goes to
                        // transmit as the code.
                        var data=dataList.substringBeforeLast(',')
                        // Integer.parseInt runs here, before transmit and outside its try block,
                        // so a non-numeric first field throws from the click handler itself.
                        transmit(data.substringAfter(','),Integer.parseInt(data.substringBefore(',')))
                        isPower=true
                        requireView().findViewById<AppCompatButton>(R.id.power).background= ContextCompat.getDrawable(requireContext(),R.drawable.power_off)

                    }else {
                        isPower=false

                        var dataList= MyConsumerIrManagerBase.hex2dec(powerOn)
                        var data=dataList.substringBeforeLast(',')
                        transmit(data.substringAfter(','),Integer.parseInt(data.substringBefore(',')))

                        requireView().findViewById<AppCompatButton>(R.id.power).background= ContextCompat.getDrawable(requireContext(),R.drawable.power_on)

                    }


                }
            }
        )


        // Toggles between the dial pad and the menu pad
        view.findViewById<TextView>(R.id.dialpada).setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(view: View) {

                        // The dial pad is checked first, so if both pads are visible the tap hides
                        // the dial pad. If neither is visible, nothing changes.
                        if (requireView().findViewById<View>(R.id.dialpad).visibility == View.VISIBLE) {
                            requireView().findViewById<View>(R.id.dialpad).visibility = View.GONE
                            requireView().findViewById<View>(R.id.menus).visibility = View.VISIBLE

                        } else if (requireView().findViewById<View>(R.id.menus).visibility == View.VISIBLE) {
                            requireView().findViewById<View>(R.id.menus).visibility = View.GONE
                            requireView().findViewById<View>(R.id.dialpad).visibility = View.VISIBLE

                        }


                    }


                }
        )

        view.findViewById<ImageView>(R.id.home).setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(view: View) {

                        // Each tap builds a new Intent and launches Codemindz_MainActivity;
                        // nothing here finishes the current activity or removes this fragment.
                        startActivity(Intent(context, Codemindz_MainActivity::class.java))


                    }


                }
        )

        // The channel keys send once per tap through the same split as power, unlike the volume
        // keys, which repeat while held.
        view.findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener(
            object : View.OnClickListener {

                override fun onClick(view: View) {
                    var dataList= MyConsumerIrManagerBase.hex2dec(channelUp)
                    var data=dataList.substringBeforeLast(',')
                    transmit(data.substringAfter(','),Integer.parseInt(data.substringBefore(',')))


                }

            }
        )

        view.findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener(
            object : View.OnClickListener {

                override fun onClick(view: View) {
                    var dataList= MyConsumerIrManagerBase.hex2dec(channelDown)
                    var data=dataList.substringBeforeLast(',')
                    transmit(data.substringAfter(','),Integer.parseInt(data.substringBefore(',')))


                }

            }
        )
        // The bar runs from 0 to 100 and starts at 6. Only the volume timers move it, and no code
        // here reads its value back, so it shows a guess and does not control the signal.
        view.findViewById<VerticalSeekBar>(R.id.seekbarVolume)
            .setMaxValue(100)

        view.findViewById<VerticalSeekBar>(R.id.seekbarVolume)
            .setProgress(6)



        // A touch listener is used instead of a click listener so that press and release can be
        // handled apart, which lets the code repeat while the finger is held.
        view.findViewById<AppCompatImageButton>(R.id.volume_up).setOnTouchListener(
         object : View.OnTouchListener{
             override fun onTouch(p0: View?, event: MotionEvent?): Boolean {
                 // The event parameter is nullable in this signature; a null event, or any action
                 // other than down, up or cancel, matches no branch and is ignored.
                 when (event?.action) {
                     MotionEvent.ACTION_DOWN -> {
                        fingerDown = true
                        // fingerDown must be set before vloumeUp is called, because with delay 0
                        // its first tick can run at once on the Timer thread and would cancel
                        // itself if it read false.
                        vloumeUp()
                     }

                     // Release cancels the press's timer, so the repeat stops at once.
                     MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                         fingerDown = false
                        volumeTimer?.cancel()

                     }
                 }
                 // Returning false passes every event on to the button's own touch handling
                 // instead of consuming it here.
                 return false
             }
         }

        )

        // Mirrors volume_up with vloumeDown. Both buttons write the same fingerDown and
        // volumeTimer, so pressing one while holding the other replaces the first repeat, and
        // releasing either stops the current one.
        view.findViewById<AppCompatImageButton>(R.id.volume_down).setOnTouchListener(
            object : View.OnTouchListener{
                override fun onTouch(p0: View?, event: MotionEvent?): Boolean {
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
            }

        )



        // Menu and arrow keys use the single-send path. They trim the converted list in place in
        // data instead of keeping it in a second variable.
        view.findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener(
            object : View.OnClickListener {

                override fun onClick(view: View) {
                    var data= MyConsumerIrManagerBase.hex2dec(menu)
                    data=data.substringBeforeLast(',')
                    transmit(data.substringAfter(','),Integer.parseInt(data.substringBefore(',')))

                }
            }
        )
        view.findViewById<ImageView>(R.id.menu_left).setOnClickListener(
            object : View.OnClickListener {

                override fun onClick(view: View) {
                    var data= MyConsumerIrManagerBase.hex2dec(menuLeft)
                    data=data.substringBeforeLast(',')
                    transmit(data.substringAfter(','),Integer.parseInt(data.substringBefore(',')))


                }
            }
        )

        view.findViewById<ImageView>(R.id.menu_right).setOnClickListener(
            object : View.OnClickListener {

                override fun onClick(view: View) {
                    var data= MyConsumerIrManagerBase.hex2dec(menuRight)
                    data=data.substringBeforeLast(',')
                    transmit(data.substringAfter(','),Integer.parseInt(data.substringBefore(',')))

                }
            }
        )

        view.findViewById<ImageView>(R.id.menu_up).setOnClickListener(
            object : View.OnClickListener {

                override fun onClick(view: View) {
                    var data= MyConsumerIrManagerBase.hex2dec(menuUp)
                    data=data.substringBeforeLast(',')
                    transmit(data.substringAfter(','),Integer.parseInt(data.substringBefore(',')))


                }
            }
        )

        view.findViewById<ImageView>(R.id.menu_down).setOnClickListener(
            object : View.OnClickListener {

                override fun onClick(view: View) {
                    var data= MyConsumerIrManagerBase.hex2dec(menuDown)
                    data=data.substringBeforeLast(',')
                    transmit(data.substringAfter(','),Integer.parseInt(data.substringBefore(',')))


                }
            }
        )

        view.findViewById<ImageView>(R.id.menu_ok).setOnClickListener(
            object : View.OnClickListener {

                override fun onClick(view: View) {
                    var data= MyConsumerIrManagerBase.hex2dec(menuOk)
                    data=data.substringBeforeLast(',')
                    transmit(data.substringAfter(','),Integer.parseInt(data.substringBefore(',')))


                }
            }
        )





        view.findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener(
            object : View.OnClickListener {

                override fun onClick(view: View) {

                    // Both branches send the same mute code; only the flag and the sound_off or
                    // sound_on drawable differ.
                    if(!mutedd){
                        var data= MyConsumerIrManagerBase.hex2dec(mute)
                        data=data.substringBeforeLast(',')
                        transmit(data.substringAfter(','),Integer.parseInt(data.substringBefore(',')))
                        mutedd=true
                        requireView().findViewById<AppCompatButton>(R.id.mute_btn).background= resources.getDrawable(R.drawable.sound_off)

                    }else {
                        mutedd=false
                        var data= MyConsumerIrManagerBase.hex2dec(mute)
                        data=data.substringBeforeLast(',')
                        transmit(data.substringAfter(','),Integer.parseInt(data.substringBefore(',')))
                        requireView().findViewById<AppCompatButton>(R.id.mute_btn).background= resources.getDrawable(R.drawable.sound_on)

                    }

                }
            }
        )

        view.findViewById<ImageView>(R.id.button_av).setOnClickListener(
            object : View.OnClickListener {

                override fun onClick(view: View) {
                    var data= MyConsumerIrManagerBase.hex2dec(buttonAV)
                    data=data.substringBeforeLast(',')
                    transmit(data.substringAfter(','),Integer.parseInt(data.substringBefore(',')))


                }
            }
        )

        view.findViewById<ImageView>(R.id.index_item).setOnClickListener(
            object : View.OnClickListener {

                override fun onClick(view: View) {
                    var data= MyConsumerIrManagerBase.hex2dec(index)
                    data=data.substringBeforeLast(',')
                    transmit(data.substringAfter(','),Integer.parseInt(data.substringBefore(',')))

                }
            }
        )


        view.findViewById<ImageView>(R.id.channel_list).setOnClickListener(
            object : View.OnClickListener {

                override fun onClick(view: View) {
                    var data= MyConsumerIrManagerBase.hex2dec(channelList)
                    data=data.substringBeforeLast(',')
                    transmit(data.substringAfter(','),Integer.parseInt(data.substringBefore(',')))


                }
            }
        )

        view.findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener(
            object : View.OnClickListener {

                override fun onClick(view: View) {
                    var data= MyConsumerIrManagerBase.hex2dec(green)
                    data=data.substringBeforeLast(',')
                    transmit(data.substringAfter(','),Integer.parseInt(data.substringBefore(',')))


                }
            }
        )

        view.findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener(
            object : View.OnClickListener {

                override fun onClick(view: View) {
                    var data= MyConsumerIrManagerBase.hex2dec(red)
                    data=data.substringBeforeLast(',')
                    transmit(data.substringAfter(','),Integer.parseInt(data.substringBefore(',')))


                }
            }
        )

        view.findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener(
            object : View.OnClickListener {

                override fun onClick(view: View) {
                    var data=MyConsumerIrManagerBase.hex2dec(yellow)
                    data=data.substringBeforeLast(',')
                    transmit(data.substringAfter(','),Integer.parseInt(data.substringBefore(',')))
                }
            }
        )



        view.findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener(
            object : View.OnClickListener {

                override fun onClick(view: View) {
                    var data=MyConsumerIrManagerBase.hex2dec(blue)
                    data=data.substringBeforeLast(',')
                    transmit(data.substringAfter(','),Integer.parseInt(data.substringBefore(',')))

                }
            }
        )

        // The digit buttons get their listeners here, after all the others. The inflated view is
        // passed in because requireView has nothing to return until onCreateView returns.
        listenersChannel(view)

        return view
    }

    // Repeats the volume-up code every second while the finger stays down
    private fun vloumeUp() {
        // The code is converted and trimmed once per press, outside the task, so each tick only
        // splits and parses this captured value.
        var data = MyConsumerIrManagerBase.hex2dec(volumeUp)
        data = data.substringBeforeLast(',')
        // A new Timer is made for each press because a java.util.Timer cannot be scheduled again
        // once it has been cancelled.
        val timer=Timer()
        // Cancels a timer left over from an earlier press, for example when the finger goes down
        // again before that timer's cancel took effect.
        volumeTimer?.cancel()
        volumeTimer = timer
        // With delay 0 and period 1000 ms, the first run happens at once on the Timer's own thread,
        // then once per second. Each press makes a new Timer and cancels the one before it; release
        // cancels it too.
        volumeTimer?.cancel()
        volumeTimer = timer
        // scheduleAtFixedRate keeps to a fixed schedule, so if one tick runs late the following
        // ticks catch up instead of drifting later.
        timer.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                // Logs on every tick, whether it goes on to send or stops.
                Log.d("transmitasdasd", "run: ");
                // fingerDown is read on every tick. Release clears it and cancels the timer.
                if (fingerDown){
                    // The bar steps only on ticks that send, on the main thread, while the view
                    // exists. Its value is only shown and is never passed to transmit.
                    activity?.runOnUiThread {
                        // view is null once the fragment's view is destroyed, so a tick after that
                        // skips the bar update without failing.
                        val seekbar = this@Dell2.view?.findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                        // Example: starting from 6, a hold that spans the ticks at 0, 1000 and
                        // 2000 ms raises the bar to 9. A release at 2500 ms stops the timer before
                        // the tick at 3000.
                        if (seekbar != null && seekbar.progress >=0 && seekbar.progress<=100)
                            seekbar.setProgress(seekbar.progress+1)
                    }
                    // transmit runs here on the Timer thread, not on the main thread. The bar
                    // update above is only queued, so it may take effect after this send.
                    transmit(data.substringAfter(','), Integer.parseInt(data.substringBefore(',')))
                }else{
                    // Reached when a tick finds fingerDown false before a cancel has reached this
                    // timer, so the timer stops itself. purge then clears the cancelled tasks from
                    // its queue.
                    timer.cancel()
                    timer.purge()
                }

            }
        }, 0, 1000)
    }
    // Repeats the volume-down code every second while the finger stays down
    private fun vloumeDown() {
        // Same flow as vloumeUp, but it sends volumeDown and steps the bar down by one on each
        // sending tick.
        var data = MyConsumerIrManagerBase.hex2dec(volumeDown)
        data = data.substringBeforeLast(',')
        val timer=Timer()
        volumeTimer?.cancel()
        volumeTimer = timer
        timer.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                Log.d("transmitasdasd", "run: ");
                if (fingerDown){
                    activity?.runOnUiThread {
                        val seekbar = this@Dell2.view?.findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                        // The range check runs before the step, so at 0 the bar is still asked for
                        // -1; what VerticalSeekBar does with a value outside its range is decided
                        // inside that class.
                        if (seekbar != null && seekbar.progress >=0 && seekbar.progress<=100)
                            seekbar.setProgress(seekbar.progress-1)
                    }
                    transmit(data.substringAfter(','), Integer.parseInt(data.substringBefore(',')))
                }else{
                    timer.cancel()
                    timer.purge()
                }

            }
        }, 0, 1000)
    }

    // Converts pulse counts into microsecond durations for the given carrier frequency
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        // Integer division: at 38000 Hz, 1000000 / 38000 gives 26, so every count is multiplied by
        // 26. A frequency of 0 throws ArithmeticException, which the catch in transmit absorbs.
        var v = 1000000 / frequency
        // split keeps empty fields in place, so the array gets one slot for each comma field, in
        // input order.
        val parts = transmission.split(",").toTypedArray()
        val pulses = IntArray(parts.size)
        run {
            var i = 0
            val parts_length = parts.size
            while (i < parts_length) {
                // An empty field, such as one left by a trailing comma, keeps its slot at 0
                // instead of being removed, so each index still matches its input field.
                if (parts[i] != "") {
                    Log.d("countArrayasd", "getTransmissionPulses:  "+parts[i]+" " )
                    // Example at 38000 Hz: a field of 32 becomes 32 × 26 = 832. A non-numeric
                    // field throws NumberFormatException, and transmit catches it, so nothing is
                    // sent.
                    pulses[i] = Integer.parseInt(parts[i]) * v
                }
                i++
            }
        }
        return pulses
    }

    /**
     * Binds btn_1 to btn_0 to ch1 to ch0. Each tap sends once through the same split used by the
     * other single-send keys.
     */
    fun listenersChannel(view: View) {
        view.findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener(
            object : View.OnClickListener {

                override fun onClick(view: View) {

                    var data=MyConsumerIrManagerBase.hex2dec(ch1)
                    data=data.substringBeforeLast(',')
                    transmit(data.substringAfter(','),Integer.parseInt(data.substringBefore(',')))
                }
            }
        )
        view.findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener(
            object : View.OnClickListener {

                override fun onClick(view: View) {
                    var data=MyConsumerIrManagerBase.hex2dec(ch2)
                    data=data.substringBeforeLast(',')
                    transmit(data.substringAfter(','),Integer.parseInt(data.substringBefore(',')))

                }
            }
        )

        view.findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener(
            object : View.OnClickListener {

                override fun onClick(view: View) {
                    var data=MyConsumerIrManagerBase.hex2dec(ch3)
                    data=data.substringBeforeLast(',')
                    transmit(data.substringAfter(','),Integer.parseInt(data.substringBefore(',')))

                }
            }
        )

        view.findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener(
            object : View.OnClickListener {

                override fun onClick(view: View) {

                    var data=MyConsumerIrManagerBase.hex2dec(ch4)
                    data=data.substringBeforeLast(',')
                    transmit(data.substringAfter(','),Integer.parseInt(data.substringBefore(',')))
                }
            }
        )

        view.findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener(
            object : View.OnClickListener {

                override fun onClick(view: View) {

                    var data=MyConsumerIrManagerBase.hex2dec(ch5)
                    data=data.substringBeforeLast(',')
                    transmit(data.substringAfter(','),Integer.parseInt(data.substringBefore(',')))
                }
            }
        )

        view.findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener(
            object : View.OnClickListener {

                override fun onClick(view: View) {

                    var data=MyConsumerIrManagerBase.hex2dec(ch6)
                    data=data.substringBeforeLast(',')
                    transmit(data.substringAfter(','),Integer.parseInt(data.substringBefore(',')))

                }
            }
        )

        view.findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener(
            object : View.OnClickListener {

                override fun onClick(view: View) {

                    var data=MyConsumerIrManagerBase.hex2dec(ch7)
                    data=data.substringBeforeLast(',')
                    transmit(data.substringAfter(','),Integer.parseInt(data.substringBefore(',')))
                }
            }
        )

        view.findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener(
            object : View.OnClickListener {

                override fun onClick(view: View) {
                    var data=MyConsumerIrManagerBase.hex2dec(ch8)
                    data=data.substringBeforeLast(',')
                    transmit(data.substringAfter(','),Integer.parseInt(data.substringBefore(',')))
                }
            }
        )

        view.findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener(
            object : View.OnClickListener {

                override fun onClick(view: View) {
                    var data=MyConsumerIrManagerBase.hex2dec(ch9)
                    data=data.substringBeforeLast(',')
                    transmit(data.substringAfter(','),Integer.parseInt(data.substringBefore(',')))

                }
            }
        )


        view.findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener(
            object : View.OnClickListener {

                override fun onClick(view: View) {
                    var data=MyConsumerIrManagerBase.hex2dec(ch0)
                    data=data.substringBeforeLast(',')
                    transmit(data.substringAfter(','),Integer.parseInt(data.substringBefore(',')))

                }
            }
        )
    }

    /**
     * Sends one code: a 100 ms vibration when that setting is on, then the pattern from
     * getTransmission through the HTC or platform IR service. Taps call it on the main thread, and
     * the volume repeats call it on Timer threads.
     */
    fun transmit(code: String, frequency: Int) {
            // The vibration check sits outside the try, so anything it throws reaches the caller
            // instead of being caught below.
            if (tinyDB?.getIs_Vibrating()!!) (activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(
                    100
            )

                // Any exception from building or sending the pattern is printed and dropped, so
                // the caller cannot tell whether the signal went out.
                try {
                    // HTC devices need their own IR API
                    if (Build.MANUFACTURER.equals(
                                    "HTC",
                                    ignoreCase = true
                            )
                    ) {
                        // A new compat instance is created and started for every send; none is
                        // kept between calls.
                        val consumerIRService =
                                getConsumerIrManagerCompat(activity)
                        consumerIRService?.transmit(frequency, getTransmission(code, frequency))
                    } else {
                        // activity!! throws when the fragment is detached; since this is inside
                        // the try, that send is dropped.
                        val consumerIRService = getConsumerIRService(activity!!)
                        // ConsumerIrManager.transmit takes the carrier in Hz and the pattern in
                        // microseconds, which is the unit getTransmission produces.
                        consumerIRService?.transmit(frequency, getTransmission(code, frequency))

                    }
                } catch (exception: Exception) {
                    exception.printStackTrace()
                }
    }


    fun getConsumerIRService(context: Context): ConsumerIrManager? {
        // The cast is to the non-null type, so on a device without the IR service this throws
        // instead of returning null, and the ?. in transmit never gets null from here.
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }


    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        // Whatever createInstance returns is started before it is returned; a null result skips
        // start and comes back as null.
        return ConsumerIrManagerCompat.createInstance(context).also {
            it?.start()
        }
    }

}
