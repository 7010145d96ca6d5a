/*
 * Turns a remote-control screen into infrared sends. onCreateView inflates the layout and gives
 * each button one of the hex code strings held in the fields; on a press that string goes through
 * MyConsumerIrManagerBase.hex2dec, is split at its commas into a leading number and a body, and
 * both go to transmit. transmit may vibrate, then sends through either the HTC compat manager or
 * the platform ConsumerIrManager, using the IntArray that getTransmission builds. Power and mute
 * keep toggle flags that only switch the button background, while the two volume buttons share a
 * repeating Timer through volumeTimer and fingerDown.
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
 * The flags and codes are plain instance fields, and nothing in this class writes them to
 * savedInstanceState, so a new instance starts from the initial values below.
 */
class Emerson1 : Fragment() {

    /**
     * Set true on ACTION_DOWN and false on ACTION_UP or ACTION_CANCEL of either volume button.
     * Each timer tick reads it from the timer's own thread to decide whether to send again or
     * stop. Because both buttons share it, releasing one clears it for whichever timer is running.
     */
    var fingerDown = false
    /**
     * The latest volume repeat timer. A new press cancels the stored timer before storing its own,
     * and a release cancels whatever is stored here.
     */
    private var volumeTimer: Timer? = null

    /**
     * Starts true, so the first tap on power takes the else branch: the flag becomes false and the
     * background becomes power_on. Both branches send the same powerOn code, so the flag only
     * chooses the next background.
     */
    var isPower: Boolean = true
    /**
     * Starts false. Each tap on mute flips it and swaps between sound_off and sound_on, while the
     * same mute code is sent either way.
     */
    var mutedd = false
    /**
     * Created in onCreateView from the host activity. transmit reads its is_Vibrating, so transmit
     * depends on onCreateView having run first.
     */
    var tinyDB: app_dbShared? = null


    /**
     * Every control is looked up on the freshly inflated v, so each id used here must exist in
     * activity_main_remote. Handlers that run later use requireView() instead, which only works
     * while the fragment's view exists. The lint suppression covers the two volume touch
     * listeners, which never call performClick.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val v: View = inflater.inflate(R.layout.activity_main_remote, container, false)


        // onCreateView runs while the fragment is attached, so activity refers to the host here.
        tinyDB = app_dbShared(activity)

        v.findViewById<AppCompatButton>(R.id.power).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {


                // Coming from the false state: send powerOn, set the flag to true and show
                // power_off.
                if (!isPower) {
                    // Parse trace: the hex2dec result is cut at its last comma, its first field
                    // becomes getRepeat and the remainder becomes the code. For "38000,10,20,30",
                    // dropLastStr is "38000,10,20", getRepeat is "38000" and getOnlyString is
                    // "10,20". getRepeat is then passed as transmit's frequency argument.
                    val str: String = MyConsumerIrManagerBase.hex2dec(powerOn)
                    val dropLastStr: String = str.substringBeforeLast(',')
                    val getRepeat: String = dropLastStr.substringBefore(',')
                    val getOnlyString: String = dropLastStr.substringAfter(',')
                    // Integer.valueOf runs here, outside transmit's try, so the first field must
                    // be a decimal integer. With no comma at all, substringBefore and
                    // substringAfter both return the whole string.
                    transmit(getOnlyString, Integer.valueOf(getRepeat))
                    isPower = true
                    // This goes through requireView() rather than the captured v. After
                    // onCreateView returns, both refer to the same view.
                    requireView().findViewById<AppCompatButton>(R.id.power)
                        .background = ContextCompat.getDrawable(requireContext(), R.drawable.power_off)
                } else {
                    // In this branch the flag is set before sending, and in the other branch
                    // after. The order has no effect on what is sent.
                    isPower = false
                    val str: String = MyConsumerIrManagerBase.hex2dec(powerOn)
                    val dropLastStr: String = str.substringBeforeLast(',')
                    val getRepeat: String = dropLastStr.substringBefore(',')
                    val getOnlyString: String =
                        dropLastStr.substringAfter(',')
                    transmit(getOnlyString, Integer.valueOf(getRepeat))
                    requireView().findViewById<AppCompatButton>(R.id.power)
                        .background = ContextCompat.getDrawable(requireContext(), R.drawable.power_on)
                }
            }
        })


        // Switches between the dialpad and menus panels. If neither is visible, the tap does
        // nothing. If both are visible, the first branch wins and the dialpad is hidden.
        v.findViewById<TextView>(R.id.dialpada).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (requireView().findViewById<View>(R.id.dialpad).visibility == View.VISIBLE) {
                    requireView().findViewById<View>(R.id.dialpad).visibility = View.GONE
                    requireView().findViewById<View>(R.id.menus).visibility = View.VISIBLE
                } else if (requireView().findViewById<View>(R.id.menus).visibility == View.VISIBLE) {
                    requireView().findViewById<View>(R.id.menus).visibility = View.GONE
                    requireView().findViewById<View>(R.id.dialpad).visibility = View.VISIBLE
                }

            }

        })

        // Starts Codemindz_MainActivity with a new Intent on every tap. This fragment does not
        // finish or pop itself afterwards.
        v.findViewById<ImageView>(R.id.home).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                startActivity(Intent(context, Codemindz_MainActivity::class.java))
            }

        })



        // Channel up and down, like most buttons below, are single-shot: one parse and one
        // transmit per click, with no state kept between clicks.
        v.findViewById<AppCompatImageButton>(R.id.channel_up)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    val str: String = MyConsumerIrManagerBase.hex2dec(channelUp)
                    val dropLastStr: String = str.substringBeforeLast(',')
                    val getRepeat: String = dropLastStr.substringBefore(',')
                    val getOnlyString: String = dropLastStr.substringAfter(',')

                    transmit(getOnlyString, Integer.valueOf(getRepeat))
                }
            })

        v.findViewById<AppCompatImageButton>(R.id.channel_down)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    val str: String = MyConsumerIrManagerBase.hex2dec(channelDown)
                    val dropLastStr: String = str.substringBeforeLast(',')
                    val getRepeat: String = dropLastStr.substringBefore(',')
                    val getOnlyString: String = dropLastStr.substringAfter(',')

                    transmit(getOnlyString, Integer.valueOf(getRepeat))
                }
            })

        // The range 0–100 and the starting progress of 6 are set each time the view is created.
        // Volume ticks move this value, but nothing reads it back to decide what code is sent.
        v.findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue = 100
        v.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = 6


        // On volume up, a press starts a repeating send and a release stops it.
        v.findViewById<AppCompatImageButton>(R.id.volume_up)
            .setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(p0: View?, p1: MotionEvent?): Boolean {
                    // If p1 is null, no branch matches and the event is ignored.
                    when (p1?.getAction()) {
                        MotionEvent.ACTION_DOWN -> {

                            // fingerDown is set before vloumeUp so that the first tick, which is
                            // scheduled with no delay, sees true and sends.
                            fingerDown = true
                            vloumeUp()
                        }
                        // Touch-up cancels the press's timer, so the repeat stops at once.
                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {

                            fingerDown = false
                            volumeTimer?.cancel()
                        }
                    }
                    // Returning false leaves the event unconsumed, so later events in the gesture
                    // may not reach this listener. Only ACTION_DOWN, ACTION_UP and ACTION_CANCEL
                    // are handled.
                    return false
                }

                // Each call creates its own Timer and cancels the one before it, so only one runs
                // at a time. It shares fingerDown with the volume-down timer.
                private fun vloumeUp() {
                    // The code is parsed once per press and reused on every tick of this timer.
                    val str: String = MyConsumerIrManagerBase.hex2dec(volumeUp)
                    val dropLastStr: String = str.substringBeforeLast(',')
                    val getRepeat: String = dropLastStr.substringBefore(',')
                    val getOnlyString: String = dropLastStr.substringAfter(',')

                    // The Timer runs its task on its own background thread, so transmit is called
                    // from there, while the seek bar change is posted to the UI thread.
                    val timer = Timer()
                    volumeTimer?.cancel()
                    volumeTimer = timer
                    // With a delay of 0 and a period of 1000 ms, the first send happens
                    // immediately and then one follows each second while the button is held.
                    // scheduleAtFixedRate also runs extra ticks to catch up if one was delayed.
                    timer.scheduleAtFixedRate(object : TimerTask() {
                        override fun run() {
                            Log.d("transmitasdasd", "run: ")


                            // activity is null once the fragment is detached, and ?. then skips
                            // the UI update. The view check covers the case where the activity
                            // still exists but the fragment's view has been destroyed.
                            activity?.runOnUiThread {
                                if (this@Emerson1.view != null) {
                                    if (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                            .progress >= 0 && requireView().findViewById<VerticalSeekBar>(
                                            R.id.seekbarVolume
                                        ).progress <= 100
                                    ) {
                                        // The increment happens when progress is between 0 and 100
                                        // inclusive. It runs on every tick before fingerDown is
                                        // checked; release cancels the timer, so the bar moves once
                                        // per code sent.
                                        requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                            .progress =
                                                requireView().findViewById<VerticalSeekBar>(
                                                    R.id.seekbarVolume
                                                ).progress + 1
                                    }
                                }
                            }


                            // If fingerDown is false, the task cancels and purges its own local
                            // timer rather than volumeTimer, so it stops itself even when
                            // volumeTimer already points at a different timer.
                            if (fingerDown) {
                                transmit(
                                    getOnlyString,
                                    Integer.valueOf(getRepeat)
                                )
                            } else {
                                timer.cancel()
                                timer.purge()
                            }
                        }
                    }, 0, 1000)
                }
            })

        // Mirrors volume up, using volumeDown and subtracting 1 from the bar on each tick.
        v.findViewById<AppCompatImageButton>(R.id.volume_down)
            .setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(p0: View?, p1: MotionEvent?): Boolean {
                    when (p1?.getAction()) {
                        MotionEvent.ACTION_DOWN -> {

                            // As with volume up, the flag must be set before vloumeDown so the
                            // immediate first tick sends.
                            fingerDown = true
                            vloumeDown()
                        }


                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {

                            fingerDown = false
                            // This cancels whatever volumeTimer holds, which after this button's
                            // own press is that press's timer.
                            volumeTimer?.cancel()
                        }

                    }
                    // Returns false, like the volume-up listener.
                    return false
                }

                // Identical to vloumeUp except for the code and the direction of the bar change.
                // Because it also cancels volumeTimer, pressing down while volume up is repeating
                // stops the up timer.
                private fun vloumeDown() {
                    val str: String = MyConsumerIrManagerBase.hex2dec(volumeDown)
                    val dropLastStr: String = str.substringBeforeLast(',')
                    val getRepeat: String = dropLastStr.substringBefore(',')
                    val getOnlyString: String = dropLastStr.substringAfter(',')

                    val timer = Timer()
                    volumeTimer?.cancel()
                    volumeTimer = timer
                    timer.scheduleAtFixedRate(object : TimerTask() {
                        override fun run() {
                            Log.d("transmitasdasd", "run: ")

                            activity?.runOnUiThread {
                                if (this@Emerson1.view != null) {
                                    if (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                            .progress >= 0 && requireView().findViewById<VerticalSeekBar>(
                                            R.id.seekbarVolume
                                        ).progress <= 100
                                    ) {
                                        // The range check is done on the value before subtracting.
                                        // The result is written back through the same view lookup.
                                        requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                            .progress =
                                                requireView().findViewById<VerticalSeekBar>(
                                                    R.id.seekbarVolume
                                                ).progress - 1
                                    }
                                }
                            }


                            // Sends the same parsed code on every tick while the finger stays
                            // down.
                            if (fingerDown) {
                                transmit(
                                    getOnlyString,
                                    Integer.valueOf(getRepeat)
                                )
                            } else {
                                // This stops only this timer. Another press will already have
                                // replaced volumeTimer.
                                timer.cancel()
                                timer.purge()
                            }
                        }
                    }, 0, 1000)
                }
            })
        //menu
        v.findViewById<AppCompatButton>(R.id.Menu_open)
            .setOnClickListener(object : View.OnClickListener {
                // Sends menu once per click.
                override fun onClick(p0: View?) {
                    val str: String = MyConsumerIrManagerBase.hex2dec(menu)
                    val dropLastStr: String = str.substringBeforeLast(',')
                    val getRepeat: String = dropLastStr.substringBefore(',')
                    val getOnlyString: String = dropLastStr.substringAfter(',')

                    transmit(getOnlyString, Integer.valueOf(getRepeat))
                }
            })


        // The four arrow buttons and OK each send their own code once per click and keep no state.
        v.findViewById<ImageView>(R.id.menu_left).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val str: String = MyConsumerIrManagerBase.hex2dec(menuLeft)
                val dropLastStr: String = str.substringBeforeLast(',')
                val getRepeat: String = dropLastStr.substringBefore(',')
                val getOnlyString: String = dropLastStr.substringAfter(',')

                transmit(getOnlyString, Integer.valueOf(getRepeat))
            }
        })
        v.findViewById<ImageView>(R.id.menu_right).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val str: String = MyConsumerIrManagerBase.hex2dec(menuRight)
                val dropLastStr: String = str.substringBeforeLast(',')
                val getRepeat: String = dropLastStr.substringBefore(',')
                val getOnlyString: String = dropLastStr.substringAfter(',')

                transmit(getOnlyString, Integer.valueOf(getRepeat))
            }
        })
        v.findViewById<ImageView>(R.id.menu_up).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val str: String = MyConsumerIrManagerBase.hex2dec(menuUp)
                val dropLastStr: String = str.substringBeforeLast(',')
                val getRepeat: String = dropLastStr.substringBefore(',')
                val getOnlyString: String = dropLastStr.substringAfter(',')

                transmit(getOnlyString, Integer.valueOf(getRepeat))
            }
        })
        v.findViewById<ImageView>(R.id.menu_down).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val str: String = MyConsumerIrManagerBase.hex2dec(menuDown)
                val dropLastStr: String = str.substringBeforeLast(',')
                val getRepeat: String = dropLastStr.substringBefore(',')
                val getOnlyString: String = dropLastStr.substringAfter(',')

                transmit(getOnlyString, Integer.valueOf(getRepeat))
            }
        })
        v.findViewById<ImageView>(R.id.menu_ok).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val str: String = MyConsumerIrManagerBase.hex2dec(menuOk)
                val dropLastStr: String = str.substringBeforeLast(',')
                val getRepeat: String = dropLastStr.substringBefore(',')
                val getOnlyString: String = dropLastStr.substringAfter(',')

                transmit(getOnlyString, Integer.valueOf(getRepeat))
            }
        })




        // Mute keeps mutedd only to choose the icon. The infrared code is the same in both
        // branches.
        v.findViewById<AppCompatButton>(R.id.mute_btn)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    if (!mutedd) {
                        val str: String = MyConsumerIrManagerBase.hex2dec(mute)
                        val dropLastStr: String = str.substringBeforeLast(',')
                        val getRepeat: String = dropLastStr.substringBefore(',')
                        val getOnlyString: String = dropLastStr.substringAfter(',')
                        transmit(getOnlyString, Integer.valueOf(getRepeat))

                        mutedd = true
                        // Mute loads its drawable through resources.getDrawable, while power uses
                        // ContextCompat.getDrawable. In both cases only the background changes.
                        requireView().findViewById<AppCompatButton>(R.id.mute_btn)
                            .setBackground(
                                resources.getDrawable(R.drawable.sound_off)
                            )
                    } else {
                        // The flag is cleared before sending here and set after sending in the
                        // other branch. The order does not change the outcome.
                        mutedd = false


                        val str: String = MyConsumerIrManagerBase.hex2dec(mute)
                        val dropLastStr: String = str.substringBeforeLast(',')
                        val getRepeat: String = dropLastStr.substringBefore(',')
                        val getOnlyString: String = dropLastStr.substringAfter(',')

                        transmit(getOnlyString, Integer.valueOf(getRepeat))
                        requireView().findViewById<AppCompatButton>(R.id.mute_btn)
                            .setBackground(
                                resources.getDrawable(R.drawable.sound_on)
                            )
                    }
                }
            })


        // AV, index and channel list are single-shot sends like the arrow buttons.
        v.findViewById<ImageView>(R.id.button_av).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val str: String = MyConsumerIrManagerBase.hex2dec(buttonAV)
                val dropLastStr: String = str.substringBeforeLast(',')
                val getRepeat: String = dropLastStr.substringBefore(',')
                val getOnlyString: String = dropLastStr.substringAfter(',')

                transmit(getOnlyString, Integer.valueOf(getRepeat))
            }
        })


        v.findViewById<ImageView>(R.id.index_item).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val str: String = MyConsumerIrManagerBase.hex2dec(index)
                val dropLastStr: String = str.substringBeforeLast(',')
                val getRepeat: String = dropLastStr.substringBefore(',')
                val getOnlyString: String = dropLastStr.substringAfter(',')

                transmit(getOnlyString, Integer.valueOf(getRepeat))
            }
        })


        v.findViewById<ImageView>(R.id.channel_list).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val str: String = MyConsumerIrManagerBase.hex2dec(channelList)
                val dropLastStr: String = str.substringBeforeLast(',')
                val getRepeat: String = dropLastStr.substringBefore(',')
                val getOnlyString: String = dropLastStr.substringAfter(',')

                transmit(getOnlyString, Integer.valueOf(getRepeat))
            }
        })

        // The four colour buttons each send their own code once per click.
        v.findViewById<AppCompatButton>(R.id.green_btn)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    val str: String = MyConsumerIrManagerBase.hex2dec(green)
                    val dropLastStr: String = str.substringBeforeLast(',')
                    val getRepeat: String = dropLastStr.substringBefore(',')
                    val getOnlyString: String = dropLastStr.substringAfter(',')

                    transmit(getOnlyString, Integer.valueOf(getRepeat))
                }
            })


        v.findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val str: String = MyConsumerIrManagerBase.hex2dec(red)
                val dropLastStr: String = str.substringBeforeLast(',')
                val getRepeat: String = dropLastStr.substringBefore(',')
                val getOnlyString: String = dropLastStr.substringAfter(',')

                transmit(getOnlyString, Integer.valueOf(getRepeat))
            }
        })


        v.findViewById<AppCompatButton>(R.id.yellow_btn)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    val str: String = MyConsumerIrManagerBase.hex2dec(yellow)
                    val dropLastStr: String = str.substringBeforeLast(',')
                    val getRepeat: String = dropLastStr.substringBefore(',')
                    val getOnlyString: String = dropLastStr.substringAfter(',')

                    transmit(getOnlyString, Integer.valueOf(getRepeat))
                }
            })

        v.findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val str: String = MyConsumerIrManagerBase.hex2dec(blue)
                val dropLastStr: String = str.substringBeforeLast(',')
                val getRepeat: String = dropLastStr.substringBefore(',')
                val getOnlyString: String = dropLastStr.substringAfter(',')

                transmit(getOnlyString, Integer.valueOf(getRepeat))
            }
        })

        // This must be given the inflated v, because the fragment's view is not set until
        // onCreateView returns, and requireView() would throw at this point.
        listenersChannel(v)


        // The returned v becomes the view that requireView() finds in the click handlers.
        return v

    }


    /**
     * Each code string is read when its button is pressed, so reassigning one of these public vars
     * changes what that button sends from then on. The strings stay in the hex form shown and are
     * converted by hex2dec on every press. powerOn is sent by the power button in both toggle
     * states.
     */
    var powerOn =
        "0000,006D,0022,0002,0155,00AC,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,05ED,0155,0056,0015,0E45"


    /**
     * Sent on each tick of the volume-up timer.
     */
    var volumeUp =
        "0000,006D,0022,0002,0155,00AC,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,05ED,0155,0056,0015,0E45"
    /**
     * Sent on each tick of the volume-down timer.
     */
    var volumeDown =
        "0000,006D,0022,0002,0155,00AC,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,05ED,0155,0056,0015,0E45"
    /**
     * Sent by channel_up.
     */
    var channelUp =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,05EC,0156,0056,0015,0E45"
    /**
     * Sent by channel_down.
     */
    var channelDown =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,05EC,0156,0056,0015,0E45"
    /**
     * Sent by Menu_open.
     */
    var menu =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,05EC,0156,0056,0015,0E45"
    /**
     * Sent by menu_ok.
     */
    var menuOk =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,05EC,0156,0055,0015,0E44"
    var menuRight =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,05EC,0156,0056,0015,0E45"
    var menuLeft =
        "0000,006D,0022,0002,0155,00AC,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,05ED,0155,0056,0015,0E45"
    var menuUp =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,05EC,0156,0056,0015,0E45"
    var menuDown =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,05EC,0156,0055,0015,0E44"
    /**
     * Sent by mute_btn in both states.
     */
    var mute =
        "0000,006D,0022,0002,0155,00AC,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,05ED,0155,0056,0015,0E45"
    /**
     * Sent by button_av.
     */
    var buttonAV =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,05EC,0156,0055,0015,0E44"
    /**
     * Sent by index_item.
     */
    var index =
        "0000,006D,0022,0002,0155,00AC,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,05ED,0155,0056,0015,0E45"
    /**
     * Sent by channel_list.
     */
    var channelList =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,05EC,0156,0055,0015,0E44"
    /**
     * ch1 through ch9 and ch0 are sent by btn_1 through btn_9 and btn_0, which listenersChannel
     * wires up.
     */
    var ch1 =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05EC,0156,0055,0015,0E44"
    var ch2 =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05EC,0156,0056,0015,0E45"
    var ch3 =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05EC,0156,0056,0015,0E45"


    var ch4 =
        "0000,006D,0022,0002,0155,00AC,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05ED,0155,0056,0015,0E45"


    var ch5 =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05EC,0156,0056,0015,0E45"

    var ch6 =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05EC,0156,0056,0015,0E45"


    var ch7 =
        "0000,006D,0022,0002,0155,00AC,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05ED,0155,0056,0015,0E45"


    var ch8 =
        "0000,006D,0022,0002,0155,00AC,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,05ED,0155,0056,0015,0E45"


    var ch9 =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,05EC,0156,0056,0015,0E45"


    var ch0 =
        "0000,006D,0022,0002,0155,00AC,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,05ED,0155,0056,0015,0E45"

    /**
     * red, green, blue and yellow are sent by the matching colour buttons.
     */
    var red =
        "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,05EC,0155,0055,0015,0E42"
    var green =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,05EC,0156,0056,0015,0E45"
    var blue =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,05EC,0156,0056,0015,0E45"
    var yellow =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,05EC,0156,0055,0015,0E44"

    /**
     * Binds the ten digit buttons on v to ch0–ch9, with one transmit per click. Calling it again
     * on the same view just replaces the listeners.
     */
    fun listenersChannel(v: View) {
        // Every digit handler uses the same parse as the other buttons: cut at the last comma, the
        // first field becomes the frequency argument and the rest becomes the code.
        v.findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val str: String = MyConsumerIrManagerBase.hex2dec(ch1)
                val dropLastStr: String = str.substringBeforeLast(',')
                val getRepeat: String = dropLastStr.substringBefore(',')
                val getOnlyString: String = dropLastStr.substringAfter(',')

                transmit(getOnlyString, Integer.valueOf(getRepeat))
            }
        })

        v.findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val str: String = MyConsumerIrManagerBase.hex2dec(ch2)
                val dropLastStr: String = str.substringBeforeLast(',')
                val getRepeat: String = dropLastStr.substringBefore(',')
                val getOnlyString: String = dropLastStr.substringAfter(',')

                transmit(getOnlyString, Integer.valueOf(getRepeat))
            }
        })


        v.findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val str: String = MyConsumerIrManagerBase.hex2dec(ch3)
                val dropLastStr: String = str.substringBeforeLast(',')
                val getRepeat: String = dropLastStr.substringBefore(',')
                val getOnlyString: String = dropLastStr.substringAfter(',')

                transmit(getOnlyString, Integer.valueOf(getRepeat))
            }
        })

        v.findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val str: String = MyConsumerIrManagerBase.hex2dec(ch4)
                val dropLastStr: String = str.substringBeforeLast(',')
                val getRepeat: String = dropLastStr.substringBefore(',')
                val getOnlyString: String = dropLastStr.substringAfter(',')

                transmit(getOnlyString, Integer.valueOf(getRepeat))
            }
        })
        v.findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val str: String = MyConsumerIrManagerBase.hex2dec(ch5)
                val dropLastStr: String = str.substringBeforeLast(',')
                val getRepeat: String = dropLastStr.substringBefore(',')
                val getOnlyString: String = dropLastStr.substringAfter(',')

                transmit(getOnlyString, Integer.valueOf(getRepeat))
            }
        })

        v.findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val str: String = MyConsumerIrManagerBase.hex2dec(ch6)
                val dropLastStr: String = str.substringBeforeLast(',')
                val getRepeat: String = dropLastStr.substringBefore(',')
                val getOnlyString: String = dropLastStr.substringAfter(',')

                transmit(getOnlyString, Integer.valueOf(getRepeat))
            }
        })

        v.findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val str: String = MyConsumerIrManagerBase.hex2dec(ch7)
                val dropLastStr: String = str.substringBeforeLast(',')
                val getRepeat: String = dropLastStr.substringBefore(',')
                val getOnlyString: String = dropLastStr.substringAfter(',')

                transmit(getOnlyString, Integer.valueOf(getRepeat))
            }
        })

        v.findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val str: String = MyConsumerIrManagerBase.hex2dec(ch8)
                val dropLastStr: String = str.substringBeforeLast(',')
                val getRepeat: String = dropLastStr.substringBefore(',')
                val getOnlyString: String = dropLastStr.substringAfter(',')

                transmit(getOnlyString, Integer.valueOf(getRepeat))
            }
        })

        v.findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val str: String = MyConsumerIrManagerBase.hex2dec(ch9)
                val dropLastStr: String = str.substringBeforeLast(',')
                val getRepeat: String = dropLastStr.substringBefore(',')
                val getOnlyString: String = dropLastStr.substringAfter(',')

                transmit(getOnlyString, Integer.valueOf(getRepeat))
            }
        })

        v.findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val str: String = MyConsumerIrManagerBase.hex2dec(ch0)
                val dropLastStr: String = str.substringBeforeLast(',')
                val getRepeat: String = dropLastStr.substringBefore(',')
                val getOnlyString: String = dropLastStr.substringAfter(',')

                transmit(getOnlyString, Integer.valueOf(getRepeat))
            }
        })


    }


    /**
     * frequency does two jobs: it is the carrier value passed to the manager, and it is the
     * divisor that getTransmission uses to scale the code.
     */
    fun transmit(code: String, frequency: Int) {


        // Handle vibrate on button press
        if (tinyDB?.is_Vibrating!!) {
            // When enabled, this vibrates for 100 ms before any send is tried, so the vibration
            // happens even if the send then fails. Only NullPointerException is caught here.
            try {

                val v = activity?.getSystemService(Context.VIBRATOR_SERVICE)
                (v as Vibrator).vibrate(100)

            } catch (e: NullPointerException) {

            }

        }


        // Any exception from here on is printed and swallowed. That includes activity!! when
        // detached and parse or divide errors in getTransmission, so a failed send only shows up
        // in the log.
        try {
            // The manufacturer is compared without regard to case. Only a match on "HTC" uses the
            // compat path.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                // A new compat instance is created and started on every send. If it comes back
                // null, ?. skips the send without any error.
                val ir = getConsumerIrManagerCompat(activity)
                ir?.transmit(frequency, getTransmission(code, frequency))
            } else {
                // activity!! throws when the fragment is detached. The catch below absorbs that.
                val ir = getConsumerIRService(activity!!)
                ir?.transmit(frequency, getTransmission(code, frequency))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds the pulse array by multiplying each comma field by the integer period 1000000 /
     * frequency. For example, frequency 38000 gives a period of 26 (the fraction is dropped), and
     * "21,60" becomes [546, 1560]. A frequency of 0 throws ArithmeticException, and any frequency
     * above 1000000 gives a period of 0 and an all-zero array.
     */
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        val period: Int = 1000000 / frequency
        // split keeps empty fields, so "10,,20" gives three entries and the array has three slots.
        val countArray = transmission.split(",").toTypedArray()
        val pulses = IntArray(countArray.size)
        for (i in countArray.indices) {
            // An empty field leaves 0 in its slot, so the array length always equals the field
            // count. A field with spaces or letters makes toInt throw NumberFormatException.
            if (countArray[i] != "") {
                Log.d("countArrayasd", "getTransmissionPulses:  " + countArray[i] + " ")
                // The product is Int arithmetic, so a very large field times the period can
                // overflow.
                pulses[i] = countArray[i].toInt() * period
            }
        }
        return pulses
    }

    /**
     * Platform consumer IR manager
     *
     * @return
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager {
        // If getSystemService returns null, the cast to the non-null ConsumerIrManager throws, and
        // transmit's catch absorbs it.
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }

    /**
     * IR manager used on HTC devices
     *
     * @return
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {

        // createInstance may return null, which the check below allows for. Callers get either a
        // started instance or null.
        var ir: ConsumerIrManagerCompat? =
            ConsumerIrManagerCompat.createInstance(context)
        if (ir != null) {
            // start() is called before the instance is returned, so transmit can use it right
            // away.
            ir.start()
        }
        return ir
    }
}
