/*
 * Turns button presses on a TV remote screen into infrared sends. onCreateView inflates the layout
 * and gives each button a listener; each listener turns one of the stored comma-separated code
 * strings into a frequency and a list of numbers, then passes them to transmit. transmit may
 * vibrate first, then sends through an HTC-specific compat manager or the platform
 * ConsumerIrManager, with getTransmission scaling each number by 1000000 divided by the frequency.
 * The volume buttons work differently: holding one starts a Timer that sends once a second on a
 * background thread while fingerDown stays true, and moves the volume seekbar on the UI thread.
 * Power and mute keep flags that only choose which button icon to show.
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

class SonyUniversal_2 : Fragment() {
    /**
     * Set in onCreateView and read by transmit for the vibration setting, so transmit relies on
     * onCreateView having run first.
     */
    var tinyDB: app_dbShared? = null
    /**
     * Shared by the volume up and volume down buttons. A repeating timer keeps sending only while
     * this is true, and pressing one button while the other is held cancels the held one's timer.
     */
    var fingerDown = false
    /**
     * Holds the one repeating volume timer that is running, whether started by volume up or volume
     * down; each new press cancels the old timer before replacing it.
     */
    private var volumeTimer: Timer? = null
    /**
     * Mute state as shown by the mute button icon. It starts false, so the first press shows
     * sound_off. Both presses send the same mute code.
     */
    var mutedd = false

    /**
     * Every code string below goes through MyConsumerIrManagerBase.hex2dec before use, and the
     * result is split on commas. The first field becomes the frequency, the last field is dropped,
     * and the fields in between are sent.
     */
    var powerOn="0000,006D,0000,000C,0022,0022,0022,0022,0044,0021,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0043,0022,0022,0044,0021,0022,0D78"
    var mute="0000,006D,0000,000C,0022,0022,0022,0022,0044,0021,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0043,0022,0022,0044,0043,0022,0D56"
    var buttonAV="0000,006D,0000,000C,0022,0022,0022,0022,0044,0021,0022,0022,0022,0022,0022,0022,0022,0022,0022,0043,0022,0022,0022,0022,0044,0021,0022,0D78"
    var ch1="0000,006D,0000,000D,0022,0022,0022,0022,0044,0021,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0043,0022,0D56"
    var ch2="0000,006D,0000,000C,0022,0022,0022,0022,0044,0021,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0043,0044,0D78"
    var ch3="0000,006D,0000,000D,0022,0022,0022,0022,0044,0021,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0043,0022,0022,0022,0D56"
    var ch4="0000,006D,0000,000C,0022,0022,0022,0022,0044,0021,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0043,0044,0021,0022,0D78"
    var ch5="0000,006D,0000,000C,0022,0022,0022,0022,0044,0021,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0043,0044,0043,0022,0D56"
    var ch6="0000,006D,0000,000C,0022,0022,0022,0022,0044,0021,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0043,0022,0022,0044,0D78"
    var ch7="0000,006D,0000,000D,0022,0022,0022,0022,0044,0021,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0043,0022,0022,0022,0022,0022,0D56"
    var ch8="0000,006D,0000,000C,0022,0022,0022,0022,0044,0021,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0043,0044,0021,0022,0022,0022,0D78"
    var ch9="0000,006D,0000,000C,0022,0022,0022,0022,0044,0021,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0043,0044,0021,0022,0043,0022,0D56"
    var ch0="0000,006D,0000,000D,0022,0022,0022,0022,0044,0021,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0D78"
    var index="0000,006D,0000,000B,0022,0022,0022,0022,0044,0021,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0043,0044,0043,0044,0D78"
    var channelList="0000,006D,0000,000C,0022,0022,0022,0022,0044,0021,0022,0022,0022,0022,0022,0022,0022,0043,0022,0022,0044,0021,0022,0043,0022,0022,0022,0D56"
    var volumeUp="0000,006D,0000,000C,0022,0022,0022,0022,0044,0021,0022,0022,0022,0022,0022,0022,0022,0022,0022,0043,0044,0021,0022,0022,0022,0022,0022,0D78"
    var volumeDown="0000,006D,0000,000C,0022,0022,0022,0022,0044,0021,0022,0022,0022,0022,0022,0022,0022,0022,0022,0043,0044,0021,0022,0022,0022,0043,0022,0D56"
    var channelUp="0000,006D,0000,000C,0022,0022,0022,0022,0044,0021,0022,0022,0022,0022,0022,0022,0022,0043,0044,0021,0022,0022,0022,0022,0022,0022,0022,0D78"
    var channelDown="0000,006D,0000,000C,0022,0022,0022,0022,0044,0021,0022,0022,0022,0022,0022,0022,0022,0043,0044,0021,0022,0022,0022,0022,0022,0043,0022,0D56"
    var menu="0000,006D,0000,000D,0022,0022,0022,0022,0044,0021,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0043,0022,0022,0022,0022,0022,0022,0022,0D56"
    var menuOk="0000,006D,0000,000C,0022,0022,0022,0022,0044,0021,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0043,0022,0022,0022,0022,0044,0D78"
    var menuLeft="0000,006D,0000,000C,0022,0022,0022,0022,0044,0021,0022,0022,0022,0022,0022,0022,0022,0022,0022,0043,0044,0043,0022,0022,0022,0022,0022,0D56"
    var menuRight="0000,006D,0000,000C,0022,0022,0022,0022,0044,0021,0022,0022,0022,0022,0022,0022,0022,0022,0022,0043,0022,0022,0044,0021,0022,0043,0022,0D56"
    var menuUp="0000,006D,0000,000C,0022,0022,0022,0022,0044,0021,0022,0022,0022,0022,0022,0022,0022,0022,0022,0043,0022,0022,0044,0021,0022,0022,0022,0D78"
    var menuDown="0000,006D,0000,000B,0022,0022,0022,0022,0044,0021,0022,0022,0022,0022,0022,0022,0022,0022,0022,0043,0022,0022,0044,0043,0044,0D78"
    /**
     * The four colour codes go through the same hex2dec and split path as the codes above. Each
     * has its own button listener.
     */
    var red="0000,0068,0000,0010,0060,0017,002F,0017,0017,0017,002F,0017,0017,0017,0017,0017,002F,0017,0017,0017,002F,0017,002F,0017,002F,0017,0017,0017,002F,0017,0017,0017,0017,0017,002F,031C"
    var green="0000,0068,0000,0010,0060,0017,0017,0017,002F,0017,002F,0017,0017,0017,0017,0017,002F,0017,0017,0017,002F,0017,002F,0017,002F,0017,0017,0017,002F,0017,0017,0017,0017,0017,002F,031C"
    var blue="0000,0068,0000,0010,0060,0017,0017,0017,0017,0017,002F,0017,0017,0017,0017,0017,002F,0017,0017,0017,002F,0017,002F,0017,002F,0017,0017,0017,002F,0017,0017,0017,0017,0017,002F,0334"
    var yellow="0000,0068,0000,0010,0060,0017,002F,0017,002F,0017,002F,0017,0017,0017,0017,0017,002F,0017,0017,0017,002F,0017,002F,0017,002F,0017,0017,0017,002F,0017,0017,0017,0017,0017,002F,0304"
    /**
     * Power state as shown by the power button icon. It starts true, so the first press sets it
     * false and shows power_on. Both branches send the same powerOn code.
     */
    var isPower=true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Listeners are attached to root here. Several of them later read view!!, which is this
        // same root once onCreateView has returned it, so those lookups work only while the view
        // exists.
        var root = inflater.inflate(R.layout.activity_main_remote, container, false)

        tinyDB = app_dbShared(activity as Context)

        root.findViewById<AppCompatButton>(R.id.power).setOnClickListener {

            // Only the flag and the drawable differ between the two branches. The IR code sent is
            // identical, so the icon tracks presses, not the TV's real state.
            if (isPower==false)
            {
                // Gets the frequency by keeping everything before the last comma and taking the
                // first field. The transmit argument below keeps only what lies after the first
                // comma, so the first and last fields are never sent.
                var freq: Array<String> = MyConsumerIrManagerBase.hex2dec(powerOn).substringBeforeLast(",")
                    .split(",").toTypedArray()
                transmit(
                    MyConsumerIrManagerBase.hex2dec(powerOn).substringBeforeLast(",").substringAfter(","),
                    freq[0].toInt()
                )
                isPower=true
                root.findViewById<AppCompatButton>(R.id.power).background= ContextCompat.getDrawable(requireContext(),R.drawable.power_off)

            }
            else
            {
                isPower=false
                var freq: Array<String> = MyConsumerIrManagerBase.hex2dec(powerOn).substringBeforeLast(",")
                    .split(",").toTypedArray()
                transmit(
                    MyConsumerIrManagerBase.hex2dec(powerOn).substringBeforeLast(",").substringAfter(","),
                    freq[0].toInt()
                )
                root.findViewById<AppCompatButton>(R.id.power).background= ContextCompat.getDrawable(requireContext(),R.drawable.power_on)

            }
        }


        root.findViewById<TextView>(R.id.dialpada).setOnClickListener {

            // Toggles between the dialpad and the menus panels. If neither is VISIBLE, for example
            // both GONE, the press does nothing.
            if (view!!.findViewById<View>(R.id.dialpad).visibility == View.VISIBLE)
            {
                view!!.findViewById<View>(R.id.dialpad).visibility = View.GONE
                view!!.findViewById<View>(R.id.menus).visibility = View.VISIBLE
            }

            else if (view!!.findViewById<View>(R.id.menus).visibility == View.VISIBLE)
            {
                view!!.findViewById<View>(R.id.menus).visibility = View.GONE
                view!!.findViewById<View>(R.id.dialpad).visibility = View.VISIBLE
            }


        }

        root.findViewById<ImageView>(R.id.home).setOnClickListener {
            // Opens Codemindz_MainActivity with a plain Intent and no extra flags, so this
            // fragment's activity stays on the back stack.
            startActivity(Intent(context, Codemindz_MainActivity::class.java))
        }


            // Channel Up
            root.findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener {
                // The pattern shared by every click handler. If hex2dec returned "a,b,c,d",
                // substringBeforeLast gives "a,b,c", so freq[0] is "a" and the code passed on is
                // "b,c". hex2dec runs twice on the same string, once per part.
                var freq: Array<String> = MyConsumerIrManagerBase.hex2dec(channelUp).substringBeforeLast(",").split(",").toTypedArray()
                transmit(
                    MyConsumerIrManagerBase.hex2dec(channelUp).substringBeforeLast(",").substringAfter(","),
                    freq[0].toInt())
            }

            // Channel Down
            root.findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener {
                var freq: Array<String> = MyConsumerIrManagerBase.hex2dec(channelDown).substringBeforeLast(",").split(",").toTypedArray()
                transmit(
                    MyConsumerIrManagerBase.hex2dec(channelDown).substringBeforeLast(",").substringAfter(","),
                    freq[0].toInt())
            }

            // Volume Seekbar
            root.findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue = 100
            // The seekbar only shows local progress: max 100, starting at 6. It is never read back
            // to choose what gets sent.
            root.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = 6

            //Volume Up
            root.findViewById<AppCompatImageButton>(R.id.volume_up).setOnTouchListener(object :
                View.OnTouchListener {
                // Returning false lets the button's own touch handling run as well. Press starts a
                // timer and release cancels it.
                override fun onTouch(p0: View, p1: MotionEvent?): Boolean {
                    when (p1?.action) {
                        MotionEvent.ACTION_DOWN -> {
                            fingerDown = true
                            // fingerDown is set before the timer starts, because the first tick
                            // runs at once and must find it true in order to send.
                            vloumeUp()
                        }
                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                            fingerDown = false
                            // Cancelling the press's timer stops the repeat at once.
                            volumeTimer?.cancel()
                        }
                    }
                    return false
                }

                // Repeats the volume code every second while the finger stays down
                private fun vloumeUp() {
                    // Split once per press rather than on every tick: substringBefore gives the
                    // frequency and substringAfter gives the code. This matches how the click
                    // handlers split.
                    val needed2 = MyConsumerIrManagerBase.hex2dec(volumeUp)
                        .substringBeforeLast(",")
                    val timer = Timer()
                    volumeTimer?.cancel()
                    volumeTimer = timer
                    // Zero delay and a 1000 ms period: the first send happens as soon as the
                    // button is pressed, then once a second. For example, holding for 2.5 s gives
                    // ticks at 0, 1000 and 2000 ms, so three sends, and the seekbar goes from 6 to
                    // 9.
                    timer.scheduleAtFixedRate(object : TimerTask() {
                        override fun run() {
                            Log.d("transmitasdasd", "run: ")

                            // Seekbar changes must run on the UI thread, so they are posted there.
                            // The transmit call below runs directly on the Timer's background
                            // thread.
                            activity?.runOnUiThread {
                                // The timer can outlive the fragment's view, so the view is
                                // checked before the seekbar is touched. The range check looks at
                                // the value before the step, so 100 still passes and gets one more
                                // step.
                                if (this@SonyUniversal_2.view != null) {
                                    if (view!!.findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                            .progress >= 0 &&
                                        view!!.findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                            .progress <= 100
                                    ) {
                                        view!!.findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                            .progress =
                                                view!!.findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                                    .progress + 1
                                    }
                                }
                            }

                            // A tick that finds fingerDown false has already posted its seekbar
                            // step above. It then stops its own timer instead of sending.
                            if (fingerDown) {
                                transmit(
                                    needed2.substringAfter(","),
                                    needed2.substringBefore(",").toInt()
                                )

                            } else {
                                // cancel stops future runs and purge drops them from the queue.
                                // Release and the next press also cancel the timer.
                                timer.cancel()
                                timer.purge()
                            }

                        }
                    }, 0, 1000)
                }
            })

            //Volume Down
            root.findViewById<AppCompatImageButton>(R.id.volume_down).setOnTouchListener(object :
                View.OnTouchListener {
                override fun onTouch(p0: View, p1: MotionEvent?): Boolean {
                    when (p1?.action) {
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


                // Mirrors volume up with volumeDown's code, but the seekbar falls by 2 per tick
                // rather than rising by 1. The timer it starts replaces any running one in
                // volumeTimer.
                private fun vloumeDown() {

                    val needed2 = MyConsumerIrManagerBase.hex2dec(volumeDown)
                        .substringBeforeLast(",")
                    val timer = Timer()
                    volumeTimer?.cancel()
                    volumeTimer = timer
                    timer.scheduleAtFixedRate(object : TimerTask() {
                        override fun run() {
                            Log.d("transmitasdasd", "run: ")

                            activity?.runOnUiThread {
                                if (this@SonyUniversal_2.view != null) {
                                    if (view!!.findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                            .progress >= 0 &&
                                        view!!.findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                            .progress <= 100
                                    ) {
                                        // The range check uses the value before subtracting. For
                                        // example, 6 passes and becomes 4.
                                        view!!.findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                            .progress =
                                                view!!.findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                                    .progress - 2
                                    }
                                }
                            }
                            // The last tick before release still sends; release then cancels the
                            // timer.
                            if (fingerDown) {
                                transmit(
                                    needed2.substringAfter(","),
                                    needed2.substringBefore(",").toInt()
                                )

                            } else {
                                timer.cancel()
                                timer.purge()
                            }

                        }
                    }, 0, 1000)
                }

            })

            //Menu open
            root.findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener {
                // Same split as the other click handlers: freq[0] is the frequency, and the fields
                // between the first and last comma are the code.
                var freq: Array<String> = MyConsumerIrManagerBase.hex2dec(menu).substringBeforeLast(",").split(",").toTypedArray()
                transmit(MyConsumerIrManagerBase.hex2dec(menu).substringBeforeLast(",").substringAfter(","),freq[0].toInt())
            }

            //Menu Button LEFT
            root.findViewById<ImageView>(R.id.menu_left).setOnClickListener {
                var freq: Array<String> = MyConsumerIrManagerBase.hex2dec(menuLeft).substringBeforeLast(",").split(",").toTypedArray()
                transmit(MyConsumerIrManagerBase.hex2dec(menuLeft).substringBeforeLast(",").substringAfter(","),freq[0].toInt())
            }

            //Menu Button RIGHT
            root.findViewById<ImageView>(R.id.menu_right).setOnClickListener {
                var freq: Array<String> = MyConsumerIrManagerBase.hex2dec(menuRight).substringBeforeLast(",").split(",").toTypedArray()
                transmit(MyConsumerIrManagerBase.hex2dec(menuRight).substringBeforeLast(",").substringAfter(","),freq[0].toInt())
            }

            //Menu Button UP
            root.findViewById<ImageView>(R.id.menu_up).setOnClickListener {
                var freq: Array<String> = MyConsumerIrManagerBase.hex2dec(menuUp).substringBeforeLast(",").split(",").toTypedArray()
                transmit(MyConsumerIrManagerBase.hex2dec(menuUp).substringBeforeLast(",").substringAfter(","),freq[0].toInt())
            }

            //Menu Button DOWN
            root.findViewById<ImageView>(R.id.menu_down).setOnClickListener {
                var freq: Array<String> = MyConsumerIrManagerBase.hex2dec(menuDown).substringBeforeLast(",").split(",").toTypedArray()
                transmit(MyConsumerIrManagerBase.hex2dec(menuDown).substringBeforeLast(",").substringAfter(","),freq[0].toInt())
            }

            //Menu Button OK
            root.findViewById<ImageView>(R.id.menu_ok).setOnClickListener {
                var freq: Array<String> = MyConsumerIrManagerBase.hex2dec(menuOk).substringBeforeLast(",").split(",").toTypedArray()
                transmit(MyConsumerIrManagerBase.hex2dec(menuOk).substringBeforeLast(",").substringAfter(","),freq[0].toInt())
            }

            // Volume Mute
            root.findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener {
                // Only the flag and the icon differ between the branches; each press sends the
                // same mute code. The lookup goes through view!! rather than root, which gives the
                // same view once it is attached.
                if (mutedd==false)
                {
                    var freq: Array<String> = MyConsumerIrManagerBase.hex2dec(mute).substringBeforeLast(",").split(",").toTypedArray()
                    transmit(MyConsumerIrManagerBase.hex2dec(mute).substringBeforeLast(",").substringAfter(","),freq[0].toInt())
                    mutedd=true
                    view!!.findViewById<AppCompatButton>(R.id.mute_btn).background=resources.getDrawable(R.drawable.sound_off)
                }
                else
                {
                    mutedd=false
                    var freq: Array<String> = MyConsumerIrManagerBase.hex2dec(mute).substringBeforeLast(",").split(",").toTypedArray()
                    transmit(MyConsumerIrManagerBase.hex2dec(mute).substringBeforeLast(",").substringAfter(","),freq[0].toInt())
                    view!!.findViewById<AppCompatButton>(R.id.mute_btn).background=resources.getDrawable(R.drawable.sound_on)

                }
            }

            // Button AV
            root.findViewById<ImageView>(R.id.button_av).setOnClickListener {
                // The AV, index, channel list and colour buttons below each send their own code
                // string with no state kept between presses.
                var freq: Array<String> = MyConsumerIrManagerBase.hex2dec(buttonAV).substringBeforeLast(",").split(",").toTypedArray()
                transmit(MyConsumerIrManagerBase.hex2dec(buttonAV).substringBeforeLast(",").substringAfter(","),freq[0].toInt())
            }

            //Index Item
            root.findViewById<ImageView>(R.id.index_item).setOnClickListener {
                var freq: Array<String> = MyConsumerIrManagerBase.hex2dec(index).substringBeforeLast(",").split(",").toTypedArray()
                transmit(MyConsumerIrManagerBase.hex2dec(index).substringBeforeLast(",").substringAfter(","),freq[0].toInt())
            }

            //Channel List
            root.findViewById<ImageView>(R.id.channel_list).setOnClickListener {
                var freq: Array<String> = MyConsumerIrManagerBase.hex2dec(channelList).substringBeforeLast(",").split(",").toTypedArray()
                transmit(MyConsumerIrManagerBase.hex2dec(channelList).substringBeforeLast(",").substringAfter(","),freq[0].toInt())
            }

            //Green Button
            root.findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener {
                var freq: Array<String> = MyConsumerIrManagerBase.hex2dec(green).substringBeforeLast(",").split(",").toTypedArray()
                transmit(MyConsumerIrManagerBase.hex2dec(green).substringBeforeLast(",").substringAfter(","),freq[0].toInt())
            }

            //Red Button
            root.findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener {
                var freq: Array<String> = MyConsumerIrManagerBase.hex2dec(red).substringBeforeLast(",").split(",").toTypedArray()
                transmit(MyConsumerIrManagerBase.hex2dec(red).substringBeforeLast(",").substringAfter(","),freq[0].toInt())
            }

            //Yellow Button
            root.findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener {
                var freq: Array<String> = MyConsumerIrManagerBase.hex2dec(yellow).substringBeforeLast(",").split(",").toTypedArray()
                transmit(MyConsumerIrManagerBase.hex2dec(yellow).substringBeforeLast(",").substringAfter(","),freq[0].toInt())
            }

            //Blue Button
            root.findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener {
                var freq: Array<String> = MyConsumerIrManagerBase.hex2dec(blue).substringBeforeLast(",").split(",").toTypedArray()
                transmit(MyConsumerIrManagerBase.hex2dec(blue).substringBeforeLast(",").substringAfter(","),freq[0].toInt())
            }


            // The digit buttons are wired on the same root, so they exist before the view is
            // returned.
            listenersChannel(root)


        return root
    }

    /**
     * Builds the pattern that the IR APIs get. Each comma-separated field is read as a decimal
     * integer and multiplied by num, the whole microseconds in one cycle at the given frequency.
     * The array has one slot per field.
     */
    fun getTransmission(transmission: String, frequency: Int): IntArray {

        // Integer division cuts off the fraction: a frequency of 38000 gives 26, not 26.3. A field
        // of 10 then becomes 260. A frequency of 0 throws here, and transmit catches that.
        val num=1000000/frequency
        val hexArray = transmission.split(",").toTypedArray()

        var ints: IntArray = IntArray(hexArray.size)
        for (i in hexArray.indices) {
            // Empty fields, such as those from doubled or trailing commas, keep the IntArray
            // default of 0 rather than being removed. Fields with spaces or non-digits make toInt
            // throw.
            if (hexArray[i] != "") {
                // Logs every field on every send, including each volume timer tick.
                Log.d("countArrayasd", "getTransmissionPulses:  "+hexArray[i] + " ")
                ints[i] = hexArray[i].toInt() * num

            }

        }

        return ints
    }


    /**
     * Wires btn_0 to btn_9 to ch0 to ch9 using the same split as the other click handlers. The
     * view passed in is the freshly inflated root.
     */
    fun listenersChannel(view:View){

        view.findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener {
            var freq: Array<String> = MyConsumerIrManagerBase.hex2dec(ch1).substringBeforeLast(",").split(",").toTypedArray()
            transmit(MyConsumerIrManagerBase.hex2dec(ch1).substringBeforeLast(",").substringAfter(","),freq[0].toInt())

        }
        view.findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener {
            var freq: Array<String> = MyConsumerIrManagerBase.hex2dec(ch2).substringBeforeLast(",").split(",").toTypedArray()
            transmit(MyConsumerIrManagerBase.hex2dec(ch2).substringBeforeLast(",").substringAfter(","),freq[0].toInt())

        }
        view.findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener {
            var freq: Array<String> = MyConsumerIrManagerBase.hex2dec(ch3).substringBeforeLast(",").split(",").toTypedArray()
            transmit(MyConsumerIrManagerBase.hex2dec(ch3).substringBeforeLast(",").substringAfter(","),freq[0].toInt())

        }
        view.findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener {
            var freq: Array<String> = MyConsumerIrManagerBase.hex2dec(ch4).substringBeforeLast(",").split(",").toTypedArray()
            transmit(MyConsumerIrManagerBase.hex2dec(ch4).substringBeforeLast(",").substringAfter(","),freq[0].toInt())

        }
        view.findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener {
            var freq: Array<String> = MyConsumerIrManagerBase.hex2dec(ch5).substringBeforeLast(",").split(",").toTypedArray()
            transmit(MyConsumerIrManagerBase.hex2dec(ch5).substringBeforeLast(",").substringAfter(","),freq[0].toInt())

        }
        view.findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener {
            var freq: Array<String> = MyConsumerIrManagerBase.hex2dec(ch6).substringBeforeLast(",").split(",").toTypedArray()
            transmit(MyConsumerIrManagerBase.hex2dec(ch6).substringBeforeLast(",").substringAfter(","),freq[0].toInt())

        }
        view.findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener {
            var freq: Array<String> = MyConsumerIrManagerBase.hex2dec(ch7).substringBeforeLast(",").split(",").toTypedArray()
            transmit(MyConsumerIrManagerBase.hex2dec(ch7).substringBeforeLast(",").substringAfter(","),freq[0].toInt())

        }
        view.findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener {
            var freq: Array<String> = MyConsumerIrManagerBase.hex2dec(ch8).substringBeforeLast(",").split(",").toTypedArray()
            transmit(MyConsumerIrManagerBase.hex2dec(ch8).substringBeforeLast(",").substringAfter(","),freq[0].toInt())

        }
        view.findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener {
            var freq: Array<String> = MyConsumerIrManagerBase.hex2dec(ch9).substringBeforeLast(",").split(",").toTypedArray()
            transmit(MyConsumerIrManagerBase.hex2dec(ch9).substringBeforeLast(",").substringAfter(","),freq[0].toInt())

        }
        view.findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener {
            var freq: Array<String> = MyConsumerIrManagerBase.hex2dec(ch0).substringBeforeLast(",").split(",").toTypedArray()
            transmit(MyConsumerIrManagerBase.hex2dec(ch0).substringBeforeLast(",").substringAfter(","),freq[0].toInt())

        }

    }

    /**
     * Called from UI listeners and from the volume Timer thread alike. Vibration comes first, then
     * a single send, and nothing is returned to the caller.
     */
    fun transmit(code: String, frequency: Int) {
        // The !! applies to the is_Vibrating lookup through tinyDB and sits outside both try
        // blocks. Any exception thrown while vibrating for 100 ms is dropped silently.
        if (tinyDB?.is_Vibrating!!) {
            try {
                (activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(100)
            } catch (exception: Exception) {
            }
        }
        // Any exception from choosing, building or sending is caught and printed here, including
        // getTransmission failing on a bad field and activity!! when the fragment is detached.
        try {
            // The choice depends only on Build.MANUFACTURER, compared ignoring case. Every other
            // maker goes through the platform ConsumerIrManager.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                // A new compat instance is created and started on every send. If creation gives
                // null, the safe call below skips the send without any error.
                val consumerIrManagerCompat: ConsumerIrManagerCompat? =
                    getConsumerIrManagerCompat(activity)
                consumerIrManagerCompat?.transmit(frequency, getTransmission(code, frequency))
            } else {
                // The frequency argument and the value used to scale the pattern are the same
                // number.
                val consumerIRService: ConsumerIrManager? = getConsumerIRService(activity!!)
                consumerIRService?.transmit(frequency, getTransmission(code, frequency))
            }

        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

    }

    fun getConsumerIRService(context: Context): ConsumerIrManager {
        // The cast is unchecked. If getSystemService gives null for this service, the cast throws,
        // and the caller's catch handles it.
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }

    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        // createInstance may return null. start is called only on a non-null instance, and the
        // result is returned whether it is null or not.
        val irManagerCompat =
            ConsumerIrManagerCompat.createInstance(context)
        if (irManagerCompat != null) {
            irManagerCompat.start()
        }
        return irManagerCompat
    }
}
