/*
 * Turns the screen into an infrared remote: most buttons send one fixed code stored as a
 * comma-separated hex string field. A press passes that string to MyConsumerIrManagerBase.hex2dec
 * and drops the text after the last comma. The first field of the rest becomes the frequency and
 * the remaining fields go to transmit. transmit can vibrate first, turns the counts into durations
 * with getTransmission, and sends them through an HTC compat manager or the platform
 * ConsumerIrManager. The volume buttons repeat while held, using a Timer that shares fingerDown
 * and volumeTimer with their touch listeners. onCreateView must run before any press, because
 * transmit reads tinyDB, which it sets.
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
 * Holds all of its state in public mutable fields. The listeners built in onCreateView and
 * listenersChannel capture the fragment, so they read the current field values at press time, not
 * the values from setup.
 */
class SonyRM_Y118 : Fragment() {

    /**
     * Each code field is read only by its matching listener, through the same steps: decode, drop
     * the last comma field, split off the frequency. A replacement string must keep that shape, or
     * the toInt of the first field in the listener throws outside transmit's try.
     */
    var powerOn ="0000,0067,0000,000d,0060,0018,0030,0018,0018,0018,0030,0018,0018,0018,0030,0018,0018,0018,0018,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,0407"
    var mute ="0000,0067,0000,000d,0060,0018,0019,0017,0019,0017,0031,0017,0019,0017,0031,0017,0019,0017,0019,0017,0031,0017,0019,0017,0019,0017,0019,0017,0019,0414"
    var buttonAV ="0000,0067,0000,000d,0060,0018,0031,0017,0019,0017,0031,0017,0019,0017,0019,0017,0031,0017,0019,0017,0031,0017,0019,0017,0019,0017,0019,0017,0019,03fc"
    var ch1="0000,0067,0000,000d,0060,0018,0019,0017,0019,0017,0019,0017,0019,0017,0019,0017,0019,0017,0019,0017,0031,0017,0019,0017,0019,0017,0019,0017,0019,0444"
    var ch2="0000,0067,0000,000d,0060,0018,0031,0017,0019,0017,0019,0017,0019,0017,0019,0017,0019,0017,0019,0017,0031,0017,0019,0017,0019,0017,0019,0017,0019,042c"
    var ch3="0000,0067,0000,000d,0060,0018,0019,0017,0031,0017,0019,0017,0019,0017,0019,0017,0019,0017,0019,0017,0031,0017,0019,0017,0019,0017,0019,0017,0019,042c"
    var ch4="0000,0067,0000,000d,0060,0018,0031,0017,0031,0017,0019,0017,0019,0017,0019,0017,0019,0017,0019,0017,0031,0017,0019,0017,0019,0017,0019,0017,0019,0414"
    var ch5="0000,0067,0000,000d,0060,0018,0019,0017,0019,0017,0031,0017,0019,0017,0019,0017,0019,0017,0019,0017,0031,0017,0019,0017,0019,0017,0019,0017,0019,042c"
    var ch6="0000,0067,0000,000d,0060,0018,0031,0017,0019,0017,0031,0017,0019,0017,0019,0017,0019,0017,0019,0017,0031,0017,0019,0017,0019,0017,0019,0017,0019,0414"
    var ch7="0000,0067,0000,000d,0060,0018,0019,0017,0031,0017,0031,0017,0019,0017,0019,0017,0019,0017,0019,0017,0031,0017,0019,0017,0019,0017,0019,0017,0019,0414"
    var ch8="0000,0067,0000,000d,0060,0018,0031,0017,0031,0017,0031,0017,0019,0017,0019,0017,0019,0017,0019,0017,0031,0017,0019,0017,0019,0017,0019,0017,0019,03fc"
    var ch9="0000,0067,0000,000d,0060,0018,0019,0017,0019,0017,0019,0017,0031,0017,0019,0017,0019,0017,0019,0017,0031,0017,0019,0017,0019,0017,0019,0017,0019,042c"
    var ch0="0000,0067,0000,000d,0060,0018,0031,0017,0019,0017,0019,0017,0031,0017,0019,0017,0019,0017,0019,0017,0031,0017,0019,0017,0019,0017,0019,0017,0019,0414"
    var index="0000,0067,0000,000d,0060,0018,0019,0017,0031,0017,0031,0017,0031,0017,0031,0017,0019,0017,0031,0017,0031,0017,0019,0017,0019,0017,0019,0017,0019,03cc"
    var channelList="0000,0067,0000,000d,0060,0018,0031,0017,0019,0017,0019,0017,0031,0017,0031,0017,0019,0017,0031,0017,0031,0017,0019,0017,0019,0017,0019,0017,0019,03e4"

    var volumeUp="0000,0067,0000,000d,0060,0018,0019,0017,0031,0017,0019,0017,0019,0017,0031,0017,0019,0017,0019,0017,0031,0017,0019,0017,0019,0017,0019,0017,0019,0414"
    var volumeDown="0000,0067,0000,000d,0060,0018,0031,0017,0031,0017,0019,0017,0019,0017,0031,0017,0019,0017,0019,0017,0031,0017,0019,0017,0019,0017,0019,0017,0019,03fc"
    var channelUp="0000,0067,0000,000d,0060,0018,0019,0017,0019,0017,0019,0017,0019,0017,0031,0017,0019,0017,0019,0017,0031,0017,0019,0017,0019,0017,0019,0017,0019,042c"
    var channelDown="0000,0067,0000,000d,0060,0018,0031,0017,0019,0017,0019,0017,0019,0017,0031,0017,0019,0017,0019,0017,0031,0017,0019,0017,0019,0017,0019,0017,0019,0414"


    var menu="0000,0067,0000,000d,0060,0018,0019,0017,0019,0017,0019,0017,0019,0017,0019,0017,0031,0017,0031,0017,0031,0017,0019,0017,0019,0017,0019,0017,0019,0414"
    var menuOk="0000,0067,0000,000d,0060,0018,0031,0017,0031,0017,0019,0017,0031,0017,0019,0017,0019,0017,0019,0017,0031,0017,0019,0017,0019,0017,0019,0017,0019,03fc"
    var menuLeft="0000,0067,0000,000d,0060,0018,0019,0017,0019,0017,0031,0017,0019,0017,0031,0017,0031,0017,0031,0017,0031,0017,0019,0017,0019,0017,0019,0017,0019,03e4"
    var menuRight="0000,0067,0000,000d,0060,0018,0031,0017,0019,0017,0031,0017,0019,0017,0031,0017,0031,0017,0031,0017,0031,0017,0019,0017,0019,0017,0019,0017,0019,03cc"
    var menuUp="0000,0067,0000,000d,0060,0018,0019,0017,0019,0017,0031,0017,0019,0017,0031,0017,0031,0017,0031,0017,0031,0017,0019,0017,0019,0017,0019,0017,0019,03e4"
    var menuDown="0000,0067,0000,000d,0060,0018,0031,0017,0019,0017,0031,0017,0019,0017,0031,0017,0031,0017,0031,0017,0031,0017,0019,0017,0019,0017,0019,0017,0019,03cc"

    var red="0000,0067,0000,000d,0060,0018,0019,0017,0019,0017,0019,0017,0019,0017,0019,0017,0031,0017,0031,0017,0031,0017,0019,0017,0019,0017,0019,0017,0019,0414"
    var green="0000,0067,0000,000d,0060,0018,0031,0017,0019,0017,0019,0017,0031,0017,0031,0017,0019,0017,0031,0017,0031,0017,0019,0017,0019,0017,0019,0017,0019,03e4"
    var blue="0000,0067,0000,000d,0060,0018,0031,0017,0019,0017,0031,0017,0019,0017,0031,0017,0031,0017,0031,0017,0031,0017,0019,0017,0019,0017,0019,0017,0019,03cc"
    var yellow="0000,0067,0000,000d,0060,0018,0019,0017,0019,0017,0019,0017,0019,0017,0019,0017,0031,0017,0031,0017,0031,0017,0019,0017,0019,0017,0019,0017,0019,0414"


    /**
     * Mute toggle flag. It starts false and is flipped only by the mute_btn listener. It decides
     * which drawable the button shows, not which code is sent.
     */
    var mutedd=false
    /**
     * Power toggle flag. It starts true, so the first press takes the else branch, clears it and
     * shows power_on.
     */
    var isPower:Boolean=true
    /**
     * Shared by the volume_up and volume_down listeners and by every running volume timer task.
     * ACTION_DOWN sets it, and ACTION_UP or ACTION_CANCEL clears it. A tick that sees it false
     * cancels its own timer.
     */
    var fingerDown=false
    /**
     * Holds the most recent volume Timer, so that a new press or a release can cancel it. Only one
     * field is shared by both volume directions.
     */
    private var volumeTimer: Timer? = null
    /**
     * Preferences helper that transmit reads to decide whether to vibrate. It stays null until
     * onCreateView assigns it.
     */
    var tinyDB: app_dbShared? = null

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

    // attachToRoot is false, so the fragment manager adds the view itself. All findViewById
    // lookups below search this tree.
    val rootView: View = inflater.inflate(R.layout.activity_main_remote,container,false)

    // Must be set before any listener can fire, because transmit dereferences it with a non-null
    // assertion.
    tinyDB = app_dbShared(getActivity() as Context?)

    // Both branches send the same powerOn code. Only isPower and the button's background differ,
    // so the drawable follows the fragment's own flag rather than any state reported back from the
    // set.
    rootView.findViewById<AppCompatButton>(R.id.power).setOnClickListener(object : View.OnClickListener {
        override fun onClick(v: View?) {
            if (!isPower) {
                // For a decoded result such as "40000,10,20,99", pai becomes "40000,10,20". The
                // next line then passes code "10,20" and frequency 40000. Every transmit call in
                // this document repeats this split.
                val pai = MyConsumerIrManagerBase.hex2dec(powerOn).substringBeforeLast(',')
                transmit(pai.substringAfter(','),pai.substringBefore(',').toInt())
                isPower = true

                val btn_power = rootView.findViewById<AppCompatButton>(R.id.power)
                btn_power.setBackground(
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.power_off
                    )
                )
            } else {
                // First press path: isPower starts true, so this branch runs first and the button
                // switches to power_on.
                isPower = false
               val pai = MyConsumerIrManagerBase.hex2dec(powerOn).substringBeforeLast(',')
                transmit(pai.substringAfter(','),pai.substringBefore(',').toInt())
                
                val btn_power = rootView.findViewById<AppCompatButton>(R.id.power)
                btn_power.setBackground(
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.power_on
                    )
                )

            }
        }

    })

    // Starts Codemindz_MainActivity with a plain Intent and no flags. This fragment's activity
    // stays on the back stack.
    rootView.findViewById<ImageView>(R.id.home).setOnClickListener(object :
        View.OnClickListener {
        override fun onClick(view: View) {
            startActivity(
                Intent(
                    context,
                    Codemindz_MainActivity::class.java
                )
            )
        }
    })
    // Switches between the dialpad and menus panels. The view is read through requireView because
    // the click arrives after onCreateView has returned. If neither panel is visible, neither
    // branch matches and nothing changes.
    rootView.findViewById<TextView>(R.id.dialpada).setOnClickListener(object : View.OnClickListener {
        override fun onClick(v: View?) {
            if (requireView().findViewById<View>(R.id.dialpad).getVisibility() == View.VISIBLE) {
                requireView().findViewById<View>(R.id.dialpad)
                    .setVisibility(View.GONE)
                requireView().findViewById<View>(R.id.menus)
                    .setVisibility(View.VISIBLE)
            } else if (requireView().findViewById<View>(R.id.menus).getVisibility() == View.VISIBLE) {
                requireView().findViewById<View>(R.id.menus)
                    .setVisibility(View.GONE)
                requireView().findViewById<View>(R.id.dialpad)
                    .setVisibility(View.VISIBLE)
            }
        }
    })
    // Channel keys send one code per click and have no repeat, unlike the volume keys below.
    rootView.findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener(object : View.OnClickListener {
        override fun onClick(v: View?) {
            val pai = MyConsumerIrManagerBase.hex2dec(channelUp).substringBeforeLast(',')
                transmit(pai.substringAfter(','),pai.substringBefore(',').toInt())

        }

    })
    rootView.findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener(object : View.OnClickListener {
        override fun onClick(v: View?) {
            val pai = MyConsumerIrManagerBase.hex2dec(channelDown).substringBeforeLast(',')
            transmit(pai.substringAfter(','),pai.substringBefore(',').toInt())

        }

    })

    /// Volume Change 
    rootView.findViewById<VerticalSeekBar>(R.id.seekbarVolume).setMaxValue(100)
    // The bar starts at 6 out of 100. This is only a local display value; nothing reads it back
    // from the device.
    rootView.findViewById<VerticalSeekBar>(R.id.seekbarVolume).setProgress(6)

    // Returning false from this listener lets the button's own touch handling still run after the
    // volume logic.
    rootView.findViewById<AppCompatImageButton>(R.id.volume_up).setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                    when (event?.action) {
                        MotionEvent.ACTION_DOWN -> {
                            fingerDown=true
                            vloumeUp()
                        }
                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                            // This clears the flag that running timers poll, and the call that
                            // follows cancels the running timer.
                            fingerDown=false
                            volumeTimer?.cancel()
                        }
                    }
                    return false
                }

                // Every call makes its own Timer and cancels the one before it. It ticks
                // immediately and then every 1000 ms on the Timer's thread. Each tick moves the bar
                // up by one and sends volumeUp while fingerDown is true. Release cancels the timer.
                private fun vloumeUp() {
                    val pai = MyConsumerIrManagerBase.hex2dec(volumeUp).substringBeforeLast(',')
                    // A fresh Timer is needed on every press, because a cancelled java.util.Timer
                    // cannot schedule new tasks.
                    val timer = Timer()
                    volumeTimer?.cancel()
                    volumeTimer = timer
                    timer.scheduleAtFixedRate(object : TimerTask() {
                        override fun run() {
                            // Runs on the Timer thread. Only the lambda below is posted to the UI
                            // thread, while transmit runs on the Timer thread itself.
                            Log.d("transmitasdasd","run: ")
                            // activity can be null once the fragment is detached. The safe call
                            // then skips the bar update for that tick.
                            activity?.runOnUiThread {
                                // Ticks can still arrive after onDestroyView. This check keeps
                                // requireView from throwing when the view is gone.
                                if (this@SonyRM_Y118.view != null) {
                                    // The bar is raised only while its current progress is between
                                    // 0 and 100 inclusive. Each tick adds 1, so holding for three
                                    // ticks moves it from 6 to 9.
                                    if (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).getProgress() >= 0 && requireView().findViewById<VerticalSeekBar>(
                                            R.id.seekbarVolume
                                        ).getProgress() <= 100
                                    ) {
                                        requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                            .setProgress(requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).getProgress() + 1)
                                    }
                                }
                            }
                            // Reads the shared flag on each tick. A tick scheduled just before
                            // release can still send one more code before the next tick sees
                            // false.
                            if(fingerDown){
                                transmit(pai.substringAfter(','),pai.substringBefore(',').toInt())
                            }else{
                                // Cancels only the Timer this task belongs to, not whichever Timer
                                // volumeTimer points at now.
                                timer.cancel()
                                timer.purge()
                            }
                                              }
                    }, 0, 1000)
                }
            })

    // Same touch handling as volume_up. Both share fingerDown and volumeTimer, so pressing one key
    // cancels a timer started by the other.
    rootView.findViewById<AppCompatImageButton>(R.id.volume_down).setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                    when (event?.action) {
                        MotionEvent.ACTION_DOWN-> {
                            fingerDown=true
                            vloumeDown()
                        }
                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                            fingerDown=false
                            volumeTimer?.cancel()
                        }
                    }
                    return false
                }

                // Works like vloumeUp but sends volumeDown and lowers the bar by 1 each tick. From
                // the starting 6, holding for six ticks brings it to 0.
                private fun vloumeDown() {
                    val pai = MyConsumerIrManagerBase.hex2dec(volumeDown).substringBeforeLast(',')
                    val timer = Timer()
                    // The old Timer is cancelled before the new one is stored, so a later release
                    // or press stops the newest one.
                    volumeTimer?.cancel()
                    volumeTimer = timer
                    timer.scheduleAtFixedRate(object : TimerTask() {
                        override fun run() {
                            Log.d("transmitasdasd","run: ")
                            activity?.runOnUiThread {
                                if (this@SonyRM_Y118.view != null) {
                                    if (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).getProgress() >= 0 && requireView().findViewById<VerticalSeekBar>(
                                            R.id.seekbarVolume
                                        ).getProgress() <= 100
                                    ) {
                                        requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                            .setProgress(requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).getProgress() - 1)

                                    }
                                }
                            }
                            // While the finger is down, each tick sends volumeDown on the Timer
                            // thread. Otherwise this timer stops itself.
                            if(fingerDown){
                                transmit(pai.substringAfter(','),pai.substringBefore(',').toInt())
                            }else{
                                timer.cancel()
                                timer.purge()
                            }

                        }
                    }, 0, 1000)
                }
            })

    // Menu and navigation keys each send one code per click, through the same decode and split as
    // the other keys.
    rootView.findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener(object : View.OnClickListener {
        override fun onClick(v: View?) {
           val pai = MyConsumerIrManagerBase.hex2dec(menu).substringBeforeLast(',')
            transmit(pai.substringAfter(','),pai.substringBefore(',').toInt())
            
        }

    })
    rootView.findViewById<ImageView>(R.id.menu_left).setOnClickListener(object : View.OnClickListener {
        override fun onClick(v: View?) {
            val pai = MyConsumerIrManagerBase.hex2dec(menuLeft).substringBeforeLast(',')
            transmit(pai.substringAfter(','),pai.substringBefore(',').toInt())

        }

    })
    rootView.findViewById<ImageView>(R.id.menu_right).setOnClickListener(object : View.OnClickListener {
        override fun onClick(v: View?) {
            val pai = MyConsumerIrManagerBase.hex2dec(menuRight).substringBeforeLast(',')
            transmit(pai.substringAfter(','),pai.substringBefore(',').toInt())
            
        }

    })
    rootView.findViewById<ImageView>(R.id.menu_up).setOnClickListener(object : View.OnClickListener {
        override fun onClick(v: View?) {
            val pai = MyConsumerIrManagerBase.hex2dec(menuUp).substringBeforeLast(',')
            transmit(pai.substringAfter(','),pai.substringBefore(',').toInt())
            
        }

    })
    rootView.findViewById<ImageView>(R.id.menu_down).setOnClickListener(object : View.OnClickListener {
        override fun onClick(v: View?) {
            val pai = MyConsumerIrManagerBase.hex2dec(menuDown).substringBeforeLast(',')
            transmit(pai.substringAfter(','),pai.substringBefore(',').toInt())
            
        }

    })
    rootView.findViewById<ImageView>(R.id.menu_ok).setOnClickListener(object : View.OnClickListener {
        override fun onClick(v: View?) {
            val pai = MyConsumerIrManagerBase.hex2dec(menuOk).substringBeforeLast(',')
            transmit(pai.substringAfter(','),pai.substringBefore(',').toInt())
            
        }

    })

    // Both branches send the same mute code. mutedd only chooses between the sound_off and
    // sound_on backgrounds.
    rootView.findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener(object : View.OnClickListener {
        override fun onClick(v: View?) {
            // The first press takes this branch, because mutedd starts false.
            if (!mutedd) {
                val pai = MyConsumerIrManagerBase.hex2dec(mute).substringBeforeLast(',')
                transmit(pai.substringAfter(','),pai.substringBefore(',').toInt())
                
                mutedd = true
                val btn_power =
                    requireView().findViewById<AppCompatButton>(R.id.mute_btn)
                btn_power.setBackground(resources.getDrawable(R.drawable.sound_off))
            } else {
                mutedd = false
                val pai = MyConsumerIrManagerBase.hex2dec(mute).substringBeforeLast(',')
                transmit(pai.substringAfter(','),pai.substringBefore(',').toInt())
                
                val btn_power =
                    requireView().findViewById<AppCompatButton>(R.id.mute_btn)
                btn_power.setBackground(resources.getDrawable(R.drawable.sound_on))
            }
        }
    })

    // Single-press keys from here to the colour buttons all follow the same pattern and differ
    // only in the code field they read.
    rootView.findViewById<ImageView>(R.id.button_av).setOnClickListener(object : View.OnClickListener {
        override fun onClick(v: View?) {
            val pai = MyConsumerIrManagerBase.hex2dec(buttonAV).substringBeforeLast(',')
            transmit(pai.substringAfter(','),pai.substringBefore(',').toInt())
            
        }
    })


    rootView.findViewById<ImageView>(R.id.index_item).setOnClickListener(object :
        View.OnClickListener {
        override fun onClick(v: View?) {
            val pai = MyConsumerIrManagerBase.hex2dec(index).substringBeforeLast(',')
            transmit(pai.substringAfter(','),pai.substringBefore(',').toInt())
            
        }

    })

    rootView.findViewById<ImageView>(R.id.channel_list).setOnClickListener(object :
        View.OnClickListener {
        override fun onClick(v: View?) {
          val pai = MyConsumerIrManagerBase.hex2dec(channelList).substringBeforeLast(',')
            transmit(pai.substringAfter(','),pai.substringBefore(',').toInt())
            
        }

     })


    rootView.findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener(object :
        View.OnClickListener {
        override fun onClick(v: View?) {
            val pai = MyConsumerIrManagerBase.hex2dec(green).substringBeforeLast(',')
            transmit(pai.substringAfter(','),pai.substringBefore(',').toInt())
            
        }

    })
    rootView.findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener(object :
        View.OnClickListener {
        override fun onClick(v: View?) {
         val pai = MyConsumerIrManagerBase.hex2dec(red).substringBeforeLast(',')
            transmit(pai.substringAfter(','),pai.substringBefore(',').toInt())
            
        }

    })
    rootView.findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener(object :
        View.OnClickListener {
        override fun onClick(v: View?) {
           val pai = MyConsumerIrManagerBase.hex2dec(yellow).substringBeforeLast(',')
            transmit(pai.substringAfter(','),pai.substringBefore(',').toInt())
            

        }

    })
    rootView.findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener(object :
        View.OnClickListener {
        override fun onClick(v: View?) {
            val pai = MyConsumerIrManagerBase.hex2dec(blue).substringBeforeLast(',')
            transmit(pai.substringAfter(','),pai.substringBefore(',').toInt())
            
        }
    })


    // The digit buttons are wired here, after the others. They too must be in rootView, because
    // lookups go through the passed view, not requireView.
    listenersChannel(rootView)
        return rootView
    }

    /**
     * Turns comma-separated counts into durations by multiplying each count by the integer carrier
     * period in microseconds. The array is sized to the token count, and empty tokens leave 0 at
     * their slot. For frequency 40000 and code "10,20", the result is [250, 500].
     */
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        // Integer division truncates: 40000 gives 25, and 38000 gives 26, not 26.3. A frequency of
        // 0 throws ArithmeticException, which transmit's try catches.
        val timeDissection = 1000000 / frequency
        var i = 0
        val p = transmission.split(",").toTypedArray()
        // Its size counts every token, empty ones included, so each index stays aligned with its
        // token position.
        val irPulses = IntArray(p.size)
        for (s in p) {
            // Skipping empty tokens keeps toInt from throwing on a trailing or doubled comma. A
            // non-numeric token still throws NumberFormatException here.
            if (s != "") {
                Log.d("countArrayasd", "getTransmissionPulses:  $s ")
                val tp = s.toInt()
                irPulses[i] = tp * timeDissection
            }
            // Advances even for skipped tokens, so the zero left in the array keeps the positions
            // of the following values.
            i++
        }
        return irPulses
    }
    /**
     * Wires btn_0 to btn_9 to ch0 to ch9, one single-shot listener each. It expects the view tree
     * returned by the inflate in onCreateView.
     */
    fun listenersChannel(rootView: View) {

        // btn_1 reads ch1. Each digit listener captures the fragment, so changing a ch field later
        // changes what that digit sends.
        rootView.findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val pai = MyConsumerIrManagerBase.hex2dec(ch1).substringBeforeLast(',')
                transmit(pai.substringAfter(','),pai.substringBefore(',').toInt())
                
            }

        })

        rootView.findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val pai = MyConsumerIrManagerBase.hex2dec(ch2).substringBeforeLast(',')
                transmit(pai.substringAfter(','),pai.substringBefore(',').toInt())
                
            }

        })
        rootView.findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val pai = MyConsumerIrManagerBase.hex2dec(ch3).substringBeforeLast(',')
                transmit(pai.substringAfter(','),pai.substringBefore(',').toInt())
                
            }

        })
        rootView.findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val pai = MyConsumerIrManagerBase.hex2dec(ch4).substringBeforeLast(',')
                transmit(pai.substringAfter(','),pai.substringBefore(',').toInt())
                
            }

        })
        rootView.findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val pai = MyConsumerIrManagerBase.hex2dec(ch5).substringBeforeLast(',')
                transmit(pai.substringAfter(','),pai.substringBefore(',').toInt())
                
            }

        })
        rootView.findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val pai = MyConsumerIrManagerBase.hex2dec(ch6).substringBeforeLast(',')
                transmit(pai.substringAfter(','),pai.substringBefore(',').toInt())

            }

        })
        rootView.findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val pai = MyConsumerIrManagerBase.hex2dec(ch7).substringBeforeLast(',')
                transmit(pai.substringAfter(','),pai.substringBefore(',').toInt())
                
            }

        })
        rootView.findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
              val pai = MyConsumerIrManagerBase.hex2dec(ch8).substringBeforeLast(',')
                transmit(pai.substringAfter(','),pai.substringBefore(',').toInt())
                
            }

        })
        rootView.findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val pai = MyConsumerIrManagerBase.hex2dec(ch9).substringBeforeLast(',')
                transmit(pai.substringAfter(','),pai.substringBefore(',').toInt())
                
            }

        })
        rootView.findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val pai = MyConsumerIrManagerBase.hex2dec(ch0).substringBeforeLast(',')
                transmit(pai.substringAfter(','),pai.substringBefore(',').toInt())
                
            }

        })
    }

     /**
      * Called from the UI thread for clicks and from Timer threads for held volume keys. Any
      * failure while building or sending the pattern is caught and printed, so a press never
      * crashes here.
      */
     fun transmit(code: String, frequency: Int) {
         // Requires tinyDB to be set, which onCreateView does first. The 100 ms vibration sits in
         // its own empty catch, so a vibration failure never stops the code from being sent.
         if (tinyDB?.getIs_Vibrating()!!) {
             try {
                 (activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(100)
             } catch (e: Exception) {
             }
         }
         // The frequency argument is passed to the manager unchanged and is also used to scale the
         // counts, so one value sets both the carrier and the durations.
         try {
             // The manufacturer string is compared case-insensitively, so "htc" and "HTC" both
             // take the compat path.
             if (Build.MANUFACTURER .equals( "HTC",ignoreCase = true)) {
                 val consumerIrManagerCompat = getConsumerIrManagerCompat(activity)
                 consumerIrManagerCompat?.transmit(frequency, getTransmission(code, frequency))
             } else {
                 // The cast assumes the fragment is attached. If activity is null, the cast throws
                 // and the catch below prints it.
                 val consumerIRService = getConsumerIRService(activity as Context)
                 consumerIRService.transmit(frequency, getTransmission(code, frequency))
             }
         } catch (e: java.lang.Exception) {
             // Errors are only logged. The caller gets no signal that the code was not sent, and
             // volume ticks keep firing.
             e.printStackTrace()
         }


    }
    /**
     * Looks up the system infrared service on each call. The cast throws if the service is
     * missing, and transmit catches that.
     */
    fun getConsumerIRService(activity: Context): ConsumerIrManager
    {
        return activity.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }
    /**
     * Builds a new compat manager on every transmit and starts it. It returns null when
     * createInstance does, and transmit's safe call then sends nothing.
     */
    fun getConsumerIrManagerCompat(activity: Context?): ConsumerIrManagerCompat? {
        // The passed context can be null, because transmit hands over activity without checking
        // it.
        val irManagerCompat = ConsumerIrManagerCompat.createInstance(activity)
        // start is called before the instance is returned, so transmit can call transmit on it
        // right away.
        irManagerCompat?.start()
        return irManagerCompat
    }


}
