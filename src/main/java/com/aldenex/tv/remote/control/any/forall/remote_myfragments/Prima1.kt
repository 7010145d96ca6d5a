/*
 * Shows a remote-control screen whose buttons send fixed infrared codes through the device's IR
 * emitter. onCreateView inflates the layout and ties each button to one of the code-string fields.
 * It leaves the digit keys to listenersChannel. Every press takes the same path: the code goes
 * through MyConsumerIrManagerBase.hex2dec, the result is cut into a frequency and a pulse list,
 * and transmit turns those into an IntArray with getTransmission and sends it. The volume keys
 * instead start a repeating Timer that keeps sending while fingerDown stays true, so fingerDown
 * and volumeTimer are shared between the two keys and the timer thread. transmit reads tinyDB, so
 * it relies on onCreateView having set it first.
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

class Prima1 : Fragment() {
    /**
     * Created in onCreateView from the hosting activity. transmit reads its is_Vibrating flag with
     * a non-null assertion, so a send before onCreateView throws.
     */
    var tinyDB: app_dbShared? = null
    /**
     * Set by the volume touch listeners and read by their timer tasks on the timer thread. A
     * repeating volume timer keeps sending while this stays true; release clears it and cancels
     * the timer.
     */
    var fingerDown: Boolean=false
    /**
     * Holds the Timer of the latest volume press, shared by the up and down keys. Starting a new
     * repeat or lifting a finger cancels whatever timer is stored here, so only one key repeats at
     * a time.
     */
    private var volumeTimer: Timer? = null
     /**
      * Tracks which icon the mute button shows. Both states send the same mute code, and this flag
      * only decides which drawable is set afterwards.
      */
     var mutedd=false
    /**
     * Every code field below is used the same way by its listener: hex2dec converts it, the last
     * comma-separated field is dropped, and the rest is split at the first comma into a frequency
     * and a pulse list.
     */
    var powerOn = "0000,0075,0000,0011,0010,003D,0010,003D,0010,003D,0011,0015,0011,0016,0010,0015,0010,003D,0010,0015,0010,0016,0010,003D,0011,0016,0010,0016,0010,0016,0010,0016,0010,0016,0010,0016,0014,032B"
     var mute = "0000,0075,0000,0011,0010,003C,0010,003C,0010,003C,0010,0015,0010,0015,0010,0015,0010,003C,0010,0015,0010,0015,0010,003C,0010,0015,0010,0015,0010,003C,0010,003C,0010,0015,0010,0015,0014,0329"

    var buttonAV =
        "0000,0075,0000,0011,0010,003D,0010,003D,0011,003D,0010,0015,0010,0015,0010,0015,0010,003D,0010,0015,0011,003D,0010,003D,0010,0015,0010,003C,0010,0016,0011,003D,0010,0015,0010,003D,0014,032B"
    var ch1 =
        "0000,0075,0000,0011,0010,003C,0010,003C,0010,003C,0010,0015,0010,0015,0010,0015,0010,003C,0010,0015,0010,0015,0010,0015,0010,0015,0010,0015,0010,0015,0010,0015,0010,0015,0010,0015,0014,032A"
    var ch2 =
        "0000,0075,0000,0011,0010,003D,0010,003D,0010,003D,0010,0015,0010,0015,0010,0015,0010,003D,0010,0015,0010,0015,0010,0015,0010,0016,0010,003C,0010,0015,0010,0015,0010,0016,0010,0015,0014,032B"
    var ch3 =
        "0000,0075,0000,0011,0010,003D,0010,003D,0010,003D,0010,0016,0010,0015,0010,0015,0010,003D,0010,0015,0010,0016,0010,0015,0010,0016,0010,0015,0010,003D,0010,0015,0010,0016,0010,0016,0014,032C"
    var ch4 =
        "0000,0074,0000,0011,0010,003D,0010,003D,0010,003D,0010,0015,0010,0015,0010,0015,0010,003D,0010,0015,0010,0015,0010,0015,0010,0015,0010,003D,0010,003D,0010,0015,0010,0015,0010,0015,0014,032C"
    var ch5 =
        "0000,0075,0000,0011,0010,003D,0010,003D,0010,003D,0010,0016,0010,0015,0010,0015,0010,003D,0010,0015,0010,0016,0010,0015,0010,0016,0010,0015,0010,0015,0010,003D,0010,0015,0010,0016,0014,032B"
    var ch6 =
        "0000,0075,0000,0011,0010,003D,0010,003D,0010,003D,0010,0016,0010,0016,0010,0016,0010,003D,0010,0015,0010,0015,0010,0016,0010,0016,0010,003D,0010,0015,0010,003D,0010,0016,0010,0016,0014,032C"
    var ch7 =
        "0000,0075,0000,0011,0010,003D,0010,003D,0010,003D,0010,0016,0010,0015,0010,0015,0010,003D,0010,0015,0010,0015,0010,0016,0010,0016,0010,0016,0010,003D,0010,003D,0010,0016,0010,0015,0014,032B"
    var ch8 =
        "0000,0075,0000,0011,0010,003D,0010,003D,0010,003D,0010,0016,0010,0016,0010,0015,0010,003D,0010,0016,0010,0015,0010,0016,0010,0016,0010,003D,0010,003D,0010,003D,0010,0015,0010,0016,0014,032C"
    var ch9 =
        "0000,0075,0000,0011,0010,003D,0010,003C,0010,003D,0010,0015,0010,0015,0010,0015,0010,003D,0010,0015,0010,003D,0010,0015,0010,0015,0010,0015,0010,0015,0010,0015,0010,0015,0010,0015,0014,032A"
    var ch0 =
        "0000,0075,0000,0011,0010,003D,0010,003D,0010,003D,0010,0016,0010,0016,0010,0015,0010,003D,0010,0015,0010,003D,0010,0015,0010,0015,0010,003D,0010,0016,0010,0016,0010,0016,0010,0015,0014,032C"
    var index =
        "0000,0075,0000,0011,0010,003D,0010,003D,0010,003D,0010,0016,0010,0015,0010,0015,0010,003D,0010,0016,0010,003D,0010,003D,0010,0016,0010,003D,0010,003D,0010,0015,0010,0015,0010,0016,0014,032B"
    var channelList =
        "0000,0075,0000,0011,0010,003D,0010,003D,0010,003D,0010,0016,0011,0015,0010,0016,0010,003D,0010,0015,0010,0016,0010,003D,0011,003D,0010,003D,0010,0016,0010,0016,0010,0015,0010,0016,0014,032B"


    /**
     * Holds the same text as menuLeft, so the volume-up key and the menu-left button send
     * identical signals.
     */
    var volumeUp = "0000,0075,0000,0011,0010,003C,0010,003D,0010,003C,0010,0015,0010,0015,0010,0015,0010,003D,0010,0016,0010,0015,0010,003D,0010,0015,0010,0015,0010,0015,0010,003D,0010,0015,0010,0015,0014,032B"

    /**
     * Holds the same text as menuDown, so the volume-down key and the menu-down button send
     * identical signals.
     */
    var volumeDown =
        "0000,0075,0000,0011,0010,003D,0010,003D,0010,003D,0010,0016,0010,0016,0010,0015,0010,003D,0010,0016,0010,0015,0010,003D,0010,0016,0010,003D,0010,0016,0010,003D,0010,0015,0010,0016,0014,032B"
    var channelUp =
        "0000,0075,0000,0011,0010,003C,0010,003D,0010,003C,0010,0015,0010,0015,0010,0015,0010,003D,0010,0015,0010,0015,0010,003D,0010,0015,0010,003C,0010,0015,0010,0015,0010,0015,0010,0015,0014,032B"
    var channelDown =
        "0000,0075,0000,0011,0010,003D,0010,003D,0010,003D,0010,0015,0010,0015,0010,0015,0010,003C,0010,0015,0010,0015,0010,003D,0010,0015,0010,0015,0010,003D,0010,0015,0010,0015,0010,0015,0014,032A"

    var menu =
        "0000,0075,0000,0011,0010,003D,0010,003D,0010,003D,0010,0015,0010,0015,0010,0015,0010,003C,0010,0015,0010,0015,0010,0015,0010,003D,0010,0015,0010,003D,0010,003D,0010,0015,0010,0015,0014,032A"
    var menuOk =
        "0000,0075,0000,0011,0010,003D,0010,003D,0010,003D,0010,0015,0010,0015,0010,0015,0010,003D,0010,0015,0010,0015,0010,0015,0010,003D,0010,0015,0010,0015,0010,0015,0010,0015,0010,0015,0014,032B"

    var menuLeft =
        "0000,0075,0000,0011,0010,003C,0010,003D,0010,003C,0010,0015,0010,0015,0010,0015,0010,003D,0010,0016,0010,0015,0010,003D,0010,0015,0010,0015,0010,0015,0010,003D,0010,0015,0010,0015,0014,032B"

    /**
     * Joined from two literals into one string before any listener reads it, so hex2dec sees a
     * single comma-separated list.
     */
    var menuRight =
        "0000,0068,0000,0022,0168,00b4,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016," +
                "0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0043,0016,0016,0016,0016,0016,0043,0016,0016,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0043,0016,03dd"

    var menuUp =
        "0000,007e,0000,0011,000a,0046,000a,0046,000a,0046,000a,001e,000a,001e,000a,001e,000a,0046,000a,001e,000a,0046,000a,001e,000a,001e,000a,001e,000a,001e,000a,001e,000a,0046,000a,001e,000a,03a8"

    var menuDown =
        "0000,0075,0000,0011,0010,003D,0010,003D,0010,003D,0010,0016,0010,0016,0010,0015,0010,003D,0010,0016,0010,0015,0010,003D,0010,0016,0010,003D,0010,0016,0010,003D,0010,0015,0010,0016,0014,032B"
    var red =
        "0000,0075,0000,0011,0010,003D,0010,003D,0010,003D,0010,0015,0010,0015,0010,0015,0010,003D,0010,0015,0010,0015,0010,0015,0010,003D,0010,003D,0010,0015,0010,0015,0010,0015,0010,0015,0014,032B"

    var green =
        "0000,0075,0000,0011,0010,003D,0010,003D,0010,003D,0010,0015,0011,0015,0011,0015,0010,003D,0010,0015,0010,003D,0010,003D,0011,003D,0010,0015,0010,003D,0010,0015,0010,0015,0010,0015,0014,032A"
    var blue =
        "0000,0073,000A,0000,0040,0040,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0020,0020,0020,0020,0040,09b7"
    var yellow =
        "0000,0075,0000,0011,0010,003D,0010,003D,0010,003D,0010,0015,0010,0015,0010,0015,0010,003D,0010,0016,0010,003D,0010,0015,0010,0015,0010,0015,0010,003D,0010,0015,0010,0015,0010,0015,0014,032C"
    /**
     * Starts true, so the first tap on the power button takes the else branch and shows the
     * power_on icon. The flag flips on every tap after that.
     */
    var isPower = true
    /**
     * Inflates the remote layout, sets up tinyDB and the volume bar, and attaches a listener to
     * every button before returning the view. The listeners capture the inflated view, and several
     * of them look views up again through requireView, so they must only run while the fragment's
     * view exists.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(R.layout.activity_main_remote, container, false)

        // Must happen before any listener can call transmit, because transmit dereferences tinyDB.
        tinyDB= app_dbShared(activity)

        view.findViewById<AppCompatButton>(R.id.power).setOnClickListener {
            // Both branches send powerOn. isPower only chooses whether the power_off or the
            // power_on drawable is shown after the send.
            if (!isPower){
                val power_off=MyConsumerIrManagerBase.hex2dec(powerOn)
                // Worked example: if hex2dec returned "38000,10,20,30", dropping the last field
                // gives "38000,10,20". The text before the first comma, 38000, is then parsed as
                // the frequency, and "10,20" goes to transmit as the code.
                val power_off_home=power_off.substringBeforeLast(',')
                // Integer.parseInt runs here, outside transmit's try block. A first field that is
                // not a decimal integer would throw from the click handler itself.
                transmit(power_off_home.substringAfter(','), Integer.parseInt(power_off_home.substringBefore(',')))
                isPower=true
                view.findViewById<AppCompatButton>(R.id.power).background =
                    ContextCompat.getDrawable(requireContext(), R.drawable.power_off)

            } else {
                // The flag is cleared before sending. The order makes no difference, because the
                // send does not read isPower.
                isPower=false
                val power_on=MyConsumerIrManagerBase.hex2dec(powerOn)
                val power_on_home=power_on.substringBeforeLast(',')
                transmit(power_on_home.substringAfter(','), Integer.parseInt(power_on_home.substringBefore(',')))

                view.findViewById<AppCompatButton>(R.id.power).background =
                    ContextCompat.getDrawable(requireContext(), R.drawable.power_on)

            }

        }



        // Opens Codemindz_MainActivity on top of the current activity, using the fragment's
        // context. It sends no IR code.
        view.findViewById<ImageView>(R.id.home).setOnClickListener {
            startActivity(Intent(context, Codemindz_MainActivity::class.java))
        }



        /** Switch between dialpad and menus */

        view.findViewById<TextView>(R.id.dialpada).setOnClickListener{
            // Swaps which of the two panels is shown. If the dialpad is visible it is hidden and
            // the menus are shown. Otherwise the swap goes the other way, but only when the menus
            // are visible. If neither panel is visible, a tap changes nothing.
            if (requireView().findViewById<View>(R.id.dialpad).getVisibility() == View.VISIBLE) {
                requireView().findViewById<View>(R.id.dialpad).setVisibility(View.GONE)
                requireView().findViewById<View>(R.id.menus).setVisibility(View.VISIBLE)
            } else {
                if (requireView().findViewById<View>(R.id.menus).getVisibility() == View.VISIBLE) {
                    requireView().findViewById<View>(R.id.menus).setVisibility(View.GONE)
                    requireView().findViewById<View>(R.id.dialpad).setVisibility(View.VISIBLE)
                }
            }
        }


        // Channel up and down are single sends per click, with no repeat.
        view.findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener {
            val channel_up_home=MyConsumerIrManagerBase.hex2dec(channelUp)
            val  channel_up=channel_up_home.substringBeforeLast(',')
            transmit(channel_up.substringAfter(','), Integer.parseInt(channel_up.substringBefore(',')))
        }

        view.findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener {
            val channel_down_home=MyConsumerIrManagerBase.hex2dec(channelDown)
            val  channel_down=channel_down_home.substringBeforeLast(',')
            transmit(channel_down.substringAfter(','), Integer.parseInt(channel_down.substringBefore(',')))
        }

        // The bar only mirrors presses on the volume keys. It starts at 6 and moves by one on each
        // timer tick.
        view.findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue = 100
        view.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = 6


        // Holding this key starts the repeat, and lifting or cancelling the touch stops it.
        view.findViewById<AppCompatImageButton>(R.id.volume_up)
            .setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(p0: View?, event: MotionEvent?): Boolean {
                    // event.let { event?.action } yields the same value as event?.action. A null
                    // event gives null, which matches neither branch, so nothing happens.
                    if (event.let { event?.action } == MotionEvent.ACTION_DOWN) {
                        fingerDown = true
                        // Starts an immediate send followed by one send per second while the
                        // finger stays down.
                        vloumeUp()


                    } else if (event?.action == MotionEvent.ACTION_UP || event?.action == MotionEvent.ACTION_CANCEL) {
                        fingerDown = false
                        // Cancelling the press's timer stops the repeat at once.
                        volumeTimer?.cancel()

                    }

                    // Returning false leaves the touch unconsumed, so the button's normal touch
                    // handling still runs after this listener.
                    return false
                }

                // Converts and trims volumeUp once per press. The timer task then reuses volup on
                // every tick instead of parsing again.
                private fun vloumeUp() {
                    val vloUp=MyConsumerIrManagerBase.hex2dec(volumeUp)
                    val  volup=vloUp.substringBeforeLast(',')
                    // Each call makes its own Timer and cancels the one before it. Release cancels
                    // it too, and its task can cancel it through the captured `timer` value.
                    val timer = Timer()
                    volumeTimer?.cancel()
                    volumeTimer = timer
                    // Initial delay 0 and period 1000 ms: the first tick runs at once on the timer
                    // thread, and later ticks follow at fixed one-second intervals.
                    timer.scheduleAtFixedRate(object : TimerTask() {
                        override fun run() {
                            // This log line runs on every tick, including the final tick that only
                            // cancels the timer.
                            Log.d("transmitasdasd", "run: ")

                                // Change progress bar

                                activity?.runOnUiThread {
                                    // The tick is posted to the UI thread and may run after the
                                    // fragment's view is gone. This check stops requireView from
                                    // throwing in that case.
                                    if (this@Prima1.view != null) {
                                        if (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress>=0&&
                                                requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress<=100){

                                            // Raises the bar by one on each tick. The range check
                                            // above runs first, so the bar moves only while its
                                            // progress is between 0 and 100.
                                            requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress+1
                                        }
                                    }
                                }


                            // Checked after the bar update; release cancels the timer, so each step
                            // goes with a send.
                            if (fingerDown) {
                                // Runs on the timer thread, not the UI thread. Each tick parses
                                // the frequency again from the same volup string.
                                transmit(volup.substringAfter(','), Integer.parseInt(volup.substringBefore(',')))
                            } else {
                                // Covers a tick that runs after fingerDown was cleared but before
                                // the timer was cancelled. The task cancels its own timer through
                                // the captured value.
                                timer.cancel()
                                timer.purge()
                            }
                        }
                    }, 0, 1000)

                }

            })

        // Mirrors the volume-up key, but sends volumeDown and lowers the bar. It uses the same
        // fingerDown flag and the same volumeTimer, so pressing one key stops the other key's
        // repeat.
        view.findViewById<AppCompatImageButton>(R.id.volume_down)
            .setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(p0: View?, event: MotionEvent?): Boolean {
                    if (event.let { event?.action } == MotionEvent.ACTION_DOWN) {
                        fingerDown = true
                        vloumeDown()

                    } else if (event?.action == MotionEvent.ACTION_UP || event?.action == MotionEvent.ACTION_CANCEL) {
                        fingerDown = false
                        // Cancelling the stored timer stops the repeat, even if the up key's timer
                        // is the one stored.
                        volumeTimer?.cancel()

                    }

                    // Left unconsumed, as on the volume-up key.
                    return false
                }

                // Same steps as vloumeUp: a new Timer replaces and cancels the stored one, then it
                // fires at once and again every 1000 ms.
                private fun vloumeDown() {
                    val vloUp=MyConsumerIrManagerBase.hex2dec(volumeDown)
                    val  volldown=vloUp.substringBeforeLast(',')
                    val timer = Timer()
                    volumeTimer?.cancel()
                    volumeTimer = timer
                    timer.scheduleAtFixedRate(object : TimerTask() {
                        override fun run() {
                            Log.d("transmitasdasd", "run: ")


                            activity?.runOnUiThread {
                                if (this@Prima1.view != null) {
                                    if (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress>=0&&
                                        requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress<=100){

                                        // Lowers the bar by one on each tick, under the same 0 to
                                        // 100 check as the up key.
                                        requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress-1
                                    }
                                }
                            }

                            // Sends only while the finger is down. Otherwise the task stops its
                            // own timer.
                            if (fingerDown) {
                                transmit(volldown.substringAfter(','), Integer.parseInt(volldown.substringBefore(',')))
                            } else {
                                timer.cancel()
                                timer.purge()
                            }
                        }
                    }, 0, 1000)

                }

            })


        // The menu, direction and OK buttons each do a single send per click, built from their
        // field in the same way as the power code.
        view.findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener {
            val mnu=MyConsumerIrManagerBase.hex2dec(menu)
            val  m_nu=mnu.substringBeforeLast(',')
            transmit(m_nu.substringAfter(','), Integer.parseInt(m_nu.substringBefore(',')))
        }

        view.findViewById<ImageView>(R.id.menu_left).setOnClickListener {
            val mnuL=MyConsumerIrManagerBase.hex2dec(menuLeft)
            val  m_nuL=mnuL.substringBeforeLast(',')
            transmit(m_nuL.substringAfter(','), Integer.parseInt(m_nuL.substringBefore(',')))
        }


        view.findViewById<ImageView>(R.id.menu_right).setOnClickListener {
            val mnuR=MyConsumerIrManagerBase.hex2dec(menuRight)
            val  m_nuR=mnuR.substringBeforeLast(',')
            transmit(m_nuR.substringAfter(','), Integer.parseInt(m_nuR.substringBefore(',')))
        }


        view.findViewById<ImageView>(R.id.menu_up).setOnClickListener {
            val mnuU=MyConsumerIrManagerBase.hex2dec(menuUp)
            val  m_nuU=mnuU.substringBeforeLast(',')
            transmit(m_nuU.substringAfter(','), Integer.parseInt(m_nuU.substringBefore(',')))
        }


        view.findViewById<ImageView>(R.id.menu_down).setOnClickListener {
            val mnuD=MyConsumerIrManagerBase.hex2dec(menuDown)
            val  m_nuD=mnuD.substringBeforeLast(',')
            transmit(m_nuD.substringAfter(','), Integer.parseInt(m_nuD.substringBefore(',')))
        }


        view.findViewById<ImageView>(R.id.menu_ok).setOnClickListener {
            val mnuO=MyConsumerIrManagerBase.hex2dec(menuOk)
            val  m_nuO=mnuO.substringBeforeLast(',')
            transmit(m_nuO.substringAfter(','), Integer.parseInt(m_nuO.substringBefore(',')))
        }
        // Sends the mute code on every tap. mutedd only decides which icon follows.
        view.findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener {
            if (!mutedd) {
                val mt = MyConsumerIrManagerBase.hex2dec(mute)
                val m_ut = mt.substringBeforeLast(',')
                transmit(m_ut.substringAfter(','), Integer.parseInt(m_ut.substringBefore(',')))
                mutedd = true
                // Set after the send. A send that fails inside transmit is caught there, so the
                // icon still changes.
                requireView().findViewById<AppCompatButton>(R.id.mute_btn).background =
                    this.resources.getDrawable(R.drawable.sound_off)

            } else {
                // The flag is cleared before sending. transmit does not read it, so the order has
                // no effect.
                mutedd = false
                val mt = MyConsumerIrManagerBase.hex2dec(mute)
                val m_ut = mt.substringBeforeLast(',')
                transmit(m_ut.substringAfter(','), Integer.parseInt(m_ut.substringBefore(',')))

                requireView().findViewById<AppCompatButton>(R.id.mute_btn).background =
                    this.resources.getDrawable(R.drawable.sound_on)
            }
        }
        // The AV, index, channel-list and colour buttons are single sends. Each uses its own
        // field, with no state kept between taps.
        view.findViewById<ImageView>(R.id.button_av).setOnClickListener {
            val buttona=MyConsumerIrManagerBase.hex2dec(buttonAV)
            val  b_uttona=buttona.substringBeforeLast(',')
            transmit(b_uttona.substringAfter(','), Integer.parseInt(b_uttona.substringBefore(',')))
        }
        view.findViewById<ImageView>(R.id.index_item).setOnClickListener {
            val iItem=MyConsumerIrManagerBase.hex2dec(index)
            val  i_Item=iItem.substringBeforeLast(',')
            transmit(i_Item.substringAfter(','), Integer.parseInt(i_Item.substringBefore(',')))
        }
        view.findViewById<ImageView>(R.id.channel_list).setOnClickListener {
            val ch_list=MyConsumerIrManagerBase.hex2dec(channelList)
            val  ch_List=ch_list.substringBeforeLast(',')
            transmit(ch_List.substringAfter(','), Integer.parseInt(ch_List.substringBefore(',')))
        }
        view.findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener {
            val grn=MyConsumerIrManagerBase.hex2dec(green)
            val  g_rn=grn.substringBeforeLast(',')
            transmit(g_rn.substringAfter(','), Integer.parseInt(g_rn.substringBefore(',')))
        }

        view.findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener {
            val red_btn=MyConsumerIrManagerBase.hex2dec(red)
            val  r_ed=red_btn.substringBeforeLast(',')
            transmit(r_ed.substringAfter(','), Integer.parseInt(r_ed.substringBefore(',')))
        }

        view.findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener {
            val ylw=MyConsumerIrManagerBase.hex2dec(yellow)
            val  y_llow=ylw.substringBeforeLast(',')
            transmit(y_llow.substringAfter(','), Integer.parseInt(y_llow.substringBefore(',')))
        }
        view.findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener {
            val blue_btn=MyConsumerIrManagerBase.hex2dec(blue)
            val  b_lue=blue_btn.substringBeforeLast(',')
            transmit(b_lue.substringAfter(','), Integer.parseInt(b_lue.substringBefore(',')))
        }


        // Wires the digit keys last. It reuses the inflated view, because requireView is not yet
        // set while onCreateView is still running.
        listenersChannel(view)
        return view
    }

    /**
     * Turns a comma-separated list of pulse counts into durations for ConsumerIrManager.transmit.
     * Each count is multiplied by the length of one carrier cycle in whole microseconds. Worked
     * example: at frequency 38000, pulseD is 1000000 / 38000 = 26 after integer division, so the
     * entry "22" becomes 572.
     */
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        // Integer division drops the remainder, so every duration is a multiple of this truncated
        // period. A frequency of 0 throws ArithmeticException, and a frequency above 1000000 makes
        // every duration 0.
        val pulseD = 1000000 / frequency
        // split keeps empty fields, so "10,,20" gives three entries.
        val pulses = transmission.split(",").toTypedArray()
        // Entries start at 0, so an empty field stays 0 in the result.
        val count = IntArray(pulses.size)
        for (i in pulses.indices) {
            // Empty fields are skipped. A non-numeric field makes toInt throw
            // NumberFormatException, which reaches the try block in transmit.
            if (pulses[i] != "") {
                Log.d("countArrayasd", "getTransmissionPulses:  " + pulses[i] + " ")

                // The product is an Int, so a very large count multiplied by pulseD can overflow
                // without any error.
                count[i] = pulses[i].toInt() * pulseD
            }
        }
        // The array has one slot per field, including the empty ones.
        return count
    }

    /**
     * Gives each digit key 1 to 9 and 0 a click listener that sends the matching ch field. The
     * trimming and parsing are the same as for every other single-send button.
     */
    fun listenersChannel(view: View) {

        view.findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener{
            val conHomeOff=MyConsumerIrManagerBase.hex2dec(ch1)
            val  scon=conHomeOff.substringBeforeLast(',')
            transmit(scon.substringAfter(','), Integer.parseInt(scon.substringBefore(',')))
        }
        view.findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener{
            val conHomeOff=MyConsumerIrManagerBase.hex2dec(ch2)
            val  scon=conHomeOff.substringBeforeLast(',')
            transmit(scon.substringAfter(','), Integer.parseInt(scon.substringBefore(',')))

        }
        view.findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener{
            val conHomeOff=MyConsumerIrManagerBase.hex2dec(ch3)
            val  scon=conHomeOff.substringBeforeLast(',')
            transmit(scon.substringAfter(','), Integer.parseInt(scon.substringBefore(',')))
        }
        view.findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener{
            val conHomeOff=MyConsumerIrManagerBase.hex2dec(ch4)
            val  scon=conHomeOff.substringBeforeLast(',')
            transmit(scon.substringAfter(','), Integer.parseInt(scon.substringBefore(',')))
        }

        view.findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener{
            val conHomeOff=MyConsumerIrManagerBase.hex2dec(ch5)
            val  scon=conHomeOff.substringBeforeLast(',')
            transmit(scon.substringAfter(','), Integer.parseInt(scon.substringBefore(',')))
        }
        view.findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener{
            val conHomeOff=MyConsumerIrManagerBase.hex2dec(ch6)
            val  scon=conHomeOff.substringBeforeLast(',')
            transmit(scon.substringAfter(','), Integer.parseInt(scon.substringBefore(',')))
        }
        view.findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener{
            val conHomeOff=MyConsumerIrManagerBase.hex2dec(ch7)
            val  scon=conHomeOff.substringBeforeLast(',')
            transmit(scon.substringAfter(','), Integer.parseInt(scon.substringBefore(',')))
        }

        view.findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener{
            val conHomeOff=MyConsumerIrManagerBase.hex2dec(ch8)
            val  scon=conHomeOff.substringBeforeLast(',')
            transmit(scon.substringAfter(','), Integer.parseInt(scon.substringBefore(',')))
        }

        view.findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener{
            val conHomeOff=MyConsumerIrManagerBase.hex2dec(ch9)
            val  scon=conHomeOff.substringBeforeLast(',')
            transmit(scon.substringAfter(','), Integer.parseInt(scon.substringBefore(',')))
        }
        view.findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener{
            val conHomeOff=MyConsumerIrManagerBase.hex2dec(ch0)
            val  scon=conHomeOff.substringBeforeLast(',')
            transmit(scon.substringAfter(','), Integer.parseInt(scon.substringBefore(',')))
        }
    }
     /**
      * Sends one code. code is the pulse-count list and frequency is the carrier value parsed by
      * the caller. First it vibrates for 100 ms if the stored setting asks for it. Then it picks
      * the IR path by device maker. Any exception from building or sending the pattern is printed
      * and dropped, so the caller never learns whether the send worked.
      */
     fun transmit(code: String, frequency: Int) {
        // tinyDB is asserted non-null, and this check sits outside both try blocks. The flag must
        // be read after onCreateView has set tinyDB.
        if (tinyDB?.is_Vibrating!!) {
            try {

                // A detached fragment or a missing vibrator service throws this
                // NullPointerException on purpose. The empty catch swallows it, so the send still
                // goes ahead without vibration.
                val v = activity?.getSystemService(Context.VIBRATOR_SERVICE)?:throw NullPointerException("null cannot be cast to non-null type android.os.Vibrator")
                (v as Vibrator).vibrate(100)

            } catch (ex: NullPointerException) {
            }
        }

            try {
                // The maker name is compared ignoring case, so "htc" and "HTC" both take the
                // compat path.
                if (Build.MANUFACTURER.equals("HTC", true)) {
                    // A new compat instance is created and started on every send. If
                    // createInstance returns null, the safe call skips the send with no error.
                    getConsumerIrManagerCompat(activity)?.transmit(frequency, getTransmission(code, frequency))
                } else {
                    // activity!! throws NullPointerException when the fragment is detached. This
                    // happens inside the try, so it is printed and the send is skipped.
                    getConsumerIRService(activity!!).transmit(frequency, getTransmission(code, frequency))
                }
            } catch (e: Exception) {
                // Catches the ArithmeticException and NumberFormatException that getTransmission
                // can raise, plus any failure from the IR services.
                e.printStackTrace()
            }



    }

     /**
      * Looks up the platform IR service each time it is called. A null service makes the cast
      * throw, and transmit catches that.
      */
     fun getConsumerIRService(context: Context): ConsumerIrManager {
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }


    /**
     * Builds the compat IR manager for the given context and calls start on it before returning
     * it. It returns null whenever createInstance does.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        val compat = ConsumerIrManagerCompat.createInstance(context)
        // start runs before the instance is handed back, so transmit can send on it straight away.
        compat?.start()
        return compat
    }

}
