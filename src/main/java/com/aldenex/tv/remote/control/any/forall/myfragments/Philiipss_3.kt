/*
 * Turns the remote layout into an infrared sender. onCreateView inflates the layout, and each
 * button's listener takes one of the code strings held in the fields, runs it through
 * MyConsumerIrManagerBase.hex2dec and drops the last comma field. It then passes the first field
 * as the frequency and the rest as the pattern to transmit. transmit may vibrate first, then sends
 * through the HTC compat manager on HTC devices or the platform ConsumerIrManager elsewhere, after
 * getTransmission scales each pattern entry. The two volume buttons share fingerDown and
 * volumeTimer, so holding either one repeats a send every second until release.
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
 * Fragment that hosts the remote. tinyDB must be set by onCreateView before any transmit runs,
 * because transmit reads the vibration setting through it with a non-null assertion.
 */
class Philiipss_3 : Fragment() {
    /**
     * Written on the UI thread by touch events and read by Timer threads. Release clears it and
     * cancels the running volume timer.
     */
    var fingerDown = false
    /**
     * Holds the Timer of whichever volume button was pressed last. Both volume listeners cancel
     * and replace it on press and cancel it on release, so only the newest repeating timer is kept
     * here.
     */
    private var volumeTimer: Timer? = null
    /**
     * Starts false. The mute listener flips it on each press, showing sound_off when it becomes
     * true and sound_on when it becomes false. The same mute code is sent either way, so the flag
     * counts presses and does not read the set's real state.
     */
    var mutedd = false
    /**
     * Created in onCreateView from the hosting activity. transmit asserts it is non-null, so a
     * send made before onCreateView would throw there.
     */
    var tinyDB: app_dbShared? = null
    /**
     * Each code field is a comma-separated string that a listener passes to hex2dec. After that
     * call the code expects commas in the result: it keeps everything before the last comma,
     * parses the first field as an Int frequency and sends the fields in between as the pattern.
     * The fields are var, so replacing a string changes what the matching button sends on its next
     * press.
     */
    var powerOn =
        "0000,0073,0000,0015,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0010,0010,0020,0010,0010,0010,0BCD"
    var mute =
        "0000,0073,0000,0014,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0010,0010,0020,0020,0BDD"
    var buttonAV =
        "0000,0073,0000,0015,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0BCD"
    var ch1 =
        "0000,0073,0000,0015,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0BDD"
    var ch2 =
        "0000,0073,0000,0015,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0020,0010,0BCD"
    var ch3 =
        "0000,0073,0000,0015,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0010,0010,0BDD"
    var ch4 =
        "0000,0073,0000,0015,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0BCD"
    var ch5 =
        "0000,0073,0000,0014,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0020,0020,0BDD"
    var ch6 =
        "0000,0073,0000,0015,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0010,0010,0020,0010,0BCD"
    var ch7 =
        "0000,0073,0000,0015,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0010,0010,0010,0010,0BDD"
    var ch8 =
        "0000,0073,0000,0015,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0BCD"
    var ch9 =
        "0000,0073,0000,0014,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0020,0010,0010,0020,0BDD"
    var ch0 =
        "0000,0073,0000,0016,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0BCD"
    var index =
        "0000,0073,0000,0015,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0010,0010,0010,0010,0010,0010,0020,0010,0010,0010,0BCD"
    var channelList =
        "0000,0073,0000,0013,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0010,0010,0020,0020,0020,0010,0010,0020,0020,0010,0BCD"
    var volumeUp =
        "0000,0073,0000,0015,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0BCD"
    var volumeDown =
        "0000,0073,0000,0014,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0020,0BDD"
    var channelUp =
        "0000,0073,0000,0014,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0020,0010,0010,0020,0010,0010,0020,0010,0010,0010,0BCD"
    var channelDown =
        "0000,0073,0000,0013,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0020,0010,0010,0020,0010,0010,0020,0020,0BDD"
    var menu =
        "0000,0073,0000,0013,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0020,0020,0020,0020,0020,0010,0010,0010,0BCD"
    var menuOk =
        "0000,0073,0000,0014,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0020,0020,0010,0010,0010,0010,0020,0010,0010,0010,0BCD"
    var menuLeft =
        "0000,0073,0000,0013,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0020,0020,0010,0010,0020,0020,0020,0010,0BCD"
    var menuRight =
        "0000,0073,0000,0013,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0020,0020,0010,0010,0020,0020,0010,0010,0BDD"
    var menuUp =
        "0000,0073,0000,0014,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0020,0020,0010,0010,0020,0010,0010,0010,0010,0010,0BCD"
    var menuDown =
        "0000,0073,0000,0013,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0020,0020,0010,0010,0020,0010,0010,0020,0BDD"
    var red =
        "0000,0073,0000,0013,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0010,0010,0020,0020,0010,0010,0020,0020,0BDD"
    var green =
        "0000,0073,0000,0014,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0010,0010,0020,0020,0010,0010,0010,0010,0020,0010,0BCD"
    var blue =
        "0000,0073,0000,0015,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0010,0010,0010,0010,0020,0010,0010,0010,0010,0010,0010,0010,0BCD"
    var yellow =
        "0000,0073,0000,0014,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0BDD"
    /**
     * Starts true. The power listener flips it on each press and uses it only to choose between
     * the power_on and power_off images, since both branches send powerOn.
     */
    var isPower = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        val root: View = inflater.inflate(R.layout.activity_main_remote, container, false)

        // Built before any listener is wired, so every transmit reached from the buttons below
        // finds it set.
        tinyDB = app_dbShared(requireActivity())

        root.findViewById<AppCompatButton>(R.id.power)
            .setOnClickListener(object : View.OnClickListener {


                override fun onClick(v: View?) {

                    // Trace: the first press sees true, stores false and shows power_on. The
                    // second press sees false, stores true and shows power_off. The code sent is
                    // identical in both branches.
                    if (isPower) {
                        isPower = false
                        var irData: String? = powerOn
                        // Every listener splits its code the same way. For a decoded string shaped
                        // "a,b,c,d", substringBeforeLast gives "a,b,c". substringBefore then
                        // yields "a", parsed as the frequency, and substringAfter yields "b,c" as
                        // the pattern, so the final field is never sent. The !! holds because the
                        // field was just assigned a non-null string.
                        irData = MyConsumerIrManagerBase.hex2dec(irData!!)
                        irData = irData.substringBeforeLast(',')
                        this@Philiipss_3.transmit(
                            irData.substringAfter(','),
                            irData.substringBefore(',').toInt()
                        )
                        root.findViewById<AppCompatButton>(R.id.power)
                            .background = ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.power_on
                        )
                    } else {
                        isPower = true
                        var irData: String? = powerOn
                        irData = MyConsumerIrManagerBase.hex2dec(irData!!)
                        irData = irData.substringBeforeLast(',')
                        this@Philiipss_3.transmit(
                            irData.substringAfter(','),
                            irData.substringBefore(',').toInt()
                        )
                        root.findViewById<AppCompatButton>(R.id.power)
                            .background = ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.power_off
                        )
                    }
                }


            })
        // Swaps the two panels. Visibility 0 is View.VISIBLE and 8 is View.GONE. If the dialpad is
        // showing, it is hidden and the menus are shown. Otherwise, if the menus are showing, they
        // are hidden and the dialpad comes back. If both are gone, nothing changes. requireView
        // works here because clicks arrive only after onCreateView has returned the view.
        root.findViewById<TextView>(R.id.dialpada).setOnClickListener {

            if (this@Philiipss_3.requireView().findViewById<View>(R.id.dialpad).visibility == 0) {
                this@Philiipss_3.requireView().findViewById<View>(R.id.dialpad).visibility = 8
                this@Philiipss_3.requireView().findViewById<View>(R.id.menus).visibility = 0
            } else if (this@Philiipss_3.requireView().findViewById<View>(R.id.menus).visibility == 0) {
                this@Philiipss_3.requireView().findViewById<View>(R.id.menus).visibility = 8
                this@Philiipss_3.requireView().findViewById<View>(R.id.dialpad).visibility = 0
            }


        }

        // Sends channelUp once per click. Channel buttons do not repeat while held, unlike the
        // volume buttons.
        root.findViewById<AppCompatImageButton>(R.id.channel_up)
            .setOnClickListener(object : View.OnClickListener {


                override fun onClick(v: View?) {

                    var irData: String? = channelUp
                    irData = MyConsumerIrManagerBase.hex2dec(irData!!)
                    irData = irData.substringBeforeLast(',')
                    this@Philiipss_3.transmit(
                        irData.substringAfter(','),
                        irData.substringBefore(',').toInt()
                    )


                }


            })
        // Opens Codemindz_MainActivity with a plain Intent built from the fragment's context.
        // Nothing here finishes the current activity.
        root.findViewById<ImageView>(R.id.home)
            .setOnClickListener(object : View.OnClickListener {


                override fun onClick(v: View?) {
                    val intent = Intent(context, Codemindz_MainActivity::class.java)
                    this@Philiipss_3.startActivity(intent)
                }


            })
        root.findViewById<AppCompatImageButton>(R.id.channel_down)
            .setOnClickListener(object : View.OnClickListener {


                override fun onClick(v: View?) {

                    var irData: String? = channelDown
                    irData = MyConsumerIrManagerBase.hex2dec(irData!!)
                    irData = irData.substringBeforeLast(',')
                    this@Philiipss_3.transmit(
                        irData.substringAfter(','),
                        irData.substringBefore(',').toInt()
                    )


                }


            })

        // The bar runs 0 to 100 and starts at 6. The volume timers move it by +1 per tick for up
        // and -2 per tick for down. They check the range on the value before each step, not on the
        // result.
        root.findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue = 100
        root.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = 6
        root.findViewById<AppCompatImageButton>(R.id.volume_up)
            .setOnTouchListener(object : View.OnTouchListener {
                // Only ACTION_DOWN, ACTION_UP and ACTION_CANCEL are handled. Other actions leave
                // fingerDown as it was.
                private fun obtainResponse(event: MotionEvent) {
                    when (event.action) {
                        MotionEvent.ACTION_DOWN -> {
                            // fingerDown and volumeTimer are shared with the volume-down button, so
                            // a press on either one cancels any running volume timer.
                            this@Philiipss_3.fingerDown = true
                            // vloumeUp builds and starts the repeating timer, so the first send
                            // goes out at once on the timer thread.
                            vloumeUp()
                        }
                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                            this@Philiipss_3.fingerDown = false
                            // The ?. skips the cancel when no volume button has been pressed yet.
                            // Cancelling here also stops the timer if it was started by the other
                            // volume button.
                            volumeTimer?.cancel()
                        }
                    }
                }

                private fun vloumeUp() {
                    // The code is decoded once per press, before the timer starts. Every tick then
                    // reuses this irData through the TimerTask closure instead of decoding it
                    // again.
                    var irData: String? = volumeUp
                    irData = MyConsumerIrManagerBase.hex2dec(irData!!)
                    irData = irData.substringBeforeLast(',')
                    // A fresh Timer is created on each ACTION_DOWN and cancels the one before it.
                    // It fires at once and then every 1000 ms on its own thread until release
                    // cancels it.
                    val t = Timer()
                    volumeTimer?.cancel()
                    volumeTimer = t

                    t.scheduleAtFixedRate(
                        object : TimerTask() {
                            override fun run() {
                                // Logs once per tick, so a two-second hold logs three times, at 0,
                                // 1000 and 2000 ms.
                                Log.d("transmitasdasd", "run: ")

                                // TimerTask.run executes on the Timer's own thread, and views may
                                // only be touched on the main thread, so the bar update is posted
                                // there. The activity?. call skips the update when the fragment is
                                // no longer attached.
                                this@Philiipss_3.activity?.runOnUiThread {
                                    // After onDestroyView the fragment's view is null and
                                    // requireView would throw, so a tick that lands late does
                                    // nothing to the UI.
                                    if (this@Philiipss_3.view == null) return@runOnUiThread
                                    // Example: with progress at 6 and a hold of just over three
                                    // seconds, the ticks at 0, 1000, 2000 and 3000 ms post updates
                                    // giving 7, 8, 9 and 10.
                                    if (this@Philiipss_3.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 && this@Philiipss_3.requireView().findViewById<VerticalSeekBar>(
                                            R.id.seekbarVolume
                                        ).progress <= 100
                                    ) {
                                        this@Philiipss_3.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress =
                                            this@Philiipss_3.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress + 1
                                    }
                                }

                                // The bar has already moved before this check; release cancels the
                                // timer, so each step goes with a send.
                                if (fingerDown) {
                                    // This call runs on the Timer thread, not the UI thread, so
                                    // transmit and everything it calls must tolerate being entered
                                    // from there.
                                    this@Philiipss_3.transmit(
                                        irData.substringAfter(','),
                                        irData.substringBefore(',').toInt()
                                    )
                                } else {
                                    // Covers the case where the finger was lifted, or
                                    // onDestroyView cleared the flag, between ticks. The timer
                                    // then stops itself at the next tick without sending. purge
                                    // drops the cancelled task from its queue.
                                    t.cancel()
                                    t.purge()
                                }


                            }
                        },
                        0,
                        1000
                    )

                }


                // Returning false lets the button's own touch handling still run after this
                // listener for every event. A null event is ignored.
                override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                    event?.let { it1 -> obtainResponse(it1) }
                    return false
                }
            })

        root.findViewById<AppCompatImageButton>(R.id.volume_down)
            .setOnTouchListener(object : View.OnTouchListener {
                // Mirrors the volume-up listener, but each tick sends volumeDown and moves the bar
                // by -2. Press and release write the same shared fingerDown and volumeTimer as the
                // up button.
                private fun obtainResponse(event: MotionEvent) {
                    when (event.action) {
                        MotionEvent.ACTION_DOWN -> {
                            // Unqualified here, but this is the same fragment field the volume-up
                            // listener writes through this@Philiipss_3.
                            fingerDown = true
                            vloumeDown()
                        }
                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                            fingerDown = false
                            volumeTimer?.cancel()
                        }
                    }
                }

                private fun vloumeDown() {
                    var irData: String? = volumeDown
                    irData = MyConsumerIrManagerBase.hex2dec(irData!!)
                    irData = irData.substringBeforeLast(',')
                    // As with volume up, a press replaces and cancels any timer already stored, so
                    // two held buttons never keep two stored timers.
                    val t = Timer()
                    volumeTimer?.cancel()
                    volumeTimer = t

                    t.scheduleAtFixedRate(
                        object : TimerTask() {
                            override fun run() {
                                Log.d("transmitasdasd", "run: ")

                                this@Philiipss_3.activity?.runOnUiThread {
                                    if (this@Philiipss_3.view == null) return@runOnUiThread
                                    if (this@Philiipss_3.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 && this@Philiipss_3.requireView().findViewById<VerticalSeekBar>(
                                            R.id.seekbarVolume
                                        ).progress <= 100
                                    ) {
                                        // Example: with progress at 6, ticks at 0, 1000 and 2000
                                        // ms post updates giving 4, 2 and 0. Because the check
                                        // reads the value before the step, a bar at 0 still passes
                                        // the check.
                                        this@Philiipss_3.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress =
                                            this@Philiipss_3.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress - 2
                                    }
                                }

                                // Read on the timer thread after the bar update has only been
                                // posted, so the send decision does not wait for the UI to change.
                                if (fingerDown) {
                                    this@Philiipss_3.transmit(
                                        irData.substringAfter(','),
                                        irData.substringBefore(',').toInt()
                                    )
                                } else {
                                    t.cancel()
                                    t.purge()
                                }


                            }
                        },
                        0,
                        1000
                    )

                }


                override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                    event?.let { it1 -> obtainResponse(it1) }
                    return false
                }
            })



        // Sends the menu code once per click.
        root.findViewById<AppCompatButton>(R.id.Menu_open)
            .setOnClickListener(object : View.OnClickListener {


                override fun onClick(v: View?) {

                    var irData: String? = menu
                    irData = MyConsumerIrManagerBase.hex2dec(irData!!)
                    irData = irData.substringBeforeLast(',')
                    this@Philiipss_3.transmit(
                        irData.substringAfter(','),
                        irData.substringBefore(',').toInt()
                    )


                }


            })
        // The four direction keys and OK below each send a single fixed code per click. None of
        // them repeats while held.
        root.findViewById<ImageView>(R.id.menu_left)
            .setOnClickListener(object : View.OnClickListener {


                override fun onClick(v: View?) {

                    var irData: String? = menuLeft
                    irData = MyConsumerIrManagerBase.hex2dec(irData!!)
                    irData = irData.substringBeforeLast(',')
                    this@Philiipss_3.transmit(
                        irData.substringAfter(','),
                        irData.substringBefore(',').toInt()
                    )


                }


            })
        root.findViewById<ImageView>(R.id.menu_right)
            .setOnClickListener(object : View.OnClickListener {


                override fun onClick(v: View?) {

                    var irData: String? = menuRight
                    irData = MyConsumerIrManagerBase.hex2dec(irData!!)
                    irData = irData.substringBeforeLast(',')
                    this@Philiipss_3.transmit(
                        irData.substringAfter(','),
                        irData.substringBefore(',').toInt()
                    )


                }


            })
        root.findViewById<ImageView>(R.id.menu_up)
            .setOnClickListener(object : View.OnClickListener {


                override fun onClick(v: View?) {

                    var irData: String? = menuUp
                    irData = MyConsumerIrManagerBase.hex2dec(irData!!)
                    irData = irData.substringBeforeLast(',')
                    this@Philiipss_3.transmit(
                        irData.substringAfter(','),
                        irData.substringBefore(',').toInt()
                    )


                }


            })
        root.findViewById<ImageView>(R.id.menu_down)
            .setOnClickListener(object : View.OnClickListener {


                override fun onClick(v: View?) {

                    var irData: String? = menuDown
                    irData = MyConsumerIrManagerBase.hex2dec(irData!!)
                    irData = irData.substringBeforeLast(',')
                    this@Philiipss_3.transmit(
                        irData.substringAfter(','),
                        irData.substringBefore(',').toInt()
                    )


                }


            })
        root.findViewById<ImageView>(R.id.menu_ok)
            .setOnClickListener(object : View.OnClickListener {


                override fun onClick(v: View?) {

                    var irData: String? = menuOk
                    irData = MyConsumerIrManagerBase.hex2dec(irData!!)
                    irData = irData.substringBeforeLast(',')
                    this@Philiipss_3.transmit(
                        irData.substringAfter(','),
                        irData.substringBefore(',').toInt()
                    )
                }


            })


        // Trace: the first press sees mutedd false, stores true and shows sound_off. The next
        // press stores false and shows sound_on. Both branches send the same mute code before the
        // image changes.
        root.findViewById<AppCompatButton>(R.id.mute_btn)
            .setOnClickListener(object : View.OnClickListener {


                override fun onClick(v: View?) {

                    if (mutedd) {
                        mutedd = false
                        var irData: String? = mute
                        irData = MyConsumerIrManagerBase.hex2dec(irData!!)
                        irData = irData.substringBeforeLast(',')
                        this@Philiipss_3.transmit(
                            irData.substringAfter(','),
                            irData.substringBefore(',').toInt()
                        )

                        // Looks the button up again through requireView instead of using root.
                        // This works because clicks arrive only while the view exists.
                        this@Philiipss_3.requireView().findViewById<AppCompatButton>(R.id.mute_btn)
                            .setBackground(resources.getDrawable(R.drawable.sound_on))
                    } else {
                        mutedd = true
                        var irData: String? = mute
                        irData = MyConsumerIrManagerBase.hex2dec(irData!!)
                        irData = irData.substringBeforeLast(',')
                        this@Philiipss_3.transmit(
                            irData.substringAfter(','),
                            irData.substringBefore(',').toInt()
                        )

                        this@Philiipss_3.requireView().findViewById<AppCompatButton>(R.id.mute_btn)
                            .setBackground(resources.getDrawable(R.drawable.sound_off))
                    }


                }


            })
        // Sends buttonAV once per click.
        root.findViewById<ImageView>(R.id.button_av)
            .setOnClickListener(object : View.OnClickListener {


                override fun onClick(v: View?) {

                    var irData: String? = buttonAV
                    irData = MyConsumerIrManagerBase.hex2dec(irData!!)
                    irData = irData.substringBeforeLast(',')
                    this@Philiipss_3.transmit(
                        irData.substringAfter(','),
                        irData.substringBefore(',').toInt()
                    )
                }


            })
        // Sends index once per click.
        root.findViewById<ImageView>(R.id.index_item)
            .setOnClickListener(object : View.OnClickListener {


                override fun onClick(v: View?) {

                    var irData: String? = index
                    irData = MyConsumerIrManagerBase.hex2dec(irData!!)
                    irData = irData.substringBeforeLast(',')
                    this@Philiipss_3.transmit(
                        irData.substringAfter(','),
                        irData.substringBefore(',').toInt()
                    )
                }


            })
        // Sends channelList once per click.
        root.findViewById<ImageView>(R.id.channel_list)
            .setOnClickListener(object : View.OnClickListener {


                override fun onClick(v: View?) {

                    var irData: String? = channelList
                    irData = MyConsumerIrManagerBase.hex2dec(irData!!)
                    irData = irData.substringBeforeLast(',')
                    this@Philiipss_3.transmit(
                        irData.substringAfter(','),
                        irData.substringBefore(',').toInt()
                    )
                }


            })

        // The four colour buttons each send their own code once per click. They are wired in the
        // order green, red, yellow, blue, and the order does not affect behaviour.
        root.findViewById<AppCompatButton>(R.id.green_btn)
            .setOnClickListener(object : View.OnClickListener {


                override fun onClick(v: View?) {

                    var irData: String? = green
                    irData = MyConsumerIrManagerBase.hex2dec(irData!!)
                    irData = irData.substringBeforeLast(',')
                    this@Philiipss_3.transmit(
                        irData.substringAfter(','),
                        irData.substringBefore(',').toInt()
                    )
                }


            })
        root.findViewById<AppCompatButton>(R.id.red_btn)
            .setOnClickListener(object : View.OnClickListener {


                override fun onClick(v: View?) {

                    var irData: String? = red
                    irData = MyConsumerIrManagerBase.hex2dec(irData!!)
                    irData = irData.substringBeforeLast(',')
                    this@Philiipss_3.transmit(
                        irData.substringAfter(','),
                        irData.substringBefore(',').toInt()
                    )
                }


            })
        root.findViewById<AppCompatButton>(R.id.yellow_btn)
            .setOnClickListener(object : View.OnClickListener {


                override fun onClick(v: View?) {

                    var irData: String? = yellow
                    irData = MyConsumerIrManagerBase.hex2dec(irData!!)
                    irData = irData.substringBeforeLast(',')
                    this@Philiipss_3.transmit(
                        irData.substringAfter(','),
                        irData.substringBefore(',').toInt()
                    )
                }


            })
        root.findViewById<AppCompatButton>(R.id.blue_btn)
            .setOnClickListener(object : View.OnClickListener {


                override fun onClick(v: View?) {

                    var irData: String? = blue
                    irData = MyConsumerIrManagerBase.hex2dec(irData!!)
                    irData = irData.substringBeforeLast(',')
                    this@Philiipss_3.transmit(
                        irData.substringAfter(','),
                        irData.substringBefore(',').toInt()
                    )
                }


            })


        // The number pad is wired on root directly. requireView is not yet available while
        // onCreateView is still running, because the fragment only receives its view after this
        // method returns.
        listenersChannel(root)


        return root
    }

    /**
     * Clearing the flag makes any running volume timer cancel itself on its next tick instead of
     * sending. That tick's UI block already returns because the view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        fingerDown = false
    }

    /**
     * Turns the decoded pattern into the IntArray that transmit passes on. It multiplies each
     * entry by the length of one carrier cycle in whole microseconds, found by integer division.
     * Example: at frequency 38000 the multiplier is 1000000 / 38000 = 26, so an entry "16" becomes
     * 416. The array has one slot per comma field. An empty field, for example from ",," or a
     * trailing comma, leaves its slot at 0. A frequency of 0 throws ArithmeticException and a
     * non-numeric field throws NumberFormatException; transmit calls this inside its try, so both
     * are caught there.
     */
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        val multiplier = 1000000 / frequency
        val array = transmission.split(",").toTypedArray()
        val pulses = IntArray(array.size)
        for (i in array.indices) {
            if (array[i] != "") {
                // Logs each non-empty field before it is scaled.
                Log.d("countArrayasd", "getTransmissionPulses:  " + array[i] + " ")
                pulses[i] = array[i].toInt() * multiplier
            }
        }
        return pulses
    }

    /**
     * Wires the ten digit buttons btn_0 to btn_9, each sending its matching ch field once per
     * click. The view passed in must contain all ten ids. The buttons are registered out of
     * numeric order (9 before 7, 6 and 8), which has no effect because each listener is
     * independent.
     */
    fun listenersChannel(view: View) {
        view.findViewById<AppCompatButton>(R.id.btn_1)
            .setOnClickListener(object : View.OnClickListener {


                override fun onClick(v: View?) {


                    var irData: String? = ch1
                    irData = MyConsumerIrManagerBase.hex2dec(irData!!)
                    irData = irData.substringBeforeLast(',')
                    this@Philiipss_3.transmit(
                        irData.substringAfter(','),
                        irData.substringBefore(',').toInt()
                    )
                }


            })
        view.findViewById<AppCompatButton>(R.id.btn_2)
            .setOnClickListener(object : View.OnClickListener {


                override fun onClick(v: View?) {

                    var irData: String? = ch2
                    irData = MyConsumerIrManagerBase.hex2dec(irData!!)
                    irData = irData.substringBeforeLast(',')
                    this@Philiipss_3.transmit(
                        irData.substringAfter(','),
                        irData.substringBefore(',').toInt()
                    )
                }


            })
        view.findViewById<AppCompatButton>(R.id.btn_3)
            .setOnClickListener(object : View.OnClickListener {


                override fun onClick(v: View?) {

                    var irData: String? = ch3
                    irData = MyConsumerIrManagerBase.hex2dec(irData!!)
                    irData = irData.substringBeforeLast(',')
                    this@Philiipss_3.transmit(
                        irData.substringAfter(','),
                        irData.substringBefore(',').toInt()
                    )
                }


            })
        view.findViewById<AppCompatButton>(R.id.btn_4)
            .setOnClickListener(object : View.OnClickListener {


                override fun onClick(v: View?) {

                    var irData: String? = ch4
                    irData = MyConsumerIrManagerBase.hex2dec(irData!!)
                    irData = irData.substringBeforeLast(',')
                    this@Philiipss_3.transmit(
                        irData.substringAfter(','),
                        irData.substringBefore(',').toInt()
                    )
                }


            })

        view.findViewById<AppCompatButton>(R.id.btn_5)
            .setOnClickListener(object : View.OnClickListener {


                override fun onClick(v: View?) {

                    var irData: String? = ch5
                    irData = MyConsumerIrManagerBase.hex2dec(irData!!)
                    irData = irData.substringBeforeLast(',')
                    this@Philiipss_3.transmit(
                        irData.substringAfter(','),
                        irData.substringBefore(',').toInt()
                    )
                }


            })

        // btn_9 sends ch9. Each button maps to the same-numbered field, whatever the order of
        // registration.
        view.findViewById<AppCompatButton>(R.id.btn_9)
            .setOnClickListener(object : View.OnClickListener {


                override fun onClick(v: View?) {

                    var irData: String? = ch9
                    irData = MyConsumerIrManagerBase.hex2dec(irData!!)
                    irData = irData.substringBeforeLast(',')
                    this@Philiipss_3.transmit(
                        irData.substringAfter(','),
                        irData.substringBefore(',').toInt()
                    )
                }


            })

        view.findViewById<AppCompatButton>(R.id.btn_7)
            .setOnClickListener(object : View.OnClickListener {


                override fun onClick(v: View?) {

                    var irData: String? = ch7
                    irData = MyConsumerIrManagerBase.hex2dec(irData!!)
                    irData = irData.substringBeforeLast(',')
                    this@Philiipss_3.transmit(
                        irData.substringAfter(','),
                        irData.substringBefore(',').toInt()
                    )
                }


            })
        view.findViewById<AppCompatButton>(R.id.btn_6)
            .setOnClickListener(object : View.OnClickListener {


                override fun onClick(v: View?) {

                    var irData: String? = ch6
                    irData = MyConsumerIrManagerBase.hex2dec(irData!!)
                    irData = irData.substringBeforeLast(',')
                    this@Philiipss_3.transmit(
                        irData.substringAfter(','),
                        irData.substringBefore(',').toInt()
                    )
                }


            })
        view.findViewById<AppCompatButton>(R.id.btn_8)
            .setOnClickListener(object : View.OnClickListener {


                override fun onClick(v: View?) {

                    var irData: String? = ch8
                    irData = MyConsumerIrManagerBase.hex2dec(irData!!)
                    irData = irData.substringBeforeLast(',')
                    this@Philiipss_3.transmit(
                        irData.substringAfter(','),
                        irData.substringBefore(',').toInt()
                    )
                }


            })
        // btn_0 sends ch0, which goes through the same split as every other digit code.
        view.findViewById<AppCompatButton>(R.id.btn_0)
            .setOnClickListener(object : View.OnClickListener {


                override fun onClick(v: View?) {

                    var irData: String? = ch0
                    irData = MyConsumerIrManagerBase.hex2dec(irData!!)
                    irData = irData.substringBeforeLast(',')
                    this@Philiipss_3.transmit(
                        irData.substringAfter(','),
                        irData.substringBefore(',').toInt()
                    )
                }


            })

    }

    /**
     * Reached from every listener, and from the volume Timer threads as well as the UI thread.
     * When the stored setting says so, it vibrates first. It then builds the pattern with
     * getTransmission and sends it through whichever manager fits the device. A manager lookup
     * that returns null makes the send silently do nothing.
     */
    fun transmit(code: String, frequency: Int) {
        // This read sits outside the try, so an exception here reaches the caller instead of being
        // printed.
        if (tinyDB?.getIs_Vibrating()!!) {
            val vibrator =
                (activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator)
            // A 100 ms vibration using the long-argument overload of Vibrator.vibrate.
            vibrator.vibrate(100)
        }
        try {
            // Build.MANUFACTURER is compared without regard to case, so "htc" and "HTC" both take
            // the compat path.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                // activity is passed as a nullable Context, so this branch does not require the
                // fragment to be attached.
                val iHtc = getConsumerIrManagerCompat(activity)
                if (iHtc != null) {
                    // The frequency goes in unchanged, while getTransmission scales the pattern
                    // using that same frequency.
                    iHtc.transmit(frequency, getTransmission(code, frequency))
                }
            } else {
                // requireActivity throws IllegalStateException when the fragment is detached, for
                // example on a late timer tick. Because this sits inside the try, that exception
                // is printed and the send is dropped.
                val iConsumerIR = getConsumerIRService(requireActivity())
                if (iConsumerIR != null) {
                    iConsumerIR.transmit(frequency, getTransmission(code, frequency))
                }
            }
        } catch (ex: Exception) {
            // Any Exception from the lookup, the pattern build or the send itself ends up here and
            // is only printed. The caller gets no signal that nothing was sent.
            ex.printStackTrace()
        }
    }

    /**
     * Looks up the platform IR service from the given context and returns it as ConsumerIrManager
     * for the non-HTC branch of transmit.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager? {
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }

    /**
     * createInstance may return null, and start is called only on a non-null result. Each HTC send
     * calls this again, so createInstance and start run once per transmitted code.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        val isr = ConsumerIrManagerCompat.createInstance(context)
        isr?.start()
        return isr
    }
}
