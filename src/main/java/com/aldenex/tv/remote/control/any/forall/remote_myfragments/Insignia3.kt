/*
 * Drives an infrared remote screen: onCreateView inflates the layout, binds each button to a
 * stored code string, and passes every press to transmit. Every handler follows one path. The
 * string returned by MyConsumerIrManagerBase.hex2dec is cut at its last comma, its first
 * comma-separated field becomes the frequency, and the fields in between become the pattern, which
 * getTransmission turns into durations. transmit then picks the HTC compat manager or the platform
 * ConsumerIrManager by manufacturer. The volume keys differ: a press starts a one-second repeating
 * Timer that sends and steps the seek bar until release, sharing fingerDown and volumeTimer
 * between the touch listeners and the timer threads.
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
 * A Fragment, so its views exist only between onCreateView and view destruction; the handlers look
 * views up again through rootView or requireView each time they fire instead of keeping
 * references.
 */
class Insignia3 : Fragment() {
    /**
     * Set in onCreateView; transmit reads its is_Vibrating flag through !!, so any transmit while
     * this is still null throws before anything is sent.
     */
    var tinyDB: app_dbShared? = null
    /**
     * These code fields are kept as text and converted only when a button fires. The handlers
     * split the hex2dec result on commas: the first field is taken as the frequency, the last
     * field is dropped, and the fields between them form the pattern.
     */
    var powerOn: String = "0000,006D,0000,000C,0022,0022,0021,0023,0043,0023,0022,0023,0022,0022,0021,0023,0021,0023,0021,0022,0022,0045,0021,0022,0043,0023,0021,0DCF"

    var volumeUp: String = "0000,006D,0000,000C,0021,0023,0043,0023,0021,0023,0021,0023,0021,0023,0021,0023,0021,0023,0021,0045,0043,0023,0021,0023,0021,0023,0021,0DCC"
    var volumeDown: String =
        "0000,006D,0000,000C,0021,0023,0043,0023,0021,0023,0021,0023,0021,0023,0021,0023,0021,0023,0021,0045,0043,0023,0021,0023,0021,0045,0021,0DAD"
    var channelUp: String =
        "0000,006D,0000,000C,0021,0023,0043,0023,0021,0023,0021,0023,0021,0023,0021,0023,0021,0045,0043,0023,0021,0023,0021,0023,0021,0023,0021,0DCD"
    var channelDown: String =
        "0000,006D,0000,000C,0021,0023,0043,0023,0021,0023,0021,0023,0021,0023,0021,0023,0021,0045,0043,0023,0021,0023,0021,0023,0021,0045,0021,0DAB"
    var menu: String =
        "0000,006D,0000,000B,0021,0023,0021,0023,0043,0023,0021,0023,0021,0023,0021,0023,0021,0023,0021,0045,0043,0045,0043,0045,0021,0DAC"
    var menuOk: String =
        "0000,006D,0000,000C,0021,0023,0043,0023,0021,0023,0021,0023,0021,0023,0021,0023,0021,0023,0021,0045,0021,0023,0021,0023,0043,0023,0021,0DCD"
    var menuRight: String =
        "0000,006D,0000,000C,0021,0023,0043,0023,0021,0023,0021,0023,0021,0023,0021,0023,0021,0023,0021,0045,0043,0023,0021,0023,0021,0023,0021,0DCE"
    var menuLeft: String =
        "0000,006D,0000,000C,0021,0023,0043,0023,0021,0023,0021,0023,0021,0023,0021,0023,0021,0023,0021,0045,0043,0023,0021,0023,0021,0045,0021,0DAC"
    var menuUp: String =
        "0000,006D,0000,000C,0021,0023,0021,0023,0043,0023,0021,0023,0021,0023,0021,0023,0021,0045,0043,0023,0021,0023,0021,0023,0021,0023,0021,0DCF"
    var menuDown: String =
        "0000,006D,0000,000C,0021,0023,0021,0023,0043,0023,0021,0023,0021,0023,0021,0023,0021,0045,0043,0023,0021,0023,0021,0022,0021,0045,0021,0DAA"
    var mute: String =
        "0000,006D,0000,000C,0021,0023,0043,0023,0021,0023,0021,0023,0021,0023,0021,0023,0021,0023,0021,0023,0021,0045,0021,0023,0043,0045,0021,0DAC"
    var buttonAV: String =
        "0000,006D,0000,000C,0021,0023,0021,0023,0043,0023,0021,0023,0021,0023,0021,0023,0021,0023,0021,0045,0021,0023,0043,0045,0021,0023,0021,0DAC"
    var index: String =
        "0000,006D,0000,000D,0021,0023,0043,0023,0021,0023,0021,0023,0021,0023,0021,0023,0021,0023,0021,0023,0021,0045,0021,0023,0021,0023,0021,0023,0021,0DAD"
    var channelList: String =
        "0000 0073 0000 000C 0020 0020 0020 0020 0040 0020 0020 0020 0020 0020 0020 0040 0020 0020 0040 0040 0020 0020 0020 0020 0020 0020 0020 0CA8"
    var ch1: String =
        "0000,006D,0000,000D,0021,0023,0021,0023,0043,0023,0021,0023,0021,0023,0021,0023,0021,0023,0021,0023,0021,0023,0021,0023,0021,0023,0021,0045,0021,0DAB"
    var ch2: String =
        "0000,006D,0000,000C,0021,0023,0021,0023,0043,0023,0021,0023,0021,0023,0021,0023,0021,0023,0021,0023,0021,0023,0021,0023,0021,0045,0043,0DD3"
    var ch3: String =
        "0000,006D,0000,000D,0021,0023,0021,0023,0043,0023,0021,0023,0021,0023,0021,0023,0021,0023,0021,0023,0021,0023,0021,0023,0021,0045,0021,0023,0021,0DAB"
    var ch4: String =
        "0000,006D,0000,000C,0021,0023,0021,0023,0043,0023,0021,0023,0021,0023,0021,0023,0021,0023,0021,0023,0021,0023,0021,0045,0043,0023,0021,0DCF"
    var ch5: String =
        "0000,006D,0000,000C,0021,0023,0021,0023,0043,0023,0021,0023,0021,0023,0021,0023,0021,0023,0021,0022,0021,0022,0021,0045,0043,0045,0021,0DA8"
    var ch6: String =
        "0000,006D,0000,000C,0021,0023,0021,0023,0043,0023,0021,0023,0021,0023,0021,0023,0021,0023,0021,0023,0021,0023,0021,0045,0021,0023,0043,0DCC"
    var ch7: String =
        "0000,006D,0000,000D,0021,0023,0021,0023,0043,0023,0021,0023,0021,0023,0021,0023,0021,0023,0021,0023,0021,0023,0021,0045,0021,0023,0021,0023,0021,0DAD"
    var ch8: String =
        "0000,006D,0000,000C,0021,0023,0021,0023,0043,0023,0021,0023,0021,0023,0021,0023,0021,0023,0021,0023,0021,0045,0043,0023,0021,0023,0021,0DD5"
    var ch9: String =
        "0000,006D,0000,000C,0021,0023,0021,0023,0043,0023,0021,0023,0021,0023,0021,0023,0021,0023,0021,0023,0021,0045,0043,0023,0021,0045,0021,0DAC"
    var ch0: String =
        "0000,006D,0000,000D,0021,0023,0021,0023,0043,0023,0021,0023,0021,0023,0021,0023,0021,0023,0021,0023,0021,0023,0021,0023,0021,0023,0021,0023,0021,0DD1"
    var red: String =
        "0000,006D,0022,0002,0157,00AB,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,066A,0157,0056,0015,0E44"
    var green: String =
        "0000,006D,0022,0002,0157,00AB,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,0669,0157,0056,0015,0E44"
    var blue: String =
        "0000,006D,0022,0002,0157,00AB,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,066A,0157,0056,0015,0E44"
    var yellow: String =
        "0000,006D,0022,0002,0157,00AB,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,066A,0157,0056,0015,0E44"
    /**
     * Local power toggle state only. It starts true, so the first press sets it false and shows
     * the power_on drawable, and the second shows power_off again.
     */
    var isPower = true
    /**
     * Written on the UI thread by the volume touch listeners and read on Timer threads; each tick
     * uses it to decide whether to send the code or shut its own timer down.
     */
    var fingerDown = false
    /**
     * Holds only the newest volume repeat timer, so a release or a new press can cancel it; a
     * timer replaced here is cancelled first, not kept.
     */
    private var volumeTimer: Timer? = null
    /**
     * Mute toggle state; it starts false, so the first press switches the button to the sound_off
     * drawable and the next back to sound_on.
     */
    var mutedd = false
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        val rootView = inflater.inflate(R.layout.activity_main_remote, container, false)
        // transmit depends on this being non-null, so it must be created before any listener below
        // can fire.
        tinyDB = app_dbShared(activity)
        rootView.findViewById<AppCompatButton>(R.id.power).setOnClickListener {
            // Both branches send the identical power code; only the flag and the button drawable
            // differ, so the image simply alternates with every press.
            if (!isPower) {
                val power =
                    MyConsumerIrManagerBase.hex2dec(powerOn)
                        .substringBeforeLast(
                            ','
                        )
                // Worked split: a converted string "A,B,C,D" is cut to "A,B,C" by
                // substringBeforeLast, so the frequency is A and the pattern passed on is "B,C"; a
                // frequency field that is not a number throws at toInt, outside transmit's try.
                transmit(power.substringAfter(','), power.substringBefore(',').toInt())
                isPower = true
                val powerbtn = rootView.findViewById<AppCompatButton>(R.id.power)
                powerbtn.background =
                    ContextCompat.getDrawable(requireContext(), R.drawable.power_off)
            } else {
                isPower = false
                val power =
                    MyConsumerIrManagerBase.hex2dec(powerOn)
                        .substringBeforeLast(
                            ','
                        )
                transmit(power.substringAfter(','), power.substringBefore(',').toInt())
                val powerbtn = rootView.findViewById<AppCompatButton>(R.id.power)
                powerbtn.background =
                    ContextCompat.getDrawable(requireContext(), R.drawable.power_on)
            }
        }

        // The Intent is built from the fragment's nullable context at click time and starts
        // Codemindz_MainActivity with no extras or flags.
        rootView.findViewById<ImageView>(R.id.home).setOnClickListener(View.OnClickListener {
            startActivity(
                Intent(
                    context,
                    Codemindz_MainActivity::class.java
                )
            )
        })
        // Swaps which panel shows: a visible dialpad is hidden and menus are shown, and visible
        // menus are hidden and the dialpad is shown. If neither is VISIBLE, the click does
        // nothing. requireView needs the fragment's view to still exist.
        rootView.findViewById<TextView>(R.id.dialpada).setOnClickListener(View.OnClickListener {
            val dialpad = requireView().findViewById<View>(R.id.dialpad)
            val menus = requireView().findViewById<View>(R.id.menus)
            if (dialpad.visibility == View.VISIBLE) {
                dialpad.setVisibility(View.GONE)
                menus.setVisibility(View.VISIBLE)
            } else if (menus.visibility == View.VISIBLE) {
                menus.setVisibility(View.GONE)
                dialpad.setVisibility(View.VISIBLE)
            }
        })

        // Plain click handlers like this send one code per tap with no repeat; only the volume
        // keys use a timer.
        rootView.findViewById<AppCompatImageButton>(R.id.channel_up)
            .setOnClickListener(View.OnClickListener {

                val channel =
                    MyConsumerIrManagerBase.hex2dec(channelUp)
                        .substringBeforeLast(
                            ','
                        )
                transmit(channel.substringAfter(','), channel.substringBefore(',').toInt())

            })

        rootView.findViewById<AppCompatImageButton>(R.id.channel_down)
            .setOnClickListener(View.OnClickListener {
                val channel =
                    MyConsumerIrManagerBase.hex2dec(channelDown)
                        .substringBeforeLast(
                            ','
                        )
                transmit(channel.substringAfter(','), channel.substringBefore(',').toInt())

            })


        // The seek bar runs from 0 to 100 and starts at 6. It is only moved by the volume timers,
        // and no code here reads it back to choose what to send.
        rootView.findViewById<VerticalSeekBar>(R.id.seekbarVolume).setMaxValue(100)
        rootView.findViewById<VerticalSeekBar>(R.id.seekbarVolume).setProgress(6)
        // ACTION_DOWN starts the repeat through vloumeUp. UP and CANCEL clear fingerDown and
        // cancel the timer, so a gesture the system reports as cancelled also stops sending. A
        // null event matches no branch.
        rootView.findViewById<AppCompatImageButton>(R.id.volume_up).setOnTouchListener { view, me ->
            when (me?.action) {
                MotionEvent.ACTION_DOWN -> {
                    fingerDown = true

                    vloumeUp()
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    fingerDown = false
                    // Cancelling the press's timer stops the repeat at once.
                    volumeTimer?.cancel()


                }
            }
            // Returning false leaves the event unconsumed, so the button still runs its own touch
            // handling, such as its pressed state.
            false

        }

        // Mirror of the volume_up listener. It shares the same fingerDown flag and volumeTimer
        // field, so pressing one volume key cancels any repeat left running by the other.
        rootView.findViewById<AppCompatImageButton>(R.id.volume_down)
            .setOnTouchListener { view, me ->
                when (me?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        fingerDown = true
                        vloumeDown()
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        fingerDown = false
                        volumeTimer?.cancel()
                    }
                }
                false

            }


        // The menu, arrow and OK buttons below all use the same one-shot pattern and differ only
        // in which code field they convert and send.
        rootView.findViewById<AppCompatButton>(R.id.Menu_open)
            .setOnClickListener(View.OnClickListener {

                val menuopen =
                    MyConsumerIrManagerBase.hex2dec(menu)
                        .substringBeforeLast(
                            ','
                        )
                transmit(
                    menuopen.substringAfter(',').toString(),
                    menuopen.substringBefore(',').toInt()
                )
            })

        rootView.findViewById<ImageView>(R.id.menu_left)
            .setOnClickListener(View.OnClickListener {

                val allmenu =
                    MyConsumerIrManagerBase.hex2dec(menuLeft)
                        .substringBeforeLast(
                            ','
                        )
                transmit(
                    allmenu.substringAfter(',').toString(),
                    allmenu.substringBefore(',').toInt()
                )
            })

        rootView.findViewById<ImageView>(R.id.menu_right)
            .setOnClickListener(View.OnClickListener {

                val allmenu =
                    MyConsumerIrManagerBase.hex2dec(menuRight)
                        .substringBeforeLast(
                            ','
                        )
                transmit(
                    allmenu.substringAfter(',').toString(),
                    allmenu.substringBefore(',').toInt()
                )
            })

        rootView.findViewById<ImageView>(R.id.menu_up).setOnClickListener(View.OnClickListener {

            val allmenu =
                MyConsumerIrManagerBase.hex2dec(menuUp)
                    .substringBeforeLast(
                        ','
                    )
            transmit(
                allmenu.substringAfter(',').toString(),
                allmenu.substringBefore(',').toInt()
            )
        })

        rootView.findViewById<ImageView>(R.id.menu_down)
            .setOnClickListener(View.OnClickListener {

                val allmenu =
                    MyConsumerIrManagerBase.hex2dec(menuDown)
                        .substringBeforeLast(
                            ','
                        )
                transmit(
                    allmenu.substringAfter(',').toString(),
                    allmenu.substringBefore(',').toInt()
                )
            })

        rootView.findViewById<ImageView>(R.id.menu_ok).setOnClickListener(View.OnClickListener {

            val allmenu =
                MyConsumerIrManagerBase.hex2dec(menuOk)
                    .substringBeforeLast(
                        ','
                    )
            transmit(
                allmenu.substringAfter(',').toString(),
                allmenu.substringBefore(',').toInt()
            )
        })
        // One mute code is sent in both states; mutedd only selects which drawable the button
        // shows afterwards.
        rootView.findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener(View.OnClickListener {
            if (!mutedd) {
                val ms = MyConsumerIrManagerBase.hex2dec(mute)
                    .substringBeforeLast(
                        ','
                    )
                transmit(ms.substringAfter(','), ms.substringBefore(',').toInt())
                mutedd = true
                // Inside this branch the local val named mute shadows the mute code field. The
                // code was already converted above, so from here on the name refers only to the
                // button.
                val mute = requireView().findViewById<AppCompatButton>(R.id.mute_btn)
                mute.background = resources.getDrawable(R.drawable.sound_off)
            } else {
                mutedd = false

                val ms = MyConsumerIrManagerBase.hex2dec(mute)
                    .substringBeforeLast(
                        ','
                    )

                transmit(ms.substringAfter(','), ms.substringBefore(',').toInt())
                val mute = requireView().findViewById<AppCompatButton>(R.id.mute_btn)
                mute.background = resources.getDrawable(R.drawable.sound_on)
            }

        })
        // The AV, index, channel list and four colour buttons repeat the one-shot convert, split
        // and transmit pattern, each with its own code field.
        rootView.findViewById<ImageView>(R.id.button_av).setOnClickListener(View.OnClickListener {

            val ms = MyConsumerIrManagerBase.hex2dec(buttonAV)
                .substringBeforeLast(
                    ','
                )
            transmit(ms.substringAfter(','), ms.substringBefore(',').toInt())
        })


        rootView.findViewById<ImageView>(R.id.index_item).setOnClickListener(View.OnClickListener {
            val ms = MyConsumerIrManagerBase.hex2dec(index)
                .substringBeforeLast(
                    ','
                )
            transmit(ms.substringAfter(','), ms.substringBefore(',').toInt())
        })
        rootView.findViewById<ImageView>(R.id.channel_list).setOnClickListener(View.OnClickListener {

            val ms = MyConsumerIrManagerBase.hex2dec(channelList)
                .substringBeforeLast(
                    ','
                )
            transmit(ms.substringAfter(','), ms.substringBefore(',').toInt())
        })
        rootView.findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener(View.OnClickListener {


            val ms = MyConsumerIrManagerBase.hex2dec(green)
                .substringBeforeLast(
                    ','
                )
            transmit(ms.substringAfter(','), ms.substringBefore(',').toInt())
        })
        rootView.findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener(View.OnClickListener {

            val ms = MyConsumerIrManagerBase.hex2dec(red)
                .substringBeforeLast(
                    ','
                )
            transmit(ms.substringAfter(','), ms.substringBefore(',').toInt())
        })
        rootView.findViewById<AppCompatButton>(R.id.yellow_btn)
            .setOnClickListener(View.OnClickListener {
                val ms = MyConsumerIrManagerBase.hex2dec(yellow)
                    .substringBeforeLast(
                        ','
                    )
                transmit(ms.substringAfter(','), ms.substringBefore(',').toInt())
            })
        rootView.findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener(View.OnClickListener {
            val ms = MyConsumerIrManagerBase.hex2dec(blue).substringBeforeLast(
                ','
            )
            transmit(ms.substringAfter(','), ms.substringBefore(',').toInt())
        })

        // Digit buttons are wired here from the same rootView because requireView is not yet
        // usable while onCreateView is still running.
        listenersChannel(rootView)
        return rootView
    }

    /**
     * Each call creates its own Timer and cancels the one before it. Release cancels it too.
     */
    private fun vloumeUp() {
        // The code is converted once per press, before the timer starts, and every tick reuses ms.
        val ms = MyConsumerIrManagerBase.hex2dec(volumeUp)
            .substringBeforeLast(
                ','
            )
        // Each press gets a new Timer with its own background thread. Cancelling the previous one
        // first keeps two repeats from sending at once when presses overlap.
        val t = Timer()
        volumeTimer?.cancel()
        volumeTimer = t
        // Zero delay and a 1000 ms period: the first tick is scheduled immediately. Holding for
        // about 2.5 s gives ticks at 0, 1000 and 2000 ms, so three sends while fingerDown stays
        // true.
        t.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                Log.d("transmitasdasd", "run: ")
                // run executes on the Timer thread, so the seek bar change is posted to the UI
                // thread while the transmit below stays on the Timer thread; activity?. skips the
                // post when the fragment is detached.
                activity?.runOnUiThread {
                    // Once the view is gone the step is skipped, because requireView would throw
                    // there.
                    if (this@Insignia3.view != null) {
                        val seekbar =
                            requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                        // The seek bar is stepped on every tick until release cancels the timer. So
                        // one press and release moves it once.
                        if (seekbar.progress >= 0 && seekbar.progress <= 100) {
                            seekbar.progress += 1
                        }
                    }
                }

                // The code is sent only while the finger is down. Release cancels the timer; a tick
                // that still finds the finger lifted cancels and purges it instead.
                if (fingerDown) {
                    transmit(
                        ms.substringAfter(','),
                        ms.substringBefore(',').toInt()
                    )
                } else {
                    t.cancel()
                    t.purge()
                }

            }
        }, 0, 1000)


    }

    /**
     * Same timer scheme as vloumeUp, with the volume-down code; it steps the seek bar down by one
     * per tick instead of up.
     */
    private fun vloumeDown() {
        val ms = MyConsumerIrManagerBase.hex2dec(volumeDown)
            .substringBeforeLast(
                ','
            )
        val t = Timer()
        volumeTimer?.cancel()
        volumeTimer = t
        t.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                Log.d("transmitasdasd", "run: ")
                activity?.runOnUiThread {
                    if (this@Insignia3.view != null) {
                        val seekbar =
                            requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                        if (seekbar.progress >= 0 && seekbar.progress <= 100) {
                            seekbar.progress -= 1
                        }
                    }
                }

                if (fingerDown) {
                    transmit(
                        ms.substringAfter(','),
                        ms.substringBefore(',').toInt()
                    )
                } else {
                    // Cancelling from inside its own task ends this timer's thread after the
                    // current run; purge drops the cancelled task from the queue.
                    t.cancel()
                    t.purge()
                }

            }
        }, 0, 1000)

    }

    fun getTransmission(transmission: String, frequency: Int): IntArray {
        // converts carrier cycle counts into microsecond durations; empty entries stay 0
        val pulseWidth = 1000000 / frequency
        // One output slot per split field, so "10,,20" yields [250, 0, 500] and a trailing comma
        // adds a trailing 0 entry.
        return transmission.split(",").toTypedArray().let { array ->
            IntArray(array.size) { counter ->
                if (!array[counter].equals("")) {
                    // Logs every field, so each press and each volume tick writes one log line per
                    // pattern entry.
                    Log.d(
                        "countArrayasd",
                        "getTransmissionPulses:  " + array[counter] + " "
                    )
                    array[counter].toInt() * pulseWidth
                } else
                    0

            }
        }
    }

    /**
     * Needs an attached activity, since the vibrator lookup is outside the try blocks and casting
     * a null result to Vibrator throws. Called from the UI thread for clicks and from Timer
     * threads for volume repeats, so when vibration is on, each tick also buzzes for 100 ms.
     */
    fun transmit(code: String, frequency: Int) {
        if(tinyDB?.is_Vibrating!!) {
            val vibrator = activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            vibrator.vibrate(100)
        }
        // The manufacturer check ignores case, so "htc" and "HTC" both take the compat route;
        // every other maker uses the platform CONSUMER_IR_SERVICE.
        if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
            try {
                // A compat instance is created and started on every send; when createInstance
                // returns null, the ?. skips the send without any error.
                getConsumerIrManagerCompat(activity)?.transmit(
                    frequency, getTransmission(
                        code,
                        frequency
                    )
                )
            } catch (e: Exception) {
                // Failures are only printed to the stack trace, so a send that throws leaves no
                // sign on screen.
                e.printStackTrace()
            }
        } else {
            try {
                // activity!! sits inside the try, so a detached fragment ends in the catch below
                // rather than escaping transmit.
                val consumerIrManager = getConsumerIRService(activity!!)
                consumerIrManager.transmit(
                    frequency, getTransmission(
                        code,
                        frequency
                    )
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Wires the digit buttons; each one sends its own code once per tap, with no buffering of
     * several digits and no delay between them.
     */
    fun listenersChannel(rootView: View) {

        rootView.findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener(View.OnClickListener {

            val n1 = MyConsumerIrManagerBase.hex2dec(ch1)
                .substringBeforeLast(
                    ','
                )
            transmit(n1.substringAfter(','), n1.substringBefore(',').toInt())
        })
        rootView.findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener(View.OnClickListener {

            val n2 = MyConsumerIrManagerBase.hex2dec(ch2)
                .substringBeforeLast(
                    ','
                )
            transmit(
                n2.substringAfter(',').toString(),
                n2.substringBefore(',').toInt()
            )
        })

        rootView.findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener(View.OnClickListener {


            val n3 = MyConsumerIrManagerBase.hex2dec(ch3)
                .substringBeforeLast(
                    ','
                )
            transmit(
                n3.substringAfter(',').toString(),
                n3.substringBefore(',').toInt()
            )
        })


        rootView.findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener(View.OnClickListener {

            val n4 = MyConsumerIrManagerBase.hex2dec(ch4)
                .substringBeforeLast(
                    ','
                )
            transmit(
                n4.substringAfter(',').toString(),
                n4.substringBefore(',').toInt()
            )
        })


        rootView.findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener(View.OnClickListener {

            val n5 = MyConsumerIrManagerBase.hex2dec(ch5)
                .substringBeforeLast(
                    ','
                )
            transmit(
                n5.substringAfter(',').toString(),
                n5.substringBefore(',').toInt()
            )
        })

        rootView.findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener(View.OnClickListener {

            val n6 = MyConsumerIrManagerBase.hex2dec(ch6)
                .substringBeforeLast(
                    ','
                )
            transmit(
                n6.substringAfter(',').toString(),
                n6.substringBefore(',').toInt()
            )
        })
        rootView.findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener(View.OnClickListener {

            val n7 = MyConsumerIrManagerBase.hex2dec(ch7)
                .substringBeforeLast(
                    ','
                )
            transmit(
                n7.substringAfter(',').toString(),
                n7.substringBefore(',').toInt()
            )
        })
        rootView.findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener(View.OnClickListener {

            val n8 = MyConsumerIrManagerBase.hex2dec(ch8)
                .substringBeforeLast(
                    ','
                )
            transmit(
                n8.substringAfter(',').toString(),
                n8.substringBefore(',').toInt()
            )

        })
        rootView.findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener(View.OnClickListener {

            val n9 = MyConsumerIrManagerBase.hex2dec(ch9)
                .substringBeforeLast(
                    ','
                )
            transmit(
                n9.substringAfter(',').toString(),
                n9.substringBefore(',').toInt()
            )
        })

        rootView.findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener(View.OnClickListener {

            val n0 = MyConsumerIrManagerBase.hex2dec(ch0)
                .substringBeforeLast(
                    ','
                )
            transmit(
                n0.substringAfter(',').toString(),
                n0.substringBefore(',').toInt()
            )
        })
    }

    fun getConsumerIRService(context: Context): ConsumerIrManager {
        // The cast has no null check, so a null from getSystemService throws here; transmit calls
        // this inside its try, so that case is caught there.
        val irManager = context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
        return irManager
    }

    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        // start runs on every new instance before it is returned; a null from createInstance is
        // passed back as is.
        val irManagerCompat = ConsumerIrManagerCompat.createInstance(context)
        irManagerCompat?.start()
        return irManagerCompat
    }
}
