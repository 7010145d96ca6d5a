/*
 * Drives an infrared remote screen. Each button takes one of the hex code strings below and passes
 * it through MyConsumerIrManagerBase.hex2dec. It then splits the comma-separated result: the first
 * field becomes the carrier frequency and the fields between the first and last commas become the
 * pattern. transmit may vibrate, scales that pattern with getTransmission, and sends it through
 * the HTC compat manager or the platform ConsumerIrManager. onCreateView must run first, because
 * it creates tinyDB, which transmit dereferences, and it wires every listener. Power and mute only
 * flip local flags and icons, while the two volume buttons share a Timer and a held-finger flag
 * that repeat sends once per second.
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

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.lukelorusso.verticalseekbar.VerticalSeekBar
import com.aldenex.tv.remote.control.any.forall.R
import com.aldenex.tv.remote.control.any.forall.myhtc.ConsumerIrManagerCompat
import com.aldenex.tv.remote.control.any.forall.myhtc.MyConsumerIrManagerBase
import com.aldenex.tv.remote.control.any.forall.remote_mydb.app_dbShared
import com.aldenex.tv.remote.control.any.forall.ui.Codemindz_MainActivity

import java.util.Objects
import java.util.Timer
import java.util.TimerTask

/**
 * Takes no constructor arguments and keeps all its state in fields, so a new instance starts with
 * isPower true, mutedd false and no volume timer, whatever icons the layout shows.
 */
class Sony_Universal : Fragment() {
    /**
     * Each code field is a comma-separated string of hex fields that is only ever read through
     * hex2dec. Nothing is kept parsed, so a changed string takes effect the next time its button
     * is pressed.
     */
    var powerOn =
        "0000,0067,0000,000d,0060,0018,0030,0018,0018,0018,0030,0018,0018,0018,0030,0018,0018,0018,0018,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,0407"
    var mute =
        "0000,0067,0000,000d,0060,0018,0018,0018,0018,0018,0030,0018,0018,0018,0030,0018,0018,0018,0018,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,041f"
    var buttonAV =
        "0000,0067,0000,000d,0060,0018,0031,0017,0019,0017,0031,0017,0019,0017,0019,0017,0031,0017,0019,0017,0031,0017,0019,0017,0019,0017,0019,0017,0019,03fc"
    var ch1 =
        "0000,0067,0000,000d,0060,0018,0018,0018,0018,0018,0018,0018,0018,0018,0018,0018,0018,0018,0018,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,0450"
    var ch2 =
        "0000,0067,0000,000d,0060,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,0018,0018,0018,0018,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,0438"
    var ch3 =
        "0000,0067,0000,000d,0060,0018,0018,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,0018,0018,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,0438"
    var ch4 =
        "0000,0067,0000,000d,0060,0018,0030,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,0018,0018,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,041f"
    var ch5 =
        "0000,0067,0000,000d,0060,0018,0018,0018,0018,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,0438"
    var ch6 =
        "0000,0067,0000,000d,0060,0018,0030,0018,0018,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,041f"
    var ch7 =
        "0000,0067,0000,000d,0060,0018,0018,0018,0030,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,041f"
    var ch8 =
        "0000,0067,0000,000d,0060,0018,0030,0018,0030,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,0407"
    var ch9 =
        "0000,0067,0000,000d,0060,0018,0018,0018,0018,0018,0018,0018,0030,0018,0018,0018,0018,0018,0018,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,0438"
    var ch0 =
        "0000,0067,0000,000d,0060,0018,0030,0018,0018,0018,0018,0018,0030,0018,0018,0018,0018,0018,0018,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,041f"
    var index =
        "0000,0067,0000,000d,0060,0018,0019,0017,0031,0017,0031,0017,0031,0017,0031,0017,0019,0017,0031,0017,0031,0017,0019,0017,0019,0017,0019,0017,0019,03cc"
    var channelList =
        "0000,0067,0000,000d,0060,0018,0031,0017,0019,0017,0019,0017,0031,0017,0031,0017,0019,0017,0031,0017,0031,0017,0019,0017,0019,0017,0019,0017,0019,03e4"
    var volumeUp =
        "0000,0067,0000,000d,0060,0018,0018,0018,0030,0018,0018,0018,0018,0018,0030,0018,0018,0018,0018,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,041f"
    var volumeDown =
        "0000,0067,0000,000d,0060,0018,0030,0018,0030,0018,0018,0018,0018,0018,0030,0018,0018,0018,0018,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,0407"
    var channelUp =
        "0000,0067,0000,000d,0060,0018,0018,0018,0018,0018,0018,0018,0018,0018,0030,0018,0018,0018,0018,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,0438"
    var channelDown =
        "0000,0067,0000,000d,0060,0018,0030,0018,0018,0018,0018,0018,0018,0018,0030,0018,0018,0018,0018,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,041f"
    var menu =
        "0000,0067,0000,000d,0060,0018,0018,0018,0018,0018,0018,0018,0018,0018,0018,0018,0030,0018,0030,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,041f"
    var menuOk =
        "0000,0067,0000,000d,0060,0018,0030,0018,0018,0018,0030,0018,0018,0018,0018,0018,0030,0018,0030,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,03ef"
    var menuLeft =
        "0000,0067,0000,000d,0060,0018,0019,0017,0019,0017,0031,0017,0019,0017,0031,0017,0031,0017,0031,0017,0031,0017,0019,0017,0019,0017,0019,0017,0019,03e4"
    var menuRight =
        "0000,0067,0000,000d,0060,0018,0031,0017,0019,0017,0031,0017,0019,0017,0031,0017,0031,0017,0031,0017,0031,0017,0019,0017,0019,0017,0019,0017,0019,03cc"
    var menuUp =
        "0000,0067,0000,000d,0060,0018,0030,0018,0018,0018,0018,0018,0018,0018,0030,0018,0030,0018,0018,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,0407"
    var menuDown =
        "0000,0067,0000,000d,0060,0018,0018,0018,0030,0018,0018,0018,0018,0018,0030,0018,0030,0018,0018,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,0407"
    /**
     * The four colour-button codes start differently and have more fields than the codes above.
     * They still go through the same hex2dec and split steps, which look only at the first and
     * last commas, so the length does not affect parsing.
     */
    var red =
        "0000,0068,0000,0010,0060,0017,002F,0017,0017,0017,002F,0017,0017,0017,0017,0017,002F,0017,0017,0017,002F,0017,002F,0017,002F,0017,0017,0017,002F,0017,0017,0017,0017,0017,002F,031C"
    var green =
        "0000,0068,0000,0010,0060,0017,0017,0017,002F,0017,002F,0017,0017,0017,0017,0017,002F,0017,0017,0017,002F,0017,002F,0017,002F,0017,0017,0017,002F,0017,0017,0017,0017,0017,002F,031C"
    var blue =
        "0000,0068,0000,0010,0060,0017,0017,0017,0017,0017,002F,0017,0017,0017,0017,0017,002F,0017,0017,0017,002F,0017,002F,0017,002F,0017,0017,0017,002F,0017,0017,0017,0017,0017,002F,0334"
    var yellow =
        "0000,0068,0000,0010,0060,0017,002F,0017,002F,0017,002F,0017,0017,0017,0017,0017,002F,0017,0017,0017,002F,0017,002F,0017,002F,0017,0017,0017,002F,0017,0017,0017,0017,0017,002F,0304"
    /**
     * Preference store built in onCreateView from the host activity; transmit dereferences it with
     * !!, so transmit depends on the view having been created.
     */
    var tinyDB: app_dbShared? = null
    /**
     * Set on touch-down and cleared on touch-up or cancel of either volume button. Each timer tick
     * reads it to decide whether to send again or stop, so both buttons share one held state.
     */
    var fingerDown = false
    /**
     * Holds the most recently started repeat timer. Starting a new repeat cancels the previous one
     * first, so these listeners keep at most one volume repeat running.
     */
    private var volumeTimer: Timer? = null
    /**
     * Only picks which power icon to show next. Both branches of the power listener send the same
     * powerOn code, so the flag tracks presses, not the TV's state.
     */
    var isPower = true
    /**
     * Same role for the mute icon: it is true after an odd number of mute presses, since both
     * branches send the same mute code.
     */
    var mutedd = false
    /**
     * Inflates the remote layout, creates tinyDB and attaches every button listener; nothing is
     * sent until a listener fires.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        var view: View
        // Every id looked up below must exist in this layout, since each lookup result is used
        // without a null check.
        view = inflater.inflate(R.layout.activity_main_remote, container, false)
        tinyDB = app_dbShared(activity)
        // Power sends the same code in both states and only alternates the icon. The first press
        // (isPower true) shows power_on and clears the flag, and the next press shows power_off
        // and sets it again.
        view.findViewById<View>(R.id.power).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (isPower) {
                    // The code is decoded again on every press; nothing is cached between clicks.
                    val dec = MyConsumerIrManagerBase.hex2dec(powerOn)
                    // Split example: if hex2dec returned "5,7,9,11", substringBeforeLast gives
                    // "5,7,9". substringAfter then gives "7,9" as the pattern, and substringBefore
                    // gives 5 as the frequency; the last field "11" is dropped.
                    transmit(
                        dec.substringBeforeLast(',').substringAfter(','),
                        dec.substringBeforeLast(',').substringBefore(',').toInt()
                    )
                    isPower = false
                    view.background = ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.power_on
                    )
                } else {
                    isPower = true
                    val dec = MyConsumerIrManagerBase.hex2dec(powerOn)
                    transmit(
                        dec.substringBeforeLast(',').substringAfter(','),
                        dec.substringBeforeLast(',').substringBefore(',').toInt()
                    )
                    view.background = ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.power_off
                    )
                }
            }
        })
        // Swaps between the dial pad and the menu panel. If neither is visible, a press changes
        // nothing, because both branches test for VISIBLE.
        view.findViewById<View>(R.id.dialpada).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // requireView() is used because the listener's view argument is the dialpada
                // button itself, not the fragment's root that holds both panels.
                if (requireView().findViewById<View>(R.id.dialpad).visibility == View.VISIBLE) {
                    requireView().findViewById<View>(R.id.dialpad).visibility = View.GONE
                    requireView().findViewById<View>(R.id.menus).visibility = View.VISIBLE
                } else if (requireView().findViewById<View>(R.id.menus).visibility == View.VISIBLE) {
                    requireView().findViewById<View>(R.id.menus).visibility = View.GONE
                    requireView().findViewById<View>(R.id.dialpad).visibility = View.VISIBLE
                }
            }
        })
        view.findViewById<View>(R.id.home).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Opens the main activity on top of the current one; this fragment is not removed
                // here.
                startActivity(Intent(context, Codemindz_MainActivity::class.java))
            }
        })
        // Channel up and down send one code per click; unlike volume, holding them does not
        // repeat.
        view.findViewById<View>(R.id.channel_up).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val dec = MyConsumerIrManagerBase.hex2dec(channelUp)
                transmit(
                    dec.substringBeforeLast(',').substringAfter(','),
                    dec.substringBeforeLast(',').substringBefore(',').toInt()
                )
            }
        })
        view.findViewById<View>(R.id.channel_down).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val dec = MyConsumerIrManagerBase.hex2dec(channelDown)
                transmit(
                    dec.substringBeforeLast(',').substringAfter(','),
                    dec.substringBeforeLast(',').substringBefore(',').toInt()
                )
            }
        })
        // The volume bar is display only. It starts at 6 on a 0 to 100 scale, is moved by the
        // repeat ticks, and is never read when sending.
        view.findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue = 100
        view.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = 6
        // Uses a touch listener rather than a click listener so that holding the button can repeat
        // the send.
        view.findViewById<View>(R.id.volume_up).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View, event: MotionEvent): Boolean {
                when (event.action) {
                    // A touch-down starts a new timer and touch-up cancels it.
                    MotionEvent.ACTION_DOWN -> {
                        // Set before vloumeUp starts the timer, so the first tick, which runs with
                        // no delay, already sees the finger down.
                        fingerDown = true
                        vloumeUp()
                    }
                    // ACTION_CANCEL is treated like a release, so a gesture taken over by a parent
                    // view still stops the repeat.
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        fingerDown = false
                        volumeTimer?.cancel()
                    }
                }
                // Returning false leaves the touch unconsumed, so the view's own touch handling
                // still runs after this listener.
                return false
            }

            // Repeats the volume code every second while the button is held.
            private fun vloumeUp() {
                // dc and the pattern i are decoded once per touch-down and reused by every tick;
                // the frequency is split out of dc again on each tick.
                val dc = MyConsumerIrManagerBase.hex2dec(volumeUp)
                val i = dc.substringBeforeLast(',').substringAfter(',')
                val timer = Timer()
                // Cancelling the previous timer before storing the new one keeps a second
                // touch-down, on this or the volume-down button, from leaving two repeats sending
                // at once.
                volumeTimer?.cancel()
                volumeTimer = timer
                // Fixed rate with zero delay: the first send happens at touch-down and then about
                // every 1000 ms. For example, holding for 2.5 s sends three times, at 0, 1 and 2
                // s.
                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")
                        // run executes on the Timer's thread, so the bar change is posted to the
                        // UI thread. activity is null once the fragment is detached, and then the
                        // bar update is skipped.
                        activity?.runOnUiThread {
                            // The view can be gone by the time the posted block runs, and
                            // requireView would throw then, so this check comes first.
                            if (this@Sony_Universal.view != null) {
                                // From the start value of 6, ten ticks move the bar to 16, which
                                // takes about nine seconds of holding.
                                if (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                        .progress >= 0 && requireView().findViewById<VerticalSeekBar>(
                                        R.id.seekbarVolume
                                    ).progress <= 100
                                ) {
                                    requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                        .progress =
                                        requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                            .progress + 1
                                }
                            }
                        }
                        // transmit runs here on the Timer thread, not the UI thread, so repeated
                        // vibration and IR sends happen off the main thread.
                        if (fingerDown) {
                            transmit(i, dc.substringBeforeLast(',').substringBefore(',').toInt())
                        } else {
                            // Stops this timer from inside its own task once the finger is up;
                            // purge then drops cancelled tasks from its queue.
                            timer.cancel()
                            timer.purge()
                        }
                    }
                }, 0, 1000)
            }
        })
        // Mirror of the volume-up listener with the volumeDown code and a falling bar. It shares
        // fingerDown and volumeTimer with volume-up, so pressing one while the other repeats takes
        // over the repeat, and releasing either stops it.
        view.findViewById<View>(R.id.volume_down)
            .setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(view: View, event: MotionEvent): Boolean {
                    when (event.action) {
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

                // Same steps as vloumeUp. From the start value of 6, the bar reaches 0 after six
                // ticks, about five seconds of holding.
                private fun vloumeDown() {
                    val dc = MyConsumerIrManagerBase.hex2dec(volumeDown)
                    val i = dc.substringBeforeLast(',').substringAfter(',')
                    val timer = Timer()
                    volumeTimer?.cancel()
                    volumeTimer = timer
                    timer.scheduleAtFixedRate(object : TimerTask() {
                        override fun run() {
                            Log.d("transmitasdasd", "run: ")
                            activity?.runOnUiThread {
                                if (this@Sony_Universal.view != null) {
                                    if (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                            .progress >= 0 && requireView().findViewById<VerticalSeekBar>(
                                            R.id.seekbarVolume
                                        ).progress <= 100
                                    ) {
                                        requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                            .progress =
                                            requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                                .progress - 1
                                    }
                                }
                            }
                            // Same off-UI-thread send as in the volume-up repeat, reusing the
                            // pattern decoded at touch-down.
                            if (fingerDown) {
                                transmit(i, dc.substringBeforeLast(',').substringBefore(',').toInt())
                            } else {
                                timer.cancel()
                                timer.purge()
                            }
                        }
                    }, 0, 1000)
                }
            })
        // Menu and the four direction and OK keys below each send a single code per click, with no
        // repeat while held.
        view.findViewById<View>(R.id.Menu_open).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val dec = MyConsumerIrManagerBase.hex2dec(menu)
                transmit(
                    dec.substringBeforeLast(',').substringAfter(','),
                    dec.substringBeforeLast(',').substringBefore(',').toInt()
                )
            }
        })
        view.findViewById<View>(R.id.menu_left).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val dec = MyConsumerIrManagerBase.hex2dec(menuLeft)
                transmit(
                    dec.substringBeforeLast(',').substringAfter(','),
                    dec.substringBeforeLast(',').substringBefore(',').toInt()
                )
            }
        })
        view.findViewById<View>(R.id.menu_right).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val dec = MyConsumerIrManagerBase.hex2dec(menuRight)
                transmit(
                    dec.substringBeforeLast(',').substringAfter(','),
                    dec.substringBeforeLast(',').substringBefore(',').toInt()
                )
            }
        })
        view.findViewById<View>(R.id.menu_up).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val dec = MyConsumerIrManagerBase.hex2dec(menuUp)
                transmit(
                    dec.substringBeforeLast(',').substringAfter(','),
                    dec.substringBeforeLast(',').substringBefore(',').toInt()
                )
            }
        })
        view.findViewById<View>(R.id.menu_down).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val dec = MyConsumerIrManagerBase.hex2dec(menuDown)
                transmit(
                    dec.substringBeforeLast(',').substringAfter(','),
                    dec.substringBeforeLast(',').substringBefore(',').toInt()
                )
            }
        })
        view.findViewById<View>(R.id.menu_ok).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val dec = MyConsumerIrManagerBase.hex2dec(menuOk)
                transmit(
                    dec.substringBeforeLast(',').substringAfter(','),
                    dec.substringBeforeLast(',').substringBefore(',').toInt()
                )
            }
        })
        // Like power, both branches send the same mute code; mutedd only chooses between the
        // sound_off and sound_on icons.
        view.findViewById<View>(R.id.mute_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (!mutedd) {
                    val dec = MyConsumerIrManagerBase.hex2dec(mute)
                    transmit(
                        dec.substringBeforeLast(',').substringAfter(','),
                        dec.substringBeforeLast(',').substringBefore(',').toInt()
                    )
                    mutedd = true
                    requireView().findViewById<View>(R.id.mute_btn)
                        .setBackground(resources.getDrawable(R.drawable.sound_off))
                } else {
                    mutedd = false
                    val dec = MyConsumerIrManagerBase.hex2dec(mute)
                    transmit(
                        dec.substringBeforeLast(',').substringAfter(','),
                        dec.substringBeforeLast(',').substringBefore(',').toInt()
                    )
                    requireView().findViewById<View>(R.id.mute_btn)
                        .setBackground(resources.getDrawable(R.drawable.sound_on))
                }
            }
        })
        view.findViewById<View>(R.id.button_av).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val dec = MyConsumerIrManagerBase.hex2dec(buttonAV)
                transmit(
                    dec.substringBeforeLast(',').substringAfter(','),
                    dec.substringBeforeLast(',').substringBefore(',').toInt()
                )
            }
        })
        view.findViewById<View>(R.id.index_item).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val dec = MyConsumerIrManagerBase.hex2dec(index)
                transmit(
                    dec.substringBeforeLast(',').substringAfter(','),
                    dec.substringBeforeLast(',').substringBefore(',').toInt()
                )
            }
        })
        view.findViewById<View>(R.id.channel_list).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val dec = MyConsumerIrManagerBase.hex2dec(channelList)
                transmit(
                    dec.substringBeforeLast(',').substringAfter(','),
                    dec.substringBeforeLast(',').substringBefore(',').toInt()
                )
            }
        })
        // The four colour buttons send their longer codes through the same single-press path as
        // the menu keys.
        view.findViewById<View>(R.id.green_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val dec = MyConsumerIrManagerBase.hex2dec(green)
                transmit(
                    dec.substringBeforeLast(',').substringAfter(','),
                    dec.substringBeforeLast(',').substringBefore(',').toInt()
                )
            }
        })
        view.findViewById<View>(R.id.red_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val dec = MyConsumerIrManagerBase.hex2dec(red)
                transmit(
                    dec.substringBeforeLast(',').substringAfter(','),
                    dec.substringBeforeLast(',').substringBefore(',').toInt()
                )
            }
        })
        view.findViewById<View>(R.id.yellow_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val dec = MyConsumerIrManagerBase.hex2dec(yellow)
                transmit(
                    dec.substringBeforeLast(',').substringAfter(','),
                    dec.substringBeforeLast(',').substringBefore(',').toInt()
                )
            }
        })
        view.findViewById<View>(R.id.blue_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val dec = MyConsumerIrManagerBase.hex2dec(blue)
                transmit(
                    dec.substringBeforeLast(',').substringAfter(','),
                    dec.substringBeforeLast(',').substringBefore(',').toInt()
                )
            }
        })
        // The digit buttons are wired in a separate method, on the same newly inflated view,
        // before it is returned.
        listenersChannel(view)
        return view
    }

    // Converts carrier-cycle counts into microsecond durations.
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        // Integer division: a frequency of 40000 gives a scale of 25, so a field of 4 becomes 100.
        // Frequency 0 throws ArithmeticException, which transmit catches, and any frequency above
        // 1000000 gives a scale of 0 and turns every duration into 0.
        val FORMAT_SCALE = 1000000 / frequency
        val s = transmission.split(",").toTypedArray()
        // The array is sized to the field count, so skipped empty fields stay 0 rather than being
        // removed. For example, "3,,5" at scale 25 gives [75, 0, 125].
        val items = IntArray(s.size)
        for (i in s.indices) {
            if (s[i] == "") continue
            Log.d("countArrayasd", "getTransmissionPulses:  " + s[i] + " ")
            // A non-numeric field throws NumberFormatException, which reaches the catch in
            // transmit and drops the whole send, so no partial pattern goes out.
            items[i] =  Integer.parseInt(s[i] ) * FORMAT_SCALE
        }
        return items
    }

    /**
     * Binds btn_0 to btn_9 to ch0 to ch9. Each sends one code per click through the same split as
     * the other buttons.
     */
    fun listenersChannel(view: View) {
        view.findViewById<View>(R.id.btn_1).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val dec = MyConsumerIrManagerBase.hex2dec(ch1)
                transmit(
                    dec.substringBeforeLast(',').substringAfter(','),
                    dec.substringBeforeLast(',').substringBefore(',').toInt()
                )
            }
        })
        view.findViewById<View>(R.id.btn_2).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val dec = MyConsumerIrManagerBase.hex2dec(ch2)
                transmit(
                    dec.substringBeforeLast(',').substringAfter(','),
                    dec.substringBeforeLast(',').substringBefore(',').toInt()
                )
            }
        })
        view.findViewById<View>(R.id.btn_3).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val dec = MyConsumerIrManagerBase.hex2dec(ch3)
                transmit(
                    dec.substringBeforeLast(',').substringAfter(','),
                    dec.substringBeforeLast(',').substringBefore(',').toInt()
                )
            }
        })
        view.findViewById<View>(R.id.btn_4).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val dec = MyConsumerIrManagerBase.hex2dec(ch4)
                transmit(
                    dec.substringBeforeLast(',').substringAfter(','),
                    dec.substringBeforeLast(',').substringBefore(',').toInt()
                )
            }
        })
        view.findViewById<View>(R.id.btn_5).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val dec = MyConsumerIrManagerBase.hex2dec(ch5)
                transmit(
                    dec.substringBeforeLast(',').substringAfter(','),
                    dec.substringBeforeLast(',').substringBefore(',').toInt()
                )
            }
        })
        view.findViewById<View>(R.id.btn_6).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val dec = MyConsumerIrManagerBase.hex2dec(ch6)
                transmit(
                    dec.substringBeforeLast(',').substringAfter(','),
                    dec.substringBeforeLast(',').substringBefore(',').toInt()
                )
            }
        })
        view.findViewById<View>(R.id.btn_7).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val dec = MyConsumerIrManagerBase.hex2dec(ch7)
                transmit(
                    dec.substringBeforeLast(',').substringAfter(','),
                    dec.substringBeforeLast(',').substringBefore(',').toInt()
                )
            }
        })
        view.findViewById<View>(R.id.btn_8).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val dec = MyConsumerIrManagerBase.hex2dec(ch8)
                transmit(
                    dec.substringBeforeLast(',').substringAfter(','),
                    dec.substringBeforeLast(',').substringBefore(',').toInt()
                )
            }
        })
        view.findViewById<View>(R.id.btn_9).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val dec = MyConsumerIrManagerBase.hex2dec(ch9)
                transmit(
                    dec.substringBeforeLast(',').substringAfter(','),
                    dec.substringBeforeLast(',').substringBefore(',').toInt()
                )
            }
        })
        view.findViewById<View>(R.id.btn_0).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val dec = MyConsumerIrManagerBase.hex2dec(ch0)
                transmit(
                    dec.substringBeforeLast(',').substringAfter(','),
                    dec.substringBeforeLast(',').substringBefore(',').toInt()
                )
            }
        })
    }

    /**
     * Called from UI click listeners and from the volume Timer threads. code must be the
     * comma-separated pattern and frequency the carrier value, both already split out by the
     * caller.
     */
    fun transmit(code: String, frequency: Int) {
        // Reads the vibrate preference from tinyDB, which onCreateView must already have set.
        if (tinyDB!!.getIs_Vibrating()) {
            try {
                // The cast is nullable, and v!! throws when the activity or service is missing.
                // That NullPointerException is swallowed, so the IR send below still runs.
                val v = activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
                v!!.vibrate(100)
            } catch (ignored: NullPointerException) {
            }
        }
        // Any exception from building or sending the pattern is printed and dropped, so the press
        // simply has no effect. This covers a missing IR service, a zero frequency or a bad field.
        try {
            // HTC devices go through the compat manager; all other devices use the platform
            // consumer IR service.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                // A new compat instance is created and started on every send. If createInstance
                // returns null, the safe call skips the send without an error.
                val consumerIrManagerCompat = getConsumerIrManagerCompat(activity)
                consumerIrManagerCompat?.transmit(frequency, getTransmission(code, frequency))
            } else {
                // activity!! throws NullPointerException when the fragment is detached, and the
                // catch below absorbs it.
                val service = getConsumerIRService(activity!!)
                service.transmit(frequency, getTransmission(code, frequency))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns the platform consumer IR manager, or throws NullPointerException with the given
     * message when getSystemService returns null. Callers rely on transmit's catch for that case.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager {
        return Objects.requireNonNull(
            context.getSystemService(Context.CONSUMER_IR_SERVICE),
            "null cannot be cast to non-null type android.hardware.ConsumerIrManager"
        ) as ConsumerIrManager
    }

    /**
     * Creates and starts the compat manager in one step, so the caller can transmit right away. It
     * returns null when createInstance does, and start is then skipped.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        val consumerIrManagerCompat = ConsumerIrManagerCompat.createInstance(context)
        consumerIrManagerCompat?.start()
        return consumerIrManagerCompat
    }
}
