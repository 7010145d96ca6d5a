/*
 * A Fragment that inflates a remote-control layout and sends an infrared code for each button
 * through the phone's IR emitter. Each sending handler takes the same path: a stored code string
 * goes through MyConsumerIrManagerBase.hex2dec, the text after the last comma is dropped, the
 * first field becomes the carrier frequency, and the rest goes to transmit. transmit turns that
 * rest into a microsecond pattern with getTransmission and sends it through an HTC-specific
 * manager or the platform ConsumerIrManager. Power and mute flip the isPower and mutedd flags to
 * swap button images, the volume buttons repeat their code from a Timer while held, and the
 * dialpad label switches between two panels. onCreateView must run before any send, because it
 * creates tinyDB, which transmit reads for the vibration setting.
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
 * All remote state lives in plain fields of the instance: fingerDown, volumeTimer, isPower, mutedd
 * and tinyDB. None of it is written to savedInstanceState, so a newly created instance starts
 * again with isPower true, mutedd false and no timer.
 */
class Philips_1 : Fragment() {
    /**
     * Shared by both volume buttons. It is set on ACTION_DOWN and cleared on ACTION_UP or
     * ACTION_CANCEL, which also cancel the repeat timer.
     */
    var fingerDown = false
    /**
     * Holds the most recent repeat Timer, shared by both volume buttons. A new press cancels the
     * old timer before it stores the new one, and a release cancels whatever is stored here.
     */
    private var volumeTimer: Timer? = null
    /**
     * Stays null until onCreateView assigns it. transmit dereferences it with !!, so a send before
     * the view is built throws.
     */
    var tinyDB: app_dbShared? = null

    /**
     * Every code string below is passed through hex2dec before use. Only the comma-separated text
     * that comes back is parsed here: the first field becomes the frequency, the last field is
     * discarded and the middle fields are the pulse counts.
     */
    var powerOn: String = "0000,0073,000C,0000,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0040,0020,0020,09B7"
    var mute= "0000,0073,000C,0000,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0040,0040,0020,09b7"
    var buttonAV= "0000,0073,000C,0000,0020,0020,0020,0020,0040,0020,0020,0020,0020,0040,0020,0020,0040,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,09b7"
    var ch1= "0000,0073,000D,0000,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,09b7"
    var ch2= "0000,0073,0000,000C,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0CC8"
    var ch3="0000,0073,000D,0000,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0020,09b7"
    var ch4="0000,0073,000C,0000,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,09b7"
    var ch5="0000,0073,000C,0000,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0020,09b7"
    var ch6="0000,0073,000C,0000,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0040,09b7"
    var ch7="0000,0073,000D,0000,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,09b7"
    var ch8="0000,0073,000C,0000,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,09b7"
    var ch9="0000,0073,000C,0000,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0040,0020,09b7"
    var ch0="0000,0073,000D,0000,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,09b7"
    var index="0000,0073,0013,0000,0060,0020,0010,0020,0010,0010,0010,0010,0030,0030,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0010,0010,0020,0020,0020,0010,0010,0020,0010,0010,09b7"
    var channelList="0000,0073,0015,0000,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,09b7"
    var volumeUp="0000,0073,0000,000C,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,0020,0020,09b7"
    var volumeDown="0000,0073,0000,000C,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,0040,0020,0CA8"
    var channelUp="0000,0073,000C,0000,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,0020,0020,0020,0020,09b7"
    var channelDown="0000,0073,000C,0000,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,0020,0020,0040,0020,09b7"
var menu="0000,0073,000A,0000,0040,0040,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0040,0040,09b7"
var menuOk="0000,0073,000B,0000,0040,0040,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0020,0020,0020,0020,0020,09b7"
var menuLeft="0000,0073,000A,0000,0040,0040,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0040,0040,0020,09b7"
var menuRight="0000,0073,000A,0000,0040,0040,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0020,0020,0040,09b7"
var menuUp="0000,0073,000B,0000,0040,0040,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,0020,0020,09b7"
var menuDown="0000,0073,000B,0000,0040,0040,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,0040,0020,09b7"
var red="0000,0073,000A,0000,0040,0040,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0040,0040,0020,0020,0020,09b7"
var green="0000,0073,000A,0000,0040,0040,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0020,0020,0040,0020,0020,09b7"
var blue="0000,0073,000A,0000,0040,0040,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0020,0020,0020,0020,0040,09b7"
var yellow="0000,0073,000A,0000,0040,0040,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0020,0020,0040,0040,0020,09b7"


    /**
     * Builds the view and wires every button to a listener that sends its code, then calls
     * listenersChannel for the digit keys and returns the root. The listeners capture rootView, so
     * they look up sibling views in this same inflated tree.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val rootView: View =
            inflater.inflate(R.layout.activity_main_remote, container, false)
        // A new app_dbShared is made each time the view is built. Only transmit reads it, for the
        // vibration flag.
        tinyDB = app_dbShared(activity)
        rootView.findViewById<AppCompatButton>(R.id.power).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                // isPower starts true, so the first tap takes this branch: it sets the flag to
                // false and shows power_on. The second tap takes the else branch, sets it back to
                // true and shows power_off. The flag only tracks taps and has no link to the TV's
                // real state.
                if (isPower) {
                    isPower = false
                    val buttonCodeArray =
                        MyConsumerIrManagerBase.hex2dec(powerOn)
                    // The text after the last comma is cut off. For example, a decoded "5,2,4,9"
                    // gives data "5,2,4". A result with no comma makes lastIndexOf return -1, and
                    // substring then throws.
                    val data =
                        buttonCodeArray.substring(0, buttonCodeArray.lastIndexOf(','))
                    // The text before the first comma is parsed as the carrier frequency; for
                    // "5,2,4" that is 5. This parse runs outside transmit's try, so a non-numeric
                    // field throws from the click handler itself.
                    val frequency: Int = data.substring(0, data.indexOf(',')).toInt()
                    // The +1 skips the comma, so for "5,2,4" transmit receives "2,4" and 5.
                    transmit(data.substring(data.indexOf(',') + 1), frequency)
                    // The image is changed after the send is attempted. transmit catches its own
                    // errors, so the image changes even when nothing was sent.
                    rootView.findViewById<AppCompatButton>(R.id.power).background =
                        ContextCompat.getDrawable(requireContext(), R.drawable.power_on)

                } else {
                    // This branch sends the same powerOn code as the first one. Only the flag
                    // value and the image differ.
                    isPower = true

                    val buttonCodeArray =
                        MyConsumerIrManagerBase.hex2dec(powerOn)
                    val data =
                        buttonCodeArray.substring(0, buttonCodeArray.lastIndexOf(','))
                    val frequency: Int = data.substring(0, data.indexOf(',')).toInt()
                    transmit(data.substring(data.indexOf(',') + 1), frequency)
                    rootView.findViewById<AppCompatButton>(R.id.power).background =
                        ContextCompat.getDrawable(requireContext(), R.drawable.power_off)

                }
            }
        })
        rootView.findViewById<TextView>(R.id.dialpada).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                // Switches between the two panels when exactly one of them is visible. If both are
                // visible, dialpad is the one hidden. If neither is visible, a tap changes
                // nothing.
                if (requireView().findViewById<View>(R.id.dialpad).visibility == View.VISIBLE) {
                    requireView().findViewById<View>(R.id.dialpad).visibility = View.GONE
                    requireView().findViewById<View>(R.id.menus).visibility = View.VISIBLE
                } else if (requireView().findViewById<View>(R.id.menus).visibility == View.VISIBLE) {
                    requireView().findViewById<View>(R.id.menus).visibility = View.GONE
                    requireView().findViewById<View>(R.id.dialpad).visibility = View.VISIBLE
                }
            }
        })


        // Uses the same decode, trim and split steps as power, with no state and no image change.
        rootView.findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                val buttonCodeArray =
                    MyConsumerIrManagerBase.hex2dec(channelUp)
                val data = buttonCodeArray.substring(0, buttonCodeArray.lastIndexOf(','))
                val frequency: Int = data.substring(0, data.indexOf(',')).toInt()
                transmit(data.substring(data.indexOf(',') + 1), frequency)
            }
        })

        rootView.findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                val buttonCodeArray =
                    MyConsumerIrManagerBase.hex2dec(channelDown)
                val data = buttonCodeArray.substring(0, buttonCodeArray.lastIndexOf(','))
                val frequency: Int = data.substring(0, data.indexOf(',')).toInt()
                transmit(data.substring(data.indexOf(',') + 1), frequency)
            }
        })
        rootView.findViewById<ImageView>(R.id.home).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                // Starts Codemindz_MainActivity from this fragment's context with no intent flags
                // or extras.
                startActivity(Intent(context, Codemindz_MainActivity::class.java))
            }

        })

        // The maximum is set before the starting progress, so the value 6 falls inside the 0..100
        // range.
        rootView.findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue = 100
        rootView.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = 6

        // Press-and-hold volume up. DOWN starts a timer that sends volumeUp at once and then every
        // second. UP clears fingerDown and cancels it.
        rootView.findViewById<AppCompatImageButton>(R.id.volume_up)
            .setOnTouchListener(object : View.OnTouchListener {
                // Reacts only to DOWN, UP and CANCEL. MOVE and any other action leave the timer
                // running.
                override fun onTouch(v: View?, ev: MotionEvent?): Boolean {
                    when (ev?.action) {
                        MotionEvent.ACTION_DOWN -> {
                            fingerDown = true
                            // Every DOWN builds a fresh timer. vloumeUp cancels the previous one
                            // first, so a second DOWN cannot leave two timers sending at once.
                            vloumeUp()
                        }

                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {

                            fingerDown = false
                            volumeTimer?.cancel()
                        }

                    }
                    // Returning false leaves the event unconsumed, so the button's own touch
                    // handling, such as its pressed look, still runs.
                    return false
                }

                // A new Timer, with its own thread, is created on every call, and the one before it
                // is cancelled. The code is decoded once, before scheduling, not on every tick.
                private fun vloumeUp() {


                    // The code is decoded and its last field removed once per press. Each tick
                    // then only splits off the frequency and the pattern.
                    val buttonCodeArray =
                        MyConsumerIrManagerBase.hex2dec(volumeUp)
                    val data = buttonCodeArray.substring(0, buttonCodeArray.lastIndexOf(','))

                    // The local timer is captured by the task below, so a tick can cancel its own
                    // timer even after volumeTimer points to a newer one.
                    val timer = Timer()
                    volumeTimer?.cancel()
                    volumeTimer = timer
                    // The first run is at delay 0 and then every 1000 ms at a fixed rate, on the
                    // Timer's own thread. transmit is therefore called off the main thread, while
                    // the seek bar is changed only inside runOnUiThread.
                    timer.scheduleAtFixedRate(object : TimerTask() {
                        override fun run() {
                            Log.d("transmitasdasd", "run: ")
                            // The bar steps by +2 on every tick; release cancels the timer, so each
                            // step goes with a send.
                            activity?.runOnUiThread {
                                // view is null once the fragment's view is gone. The bar is then
                                // skipped, but the send below still happens while fingerDown is
                                // true.
                                val bar = view?.findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                if (bar != null && bar.progress in 0..100)
                                    bar.progress = bar.progress.plus(2)
                            }
                            // fingerDown is read on the timer thread, while the touch listener
                            // writes it on the main thread. If the finger lifts between ticks, the
                            // next tick takes the else branch and stops the timer.
                            if (fingerDown) {
                                transmit(
                                    data.substring(data.indexOf(',') + 1),
                                    data.substring(0, data.indexOf(',')).toInt()
                                )

                            } else {

                                // Cancelling from inside run stops future runs and lets the
                                // current run finish. purge then clears the cancelled tasks from
                                // the timer's queue.
                                timer.cancel()
                                timer.purge()

                            }

                        }

                    }, 0, 1000);

                }


            })

        // Mirrors volume up with the volumeDown code. It uses the same shared fingerDown and
        // volumeTimer, so releasing either button stops whichever repeat is running.
        rootView.findViewById<AppCompatImageButton>(R.id.volume_down)
            .setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View?, ev: MotionEvent?): Boolean {
                    when (ev?.action) {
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

                // Same scheme as vloumeUp: decode once, cancel the old timer, store the new one
                // and tick every 1000 ms starting at once.
                private fun vloumeDown() {


                    val buttonCodeArray =
                        MyConsumerIrManagerBase.hex2dec(volumeDown)
                    val data = buttonCodeArray.substring(0, buttonCodeArray.lastIndexOf(','))

                    val timer = Timer()
                    volumeTimer?.cancel()
                    volumeTimer = timer
                    timer.scheduleAtFixedRate(object : TimerTask() {
                        override fun run() {
                            Log.d("transmitasdasd", "run: ")
                            activity?.runOnUiThread {
                                val bar = view?.findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                if (bar != null && bar.progress in 0..100)
                                    // The bar steps down by 1 per tick, while volume up steps by
                                    // 2. Each held second moves it up twice as far as down.
                                    bar.progress = bar.progress.minus(1)
                            }
                            // Sends only while a finger is down. The first tick at delay 0 always
                            // finds it true, because ACTION_DOWN set it just before scheduling.
                            if (fingerDown) {
                                transmit(
                                    data.substring(data.indexOf(',') + 1),
                                    data.substring(0, data.indexOf(',')).toInt()
                                )


                            } else {

                                timer.cancel()
                                timer.purge()

                            }

                        }

                    }, 0, 1000)

                }

            })
        // Sends the menu code once per tap. Like the other single-tap buttons, it has no state or
        // repeat.
        rootView.findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val buttonCodeArray =
                    MyConsumerIrManagerBase.hex2dec(menu)
                val data = buttonCodeArray.substring(0, buttonCodeArray.lastIndexOf(','))
                val frequency: Int = data.substring(0, data.indexOf(',')).toInt()
                transmit(data.substring(data.indexOf(',') + 1), frequency)

            }

        })
        // The four direction keys and OK below use the same single-send steps and differ only in
        // which code field they decode.
        rootView.findViewById<ImageView>(R.id.menu_left).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val buttonCodeArray =
                    MyConsumerIrManagerBase.hex2dec(menuLeft)
                val data = buttonCodeArray.substring(0, buttonCodeArray.lastIndexOf(','))
                val frequency: Int = data.substring(0, data.indexOf(',')).toInt()
                transmit(data.substring(data.indexOf(',') + 1), frequency)
            }

        })
        rootView.findViewById<ImageView>(R.id.menu_right).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val buttonCodeArray =
                    MyConsumerIrManagerBase.hex2dec(menuRight)
                val data = buttonCodeArray.substring(0, buttonCodeArray.lastIndexOf(','))
                val frequency: Int = data.substring(0, data.indexOf(',')).toInt()
                transmit(data.substring(data.indexOf(',') + 1), frequency)
            }

        })
        rootView.findViewById<ImageView>(R.id.menu_up).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val buttonCodeArray =
                    MyConsumerIrManagerBase.hex2dec(menuUp)
                val data = buttonCodeArray.substring(0, buttonCodeArray.lastIndexOf(','))
                val frequency: Int = data.substring(0, data.indexOf(',')).toInt()
                transmit(data.substring(data.indexOf(',') + 1), frequency)
            }

        })
        rootView.findViewById<ImageView>(R.id.menu_down).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val buttonCodeArray =
                    MyConsumerIrManagerBase.hex2dec(menuDown)
                val data = buttonCodeArray.substring(0, buttonCodeArray.lastIndexOf(','))
                val frequency: Int = data.substring(0, data.indexOf(',')).toInt()
                transmit(data.substring(data.indexOf(',') + 1), frequency)
            }

        })
        rootView.findViewById<ImageView>(R.id.menu_ok).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val buttonCodeArray =
                    MyConsumerIrManagerBase.hex2dec(menuOk)
                val data = buttonCodeArray.substring(0, buttonCodeArray.lastIndexOf(','))
                val frequency: Int = data.substring(0, data.indexOf(',')).toInt()
                transmit(data.substring(data.indexOf(',') + 1), frequency)
            }

        })

        // mutedd starts false, so the first tap takes the else branch, sets it to true and shows
        // sound_off. The next tap resets it and shows sound_on. Both branches send the same mute
        // code.
        rootView.findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (mutedd){
                    mutedd = false
                    val buttonCodeArray =
                        MyConsumerIrManagerBase.hex2dec(mute)
                    val data = buttonCodeArray.substring(0, buttonCodeArray.lastIndexOf(','))
                    val frequency: Int = data.substring(0, data.indexOf(',')).toInt()
                    transmit(data.substring(data.indexOf(',') + 1), frequency)
                    // The button is looked up again through requireView(). This works because the
                    // click can only arrive while the view exists.
                    requireView().findViewById<AppCompatButton>(R.id.mute_btn).background =
                        this@Philips_1.resources.getDrawable(R.drawable.sound_on)

                }else{
                    mutedd = true
                    val buttonCodeArray =
                        MyConsumerIrManagerBase.hex2dec(mute)
                    val data = buttonCodeArray.substring(0, buttonCodeArray.lastIndexOf(','))
                    val frequency: Int = data.substring(0, data.indexOf(',')).toInt()
                    transmit(data.substring(data.indexOf(',') + 1), frequency)
                    requireView().findViewById<AppCompatButton>(R.id.mute_btn).background =
                        this@Philips_1.resources.getDrawable(R.drawable.sound_off)

                }
            }

        })

        // The AV, index and channel-list keys each send their code once per tap through the same
        // steps.
        rootView.findViewById<ImageView>(R.id.button_av).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val buttonCodeArray =
                    MyConsumerIrManagerBase.hex2dec(buttonAV)
                val data = buttonCodeArray.substring(0, buttonCodeArray.lastIndexOf(','))
                val frequency: Int = data.substring(0, data.indexOf(',')).toInt()
                transmit(data.substring(data.indexOf(',') + 1), frequency)
            }

        })
        rootView.findViewById<ImageView>(R.id.index_item).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val buttonCodeArray =
                    MyConsumerIrManagerBase.hex2dec(index)
                val data = buttonCodeArray.substring(0, buttonCodeArray.lastIndexOf(','))
                val frequency: Int = data.substring(0, data.indexOf(',')).toInt()
                transmit(data.substring(data.indexOf(',') + 1), frequency)
            }

        })
        rootView.findViewById<ImageView>(R.id.channel_list).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val buttonCodeArray =
                    MyConsumerIrManagerBase.hex2dec(channelList)
                val data = buttonCodeArray.substring(0, buttonCodeArray.lastIndexOf(','))
                val frequency: Int = data.substring(0, data.indexOf(',')).toInt()
                transmit(data.substring(data.indexOf(',') + 1), frequency)
            }

        })

        // The four colour keys follow the same single-send steps and differ only in the code they
        // decode.
        rootView.findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val buttonCodeArray =
                    MyConsumerIrManagerBase.hex2dec(green)
                val data = buttonCodeArray.substring(0, buttonCodeArray.lastIndexOf(','))
                val frequency: Int = data.substring(0, data.indexOf(',')).toInt()
                transmit(data.substring(data.indexOf(',') + 1), frequency)
            }

        })
        rootView.findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val buttonCodeArray =
                    MyConsumerIrManagerBase.hex2dec(red)
                val data = buttonCodeArray.substring(0, buttonCodeArray.lastIndexOf(','))
                val frequency: Int = data.substring(0, data.indexOf(',')).toInt()
                transmit(data.substring(data.indexOf(',') + 1), frequency)
            }

        })
        rootView.findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val buttonCodeArray =
                    MyConsumerIrManagerBase.hex2dec(yellow)
                val data = buttonCodeArray.substring(0, buttonCodeArray.lastIndexOf(','))
                val frequency: Int = data.substring(0, data.indexOf(',')).toInt()
                transmit(data.substring(data.indexOf(',') + 1), frequency)
            }

        })
        rootView.findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val buttonCodeArray =
                    MyConsumerIrManagerBase.hex2dec(blue)
                val data = buttonCodeArray.substring(0, buttonCodeArray.lastIndexOf(','))
                val frequency: Int = data.substring(0, data.indexOf(',')).toInt()
                transmit(data.substring(data.indexOf(',') + 1), frequency)
            }

        })

        // The digit keys are wired last, before the root is returned, so every listener is in
        // place by the time the view is shown.
        listenersChannel(rootView)
        return rootView
    }
    /**
     * Turns a comma-separated list of carrier-cycle counts into a timing pattern. Each count is
     * multiplied by the length of one carrier period in whole microseconds, which is the unit
     * ConsumerIrManager.transmit expects. The array has one slot per split field, including empty
     * ones.
     */
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        // This is integer division, so the period is truncated. For example, 40000 gives 25 and
        // 38000 gives 26, not 26.3, and the error grows with each pulse. A frequency of 0 throws
        // ArithmeticException, which transmit's catch absorbs.
        val unit = 1000000 / frequency
        // For "2,4" at 40000 this yields ["2","4"], and the loop below gives [50, 100].
        val out = transmission.split(",").toTypedArray()
        val transmitPattern = IntArray(out.size)
        var i = 0
        for (s in out) {
            // Empty fields, as from a doubled or trailing comma, leave their slot at 0. The index
            // still advances, so later values keep their positions.
            if (s != "") {
                Log.d("countArrayasd", "getTransmissionPulses:  " + s + " ")
                transmitPattern[i] = s.toInt() * unit
            }
            i++
        }
        // The returned pattern has the same length as the split list. Any zero entries from empty
        // fields are sent as they are.
        return transmitPattern
    }
    /**
     * Starts true, which makes the first power tap show the power_on image. Only the power click
     * handler reads or writes it.
     */
    var isPower = true
    /**
     * Starts false, which makes the first mute tap show sound_off. Only the mute click handler
     * reads or writes it.
     */
    var mutedd = false


    /**
     * Wires the ten digit buttons, btn_0 to btn_9, each to its own ch code. Every listener sends
     * one code per tap through the same decode, trim and split steps used in onCreateView.
     */
    fun listenersChannel(rootView: View) {
        rootView.findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                val buttonCodeArray =
                    MyConsumerIrManagerBase.hex2dec(ch1)
                val data = buttonCodeArray.substring(0, buttonCodeArray.lastIndexOf(','))
                val frequency: Int = data.substring(0, data.indexOf(',')).toInt()
                transmit(data.substring(data.indexOf(',') + 1), frequency)
            }
        })

        rootView.findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                val buttonCodeArray =
                    MyConsumerIrManagerBase.hex2dec(ch2)
                val data = buttonCodeArray.substring(0, buttonCodeArray.lastIndexOf(','))
                val frequency: Int = data.substring(0, data.indexOf(',')).toInt()
                transmit(data.substring(data.indexOf(',') + 1), frequency)
            }
        })

        rootView.findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                val buttonCodeArray =
                    MyConsumerIrManagerBase.hex2dec(ch3)
                val data = buttonCodeArray.substring(0, buttonCodeArray.lastIndexOf(','))
                val frequency: Int = data.substring(0, data.indexOf(',')).toInt()
                transmit(data.substring(data.indexOf(',') + 1), frequency)
            }
        })

        rootView.findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                val buttonCodeArray =
                    MyConsumerIrManagerBase.hex2dec(ch4)
                val data = buttonCodeArray.substring(0, buttonCodeArray.lastIndexOf(','))
                val frequency: Int = data.substring(0, data.indexOf(',')).toInt()
                transmit(data.substring(data.indexOf(',') + 1), frequency)
            }
        })

        rootView.findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                val buttonCodeArray = MyConsumerIrManagerBase.hex2dec(ch5)
                val data = buttonCodeArray.substring(0, buttonCodeArray.lastIndexOf(','))
                val frequency: Int = data.substring(0, data.indexOf(',')).toInt()
                transmit(data.substring(data.indexOf(',') + 1), frequency)
            }
        })

        rootView.findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                val buttonCodeArray = MyConsumerIrManagerBase.hex2dec(ch6)
                val data = buttonCodeArray.substring(0, buttonCodeArray.lastIndexOf(','))
                val frequency: Int = data.substring(0, data.indexOf(',')).toInt()
                transmit(data.substring(data.indexOf(',') + 1), frequency)
            }
        })

        rootView.findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                val buttonCodeArray = MyConsumerIrManagerBase.hex2dec(ch7)
                val data = buttonCodeArray.substring(0, buttonCodeArray.lastIndexOf(','))
                val frequency: Int = data.substring(0, data.indexOf(',')).toInt()
                transmit(data.substring(data.indexOf(',') + 1), frequency)
            }
        })

        rootView.findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                val buttonCodeArray = MyConsumerIrManagerBase.hex2dec(ch8)
                val data = buttonCodeArray.substring(0, buttonCodeArray.lastIndexOf(','))
                val frequency: Int = data.substring(0, data.indexOf(',')).toInt()
                transmit(data.substring(data.indexOf(',') + 1), frequency)
            }
        })

        rootView.findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                val buttonCodeArray =
                    MyConsumerIrManagerBase.hex2dec(ch9)
                val data = buttonCodeArray.substring(0, buttonCodeArray.lastIndexOf(','))
                val frequency: Int = data.substring(0, data.indexOf(',')).toInt()
                transmit(data.substring(data.indexOf(',') + 1), frequency)
            }
        })

        // btn_0 sends ch0. Apart from how the lines are wrapped, its steps match the other digits.
        rootView.findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                val buttonCodeArray =
                    MyConsumerIrManagerBase.hex2dec(ch0)
                val data = buttonCodeArray.substring(0, buttonCodeArray.lastIndexOf(','))
                val frequency: Int =
                    data.substring(0, data.indexOf(',')).toInt()
                transmit(data.substring(data.indexOf(',') + 1), frequency)
            }
        })


    }

    /**
     * Sends one pattern. It vibrates first when the stored setting asks for it, then picks the IR
     * path by manufacturer. Any exception from building or sending the pattern is caught and only
     * printed, so callers get no failure signal.
     */
    fun transmit(code: String, frequency: Int) {
        // tinyDB must already be set by onCreateView. If it is null here, !! throws before any
        // send, and this happens outside both try blocks.
        val vibratev = tinyDB?.getIs_Vibrating()!!
        if (vibratev) {
            // Vibrates for 100 ms. A NullPointerException from this step is swallowed, so the IR
            // send below still runs.
            try {
                (getActivity()?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(100)
            } catch (nullPointerException: NullPointerException) {
            }
        }
        try {
            // The manufacturer check ignores case, so "htc" and "HTC" both take the compat path.
            // Every other device uses the platform service.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                // A new compat manager is created and started on every send; none is kept between
                // calls.
                val manager = getConsumerIrManagerCompat(getActivity())
                manager?.transmit(frequency, getTransmission(code, frequency))
            } else {
                // getActivity()!! throws if the fragment is detached, for example on a timer tick
                // after leaving the screen. The catch below absorbs that, so the tick ends without
                // a send.
                val mCIR = getConsumerIRService(getActivity()!!)
                mCIR?.transmit(frequency, getTransmission(code, frequency))
            }
        } catch (e: Exception) {
            // Failures, including an emitter that rejects the pattern, are only printed to the
            // log. The caller cannot tell that the send failed.
            e.printStackTrace()
        }
    }

    /**
     * Casts the system service directly with a non-null cast. A device without an IR service
     * therefore throws here instead of returning null, and transmit's catch handles it.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager? {
        val manager = context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
        return manager
    }

    /**
     * Creates a compat manager for the given context and starts it before returning. If
     * createInstance gives null, start is skipped and null is returned, so transmit's safe call
     * sends nothing.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        val manager = ConsumerIrManagerCompat.createInstance(context)
        manager?.start()
        return manager
    }
}
