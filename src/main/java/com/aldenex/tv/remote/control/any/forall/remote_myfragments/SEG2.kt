/*
 * Turns the phone's infrared emitter into a TV remote: the view it inflates wires each button to
 * one fixed code string held in a field. Every tap passes its string through
 * MyConsumerIrManagerBase.hex2dec and splits the result. The integer before the first comma goes
 * to transmit as the frequency, and the text between that comma and the last comma goes as the
 * code. transmit optionally vibrates, then has getTransmission turn the counts into microsecond
 * durations before sending them through the HTC compat manager or the platform ConsumerIrManager.
 * Some state is kept in fields and changed only by this fragment: isPower and mutedd pick button
 * drawables, while fingerDown and volumeTimer drive the press-and-hold volume repeat.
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
 * Everything is set up in onCreateView, so transmit can only be called after a view exists,
 * because it reads tinyDB, which is assigned there.
 */
class SEG2 : Fragment() {
    /**
     * True from a volume button's ACTION_DOWN until its ACTION_UP or ACTION_CANCEL. The volume
     * timer reads it on its own thread to choose between sending again and cancelling itself. Both
     * volume buttons share this flag.
     */
    var fingerDown = false
    /**
     * Holds the timer of the latest volume press. Both volume buttons use it, so starting a repeat
     * on either button cancels any repeat still running on the other.
     */
    private var volumeTimer: Timer? = null
    /**
     * Assigned from the hosting activity in onCreateView. transmit applies !! to its vibration
     * setting, so a call made before onCreateView throws outside transmit's try block.
     */
    var tinyDB: app_dbShared? = null

    /**
     * Each code field below feeds the same parse: hex2dec, then split on the first and last
     * commas. A new button only needs a string of the same shape plus a listener that repeats
     * those steps.
     */
    var powerOn = "0000,006D,0000,000C,0022,0022,0022,0023,0043,0022,0022,0022,0022,0023,0022,0023,0022,0022,0021,0023,0021,0045,0021,0023,0043,0023,0022,0DCF"
    var mute = "0000,006D,0000,000C,0021,0023,0043,0022,0021,0023,0021,0023,0021,0023,0021,0023,0021,0023,0021,0023,0021,0045,0021,0023,0043,0045,0021,0DA9"

    var buttonAV = "0000,006D,0000,000A,0022,0022,0043,0022,0022,0023,0022,0045,0043,0045,0043,0022,0022,0045,0022,0022,0043,0023,0021,0DCF"
    var ch1 = "0000,006D,0000,000D,0021,0023,0043,0023,0021,0023,0021,0023,0021,0023,0021,0023,0021,0023,0021,0023,0021,0023,0021,0023,0021,0023,0021,0045,0021,0DAA"
    var ch2 = "0000,006D,0000,000C,0021,0023,0021,0023,0043,0023,0021,0022,0021,0023,0021,0023,0021,0023,0021,0023,0021,0023,0021,0023,0021,0045,0043,0DCC"
    var ch3 = "0000,006D,0000,000D,0021,0023,0021,0023,0043,0023,0021,0023,0021,0023,0021,0023,0021,0023,0021,0023,0021,0023,0021,0023,0021,0045,0021,0023,0021,0DA9"
    var ch4 = "0000,006D,0000,000C,0021,0023,0021,0023,0043,0023,0021,0023,0021,0023,0021,0023,0021,0023,0021,0023,0021,0023,0021,0045,0043,0023,0021,0DCE"
    var ch5 = "0000,006D,0000,000C,0021,0023,0021,0023,0043,0023,0021,0023,0021,0023,0021,0023,0021,0023,0021,0023,0021,0023,0021,0045,0043,0045,0021,0DA9"
    var ch6 = "0000,006D,0000,000C,0021,0023,0043,0023,0021,0023,0021,0023,0021,0023,0021,0023,0021,0023,0021,0023,0021,0023,0021,0045,0021,0023,0043,0DCD"
    var ch7 = "0000,006D,0000,000D,0021,0023,0021,0023,0043,0023,0021,0023,0021,0023,0021,0023,0021,0023,0021,0023,0021,0023,0021,0045,0021,0023,0021,0023,0021,0DAA"
    var ch8 = "0000,006D,0000,000C,0021,0022,0021,0023,0043,0023,0021,0023,0021,0023,0021,0023,0021,0022,0021,0023,0021,0045,0043,0023,0021,0023,0021,0DCD"
    var ch9 = "0000,006D,0000,000C,0021,0023,0021,0023,0043,0023,0021,0022,0021,0023,0021,0023,0021,0023,0021,0023,0021,0045,0043,0023,0021,0045,0021,0DA9"
    var ch0 = "0000,006D,0000,000D,0021,0023,0021,0023,0043,0023,0021,0022,0021,0023,0021,0023,0021,0023,0021,0023,0021,0023,0021,0023,0021,0023,0021,0023,0021,0DCC"

    /**
     * Tracks only what this screen last did, not the TV's real state. It flips on every mute tap
     * and picks the sound_on or sound_off drawable.
     */
    var mutedd = false

    var index = "0000,006D,0000,000B,0043,0045,0043,0023,0021,0023,0021,0023,0021,0023,0021,0045,0021,0023,0021,0023,0043,0023,0021,0023,0021,0DCC"
    var channelList = "0000,006D,0000,000B,0021,0023,0021,0023,0043,0023,0021,0023,0021,0023,0021,0023,0021,0023,0021,0045,0043,0023,0021,0045,0043,0DCF"
    var volumeUp = "0000,006D,0000,000C,0021,0023,0043,0023,0021,0023,0021,0023,0021,0023,0021,0023,0021,0023,0021,0045,0043,0023,0021,0023,0021,0023,0021,0DCC"
    var volumeDown =
        "0000,006D,0000,000C,0021,0023,0021,0023,0043,0023,0021,0023,0021,0023,0021,0023,0021,0023,0021,0045,0043,0023,0021,0023,0021,0045,0021,0DAC"
    var channelUp =
        "0000,006D,0000,000C,0021,0023,0043,0023,0021,0023,0021,0023,0021,0023,0021,0023,0021,0045,0043,0023,0021,0022,0021,0023,0021,0023,0021,0DCC"
    var channelDown =
        "0000,006D,0000,000C,0021,0023,0043,0023,0021,0022,0021,0022,0021,0023,0021,0023,0021,0045,0043,0023,0021,0023,0021,0022,0021,0045,0021,0DA8"


    var menu = "0000,006D,0000,000C,0021,0023,0043,0023,0021,0023,0021,0023,0021,0023,0021,0023,0021,0045,0021,0023,0021,0023,0043,0045,0021,0022,0021,0DA9"
    var menuRight = "0000,006D,0000,000B,0022,0022,0022,0023,0043,0023,0021,0022,0022,0022,0022,0023,0022,0023,0022,0045,0043,0045,0021,0023,0043,0DCF"
    var menuLeft = "0000,006D,0000,000B,0021,0023,0043,0023,0021,0023,0021,0023,0021,0023,0021,0023,0021,0023,0021,0045,0043,0045,0043,0045,0021,0DAB"
    var menuUp = "0000,006D,0000,000C,0043,0023,0021,0023,0021,0023,0021,0023,0021,0023,0021,0023,0021,0023,0021,0045,0043,0023,0021,0023,0021,0023,0021,0DCE"
    var menuDown =
        "0000,006D,0000,000C,0043,0023,0021,0023,0021,0023,0021,0023,0021,0023,0021,0023,0021,0023,0021,0045,0043,0023,0021,0023,0021,0045,0021,0DAD"
    var menuOk = "0000,006D,0000,000C,0043,0023,0021,0023,0021,0023,0021,0023,0021,0023,0021,0023,0021,0023,0021,0045,0043,0045,0021,0023,0021,0023,0021,0DAA"

    var red = "0000,006D,0000,000B,0043,0022,0022,0022,0022,0022,0021,0023,0021,0023,0021,0022,0022,0045,0043,0044,0043,0045,0022,0022,0021,0DAA"
    var green = "0000,006D,0000,000B,0043,0022,0022,0022,0022,0022,0022,0023,0022,0022,0021,0023,0021,0045,0043,0045,0021,0022,0044,0022,0021,0DCE"
    var blue = "0000,006D,0000,000B,0043,0023,0022,0022,0021,0023,0021,0023,0021,0022,0022,0022,0022,0044,0043,0045,0022,0023,0021,0023,0043,0DCD"
    var yellow = "0000,006D,0000,000A,0043,0045,0043,0022,0022,0022,0022,0023,0022,0022,0021,0045,0043,0045,0021,0023,0043,0045,0022,0DAA"

    /**
     * Starts true, so the first power tap goes to the else branch: it sets the flag false and
     * shows the power_on drawable. Both branches send the same powerOn code, so the flag changes
     * only the button's look.
     */
    var isPower = true
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val view = inflater.inflate(R.layout.activity_main_remote, container, false)
        tinyDB = app_dbShared(activity)


        view.findViewById<AppCompatButton>(R.id.power).setOnClickListener {
            if (isPower == false) {
                // The local is named powerOnn, so it does not hide the powerOn field; each tap
                // converts the field's string afresh.
                val powerOnn = MyConsumerIrManagerBase.hex2dec(powerOn)
                val first = powerOnn.substringBeforeLast(',')
                val freq = first.substringAfter(',')
                // After substringBeforeLast drops the final field, the text before the first comma
                // is the integer frequency and the rest is the code. For a converted string
                // "A,B,C,D", first is "A,B,C", freq is "B,C" and patterns is A. Despite their
                // names, freq therefore carries the pattern text and patterns carries the
                // frequency, which matches transmit's (code, frequency) order.
                val patterns = first.substringBefore(',').toInt()

                transmit(freq, patterns)
                isPower = true
                view.findViewById<AppCompatButton>(R.id.power)
                    .setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.power_off))
            }else{
                isPower =false
                val powerOnn = MyConsumerIrManagerBase.hex2dec(powerOn)
                val first = powerOnn.substringBeforeLast(',')
                val freq = first.substringAfter(',')
                val patterns = first.substringBefore(',').toInt()

                transmit(freq, patterns)
                view.findViewById<AppCompatButton>(R.id.power)
                    .setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.power_on))
            }
        }


        // Each tap starts a new instance of the main activity from the fragment's context; no
        // intent flags are set.
        view.findViewById<ImageView>(R.id.home).setOnClickListener {
            startActivity(Intent(context, Codemindz_MainActivity::class.java))
        }
        // Swaps which of the two panels, dialpad or menus, is shown. If neither is VISIBLE, a tap
        // changes nothing, because both branches require one of them to be showing.
        view.findViewById<TextView>(R.id.dialpada).setOnClickListener {

            if (requireView().findViewById<View>(R.id.dialpad).visibility == View.VISIBLE) {
                requireView().findViewById<View>(R.id.dialpad).visibility = View.GONE
                requireView().findViewById<View>(R.id.menus).visibility = View.VISIBLE
            } else if (requireView().findViewById<View>(R.id.menus).visibility == View.VISIBLE) {
                requireView().findViewById<View>(R.id.menus).visibility = View.GONE
                requireView().findViewById<View>(R.id.dialpad).visibility = View.VISIBLE
            }
        }



        view.findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener {
            // Inside its own initializer the new local channelUp is not yet in scope, so the
            // argument refers to the field. The same pattern holds in the other listeners, which
            // reuse the field name for the converted string.
            val channelUp = MyConsumerIrManagerBase.hex2dec(channelUp)
            val first = channelUp.substringBeforeLast(',')
            val freq = first.substringAfter(',')
            val patterns = first.substringBefore(',').toInt()

            transmit(freq, patterns)

        }

        view.findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener {
            val channelDown = MyConsumerIrManagerBase.hex2dec(channelDown)
            val first = channelDown.substringBeforeLast(',')
            val freq = first.substringAfter(',')
            val patterns = first.substringBefore(',').toInt()

            transmit(freq, patterns)
        }

        // The seekbar only mirrors volume presses made on this screen: it is set to 100 as maximum
        // and 6 as start, and it is never read from the TV.
        view.findViewById<VerticalSeekBar>(R.id.seekbarVolume).setMaxValue(100)
        view.findViewById<VerticalSeekBar>(R.id.seekbarVolume).setProgress(6)

        // Press-and-hold handler: ACTION_DOWN starts a repeating timer and release stops it. A
        // single short tap still sends once, because the timer's first run has no delay.
        view.findViewById<AppCompatImageButton>(R.id.volume_up)
            .setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                    // event is nullable, so a null event falls through the when and the handler
                    // just returns false.
                    when (event?.action) {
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
                    // Returning false leaves the event to the button's own touch handling as well;
                    // nothing here consumes it.
                    return false
                }

                // Parses the volumeUp code once per press, so every repeat sends the same freq and
                // patterns values.
                private fun vloumeUp() {
                    val volumeUp = MyConsumerIrManagerBase.hex2dec(volumeUp)
                    val first = volumeUp.substringBeforeLast(',')
                    val freq = first.substringAfter(',')
                    val patterns = first.substringBefore(',').toInt()


                    val timer = Timer()
                    // Cancels the earlier press's timer before storing the new one, so two timers
                    // cannot both send volume codes after quick repeated presses.
                    volumeTimer?.cancel()
                    volumeTimer = timer
                    // With delay 0 and period 1000, run fires at once and then about every second.
                    // Holding for 2.5 s gives runs at roughly 0, 1000 and 2000 ms.
                    timer.scheduleAtFixedRate(object : TimerTask() {
                        override fun run() {
                            Log.d("transmitasdasd", "run: ")
                            // Seekbar changes must happen on the UI thread, so they are posted
                            // there. If the fragment has no activity, the post is skipped and only
                            // the send below runs.
                            activity?.runOnUiThread {
                                // requireView throws once the view is gone, so the null check on
                                // the fragment's view guards the update after the screen is torn
                                // down.
                                if (this@SEG2.view != null) {
                                    // Only the value before the step is range-checked. With
                                    // progress at 100 the check passes and 101 is requested; any
                                    // clamping is left to VerticalSeekBar.
                                    if (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 && requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress <= 100)
                                        requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                            .setProgress(
                                                requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress + 1
                                            );
                                }
                            }

                            // The stop check comes after the seekbar step; release cancels the
                            // timer, so each step goes with a send.
                            if (fingerDown == true) {
                                // transmit runs on the Timer's background thread here, not on the
                                // UI thread.
                                transmit(freq, patterns)
                            } else {
                                // Covers the case where fingerDown was cleared without this timer
                                // being cancelled, for example when the other volume button was
                                // released; the timer then stops itself.
                                timer.cancel();
                                timer.purge();
                            }
                        }
                    }, 0, 1000)
                }


            })

        // Mirrors the volume-up handler. It shares fingerDown and volumeTimer with it, so holding
        // both volume buttons leaves only the most recently pressed one repeating.
        view.findViewById<AppCompatImageButton>(R.id.volume_down)
            .setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                    when (event?.action) {
                        MotionEvent.ACTION_DOWN -> {
                            fingerDown = true
                            vloumeDown()

                        }
                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                            fingerDown = false
                            volumeTimer?.cancel()
                        }

                    }
                    // As with volume up, the event is not consumed, so the button's own touch
                    // handling still runs.
                    return false
                }

                private fun vloumeDown() {
                    // Converted once per press; each timer run reuses the parsed freq and patterns
                    // values.
                    val volumeDown = MyConsumerIrManagerBase.hex2dec(volumeDown)
                    val first = volumeDown.substringBeforeLast(',')
                    val freq = first.substringAfter(',')
                    val patterns = first.substringBefore(',').toInt()


                    // Same timing as the volume-up timer: it runs at once, then every 1000 ms until
                    // release cancels it.
                    val timer = Timer()
                    volumeTimer?.cancel()
                    volumeTimer = timer
                    timer.scheduleAtFixedRate(object : TimerTask() {
                        override fun run() {
                            Log.d("transmitasdasd", "run: ")
                            activity?.runOnUiThread {
                                if (this@SEG2.view != null) {
                                    // The check is made before the decrement, so at progress 0 a
                                    // step to -1 is still requested; the bar's own limits decide
                                    // the result.
                                    if (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 && requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress <= 100)
                                        requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                            .setProgress(
                                                requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress - 1
                                            );
                                }
                            }

                            // As with volume up, the seekbar has already stepped down before this
                            // check.
                            if (fingerDown == true) {
                                transmit(freq, patterns)
                            } else {
                                timer.cancel();
                                timer.purge();
                            }
                        }
                    }, 0, 1000)
                }

            })


        // The menu, arrow and OK buttons below are one-shot senders: one tap, one transmission,
        // and no state kept.
        view.findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener {
            val menu = MyConsumerIrManagerBase.hex2dec(menu)
            val first = menu.substringBeforeLast(',')
            val freq = first.substringAfter(',')
            val patterns = first.substringBefore(',').toInt()

            transmit(freq, patterns)

        }

        view.findViewById<ImageView>(R.id.menu_left).setOnClickListener {
            val menuLeft = MyConsumerIrManagerBase.hex2dec(menuLeft)
            val first = menuLeft.substringBeforeLast(',')
            val freq = first.substringAfter(',')
            val patterns = first.substringBefore(',').toInt()

            transmit(freq, patterns)

        }
        view.findViewById<ImageView>(R.id.menu_right).setOnClickListener {
            val menuRight = MyConsumerIrManagerBase.hex2dec(menuRight)
            val first = menuRight.substringBeforeLast(',')
            val freq = first.substringAfter(',')
            val patterns = first.substringBefore(',').toInt()

            transmit(freq, patterns)

        }

        view.findViewById<ImageView>(R.id.menu_up).setOnClickListener {
            val menuUp = MyConsumerIrManagerBase.hex2dec(menuUp)
            val first = menuUp.substringBeforeLast(',')
            val freq = first.substringAfter(',')
            val patterns = first.substringBefore(',').toInt()

            transmit(freq, patterns)

        }

        view.findViewById<ImageView>(R.id.menu_down).setOnClickListener {
            val menuDown = MyConsumerIrManagerBase.hex2dec(menuDown)
            val first = menuDown.substringBeforeLast(',')
            val freq = first.substringAfter(',')
            val patterns = first.substringBefore(',').toInt()

            transmit(freq, patterns)

        }
        view.findViewById<ImageView>(R.id.menu_ok).setOnClickListener {
            val menuOk = MyConsumerIrManagerBase.hex2dec(menuOk)
            val first = menuOk.substringBeforeLast(',')
            val freq = first.substringAfter(',')
            val patterns = first.substringBefore(',').toInt()

            transmit(freq, patterns)

        }

        // Mute toggles locally in the same way as power: both branches send the identical mute
        // code and change only mutedd and the drawable.
        view.findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener {
            if (mutedd == false) {

                // The local here is named volumeUp but holds the converted mute code; it hides the
                // volumeUp field only inside this block.
                val volumeUp = MyConsumerIrManagerBase.hex2dec(mute)
                val first = volumeUp.substringBeforeLast(',')
                val freq = first.substringAfter(',')
                val patterns = first.substringBefore(',').toInt()

                transmit(freq, patterns)
                mutedd = true

                // Uses resources.getDrawable, unlike the power button's ContextCompat.getDrawable;
                // both load a drawable by resource id.
                requireView().findViewById<AppCompatButton>(R.id.mute_btn)
                    .setBackground(resources.getDrawable(R.drawable.sound_off))

            } else {
                mutedd = false
                val volumeUp = MyConsumerIrManagerBase.hex2dec(mute)
                val first = volumeUp.substringBeforeLast(',')
                val freq = first.substringAfter(',')
                val patterns = first.substringBefore(',').toInt()

                transmit(freq, patterns)


                requireView().findViewById<AppCompatButton>(R.id.mute_btn)
                    .setBackground(resources.getDrawable(R.drawable.sound_on))

            }

        }
        view.findViewById<ImageView>(R.id.button_av).setOnClickListener {
            val buttonAV = MyConsumerIrManagerBase.hex2dec(buttonAV)
            val first = buttonAV.substringBeforeLast(',')
            val freq = first.substringAfter(',')
            val patterns = first.substringBefore(',').toInt()

            transmit(freq, patterns)

        }
        view.findViewById<ImageView>(R.id.index_item).setOnClickListener {
            val index = MyConsumerIrManagerBase.hex2dec(index)
            val first = index.substringBeforeLast(',')
            val freq = first.substringAfter(',')
            val patterns = first.substringBefore(',').toInt()

            transmit(freq, patterns)

        }
        view.findViewById<ImageView>(R.id.channel_list).setOnClickListener {
            val channelList = MyConsumerIrManagerBase.hex2dec(channelList)
            val first = channelList.substringBeforeLast(',')
            val freq = first.substringAfter(',')
            val patterns = first.substringBefore(',').toInt()

            transmit(freq, patterns)

        }

        // The colour buttons follow the one-shot pattern; each has its own fixed code field.
        view.findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener {
            val green = MyConsumerIrManagerBase.hex2dec(green)
            val first = green.substringBeforeLast(',')
            val freq = first.substringAfter(',')
            val patterns = first.substringBefore(',').toInt()

            transmit(freq, patterns)

        }

        view.findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener {
            val red = MyConsumerIrManagerBase.hex2dec(red)
            val first = red.substringBeforeLast(',')
            val freq = first.substringAfter(',')
            val patterns = first.substringBefore(',').toInt()

            transmit(freq, patterns)

        }


        view.findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener {
            val yellow = MyConsumerIrManagerBase.hex2dec(yellow)
            val first = yellow.substringBeforeLast(',')
            val freq = first.substringAfter(',')
            val patterns = first.substringBefore(',').toInt()

            transmit(freq, patterns)

        }

        view.findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener {
            val blue = MyConsumerIrManagerBase.hex2dec(blue)
            val first = blue.substringBeforeLast(',')
            val freq = first.substringAfter(',')
            val patterns = first.substringBefore(',').toInt()

            transmit(freq, patterns)

        }

        // The digit buttons are wired in a separate method but on the same inflated view, which is
        // passed in because requireView is not yet available during onCreateView.
        listenersChannel(view)

        return view
    }

    // Turns carrier-cycle counts into durations in microseconds
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        // Integer division gives the length in microseconds of one carrier cycle, truncated. For
        // frequency 38000, 1000000 / 38000 is 26, so a count of 10 becomes 260. A frequency of 0
        // throws ArithmeticException; transmit catches it.
        val patternUnit = 1000000 / frequency
        // The split keeps empty fields, such as one after a trailing comma, so the array has one
        // slot per comma-separated field.
        val pattern = transmission.split(",".toRegex()).toTypedArray()
        val p = IntArray(pattern.size)
        for (i in pattern.indices) {
            // Empty fields are skipped and stay 0 in the result, so "10,,20" at frequency 38000
            // gives [260, 0, 520]. A non-numeric field throws NumberFormatException, which
            // transmit also catches.
            if (pattern[i] != "") {
                Log.d("countArrayasd", "getTransmissionPulses:  " + pattern[i] + " ")
                p[i] = pattern[i].toInt() * patternUnit
            }
        }
        // Each output slot matches the same input field: slot i holds count i times the cycle
        // length.
        return p
    }

    /**
     * Each digit button sends one fixed code. Pressing several digits sends several separate
     * transmissions; nothing here collects them into a channel number.
     */
    fun listenersChannel(view: View) {
        view.findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener {
            // this.ch1 names the field explicitly; the other digit listeners reach the field
            // because their local is not yet in scope in its own initializer.
            val ch1 = MyConsumerIrManagerBase.hex2dec(this.ch1)
            val first = ch1.substringBeforeLast(',')
            val freq = first.substringAfter(',')
            val patterns = first.substringBefore(',').toInt()

            transmit(freq, patterns)
        }

        view.findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener {
            val ch2 = MyConsumerIrManagerBase.hex2dec(ch2)
            val first = ch2.substringBeforeLast(',')
            val freq = first.substringAfter(',')
            val patterns = first.substringBefore(',').toInt()

            transmit(freq, patterns)
        }

        view.findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener {
            val ch3 = MyConsumerIrManagerBase.hex2dec(ch3)
            val first = ch3.substringBeforeLast(',')
            val freq = first.substringAfter(',')
            val patterns = first.substringBefore(',').toInt()

            transmit(freq, patterns)
        }

        view.findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener {
            val ch4 = MyConsumerIrManagerBase.hex2dec(ch4)
            val first = ch4.substringBeforeLast(',')
            val freq = first.substringAfter(',')
            val patterns = first.substringBefore(',').toInt()

            transmit(freq, patterns)
        }
        view.findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener {
            val ch5 = MyConsumerIrManagerBase.hex2dec(ch5)
            val first = ch5.substringBeforeLast(',')
            val freq = first.substringAfter(',')
            val patterns = first.substringBefore(',').toInt()

            transmit(freq, patterns)
        }
        view.findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener {
            val ch6 = MyConsumerIrManagerBase.hex2dec(ch6)
            val first = ch6.substringBeforeLast(',')
            val freq = first.substringAfter(',')
            val patterns = first.substringBefore(',').toInt()

            transmit(freq, patterns)
        }

        view.findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener {
            val ch7 = MyConsumerIrManagerBase.hex2dec(ch7)
            val first = ch7.substringBeforeLast(',')
            val freq = first.substringAfter(',')
            val patterns = first.substringBefore(',').toInt()

            transmit(freq, patterns)
        }

        view.findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener {
            val ch8 = MyConsumerIrManagerBase.hex2dec(ch8)
            val first = ch8.substringBeforeLast(',')
            val freq = first.substringAfter(',')
            val patterns = first.substringBefore(',').toInt()

            transmit(freq, patterns)
        }
        view.findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener {
            val ch9 = MyConsumerIrManagerBase.hex2dec(ch9)
            val first = ch9.substringBeforeLast(',')
            val freq = first.substringAfter(',')
            val patterns = first.substringBefore(',').toInt()

            transmit(freq, patterns)
        }
        view.findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener {
            val ch0 = MyConsumerIrManagerBase.hex2dec(ch0)
            val first = ch0.substringBeforeLast(',')
            val freq = first.substringAfter(',')
            val patterns = first.substringBefore(',').toInt()

            transmit(freq, patterns)
        }
    }


    /**
     * Every button funnels through here. code is the comma-separated count list and frequency the
     * carrier in Hz, and the pair is used both to build the timing array and to call the IR
     * manager.
     */
    fun transmit(code: String, frequency: Int) {
        // Runs outside the try block, so a missing tinyDB or activity here throws to the caller
        // instead of being caught. The vibration lasts 100 ms.
        if (tinyDB?.getIs_Vibrating()!!) {
            val vibrator =
                activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            vibrator.vibrate(100)
        }


        try {
            // The manufacturer string is compared ignoring case. Only that match uses the compat
            // manager; every other device uses the platform consumer IR service.
            if (Build.MANUFACTURER.equals(
                    "HTC",
                    ignoreCase = true
                )
            ) {
                // A new compat instance is created and started on every transmission. If
                // createInstance returns null, the safe call skips sending without any error.
                val consumerIr = getConsumerIrManagerCompat(activity)
                consumerIr?.transmit(frequency, getTransmission(code, frequency))
            } else {
                // activity!! throws NullPointerException when the fragment is detached; the catch
                // below absorbs it, so the press just does nothing.
                val consumerIr = getConsumerIRService(activity!!)
                consumerIr.transmit(frequency, getTransmission(code, frequency))
            }
        } catch (e: Exception) {
            // Any failure in building the pattern or sending it is only printed; callers get no
            // signal and the UI state still changes as if the code was sent.
            e.printStackTrace()
        }
    }

    fun getConsumerIRService(context: Context): ConsumerIrManager {
        // The cast assumes the service exists. If getSystemService returns null, the cast throws,
        // and transmit's catch absorbs that.
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }

    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        // start is called only when an instance was created; a null result is returned unchanged
        // for transmit's safe call to skip.
        val ir = ConsumerIrManagerCompat.createInstance(context)
        if (ir != null) ir.start()
        return ir
    }
}
