/*
 * Shows a TV remote screen and sends an infrared code when a key is pressed. Each key's stored
 * code string goes through MyConsumerIrManagerBase.hex2dec and is split into a frequency and a
 * pulse list, which transmit converts with getTransmission and sends. On HTC devices the code goes
 * through ConsumerIrManagerCompat, and everywhere else through the platform ConsumerIrManager. The
 * volume keys use touch listeners instead of click listeners: a press starts a repeating Timer
 * whose tasks send the code and step the on-screen volume bar. The touch listeners and the timer
 * tasks coordinate through the shared fingerDown and volumeTimer fields. onCreateView must run
 * before any send because it sets tinyDB, which transmit reads.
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
import java.util.TimerTask

/**
 * Fragment that owns the inflated remote layout, the code strings for every key, the toggle flags
 * for power and mute, and the one volume timer that is live at a time.
 */
class Nexus2 : Fragment() {


    /**
     * Set in onCreateView from the hosting activity; transmit reads its is_Vibrating flag before
     * every send, so it must be non-null by then.
     */
    var tinyDB: app_dbShared? = null
    /**
     * Shared by both volume listeners. It is true between ACTION_DOWN and ACTION_UP. The repeating
     * volume tasks send only while it is true, and release cancels their timer.
     */
    var fingerDown = false;
    /**
     * Holds the repeating timer started by the latest volume press. It is shared by both volume
     * listeners, so pressing either volume key cancels whichever timer is running, and a release
     * cancels it.
     */
    private var volumeTimer: Timer? = null

    /**
     * Inflates the layout and binds every key, then hands the digit keys to listenersChannel
     * before returning the root view.
     */
    override fun onCreateView(

        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The parent is passed only for layout parameters (attachToRoot is false), because the
        // fragment manager adds the returned view itself.
        val rootView: View = inflater.inflate(R.layout.activity_main_remote, container, false)
        // Must come before any listener can fire, since every send path dereferences tinyDB.
        tinyDB = app_dbShared(activity)
        // Power acts as a toggle on isPower, which starts true, so the first tap runs the else
        // branch and shows power_on. Both branches send the same powerOn code; the flag only
        // chooses which background the button shows next.
        rootView.findViewById<AppCompatButton>(R.id.power).setOnClickListener {

            if (!isPower) {
                // Strips the last comma field from the converted string, then takes the first
                // field as the frequency and the rest as the pulse list. For a converted string
                // "38000,10,20,30", needed is "38000,10,20", the frequency is 38000 and the code
                // is "10,20". Every key handler below repeats this same split.
                var needed: String = MyConsumerIrManagerBase.hex2dec(powerOn).substringBeforeLast(',')
                transmit(needed.substringAfter(','), needed.substringBefore(',').toInt())


                isPower = true
                rootView.findViewById<AppCompatButton>(R.id.power)
                    .setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.power_off))
            } else{
                // The flag flips before the send here but after it in the other branch; nothing
                // between the two reads it, so the order does not change what is sent.
                isPower = false
                var needed: String = MyConsumerIrManagerBase.hex2dec(powerOn).substringBeforeLast(',')
                transmit(needed.substringAfter(','), needed.substringBefore(',').toInt())
                rootView.findViewById<AppCompatButton>(R.id.power)
                    .setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.power_on))
            }
        }
        // Opens Codemindz_MainActivity on top of the current stack with the fragment's context;
        // this fragment stays as it is underneath.
        rootView.findViewById<ImageView>(R.id.home).setOnClickListener {
            startActivity(
                Intent(
                    context, Codemindz_MainActivity::class.java
                )
            )
        }
        // Swaps the dialpad and menus panels. If the dialpad is showing, it is hidden and the
        // menus shown, and if the menus are showing, the reverse. If neither panel is visible, a
        // tap does nothing.
        rootView.findViewById<TextView>(R.id.dialpada).setOnClickListener {
            if (requireView().findViewById<View>(
                    R.id.dialpad
                ).visibility == View.VISIBLE) {
            requireView().findViewById<View>(R.id.dialpad).visibility = View.GONE
            requireView().findViewById<View>(R.id.menus).visibility = View.VISIBLE
            } else if (requireView().findViewById<View>(
                    R.id.menus
                ).visibility == View.VISIBLE) {
                requireView().findViewById<View>(R.id.menus).visibility = View.GONE
                requireView().findViewById<View>(R.id.dialpad).visibility = View.VISIBLE
            }

        }

        // Channel up and down send one code per click, with no repeat, unlike the volume keys.
        rootView.findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener {
            var needed: String = MyConsumerIrManagerBase.hex2dec(channelUp).substringBeforeLast(',')
            transmit(needed.substringAfter(','), needed.substringBefore(',').toInt())
        }
        rootView.findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener {
            var needed: String = MyConsumerIrManagerBase.hex2dec(channelDown).substringBeforeLast(',')
            transmit(needed.substringAfter(','), needed.substringBefore(',').toInt())
        }

        // The range 0 to 100 set here is what the volume tasks check before they step the bar.
        rootView.findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue = 100
        // Starting value of the bar. Each volume tick moves it by one, for example from 6 to 7 on
        // the first tick of a volume-up press.
        rootView.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = 6

        // Volume keys use touch listeners so that holding a key repeats the send. Both listeners
        // get this fragment so they can reach fingerDown, volumeTimer and the code strings.
        rootView.findViewById<AppCompatImageButton>(R.id.volume_up).setOnTouchListener(VolumeUpTouchListener(this))
        rootView.findViewById<AppCompatImageButton>(R.id.volume_down).setOnTouchListener(VolumeDownTouchListener(this))

        // The navigation keys below (menu, arrows and OK) each send their own code once per click
        // through the same split as the power key.
        rootView.findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener {
            var needed: String = MyConsumerIrManagerBase.hex2dec(menu).substringBeforeLast(',')
            transmit(needed.substringAfter(','), needed.substringBefore(',').toInt())
        }
        rootView.findViewById<ImageView>(R.id.menu_left).setOnClickListener {
            var needed: String = MyConsumerIrManagerBase.hex2dec(menuLeft).substringBeforeLast(',')
            transmit(needed.substringAfter(','), needed.substringBefore(',').toInt())
        }
        rootView.findViewById<ImageView>(R.id.menu_right).setOnClickListener {
            var needed: String = MyConsumerIrManagerBase.hex2dec(menuRight).substringBeforeLast(',')
            transmit(needed.substringAfter(','), needed.substringBefore(',').toInt())
        }
        rootView.findViewById<ImageView>(R.id.menu_up).setOnClickListener {
            var needed: String = MyConsumerIrManagerBase.hex2dec(menuUp).substringBeforeLast(',')
            transmit(needed.substringAfter(','), needed.substringBefore(',').toInt())
        }
        rootView.findViewById<ImageView>(R.id.menu_down).setOnClickListener {
            var needed: String = MyConsumerIrManagerBase.hex2dec(menuDown).substringBeforeLast(',')
            transmit(needed.substringAfter(','), needed.substringBefore(',').toInt())
        }
        rootView.findViewById<ImageView>(R.id.menu_ok).setOnClickListener {
            var needed: String = MyConsumerIrManagerBase.hex2dec(menuOk).substringBeforeLast(',')
            transmit(needed.substringAfter(','), needed.substringBefore(',').toInt())
        }


        // Mute toggles mutedd, which starts false, and sends the same mute code in both branches;
        // only the icon set afterwards differs: sound_off after the first tap, sound_on after the
        // second.
        rootView.findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener {
            if (mutedd==false) {
                var needed: String = MyConsumerIrManagerBase.hex2dec(mute).substringBeforeLast(',')
                transmit(needed.substringAfter(','), needed.substringBefore(',').toInt())
                mutedd = true
                requireView().findViewById<AppCompatButton>(R.id.mute_btn)
                    .setBackground(resources.getDrawable(R.drawable.sound_off))

            }else{
                mutedd = false
                var needed: String = MyConsumerIrManagerBase.hex2dec(mute).substringBeforeLast(',')
                transmit(needed.substringAfter(','), needed.substringBefore(',').toInt())
                requireView().findViewById<AppCompatButton>(R.id.mute_btn)
                    .setBackground(resources.getDrawable(R.drawable.sound_on))
            }
        }
        // AV, index, channel list and the four colour keys each send a single code per click.
        rootView.findViewById<ImageView>(R.id.button_av).setOnClickListener {
            var needed: String = MyConsumerIrManagerBase.hex2dec(buttonAV).substringBeforeLast(',')
            transmit(needed.substringAfter(','), needed.substringBefore(',').toInt())
        }
        rootView.findViewById<ImageView>(R.id.index_item).setOnClickListener {
            var needed: String = MyConsumerIrManagerBase.hex2dec(index).substringBeforeLast(',')
            transmit(needed.substringAfter(','), needed.substringBefore(',').toInt())
        }
        rootView.findViewById<ImageView>(R.id.channel_list).setOnClickListener {
            var needed: String = MyConsumerIrManagerBase.hex2dec(channelList).substringBeforeLast(',')
            transmit(needed.substringAfter(','), needed.substringBefore(',').toInt())
        }
        rootView.findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener {
            var needed: String = MyConsumerIrManagerBase.hex2dec(green).substringBeforeLast(',')
            transmit(needed.substringAfter(','), needed.substringBefore(',').toInt())
        }

        rootView.findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener {
            var needed: String = MyConsumerIrManagerBase.hex2dec(red).substringBeforeLast(',')
            transmit(needed.substringAfter(','), needed.substringBefore(',').toInt())
        }
        rootView.findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener {
            var needed: String = MyConsumerIrManagerBase.hex2dec(yellow).substringBeforeLast(',')
            transmit(needed.substringAfter(','), needed.substringBefore(',').toInt())
        }
        rootView.findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener {
            var needed: String = MyConsumerIrManagerBase.hex2dec(blue).substringBeforeLast(',')
            transmit(needed.substringAfter(','), needed.substringBefore(',').toInt())
        }

        // Binds the ten digit keys last, on the same root view, before it is returned to the
        // fragment manager.
        listenersChannel(rootView)
        return rootView
    }

    // Converts carrier-cycle counts into pulse durations in microseconds
    fun getTransmission(transmission: String, frequency: Int): IntArray {

        // Microseconds per carrier cycle, by integer division, so the fractional part is dropped:
        // 38000 gives 26 rather than 26.3. A frequency of 0 throws ArithmeticException, and a
        // frequency above 1000000 gives 0, which turns every duration into 0.
        val Msecinput: Int = 1000000 / frequency

      // split keeps empty pieces, so an input such as "10,20," yields three entries, the last one
      // empty.
      var ArrayGroup : Array<String> =  transmission.split(",").toTypedArray()
        // One slot per split entry, zero-filled, so the result always has as many values as the
        // input has fields.
        var arrayFower = IntArray(ArrayGroup.size)

        for (i in 0 until ArrayGroup.size) {
            var cur = ArrayGroup[i]

                // Empty fields are skipped and keep the value 0 in their slot. Any other
                // non-numeric field, including one with spaces, makes toInt throw
                // NumberFormatException.
                if (ArrayGroup[i]!="") {
                    Log.d("countArrayasd", "getTransmissionPulses:  "+cur+" ")
                    // Count times cycle length gives the duration. With frequency 38000 (26 µs),
                    // "10" becomes 260. Int multiplication wraps silently if the product passes
                    // Int.MAX_VALUE.
                    arrayFower[i] = cur.toInt() * Msecinput
                }

        }
        // The array is returned as-is, including any zero slots left by empty fields.
        return arrayFower
    }
   /**
    * Starts false, and the mute click handler flips it on every tap.
    */
   var mutedd : Boolean = false
    /**
     * Starts true, so the first power tap takes the branch that sets it false.
     */
    var isPower : Boolean = true

    /**
     * Each key's code string below holds comma-separated four-character fields. It is read only by
     * passing it to MyConsumerIrManagerBase.hex2dec and then splitting the result as the click
     * handlers do.
     */
    var powerOn: String = "0000,006D,0022,0002,0155,00AA,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,05ED,0155,0055,0015,0E47"

    /**
     * Mute, AV and the digit strings ch0 to ch9 feed the click handlers and listenersChannel;
     * volumeUp and volumeDown are read only by the volume touch listeners.
     */
    var mute: String = "0000,006D,0022,0002,0155,00AA,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,05ED,0155,0055,0015,0E47"
    var buttonAV: String = "0000,006D,0022,0002,0155,00AA,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,05ED,0155,0055,0015,0E47"
    var ch1: String = "0000,006D,0022,0002,0155,00AA,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05ED,0155,0055,0015,0E47"
    var ch2: String = "0000,006D,0022,0002,0155,00AA,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05ED,0155,0055,0015,0E47"
    var ch3: String = "0000,006D,0022,0002,0155,00AA,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05ED,0155,0055,0015,0E47"
    var ch4: String = "0000,006D,0022,0002,0155,00AA,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05ED,0155,0055,0015,0E47"
    var ch5: String = "0000,006D,0022,0002,0155,00AA,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05ED,0155,0055,0015,0E47"
    var ch6: String = "0000,006D,0022,0002,0155,00AA,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05ED,0155,0055,0015,0E47"
    var ch7: String = "0000,006D,0022,0002,0155,00AA,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05ED,0155,0055,0015,0E47"
    var ch8: String = "0000,006D,0022,0002,0155,00AA,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,05ED,0155,0055,0015,0E47"
    var ch9: String = "0000,006D,0022,0002,0155,00AA,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,05ED,0155,0055,0015,0E47"
    var ch0: String = "0000,006D,0022,0002,0155,00AA,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05ED,0155,0055,0015,0E47"
    var index: String = "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,05ED,0155,0055,0015,0E47"
    var channelList: String = "0000,006D,0022,0002,0155,00AA,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,05ED,0155,0055,0015,0E47"
    var volumeUp: String = "0000,006D,0022,0002,0155,00AA,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,05ED,0155,0055,0015,0E47"
    var volumeDown: String = "0000,006D,0022,0002,0155,00AA,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,05ED,0155,0055,0015,0E47"
    var channelUp: String = "0000,006D,0022,0002,0155,00AA,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,05ED,0155,0055,0015,0E47"
    var channelDown: String = "0000,006D,0022,0002,0155,00AA,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,05ED,0155,0055,0015,0E47"
    var menu: String = "0000,006D,0022,0002,0155,00AA,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,05ED,0155,0055,0015,0E47"
    var menuDown: String = "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05ED,0155,0055,0015,0E47"
    var menuOk: String = "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,05ED,0155,0055,0015,0E47"
    var menuLeft: String = "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,05ED,0155,0055,0015,0E47"
    var menuRight: String = "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,05ED,0155,0055,0015,0E47"
    var menuUp: String = "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05ED,0155,0055,0015,0E47"
    var red: String = "0000,006D,0022,0002,0155,00AA,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,05ED,0155,0055,0015,0E47"
    var green: String = "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,05ED,0155,0055,0015,0E47"
    var blue: String = "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,05ED,0155,0055,0015,0E47"
    var yellow: String = "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05ED,0155,0055,0015,0E47"
    /**
     * Maps the buttons btn_0 to btn_9 to the strings ch0 to ch9, each with the same single-send
     * split used in onCreateView.
     */
    fun listenersChannel(view: View) {
        view.findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener {
            var needed: String = MyConsumerIrManagerBase.hex2dec(ch1).substringBeforeLast(',')
            transmit(needed.substringAfter(','), needed.substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener {
            var needed: String = MyConsumerIrManagerBase.hex2dec(ch2).substringBeforeLast(',')
            transmit(needed.substringAfter(','), needed.substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener {
            var needed: String = MyConsumerIrManagerBase.hex2dec(ch3).substringBeforeLast(',')
            transmit(needed.substringAfter(','), needed.substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener {
            var needed: String = MyConsumerIrManagerBase.hex2dec(ch4).substringBeforeLast(',')
            transmit(needed.substringAfter(','), needed.substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener {
            var needed: String = MyConsumerIrManagerBase.hex2dec(ch5).substringBeforeLast(',')
            transmit(needed.substringAfter(','), needed.substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener {
            var needed: String = MyConsumerIrManagerBase.hex2dec(ch6).substringBeforeLast(',')
            transmit(needed.substringAfter(','), needed.substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener {
            var needed: String = MyConsumerIrManagerBase.hex2dec(ch7).substringBeforeLast(',')
            transmit(needed.substringAfter(','), needed.substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener {
            var needed: String = MyConsumerIrManagerBase.hex2dec(ch8).substringBeforeLast(',')
            transmit(needed.substringAfter(','), needed.substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener {
            var needed: String = MyConsumerIrManagerBase.hex2dec(ch9).substringBeforeLast(',')
            transmit(needed.substringAfter(','), needed.substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener {
            var needed: String = MyConsumerIrManagerBase.hex2dec(ch0).substringBeforeLast(',')
            transmit(needed.substringAfter(','), needed.substringBefore(',').toInt())
        }
    }

    /**
     * Sends one code: it vibrates first if the setting is on, then builds the pulse array and
     * passes it to the platform or HTC IR manager. It runs on the main thread for clicks and on
     * the Timer thread for volume repeats.
     */
    fun transmit(code: String, frequency: Int) {

        // This step sits outside the try, so any exception here reaches the caller. A 100 ms
        // vibration runs before every send, including each repeat while a volume key is held.
        if (tinyDB!!.is_Vibrating) {
            val v : Vibrator =activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            v.vibrate(100)
        }
        // Any exception from the manager lookup, from getTransmission or from the send itself ends
        // in the empty catch, so a failed send returns normally with no sign of failure.
        try {

            // The manufacturer string is compared without regard to case, so "HTC" and "htc" both
            // take the compat path.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {

                // A new compat manager is created and started on every send, and the safe call
                // skips the send when createInstance gives null.
                getConsumerIrManagerCompat(activity)?.transmit(frequency, getTransmission(code, frequency))


            }else{
                // In this branch getTransmission runs once for the log and again for the send.
                // Concatenating the IntArray logs its object identity, not its contents.
                Log.d("numbersasdas", "transmitIR:         "+getTransmission(code,frequency)+"")

                // requireActivity throws when the fragment is detached, which can happen for a
                // timer tick after the screen closes; the catch above absorbs it.
                val irManager = getConsumerIRService(requireActivity())

                irManager?.transmit(frequency, getTransmission(code,frequency))
            }


        } catch (e: Exception) {

        }
    }


    /**
     * The cast is to a non-null type, so a null service makes it throw; in transmit that exception
     * goes to the empty catch.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager {
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }
    /**
     * Returns null when createInstance does, and start is called only on a non-null instance
     * before it is handed back to the caller.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {

        // The context may be null here because transmit passes activity without checking it.
        val ccIM: ConsumerIrManagerCompat? = ConsumerIrManagerCompat.createInstance(context)

        if (ccIM != null) {
            ccIM.start()
        }

        return ccIM
    }

    /**
     * Each ACTION_DOWN starts a new timer and cancels the one before it; ACTION_UP cancels it. Its
     * first run is immediate and it repeats every 1000 ms.
     */
    internal class VolumeUpTouchListener(val nexus: Nexus2): View.OnTouchListener {
        /**
         * On press it marks the finger as down and starts the repeat; on release or cancel it
         * clears the flag and stops the shared timer.
         */
        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            when (event?.action) {
                // fingerDown is set before the timer starts, so the first tick, which runs at
                // once, sees it true and sends.
                MotionEvent.ACTION_DOWN -> {
                        nexus.fingerDown = true
                        vloumeUp()

                }

                // ACTION_CANCEL is handled with ACTION_UP so that a gesture taken over by a parent
                // still stops the repeat.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        nexus.fingerDown = false
                        nexus.volumeTimer?.cancel()


                }

            }
            // Returning false leaves the event unconsumed, so the button's own touch handling
            // still runs.
            return false
        }

        /**
         * The code string is converted once per press, and each tick then splits it into frequency
         * and pulses.
         */
        private fun vloumeUp(){
            var command = MyConsumerIrManagerBase.hex2dec(nexus.volumeUp).substringBeforeLast(',')
            // A new Timer, with its own background thread, is made for every press.
            val timer = Timer()
            // Cancels the timer from any earlier press, of either volume key, so only one repeat
            // runs at a time.
            nexus.volumeTimer?.cancel()
            nexus.volumeTimer = timer
            // First run at delay 0, then every 1000 ms at a fixed rate. Holding for 2.5 s gives
            // ticks at 0, 1000 and 2000 ms: three sends, and the bar moves from 6 to 9.
            timer.scheduleAtFixedRate(VolumeUpTask(this, command, timer), 0, 1000)
        }
    }

    /**
     * Mirror of VolumeUpTouchListener for volumeDown. It writes the same fingerDown and
     * volumeTimer fields, so the two keys cannot repeat at the same time.
     */
    private class VolumeDownTouchListener(val nexus: Nexus2):View.OnTouchListener {
        /**
         * Same press and release handling as the volume-up listener: down starts the repeat, and
         * up or cancel stops it.
         */
        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    nexus.fingerDown = true
                    vloumeDown()
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    nexus.fingerDown = false
                    nexus.volumeTimer?.cancel()
                }
            }
            // Returning false leaves the event unconsumed, the same as in the volume-up listener.
            return false
        }
        /**
         * Same steps as vloumeUp: convert once, cancel any running timer, store and start a new
         * one at delay 0 with a 1000 ms period.
         */
        private fun vloumeDown(){
            val command = MyConsumerIrManagerBase.hex2dec(nexus.volumeDown).substringBeforeLast(',')
            val timer = Timer()
            nexus.volumeTimer?.cancel()
            nexus.volumeTimer = timer
            timer.scheduleAtFixedRate(VolumeDownTask(this, command, timer), 0, 1000)
        }
    }

    /**
     * One tick of a volume-up repeat. It keeps the listener, to reach the fragment, the converted
     * command, and its own timer, so it can stop itself.
     */
    private class VolumeUpTask internal constructor(internal val listener: VolumeUpTouchListener, internal val command: String,
                                            internal val timer:Timer): TimerTask(){

        /**
         * Runs on the Timer thread, so the bar update is posted to the UI thread while the send
         * happens directly here; the bar can therefore move after the code goes out.
         */
        override fun run() {
            Log.d("transmitasdasd", "run: "+"")
            // The range check tests the value before the step. The bar moves by one on every tick
            // until release cancels the timer.
            listener.nexus.activity?.runOnUiThread {
                // Checked inside the posted block because the view can be destroyed between
                // posting and running. If activity is already null, nothing is posted.
                if (listener.nexus.view != null) {
                    if (listener.nexus.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 && listener.nexus.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress <= 100) {
                        listener.nexus.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = listener.nexus.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress + 1
                    }
                }
            }
            // Covers a tick that fires after release has cleared fingerDown but before the cancel
            // took effect; such a tick sends nothing and stops the timer.
            if (listener.nexus.fingerDown) {

                listener.nexus.transmit(command.substringAfter(','), command.substringBefore(',').toInt())

            } else {

                // Cancelling from inside run lets the current run finish; no later runs follow.
                timer.cancel() //Terminates this timer,discarding any currently scheduled tasks.

                // Clears cancelled tasks from this timer's queue.
                timer.purge()
            }
        }

    }

    /**
     * One tick of a volume-down repeat. It works like VolumeUpTask, but it steps the bar down and
     * sends the volumeDown command.
     */
    private class VolumeDownTask(private val listener: VolumeDownTouchListener, private val command: String, private val timer: Timer):
        TimerTask() {
        /**
         * Runs on the Timer thread: the bar step is posted to the UI thread and the send is made
         * right away on this thread.
         */
        override fun run() {
            Log.d("transmitasdasd", "run: "+"")
            // The range check tests the value before the step. The bar moves down by one on every
            // tick until release cancels the timer.
            listener.nexus.activity?.runOnUiThread {
                if (listener.nexus.view != null) {
                    if (listener.nexus.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 && listener.nexus.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress <= 100) {
                        listener.nexus.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = listener.nexus.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress - 1
                    }
                }
            }
            // Sends only while the finger is still down; otherwise this tick stops its own timer,
            // the same as in VolumeUpTask.
            if (listener.nexus.fingerDown) {

                listener.nexus.transmit(command.substringAfter(','), command.substringBefore(',').toInt())

            } else {

                // Stops further runs of this timer from inside its own task; the current run still
                // completes.
                timer.cancel() //Terminates this timer,discarding any currently scheduled tasks.

                timer.purge()
            }
        }
    }
}
