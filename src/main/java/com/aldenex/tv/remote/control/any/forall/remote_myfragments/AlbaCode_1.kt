/*
 * Sends infrared commands from a remote-control screen. onCreateView inflates the layout and gives
 * the buttons click or touch listeners. Each listener passes one stored code string through
 * MyConsumerIrManagerBase.hex2dec and splits the result into a frequency and a pulse list for
 * transmit. transmit can vibrate, depending on tinyDB's is_Vibrating flag, then converts the pulse
 * counts to microseconds with getTransmission and sends them through either an HTC compatibility
 * manager or the platform ConsumerIrManager. Power and mute keep local flags that only swap button
 * images. The volume buttons repeat their code from a Timer while a finger stays down.
 */
package com.aldenex.tv.remote.control.any.forall.remote_myfragments

import android.app.AlertDialog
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
 * Hosts the remote layout. All IR sending goes through transmit, which reads tinyDB, so transmit
 * only works once onCreateView has assigned tinyDB.
 */
class AlbaCode_1 : Fragment() {


    private var loading_dialog: AlertDialog? = null
    /**
     * Mute toggle state, kept only in the fragment and never read from the TV. It starts false, so
     * the first mute tap shows the sound_off image.
     */
    var mutedd = false
    /**
     * Shared by the volume-up and volume-down listeners. The UI thread sets it on touch down and
     * clears it on release, and the timer thread reads it on each run to decide between sending
     * and stopping.
     */
    var fingerDown = false
    /**
     * Holds the Timer of the latest volume press, so that a new press or a release can cancel it.
     * Only one repeat is meant to run at a time.
     */
    private var volumeTimer: Timer? = null
    /**
     * Assigned in onCreateView. transmit dereferences it with !! on is_Vibrating, so a transmit
     * before onCreateView throws outside transmit's try.
     */
    var tinyDB: app_dbShared? = null
    private var paid: Boolean? = null
    private var isAdLoaded = false
    /**
     * Wires up every control in the inflated root before returning it. The listeners later call
     * requireView(), which works only while the fragment's view exists.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val root = inflater.inflate(R.layout.activity_main_remote, container, false)
        // Must happen before any listener can fire, because transmit reads tinyDB with a non-null
        // assertion.
        tinyDB = app_dbShared(activity)
        // Both branches send the same powerOn code. The branch only decides which image the button
        // shows next and flips isPower.
        root.findViewById<AppCompatButton>(R.id.power).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // isPower starts true, so the first tap takes the else branch and shows power_on.
                if (!isPower) {
                    // Keeps hex2dec's output up to its last comma, dropping the final field. For
                    // an output such as "38000,10,20,30" this gives "38000,10,20": the part before
                    // the first comma, "38000", becomes the frequency and "10,20" becomes the
                    // pulse list. toInt runs here, outside transmit's try, so a first field that
                    // isn't a decimal integer throws NumberFormatException inside this listener.
                    var rawhex: String = MyConsumerIrManagerBase.hex2dec(powerOn).substringBeforeLast(',')
                    transmit(rawhex.substringAfter(','), rawhex.substringBefore(',').toInt())


                    isPower = true
                    val power: AppCompatButton = requireView().findViewById(
                        R.id.power
                    )
                    power.background = ContextCompat.getDrawable(requireContext(), R.drawable.power_off)
                } else {
                    isPower = false
                    var rawhex: String = MyConsumerIrManagerBase.hex2dec(powerOn).substringBeforeLast(',')
                    transmit(rawhex.substringAfter(','), rawhex.substringBefore(',').toInt())

                    val power: AppCompatButton = requireView().findViewById(
                        R.id.power
                    )
                    power.background = ContextCompat.getDrawable(requireContext(), R.drawable.power_on)
                }
            }
        })

        // Starts Codemindz_MainActivity on top of the current one. If the fragment is detached,
        // activity is null and the tap does nothing.
        root.findViewById<ImageView>(R.id.home).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                activity?.let { activity ->
                    activity.startActivity(
                        Intent(
                            activity,
                            Codemindz_MainActivity::class.java
                        )
                    )
                }
            }
        })
        // Switches between the dial pad and the menu panel. If neither is visible, a tap changes
        // nothing, since both branches need one of them to be VISIBLE.
        val dial_switch: TextView = root.findViewById(R.id.dialpada)
        dial_switch.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                // The dial pad is checked first, so if both panels are visible a tap hides the
                // dial pad and leaves the menus showing.
                if (requireView().findViewById<View>(R.id.dialpad).visibility == View.VISIBLE) {
                    requireView().findViewById<View>(R.id.dialpad).visibility = View.GONE
                    requireView().findViewById<View>(R.id.menus).visibility = View.VISIBLE
                } else if (requireView().findViewById<View>(R.id.menus).visibility == View.VISIBLE) {
                    requireView().findViewById<View>(R.id.menus).visibility = View.GONE
                    requireView().findViewById<View>(R.id.dialpad).visibility = View.VISIBLE
                }

            }
        })

        // Single-shot buttons such as this one send their code once per click, with no repeat.
        // They all use the same split as the power button.
        root.findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener {
            var rawhex: String = MyConsumerIrManagerBase.hex2dec(channelUp).substringBeforeLast(',')

            transmit(
                rawhex.substringAfter(','),
                rawhex.substringBefore(',').toInt()
            )
        }
        root.findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener {
            var rawhex: String = MyConsumerIrManagerBase.hex2dec(channelDown).substringBeforeLast(',')

            transmit(
                rawhex.substringAfter(','),
                rawhex.substringBefore(',').toInt()
            )
        }

        // Sets the bar range to 0..100 and resets it to 6 every time the view is created. The bar
        // is only a display; nothing reads it back to choose a code.
        root.findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue = 100
        root.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = 6
        // Press and hold: ACTION_DOWN starts a repeating send, and ACTION_UP or ACTION_CANCEL
        // stops it. Returning false lets the button's own touch handling still run.
        root.findViewById<AppCompatImageButton>(R.id.volume_up).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                // ACTION_CANCEL ends a press like ACTION_UP. Other actions leave fingerDown unchanged.
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        // Handle button press
                        fingerDown = true
                        vloumeUp()
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        // Handle button release
                        fingerDown = false
                        // Cancelling the press's timer stops the repeat at once.
                        volumeTimer?.cancel()
                    }
                }
                // Return false to allow the event to propagate further
                return false
            }

            // Raises the volume bar and sends the code once a second while the button is held
            private fun vloumeUp() {
                // hex2dec and the split are done once per press, outside the timer task, so every
                // repeat sends the same pulse list and frequency.
                val needed: String = MyConsumerIrManagerBase.hex2dec(volumeUp)
                val needed2 = needed.substringBeforeLast(',')
                // A new Timer, with its own background thread, is made for each press. The
                // previous press's timer is cancelled first, so two held repeats don't overlap.
                val timer = Timer()
                volumeTimer?.cancel()
                volumeTimer = timer
                // A delay of 0 sends the first code at once. After that it repeats every 1000 ms,
                // counted from the scheduled start rather than from the end of the previous run,
                // until cancelled.
                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")
                        // The bar is moved on every run; release cancels the timer, so it moves
                        // once per code sent.
                        activity?.runOnUiThread {
                            // The posted block may run after onDestroyView. Checking view first
                            // keeps requireView() from throwing in that case.
                            if (this@AlbaCode_1.view != null) {
                                // Each step moves the bar by 1. Starting from 6, three sends take
                                // it to 9. The check reads the progress before the step.
                                if (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0
                                    && requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress <= 100
                                ) {
                                    requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress =
                                        requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress + 1
                                }
                            }
                        }
                        // Release cancels this timer, so sending stops as soon as the touch is
                        // released.
                        if (fingerDown) {
                            // transmit runs on the timer thread, not the UI thread. Vibration and
                            // the IR call both happen from there.
                            transmit(needed2.substringAfter(','), needed2.substringBefore(',').toInt())
                        } else {
                            // This covers the case where fingerDown was cleared but this
                            // particular timer wasn't cancelled. The run stops its own timer
                            // instead of sending.
                            timer.cancel()
                            timer.purge()
                        }
                    }
                }, 0L, 1000L)
            }
        })

        // Set up touch listener for volume down button
        root.findViewById<AppCompatImageButton>(R.id.volume_down).setOnTouchListener(object : View.OnTouchListener {
            // Same press-and-hold scheme as volume up. Both buttons share fingerDown and
            // volumeTimer, so pressing one cancels the other's repeat.
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        // Handle button press
                        fingerDown = true
                        vloumeDown()
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        // Handle button release
                        fingerDown = false
                        // Cancelling the press's timer stops the repeat at once.
                        volumeTimer?.cancel()
                    }
                }
                // Return false to allow the event to propagate further
                return false
            }

            // Lowers the volume bar and sends the code once a second while the button is held
            private fun vloumeDown() {
                // Resolves the volumeDown code once per press; the timer task below reuses it on
                // every repeat.
                val needed: String = MyConsumerIrManagerBase.hex2dec(volumeDown)
                val needed2 = needed.substringBeforeLast(',')
                val timer = Timer()
                volumeTimer?.cancel()
                volumeTimer = timer
                // Runs at once, then every 1000 ms, lowering the bar by 1 each time. From 6, two
                // runs leave it at 4.
                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")
                        // The bar is moved on every run; release cancels the timer, so it moves
                        // once per code sent.
                        activity?.runOnUiThread {
                            // Guards against the posted block running after the view has been
                            // destroyed.
                            if (this@AlbaCode_1.view != null) {
                                if (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0
                                    && requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress <= 100
                                ) {
                                    requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress =
                                        requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress - 1
                                }
                            }
                        }
                        // Release cancels this timer, so sending stops as soon as the touch is
                        // released.
                        if (fingerDown) {
                            transmit(needed2.substringAfter(','), needed2.substringBefore(',').toInt())
                        } else {
                            timer.cancel()
                            timer.purge()
                        }
                    }
                }, 0L, 1000L)
            }
        })

        // Opens the TV menu with one send per click. The arrow and OK buttons below follow the
        // same pattern with their own codes.
        root.findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener {
            var rawhex: String = MyConsumerIrManagerBase.hex2dec(menu).substringBeforeLast(',')
            transmit(
                rawhex.substringAfter(','),
                rawhex.substringBefore(',').toInt()
            )
        }

        root.findViewById<ImageView>(R.id.menu_left).setOnClickListener {
            var rawhex: String = MyConsumerIrManagerBase.hex2dec(menuLeft).substringBeforeLast(',')
            transmit(
                rawhex.substringAfter(','),
                rawhex.substringBefore(',').toInt()
            )
        }
        root.findViewById<ImageView>(R.id.menu_right).setOnClickListener {
            var rawhex: String = MyConsumerIrManagerBase.hex2dec(menuRight).substringBeforeLast(',')
            transmit(
                rawhex.substringAfter(','),
                rawhex.substringBefore(',').toInt()
            )
        }
        root.findViewById<ImageView>(R.id.menu_up).setOnClickListener {
            var rawhex: String = MyConsumerIrManagerBase.hex2dec(menuUp).substringBeforeLast(',')
            transmit(
                rawhex.substringAfter(','),
                rawhex.substringBefore(',').toInt()
            )
        }
        root.findViewById<ImageView>(R.id.menu_down).setOnClickListener {
            var rawhex: String = MyConsumerIrManagerBase.hex2dec(menuDown).substringBeforeLast(',')
            transmit(
                rawhex.substringAfter(','),
                rawhex.substringBefore(',').toInt()
            )
        }
        root.findViewById<ImageView>(R.id.menu_ok).setOnClickListener {
            var rawhex: String = MyConsumerIrManagerBase.hex2dec(menuOk).substringBeforeLast(',')
            transmit(
                rawhex.substringAfter(','),
                rawhex.substringBefore(',').toInt()
            )
        }
        // Like power, mute sends the same code in both states. mutedd only chooses the next image
        // and may drift from the TV's real state, for example if the TV is muted some other way.
        root.findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener {

            // mutedd starts false, so the first tap sets it true and shows sound_off.
            if (!mutedd) {
                var rawhex: String = MyConsumerIrManagerBase.hex2dec(mute).substringBeforeLast(',')
                transmit(
                    rawhex.substringAfter(','),
                    rawhex.substringBefore(',').toInt()
                )

                mutedd = true
                // Uses resources.getDrawable without a theme, while the power button uses
                // ContextCompat.getDrawable. Either way the drawable only reflects the local flag.
                requireView().findViewById<AppCompatButton>(R.id.mute_btn).background =
                    resources.getDrawable(R.drawable.sound_off)

            } else {
                mutedd = false
                var rawhex: String = MyConsumerIrManagerBase.hex2dec(mute).substringBeforeLast(',')
                transmit(
                    rawhex.substringAfter(','),
                    rawhex.substringBefore(',').toInt()
                )

                requireView().findViewById<AppCompatButton>(R.id.mute_btn).background =
                    resources.getDrawable(R.drawable.sound_on)

            }
        }

        // The AV, index, channel list and colour buttons each send their own stored code once per
        // click.
        root.findViewById<ImageView>(R.id.button_av).setOnClickListener {
            var rawhex: String = MyConsumerIrManagerBase.hex2dec(buttonAV).substringBeforeLast(',')
            transmit(
                rawhex.substringAfter(','),
                rawhex.substringBefore(',').toInt()
            )
        }
        root.findViewById<ImageView>(R.id.index_item).setOnClickListener {
            var rawhex: String = MyConsumerIrManagerBase.hex2dec(index).substringBeforeLast(',')
            transmit(
                rawhex.substringAfter(','),
                rawhex.substringBefore(',').toInt()
            )
        }
        root.findViewById<ImageView>(R.id.channel_list).setOnClickListener {
            var rawhex: String = MyConsumerIrManagerBase.hex2dec(channelList).substringBeforeLast(',')
            transmit(
                rawhex.substringAfter(','),
                rawhex.substringBefore(',').toInt()
            )
        }
        root.findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener {
            var rawhex: String = MyConsumerIrManagerBase.hex2dec(green).substringBeforeLast(',')
            transmit(
                rawhex.substringAfter(','),
                rawhex.substringBefore(',').toInt()
            )
        }
        root.findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener {
            var rawhex: String = MyConsumerIrManagerBase.hex2dec(red).substringBeforeLast(',')
            transmit(
                rawhex.substringAfter(','),
                rawhex.substringBefore(',').toInt()
            )
        }
        root.findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener {
            var rawhex: String = MyConsumerIrManagerBase.hex2dec(yellow).substringBeforeLast(',')
            transmit(
                rawhex.substringAfter(','),
                rawhex.substringBefore(',').toInt()
            )
        }
        root.findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener {
            var rawhex: String = MyConsumerIrManagerBase.hex2dec(blue).substringBeforeLast(',')
            transmit(
                rawhex.substringAfter(','),
                rawhex.substringBefore(',').toInt()
            )
        }

        // The digit buttons are wired in a separate method, but with the same send pattern, before
        // the view is returned.
        listenersChannel(root)

        return root
    }

    /**
     * The stored IR codes. Each string goes through hex2dec before sending, so hex2dec decides its
     * format. They are vars, so one can be replaced at run time and the next click sends the new
     * value.
     */
    var powerOn =
        "0000,006D,000C,0000,0022,0022,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0044,0022,0022,0044,0022,0022,0A40"
    var volumeUp =
        "0000,006D,000C,0000,0022,0022,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0044,0044,0022,0022,0022,0022,0022,0022,0A40"
    var volumeDown =
        "0000,006D,000C,0000,0022,0022,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0044,0044,0022,0022,0022,0022,0044,0022,0A40"
    var channelUp =
        "0000,006D,000C,0000,0022,0022,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0044,0044,0022,0022,0022,0022,0022,0022,0022,0022,0A40"
    var channelDown =
        "0000,006D,000C,0000,0022,0022,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0044,0044,0022,0022,0022,0022,0022,0022,0044,0022,0A40"
    var menu =
        "0000,006D,000C,0000,0022,0022,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0044,0022,0022,0044,0022,0022,0022,0022,0022,0022,0A40"
    var menuOk =
        "0000,006D,000B,0000,0022,0022,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0044,0022,0022,0044,0044,0044,0044,0022,0A40"
    var menuRight =
        "0000,006D,000B,0000,0022,0022,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0044,0044,0044,0022,0022,0044,0A40"
    var menuLeft =
        "0000,006D,000B,0000,0022,0022,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0044,0044,0044,0044,0044,0022,0A40"
    var menuUp =
        "0000,006D,000B,0000,0022,0022,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0044,0044,0044,0044,0022,0022,0A40"
    var menuDown =
        "0000,006D,000C,0000,0022,0022,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0044,0044,0022,0022,0044,0022,0022,0022,0A40"
    var mute =
        "0000,006D,000C,0000,0022,0022,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0044,0022,0022,0044,0044,0022,0A40"
    var buttonAV =
        "0000,006D,000B,0000,0022,0022,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0044,0044,0022,0022,0022,0022,0044,0044,0A40"
    var index =
        "0000,006D,000B,0000,0022,0022,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0044,0044,0022,0022,0044,0044,0A40"
    var channelList =
        "0000,006D,000C,0000,0022,0022,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0044,0022,0022,0022,0022,0022,0022,0044,0022,0022,0A40"
    /**
     * ch0 through ch9 feed the digit buttons that listenersChannel sets up: btn_1 sends ch1, and
     * so on, with btn_0 sending ch0.
     */
    var ch1 =
        "0000,006D,000D,0000,0022,0022,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0044,0022,0A40"
    var ch2 =
        "0000,006D,000C,0000,0022,0022,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0044,0044,0A40"
    var ch3 =
        "0000,006D,000D,0000,0022,0022,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0044,0022,0022,0022,0A40"
    var ch4 =
        "0000,006D,000C,0000,0022,0022,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0044,0044,0022,0022,0A40"
    var ch5 =
        "0000,006D,000C,0000,0022,0022,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0044,0044,0044,0022,0A40"
    var ch6 =
        "0000,006D,000C,0000,0022,0022,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0044,0022,0022,0044,0A40"
    var ch7 =
        "0000,006D,000D,0000,0022,0022,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0044,0022,0022,0022,0022,0022,0A40"
    var ch8 =
        "0000,006D,000C,0000,0022,0022,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0044,0044,0022,0022,0022,0022,0A40"
    var ch9 =
        "0000,006D,000C,0000,0022,0022,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0044,0044,0022,0022,0044,0022,0A40"
    /**
     * The same split on ',' is applied to whatever hex2dec returns for this string.
     */
    var ch0 =
        "0000 006D 000D 0000 0022 0022 0022 0022 0044 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0022 0A40"
    var red =
        "0000,006D,000C,0000,0022,0022,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0044,0022,0022,0044,0044,0022,0022,0022,0022,0022,0A40"
    var green =
        "0000,006D,000B,0000,0022,0022,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0044,0022,0022,0044,0044,0022,0022,0044,0A40"
    var blue =
        "0000,006D,000B,0000,0022,0022,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0044,0022,0022,0044,0044,0044,0022,0022,0A40"
    var yellow =
        "0000,006D,000B,0000,0022,0022,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0044,0022,0022,0044,0022,0022,0044,0044,0A40"


    // Turns a comma separated list of pulse counts into durations in microseconds
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        // Integer division. At 38000 Hz this gives 1000000 / 38000 = 26, so a count of 10 becomes
        // 260 µs. A frequency of 0 throws ArithmeticException, which transmit's try catches.
        val tim = 1000000 / frequency
        // Splits only on commas. A string with spaces or trailing text becomes one or more fields
        // that toInt can't parse.
        val array2 = transmission.split(",").toTypedArray()
        val result = IntArray(array2.size)
        // An empty field, for example from a doubled comma, is skipped and leaves 0 in that slot,
        // so the array length always equals the field count.
        for (i in array2.indices) if (array2[i] != "") {
            Log.d("countArrayasd", "getTransmissionPulses:  " + array2[i] + " ")
            // A field that isn't a decimal integer throws NumberFormatException. Since this runs
            // inside transmit's try, the send is then dropped without notice.
            result[i] = array2[i].toInt() * tim
        }
        return result
    }

    /**
     * Fetches the platform IR service. The cast throws if the service is missing, and transmit
     * catches that.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager {
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }

    /**
     * createInstance may return null, which is passed on. A non-null instance is started before it
     * is returned, and transmit creates a new one on each HTC send.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        val consumerIrManagerCompat =
            ConsumerIrManagerCompat.createInstance(context)
        consumerIrManagerCompat?.start()
        return consumerIrManagerCompat
    }

    /**
     * Power-button image state; it does not track the TV. Starting true makes the first tap show
     * power_on.
     */
    var isPower = true
    /**
     * Called once from onCreateView with the freshly inflated root. It uses root instead of
     * requireView() because the view isn't attached to the fragment yet.
     */
    fun listenersChannel(root: View) {
        // Each digit button sends its own code once per click, split into frequency and pulses
        // like the other buttons.
        root.findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener {
            var rawhex: String = MyConsumerIrManagerBase.hex2dec(ch1).substringBeforeLast(',')

            transmit(
                rawhex.substringAfter(','),
                rawhex.substringBefore(',').toInt()
            )
        }


        root.findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener {
            var rawhex: String = MyConsumerIrManagerBase.hex2dec(ch2).substringBeforeLast(',')

            transmit(
                rawhex.substringAfter(','),
                rawhex.substringBefore(',').toInt()
            )

        }

        root.findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener {
            var rawhex: String = MyConsumerIrManagerBase.hex2dec(ch3).substringBeforeLast(',')

            transmit(
                rawhex.substringAfter(','),
                rawhex.substringBefore(',').toInt()
            )
        }

        root.findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener {
            var rawhex: String = MyConsumerIrManagerBase.hex2dec(ch4).substringBeforeLast(',')

            transmit(
                rawhex.substringAfter(','),
                rawhex.substringBefore(',').toInt()
            )
        }

        root.findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener {
            var rawhex: String = MyConsumerIrManagerBase.hex2dec(ch5).substringBeforeLast(',')

            transmit(
                rawhex.substringAfter(','),
                rawhex.substringBefore(',').toInt()
            )
        }
        root.findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener {
            var rawhex: String = MyConsumerIrManagerBase.hex2dec(ch6).substringBeforeLast(',')

            transmit(
                rawhex.substringAfter(','),
                rawhex.substringBefore(',').toInt()
            )
        }
        root.findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener {
            var rawhex: String = MyConsumerIrManagerBase.hex2dec(ch7).substringBeforeLast(',')

            transmit(
                rawhex.substringAfter(','),
                rawhex.substringBefore(',').toInt()
            )
        }
        root.findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener {
            var rawhex: String = MyConsumerIrManagerBase.hex2dec(ch8).substringBeforeLast(',')

            transmit(
                rawhex.substringAfter(','),
                rawhex.substringBefore(',').toInt()
            )
        }
        root.findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener {
            var rawhex: String = MyConsumerIrManagerBase.hex2dec(ch9).substringBeforeLast(',')

            transmit(
                rawhex.substringAfter(','),
                rawhex.substringBefore(',').toInt()
            )
        }
        root.findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener {
            var rawhex: String = MyConsumerIrManagerBase.hex2dec(ch0).substringBeforeLast(',')

            transmit(
                rawhex.substringAfter(','),
                rawhex.substringBefore(',').toInt()
            )
        }


    }

    /**
     * code is the comma-separated pulse counts and frequency is the carrier in Hz, as split by the
     * callers. Any exception in the send path is swallowed, so a failed send looks the same as a
     * successful one.
     */
    fun transmit(code: String, frequency: Int) {
        // Vibration runs before sending. A null tinyDB or null is_Vibrating throws here, before
        // the try, so the exception reaches the caller.
        if (tinyDB?.is_Vibrating!!) {
            try {
                // Vibrates for 100 ms. Only a NullPointerException is caught here; other
                // exceptions from this step are not.
                val v = activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                v.vibrate(100)
            } catch (e: NullPointerException) {
            }
        }
        try {
            // Build.MANUFACTURER is compared ignoring case, so "htc" and "HTC" both take the
            // compatibility path.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                // Use HTC specific code here instead of the standard ConsumerIrManager
                getConsumerIrManagerCompat(activity)?.transmit(frequency, getTransmission(code, frequency))
            } else {
                // activity!! throws when the fragment is detached. That lands in the catch below,
                // so nothing is sent.
                val mConsumerIrManager = getConsumerIRService(activity!!)

                mConsumerIrManager?.transmit(frequency, getTransmission(code, frequency))

            }
        } catch (e: Exception) {
        }
    }


}
