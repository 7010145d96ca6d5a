/*
 * Turns an Android screen into an infrared TV remote. A fragment inflates the remote layout,
 * connects each key to one of the hex code strings held in its fields, and sends that code through
 * the phone's IR emitter. Every sending key takes the same path. MyConsumerIrManagerBase.hex2dec
 * turns the string into comma-separated numbers, and the last entry is dropped. The first entry
 * becomes the carrier frequency and the rest goes to transmit, which may vibrate, scales the
 * pattern with getTransmission, and hands it to ConsumerIrManagerCompat on HTC devices or to the
 * platform ConsumerIrManager elsewhere. tinyDB must be created in onCreateView before any handler
 * runs. The two volume keys repeat their code once a second from a Timer while held, sharing the
 * fingerDown flag and stepping an on-screen slider.
 */
package com.aldenex.tv.remote.control.any.forall.fragments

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
 * Holds one code string per remote key plus toggle and press state. Handlers read the fields when
 * clicked, so reassigning a code string takes effect on the next press without rewiring.
 */
class NEC2 : Fragment() {
    /**
     * Flips on every power press and only chooses the button image. Both states send the same
     * powerOn code, and nothing reads the TV's real state.
     */
    var isPower: Boolean = false
    /**
     * Mirrors isPower for the mute key: a local toggle that picks sound_off or sound_on and is
     * never sent anywhere.
     */
    var mutedd: Boolean = false
    /**
     * Written by both volume keys and read from Timer threads. Releasing either key therefore also
     * stops a repeat started by the other at that timer's next tick.
     */
    var fingerDown: Boolean = false
    /**
     * Null until onCreateView creates it. transmit dereferences it with !! before its try block,
     * so a send before the view exists throws NullPointerException to the caller.
     */
    var tinyDB: app_dbShared? = null
    /**
     * Each key code is a comma-separated hex string. After hex2dec, callers need its first entry
     * to parse as an Int, or toInt throws NumberFormatException before transmit is reached.
     */
    var powerOn =
        "0000,0067,0000,000D,0060,0018,0030,0018,0018,0018,0030,0018,0018,0018,0030,0018,0018,0018,0018,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,0422"
    var mute =
        "0000,0067,0000,000D,0060,0018,0018,0018,0018,0018,0030,0018,0018,0018,0030,0018,0018,0018,0018,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,043B"
    var buttonAV =
        "0000,0067,0000,000D,0060,0018,0018,0018,0018,0018,0018,0018,0030,0018,0030,0018,0018,0018,0018,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,043A"
    var ch1 =
        "0000,0067,0000,000D,0060,0018,0018,0018,0018,0018,0018,0018,0018,0018,0018,0018,0018,0018,0018,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,046B"
    var ch2 =
        "0000,0067,0000,000D,0060,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,0018,0018,0018,0018,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,0453"
    var ch3 =
        "0000,0067,0000,000D,0060,0018,0018,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,0018,0018,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,0453"
    var ch4 =
        "0000,0067,0000,000D,0060,0018,0030,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,0018,0018,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,043B"
    var ch5 =
        "0000,0067,0000,000D,0060,0018,0018,0018,0018,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,0453"
    var ch6 =
        "0000,0067,0000,000D,0060,0018,0030,0018,0018,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,043B"
    var ch7 =
        "0000,0067,0000,000D,0060,0018,0018,0018,0030,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,043B"
    var ch8 =
        "0000,0067,0000,000D,0060,0018,0030,0018,0030,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,0422"
    var ch9 =
        "0000,0067,0000,000D,0060,0018,0018,0018,0018,0018,0018,0018,0030,0018,0018,0018,0018,0018,0018,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,0453"
    var ch0 =
        "0000,0067,0000,000D,0060,0018,0030,0018,0018,0018,0018,0018,0030,0018,0018,0018,0018,0018,0018,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,043B"
    var index =
        "0000,0067,0000,000D,0060,0018,0018,0018,0030,0018,0018,0018,0030,0018,0018,0018,0030,0018,0030,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,040A"
    var channelList =
        "0000,0067,0000,000D,0060,0018,0030,0018,0030,0018,0030,0018,0030,0018,0030,0018,0030,0018,0030,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,03C2"
    var volumeUp =
        "0000,0067,0000,000D,0060,0018,0018,0018,0030,0018,0018,0018,0018,0018,0030,0018,0018,0018,0018,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,043B"
    var volumeDown =
        "0000,0067,0000,000D,0060,0018,0030,0018,0030,0018,0018,0018,0018,0018,0030,0018,0018,0018,0018,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,0422"
    var channelUp =
        "0000,0067,0000,000D,0060,0018,0018,0018,0018,0018,0018,0018,0018,0018,0030,0018,0018,0018,0018,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,0453"
    var channelDown =
        "0000,0067,0000,000D,0060,0018,0030,0018,0018,0018,0018,0018,0018,0018,0030,0018,0018,0018,0018,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,043B"
    var menu =
        "0000,0067,0000,000D,0060,0018,0018,0018,0018,0018,0018,0018,0018,0018,0018,0018,0030,0018,0030,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,043A"
    var menuOk =
        "0000,0067,0000,000D,0060,0018,0030,0018,0018,0018,0030,0018,0018,0018,0018,0018,0030,0018,0030,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,040B"
    var menuLeft =
        "0000,0067,0000,000D,0060,0018,0018,0018,0018,0018,0030,0018,0018,0018,0030,0018,0030,0018,0018,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,0422"
    var menuRight =
        "0000,0067,0000,000D,0060,0018,0030,0018,0030,0018,0018,0018,0018,0018,0030,0018,0030,0018,0018,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,040A"
    var menuUp =
        "0000,0067,0000,000D,0060,0018,0018,0018,0018,0018,0030,0018,0018,0018,0030,0018,0030,0018,0030,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,040B"
    var menuDown =
        "0000,0067,0000,000D,0060,0018,0030,0018,0018,0018,0030,0018,0018,0018,0030,0018,0030,0018,0030,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,03F2"
    var red =
        "0000,0067,0000,000D,0060,0018,0018,0018,0030,0018,0018,0018,0018,0018,0018,0018,0030,0018,0030,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,0422"
    var green =
        "0000,0067,0000,000D,0060,0018,0018,0018,0018,0018,0030,0018,0030,0018,0018,0018,0018,0018,0018,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,043A"
    var blue =
        "0000,0067,0000,000D,0060,0018,0030,0018,0030,0018,0018,0018,0018,0018,0018,0018,0030,0018,0030,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,040B"
    var yellow =
        "0000,0067,0000,000D,0060,0018,0018,0018,0018,0018,0030,0018,0030,0018,0030,0018,0018,0018,0030,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,040B"

    // Converts the carrier-cycle counts to microseconds; empty entries stay 0.
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        // Integer division gives whole microseconds per carrier cycle. For example, 38000 gives
        // 1000000 / 38000 = 26, with the .3 lost. A frequency above 1000000 gives 0 and zeroes
        // every duration, and 0 throws ArithmeticException, which transmit's catch swallows.
        val mFrequency = 1000000 / frequency
        // split keeps empty pieces, so a leading, doubled or trailing comma yields "" at that
        // position. The output array keeps the input's length and index positions.
        val pulses: Array<String> =
            transmission.split(",").toTypedArray()
        val mArray = IntArray(pulses.size)

        for (p in 0 until pulses.size) {
            if (pulses[p] == "") continue;
            // Writes one debug line per non-empty entry, so a long pattern produces many log lines
            // per press.
            Log.d("countArrayasd", "getTransmissionPulses:  " + pulses[p].toString() + " ");
            // Entries are parsed as base-10 here, since callers pass the hex2dec output. For
            // example, "24" at frequency 38000 becomes 24 * 26 = 624 µs. A non-numeric entry
            // throws NumberFormatException, caught in transmit.
            mArray[p] = pulses[p].toInt() * mFrequency;
        }
        return mArray;
    }

    /**
     * Binds the ten digit keys btn_0 to btn_9 of the given view to the fields ch0 to ch9. It is
     * called with the view from onCreateView, as that method's last step.
     */
    fun listenersChannel(view: View) {
        view.findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Shared decode step: "F,a,b,L" becomes "F,a,b" after substringBeforeLast.
                // substringBefore then gives F as the frequency, and substringAfter gives "a,b" as
                // the pattern.
                val data = MyConsumerIrManagerBase.hex2dec(ch1).substringBeforeLast(",")
                val frequency = data.substringBefore(",").toInt()
                val irPattern = data.substringAfter(",")
                transmit(irPattern, frequency)
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val data = MyConsumerIrManagerBase.hex2dec(ch2).substringBeforeLast(",")
                val frequency = data.substringBefore(",").toInt()
                val irPattern = data.substringAfter(",")
                transmit(irPattern, frequency)
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val data = MyConsumerIrManagerBase.hex2dec(ch3).substringBeforeLast(",")
                val frequency = data.substringBefore(",").toInt()
                val irPattern = data.substringAfter(",")
                transmit(irPattern, frequency)
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val data = MyConsumerIrManagerBase.hex2dec(ch4).substringBeforeLast(",")
                val frequency = data.substringBefore(",").toInt()
                val irPattern = data.substringAfter(",")
                transmit(irPattern, frequency)
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val data = MyConsumerIrManagerBase.hex2dec(ch5).substringBeforeLast(",")
                val frequency = data.substringBefore(",").toInt()
                val irPattern = data.substringAfter(",")
                transmit(irPattern, frequency)
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val data = MyConsumerIrManagerBase.hex2dec(ch6).substringBeforeLast(",")
                val frequency = data.substringBefore(",").toInt()
                val irPattern = data.substringAfter(",")
                transmit(irPattern, frequency)
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val data = MyConsumerIrManagerBase.hex2dec(ch7).substringBeforeLast(",")
                val frequency = data.substringBefore(",").toInt()
                val irPattern = data.substringAfter(",")
                transmit(irPattern, frequency)
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val data = MyConsumerIrManagerBase.hex2dec(ch8).substringBeforeLast(",")
                val frequency = data.substringBefore(",").toInt()
                val irPattern = data.substringAfter(",")
                transmit(irPattern, frequency)
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val data = MyConsumerIrManagerBase.hex2dec(ch9).substringBeforeLast(",")
                val frequency = data.substringBefore(",").toInt()
                val irPattern = data.substringAfter(",")
                transmit(irPattern, frequency)
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val data = MyConsumerIrManagerBase.hex2dec(ch0).substringBeforeLast(",")
                val frequency = data.substringBefore(",").toInt()
                val irPattern = data.substringAfter(",")
                transmit(irPattern, frequency)
            }
        })
    }

    /**
     * Vibrates for 100 ms if the stored setting asks for it, then sends the pattern at the given
     * frequency. Any exception from service lookup, conversion or sending is printed and dropped,
     * so the press silently sends nothing.
     */
    fun transmit(code: String, frequency: Int) {
        if (tinyDB!!.getIs_Vibrating()) {
            // The system-service cast fails when activity is null. Only NullPointerException is
            // caught here, and a failed vibration does not stop the send that follows.
            try {
                (activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(100)
            } catch (e: NullPointerException) {
            }
        }

        try {
            // The comparison ignores case, so any capitalisation of that manufacturer name takes
            // the compat path.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                // A new compat instance is created and started on every press. A null result makes
                // the safe call skip the send without any error.
                val mCIR: ConsumerIrManagerCompat? = getConsumerIrManagerCompat(activity)
                mCIR?.transmit(frequency, getTransmission(code, frequency))
            } else {
                // activity!! throws when the fragment is detached, for example on a Timer tick
                // after the screen closes. The catch below absorbs it.
                val manager: ConsumerIrManager = this.activity!!.let { getConsumerIRService(it) }
                // ConsumerIrManager.transmit takes alternating on and off durations in
                // microseconds, which is why getTransmission converts the numbers before this
                // call.
                manager?.transmit(frequency, getTransmission(code, frequency))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Looks up the platform service by its string name, which equals Context.CONSUMER_IR_SERVICE.
     * If the device returns null, the cast to a non-null type throws.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager {
        return context.getSystemService("consumer_ir") as ConsumerIrManager
    }

    /**
     * Creates the compat wrapper for the context and starts it before returning. A null from
     * createInstance passes straight through to the caller.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        val mCIR = ConsumerIrManagerCompat.createInstance(context)
        mCIR?.start()
        return mCIR
    }

    /**
     * Inflates activity_main_remote, creates tinyDB first, then attaches every listener. The
     * returned view is also captured by the volume timers, which post slider changes to it.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.activity_main_remote, container, false)
        // Must run before any listener can fire, because transmit reads the vibration setting from
        // tinyDB with !!.
        tinyDB = app_dbShared(activity as Context)

        val powerbtn = view.findViewById<AppCompatButton>(R.id.power)
        powerbtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // Both branches send the identical powerOn code, so the flag and image only count
                // presses. Starting from false, the first press shows power_off and the second
                // power_on.
                if (!isPower) {
                    val data = MyConsumerIrManagerBase.hex2dec(powerOn).substringBeforeLast(",")
                    val frequency = data.substringBefore(",").toInt()
                    val irPattern = data.substringAfter(",")
                    transmit(irPattern, frequency)
                    isPower = true
                    var pw_btn = view.findViewById<AppCompatButton>(R.id.power)
                    pw_btn.setBackground(
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.power_off
                        )
                    )
                } else {
                    // The flag is cleared before sending here but after sending above. transmit
                    // never reads isPower, so the order has no effect.
                    isPower = false
                    val data = MyConsumerIrManagerBase.hex2dec(powerOn).substringBeforeLast(",")
                    val frequency = data.substringBefore(",").toInt()
                    val irPattern = data.substringAfter(",")
                    transmit(irPattern, frequency)
                    var pw_btn = view.findViewById<AppCompatButton>(R.id.power)
                    pw_btn.setBackground(
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.power_on
                        )
                    )
                }
            }
        })

        // Starts Codemindz_MainActivity. The fragment's own activity is not finished here, so it
        // stays underneath.
        val home_btn = view.findViewById<ImageView>(R.id.home)
        home_btn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val intent = Intent(context, Codemindz_MainActivity::class.java)
                startActivity(intent)
            }
        })

        // Tapping this text swaps which of the two panels, dialpad or menus, is shown.
        val dialpad = view.findViewById<TextView>(R.id.dialpada)
        dialpad.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // Only the first matching branch runs. If both panels are visible, the result is
                // menus only; if neither is visible, the tap changes nothing.
                if (requireView().findViewById<View>(R.id.dialpad).visibility == View.VISIBLE) {
                    requireView().findViewById<View>(R.id.dialpad).visibility = View.GONE
                    requireView().findViewById<View>(R.id.menus).visibility = View.VISIBLE
                } else if (requireView().findViewById<View>(R.id.menus).visibility == View.VISIBLE) {
                    requireView().findViewById<View>(R.id.menus).visibility = View.GONE
                    requireView().findViewById<View>(R.id.dialpad).visibility = View.VISIBLE
                }
            }
        })

        // Channel up and down send one fixed code per click, with no repeat on hold.
        val ch_up_btn = view.findViewById<AppCompatImageButton>(R.id.channel_up)
        ch_up_btn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val data = MyConsumerIrManagerBase.hex2dec(channelUp).substringBeforeLast(",")
                val frequency = data.substringBefore(",").toInt()
                val irPattern = data.substringAfter(",")
                transmit(irPattern, frequency)
            }
        })

        val ch_down_btn = view.findViewById<AppCompatImageButton>(R.id.channel_down)
        ch_down_btn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val data = MyConsumerIrManagerBase.hex2dec(channelDown).substringBeforeLast(",")
                val frequency = data.substringBefore(",").toInt()
                val irPattern = data.substringAfter(",")
                transmit(irPattern, frequency)
            }
        })

        // The slider is display only, with range 0 to 100 and a start of 6. It is never read
        // before sending; only the volume repeat ticks move it.
        view.findViewById<VerticalSeekBar>(R.id.seekbarVolume).setMaxValue(100)
        view.findViewById<VerticalSeekBar>(R.id.seekbarVolume).setProgress(6)

        // The name vl_down stands as written, but this is the volume_up key. Its touch listener,
        // not a click listener, drives the repeat.
        val vl_down = view.findViewById<AppCompatImageButton>(R.id.volume_up)
        vl_down.setOnTouchListener(object : View.OnTouchListener {
            // The timer of the latest press on this button; older timers stop when it changes.
            @Volatile
            private var pressTimer: Timer? = null

            override fun onTouch(p0: View?, p1: MotionEvent?): Boolean {
                when (p1?.action) {
                    // Each ACTION_DOWN starts a new timer through vloumeUp. A second DOWN without
                    // an UP replaces and cancels the earlier timer.
                    MotionEvent.ACTION_DOWN -> {
                        fingerDown = true
                        vloumeUp()
                    }
                    // CANCEL is handled like UP, so a gesture taken over by a parent view also
                    // stops the repeat.
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        fingerDown = false
                        // Cancelling the press's timer stops the repeat at once.
                        pressTimer?.cancel()
                    }
                }
                // Returning false leaves the event unconsumed, so the button's own touch handling
                // still runs.
                return false
            }

            // Repeats the volume-up code every second while the finger stays down.
            private fun vloumeUp() {
                // Decoded once per press, so every tick reuses this string instead of decoding
                // again.
                val data: String =
                    MyConsumerIrManagerBase.hex2dec(volumeUp).substringBeforeLast(",")
                val t = Timer()
                // Cancelling the old timer before storing the new one leaves at most one
                // uncancelled timer per key.
                pressTimer?.cancel()
                pressTimer = t
                // Delay 0 and period 1000 ms. Holding for 2.5 s gives ticks at 0, 1000 and 2000
                // ms, which means three sends and three slider steps.
                t.scheduleAtFixedRate(object : TimerTask() {
                    // run executes on the Timer's background thread. transmit, the activity
                    // lookups and the vibration therefore also happen off the main thread.
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")
                        // This runs on the Timer's thread, so the slider is changed on the main
                        // thread through the view that onCreateView inflated.
                        view.post {
                            // The post runs later on the main thread and reads the slider value
                            // current at that moment, not at tick time.
                            if (view.findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                    .getProgress() >= 0 && view.findViewById<VerticalSeekBar>(
                                    R.id.seekbarVolume
                                ).getProgress() <= 100
                            ) {
                                // The slider moves before the fingerDown check; release cancels the
                                // timer, so each step goes with a send.
                                view.findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                    .setProgress(
                                        view.findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                            .getProgress() + 1
                                    )
                            }
                        }
                        // The identity check stops a tick from a replaced timer that was already
                        // running when it was cancelled. Only the newest press of this key sends.
                        if (fingerDown && pressTimer === t) {
                            // Frequency and pattern are split as in the click handlers, from the
                            // string decoded when the press began.
                            val frequency = data.substringBefore(",").toInt()
                            val irPattern = data.substringAfter(",")
                            transmit(irPattern, frequency)
                        } else {
                            // Reached when the finger is up or this timer was replaced. The timer
                            // cancels itself from its own thread, ending future ticks, and purge
                            // removes the cancelled task from its queue.
                            t.cancel()
                            t.purge()
                        }
                    }
                }, 0, 1000)
            }
        })

        // The volume_down key mirrors the listener above, with its own pressTimer but the shared
        // fingerDown flag. It moves the slider down one step per tick.
        val v = view.findViewById<AppCompatImageButton>(R.id.volume_down)
        v.setOnTouchListener(object : View.OnTouchListener {
            // The timer of the latest press on this button; older timers stop when it changes.
            @Volatile
            private var pressTimer: Timer? = null

            override fun onTouch(p0: View?, p1: MotionEvent?): Boolean {
                when (p1?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        fingerDown = true
                        // Starts the repeat at once. Like volume up, the first tick fires with no
                        // delay.
                        vloumeDown()
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        fingerDown = false
                        // Cancelling the press's timer stops the repeat at once.
                        pressTimer?.cancel()
                    }
                }
                return false
            }

            // Repeats the volume-down code every second while the finger stays down.
            private fun vloumeDown() {
                // Decoded once per press from volumeDown and reused by every tick of this timer.
                val data: String =
                    MyConsumerIrManagerBase.hex2dec(volumeDown).substringBeforeLast(",")
                // A fresh Timer per press, because a cancelled Timer cannot be scheduled again.
                val t = Timer()
                pressTimer?.cancel()
                pressTimer = t
                // Same schedule as volume up: a send at 0 ms and then every 1000 ms while held.
                t.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")
                        // This runs on the Timer's thread, so the slider is changed on the main
                        // thread through the view that onCreateView inflated.
                        view.post {
                            if (view.findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                    .getProgress() >= 0 && view.findViewById<VerticalSeekBar>(
                                    R.id.seekbarVolume
                                ).getProgress() <= 100
                            ) {
                                // The slider is lowered before fingerDown is checked; release
                                // cancels the timer, so each step goes with a send.
                                view.findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                    .setProgress(
                                        view.findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                            .getProgress() - 1
                                    )
                            }
                        }
                        // Sends only while some volume key is down and this timer is still this
                        // key's latest. Either condition failing ends the timer.
                        if (fingerDown && pressTimer === t) {

                            val frequency = data.substringBefore(",").toInt()
                            val irPattern = data.substringAfter(",")
                            transmit(irPattern, frequency)
                        } else {
                            // Self-cancel from the timer thread. The tick already running
                            // completes, but no further tick is scheduled.
                            t.cancel()
                            t.purge()
                        }
                    }
                }, 0, 1000)
            }
        })

        // Menu opens with one fixed code per click.
        val Menu_open_btn = view.findViewById<AppCompatButton>(R.id.Menu_open)
        Menu_open_btn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val data = MyConsumerIrManagerBase.hex2dec(menu).substringBeforeLast(",")
                val frequency = data.substringBefore(",").toInt()
                val irPattern = data.substringAfter(",")
                transmit(irPattern, frequency)
            }
        })

        // The four arrow keys and OK below each send a single code per click, read from their
        // field when clicked.
        val menu_left_btn = view.findViewById<ImageView>(R.id.menu_left)
        menu_left_btn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val data = MyConsumerIrManagerBase.hex2dec(menuLeft).substringBeforeLast(",")
                val frequency = data.substringBefore(",").toInt()
                val irPattern = data.substringAfter(",")
                transmit(irPattern, frequency)
            }
        })

        val menu_right_btn = view.findViewById<ImageView>(R.id.menu_right)
        menu_right_btn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val data = MyConsumerIrManagerBase.hex2dec(menuRight).substringBeforeLast(",")
                val frequency = data.substringBefore(",").toInt()
                val irPattern = data.substringAfter(",")
                transmit(irPattern, frequency)
            }
        })

        val menu_up_btn = view.findViewById<ImageView>(R.id.menu_up)
        menu_up_btn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val data = MyConsumerIrManagerBase.hex2dec(menuUp).substringBeforeLast(",")
                val frequency = data.substringBefore(",").toInt()
                val irPattern = data.substringAfter(",")
                transmit(irPattern, frequency)
            }
        })

        val menu_down_btn = view.findViewById<ImageView>(R.id.menu_down)
        menu_down_btn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val data = MyConsumerIrManagerBase.hex2dec(menuDown).substringBeforeLast(",")
                val frequency = data.substringBefore(",").toInt()
                val irPattern = data.substringAfter(",")
                transmit(irPattern, frequency)
            }
        })

        val menu_ok_btn = view.findViewById<ImageView>(R.id.menu_ok)
        menu_ok_btn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val data = MyConsumerIrManagerBase.hex2dec(menuOk).substringBeforeLast(",")
                val frequency = data.substringBefore(",").toInt()
                val irPattern = data.substringAfter(",")
                transmit(irPattern, frequency)
            }
        })

        val mute_btn = view.findViewById<AppCompatButton>(R.id.mute_btn)
        mute_btn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // As with power, both branches send the same mute code. mutedd shows sound_off
                // after an odd number of presses and sound_on after an even number.
                if (!mutedd) {
                    val data = MyConsumerIrManagerBase.hex2dec(mute).substringBeforeLast(",")
                    val frequency = data.substringBefore(",").toInt()
                    val irPattern = data.substringAfter(",")
                    transmit(irPattern, frequency)
                    mutedd = true
                    var m_btn = requireView().findViewById<AppCompatButton>(R.id.mute_btn)
                    m_btn.setBackground(getResources().getDrawable(R.drawable.sound_off))
                } else {
                    // Clearing the flag before the send has no effect on it, since transmit
                    // ignores mutedd.
                    mutedd = false
                    val data = MyConsumerIrManagerBase.hex2dec(mute).substringBeforeLast(",")
                    val frequency = data.substringBefore(",").toInt()
                    val irPattern = data.substringAfter(",")
                    transmit(irPattern, frequency)
                    var m_btn = requireView().findViewById<AppCompatButton>(R.id.mute_btn)
                    m_btn.setBackground(getResources().getDrawable(R.drawable.sound_on))
                }
            }
        })

        // The AV, index and channel list keys each send one code per click, with no state kept.
        val av_btn = view.findViewById<ImageView>(R.id.button_av)
        av_btn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val data = MyConsumerIrManagerBase.hex2dec(buttonAV).substringBeforeLast(",")
                val frequency = data.substringBefore(",").toInt()
                val irPattern = data.substringAfter(",")
                transmit(irPattern, frequency)
            }
        })

        val Index_item_btn = view.findViewById<ImageView>(R.id.index_item)
        Index_item_btn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val data = MyConsumerIrManagerBase.hex2dec(index).substringBeforeLast(",")
                val frequency = data.substringBefore(",").toInt()
                val irPattern = data.substringAfter(",")
                transmit(irPattern, frequency)
            }
        })

        val channel_list = view.findViewById<ImageView>(R.id.channel_list)
        channel_list.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val data = MyConsumerIrManagerBase.hex2dec(channelList).substringBeforeLast(",")
                val frequency = data.substringBefore(",").toInt()
                val irPattern = data.substringAfter(",")
                transmit(irPattern, frequency)
            }
        })

        // The four colour keys each send their own field's code, with no repeat or toggle.
        val green_btn = view.findViewById<AppCompatButton>(R.id.green_btn)
        green_btn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val data = MyConsumerIrManagerBase.hex2dec(green).substringBeforeLast(",")
                val frequency = data.substringBefore(",").toInt()
                val irPattern = data.substringAfter(",")
                transmit(irPattern, frequency)
            }
        })

        val red_btn = view.findViewById<AppCompatButton>(R.id.red_btn)
        red_btn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val data = MyConsumerIrManagerBase.hex2dec(red).substringBeforeLast(",")
                val frequency = data.substringBefore(",").toInt()
                val irPattern = data.substringAfter(",")
                transmit(irPattern, frequency)
            }
        })

        val yellow_btn = view.findViewById<AppCompatButton>(R.id.yellow_btn)
        yellow_btn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val data = MyConsumerIrManagerBase.hex2dec(yellow).substringBeforeLast(",")
                val frequency = data.substringBefore(",").toInt()
                val irPattern = data.substringAfter(",")
                transmit(irPattern, frequency)
            }
        })

        val blue_btn = view.findViewById<AppCompatButton>(R.id.blue_btn)
        blue_btn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val data = MyConsumerIrManagerBase.hex2dec(blue).substringBeforeLast(",")
                val frequency = data.substringBefore(",").toInt()
                val irPattern = data.substringAfter(",")
                transmit(irPattern, frequency)
            }
        })

        // The digit keys are wired last, on the same inflated view, so every listener is attached
        // before the view is returned.
        listenersChannel(view)
        // The same view object is captured by the volume timers, so their posted slider changes
        // target this layout.
        return view
    }

}
