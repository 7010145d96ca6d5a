/*
 * Turns on-screen remote buttons into infrared transmissions for one TV model, with each button
 * bound to a fixed code string held in a field. Every press follows the same path:
 * MyConsumerIrManagerBase.hex2dec converts the code, the last comma field is dropped, the first
 * field becomes the frequency and the rest becomes the pattern, then transmit() scales that
 * pattern and sends it through an HTC-specific manager or the platform ConsumerIrManager. Power
 * and mute flip a local flag and swap the button drawable. The two volume buttons share fingerDown
 * and volumeTimer to repeat a code every second while held.
 */
package com.aldenex.tv.remote.control.any.forall.remote_myfragments

import android.content.Context
import android.content.Intent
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
import android.hardware.ConsumerIrManager
import com.aldenex.tv.remote.control.any.forall.R
import com.aldenex.tv.remote.control.any.forall.myhtc.ConsumerIrManagerCompat
import com.aldenex.tv.remote.control.any.forall.myhtc.MyConsumerIrManagerBase
import com.aldenex.tv.remote.control.any.forall.remote_mydb.app_dbShared
import com.aldenex.tv.remote.control.any.forall.ui.Codemindz_MainActivity
import java.util.Timer
import java.util.TimerTask

class HitachiModel_2 : Fragment() {
    /**
     * Shared-preferences wrapper read by transmit() to decide whether to vibrate; it stays null
     * until onCreateView runs.
     */
    var tinyDB: app_dbShared? = null
    /**
     * Every button code below is a comma-separated hex string passed to
     * MyConsumerIrManagerBase.hex2dec before sending; the fields keep their initial values because
     * nothing in this class reassigns them.
     */
    var powerOn = "0000,0073,0000,000B,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0040,0020,0020,0040,0020,0020,0CC5"
    var mute = "0000,0073,0000,000B,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0040,0020,0020,0040,0040,0020,0CA4"
    var buttonAV = "0000,0073,0000,000C,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0040,0020,0020,0020,0020,0CC5"
    var ch1 = "0000,0073,0000,000C,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0CA4"
    var ch2 = "0000,0073,0000,000B,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,0020,0020,0040,0040,0CC5"
    var ch3 = "0000,0073,0000,000C,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,0020,0020,0040,0020,0020,0020,0CA4"
    var ch4 = "0000,0073,0000,000B,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,0040,0040,0020,0020,0CC5"
    var ch5 = "0000,0073,0000,000B,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,0040,0040,0040,0020,0CA4"
    var ch6 = "0000,0073,0000,000B,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,0040,0020,0020,0040,0CC5"
    var ch7 = "0000,0073,0000,000C,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0CA4"
    var ch8 = "0000,0073,0000,000B,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0040,0040,0020,0020,0020,0020,0CC5"
    var ch9 = "0000,0073,0000,000B,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0040,0040,0020,0020,0040,0020,0CA4"
    var ch0 = "0000,0073,0000,000C,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0CC5"
    var index = "0000,006D,0000,0022,0149,00A6,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,006F,0016,006F,0016,002B,0016,006F,0016,002B,0016,006F,0016,002B,0016,002B,0016,006F,0016,006F,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,006F,0016,006F,0016,006F,0016,006F,0016,006F,0016,006F,0016,0909"
    var channelList = "0000,0073,0000,000A,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0040,0020,0020,0040,0040,0CC5"
    var volumeUp = "0000,0073,0000,000B,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0040,0020,0020,0020,0020,0020,0020,0CC5"
    var volumeDown = "0000,0073,0000,000B,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0040,0020,0020,0020,0020,0040,0020,0CA4"
    var channelUp = "0000,0073,0000,000C,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0CC5"
    var channelDown = "0000,0073,0000,000C,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0040,0020,0020,0020,0020,0020,0020,0040,0020,0CA4"
    var menu = "0000,0073,0000,000C,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0CC5"
    var menuOk = "0000,0073,0000,000B,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0020,0020,0040,0040,0040,0040,0020,0CA4"
    var menuLeft = "0000,0073,0000,000A,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0040,0040,0040,0040,0020,0CA4"
    var menuRight = "0000,0073,0000,000A,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0040,0040,0020,0020,0040,0CC5"
    var menuUp = "0000,0073,0000,000A,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0040,0040,0040,0020,0020,0CC5"
    var menuDown = "0000,0073,0000,000B,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0040,0020,0020,0040,0020,0020,0020,0CA4"
    var red = "0000,0073,0000,000C,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,0020,0CA4"
    var green = "0000,0073,0000,000B,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0020,0020,0040,0040,0020,0020,0040,0CC5"
    var blue = "0000,0073,0000,000B,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0020,0020,0040,0040,0040,0020,0020,0CC5"
    var yellow = "0000,0073,0000,000B,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0020,0020,0040,0020,0020,0040,0040,0CC5"
    /**
     * Local guess at the TV's power state, starting true; it only chooses which drawable the power
     * button shows, because both branches send the same powerOn code.
     */
    var isPower = true
    /**
     * Shared by both volume buttons and read from timer threads: ACTION_DOWN sets it, ACTION_UP or
     * ACTION_CANCEL clears it, and a running task stops sending once it reads false.
     */
    var fingerDown = false
    /**
     * Holds the Timer of the latest volume press, for either button, so a release or a new press
     * can cancel it; there is at most one reference, so only the newest Timer can be cancelled
     * through it.
     */
    private var volumeTimer: Timer? = null
    /**
     * Local mute flag, starting false; like isPower it only selects the drawable, since both
     * branches send the same mute code.
     */
    var mutedd = false
    /**
     * Builds the remote layout and wires every button before returning the root view; no IR is
     * sent until a button is used.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView: View =
            inflater.inflate(R.layout.activity_main_remote, container, false)
        // Must happen before any button can be pressed, because transmit() unwraps tinyDB's
        // vibration setting with !!.
        tinyDB = app_dbShared(getActivity())
        // Both branches send the identical powerOn code and differ only in the flag and icon they
        // set, so the icon and the TV can drift apart if a transmission does not arrive.
        rootView.findViewById<AppCompatButton>(R.id.power).setOnClickListener { v ->
            if (!isPower) {
                val codesHtc = MyConsumerIrManagerBase.hex2dec(powerOn)
                // Slicing example: if hex2dec returned "38000,10,20,5", codeLast is "38000,10,20",
                // the frequency becomes 38000 through substringBefore, and the pattern becomes
                // "10,20" through substringAfter. A non-numeric first field makes toInt() throw
                // here, outside transmit's try block.
                val codeLast = codesHtc.substringBeforeLast(",")
                transmit(codeLast.substringAfter(","), codeLast.substringBefore(",").toInt())
                isPower = true
                val button = rootView.findViewById<AppCompatButton>(R.id.power)
                button.background = ContextCompat.getDrawable(requireContext(), R.drawable.power_off)

            } else {
                // The flag is cleared before sending here but set after sending in the other
                // branch; the order does not change the result, because transmit() catches its own
                // failures.
                isPower = false
                val codesHtc = MyConsumerIrManagerBase.hex2dec(powerOn)
                val codeLast = codesHtc.substringBeforeLast(",")
                transmit(codeLast.substringAfter(","), codeLast.substringBefore(",").toInt())
                val button = rootView.findViewById<AppCompatButton>(R.id.power)
                button.background = ContextCompat.getDrawable(requireContext(), R.drawable.power_on)
            }
        }
        // Opens the main activity each time it is tapped, without finishing the current host.
        rootView.findViewById<ImageView>(R.id.home).setOnClickListener { v -> startActivity(Intent(context, Codemindz_MainActivity::class.java)) }
        // Swaps between the dial pad and the menu pad. If neither is VISIBLE, neither branch
        // matches and the tap does nothing. requireView() works here because clicks only arrive
        // after onCreateView has returned the view.
        rootView.findViewById<TextView>(R.id.dialpada).setOnClickListener { v ->
            if (requireView().findViewById<View>(R.id.dialpad).getVisibility() == View.VISIBLE) {
                requireView().findViewById<View>(R.id.dialpad).visibility = View.GONE
                requireView().findViewById<View>(R.id.menus).visibility = View.VISIBLE
            } else if (requireView().findViewById<View>(R.id.menus).getVisibility() == View.VISIBLE) {
                requireView().findViewById<View>(R.id.menus).visibility = View.GONE
                requireView().findViewById<View>(R.id.dialpad).visibility = View.VISIBLE
            }
        }
        // Channel and menu buttons send one code per tap with the slicing shown for the power
        // button; there is no repeat while held.
        rootView.findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener { v ->
            val codesHtc = MyConsumerIrManagerBase.hex2dec(channelUp)
            val codeLast = codesHtc.substringBeforeLast(",")
            transmit(codeLast.substringAfter(","), codeLast.substringBefore(",").toInt())
        }
        rootView.findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener { v ->
            val codesHtc = MyConsumerIrManagerBase.hex2dec(channelDown)
            val codeLast = codesHtc.substringBeforeLast(",")
            transmit(codeLast.substringAfter(","), codeLast.substringBefore(",").toInt())
        }
        // The volume bar is display-only, with a range of 0 to 100 and a starting point of 6. The
        // timer tasks below move it, but it never reads the TV's real volume.
        rootView.findViewById<VerticalSeekBar>(R.id.seekbarVolume).setMaxValue(100)
        rootView.findViewById<VerticalSeekBar>(R.id.seekbarVolume).setProgress(6)
        // Holding the button repeats volumeUp through a Timer; releasing it or cancelling the
        // gesture stops the repetition.
        rootView.findViewById<AppCompatImageButton>(R.id.volume_up)
            .setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                    if (event?.action == MotionEvent.ACTION_DOWN) {
                        fingerDown = true
                        // Press starts a new Timer and cancels the one before it; release cancels
                        // it.
                        vloumeUp()
                    } else if (event?.action == MotionEvent.ACTION_UP || event?.action == MotionEvent.ACTION_CANCEL) {
                        fingerDown = false
                        volumeTimer?.cancel()
                    }
                    // Returning false leaves the event unconsumed, so the button's own touch
                    // handling still runs after this listener.
                    return false
                }

                // Converts and slices the code once per press, then starts a fresh Timer whose
                // task both moves the bar and resends the code.
                fun vloumeUp() {
                    val codesHtc = MyConsumerIrManagerBase.hex2dec(volumeUp)
                    val codeLast1 = codesHtc.substringBeforeLast(",")
                    val timer = Timer()
                    // Cancelling the previous Timer before storing the new one means a quick
                    // second press, or a press on the other volume button, cannot leave two
                    // repeating tasks alive.
                    volumeTimer?.cancel()
                    volumeTimer = timer
                    val hourlyTask: TimerTask = object : TimerTask() {
                        override fun run() {
                            Log.d("transmitasdasd", "run: ")
                            // The task runs on the Timer's background thread, so the seekbar
                            // change is posted to the UI thread, and the view check skips it once
                            // the fragment's view is gone.
                            activity?.runOnUiThread {
                                if (this@HitachiModel_2.view != null) {
                                    // The range is checked before the step, so a value of 100
                                    // still passes and is given 101 to 102. Example: starting at
                                    // 6, runs at 0 s, 1 s and 2 s take the bar to 8, 10 and 12.
                                    if (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 && requireView().findViewById<VerticalSeekBar>(
                                            R.id.seekbarVolume
                                        ).progress <= 100
                                    ) {
                                        requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                            .setProgress(requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress + 2)
                                    }
                                }
                            }

                            // The bar update above is posted even on a run that finds fingerDown
                            // false, so the final run can still move the bar by one step without
                            // sending anything. The transmit itself runs on the Timer thread, not
                            // the UI thread.
                            if (fingerDown) {
                                transmit(
                                    codeLast1.substringAfter(","),
                                    codeLast1.substringBefore(",").toInt()
                                )
                            } else {
                                // The task cancels its own Timer when it finds fingerDown false;
                                // release and the next press cancel it through volumeTimer.
                                timer?.cancel()
                                timer?.purge()
                            }

                        }
                    }
                    // A delay of 0 sends the first code as soon as the finger goes down, then
                    // again every 1000 ms for as long as fingerDown stays true.
                    timer?.scheduleAtFixedRate(hourlyTask, 0L, 1000)                }
            })
        // Mirrors the volume-up handler but uses volumeDown and steps the bar down by one, sharing
        // the same fingerDown and volumeTimer.
        rootView.findViewById<AppCompatImageButton>(R.id.volume_down)
            .setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                    if (event?.action == MotionEvent.ACTION_DOWN) {
                        fingerDown = true
                        vloumeDown()
                    } else if (event?.action == MotionEvent.ACTION_UP || event?.action == MotionEvent.ACTION_CANCEL) {
                        fingerDown = false
                        volumeTimer?.cancel()
                    }
                    return false
                }

                fun vloumeDown() {
                    val codesHtc = MyConsumerIrManagerBase.hex2dec(volumeDown)
                    val codeLast1 = codesHtc.substringBeforeLast(",")
                    val timer = Timer()
                    volumeTimer?.cancel()
                    volumeTimer = timer
                    val hourlyTask: TimerTask = object : TimerTask() {
                        override fun run() {
                            Log.d("transmitasdasd", "run: ")
                            activity?.runOnUiThread {
                                if (this@HitachiModel_2.view != null) {
                                    if (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 && requireView().findViewById<VerticalSeekBar>(
                                            R.id.seekbarVolume
                                        ).progress <= 100
                                    ) {
                                        // Example: starting from 6, holding for just over two
                                        // seconds gives runs that set the bar to 5, 4 and 3. At 0,
                                        // the check still passes and passes −1 to setProgress.
                                        requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                            .setProgress(requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress - 1)
                                    }
                                }
                            }

                            if (fingerDown) {
                                transmit(
                                    codeLast1.substringAfter(","),
                                    codeLast1.substringBefore(",").toInt()
                                )
                            } else {
                                timer?.cancel()
                                timer?.purge()
                            }

                        }
                    }
                    timer?.scheduleAtFixedRate(hourlyTask, 0L, 1000)
                }
            })
        // The menu and directional pad each send one code per tap, with no state kept between
        // taps.
        rootView.findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener { v ->
            val codesHtc = MyConsumerIrManagerBase.hex2dec(menu)
            val codeLast = codesHtc.substringBeforeLast(",")
            transmit(codeLast.substringAfter(","), codeLast.substringBefore(",").toInt())
        }
        rootView.findViewById<ImageView>(R.id.menu_left).setOnClickListener { v ->
            val codesHtc = MyConsumerIrManagerBase.hex2dec(menuLeft)
            val codeLast = codesHtc.substringBeforeLast(",")
            transmit(codeLast.substringAfter(","), codeLast.substringBefore(",").toInt())
        }
        rootView.findViewById<ImageView>(R.id.menu_right).setOnClickListener { v ->
            val codesHtc = MyConsumerIrManagerBase.hex2dec(menuRight)
            val codeLast = codesHtc.substringBeforeLast(",")
            transmit(codeLast.substringAfter(","), codeLast.substringBefore(",").toInt())
        }
        rootView.findViewById<ImageView>(R.id.menu_up).setOnClickListener { v ->
            val codesHtc = MyConsumerIrManagerBase.hex2dec(menuUp)
            val codeLast = codesHtc.substringBeforeLast(",")
            transmit(codeLast.substringAfter(","), codeLast.substringBefore(",").toInt())
        }
        rootView.findViewById<ImageView>(R.id.menu_down).setOnClickListener { v ->
            val codesHtc = MyConsumerIrManagerBase.hex2dec(menuDown)
            val codeLast = codesHtc.substringBeforeLast(",")
            transmit(codeLast.substringAfter(","), codeLast.substringBefore(",").toInt())
        }
        rootView.findViewById<ImageView>(R.id.menu_ok).setOnClickListener { v ->
            val codesHtc = MyConsumerIrManagerBase.hex2dec(menuOk)
            val codeLast = codesHtc.substringBeforeLast(",")
            transmit(codeLast.substringAfter(","), codeLast.substringBefore(",").toInt())
        }
        // Both branches send the same mute code; only mutedd and the drawable differ. Unlike the
        // power handler, this one looks up the button through requireView() rather than rootView.
        rootView.findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener { v ->
            if (!mutedd) {
                val codesHtc = MyConsumerIrManagerBase.hex2dec(mute)
                val codeLast = codesHtc.substringBeforeLast(",")
                transmit(codeLast.substringAfter(","), codeLast.substringBefore(",").toInt())
                mutedd = true
                val button = requireView().findViewById<AppCompatButton>(R.id.mute_btn)
                button.background = resources.getDrawable(R.drawable.sound_off)
            } else {
                mutedd = false
                val codesHtc = MyConsumerIrManagerBase.hex2dec(mute)
                val codeLast = codesHtc.substringBeforeLast(",")
                transmit(codeLast.substringAfter(","), codeLast.substringBefore(",").toInt())
                val button = requireView().findViewById<AppCompatButton>(R.id.mute_btn)
                button.background = resources.getDrawable(R.drawable.sound_on)
            }
        }
        rootView.findViewById<ImageView>(R.id.button_av).setOnClickListener { v ->
            val codesHtc = MyConsumerIrManagerBase.hex2dec(buttonAV)
            val codeLast = codesHtc.substringBeforeLast(",")
            transmit(codeLast.substringAfter(","), codeLast.substringBefore(",").toInt())
        }
        // index has a different header and length from the other codes, but it goes through the
        // same hex2dec and slicing steps.
        rootView.findViewById<ImageView>(R.id.index_item).setOnClickListener { v ->
            val codesHtc = MyConsumerIrManagerBase.hex2dec(index)
            val codeLast = codesHtc.substringBeforeLast(",")
            transmit(codeLast.substringAfter(","), codeLast.substringBefore(",").toInt())
        }
        rootView.findViewById<ImageView>(R.id.channel_list).setOnClickListener { v ->
            val codesHtc = MyConsumerIrManagerBase.hex2dec(channelList)
            val codeLast = codesHtc.substringBeforeLast(",")
            transmit(codeLast.substringAfter(","), codeLast.substringBefore(",").toInt())
        }
        rootView.findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener { v ->
            val codesHtc = MyConsumerIrManagerBase.hex2dec(green)
            val codeLast = codesHtc.substringBeforeLast(",")
            transmit(codeLast.substringAfter(","), codeLast.substringBefore(",").toInt())
        }
        rootView.findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener { v ->
            val codesHtc = MyConsumerIrManagerBase.hex2dec(red)
            val codeLast = codesHtc.substringBeforeLast(",")
            transmit(codeLast.substringAfter(","), codeLast.substringBefore(",").toInt())
        }
        rootView.findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener { v ->
            val codesHtc = MyConsumerIrManagerBase.hex2dec(yellow)
            val codeLast = codesHtc.substringBeforeLast(",")
            transmit(codeLast.substringAfter(","), codeLast.substringBefore(",").toInt())
        }
        rootView.findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener { v ->
            val codesHtc = MyConsumerIrManagerBase.hex2dec(blue)
            val codeLast = codesHtc.substringBeforeLast(",")
            transmit(codeLast.substringAfter(","), codeLast.substringBefore(",").toInt())
        }
        // The digit buttons are wired on rootView, because requireView() would throw before
        // onCreateView has returned it.
        listenersChannel(rootView)
        return rootView
    }

    /**
     * Turns the comma-separated pattern into the int array passed to transmit, multiplying each
     * entry by the integer microseconds per carrier cycle.
     */
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        // The division is integer: 1000000 / 38000 is 26, so a piece of "10" becomes 260. A
        // frequency of 0 throws ArithmeticException, which transmit's try block catches.
        val manParade = 1000000 / frequency
        val pieces = transmission.split(",".toRegex()).toTypedArray()
        val result = IntArray(pieces.size)
        for (i in pieces.indices) {
            // An empty piece, such as the one produced by a trailing comma, is skipped and keeps
            // its default of 0 in the result. A non-numeric piece throws NumberFormatException,
            // which is caught in transmit.
            if (pieces[i] != "") {
                Log.d("countArrayasd", "getTransmissionPulses:  " + pieces.get(i) + " ")
                result[i] = pieces[i].toInt() * manParade
            }
        }
        return result
    }

    /**
     * Binds the ten digit buttons to ch0 to ch9. The slicing is the same as for the other
     * single-press buttons, so each tap sends exactly one code.
     */
    fun listenersChannel(view: View) {
        view.findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener { v ->
            val codesHtc = MyConsumerIrManagerBase.hex2dec(ch1)
            val codeLast = codesHtc.substringBeforeLast(",")
            transmit(codeLast.substringAfter(","), codeLast.substringBefore(",").toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener { v ->
            val codesHtc = MyConsumerIrManagerBase.hex2dec(ch2)
            val codeLast = codesHtc.substringBeforeLast(",")
            transmit(codeLast.substringAfter(","), codeLast.substringBefore(",").toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener { v ->
            val codesHtc = MyConsumerIrManagerBase.hex2dec(ch3)
            val codeLast = codesHtc.substringBeforeLast(",")
            transmit(codeLast.substringAfter(","), codeLast.substringBefore(",").toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener { v ->
            val codesHtc = MyConsumerIrManagerBase.hex2dec(ch4)
            val codeLast = codesHtc.substringBeforeLast(",")
            transmit(codeLast.substringAfter(","), codeLast.substringBefore(",").toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener { v ->
            val codesHtc = MyConsumerIrManagerBase.hex2dec(ch5)
            val codeLast = codesHtc.substringBeforeLast(",")
            transmit(codeLast.substringAfter(","), codeLast.substringBefore(",").toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener { v ->
            val codesHtc = MyConsumerIrManagerBase.hex2dec(ch6)
            val codeLast = codesHtc.substringBeforeLast(",")
            transmit(codeLast.substringAfter(","), codeLast.substringBefore(",").toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener { v ->
            val codesHtc = MyConsumerIrManagerBase.hex2dec(ch7)
            val codeLast = codesHtc.substringBeforeLast(",")
            transmit(codeLast.substringAfter(","), codeLast.substringBefore(",").toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener { v ->
            val codesHtc = MyConsumerIrManagerBase.hex2dec(ch8)
            val codeLast = codesHtc.substringBeforeLast(",")
            transmit(codeLast.substringAfter(","), codeLast.substringBefore(",").toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener { v ->
            val codesHtc = MyConsumerIrManagerBase.hex2dec(ch9)
            val codeLast = codesHtc.substringBeforeLast(",")
            transmit(codeLast.substringAfter(","), codeLast.substringBefore(",").toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener { v ->
            val codesHtc = MyConsumerIrManagerBase.hex2dec(ch0)
            val codeLast = codesHtc.substringBeforeLast(",")
            transmit(codeLast.substringAfter(","), codeLast.substringBefore(",").toInt())
        }
    }

    /**
     * Sends one code: vibrate first if the setting allows, then choose the HTC manager or the
     * platform manager based on Build.MANUFACTURER. Callers pass the pattern without its frequency
     * field, and the frequency separately as an int.
     */
    fun transmit(code: String, frequency: Int) {
        // This check and the vibration sit outside the try block, so a null tinyDB or a detached
        // activity fails here instead of being caught. The vibration lasts 100 ms.
        if (tinyDB?.getIs_Vibrating()!!) {
            (activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(100)
        }

        // The catch covers lookup and transmission failures, including ArithmeticException and
        // NumberFormatException from getTransmission and a missing activity at activity!!. They
        // are only printed, so a failed press shows no message to the user.
        try {

            // The comparison ignores case, so "HTC" and "htc" both take the compatibility path.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                val irManager: ConsumerIrManagerCompat? =
                    getConsumerIrManagerCompat(activity)
                irManager?.transmit(frequency, getTransmission(code, frequency))
            } else {
                // activity!! throws when the fragment is detached, for example from a late timer
                // run, and the catch below absorbs that exception.
                val irManager: ConsumerIrManager? = getConsumerIRService(activity!!)
                irManager?.transmit(frequency, getTransmission(code, frequency))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * The cast to a non-null ConsumerIrManager throws when the device has no IR service, which
     * transmit's try block then catches.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager {
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }

    /**
     * Called once per HTC transmission, so each send calls createInstance and start again instead
     * of reusing a stored manager.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        val irManagerCompat: ConsumerIrManagerCompat? =
            ConsumerIrManagerCompat.createInstance(context)
        // start() is called before the manager is returned, so callers can transmit right away. A
        // null instance skips both start() and the transmit.
        irManagerCompat?.start()
        return irManagerCompat
    }
}
