/*
 * Shows a TV remote screen and sends a fixed infrared code for each button the user presses. Every
 * handler follows the same path: it passes one of the hex code strings held in this class to
 * MyConsumerIrManagerBase.hex2dec, splits the result into a frequency and a pattern, and calls
 * transmit. transmit may vibrate, then uses getTransmission to turn the pattern into an IntArray
 * for either the HTC compat manager or the platform ConsumerIrManager. The volume buttons repeat
 * on a java.util.Timer while held, sharing fingerDown and volumeTimer. The power and mute flags
 * only pick button icons, and onCreateView must run before any send because it sets tinyDB.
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
 * Holds per-screen state that lives as long as the fragment instance, so isPower and mutedd
 * survive a new view but are not saved across process death.
 */
class SonyKP_61XBR48 : Fragment() {

    /**
     * Set in onCreateView; transmit reads its vibration setting with !!, so any send before
     * onCreateView throws a NullPointerException outside transmit's try blocks.
     */
    var tinyDB: app_dbShared? = null
    /**
     * Starts true, so the first power tap takes the else branch, sets it false and shows the
     * power_on drawable.
     */
    var isPower = true
    var mutedd = false
    /**
     * Shared by the volume up and down buttons and read from the Timer thread: the repeat timer
     * keeps sending while this is true; release clears it and cancels the timer.
     */
    var fingerDown = false
    /**
     * Holds the most recent repeat timer from either volume button; a new press or a release
     * cancels it.
     */
    private var volumeTimer: Timer? = null


    /**
     * Builds the whole screen in one pass and wires every listener, so each listener closes over
     * this rootView.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Inflate the layout for this fragment
        val rootView = inflater.inflate(R.layout.activity_main_remote, container, false)
        // Created on every view creation from the hosting activity; the vibration check in
        // transmit depends on it.
        tinyDB = app_dbShared(activity)

        val power = rootView.findViewById<AppCompatButton>(R.id.power)
        // Pressing power sends the same powerOn code in both branches; the flag decides only which
        // icon is shown next.
        power.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (!isPower) {
                    // The hex2dec result has its last comma-separated field dropped, then the
                    // first field is the frequency and the rest is the pattern; for "a,b,c,d" this
                    // gives frequency a and pattern "b,c". With no comma, substringAfter and
                    // substringBefore both return the whole string.
                    val powerCode = MyConsumerIrManagerBase.hex2dec(powerOn).substringBeforeLast(',')
                    val pattern = powerCode.substringAfter(',')
                    val frequency = powerCode.substringBefore(',').toInt()

                    transmit(pattern, frequency)
                    isPower = true
                    val power = rootView.findViewById<AppCompatButton>(R.id.power)
                    power.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.power_off))
                } else {

                    isPower = false
                    val powerCode = MyConsumerIrManagerBase.hex2dec(powerOn).substringBeforeLast(',')
                    transmit(powerCode.substringAfter(','), powerCode.substringBefore(',').toInt())

                    val power = rootView.findViewById<AppCompatButton>(R.id.power)
                    power.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.power_on))

                }
            }
        })




        // Swaps the dialpad and menus panels; if neither of them is visible, a tap changes
        // nothing.
        rootView.findViewById<TextView>(R.id.dialpada).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                if (requireView().findViewById<View>(R.id.dialpad).visibility == View.VISIBLE) {
                    requireView().findViewById<View>(R.id.dialpad).visibility = View.GONE
                    requireView().findViewById<View>(R.id.menus).visibility = View.VISIBLE
                } else if (requireView().findViewById<View>(R.id.menus).visibility == View.VISIBLE) {
                    requireView().findViewById<View>(R.id.menus).visibility = View.GONE
                    requireView().findViewById<View>(R.id.dialpad).visibility = View.VISIBLE
                }
            }
        })

        // Opens the main activity with a fresh intent on top of the current one, without finishing
        // this screen.
        rootView.findViewById<ImageView>(R.id.home).setOnClickListener {
            startActivity(Intent(context, Codemindz_MainActivity::class.java))
        }

        // Channel buttons send a single code per click, with no repeat.
        rootView.findViewById<AppCompatImageButton>(R.id.channel_up)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val channelUpCode = MyConsumerIrManagerBase.hex2dec(channelUp).substringBeforeLast(',')
                    transmit(
                        channelUpCode.substringAfter(','),
                        channelUpCode.substringBefore(',').toInt()
                    )
                }
            })

        rootView.findViewById<AppCompatImageButton>(R.id.channel_down)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val channelDownCode = MyConsumerIrManagerBase.hex2dec(channelDown).substringBeforeLast(',')
                    transmit(
                        channelDownCode.substringAfter(','),
                        channelDownCode.substringBefore(',').toInt()
                    )
                }
            })

        // The bar shows a value only on this screen, moved by the volume timers; its value never
        // goes into a sent code, and it restarts at 6 each time the view is created.
        rootView.findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue = 100


        rootView.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = 6

        rootView.findViewById<AppCompatImageButton>(R.id.volume_up).setOnTouchListener(
            object : View.OnTouchListener {

                // ACTION_DOWN starts the repeat and ACTION_UP or ACTION_CANCEL stops it; returning
                // false leaves the event to the button's own handling.
                override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                    when (event?.action) {
                        MotionEvent.ACTION_DOWN -> {
                            fingerDown = true
                            vloumeUp()
                        }


                        // Release cancels the press's timer, so the repeat stops at once.
                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                            fingerDown = false
                            volumeTimer?.cancel()
                        }
                    }
                    return false
                }

                // hex2dec and the comma trimming run once per press; every tick reuses the same
                // pattern string and splits it again at send time.
                private fun vloumeUp() {
                    val volumeUpCode = MyConsumerIrManagerBase.hex2dec(volumeUp)
                    val pattern = volumeUpCode.substringBeforeLast(',')

                    // Each call gets its own Timer with zero delay and a 1000 ms period: one send
                    // at once, then one per second while held. Held for 2.5 s, it sends at 0, 1 and
                    // 2 s and the bar moves 3 steps; release then cancels the timer.
                    val timer = Timer()
                    // Cancelling the previous timer first means a new press on either volume
                    // button leaves only one repeating timer.
                    volumeTimer?.cancel()
                    volumeTimer = timer
                    // The task runs on the Timer's own thread, so the bar change has to be posted
                    // to the UI thread, while transmit is called directly from the timer thread.
                    timer.scheduleAtFixedRate(object : TimerTask() {
                        override fun run() {
                            Log.d("transmitasdasd", "run: ")

                            // activity is null once the fragment is detached, so the safe call
                            // drops the bar update instead of throwing.
                            activity?.runOnUiThread {
                                // requireView throws once the view is destroyed, so the null check
                                // must come before it.
                                if (this@SonyKP_61XBR48.view != null) {
                                    // The bar moves by one per tick only while its current
                                    // progress is between 0 and 100.
                                    if (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >=0 &&
                                        requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress<=100
                                    ){
                                        requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress =
                                            requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress +1
                                    }
                                }
                            }

                            // The bar update is posted before this check, so a tick that finds the
                            // finger already lifted still moves the bar once but sends nothing.
                            if (fingerDown) {
                                transmit(
                                    pattern.substringAfter(','),
                                    pattern.substringBefore(',').toInt()
                                )
                            } else {
                                // Cancels the captured local timer, not volumeTimer, so a late
                                // tick stops only its own timer.
                                timer.cancel()
                                timer.purge()
                            }
                        }
                    }, 0, 1000)

                }
            }
        )



        rootView.findViewById<AppCompatImageButton>(R.id.volume_down).setOnTouchListener(
            object : View.OnTouchListener {
                // Mirrors the volume up listener, with the volumeDown code and the bar moving down
                // by one per tick.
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
                    return false
                }

                // Replaces any running timer from either volume button, so pressing down while up
                // repeats stops the up repeat.
                private fun vloumeDown() {
                    val volumeDownCode = MyConsumerIrManagerBase.hex2dec(volumeDown)
                    val pattern = volumeDownCode.substringBeforeLast(',')

                    val timer = Timer()
                    volumeTimer?.cancel()
                    volumeTimer = timer
                    timer.scheduleAtFixedRate(object : TimerTask() {
                        override fun run() {
                            Log.d("transmitasdasd", "run: ")

                            activity?.runOnUiThread {
                                if (this@SonyKP_61XBR48.view != null) {
                                    // Uses the same 0 to 100 check as volume up before subtracting
                                    // one.
                                    if (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >=0 &&
                                        requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress<=100
                                    ){
                                        requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress =
                                            requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress -1
                                    }
                                }
                            }
                            // As with volume up, fingerDown is the shared flag, so releasing
                            // either button stops the other's next send.
                            if (fingerDown) {
                                transmit(
                                    pattern.substringAfter(','),
                                    pattern.substringBefore(',').toInt()
                                )
                            } else {
                                timer.cancel()
                                timer.purge()
                            }
                        }
                    }, 0, 1000)
                }
            }
        )

        // Menu, the four direction arrows and OK each send one code per click through the same
        // trimming steps as power.
        rootView.findViewById<AppCompatButton>(R.id.Menu_open)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val menuCode = MyConsumerIrManagerBase.hex2dec(menu).substringBeforeLast(',')
                    transmit(
                        menuCode.substringAfter(','),
                        menuCode.substringBefore(',').toInt()
                    )
                }
            })

        // Each arrow has its own code string: menuLeft, menuRight, menuUp and menuDown.
        rootView.findViewById<ImageView>(R.id.menu_left)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val menuCode = MyConsumerIrManagerBase.hex2dec(menuLeft).substringBeforeLast(',')
                    transmit(
                        menuCode.substringAfter(','),
                        menuCode.substringBefore(',').toInt()
                    )
                }
            })

        rootView.findViewById<ImageView>(R.id.menu_right)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val menuCode = MyConsumerIrManagerBase.hex2dec(menuRight).substringBeforeLast(',')
                    transmit(
                        menuCode.substringAfter(','),
                        menuCode.substringBefore(',').toInt()
                    )
                }
            })

        rootView.findViewById<ImageView>(R.id.menu_up)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val menuCode = MyConsumerIrManagerBase.hex2dec(menuUp).substringBeforeLast(',')
                    transmit(
                        menuCode.substringAfter(','),
                        menuCode.substringBefore(',').toInt()
                    )
                }
            })

        rootView.findViewById<ImageView>(R.id.menu_down)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val menuCode = MyConsumerIrManagerBase.hex2dec(menuDown).substringBeforeLast(',')
                    transmit(
                        menuCode.substringAfter(','),
                        menuCode.substringBefore(',').toInt()
                    )
                }
            })


        rootView.findViewById<ImageView>(R.id.menu_ok)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val menuCode = MyConsumerIrManagerBase.hex2dec(menuOk).substringBeforeLast(',')
                    transmit(
                        menuCode.substringAfter(','),
                        menuCode.substringBefore(',').toInt()
                    )
                }
            })

        // Like power, mute sends the same code whether the flag is set or not; mutedd only picks
        // the sound_off or sound_on icon.
        rootView.findViewById<AppCompatButton>(R.id.mute_btn)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (!mutedd) {
                        val mutefrq = MyConsumerIrManagerBase.hex2dec(mute)
                        val pattern = mutefrq.substringBeforeLast(',')
                        transmit(
                            pattern.substringAfter(','),
                            pattern.substringBefore(',').toInt()
                        )
                        mutedd = true
                        // Looks up the button through requireView, which throws if the view is
                        // gone; on the UI thread during a click the view is present.
                        val mutebtn = requireView().findViewById<AppCompatButton>(R.id.mute_btn)
                        mutebtn.setBackground(resources.getDrawable(R.drawable.sound_off))
                    } else {
                        mutedd = false
                        val mutefrq = MyConsumerIrManagerBase.hex2dec(mute)
                        val pattern = mutefrq.substringBeforeLast(',')
                        transmit(
                            pattern.substringAfter(','),
                            pattern.substringBefore(',').toInt()
                        )
                        val mutebtn = requireView().findViewById<AppCompatButton>(R.id.mute_btn)
                        mutebtn.setBackground(resources.getDrawable(R.drawable.sound_on))

                    }
                }
            })

        // The AV, index and channel list buttons each send one code with no state change.
        rootView.findViewById<ImageView>(R.id.button_av)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val menuCode = MyConsumerIrManagerBase.hex2dec(buttonAV).substringBeforeLast(',')
                    transmit(
                        menuCode.substringAfter(','),
                        menuCode.substringBefore(',').toInt()
                    )
                }
            })
        rootView.findViewById<ImageView>(R.id.index_item)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val menuCode = MyConsumerIrManagerBase.hex2dec(index).substringBeforeLast(',')
                    transmit(
                        menuCode.substringAfter(','),
                        menuCode.substringBefore(',').toInt()
                    )
                }
            })
        rootView.findViewById<ImageView>(R.id.channel_list)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val menuCode = MyConsumerIrManagerBase.hex2dec(channelList).substringBeforeLast(',')
                    transmit(
                        menuCode.substringAfter(','),
                        menuCode.substringBefore(',').toInt()
                    )
                }
            })

        // The four colour buttons each send their own code: green, red, yellow and blue.
        rootView.findViewById<AppCompatButton>(R.id.green_btn)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val greenbtn = MyConsumerIrManagerBase.hex2dec(green).substringBeforeLast(',')
                    transmit(
                        greenbtn.substringAfter(','),
                        greenbtn.substringBefore(',').toInt()
                    )
                }
            })
        rootView.findViewById<AppCompatButton>(R.id.red_btn)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val menuCode = MyConsumerIrManagerBase.hex2dec(red).substringBeforeLast(',')
                    transmit(
                        menuCode.substringAfter(','),
                        menuCode.substringBefore(',').toInt()
                    )
                }
            })
        rootView.findViewById<AppCompatButton>(R.id.yellow_btn)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val menuCode = MyConsumerIrManagerBase.hex2dec(yellow).substringBeforeLast(',')
                    transmit(
                        menuCode.substringAfter(','),
                        menuCode.substringBefore(',').toInt()
                    )
                }
            })
        rootView.findViewById<AppCompatButton>(R.id.blue_btn)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val menuCode = MyConsumerIrManagerBase.hex2dec(blue).substringBeforeLast(',')
                    transmit(
                        menuCode.substringAfter(','),
                        menuCode.substringBefore(',').toInt()
                    )
                }
            })

        // The digit keys are wired separately, on the same rootView, before it is returned.
        listenersChannel(rootView)

        return rootView
    }

    /**
     * Multiplies each comma-separated count by the carrier period in whole microseconds; the
     * resulting IntArray is what ConsumerIrManager.transmit takes as alternating on and off
     * durations.
     */
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        // This is integer division: at 40000 Hz the unit is 25, and at 38000 Hz it is 26 because
        // 26.3 is truncated. A frequency of 0 throws ArithmeticException, which transmit catches.
        val unit = 1000000 / frequency
        // The array size counts empty fields too, so "2,,3" gives three slots.
        var transmissionSplits = transmission.split(",")
        val pattern = IntArray(transmissionSplits.size)
        for (i in transmissionSplits.indices) {
            // Empty fields keep the default 0, so "2,,3" with unit 25 becomes [50, 0, 75].
            if (transmissionSplits[i] != "") {
                Log.d(
                    "countArrayasd",
                    "getTransmissionPulses:  " + transmissionSplits[i] + " "
                )
                // A non-numeric field throws NumberFormatException here, which is caught in
                // transmit and the send is dropped.
                pattern[i] = transmissionSplits[i].toInt() * unit
            }
        }
        return pattern


    }


    /**
     * Each code is a comma-separated list of four-digit hex fields, stored as text and handed to
     * hex2dec when its button is pressed; they are var, so any code can be replaced at runtime.
     */
    var powerOn =
        "0000,0067,0000,000d,0060,0018,0030,0018,0018,0018,0030,0018,0018,0018,0030,0018,0018,0018,0018,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,0408"

    var mute = "0000,0067,0000,000d,0060,0018,0018,0018,0018,0018,0030,0018,0018,0018,0030,0018,0018,0018,0018,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,0420"

    var buttonAV = "0000,0068,0000,0015,005F,0017,002F,0017,0017,0017,002F,0017,0017,0017,002F,0017,0017,0017,002F,0017,0017,0017,002F,0017,0017,0017,002F,0017,002F,0017,002F,0017,002F,0017,0017,0017,0017,0017,002F,0017,0017,0017,0017,0017,0017,01F9"

    /**
     * ch0 through ch9 are read only by the digit keys wired in listenersChannel.
     */
    var ch1 = "0000,0067,0000,000d,0060,0018,0018,0018,0018,0018,0018,0018,0018,0018,0018,0018,0018,0018,0018,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,0450"

    var ch2 = "0000,0067,0000,000d,0060,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,0018,0018,0018,0018,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,0438"

    var ch3 = "0000,0067,0000,000d,0060,0018,0018,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,0018,0018,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,0438"

    var ch4 = "0000,0067,0000,000d,0060,0018,0030,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,0018,0018,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,0420"

    var ch5 = "0000,0067,0000,000d,0060,0018,0018,0018,0018,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,0438"

    var ch6 = "0000,0067,0000,000d,0060,0018,0030,0018,0018,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,0420"

    var ch7 = "0000,0067,0000,000d,0060,0018,0018,0018,0030,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,0420"

    var ch8 = "0000,0067,0000,000d,0060,0018,0030,0018,0030,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,0408"

    var ch9 = "0000,0067,0000,000d,0060,0018,0018,0018,0018,0018,0018,0018,0030,0018,0018,0018,0018,0018,0018,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,0438"

    var ch0 = "0000,0067,0000,000d,0060,0018,0030,0018,0018,0018,0018,0018,0030,0018,0018,0018,0018,0018,0018,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,0420"

    var index = "0000,0067,0000,000d,0060,0018,0030,0018,0030,0018,0018,0018,0030,0018,0018,0018,0018,0018,0018,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,0408"

    var channelList =
        "0000,0068,0000,0015,005F,0017,0017,0017,0017,0017,002F,0017,0017,0017,002F,0017,0017,0017,002F,0017,0017,0017,002F,0017,0017,0017,002F,0017,002F,0017,002F,0017,002F,0017,0017,0017,0017,0017,002F,0017,0017,0017,0017,0017,0017,0211"

    /**
     * Read once per press by the volume timers, not once per tick.
     */
    var volumeUp =
        "0000,0067,0000,000d,0060,0018,0018,0018,0030,0018,0018,0018,0018,0018,0030,0018,0018,0018,0018,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,0420"

    var volumeDown =
        "0000,0067,0000,000d,0060,0018,0030,0018,0030,0018,0018,0018,0018,0018,0030,0018,0018,0018,0018,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,0408"
    /**
     * These strings have more fields than the shorter codes above; getTransmission sizes its array
     * from whatever count hex2dec returns.
     */
    var channelUp = "0000,0068,0000,0015,005F,0017,002F,0017,002F,0017,0017,0017,0017,0017,002F,0017,002F,0017,002F,0017,0017,0017,002F,0017,0017,0017,002F,0017,002F,0017,002F,0017,002F,0017,0017,0017,0017,0017,002F,0017,0017,0017,0017,0017,0017,01E1"
    var channelDown="0000,0068,0000,0015,005F,0017,0017,0017,0017,0017,002F,0017,0017,0017,002F,0017,002F,0017,002F,0017,0017,0017,002F,0017,0017,0017,002F,0017,002F,0017,002F,0017,002F,0017,0017,0017,0017,0017,002F,0017,0017,0017,0017,0017,0017,01F9"
    var menu = "0000,0067,0000,000d,0060,0018,0018,0018,0018,0018,0018,0018,0018,0018,0018,0018,0030,0018,0030,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,0420"
    var menuOk = "0000,0067,0000,000d,0060,0018,0030,0018,0018,0018,0030,0018,0018,0018,0018,0018,0030,0018,0030,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,03f0"
    var menuLeft = "0000,0067,0000,000d,0060,0018,0018,0018,0018,0018,0030,0018,0018,0018,0030,0018,0030,0018,0018,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,0408"
    var menuRight="0000,0067,0000,000d,0060,0018,0030,0018,0030,0018,0018,0018,0018,0018,0030,0018,0030,0018,0018,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,03f0"
    var menuUp ="0000,0067,0000,0010,0060,0018,0030,0018,0018,0018,0030,0018,0018,0018,0030,0018,0018,0018,0030,0018,0030,0018,0030,0018,0030,0018,0018,0018,0030,0018,0030,0018,0030,0018,0018,02e8"
    var menuDown="0000,0068,0000,0015,005F,0017,002F,0017,002F,0017,0017,0017,0017,0017,002F,0017,002F,0017,0017,0017,0017,0017,002F,0017,0017,0017,002F,0017,002F,0017,002F,0017,002F,0017,0017,0017,0017,0017,002F,0017,0017,0017,0017,0017,0017,01F9"
    var red = "0000,0068,0000,0010,0060,0017,002F,0017,0017,0017,002F,0017,0017,0017,0017,0017,002F,0017,0017,0017,002F,0017,002F,0017,002F,0017,0017,0017,002F,0017,0017,0017,0017,0017,002F,031C"
    var green = "0000,0068,0000,0010,0060,0017,0017,0017,002F,0017,002F,0017,0017,0017,0017,0017,002F,0017,0017,0017,002F,0017,002F,0017,002F,0017,0017,0017,002F,0017,0017,0017,0017,0017,002F,031C"
    var blue = "0000,0068,0000,0010,0060,0017,0017,0017,0017,0017,002F,0017,0017,0017,0017,0017,002F,0017,0017,0017,002F,0017,002F,0017,002F,0017,0017,0017,002F,0017,0017,0017,0017,0017,002F,0334"
    var yellow="0000,0068,0000,0010,0060,0017,002F,0017,002F,0017,002F,0017,0017,0017,0017,0017,002F,0017,0017,0017,002F,0017,002F,0017,002F,0017,0017,0017,002F,0017,0017,0017,0017,0017,002F,0304"

    /**
     * Wires the ten digit buttons on the given view; each click trims and splits its chN code the
     * same way as power and calls transmit once.
     */
    fun listenersChannel(view: View) {
        view.findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                val ch1Code = MyConsumerIrManagerBase.hex2dec(ch1).substringBeforeLast(',')
                transmit(
                    ch1Code.substringAfter(','),
                    ch1Code.substringBefore(',').toInt()
                )
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                val channel2CodeHex = MyConsumerIrManagerBase.hex2dec(ch2).substringBeforeLast(',')
                transmit(
                    channel2CodeHex.substringAfter(','),
                    channel2CodeHex.substringBefore(',').toInt()
                )
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                val chaCodeHex = MyConsumerIrManagerBase.hex2dec(ch3).substringBeforeLast(',')
                transmit(
                    chaCodeHex.substringAfter(','),
                    chaCodeHex.substringBefore(',').toInt()
                )
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                val ch4CodeHex = MyConsumerIrManagerBase.hex2dec(ch4).substringBeforeLast(',')
                transmit(
                    ch4CodeHex.substringAfter(','),
                    ch4CodeHex.substringBefore(',').toInt()
                )
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                val ch5CodeHex = MyConsumerIrManagerBase.hex2dec(ch5).substringBeforeLast(',')
                transmit(
                    ch5CodeHex.substringAfter(','),
                    ch5CodeHex.substringBefore(',').toInt()
                )
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                val ch6CodeHex = MyConsumerIrManagerBase.hex2dec(ch6).substringBeforeLast(',')
                transmit(
                    ch6CodeHex.substringAfter(','),
                    ch6CodeHex.substringBefore(',').toInt()
                )
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                val ch7CodeHex = MyConsumerIrManagerBase.hex2dec(ch7).substringBeforeLast(',')
                transmit(
                    ch7CodeHex.substringAfter(','),
                    ch7CodeHex.substringBefore(',').toInt()
                )
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                val ch8CodeHex = MyConsumerIrManagerBase.hex2dec(ch8).substringBeforeLast(',')
                transmit(
                    ch8CodeHex.substringAfter(','),
                    ch8CodeHex.substringBefore(',').toInt()
                )
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                val ch9CodeHex = MyConsumerIrManagerBase.hex2dec(ch9).substringBeforeLast(',')
                transmit(
                    ch9CodeHex.substringAfter(','),
                    ch9CodeHex.substringBefore(',').toInt()
                )
            }
        })
        // The 0 key sends ch0.
        view.findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                val ch10CodeHex = MyConsumerIrManagerBase.hex2dec(ch0).substringBeforeLast(',')
                transmit(
                    ch10CodeHex.substringAfter(','),
                    ch10CodeHex.substringBefore(',').toInt()
                )
            }
        })

    }

    /**
     * Called from the UI thread for clicks and from a Timer thread for volume repeats, so it
     * touches no views; it vibrates first, then sends.
     */
    fun transmit(code: String, frequency: Int) {
        var mvibrator: Vibrator? = null
        // The !! makes a null tinyDB or a null setting throw before any sending is tried.
        if (tinyDB?.getIs_Vibrating()!!) {
            // Only NullPointerException is caught, so a failed vibrator lookup skips the buzz but
            // still lets the code be sent.
            try {
                mvibrator = activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                // vibrate(100) buzzes for 100 milliseconds on every send, including each repeat
                // tick of a held volume button.
                mvibrator?.vibrate(100)
            } catch (nullPointerException: NullPointerException) {
            }

        }
        // The exception from a missing IR service, a detached fragment in requireActivity, or a
        // bad pattern is printed and dropped, so the screen gives no sign that a send failed.
        try {
            // Matches "HTC" in any letter case; on such devices the compat manager is created and
            // started again on every send.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                // The compat instance may be null, and then the safe call sends nothing.
                val consumerIrManagerCompat = getConsumerIrManagerCompat(activity)
                consumerIrManagerCompat?.transmit(
                    frequency,
                    getTransmission(code, frequency)
                )
            } else {
                // getTransmission is evaluated inside the try, so its errors are caught here too.
                getConsumerIRService(requireActivity())?.transmit(
                    frequency,
                    getTransmission(code, frequency)
                )
            }
        } catch (e: Exception) {
            // The failure is only printed to the log; the caller gets no result.
            e.printStackTrace()
        }




    }

    /**
     * Casts the IR system service to a non-null type, so a device that returns null for it throws,
     * and transmit's catch handles that.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager {
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }

    /**
     * Returns the instance from createInstance, which can be null, and starts it only when it is
     * not null, so callers must use a safe call.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        val consumerIrManagerCompat = ConsumerIrManagerCompat.createInstance(context)
        if (consumerIrManagerCompat != null) {
            consumerIrManagerCompat.start()
        }
        return consumerIrManagerCompat
    }

}
