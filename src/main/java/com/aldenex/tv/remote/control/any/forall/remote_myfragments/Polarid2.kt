/*
 * Turns the buttons of one remote-control screen into infrared transmissions, and keeps a little
 * local state for the power, mute and volume controls. onCreateView wires each button to a stored
 * code string and hands the result to transmit. Each handler runs the string through
 * MyConsumerIrManagerBase.hex2dec, splits the text into a frequency and a pattern, and calls
 * transmit. transmit scales the pattern by getTransmission and sends it through the HTC compat
 * manager or the system ConsumerIrManager. The volume buttons use touch listeners that start a
 * one-second repeating Timer, which shares the fingerDown and volumeTimer fields with the
 * fragment.
 */
package com.aldenex.tv.remote.control.any.forall.remote_myfragments

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.hardware.ConsumerIrManager
import android.os.Build
import android.os.Bundle
import android.os.Vibrator
import android.util.Log
import android.view.LayoutInflater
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
import android.view.MotionEvent
import java.util.Timer
import kotlin.jvm.internal.Ref
import java.util.TimerTask

/**
 * The fragment owns all code strings and toggle flags, so these reset whenever a new instance is
 * created, not when the view alone is rebuilt.
 */
class Polarid2 : Fragment() {
    /**
     * A local guess at the mute state, flipped on each tap of mute_btn; it only chooses the button
     * image and is never read back from the TV.
     */
    var mutedd =false
    /**
     * Preference store built in onCreateView; transmit reads the vibration flag from it, so it
     * must be set before any button can fire.
     */
    var tinyDB: app_dbShared? = null
    /**
     * Set by the volume touch listeners on ACTION_DOWN and cleared on ACTION_UP or ACTION_CANCEL;
     * the volume tasks read it on their Timer thread to decide whether to send again.
     */
    var fingerDown: Boolean = false
    /**
     * One slot shared by both volume listeners, so starting a press on either button cancels
     * whatever timer the other one left running.
     */
    private var volumeTimer: Timer? = null

    /**
     * Each code string below is only read when its button fires, so reassigning one of these vars
     * changes what the next tap sends.
     */
    var powerOn: String =
        "0000,006B,0000,0013,0073,0073,0012,003A,0012,003A,0012,003A,0012,003A,0012,003A,0012,003A,0012,0061,0012,003A,0012,003A,0012,003A,0012,003A,0012,003A,0012,0061,0012,003A,0012,0061,0012,0061,0012,0098,0012,036C"
    var mute: String =
        "0000,006B,0000,0013,0073,0073,0013,003A,0013,003A,0013,003A,0013,003A,0013,003A,0013,003A,0013,0061,0013,003A,0013,003A,0013,003A,0013,003A,0013,0061,0013,003A,0013,0061,0013,003A,0013,003A,0013,0098,0013,036C"
    var buttonAV: String =
        "0000,006B,0000,0013,0073,0073,0013,003A,0013,003A,0013,003A,0013,003A,0013,003A,0013,003A,0013,0061,0013,003A,0013,003A,0013,003A,0013,003A,0013,0061,0013,0061,0013,0061,0013,003A,0013,003A,0013,0098,0013,036C"
    var ch1: String =
        "0000,006B,0000,0013,0073,0073,0013,003A,0013,003A,0013,003A,0013,003A,0013,003A,0013,003A,0013,0061,0013,003A,0013,003A,0013,003A,0013,003A,0013,003A,0013,003A,0013,003A,0013,003A,0013,0061,0013,0098,0013,036C"
    var ch2: String =
        "0000,006B,0000,0013,0073,0073,0013,003A,0013,003A,0013,003A,0013,003A,0013,003A,0013,003A,0013,0061,0013,003A,0013,003A,0013,003A,0013,003A,0013,003A,0013,003A,0013,003A,0013,0061,0013,003A,0013,0098,0013,036C"
    var ch3: String =
        "0000,006B,0000,0013,0073,0073,0013,003A,0013,003A,0013,003A,0013,003A,0013,003A,0013,003A,0013,0061,0013,003A,0013,003A,0013,003A,0013,003A,0013,003A,0013,003A,0013,003A,0013,0061,0013,0061,0013,0098,0013,036C"
    var ch4: String =
        "0000,006B,0000,0013,0073,0073,0013,003A,0013,003A,0013,003A,0013,003A,0013,003A,0013,003A,0013,0061,0013,003A,0013,003A,0013,003A,0013,003A,0013,003A,0013,003A,0013,0061,0013,003A,0013,003A,0013,0098,0013,036C"
    var ch5: String =
        "0000,006B,0000,0013,0073,0073,0013,003A,0013,003A,0013,003A,0013,003A,0013,003A,0013,003A,0013,0061,0013,003A,0013,003A,0013,003A,0013,003A,0013,003A,0013,003A,0013,0061,0013,003A,0013,0061,0013,0098,0013,036C"
    var ch6: String =
        "0000,006B,0000,0013,0073,0073,0013,003A,0013,003A,0013,003A,0013,003A,0013,003A,0013,003A,0013,0061,0013,003A,0013,003A,0013,003A,0013,003A,0013,003A,0013,003A,0013,0061,0013,0061,0013,003A,0013,0098,0013,036C"
    var ch7: String =
        "0000,006B,0000,0013,0073,0073,0013,003A,0013,003A,0013,003A,0013,003A,0013,003A,0013,003A,0013,0061,0013,003A,0013,003A,0013,003A,0013,003A,0013,003A,0013,003A,0013,0061,0013,0061,0013,0061,0013,0098,0013,036C"
    var ch8: String =
        "0000,006B,0000,0013,0073,0073,0013,003A,0013,003A,0013,003A,0013,003A,0013,003A,0013,003A,0013,0061,0013,003A,0013,003A,0013,003A,0013,003A,0013,003A,0013,0061,0013,003A,0013,003A,0013,003A,0013,0098,0013,036C"
    var ch9: String =
        "0000,006B,0000,0013,0073,0073,0013,003A,0013,003A,0013,003A,0013,003A,0013,003A,0013,003A,0013,0061,0013,003A,0013,003A,0013,003A,0013,003A,0013,003A,0013,0061,0013,003A,0013,003A,0013,0061,0013,0098,0013,036C"
    var ch0: String =
        "0000,006B,0000,0013,0073,0073,0013,003A,0013,003A,0013,003A,0013,003A,0013,003A,0013,003A,0013,0061,0013,003A,0013,003A,0013,003A,0013,003A,0013,003A,0013,003A,0013,003A,0013,003A,0013,003A,0013,0098,0013,036C"
    var index: String =
        "0000,006D,0000,0013,0072,0072,0012,0038,0012,0038,0012,0038,0012,0038,0012,0038,0012,0038,0012,005F,0012,0038,0012,0038,0012,0038,0012,0038,0012,0038,0012,005F,0012,0038,0012,005F,0012,0038,0012,0096,0012,0363"
    var channelList: String =
        "0000,006D,0000,0013,0072,0072,0012,0038,0012,0038,0012,0038,0012,0038,0012,0038,0012,0038,0012,005F,0012,0038,0012,0038,0012,0038,0012,0038,0012,0038,0012,005F,0012,0038,0012,005F,0012,0038,0012,0096,0012,0363"
    var volumeUp: String =
        "0000,006B,0000,0013,0073,0073,0013,003A,0013,003A,0013,003A,0013,003A,0013,003A,0013,003A,0013,0061,0013,003A,0013,003A,0013,003A,0013,003A,0013,0061,0013,003A,0013,003A,0013,0061,0013,0061,0013,0098,0013,036C"
    var volumeDown: String =
        "0000,006B,0000,0013,0073,0073,0013,003A,0013,003A,0013,003A,0013,003A,0013,003A,0013,003A,0013,0061,0013,003A,0013,003A,0013,003A,0013,003A,0013,0061,0013,003A,0013,003A,0013,0061,0013,003A,0013,0098,0013,036C"
    var channelUp: String =
        "0000,006B,0000,0013,0073,0073,0013,003A,0013,003A,0013,003A,0013,003A,0013,003A,0013,003A,0013,0061,0013,003A,0013,003A,0013,003A,0013,003A,0013,0061,0013,003A,0013,003A,0013,003A,0013,0061,0013,0098,0013,036C"
    var channelDown: String =
        "0000,006B,0000,0013,0073,0073,0013,003A,0013,003A,0013,003A,0013,003A,0013,003A,0013,003A,0013,0061,0013,003A,0013,003A,0013,003A,0013,003A,0013,0061,0013,003A,0013,003A,0013,003A,0013,003A,0013,0098,0013,036C"
    var menu: String =
        "0000,006B,0000,0013,0073,0073,0013,003A,0013,003A,0013,003A,0013,003A,0013,003A,0013,003A,0013,0061,0013,003A,0013,003A,0013,003A,0013,003A,0013,0061,0013,003A,0013,0061,0013,003A,0013,0061,0013,0098,0013,036C"
    /**
     * menuOk has far more fields than its neighbours; the handlers only split off the first and
     * last fields, so the field count does not affect parsing.
     */
    var menuOk: String =
        "0000,006B,0000,0026,015B,00AD,0015,0015,0015,0015,0015,0015,0015,0041,0015,0041,0015,0041,0015,0015,0015,0015,0015,0041,0015,0041,0015,0041,0015,0015,0015,0015,0015,0015,0015,0041,0015,0041,0015,0015,0015,0015,0015,0041,0015,0015,0015,0041,0015,0015,0015,0041,0015,0015,0015,0041,0015,0041,0015,0015,0015,0041,0015,0015,0015,0041,0015,0015,0015,0041,0015,0625,015B,0056,0015,0E95,015B,0056,0015,04EB"
    var menuLeft: String =
        "0000,006B,0000,0013,0073,0073,0013,003A,0013,003A,0013,003A,0013,003A,0013,003A,0013,003A,0013,0061,0013,003A,0013,003A,0013,003A,0013,003A,0013,0061,0013,003A,0013,003A,0013,0061,0013,003A,0013,0098,0013,036C"
    var menuRight: String =
        "0000,006B,0000,0013,0073,0073,0013,003A,0013,003A,0013,003A,0013,003A,0013,003A,0013,003A,0013,0061,0013,003A,0013,003A,0013,003A,0013,003A,0013,0061,0013,003A,0013,003A,0013,0061,0013,0061,0013,0098,0013,036C"
    var menuUp: String =
        "0000,006B,0000,0013,0073,0073,0013,003A,0013,003A,0013,003A,0013,003A,0013,003A,0013,003A,0013,0061,0013,003A,0013,003A,0013,003A,0013,003A,0013,0061,0013,003A,0013,003A,0013,003A,0013,0061,0013,0098,0013,036C"
    var menuDown: String =
        "0000,006B,0000,0013,0073,0073,0013,003A,0013,003A,0013,003A,0013,003A,0013,003A,0013,003A,0013,0061,0013,003A,0013,003A,0013,003A,0013,003A,0013,0061,0013,003A,0013,003A,0013,003A,0013,003A,0013,0098,0013,036C"
    /**
     * The four color-key strings use a different layout from the codes above but go through the
     * same hex2dec and split path.
     */
    var red: String =
        "0000,0073,0013,0000,0060,0020,0010,0020,0010,0010,0010,0010,0030,0030,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0020,0010,0010,0020,0020,0010,0010,0020,0020,0010,09b7"
    var green: String =
        "0000,0073,0013,0000,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0020,0010,0010,0020,0020,0010,0010,0010,0010,0020,09b7"
    var blue: String =
        "0000,0073,000A,0000,0020,0020,0040,0020,0020,0020,0020,0020,0020,0040,0020,0020,0040,0020,0020,0040,0040,0040,0040,09B7"
    var yellow: String =
        "0000,0073,0013,0000,0060,0020,0010,0020,0010,0010,0010,0010,0030,0030,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0010,0010,0020,0020,0020,0010,0010,0020,0020,0010,09b7"

    /**
     * Starts true, so the first power tap takes the else branch, sets it false and shows the
     * power_on image.
     */
    var isPower: Boolean = true


    /**
     * Touch listeners on the volume buttons return false and don't call performClick, hence the
     * lint suppression on this method.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Inflated with attachToRoot false; the fragment manager attaches the returned view
        // itself.
        val view = inflater.inflate(R.layout.activity_main_remote, container, false)


        // Created before any listener is attached, because every handler below ends in transmit,
        // which needs this store.
        tinyDB = app_dbShared(activity)
        // Both branches send the same powerOn code; only isPower and the button image differ, so
        // the image can drift from the TV's real state.
        view.findViewById<AppCompatButton>(R.id.power).setOnClickListener {
            if (!isPower){
                val data = MyConsumerIrManagerBase.hex2dec(
                    powerOn
                )
                // Worked split: if hex2dec returns "F,a,b,T", freq is "F,a,b", the frequency is F
                // and the pattern is "a,b"; the last field T is dropped.
                val freq = data.substringBeforeLast(',')
                // The first field must parse as a decimal Int, since toInt() runs here outside
                // transmit's try block.
                transmit(freq.substringAfter(','), freq.substringBefore(',').toInt())

                // The flag is flipped after the send, so it records the state the user asked for,
                // not a confirmed one.
                isPower = true
                view.findViewById<AppCompatButton>(R.id.power).background =
                    ContextCompat.getDrawable(requireContext(), R.drawable.power_off)

            } else{
                // Here the flag is cleared before sending, the reverse of the branch above; the
                // order does not affect what is sent.
                isPower = false
                val data = MyConsumerIrManagerBase.hex2dec(
                    powerOn
                )
                val freq = data.substringBeforeLast(',')
                transmit(freq.substringAfter(','), freq.substringBefore(',').toInt())

                view.findViewById<AppCompatButton>(R.id.power).background =
                    ContextCompat.getDrawable(requireContext(), R.drawable.power_on)
            }

        }

        // Swaps the dialpad and menus panels; if neither is VISIBLE, the tap changes nothing.
        view.findViewById<TextView>(R.id.dialpada).setOnClickListener {
            if (requireView().findViewById<View>(R.id.dialpad).visibility == View.VISIBLE) {
                requireView().findViewById<View>(R.id.dialpad).visibility = View.GONE
                requireView().findViewById<View>(R.id.menus).visibility = View.VISIBLE
            } else if (requireView().findViewById<View>(R.id.menus).visibility == View.VISIBLE) {
                requireView().findViewById<View>(R.id.menus).visibility = View.GONE
                requireView().findViewById<View>(R.id.dialpad).visibility = View.VISIBLE
            }


        }
        // Starts a new Codemindz_MainActivity on top of the stack rather than popping back to an
        // existing one.
        view.findViewById<ImageView>(R.id.home).setOnClickListener {
            startActivity(
                Intent(
                    context,
                    Codemindz_MainActivity::class.java
                )
            )
        }



        // Channel up and down repeat the split-and-transmit steps with their own strings, sending
        // once per click.
        view.findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener {
            val data = MyConsumerIrManagerBase.hex2dec(
                channelUp
            )
            val freq = data.substringBeforeLast(',')
            transmit(freq.substringAfter(','), freq.substringBefore(',').toInt())
        }
        view.findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener {
            val data = MyConsumerIrManagerBase.hex2dec(
                channelDown
            )
            val freq = data.substringBeforeLast(',')
            transmit(freq.substringAfter(','), freq.substringBefore(',').toInt())
        }
        //volume
        view.findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue = 100
        // maxValue is set to 100 on the line above, and the bar starts at 6; the volume tasks move
        // it by one step per Timer run.
        view.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = 6
        // Volume buttons use touch listeners instead of clicks so that holding a finger down keeps
        // sending the code until release.
        view.findViewById<AppCompatImageButton>(R.id.volume_up)
            .setOnTouchListener(VolumeUpTouchListener(this))
        view.findViewById<AppCompatImageButton>(R.id.volume_down)
            .setOnTouchListener(VolumeDownTouchListener(this))
        // Menu and direction keys each send once per click with no local state.
        view.findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener {
            val data = MyConsumerIrManagerBase.hex2dec(
                menu
            )
            val freq = data.substringBeforeLast(',')
            transmit(freq.substringAfter(','), freq.substringBefore(',').toInt())

        }
        view.findViewById<ImageView>(R.id.menu_left).setOnClickListener {
            val data = MyConsumerIrManagerBase.hex2dec(
                menuLeft
            )
            val freq = data.substringBeforeLast(',')
            transmit(freq.substringAfter(','), freq.substringBefore(',').toInt())
        }
        view.findViewById<ImageView>(R.id.menu_right).setOnClickListener {
            val data = MyConsumerIrManagerBase.hex2dec(
                menuRight
            )
            val freq = data.substringBeforeLast(',')
            transmit(freq.substringAfter(','), freq.substringBefore(',').toInt())
        }
        view.findViewById<ImageView>(R.id.menu_up).setOnClickListener {
            val data = MyConsumerIrManagerBase.hex2dec(
                menuUp
            )
            val freq = data.substringBeforeLast(',')
            transmit(freq.substringAfter(','), freq.substringBefore(',').toInt())
        }
        view.findViewById<ImageView>(R.id.menu_down).setOnClickListener {
            val data = MyConsumerIrManagerBase.hex2dec(
                menuDown
            )
            val freq = data.substringBeforeLast(',')
            transmit(freq.substringAfter(','), freq.substringBefore(',').toInt())
        }
        // menu_ok uses the longer menuOk string; the split logic still takes its first field as
        // the frequency.
        view.findViewById<ImageView>(R.id.menu_ok).setOnClickListener {
            val data = MyConsumerIrManagerBase.hex2dec(
                menuOk
            )
            val freq = data.substringBeforeLast(',')
            transmit(freq.substringAfter(','), freq.substringBefore(',').toInt())
        }
        // Sends the same mute code in both branches and only swaps the button image, so a mute
        // pressed on another remote leaves mutedd out of step.
        view.findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener {
            if (!mutedd){
                val data = MyConsumerIrManagerBase.hex2dec(
                    mute
                )
                val freq = data.substringBeforeLast(',')
                transmit(freq.substringAfter(','), freq.substringBefore(',').toInt())

                mutedd = true
                // The drawable is looked up through requireView() rather than the local view; both
                // refer to the same inflated tree while the fragment is attached.
                requireView().findViewById<AppCompatButton>(R.id.mute_btn).background = resources.getDrawable(R.drawable.sound_off)

            } else{
                mutedd = false
                val data = MyConsumerIrManagerBase.hex2dec(
                    mute
                )
                val freq = data.substringBeforeLast(',')
                transmit(freq.substringAfter(','), freq.substringBefore(',').toInt())

                requireView().findViewById<AppCompatButton>(R.id.mute_btn).background = resources.getDrawable(R.drawable.sound_on)
            }

        }
        // AV, index and channel-list keys follow the same one-shot pattern as the menu keys.
        view.findViewById<ImageView>(R.id.button_av).setOnClickListener {
            val data = MyConsumerIrManagerBase.hex2dec(
                buttonAV
            )
            val freq = data.substringBeforeLast(',')
            transmit(freq.substringAfter(','), freq.substringBefore(',').toInt())
        }
        view.findViewById<ImageView>(R.id.index_item).setOnClickListener {
            val data = MyConsumerIrManagerBase.hex2dec(
                index
            )
            val freq = data.substringBeforeLast(',')
            transmit(freq.substringAfter(','), freq.substringBefore(',').toInt())
        }
        view.findViewById<ImageView>(R.id.channel_list).setOnClickListener {
            val data = MyConsumerIrManagerBase.hex2dec(
                channelList
            )
            val freq = data.substringBeforeLast(',')
            transmit(freq.substringAfter(','), freq.substringBefore(',').toInt())
        }
        // Color keys send once per click; a failure inside transmit is printed and swallowed, so
        // nothing tells the user.
        view.findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener {
            val data = MyConsumerIrManagerBase.hex2dec(
                green
            )
            val freq = data.substringBeforeLast(',')
            transmit(freq.substringAfter(','), freq.substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener {
            val data = MyConsumerIrManagerBase.hex2dec(
                red
            )
            val freq = data.substringBeforeLast(',')
            transmit(freq.substringAfter(','), freq.substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener {
            val data = MyConsumerIrManagerBase.hex2dec(
                yellow
            )
            val freq = data.substringBeforeLast(',')
            transmit(freq.substringAfter(','), freq.substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener {
            val data = MyConsumerIrManagerBase.hex2dec(
                blue
            )
            val freq = data.substringBeforeLast(',')
            transmit(freq.substringAfter(','), freq.substringBefore(',').toInt())
        }

        // Digit buttons are wired in a separate method, run last, on the same inflated view.
        listenersChannel(view)


        // The returned view becomes requireView(), which the mute, dialpad and volume code later
        // read.
        return view
    }



    // Converts the comma-separated carrier cycle counts into durations
    fun getTransmission(transmission: String, frequency: Int) : IntArray {
        // Microseconds per carrier cycle, by integer division: frequency 38000 gives 1000000 /
        // 38000 = 26, truncating the remainder.
        val period = 1000000 / frequency
        // Splitting "10,20," gives three entries, the last one empty, which the check below skips.
        val pattern: Array<String> = transmission.split(",").toTypedArray()
        // Every slot starts at zero, so an empty field stays 0 in the result instead of being
        // removed.
        val pulses = IntArray(pattern.size)
        for (i in pattern.indices) {
            // A blank entry is skipped; any other non-integer text makes toInt() throw, which
            // transmit catches.
            if (pattern[i] != "") {
                Log.d("countArrayasd", "getTransmissionPulses:  " + pattern[i] + " ")
                // Each count becomes a duration: with period 26, a count of 10 becomes 260 µs, the
                // unit ConsumerIrManager.transmit expects.
                pulses[i] = pattern[i].toInt() * period
            }
        }
        // The array is as long as the split text, empty fields included.
        return pulses
    }

    /**
     * Wires the ten digit buttons; each sends its own string once per click, sharing the parse and
     * transmit steps of onCreateView.
     */
    fun listenersChannel(view:View) {

        // btn_1 through btn_0 map one-to-one to ch1 through ch0.
        view.findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener {
            val data = MyConsumerIrManagerBase.hex2dec(
                ch1
            )
            val freq = data.substringBeforeLast(',')
            transmit(freq.substringAfter(','), freq.substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener {
            val data = MyConsumerIrManagerBase.hex2dec(
                ch2
            )
            val freq = data.substringBeforeLast(',')
            transmit(freq.substringAfter(','), freq.substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener {
            val data = MyConsumerIrManagerBase.hex2dec(
                ch3
            )
            val freq = data.substringBeforeLast(',')
            transmit(freq.substringAfter(','), freq.substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener {
            val data = MyConsumerIrManagerBase.hex2dec(
                ch4
            )
            val freq = data.substringBeforeLast(',')
            transmit(freq.substringAfter(','), freq.substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener {
            val data = MyConsumerIrManagerBase.hex2dec(
                ch5
            )
            val freq = data.substringBeforeLast(',')
            transmit(freq.substringAfter(','), freq.substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener {
            val data = MyConsumerIrManagerBase.hex2dec(
                ch6
            )
            val freq = data.substringBeforeLast(',')
            transmit(freq.substringAfter(','), freq.substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener {
            val data = MyConsumerIrManagerBase.hex2dec(
                ch7
            )
            val freq = data.substringBeforeLast(',')
            transmit(freq.substringAfter(','), freq.substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener {
            val data = MyConsumerIrManagerBase.hex2dec(
                ch8
            )
            val freq = data.substringBeforeLast(',')
            transmit(freq.substringAfter(','), freq.substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener {
            val data = MyConsumerIrManagerBase.hex2dec(
                ch9
            )
            val freq = data.substringBeforeLast(',')
            transmit(freq.substringAfter(','), freq.substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener {
            val data = MyConsumerIrManagerBase.hex2dec(
                ch0
            )
            val freq = data.substringBeforeLast(',')
            transmit(freq.substringAfter(','), freq.substringBefore(',').toInt())
        }
    }


    /**
     * Sends one pattern at the given carrier frequency, first giving haptic feedback if the user
     * enabled it; transmission errors are printed and swallowed.
     */
    fun transmit(code: String, frequency: Int){

        // Evaluated outside the try block, so a null store or flag raises here instead of being
        // caught.
        if (tinyDB?.getIs_Vibrating()!!) {
            try {
                // A 100 ms buzz; a NullPointerException in this step is ignored so that the IR
                // send still goes ahead.
                val v = activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                v.vibrate(100)
            } catch (ignore: NullPointerException) {
            }
        }
        try {
            // Manufacturer name is matched case-insensitively, so "htc" and "HTC" both take the
            // compat path.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                // -- Use the HTC fallback ConsumerIrManagerCompat
                val consumerCompat = getConsumerIrManagerCompat(activity)
                // A fresh compat manager is created and started on every send; if creation returns
                // null, nothing is sent and no error is raised.
                if (consumerCompat != null) {
                    consumerCompat.transmit(frequency, getTransmission(code, frequency))
                }
            } else { // -- Other manufacturers: use the standard consumer IR service
                // activity!! throws if the fragment is detached; the catch below absorbs it, and
                // the send is skipped.
                val mService = getConsumerIRService(activity!!)
                // The pattern is built from the same frequency that is passed alongside it, so
                // durations and carrier match.
                mService?.transmit(frequency, getTransmission(code, frequency))
            }

        }  catch (e: Exception) {
            // Catching Exception keeps any send failure, such as a missing emitter or a bad
            // pattern, from crashing the button handler.
            e.printStackTrace()
        }
    }




    /**
     * Looks up the system consumer IR service through the given context.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager?{
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }

    /**
     * Builds the HTC compat manager and starts it before returning; callers get null if
     * createInstance returns null.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat?{
        val mManagerCompat =
            ConsumerIrManagerCompat.createInstance(context)
        // start() is called before the manager is handed back, so transmit can use it at once.
        mManagerCompat?.start()
        return mManagerCompat
    }

    /**
     * Holds the fragment so the handler can write fingerDown and volumeTimer, which the repeat
     * task later reads.
     */
    private class VolumeUpTouchListener(val polarid: Polarid2) : View.OnTouchListener {
        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            // A null event matches no branch, so nothing happens and the method returns false.
            when(event?.action){
                MotionEvent.ACTION_DOWN ->{
                    // fingerDown is set before the timer starts, so the task's first run, with
                    // zero delay, sees it true and sends.
                    polarid. fingerDown = true
                    vloumeUp()
                }
                // ACTION_CANCEL, for example when a parent view takes the gesture, ends the repeat
                // just as lifting the finger does.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL ->{
                    polarid.fingerDown = false
                    // Cancelling the press's timer stops the repeat at once.
                    polarid.volumeTimer?.cancel()
                }
            }
            // Returning false leaves the event to the button itself. ACTION_CANCEL is handled
            // like ACTION_UP; other actions leave fingerDown unchanged.
            return false
        }

        /**
         * Starts a repeating send of volumeUp for as long as the finger stays down.
         */
        private fun vloumeUp() {
            val data =
                MyConsumerIrManagerBase.hex2dec(polarid.volumeUp)

            // The parsed text is held in a shared holder so the task can read it on each run
            // without repeating hex2dec.
            val freq = Ref.ObjectRef<String>()
            freq.element = data.substringBeforeLast(',')

            // The timer goes into a holder passed to the task, so the task can cancel its own
            // timer.
            var timer = Ref.ObjectRef<Timer>()
            timer.element = Timer()
            // Any earlier timer, from either volume button, is stopped first, so only one repeat
            // runs at a time.
            polarid.volumeTimer?.cancel()
            polarid.volumeTimer = timer.element
            // Zero delay, then every 1000 ms: holding for 2.5 s gives runs at 0, 1 and 2 seconds,
            // three sends and three steps up.
            timer.element!!.scheduleAtFixedRate(VolumeUpTask(this, freq, timer), 0, 1000)
        }
    }

    /**
     * Mirror of the up listener, driving volumeDown and lowering the bar.
     */
    private class VolumeDownTouchListener(val polarid: Polarid2) : View.OnTouchListener {
        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            when(event?.action){
                MotionEvent.ACTION_DOWN ->{
                    polarid. fingerDown = true
                    vloumeDown()
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL ->{
                    polarid.fingerDown = false
                    // Cancelling the press's timer stops the repeat at once.
                    polarid.volumeTimer?.cancel()
                }
            }
            // Returning false leaves the event to the button itself. ACTION_CANCEL is handled
            // like ACTION_UP; other actions leave fingerDown unchanged.
            return false
        }

        /**
         * Same steps as vloumeUp, with volumeDown and VolumeDownTask.
         */
        private fun vloumeDown() {
                val data =
                    MyConsumerIrManagerBase.hex2dec(polarid.volumeDown)

                // The split of hex2dec's result happens now; the task does the final split into
                // frequency and pattern each time it runs.
                val freq = Ref.ObjectRef<String>()
                freq.element = data.substringBeforeLast(',')

                var timer = Ref.ObjectRef<Timer>()
                timer.element = Timer()
                polarid.volumeTimer?.cancel()
                polarid.volumeTimer = timer.element
                // Same timing as volume up: a send at once, then one per second while held.
                timer.element!!.scheduleAtFixedRate(VolumeDownTask(this, freq, timer), 0, 1000)
            }

        }

    /**
     * Runs on the Timer's thread, not the main thread. A tap under one second raises progress by 1
     * and sends once; release cancels the timer.
     */
    private class VolumeUpTask(val listener: VolumeUpTouchListener, val freq: Ref.ObjectRef<String>, val timer: Ref.ObjectRef<Timer>) : TimerTask() {
        /**
         * Each run posts a bar update to the UI thread and then, on the Timer thread, either sends
         * or stops the timer.
         */
        override fun run() {
            Log.d("transmitasdasd", "run: ")
            // Skipped if the fragment has no activity; the send below still runs.
            listener.polarid.activity?.runOnUiThread {
                // Guards requireView(), which would throw if the fragment's view had been
                // destroyed before this posted block ran.
                if (listener.polarid.view != null) {
                    if (listener.polarid.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 &&
                        listener.polarid.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress <= 100) {
                        listener.polarid.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress =
                            listener.polarid.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress + 1

                    }
                }
            }
            // The bar update is posted before this check, so a run that starts just after release
            // still raises the bar by one but sends nothing.
            if (listener.polarid.fingerDown)
                listener.polarid.transmit(
                    freq.element.substringAfter(','),
                    freq.element.substringBefore(',').toInt()
                )
            else {
                // Cancelling from inside the task stops later runs; purge drops cancelled tasks
                // from the timer's queue.
                timer.element?.cancel()
                timer.element?.purge()

            }

        }

    }

    /**
     * Runs on the Timer's thread, not the main thread. A tap under one second lowers progress by 1
     * and sends once; release cancels the timer.
     */
    private class VolumeDownTask(val listener: VolumeDownTouchListener, val freq: Ref.ObjectRef<String>, val timer: Ref.ObjectRef<Timer>) : TimerTask() {
        /**
         * Same flow as VolumeUpTask, but lowers the bar by one on each run.
         */
        override fun run() {
            Log.d("transmitasdasd", "run: ")
            // The update runs later on the UI thread, so it may land after a send made below.
            listener.polarid.activity?.runOnUiThread {
                if (listener.polarid.view != null) {
                    if (listener.polarid.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 &&
                        listener.polarid.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress <= 100) {
                        listener.polarid.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress =
                            listener.polarid.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress - 1

                    }
                }
            }
            // The fingerDown read here was written on the UI thread by the touch listener.
            if (listener.polarid.fingerDown)
                listener.polarid.transmit(
                    freq.element.substringAfter(','),
                    freq.element.substringBefore(',').toInt()
                )
            else {
                // Reached only when a run starts after release but before the listener's cancel
                // took effect.
                timer.element?.cancel()
                timer.element?.purge()

            }

        }

    }
}
