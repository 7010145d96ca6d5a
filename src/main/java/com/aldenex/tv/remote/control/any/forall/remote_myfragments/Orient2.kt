/*
 * Implements a one-screen infrared remote control as a Fragment: onCreateView inflates the remote
 * layout, wires its buttons, most of which send a fixed pulse pattern, and returns the view. Every
 * send goes through transmit, which first vibrates if the app_dbShared setting asks for it, then
 * hands the pattern and the shared carrier frequency to either the HTC-specific
 * ConsumerIrManagerCompat or the platform ConsumerIrManager. The volume keys work differently: a
 * press starts a one-second repeating Timer that keeps sending and moves the on-screen seekbar
 * until release, and both keys share the fingerDown flag and the volumeTimer field. Power and mute
 * keep their toggle state only in fields and swap the button drawable on each press.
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
import com.aldenex.tv.remote.control.any.forall.remote_mydb.app_dbShared
import com.aldenex.tv.remote.control.any.forall.ui.Codemindz_MainActivity

import java.util.Timer
import java.util.TimerTask

/**
 * Has only a no-argument constructor, which the Fragment framework needs so it can recreate the
 * fragment on its own.
 */
class Orient2() : Fragment() {


    /**
     * Shared by both volume keys: set on ACTION_DOWN and cleared on ACTION_UP or ACTION_CANCEL,
     * and read on the Timer thread to decide whether a tick still sends a code.
     */
    var fingerDown: Boolean = false
    /**
     * Holds the one repeat Timer that is currently running, so a new press on either volume key,
     * or a release, can cancel it.
     */
    private var volumeTimer: Timer? = null
    /**
     * Tracks only which mute drawable is shown. The TV's real mute state is never read, so the two
     * can drift apart if a code is not received.
     */
    var mutedd: Boolean = false
    /**
     * Created in onCreateView and read by transmit for the vibration setting, so transmit must not
     * run before onCreateView.
     */
    var tinyDB: app_dbShared? = null
    /**
     * This IntArray and every one after it is passed unchanged to transmit. ConsumerIrManager
     * reads such an array as alternating on and off durations, in microseconds, starting with an
     * on period.
     */
    val powerOn = intArrayOf(
        450, 2550, 450, 1000, 950, 1000, 450, 550, 450, 550, 450, 550, 450
    )
    val volumeUp = intArrayOf(450, 2550, 450, 1000, 500, 500, 500, 500, 1050, 450, 550, 450)
    val volumeDown = intArrayOf(450, 2550, 450, 550, 450, 1000, 450, 550, 1050, 450, 550, 450)
    val channelUp = intArrayOf(
        450, 2550, 450, 550, 450, 1000, 950, 1000, 500, 500, 450, 550, 450
    )
    val channelDown = intArrayOf(450, 2550, 450, 1000, 600, 450, 1000, 450, 550, 450, 550, 450)
    val menu = intArrayOf(
        8950,
        4550,
        500,
        650,
        500,
        600,
        550,
        600,
        550,
        600,
        550,
        600,
        500,
        650,
        500,
        650,
        500,
        650,
        550,
        1650,
        500,
        1700,
        550,
        1700,
        500,
        1700,
        500,
        1700,
        500,
        650,
        500,
        1700,
        550,
        1650,
        550,
        600,
        550,
        600,
        550,
        600,
        500,
        1700,
        550,
        1700,
        500,
        650,
        500,
        600,
        550,
        600,
        550,
        1700,
        500,
        1700,
        500,
        1700,
        550,
        600,
        500,
        650,
        500,
        1700,
        500,
        1700,
        550,
        1700,
        500
    )
    val menuOk = intArrayOf(0)
    val menuRight = intArrayOf(0)
    val menuLeft = intArrayOf(0)
    val menuUp = intArrayOf(0)
    val menuDown = intArrayOf(0)
    val mute = intArrayOf(
        450,
        2550,
        450,
        550,
        450,
        1000,
        500,
        500,
        450,
        550,
        500,
        500,
        450,
        550,
        500
    )

    /**
     * Digit patterns ch0 to ch9 are wired to btn_0 through btn_9 in listenersChannel. Their
     * lengths differ, and each is sent as is.
     */
    val ch1 =
        intArrayOf(450, 2550, 450, 550, 450, 1000, 500, 500, 500, 500, 950, 1000, 450)
    val ch2 = intArrayOf(500, 2500, 450, 1000, 1050, 450, 550, 1000, 500)
    val ch3 =
        intArrayOf(500, 2500, 450, 550, 450, 550, 450, 1000, 500, 500, 950, 1000, 450)
    val ch4 =
        intArrayOf(450, 2550, 450, 1000, 500, 500, 950, 1000, 950, 1000, 450)
    val ch5 =
        intArrayOf(450, 2550, 450, 550, 450, 1050, 950, 1050, 900, 1050, 500)
    val ch6 = intArrayOf(450, 2500, 500, 1000, 950, 500, 500, 1000, 900, 1000, 500)
    val ch7 =
        intArrayOf(500, 2550, 450, 550, 450, 550, 450, 550, 450, 1000, 950, 1000, 450)
    val ch8 = intArrayOf(500, 2500, 450, 1000, 500, 500, 500, 500, 950, 550, 450, 1000, 500)
    val ch9 = intArrayOf(500, 2500, 500, 500, 500, 1000, 450, 550, 900, 550, 450, 1000, 500)
    val ch0 = intArrayOf(450, 2500, 500, 1000, 450, 550, 450, 550, 450, 550, 950, 950, 450)

    /**
     * The red, green, yellow and blue patterns are each bound to the matching colour button near
     * the end of onCreateView.
     */
    val red = intArrayOf(
        9000,
        4600,
        550,
        550,
        500,
        1700,
        550,
        1700,
        500,
        600,
        500,
        600,
        500,
        600,
        450,
        650,
        450,
        1750,
        500,
        1700,
        500,
        600,
        500,
        1750,
        450,
        650,
        450,
        600,
        500,
        600,
        500,
        600,
        500,
        600,
        500,
        600,
        500,
        1750,
        450,
        650,
        450,
        600,
        500,
        1750,
        500,
        600,
        500,
        600,
        500,
        600,
        450,
        1750,
        500,
        600,
        500,
        1700,
        500,
        1750,
        500,
        600,
        450,
        1750,
        500,
        1700,
        500,
        1750,
        500
    )
    val green = intArrayOf(
        9000,
        4550,
        550,
        600,
        500,
        1750,
        500,
        1750,
        500,
        600,
        500,
        650,
        450,
        650,
        500,
        600,
        500,
        1750,
        550,
        1700,
        500,
        650,
        500,
        1750,
        450,
        650,
        500,
        650,
        450,
        650,
        500,
        600,
        500,
        650,
        500,
        1750,
        500,
        600,
        500,
        650,
        500,
        600,
        500,
        1750,
        500,
        650,
        450,
        650,
        500,
        600,
        500,
        650,
        500,
        1750,
        500,
        1750,
        500,
        1750,
        450,
        650,
        500,
        1750,
        500,
        1750,
        500,
        1750,
        500
    )
    val blue = intArrayOf(
        9000,
        4550,
        550,
        600,
        500,
        1750,
        500,
        1750,
        500,
        600,
        500,
        650,
        450,
        650,
        500,
        600,
        500,
        1750,
        550,
        1700,
        500,
        650,
        500,
        1750,
        450,
        650,
        500,
        650,
        450,
        650,
        500,
        600,
        500,
        650,
        500,
        1750,
        500,
        600,
        500,
        650,
        500,
        600,
        500,
        1750,
        500,
        650,
        450,
        650,
        500,
        600,
        500,
        650,
        500,
        1750,
        500,
        1750,
        500,
        1750,
        450,
        650,
        500,
        1750,
        500,
        1750,
        500,
        1750,
        500
    )
    val yellow = intArrayOf(
        9000,
        4550,
        550,
        600,
        500,
        1750,
        500,
        1750,
        500,
        600,
        500,
        650,
        450,
        650,
        500,
        600,
        500,
        1750,
        550,
        1700,
        500,
        650,
        500,
        1750,
        450,
        650,
        500,
        650,
        450,
        650,
        500,
        600,
        500,
        650,
        500,
        1750,
        500,
        600,
        500,
        650,
        500,
        600,
        500,
        1750,
        500,
        650,
        450,
        650,
        500,
        600,
        500,
        650,
        500,
        1750,
        500,
        1750,
        500,
        1750,
        450,
        650,
        500,
        1750,
        500,
        1750,
        500,
        1750,
        500
    )
    /**
     * The buttonAV, index and channelList patterns feed the button_av, index_item and channel_list
     * image buttons.
     */
    val buttonAV = intArrayOf(
        9000,
        4550,
        500,
        600,
        500,
        1700,
        500,
        1700,
        500,
        600,
        500,
        600,
        450,
        650,
        450,
        650,
        450,
        1700,
        500,
        1700,
        500,
        600,
        500,
        1700,
        500,
        600,
        500,
        600,
        500,
        600,
        500,
        600,
        500,
        600,
        500,
        1700,
        500,
        1650,
        500,
        600,
        500,
        600,
        500,
        1700,
        500,
        600,
        500,
        600,
        500,
        600,
        500,
        600,
        500,
        1700,
        450,
        1700,
        500,
        600,
        500,
        1700,
        550,
        1650,
        550,
        1650,
        500
    )
    val index = intArrayOf(
        9000,
        4550,
        500,
        650,
        500,
        1750,
        500,
        1750,
        500,
        600,
        500,
        650,
        500,
        600,
        500,
        650,
        500,
        1700,
        500,
        1750,
        500,
        650,
        500,
        1750,
        500,
        600,
        500,
        650,
        500,
        600,
        500,
        650,
        450,
        650,
        500,
        600,
        500,
        650,
        500,
        600,
        500,
        650,
        500,
        1750,
        500,
        600,
        500,
        650,
        450,
        650,
        500,
        1750,
        500,
        1750,
        500,
        1750,
        500,
        1750,
        500,
        600,
        500,
        1750,
        500,
        1750,
        500,
        1750,
        500
    )
    var channelList = intArrayOf(
        9000,
        4600,
        550,
        550,
        500,
        1700,
        500,
        1750,
        500,
        600,
        500,
        600,
        500,
        600,
        450,
        650,
        450,
        1750,
        500,
        1700,
        550,
        550,
        500,
        1750,
        550,
        550,
        450,
        650,
        450,
        600,
        500,
        600,
        500,
        600,
        500,
        1750,
        500,
        600,
        450,
        650,
        450,
        600,
        500,
        1750,
        500,
        600,
        500,
        600,
        500,
        600,
        450,
        650,
        450,
        1750,
        500,
        1700,
        500,
        1750,
        500,
        600,
        450,
        1750,
        500,
        1700,
        500,
        1750,
        500
    )

    /**
     * Starts true, and the power listener flips it on each press. Its only use is to pick which
     * drawable to set next.
     */
    var isPower = true

    /**
     * Carrier frequency in hertz, passed as the first argument of every transmit call in this
     * class.
     */
    val frequency = 38400


    /**
     * Inflates activity_main_remote and attaches every listener before returning the view, so each
     * id used below must exist in that layout or the chained setOnClickListener call fails. The
     * lambdas capture the local view, while later lookups inside timers go through requireView.
     */
    override

    fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val view: View = inflater.inflate(R.layout.activity_main_remote, container, false)

        // The fragment's activity is the context passed here. This must run before any listener
        // can fire, because transmit dereferences tinyDB with !!.
        tinyDB = app_dbShared(activity)




        // Both branches send the same powerOn pattern. Only the isPower flag and the drawable
        // differ, so the icon follows the number of presses rather than anything reported by the
        // TV.
        view.findViewById<AppCompatButton>(R.id.power)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (isPower == false) {
                        transmit(powerOn, frequency)
                        isPower = true
                        // Looks up the power button again through the captured fragment view
                        // instead of using the listener's v argument. Both refer to the same
                        // widget.
                        val power: AppCompatButton = view.findViewById(R.id.power)
                        power.setBackground(
                            ContextCompat.getDrawable(
                                requireContext(),
                                R.drawable.power_off
                            )
                        )
                    } else {
                        transmit(powerOn, frequency)
                        isPower = false
                        val power: AppCompatButton = view.findViewById(R.id.power)
                        power.setBackground(
                            ContextCompat.getDrawable(
                                requireContext(),
                                R.drawable.power_on
                            )
                        )
                    }
                }
            })



        // toggles between the dial pad and the menu panel
        view.findViewById<TextView>(R.id.dialpada)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {


                    // Swaps which of the two panels is shown. It reads the current visibility of
                    // dialpad first and, only if it is not visible, looks at menus.
                    val dpd: View = requireView().findViewById(R.id.dialpad)
                    val gone: Int = dpd.getVisibility()

                    // View.VISIBLE has the value 0. A visible dial pad is therefore hidden and the
                    // menus shown.
                    if (gone == 0) {

                        requireView().findViewById<View>(R.id.dialpad).setVisibility(View.GONE)
                        requireView().findViewById<View>(R.id.menus).setVisibility(View.VISIBLE)

                    } else {

                        // The dial pad is GONE or INVISIBLE here. The swap back happens only when
                        // menus is visible, so if both panels are hidden a tap changes nothing.
                        val gone: View = requireView().findViewById(R.id.menus)
                        if (gone.getVisibility() == View.VISIBLE) {
                            requireView().findViewById<View>(R.id.menus).setVisibility(View.GONE)
                            requireView().findViewById<View>(R.id.dialpad)
                                .setVisibility(View.VISIBLE)
                        }

                    }


                }
            })

        // channel increment
        view.findViewById<AppCompatImageButton>(R.id.channel_up)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    transmit(channelUp, frequency)
                }
            })


        // channel decrement
        view.findViewById<AppCompatImageButton>(R.id.channel_down)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    transmit(channelDown, frequency)
                }
            })


        // The seekbar is only a display of the volume the app assumes. It starts at 6 out of 100
        // and is stepped by the repeat timers, not read back from the TV.
        view.findViewById<VerticalSeekBar>(R.id.seekbarVolume).setMaxValue(100)
        view.findViewById<VerticalSeekBar>(R.id.seekbarVolume).setProgress(6)


        //////////////////////////////////////// VOLUME UP AND DOWN //////////////////////////////////
        // volume increase
        view.findViewById<AppCompatImageButton>(R.id.volume_up)
            .setOnTouchListener(object : View.OnTouchListener {
                // Uses a touch listener rather than a click listener so that holding the key can
                // repeat. Other events, such as ACTION_MOVE, are ignored.
                override fun onTouch(v: View, event: MotionEvent?): Boolean {
                    when (event?.action) {
                        MotionEvent.ACTION_DOWN -> {
                            // Set before the timer starts so that the first tick, which runs at
                            // once with a delay of 0, sees the finger down and sends a code.
                            fingerDown = true
                            vloumeUp()
                        }
                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                            // Clearing the flag and cancelling the timer ends the repeat.
                            fingerDown = false
                            volumeTimer?.cancel()
                        }
                    }
                    // Returning false leaves the event unconsumed, so the button's own touch
                    // handling still runs.
                    return false
                }

                // repeats every second while the finger is down, then cancels itself
                private fun vloumeUp() {
                    val timer = Timer()
                    // Cancelling the previous timer before storing the new one keeps at most one
                    // repeat running. This also stops a volume-down repeat if volume-up is pressed
                    // without a release.
                    volumeTimer?.cancel()
                    volumeTimer = timer
                    // Delay 0 and period 1000 ms. A single tap sends one code at once, and holding
                    // for about 2.5 s sends three codes, at 0, 1000 and 2000 ms.
                    timer.scheduleAtFixedRate(object : TimerTask() {
                        override fun run() {
                            Log.d("transmitasdasd", "run: ")
                            // The timer runs on its own thread, so the seekbar change is posted to
                            // the UI thread. If the fragment is detached, activity is null and the
                            // step is skipped.
                            activity?.runOnUiThread {
                                // The fragment's view can be destroyed while the timer keeps
                                // running. Checking view first stops requireView from throwing
                                // inside the posted block.
                                if (this@Orient2.view != null) {
                                    // Steps the seekbar by 1 per tick. For example, 6 becomes 7 on
                                    // the first tick and 8 after one second.
                                    if (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress in 0..100) {
                                        requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                            .setProgress(
                                                requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress + 1
                                            )
                                    }
                                }
                            }

                            // The seekbar step is only posted, while this check runs on the timer
                            // thread. A tick that finds fingerDown cleared may still move the bar
                            // once but sends nothing and stops its own timer.
                            if (fingerDown) {
                                // The IR send, and any vibration, happen on the Timer thread, not
                                // the UI thread.
                                transmit(volumeUp, frequency)
                            } else {
                                timer.cancel()
                                timer.purge()
                            }

                        }
                    }, 0, 1000)
                }

            })

        // volume decrease
        view.findViewById<AppCompatImageButton>(R.id.volume_down)
            .setOnTouchListener(object : View.OnTouchListener {
                // Mirrors the volume-up listener: the same shared fingerDown flag and volumeTimer,
                // with the volumeDown pattern.
                override fun onTouch(v: View, event: MotionEvent?): Boolean {
                    when (event?.action) {
                        MotionEvent.ACTION_DOWN -> {
                            fingerDown = true
                            vloumeDown()
                        }
                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                            // Cancelling here stops later ticks at once. The fingerDown check
                            // inside run covers a tick that is already executing.
                            fingerDown = false
                            volumeTimer?.cancel()
                        }
                    }

                    return false
                }


                // Replaces any running repeat timer, from either volume key, before starting its
                // own one-second repeat.
                private fun vloumeDown() {
                    val timer = Timer()
                    volumeTimer?.cancel()
                    volumeTimer = timer
                    timer.scheduleAtFixedRate(object : TimerTask() {
                        override fun run() {
                            Log.d("transmitasdasd", "run: ")
                            activity?.runOnUiThread {
                                if (this@Orient2.view != null) {
                                    // The bar only steps down while progress is above 5, so it
                                    // stops at 5. From the starting value 6, the first tick gives
                                    // 5, and later ticks leave it there while still sending
                                    // volumeDown.
                                    if (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress > 5 && requireView()
                                            .findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress <= 100
                                    ) {
                                        requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                            .setProgress(
                                                requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress - 1
                                            )
                                    }
                                }
                            }


                            if (fingerDown) {
                                transmit(volumeDown, frequency)
                            } else {
                                timer.cancel()
                                timer.purge()
                            }


                        }
                    }, 0, 1000)
                }


            })


        // open the menu
        view.findViewById<AppCompatButton>(R.id.Menu_open)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Sends the menu pattern once per tap. Menu navigation and OK below are also
                    // single-shot clicks, with no repeat on hold.
                    transmit(menu, frequency)
                }
            })

        view.findViewById<ImageView>(R.id.menu_left)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    transmit(menuLeft, frequency)
                }
            })

        view.findViewById<ImageView>(R.id.menu_right)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    transmit(menuRight, frequency)
                }
            })

        view.findViewById<ImageView>(R.id.menu_up)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    transmit(menuUp, frequency)
                }
            })

        view.findViewById<ImageView>(R.id.menu_down)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    transmit(menuDown, frequency)
                }
            })

        view.findViewById<ImageView>(R.id.menu_ok)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    transmit(menuOk, frequency)

                }
            })

        // volume mute
        view.findViewById<AppCompatButton>(R.id.mute_btn)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Both branches send the same mute code and set the matching drawable.
                    if (mutedd == false) {
                        // Here the flag is set after sending, and in the other branch before.
                        // transmit never reads mutedd, so the order has no effect on what is sent.
                        transmit(mute, frequency)
                        mutedd = true
                        val mute_btna: AppCompatButton = requireView().findViewById(R.id.mute_btn)
                        mute_btna.background = resources.getDrawable(R.drawable.sound_off)
                    } else {
                        mutedd = false
                        transmit(mute, frequency)
                        val mute_btna: AppCompatButton = requireView().findViewById(R.id.mute_btn)
                        mute_btna.background = resources.getDrawable(R.drawable.sound_on)
                    }

                }
            })

        // AV button
        view.findViewById<ImageView>(R.id.button_av)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    transmit(buttonAV, frequency)
                }
            })

        view.findViewById<ImageView>(R.id.index_item)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    transmit(index, frequency)
                }
            })

        view.findViewById<ImageView>(R.id.channel_list)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    transmit(channelList, frequency)
                }
            })
        // green btns
        view.findViewById<AppCompatButton>(R.id.green_btn)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    transmit(green, frequency)
                }
            })

        // red btns
        view.findViewById<AppCompatButton>(R.id.red_btn)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    transmit(red, frequency)
                }
            })

        // yellow btns
        view.findViewById<AppCompatButton>(R.id.yellow_btn)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    transmit(yellow, frequency)
                }
            })

        // blue btns
        view.findViewById<AppCompatButton>(R.id.blue_btn)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    transmit(blue, frequency)
                }
            })


        view.findViewById<ImageView>(R.id.home)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {

                    // Starts Codemindz_MainActivity with a plain explicit Intent. No flags are set
                    // and this fragment's activity is not finished here.
                    val intent = Intent(getContext(), Codemindz_MainActivity::class.java)
                    startActivity(intent)
                }
            })
        // Wires the ten digit buttons on the same inflated view before it is returned.
        listenersChannel(view)
        return view
    }


    /**
     * Turns a comma-separated string of counts into an IntArray by multiplying each count by the
     * length of one carrier period in whole microseconds. Nothing in this class calls it; the
     * stored patterns are already passed as ready-made durations.
     */
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        // Uses integer division. At 38400 Hz this gives 26, so an entry of 10 becomes 260; a
        // frequency of 0 throws ArithmeticException.
        val calc = 1000000 / frequency

        val ss: Array<String> =
            transmission
                .split(",")
                .toTypedArray()
        // The array has one slot per split piece, including empty pieces, so an input such as
        // "10,,20" yields [260, 0, 520] at 38400 Hz.
        val pulses = IntArray(ss.size)
        val length = ss.size
        for (idx in 0 until length) {


            // Empty pieces, for example from a trailing comma, keep their default 0 instead of
            // failing in toInt.
            if (ss[idx] != "") {

                Log.d("countArrayasd", "getTransmissionPulses:  " + ss[idx] + " ");
                // toInt throws NumberFormatException for any non-numeric piece, including one with
                // surrounding spaces. Nothing here catches it.
                pulses[idx] = ss[idx].toInt() * calc
            }

        }

        return pulses
    }


    /**
     * Binds btn_0 through btn_9 to their digit patterns with one click listener each. It is called
     * once from onCreateView with the freshly inflated view.
     */
    fun listenersChannel(view: View) {
        // channel 1
        view.findViewById<AppCompatButton>(R.id.btn_1)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    transmit(ch1, frequency)
                }
            })


        // channel 2
        view.findViewById<AppCompatButton>(R.id.btn_2)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    transmit(ch2, frequency)
                }
            })


        // channel 3
        view.findViewById<AppCompatButton>(R.id.btn_3)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    transmit(ch3, frequency)
                }
            })


        // channel 4
        view.findViewById<AppCompatButton>(R.id.btn_4)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    transmit(ch4, frequency)
                }
            })


        // channel 5
        view.findViewById<AppCompatButton>(R.id.btn_5)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    transmit(ch5, frequency)
                }
            })


        // channel 6
        view.findViewById<AppCompatButton>(R.id.btn_6)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    transmit(ch6, frequency)
                }
            })


        // channel 7
        view.findViewById<AppCompatButton>(R.id.btn_7)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    transmit(ch7, frequency)
                }
            })


        // channel 8
        view.findViewById<AppCompatButton>(R.id.btn_8)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    transmit(ch8, frequency)
                }
            })


        // channel 9
        view.findViewById<AppCompatButton>(R.id.btn_9)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    transmit(ch9, frequency)
                }
            })


        // channel 0
        view.findViewById<AppCompatButton>(R.id.btn_0)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    transmit(ch0, frequency)
                }
            })

    }

    /**
     * Single path for every IR send, called from the UI thread for clicks and from Timer threads
     * for held volume keys. The vibration check runs before the try block, so only errors from the
     * IR step are caught.
     */
    fun transmit(code: IntArray, frequency: Int) {

        // The !! turns a missing tinyDB into an exception, which happens outside the try block.
        if (tinyDB?.getIs_Vibrating()!!) {
            val vibrator: Vibrator =
                activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            vibrator.vibrate(100)
        }
        // Any exception from getting the IR service or sending is caught and dropped, so a failed
        // send shows no error and the held-key timers keep running.
        try {
            // HTC devices use their own IR API
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                // On HTC devices a new compat instance is created and started on every send rather
                // than kept between calls.
                val mCIR = getConsumerIrManagerCompat(activity)
                mCIR?.let {
                    mCIR.transmit(frequency, code)
                }

            } else {
                // The !! and the cast inside getConsumerIRService both throw when the fragment is
                // detached or the device has no IR service. Both are inside the try block, so the
                // send is silently skipped.
                val mCIR = getConsumerIRService(activity!!)
                mCIR?.let {
                    mCIR.transmit(frequency, code)
                }

            }

        } catch (e: Exception) {
        }
    }

    /**
     * Casts the platform CONSUMER_IR_SERVICE to ConsumerIrManager. A null result makes the cast
     * throw, so callers get either a manager or an exception.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager {
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }


    /**
     * Creates a ConsumerIrManagerCompat for the given context and calls start on it when creation
     * returns a non-null instance. A null instance is returned unchanged, and transmit then skips
     * the send.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        val instance = ConsumerIrManagerCompat.createInstance(context)
        instance?.let {
            instance.start()
        }

        return instance
    }


}
