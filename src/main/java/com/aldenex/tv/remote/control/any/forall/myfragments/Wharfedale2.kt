/*
 * Fragment screen that works as an infrared remote. Most keys on the inflated layout send one of
 * the stored code strings. A key's handler converts its string with
 * MyConsumerIrManagerBase.hex2dec, uses the first comma field as the carrier frequency and the
 * fields between the first and last as the pattern, and passes both to transmit. transmit may
 * vibrate, depending on the app_dbShared setting, then turns the pattern counts into microsecond
 * durations with getTransmission. It sends them through ConsumerIrManagerCompat on HTC devices and
 * through the system ConsumerIrManager on others. Power and mute hold boolean state only to swap
 * their icons, while the two volume keys share fingerDown and volumeTimer to resend their code
 * once a second while held.
 */
package com.aldenex.tv.remote.control.any.forall.myfragments

import android.content.Context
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

import java.util.Timer
import java.util.TimerTask

/**
 * Holds the remote's code strings and flags as fields. All key listeners are attached in
 * onCreateView, and onCreateView must run before any send because it creates tinyDB, which
 * transmit dereferences.
 */
class Wharfedale2 : Fragment() {

    /**
     * Mute state, starting false. It only decides which icon the mute key shows, because both
     * branches of the mute handler send the same mute code.
     */
    var mutedd: Boolean = false

    /**
     * Shared by both volume keys. It is set on ACTION_DOWN and cleared on ACTION_UP or
     * ACTION_CANCEL, and it is read from the timer thread on every tick to decide whether to send
     * again or stop.
     */
    var fingerDown: Boolean = false
    /**
     * Holds the most recent repeat timer so that a release, or a new press on either volume key,
     * can cancel it. Because there is one slot, only the newest timer can be cancelled through it.
     */
    private var volumeTimer: Timer? = null

    /**
     * Settings store created in onCreateView. transmit reads its vibration flag with a non-null
     * assertion, so it must be set before any key sends.
     */
    var tinyDB: app_dbShared? = null

    /**
     * Code strings, one per remote key. Each handler runs its string through hex2dec at press
     * time, so reassigning one of these vars changes what that key sends on its next press.
     */
    var powerOn = "0000,006D,000B,0000,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0044,0044,0022,0022,0044,0022,0022,0044,0022,0022,0A40"
    var mute = "0000,006D,000B,0000,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0044,0044,0022,0022,0044,0022,0022,0044,0044,0022,0A40"
    var buttonAV = "0000,006D,000D,0000,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0A40"

    /**
     * Digit codes used by listenersChannel: btn_1 sends ch1, and so on through btn_0, which sends
     * ch0.
     */
    var ch1 = "0000,006D,000C,0000,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0044,0044,0022,0022,0022,0022,0022,0022,0022,0022,0044,0022,0A40"
    var ch2 = "0000,006D,000B,0000,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0044,0044,0022,0022,0022,0022,0022,0022,0044,0044,0A40"
    var ch3 = "0000,006D,000C,0000,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0044,0044,0022,0022,0022,0022,0022,0022,0044,0022,0022,0022,0A40"
    var ch4 = "0000,006D,000B,0000,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0044,0044,0022,0022,0022,0022,0044,0044,0022,0022,0A40"
    var ch5 = "0000,006D,000B,0000,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0044,0044,0022,0022,0022,0022,0044,0044,0044,0022,0A40"
    var ch6 = "0000,006D,000B,0000,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0044,0044,0022,0022,0022,0022,0044,0022,0022,0044,0A40"
    var ch7 = "0000,006D,000C,0000,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0044,0044,0022,0022,0022,0022,0044,0022,0022,0022,0022,0022,0A40"
    var ch8 = "0000,006D,000B,0000,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0044,0044,0022,0022,0044,0044,0022,0022,0022,0022,0A40"
    var ch9 = "0000,006D,000B,0000,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0044,0044,0022,0022,0044,0044,0022,0022,0044,0022,0A40"
    var ch0 = "0000,006D,000C,0000,0022,0022,0022,0022,0044,0022,0022,0022,0022,0022,0022,0044,0044,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0A40"

    var index = "0000,006D,000B,0000,0022,0022,0022,0022,0044,0022,0022,0022,0022,0022,0022,0044,0044,0022,0022,0044,0022,0022,0022,0022,0044,0A40"
    var channelList = "0000,006D,000A,0000,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0044,0022,0022,0044,0044,0044,0044,0044,0A40"

    /**
     * Used by the volume repeat timers rather than by click listeners: the string is converted
     * once per press and resent on each timer tick.
     */
    var volumeUp = "0000,006D,000B,0000,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0044,0044,0044,0044,0022,0022,0022,0022,0022,0022,0A40"
    var volumeDown = "0000,006D,000B,0000,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0044,0044,0044,0044,0022,0022,0022,0022,0044,0022,0A40"

    var channelUp = "0000,006D,000C,0000,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0044,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0A40"
    var channelDown = "0000,006D,000C,0000,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0044,0022,0022,0044,0022,0022,0022,0022,0022,0022,0044,0022,0A40"

    var menu = "0000,006D,000C,0000,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0044,0022,0022,0022,0022,0044,0022,0022,0022,0022,0022,0022,0A40"
    var menuOk = "0000,006D,000B,0000,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0044,0022,0022,0022,0022,0044,0044,0044,0044,0022,0A40"
    var menuLeft = "0000,006D,000A,0000,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0044,0044,0044,0044,0044,0044,0044,0022,0A40"
    var menuRight = "0000,006D,000A,0000,0022,0022,0022,0022,0044,0022,0022,0022,0022,0022,0022,0044,0044,0044,0044,0044,0022,0022,0044,0A40"
    var menuUp = "0000,006D,000A,0000,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0044,0044,0044,0044,0044,0044,0022,0022,0A40"
    var menuDown = "0000,006D,000B,0000,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0044,0044,0044,0044,0022,0022,0044,0022,0022,0022,0A40"

    var red = "0000,006D,000C,0000,0022,0022,0022,0022,0044,0022,0022,0022,0022,0022,0022,0044,0022,0022,0022,0022,0044,0044,0022,0022,0022,0022,0022,0A40"
    var green = "0000,006D,000B,0000,0022,0022,0022,0022,0044,0022,0022,0022,0022,0022,0022,0044,0022,0022,0022,0022,0044,0044,0022,0022,0044,0A40"
    var blue = "0000,006D,000B,0000,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0044,0022,0022,0022,0022,0044,0044,0044,0022,0022,0A40"
    var yellow = "0000,006D,000B,0000,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0044,0022,0022,0022,0022,0044,0022,0022,0044,0044,0A40"
    /**
     * Inflates the remote layout, creates tinyDB, then attaches a listener to every key, including
     * the digit keys through listenersChannel, before returning the root view.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Inflate the layout for this fragment
        var rootView = inflater.inflate(R.layout.activity_main_remote, container, false)

        // Built from the host activity. This must happen before any listener can fire, because
        // transmit dereferences tinyDB with a non-null assertion.
        tinyDB = app_dbShared(
            activity

        )

        rootView.findViewById<AppCompatButton>(R.id.power).setOnClickListener(object :
            View.OnClickListener {
            @Override
            override fun onClick(view: View) {
                // isPower starts true, so the first press takes the else branch: it sets isPower
                // to false and shows power_on. The second press sends the code, sets isPower to
                // true and shows power_off, and after that the two branches alternate.
                if (!isPower) {

                    val transmition = MyConsumerIrManagerBase.hex2dec(powerOn)

                    // Splitting trace for a converted string such as "38000,10,20,30". Dropping
                    // the last field gives "38000,10,20"; the text after its first comma, "10,20",
                    // is the pattern; the text before its first comma, 38000, is the frequency.
                    // Every send handler below repeats this split.
                    val carrierFrequency = transmition.substringBeforeLast(',')
                    val transmitPattern: String = carrierFrequency.substringAfter(',')
                    val carrierF = Integer.parseInt(carrierFrequency.substringBefore(','))

                    transmit(transmitPattern, carrierF)

                    isPower = true
                    val power_btn = rootView.findViewById<AppCompatButton>(R.id.power)
                    power_btn.background = ContextCompat.getDrawable(requireContext(), R.drawable.power_off)
                } else {

                    isPower = false

                    // The same powerOn code is sent in both branches, so the device receives one
                    // code for on and off; only the key's background differs.
                    val transmition = MyConsumerIrManagerBase.hex2dec(powerOn)
                    val carrierFrequency = transmition.substringBeforeLast(',')
                    val transmitPattern: String = carrierFrequency.substringAfter(',')
                    val carrierF = Integer.parseInt(carrierFrequency.substringBefore(','))

                    transmit(transmitPattern, carrierF)


                    val power_btn = rootView.findViewById<AppCompatButton>(R.id.power)
                    power_btn.background = ContextCompat.getDrawable(requireContext(), R.drawable.power_on)

                }


            }

        })




        rootView.findViewById<TextView>(R.id.dialpada).setOnClickListener(object :
            View.OnClickListener {

            @Override
            override fun onClick(view: View) {

                // Swaps the dialpad and menus panels. If the dialpad is visible it is hidden and
                // menus shown, and if menus are visible the reverse happens. If neither is
                // visible, the press does nothing.
                if (requireView().findViewById<View>(R.id.dialpad).visibility == View.VISIBLE) {
                    requireView().findViewById<View>(R.id.dialpad).visibility = View.GONE
                    requireView().findViewById<View>(R.id.menus).visibility = View.VISIBLE
                } else {

                    if (requireView().findViewById<View>(R.id.menus).visibility == View.VISIBLE) {
                        requireView().findViewById<View>(R.id.menus).visibility = View.GONE
                        requireView().findViewById<View>(R.id.dialpad).visibility = View.VISIBLE
                    }

                }
            }

        })


        // Single-press channel up. Each click sends one code, and there is no repeat while held.
        rootView.findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener(object :
            View.OnClickListener {
            @Override
            override fun onClick(view: View) {

                val transmition = MyConsumerIrManagerBase.hex2dec(channelUp)
                val carrierFrequency = transmition.substringBeforeLast(',')
                val transmitPattern: String = carrierFrequency.substringAfter(',')
                val carrierF = Integer.parseInt(carrierFrequency.substringBefore(','))

                transmit(transmitPattern, carrierF)
            }

        })



        rootView.findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener(object :
            View.OnClickListener {
            @Override
            override fun onClick(view: View) {
                val transmition = MyConsumerIrManagerBase.hex2dec(channelDown)
                val carrierFrequency = transmition.substringBeforeLast(',')
                val transmitPattern: String = carrierFrequency.substringAfter(',')
                val carrierF = Integer.parseInt(carrierFrequency.substringBefore(','))

                transmit(transmitPattern, carrierF)




            }

        })


        // The seek bar only shows a local volume level. It starts at 6 on a 0..100 scale, and no
        // send ever reads it.
        rootView.findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue = 100
        rootView.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = 6

        rootView.findViewById<AppCompatImageButton>(R.id.volume_up).setOnTouchListener(object :
            View.OnTouchListener {
            @Override
            override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                // A null event yields a null action, and the listener then does nothing except
                // return false.
                val action = event?.action

                if (action != null) {

                    // ACTION_DOWN starts a repeating send. ACTION_UP clears fingerDown and cancels
                    // the running timer.
                    if (action == MotionEvent.ACTION_DOWN) {
                        fingerDown = true
                        // fingerDown is set before vloumeUp starts the timer, because the timer's
                        // first run happens at once and checks the flag to decide whether to send.
                        vloumeUp()

                    } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                        fingerDown = false
                        volumeTimer?.cancel()
                    }
                }
                // Returning false leaves the event unconsumed, so the button's own touch handling
                // (pressed state, clicks) still runs.
                return false
            }

            // Repeats the volume-up code every second while the button stays pressed
            private fun vloumeUp() {
                // The code is converted once per press. The timer task captures the string with
                // its last field removed and splits it into frequency and pattern again on each
                // tick.
                val transmition = MyConsumerIrManagerBase.hex2dec(volumeUp)
                val carrierFrequency = transmition.substringBeforeLast(',')
                val timer = Timer()
                // Any timer already running, from this key or the volume-down key, is cancelled
                // before the new one is stored, so a fresh press leaves only one timer active
                // through this field.
                volumeTimer?.cancel()
                volumeTimer = timer
                // Delay 0 sends the first code at once, then every 1000 ms. A hold of about 2.5
                // seconds gives ticks at 0, 1000 and 2000 ms, which means three sends and three
                // bar steps.
                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        // Logged on every tick, including the final tick that finds fingerDown
                        // false.
                        Log.d("transmitasdasd", "run: ")
                        // The bar is stepped before fingerDown is checked. Release cancels the
                        // timer, so the bar moves once per code sent. A step is taken only while
                        // progress is within 0..100.
                        activity?.runOnUiThread {
                            // The timer thread can outlive the fragment's view. This check avoids
                            // calling requireView, which throws once the view is gone.
                            if (this@Wharfedale2.view != null) {
                                if (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                        .progress >= 0 && requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                        .progress <= 100
                                ) {
                                    requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                        .progress =
                                            requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                                .progress + 1

                                }
                            }
                        }
                        // Runs on the Timer thread, not the UI thread, so transmit and the IR call
                        // it makes happen off the main thread for held volume keys.
                        if (fingerDown) {
                            val transmitPattern: String = carrierFrequency.substringAfter(',')
                            val carrierF = Integer.parseInt(carrierFrequency.substringBefore(','))
                            transmit(transmitPattern, carrierF)
                        } else {
                            // Cancelling from inside run stops any later runs of this timer. purge
                            // drops cancelled tasks from its queue. This covers a release whose
                            // cancel arrived after the tick had already started.
                            timer.cancel()
                            timer.purge()
                        }


                    }
                }, 0, 1000)

            }
        })


        // Mirror of the volume-up listener. It shares fingerDown and volumeTimer with volume up,
        // so pressing one key while the other is held cancels the other's timer.
        rootView.findViewById<AppCompatImageButton>(R.id.volume_down).setOnTouchListener(object :
            View.OnTouchListener {
            @Override
            override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                val action = event?.action

                if (action != null) {

                    // Same press and release handling as volume up, but starting the volume-down
                    // timer.
                    if (action == MotionEvent.ACTION_DOWN) {
                        fingerDown = true
                        vloumeDown()

                    } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                        fingerDown = false
                        volumeTimer?.cancel()
                    }
                }
                return false
            }

            // Repeats the volume-down code every second while the button stays pressed
            private fun vloumeDown() {
                // Converted once per press, exactly as in vloumeUp, with volumeDown as the source
                // code.
                val transmition = MyConsumerIrManagerBase.hex2dec(volumeDown)
                val carrierFrequency = transmition.substringBeforeLast(',')
                val timer = Timer()
                // Cancelling here also stops a running volume-up timer, since both keys store into
                // the same field.
                volumeTimer?.cancel()
                volumeTimer = timer
                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")
                        // Same order as volume up.
                        activity?.runOnUiThread {
                            if (this@Wharfedale2.view != null) {
                                if (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                        .progress >= 0 && requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                        .progress <= 100
                                ) {
                                    // Steps the bar down by one per tick, under the same 0..100
                                    // range check as volume up.
                                    requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                        .progress =
                                            requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                                .progress - 1

                                }
                            }
                        }
                        // Sends volumeDown on the Timer thread while the finger is down; otherwise
                        // the timer cancels and purges itself.
                        if (fingerDown) {
                            val transmitPattern: String = carrierFrequency.substringAfter(',')
                            val carrierF = Integer.parseInt(carrierFrequency.substringBefore(','))
                            transmit(transmitPattern, carrierF)
                        } else {
                            timer.cancel()
                            timer.purge()
                        }

                    }
                }, 0, 1000)

            }
        })


        // Menu opens with one send per click, and the arrow and OK keys below work the same way.
        rootView.findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener(object :
            View.OnClickListener {
            @Override
            override fun onClick(view: View) {
                val transmition = MyConsumerIrManagerBase.hex2dec(menu)
                val carrierFrequency = transmition.substringBeforeLast(',')
                val transmitPattern: String = carrierFrequency.substringAfter(',')
                val carrierF = Integer.parseInt(carrierFrequency.substringBefore(','))

                transmit(transmitPattern, carrierF)


            }

        })


        // Menu navigation keys are ImageViews with click listeners. Each sends its own code once
        // per click.
        rootView.findViewById<ImageView>(R.id.menu_left).setOnClickListener(object :
            View.OnClickListener {
            @Override
            override fun onClick(view: View) {
                val transmition = MyConsumerIrManagerBase.hex2dec(menuLeft)
                val carrierFrequency = transmition.substringBeforeLast(',')
                val transmitPattern: String = carrierFrequency.substringAfter(',')
                val carrierF = Integer.parseInt(carrierFrequency.substringBefore(','))

                transmit(transmitPattern, carrierF)

            }

        })



        rootView.findViewById<ImageView>(R.id.menu_right).setOnClickListener(object :
            View.OnClickListener {
            @Override
            override fun onClick(view: View) {
                val transmition = MyConsumerIrManagerBase.hex2dec(menuRight)
                val carrierFrequency = transmition.substringBeforeLast(',')
                val transmitPattern: String = carrierFrequency.substringAfter(',')
                val carrierF = Integer.parseInt(carrierFrequency.substringBefore(','))

                transmit(transmitPattern, carrierF)


            }

        })


        rootView.findViewById<ImageView>(R.id.menu_up).setOnClickListener(object :
            View.OnClickListener {
            @Override
            override fun onClick(view: View) {
                val transmition = MyConsumerIrManagerBase.hex2dec(menuUp)
                val carrierFrequency = transmition.substringBeforeLast(',')
                val transmitPattern: String = carrierFrequency.substringAfter(',')
                val carrierF = Integer.parseInt(carrierFrequency.substringBefore(','))

                transmit(transmitPattern, carrierF)

            }

        })


        rootView.findViewById<ImageView>(R.id.menu_down).setOnClickListener(object :
            View.OnClickListener {
            @Override
            override fun onClick(view: View) {
                val transmition = MyConsumerIrManagerBase.hex2dec(menuDown)
                val carrierFrequency = transmition.substringBeforeLast(',')
                val transmitPattern: String = carrierFrequency.substringAfter(',')
                val carrierF = Integer.parseInt(carrierFrequency.substringBefore(','))

                transmit(transmitPattern, carrierF)

            }

        })


        // OK key: a single send of menuOk per click.
        rootView.findViewById<ImageView>(R.id.menu_ok).setOnClickListener(object :
            View.OnClickListener {
            @Override
            override fun onClick(view: View) {
                val transmition = MyConsumerIrManagerBase.hex2dec(menuOk)
                val carrierFrequency = transmition.substringBeforeLast(',')
                val transmitPattern: String = carrierFrequency.substringAfter(',')
                val carrierF = Integer.parseInt(carrierFrequency.substringBefore(','))

                transmit(transmitPattern, carrierF)


            }

        })


        // Toggles the mute icon. Both branches send the same mute code and differ only in the flag
        // value and the drawable shown.
        rootView.findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener(object :
            View.OnClickListener {
            @Override
            override fun onClick(view: View) {

                // mutedd starts false, so the first press shows sound_off and the second shows
                // sound_on, alternating from then on.
                if (!mutedd) {


                    val transmition = MyConsumerIrManagerBase.hex2dec(mute)
                    val carrierFrequency = transmition.substringBeforeLast(',')
                    val transmitPattern: String = carrierFrequency.substringAfter(',')
                    val carrierF = Integer.parseInt(carrierFrequency.substringBefore(','))

                    transmit(transmitPattern, carrierF)


                    mutedd = true
                    requireView().findViewById<AppCompatButton>(R.id.mute_btn)
                        .setBackground(resources.getDrawable(R.drawable.sound_off))


                } else {


                    // The flag is cleared before sending here, while the other branch sets it
                    // after sending. Because nothing between the two steps reads the flag, the
                    // order makes no difference.
                    mutedd = false

                    val transmition = MyConsumerIrManagerBase.hex2dec(mute)
                    val carrierFrequency = transmition.substringBeforeLast(',')
                    val transmitPattern: String = carrierFrequency.substringAfter(',')
                    val carrierF = Integer.parseInt(carrierFrequency.substringBefore(','))

                    transmit(transmitPattern, carrierF)





                    requireView().findViewById<AppCompatButton>(R.id.mute_btn)
                        .setBackground(resources.getDrawable(R.drawable.sound_on))

                }


            }

        })



        // AV input key: one send of buttonAV per click.
        rootView.findViewById<ImageView>(R.id.button_av).setOnClickListener(object :
            View.OnClickListener {
            @Override
            override fun onClick(view: View) {
                val transmition = MyConsumerIrManagerBase.hex2dec(buttonAV)
                val carrierFrequency = transmition.substringBeforeLast(',')
                val transmitPattern: String = carrierFrequency.substringAfter(',')
                val carrierF = Integer.parseInt(carrierFrequency.substringBefore(','))

                transmit(transmitPattern, carrierF)


            }

        })



        // index_item and channel_list each send their own code once per click.
        rootView.findViewById<ImageView>(R.id.index_item).setOnClickListener(object :
            View.OnClickListener {
            @Override
            override fun onClick(view: View) {
                val transmition = MyConsumerIrManagerBase.hex2dec(index)
                val carrierFrequency = transmition.substringBeforeLast(',')
                val transmitPattern: String = carrierFrequency.substringAfter(',')
                val carrierF = Integer.parseInt(carrierFrequency.substringBefore(','))

                transmit(transmitPattern, carrierF)

            }

        })



        rootView.findViewById<ImageView>(R.id.channel_list).setOnClickListener(object :
            View.OnClickListener {
            @Override
            override fun onClick(view: View) {
                val transmition = MyConsumerIrManagerBase.hex2dec(channelList)
                val carrierFrequency = transmition.substringBeforeLast(',')
                val transmitPattern: String = carrierFrequency.substringAfter(',')
                val carrierF = Integer.parseInt(carrierFrequency.substringBefore(','))

                transmit(transmitPattern, carrierF)


            }

        })

        // The four colour keys each send their own code once per click. All of them go through the
        // same transmit path as every other key.
        rootView.findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener(object :
            View.OnClickListener {
            @Override
            override fun onClick(view: View) {
                val transmition = MyConsumerIrManagerBase.hex2dec(green)
                val carrierFrequency = transmition.substringBeforeLast(',')
                val transmitPattern: String = carrierFrequency.substringAfter(',')
                val carrierF = Integer.parseInt(carrierFrequency.substringBefore(','))

                transmit(transmitPattern, carrierF)


            }

        })


        rootView.findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener(object :
            View.OnClickListener {
            @Override
            override fun onClick(view: View) {
                val transmition = MyConsumerIrManagerBase.hex2dec(red)
                val carrierFrequency = transmition.substringBeforeLast(',')
                val transmitPattern: String = carrierFrequency.substringAfter(',')
                val carrierF = Integer.parseInt(carrierFrequency.substringBefore(','))

                transmit(transmitPattern, carrierF)


            }

        })


        rootView.findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener(object :
            View.OnClickListener {
            @Override
            override fun onClick(view: View) {
                val transmition = MyConsumerIrManagerBase.hex2dec(yellow)
                val carrierFrequency = transmition.substringBeforeLast(',')
                val transmitPattern: String = carrierFrequency.substringAfter(',')
                val carrierF = Integer.parseInt(carrierFrequency.substringBefore(','))

                transmit(transmitPattern, carrierF)


            }

        })


        rootView.findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener(object :
            View.OnClickListener {
            @Override
            override fun onClick(view: View) {
                val transmition = MyConsumerIrManagerBase.hex2dec(blue)
                val carrierFrequency = transmition.substringBeforeLast(',')
                val transmitPattern: String = carrierFrequency.substringAfter(',')
                val carrierF = Integer.parseInt(carrierFrequency.substringBefore(','))

                transmit(transmitPattern, carrierF)
            }

        })




        // Digit keys are attached in a separate method, which takes the inflated root because
        // requireView cannot be used until onCreateView returns.
        listenersChannel(rootView)


        return rootView

    }


    /**
     * Power icon state, starting true. Only the power handler reads or writes it.
     */
    var isPower = true

    // Converts the pulse counts into durations in microseconds for the given carrier frequency
    fun getTransmission(transmission: String, frequency: Int): IntArray? {
        // Integer division truncates: frequency 38000 gives 1000000 / 38000 = 26 rather than 26.3,
        // so a count of 34 becomes 884. Frequency must be non-zero, and a zero here throws inside
        // transmit's try, where it is caught.
        val mu = 1000000 / frequency
        // An empty pattern string still splits into one empty field, which leaves a one-element
        // array holding 0.
        val numberArray: Array<String> = transmission.split(",").toTypedArray()

        val countToArraySize: IntArray = IntArray(numberArray.size)

        for (i in numberArray.indices) {
            // Empty fields are skipped and keep the array's default 0. For example, "10,,20" at mu
            // 25 gives [250, 0, 500]. A non-numeric field throws from parseInt, which transmit's
            // catch absorbs.
            if (numberArray[i] != "") {
                Log.d("countArrayasd", "getTransmissionPulses:  ${numberArray[i]} ")

                countToArraySize[i] = Integer.parseInt(numberArray[i]) * mu
            }
        }
        return countToArraySize
    }


    /**
     * Binds the ten digit keys, btn_1 to btn_9 and btn_0, each to its matching ch code. It uses
     * the same convert-split-send steps as the other keys. Called once from onCreateView.
     */
    fun listenersChannel(view: View) {


        view.findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener(object :
            View.OnClickListener {
            @Override
            override fun onClick(view: View) {
                // Same split as every other key: the first field is the frequency and the fields
                // between the first and last are the pattern.
                val transmition = MyConsumerIrManagerBase.hex2dec(ch1)
                val carrierFrequency = transmition.substringBeforeLast(',')
                val transmitPattern: String = carrierFrequency.substringAfter(',')
                val carrierF = Integer.parseInt(carrierFrequency.substringBefore(','))

                transmit(transmitPattern, carrierF)


            }

        })

        view.findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener(object :
            View.OnClickListener {
            @Override
            override fun onClick(view: View) {
                val transmition = MyConsumerIrManagerBase.hex2dec(ch2)
                val carrierFrequency = transmition.substringBeforeLast(',')
                val transmitPattern: String = carrierFrequency.substringAfter(',')
                val carrierF = Integer.parseInt(carrierFrequency.substringBefore(','))

                transmit(transmitPattern, carrierF)


            }

        })

        view.findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener(object :
            View.OnClickListener {
            @Override
            override fun onClick(view: View) {
                val transmition = MyConsumerIrManagerBase.hex2dec(ch3)
                val carrierFrequency = transmition.substringBeforeLast(',')
                val transmitPattern: String = carrierFrequency.substringAfter(',')
                val carrierF = Integer.parseInt(carrierFrequency.substringBefore(','))

                transmit(transmitPattern, carrierF)


            }

        })


        view.findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener(object :
            View.OnClickListener {
            @Override
            override fun onClick(view: View) {
                val transmition = MyConsumerIrManagerBase.hex2dec(ch4)
                val carrierFrequency = transmition.substringBeforeLast(',')
                val transmitPattern: String = carrierFrequency.substringAfter(',')
                val carrierF = Integer.parseInt(carrierFrequency.substringBefore(','))

                transmit(transmitPattern, carrierF)


            }

        })

        view.findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener(object :
            View.OnClickListener {
            @Override
            override fun onClick(view: View) {
                // Digits 5 to 9 follow the same pattern as 1 to 4, each reading its own ch field
                // at press time.
                val transmition = MyConsumerIrManagerBase.hex2dec(ch5)
                val carrierFrequency = transmition.substringBeforeLast(',')
                val transmitPattern: String = carrierFrequency.substringAfter(',')
                val carrierF = Integer.parseInt(carrierFrequency.substringBefore(','))

                transmit(transmitPattern, carrierF)


            }

        })

        view.findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener(object :
            View.OnClickListener {
            @Override
            override fun onClick(view: View) {
                val transmition = MyConsumerIrManagerBase.hex2dec(ch6)
                val carrierFrequency = transmition.substringBeforeLast(',')
                val transmitPattern: String = carrierFrequency.substringAfter(',')
                val carrierF = Integer.parseInt(carrierFrequency.substringBefore(','))

                transmit(transmitPattern, carrierF)


            }

        })

        view.findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener(object :
            View.OnClickListener {
            @Override
            override fun onClick(view: View) {
                val transmition = MyConsumerIrManagerBase.hex2dec(ch7)
                val carrierFrequency = transmition.substringBeforeLast(',')
                val transmitPattern: String = carrierFrequency.substringAfter(',')
                val carrierF = Integer.parseInt(carrierFrequency.substringBefore(','))

                transmit(transmitPattern, carrierF)


            }

        })


        view.findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener(object :
            View.OnClickListener {
            @Override
            override fun onClick(view: View) {
                val transmition = MyConsumerIrManagerBase.hex2dec(ch8)
                val carrierFrequency = transmition.substringBeforeLast(',')
                val transmitPattern: String = carrierFrequency.substringAfter(',')
                val carrierF = Integer.parseInt(carrierFrequency.substringBefore(','))

                transmit(transmitPattern, carrierF)


            }

        })
        view.findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener(object :
            View.OnClickListener {
            @Override
            override fun onClick(view: View) {
                val transmition = MyConsumerIrManagerBase.hex2dec(ch9)
                val carrierFrequency = transmition.substringBeforeLast(',')
                val transmitPattern: String = carrierFrequency.substringAfter(',')
                val carrierF = Integer.parseInt(carrierFrequency.substringBefore(','))

                transmit(transmitPattern, carrierF)


            }

        })
        view.findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener(object :
            View.OnClickListener {
            @Override
            override fun onClick(view: View) {
                // btn_0 sends ch0, the last of the ten digit bindings.
                val transmition = MyConsumerIrManagerBase.hex2dec(ch0)
                val carrierFrequency = transmition.substringBeforeLast(',')
                val transmitPattern: String = carrierFrequency.substringAfter(',')
                val carrierF = Integer.parseInt(carrierFrequency.substringBefore(','))

                transmit(transmitPattern, carrierF)


            }

        })


    }


    /**
     * Vibrates first, if the stored setting allows, then sends. A send that fails is only printed,
     * so the user can still feel a vibration for a code that was never emitted.
     */
    fun transmit(code: String, frequency: Int) {


        // tinyDB must already be created, and its flag must be non-null, because the non-null
        // assertion throws outside the try below.
        if (tinyDB?.getIs_Vibrating()!!) {
            // Vibrate for 100 milliseconds
            try {

                (activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(
                    100
                )
            } catch (ex: NullPointerException) {
            }


        }




        try{

            // The manufacturer is compared ignoring case. HTC devices go through
            // ConsumerIrManagerCompat, and all other devices use the platform ConsumerIrManager.
            if (Build.MANUFACTURER.equals("HTC", true)) {
                // A new compat manager is created and started on every send. If createInstance
                // gives null, the safe call skips the send without any error.
                val irManagerCompat: ConsumerIrManagerCompat? =
                    getConsumerIrManagerCompat(activity)
                irManagerCompat?.transmit(
                    frequency,
                    getTransmission(code, frequency)
                )
            } else {

                // activity!! throws when the fragment is detached, and so does the cast in
                // getConsumerIRService when the system returns no IR service. Both are caught
                // below, so the press simply sends nothing.
                getConsumerIRService(activity!!)?.transmit(
                    frequency,
                    getTransmission(code, frequency)
                )


            }
        }catch ( e :Exception){
            // Any failure from conversion, lookup or the IR call ends here and is only printed.
            // Nothing is reported to the user and nothing is retried.
            e.printStackTrace()
        }




    }

    /**
     * The cast is to a non-null ConsumerIrManager, so a device without the service fails with an
     * exception here instead of returning null.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager? {
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }

    /**
     * Creates a compat manager for the given context and starts it before returning it. A null
     * from createInstance skips the start and is returned as null.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        val manager: ConsumerIrManagerCompat? = ConsumerIrManagerCompat.createInstance(context)
        manager?.start()
        return manager
    }





}
