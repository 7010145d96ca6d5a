/*
 * Drives an infrared TV remote screen: onCreateView inflates the layout and binds each button to
 * one of the fixed code strings held in the fields. Every press takes the same route: hex2dec
 * converts the code, the result is trimmed and split by comma into a frequency and a pattern, and
 * both go to transmit. transmit may vibrate, then sends through either the platform
 * ConsumerIrManager or ConsumerIrManagerCompat depending on the manufacturer, with getTransmission
 * scaling the pattern into microsecond durations. Power and mute keep local toggle flags that only
 * pick their button artwork. The two volume buttons share fingerDown and volumeTimer, so holding
 * one repeats its code once a second until release.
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

class Hisense4 : Fragment() {
    /**
     * Settings store created in onCreateView. transmit reads its is_Vibrating flag on every press,
     * so it must be set before any button can fire.
     */
    var tinyDB: app_dbShared? = null

    /**
     * Each code string below is passed through MyConsumerIrManagerBase.hex2dec at press time and
     * never changed by this class. The first item of the converted text becomes the frequency, the
     * middle items become the pattern and the last item is dropped.
     */
    var powerOn =
        "0000,006D,0000,000C,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0040,0040,0020,0CA8"
    var volumeUp =
        "0000,006D,0000,000C,001F,001F,001F,001F,003F,001F,001F,001F,001F,001F,001F,001F,001F,001F,001F,003F,003F,001F,001F,001F,001F,001F,001F,0CB6"
    var volumeDown =
        "0000,006D,0000,000C,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,0040,0020,0CA8"
    var channelUp =
        "0000,006D,0000,000C,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,0020,0020,0020,0020,0CC8"
    var channelDown =
        "0000,006D,0000,000C,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,0020,0020,0040,0020,0CA8"
    var menu =
        "0000,006D,0000,000B,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0020,0020,0020,0020,0040,0CC8"
    var menuOk =
        "0000,006D,0000,000C,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0040,0040,0020,0020,0020,0CA8"
    var menuRight =
        "0000,006D,0000,000C,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0040,0020,0020,0040,0020,0020,0020,0CA8"
    var menuLeft =
        "0000,006D,0000,000C,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0040,0020,0020,0020,0020,0040,0020,0CA8"
    var menuUp =
        "0000,006D,0000,000C,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0020,0020,0020,0020,0020,0020,0020,0CA8"
    var menuDown =
        "0000,006D,0000,000C,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0040,0020,0020,0020,0020,0020,0020,0CC8"
    var mute =
        "0000,006D,0000,000C,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0040,0040,0020,0CA8"
    var buttonAV =
        "0000,006D,0022,0002,0157,00AB,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0623,0156,0055,0015,0E47"
    var index =
        "0000,006D,0000,000B,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0040,0040,0040,0040,0020,0CA8"
    var channelList =
        "0000,006D,0000,000B,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0040,0040,0040,0CC8"
    var ch1 =
        "0000,006D,0000,000D,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0CA8"
    var ch2 =
        "0000,006D,0000,000C,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0CC8"
    var ch3 =
        "0000,006D,0000,000D,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0020,0CA8"
    var ch4 =
        "0000,006D,0000,000C,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0CC8"
    var ch5 =
        "0000,006D,0000,000C,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0020,0CA8"
    var ch6 =
        "0000,006D,0000,000C,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0040,0CC8"
    var ch7 =
        "0000,006D,0000,000D,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0CA8"
    var ch8 =
        "0000,006D,0000,000C,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,0CC8"
    var ch9 =
        "0000,006D,0000,000C,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0040,0020,0CA8"
    var ch0 =
        "0000,006D,0000,000D,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0CC8"
    var red =
        "0000,006D,0000,000C,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0040,0040,0020,0020,0020,0020,0020,0CA8"
    var green =
        "0000,006D,0000,000B,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0040,0040,0020,0020,0040,0CC8"
    var blue =
        "0000,006D,0000,000B,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0040,0040,0040,0020,0020,0CC8"
    var yellow =
        "0000,006D,0000,000B,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0040,0020,0020,0040,0040,0CC8"

    /**
     * Set true on ACTION_DOWN and false on ACTION_UP or ACTION_CANCEL of either volume button. The
     * running volume TimerTask reads it on its own thread and stops itself once it turns false.
     */
    var fingerDown: Boolean = false
    /**
     * The single repeat timer shared by volume up and volume down, so starting one direction
     * cancels the other. It is cancelled on release and replaced on each new press.
     */
    private var volumeTimer: Timer? = null

    /**
     * Local guess of the TV power state. It starts true, so the first press shows power_on. It is
     * never read from the TV, so it can drift from the real state.
     */
    var isPower: Boolean = true

    /**
     * Local mute flag used only to choose between the sound_off and sound_on artwork. Both states
     * send the same mute code.
     */
    var mutedd: Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {


        // Get the View

        var view = inflater.inflate(R.layout.activity_main_remote, container, false)

        //Tiny DB
        tinyDB = app_dbShared(activity)

        // Both branches send the identical powerOn code. Only the isPower flag and the button
        // drawable differ, so the TV itself toggles on each press.
        view.findViewById<AppCompatButton>(R.id.power).setOnClickListener {
            if (isPower) {
                isPower = false
                // Example: if hex2dec returned "38000,10,20,30", substringBeforeLast gives
                // "38000,10,20". The frequency is then 38000 from substringBefore and the pattern
                // is "10,20" from substringAfter. Every listener below parses its code the same
                // way.
                val irPattern = MyConsumerIrManagerBase.hex2dec(powerOn).substringBeforeLast(',')
                transmit(
                    irPattern.substringAfter(','),
                    irPattern.substringBefore(',').toInt()
                )
                view.findViewById<AppCompatButton>(R.id.power)
                    .setBackground(
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.power_on
                        )
                    )
            } else {

                val irPattern = MyConsumerIrManagerBase.hex2dec(powerOn).substringBeforeLast(',')
                transmit(
                    irPattern.substringAfter(','),
                    irPattern.substringBefore(',').toInt()
                )
                isPower = true
                view.findViewById<AppCompatButton>(R.id.power)
                    .setBackground(
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.power_off
                        )
                    )
            }


        }
        // Starts Codemindz_MainActivity with a plain Intent that carries no flags.
        view.findViewById<ImageView>(R.id.home).setOnClickListener {
            startActivity(Intent(context, Codemindz_MainActivity::class.java))
        }

        // toggles between the dial pad and the menu pad
        view.findViewById<TextView>(R.id.dialpada).setOnClickListener {

            // Swaps which of the two pads is visible. If neither dialpad nor menus is currently
            // VISIBLE, neither branch matches and the click does nothing. requireView is safe here
            // because clicks only arrive after onCreateView has returned the view.
            if (requireView().findViewById<View>(R.id.dialpad).visibility == View.VISIBLE) {

                requireView().findViewById<View>(R.id.dialpad).visibility =
                    View.GONE
                requireView().findViewById<View>(R.id.menus).visibility =
                    View.VISIBLE

            } else if (requireView().findViewById<View>(R.id.menus).visibility == View.VISIBLE) {

                requireView().findViewById<View>(R.id.menus).visibility =
                    View.GONE
                requireView().findViewById<View>(R.id.dialpad).visibility =
                    View.VISIBLE

            }

        }

        // Channel up and channel down each send one code per click, with no repeat while held,
        // unlike volume.
        view.findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener {
            val irPattern = MyConsumerIrManagerBase.hex2dec(channelUp).substringBeforeLast(',')
            transmit(
                irPattern.substringAfter(','),
                irPattern.substringBefore(',').toInt()
            )
        }
        view.findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener {
            val irPattern = MyConsumerIrManagerBase.hex2dec(channelDown).substringBeforeLast(',')
            transmit(
                irPattern.substringAfter(','),
                irPattern.substringBefore(',').toInt()
            )
        }
        // The volume bar is only an on-screen indicator with a 0..100 range, starting at 6. It is
        // never read from the TV; the timers below move it by one per repeat.
        view.findViewById<VerticalSeekBar>(R.id.seekbarVolume)
            .setMaxValue(100)
        view.findViewById<VerticalSeekBar>(R.id.seekbarVolume)
            .setProgress(6)

        // A touch listener is used instead of a click listener so that press and release can be
        // seen separately, which is what allows the code to repeat while the button is held.
        view.findViewById<AppCompatImageButton>(R.id.volume_up).setOnTouchListener(object :
            View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                val eventaction = event?.action
                when (eventaction) {
                    // ACTION_DOWN sets fingerDown before starting the timer, because the first
                    // TimerTask run happens at once (delay 0) and checks the flag.
                    MotionEvent.ACTION_DOWN -> {
                        fingerDown = true
                        vloumeUp()

                    }
                    // Cancelling the timer here stops future runs immediately. Clearing fingerDown
                    // also covers a run that is already executing, which will then cancel the
                    // timer itself.
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        fingerDown = false
                        volumeTimer?.cancel()
                    }
                }
                // Returning false leaves the touch unconsumed, so the button's own touch handling,
                // such as its pressed state, still runs after this listener.
                return false
            }

            // repeats the volume code every second while the button is held
            private fun vloumeUp() {

                // The code is converted once per press and captured as xx in the TimerTask, so
                // each repeat reuses the same parsed string.
                val irPattern = MyConsumerIrManagerBase.hex2dec(volumeUp).substringBeforeLast(',')
                // Every press creates a new Timer and cancels the one before it. Release cancels it
                // too.
                val timer = Timer()
                // Cancelling the previous timer first keeps at most one repeat timer alive, even
                // if a second ACTION_DOWN arrives without a matching release.
                volumeTimer?.cancel()
                volumeTimer = timer
                // Delay 0 and period 1000 ms: the code is sent at once on press, then once a
                // second. Holding for 2.5 s gives three sends, at 0 s, 1 s and 2 s.
                timer.scheduleAtFixedRate(object : TimerTask() {
                    val xx = irPattern
                    override fun run() {

                        Log.d("transmitasdasd", "run: ")
                        // TimerTask.run executes on the Timer's background thread, so the seek bar
                        // update is posted to the UI thread. activity?. skips the update if the
                        // fragment is no longer attached.
                        activity?.runOnUiThread {
                            // Checks the fragment's view for null because requireView throws once
                            // the view is destroyed, and the timer can outlive it.
                            if (this@Hisense4.view != null) {
                                // The bar is moved up by one only while the current progress lies
                                // within 0..100. The send below happens on every run regardless of
                                // the bar.
                                if (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).getProgress() >= 0 && requireView().findViewById<VerticalSeekBar>(
                                        R.id.seekbarVolume
                                    ).getProgress() <= 100
                                ) {
                                    requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).setProgress(
                                        requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                            .getProgress() + 1
                                    )
                                }
                            }
                        }
                        // The transmit call runs on the timer thread, not the UI thread. A run
                        // that finds the finger already lifted sends nothing and shuts its own
                        // timer down.
                        if (fingerDown) {
                            transmit(
                                xx.substringAfter(','),
                                xx.substringBefore(',').toInt()
                            )

                        } else {
                            // This self-cancel handles a release that happened between scheduled
                            // runs. purge then drops cancelled tasks from the timer's queue.
                            timer.cancel()
                            timer.purge()
                        }
                    }
                }, 0, 1000)

            }
        })
        // Mirror of the volume-up listener. It shares fingerDown and volumeTimer, so pressing one
        // volume button cancels any repeat from the other.
        view.findViewById<AppCompatImageButton>(R.id.volume_down).setOnTouchListener(object :
            View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                val eventaction = event?.action
                when (eventaction) {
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

            // repeats the volume code every second while the button is held
            private fun vloumeDown() {

                // Same parse and timer flow as vloumeUp, with the bar stepped down by one per run
                // while its progress lies within 0..100.
                val irPattern = MyConsumerIrManagerBase.hex2dec(volumeDown).substringBeforeLast(',')
                val timer = Timer()
                volumeTimer?.cancel()
                volumeTimer = timer
                timer.scheduleAtFixedRate(object : TimerTask() {
                    val xx = irPattern
                    override fun run() {

                        Log.d("transmitasdasd", "run: ")
                        activity?.runOnUiThread {
                            if (this@Hisense4.view != null) {
                                if (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).getProgress() >= 0 && requireView().findViewById<VerticalSeekBar>(
                                        R.id.seekbarVolume
                                    ).getProgress() <= 100
                                ) {
                                    requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).setProgress(
                                        requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                            .getProgress() - 1
                                    )
                                }
                            }
                        }
                        if (fingerDown) {
                            transmit(
                                xx.substringAfter(','),
                                xx.substringBefore(',').toInt()
                            )

                        } else {
                            timer.cancel()
                            timer.purge()
                        }
                    }
                }, 0, 1000)

            }
        })
        // Menu and the four arrow and OK buttons each send one code per click; their state lives
        // only on the TV.
        view.findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener {
            val irPattern = MyConsumerIrManagerBase.hex2dec(menu).substringBeforeLast(',')
            transmit(
                irPattern.substringAfter(','),
                irPattern.substringBefore(',').toInt()
            )
        }
        view.findViewById<ImageView>(R.id.menu_left).setOnClickListener {
            val irPattern = MyConsumerIrManagerBase.hex2dec(menuLeft).substringBeforeLast(',')
            transmit(
                irPattern.substringAfter(','),
                irPattern.substringBefore(',').toInt()
            )
        }
        view.findViewById<ImageView>(R.id.menu_right).setOnClickListener {
            val irPattern = MyConsumerIrManagerBase.hex2dec(menuRight).substringBeforeLast(',')
            transmit(
                irPattern.substringAfter(','),
                irPattern.substringBefore(',').toInt()
            )
        }
        view.findViewById<ImageView>(R.id.menu_up).setOnClickListener {
            val irPattern = MyConsumerIrManagerBase.hex2dec(menuUp).substringBeforeLast(',')
            transmit(
                irPattern.substringAfter(','),
                irPattern.substringBefore(',').toInt()
            )
        }
        view.findViewById<ImageView>(R.id.menu_down).setOnClickListener {
            val irPattern = MyConsumerIrManagerBase.hex2dec(menuDown).substringBeforeLast(',')
            transmit(
                irPattern.substringAfter(','),
                irPattern.substringBefore(',').toInt()
            )
        }
        view.findViewById<ImageView>(R.id.menu_ok).setOnClickListener {
            val irPattern = MyConsumerIrManagerBase.hex2dec(menuOk).substringBeforeLast(',')
            transmit(
                irPattern.substringAfter(','),
                irPattern.substringBefore(',').toInt()
            )
        }
        // The flag flips and the artwork changes whether or not the send succeeds, because
        // transmit swallows its errors and reports nothing back.
        view.findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener {
            if (!mutedd) {
                val irPattern = MyConsumerIrManagerBase.hex2dec(mute).substringBeforeLast(',')
                transmit(
                    irPattern.substringAfter(','),
                    irPattern.substringBefore(',').toInt()
                )
                mutedd = true
                view.findViewById<AppCompatButton>(R.id.mute_btn).background =
                    resources.getDrawable(R.drawable.sound_off)
            } else {
                mutedd = false
                val irPattern = MyConsumerIrManagerBase.hex2dec(mute).substringBeforeLast(',')
                transmit(
                    irPattern.substringAfter(','),
                    irPattern.substringBefore(',').toInt()
                )
                view.findViewById<AppCompatButton>(R.id.mute_btn).background =
                    resources.getDrawable(R.drawable.sound_on)
            }
        }
        // buttonAV uses a code string with a different layout from the others, but it passes
        // through the same hex2dec, trim and split steps.
        view.findViewById<ImageView>(R.id.button_av).setOnClickListener {
            val irPattern = MyConsumerIrManagerBase.hex2dec(buttonAV).substringBeforeLast(',')
            transmit(
                irPattern.substringAfter(','),
                irPattern.substringBefore(',').toInt()
            )
        }
        view.findViewById<ImageView>(R.id.index_item).setOnClickListener {
            val irPattern = MyConsumerIrManagerBase.hex2dec(index).substringBeforeLast(',')
            transmit(
                irPattern.substringAfter(','),
                irPattern.substringBefore(',').toInt()
            )
        }
        view.findViewById<ImageView>(R.id.channel_list).setOnClickListener {
            val irPattern = MyConsumerIrManagerBase.hex2dec(channelList).substringBeforeLast(',')
            transmit(
                irPattern.substringAfter(','),
                irPattern.substringBefore(',').toInt()
            )
        }
        view.findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener {
            val irPattern = MyConsumerIrManagerBase.hex2dec(green).substringBeforeLast(',')
            transmit(
                irPattern.substringAfter(','),
                irPattern.substringBefore(',').toInt()
            )
        }
        view.findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener {
            val irPattern = MyConsumerIrManagerBase.hex2dec(red).substringBeforeLast(',')
            transmit(
                irPattern.substringAfter(','),
                irPattern.substringBefore(',').toInt()
            )
        }
        view.findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener {
            val irPattern = MyConsumerIrManagerBase.hex2dec(yellow).substringBeforeLast(',')
            transmit(
                irPattern.substringAfter(','),
                irPattern.substringBefore(',').toInt()
            )
        }
        view.findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener {
            val irPattern = MyConsumerIrManagerBase.hex2dec(blue).substringBeforeLast(',')
            transmit(
                irPattern.substringAfter(','),
                irPattern.substringBefore(',').toInt()
            )
        }

        // The freshly inflated view is passed in because the fragment's own view is not yet
        // available during onCreateView, so requireView would throw here.
        listenersChannel(view)

        return view
    }

    /**
     * Turns a comma-separated list of carrier-cycle counts into the microsecond on/off durations
     * that ConsumerIrManager.transmit expects. The output has one slot per comma-separated item.
     */
    fun getTransmission(transmission: String, frequency: Int): IntArray {

        // duration of one carrier cycle in microseconds
        val pulse = 1000000 / frequency

        // split pattern into parts
        val parts = transmission.split(",").toTypedArray()
        val pulses = IntArray(parts.size)

        // fill pulses with alternating on/off microSeconds depending on chosen frequency
        for (i in parts.indices) {
            // An empty item, as produced by a trailing or doubled comma, leaves its slot at 0
            // rather than failing. A non-numeric item throws NumberFormatException, and transmit's
            // catch swallows it.
            if (parts[i] != "") {
                Log.d("countArrayasd", "getTransmissionPulses:  " + parts[i] + " ")
                // Example: at frequency 38000, pulse is 1000000 / 38000 = 26, since integer
                // division drops the .3. An item "32" then becomes 32 * 26 = 832 microseconds. A
                // frequency of 0 throws ArithmeticException earlier, in the pulse line, and
                // nothing is sent.
                val dd = parts[i].toInt() * pulse
                pulses[i] = dd
            }
        }

        // The durations alternate on, off, on and so on, starting with on, in the order the items
        // appeared.
        return pulses
    }

    /**
     * Binds the ten digit buttons, btn_0 to btn_9, each to its own ch code, with the same
     * single-send parse used for the other buttons.
     */
    fun listenersChannel(view: View) {
        view.findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener {
            val irPattern = MyConsumerIrManagerBase.hex2dec(ch1).substringBeforeLast(',')
            transmit(
                irPattern.substringAfter(','),
                irPattern.substringBefore(',').toInt()
            )
        }
        view.findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener {
            val irPattern = MyConsumerIrManagerBase.hex2dec(ch2).substringBeforeLast(',')
            transmit(
                irPattern.substringAfter(','),
                irPattern.substringBefore(',').toInt()
            )
        }
        view.findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener {
            val irPattern = MyConsumerIrManagerBase.hex2dec(ch3).substringBeforeLast(',')
            transmit(
                irPattern.substringAfter(','),
                irPattern.substringBefore(',').toInt()
            )
        }
        view.findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener {
            val irPattern = MyConsumerIrManagerBase.hex2dec(ch4).substringBeforeLast(',')
            transmit(
                irPattern.substringAfter(','),
                irPattern.substringBefore(',').toInt()
            )
        }
        view.findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener {
            val irPattern = MyConsumerIrManagerBase.hex2dec(ch5).substringBeforeLast(',')
            transmit(
                irPattern.substringAfter(','),
                irPattern.substringBefore(',').toInt()
            )
        }
        view.findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener {
            val irPattern = MyConsumerIrManagerBase.hex2dec(ch6).substringBeforeLast(',')
            transmit(
                irPattern.substringAfter(','),
                irPattern.substringBefore(',').toInt()
            )
        }
        view.findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener {
            val irPattern = MyConsumerIrManagerBase.hex2dec(ch7).substringBeforeLast(',')
            transmit(
                irPattern.substringAfter(','),
                irPattern.substringBefore(',').toInt()
            )
        }
        view.findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener {
            val irPattern = MyConsumerIrManagerBase.hex2dec(ch8).substringBeforeLast(',')
            transmit(
                irPattern.substringAfter(','),
                irPattern.substringBefore(',').toInt()
            )
        }
        view.findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener {
            val irPattern = MyConsumerIrManagerBase.hex2dec(ch9).substringBeforeLast(',')
            transmit(
                irPattern.substringAfter(','),
                irPattern.substringBefore(',').toInt()
            )
        }
        view.findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener {
            val irPattern = MyConsumerIrManagerBase.hex2dec(ch0).substringBeforeLast(',')
            transmit(
                irPattern.substringAfter(','),
                irPattern.substringBefore(',').toInt()
            )
        }
    }

    /**
     * Every button funnels through here. The code is the comma-separated count list and frequency
     * is in hertz; both come from the caller's split of the hex2dec output.
     */
    fun transmit(code: String, frequency: Int) {
        // When the stored vibration setting is on, the phone vibrates for 100 ms before the code
        // is sent, whether or not the send later succeeds.
        if (tinyDB?.is_Vibrating!!) {
            val v =
                if (activity != null) requireActivity().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator else null
            // Vibrate for 100 milliseconds
            v!!.vibrate(100)
        }

        // Manufacturer is compared case-insensitively, so "HTC" and "htc" both take the compat
        // path.
        val isHTC = Build.MANUFACTURER.equals("HTC", ignoreCase = true)

        try {
            if (isHTC) {
                val mConsumerIrManager =
                    getConsumerIrManagerCompat(activity)
                // The compat manager is created and started fresh on every press by
                // getConsumerIrManagerCompat. If createInstance returns null, the safe call skips
                // sending silently.
                mConsumerIrManager?.transmit(frequency, getTransmission(code, frequency))
            } else {
                // Every exception from building the pattern or sending it is caught and ignored,
                // so a failed send leaves no trace beyond the absence of a signal.
                val mConsumerIrManager = getConsumerIRService(requireActivity())
                mConsumerIrManager?.transmit(frequency, getTransmission(code, frequency))
            }
        } catch (e: Exception) {
        }

    }

    /**
     * Looks up the platform infrared service through getSystemService and casts the result to
     * ConsumerIrManager.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager {
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }

    /**
     * Wraps ConsumerIrManagerCompat.createInstance and calls start on the result only when it is
     * non-null. A null is passed straight back, and transmit's safe call then sends nothing.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        val manager = ConsumerIrManagerCompat.createInstance(context)
        if (manager != null) {
            manager.start()
        }
        return manager
    }
}
