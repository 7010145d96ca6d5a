/*
 * Turns taps on a TV remote layout into infrared sends. Each listener reads one of the code string
 * fields, runs it through MyConsumerIrManagerBase.hex2dec, and drops the last comma-separated
 * field of the result. It then passes the first field as the carrier frequency and the remaining
 * fields as the pattern to transmit. transmit may vibrate first, then picks the compat IR manager
 * or the platform ConsumerIrManager by device manufacturer, and getTransmission turns the pattern
 * into microsecond durations. onCreateView must run before any send, because it sets tinyDB, which
 * transmit dereferences, and the volume buttons repeat through a shared timer and touch flag.
 */
package com.aldenex.tv.remote.control.any.forall.fragments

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
 * All state lives in plain instance fields that are never written to the saved-instance Bundle, so
 * isPower, mutedd and the volume bar start again from their initial values whenever a new instance
 * of the fragment is created.
 */
class Phillipss_4 : Fragment() {
    /**
     * Assigned in onCreateView; transmit dereferences it with !! before its try block, so a send
     * before onCreateView would throw NullPointerException to the caller.
     */
    var tinyDB: app_dbShared? = null
    @Volatile
    var fingerDown = false
    /**
     * Holds the most recent repeat timer. Each press cancels the previous one before storing the
     * new one, and ACTION_UP or ACTION_CANCEL cancels whatever is stored here.
     */
    private var volumeTimer: Timer? = null



    /**
     * Follows only this button's own taps and is never read back from the TV. It starts false, so
     * the first tap shows sound_off.
     */
    var mutedd = false
    /**
     * Every listener reads its code field when it fires, not when it is wired. Reassigning one of
     * these vars therefore changes what the next tap sends without re-registering anything.
     */
    var powerOn = "0000,0073,0000,0015,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0010,0010,0020,0010,0010,0010,0BCD"
    var mute = "0000,0073,0000,0014,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0010,0010,0020,0020,0BDD"
    /**
     * Sent by the button_av listener in onCreateView.
     */
    var buttonAV = "0000,0073,0000,0013,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0020,0020,0020,0020,0010,0010,0BDD"

    //===========Numbers==================================
    var ch1 = "0000,0073,0000,0015,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0BDD"
    /**
     * Together with ch1 above, ch2 through ch0 each feed one digit button wired in
     * listenersChannel, btn_1 through btn_0.
     */
    var ch2 = "0000,0073,0000,0015,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0020,0010,0BCD"
    var ch3 = "0000,0073,0000,0015,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0010,0010,0BDD"
    var ch4 = "0000,0073,0000,0015,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0BCD"
    var ch5 = "0000,0073,0000,0014,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0020,0020,0BDD"
    var ch6 = "0000,0073,0000,0015,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0010,0010,0020,0010,0BCD"
    var ch7 = "0000,0073,0000,0015,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0010,0010,0010,0010,0BDD"
    var ch8 = "0000,0073,0000,0015,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0BCD"
    var ch9 = "0000,0073,0000,0014,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0020,0010,0010,0020,0BDD"
    var ch0 = "0000,0073,0000,0016,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0BCD"
    /**
     * Although grouped with the digits, index and channelList are bound in onCreateView to
     * index_item and channel_list, not in listenersChannel.
     */
    var index = "0000,0073,0000,0014,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0020,0010,0010,0020,0010,0010,0010,0010,0010,0010,0010,0010,0BDD"
    var channelList = "0000,0073,0000,0015,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0010,0010,0010,0010,0010,0010,0BDD"
//===========Numbers==================================

    //===========Volume==================================
    var volumeUp = "0000,0073,0000,0015,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0BCD"
    /**
     * Converted once per press in vloumeDown, and the same converted string is then sent on every
     * tick while the button is held.
     */
    var volumeDown = "0000,0073,0000,0014,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0020,0BDD"
    //===========Volume==================================

    //===========Channel==================================
    var channelUp = "0000,0073,0000,0015,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0BCD"
    /**
     * Used by the channel_down click listener, one send per tap with no repeat on hold.
     */
    var channelDown = "0000,0073,0000,0014,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0020,0BDD"
    //===========channel==================================

    //===========Menu=================================
    var menu = "0000,0073,0000,0013,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0020,0020,0020,0020,0010,0010,0010,0010,0BDD"
    /**
     * menu through menuDown drive Menu_open and the four direction and OK image views. Each sends
     * exactly once per click.
     */
    var menuOk = "0000,0073,0000,0014,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0020,0020,0010,0010,0010,0010,0020,0010,0010,0010,0BCD"
    var menuLeft = "0000,0073,0000,0013,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0020,0020,0010,0010,0020,0020,0020,0010,0BCD"
    var menuRight = "0000,0073,0000,0013,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0020,0020,0010,0010,0020,0020,0010,0010,0BDD"
    var menuUp = "0000,0073,0000,0014,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0020,0020,0010,0010,0020,0010,0010,0010,0010,0010,0BCD"
    var menuDown = "0000,0073,0000,0013,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0020,0020,0010,0010,0020,0010,0010,0020,0BDD"
    /**
     * The four colour fields are bound to red_btn, green_btn, yellow_btn and blue_btn near the end
     * of onCreateView.
     */
    var red = "0000,0073,0000,0013,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0010,0010,0020,0020,0010,0010,0020,0020,0BDD"
    var green = "0000,0073,0000,0014,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0010,0010,0020,0020,0010,0010,0010,0010,0020,0010,0BCD"
    var blue = "0000,0073,0000,0015,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0010,0010,0010,0010,0020,0010,0010,0010,0010,0010,0010,0010,0BCD"
    var yellow = "0000,0073,0000,0014,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0BDD"

    //===========Menu=================================


    var isPower = true

    /**
     * Inflates the layout, creates tinyDB, and wires every control before returning the view. The
     * digit buttons are wired through listenersChannel just before the return, so all listeners
     * exist by the time the view is shown.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment host attaches the returned view itself.
        val view: View = inflater.inflate(R.layout.activity_main_remote, container, false)
        // Must run before any listener can call transmit, since transmit reads the vibration
        // preference from this object.
        tinyDB = app_dbShared(activity)
        // Both branches send the same powerOn code; only isPower and the drawable differ. isPower
        // starts true, so the first tap takes the else branch and shows power_on, and the second
        // tap shows power_off.
        view.findViewById<AppCompatButton>(R.id.power).setOnClickListener {
            if (!isPower) {
                // If hex2dec returns null, pressed is null and the !! below throws
                // NullPointerException inside this click listener rather than inside transmit's
                // try.
                val press: String? = MyConsumerIrManagerBase.hex2dec(powerOn)
                // Example of the split: a converted string "40000,16,8,500" becomes "40000,16,8"
                // here. The frequency is then 40000 and the pattern "16,8", with the final field
                // discarded.
                val pressed = press?.substringBeforeLast(',')
                // toInt runs before transmit is entered, so a non-numeric first field throws
                // NumberFormatException here, outside transmit's catch.
                transmit(
                    pressed!!.substringAfter(','),
                    pressed.substringBefore(',').toInt()
                )
                isPower = true
                val buttonPower = view.findViewById<AppCompatButton>(R.id.power)
                buttonPower.background =
                    ContextCompat.getDrawable(requireContext(), R.drawable.power_off)
            } else {
                isPower = false
                val press: String? = MyConsumerIrManagerBase.hex2dec(powerOn)
                val pressed = press?.substringBeforeLast(',')
                transmit(
                    pressed!!.substringAfter(','),
                    pressed.substringBefore(',').toInt()
                )
                val buttonPower = view.findViewById<AppCompatButton>(R.id.power)
                buttonPower.background =
                    ContextCompat.getDrawable(requireContext(), R.drawable.power_on)
            }
        }
        // Starts Codemindz_MainActivity with a plain explicit Intent carrying no extras or flags.
        // The host activity is not finished here.
        view.findViewById<ImageView>(R.id.home).setOnClickListener {
            startActivity(Intent(context, Codemindz_MainActivity::class.java))
        }
        // Swaps which of the dialpad and menus panels is visible. If neither is visible, a tap
        // changes nothing, because neither branch matches.
        view.findViewById<TextView>(R.id.dialpada).setOnClickListener {
            // The panels are looked up through requireView on every tap rather than through the
            // captured view, so this needs the fragment's view to exist when the tap arrives.
            if (requireView().findViewById<View>(R.id.dialpad).visibility == View.VISIBLE) {
                requireView().findViewById<View>(R.id.dialpad).visibility =
                    View.GONE
                requireView().findViewById<View>(R.id.menus).visibility = View.VISIBLE
            } else if (requireView().findViewById<View>(R.id.menus).visibility == View.VISIBLE) {
                requireView().findViewById<View>(R.id.menus).visibility = View.GONE
                requireView().findViewById<View>(R.id.dialpad).visibility = View.VISIBLE
            }
        }
        //===================================Channel Change=================================
        view.findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener {
            // Channel up and down send one code per tap through the same convert-and-split steps
            // as the power button.
            val press: String? = MyConsumerIrManagerBase.hex2dec(channelUp)
            val pressed = press?.substringBeforeLast(',')
            transmit(
                pressed!!.substringAfter(','),
                pressed.substringBefore(',').toInt()
            )
        }
        view.findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener {
            val press: String? = MyConsumerIrManagerBase.hex2dec(channelDown)
            val pressed = press?.substringBeforeLast(',')
            transmit(
                pressed!!.substringAfter(','),
                pressed.substringBefore(',').toInt()
            )
        }
        //===================================Channel Change=================================

        //===================================Volume Change=================================
        view.findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue = 100
        // maxValue is set on the previous line, so the start value 6 lies inside 0..100. After
        // this, only the volume repeat timers move the bar.
        view.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = 6
        //===================================Volume Change=================================
        view.findViewById<AppCompatImageButton>(R.id.volume_up)
            .setOnTouchListener(object : View.OnTouchListener {
                // Returning false leaves the event unconsumed, so the view's own touch handling
                // still runs after this listener.
                override fun onTouch(v: View, event: MotionEvent?): Boolean {
                    when (event?.action) {
                        MotionEvent.ACTION_DOWN -> {
                            // The flag is set before vloumeUp starts the timer. The first tick
                            // runs with zero delay and would otherwise see false and cancel itself
                            // at once.
                            fingerDown = true
                            vloumeUp();
                        }
                        // Clearing the flag is enough to stop the repeat even if the cancel below
                        // misses a tick already running, because the next tick sees false and
                        // stops its own timer.
                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                            fingerDown = false
                            volumeTimer?.cancel()
                        }
                    }
                    return false
                }

                // This creates a new Timer on every press and cancels the one before it. Release
                // cancels it.
                private fun vloumeUp() {
                    // The code is converted once per press, outside the task, so each tick reuses
                    // the same pressed string.
                    val press: String? = MyConsumerIrManagerBase.hex2dec(volumeUp)
                    val pressed = press?.substringBeforeLast(',')
                    // java.util.Timer's no-argument constructor starts a non-daemon background
                    // thread. Cancelling the previous timer before storing this one keeps only the
                    // newest timer referenced in volumeTimer.
                    val timer: Timer  = Timer()
                    volumeTimer?.cancel()
                    volumeTimer = timer
                    // run executes on the Timer's background thread, not the main thread. That is
                    // why the bar update goes through runOnUiThread while transmit is called
                    // directly from this thread.
                    val hourlyTask: TimerTask = object : TimerTask() {
                        override fun run() {
                            Log.d("transmitasdasd", "run: ")
                            // Each tick that sends a code also moves the seekbar by one, on the
                            // main thread. The bar only reflects presses
                            // made here and is never read back from the TV.
                            if (fingerDown) {
                                // If the fragment is no longer attached, activity is null and the
                                // bar update is skipped, while the transmit call below still runs.
                                activity?.runOnUiThread {
                                    val seekbar = this@Phillipss_4.view
                                        ?.findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                    // Example: from 6, a hold long enough for ticks at 0, 1 and 2
                                    // seconds sends three codes and leaves the bar at 9.
                                    if (seekbar != null && seekbar.progress >= 0 && seekbar.progress <= 100)
                                        seekbar.progress += 1
                                }
                                transmit(
                                    pressed!!.substringAfter(','),
                                    pressed.substringBefore(',').toInt()
                                )
                            } else {
                                // Cancelling here, when the flag is already false, stops this
                                // timer even if a newer press replaced it in volumeTimer. purge
                                // then drops its cancelled tasks from the queue.
                                timer.cancel()
                                timer.purge()
                            }
                        }
                    }
                    // A delay of 0 sends the first code as soon as the finger lands. Fixed-rate
                    // scheduling runs late ticks in quicker succession to keep the average at one
                    // per 1000 ms.
                    timer.scheduleAtFixedRate(hourlyTask, 0, 1000)

                }

            })
//===================================Volume Change=================================


//===================================Volume Change=================================
        view.findViewById<AppCompatImageButton>(R.id.volume_down)
            .setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View, event: MotionEvent?): Boolean {
                    when (event?.action) {
                        MotionEvent.ACTION_DOWN -> {
                            // fingerDown is shared with volume up, so releasing either volume
                            // button clears it for both repeat timers.
                            fingerDown = true
                            vloumeDown();
                        }
                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                            fingerDown = false
                            volumeTimer?.cancel()
                        }
                    }
                    return false
                }

                // This mirrors the volume-up logic. A timer is started on press and cancelled on
                // release.
                private fun vloumeDown() {
                    // Converted once per press; each tick resends this same string.
                    val press: String? = MyConsumerIrManagerBase.hex2dec(volumeDown)
                    val pressed = press?.substringBeforeLast(',')
                    val timer: Timer  = Timer()
                    volumeTimer?.cancel()
                    volumeTimer = timer
                    val hourlyTask: TimerTask = object : TimerTask() {
                        override fun run() {
                            Log.d("transmitasdasd", "run: ")
                            // As with volume up, each tick that sends a code subtracts one from
                            // the bar, on the main thread.
                            if (fingerDown) {
                                activity?.runOnUiThread {
                                    // Same qualified lookup as in volume up, so a destroyed view
                                    // makes the bar update a no-op.
                                    val seekbar = this@Phillipss_4.view
                                        ?.findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                    if (seekbar != null && seekbar.progress >= 0 && seekbar.progress <= 100)
                                        // Example: from 6, ticks at 0, 1 and 2 seconds send three
                                        // volume-down codes and leave the bar at 3.
                                        seekbar.progress -= 1
                                }
                                transmit(
                                    pressed!!.substringAfter(','),
                                    pressed.substringBefore(',').toInt()
                                )
                            } else {
                                timer.cancel()
                                timer.purge()
                            }
                        }
                    }
                    // Same schedule as volume up: the first send is immediate, then one send per
                    // 1000 ms while fingerDown stays true.
                    timer.scheduleAtFixedRate(hourlyTask, 0, 1000)

                }

            })
//===================================Volume Change=================================


//===================================Menu Change=================================

        view.findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener {
            // Menu_open sends the menu code once per tap.
            val press: String? = MyConsumerIrManagerBase.hex2dec(menu)
            val pressed = press?.substringBeforeLast(',')
            transmit(
                pressed!!.substringAfter(','),
                pressed.substringBefore(',').toInt()
            )

        }

        // The direction and OK controls are image views with click listeners. Holding them sends
        // one code, not a repeat as the volume buttons do.
        view.findViewById<ImageView>(R.id.menu_left).setOnClickListener {

            val press: String? = MyConsumerIrManagerBase.hex2dec(menuLeft)
            val pressed = press?.substringBeforeLast(',')
            transmit(
                pressed!!.substringAfter(','),
                pressed.substringBefore(',').toInt()
            )
        }
        view.findViewById<ImageView>(R.id.menu_right).setOnClickListener {
            val press: String? = MyConsumerIrManagerBase.hex2dec(menuRight)
            val pressed = press?.substringBeforeLast(',')
            transmit(
                pressed!!.substringAfter(','),
                pressed.substringBefore(',').toInt()
            )
        }
        view.findViewById<ImageView>(R.id.menu_up).setOnClickListener {
            val press: String? = MyConsumerIrManagerBase.hex2dec(menuUp)
            val pressed = press?.substringBeforeLast(',')
            transmit(
                pressed!!.substringAfter(','),
                pressed.substringBefore(',').toInt()
            )
        }
        view.findViewById<ImageView>(R.id.menu_down).setOnClickListener {
            val press: String? = MyConsumerIrManagerBase.hex2dec(menuDown)
            val pressed = press?.substringBeforeLast(',')
            transmit(
                pressed!!.substringAfter(','),
                pressed.substringBefore(',').toInt()
            )
        }
        view.findViewById<ImageView>(R.id.menu_ok).setOnClickListener {
            val press: String? = MyConsumerIrManagerBase.hex2dec(menuOk)
            val pressed = press?.substringBeforeLast(',')
            transmit(
                pressed!!.substringAfter(','),
                pressed.substringBefore(',').toInt()
            )
        }
//===================================Menu Change=================================

//===================================Mute=================================

        view.findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener {
            // Both branches send the same mute code; mutedd only chooses which drawable the button
            // shows after the send.
            if (!mutedd) {
                val press: String? = MyConsumerIrManagerBase.hex2dec(mute)
                val pressed = press?.substringBeforeLast(',')
                transmit(
                    pressed!!.substringAfter(','),
                    pressed.substringBefore(',').toInt()
                )
                mutedd = true
                // The mute button is looked up again through requireView rather than through the
                // captured view, so it needs the fragment's view to exist at tap time.
                requireView().findViewById<AppCompatButton>(R.id.mute_btn)
                    .setBackground(resources.getDrawable(R.drawable.sound_off))
            } else {
                mutedd = false
                val press: String? = MyConsumerIrManagerBase.hex2dec(mute)
                val pressed = press?.substringBeforeLast(',')
                transmit(
                    pressed!!.substringAfter(','),
                    pressed.substringBefore(',').toInt()
                )
                requireView().findViewById<AppCompatButton>(R.id.mute_btn)
                    .setBackground(resources.getDrawable(R.drawable.sound_on))
            }

        }

//===================================Mute=================================


        view.findViewById<ImageView>(R.id.button_av).setOnClickListener {

            // AV, index, channel list and the four colour buttons each send their field once per
            // tap through the same convert-and-split steps.
            val press: String? = MyConsumerIrManagerBase.hex2dec(buttonAV)
            val pressed = press?.substringBeforeLast(',')
            transmit(
                pressed!!.substringAfter(','),
                pressed.substringBefore(',').toInt()
            );
        }
        view.findViewById<ImageView>(R.id.index_item).setOnClickListener {
            val press: String? = MyConsumerIrManagerBase.hex2dec(index)
            val pressed = press?.substringBeforeLast(',')
            transmit(
                pressed!!.substringAfter(','),
                pressed.substringBefore(',').toInt()
            );
        }
        view.findViewById<ImageView>(R.id.channel_list).setOnClickListener {
            val press: String? = MyConsumerIrManagerBase.hex2dec(channelList)
            val pressed = press?.substringBeforeLast(',')
            transmit(
                pressed!!.substringAfter(','),
                pressed.substringBefore(',').toInt()
            );
        }

        // The colour listeners are independent of one another, so their registration order has no
        // effect.
        view.findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener {
            val press: String? = MyConsumerIrManagerBase.hex2dec(green)
            val pressed = press?.substringBeforeLast(',')
            transmit(
                pressed!!.substringAfter(','),
                pressed.substringBefore(',').toInt()
            );
        }
        view.findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener {
            val press: String? = MyConsumerIrManagerBase.hex2dec(red)
            val pressed = press?.substringBeforeLast(',')
            transmit(
                pressed!!.substringAfter(','),
                pressed.substringBefore(',').toInt()
            );
        }

        view.findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener {
            val press: String? = MyConsumerIrManagerBase.hex2dec(yellow)
            val pressed = press?.substringBeforeLast(',')
            transmit(
                pressed!!.substringAfter(','),
                pressed.substringBefore(',').toInt()
            );
        }

        view.findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener {
            val press: String? = MyConsumerIrManagerBase.hex2dec(blue)
            val pressed = press?.substringBeforeLast(',')
            transmit(
                pressed!!.substringAfter(','),
                pressed.substringBefore(',').toInt()
            );
        }

        //==========================================Numbers
        listenersChannel(view)

        // The fragment host attaches this view, and the requireView calls in the listeners then
        // resolve to it.
        return view
    }

    /**
     * Turns a comma-separated list of carrier-cycle counts into microsecond durations for
     * ConsumerIrManager.transmit. Example: frequency 40000 gives 25 microseconds per cycle, so
     * "16,8" becomes [400, 200]. A frequency of 0 throws ArithmeticException, and a non-numeric
     * entry throws NumberFormatException. transmit catches both.
     */
    fun getTransmission(pattern: String, frequency: Int): IntArray {
        // Integer division truncates. At 38000 Hz the exact period of about 26.3 microseconds
        // becomes 26, so every duration is scaled by the rounded-down period.
        val patternLengthMicros = 1000000 / frequency
        // Kotlin's split keeps empty strings, including trailing ones, so "16,8," yields three
        // slots and the last one stays 0.
        val pattern_sp = pattern.split(",").toTypedArray()
        val pat = IntArray(pattern_sp.size)
        // empty entries keep their slot as 0
        for (i in pattern_sp.indices) if (pattern_sp[i] != "") {
            // Logs every non-empty entry before it is scaled, so one send writes one log line per
            // pattern field.
            Log.d("countArrayasd", "getTransmissionPulses:  ${pattern_sp[i]} ")
            // The product is an Int and wraps silently on overflow. At 25 microseconds per cycle,
            // that happens once a count passes about 85.9 million.
            pat[i] = pattern_sp[i].toInt() * patternLengthMicros
        }
        return pat
    }

    /**
     * Called once from onCreateView with the freshly inflated view. Each digit sends its own code
     * as soon as it is tapped; digits are not gathered into a multi-digit channel number.
     */
    fun listenersChannel(view: View) {
        view.findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener {
            val press: String? = MyConsumerIrManagerBase.hex2dec(ch1)
            val pressed = press?.substringBeforeLast(',')
            transmit(
                pressed!!.substringAfter(','),
                pressed.substringBefore(',').toInt()
            )
        }
        view.findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener {
            val press: String? = MyConsumerIrManagerBase.hex2dec(ch2)
            val pressed = press?.substringBeforeLast(',')
            transmit(
                pressed!!.substringAfter(','),
                pressed.substringBefore(',').toInt()
            )
        }
        view.findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener {
            val press: String? = MyConsumerIrManagerBase.hex2dec(ch3)
            val pressed = press?.substringBeforeLast(',')
            transmit(
                pressed!!.substringAfter(','),
                pressed.substringBefore(',').toInt()
            )
        }
        view.findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener {
            val press: String? = MyConsumerIrManagerBase.hex2dec(ch4)
            val pressed = press?.substringBeforeLast(',')
            transmit(
                pressed!!.substringAfter(','),
                pressed.substringBefore(',').toInt()
            )
        }
        view.findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener {
            val press: String? = MyConsumerIrManagerBase.hex2dec(ch5)
            val pressed = press?.substringBeforeLast(',')
            transmit(
                pressed!!.substringAfter(','),
                pressed.substringBefore(',').toInt()
            )
        }
        view.findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener {
            val press: String? = MyConsumerIrManagerBase.hex2dec(ch6)
            val pressed = press?.substringBeforeLast(',')
            transmit(
                pressed!!.substringAfter(','),
                pressed.substringBefore(',').toInt()
            )
        }
        view.findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener {
            val press: String? = MyConsumerIrManagerBase.hex2dec(ch7)
            val pressed = press?.substringBeforeLast(',')
            transmit(
                pressed!!.substringAfter(','),
                pressed.substringBefore(',').toInt()
            )
        }
        view.findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener {
            val press: String? = MyConsumerIrManagerBase.hex2dec(ch8)
            val pressed = press?.substringBeforeLast(',')
            transmit(
                pressed!!.substringAfter(','),
                pressed.substringBefore(',').toInt()
            )
        }
        view.findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener {
            val press: String? = MyConsumerIrManagerBase.hex2dec(ch9)
            val pressed = press?.substringBeforeLast(',')
            transmit(
                pressed!!.substringAfter(','),
                pressed.substringBefore(',').toInt()
            )
        }
        view.findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener {
            val press: String? = MyConsumerIrManagerBase.hex2dec(ch0)
            val pressed = press?.substringBeforeLast(',')
            transmit(
                pressed!!.substringAfter(','),
                pressed.substringBefore(',').toInt()
            )
        }
    }

    /**
     * Expects the pattern as comma-separated cycle counts and the carrier frequency in hertz, as
     * split by the listeners. Any exception from choosing a manager, converting the pattern or
     * sending is printed and swallowed, so callers get no signal that a send failed.
     */
    fun transmit(pattern: String, frequency: Int) {

        // The vibration preference is read on every call, so a change to it takes effect on the
        // next send.
        if (tinyDB!!.getIs_Vibrating()) {
            // The caught NullPointerException keeps a failed vibration from stopping the infrared
            // send that follows.
            try {
                (activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(100)
            } catch (n: NullPointerException) {
            }
        }
        try {
            // HTC devices go through the compat IR manager
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                // A compat instance is created and started on every send, with no caching between
                // calls. A null result skips the send without any message.
                val irHtc = getConsumerIrManagerCompat(activity)
                if (irHtc != null) irHtc.transmit(
                    frequency,
                    getTransmission(pattern, frequency)
                )
            } else { //the normal behaviour
                // activity!! throws when the fragment is detached, which can happen for a tick
                // fired from a volume Timer. The outer catch then prints that exception.
                val irManager =
                    getConsumerIRService(
                        activity!!
                    )
                irManager?.transmit(
                    frequency,
                    getTransmission(pattern, frequency)
                )
            }
        } catch (e: Exception) {
            // Only prints the stack trace; the method returns normally, and the caller cannot tell
            // whether a code went out.
            e.printStackTrace()
        }


    }

    /**
     * Looks up the platform IR service on each call. If the lookup returns null, the cast to the
     * non-null type throws, and inside transmit that ends in the catch.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager {
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }

    /**
     * start is called before returning, so callers receive either a started instance or null when
     * createInstance yields none.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        val compat = ConsumerIrManagerCompat.createInstance(context)
        compat?.start()
        return compat
    }

}
