/*
 * Builds a TV remote screen whose buttons send fixed infrared codes through the device's IR
 * emitter. onCreateView inflates the layout and gives each button a stored code string. At click
 * time each handler passes that string through MyConsumerIrManagerBase.hex2dec, drops the last
 * comma field, reads the first field as the carrier frequency and hands the rest to transmit.
 * transmit may vibrate, then turns the counts into microsecond durations with getTransmission and
 * sends them through an HTC compat manager or the platform ConsumerIrManager. The two volume
 * buttons share fingerDown and volumeTimer to repeat while held; power and mute keep toggle flags
 * that only choose an icon.
 */
package com.aldenex.tv.remote.control.any.forall.remote_myfragments

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.hardware.ConsumerIrManager
import android.os.Build
import android.os.Bundle
import android.os.Vibrator
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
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
 * Every handler ends in transmit, which reads tinyDB, so the listeners depend on onCreateView
 * having set tinyDB before any button can be pressed.
 */
class Hisense2 : Fragment() {
    /**
     * Read by transmit for the vibration setting; the `!!` there means a null tinyDB or a null
     * setting throws before any code is sent.
     */
    var tinyDB: app_dbShared? = null
    /**
     * Sent by both branches of the power handler, so the on and off presses transmit the same code
     * and differ only in the flag and icon they set.
     */
    var powerOn = "0000,006D,000C,0000,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0044,0022,0022,0044,0022,0022,0A40"
    var volumeUp = "0000,006D,000C,0000,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0044,0044,0022,0022,0022,0022,0022,0022,0A40"
    var volumeDown = "0000,006D,000C,0000,0022,0022,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0044,0044,0022,0022,0022,0022,0044,0022,0A40"
    var channelUp = "0000,006D,000C,0000,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0044,0044,0022,0022,0022,0022,0022,0022,0022,0022,0A40"
    var channelDown = "0000,006D,000C,0000,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0044,0044,0022,0022,0022,0022,0022,0022,0044,0022,0A40"
    var menu = "0000,006D,000B,0000,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0044,0044,0044,0022,0022,0022,0022,0044,0A40"
    var menuOk =
        "0000,006D,000C,0000,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0044,0022,0022,0044,0044,0022,0022,0022,0022,0022,0A40"
    var menuRight =
        "0000,006D,000B,0000,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0044,0022,0022,0044,0044,0044,0022,0022,0A40"
    var menuLeft =
        "0000,006D,000B,0000,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0044,0022,0022,0044,0044,0022,0022,0044,0A40"
    var menuUp =
        "0000,006D,000B,0000,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0044,0022,0022,0044,0022,0022,0044,0044,0A40"
    var menuDown =
        "0000,006D,000B,0000,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0044,0022,0022,0044,0044,0044,0044,0022,0A40"
    var mute =
        "0000,006D,000C,0000,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0044,0022,0022,0044,0044,0022,0A40"
    /**
     * Like every code field here, this is decoded on each click rather than once at construction;
     * since it is a var, replacing it changes what the next press sends.
     */
    var buttonAV =
        "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,05EB,0155,0056,0015,0E42"
    var index =
        "0000,006D,000C,0000,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0044,0022,0022,0022,0022,0044,0044,0022,0A40"
    var channelList =
        "0000,006D,0022,0002,0154,00AB,0014,0014,0014,0014,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0014,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,0014,0014,0040,0014,0014,0014,0014,0014,0014,0014,0040,0014,0014,0014,0014,0014,0040,0014,0014,0014,0040,0014,0040,0014,0040,0014,0014,0014,0040,0014,05FE,0154,0055,0014,0E44"
    var ch1 =
        "0000,006D,000D,0000,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0044,0022,0A40"
    var ch2 =
        "0000,006D,000C,0000,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0044,0044,0A40"
    var ch3 =
        "0000,006D,000D,0000,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0044,0022,0022,0022,0A40"
    var ch4 =
        "0000,006D,000C,0000,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0044,0044,0022,0022,0A40"
    var ch5 =
        "0000,006D,000C,0000,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0044,0044,0044,0022,0A40"
    var ch6 =
        "0000,006D,000C,0000,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0044,0022,0022,0044,0A40"
    var ch7 =
        "0000,006D,000D,0000,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0044,0022,0022,0022,0022,0022,0A40"
    var ch8 =
        "0000,006D,000C,0000,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0044,0044,0022,0022,0022,0022,0A40"
    var ch9 =
        "0000,006D,000C,0000,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0044,0044,0022,0022,0044,0022,0A40"
    var ch0 =
        "0000,006D,000D,0000,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0A40"
    var red =
        "0000,006D,0000,000C,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0040,0040,0020,0020,0020,0020,0020,0900"
    var green =
        "0000,006D,0000,000B,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0040,0040,0020,0020,0040,0900"
    var blue =
        "0000,006D,0000,000B,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0040,0040,0040,0020,0020,0900"
    var yellow =
        "0000,006D,0000,000B,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0040,0020,0020,0040,0040,0900"
    /**
     * Starts true, so the first power tap takes the else branch: it sets the flag to false, sends
     * powerOn and shows the power_on drawable.
     */
    var isPower = true
    /**
     * UI-only state that is never read back from the TV; both states send the same mute code and
     * differ only in the icon shown.
     */
    var mutedd = false
    /**
     * Shared by volume up and volume down. Releasing either button clears it and cancels the
     * running repeat timer.
     */
    var fingerDown = false
    /**
     * Holds only the most recent volume timer, so a release or a new press on either volume button
     * can cancel it; earlier timers are not tracked once replaced.
     */
    private var volumeTimer: Timer? = null
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Inflated with attachToRoot false because the fragment returns the view and the fragment
        // manager attaches it.
        val view: View = inflater.inflate(R.layout.activity_main_remote, container, false)
        // Created before any listener is set, so every later transmit call finds it non-null.
        tinyDB = app_dbShared(activity)
        view.findViewById<View>(R.id.power).setOnClickListener {
            if (!isPower) {
                try {
                    // Example of the split: if hex2dec returned "F,a,b,c", substringBeforeLast
                    // gives "F,a,b", the frequency is F parsed as Int and "a,b" is the pulse list;
                    // a non-numeric first field makes toInt throw, which this try swallows.
                    var irInfo: String =
                        MyConsumerIrManagerBase.hex2dec(powerOn).substringBeforeLast(',')
                    transmit(irInfo.substringAfter(','), irInfo.substringBefore(',').toInt())
                    // Set only after transmit returns, so a failed send leaves isPower false and
                    // the next tap tries this branch again.
                    isPower = true
                    view.findViewById<View>(R.id.power).background =
                        ContextCompat.getDrawable(requireContext(), R.drawable.power_off);
                } catch (e: Exception) {
                }
            } else {
                try {
                    // Flipped before sending, so here the flag changes even when the transmit that
                    // follows throws.
                    isPower = false
                    var irInfo: String =
                        MyConsumerIrManagerBase.hex2dec(powerOn).substringBeforeLast(',')
                    transmit(irInfo.substringAfter(','), irInfo.substringBefore(',').toInt())
                    val background: Drawable? =
                        ContextCompat.getDrawable(requireContext(), R.drawable.power_on)
                    view.findViewById<AppCompatButton>(R.id.power).setBackground(background)
                } catch (e: Exception) {
                }
            }
        }
        view.findViewById<View>(R.id.home).setOnClickListener {
            // A new Intent each click starts Codemindz_MainActivity on top; this fragment is not
            // removed.
            val intent: Intent = Intent(context, Codemindz_MainActivity::class.java)
            startActivity(intent)
        }
        view.findViewById<TextView>(R.id.dialpada).setOnClickListener {
            // Swaps the dialpad and menus panels; when neither is visible, neither branch matches
            // and nothing changes.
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
        view.findViewById<View>(R.id.channel_up).setOnClickListener {
            // No try wraps this handler, so an exception from toInt or transmit is not caught
            // here; the other single-press handlers below follow the same pattern.
            var irInfo: String =
                MyConsumerIrManagerBase.hex2dec(channelUp).substringBeforeLast(',')
            transmit(irInfo.substringAfter(','),
                irInfo.substringBefore(',').toInt())

        }
        view.findViewById<View>(R.id.channel_down).setOnClickListener {

            var irInfo: String =
                MyConsumerIrManagerBase.hex2dec(channelDown).substringBeforeLast(',')
            transmit(irInfo.substringAfter(','),
                irInfo.substringBefore(',').toInt())

        }
        // The seekbar is a local display only: it starts at 6 of 100 and is moved by the volume
        // timers, never read from the TV.
        view.findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue = 100
        view.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = 6
        view.findViewById<View>(R.id.volume_up).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                // event may be null, which makes action null, so neither branch runs.
                val action = event?.action
                if (action != null && action == MotionEvent.ACTION_DOWN) {
                    fingerDown = true
                    // A tap shorter than one second moves the seekbar one step and transmits once:
                    // the DOWN timer steps and sends at once, and UP cancels it.
                    vloumeUp()
                } else if (action != null && action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    // Cleared before cancelling so that a tick already running on the timer thread
                    // sees false and skips its send.
                    fingerDown = false
                    volumeTimer?.cancel()
                }
                // Returns false, so this listener does not mark the touch as consumed.
                return false
            }

            // Each call starts its own Timer thread, which ticks at once and then every 1000 ms,
            // and cancels the one before it. Release cancels it, so a held button sends the code
            // about once per second.
            private fun vloumeUp() {
                var irInfo: String =
                    MyConsumerIrManagerBase.hex2dec(volumeUp).substringBeforeLast(',')
                // Each Timer owns a background thread; the TimerTask below runs there, not on the
                // UI thread.
                val timer = Timer()
                // The previous timer is cancelled before being replaced, so a quick press on the
                // other volume button leaves only one timer running.
                volumeTimer?.cancel()
                volumeTimer = timer
                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")
                        // The seekbar can only be changed on the main thread, so the step is
                        // posted; after detach activity is null and the step is skipped.
                        activity?.runOnUiThread {
                            // view is null after onDestroyView, and requireView would then throw,
                            // so the step is skipped.
                            if (this@Hisense2.view != null) {
                                // Steps only while progress is within 0..100 inclusive.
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
                        // Checked after the seekbar step; release cancels the timer, so each step
                        // goes with a send.
                        if (fingerDown) {
                            try {
                                // Runs on the timer thread, so the send is not ordered against the
                                // posted seekbar step; any failure is swallowed so the timer keeps
                                // ticking.
                                transmit(irInfo.substringAfter(','),
                                    irInfo.substringBefore(',').toInt())
                            } catch (e: Exception) {
                            }
                        } else {
                            // Stops the timer from inside its own task when a tick finds the
                            // finger already up, covering a release that slipped between cancel
                            // calls.
                            timer.cancel()
                            timer.purge()
                        }
                    }
                }, 0, 1000)
            }
        })
        // Mirrors the volume-up listener with volumeDown and a minus step; because both share
        // volumeTimer and fingerDown, pressing one cancels the other's timer.
        view.findViewById<View>(R.id.volume_down).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                val action = event?.action
                if (action != null && action == MotionEvent.ACTION_DOWN) {
                    fingerDown = true
                    vloumeDown()
                } else if (action != null && action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    fingerDown = false
                    volumeTimer?.cancel()
                }
                return false
            }

            // Same repeat scheme as vloumeUp: an immediate tick, then one every 1000 ms until
            // release.
            private fun vloumeDown() {
                var irInfo: String =
                    MyConsumerIrManagerBase.hex2dec(volumeDown).substringBeforeLast(',')

                val timer = Timer()
                volumeTimer?.cancel()
                volumeTimer = timer
                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")
                        activity?.runOnUiThread {
                            if (this@Hisense2.view != null) {
                                if (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                        .progress >= 0 && requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                        .progress <= 100
                                ) {
                                    // Example: progress 6 becomes 5 on the first tick, then 4 a
                                    // second later if the button is still held.
                                    requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                        .progress =
                                            requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                                .progress - 1
                                }
                            }
                        }
                        // Same check as in vloumeUp: a tick after release cancels instead of
                        // sending.
                        if (fingerDown) {
                            try {
                                transmit(irInfo.substringAfter(','),
                                    irInfo.substringBefore(',').toInt())
                            } catch (e: Exception) {
                            }
                        } else {
                            timer.cancel()
                            timer.purge()
                        }
                    }
                }, 0, 1000)
            }
        })
        // The menu and direction handlers below each send their code once per click with no
        // repeat.
        view.findViewById<View>(R.id.Menu_open).setOnClickListener {
            var irInfo: String =
                MyConsumerIrManagerBase.hex2dec(menu).substringBeforeLast(',')
            transmit(irInfo.substringAfter(','),
                irInfo.substringBefore(',').toInt())
        }
        view.findViewById<View>(R.id.menu_left).setOnClickListener {
            var irInfo: String =
                MyConsumerIrManagerBase.hex2dec(menuLeft).substringBeforeLast(',')
            transmit(irInfo.substringAfter(','),
                irInfo.substringBefore(',').toInt())
        }
        view.findViewById<View>(R.id.menu_right).setOnClickListener {
            var irInfo: String =
                MyConsumerIrManagerBase.hex2dec(menuRight).substringBeforeLast(',')
            transmit(irInfo.substringAfter(','),
                irInfo.substringBefore(',').toInt())
        }
        view.findViewById<View>(R.id.menu_up).setOnClickListener {
            var irInfo: String =
                MyConsumerIrManagerBase.hex2dec(menuUp).substringBeforeLast(',')
            transmit(irInfo.substringAfter(','),
                irInfo.substringBefore(',').toInt())
        }
        view.findViewById<View>(R.id.menu_down).setOnClickListener {
            var irInfo: String =
                MyConsumerIrManagerBase.hex2dec(menuDown).substringBeforeLast(',')
            transmit(irInfo.substringAfter(','),
                irInfo.substringBefore(',').toInt())
        }

        // Same single-send pattern, using the menuOk code.
        view.findViewById<View>(R.id.menu_ok).setOnClickListener {
            var irInfo: String =
                MyConsumerIrManagerBase.hex2dec(menuOk).substringBeforeLast(',')
            transmit(irInfo.substringAfter(','),
                irInfo.substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener {
            // Example: the first tap sees false, sends mute, sets true and shows sound_off; the
            // next tap sends the same code, sets false and shows sound_on.
            if (!mutedd) {
                var irInfo: String =
                    MyConsumerIrManagerBase.hex2dec(mute).substringBeforeLast(',')
                transmit(irInfo.substringAfter(','),
                    irInfo.substringBefore(',').toInt())
                mutedd = true
                val background: Drawable? =
                    resources.getDrawable(R.drawable.sound_off)
                requireView().findViewById<AppCompatButton>(R.id.mute_btn).setBackground(background)
            } else {
                mutedd = false
                var irInfo: String =
                    MyConsumerIrManagerBase.hex2dec(mute).substringBeforeLast(',')
                transmit(irInfo.substringAfter(','),
                    irInfo.substringBefore(',').toInt())
                val background: Drawable? =
                    resources.getDrawable(R.drawable.sound_on)
                requireView().findViewById<AppCompatButton>(R.id.mute_btn).setBackground(background)
            }

        }

        // Unlike most single-press handlers, this one wraps the send in try, so a parse or
        // transmit failure is swallowed.
        view.findViewById<View>(R.id.button_av).setOnClickListener {
            try {
                var irInfo: String =
                    MyConsumerIrManagerBase.hex2dec(buttonAV).substringBeforeLast(',')
                transmit(irInfo.substringAfter(','),
                    irInfo.substringBefore(',').toInt())
            } catch (e: Exception) {

            }
        }
        // Single send of the index code, with no try around it.
        view.findViewById<View>(R.id.index_item).setOnClickListener {
            var irInfo: String =
                MyConsumerIrManagerBase.hex2dec(index).substringBeforeLast(',')
            transmit(irInfo.substringAfter(','),
                irInfo.substringBefore(',').toInt())
        }
        view.findViewById<View>(R.id.channel_list).setOnClickListener {
            var irInfo: String =
                MyConsumerIrManagerBase.hex2dec(channelList).substringBeforeLast(',')
            transmit(irInfo.substringAfter(','),
                irInfo.substringBefore(',').toInt())
        }
        // The four colour buttons use the same decode and send path as the other single-press
        // handlers.
        view.findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener {
            var irInfo: String =
                MyConsumerIrManagerBase.hex2dec(green).substringBeforeLast(',')
            transmit(irInfo.substringAfter(','),
                irInfo.substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener {
            var irInfo: String =
                MyConsumerIrManagerBase.hex2dec(red).substringBeforeLast(',')
            transmit(irInfo.substringAfter(','),
                irInfo.substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener {
            var irInfo: String =
                MyConsumerIrManagerBase.hex2dec(yellow).substringBeforeLast(',')
            transmit(irInfo.substringAfter(','),
                irInfo.substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener {
            var irInfo: String =
                MyConsumerIrManagerBase.hex2dec(blue).substringBeforeLast(',')
            transmit(irInfo.substringAfter(','),
                irInfo.substringBefore(',').toInt())
        }

        // Digit buttons are wired on the same view before it is returned, so they are live as soon
        // as the fragment shows.
        listenersChannel(view)


        return view
    }

    /**
     * Turns a comma list of carrier-cycle counts into the microsecond durations that
     * ConsumerIrManager.transmit takes. Example: at 38000 Hz the period is 1000000 / 38000 = 26 by
     * integer division, so "34,68" gives [884, 1768]. A frequency of 0 throws ArithmeticException,
     * and any frequency above 1000000 makes every duration 0.
     */
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        // Each cycle count is scaled by the carrier period in microseconds
        var DEFAULT_CONSUMER_IR_FREQUENCY = 1000000 / frequency
        // split keeps empty fields, so a trailing or doubled comma adds a slot to the array.
        val tmpcount = transmission.split(",")
        val count = tmpcount.size
        val pulses = IntArray(count)
        var counter = 0
        for (s in tmpcount) {
            // Empty fields leave their slot at the IntArray default of 0.
            if (s != "") {
                Log.d("countArrayasd", "getTransmissionPulses:  $s ")
                // Non-digit text makes toInt throw NumberFormatException, which reaches the caller
                // of transmit.
                pulses[counter] = s.toInt() * DEFAULT_CONSUMER_IR_FREQUENCY
            }
            // Advances for empty fields too, keeping each pulse at the same position as its field.
            counter++
        }
        return pulses
    }

    /**
     * Wires the digit buttons 0 to 9, each sending its own code once per click with no try around
     * the send.
     */
    fun listenersChannel(view: View) {
        view.findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener {
            var irInfo: String =
                MyConsumerIrManagerBase.hex2dec(ch1).substringBeforeLast(',')
            transmit(irInfo.substringAfter(','),
                irInfo.substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener {
            var irInfo: String =
                MyConsumerIrManagerBase.hex2dec(ch2).substringBeforeLast(',')
            transmit(irInfo.substringAfter(','),
                irInfo.substringBefore(',').toInt())
        }

        view.findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener {
            var irInfo: String =
                MyConsumerIrManagerBase.hex2dec(ch3).substringBeforeLast(',')
            transmit(irInfo.substringAfter(','),
                irInfo.substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener {
            var irInfo: String =
                MyConsumerIrManagerBase.hex2dec(ch4).substringBeforeLast(',')
            transmit(irInfo.substringAfter(','),
                irInfo.substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener {
            var irInfo: String =
                MyConsumerIrManagerBase.hex2dec(ch5).substringBeforeLast(',')
            transmit(irInfo.substringAfter(','),
                irInfo.substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener {
            var irInfo: String =
                MyConsumerIrManagerBase.hex2dec(ch6).substringBeforeLast(',')
            transmit(irInfo.substringAfter(','),
                irInfo.substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener {
            var irInfo: String =
                MyConsumerIrManagerBase.hex2dec(ch7).substringBeforeLast(',')
            transmit(irInfo.substringAfter(','),
                irInfo.substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener {
            var irInfo: String =
                MyConsumerIrManagerBase.hex2dec(ch8).substringBeforeLast(',')
            transmit(irInfo.substringAfter(','),
                irInfo.substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener {
            var irInfo: String =
                MyConsumerIrManagerBase.hex2dec(ch9).substringBeforeLast(',')
            transmit(irInfo.substringAfter(','),
                irInfo.substringBefore(',').toInt())
        }

        view.findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener {
            var irInfo: String =
                MyConsumerIrManagerBase.hex2dec(ch0).substringBeforeLast(',')
            transmit(irInfo.substringAfter(','),
                irInfo.substringBefore(',').toInt())

        }
    }

    /**
     * Expects code as the pulse counts without the frequency field and frequency in Hz, as
     * produced by the handlers' split. It vibrates first if enabled, then picks the send path by
     * manufacturer.
     */
    fun transmit(code: String, frequency: Int) {

        // toString().toBoolean() is true only for "true" in any case; any other text leaves
        // vibration off.
        if (tinyDB?.is_Vibrating!!.toString().toBoolean()) {
            try {
                val v =
                    (activity?.getSystemService(Context.VIBRATOR_SERVICE) ?: throw NullPointerException())
                        as Vibrator
                // Vibrates for 100 ms before the code is sent.
                v.vibrate(100)
            } catch (e: java.lang.NullPointerException) {
            }
        }
        // Build.MANUFACTURER is compared without regard to case, so any spelling of "HTC" takes
        // the compat path.
        if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
            // HTC transmit code
            val ci = getConsumerIrManagerCompat(activity)
            if (ci != null) {
                ci.transmit(frequency, this.getTransmission(code, frequency));
            }
        } else {
            // Default transmit code
            val irManager = getConsumerIRService(activity!!)
            // The platform call takes the carrier in Hz and a pattern of alternating on and off
            // durations in microseconds; a null manager sends nothing.
            irManager?.transmit(frequency, this.getTransmission(code, frequency))
        }
    }

    fun getConsumerIRService(context: Context): ConsumerIrManager? {
        // Cast to a nullable type, so a device without the IR service yields null rather than a
        // cast failure.
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager?
    }

    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        // When createInstance gives null, start is skipped and null is returned, which makes
        // transmit send nothing on the HTC path.
        val compat = ConsumerIrManagerCompat.createInstance(context)
        if (compat != null) {
            compat.start()
        }
        return compat
    }
}
