/*
 * Turns the phone into an infrared remote: it inflates the remote layout, ties each button to one
 * stored code string and sends that code through the IR emitter. Every handler follows the same
 * path: the code goes through MyConsumerIrManagerBase.hex2dec, its last comma field is dropped,
 * the first field is parsed as the carrier frequency, and the rest goes to transmit. transmit may
 * vibrate, then picks the HTC compat manager or the platform ConsumerIrManager by manufacturer and
 * passes it the pulse array that getTransmission builds. The two volume buttons instead run a
 * Timer that resends while a finger is down, and they share fingerDown and volumeTimer.
 * onCreateView must run before any transmit, because it sets tinyDB.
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
 * All state here (the power and mute flags, the held-volume flag and the timer) lives only as long
 * as this fragment instance; none of it is written to savedInstanceState.
 */
class Medion2 : Fragment() {

    /**
     * Assigned only in onCreateView; transmit reads the vibrate setting through it with !!, so
     * transmit must not run before the view is created.
     */
    var tinyDB: app_dbShared? = null
    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL on either volume button; both buttons
     * share it, and the timer tasks read it from their background thread to decide whether to
     * send.
     */
    var fingerDown : Boolean = false
    /**
     * Holds the most recently started repeat timer, so a later press or the release can cancel it.
     */
    private var volumeTimer: Timer? = null
    /**
     * Only chooses the mute button's icon; the same mute code is sent in both states.
     */
    var mutedd : Boolean = false
    /**
     * Starts true and, like mutedd, only selects the power icon, because both branches send
     * powerOn.
     */
    var isPower : Boolean = true


    /****** Define Codes Here **********/
    var powerOn           = "0000,0073,0000,000C,0022,0023,0043,0022,0022,0022,0022,0023,0022,0023,0021,0023,0021,0045,0043,0022,0022,0023,0022,0023,0022,0022,0021,0DCE"
    /**
     * Each string below is read only by its own handler, which runs it through the same hex2dec
     * and split steps before transmit.
     */
    var mute              = "0000,0073,0000,000B,0022,0022,0022,0022,0043,0022,0022,0022,0022,0022,0022,0022,0021,0045,0043,0045,0043,0044,0022,0022,0022,0DAD"
    var buttonAV         = "0000,0073,0000,000C,0022,0022,0022,0022,0043,0022,0022,0022,0022,0022,0022,0022,0021,0023,0021,0023,0021,0022,0022,0045,0043,0022,0021,0DCB"
    var ch1               = "0000,0073,0000,000C,0022,0022,0043,0022,0022,0023,0022,0022,0021,0023,0021,0023,0021,0022,0022,0045,0043,0023,0022,0022,0021,0045,0022,0DAB"
    var ch2               = "0000,0073,0000,000B,0022,0022,0022,0022,0043,0022,0022,0022,0022,0022,0022,0022,0022,0022,0021,0045,0043,0022,0022,0045,0043,0DCC"
    var ch3               = "0000,0073,0000,000C,0021,0022,0022,0022,0043,0023,0021,0023,0021,0022,0022,0022,0022,0023,0022,0044,0043,0023,0021,0045,0021,0023,0021,0DA9"
    var ch4               = "0000,0073,0000,000B,0022,0022,0043,0022,0022,0022,0022,0022,0022,0022,0021,0023,0021,0023,0021,0045,0043,0044,0043,0023,0021,0DC7"
    var ch5               = "0000,0073,0000,000B,0022,0022,0043,0023,0021,0022,0022,0022,0022,0022,0022,0022,0021,0023,0021,0045,0043,0045,0043,0044,0022,0F70"
    var ch6               = "0000,0073,0000,000B,0021,0023,0021,0022,0043,0023,0021,0023,0021,0022,0022,0022,0022,0022,0022,0044,0043,0045,0022,0022,0043,0DC9"
    var ch7               = "0000,0073,0000,000C,0022,0022,0043,0022,0022,0022,0022,0022,0022,0022,0021,0023,0021,0023,0021,0045,0043,0044,0022,0022,0022,0022,0022,0DA8"
    var ch8               = "0000,0073,0000,000C,0021,0022,0043,0022,0021,0023,0021,0023,0021,0022,0022,0022,0022,0022,0022,0044,0022,0022,0043,0022,0022,0022,0022,0DC9"
    var ch9               = "0000,0073,0000,000C,0021,0023,0043,0022,0022,0022,0022,0022,0021,0023,0021,0023,0021,0022,0022,0045,0021,0022,0043,0023,0021,0045,0021,0DA6"
    var ch0               = "0000,0073,0000,000C,0022,0023,0043,0022,0022,0022,0022,0023,0022,0023,0022,0022,0021,0023,0021,0045,0043,0022,0022,0023,0022,0023,0021,0DCF"
    var index             = "0000,0073,0000,000B,0022,0022,0043,0022,0022,0022,0022,0022,0022,0023,0022,0022,0021,0023,0021,0023,0021,0045,0043,0044,0043,0DCA"
    var channelList            = "0000,0073,0000,000C,0022,0022,0043,0023,0021,0023,0021,0022,0022,0022,0022,0023,0022,0044,0022,0022,0043,0023,0021,0022,0022,0045,0021,0DA8"
    var volumeUp           = "0000,0073,0000,000B,0022,0022,0043,0022,0022,0023,0022,0023,0021,0023,0021,0023,0021,0045,0043,0023,0022,0045,0043,0023,0021,0DCD"
    var volumeDown         = "0000,0073,0000,000B,0022,0023,0043,0022,0022,0022,0022,0023,0022,0023,0022,0022,0021,0045,0043,0022,0022,0045,0043,0045,0022,0DAC"
    var channelUp         = "0000,0073,0000,000C,0022,0022,0043,0023,0021,0023,0022,0023,0021,0023,0022,0023,0022,0022,0021,0045,0022,0022,0021,0023,0043,0023,0022,0DCF"
    var channelDown       = "0000,0073,0000,000C,0022,0022,0021,0023,0043,0022,0022,0022,0022,0022,0021,0023,0021,0023,0021,0045,0021,0023,0043,0044,0022,0022,0022,0F77"
    var menu              = "0000,0073,0000,000B,0022,0022,0043,0022,0022,0022,0022,0023,0021,0023,0021,0023,0021,0045,0043,0044,0044,0022,0021,0045,0022,0DAA"
    var menuOk            = "0000,0073,0000,000B,0022,0023,0043,0022,0022,0022,0022,0023,0022,0023,0021,0023,0021,0045,0043,0045,0043,0023,0022,0022,0021,0DCE"
    var menuLeft          = "0000,0073,0000,000B,0021,0023,0021,0022,0043,0023,0021,0023,0021,0022,0022,0022,0022,0045,0044,0022,0021,0045,0043,0045,0021,0DAD"
    var menuRight         = "0000,0073,0000,000B,0022,0022,0022,0022,0043,0023,0021,0022,0022,0022,0022,0022,0022,0044,0043,0023,0021,0045,0043,0022,0022,0DCD"
    var menuUp            = "0000,0073,0000,000C,0021,0023,0021,0023,0043,0023,0022,0022,0021,0023,0021,0023,0021,0022,0022,0045,0021,0022,0022,0022,0043,0023,0021,0DCF"
    var menuDown          = "0000,0073,0000,000C,0022,0023,0043,0022,0022,0023,0022,0023,0022,0022,0021,0023,0021,0023,0021,0045,0021,0023,0043,0045,0022,0023,0022,0DAE"
    var red               = "0000,0073,0000,000B,0022,0022,0022,0022,0043,0022,0022,0022,0022,0022,0021,0023,0021,0045,0043,0023,0022,0045,0022,0022,0043,0DD0"
    var green             = "0000,0073,0000,000B,0021,0022,0022,0022,0043,0023,0021,0022,0022,0022,0022,0023,0022,0044,0043,0045,0022,0022,0043,0022,0022,0DCF"
    var blue              = "0000,0073,0000,000C,0022,0023,0022,0023,0043,0022,0022,0022,0022,0023,0022,0023,0021,0045,0022,0023,0043,0022,0022,0045,0022,0022,0022,0DAC"
    var yellow            = "0000,0073,0000,000B,0021,0022,0044,0022,0021,0023,0021,0023,0021,0022,0022,0022,0022,0045,0044,0045,0022,0023,0022,0022,0043,0DCE"


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the Fragment framework adds the returned view to container
        // itself.
        val rootView: View = inflater.inflate(R.layout.activity_main_remote, container, false)
        tinyDB = app_dbShared(activity)

        // Each code is converted to "frequency,pulses..." with the trailing gap dropped
        rootView.findViewById<AppCompatButton>(R.id.power).setOnClickListener {
            // Starting from isPower = true, the first press takes the else branch, sends powerOn
            // and shows power_on; the next press sends the same code again and shows power_off.
            if(!isPower){
                val split =
                    MyConsumerIrManagerBase.hex2dec(powerOn).substringBeforeLast(',')
                // Worked split: if hex2dec returned "F,a,b,g", substringBeforeLast gives "F,a,b",
                // the frequency is F and transmit gets "a,b". Integer.parseInt runs here, outside
                // transmit's try, so a non-numeric first field throws inside the click handler.
                transmit(split.substringAfter(','),Integer.parseInt(split.substringBefore(',')))
                isPower = true
                rootView.findViewById<AppCompatButton>(R.id.power).background = ContextCompat.getDrawable(requireContext(), R.drawable.power_off)
            }else{
                isPower =false
                val split =
                    MyConsumerIrManagerBase.hex2dec(powerOn).substringBeforeLast(',')
                transmit(split.substringAfter(','),Integer.parseInt(split.substringBefore(',')))
                rootView.findViewById<AppCompatButton>(R.id.power).background = ContextCompat.getDrawable(requireContext(), R.drawable.power_on)
            }

        }

        // Swaps the dialpad and menus panels. If neither is VISIBLE, for example both are GONE, a
        // tap changes nothing.
        rootView.findViewById<TextView>(R.id.dialpada).setOnClickListener {
            // requireView works here because a click can only arrive after onCreateView has
            // returned and the fragment's view is set.
            if (requireView().findViewById<View>(R.id.dialpad).visibility ==
                View.VISIBLE
            ){
                requireView().findViewById<View>(R.id.dialpad).visibility =
                    View.GONE
                requireView().findViewById<View>(R.id.menus).visibility =
                    View.VISIBLE
            }else if(
                requireView().findViewById<View>(R.id.menus).visibility ==
                View.VISIBLE
            ){
                requireView().findViewById<View>(R.id.menus).visibility =
                    View.GONE
                requireView().findViewById<View>(R.id.dialpad).visibility =
                    View.VISIBLE
            }

        }
        // The channel buttons, like most others, send one code per click with no repeat.
        rootView.findViewById<AppCompatImageButton>(R.id.channel_up)
            .setOnClickListener {
               val split=
                   MyConsumerIrManagerBase.hex2dec(channelUp).substringBeforeLast(',')
                transmit(split.substringAfter(','),Integer.parseInt(split.substringBefore(',')))
            }
        rootView.findViewById<AppCompatImageButton>(R.id.channel_down)
            .setOnClickListener {
                val split=
                    MyConsumerIrManagerBase.hex2dec(channelDown).substringBeforeLast(',')
                transmit(split.substringAfter(','),Integer.parseInt(split.substringBefore(',')))
            }
        // The bar only shows a local estimate of the volume: it starts at 6 of 100, and only the
        // held volume buttons change it.
        rootView.findViewById<VerticalSeekBar>(R.id.seekbarVolume)!!.maxValue = 100
        rootView.findViewById<VerticalSeekBar>(R.id.seekbarVolume)!!.progress = 6
        // A touch listener is used instead of a click listener so the code can repeat from
        // ACTION_DOWN until ACTION_UP or ACTION_CANCEL.
        rootView.findViewById<AppCompatImageButton>(R.id.volume_up)
            .setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View?, motionEvent: MotionEvent?): Boolean {
                    when (motionEvent?.action) {
                        MotionEvent.ACTION_DOWN -> {
                            fingerDown = true
                            vloumeUp()
                        }
                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                            fingerDown = false
                            // Cancelling the press's timer stops the repeat at once.
                            volumeTimer?.cancel()
                        }
                    }
                    // Returning false leaves the event unconsumed, so the button's own touch
                    // handling, such as its pressed state, still runs.
                    return false
                }

                // Repeats the code every second while the button is held
                fun vloumeUp() {

                    val split=
                        MyConsumerIrManagerBase.hex2dec(volumeUp).substringBeforeLast(',')
                    // Each call makes its own Timer and cancels the one before it.
                    val timer = Timer()
                    volumeTimer?.cancel()
                    volumeTimer = timer
                    // Delay 0 sends the first code as soon as the button goes down. It then repeats
                    // every 1000 ms until release cancels it.
                    timer.scheduleAtFixedRate(object : TimerTask() {
                        // run executes on the Timer's own thread. The seek bar change is therefore
                        // posted to the UI thread, while transmit is called directly from this
                        // thread.
                        override fun run() {
                            Log.d("transmitasdasd", "run: " )


                            // If the fragment has detached, activity is null and the bar update is
                            // skipped, but the send below still happens while fingerDown is true.
                            activity?.runOnUiThread {
                                if (this@Medion2.view != null) {
                                    // Worked example: with the button held for about 2.5 s, runs
                                    // fire at 0, 1000 and 2000 ms, so three codes go out and the
                                    // bar moves from 6 to 9.
                                    if(view?.findViewById<VerticalSeekBar>(R.id.seekbarVolume)!!.progress>=0 && view?.findViewById<VerticalSeekBar>(R.id.seekbarVolume)!!.progress<=100){
                                        view?.findViewById<VerticalSeekBar>(R.id.seekbarVolume)!!.progress = view?.findViewById<VerticalSeekBar>(R.id.seekbarVolume)!!.progress+1
                                    }
                                }
                            }

                            // A run that fires after release still posts the bar change above, but
                            // it sends nothing and stops its own timer here.
                            if(fingerDown){
                                // Each repeat also vibrates inside transmit when vibration is
                                // enabled.
                                transmit(split.substringAfter(','),Integer.parseInt(split.substringBefore(',')))
                            }else{
                                timer.cancel();
                                // purge drops cancelled tasks from the queue; after cancel, the
                                // timer thread ends once this run returns.
                                timer.purge();
                            }
                        }
                    }, 0, 1000)
                }
            })
        // Same as volume_up but uses volumeDown and a decrement. Because it shares fingerDown and
        // volumeTimer, pressing one volume button cancels the other's repeat.
        rootView.findViewById<AppCompatImageButton>(R.id.volume_down)
            .setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View?, motionEvent: MotionEvent?): Boolean {
                    when (motionEvent?.action) {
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

                // Repeats the code every second while the button is held
                fun vloumeDown() {
                    val split=
                        MyConsumerIrManagerBase.hex2dec(volumeDown).substringBeforeLast(',')
                    val timer = Timer()
                    volumeTimer?.cancel()
                    volumeTimer = timer
                    timer.scheduleAtFixedRate(object : TimerTask() {
                        override fun run() {
                            Log.d("transmitasdasd", "run: " )


                            activity?.runOnUiThread {
                                if (this@Medion2.view != null) {
                                    if(view?.findViewById<VerticalSeekBar>(R.id.seekbarVolume)!!.progress>=0 && view?.findViewById<VerticalSeekBar>(R.id.seekbarVolume)!!.progress<=100){
                                        // Worked example: with the button held for about 1.5 s,
                                        // runs at 0 and 1000 ms send twice and move the bar from 6
                                        // to 4.
                                        view?.findViewById<VerticalSeekBar>(R.id.seekbarVolume)!!.progress = view?.findViewById<VerticalSeekBar>(R.id.seekbarVolume)!!.progress-1
                                    }
                                }
                            }

                            if(fingerDown){
                                transmit(split.substringAfter(','),Integer.parseInt(split.substringBefore(',')))
                            }else{
                                timer.cancel();
                                timer.purge();
                            }
                        }
                    }, 0, 1000)
                }
            })
        // Starts a new Codemindz_MainActivity on top; the host activity is not finished here.
        rootView.findViewById<ImageView>(R.id.home).setOnClickListener {
            startActivity(Intent(context, Codemindz_MainActivity::class.java))
        }
        rootView.findViewById<AppCompatButton>(R.id.Menu_open)
            .setOnClickListener {
                val split=
                    MyConsumerIrManagerBase.hex2dec(menu).substringBeforeLast(',')
                transmit(split.substringAfter(','),Integer.parseInt(split.substringBefore(',')))
            }
        // Each menu navigation view sends its own code once per click.
        rootView.findViewById<ImageView>(R.id.menu_left)
            .setOnClickListener {
                val split=
                    MyConsumerIrManagerBase.hex2dec(menuLeft).substringBeforeLast(',')
                transmit(split.substringAfter(','),Integer.parseInt(split.substringBefore(',')))
            }
        rootView.findViewById<ImageView>(R.id.menu_right)
            .setOnClickListener {
                val split=
                    MyConsumerIrManagerBase.hex2dec(menuRight).substringBeforeLast(',')
                transmit(split.substringAfter(','),Integer.parseInt(split.substringBefore(',')))
            }
        rootView.findViewById<ImageView>(R.id.menu_up)
            .setOnClickListener {
                val split=
                    MyConsumerIrManagerBase.hex2dec(menuUp).substringBeforeLast(',')
                transmit(split.substringAfter(','),Integer.parseInt(split.substringBefore(',')))
            }
        rootView.findViewById<ImageView>(R.id.menu_down)
            .setOnClickListener {
                val split=
                    MyConsumerIrManagerBase.hex2dec(menuDown).substringBeforeLast(',')
                transmit(split.substringAfter(','),Integer.parseInt(split.substringBefore(',')))
            }
        rootView.findViewById<ImageView>(R.id.menu_ok)
            .setOnClickListener {
                val split=
                    MyConsumerIrManagerBase.hex2dec(menuOk).substringBeforeLast(',')
                transmit(split.substringAfter(','),Integer.parseInt(split.substringBefore(',')))
            }
        rootView.findViewById<AppCompatButton>(R.id.mute_btn)
            .setOnClickListener{
                // The first press sends mute and shows sound_off; the next press sends the same
                // code and shows sound_on.
                if(!mutedd){
                    val split=
                        MyConsumerIrManagerBase.hex2dec(mute).substringBeforeLast(',')
                    transmit(split.substringAfter(','),Integer.parseInt(split.substringBefore(',')))
                    mutedd =true
                    requireView().findViewById<AppCompatButton>(R.id.mute_btn)
                        .setBackground(getResources().getDrawable(R.drawable.sound_off))
                }else{
                    mutedd =false
                    val split=
                        MyConsumerIrManagerBase.hex2dec(mute).substringBeforeLast(',')
                    transmit(split.substringAfter(','),Integer.parseInt(split.substringBefore(',')))
                    requireView().findViewById<AppCompatButton>(R.id.mute_btn)
                        .setBackground(getResources().getDrawable(R.drawable.sound_on))
                }
            }
        // buttonAV, index and channelList each send their code once per tap.
        rootView.findViewById<ImageView>(R.id.button_av)
            .setOnClickListener{
                val split=
                    MyConsumerIrManagerBase.hex2dec(buttonAV).substringBeforeLast(',')
                transmit(split.substringAfter(','),Integer.parseInt(split.substringBefore(',')))
                }
        rootView.findViewById<ImageView>(R.id.index_item)
            .setOnClickListener{
                val split=
                    MyConsumerIrManagerBase.hex2dec(index).substringBeforeLast(',')
                transmit(split.substringAfter(','),Integer.parseInt(split.substringBefore(',')))
            }
        rootView.findViewById<ImageView>(R.id.channel_list)
            .setOnClickListener{
                val split=
                    MyConsumerIrManagerBase.hex2dec(channelList).substringBeforeLast(',')
                transmit(split.substringAfter(','),Integer.parseInt(split.substringBefore(',')))
            }
        // The four colour buttons use the same single-send pattern.
        rootView.findViewById<AppCompatButton>(R.id.green_btn)
            .setOnClickListener{
                val split=
                    MyConsumerIrManagerBase.hex2dec(green).substringBeforeLast(',')
                transmit(split.substringAfter(','),Integer.parseInt(split.substringBefore(',')))
            }
        rootView.findViewById<AppCompatButton>(R.id.red_btn)
            .setOnClickListener{
                val split=
                    MyConsumerIrManagerBase.hex2dec(red).substringBeforeLast(',')
                transmit(split.substringAfter(','),Integer.parseInt(split.substringBefore(',')))
            }
        rootView.findViewById<AppCompatButton>(R.id.yellow_btn)
            .setOnClickListener{
                val split=
                    MyConsumerIrManagerBase.hex2dec(yellow).substringBeforeLast(',')
                transmit(split.substringAfter(','),Integer.parseInt(split.substringBefore(',')))
            }
        rootView.findViewById<AppCompatButton>(R.id.blue_btn)
            .setOnClickListener{
                val split=
                    MyConsumerIrManagerBase.hex2dec(blue).substringBeforeLast(',')
                transmit(split.substringAfter(','),Integer.parseInt(split.substringBefore(',')))
            }
        // rootView is passed in because the fragment's own view is not set until onCreateView
        // returns, so requireView would throw at this point.
        listenersChannel(rootView)

        return rootView
    }
    // Converts pulse counts into microseconds for the given carrier frequency
    fun getTransmission(transmissionString: String, frequency: Int): IntArray {
        // unitTime is one carrier period in whole microseconds, truncated by integer division: at
        // 38000 Hz it is 1000000 / 38000 = 26, so a count of 10 becomes 260. A frequency of 0
        // throws ArithmeticException, which the catch in transmit absorbs.
        val unitTime = 1000000 / frequency
        val codes =
            transmissionString.split(",").toTypedArray()
        // The array has one slot per field, so an empty field from a doubled or trailing comma is
        // skipped and keeps 0: "3,,5" at 40000 Hz gives [75, 0, 125].
        val pulses = IntArray(codes.size)
        for (i in codes.indices) {
            if (codes[i] == "") continue
            Log.d("countArrayasd", "getTransmissionPulses:  " + codes[i] + " ")
            // toInt throws NumberFormatException on a non-numeric field; when called from transmit
            // it is caught there, and nothing is sent.
            pulses[i] = codes[i].toInt() * unitTime
        }
        return pulses
    }
   /**
    * Binds the ten digit buttons, each sending its own code once per click; it must run after the
    * layout has been inflated.
    */
   fun listenersChannel(view: View){
       view.findViewById<AppCompatButton>(R.id.btn_1)
           .setOnClickListener{
               val split=
                   MyConsumerIrManagerBase.hex2dec(ch1).substringBeforeLast(',')
               transmit(split.substringAfter(','),Integer.parseInt(split.substringBefore(',')))
           }
       view.findViewById<AppCompatButton>(R.id.btn_2)
           .setOnClickListener{
               val split=
                   MyConsumerIrManagerBase.hex2dec(ch2).substringBeforeLast(',')
               transmit(split.substringAfter(','),Integer.parseInt(split.substringBefore(',')))
           }
       view.findViewById<AppCompatButton>(R.id.btn_3)
           .setOnClickListener{
               val split=
                   MyConsumerIrManagerBase.hex2dec(ch3).substringBeforeLast(',')
               transmit(split.substringAfter(','),Integer.parseInt(split.substringBefore(',')))
           }
       view.findViewById<AppCompatButton>(R.id.btn_4)
           .setOnClickListener{
               val split=
                   MyConsumerIrManagerBase.hex2dec(ch4).substringBeforeLast(',')
               transmit(split.substringAfter(','),Integer.parseInt(split.substringBefore(',')))
           }
       view.findViewById<AppCompatButton>(R.id.btn_5)
           .setOnClickListener{
               val split=
                   MyConsumerIrManagerBase.hex2dec(ch5).substringBeforeLast(',')
               transmit(split.substringAfter(','),Integer.parseInt(split.substringBefore(',')))
           }
       view.findViewById<AppCompatButton>(R.id.btn_6)
           .setOnClickListener{
               val split=
                   MyConsumerIrManagerBase.hex2dec(ch6).substringBeforeLast(',')
               transmit(split.substringAfter(','),Integer.parseInt(split.substringBefore(',')))
           }
       view.findViewById<AppCompatButton>(R.id.btn_7)
           .setOnClickListener{
               val split=
                   MyConsumerIrManagerBase.hex2dec(ch7).substringBeforeLast(',')
               transmit(split.substringAfter(','),Integer.parseInt(split.substringBefore(',')))
           }
       view.findViewById<AppCompatButton>(R.id.btn_8)
           .setOnClickListener{
               val split=
                   MyConsumerIrManagerBase.hex2dec(ch8).substringBeforeLast(',')
               transmit(split.substringAfter(','),Integer.parseInt(split.substringBefore(',')))
           }
       view.findViewById<AppCompatButton>(R.id.btn_9)
           .setOnClickListener{
               val split=
                   MyConsumerIrManagerBase.hex2dec(ch9).substringBeforeLast(',')
               transmit(split.substringAfter(','),Integer.parseInt(split.substringBefore(',')))
           }
       view.findViewById<AppCompatButton>(R.id.btn_0)
           .setOnClickListener{
               val split=
                   MyConsumerIrManagerBase.hex2dec(ch0).substringBeforeLast(',')
               transmit(split.substringAfter(','),Integer.parseInt(split.substringBefore(',')))
           }
   }
    /**
     * Called on the UI thread for clicks and on a Timer thread for held volume buttons.
     */
    fun transmit(code: String, frequency: Int) {
        // The vibration step runs before the try, so a null tinyDB or a missing activity throws
        // here instead of being caught. Each send vibrates for 100 ms.
        if (tinyDB?.getIs_Vibrating()!!) (activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(100)

        try {
            val manufacturer = Build.MANUFACTURER
            // The check ignores case: HTC devices use the compat manager, and every other device
            // uses the platform ConsumerIrManager.
            if (manufacturer.equals("HTC",true)) {
                getConsumerIrManagerCompat(activity)?.transmit(frequency, getTransmission(code, frequency))
            } else {
                getConsumerIRService(activity!!)?.transmit(frequency, getTransmission(code, frequency))
            }
        } catch (e: Exception) {
            // Any failure while building pulses or sending is only printed; the caller gets no
            // signal, and the press simply sends nothing.
            e.printStackTrace()
        }
    }
    /**
     * The cast is to a non-null type, so if the service is absent it throws here, and transmit
     * catches it.
     */
    fun getConsumerIRService(mActivity: Context): ConsumerIrManager? {
        return mActivity.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }

    /**
     * A fresh compat instance is created and started on every transmit call; if createInstance
     * returns null, the ?. chain skips both start and the send.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        val irManagerCompat: ConsumerIrManagerCompat? = ConsumerIrManagerCompat.createInstance(context)
            irManagerCompat?.start()

        return irManagerCompat
    }

}
