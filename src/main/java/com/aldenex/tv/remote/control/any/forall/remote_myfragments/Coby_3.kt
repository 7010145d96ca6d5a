/*
 * Shows a TV remote-control screen in which each button sends one fixed infrared code, held in the
 * string fields below. Every click handler takes the same path. It passes the stored code through
 * hex2dec and drops the last comma-separated item. It then parses the first remaining item as the
 * frequency and hands the rest to transmit. transmit scales that list into a pulse array with
 * getTransmission and sends it through an HTC-specific manager or the platform ConsumerIrManager.
 * The volume buttons resend their code once a second while held, sharing fingerDown and
 * volumeTimer. The power and mute buttons keep on/off flags that only choose which drawable to
 * show.
 */
package com.aldenex.tv.remote.control.any.forall.remote_myfragments

import android.content.Context
import android.content.Intent
import android.hardware.ConsumerIrManager
import android.os.Build
import android.os.Bundle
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
 * Fragment that owns the remote layout and all of its button wiring, so each handler reads the
 * code fields and the toggle flags of this single instance.
 */
class Coby_3 : Fragment() {
    /**
     * Each code field is a var and is read only when its button is pressed, so changing one at
     * runtime changes what the next press sends.
     */
    var powerOn: String = "0000,0073,0000,000B,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0040,0020,0020,0040,0020,0020,0CC8"
    var volumeUp: String = "0000,0073,0000,000B,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0040,0040,0040,0040,0020,0020,0020,0020,0020,0020,0CC8"
    var volumeDown: String = "0000,0073,0000,000B,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0040,0040,0040,0040,0020,0020,0020,0020,0040,0020,0CA8"
    var channelUp: String = "0000,0073,0000,000C,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0040,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0CC8"
    var channelDown: String = "0000,0073,0000,000C,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0040,0020,0020,0040,0020,0020,0020,0020,0020,0020,0040,0020,0CA8"
    var menu: String = "0000 0073 0000 000C 0020 0020 0020 0020 0040 0020 0020 0020 0020 0020 0020 0040 0020 0020 0020 0020 0040 0020 0020 0020 0020 0020 0020 0CC8"
    var menuOk: String = "0000,0073,0000,000B,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0040,0020,0020,0020,0020,0040,0040,0040,0040,0020,0CA8"
    var menuRight: String = "0000,0073,0000,000A,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0040,0040,0040,0040,0040,0020,0020,0040,0CC8"
    var menuLeft: String = "0000,0073,0000,000A,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0040,0040,0040,0040,0040,0040,0040,0020,0CA8"
    var menuUp: String = "0000,0073,0000,000A,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0040,0040,0040,0040,0040,0040,0020,0020,0CC8"
    var menuDown: String = "0000,0073,0000,000B,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0040,0040,0040,0040,0020,0020,0040,0020,0020,0020,0CA8"
    var mute: String = "0000,0073,0000,000B,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0040,0020,0020,0040,0040,0020,0CA8"
    var buttonAV: String = "0000,0073,0000,000C,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0040,0020,0020,0020,0020,0CC8"
    var index: String = "0000,0073,0000,000A,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0040,0040,0040,0040,0020,0020,0040,0040,0CC8"
    var channelList: String = "0000 0073 0000 000C 0020 0020 0020 0020 0040 0020 0020 0020 0020 0020 0020 0040 0020 0020 0040 0040 0020 0020 0020 0020 0020 0020 0020 0CA8"
    var ch1: String = "0000,0073,0000,000C,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0CA8"
    var ch2: String = "0000,0073,0000,000B,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,0020,0020,0040,0040,0CC8"
    var ch3: String = "0000,0073,0000,000C,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,0020,0020,0040,0020,0020,0020,0CA8"
    var ch4: String = "0000,0073,0000,000B,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,0040,0040,0020,0020,0CC8"
    var ch5: String = "0000,0073,0000,000B,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,0040,0040,0040,0020,0CA8"
    var ch6: String = "0000,0073,0000,000B,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,0040,0020,0020,0040,0CC8"
    var ch7: String = "0000,0073,0000,000C,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0CA8"
    var ch8: String = "0000,0073,0000,000B,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0040,0040,0020,0020,0020,0020,0CC8"
    var ch9: String = "0000,0073,0000,000B,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0040,0040,0020,0020,0040,0020,0CA8"
    var ch0: String = "0000,0073,0000,000C,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0CC8"
    var red: String = "0000,0073,0000,000C,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0040,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,0020,0CA8"
    var green: String = "0000,0073,0000,000B,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0040,0020,0020,0020,0020,0040,0040,0020,0020,0040,0CC8"
    var blue: String = "0000,0073,0000,000B,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0040,0020,0020,0020,0020,0040,0040,0040,0020,0020,0CC8"
    var yellow: String = "0000,0073,0000,000B,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0040,0020,0020,0020,0020,0040,0020,0020,0040,0040,0CC8"

    /**
     * Created in onCreateView; transmit reads the vibration setting from it, so no code can be
     * sent before the view has been created.
     */
    var tinyDB: app_dbShared? = null
    /**
     * Starts true, so the first power press takes the else branch and ends with the power_on
     * drawable.
     */
    var isPower:Boolean=true;
    /**
     * Starts false, so the first mute press shows sound_off; both branches send the same mute
     * code.
     */
    var mutedd:Boolean=false;

    /**
     * Set by ACTION_DOWN and cleared by ACTION_UP or ACTION_CANCEL on either volume button; the
     * timer threads read it to decide whether to keep sending.
     */
    var fingerDown: Boolean = false
    /**
     * Holds the timer of the most recent volume press, so a new press or a release can cancel it;
     * only one volume timer is referenced at a time.
     */
    private var volumeTimer: Timer? = null

    /**
     * Inflates the layout, attaches every button handler and returns the view; handlers that call
     * requireView run only after this returns and the fragment's view is set.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view: View = inflater.inflate(R.layout.activity_main_remote, container, false)

        // Must run before any button can be pressed, because transmit dereferences tinyDB's
        // vibration flag with a non-null assertion.
        tinyDB = app_dbShared(requireActivity())

        // Power toggles isPower and swaps the button drawable, but both branches send the same
        // powerOn code.
        view.findViewById<AppCompatButton>(R.id.power).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                if(!isPower){
                    var c = MyConsumerIrManagerBase.hex2dec(powerOn)
                    // The result of hex2dec is treated as a comma-separated list whose last item
                    // is dropped; for a result "40,1,2,3", c1 is "40,1,2", f is 40 and the code
                    // passed on is "1,2".
                    var c1 = c.substringBeforeLast(',')
                    var c2 = c1.substringBefore(',')
                    var c3 = c1.substringAfter(',')
                    var f = c2.toInt()
                    transmit(c3,f)
                    isPower= true
                    // Drawable choice is the only difference between branches: the off-to-on press
                    // shows power_off, the on-to-off press shows power_on.
                    this@Coby_3.requireView().findViewById<AppCompatButton>(R.id.power).background=ContextCompat.getDrawable(requireContext(), R.drawable.power_off)
                }else{
                    isPower= false
                    var c = MyConsumerIrManagerBase.hex2dec(powerOn)
                    var c1 = c.substringBeforeLast(',')
                    var c2 = c1.substringBefore(',')
                    var c3 = c1.substringAfter(',')
                    var f = c2.toInt()
                    transmit(c3,f)
                    this@Coby_3.requireView().findViewById<AppCompatButton>(R.id.power).background=ContextCompat.getDrawable(requireContext(), R.drawable.power_on)
                }
            }

        })


        // Opens the main activity on top of the current one; nothing here finishes this screen.
        view.findViewById<ImageView>(R.id.home).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                val i = Intent(context, Codemindz_MainActivity::class.java)
                startActivity(i)
            }
        })

        // Swaps between the dialpad and menus panels; if neither panel is visible, the click
        // changes nothing.
        view.findViewById<TextView>(R.id.dialpada).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                if(this@Coby_3.requireView().findViewById<View>(R.id.dialpad).getVisibility()==View.VISIBLE){
                    this@Coby_3.requireView().findViewById<View>(R.id.dialpad).setVisibility(View.GONE)
                    this@Coby_3.requireView().findViewById<View>(R.id.menus).setVisibility(View.VISIBLE)
                }else{
                    if(this@Coby_3.requireView().findViewById<View>(R.id.menus).getVisibility()==View.VISIBLE){
                        this@Coby_3.requireView().findViewById<View>(R.id.menus).setVisibility(View.GONE)
                        this@Coby_3.requireView().findViewById<View>(R.id.dialpad).setVisibility(View.VISIBLE)
                    }
                }
            }
        })

        // Single press sends channelUp once; unlike volume, the channel buttons do not repeat
        // while held.
        view.findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                var c = MyConsumerIrManagerBase.hex2dec(channelUp)
                var c1 = c.substringBeforeLast(',')
                var c2 = c1.substringBefore(',')
                var c3 = c1.substringAfter(',')
                var f = c2.toInt()
                transmit(c3,f)
            }
        })

        view.findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                var c = MyConsumerIrManagerBase.hex2dec(channelDown)
                var c1 = c.substringBeforeLast(',')
                var c2 = c1.substringBefore(',')
                var c3 = c1.substringAfter(',')
                var f = c2.toInt()
                transmit(c3,f)
            }
        })
        // The seekbar is only a display of local steps; no IR code reads it, so its value can
        // drift from the TV's real volume.
        view.findViewById<VerticalSeekBar>(R.id.seekbarVolume).setMaxValue(100)
        view.findViewById<VerticalSeekBar>(R.id.seekbarVolume).setProgress(6)


        // Holding volume up starts a repeating send; the touch listener is used instead of a click
        // listener so that press and release can be told apart.
        view.findViewById<AppCompatImageButton>(R.id.volume_up).setOnTouchListener(object :
            View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                // ACTION_DOWN starts a timer and ACTION_UP cancels it. fingerDown is shared by both
                // volume buttons and all their timers.
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        fingerDown = true
                        vloumeUp()
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        fingerDown = false
                        volumeTimer?.cancel()
                    }
                }
                // Returning false leaves the event unconsumed, so the view's own touch handling
                // still runs after this one.
                return false
            }

            // Builds a new Timer for each press and replaces volumeTimer with it, so a fresh press
            // stops any repeat that is still running.
            private fun vloumeUp() {
                var c = MyConsumerIrManagerBase.hex2dec(volumeUp)
                // The code is converted and trimmed once per press, and each tick reuses c1 rather
                // than calling hex2dec again.
                var c1 = c.substringBeforeLast(',')
                val timer = Timer()
                // Cancelling the old timer before storing the new one keeps a quick second press
                // from leaving two timers sending at once.
                volumeTimer?.cancel()
                volumeTimer = timer
                val timerTask = object : TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: " )
                        // run executes on the Timer's background thread, so the seekbar update is
                        // posted to the UI thread while transmit is called directly from the timer
                        // thread.
                        activity?.runOnUiThread {
                            // After the view is destroyed, requireView would throw, so the step is
                            // skipped when the fragment has no view.
                            if (this@Coby_3.view != null) {
                                // The bound check reads progress before the step, so a value of
                                // 100 still has 101 passed to setProgress; what the seekbar does
                                // with that value depends on its own code.
                                if (this@Coby_3.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).getProgress() >= 0 &&
                                    this@Coby_3.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).getProgress() <= 100
                                ) {
                                    this@Coby_3.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                        .setProgress(
                                            this@Coby_3.requireView()
                                                .findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                                .getProgress() + 1
                                        );
                                }
                            }
                        }
                        // The seekbar is stepped before this check. Release cancels the timer, so
                        // each step goes with a send.
                        if (fingerDown) {
                            transmit(c1.substringAfter(','), c1.substringBefore(',').toInt())
                        } else {
                            timer.cancel()
                            timer.purge()
                        }
                    }
                }
                // Delay 0 sends the first code at once on press, then every 1000 ms while
                // fingerDown stays true.
                timer.scheduleAtFixedRate(timerTask, 0, 1000)
            }
        })

        // Mirror of the volume-up listener: it uses volumeDown and steps the seekbar by -1, and it
        // shares fingerDown and volumeTimer with volume up.
        view.findViewById<AppCompatImageButton>(R.id.volume_down).setOnTouchListener(object :
            View.OnTouchListener {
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

            // Same timer scheme as vloumeUp: the previous volumeTimer is cancelled and replaced,
            // and the first tick runs immediately.
            private fun vloumeDown() {
                var c = MyConsumerIrManagerBase.hex2dec(volumeDown)
                var c1 = c.substringBeforeLast(',')

                val timer = Timer()
                volumeTimer?.cancel()
                volumeTimer = timer
                val timerTask = object : TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: " )
                        activity?.runOnUiThread {
                            if (this@Coby_3.view != null) {
                                // The check again reads progress before stepping, so at 0 the
                                // seekbar is passed -1.
                                if (this@Coby_3.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).getProgress() >= 0 &&
                                    this@Coby_3.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).getProgress() <= 100
                                ) {
                                    this@Coby_3.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                        .setProgress(
                                            this@Coby_3.requireView()
                                                .findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                                .getProgress() - 1
                                        );
                                }
                            }
                        }
                        // A tick that finds the finger already lifted cancels and purges its own
                        // timer, covering the case where the release reached a different timer.
                        if (fingerDown) {
                            transmit(c1.substringAfter(','), c1.substringBefore(',').toInt())
                        } else {
                            timer.cancel()
                            timer.purge()
                        }
                    }
                }
                timer.scheduleAtFixedRate(timerTask, 0, 1000)
            }
        })


        // Menu_open, the arrow keys, OK, AV, index, channel list and the four colour buttons each
        // send their own code once per click through the same parse path.
        view.findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                var c = MyConsumerIrManagerBase.hex2dec(menu)
                var c1 = c.substringBeforeLast(',')
                var c2 = c1.substringBefore(',')
                var c3 = c1.substringAfter(',')
                var f = c2.toInt()
                transmit(c3,f)
            }
        })

        view.findViewById<ImageView>(R.id.menu_left).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                var c = MyConsumerIrManagerBase.hex2dec(menuLeft)
                var c1 = c.substringBeforeLast(',')
                var c2 = c1.substringBefore(',')
                var c3 = c1.substringAfter(',')
                var f = c2.toInt()
                transmit(c3,f)
            }
        })

        view.findViewById<ImageView>(R.id.menu_right).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                var c = MyConsumerIrManagerBase.hex2dec(menuRight)
                var c1 = c.substringBeforeLast(',')
                var c2 = c1.substringBefore(',')
                var c3 = c1.substringAfter(',')
                var f = c2.toInt()
                transmit(c3,f)
            }
        })
        view.findViewById<ImageView>(R.id.menu_up).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                var c = MyConsumerIrManagerBase.hex2dec(menuUp)
                var c1 = c.substringBeforeLast(',')
                var c2 = c1.substringBefore(',')
                var c3 = c1.substringAfter(',')
                var f = c2.toInt()
                transmit(c3,f)
            }
        })
        view.findViewById<ImageView>(R.id.menu_down).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                var c = MyConsumerIrManagerBase.hex2dec(menuDown)
                var c1 = c.substringBeforeLast(',')
                var c2 = c1.substringBefore(',')
                var c3 = c1.substringAfter(',')
                var f = c2.toInt()
                transmit(c3,f)
            }
        })
        view.findViewById<ImageView>(R.id.menu_ok).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                var c = MyConsumerIrManagerBase.hex2dec(menuOk)
                var c1 = c.substringBeforeLast(',')
                var c2 = c1.substringBefore(',')
                var c3 = c1.substringAfter(',')
                var f = c2.toInt()
                transmit(c3,f)
            }
        })

        // Same toggle pattern as power: mutedd flips and the drawable changes, while the
        // transmitted code is identical in both states.
        view.findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                if(!mutedd){
                    var c = MyConsumerIrManagerBase.hex2dec(mute)
                    var c1 = c.substringBeforeLast(',')
                    var c2 = c1.substringBefore(',')
                    var c3 = c1.substringAfter(',')
                    var f = c2.toInt()
                    transmit(c3,f)
                    mutedd= true
                    this@Coby_3.requireView().findViewById<AppCompatButton>(R.id.mute_btn).background=resources.getDrawable(R.drawable.sound_off)
                }else{
                    mutedd= false
                    var c = MyConsumerIrManagerBase.hex2dec(mute)
                    var c1 = c.substringBeforeLast(',')
                    var c2 = c1.substringBefore(',')
                    var c3 = c1.substringAfter(',')
                    var f = c2.toInt()
                    transmit(c3,f)
                    this@Coby_3.requireView().findViewById<AppCompatButton>(R.id.mute_btn).background=resources.getDrawable(R.drawable.sound_on)
                }
            }
        })


        view.findViewById<ImageView>(R.id.button_av).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                var c = MyConsumerIrManagerBase.hex2dec(buttonAV)
                var c1 = c.substringBeforeLast(',')
                var c2 = c1.substringBefore(',')
                var c3 = c1.substringAfter(',')
                var f = c2.toInt()
                transmit(c3,f)
            }
        })

        view.findViewById<ImageView>(R.id.index_item).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                var c = MyConsumerIrManagerBase.hex2dec(index)
                var c1 = c.substringBeforeLast(',')
                var c2 = c1.substringBefore(',')
                var c3 = c1.substringAfter(',')
                var f = c2.toInt()
                transmit(c3,f)
            }
        })

        view.findViewById<ImageView>(R.id.channel_list).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                var c = MyConsumerIrManagerBase.hex2dec(channelList)
                var c1 = c.substringBeforeLast(',')
                var c2 = c1.substringBefore(',')
                var c3 = c1.substringAfter(',')
                var f = c2.toInt()
                transmit(c3,f)
            }
        })
        view.findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                var c = MyConsumerIrManagerBase.hex2dec(green)
                var c1 = c.substringBeforeLast(',')
                var c2 = c1.substringBefore(',')
                var c3 = c1.substringAfter(',')
                var f = c2.toInt()
                transmit(c3,f)
            }
        })
        view.findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                var c = MyConsumerIrManagerBase.hex2dec(red)
                var c1 = c.substringBeforeLast(',')
                var c2 = c1.substringBefore(',')
                var c3 = c1.substringAfter(',')
                var f = c2.toInt()
                transmit(c3,f)
            }
        })
        view.findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                var c = MyConsumerIrManagerBase.hex2dec(yellow)
                var c1 = c.substringBeforeLast(',')
                var c2 = c1.substringBefore(',')
                var c3 = c1.substringAfter(',')
                var f = c2.toInt()
                transmit(c3,f)
            }
        })
        view.findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                var c = MyConsumerIrManagerBase.hex2dec(blue)
                var c1 = c.substringBeforeLast(',')
                var c2 = c1.substringBefore(',')
                var c3 = c1.substringAfter(',')
                var f = c2.toInt()
                transmit(c3,f)
            }
        })








        // Digit handlers are attached here with the inflated view passed in, because the
        // fragment's own view is not yet set while onCreateView is running.
        listenersChannel(view)
        return view;
    }

    /**
     * Turns a comma-separated list of counts into the int array passed to the IR manager,
     * multiplying each count by 1000000 / frequency.
     */
    fun getTransmission(
        transmission: String,
        frequency: Int
    ): IntArray {
        // Integer division truncates the factor; for frequency 38000 the factor is 26, and a count
        // of 10 becomes 260. A frequency of 0 throws ArithmeticException, which transmit's catch
        // absorbs.
        val mFrequency: Int = 1000000 / frequency
        val arr: List<String> = transmission.split(",")
        val pulses = IntArray(arr.size)
        for (i in arr.indices) {
            // Empty items, such as those left by a doubled or trailing comma, are skipped but keep
            // their slot, so that position stays 0 in the result.
            if (arr.get(i) == "") {
                continue
            }
            Log.d("countArrayasd", "getTransmissionPulses:  " + arr[i] + " ")
            // A non-numeric item throws NumberFormatException here; transmit's catch absorbs it
            // and nothing is sent.
            val pulse: Int = arr.get(i).toInt()
            // Results keep the same index as their input item, so the array length always equals
            // the number of comma-separated items.
            pulses[i] = pulse * mFrequency
        }
        return pulses
    }


    /**
     * Wires digit buttons btn_0 to btn_9 to codes ch0 to ch9; each press sends once, with the same
     * parse steps as the other buttons.
     */
    fun listenersChannel(view: View) {
        view.findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                var c = MyConsumerIrManagerBase.hex2dec(ch1)
                var c1 = c.substringBeforeLast(',')
                var c2 = c1.substringBefore(',')
                var c3 = c1.substringAfter(',')
                var f = c2.toInt()
                transmit(c3,f)
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                var c = MyConsumerIrManagerBase.hex2dec(ch2)
                var c1 = c.substringBeforeLast(',')
                var c2 = c1.substringBefore(',')
                var c3 = c1.substringAfter(',')
                var f = c2.toInt()
                transmit(c3,f)
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                var c = MyConsumerIrManagerBase.hex2dec(ch3)
                var c1 = c.substringBeforeLast(',')
                var c2 = c1.substringBefore(',')
                var c3 = c1.substringAfter(',')
                var f = c2.toInt()
                transmit(c3,f)
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                var c = MyConsumerIrManagerBase.hex2dec(ch4)
                var c1 = c.substringBeforeLast(',')
                var c2 = c1.substringBefore(',')
                var c3 = c1.substringAfter(',')
                var f = c2.toInt()
                transmit(c3,f)
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                var c = MyConsumerIrManagerBase.hex2dec(ch5)
                var c1 = c.substringBeforeLast(',')
                var c2 = c1.substringBefore(',')
                var c3 = c1.substringAfter(',')
                var f = c2.toInt()
                transmit(c3,f)
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                var c = MyConsumerIrManagerBase.hex2dec(ch6)
                var c1 = c.substringBeforeLast(',')
                var c2 = c1.substringBefore(',')
                var c3 = c1.substringAfter(',')
                var f = c2.toInt()
                transmit(c3,f)
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                var c = MyConsumerIrManagerBase.hex2dec(ch7)
                var c1 = c.substringBeforeLast(',')
                var c2 = c1.substringBefore(',')
                var c3 = c1.substringAfter(',')
                var f = c2.toInt()
                transmit(c3,f)
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                var c = MyConsumerIrManagerBase.hex2dec(ch8)
                var c1 = c.substringBeforeLast(',')
                var c2 = c1.substringBefore(',')
                var c3 = c1.substringAfter(',')
                var f = c2.toInt()
                transmit(c3,f)
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                var c = MyConsumerIrManagerBase.hex2dec(ch9)
                var c1 = c.substringBeforeLast(',')
                var c2 = c1.substringBefore(',')
                var c3 = c1.substringAfter(',')
                var f = c2.toInt()
                transmit(c3,f)
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                var c = MyConsumerIrManagerBase.hex2dec(ch0)
                var c1 = c.substringBeforeLast(',')
                var c2 = c1.substringBefore(',')
                var c3 = c1.substringAfter(',')
                var f = c2.toInt()
                transmit(c3,f)
            }
        })
    }

    /**
     * Sends one code: it reads the vibration flag, chooses a manager by device manufacturer,
     * converts the code with getTransmission and transmits it.
     */
    fun transmit(code: String, frequency: Int) {
        val mVibrate :Boolean?= tinyDB?.is_Vibrating
        // The vibration setting must be present before anything is sent.
        mVibrate!!

        // Everything from here on is inside the try, so a missing IR service, a detached fragment
        // or a bad code is printed rather than thrown to the click handler or timer thread.
        try {
            val mManufacturer = Build.MANUFACTURER
            // Devices whose manufacturer string equals HTC, ignoring case, use
            // ConsumerIrManagerCompat; all others use the platform consumer IR service.
            if (mManufacturer.equals("HTC", ignoreCase = true)) {
                // requireActivity throws when the fragment is detached, which can happen when a
                // volume timer tick arrives after the screen has closed; the catch below absorbs
                // it.
                val context = requireActivity()
                val irManager = getConsumerIrManagerCompat(context)
                // The compat manager may be null; the safe call then skips sending without an
                // error.
                irManager?.transmit(frequency, getTransmission(code, frequency))
            } else {
                val context = requireActivity()
                val irManager = getConsumerIRService(context)
                // ConsumerIrManager.transmit takes the carrier frequency and the on/off pattern
                // built by getTransmission.
                irManager?.transmit(frequency, getTransmission(code, frequency))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The non-null cast throws if getSystemService returns null, so on a device without this
     * service the error surfaces in transmit's catch.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager {
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }

    /**
     * Creates and starts a new compat manager on every call, so each HTC send builds a fresh
     * instance.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        // A null context fails the assertion and throws; if createInstance returns null, start is
        // skipped and null is returned to transmit.
        val irManager = ConsumerIrManagerCompat.createInstance(context!!)
        irManager?.start()
        return irManager
    }
}
