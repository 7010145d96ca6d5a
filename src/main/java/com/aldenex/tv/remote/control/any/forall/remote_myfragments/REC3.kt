/*
 * Turns the buttons of one remote-control screen into infrared sends. The screen is a Fragment,
 * and each remote code is stored as a comma-separated hex string field. onCreateView inflates the
 * layout and wires a listener to every button. Each listener runs its string through
 * MyConsumerIrManagerBase.hex2dec, splits the result into a frequency and a pulse list, and calls
 * transmit. transmit optionally vibrates, has getTransmission turn the list into microsecond
 * timings, and sends them through an HTC compat manager or the system ConsumerIrManager. Volume
 * buttons repeat once per second on a Timer while held, sharing the fingerDown flag and the
 * volumeTimer field.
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
import android.view.View.OnClickListener
import android.view.View.OnTouchListener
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
 * Every button press ends in transmit. Power, mute and the volume repeat also keep a little state
 * in fields that live as long as the fragment instance.
 */
class REC3 : Fragment() {
    /**
     * Created in onCreateView. transmit reads the vibration setting from it on every send.
     */
    var tinyDB: app_dbShared? = null
     /**
      * Each of these strings is stored as hex text. Every handler converts it at press time, not
      * here, so editing a field changes what the matching button sends.
      */
     var powerOn = "0000,0068,0000,000D,005F,0017,002E,0017,0017,0017,002E,0017,0017,0017,002E,0017,0017,0017,0017,0017,002E,0017,0017,0017,0017,0017,0017,0017,0017,0403"
     var mute = "0000,0068,0000,000D,005F,0017,0017,0017,0017,0017,002E,0017,0017,0017,002E,0017,0017,0017,0017,0017,002E,0017,0017,0017,0017,0017,0017,0017,0017,0421"
     var buttonAV = "0000,0068,0000,000D,005F,0017,002E,0017,0017,0017,0017,0017,002E,0017,0017,0017,002E,0017,0017,0017,002E,0017,0017,0017,0017,0017,0017,0017,0017,040C"
     var ch1 = "0000,0068,0000,000D,005F,0017,0017,0017,0017,0017,0017,0017,0017,0017,0017,0017,0017,0017,0017,0017,002E,0017,0017,0017,0017,0017,0017,0017,0017,044A"
     var ch2 = "0000,0068,0000,000D,005F,0017,002E,0017,0017,0017,0017,0017,0017,0017,0017,0017,0017,0017,0017,0017,002E,0017,0017,0017,0017,0017,0017,0017,0017,0439"
     var ch3 = "0000,0068,0000,000D,005F,0017,0017,0017,002E,0017,0017,0017,0017,0017,0017,0017,0017,0017,0017,0017,002E,0017,0017,0017,0017,0017,0017,0017,0017,0439"
     var ch4 = "0000,0068,0000,000D,005F,0017,002E,0017,002E,0017,0017,0017,0017,0017,0017,0017,0017,0017,0017,0017,002E,0017,0017,0017,0017,0017,0017,0017,0017,041D"
     var ch5 = "0000,0068,0000,000D,005F,0017,0017,0017,0017,0017,002E,0017,0017,0017,0017,0017,0017,0017,0017,0017,002E,0017,0017,0017,0017,0017,0017,0017,0017,043B"
     var ch6 = "0000,0068,0000,000D,005F,0017,002E,0017,0017,0017,002E,0017,0017,0017,0017,0017,0017,0017,0017,0017,002E,0017,0017,0017,0017,0017,0017,0017,0017,0423"
     var ch7 = "0000,0068,0000,000D,005F,0017,0017,0017,002E,0017,002E,0017,0017,0017,0017,0017,0017,0017,0017,0017,002E,0017,0017,0017,0017,0017,0017,0017,0017,041D"
     var ch8 = "0000,0068,0000,000D,005F,0017,002E,0017,002E,0017,002E,0017,0017,0017,0017,0017,0017,0017,0017,0017,002E,0017,0017,0017,0017,0017,0017,0017,0017,040C"
     var ch9 = "0000,0068,0000,000D,005F,0017,0017,0017,0017,0017,0017,0017,002E,0017,0017,0017,0017,0017,0017,0017,002E,0017,0017,0017,0017,0017,0017,0017,0017,043B"
     var ch0 = "0000,0068,0000,000D,005F,0017,002E,0017,0017,0017,0017,0017,002E,0017,0017,0017,0017,0017,0017,0017,002E,0017,0017,0017,0017,0017,0017,0017,0017,041D"
    var index  = "0000,0068,0000,000D,005F,0017,0017,0017,0017,0017,0017,0017,0017,0017,0017,0017,002E,0017,0017,0017,002E,0017,0017,0017,0017,0017,0017,0017,0017,043B"
    var channelList  = "0000,0068,0000,000D,005F,0017,0017,0017,002E,0017,0017,0017,002E,0017,002E,0017,0017,0017,002E,0017,002E,0017,0017,0017,0017,0017,0017,0017,0017,03F3"
     var volumeUp  = "0000,0068,0000,000D,005F,0017,0017,0017,002E,0017,0017,0017,0017,0017,002E,0017,0017,0017,0017,0017,002E,0017,0017,0017,0017,0017,0017,0017,0017,041C"
    var volumeDown  = "0000,0068,0000,000D,005F,0017,002E,0017,002E,0017,0017,0017,0017,0017,002E,0017,0017,0017,0017,0017,002E,0017,0017,0017,0017,0017,0017,0017,0017,040C"
    var channelUp  = "0000,0068,0000,000D,005F,0017,0017,0017,0017,0017,0017,0017,0017,0017,002E,0017,0017,0017,0017,0017,002E,0017,0017,0017,0017,0017,0017,0017,0017,043B"
    var channelDown  = "0000,0068,0000,000D,005F,0017,002E,0017,0017,0017,0017,0017,0017,0017,002E,0017,0017,0017,0017,0017,002E,0017,0017,0017,0017,0017,0017,0017,0017,0421"
    var menu  = "0000,0068,0000,000D,005F,0017,0017,0017,0017,0017,0017,0017,0017,0017,0017,0017,002E,0017,002E,0017,002E,0017,0017,0017,0017,0017,0017,0017,0017,041D"
    var menuOk  = "0000,0068,0000,000D,005F,0017,0017,0017,0017,0017,0017,0017,0017,0017,0017,0017,002E,0017,002E,0017,002E,0017,0017,0017,0017,0017,0017,0017,0017,041D"
    var menuLeft  = "0000,0068,0000,000D,005F,0017,0017,0017,0017,0017,002E,0017,0017,0017,002E,0017,002E,0017,0017,0017,002E,0017,0017,0017,0017,0017,0017,0017,0017,040C"
    var menuRight  = "0000,0068,0000,000D,005F,0017,002E,0017,002E,0017,0017,0017,0017,0017,002E,0017,002E,0017,0017,0017,002E,0017,0017,0017,0017,0017,0017,0017,0017,03F4"
    var menuUp  = "0000,0068,0000,000D,0060,0017,0017,0017,0017,0017,002E,0017,0017,0017,002E,0017,002E,0017,002E,0017,002E,0017,0017,0017,0017,0017,0017,0017,0017,03F5"
    var menuDown  = "0000,0068,0000,000D,005F,0017,002E,0017,0017,0017,002E,0017,0017,0017,002E,0017,002E,0017,002E,0017,002E,0017,0017,0017,0017,0017,0017,0017,0017,03DD"
    var red  = "0000,0068,0000,000D,005F,0017,0017,0017,002E,0017,002E,0017,0017,0017,002E,0017,002E,0017,0017,0017,002E,0017,0017,0017,0017,0017,0017,0017,0017,03F3"
     /**
      * green, blue and yellow are much longer than the other strings. They still go through the
      * same hex2dec and split steps as every other code.
      */
     var green  = "0000,006C,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,05EB,0155,0055,0015,0E42"
     var blue  = "0000,006C,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,05EC,0155,0055,0015,0E42"
     var yellow  = "0000,006C,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,05EC,0155,0055,0015,0E42"

     /**
      * Starts true, so the first power press takes the else branch. Both branches send the same
      * powerOn code; the flag only decides which background the button shows.
      */
     var isPower = true
    /**
     * Tracks which mute background is shown. Both branches of the mute handler send the same mute
     * code.
     */
    var mutedd = false
    /**
     * Written on the UI thread by both volume touch listeners and read on the Timer thread each
     * tick. Up and down share it, so releasing either one clears it for both.
     */
    var fingerDown = false
    /**
     * Holds the most recent repeat Timer from either volume button, so a release or a new press
     * can cancel it.
     */
    private var volumeTimer: Timer? = null
    /**
     * Everything is wired here from the freshly inflated view. requireView() is not usable until
     * this method returns, so setup code must use the local view, while click handlers may call
     * requireView() at click time.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View?
    {
        // attachToRoot is false because the Fragment returns the view and the framework attaches
        // it to container.
        val        view = inflater.inflate(R.layout.activity_main_remote, container, false)
        // tinyDB must exist before any listener can fire, since transmit dereferences it with !!
        // on each send.
        tinyDB = app_dbShared(activity)
        view.findViewById<AppCompatButton>(R.id.power)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (!isPower) {
                        // Every handler uses the same split. Given a converted string such as
                        // "40000,1,2,3,9", substringBeforeLast drops the last field to give
                        // "40000,1,2,3". substringBefore then yields "40000" as the frequency, and
                        // substringAfter yields "1,2,3" as the pulse list. toInt throws if the
                        // first field is not a plain integer.
                        val txt: String =
                            MyConsumerIrManagerBase.hex2dec(powerOn).substringBeforeLast(',')
                        transmit(txt.substringAfter(','),
                            txt.substringBefore(',').toInt())
                        isPower = true
                        // The drawable is set on the button found in the captured view, not
                        // through requireView().
                        view.findViewById<AppCompatButton>(R.id.power).setBackground(
                                    ContextCompat.getDrawable(requireContext(),
                                        R.drawable.power_off
                                    ))
                    } else {
                        isPower = false
                        val txt: String =
                            MyConsumerIrManagerBase.hex2dec(powerOn).substringBeforeLast(',')
                        transmit(txt.substringAfter(','),
                            txt.substringBefore(',').toInt())
                        view.findViewById<AppCompatButton>(R.id.power).setBackground(
                                ContextCompat.getDrawable(requireContext(), R.drawable.power_on
                                )
                            )
                    }
                }
            })

        // Launches Codemindz_MainActivity on top of the current one. Nothing here finishes the
        // current activity.
        view.findViewById<ImageView>(R.id.home)
            .setOnClickListener(object : OnClickListener {
                override fun onClick(v: View) {
                    // context is the Fragment's nullable host context, used here as the Intent's
                    // package source.
                    val i  = Intent(context,
                        Codemindz_MainActivity::class.java)
                    startActivity(i)
                }
            })
        // If neither panel is visible, neither branch runs and the click does nothing. The panels
        // only swap when exactly one of them is showing.
        view.findViewById<TextView>(R.id.dialpada)
            .setOnClickListener (object  : OnClickListener {
                override fun onClick(v: View) {
                    // Toggles between the dial pad and the menu panel
                    if (requireView().findViewById<View>(
                            R.id.dialpad
                        )
                            .visibility == View.VISIBLE
                    ) {
                        requireView().findViewById<View>(
                            R.id.dialpad
                        ).visibility = View.GONE
                        requireView().findViewById<View>(
                            R.id.menus
                        ).visibility = View.VISIBLE
                    } else if (requireView().findViewById<View>(
                            R.id.menus
                        )
                            .visibility == View.VISIBLE
                    ) {
                        requireView().findViewById<View>(R.id.menus)
                            .setVisibility(View.GONE)
                        requireView().findViewById<View>(R.id.dialpad)
                            .setVisibility(View.VISIBLE)
                    }
                }
            })
        // A plain one-shot send: each click sends the channelUp code once, with no repeat.
        view.findViewById<AppCompatImageButton>(R.id.channel_up)
            .setOnClickListener(object  : OnClickListener {
                override fun onClick(v: View) {
                    val txt: String =
                        MyConsumerIrManagerBase.hex2dec(channelUp).substringBeforeLast(',')
                    transmit(txt.substringAfter(','),
                        txt.substringBefore(',').toInt())
                }
            })
        view.findViewById<AppCompatImageButton>(R.id.channel_down)
            .setOnClickListener(object  : OnClickListener {
                override fun onClick(v: View) {
                    val txt: String =
                        MyConsumerIrManagerBase.hex2dec(channelDown).substringBeforeLast(',')
                    transmit(txt.substringAfter(','),
                        txt.substringBefore(',').toInt())
                }
            })
        // The bar only displays progress. Its value is moved by the volume Timer ticks below, not
        // by IR feedback, and it starts at 6 of 100.
        view.findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue = 100
        view.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = 6
        // A touch listener is used instead of a click listener, so that holding the button can
        // drive the one-second repeat.
        view.findViewById<AppCompatImageButton>(R.id.volume_up)
            .setOnTouchListener(object  : OnTouchListener {
                 override fun onTouch(v: View, event: MotionEvent?): Boolean {
                   // 0, 1 and 3 are MotionEvent.ACTION_DOWN, ACTION_UP and ACTION_CANCEL. Other
                   // actions, such as a move, neither start nor stop the repeat.
                   when (event?.action) {
                       0-> {
                           fingerDown=true
                           // Each call starts a new Timer and cancels the one before it. Release
                           // cancels it.
                           vloumeUp()
                       }
                       1, 3-> {
                           fingerDown=false
                           volumeTimer?.cancel()
                          }
                   }
                                        // Returning false leaves the event unconsumed, so the
                                        // button's own touch handling, such as its pressed state,
                                        // still runs.
                                        return false
                }
                // Repeats the volume code every second while the button is held
                private fun vloumeUp() {
                    val txt: String =
                        MyConsumerIrManagerBase.hex2dec(volumeUp).substringBeforeLast(',')
                    // A fresh Timer is made per press because a cancelled java.util.Timer cannot
                    // be scheduled again.
                    val timer = Timer();
                    // The previous timer is cancelled first, so a second press, from either volume
                    // button, leaves only one repeat running.
                    volumeTimer?.cancel()
                    volumeTimer = timer
                    // The period in milliseconds for scheduleAtFixedRate. Holding for about 2.5 s
                    // gives ticks at 0, 1000 and 2000 ms, so three sends.
                    val repeatDelay: Long = 1000
                    // With an initial delay of 0, the first send happens at once. After that, sends
                    // come every repeatDelay ms until release cancels the timer.
                    timer.scheduleAtFixedRate(object : TimerTask() {
                        // This runs on the Timer's own background thread, not the UI thread. That
                        // is why the seek bar update is posted through runOnUiThread.
                        override fun run() {
                            // Logs each tick, which makes the repeat rate visible in logcat while
                            // the button is held.
                            Log.d("transmitasdasd", "run: ")

                            // The bar moves on every tick until release cancels the timer, so a
                            // press and release moves it once.
                            activity?.runOnUiThread {
                                // The fragment's view can be gone by the time the posted block
                                // runs, for example after the view is destroyed. The check keeps
                                // requireView() from throwing there.
                                if (this@REC3.view != null) {
                                    // The bounds test reads progress before the step. A value of
                                    // 100 still passes and is incremented; the bar's own maxValue
                                    // setting governs what it then shows.
                                    if(requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress>=0 && requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress<=100)
                                    requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress+1
                                }
                            }
                            // fingerDown is checked after the UI post is queued. A tick that sees
                            // it false still moves the bar, but sends nothing and stops its own
                            // timer.
                            if (fingerDown) {
                                // transmit is called here from the Timer thread. It uses activity
                                // and requireActivity() on that thread.
                                transmit(
                                    txt.substringAfter(','),
                                    txt.substringBefore(',').toInt()
                                )
                            } else {
                                // cancel stops later ticks, and purge drops the cancelled task
                                // from the timer's queue. The local timer is used, so this stops
                                // this press's timer even if volumeTimer already points to a newer
                                // one.
                                timer.cancel()
                                timer.purge()
                            }

                        }
                    }, 0, repeatDelay)
                }
            })
        // Same shape as volume up, but uses the volumeDown code and steps the bar down. The two
        // listeners share fingerDown and volumeTimer.
        view.findViewById<AppCompatImageButton>(R.id.volume_down)
            .setOnTouchListener(object  : OnTouchListener {
                 override fun onTouch(v: View, event: MotionEvent?): Boolean {
                   when (event?.action) {
                       0-> {
                           fingerDown=true
                           // This mirrors volume up: a new Timer per call, cancelled by release.
                           vloumeDown()
                       }
                       1, 3-> {
                           fingerDown=false
                           // This cancels whatever timer volumeTimer holds, which may have been
                           // started by the volume up button.
                           volumeTimer?.cancel()
                          }
                   }
                                        return false
                }
                // Repeats the volume code every second while the button is held
                private fun vloumeDown() {
                    // The string is converted once per press, before the timer starts. Every
                    // repeat tick reuses the same txt.
                    val txt: String =
                        MyConsumerIrManagerBase.hex2dec(volumeDown).substringBeforeLast(',')
                    val timer = Timer();
                    volumeTimer?.cancel()
                    volumeTimer = timer
                    val repeatDelay: Long = 1000
                    timer.scheduleAtFixedRate(object : TimerTask() {
                        override fun run() {
                            Log.d("transmitasdasd", "run: ")
                            activity?.runOnUiThread {
                                if (this@REC3.view != null) {
                                    // The lower bound is checked before the decrement, so a
                                    // progress of 0 still passes the test and is stepped down.
                                    if(requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress>=0 && requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress<=100)
                                    // This steps down by one before the fingerDown check; release
                                    // cancels the timer, so each step goes with a send.
                                    requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress-1
                                }
                            }
                            // Same stop rule as volume up: a tick that sees fingerDown false sends
                            // nothing and shuts down its own timer.
                            if (fingerDown) {
                                transmit(
                                    txt.substringAfter(','),
                                    txt.substringBefore(',').toInt()
                                )
                            } else {
                                timer.cancel()
                                timer.purge()
                            }

                        }
                    }, 0, repeatDelay)
                }
            })
        // Menu_open is an AppCompatButton in the layout, while the navigation keys below are
        // ImageViews. Each sends one code per click.
        view.findViewById<AppCompatButton>(R.id.Menu_open)
            .setOnClickListener(object  : OnClickListener {
                override fun onClick(v: View) {
                    val txt: String =
                        MyConsumerIrManagerBase.hex2dec(menu).substringBeforeLast(',')
                    transmit(txt.substringAfter(','),
                        txt.substringBefore(',').toInt())
                }
            })
        // The four arrow keys and OK below each send their own field once per click, with no
        // repeat while held.
        view.findViewById<ImageView>(R.id.menu_left)
            .setOnClickListener (object  : OnClickListener {
                override fun onClick(v: View) {
                    val txt: String =
                        MyConsumerIrManagerBase.hex2dec(menuLeft).substringBeforeLast(',')
                    transmit(txt.substringAfter(','),
                        txt.substringBefore(',').toInt())
                }
            })
        view.findViewById<ImageView>(R.id.menu_right)
            .setOnClickListener (object  : OnClickListener {
                override fun onClick(v: View) {
                    val txt: String =
                        MyConsumerIrManagerBase.hex2dec(menuRight).substringBeforeLast(',')
                    transmit(txt.substringAfter(','),
                        txt.substringBefore(',').toInt())
                }
            })
        view.findViewById<ImageView>(R.id.menu_up)
            .setOnClickListener (object  : OnClickListener {
                override fun onClick(v: View) {
                    val txt: String =
                        MyConsumerIrManagerBase.hex2dec(menuUp).substringBeforeLast(',')
                    transmit(txt.substringAfter(','),
                        txt.substringBefore(',').toInt())
                }
            })
        view.findViewById<ImageView>(R.id.menu_down)
            .setOnClickListener (object  : OnClickListener {
                override fun onClick(v: View) {
                    val txt: String =
                        MyConsumerIrManagerBase.hex2dec(menuDown).substringBeforeLast(',')
                    transmit(txt.substringAfter(','),
                        txt.substringBefore(',').toInt())
                }
            })
        view.findViewById<ImageView>(R.id.menu_ok)
            .setOnClickListener (object  : OnClickListener {
                override fun onClick(v: View) {
                    val txt: String =
                        MyConsumerIrManagerBase.hex2dec(menuOk).substringBeforeLast(',')
                    transmit(txt.substringAfter(','),
                        txt.substringBefore(',').toInt())
                }
            })
        view.findViewById<AppCompatButton>(R.id.mute_btn)
            .setOnClickListener (object  : OnClickListener {
                override fun onClick(v: View) {
                    // As with power, the flag only picks which drawable to show. Each press sends
                    // the mute code exactly once.
                    if (!mutedd) {
                        val txt: String =
                            MyConsumerIrManagerBase.hex2dec(mute).substringBeforeLast(',')
                        transmit(txt.substringAfter(','),
                            txt.substringBefore(',').toInt())
                        mutedd = true
                        // Here the button is found through requireView() at click time, which is
                        // valid because a click can only reach a view that is attached.
                        requireView().findViewById<AppCompatButton>(R.id.mute_btn).setBackground(
                            resources.getDrawable(R.drawable.sound_off)
                        )
                    } else {
                        mutedd = false
                        val txt: String =
                            MyConsumerIrManagerBase.hex2dec(mute).substringBeforeLast(',')
                        transmit(txt.substringAfter(','),
                            txt.substringBefore(',').toInt())
                        requireView().findViewById<AppCompatButton>(R.id.mute_btn).setBackground(
                            resources.getDrawable(R.drawable.sound_on)
                        )
                    }
                }
            })
        // The remaining single buttons in onCreateView follow the one-shot pattern: convert,
        // split, transmit.
        view.findViewById<ImageView>(R.id.button_av)
            .setOnClickListener (object  : OnClickListener {
                override fun onClick(v: View) {
                    val txt: String =
                        MyConsumerIrManagerBase.hex2dec(buttonAV).substringBeforeLast(',')
                    transmit(txt.substringAfter(','),
                        txt.substringBefore(',').toInt())
                }
            })
        view.findViewById<ImageView>(R.id.index_item)
            .setOnClickListener (object  : OnClickListener {
                override fun onClick(v: View) {
                    val txt: String =
                        MyConsumerIrManagerBase.hex2dec(index).substringBeforeLast(',')
                    transmit(txt.substringAfter(','),
                        txt.substringBefore(',').toInt())
                }
            })
        view.findViewById<ImageView>(R.id.channel_list)
            .setOnClickListener (object  : OnClickListener {
                override fun onClick(v: View) {
                    val txt: String =
                        MyConsumerIrManagerBase.hex2dec(channelList).substringBeforeLast(',')
                    transmit(txt.substringAfter(','),
                        txt.substringBefore(',').toInt())
                }
            })
        // The colour buttons use the longer green, red, yellow and blue strings, but the split and
        // transmit path is unchanged.
        view.findViewById<AppCompatButton>(R.id.green_btn)
            .setOnClickListener (object  : OnClickListener {
                override fun onClick(v: View) {
                    val txt: String =
                        MyConsumerIrManagerBase.hex2dec(green).substringBeforeLast(',')
                    transmit(txt.substringAfter(','),
                        txt.substringBefore(',').toInt())
                }
            })
        view.findViewById<AppCompatButton>(R.id.red_btn)
            .setOnClickListener (object  : OnClickListener {
                override fun onClick(v: View) {
                    val txt: String =
                        MyConsumerIrManagerBase.hex2dec(red).substringBeforeLast(',')
                    transmit(txt.substringAfter(','),
                        txt.substringBefore(',').toInt())
                }
            })
        view.findViewById<AppCompatButton>(R.id.yellow_btn)
            .setOnClickListener (object  : OnClickListener {
                override fun onClick(v: View) {
                    val txt: String =
                        MyConsumerIrManagerBase.hex2dec(yellow).substringBeforeLast(',')
                    transmit(txt.substringAfter(','),
                        txt.substringBefore(',').toInt())
                }
            })
        view.findViewById<AppCompatButton>(R.id.blue_btn)
            .setOnClickListener (object  : OnClickListener {
                override fun onClick(v: View) {
                    val txt: String =
                        MyConsumerIrManagerBase.hex2dec(blue).substringBeforeLast(',')
                    transmit(txt.substringAfter(','),
                        txt.substringBefore(',').toInt())
                }
            })
        // The digit buttons are wired from the same inflated view. This must happen here, before
        // the view is returned, because listenersChannel does its lookups on the passed view and
        // not on requireView().
        listenersChannel(view)

        // The returned view becomes the fragment's view. That is what the Timer tasks and
        // requireView() calls read later.
        return view
    }
    // Converts carrier cycle counts into microsecond durations
    fun getTransmission(transmission:String,frequency:Int): IntArray {
        // The parameter is shadowed by a local var so it can be replaced by the period in
        // microseconds.
        var frequency = frequency
        // Integer division truncates the result. For 40000 Hz this gives 25 µs per cycle; for
        // 38000 Hz it gives 26, not 26.3.
        frequency = 1000000 / frequency
        // A trailing comma or a doubled comma produces an empty entry. Those entries are handled
        // by the check below.
        val ar : List<String> = transmission.split(",")

        // The array has one slot per split field, including empty ones, so the output length
        // always equals the input field count.
        var pulses : IntArray = IntArray(ar.size)
        for (i:Int in ar.indices ) {
            // Skipping empty entries avoids a NumberFormatException from toInt(). Such a slot
            // keeps its default 0 in the output.
            if(ar[i]!="") {
                Log.d("countArrayasd","getTransmissionPulses:  ${ar[i]} ")
                // For example, the entry "3" at 40000 Hz becomes 3 × 25 = 75 µs. A non-numeric
                // entry throws here, and transmit's catch handles that.
                pulses[i]=ar[i].toInt() * frequency
            }
        }
        return pulses
    }
    /**
     * Maps the ten digit buttons btn_0 to btn_9 onto the ch0 to ch9 fields. Each press sends its
     * digit once.
     */
    fun listenersChannel(view:View){
        view.findViewById<AppCompatButton>(R.id.btn_1)
            .setOnClickListener(object  : OnClickListener {
                override fun onClick(v: View) {
                    val txt: String =
                        MyConsumerIrManagerBase.hex2dec(ch1).substringBeforeLast(',')
                    transmit(txt.substringAfter(','),
                        txt.substringBefore(',').toInt())
                }
            })
        view.findViewById<AppCompatButton>(R.id.btn_2)
            .setOnClickListener(object  : OnClickListener {
                override fun onClick(v: View) {
                    val txt: String =
                        MyConsumerIrManagerBase.hex2dec(ch2).substringBeforeLast(',')
                    transmit(txt.substringAfter(','),
                        txt.substringBefore(',').toInt())
                }
            })
        view.findViewById<AppCompatButton>(R.id.btn_3)
            .setOnClickListener(object  : OnClickListener {
                override fun onClick(v: View) {
                    val txt: String =
                        MyConsumerIrManagerBase.hex2dec(ch3).substringBeforeLast(',')
                    transmit(txt.substringAfter(','),
                        txt.substringBefore(',').toInt())
                }
            })
        view.findViewById<AppCompatButton>(R.id.btn_4)
            .setOnClickListener(object  : OnClickListener {
                override fun onClick(v: View) {
                    val txt: String =
                        MyConsumerIrManagerBase.hex2dec(ch4).substringBeforeLast(',')
                    transmit(txt.substringAfter(','),
                        txt.substringBefore(',').toInt())
                }
            })
        view.findViewById<AppCompatButton>(R.id.btn_5)
            .setOnClickListener(object  : OnClickListener {
                override fun onClick(v: View) {
                    val txt: String =
                        MyConsumerIrManagerBase.hex2dec(ch5).substringBeforeLast(',')
                    transmit(txt.substringAfter(','),
                        txt.substringBefore(',').toInt())
                }
            })
        view.findViewById<AppCompatButton>(R.id.btn_6)
            .setOnClickListener(object  : OnClickListener {
                override fun onClick(v: View) {
                    val txt: String =
                        MyConsumerIrManagerBase.hex2dec(ch6).substringBeforeLast(',')
                    transmit(txt.substringAfter(','),
                        txt.substringBefore(',').toInt())
                }
            })
        view.findViewById<AppCompatButton>(R.id.btn_7)
            .setOnClickListener(object  : OnClickListener {
                override fun onClick(v: View) {
                    val txt: String =
                        MyConsumerIrManagerBase.hex2dec(ch7).substringBeforeLast(',')
                    transmit(txt.substringAfter(','),
                        txt.substringBefore(',').toInt())
                }
            })
        view.findViewById<AppCompatButton>(R.id.btn_8)
            .setOnClickListener(object  : OnClickListener {
                override fun onClick(v: View) {
                    val txt: String =
                        MyConsumerIrManagerBase.hex2dec(ch8).substringBeforeLast(',')
                    transmit(txt.substringAfter(','),
                        txt.substringBefore(',').toInt())
                }
            })
        view.findViewById<AppCompatButton>(R.id.btn_9)
            .setOnClickListener(object  : OnClickListener {
                override fun onClick(v: View) {
                    val txt: String =
                        MyConsumerIrManagerBase.hex2dec(ch9).substringBeforeLast(',')
                    transmit(txt.substringAfter(','),
                        txt.substringBefore(',').toInt())
                }
            })
        view.findViewById<AppCompatButton>(R.id.btn_0)
            .setOnClickListener(object : OnClickListener {
                override fun onClick(v: View) {
                    val txt: String =
                        MyConsumerIrManagerBase.hex2dec(ch0).substringBeforeLast(',')
                    transmit(txt.substringAfter(','),
                        txt.substringBefore(',').toInt())
                }
            })
    }
    /**
     * The code passed in must already be a decimal, comma-separated list, and frequency must be
     * nonzero. getTransmission divides by it, so a zero frequency throws, and transmit's catch
     * handles that.
     */
    fun transmit(code: String, frequency: Int) {
        // The !! throws if tinyDB or the stored setting is null. This line sits outside both try
        // blocks, so that exception leaves transmit.
        if (tinyDB?.getIs_Vibrating()!!) {
            // A 100 ms vibration gives feedback before the send. Only a NullPointerException from
            // this call is caught, and it is ignored.
            try {
                (activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(
                    100
                )
            } catch (e: NullPointerException) {
            }
        }
        try {
            // Devices whose Build.MANUFACTURER matches "HTC", ignoring case, use the compat
            // manager. All others go through the platform's consumer IR service.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                // Both paths pass the same carrier frequency and the same microsecond pattern
                // produced by getTransmission.
                getConsumerIrManagerCompat(activity)
                    ?.transmit(frequency, getTransmission(code, frequency))
            } else {
                // requireActivity() throws if the fragment is detached. That exception is caught
                // below like any other.
                getConsumerIRService(requireActivity())
                    ?.transmit(frequency, getTransmission(code, frequency))
            }
        } catch (e: Exception) {
            // Every failure on this path, from the cast, parsing or the IR call, is only printed.
            // The user gets no sign that a send failed.
            e.printStackTrace()
        }
    }
    fun getConsumerIRService(context: Context): ConsumerIrManager? {
        // The cast is to a non-null type. If the device returns no such service, the cast throws,
        // and transmit's catch handles it.
        return (context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager)
    }

    /**
     * This creates a new compat instance on every HTC send. Nothing shown here keeps or stops the
     * instance afterwards.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        val compatService: ConsumerIrManagerCompat? =
            ConsumerIrManagerCompat.createInstance(context)
        // createInstance may return null. In that case start() is skipped and the null result
        // makes transmit's safe call do nothing.
        if (null != compatService) {
            compatService.start()
        }
        return compatService
    }
}
