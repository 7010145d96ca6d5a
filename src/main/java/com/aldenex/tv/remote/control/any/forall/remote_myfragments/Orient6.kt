/*
 * Drives a TV infrared remote screen. onCreateView inflates the layout and binds each button to a
 * listener that calls transmit with one of the fixed pulse arrays and the shared carrier
 * frequency. transmit may vibrate first, then sends the pattern through ConsumerIrManagerCompat on
 * HTC devices or the platform ConsumerIrManager on others, and swallows any exception from
 * sending. The volume buttons use touch events instead of clicks: a press starts a java.util.Timer
 * that resends the code every second and moves the on-screen seek bar, and a release clears
 * fingerDown and cancels the timer. The flags isPower and mutedd only choose which drawable the
 * power and mute buttons show, and tinyDB must be set in onCreateView before any transmit runs.
 */
package com.aldenex.tv.remote.control.any.forall.remote_myfragments

import android.content.Context
import android.content.Intent
import android.hardware.ConsumerIrManager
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
import com.aldenex.tv.remote.control.any.forall.remote_mydb.app_dbShared
import com.aldenex.tv.remote.control.any.forall.ui.Codemindz_MainActivity

import java.util.Timer
import java.util.TimerTask

/**
 * All state is held in plain properties, so it resets to the initial values whenever a new Orient6
 * instance is created; nothing is written to or read from savedInstanceState.
 */
class Orient6 : Fragment() {
    /**
     * Each array is a ConsumerIrManager pattern of alternating on and off durations in
     * microseconds, starting with an on pulse. transmit passes these arrays to the IR service as
     * they are, with no conversion through getTransmission.
     */
    val powerOn = intArrayOf(8500,4500,450,600,400,1650,400,600,450,600,450,600,400,600,450,600,450,600,400,4050,450,600,450,1600,450,1600,400,1600,450,600,450,600,400,600,450,600,450)
    val volumeUp = intArrayOf(8450,4450,450,600,450,1600,450,600,400,600,450,600,450,600,400,600,450,600,450,4000,500,1550,450,1600,450,600,450,600,400,600,450,600,450,600,400,600,450)
    val volumeDown = intArrayOf(8450,4500,450,600,400,1600,450,600,450,600,400,600,450,600,450,600,450,600,400,4050,450,600,400,600,450,1600,450,600,450,600,400,600,450,600,450,600,400)
    val channelUp = intArrayOf(8450,4500,400,600,450,1600,450,600,450,600,400,600,450,600,450,600,400,600,450,4050,400,1650,400,600,450,600,450,600,400,600,450,600,450,600,400,600,450)
    val channelDown = intArrayOf(8450,4500,450,600,400,1600,450,600,450,600,450,600,400,600,450,600,450,600,400,4050,450,600,400,1650,400,600,450,600,450,600,400,600,450,600,450,600,400)
    val menu = intArrayOf(9000,4550,500,600,500,1750,450,1750,500,600,500,600,500,600,500,600,450,1750,500,1700,550,550,500,1750,500,600,450,650,450,650,450,600,500,600,500,600,500,600,500,1750,450,650,450,1750,500,600,500,600,500,600,500,1700,500,1700,500,600,500,1750,500,600,500,1700,500,1750,450,1750,500)
    val menuOk =      intArrayOf(9000,4600,550,550,500,1750,500,1700,500,600,500,600,500,600,500,600,500,1700,500,1750,450,650,450,1750,500,600,500,600,500,600,500,600,450,650,450,650,450,600,500,600,500,1750,500,1700,500,600,500,600,500,600,500,1700,500,1750,500,1700,500,600,500,600,500,1700,550,1700,500,1700,500)
    val menuRight =   intArrayOf(9000,4550,550,550,500,1750,450,1750,500,600,500,600,500,600,500,600,450,1750,500,1700,500,600,500,1750,500,600,450,650,450,650,450,600,550,550,500,1750,500,600,450,1750,500,600,500,1700,500,600,500,600,500,600,500,600,500,1700,550,550,500,1750,500,600,500,1700,500,1700,500,1750,500)
    val menuLeft =    intArrayOf(8450,4500,450,600,400,1600,450,600,450,600,400,600,450,600,450,600,450,550,450,4050,450,600,450,550,450,1600,450,600,450,600,400,600,450,600,450,600,400)
    val menuUp =      intArrayOf(8450,4450,450,600,450,1600,450,600,400,600,450,600,450,600,400,600,450,600,450,4000,450,1600,450,600,450,600,400,600,450,600,450,600,450,600,400,600,450)
    val menuDown =    intArrayOf(9000,4650,500,600,450,1750,500,1700,500,600,500,600,500,600,550,550,500,1700,500,1750,500,600,500,1700,500,600,500,600,500,600,500,600,500,600,500,600,500,1700,500,1700,500,600,500,1750,500,600,500,600,500,600,500,1700,500,600,500,600,500,1700,550,550,550,1700,450,1750,500,1700,500)
    val mute =        intArrayOf(8500,4450,450,600,450,1550,450,600,450,600,450,600,400,600,450,600,450,600,400,4050,450,1600,450,600,400,600,450,1600,450,600,450,600,400,600,450,600,450)
    val buttonAV =    intArrayOf(8450,4450,450,600,450,1600,400,600,450,600,450,600,400,600,450,600,450,600,450,4000,450,1600,450,1600,450,1600,450,1600,450,550,450,600,450,600,400,600,450)
    val index =       intArrayOf(8450,4500,400,600,450,1600,450,600,450,600,400,600,450,600,450,600,400,600,450,4050,450,1600,400,600,450,1600,450,1600,450,600,450,550,450,600,450,600,450)
    val channelList = intArrayOf(8450,4450,450,600,450,1600,450,600,400,600,450,600,450,600,400,600,450,600,450,4000,500,550,450,1600,450,600,400,1600,450,1600,450,600,450,600,400,600,450)
    /**
     * ch1 through ch0 back the digit keys bound in listenersChannel, one array per key.
     */
    val ch1 = intArrayOf(8450,4500,450,550,450,1600,450,600,450,600,400,600,450,600,450,600,400,600,450,4050,450,600,400,600,450,600,450,600,400,1600,450,600,450,600,450,600,400)
    val ch2 = intArrayOf(8450,4450,450,600,450,1600,400,600,450,600,450,600,400,600,500,550,450,600,450,4000,500,1550,450,600,450,600,400,600,450,1600,450,600,450,550,450,600,450)
    val ch3 = intArrayOf(8500,4500,400,600,450,1600,450,600,400,600,450,600,450,600,450,600,400,600,450,4050,450,550,450,1600,450,600,450,600,400,1600,450,600,450,600,450,600,400)
    val ch4 = intArrayOf(8500,4450,450,600,400,1650,400,600,500,550,450,600,400,600,450,600,450,600,400,4050,450,1600,450,1600,450,600,400,600,450,1600,450,600,450,600,400,600,450)
    val ch5 = intArrayOf(8450,4500,450,550,450,1600,450,600,450,600,400,600,450,600,450,600,400,600,450,4050,450,600,400,600,450,1600,450,600,400,1650,400,600,450,600,450,600,400)
    val ch6 = intArrayOf(8450,4500,400,600,450,1600,450,600,450,600,400,600,450,600,450,600,400,600,450,4050,400,1650,400,600,450,1600,450,600,450,1600,400,600,450,600,450,600,400)
    val ch7 = intArrayOf(8450,4500,450,550,450,1600,450,600,450,600,400,600,450,600,450,600,400,600,450,4050,450,600,400,1600,450,1600,450,600,450,1600,400,600,450,600,450,600,450)
    val ch8 = intArrayOf(8450,4450,450,600,450,1600,450,550,450,600,450,600,450,600,400,600,450,600,450,4000,450,1600,450,1600,450,1600,450,600,400,1600,450,600,450,600,450,600,400)
    val ch9 = intArrayOf(8450,4500,650,400,400,1650,450,550,450,600,450,600,400,600,450,600,450,600,400,4050,450,600,450,600,400,600,450,1600,450,1600,450,600,400,600,450,600,450)
    val ch0 = intArrayOf(8450,4500,450,600,400,1600,500,550,450,600,400,600,450,600,450,600,450,600,400,4050,450,1600,450,600,400,600,450,1600,450,1600,450,600,400,600,450,600,450)
    /**
     * The colour key arrays are bound to red_btn, green_btn, yellow_btn and blue_btn near the end
     * of onCreateView.
     */
    val red = intArrayOf(8450,4400,550,550,450,1600,450,600,450,550,450,600,450,600,450,600,400,600,450,4050,450,550,450,1600,450,1600,450,1600,450,600,400,600,450,600,450,600,400)
    val green = intArrayOf(8450,4500,450,600,400,1600,450,600,450,600,450,600,400,600,450,600,450,600,400,4050,450,600,400,600,450,1600,450,1600,450,600,450,600,400,600,450,600,450)
    val blue = intArrayOf(8450,4450,500,550,450,1600,450,600,400,600,450,600,450,600,400,600,450,600,450,4050,450,1550,500,1550,450,1600,450,1600,450,600,400,600,450,600,450,600,400)
    val yellow = intArrayOf(8500,4450,450,600,400,1650,400,600,450,600,450,600,400,600,450,600,450,600,400,4050,450,1600,450,1600,450,1600,450,1600,400,600,450,600,450,600,400,600,450)

    /**
     * Starts false, so the first mute press shows sound_off. Each press flips it, and both
     * branches send the same mute code.
     */
    var mutedd = false
    /**
     * Both volume buttons share this flag, and the timer thread reads it. Clearing it makes the
     * next tick cancel its own timer instead of sending a code.
     */
    var fingerDown = false
    /**
     * Only one repeat timer is tracked. Starting the repeat on either volume button cancels
     * whatever timer is stored here, so holding one button stops the other's repeat.
     */
    private var volumeTimer: Timer? = null
    /**
     * Starts true, so the first power press takes the else branch, sets it to false and shows
     * power_on. Both branches send the same powerOn code; only the drawable differs.
     */
    var isPower = true
    /**
     * Carrier frequency in hertz for every transmit call. Used in getTransmission, it gives a
     * period of 1000000 / 38400 = 26 microseconds after integer division.
     */
    var frequency = 38400
    /**
     * Created here from the hosting activity. transmit dereferences it with !! outside its try
     * block, so it must be non-null before any button can be pressed.
     */
    var tinyDB: app_dbShared? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment returns the view and the FragmentManager adds
        // it to the container.
        val rootView = inflater.inflate(R.layout.activity_main_remote, container, false)
        tinyDB = app_dbShared(activity)
        rootView.findViewById<AppCompatButton>(R.id.power).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!isPower){
                    transmit(powerOn,frequency)
                    isPower = true
                    // The lookup returns the same button this listener belongs to, so the drawable
                    // change shows on the pressed view.
                    val dddd = rootView.findViewById<AppCompatButton>(R.id.power)
                    dddd.background = ContextCompat.getDrawable(requireContext(),R.drawable.power_off)
                }
                else{
                    transmit(powerOn,frequency)
                    isPower = false
                    val dddd = rootView.findViewById<AppCompatButton>(R.id.power)
                    dddd.background = ContextCompat.getDrawable(requireContext(),R.drawable.power_on)
                }
            }
        })
        // Switches between the dialpad and menus panels. If neither panel is visible, a click
        // changes nothing.
        rootView.findViewById<TextView>(R.id.dialpada).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // requireView is safe in the click handler because clicks arrive only after
                // onCreateView has returned rootView.
                if (requireView().findViewById<View>(R.id.dialpad).visibility == View.VISIBLE){
                    requireView().findViewById<View>(R.id.dialpad).visibility = View.GONE
                    requireView().findViewById<View>(R.id.menus).visibility = View.VISIBLE
                }
                else if (requireView().findViewById<View>(R.id.menus).visibility == View.VISIBLE){
                    requireView().findViewById<View>(R.id.menus).visibility = View.GONE
                    requireView().findViewById<View>(R.id.dialpad).visibility = View.VISIBLE
                }
            }
        })
        rootView.findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                transmit(channelUp,frequency)
            }
        })
        rootView.findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                transmit(channelDown,frequency)
            }
        })
        // The bar runs from 0 to 100 and starts at 6. Volume down stops lowering it once progress
        // is 5 or below, so 6 sits just above that floor.
        rootView.findViewById<VerticalSeekBar>(R.id.seekbarVolume).setMaxValue(100)
        rootView.findViewById<VerticalSeekBar>(R.id.seekbarVolume).setProgress(6)
        // A touch listener is used rather than a click listener so that a held press repeats.
        // ACTION_DOWN starts the repeat, and ACTION_UP or ACTION_CANCEL ends it.
        rootView.findViewById<AppCompatImageButton>(R.id.volume_up).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(p0: View?, event: MotionEvent?): Boolean {
               if (event?.action == MotionEvent.ACTION_DOWN){
                   fingerDown = true
                   vloumeUp()
               }
                else if (event?.action == MotionEvent.ACTION_UP || event?.action == MotionEvent.ACTION_CANCEL ){
                   fingerDown = false
                   // Cancelling on release stops later ticks at once rather than waiting for the
                   // next tick to see fingerDown as false.
                   volumeTimer?.cancel()
                }
                // Returning false leaves the event unconsumed, so the button's own touch handling,
                // such as its pressed state, still runs.
                return false
            }
            // Each call starts its own timer and cancels the one before it. It fires at once and
            // then every 1000 ms, sending volumeUp while fingerDown holds, until release cancels
            // it.
            fun vloumeUp(){
                val timer = Timer()
                volumeTimer?.cancel()
                volumeTimer = timer
                // Timer.cancel does not stop a run that is already in progress, so a tick that
                // started just before release can still send one more volumeUp.
                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")
                        // The bar moves by 1 on every tick until release cancels the timer.
                        activity?.runOnUiThread {
                            // The task runs on the timer's own thread, so seek bar changes are
                            // posted to the UI thread and skipped if the fragment's view has been
                            // destroyed.
                            if (this@Orient6.view != null) {
                                // Example: holding for 2.5 s gives ticks at 0, 1000 and 2000 ms,
                                // which moves the bar from 6 to 9.
                                if (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 && requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress <= 100){
                                    requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).setProgress(requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress + 1)
                                }
                            }
                        }
                            // Code is sent only while fingerDown is true; release cancels the
                            // timer.
                            if (fingerDown){
                                // transmit runs here on the timer thread, not the UI thread,
                                // including its vibration and service lookups.
                                transmit(volumeUp,frequency)
                            }
                            else{
                                // The task stops its own timer here. volumeTimer is not cleared
                                // and may already refer to a newer timer, which keeps running.
                                timer.cancel()
                                timer.purge()
                            }
                    }
                }, 0, 1000)
            }

        })
        // Works like volume up but sends volumeDown and lowers the bar by 2 per tick.
        rootView.findViewById<AppCompatImageButton>(R.id.volume_down).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(p0: View?, event: MotionEvent?): Boolean {
                if (event?.action == MotionEvent.ACTION_DOWN){
                    fingerDown = true
                    vloumeDown()
                }
                else if (event?.action == MotionEvent.ACTION_UP || event?.action == MotionEvent.ACTION_CANCEL ){
                    fingerDown = false
                    volumeTimer?.cancel()
                }
                return false
            }
            // Same scheme as vloumeUp: it replaces the stored timer, fires once at once, then
            // ticks every 1000 ms while fingerDown holds.
            fun vloumeDown(){
                val timer = Timer()
                volumeTimer?.cancel()
                volumeTimer = timer
                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")
                        activity?.runOnUiThread {
                            if (this@Orient6.view != null) {
                                // Lowers the bar by 2 only while it is above 5. From 9, ticks give
                                // 7, then 5, then stop; from 6, the first tick gives 4 and later
                                // ticks leave it there.
                                if (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress > 5 && requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress <= 100){
                                    requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).setProgress(requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress - 2)
                                }
                            }
                        }
                        // The volumeDown code keeps going out after the bar stops at its floor,
                        // because sending depends only on fingerDown.
                        if (fingerDown){
                            transmit(volumeDown,frequency)
                        }
                        else{
                            timer.cancel()
                            timer.purge()
                        }
                    }
                }, 0, 1000)
            }

        })
        // Opens Codemindz_MainActivity; no IR code is sent for this key.
        rootView.findViewById<ImageView>(R.id.home).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startActivity(Intent(context, Codemindz_MainActivity::class.java))
            }
        })
        // The menu and navigation keys each send one fixed array per click, with no state or
        // repeat.
        rootView.findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                transmit(menu,frequency)
            }
        })
        rootView.findViewById<ImageView>(R.id.menu_left).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                transmit(menuLeft,frequency)
            }
        })
        rootView.findViewById<ImageView>(R.id.menu_right).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                transmit(menuRight,frequency)
            }
        })
        rootView.findViewById<ImageView>(R.id.menu_up).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                transmit(menuUp,frequency)
            }
        })
        rootView.findViewById<ImageView>(R.id.menu_down).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                transmit(menuDown,frequency)
            }
        })
        rootView.findViewById<ImageView>(R.id.menu_ok).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                transmit(menuOk,frequency)
            }
        })
        // The toggle sends the same code in both branches; mutedd only tracks which drawable to
        // show, and it can drift from the TV's real state.
        rootView.findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!mutedd){
                    transmit(mute,frequency)
                    mutedd = true
                    val btn = requireView().findViewById<AppCompatButton>(R.id.mute_btn)
                    // Shows sound_off after a muting press and sound_on after the next press.
                    btn.background = resources.getDrawable(R.drawable.sound_off)
                }
                else{
                    mutedd = false
                    transmit(mute,frequency)
                    val btn = requireView().findViewById<AppCompatButton>(R.id.mute_btn)
                    btn.background = resources.getDrawable(R.drawable.sound_on)
                }
            }
        })
        // The AV, index and channel list keys each send their own array once per click.
        rootView.findViewById<ImageView>(R.id.button_av).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                transmit(buttonAV,frequency)
            }
        })
        rootView.findViewById<ImageView>(R.id.index_item).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                transmit(index,frequency)
            }
        })
        rootView.findViewById<ImageView>(R.id.channel_list).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                transmit(channelList,frequency)
            }
        })
        // The colour keys send their arrays once per click, like the menu keys.
        rootView.findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                transmit(green,frequency)
            }
        })
        rootView.findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                transmit(red,frequency)
            }
        })
        rootView.findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                transmit(yellow,frequency)
            }
        })
        rootView.findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                transmit(blue,frequency)
            }
        })
        // The digit keys are wired through the rootView passed in, because requireView would throw
        // here before onCreateView returns.
        listenersChannel(rootView)
        return rootView
    }
    // Converts a comma-separated list of carrier cycle counts into pulse durations
    fun getTransmission(transmission: String, frequency: Int) : IntArray{
        // Integer division truncates: 38400 Hz gives 26, not 26.04. A frequency of 0 throws
        // ArithmeticException, and frequencies above 1000000 give 0.
        val freqPeriod : Int = (1000000 / frequency).toInt()
        // Example at 38400 Hz: "10,20" splits into "10" and "20" and returns [260, 520].
        val patternCommandStr = transmission.split(",".toRegex()).toTypedArray()
        val patternCommand = IntArray(patternCommandStr.size)
        for (i in patternCommandStr.indices) {
            // An empty piece leaves 0 in its slot, so "10,,20" returns [260, 0, 520]. A piece with
            // spaces or other non-digits makes toInt throw NumberFormatException.
            if (patternCommandStr[i] != "") {
                Log.d("countArrayasd", "getTransmissionPulses:  " + patternCommandStr[i] + " ")
                patternCommand[i] = patternCommandStr[i].toInt() * freqPeriod
            }
        }
        return patternCommand

    }
    /**
     * Binds btn_1 through btn_0 to ch1 through ch0; each press sends the matching array once.
     */
    fun listenersChannel(view: View){
        view.findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                transmit(ch1,frequency)
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                transmit(ch2,frequency)
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                transmit(ch3,frequency)
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                transmit(ch4,frequency)
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                transmit(ch5,frequency)
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                transmit(ch6,frequency)
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                transmit(ch7,frequency)
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                transmit(ch8,frequency)
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                transmit(ch9,frequency)
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                transmit(ch0,frequency)
            }
        })
    }
    /**
     * Every key path ends here, both from the UI thread and from the volume timer thread.
     */
    fun transmit(code: IntArray, frequency: Int) {
        // The vibration check and the vibrate call sit outside the try block, so failures here
        // reach the caller, or end the timer thread when called from a tick.
        if (tinyDB?.getIs_Vibrating()!!){
            val v = (activity?.getSystemService(Context.VIBRATOR_SERVICE)) as Vibrator
            // Vibrates for 100 ms before each send when the stored setting is on, including on
            // every volume repeat tick.
            v.vibrate(100)
        }
        // Any exception from the IR path is swallowed, including requireActivity throwing on a
        // detached fragment, so a failed send has no effect except any vibration already done.
        try {
            // Build.MANUFACTURER is compared ignoring case, so "htc" and "HTC" both take the
            // compat path.
            if (android.os.Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                // A new compat manager is created and started on every send through
                // getConsumerIrManagerCompat; nothing caches it.
                val mIrManager = getConsumerIrManagerCompat(activity)
                if (mIrManager != null) {
                    // The carrier frequency goes first and the on/off pattern second, matching the
                    // order in the platform call below.
                    mIrManager.transmit(frequency, code)
                }
            } else {
                // requireActivity is inside the try block, so a detached fragment ends the send
                // quietly instead of crashing.
                val mCIR = getConsumerIRService(requireActivity())
                if (mCIR != null) {
                    mCIR.transmit(frequency, code)
                }
            }
        }
        catch (_ :Exception){}
    }
    /**
     * getSystemService returns null on devices without this service. The cast to a non-null type
     * then throws, and transmit's catch absorbs it, so the null check in transmit never sees null.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager {
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }
    /**
     * Returns null when createInstance yields null; otherwise start() has already been called when
     * the caller receives it.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        val mHtcIrManager = ConsumerIrManagerCompat.createInstance(context)
        if (mHtcIrManager != null) {
            mHtcIrManager.start()
        }
        return mHtcIrManager
    }
}
