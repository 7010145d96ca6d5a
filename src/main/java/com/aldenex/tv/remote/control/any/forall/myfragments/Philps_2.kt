/*
 * Shows a remote-control screen: each button press turns one of the stored code strings into an
 * infrared burst. Every handler follows the same path. It runs MyConsumerIrManagerBase.hex2dec on
 * the stored string, drops the result's last comma field, parses the first field as the frequency
 * and passes the remaining fields to transmit. transmit may vibrate, then sends the pulses built
 * by getTransmission through either the HTC-specific manager or the platform IR service. Power and
 * mute keep local flags that only swap icons, while the two volume buttons share one Timer and the
 * fingerDown flag to repeat while held.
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
 * All listeners are attached in onCreateView and listenersChannel. The only mutable state besides
 * the code strings is the flags and the timer below, and they live as long as the fragment
 * instance, not its view.
 */
class Philps_2 : Fragment() {

    // IR key codes

   var tinyDB:app_dbShared?=null

    /**
     * Each key string goes to MyConsumerIrManagerBase.hex2dec when its button fires. The handlers
     * read that result as comma-separated numbers, take the first as the frequency and discard the
     * last field, so a string's field layout has to fit that split.
     */
    var powerOn="0000,0073,0000,0015,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0010,0010,0020,0010,0010,0010,0BCD"
     var mute="0000,0073,0000,0014,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0010,0010,0020,0020,0BDD"
     var buttonAV="0000,0073,0000,0014,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0010,0010,0010,0010,0020,0020,0010,0010,0020,0010,0BCD"
     var ch1="0000,0073,0000,0015,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0BDD"
     var ch2="0000,0073,0000,0015,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0020,0010,0BCD"
     var ch3="000000,0073,0000,0015,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0010,0010,0BDD"
     var ch4="0000,0073,0000,0015,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0BCD"
     var ch5="0000,0073,0000,0013,0060,0020,0010,0020,0010,0010,0010,0010,0030,0030,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0020,0020,0BDD"
     var ch6="0000,0073,0000,0015,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0010,0010,0020,0010,0BCD"
     var ch7="0000,0073,0000,0015,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0010,0010,0010,0010,0BDD"
     var ch8="0000,0073,0000,0015,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0BCD"
     var ch9="0000,0073,0000,0014,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0020,0010,0010,0020,0BDD"
     var ch0="0000,0073,0000,0016,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0BCD"
     var index="0000,0073,0000,0014,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0010,0010,0020,0020,0010,0010,0010,0010,0BDD"
     var channelList="0000,0073,0000,0013,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0020,0020,0020,0020,0010,0010,0BDD"
     var volumeUp="0000,0073,0000,0015,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0BCD"
     var volumeDown="0000,0073,0000,0014,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0020,0BDD"
     var channelUp="0000,0073,0000,0015,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010"
     var channelDown="0000,0073,0000,0013,0060,0020,0010,0020,0010,0010,0010,0010,0030,0030,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0020,0BDD"
     var menu="0000,0073,0000,0013,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0020,0020,0020,0020,0020,0010,0010,0010,0BCD"
     var menuOk="0000,0073,0000,0014,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0020,0020,0010,0010,0010,0010,0020,0010,0010,0010,0BCD"
     var menuLeft="0000,0073,0000,0013,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0020,0020,0010,0010,0020,0020,0020,0010,0BCD"
     var menuRight="0000,0073,0000,0013,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0020,0020,0010,0010,0020,0020,0010,0010,0BDD"
     var menuUp="0000,0073,0000,0014,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0020,0020,0010,0010,0020,0010,0010,0010,0010,0010,0BCD"
     var menuDown="0000,0073,0000,0013,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0020,0020,0010,0010,0020,0010,0010,0020,0BDD"
     var red="0000,0073,0000,0013,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0010,0010,0020,0020,0010,0010,0020,0020,0BDD"
     var green="0000,0073,0000,0014,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0010,0010,0020,0020,0010,0010,0010,0010,0020,0010,0BCD"
     var blue="0000,0073,0000,0015,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0010,0010,0010,0010,0020,0010,0010,0010,0010,0010,0010,0010,0BCD"
     var yellow="0000,0073,0000,0014,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0BDD"

    /**
     * Starts true, so the first press shows the power_on icon. The flag only chooses the icon,
     * because both branches of the power handler send the same powerOn string.
     */
    var isPower=true
    /**
     * Shared by both volume buttons and read from the Timer thread on every tick. It is set true
     * on ACTION_DOWN and false on ACTION_UP or ACTION_CANCEL of either button.
     */
    var fingerDown:Boolean=false
    /**
     * At most one repeat timer is kept: each new press cancels the stored one before storing its
     * own, so switching from up to down never leaves two timers sending.
     */
    private var volumeTimer: Timer? = null
    /**
     * Plays the same role for mute that isPower plays for power: it flips the icon between
     * sound_off and sound_on, while every press sends the same mute string.
     */
    var mutedd:Boolean=false
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.activity_main_remote, container, false)
        // Must run before any button can fire, because transmit dereferences tinyDB with !! to
        // read is_Vibrating on every send.
        tinyDB = app_dbShared(activity as Context)
        //power Button Action
        rootView.findViewById<AppCompatButton>(R.id.power).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (isPower) {
                    isPower=false
                    // Example: if hex2dec returned "38000,10,20,30", substringBeforeLast gives
                    // "38000,10,20". transmit then gets code "10,20" and frequency 38000, and the
                    // final field never reaches the emitter.
                    val hex2dec: String = MyConsumerIrManagerBase.hex2dec(powerOn)
                    val substring = hex2dec.substringBeforeLast(',')
                    transmit(substring.substringAfter(','),substring.substringBefore(',').toInt())
                    // The flag was already flipped to false above, so the next press takes the
                    // else branch and shows power_off.
                    rootView.findViewById<AppCompatButton>(R.id.power).background =
                        ContextCompat.getDrawable(requireContext(), R.drawable.power_on)
                } else {
                    // Sends the identical powerOn string. Nothing reads the TV's real state, so
                    // the icon reflects only whether the button has been pressed an odd or even
                    // number of times.
                    val hex2dec: String = MyConsumerIrManagerBase.hex2dec(powerOn)
                    val substring = hex2dec.substringBeforeLast(',')
                    transmit(substring.substringAfter(','),substring.substringBefore(',').toInt())
                    isPower=true
                    rootView.findViewById<AppCompatButton>(R.id.power).background =
                        ContextCompat.getDrawable(requireContext(), R.drawable.power_off)
                }
            }
        })
        // power Button Action end
        // home Button Action
        rootView.findViewById<ImageView>(R.id.home).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Launches Codemindz_MainActivity with a plain Intent built from the fragment's
                // context, with no extras.
                startActivity(Intent(context, Codemindz_MainActivity::class.java))
            }
        })
        // home Button Action end
        // dialpad / menu toggle
        rootView.findViewById<TextView>(R.id.dialpada).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Swaps the dialpad and menus panels. If neither is VISIBLE, for example both
                // GONE, the click does nothing, so the layout must start with one of them shown.
                val menuDigits = requireView().findViewById<View>(R.id.dialpad)
                if (menuDigits.visibility == View.VISIBLE) {
                    requireView().findViewById<View>(R.id.dialpad).visibility = View.GONE
                    requireView().findViewById<View>(R.id.menus).visibility = View.VISIBLE
                } else if (requireView().findViewById<View>(R.id.menus).visibility == View.VISIBLE) {
                    requireView().findViewById<View>(R.id.menus).visibility = View.GONE
                    requireView().findViewById<View>(R.id.dialpad).visibility = View.VISIBLE
                }
            }
        })
        // dialpad / menu toggle end
        // channel Up Button
        rootView.findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Channel keys have no repeat logic: a click sends once, however long the finger
                // stays down.
                val hex2dec: String = MyConsumerIrManagerBase.hex2dec(channelUp)
                val substring = hex2dec.substringBeforeLast(',')
                transmit(substring.substringAfter(','),substring.substringBefore(',').toInt())
            }
        })
        // channel Up Button end
        // channel Down Button
        rootView.findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Same path as channel up, using the channelDown string.
                val hex2dec: String = MyConsumerIrManagerBase.hex2dec(channelDown)
                val substring = hex2dec.substringBeforeLast(',')
                transmit(substring.substringAfter(','),substring.substringBefore(',').toInt())
            }
        })
        // channel Down Button end
// seekbarVolume
        rootView.findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue = 100
        // The bar is for display only: nothing reads its value back, it starts at 6 out of 100
        // whatever the TV's level is, and only the volume timers move it afterwards.
        rootView.findViewById<VerticalSeekBar>(R.id.seekbarVolume).setProgress(6)
        // seekbarVolume end
// volume_Up
        // while the finger is down the code is re-sent once a second
        rootView.findViewById<AppCompatImageButton>(R.id.volume_up).setOnTouchListener(object : View.OnTouchListener {
            // Returning false leaves the event unconsumed, so the button's own pressed state and
            // click handling still receive it.
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        // Set before vloumeUp runs, so the first tick, scheduled at delay 0,
                        // already finds it true and sends.
                        fingerDown=true
                        vloumeUp()
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        fingerDown=false
                        // Cancelling the press's timer stops the repeat at once.
                        volumeTimer?.cancel()
                    }
                }
                return false
            }

            // The hex2dec result is computed once per press and reused on every tick, and each
            // ACTION_DOWN creates a new Timer with its own thread.
            private fun vloumeUp() {
                val hex2dec: String = MyConsumerIrManagerBase.hex2dec(volumeUp)
                val substring = hex2dec.substringBeforeLast(',')
                val timer = Timer()
                // Cancelling the stored timer first also stops a repeat left running by the
                // volume-down button.
                volumeTimer?.cancel()
                volumeTimer = timer
                // The first run fires at once (delay 0), then every 1000 ms, so pressing sends the
                // code immediately and again each second. Each run that transmits also moves the
                // bar by one step.
                timer.scheduleAtFixedRate(object :TimerTask(){
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")

                        // fingerDown is read on each tick, not captured. Release also cancels the
                        // timer, so the repeats stop at once.
                        if (fingerDown) {
                            // Views may only be changed on the UI thread, so the bar update is
                            // posted there. If the activity or the fragment's view is already
                            // gone, the null-safe calls skip the update.
                            activity?.runOnUiThread {
                                val seekBar = view?.findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                if (seekBar != null&&seekBar.progress>=0&&seekBar.progress<=100){
                                    seekBar.progress = seekBar.progress + 1
                                }
                            }
                            // The bar update is only posted, whereas this send runs at once on the
                            // timer thread, so the IR burst does not wait for the UI.
                            transmit(substring.substringAfter(','),substring.substringBefore(',').toInt())
                        } else {
                            // Reached when a tick runs after release. cancel stops further ticks,
                            // and purge removes the cancelled task from the timer's queue.
                            timer.cancel()
                            timer.purge()
                        }
                    }
                },0L,1000L)
            }
        })
        // volume_Up end
// volume_Down
        rootView.findViewById<AppCompatImageButton>(R.id.volume_down).setOnTouchListener(object : View.OnTouchListener {
            // Mirrors the volume-up listener and writes the same fingerDown and volumeTimer. With
            // both buttons held, only the latest press keeps repeating, and releasing either
            // button stops it.
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        fingerDown=true
                        vloumeDown()
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        fingerDown=false
                        volumeTimer?.cancel()
                    }
                }
                return false
            }

            // Same shape as vloumeUp, but with the volumeDown string and a decrement of the bar.
            private fun vloumeDown() {
                val hex2dec: String = MyConsumerIrManagerBase.hex2dec(volumeDown)
                val substring = hex2dec.substringBeforeLast(',')
                val timer = Timer()
                volumeTimer?.cancel()
                volumeTimer = timer
                timer.scheduleAtFixedRate(object :TimerTask(){
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")
                        if (fingerDown) {
                            activity?.runOnUiThread {
                                val seekBar = view?.findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                if (seekBar != null&&seekBar.progress>=0&&seekBar.progress<=100){
                                    // The decrement runs only while progress is within 0..100 at
                                    // the moment of the check.
                                    seekBar.progress = seekBar.progress - 1
                                }
                            }
                            // Runs on the timer thread, like the volume-up send, and at most once
                            // per second while the finger is down.
                            transmit(substring.substringAfter(','),substring.substringBefore(',').toInt())
                        } else {
                            timer.cancel()
                            timer.purge()
                        }
                    }
                },0L,1000L)
            }
        })

        // volume_Down end

        // Menu Open
        rootView.findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Single send, no repeat. Every menu key follows the same split of the hex2dec
                // result.
                val hex2dec: String = MyConsumerIrManagerBase.hex2dec(menu)
                val substring = hex2dec.substringBeforeLast(',')
                transmit(substring.substringAfter(','),substring.substringBefore(',').toInt())
            }
        })
        // Menu Open end
        // Menu Left
        rootView.findViewById<ImageView>(R.id.menu_left).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Menu navigation keys send once per click, and each click recomputes hex2dec from
                // the stored string.
                val hex2dec: String = MyConsumerIrManagerBase.hex2dec(menuLeft)
                val substring = hex2dec.substringBeforeLast(',')
                transmit(substring.substringAfter(','),substring.substringBefore(',').toInt())
            }
        })
        // Menu Left end
        // menu_right
        rootView.findViewById<ImageView>(R.id.menu_right).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val hex2dec: String = MyConsumerIrManagerBase.hex2dec(menuRight)
                val substring = hex2dec.substringBeforeLast(',')
                transmit(substring.substringAfter(','),substring.substringBefore(',').toInt())
            }
        })
        // menu_right end
        // menu_up
        rootView.findViewById<ImageView>(R.id.menu_up).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Same path as the other direction keys, using menuUp.
                val hex2dec: String = MyConsumerIrManagerBase.hex2dec(menuUp)
                val substring = hex2dec.substringBeforeLast(',')
                transmit(substring.substringAfter(','),substring.substringBefore(',').toInt())
            }
        })
        // menu_up end
        // menu_down
        rootView.findViewById<ImageView>(R.id.menu_down).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val hex2dec: String = MyConsumerIrManagerBase.hex2dec(menuDown)
                val substring = hex2dec.substringBeforeLast(',')
                transmit(substring.substringAfter(','),substring.substringBefore(',').toInt())
            }
        })
        // menu_down end
        // menu ok
        rootView.findViewById<ImageView>(R.id.menu_ok).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {

                // The OK key uses the same one-shot send as the direction keys.
                val hex2dec: String = MyConsumerIrManagerBase.hex2dec(menuOk)
                val substring = hex2dec.substringBeforeLast(',')
                transmit(substring.substringAfter(','),substring.substringBefore(',').toInt())
            }
        })
        //menu ok button action end
        // mute BUtton
        rootView.findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // The flag is checked first. The muting branch flips it after sending and the
                // unmuting branch before, but both send the same mute string.
                if(!mutedd){
                    val hex2dec: String = MyConsumerIrManagerBase.hex2dec(mute)
                    val substring = hex2dec.substringBeforeLast(',')
                    transmit(substring.substringAfter(','),substring.substringBefore(',').toInt())
                    mutedd=true
                    requireView().findViewById<AppCompatButton>(R.id.mute_btn).background = resources.getDrawable(R.drawable.sound_off)
                }
                else{
                    mutedd=false
                    val hex2dec: String = MyConsumerIrManagerBase.hex2dec(mute)
                    val substring = hex2dec.substringBeforeLast(',')
                    transmit(substring.substringAfter(','),substring.substringBefore(',').toInt())
                    // Only the icon marks which state the app believes the TV is in; no reply from
                    // the TV is read.
                    requireView().findViewById<AppCompatButton>(R.id.mute_btn).background = resources.getDrawable(R.drawable.sound_on)

                }
            }
        })
        //mute BUtton action end
        // button_av
        rootView.findViewById<ImageView>(R.id.button_av).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // AV, index and channel-list keys are plain one-shot sends.
                val hex2dec: String = MyConsumerIrManagerBase.hex2dec(buttonAV)
                val substring = hex2dec.substringBeforeLast(',')
                transmit(substring.substringAfter(','),substring.substringBefore(',').toInt())
            }
        })
        // button_av end
        // index_item
        rootView.findViewById<ImageView>(R.id.index_item).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val hex2dec: String = MyConsumerIrManagerBase.hex2dec(index)
                val substring = hex2dec.substringBeforeLast(',')
                transmit(substring.substringAfter(','),substring.substringBefore(',').toInt())
            }
        })
        // index_item end
        // channel_list
        rootView.findViewById<ImageView>(R.id.channel_list).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val hex2dec: String = MyConsumerIrManagerBase.hex2dec(channelList)
                val substring = hex2dec.substringBeforeLast(',')
                transmit(substring.substringAfter(','),substring.substringBefore(',').toInt())
            }
        })
        // channel_list end
        // green_btn
        rootView.findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // The colour keys each send their own string once per click.
                val hex2dec: String = MyConsumerIrManagerBase.hex2dec(green)
                val substring = hex2dec.substringBeforeLast(',')
                transmit(substring.substringAfter(','),substring.substringBefore(',').toInt())
            }
        })
        // green_btn end
        // red button Action
        rootView.findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val hex2dec: String = MyConsumerIrManagerBase.hex2dec(red)
                val substring = hex2dec.substringBeforeLast(',')
                transmit(substring.substringAfter(','),substring.substringBefore(',').toInt())
            }
        })
        // red button action end
        // yellow_btn
        rootView.findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val hex2dec: String = MyConsumerIrManagerBase.hex2dec(yellow)
                val substring = hex2dec.substringBeforeLast(',')
                transmit(substring.substringAfter(','),substring.substringBefore(',').toInt())
            }
        })
        // yellow_btn end
        // blue_btn
        rootView.findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // The last colour key; after this, the digit listeners are attached.
                val hex2dec: String = MyConsumerIrManagerBase.hex2dec(blue)
                val substring = hex2dec.substringBeforeLast(',')
                transmit(substring.substringAfter(','),substring.substringBefore(',').toInt())
            }
        })
        // blue_btn end
        listenersChannel(rootView)
        return rootView
    }
    // converts the comma-separated cycle counts into pulse durations
    fun getTransmission(transmission:String, frequency:Int):IntArray {
        // Integer division: for frequency 38000, 1000000 / 38000 = 26, so every field is
        // multiplied by 26. A frequency of 0 throws ArithmeticException, which transmit's catch
        // absorbs. A frequency above 1000000 gives a factor of 0.
        val calculation = 1000000 / frequency
        // Empty fields are kept, so "10,,20" splits into three entries and the output array has
        // one slot per field.
        val array = transmission.split(",").toTypedArray()
        val countArry = IntArray(array.size)
        for (index in array.indices) {
            // Empty fields, for example from a doubled or trailing comma, are skipped and leave 0
            // in their slot instead of throwing.
            if(array[index]!="")
            {
                Log.d("countArrayasd","getTransmissionPulses:  "+array[index]+" ")
                // Example with factor 26: field "16" becomes 416. A non-numeric field throws
                // NumberFormatException, which is also caught in transmit.
                countArry[index] = array[index].toInt() * calculation
            }

        }
        // The array keeps the same order and length as the fields of the code string.
        return countArry
    }
    /**
     * Each btn_N sends the matching chN string. The method takes the root view as a parameter
     * because it runs inside onCreateView, before the fragment's own view is set.
     */
    fun listenersChannel(view: View) {
        //for channel1
        view.findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Digit keys use the same split as every other key: hex2dec result, last field
                // dropped, first field as frequency.
                val hex2dec: String = MyConsumerIrManagerBase.hex2dec(ch1)
                val substring = hex2dec.substringBeforeLast(',')
                transmit(substring.substringAfter(','),substring.substringBefore(',').toInt())
            }
        })
//for channel2
        view.findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val hex2dec: String = MyConsumerIrManagerBase.hex2dec(ch2)
                val substring = hex2dec.substringBeforeLast(',')
                transmit(substring.substringAfter(','),substring.substringBefore(',').toInt())
            }
        })
        //for channel3
        view.findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val hex2dec: String = MyConsumerIrManagerBase.hex2dec(ch3)
                val substring = hex2dec.substringBeforeLast(',')
                transmit(substring.substringAfter(','),substring.substringBefore(',').toInt())
            }
        })
//for channel4
        view.findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val hex2dec: String = MyConsumerIrManagerBase.hex2dec(ch4)
                val substring = hex2dec.substringBeforeLast(',')
                transmit(substring.substringAfter(','),substring.substringBefore(',').toInt())
            }
        })
//for channel5
        view.findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val hex2dec: String = MyConsumerIrManagerBase.hex2dec(ch5)
                val substring = hex2dec.substringBeforeLast(',')
                transmit(substring.substringAfter(','),substring.substringBefore(',').toInt())
            }
        })
//for channel6
        view.findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Same path as the other digits, using ch6.
                val hex2dec: String = MyConsumerIrManagerBase.hex2dec(ch6)
                val substring = hex2dec.substringBeforeLast(',')
                transmit(substring.substringAfter(','),substring.substringBefore(',').toInt())
            }
        })
//for channel7
        view.findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val hex2dec: String = MyConsumerIrManagerBase.hex2dec(ch7)
                val substring = hex2dec.substringBeforeLast(',')
                transmit(substring.substringAfter(','),substring.substringBefore(',').toInt())
            }
        })
//for channel8
        view.findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val hex2dec: String = MyConsumerIrManagerBase.hex2dec(ch8)
                val substring = hex2dec.substringBeforeLast(',')
                transmit(substring.substringAfter(','),substring.substringBefore(',').toInt())
            }
        })
//for channel9
        view.findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val hex2dec: String = MyConsumerIrManagerBase.hex2dec(ch9)
                val substring = hex2dec.substringBeforeLast(',')
                transmit(substring.substringAfter(','),substring.substringBefore(',').toInt())
            }
        })
//for channel0
        view.findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // The last digit key. btn_0 is wired here like the others, after btn_9.
                val hex2dec: String = MyConsumerIrManagerBase.hex2dec(ch0)
                val substring = hex2dec.substringBeforeLast(',')
                transmit(substring.substringAfter(','),substring.substringBefore(',').toInt())
            }
        })
    }
    /**
     * Called on the main thread for clicks and on a Timer thread for held volume buttons, so it
     * changes no views.
     */
    fun transmit(code:String,frequency:Int) {
        // tinyDB!! throws if onCreateView has not run yet. is_Vibrating is read on every send, so
        // a changed setting applies from the next press.
        if (tinyDB!!.is_Vibrating)
        {
            try {
                // Vibrates for 100 ms per send; a held volume key therefore buzzes once a second.
                // A NullPointerException here is swallowed, and the IR send still happens.
                val vibrator = activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                vibrator.vibrate(100)
            } catch (e: NullPointerException) {

            }
        }
        try {
            // HTC devices go through ConsumerIrManagerCompat and all others through the platform
            // service; the manufacturer check ignores case.
            if ("HTC".equals(Build.MANUFACTURER, ignoreCase = true)) {
                val consumerIrManager =
                    getConsumerIrManagerCompat(activity as Context)
                // A new compat instance is created and started for every send, and ?. skips the
                // send when createInstance returns null.
                consumerIrManager?.transmit(
                    frequency,
                    getTransmission(code, frequency)
                )
            } else {
                val consumerIrManager =
                    getConsumerIRService(requireActivity())
                consumerIrManager?.transmit(
                    frequency,
                    getTransmission(code, frequency)
                )
            }
        } catch (e: Exception) {
            // Every failure in the manager lookup, pulse building or sending is only printed. The
            // user gets no feedback beyond the vibration that already happened.
            e.printStackTrace()
        }

    }
    fun getConsumerIRService(context: Context): ConsumerIrManager? {
        // The non-null cast throws if getSystemService returns null, so this returns a manager or
        // throws, and transmit's catch handles the throw.
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }
    fun getConsumerIrManagerCompat(context: Context): ConsumerIrManagerCompat? {
        // A fresh instance is created on every call; none is cached between sends.
        val instance = ConsumerIrManagerCompat.createInstance(context)
        if (instance != null) {
            // start is called only on a non-null instance. A null result is returned unchanged, so
            // the caller's ?. skips the send.
            instance.start()
        }
        return instance
    }
}
