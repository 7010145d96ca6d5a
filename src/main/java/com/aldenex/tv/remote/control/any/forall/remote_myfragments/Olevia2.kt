/*
 * Turns button presses on a remote-control screen into infrared transmissions. Each button handler
 * runs one stored code string through MyConsumerIrManagerBase.hex2dec, splits the result into a
 * leading frequency and a comma-separated pattern, and passes both to transmit. transmit may
 * vibrate first. It then has getTransmission scale every pattern entry by the whole microseconds
 * in one carrier cycle, and hands the IntArray to either ConsumerIrManagerCompat on HTC devices or
 * the platform ConsumerIrManager. The two volume buttons share fingerDown and volumeTimer, so a
 * held press repeats once per second on a java.util.Timer thread while a UI-thread post moves the
 * on-screen volume bar. onCreateView must run before any send, because it creates tinyDB, which
 * transmit reads on every call.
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

/**
 * Every code string is a mutable property of the fragment. The flags isPower and mutedd last only
 * as long as this fragment instance and only decide which drawable the power and mute buttons
 * show.
 */
class Olevia2 : Fragment() {


    /**
     * Both volume buttons set this true on ACTION_DOWN and false on release. Timer ticks read it
     * from the Timer thread to decide whether to send again or cancel themselves.
     */
    var fingerDown = false
    /**
     * Holds the Timer of the latest volume press, whichever button started it. A new press on
     * either button cancels the stored one before replacing it, so only the newest repeat is left
     * uncancelled.
     */
    private var volumeTimer: java.util.Timer? = null
    /**
     * Starts false, so the first mute press shows sound_off and the second shows sound_on again.
     */
    var mutedd = false

    /**
     * Created in onCreateView from the host activity. transmit dereferences its vibration setting
     * with !!, so any send before the view is created throws.
     */
    var tinyDB: app_dbShared? = null


    /**
     * Inflates the remote layout and binds every control. Apart from the power, mute and volume
     * flags, each press only reads one code string and sends it, so the handlers keep no per-press
     * state.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {


        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        val view: View = inflater.inflate(R.layout.activity_main_remote, container, false)
        // Built before any listener is attached, so no click can reach transmit while tinyDB is
        // still null.
        tinyDB = app_dbShared(activity)


        // Both branches send the same powerOn string. Only isPower and the button's drawable
        // differ between them.
        view.findViewById<AppCompatButton>(R.id.power).setOnClickListener(View.OnClickListener {

            // isPower starts true, so the first press clears it and shows power_on, and the second
            // sets it back and shows power_off.
            if (isPower) {
                isPower = false
                // Every handler cuts the hex2dec result in three steps: it drops the last comma
                // field, parses the first remaining field as the frequency, and keeps the rest as
                // the pattern. For a result "38000,10,20,30" this gives freq 38000 and code
                // "10,20".
                val transmition = MyConsumerIrManagerBase.hex2dec(powerOn)
                val frequency = transmition.substringBeforeLast(',')
                // toInt throws NumberFormatException when the first field is not a decimal
                // integer. This runs before transmit's try block, so that exception is not caught
                // there.
                val freq = frequency.substringBefore(',').toInt()
                val code = frequency.substringAfter(',')
                // transmit returns nothing and catches failures from the send itself, so the icon
                // below changes whether or not anything was sent.
                transmit(code, freq)

                view.findViewById<AppCompatButton>(R.id.power)
                    .setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.power_on))

            } else {
                isPower = true

                // Same string and the same parsing as the other branch. Only the drawable set
                // afterwards differs.
                val transmition = MyConsumerIrManagerBase.hex2dec(powerOn)
                val frequency = transmition.substringBeforeLast(',')
                val freq = frequency.substringBefore(',').toInt()
                val code = frequency.substringAfter(',')
                transmit(code, freq)

                view.findViewById<AppCompatButton>(R.id.power)
                    .setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.power_off))


            }
        })


        // Swaps the dialpad and the menu panel. If neither is visible, the click changes nothing,
        // because each branch first checks which panel is currently showing.
        view.findViewById<TextView>(R.id.dialpada).setOnClickListener {
            // requireView returns the fragment's current root, which is the same view that was
            // inflated above for as long as the view exists.
            if (requireView().findViewById<View>(R.id.dialpad).visibility == View.VISIBLE) {
                requireView().findViewById<View>(R.id.dialpad).visibility = View.GONE
                requireView().findViewById<View>(R.id.menus).visibility = View.VISIBLE
            } else {
                // Only the menu-to-dialpad swap is guarded, so the panels never become both
                // visible through this handler.
                if (requireView().findViewById<View>(R.id.menus).visibility == View.VISIBLE) {
                    requireView().findViewById<View>(R.id.menus).visibility = View.GONE
                    requireView().findViewById<View>(R.id.dialpad).visibility = View.VISIBLE
                }
            }
        }

        // Channel up and down send one code per click. Unlike volume, holding them does not
        // repeat.
        view.findViewById<AppCompatImageButton>(R.id.channel_up)
            .setOnClickListener(View.OnClickListener {

                val transmition = MyConsumerIrManagerBase.hex2dec(channelUp)
                val frequency = transmition.substringBeforeLast(',')
                val freq = frequency.substringBefore(',').toInt()
                val code = frequency.substringAfter(',')
                transmit(code, freq)

            })

        view.findViewById<AppCompatImageButton>(R.id.channel_down)
            .setOnClickListener(View.OnClickListener {

                val transmition = MyConsumerIrManagerBase.hex2dec(channelDown)
                val frequency = transmition.substringBeforeLast(',')
                val freq = frequency.substringBefore(',').toInt()
                val code = frequency.substringAfter(',')
                transmit(code, freq)
            })
        // Starts Codemindz_MainActivity with a plain Intent and no flags, so it opens on top of
        // the current activity rather than replacing it.
        view.findViewById<ImageView>(R.id.home).setOnClickListener(View.OnClickListener {
            startActivity(
                Intent(
                    context,
                    Codemindz_MainActivity::class.java
                )
            )
        })

        // The bar ranges from 0 to 100 and is reset to 6 every time the view is created. In this
        // code only the volume timers move it.
        view.findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue = 100
        view.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = 6

        // ACTION_DOWN starts a repeat, and ACTION_UP or ACTION_CANCEL ends it. Other actions such
        // as ACTION_MOVE match no branch and change nothing.
        view.findViewById<AppCompatImageButton>(R.id.volume_up).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(p0: View?, p1: MotionEvent?): Boolean {

                when (p1?.action) {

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
                // Returning false leaves the event unconsumed, so the button's own touch handling,
                // including its pressed look, still runs.
                return false
            }

            // Each call creates its own Timer and cancels the one before it. Release cancels it
            // too.
            fun vloumeUp() {
                // hex2dec runs once per press, not per tick. Each tick only re-splits the string
                // already cut here.
                val transmition = MyConsumerIrManagerBase.hex2dec(volumeUp)
                // Holds the hex2dec result without its last field. Each tick splits it again into
                // freq and code.
                var frequency = transmition.substringBeforeLast(',')


                // Each java.util.Timer runs its tasks on its own background thread, so every press
                // starts a new thread.
                val timer = java.util.Timer()
                // Cancelling the previous Timer first keeps a repeat left by the other volume
                // button, or by a release that never arrived, from sending alongside this one.
                volumeTimer?.cancel()
                volumeTimer = timer
                // The delay is 0 and the period is 1000 ms, so the first tick runs at once.
                // Holding for 2.5 s gives ticks at 0, 1 and 2 s, which makes three sends, and a
                // quick tap normally sends one.
                timer.scheduleAtFixedRate(object : java.util.TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")

                        // TimerTask.run executes on the Timer thread, so the bar change is posted
                        // to the UI thread. activity is null once the fragment is detached, and
                        // then the post is skipped.
                        activity?.runOnUiThread {
                            // The view is checked again inside the posted block because it can be
                            // destroyed between posting and running. requireView would throw if it
                            // were gone.
                            if (this@Olevia2.view != null) {
                                if (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 && requireView().findViewById<VerticalSeekBar>(
                                        R.id.seekbarVolume
                                    ).progress <= 100){
                                    // The bar moves one step per tick, so three ticks take it from
                                    // 6 to 9.
                                    requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                        .progress = requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress + 1

                                }
                            }
                        }


                        // The bar update above happens on every tick until release cancels the
                        // timer. The IR code is sent only while the button is held.
                        if (fingerDown) {
                            // The parse and the send both run on the Timer thread, so during a
                            // held volume press transmit, including its vibration and IR call,
                            // runs off the UI thread.
                            val freq = frequency.substringBefore(',').toInt()
                            val code = frequency.substringAfter(',')
                            transmit(code, freq)
                        } else {
                            // When a tick finds fingerDown cleared, the task stops its own timer,
                            // and purge removes the cancelled task from the queue. This covers a
                            // tick that runs after release but before the listener's cancel takes
                            // effect.
                            timer.cancel()
                            timer.purge()
                        }
                    }

                }, 0, 1000)
            }
        })

        // Follows the same touch rules as volume_up and shares fingerDown and volumeTimer with it,
        // so pressing one volume button ends a repeat the other one started.
        view.findViewById<AppCompatImageButton>(R.id.volume_down).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(p0: View?, p1: MotionEvent?): Boolean {

                when (p1?.action) {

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

            // This mirrors vloumeUp() but subtracts one from the bar on each tick.
            fun vloumeDown() {
                // hex2dec is applied once per press to the volumeDown string, and each tick only
                // re-splits the result.
                val transmition = MyConsumerIrManagerBase.hex2dec(volumeDown)
                var frequency = transmition.substringBeforeLast(',')


                // Each press creates a fresh Timer and therefore a fresh background thread, just
                // as the volume-up press does.
                val timer = java.util.Timer()
                volumeTimer?.cancel()
                volumeTimer = timer
                timer.scheduleAtFixedRate(object : java.util.TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")

                        activity?.runOnUiThread {
                            if (this@Olevia2.view != null) {
                                if (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 && requireView().findViewById<VerticalSeekBar>(
                                        R.id.seekbarVolume
                                    ).progress <= 100){
                                    // The bar moves one step down per tick, so three ticks take it
                                    // from 6 to 3.
                                    requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                        .progress = requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress - 1
                                }
                            }
                        }


                        // Only ticks that still see fingerDown send the volumeDown code. The first
                        // tick that sees it cleared stops the timer instead.
                        if (fingerDown) {
                            val freq = frequency.substringBefore(',').toInt()
                            val code = frequency.substringAfter(',')
                            transmit(code, freq)
                        } else {
                            timer.cancel()
                            timer.purge()
                        }
                    }

                }, 0, 1000)
            }
        })


        // This handler and the navigation keys below each send a single code per click, using the
        // same three-step parse as the power button.
        view.findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener(View.OnClickListener {

            val transmition = MyConsumerIrManagerBase.hex2dec(menu)
            val frequency = transmition.substringBeforeLast(',')
            val freq = frequency.substringBefore(',').toInt()
            val code = frequency.substringAfter(',')
            transmit(code, freq)

        })

        view.findViewById<ImageView>(R.id.menu_left).setOnClickListener(View.OnClickListener {

            val transmition = MyConsumerIrManagerBase.hex2dec(menuLeft)
            val frequency = transmition.substringBeforeLast(',')
            val freq = frequency.substringBefore(',').toInt()
            val code = frequency.substringAfter(',')
            transmit(code, freq)

        })

        view.findViewById<ImageView>(R.id.menu_right).setOnClickListener(View.OnClickListener {

            val transmition = MyConsumerIrManagerBase.hex2dec(menuRight)
            val frequency = transmition.substringBeforeLast(',')
            val freq = frequency.substringBefore(',').toInt()
            val code = frequency.substringAfter(',')
            transmit(code, freq)

        })

        view.findViewById<ImageView>(R.id.menu_up).setOnClickListener(View.OnClickListener {

            val transmition = MyConsumerIrManagerBase.hex2dec(menuUp)
            val frequency = transmition.substringBeforeLast(',')
            val freq = frequency.substringBefore(',').toInt()
            val code = frequency.substringAfter(',')
            transmit(code, freq)

        })

        view.findViewById<ImageView>(R.id.menu_down).setOnClickListener(View.OnClickListener {

            val transmition = MyConsumerIrManagerBase.hex2dec(menuDown)
            val frequency = transmition.substringBeforeLast(',')
            val freq = frequency.substringBefore(',').toInt()
            val code = frequency.substringAfter(',')
            transmit(code, freq)

        })

        view.findViewById<ImageView>(R.id.menu_ok).setOnClickListener(View.OnClickListener {

            val transmition = MyConsumerIrManagerBase.hex2dec(menuOk)
            val frequency = transmition.substringBeforeLast(',')
            val freq = frequency.substringBefore(',').toInt()
            val code = frequency.substringAfter(',')
            transmit(code, freq)

        })

        // The same mute string is sent for both muting and unmuting. mutedd only decides whether
        // sound_off or sound_on is shown.
        view.findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener {

            if (!mutedd) {

                val transmition = MyConsumerIrManagerBase.hex2dec(mute)
                val frequency = transmition.substringBeforeLast(',')
                val freq = frequency.substringBefore(',').toInt()
                val code = frequency.substringAfter(',')
                transmit(code, freq)
                // The flag is set after transmit returns. Because transmit swallows send errors,
                // the icon changes even when no signal went out.
                mutedd = true

                this.requireView().findViewById<AppCompatButton>(R.id.mute_btn)
                    .setBackground(resources.getDrawable((R.drawable.sound_off)))
            } else {

                // The flag is cleared before the send here, which is the reverse of the muting
                // branch. Because transmit does not report failure, the order has no effect on the
                // result.
                mutedd = false

                val transmition = MyConsumerIrManagerBase.hex2dec(mute)
                val frequency = transmition.substringBeforeLast(',')
                val freq = frequency.substringBefore(',').toInt()
                val code = frequency.substringAfter(',')
                transmit(code, freq)

                this.requireView().findViewById<AppCompatButton>(R.id.mute_btn)
                    .setBackground(resources.getDrawable((R.drawable.sound_on)))
            }
        }

        // The AV, index and channel-list keys each send their own string once per click. None of
        // them changes any fragment state.
        view.findViewById<ImageView>(R.id.button_av).setOnClickListener(View.OnClickListener {

            val transmition = MyConsumerIrManagerBase.hex2dec(buttonAV)
            val frequency = transmition.substringBeforeLast(',')
            val freq = frequency.substringBefore(',').toInt()
            val code = frequency.substringAfter(',')
            transmit(code, freq)

        })

        view.findViewById<ImageView>(R.id.index_item).setOnClickListener(View.OnClickListener {

            val transmition = MyConsumerIrManagerBase.hex2dec(index)
            val frequency = transmition.substringBeforeLast(',')
            val freq = frequency.substringBefore(',').toInt()
            val code = frequency.substringAfter(',')
            transmit(code, freq)

        })

        view.findViewById<ImageView>(R.id.channel_list).setOnClickListener(View.OnClickListener {

            val transmition = MyConsumerIrManagerBase.hex2dec(channelList)
            val frequency = transmition.substringBeforeLast(',')
            val freq = frequency.substringBefore(',').toInt()
            val code = frequency.substringAfter(',')
            transmit(code, freq)

        })



        // The four colour buttons are independent handlers, each sending one stored string per
        // click, so the order they are bound in does not matter.
        view.findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener(View.OnClickListener {

            val transmition = MyConsumerIrManagerBase.hex2dec(green)
            val frequency = transmition.substringBeforeLast(',')
            val freq = frequency.substringBefore(',').toInt()
            val code = frequency.substringAfter(',')
            transmit(code, freq)
        })

        view.findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener(View.OnClickListener {

            val transmition = MyConsumerIrManagerBase.hex2dec(red)
            val frequency = transmition.substringBeforeLast(',')
            val freq = frequency.substringBefore(',').toInt()
            val code = frequency.substringAfter(',')
            transmit(code, freq)

        })

        view.findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener(View.OnClickListener {
            val transmition = MyConsumerIrManagerBase.hex2dec(yellow)
            val frequency = transmition.substringBeforeLast(',')
            val freq = frequency.substringBefore(',').toInt()
            val code = frequency.substringAfter(',')
            transmit(code, freq)

        })

        view.findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener(View.OnClickListener {
            val transmition = MyConsumerIrManagerBase.hex2dec(blue)
            val frequency = transmition.substringBeforeLast(',')
            val freq = frequency.substringBefore(',').toInt()
            val code = frequency.substringAfter(',')
            transmit(code, freq)

        })

        // The digit buttons are bound in a separate method that takes the inflated view, because
        // requireView throws until onCreateView has returned.
        listenersChannel(view)


        return view
    }

    /**
     * Splits the pattern on commas and fills one array slot per field, so the array length equals
     * the number of fields, empty ones included. microsPerInterval uses integer division: at
     * frequency 38000 it is 1000000/38000 = 26, so "10,20" becomes [260, 520]. A frequency of 0
     * throws ArithmeticException, which transmit's catch absorbs.
     */
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        val pattern = transmission.split(",").toTypedArray()

        val pulses = IntArray(pattern.size)

        // integer microseconds per carrier cycle
        val microsPerInterval = 1000000 / frequency

        for (j in pattern.indices){
            // Empty fields, such as one left by a trailing comma, are skipped and keep the array's
            // default value of 0 instead of failing toInt.
            if (pattern[j] != ""){
                Log.d("countArrayasd", "getTransmissionPulses:  "+pattern[j]+" " )
                // A non-numeric field makes toInt throw. transmit calls this method inside its try
                // block, so such a code is logged and nothing is sent.
                pulses[j] = (pattern[j]).toInt() * microsPerInterval
            }
        }

        return pulses

    }

    /**
     * Binds the digit buttons btn_0 to btn_9 to the strings ch0 to ch9. Each digit sends one code
     * per click through the same parse and transmit steps as the other keys.
     */
    fun listenersChannel(view: View) {

        view.findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener(View.OnClickListener {

            val transmition = MyConsumerIrManagerBase.hex2dec(ch1)
            val frequency = transmition.substringBeforeLast(',')
            val freq = frequency.substringBefore(',').toInt()
            val code = frequency.substringAfter(',')
            transmit(code, freq)

        })

        view.findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener(View.OnClickListener {

            val transmition = MyConsumerIrManagerBase.hex2dec(ch2)
            val frequency = transmition.substringBeforeLast(',')
            val freq = frequency.substringBefore(',').toInt()
            val code = frequency.substringAfter(',')
            transmit(code, freq)

        })

        view.findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener(View.OnClickListener {

            val transmition = MyConsumerIrManagerBase.hex2dec(ch3)
            val frequency = transmition.substringBeforeLast(',')
            val freq = frequency.substringBefore(',').toInt()
            val code = frequency.substringAfter(',')
            transmit(code, freq)

        })

        view.findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener(View.OnClickListener {

            val transmition = MyConsumerIrManagerBase.hex2dec(ch4)
            val frequency = transmition.substringBeforeLast(',')
            val freq = frequency.substringBefore(',').toInt()
            val code = frequency.substringAfter(',')
            transmit(code, freq)

        })

        view.findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener(View.OnClickListener {

            val transmition = MyConsumerIrManagerBase.hex2dec(ch5)
            val frequency = transmition.substringBeforeLast(',')
            val freq = frequency.substringBefore(',').toInt()
            val code = frequency.substringAfter(',')
            transmit(code, freq)

        })

        view.findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener(View.OnClickListener {

            val transmition = MyConsumerIrManagerBase.hex2dec(ch6)
            val frequency = transmition.substringBeforeLast(',')
            val freq = frequency.substringBefore(',').toInt()
            val code = frequency.substringAfter(',')
            transmit(code, freq)

        })

        view.findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener(View.OnClickListener {

            val transmition = MyConsumerIrManagerBase.hex2dec(ch7)
            val frequency = transmition.substringBeforeLast(',')
            val freq = frequency.substringBefore(',').toInt()
            val code = frequency.substringAfter(',')
            transmit(code, freq)

        })

        view.findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener(View.OnClickListener {

            val transmition = MyConsumerIrManagerBase.hex2dec(ch8)
            val frequency = transmition.substringBeforeLast(',')
            val freq = frequency.substringBefore(',').toInt()
            val code = frequency.substringAfter(',')
            transmit(code, freq)

        })

        view.findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener(View.OnClickListener {

            val transmition = MyConsumerIrManagerBase.hex2dec(ch9)
            val frequency = transmition.substringBeforeLast(',')
            val freq = frequency.substringBefore(',').toInt()
            val code = frequency.substringAfter(',')
            transmit(code, freq)
        })

        // btn_0 is bound last but works exactly like the other digits, sending ch0 once per click.
        view.findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener(View.OnClickListener {

            val transmition = MyConsumerIrManagerBase.hex2dec(ch0)
            val frequency = transmition.substringBeforeLast(',')
            val freq = frequency.substringBefore(',').toInt()
            val code = frequency.substringAfter(',')
            transmit(code, freq)

        })





    }

    /**
     * Vibrates for 100 ms if the stored setting asks for it, then builds the pulse array and sends
     * it with the chosen IR manager. Any exception thrown while building or sending the pattern is
     * printed and swallowed, so callers never see a failure.
     */
    fun transmit(code: String, frequency: Int) {
        // When tinyDB is null, the safe call yields null and !! throws NullPointerException. This
        // check sits outside the try block, so that exception is not caught here.
        if (tinyDB?.getIs_Vibrating()!!) {

            // The vibration happens before the IR send, so the user feels the press even when the
            // send fails afterwards.
            val vibrator = activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            vibrator.vibrate(100)

        }
        try {
            // Build.MANUFACTURER is compared ignoring case, so "HTC" in any letter case takes the
            // compat path. Every other manufacturer uses the platform service.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                // A new compat instance is created and started on every send. If creation returns
                // null, the press is dropped without any error.
                val consumerIrManager = getConsumerIrManagerCompat(activity)
                if (consumerIrManager != null) {
                    consumerIrManager.transmit(frequency, getTransmission(code, frequency))
                }

            } else {
                // activity!! throws when the fragment is detached, for example when a volume tick
                // calls transmit after the screen has closed. The catch below absorbs that
                // exception.
                val consumerIrManager = getConsumerIRService(activity!!)
                if (consumerIrManager != null) {
                    // The platform API takes the carrier frequency in hertz and a pattern of
                    // alternating on and off durations in microseconds, which is why
                    // getTransmission converts every field to microseconds.
                    consumerIrManager.transmit(frequency, getTransmission(code, frequency))
                }
            }

        } catch (e: Exception) {
            // The stack trace only goes to the log, and the user gets no message about the failed
            // send.
            e.printStackTrace()
        }
    }

    /**
     * If the device has no IR service, getSystemService returns null and the cast throws. transmit
     * calls this inside its try block, so that case ends in the catch.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager {
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }


    /**
     * Returns null whenever ConsumerIrManagerCompat.createInstance does. Otherwise start() is
     * called before the instance is returned, so callers always receive a started manager.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        val consumerIrManager = ConsumerIrManagerCompat.createInstance(context)
        if (consumerIrManager != null) {
            consumerIrManager.start()
        }
        return consumerIrManager
    }

    /**
     * The code strings are read only when a button is pressed, so assigning a new value at runtime
     * changes what the next press of that button sends. Every handler runs its string through
     * hex2dec before splitting it.
     */
    var powerOn =
        "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0606,0154,0055,0015,0E4D"
    var mute =
        "0000,006D,0022,0002,0154,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0606,0154,0055,0015,0E4D"
    var buttonAV =
        "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0606,0154,0055,0015,0E4D"
    var ch1 =
        "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0606,0154,0055,0015,0E4D"
    var ch2 =
        "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0606,0154,0055,0015,0E4C"
    var ch3 =
        "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0606,0154,0055,0015,0E4C"
    var ch4 =
        "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0606,0154,0055,0015,0E4C"
    var ch5 =
        "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0606,0154,0055,0015,0E4C"
    var ch6 =
        "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0606,0154,0055,0015,0E4C"
    var ch7 =
        "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0606,0154,0055,0015,0E4C"
    var ch8 =
        "0000,006D,0022,0002,0154,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0606,0154,0055,0015,0E4C"
    var ch9 =
        "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0606,0154,0055,0015,0E4D"
    var ch0 =
        "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0606,0154,0055,0015,0E4D"
    var index =
        "0000,006D,0022,0002,0154,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0607,0154,0055,0015,0E4D"
    var channelList =
        "0000,006D,0022,0002,0154,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0606,0154,0055,0015,0E4D"
    var volumeUp =
        "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0606,0154,0055,0015,0E4D"
    var volumeDown =
        "0000,006D,0022,0002,0154,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0606,0154,0055,0015,0E4D"
    var channelUp =
        "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0606,0154,0055,0015,0E4D"
    var channelDown =
        "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0606,0154,0055,0015,0E4C"
    var menu =
        "0000,006D,0022,0002,0154,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0606,0154,0055,0015,0E4D"
    var menuOk =
        "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0606,0154,0055,0015,0E4C"
    var menuLeft =
        "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0606,0154,0055,0015,0E4C"
    var menuRight =
        "0000,006D,0022,0002,0154,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0606,0154,0055,0015,0E4C"
    var menuUp =
        "0000,006D,0022,0002,0154,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0606,0154,0055,0015,0E4C"
    var menuDown =
        "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0606,0154,0055,0015,0E4D"
    var red =
        "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,065E,0155,0055,0015,0E50"
    var green =
        "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,065E,0155,0055,0015,0E50"
    var blue =
        "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,065D,0154,0055,0015,0E4F"
    var yellow =
        "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0606,0154,0055,0015,0E4D"
    /**
     * Starts true and is flipped on every power press. It only selects the power button's drawable
     * and never changes which code is sent.
     */
    var isPower = true

}
