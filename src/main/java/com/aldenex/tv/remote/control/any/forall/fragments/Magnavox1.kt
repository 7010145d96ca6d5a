/*
 * Drives an on-screen TV remote: it inflates a layout, binds each key to a fixed code string, and
 * sends that code through the device's infrared emitter. Every key follows the same path. The
 * string goes through MyConsumerIrManagerBase.hex2dec and the last comma field is dropped. The
 * first remaining field becomes the frequency and the rest goes to transmit. transmit may vibrate,
 * depending on a stored setting, then picks the HTC compat manager or the platform
 * ConsumerIrManager and turns counts into durations with getTransmission. Both volume keys share
 * fingerDown and volumeTimer, so holding either one repeats its code once per second until
 * release.
 */
package com.aldenex.tv.remote.control.any.forall.fragments

import android.annotation.SuppressLint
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
 * Fragment holding all of the remote's state: the power and mute toggle flags, the hold flag and
 * repeat timer for the volume keys, the preference store and one code string per key.
 */
class Magnavox1 : Fragment() {

    /**
     * Set true on ACTION_DOWN and false on ACTION_UP or ACTION_CANCEL of either volume key. It is
     * written on the main thread and read once per tick on the Timer thread, which uses it to
     * decide whether to send again or stop.
     */
    var fingerDown = false
    /**
     * Holds the timer of the current volume press. Each new press cancels the timer stored here
     * before storing its own, so only the latest press keeps repeating.
     */
    private var volumeTimer: Timer? = null
    /**
     * Selects which icon the mute button shows next. The same mute code is sent in both states, so
     * only the icon differs between the two branches.
     */
    var mutedd = false
    /**
     * Created in onCreateView. transmit reads its vibration flag on every send, so transmit
     * depends on onCreateView having run first.
     */
    var tinyDB: app_dbShared? = null

    /**
     * Each key is a comma-separated list of four-digit hex groups. A handler passes it to hex2dec
     * and splits the result into a frequency and a burst list. The strings vary in group count, so
     * the burst lists sent for different keys vary in length.
     */
    var powerOn: String="0000,0073,0000,0014,0060,0020,0010,0020,0010,0010,0010,0010,0030,0030,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0010,0010,0020,0010,0010,0010,0BCD"
    var mute: String="0000,0073,0000,0013,0060,0020,0010,0020,0010,0010,0010,0010,0030,0030,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0010,0010,0020,0020,0BDD"
    var buttonAV: String="0000,0073,0000,0012,0060,0020,0010,0020,0010,0010,0010,0010,0030,0030,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0010,0010,0020,0020,0020,0010,0010,0020,0010,0010,0BDD"
    var ch1: String="0000,0073,0000,0015,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0BDD"
    var ch2: String="0000,0073,0000,0015,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0020,0010,0BCD"
    var ch3: String="0000,0073,0000,0015,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0010,0010,0BDD"
    var ch4: String="0000,0073,0000,0015,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0BCD"
    var ch5: String="0000,0073,0000,0014,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0020,0020,0BDD"
    var ch6: String="0000,0073,0000,0015,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0010,0010,0020,0010,0BCD"
    var ch7: String="0000,0073,0000,0015,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0010,0010,0010,0010,0BDD"
    var ch8: String="0000,0073,0000,0015,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0BCD"
    var ch9: String="0000,0073,0000,0014,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0020,0010,0010,0020,0BDD"
    var ch0: String="0000,0073,0000,0016,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0BCD"
    var index: String="0000,0073,0000,000B,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0040,0040,0020,0020,0040,0CC8"
    var channelList: String="0000,0073,0000,000C,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0020,0020,0020,0020,0020,0CA8"
    var volumeUp: String="0000,0073,0000,0015,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0BCD"
    var volumeDown: String="0000,0073,0000,0013,0060,0020,0010,0020,0010,0010,0010,0010,0030,0030,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0020,0BDD"
    var channelUp: String="0000,0073,0000,0015,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0BCD"
    var channelDown: String="0000,0073,0000,0013,0060,0020,0010,0020,0010,0010,0010,0010,0030,0030,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0020,0BDD"
    var menu: String="0000,0073,0000,0012,0060,0020,0010,0020,0010,0010,0010,0010,0030,0030,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0020,0020,0020,0020,0020,0010,0010,0010,0BCD"
    var menuOk: String="0000,0073,0000,0014,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0020,0020,0010,0010,0010,0010,0020,0010,0010,0010,0BCD"
    var menuLeft: String="0000,0073,0000,0013,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0020,0020,0010,0010,0020,0020,0020,0010,0BCD"
    var menuRight: String="0000,0073,0000,0013,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0020,0020,0010,0010,0020,0020,0010,0010,0BDD"
    var menuUp: String="0000,0073,0000,0014,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0020,0020,0010,0010,0020,0010,0010,0010,0010,0010,0BCD"
    var menuDown: String="0000,0073,0000,0013,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0020,0020,0010,0010,0020,0010,0010,0020,0BDD"
    var red: String="0000,0073,0000,0014,0060,0020,0010,0020,0010,0010,0010,0010,0030,0030,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0010,0010,0010,0010,0010,0010,0BDD"
    var green: String="0000,0073,0000,0013,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0010,0010,0020,0020,0020,0010,0010,0020,0020,0010,0BCD"
    var blue: String="0000,0073,0000,0013,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0010,0010,0010,0010,0010,0010,0020,0020,0020,0020,0BDD"
    var yellow: String="0000,0073,0000,0012,0060,0020,0010,0020,0010,0010,0010,0010,0030,0030,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0010,0010,0020,0020,0020,0010,0010,0020,0010,0010,0BDD"

    /**
     * Only chooses the power button's next drawable. Both branches send the same powerOn code. It
     * starts true, so the first press sets the power_on drawable.
     */
    var isPower = true
    @SuppressLint("UseRequireInsteadOfGet")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Passing attachToRoot false leaves attaching to the fragment framework, which adds the
        // returned view itself.
        val root = inflater.inflate(R.layout.activity_main_remote, container, false)

        // Must be set before any listener can fire, because every key path ends in transmit, which
        // unwraps this store.
        tinyDB = app_dbShared(activity)

        root.findViewById<AppCompatButton>(R.id.power).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                // Flips isPower and swaps the drawable. The IR code is identical either way, so
                // the TV sees the same power command on every press.
                if (isPower == true){
                    isPower = false
                    // Split example: if the converted string were "38000,10,20,400",
                    // substringBeforeLast drops "400". substringBefore then gives "38000" as the
                    // frequency and substringAfter gives "10,20" as the burst list.
                    val needed =
                        MyConsumerIrManagerBase.hex2dec(powerOn)
                            .substringBeforeLast(",")
                    // toInt runs here, outside transmit's try block. A first field that is not a
                    // plain decimal integer therefore throws out of the click handler instead of
                    // being caught.
                    transmit(needed.substringAfter(","), needed.substringBefore(",").toInt())
                    root.findViewById<AppCompatButton>(R.id.power).background = ContextCompat.getDrawable(requireContext(),
                        R.drawable.power_on)
                }else{
                    isPower = true
                    val needed =
                        MyConsumerIrManagerBase.hex2dec(powerOn)
                            .substringBeforeLast(",")
                    transmit(needed.substringAfter(","), needed.substringBefore(",").toInt())
                    root.findViewById<AppCompatButton>(R.id.power).background = ContextCompat.getDrawable(requireContext(),
                        R.drawable.power_off)
                }
            }

        })

        // Swaps the dialpad and the menu panel: whichever one is visible is hidden and the other
        // is shown.
        val dialpad_button = root.findViewById<TextView>(R.id.dialpada)
        dialpad_button.setOnClickListener(object : View.OnClickListener{
            @SuppressLint("UseRequireInsteadOfGet")
            override fun onClick(v: View?) {
                // requireView returns the same tree as root once onCreateView has returned, so
                // these lookups reach the same panels.
                if (requireView().findViewById<View>(R.id.dialpad).visibility ==
                    View.VISIBLE
                ) {
                    requireView().findViewById<View>(R.id.dialpad).visibility = View.GONE
                    requireView()
                        .findViewById<View>(R.id.menus)
                        .visibility = View.VISIBLE
                } else {
                    // If neither panel is VISIBLE, for example both are GONE, the click changes
                    // nothing. The swap needs exactly one of the two panels to be showing.
                    if (requireView().findViewById<View>(R.id.menus).visibility ==
                        View.VISIBLE
                    ) {
                        requireView().findViewById<View>(R.id.menus).visibility = View.GONE
                        requireView().findViewById<View>(R.id.dialpad).visibility =
                            View.VISIBLE
                    }
                }

            }

        })


        // Channel keys send once per click with no hold repeat, unlike the volume keys.
        root.findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                val needed =
                    MyConsumerIrManagerBase.hex2dec(channelUp)
                        .substringBeforeLast(",")
                transmit(needed.substringAfter(","), needed.substringBefore(",").toInt())
            }

        })
        // Opens the main activity on top of the current one. Nothing here finishes the hosting
        // activity, so Back returns to the remote.
        root.findViewById<ImageView>(R.id.home).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                startActivity(Intent(context, Codemindz_MainActivity::class.java))
            }

        })

        root.findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                val needed =
                    MyConsumerIrManagerBase.hex2dec(channelDown)
                        .substringBeforeLast(",")
                transmit(needed.substringAfter(","), needed.substringBefore(",").toInt())
            }

        })

        // The bar only reflects presses: its range is 0..100 and it starts at 6. It moves one step
        // per repeat tick and never reads the TV's actual level.
        root.findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue = 100
        root.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = 6

        root.findViewById<AppCompatImageButton>(R.id.volume_up)
            .setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(view: View?, motionEvent: MotionEvent?): Boolean {
                    // Touches from a second finger arrive as pointer actions and match none of
                    // these branches, so only the first finger starts or stops the repeat.
                    val action: Int? = motionEvent?.getAction()
                    if (action != null) {
                        if (action == MotionEvent.ACTION_DOWN) {
                            fingerDown = true
                            // Each ACTION_DOWN starts a new Timer, which repeats until ACTION_UP
                            // cancels it.
                            vloumeUp()
                        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                            fingerDown = false
                            // Cancelling the press's timer stops the repeat at once.
                            volumeTimer?.cancel()
                        }
                    }
                    // Returning false leaves the event unconsumed, so the button's own
                    // onTouchEvent still runs and shows its pressed state.
                    return false
                }

                // Repeats the volume code every second while the finger stays down
                private fun vloumeUp() {
                    // The frequency and burst list are computed once per press, and every tick of
                    // this press's timer reuses them.
                    val needed =
                        MyConsumerIrManagerBase.hex2dec(volumeUp)
                            .substringBeforeLast(",")
                    val t = Timer()
                    // Cancelling the previous timer first stops an earlier press, including one on
                    // the other volume key, from sending alongside this one.
                    volumeTimer?.cancel()
                    volumeTimer = t
                    // A delay of 0 sends the first code at once on touch-down, and a period of
                    // 1000 ms repeats it. A hold of 2.5 s gives ticks at 0, 1000 and 2000 ms:
                    // three sends and three bar steps.
                    t.scheduleAtFixedRate(
                        object : TimerTask() {
                            @SuppressLint("UseRequireInsteadOfGet")
                            override fun run() {
                                Log.d("transmitasdasd", "run: ")
                                // fingerDown is read once into down, so the bar update and the
                                // send decision in one tick agree even if the finger lifts between
                                // them.
                                val down = fingerDown
                                // View changes must run on the main thread. activity or view is
                                // null once the fragment is detached or its view destroyed, and
                                // then the bar update is skipped.
                                activity?.runOnUiThread {
                                    val bar = view?.findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                    if (down && bar != null && bar.progress >= 0 && bar.progress <= 100
                                    ) {
                                        bar.progress = bar.progress + 1
                                    }
                                }
                                // transmit runs on the Timer thread here, not the main thread. A
                                // tick that finds down false cancels and purges its own timer,
                                // which adds to the cancel done on release.
                                if (down == true) transmit(
                                    needed.substringAfter(","),
                                    needed.substringBefore(",").toInt()
                                ) else {
                                    t.cancel();t.purge()
                                }
                            }
                        }, 0, 1000
                    )
                }

            })
        // Mirrors the volume-up handler but sends volumeDown and lowers the bar. Because both keys
        // share fingerDown and volumeTimer, pressing one key stops the other's repeat.
        root.findViewById<AppCompatImageButton>(R.id.volume_down)
            .setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(view: View?, motionEvent: MotionEvent?): Boolean {
                    val action: Int? = motionEvent?.getAction()
                    if (action != null) {
                        if (action == MotionEvent.ACTION_DOWN) {
                            fingerDown = true
                            vloumeDown()
                        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                            fingerDown = false
                            volumeTimer?.cancel()
                        }
                    }
                    return false
                }

                // Repeats the volume code every second while the finger stays down
                private fun vloumeDown() {
                    val needed =
                        MyConsumerIrManagerBase.hex2dec(volumeDown)
                            .substringBeforeLast(",")
                    // Same timer hand-over as volume up: the old timer is cancelled before this
                    // one is stored, then the code is sent at once and again every second.
                    val t = Timer()
                    volumeTimer?.cancel()
                    volumeTimer = t
                    t.scheduleAtFixedRate(
                        object : TimerTask() {
                            @SuppressLint("UseRequireInsteadOfGet")
                            override fun run() {
                                Log.d("transmitasdasd", "run: ")
                                val down = fingerDown
                                activity?.runOnUiThread {
                                    val bar = view?.findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                    if (down && bar != null && bar.progress >= 0 && bar.progress <= 100
                                    ) {
                                        // Lowers the bar one step per tick, only while down is
                                        // true and the view still exists.
                                        bar.progress = bar.progress - 1
                                    }
                                }
                                if (down == true) transmit(
                                    needed.substringAfter(","),
                                    needed.substringBefore(",").toInt()
                                ) else {
                                    t.cancel();t.purge()
                                }
                            }
                        }, 0, 1000
                    )
                }
            })
        // The menu and arrow keys below each send their own fixed code once per click, through the
        // same split-and-send steps, with no hold repeat.
        root.findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                val needed =
                    MyConsumerIrManagerBase.hex2dec(menu)
                        .substringBeforeLast(",")
                transmit(needed.substringAfter(","), needed.substringBefore(",").toInt())
            }

        })
        root.findViewById<ImageView>(R.id.menu_left).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                val needed =
                    MyConsumerIrManagerBase.hex2dec(menuLeft)
                        .substringBeforeLast(",")
                transmit(needed.substringAfter(","), needed.substringBefore(",").toInt())
            }

        })
        root.findViewById<ImageView>(R.id.menu_right).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                val needed =
                    MyConsumerIrManagerBase.hex2dec(menuRight)
                        .substringBeforeLast(",")
                transmit(needed.substringAfter(","), needed.substringBefore(",").toInt())
            }

        })

        root.findViewById<ImageView>(R.id.menu_up).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                val needed =
                    MyConsumerIrManagerBase.hex2dec(menuUp)
                        .substringBeforeLast(",")
                transmit(needed.substringAfter(","), needed.substringBefore(",").toInt())
            }

        })

        root.findViewById<ImageView>(R.id.menu_down).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                val needed =
                    MyConsumerIrManagerBase.hex2dec(menuDown)
                        .substringBeforeLast(",")
                transmit(needed.substringAfter(","), needed.substringBefore(",").toInt())
            }

        })

        root.findViewById<ImageView>(R.id.menu_ok).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                val needed =
                    MyConsumerIrManagerBase.hex2dec(menuOk)
                        .substringBeforeLast(",")
                transmit(needed.substringAfter(","), needed.substringBefore(",").toInt())
            }

        })

        root.findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener(object :
            View.OnClickListener {
            @SuppressLint("UseRequireInsteadOfGet")
            override fun onClick(v: View?) {

                // Flips mutedd and swaps the icon. The code sent is the same mute string in both
                // branches.
                if (mutedd == false) {
                    mutedd = true
                    val needed =
                        MyConsumerIrManagerBase.hex2dec(mute)
                            .substringBeforeLast(",")
                    transmit(needed.substringAfter(","), needed.substringBefore(",").toInt())
                    // The button found through requireView is the same one whose listener is
                    // running, so the new background shows on the key that was pressed.
                    requireView().findViewById<AppCompatButton>(R.id.mute_btn)
                        .setBackground(
                            resources.getDrawable(
                                R.drawable.sound_off))
                } else {
                    mutedd = false
                    val needed =
                        MyConsumerIrManagerBase.hex2dec(mute)
                            .substringBeforeLast(",")
                    transmit(needed.substringAfter(","), needed.substringBefore(",").toInt())
                    requireView().findViewById<AppCompatButton>(R.id.mute_btn)
                        .setBackground(
                            resources.getDrawable(
                                R.drawable.sound_on))
                }
            }

        })

        // AV, index and channel-list keys are single-shot sends of their own strings.
        root.findViewById<ImageView>(R.id.button_av).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                val needed =
                    MyConsumerIrManagerBase.hex2dec(buttonAV)
                        .substringBeforeLast(",")
                transmit(needed.substringAfter(","), needed.substringBefore(",").toInt())
            }

        })

        root.findViewById<ImageView>(R.id.index_item).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                val needed =
                    MyConsumerIrManagerBase.hex2dec(index)
                        .substringBeforeLast(",")
                transmit(needed.substringAfter(","), needed.substringBefore(",").toInt())
            }

        })

        root.findViewById<ImageView>(R.id.channel_list).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                val needed =
                    MyConsumerIrManagerBase.hex2dec(channelList)
                        .substringBeforeLast(",")
                transmit(needed.substringAfter(","), needed.substringBefore(",").toInt())
            }

        })

        // Each colour key (red, green, yellow, blue) sends its own string once per click.
        root.findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                val needed =
                    MyConsumerIrManagerBase.hex2dec(green)
                        .substringBeforeLast(",")
                transmit(needed.substringAfter(","), needed.substringBefore(",").toInt())
            }

        })

        root.findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                val needed =
                    MyConsumerIrManagerBase.hex2dec(red)
                        .substringBeforeLast(",")
                transmit(needed.substringAfter(","), needed.substringBefore(",").toInt())
            }

        })

        root.findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                val needed =
                    MyConsumerIrManagerBase.hex2dec(yellow)
                        .substringBeforeLast(",")
                transmit(needed.substringAfter(","), needed.substringBefore(",").toInt())
            }

        })

        root.findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                val needed =
                    MyConsumerIrManagerBase.hex2dec(blue)
                        .substringBeforeLast(",")
                transmit(needed.substringAfter(","), needed.substringBefore(",").toInt())
            }

        })
        // Digit keys are bound in a separate method, on the same root, before the view is
        // returned.
        listenersChannel(root)
        return root
    }

    /**
     * Turns a comma list of decimal counts into the duration array for ConsumerIrManager.transmit.
     * Example: frequency 38000 gives rate 1000000/38000 = 26 by integer division, so counts 10,20
     * become 260,520. A frequency of 0 throws ArithmeticException, which transmit's catch absorbs.
     */
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        val rate = 1000000 / frequency // Carrier period in microseconds
        val hexs = transmission.split(",").toTypedArray()
        // One slot per comma field, empty fields included, so the output always has as many
        // entries as there are fields.
        val intArray = IntArray(hexs.size)
        for (i in hexs.indices) {
            // An empty field, such as one from a doubled or trailing comma, stays 0 instead of
            // being removed. A non-numeric field throws NumberFormatException, which transmit's
            // catch absorbs.
            if (hexs[i] != "") {
                Log.d("countArrayasd", "getTransmissionPulses: " + " " + hexs[i] + " ")
                intArray[i] = hexs[i].toInt() * rate // Length of one unit
            }
        }
        return intArray
    }

    /**
     * Binds digits 1-9 and 0 to ch1..ch9 and ch0. Each click sends once through the same
     * split-and-transmit path as the other keys. The buttons are looked up under the root passed
     * in, so this needs the inflated view.
     */
    fun listenersChannel(root: View) {


        root.findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                val needed =
                    MyConsumerIrManagerBase.hex2dec(ch1)
                        .substringBeforeLast(",")
                transmit(needed.substringAfter(","), needed.substringBefore(",").toInt())

            }

        })
        root.findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                val needed =
                    MyConsumerIrManagerBase.hex2dec(ch2)
                        .substringBeforeLast(",")
                transmit(needed.substringAfter(","), needed.substringBefore(",").toInt())
            }

        })
        root.findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                val needed =
                    MyConsumerIrManagerBase.hex2dec(ch3)
                        .substringBeforeLast(",")
                transmit(needed.substringAfter(","), needed.substringBefore(",").toInt())
            }

        })
        root.findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                val needed =
                    MyConsumerIrManagerBase.hex2dec(ch4)
                        .substringBeforeLast(",")
                transmit(needed.substringAfter(","), needed.substringBefore(",").toInt())
            }

        })

        root.findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                val needed =
                    MyConsumerIrManagerBase.hex2dec(ch5)
                        .substringBeforeLast(",")
                transmit(needed.substringAfter(","), needed.substringBefore(",").toInt())
            }

        })
        root.findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                val needed =
                    MyConsumerIrManagerBase.hex2dec(ch6)
                        .substringBeforeLast(",")
                transmit(needed.substringAfter(","), needed.substringBefore(",").toInt())
            }

        })
        root.findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                val needed =
                    MyConsumerIrManagerBase.hex2dec(ch7)
                        .substringBeforeLast(",")
                transmit(needed.substringAfter(","), needed.substringBefore(",").toInt())
            }

        })
        root.findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                val needed =
                    MyConsumerIrManagerBase.hex2dec(ch8)
                        .substringBeforeLast(",")
                transmit(needed.substringAfter(","), needed.substringBefore(",").toInt())
            }

        })
        root.findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                val needed =
                    MyConsumerIrManagerBase.hex2dec(ch9)
                        .substringBeforeLast(",")
                transmit(needed.substringAfter(","), needed.substringBefore(",").toInt())
            }

        })
        root.findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                val needed =
                    MyConsumerIrManagerBase.hex2dec(ch0)
                        .substringBeforeLast(",")
                transmit(needed.substringAfter(","), needed.substringBefore(",").toInt())
            }

        })
    }


    /**
     * Sends one code. It runs on whichever thread calls it: the main thread for clicks and the
     * Timer thread for volume repeats. It first gives an optional 100 ms vibration, then transmits
     * through an emitter chosen by manufacturer.
     */
    fun transmit(code: String, frequency: Int) {


        // The !! makes a set tinyDB and a non-null getIs_Vibrating result a precondition. That
        // check sits outside both try blocks.
        if(tinyDB?.getIs_Vibrating()!!){
            // Only NullPointerException is caught here, so a failed vibration is skipped and the
            // IR send still goes ahead.
            try {
                (activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(100)
            }catch (e:NullPointerException){

            }

        }

        try {
            // The manufacturer is compared ignoring case. HTC devices use ConsumerIrManagerCompat
            // and all others use the platform service.
            if (Build.MANUFACTURER.equals("HTC", true)) {
                // A new compat instance is created and started on every send; nothing here keeps
                // it between presses.
                val ir: ConsumerIrManagerCompat? = getConsumerIrManagerCompat(activity)
                ir?.transmit(frequency, getTransmission(code, frequency))
            } else {
                // activity!! throws when the fragment is detached. The surrounding catch prints
                // it, so that press sends nothing.
                val consumerIRManager = getConsumerIRService(activity!!)
                consumerIRManager?.transmit(frequency, getTransmission(code, frequency))
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * Asks the given context for the platform infrared service. The nullable return type lets
     * transmit call it with ?.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager? {
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }

    /**
     * If createInstance returns null, start is skipped and null is returned. Otherwise start()
     * runs first, so transmit always receives a started instance.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        val ir: ConsumerIrManagerCompat? = ConsumerIrManagerCompat.createInstance(context)
        ir?.start()
        return ir
    }
}
