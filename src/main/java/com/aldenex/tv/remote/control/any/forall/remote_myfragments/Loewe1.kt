/*
 * Turns a remote-control screen into infrared sends. Each button's listener takes a stored
 * comma-separated hex code, converts it with MyConsumerIrManagerBase.hex2dec, splits the result
 * into a carrier frequency and a pulse list, and hands both to transmit. transmit may vibrate,
 * then picks ConsumerIrManagerCompat on one manufacturer's devices and the platform
 * ConsumerIrManager elsewhere; it passes the pulses through getTransmission, which scales each
 * count by the microseconds in one carrier cycle. While a volume button is held, it resends once a
 * second on a Timer and nudges an on-screen bar on the UI thread; both volume buttons share one
 * flag and one timer. Power and mute send the same code on every press and only flip a flag and an
 * icon. onCreateView wires every listener, hands the digit keys to listenersChannel, and sets
 * tinyDB, which each send needs.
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
 * A fragment holding one code string per remote button plus a little UI state: the power and mute
 * flags, the held-volume flag and its timer, and the settings store read on each send.
 */
class Loewe1 : Fragment() {
    /**
     * Both volume buttons share this flag and volumeTimer. Releasing either volume button
     * therefore also stops a timer started by the other.
     */
    var fingerDown: Boolean = false
    /**
     * Holds the only repeating volume timer that can still be cancelled from outside. Each new
     * press replaces it, and release cancels whatever it holds.
     */
    private var volumeTimer: Timer? = null
    /**
     * Tracks which mute icon is shown; it starts false, so the first press shows sound_off. The
     * same mute code is sent in both states.
     */
    var mutedd: Boolean = false
    /**
     * Set in onCreateView and read with !! in transmit, so no send may happen before the view has
     * been created.
     */
    var tinyDB: app_dbShared? = null

    /**
     * Every code field below has the same shape: comma-separated four-digit hex words. The
     * handlers pass a field through hex2dec unchanged. They then require the converted first field
     * to parse as the Int frequency, and they drop the converted last field before sending.
     */
    var powerOn: String =
        "0000,0073,000C,0000,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0040,0020,0020,09b7"

    /**
     * Shared by both branches of the mute handler; toggling mute on and off sends this same code.
     */
    var mute: String =
        "0000,0073,000C,0000,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0040,0040,0020,09b7"


    var buttonAV: String =
        "0000,0073,000B,0000,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0040,09b7"


    var ch1: String =
        "0000,0073,000D,0000,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,09b7"


    var ch2: String =
        "0000,0073,000C,0000,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,09b7"


    var ch3: String =
        "0000,0073,000D,0000,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0020,09b7"


    var ch4: String =
        "0000,0073,000C,0000,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,09b7"


    var ch5: String =
        "0000,0073,000C,0000,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0020,09b7"


    var ch6: String =
        "0000,0073,000C,0000,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0040,09b7"


    var ch7: String =
        "0000,0073,000D,0000,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,09b7"


    var ch8: String =
        "0000,0073,000C,0000,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,09b7"


    var ch9: String =
        "0000,0073,000C,0000,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0040,0020,09b7"


    var ch0: String =
        "0000,0073,000D,0000,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,09b7"


    var index: String =
        "0000,0073,000D,0000,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,09B7"


    var channelList: String =
        "0000,0073,000D,0000,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,09b7"


    var volumeUp: String =
        "0000,0073,000B,0000,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0040,0040,0020,09B7"


    var volumeDown: String =
        "0000,0073,000B,0000,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0040,0020,0020,09B7"


    var channelUp: String =
        "0000,0073,000C,0000,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0040,0020,0020,0020,0020,09B7"


    var channelDown: String =
        "0000,0073,000C,0000,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0020,0020,0020,0020,0020,09B7"


    var menu: String =
        "0000,0073,000C,0000,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0020,0020,0020,09b7"


    var menuOk: String =
        "0000,0073,000B,0000,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0040,0020,0020,0040,09B7"


    var menuLeft: String =
        "0000,0073,000C,0000,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,0040,0020,09b7"


    var menuRight: String =
        "0000,0073,000C,0000,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,0020,0020,09b7"


    var menuUp: String =
        "0000,0073,000C,0000,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,0020,0020,0020,0020,09b7"


    var menuDown: String =
        "0000,0073,000C,0000,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,0020,0020,0040,0020,09B7"


    var red: String =
        "0000,0073,000C,0000,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0040,0040,0020,0020,0020,09B7"


    var green: String =
        "0000,0073,000B,0000,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0040,0040,0040,09B7"


    var blue: String =
        "0000,0073,000B,0000,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0040,0020,0020,0020,0020,09B7"


    var yellow: String =
        "0000,0073,000B,0000,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0040,0040,0020,0020,0020,09B7"

    /**
     * Starts true, so the first press takes the else branch, clears the flag and shows power_on.
     * The flag only picks the icon; both branches send powerOn.
     */
    var isPower: Boolean = true

    /**
     * Inflates the remote layout, creates the settings store, attaches one listener per control,
     * and wires the digit keys through listenersChannel before returning the view. The listeners
     * do not run until after this method returns, which is why they can use requireView().
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {

        // Every id looked up below must exist in this layout. Each lookup calls a method on the
        // result straight away, so a missing id throws here while the view is being built.
        val root = inflater.inflate(R.layout.activity_main_remote, container, false)
        // Must happen before any listener can fire, because transmit dereferences tinyDB with !!.
        tinyDB = app_dbShared(activity)


        // Toggle-style power key: each press sends the one power code and swaps the button
        // background between power_on and power_off.
        root.findViewById<AppCompatButton>(R.id.power).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View) {
                    // When the flag is false, the press sets it to true and shows power_off. When
                    // the flag is true, the else branch sets it to false and shows power_on.
                    if (!isPower) {
                        val powerONIR: String =
                            MyConsumerIrManagerBase.hex2dec(powerOn)

                        // Drops the last converted field. For example, a converted string
                        // "40000,10,20,30" becomes "40000,10,20". The first field, 40000, is then
                        // read as the frequency, and "10,20" is sent as the pulses.
                        val frequencyPower: String =
                            powerONIR.substringBeforeLast(',')

                        // toInt runs here in the listener, before transmit's try block. A first
                        // field that is not a whole number therefore throws from the click handler
                        // itself.
                        transmit(
                            frequencyPower.substringAfter(','),
                            frequencyPower.substringBefore(',').toInt()
                        )
                        // Set after the send; no other thread reads isPower, so the order does not
                        // change the result.
                        isPower = true
                        root.findViewById<AppCompatButton>(R.id.power)
                            .setBackground(
                                ContextCompat.getDrawable(
                                    requireContext(),
                                    R.drawable.power_off
                                )
                            )

                    } else {
                        // Set before the send, unlike the other branch. Both branches send
                        // identical data either way.
                        isPower = false
                        val powerONIR: String =
                            MyConsumerIrManagerBase.hex2dec(powerOn)

                        val frequencyPower: String =
                            powerONIR.substringBeforeLast(',')

                        transmit(
                            frequencyPower.substringAfter(','),
                            frequencyPower.substringBefore(',').toInt()
                        )
                        root.findViewById<AppCompatButton>(R.id.power).setBackground(
                            ContextCompat.getDrawable(requireContext(), R.drawable.power_on)
                        )
                    }
                }
            })
        // Opens Codemindz_MainActivity on top of the current task; this fragment is not closed by
        // the tap.
        root.findViewById<ImageView>(R.id.home)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    startActivity(
                        Intent(
                            context, Codemindz_MainActivity::class.java
                        )
                    )
                }
            })


        // Swaps the keypad and the menu panel. If both are visible, only the keypad is hidden. If
        // neither is visible, the tap changes nothing.
        root.findViewById<TextView>(R.id.dialpada)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // The lookup uses requireView() rather than the captured root; they are the
                    // same view once onCreateView has returned.
                    if (requireView().findViewById<View>(R.id.dialpad).getVisibility() == View.VISIBLE) {
                        requireView().findViewById<View>(R.id.dialpad)
                            .setVisibility(View.GONE)
                        requireView().findViewById<View>(R.id.menus).setVisibility(View.VISIBLE)
                    } else if (requireView().findViewById<View>(R.id.menus)
                            .getVisibility() == View.VISIBLE
                    ) {
                        requireView().findViewById<View>(R.id.menus).setVisibility(View.GONE)
                        requireView().findViewById<View>(R.id.dialpad)
                            .setVisibility(View.VISIBLE)
                    }
                }
            })

        // Channel keys send one code per click, with no repeat while held, unlike the volume keys.
        root.findViewById<AppCompatImageButton>(R.id.channel_up)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val channelUpIR: String =
                        MyConsumerIrManagerBase.hex2dec(channelUp)

                    val frequencyPower: String = channelUpIR.substringBeforeLast(',')

                    transmit(
                        frequencyPower.substringAfter(','),
                        frequencyPower.substringBefore(',').toInt()
                    )
                }
            })

        // Same parse-and-send steps as channel up, using the channelDown code.
        root.findViewById<AppCompatImageButton>(R.id.channel_down)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val channelDownIR: String =
                        MyConsumerIrManagerBase.hex2dec(channelDown)

                    val frequencyPower: String =
                        channelDownIR.substringBeforeLast(',')

                    transmit(
                        frequencyPower.substringAfter(','),
                        frequencyPower.substringBefore(',').toInt()
                    )
                }
            })

        // The maximum is set before the starting value. The volume ticks only change the bar while
        // its value is between 0 and 100.
        root.findViewById<VerticalSeekBar>(R.id.seekbarVolume).setMaxValue(100)
          // The bar shows only the presses made on this screen. Nothing in this fragment reads a
          // level back from the set, so it always starts at 6.
          root.findViewById<VerticalSeekBar>(R.id.seekbarVolume).setProgress(6);



        // Press-and-hold volume up: ACTION_DOWN starts a repeating send and ACTION_UP or
        // ACTION_CANCEL stops it, through the fields shared with volume down.
        root.findViewById<AppCompatImageButton>(R.id.volume_up)
            .setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View, event: MotionEvent?): Boolean {
                    // Down calls vloumeUp, which starts its own timer and cancels the one before
                    // it. Up cancels it.
                    when (event?.getAction()) {
                        MotionEvent.ACTION_DOWN -> {
                            fingerDown = true
                            vloumeUp()
                        }

                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                            fingerDown = false
                            volumeTimer?.cancel()
                        }
                    }
                    // Returning false leaves the event unconsumed, so the view's own touch
                    // handling still runs after this listener.
                    return false
                }

                // Converts and trims the code once, before the timer starts, so every tick reuses
                // the same freqVolumeUp string.
                private fun vloumeUp() {
                    val volumeUpIR: String =
                        MyConsumerIrManagerBase.hex2dec(volumeUp)
                    val freqVolumeUp: String = volumeUpIR.substringBeforeLast(',')

                    // A new Timer per press. Cancelling the previous one first means a second
                    // ACTION_DOWN with no ACTION_UP between them restarts the repeat, not doubles
                    // it.
                    val timer = Timer()
                    volumeTimer?.cancel()
                    volumeTimer = timer
                    // No initial delay and a one-second period: the first tick fires at once, then
                    // at 1 s, 2 s, and so on.
                    timer.scheduleAtFixedRate(object : TimerTask() {
                        override fun run() {
                            // Logs every tick, including the last tick that only stops the timer.
                            Log.d("transmitasdasd", "run: ")
                            // run() executes on the Timer's own thread, so the bar change is
                            // posted to the UI thread. If the fragment has no activity, the post
                            // is skipped and the tick still sends.
                            activity?.runOnUiThread {
                                // The posted block can run after the view is gone. Without this
                                // check, requireView() would throw in that case.
                                if (this@Loewe1.view != null) {
                                    if (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                            .getProgress() >= 0 && requireView().findViewById<VerticalSeekBar>(
                                            R.id.seekbarVolume
                                        )
                                            .getProgress() <= 100
                                    ) {
                                        // The bar moves one step on every tick until release
                                        // cancels the timer. A quick tap therefore moves it by 1.
                                        // Holding for 2.5 s moves it by 3: ticks at 0, 1 and 2 s.
                                        requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                            .setProgress(
                                                requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                                    .getProgress() + 1
                                            );

                                    }
                                }
                            }


                            // One code is sent per tick while the finger is down. Holding for 2.5 s
                            // sends three codes.
                            if (fingerDown) {
                                // This send runs on the Timer thread, not the UI thread. The bar
                                // change posted above may therefore land before or after it.
                                transmit(
                                    freqVolumeUp.substringAfter(','),
                                    freqVolumeUp.substringBefore(',').toInt()
                                )
                            } else {
                                // A tick that finds the finger lifted stops its own timer. This
                                // holds even if the tick started between ACTION_UP clearing the
                                // flag and that handler's cancel call.
                                timer.cancel()
                                timer.purge()
                            }
                        }
                    }, 0, 1000)
                }
            })

        // Mirror of volume up: same shared flag and timer, the volumeDown code, and a step of -1
        // on the bar.
        root.findViewById<AppCompatImageButton>(R.id.volume_down)
            .setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View, event: MotionEvent?): Boolean {
                    when (event?.getAction()) {
                        // Sets the shared flag before starting the timer, because the first tick
                        // runs at once and checks it.
                        MotionEvent.ACTION_DOWN -> {
                            fingerDown = true
                            vloumeDown()
                        }

                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                            fingerDown = false
                            // Cancels whichever volume timer is current. That may be one started
                            // by volume up if both buttons were pressed together.
                            volumeTimer?.cancel()
                        }
                    }
                    return false
                }

                private fun vloumeDown() {
                    val volumeDownIR: String =
                        MyConsumerIrManagerBase.hex2dec(volumeDown)

                    val freqVolumeDown: String =
                        volumeDownIR.substringBeforeLast(',')

                    val timer = Timer()
                    volumeTimer?.cancel()
                    volumeTimer = timer
                    timer.scheduleAtFixedRate(object : TimerTask() {
                        override fun run() {
                            Log.d("transmitasdasd", "run: ")

                            activity?.runOnUiThread {
                                if (this@Loewe1.view != null) {
                                    if (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                            .getProgress() >= 0 && requireView().findViewById<VerticalSeekBar>(
                                            R.id.seekbarVolume
                                        )
                                            .getProgress() <= 100
                                    ) {
                                        // One step down per tick while the finger is held. A tap
                                        // still moves the bar by one because the first tick fires
                                        // immediately.
                                        requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                            .setProgress(
                                                requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                                    .getProgress() - 1
                                            );

                                    }
                                }
                            }
                            // The timing rules are those of volume up: one send per second held,
                            // with the first send at the moment of the press.
                            if (fingerDown) {
                                transmit(
                                    freqVolumeDown.substringAfter(','),
                                    freqVolumeDown.substringBefore(',').toInt()
                                )
                            } else {
                                timer.cancel()
                                timer.purge()
                            }
                        }
                    }, 0, 1000)
                }
            })

        // Menu and navigation keys from here to menu_ok each send a single code per click, using
        // the same convert, trim and split steps.
        root.findViewById<AppCompatButton>(R.id.Menu_open)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val menuIR: String = MyConsumerIrManagerBase.hex2dec(menu)

                    val frequencyPower: String =
                        menuIR.substringBeforeLast(',')

                    transmit(
                        frequencyPower.substringAfter(','),
                        frequencyPower.substringBefore(',').toInt()
                    )
                }
            })



        // Left arrow sends menuLeft with no state change; up, right and down below differ only in
        // the code.
        root.findViewById<ImageView>(R.id.menu_left)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val menuLeftIR: String =
                        MyConsumerIrManagerBase.hex2dec(menuLeft)

                    val frequencyPower: String =
                        menuLeftIR.substringBeforeLast(',')

                    transmit(
                        frequencyPower.substringAfter(','),
                        frequencyPower.substringBefore(',').toInt()
                    )
                }
            })

        root.findViewById<ImageView>(R.id.menu_right)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val menuRightIR: String =
                        MyConsumerIrManagerBase.hex2dec(menuRight)

                    val frequencyPower: String =
                        menuRightIR.substringBeforeLast(',')

                    transmit(
                        frequencyPower.substringAfter(','),
                        frequencyPower.substringBefore(',').toInt()
                    )
                }
            })

        root.findViewById<ImageView>(R.id.menu_up)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val menuUpIR: String = MyConsumerIrManagerBase.hex2dec(menuUp)

                    val frequencyPower: String =
                        menuUpIR.substringBeforeLast(',')

                    transmit(
                        frequencyPower.substringAfter(','),
                        frequencyPower.substringBefore(',').toInt()
                    )
                }
            })

        root.findViewById<ImageView>(R.id.menu_down)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val menuDownIR: String =
                        MyConsumerIrManagerBase.hex2dec(menuDown)

                    val frequencyPower: String =
                        menuDownIR.substringBeforeLast(',')

                    transmit(
                        frequencyPower.substringAfter(','),
                        frequencyPower.substringBefore(',').toInt()
                    )
                }
            })


        // OK sends menuOk once per click; there is no hold-to-repeat.
        root.findViewById<ImageView>(R.id.menu_ok)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val menuOkIR: String = MyConsumerIrManagerBase.hex2dec(menuOk)

                    val frequencyPower: String =
                        menuOkIR.substringBeforeLast(',')

                    transmit(
                        frequencyPower.substringAfter(','),
                        frequencyPower.substringBefore(',').toInt()
                    )
                }
            })

        // Toggle-style mute: both presses send the same mute code, and only the mutedd flag and
        // the button background change.
        root.findViewById<AppCompatButton>(R.id.mute_btn)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // The send happens before the flag flips. An exception in the parse step would
                    // therefore leave the flag and icon unchanged.
                    if (!mutedd) {
                        val muteIR: String = MyConsumerIrManagerBase.hex2dec(mute)

                        val frequencyPower: String =
                            muteIR.substringBeforeLast(',')

                        transmit(
                            frequencyPower.substringAfter(','),
                            frequencyPower.substringBefore(',').toInt()
                        )
                        // The icon is set through resources.getDrawable; the power key uses
                        // ContextCompat.getDrawable for the same kind of change.
                        mutedd = true
                        requireView().findViewById<AppCompatButton>(R.id.mute_btn)
                            .setBackground(
                                resources.getDrawable(R.drawable.sound_off)
                            )

                    } else {
                        // Here the flag is cleared before the send, so the unmuted state is
                        // recorded even if the send step throws.
                        mutedd = false
                        val muteIR: String = MyConsumerIrManagerBase.hex2dec(mute)

                        val frequencyPower: String =
                            muteIR.substringBeforeLast(',')

                        transmit(
                            frequencyPower.substringAfter(','),
                            frequencyPower.substringBefore(',').toInt()
                        )
                        requireView().findViewById<AppCompatButton>(R.id.mute_btn)
                            .setBackground(
                                resources.getDrawable(R.drawable.sound_on)
                            )
                    }
                }
            })

        // Sends the buttonAV code once per click, with no state kept.
        root.findViewById<ImageView>(R.id.button_av)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val buttonAVIR: String =
                        MyConsumerIrManagerBase.hex2dec(buttonAV)

                    val frequencyPower: String =
                        buttonAVIR.substringBeforeLast(',')

                    transmit(
                        frequencyPower.substringAfter(','),
                        frequencyPower.substringBefore(',').toInt()
                    )
                }
            })

        // Sends the index code once per click; the channel list key below sends a different code.
        root.findViewById<ImageView>(R.id.index_item)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val indexIR: String = MyConsumerIrManagerBase.hex2dec(index)

                    val frequencyPower: String =
                        indexIR.substringBeforeLast(',')

                    transmit(
                        frequencyPower.substringAfter(','),
                        frequencyPower.substringBefore(',').toInt()
                    )
                }
            })

        // Sends channelList once per click, using the same convert, trim and split steps as the
        // other keys.
        root.findViewById<ImageView>(R.id.channel_list)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val channelListIR: String =
                        MyConsumerIrManagerBase.hex2dec(channelList)

                    val frequencyPower: String =
                        channelListIR.substringBeforeLast(',')

                    transmit(
                        frequencyPower.substringAfter(','),
                        frequencyPower.substringBefore(',').toInt()
                    )
                }
            })

        // The four colour keys each send their own stored code once per click and change no state.
        root.findViewById<AppCompatButton>(R.id.green_btn)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val greenIR: String =
                        MyConsumerIrManagerBase.hex2dec(green)

                    val frequencyPower: String =
                        greenIR.substringBeforeLast(',')

                    transmit(
                        frequencyPower.substringAfter(','),
                        frequencyPower.substringBefore(',').toInt()
                    )
                }
            })

        root.findViewById<AppCompatButton>(R.id.red_btn)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val redIR: String = MyConsumerIrManagerBase.hex2dec(red)

                    val frequencyPower: String =
                        redIR.substringBeforeLast(',')

                    transmit(
                        frequencyPower.substringAfter(','),
                        frequencyPower.substringBefore(',').toInt()
                    )
                }
            })

        root.findViewById<AppCompatButton>(R.id.yellow_btn)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val yellowIR: String =
                        MyConsumerIrManagerBase.hex2dec(yellow)

                    val frequencyPower: String =
                        yellowIR.substringBeforeLast(',')

                    transmit(
                        frequencyPower.substringAfter(','),
                        frequencyPower.substringBefore(',').toInt()
                    )
                }
            })

        root.findViewById<AppCompatButton>(R.id.blue_btn)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val blueIR: String = MyConsumerIrManagerBase.hex2dec(blue)

                    val frequencyPower: String =
                        blueIR.substringBeforeLast(',')

                    transmit(
                        frequencyPower.substringAfter(','),
                        frequencyPower.substringBefore(',').toInt()
                    )
                }
            })

        // Passes root explicitly because the fragment's view is not set until onCreateView
        // returns, so requireView() would throw at this point.
        listenersChannel(root)


        // Returned to the fragment manager, which makes it the view that requireView() and view
        // return from now on.
        return root
    }


    /**
     * Turns a comma-separated list of cycle counts into the microsecond durations that
     * ConsumerIrManager.transmit expects. Each count is multiplied by the whole microseconds in
     * one carrier cycle.
     */
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        // Integer division. For example, a frequency of 40000 gives 25, and 38000 gives 26 because
        // the fraction is dropped. A frequency of 0 throws ArithmeticException, which transmit's
        // try block catches.
        val freqPerPulse: Int = 1000000 / frequency
        // Splitting "10,,20" yields three entries, the middle one empty. The result array keeps
        // one slot per entry, including empty ones.
        val pulses: Array<String> = transmission.split(",").toTypedArray()
        val result = IntArray(pulses.size)

        for (i in pulses.indices) {

            // An empty entry leaves its slot at 0 rather than failing on toInt.
            if (pulses[i] != "") {
                Log.d("countArrayasd", "getTransmissionPulses:  " + pulses[i] + " ")
                // With freqPerPulse 25, an entry "10" becomes 250 microseconds. An entry that is
                // not a whole number throws NumberFormatException, which transmit's catch also
                // handles.
                result[i] = pulses[i].toInt() * freqPerPulse
            }
        }
        return result
    }

    /**
     * Wires the ten digit keys. Each press sends that digit's code at once; no digits are buffered
     * into a multi-digit channel number here.
     */
    fun listenersChannel(view: View) {

        view.findViewById<AppCompatButton>(R.id.btn_1)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Unlike the other handlers, the intermediate value is named after the key.
                    // The steps are unchanged: convert, drop the last field, then split off the
                    // frequency.
                    val ch1IR: String = MyConsumerIrManagerBase.hex2dec(ch1)
                    val freqCh1: String = ch1IR.substringBeforeLast(',')
                    transmit(
                        freqCh1.substringAfter(','), freqCh1.substringBefore(',').toInt()
                    )
                }
            })

        view.findViewById<AppCompatButton>(R.id.btn_2)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val ch2IR: String = MyConsumerIrManagerBase.hex2dec(ch2)
                    val freqCh2: String = ch2IR.substringBeforeLast(',')
                    transmit(
                        freqCh2.substringAfter(','), freqCh2.substringBefore(',').toInt()
                    )
                }
            })

        view.findViewById<AppCompatButton>(R.id.btn_3)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val ch3IR: String = MyConsumerIrManagerBase.hex2dec(ch3)
                    val freqCh3: String = ch3IR.substringBeforeLast(',')
                    transmit(
                        freqCh3.substringAfter(','), freqCh3.substringBefore(',').toInt()
                    )
                }
            })

        view.findViewById<AppCompatButton>(R.id.btn_4)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val ch4IR: String = MyConsumerIrManagerBase.hex2dec(ch4)
                    val freqCh4: String = ch4IR.substringBeforeLast(',')
                    transmit(
                        freqCh4.substringAfter(','), freqCh4.substringBefore(',').toInt()
                    )
                }
            })

        view.findViewById<AppCompatButton>(R.id.btn_5)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val ch5IR: String = MyConsumerIrManagerBase.hex2dec(ch5)
                    val freqCh5: String = ch5IR.substringBeforeLast(',')
                    transmit(
                        freqCh5.substringAfter(','), freqCh5.substringBefore(',').toInt()
                    )
                }
            })

        view.findViewById<AppCompatButton>(R.id.btn_6)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val ch6IR: String = MyConsumerIrManagerBase.hex2dec(ch6)
                    val freqCh6: String = ch6IR.substringBeforeLast(',')
                    transmit(
                        freqCh6.substringAfter(','), freqCh6.substringBefore(',').toInt()
                    )
                }
            })

        view.findViewById<AppCompatButton>(R.id.btn_7)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val ch7IR: String = MyConsumerIrManagerBase.hex2dec(ch7)
                    val freqCh7: String = ch7IR.substringBeforeLast(',')
                    transmit(
                        freqCh7.substringAfter(','), freqCh7.substringBefore(',').toInt()
                    )
                }
            })

        view.findViewById<AppCompatButton>(R.id.btn_8)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val ch8IR: String = MyConsumerIrManagerBase.hex2dec(ch8)
                    val freqCh8: String =
                        ch8IR.substringBeforeLast(',')
                    transmit(
                        freqCh8.substringAfter(','), freqCh8.substringBefore(',').toInt()
                    )
                }
            })

        view.findViewById<AppCompatButton>(R.id.btn_9)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val ch9IR: String = MyConsumerIrManagerBase.hex2dec(ch9)
                    val freqCh9: String =
                        ch9IR.substringBeforeLast(',')
                    transmit(
                        freqCh9.substringAfter(','), freqCh9.substringBefore(',').toInt()
                    )
                }
            })

        view.findViewById<AppCompatButton>(R.id.btn_0)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val ch0IR: String = MyConsumerIrManagerBase.hex2dec(ch0)
                    val freqCh0: String =
                        ch0IR.substringBeforeLast(',')
                    transmit(
                        freqCh0.substringAfter(','), freqCh0.substringBefore(',').toInt()
                    )
                }
            })
    }

    /**
     * Sends one code. code is the pulse list without the frequency, and frequency is the carrier
     * value parsed by the caller. Vibration feedback comes first, if the stored setting asks for
     * it.
     */
    fun transmit(code: String, frequency: Int) {
        // Both tinyDB and the stored flag are dereferenced with !!, so a missing store or flag
        // throws here, outside either try block.
        if (tinyDB!!.getIs_Vibrating()!!) {
            try {
                (activity!!.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(100)
            } catch (npe: NullPointerException) {
            }
        }

        // The catch covers the manager lookup, the pulse conversion and the send. A failure in any
        // of them is printed and the press does nothing.
        try {
            // Compares the platform manufacturer string case-insensitively. Only a match uses the
            // compat manager; every other device uses the platform service.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {

                // A new compat instance is created and started on every send; none is kept between
                // presses.
                val irManager: ConsumerIrManagerCompat? =
                    getConsumerIrManagerCompat(activity)

                if (irManager != null) {
                    irManager.transmit(
                        frequency,
                        getTransmission(code, frequency)
                    )
                }
            } else {
                // The non-null cast in getConsumerIRService throws if the service is absent, and
                // that exception ends in the catch below.
                val irManager: ConsumerIrManager? =
                    getConsumerIRService(
                        requireActivity()
                    )
                if (irManager != null) {
                    irManager.transmit(
                        frequency,
                        getTransmission(code, frequency)
                    )
                }
            }
        } catch (e: Exception) {
            // Only prints the stack trace; the caller gets no signal that the send failed.
            e.printStackTrace()
        }

    }

    /**
     * Get the system service ConsumerIrManager.
     *
     * @param context The current context
     * @return The instance of ConsumerIrManager
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager {
        // The cast to the non-null type throws if getSystemService returns null.
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }

    /**
     * Get a started instance of ConsumerIrManagerCompat.
     *
     * @param context The current context
     * @return The instance of ConsumerIrManagerCompat, or null if none could be created
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        // The compat instance is started before it is returned, so transmit can send through it
        // straight away.
        val irManager = ConsumerIrManagerCompat.createInstance(context)

        irManager?.start()
        return irManager
    }
}
