/*
 * Turns taps on a TV remote screen into infrared transmissions. The class holds one
 * comma-separated hex code string per key and binds each button in the inflated layout to one of
 * them. Each handler runs the code string through MyConsumerIrManagerBase.hex2dec, splits the
 * result into a leading frequency field and a pattern, and hands both to transmit. transmit
 * optionally vibrates, picks an HTC compat manager or the platform ConsumerIrManager, and sends
 * the pattern after getTransmission scales it into microseconds. Volume keys differ from the rest:
 * a shared Timer repeats the code once a second while the finger stays down and nudges the volume
 * seek bar.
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
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.aldenex.tv.remote.control.any.forall.R
import com.aldenex.tv.remote.control.any.forall.myhtc.ConsumerIrManagerCompat
import com.aldenex.tv.remote.control.any.forall.myhtc.MyConsumerIrManagerBase
import com.aldenex.tv.remote.control.any.forall.remote_mydb.app_dbShared
import com.aldenex.tv.remote.control.any.forall.ui.Codemindz_MainActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageButton
import android.widget.ImageView
import android.widget.TextView
import com.lukelorusso.verticalseekbar.VerticalSeekBar
import java.util.Objects
import java.util.Timer
import java.util.TimerTask

/**
 * A Fragment with no arguments or saved state; its fields hold the key codes and a few toggle
 * flags that live only as long as the instance.
 */
class SonyKVU2120V : Fragment() {

    /**
     * Each code string below is fed through the same hex2dec-then-split path, so the field order
     * inside a string must stay the same; the last field is always dropped before sending (see the
     * channel-up handler).
     */
    var powerOn = ("0000,0067,0000,000d,0060,0017,0030,0017,0018,0017,"
            + "0030,0017,0018,0017,0030,0017,0018,0017,0018,0017,"
            + "0030,0017,0018,0017,0018,0017,0018,0017,0018,03ef")
    /**
     * Sent on every tap of the mute button, whether it is turning mute on or off; only the icon
     * and mutedd tell the two apart.
     */
    var mute = ("0000,0067,0000,000d,0060,0018,0018,0018,0018,0018,"
            + "0030,0018,0018,0018,0030,0018,0018,0018,0018,0018,"
            + "0030,0018,0018,0018,0018,0018,0018,0018,0018,0407")
    var buttonAV = ("0000,0067,0000,000d,0060,0018,0030,0018,0018,0018,"
            + "0030,0018,0018,0018,0018,0018,0030,0018,0018,0018,"
            + "0030,0018,0018,0018,0018,0018,0018,0018,0018,03f0")
    /**
     * ch0 to ch9 are bound to btn_0 to btn_9 in listenersChannel, one string per digit.
     */
    var ch1 = ("0000,0067,0000,000d,0060,0018,0018,0018,0018,0018,"
            + "0018,0018,0018,0018,0018,0018,0018,0018,0018,0018,"
            + "0030,0018,0018,0018,0018,0018,0018,0018,0018,0437")
    var ch2 = ("0000,0067,0000,000d,0060,0018,0030,0018,0018,0018,"
            + "0018,0018,0018,0018,0018,0018,0018,0018,0018,0018,"
            + "0030,0018,0018,0018,0018,0018,0018,0018,0018,041f")
    var ch3 = ("0000,0067,0000,000d,0060,0017,0018,0017,0030,0017,"
            + "0018,0017,0018,0017,0018,0017,0018,0017,0018,0017,"
            + "0030,0017,0018,0017,0018,0017,0018,0017,0018,041f")
    var ch4 = ("0000,0067,0000,000d,0060,0018,0030,0018,0030,0018,"
            + "0018,0018,0018,0018,0018,0018,0018,0018,0018,0018,"
            + "0030,0018,0018,0018,0018,0018,0018,0018,0018,0408")
    var ch5 = ("0000,0067,0000,000d,0060,0018,0018,0018,0018,0018,"
            + "0030,0018,0018,0018,0018,0018,0018,0018,0018,0018,"
            + "0030,0018,0018,0018,0018,0018,0018,0018,0018,041f")
    var ch6 = ("0000,0067,0000,000d,0060,0017,0030,0017,0018,0017,"
            + "0030,0017,0018,0017,0018,0017,0018,0017,0018,0017,"
            + "0030,0017,0018,0017,0018,0017,0018,0017,0018,0407")
    var ch7 = ("0000,0067,0000,000d,0060,0017,0018,0017,0030,0017,"
            + "0030,0017,0018,0017,0018,0017,0018,0017,0018,0017,"
            + "0030,0017,0018,0017,0018,0017,0018,0017,0018,0407")
    var ch8 = ("0000,0067,0000,000d,0060,0018,0030,0018,0030,0018,"
            + "0030,0018,0018,0018,0018,0018,0018,0018,0018,0018,"
            + "0030,0018,0018,0018,0018,0018,0018,0018,0018,03ef")
    var ch9 = ("0000,0067,0000,000d,0060,0017,0018,0017,0018,0017,"
            + "0018,0017,0030,0017,0018,0017,0018,0017,0018,0017,"
            + "0030,0017,0018,0017,0018,0017,0018,0017,0018,041f")
    var ch0 = ("0000,0067,0000,000d,0060,0018,0030,0018,0018,0018,"
            + "0018,0018,0030,0018,0018,0018,0018,0018,0018,0018,"
            + "0030,0018,0018,0018,0018,0018,0018,0018,0018,0408")
    var index = ("0000,0067,0000,000d,0060,0018,0018,0018,0030,0018,"
            + "0018,0018,0030,0018,0030,0018,0030,0018,0018,0018,"
            + "0030,0018,0018,0018,0018,0018,0018,0018,0018,03d8")
    var channelList = ("0000,0067,0000,000d,0060,0017,0018,0017,0030,0017,"
            + "0030,0017,0030,0017,0018,0017,0018,0017,0018,0017,"
            + "0030,0017,0018,0017,0018,0017,0018,0017,0018,03ef")
    /**
     * Sent by the repeating timer in vloumeUp on each tick while the finger is down, not once per
     * tap.
     */
    var volumeUp = ("0000,0067,0000,000d,0060,0017,0018,0017,0030,0017,"
            + "0018,0017,0018,0017,0030,0017,0018,0017,0018,0017,"
            + "0030,0017,0018,0017,0018,0017,0018,0017,0018,0407")
    var volumeDown = ("0000,0067,0000,000d,0060,0018,0030,0018,0030,0018,"
            + "0018,0018,0018,0018,0030,0018,0018,0018,0018,0018,"
            + "0030,0018,0018,0018,0018,0018,0018,0018,0018,03f0")
    var channelUp = ("0000,0067,0000,000d,0060,0018,0018,0018,0018,0018,"
            + "0018,0018,0018,0018,0030,0018,0018,0018,0018,0018,"
            + "0030,0018,0018,0018,0018,0018,0018,0018,0018,0420")
    var channelDown = ("0000,0067,0000,000d,0060,0018,0030,0018,0018,0018,"
            + "0018,0018,0018,0018,0030,0018,0018,0018,0018,0018,"
            + "0030,0018,0018,0018,0018,0018,0018,0018,0018,0407")
    var menu = ("0000,0067,0000,000d,0060,0017,0018,0017,0018,0017,"
            + "0018,0017,0018,0017,0018,0017,0030,0017,0030,0017,"
            + "0030,0017,0018,0017,0018,0017,0018,0017,0018,0407")
    var menuOk = ("0000,0067,0000,000d,0060,0018,0030,0018,0018,0018,"
            + "0030,0018,0018,0018,0018,0018,0030,0018,0030,0018,"
            + "0030,0018,0018,0018,0018,0018,0018,0018,0018,03d7")
    var menuLeft = ("0000,0068,0000,000d,0060,0018,0018,0018,0018,0018,"
            + "0030,0018,0018,0018,0030,0018,0030,0018,0018,0018,"
            + "0030,0018,0018,0018,0018,0018,0018,0018,0018,040b")
    var menuRight = ("0000,0068,0000,000d,0060,0018,0030,0018,0030,0018,"
            + "0018,0018,0018,0018,0030,0018,0030,0018,0018,0018,"
            + "0030,0018,0018,0018,0018,0018,0018,0018,0018,03f5")
    var menuUp = ("0000,0067,0000,000d,0060,0017,0018,0017,0018,0017,"
            + "0030,0017,0018,0017,0030,0017,0030,0017,0030,0017,"
            + "0030,0017,0018,0017,0018,0017,0018,0017,0018,03d7")
    var menuDown = ("0000,0067,0000,000d,0060,0018,0030,0018,0018,0018,"
            + "0030,0018,0018,0018,0030,0018,0030,0018,0030,0018,"
            + "0030,0018,0018,0018,0018,0018,0018,0018,0018,03c0")
    /**
     * The four color-key strings are longer than the others, but they go through exactly the same
     * conversion and split as every other code.
     */
    var red = ("0000,0068,0000,0010,0060,0017,002F,0017,0017,0017,"
            + "002F,0017,0017,0017,0017,0017,002F,0017,0017,0017,"
            + "002F,0017,002F,0017,002F,0017,0017,0017,002F,0017,"
            + "0017,0017,0017,0017,002F,031C")
    var green = ("0000,0068,0000,0010,0060,0017,0017,0017,002F,0017,"
            + "002F,0017,0017,0017,0017,0017,002F,0017,0017,0017,"
            + "002F,0017,002F,0017,002F,0017,0017,0017,002F,0017,"
            + "0017,0017,0017,0017,002F,031C")
    var blue = ("0000,0068,0000,0010,0060,0017,0017,0017,0017,0017,"
            + "002F,0017,0017,0017,0017,0017,002F,0017,0017,0017,"
            + "002F,0017,002F,0017,002F,0017,0017,0017,002F,0017,"
            + "0017,0017,0017,0017,002F,0334")
    var yellow = ("0000,0068,0000,0010,0060,0017,002F,0017,002F,0017,"
            + "002F,0017,0017,0017,0017,0017,002F,0017,0017,0017,"
            + "002F,0017,002F,0017,002F,0017,0017,0017,002F,0017,"
            + "0017,0017,0017,0017,002F,0304")

    /**
     * Built in onCreateView and only read in transmit for its is_Vibrating flag; transmit
     * dereferences it with !!, so it must be set before any button can fire.
     */
    var tinyDB: app_dbShared? = null
    /**
     * Starts true, so the first power tap takes the else branch and shows the power_on drawable.
     */
    var isPower = true
    /**
     * Starts false, so the first mute tap shows sound_off; the flag only tracks taps, not the TV's
     * real state.
     */
    var mutedd = false
    /**
     * Shared by the volume-up and volume-down touch listeners; any ACTION_UP or ACTION_CANCEL on
     * either button clears it, which makes a running timer stop on its next tick.
     */
    var fingerDown = false
    /**
     * Holds the single live repeat timer; starting a new press cancels whatever is stored here
     * first, so up and down can never repeat at the same time.
     */
    private var volumeTimer: Timer? = null
    /**
     * Inflates the remote layout, creates tinyDB, and wires every button before returning the
     * root. Handlers that call requireView() only run on later clicks, when the view has been
     * attached.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?

    ): View? {
        val root = inflater.inflate(R.layout.activity_main_remote, container, false)
        // Must run before any listener fires, because transmit reads tinyDB with !!.
        tinyDB = app_dbShared(activity)

        // Power toggles a local flag and an icon; the same powerOn code is transmitted on both
        // branches.
        root.findViewById<AppCompatButton>(R.id.power).setOnClickListener(object : View.OnClickListener {
            override
            fun onClick(v: View?) {

                // In this branch the code is sent before the flag and icon change; in the else
                // branch the flag is flipped first. Either way one transmission happens per tap.
                if (!isPower) {
                    val powerOne = MyConsumerIrManagerBase.hex2dec(powerOn)
                    val     frequency_on = powerOne.substringBeforeLast(',')
                    transmit(frequency_on.substringAfter(','), frequency_on.substringBefore(',').toInt())

                    isPower = true
                    // The icon swap is the only visible difference between the two branches.
                    root.findViewById<AppCompatButton>(R.id.power).background = ContextCompat.getDrawable(requireContext(), R.drawable.power_off)
                }
                else {
                    isPower = false
                    val powerOne = MyConsumerIrManagerBase.hex2dec(powerOn)
                    val     frequency_on = powerOne.substringBeforeLast(',')
                    transmit(frequency_on.substringAfter(','), frequency_on.substringBefore(',').toInt())
                    root.findViewById<AppCompatButton>(R.id.power).background = ContextCompat.getDrawable(requireContext(), R.drawable.power_on)
                }

            }
        })
        // Swaps the dial pad and the menu pad. If neither is visible, both checks fail and nothing
        // changes.
        root.findViewById<TextView>(R.id.dialpada).setOnClickListener(object : View.OnClickListener {
            override
            fun onClick(v: View?) {
                if (requireView().findViewById<View>(R.id.dialpad).visibility == View.VISIBLE) {
                    requireView().findViewById<View>(R.id.dialpad).visibility = View.GONE
                    requireView().findViewById<View>(R.id.menus).visibility = View.VISIBLE

                } else {
                    // Checked only when the dial pad is not visible, so a tap while both are
                    // visible hides the dial pad and shows the menus.
                    if (requireView().findViewById<View>(R.id.menus).visibility == View.VISIBLE) {
                        requireView().findViewById<View>(R.id.menus).visibility = View.GONE
                        requireView().findViewById<View>(R.id.dialpad).visibility = View.VISIBLE

                    }
                }
            }
        })
        // Opens Codemindz_MainActivity with a plain Intent; no IR code is sent.
        root.findViewById<ImageView>(R.id.home).setOnClickListener(object : View.OnClickListener {
            override
            fun onClick(v: View?) {
                val intent = Intent(context,Codemindz_MainActivity::class.java)
                startActivity(intent)
            }
        })

        /* ............................Channel-Up..................................... */
        root.findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener(object : View.OnClickListener {
            override
            fun onClick(v: View?) {
                // Same split used by every handler: drop the last comma field of hex2dec's result,
                // parse the first field as the frequency, and pass the rest as the pattern. With a
                // result of "40000,10,20,30" this gives "40000,10,20", frequency 40000 and pattern
                // "10,20". If the first field is not an integer, toInt throws here, before
                // transmit's try block.
                val     frequency_on = MyConsumerIrManagerBase.hex2dec(channelUp).substringBeforeLast(',')
                transmit(frequency_on.substringAfter(','), frequency_on.substringBefore(',').toInt())
            }
        })
        /* ............................Channel-Up..................................... */


        /* ............................Channel-Down..................................... */
        root.findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener(object : View.OnClickListener {
            override
            fun onClick(v: View?) {
                val     frequency_on = MyConsumerIrManagerBase.hex2dec(channelDown).substringBeforeLast(',')
                transmit(frequency_on.substringAfter(','), frequency_on.substringBefore(',').toInt())
            }
        })
        /* ..........................Channel-Down......................................... */


        /* ............................Volume Seek Bar..................................... */
        root.findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue = 100
        // Starting level of the on-screen volume bar. It only moves when the repeat timers tick
        // and is never read back from the TV.
        root.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = 6


        /* ............................Volume-Up..................................... */
        root.findViewById<AppCompatImageButton>(R.id.volume_up).setOnTouchListener(object  : View.OnTouchListener{
            override
            // Handles only down, up and cancel; moves and other actions fall through and do
            // nothing.
            fun onTouch(v: View?, event: MotionEvent?): Boolean {
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        // Set before the timer starts, so the first tick, scheduled with zero
                        // delay, sees true and transmits.
                        fingerDown = true
                        vloumeUp()
                    }
                    // Release cancels the press's timer, so the repeat stops at once.
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {

                        fingerDown = false
                         volumeTimer?.cancel()
                    }
                }
                // Returning false leaves the event unconsumed, so the button's own touch handling
                // still runs.
                return false
            }

            // Repeats the volume-up code every second while the finger stays down
            private fun vloumeUp() {
                // Converted once per press; every tick of this press reuses the same frequency and
                // pattern.
                val     frequency_on = MyConsumerIrManagerBase.hex2dec(volumeUp).substringBeforeLast(',')
                val timer = Timer()
                // Cancels any timer left from an earlier press on either volume key before this
                // one is stored.
                volumeTimer?.cancel()
                volumeTimer = timer
                // Delay 0 and period 1000 ms: a press released after 2.5 seconds ticks at 0, 1 and
                // 2 seconds, which means three transmissions and three seek-bar steps, from 6 to 9
                // starting fresh.
                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")
                        // The level is raised on every tick until release cancels the timer, so a
                        // press of n seconds moves it by about n.
                        activity?.runOnUiThread {
                            // The tick runs on the Timer thread, so the seek-bar change is posted
                            // to the UI thread and skipped when the fragment has no view, for
                            // example after it was torn down.
                            if (this@SonyKVU2120V.view != null) {
                                // The range test looks at the value before the step is added.
                                if (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress>=0 && requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress<=100){
                                    requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress+1
                                }
                            }
                        }

                        // Covers a tick that starts after release but before cancel takes effect:
                        // that tick sends nothing and shuts the timer down itself.
                        if (fingerDown) {
                            // transmit runs on the Timer thread here, not on the UI thread as the
                            // tap handlers do.
                            transmit(frequency_on.substringAfter(','), frequency_on.substringBefore(',').toInt())


                        } else {
                            // cancel stops future ticks and purge drops them from the queue; this
                            // is the local timer, which may differ from volumeTimer if a newer
                            // press replaced it.
                            timer.cancel()
                            timer.purge()
                        }

                    }
                }, 0, 1000)


            }


        })

        /* ............................Volume-Up..................................... */





        /* ............................Volume-Down..................................... */
        root.findViewById<AppCompatImageButton>(R.id.volume_down).setOnTouchListener(object  : View.OnTouchListener{
            override
            // Mirrors the volume-up listener but starts vloumeDown; both share fingerDown and
            // volumeTimer.
            fun onTouch(v: View?, event: MotionEvent?): Boolean {
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        fingerDown = true
                        vloumeDown()
                    }
                    // Same release pattern as volume up: release cancels the timer.
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {

                        fingerDown = false
                        volumeTimer?.cancel()
                    }
                }
                return false
            }

            // Repeats the volume-down code every second while the finger stays down
            private fun vloumeDown() {
                // Converted once per press, as in vloumeUp.
                val     frequency_on = MyConsumerIrManagerBase.hex2dec(volumeDown).substringBeforeLast(',')
                val timer = Timer()
                // Replacing volumeTimer here also stops a volume-up repeat that is still running.
                volumeTimer?.cancel()
                volumeTimer = timer
                // Same schedule as volume up: first tick at once, then one per second.
                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")


                        activity?.runOnUiThread {
                            if (this@SonyKVU2120V.view != null) {
                                if (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress>=0 && requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress<=100)
                                    // Lowers the bar by one per tick on the UI thread.
                                    requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress-1)
                            }
                        }

                        // As in vloumeUp, a late tick after release cancels instead of sending.
                        if (fingerDown) {
                            transmit(frequency_on.substringAfter(','), frequency_on.substringBefore(',').toInt())


                        } else {
                            timer.cancel()
                            timer.purge()
                        }

                    }
                }, 0, 1000)


            }


        })
        /* ............................Volume-Down..................................... */


        /* ............................Menu-open..................................... */
        root.findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener(object : View.OnClickListener {
            override
            fun onClick(v: View?) {
                // Menu opens with a single transmission, as do all the arrow, OK and color keys
                // below.
                val     frequency_on = MyConsumerIrManagerBase.hex2dec(menu).substringBeforeLast(',')
                transmit(frequency_on.substringAfter(','), frequency_on.substringBefore(',').toInt())

            }

        })
        /*............................Menu-open..................................... */


        /* ............................Menu_left..................................... */

        root.findViewById<ImageView>(R.id.menu_left).setOnClickListener(object : View.OnClickListener {
            override
            fun onClick(v: View?) {
                val     frequency_on = MyConsumerIrManagerBase.hex2dec(menuLeft).substringBeforeLast(',')
                transmit(frequency_on.substringAfter(','), frequency_on.substringBefore(',').toInt())
            }
        })
        /*............................Menu_left..................................... */


        /* ............................Menu-right..................................... */
        root.findViewById<ImageView>(R.id.menu_right).setOnClickListener(object : View.OnClickListener {
            override
            fun onClick(v: View?) {
                val     frequency_on = MyConsumerIrManagerBase.hex2dec(menuRight).substringBeforeLast(',')
                transmit(frequency_on.substringAfter(','), frequency_on.substringBefore(',').toInt())
            }

        })
        /* ............................Menu-right..................................... */


        /* ............................Menu-Up..................................... */
        root.findViewById<ImageView>(R.id.menu_up).setOnClickListener(object : View.OnClickListener {
            override
            fun onClick(v: View?) {
                val     frequency_on = MyConsumerIrManagerBase.hex2dec(menuUp).substringBeforeLast(',')
                transmit(frequency_on.substringAfter(','), frequency_on.substringBefore(',').toInt())
            }

        })
        /* ............................Menu-Up..................................... */


        /* ............................Menu-Down..................................... */
        root.findViewById<ImageView>(R.id.menu_down).setOnClickListener(object : View.OnClickListener {
            override
            fun onClick(v: View?) {
                val     frequency_on = MyConsumerIrManagerBase.hex2dec(menuDown).substringBeforeLast(',')
                transmit(frequency_on.substringAfter(','), frequency_on.substringBefore(',').toInt())
            }

        })
        /* ............................Menu-Down..................................... */


        /* ............................Menu-Ok..................................... */
        root.findViewById<ImageView>(R.id.menu_ok).setOnClickListener(object : View.OnClickListener {
            override
            fun onClick(v: View?) {
                val     frequency_on = MyConsumerIrManagerBase.hex2dec(menuOk).substringBeforeLast(',')
                transmit(frequency_on.substringAfter(','), frequency_on.substringBefore(',').toInt())
            }

        })
        /*............................Menu-Ok..................................... */


        /* ............................Mute..................................... */
        root.findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener(object : View.OnClickListener {
            override
            fun onClick(v: View?) {
                // Both branches send the same mute code; mutedd only decides which icon is shown
                // next.
                if (!mutedd) {
                    val     frequency_on = MyConsumerIrManagerBase.hex2dec(mute).substringBeforeLast(',')
                    transmit(frequency_on.substringAfter(','), frequency_on.substringBefore(',').toInt())


                    mutedd = true
                    // resources.getDrawable without a theme is used here, while the power button
                    // uses ContextCompat.getDrawable.
                    requireView().findViewById<AppCompatButton>(R.id.mute_btn).background = resources.getDrawable(R.drawable.sound_off)
                } else {
                    mutedd = false
                    val     frequency_on = MyConsumerIrManagerBase.hex2dec(mute).substringBeforeLast(',')
                    transmit(frequency_on.substringAfter(','), frequency_on.substringBefore(',').toInt())

                    // Flag is cleared before sending in this branch, the reverse of the first
                    // branch; no later code depends on that order.
                    requireView().findViewById<AppCompatButton>(R.id.mute_btn).background = resources.getDrawable(R.drawable.sound_on)
                }
            }
        })
        /*................................ Mute...................................... */


        /* ............................button-av..................................... */
        root.findViewById<ImageView>(R.id.button_av).setOnClickListener(object : View.OnClickListener {
            override
            fun onClick(v: View?) {
                // Same conversion and split as the channel keys, with the buttonAV string.
                val     frequency_on = MyConsumerIrManagerBase.hex2dec(buttonAV).substringBeforeLast(',')
                transmit(frequency_on.substringAfter(','), frequency_on.substringBefore(',').toInt())
            }

        })
        /*.......................... Button-av..................................... */


        /* ............................Index..................................... */
        root.findViewById<ImageView>(R.id.index_item).setOnClickListener(object : View.OnClickListener {
            override
            fun onClick(v: View?) {
                // Sends the index string once per tap.
                val     frequency_on = MyConsumerIrManagerBase.hex2dec(index).substringBeforeLast(',')
                transmit(frequency_on.substringAfter(','), frequency_on.substringBefore(',').toInt())
            }

        })
        /*................................ Index..................................... */


        /*............................Channel List..................................... */
        root.findViewById<ImageView>(R.id.channel_list).setOnClickListener(object : View.OnClickListener {
            override
            fun onClick(v: View?) {
                // Sends the channelList string once per tap.
                val     frequency_on = MyConsumerIrManagerBase.hex2dec(channelList).substringBeforeLast(',')
                transmit(frequency_on.substringAfter(','), frequency_on.substringBefore(',').toInt())
            }

        })
        /*................................ Channel List..................................... */


        /*............................Green button..................................... */
        root.findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener(object : View.OnClickListener {
            override
            fun onClick(v: View?) {
                // Color-key handlers differ only in the string they pass to hex2dec.
                val     frequency_on = MyConsumerIrManagerBase.hex2dec(green).substringBeforeLast(',')
                transmit(frequency_on.substringAfter(','), frequency_on.substringBefore(',').toInt())
            }

        })
        /*................................ Green button..................................... */


        /*............................Red button..................................... */
        root.findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener(object : View.OnClickListener {
            override
            fun onClick(v: View?) {
                val     frequency_on = MyConsumerIrManagerBase.hex2dec(red).substringBeforeLast(',')
                transmit(frequency_on.substringAfter(','), frequency_on.substringBefore(',').toInt())
            }

        })
        /*................................ Red button..................................... */


        /*............................Yellow Button..................................... */
        root.findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener(object : View.OnClickListener {
            override
            fun onClick(v: View?) {
                val     frequency_on = MyConsumerIrManagerBase.hex2dec(yellow).substringBeforeLast(',')
                transmit(frequency_on.substringAfter(','), frequency_on.substringBefore(',').toInt())
            }

        })
        /*................................ Yellow Button..................................... */


        /*............................Blue Button..................................... */
        root.findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener(object : View.OnClickListener {
            override
            fun onClick(v: View?) {
                val     frequency_on = MyConsumerIrManagerBase.hex2dec(blue).substringBeforeLast(',')
                transmit(frequency_on.substringAfter(','), frequency_on.substringBefore(',').toInt())
            }
        })
        /*................................ Blue Button..................................... */

        listenersChannel(root)

        // listenersChannel has already bound the digit buttons on root, because the fragment's own
        // view is not attached yet during this call.
        return root
    }

    /**
     * Turns a comma-separated list of counts into an IntArray for ConsumerIrManager.transmit. Each
     * count is multiplied by one carrier period, measured in whole microseconds.
     */
    fun getTransmission(transmission: String, frequency: Int): IntArray {

        // Integer division: at 40000 Hz this is 25, at 38000 Hz it is 26, since the fraction is
        // dropped. A frequency of 0 throws ArithmeticException, which transmit's catch absorbs.
        val frequencyUnits = 1000000 / frequency
        // The array has one slot per comma field, including empty ones, so its length always
        // equals the field count.
        val pattern = transmission.split(",")
        val pulses = IntArray(pattern.size)
        for (i in pattern.indices) {
            // Empty fields, such as the one a trailing comma creates, are skipped and leave a 0 in
            // their slot.
            if (pattern[i]!="") {
            Log.d("countArrayasd", "getTransmissionPulses:  " + pattern[i] + " ")
                // parseInt reads each field as decimal. A field of 10 at 40000 Hz becomes 10 × 25
                // = 250 microseconds. A non-numeric field throws NumberFormatException, which is
                // caught in transmit.
                pulses[i] = Integer.parseInt(pattern[i]) * frequencyUnits
            }
        }
        return pulses
    }


    //Numeric Buttons
    fun listenersChannel(view: View) {
        // Binds the ten digit buttons on the passed view, not on requireView(), so it can be
        // called from onCreateView before the view is attached.
        view.findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener{

            val     frequency_on = MyConsumerIrManagerBase.hex2dec(ch1).substringBeforeLast(',')
            transmit(frequency_on.substringAfter(','), frequency_on.substringBefore(',').toInt())
        }

        view.findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener{
            val     frequency_on = MyConsumerIrManagerBase.hex2dec(ch2).substringBeforeLast(',')
            transmit(frequency_on.substringAfter(','), frequency_on.substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener{
            val    frequency_on = MyConsumerIrManagerBase.hex2dec(ch3).substringBeforeLast(',')
            transmit(frequency_on.substringAfter(','), frequency_on.substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener{
            val     frequency_on = MyConsumerIrManagerBase.hex2dec(ch4).substringBeforeLast(',')
            transmit(frequency_on.substringAfter(','), frequency_on.substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener{
            val     frequency_on = MyConsumerIrManagerBase.hex2dec(ch5).substringBeforeLast(',')
            transmit(frequency_on.substringAfter(','), frequency_on.substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener{

            val     frequency_on = MyConsumerIrManagerBase.hex2dec(ch6).substringBeforeLast(',')
            transmit(frequency_on.substringAfter(','), frequency_on.substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener{

            val     frequency_on = MyConsumerIrManagerBase.hex2dec(ch7).substringBeforeLast(',')
            transmit(frequency_on.substringAfter(','), frequency_on.substringBefore(',').toInt())
        }

        view.findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener{

            val     frequency_on = MyConsumerIrManagerBase.hex2dec(ch8).substringBeforeLast(',')
            transmit(frequency_on.substringAfter(','), frequency_on.substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener {

            val     frequency_on = MyConsumerIrManagerBase.hex2dec(ch9).substringBeforeLast(',')
            transmit(frequency_on.substringAfter(','), frequency_on.substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener{

            val     frequency_on = MyConsumerIrManagerBase.hex2dec(ch0).substringBeforeLast(',')
            transmit(frequency_on.substringAfter(','), frequency_on.substringBefore(',').toInt())
        }

    }

    /**
     * Common send path for every key. The code is the pattern string and frequency is the parsed
     * first field. It optionally vibrates, then sends through the HTC compat manager or the
     * platform service. Every failure in the send step is printed and swallowed, so the caller
     * never learns whether anything was transmitted.
     */
    fun transmit(code: String, frequency: Int) {
        // !! throws if tinyDB is null or its flag is null; this line sits outside both try blocks.
        if (tinyDB?.is_Vibrating!!) {
            // Vibrates for 100 ms before sending. The catch only covers NullPointerException, so
            // other exceptions from the vibrator lookup would propagate.
            try {
                (this.activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(100)
            } catch (np: NullPointerException) {

            }
        }
        // getTransmission runs inside this try, so its parse and divide errors land in the catch
        // below as well.
        try {
            // The test is a case-insensitive match on the device maker string; every other maker
            // uses the platform ConsumerIrManager.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                // A fresh compat manager is created and started on every send; none is cached
                // between calls.
                val manager = getConsumerIrManagerCompat(this.activity)
                // The safe call skips the send when createInstance returns null.
                manager?.transmit(frequency, getTransmission(code, frequency))
            } else {
                // activity!! throws when the fragment is detached; the catch below takes it.
                val manager = getConsumerIRService(this.activity!!)
                // The same frequency is passed both to transmit and to getTransmission, so the
                // scaling and the carrier value always match.
                manager?.transmit(frequency, getTransmission(code, frequency))
            }
        } catch (e: Exception) {
            // The exception is only printed; no message is shown to the user.
            e.printStackTrace()
        }
    }

    /**
     * Returns the platform IR service and throws NullPointerException with the given message when
     * getSystemService returns null. transmit catches that throw.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager {
        // The message string is only the text of the NullPointerException; the cast to
        // ConsumerIrManager happens after the null check.
        return Objects.requireNonNull(
            context.getSystemService(Context.CONSUMER_IR_SERVICE),
            "null cannot be cast to non-null type android.hardware.ConsumerIrManager"
        ) as ConsumerIrManager
    }

    /**
     * Builds a ConsumerIrManagerCompat for the given context and starts it before returning. It
     * returns null when createInstance does.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        val mgr = ConsumerIrManagerCompat.createInstance(context)
        // start runs before the manager is handed back, so transmit always gets a started instance
        // or null.
        mgr?.start()
        return mgr
    }

}
