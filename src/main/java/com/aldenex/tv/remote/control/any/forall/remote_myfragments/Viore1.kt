/*
 * A fragment that turns taps on a remote-control layout into infrared transmissions, using fixed
 * comma-separated code strings held in its own fields. Each button handler passes a code string
 * through hex2dec and splits the result into a leading frequency and a pulse list. It hands both
 * to transmit, which can vibrate, converts the list to durations with getTransmission, and sends
 * it through an HTC-specific manager or the platform ConsumerIrManager. The power and mute buttons
 * keep their own boolean toggles that pick the button background. The two volume buttons share
 * fingerDown and volumeTimer to repeat a code once a second while held, and onCreateView must run
 * first because it creates the app_dbShared instance that transmit reads.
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
import com.aldenex.tv.remote.control.any.forall.myhtc.MyConsumerIrManagerBase.hex2dec
import com.aldenex.tv.remote.control.any.forall.remote_mydb.app_dbShared
import com.aldenex.tv.remote.control.any.forall.ui.Codemindz_MainActivity

import java.util.Timer
import java.util.TimerTask

class Viore1 : Fragment() {
    /**
     * Like the other code fields, a comma-separated string of four-character hex groups; click
     * handlers read the field each time they fire, so reassigning it changes what later taps send.
     */
    var buttonAV = "0000,0067,0022,0002,0152,00ad,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0040,0016,0040,0016,0040,0016,0040,0016,0040,0016,0040,0016,0040,0016,0040,0016,0015,0016,0040,0016,0040,0016,0015,0016,0040,0016,0040,0016,0015,0016,0040,0016,0040,0016,0015,0016,0015,0016,0040,0016,0015,0016,0015,0016,0040,0016,0015,0016,0015,0016,0573,0152,0055,0016,0db7"

    /**
     * Both branches of the power toggle send this same string; only isPower and the button
     * drawable differ between them.
     */
    var powerOn = "0000,006d,0022,0002,0155,00ab,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0040,0016,0040,0016,0040,0016,0040,0016,0040,0016,0040,0016,0040,0016,0040,0016,0015,0016,0015,0016,0040,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0040,0016,0040,0016,0015,0016,0040,0016,0040,0016,0040,0016,0040,0016,0040,0016,0015,0016,05d5,0155,0055,0016,0e55"
    var mute = "0000,006d,0022,0002,0155,00ab,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0040,0016,0040,0016,0040,0016,0040,0016,0040,0016,0040,0016,0040,0016,0040,0016,0015,0016,0015,0016,0015,0016,0040,0016,0015,0016,0015,0016,0015,0016,0015,0016,0040,0016,0040,0016,0040,0016,0015,0016,0040,0016,0040,0016,0040,0016,0040,0016,0015,0016,05d5,0155,0055,0016,0e55"
    /**
     * Starts true, so the first power tap takes the else branch, sets it false and shows power_on.
     */
    var isPower = true
    /**
     * Shared by both volume buttons: set on ACTION_DOWN, cleared on ACTION_UP or ACTION_CANCEL,
     * and read on the timer thread to decide whether a tick transmits or cancels the timer.
     */
    var fingerDown = false
    /**
     * Holds the timer of the latest volume press; vloumeUp and vloumeDown cancel the previous one
     * before replacing it, so these methods leave at most one repeat running.
     */
    private var volumeTimer: Timer? = null
    /**
     * Assigned in onCreateView and dereferenced with !! in transmit, so transmit needs
     * onCreateView to have run first.
     */
    var tinyDB: app_dbShared? = null
    /**
     * Mute toggle state; it starts false, so the first mute tap sends the code and shows
     * sound_off.
     */
    var mutedd = false

    /**
     * Inflates the layout, creates tinyDB, wires each non-digit button to transmit one code field,
     * then lets listenersChannel wire the digit buttons before the view is returned.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.activity_main_remote, container, false)
        // tinyDB is built from the hosting activity here, so every later transmit call relies on
        // this step.
        tinyDB = app_dbShared(activity)


        //Listeners
        view.findViewById<AppCompatButton>(R.id.power).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (!isPower) {
                    // The converted string is cut twice: substringBeforeLast drops its final comma
                    // field, then the first remaining field becomes the frequency and the rest the
                    // pulse list; if hex2dec returned "38000,10,20,30", this would send "10,20" at
                    // 38000.
                    transmit(hex2dec(powerOn).substringBeforeLast(',').substringAfter(','), hex2dec(powerOn).substringBeforeLast(',').substringBefore(',').toInt())
                    isPower = true

                    val button = view.findViewById<AppCompatButton>(R.id.power)
                    button.background = ContextCompat.getDrawable(requireContext(), R.drawable.power_off)
                } else {
                    // Here the flag flips before sending, in the other branch after; either way
                    // the same powerOn string goes out, so the branches differ only in state and
                    // drawable.
                    isPower = false

                    transmit(hex2dec(powerOn).substringBeforeLast(',').substringAfter(','), hex2dec(powerOn).substringBeforeLast(',').substringBefore(',').toInt())
                    view.findViewById<AppCompatButton>(R.id.power).background = ContextCompat.getDrawable(requireContext(), R.drawable.power_on)
                }
            }
        })

        // dialpad
        view.findViewById<TextView>(R.id.dialpada).setOnClickListener {
            // Swaps the dialpad and menus panels; if neither is VISIBLE, a tap changes nothing.
            if (requireView().findViewById<View>(R.id.dialpad).visibility == View.VISIBLE) {
                requireView().findViewById<View>(R.id.dialpad).visibility = View.GONE
                requireView().findViewById<View>(R.id.menus).visibility = View.VISIBLE
            } else if (requireView().findViewById<View>(R.id.menus).visibility == View.VISIBLE) {
                requireView().findViewById<View>(R.id.menus).visibility = View.GONE
                requireView().findViewById<View>(R.id.dialpad).visibility = View.VISIBLE
            }
        }

        // home button
        view.findViewById<ImageView>(R.id.home).setOnClickListener {
            // Each tap starts Codemindz_MainActivity with a new plain intent and no flags.
            startActivity(Intent(context, Codemindz_MainActivity::class.java))
        }

        // Channel up
        view.findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener {
            // Same split as the power handler: the first field of the converted string is the
            // frequency, and the fields between it and the dropped last one form the pattern.
            transmit(hex2dec(channelUp).substringBeforeLast(',').substringAfter(','), hex2dec(channelUp).substringBeforeLast(',').substringBefore(',').toInt())
        }
        // channel Down
        view.findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener {
            transmit(hex2dec(channelDown).substringBeforeLast(',').substringAfter(','), hex2dec(channelDown).substringBeforeLast(',').substringBefore(',').toInt())
        }

        // volume up
        view.findViewById<VerticalSeekBar>(R.id.seekbarVolume)?.maxValue = 100
        // Reset to 6 out of 100 each time the view is created; the volume timers then move it by
        // one per tick, and the safe calls skip this if the layout has no seekbarVolume.
        view.findViewById<VerticalSeekBar>(R.id.seekbarVolume)?.progress = 6

        // This local shadows the volumeUp code field only inside onCreateView; vloumeUp still
        // reads the field.
        val volumeUp = view.findViewById<AppCompatImageButton>(R.id.volume_up)
        // Every ACTION_DOWN starts a new timer in vloumeUp(), and ACTION_UP or ACTION_CANCEL
        // cancels it. Other actions start nothing and leave fingerDown unchanged.
        volumeUp?.setOnTouchListener { v, event ->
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
            // Returning false leaves the event unconsumed, so the button's own touch handling runs
            // as well.
            false
        }
        // Mirrors the volume-up listener with vloumeDown; since both share fingerDown and
        // volumeTimer, pressing this while volume up is held cancels the volume-up repeat.
        val volumeDN = view.findViewById<AppCompatImageButton>(R.id.volume_down)
        volumeDN?.setOnTouchListener { v, event ->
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
            false
        }

        // opennnn menuuu
        view.findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                transmit(hex2dec(menu).substringBeforeLast(',').substringAfter(','), hex2dec(menu).substringBeforeLast(',').substringBefore(',').toInt())
            }
        })
        view.findViewById<ImageView>(R.id.menu_left).setOnClickListener {
            transmit(hex2dec(menuLeft).substringBeforeLast(',').substringAfter(','), hex2dec(menuLeft).substringBeforeLast(',').substringBefore(',').toInt())
        }
        view.findViewById<ImageView>(R.id.menu_right).setOnClickListener {
            transmit(hex2dec(menuRight).substringBeforeLast(',').substringAfter(','), hex2dec(menuRight).substringBeforeLast(',').substringBefore(',').toInt())
        }
        view.findViewById<ImageView>(R.id.menu_up).setOnClickListener {
            transmit(hex2dec(menuUp).substringBeforeLast(',').substringAfter(','), hex2dec(menuUp).substringBeforeLast(',').substringBefore(',').toInt())
        }
        view.findViewById<ImageView>(R.id.menu_down).setOnClickListener {
            transmit(hex2dec(menuDown).substringBeforeLast(',').substringAfter(','), hex2dec(menuDown).substringBeforeLast(',').substringBefore(',').toInt())
        }
        // okkkkkk
        view.findViewById<ImageView>(R.id.menu_ok).setOnClickListener {
            transmit(hex2dec(menuOk).substringBeforeLast(',').substringAfter(','), hex2dec(menuOk).substringBeforeLast(',').substringBefore(',').toInt())
        }

        // muteeeeeeeee
        view.findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Both branches send the same mute string; mutedd only decides whether sound_off
                // or sound_on is shown next.
                if (!mutedd) {
                    transmit(hex2dec(mute).substringBeforeLast(',').substringAfter(','), hex2dec(mute).substringBeforeLast(',').substringBefore(',').toInt())
                    mutedd = true

                    val button = requireView().findViewById<AppCompatButton>(R.id.mute_btn)
                    button.background = resources.getDrawable(R.drawable.sound_off)
                } else {
                    mutedd = false
                    transmit(hex2dec(mute).substringBeforeLast(',').substringAfter(','), hex2dec(mute).substringBeforeLast(',').substringBefore(',').toInt())
                    val button = requireView().findViewById<AppCompatButton>(R.id.mute_btn)
                    button.background = resources.getDrawable(R.drawable.sound_on)
                }
            }
        })

    // button AV
        view.findViewById<ImageView>(R.id.button_av).setOnClickListener {
            transmit(hex2dec(buttonAV).substringBeforeLast(',').substringAfter(','), hex2dec(buttonAV).substringBeforeLast(',').substringBefore(',').toInt())
        }
        view.findViewById<ImageView>(R.id.index_item).setOnClickListener {
            transmit(hex2dec(index).substringBeforeLast(',').substringAfter(','), hex2dec(index).substringBeforeLast(',').substringBefore(',').toInt())
        }
        view.findViewById<ImageView>(R.id.channel_list).setOnClickListener {
            transmit(hex2dec(channelList).substringBeforeLast(',').substringAfter(','), hex2dec(channelList).substringBeforeLast(',').substringBefore(',').toInt())
        }

        view.findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener {
            transmit(hex2dec(green).substringBeforeLast(',').substringAfter(','), hex2dec(green).substringBeforeLast(',').substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener {
            transmit(hex2dec(red).substringBeforeLast(',').substringAfter(','), hex2dec(red).substringBeforeLast(',').substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener {
            transmit(hex2dec(yellow).substringBeforeLast(',').substringAfter(','), hex2dec(yellow).substringBeforeLast(',').substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener {
            transmit(hex2dec(blue).substringBeforeLast(',').substringAfter(','), hex2dec(blue).substringBeforeLast(',').substringBefore(',').toInt())
        }

        // Takes the inflated view directly because requireView is not yet usable while
        // onCreateView is still running.
        listenersChannel(view)
        return view
    }

    /**
     * Turns a comma-separated list of counts into an IntArray by multiplying each count by the
     * carrier period in whole microseconds; with frequency 40000 the period is 25, so "10,20"
     * becomes [250, 500].
     */
    fun getTransmission(transmission: String, frequency: Int): IntArray {

        // Integer division truncates, so 38000 gives 26 rather than 26.3 and each duration is
        // scaled by that; a frequency of 0 throws ArithmeticException, which transmit's catch
        // absorbs.
        val ir_period = 1000000 / frequency

        val patternString = transmission.split(",").toTypedArray()

        // One slot per split field, empty ones included, so the array length always equals the
        // field count.
        val pattern = IntArray(patternString.size)
        for (i in patternString.indices) {
            // An empty field, as in "10,,20", leaves its slot at 0 instead of being dropped,
            // giving [250, 0, 500] at 40000; a field that is not a decimal integer makes toInt
            // throw NumberFormatException.
            if (patternString[i] != "") {
                Log.d("countArrayasd", "getTransmissionPulses:  " + patternString[i] + " ")

                pattern[i] = patternString[i].toInt() * ir_period
            }
        }
        return pattern

    }

    /**
     * Binds btn_1 through btn_9 and btn_0 to ch1 through ch9 and ch0, using the same frequency
     * split as the other handlers.
     */
    fun listenersChannel(view: View) {
        view.findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener {
            transmit(hex2dec(ch1).substringBeforeLast(',').substringAfter(','), hex2dec(ch1).substringBeforeLast(',').substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener {
            transmit(hex2dec(ch2).substringBeforeLast(',').substringAfter(','), hex2dec(ch2).substringBeforeLast(',').substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener {
            transmit(hex2dec(ch3).substringBeforeLast(',').substringAfter(','), hex2dec(ch3).substringBeforeLast(',').substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener {
            transmit(hex2dec(ch4).substringBeforeLast(',').substringAfter(','), hex2dec(ch4).substringBeforeLast(',').substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener {
            transmit(hex2dec(ch5).substringBeforeLast(',').substringAfter(','), hex2dec(ch5).substringBeforeLast(',').substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener {
            transmit(hex2dec(ch6).substringBeforeLast(',').substringAfter(','), hex2dec(ch6).substringBeforeLast(',').substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener {
            transmit(hex2dec(ch7).substringBeforeLast(',').substringAfter(','), hex2dec(ch7).substringBeforeLast(',').substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener {
            transmit(hex2dec(ch8).substringBeforeLast(',').substringAfter(','), hex2dec(ch8).substringBeforeLast(',').substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener {
            transmit(hex2dec(ch9).substringBeforeLast(',').substringAfter(','), hex2dec(ch9).substringBeforeLast(',').substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener {
            transmit(hex2dec(ch0).substringBeforeLast(',').substringAfter(','), hex2dec(ch0).substringBeforeLast(',').substringBefore(',').toInt())
        }

    }

    /**
     * The digit codes are declared after listenersChannel, but as property initializers they are
     * set when the fragment is constructed, before onCreateView can attach any handler that reads
     * them.
     */
    var ch1 = "0000,0067,0022,0002,0152,00ad,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0040,0016,0040,0016,0040,0016,0040,0016,0040,0016,0040,0016,0040,0016,0040,0016,0015,0016,0015,0016,0015,0016,0015,0016,0040,0016,0015,0016,0015,0016,0015,0016,0040,0016,0040,0016,0040,0016,0040,0016,0015,0016,0040,0016,0040,0016,0040,0016,0015,0016,0573,0152,0055,0016,0db7"
    var ch2 = "0000,006d,0022,0002,0155,00ab,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0040,0016,0040,0016,0040,0016,0040,0016,0040,0016,0040,0016,0040,0016,0040,0016,0015,0016,0040,0016,0015,0016,0015,0016,0040,0016,0015,0016,0015,0016,0015,0016,0040,0016,0015,0016,0040,0016,0040,0016,0015,0016,0040,0016,0040,0016,0040,0016,0015,0016,05d5,0155,0055,0016,0e55"
    var ch3 = "0000,006d,0022,0002,0155,00ab,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0040,0016,0040,0016,0040,0016,0040,0016,0040,0016,0040,0016,0040,0016,0040,0016,0015,0016,0015,0016,0040,0016,0015,0016,0040,0016,0015,0016,0015,0016,0015,0016,0040,0016,0040,0016,0015,0016,0040,0016,0015,0016,0040,0016,0040,0016,0040,0016,0015,0016,05d5,0155,0055,0016,0e55"
    var ch4 = "0000,0067,0022,0002,0152,00ad,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0040,0016,0040,0016,0040,0016,0040,0016,0040,0016,0040,0016,0040,0016,0040,0016,0015,0016,0015,0016,0015,0016,0040,0016,0040,0016,0015,0016,0015,0016,0015,0016,0040,0016,0040,0016,0040,0016,0015,0016,0015,0016,0040,0016,0040,0016,0040,0016,0015,0016,0573,0152,0055,0016,0db7"
    var ch5 = "0000,006d,0022,0002,0155,00ab,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0040,0016,0040,0016,0040,0016,0040,0016,0040,0016,0040,0016,0040,0016,0040,0016,0015,0016,0040,0016,0015,0016,0040,0016,0040,0016,0015,0016,0015,0016,0015,0016,0040,0016,0015,0016,0040,0016,0015,0016,0015,0016,0040,0016,0040,0016,0040,0016,0015,0016,05d5,0155,0055,0016,0e55"
    var ch6 = "0000,0067,0022,0002,0152,00ad,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0040,0016,0040,0016,0040,0016,0040,0016,0040,0016,0040,0016,0040,0016,0040,0016,0015,0016,0015,0016,0040,0016,0040,0016,0040,0016,0015,0016,0015,0016,0015,0016,0040,0016,0040,0016,0015,0016,0015,0016,0015,0016,0040,0016,0040,0016,0040,0016,0015,0016,0573,0152,0055,0016,0db7"
    var ch7 = "0000,0067,0022,0002,0152,00ad,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0040,0016,0040,0016,0040,0016,0040,0016,0040,0016,0040,0016,0040,0016,0040,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0040,0016,0015,0016,0015,0016,0040,0016,0040,0016,0040,0016,0040,0016,0040,0016,0015,0016,0040,0016,0040,0016,0015,0016,0573,0152,0055,0016,0db7"
    var ch8 = "0000,006d,0022,0002,0155,00ab,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0040,0016,0040,0016,0040,0016,0040,0016,0040,0016,0040,0016,0040,0016,0040,0016,0015,0016,0040,0016,0015,0016,0015,0016,0015,0016,0040,0016,0015,0016,0015,0016,0040,0016,0015,0016,0040,0016,0040,0016,0040,0016,0015,0016,0040,0016,0040,0016,0015,0016,05d5,0155,0055,0016,0e55"
    var ch9 = "0000,006d,0022,0002,0155,00ab,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0040,0016,0040,0016,0040,0016,0040,0016,0040,0016,0040,0016,0040,0016,0040,0016,0015,0016,0015,0016,0040,0016,0015,0016,0015,0016,0040,0016,0015,0016,0015,0016,0040,0016,0040,0016,0015,0016,0040,0016,0040,0016,0015,0016,0040,0016,0040,0016,0015,0016,05d5,0155,0055,0016,0e55"
    var ch0 = "0000,006d,0022,0002,0155,00ab,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0040,0016,0040,0016,0040,0016,0040,0016,0040,0016,0040,0016,0040,0016,0040,0016,0015,0016,0040,0016,0015,0016,0040,0016,0015,0016,0040,0016,0015,0016,0015,0016,0040,0016,0015,0016,0040,0016,0015,0016,0040,0016,0015,0016,0040,0016,0040,0016,0015,0016,05d5,0155,0055,0016,0e55"
    var index = "0000,006d,0022,0002,0155,00ab,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0040,0016,0040,0016,0040,0016,0040,0016,0040,0016,0040,0016,0040,0016,0040,0016,0015,0016,0015,0016,0015,0016,0040,0016,0015,0016,0040,0016,0015,0016,0015,0016,0040,0016,0040,0016,0040,0016,0015,0016,0040,0016,0015,0016,0040,0016,0040,0016,0015,0016,05d5,0155,0055,0016,0e55"
    var channelList = "0000,006d,0022,0002,0155,00ab,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0040,0016,0040,0016,0040,0016,0040,0016,0040,0016,0040,0016,0040,0016,0040,0016,0015,0016,0015,0016,0040,0016,0015,0016,0040,0016,0015,0016,0015,0016,0040,0016,0040,0016,0040,0016,0015,0016,0040,0016,0015,0016,0040,0016,0040,0016,0015,0016,0015,0016,05d5,0155,0055,0016,0e55"
    /**
     * vloumeUp reads this field once per press, when it builds the timer, so a change during a
     * press takes effect on the next press.
     */
    var volumeUp = "0000,0067,0022,0002,0152,00ad,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0040,0016,0040,0016,0040,0016,0040,0016,0040,0016,0040,0016,0040,0016,0040,0016,0015,0016,0040,0016,0040,0016,0015,0016,0040,0016,0040,0016,0015,0016,0015,0016,0040,0016,0015,0016,0015,0016,0040,0016,0015,0016,0015,0016,0040,0016,0040,0016,0015,0016,0573,0152,0055,0016,0db7"
    var volumeDown = "0000,006d,0022,0002,0155,00ab,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0040,0016,0040,0016,0040,0016,0040,0016,0040,0016,0040,0016,0040,0016,0040,0016,0015,0016,0040,0016,0040,0016,0040,0016,0040,0016,0015,0016,0015,0016,0015,0016,0040,0016,0015,0016,0015,0016,0015,0016,0015,0016,0040,0016,0040,0016,0040,0016,0015,0016,05d5,0155,0055,0016,0e55"
    var channelUp = "0000,006d,0022,0002,0155,00ab,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0040,0016,0040,0016,0040,0016,0040,0016,0040,0016,0040,0016,0040,0016,0040,0016,0015,0016,0040,0016,0040,0016,0040,0016,0040,0016,0040,0016,0015,0016,0015,0016,0040,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0040,0016,0040,0016,0015,0016,05d5,0155,0055,0016,0e55"
    var channelDown = "0000,006d,0022,0002,0155,00ab,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0040,0016,0040,0016,0040,0016,0040,0016,0040,0016,0040,0016,0040,0016,0040,0016,0015,0016,0040,0016,0040,0016,0015,0016,0040,0016,0015,0016,0015,0016,0015,0016,0040,0016,0015,0016,0015,0016,0040,0016,0015,0016,0040,0016,0040,0016,0040,0016,0015,0016,05d5,0155,0055,0016,0e55"
    var menu = "0000,0067,0022,0002,0152,00ad,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0040,0016,0040,0016,0040,0016,0040,0016,0040,0016,0040,0016,0040,0016,0040,0016,0015,0016,0040,0016,0040,0016,0040,0016,0015,0016,0040,0016,0015,0016,0015,0016,0040,0016,0015,0016,0015,0016,0015,0016,0040,0016,0015,0016,0040,0016,0040,0016,0015,0016,0573,0152,0055,0016,0db7"
    var menuOk = "0000,0067,0022,0002,0152,00ad,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0040,0016,0040,0016,0040,0016,0040,0016,0040,0016,0040,0016,0040,0016,0040,0016,0015,0016,0015,0016,0040,0016,0015,0016,0040,0016,0040,0016,0015,0016,0015,0016,0040,0016,0040,0016,0015,0016,0040,0016,0015,0016,0015,0016,0040,0016,0040,0016,0015,0016,0573,0152,0055,0016,0db7"
    var menuLeft = "0000,006d,0022,0002,0155,00ab,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0040,0016,0040,0016,0040,0016,0040,0016,0040,0016,0040,0016,0040,0016,0040,0016,0015,0016,0015,0016,0015,0016,0040,0016,0040,0016,0040,0016,0015,0016,0015,0016,0040,0016,0040,0016,0040,0016,0015,0016,0015,0016,0015,0016,0040,0016,0040,0016,0015,0016,05d5,0155,0055,0016,0e55"
    var menuRight = "0000,006d,0022,0002,0155,00ab,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0040,0016,0040,0016,0040,0016,0040,0016,0040,0016,0040,0016,0040,0016,0040,0016,0015,0016,0015,0016,0040,0016,0040,0016,0040,0016,0040,0016,0015,0016,0015,0016,0040,0016,0040,0016,0015,0016,0015,0016,0015,0016,0015,0016,0040,0016,0040,0016,0015,0016,05d5,0155,0055,0016,0e55"
    var menuUp = "0000,006d,0022,0002,0155,00ab,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0040,0016,0040,0016,0040,0016,0040,0016,0040,0016,0040,0016,0040,0016,0040,0016,0015,0016,0040,0016,0015,0016,0015,0016,0040,0016,0040,0016,0015,0016,0015,0016,0040,0016,0015,0016,0040,0016,0040,0016,0015,0016,0015,0016,0040,0016,0040,0016,0015,0016,05d5,0155,0055,0016,0e55"
    var menuDown = "0000,006d,0022,0002,0155,00ab,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0040,0016,0040,0016,0040,0016,0040,0016,0040,0016,0040,0016,0040,0016,0040,0016,0015,0016,0040,0016,0015,0016,0040,0016,0040,0016,0040,0016,0015,0016,0015,0016,0040,0016,0015,0016,0040,0016,0015,0016,0015,0016,0015,0016,0040,0016,0040,0016,0015,0016,05d5,0155,0055,0016,0e55"
    var red = "0000,006d,0022,0002,0155,00ab,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0040,0016,0040,0016,0040,0016,0040,0016,0040,0016,0040,0016,0040,0016,0040,0016,0015,0016,0040,0016,0015,0016,0040,0016,0040,0016,0015,0016,0015,0016,0040,0016,0040,0016,0015,0016,0040,0016,0015,0016,0015,0016,0040,0016,0040,0016,0015,0016,0015,0016,05d5,0155,0055,0016,0e55"
    var green = "0000,0067,0022,0002,0152,00ad,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0040,0016,0040,0016,0040,0016,0040,0016,0040,0016,0040,0016,0040,0016,0040,0016,0015,0016,0040,0016,0040,0016,0015,0016,0040,0016,0015,0016,0015,0016,0040,0016,0040,0016,0015,0016,0015,0016,0040,0016,0015,0016,0040,0016,0040,0016,0015,0016,0015,0016,0573,0152,0055,0016,0db7"
    var blue = "0000,006d,0022,0002,0155,00ab,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0040,0016,0040,0016,0040,0016,0040,0016,0040,0016,0040,0016,0040,0016,0040,0016,0015,0016,0015,0016,0040,0016,0040,0016,0015,0016,0040,0016,0015,0016,0015,0016,0040,0016,0040,0016,0015,0016,0015,0016,0040,0016,0015,0016,0040,0016,0040,0016,0015,0016,05d5,0155,0055,0016,0e55"
    var yellow = "0000,006d,0022,0002,0155,00ab,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0040,0016,0040,0016,0040,0016,0040,0016,0040,0016,0040,0016,0040,0016,0040,0016,0015,0016,0015,0016,0040,0016,0040,0016,0040,0016,0015,0016,0015,0016,0040,0016,0040,0016,0040,0016,0015,0016,0015,0016,0015,0016,0040,0016,0040,0016,0015,0016,0015,0016,05d5,0155,0055,0016,0e55"




    /**
     * Starts the repeat for a held volume-up press: the first tick runs at once and then one every
     * 1000 ms, each posting a seekbar step and sending the code while fingerDown stays true; a
     * hold of about 2.5 s gives ticks at 0, 1000 and 2000 ms, so three sends and the bar moving
     * from 6 to 9.
     */
    private fun vloumeUp() {
        // The frequency split is done once here, and every tick reuses needed2 instead of
        // converting the code again.
        val needed2 = hex2dec(volumeUp).substringBeforeLast(',')
        // repeats every second while the finger stays down
        val timer = Timer()
        // Cancelling the stored timer before storing the new one keeps a second ACTION_DOWN from
        // leaving an earlier repeat running.
        volumeTimer?.cancel()
        volumeTimer = timer
        // With delay 0 the first send happens right on press; run executes on the Timer's own
        // thread, not the UI thread.
        timer.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                Log.d("transmitasdasd", "run: ")

                // Seekbar changes are posted to the UI thread; when the fragment has no activity,
                // the step is skipped while the send below still runs.
                activity?.runOnUiThread {
                    if (this@Viore1.view != null) {
                        // The !! calls need seekbarVolume in the layout whenever the fragment's
                        // view exists.
                        if (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)?.progress!! >= 0 && requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)?.progress!! <= 100)
                            requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)?.progress = requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)?.progress!! + 1
                    }
                }

                // transmit is called from the timer thread here, so it runs off the UI thread.
                if (fingerDown) {
                    transmit(needed2.substringAfter(','), needed2.substringBefore(',').toInt())
                } else {
                    // Reached only when a tick fires after fingerDown was cleared but before this
                    // timer was cancelled; cancel stops further ticks and purge drops cancelled
                    // tasks from its queue.
                    timer.cancel()
                    timer.purge()

                }
            }
        }, 0, 1000)
    }

    /**
     * Same as vloumeUp but sends volumeDown and lowers the bar by one per tick; it replaces the
     * shared volumeTimer, so it also stops any volume-up repeat.
     */
    private fun vloumeDown() {
        val needed2 = hex2dec(volumeDown).substringBeforeLast(',')
        val timer = Timer()
        volumeTimer?.cancel()
        volumeTimer = timer
        timer.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                Log.d("transmitasdasd", "run: ")
                activity?.runOnUiThread {
                    if (this@Viore1.view != null) {
                        if (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)?.progress!! >= 0 && requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)?.progress!! <= 100)
                            requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)?.progress = requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)?.progress!! - 1
                    }
                }

                if (fingerDown) {
                    transmit(needed2.substringAfter(','), needed2.substringBefore(',').toInt())
                } else {
                    timer.cancel()
                    timer.purge()

                }
            }
        }, 0, 1000)
    }
    /**
     * The cast to the non-null type throws if getSystemService returns null, and transmit's catch
     * absorbs that.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager {
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }
    /**
     * Creates and starts a new ConsumerIrManagerCompat on every call; on HTC devices transmit
     * calls this for each send, so no instance is kept between sends.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        val consumerIrManager = ConsumerIrManagerCompat.createInstance(context)
        consumerIrManager?.start()
        return consumerIrManager
    }
    /**
     * Sends one pattern: an optional 100 ms vibration controlled by tinyDB's setting, then the
     * pattern from getTransmission at the given frequency; any exception from the conversion or
     * send is printed, not thrown, so a malformed code string sends nothing.
     */
    fun transmit(code: String, frequency: Int) {
        // Logic for controlling the IR transmission

        if (tinyDB?.getIs_Vibrating()!!) {

            // Only a NullPointerException is swallowed here; any other exception from this block
            // leaves transmit.
            try {
                (activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(100)
            } catch (ignored: NullPointerException) {
            }
        }
        // The conversion and the send both sit inside this try, so a zero frequency, a non-numeric
        // field or a missing activity on the non-HTC path is caught below.
        try {
            // Build.MANUFACTURER is compared case-insensitively, so "htc" and "HTC" both select
            // the compat manager.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                getConsumerIrManagerCompat(activity)
                    ?.transmit(frequency, getTransmission(code, frequency))
            } else
                getConsumerIRService(activity!!).transmit(frequency, getTransmission(code, frequency))
        } catch (e: Exception) {
            e.printStackTrace()
        }


    }
}
