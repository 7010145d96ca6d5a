/*
 * Shows a remote-control screen and sends a fixed infrared code for each button press through the
 * phone's IR hardware. Nearly every click handler follows the same path. A stored hex code string
 * goes through MyConsumerIrManagerBase.hex2dec, and the result is split into a leading carrier
 * frequency and a pattern list. transmit then turns that list into durations with getTransmission
 * and hands it to either the HTC compatibility manager or the platform ConsumerIrManager. The
 * volume buttons instead start a one-second repeating Timer that resends while the shared
 * fingerDown flag stays true and steps the on-screen volume bar on the main thread. onCreateView
 * must run before any send, because it creates the tinyDB that transmit reads for the vibration
 * setting.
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
 * Keeps all of its state in plain fields that the listeners created in onCreateView read and
 * write. Two of them, fingerDown and volumeTimer, are also touched from Timer threads.
 */
class Medion1 : Fragment() {
    /**
     * Assigned only in onCreateView. transmit dereferences it with !!, so a send before the view
     * is created throws outside transmit's try block.
     */
    var tinyDB: app_dbShared? = null
    /**
     * Tracks which mute icon is shown. It starts false and flips on each tap, but nothing here
     * reads the TV's real mute state, so it can drift if the TV is muted another way.
     */
    var mutedd: Boolean = false
    /**
     * Shared by the volume-up and volume-down listeners and read by their Timer tasks. Releasing
     * either button clears it for both, and a running task then stops sending on its next run.
     */
    var fingerDown: Boolean = false
    /**
     * Holds the latest volume Timer so the next press or a release can cancel it. Only one
     * repeating timer is tracked at a time.
     */
    private var volumeTimer: Timer? = null


    /**
     * Each code string is comma-separated hex words that are passed unchanged to hex2dec before
     * every send. The handlers then read the converted result positionally: first field as
     * frequency, last field dropped, fields in between as the pattern.
     */
    var powerOn:String = "0000,0073,000B,0000,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0040,0020,0020,0040,0020,0020,09B7"
    var mute:String = "0000,0073,000B,0000,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0040,0020,0020,0040,0040,0020,09B7"
    var buttonAV:String = "0000,0073,000B,0000,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0040,0020,0020,0020,0020,0040,0040,09B7"
    var ch1:String = "0000,0073,000C,0000,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,09B7"
    var ch2:String = "0000,0073,000B,0000,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,0020,0020,0040,0040,09B7"
    var ch3:String = "0000,0073,000C,0000,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,0020,0020,0040,0020,0020,0020,09B7"
    var ch4:String = "0000,0073,000B,0000,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,0040,0040,0020,0020,09B7"
    var ch5:String = "0000,0073,000B,0000,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,0040,0040,0040,0020,09B7"
    var ch6:String = "0000,0073,000B,0000,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,0040,0020,0020,0040,09B7"
    var ch7:String = "0000,0073,000C,0000,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,09B7"
    var ch8:String = "0000,0073,000B,0000,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0040,0040,0020,0020,0020,0020,09B7"
    var ch9:String = "0000,0073,000B,0000,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0040,0040,0020,0020,0040,0020,09B7"
    var ch0:String = "0000,0073,000C,0000,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,09B7"
    var index:String = "0000,0073,000C,0000,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0040,0040,0020,0020,0020,0020,0020,0020,0020,09B7"
    var channelList:String = "0000,0073,000A,0000,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0040,0040,0040,0040,09B7"

    /**
     * The volume codes are not sent on click. The touch listeners below resend them from a Timer
     * for as long as the finger is down.
     */
    var volumeUp: String = "0000,0073,000B,0000,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0040,0020,0020,0020,0020,0020,0020,09B7"
    var volumeDown:String = "0000,0073,000B,0000,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0040,0020,0020,0020,0020,0040,0020,09B7"
    var channelUp:String = "0000,0073,000C,0000,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,09B7"
    var channelDown:String = "0000,0073,000C,0000,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0040,0020,0020,0020,0020,0020,0020,0040,0020,09B7"

    var menu: String = "0000,0073,000C,0000,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,09B7"
    var menuOk: String = "0000,0073,000B,0000,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0020,0020,0040,0040,0040,0040,0020,09B7"
    var menuLeft: String = "0000,0073,000A,0000,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0040,0040,0040,0040,0020,09B7"
    var menuRight: String = "0000,0073,000A,0000,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0040,0040,0020,0020,0040,09B7"
    var menuUp: String = "0000,0073,000A,0000,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0040,0040,0040,0020,0020,09B7"
    var menuDown: String = "0000,0073,000B,0000,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0040,0020,0020,0040,0020,0020,0020,09B7"

    var red:String = "0000,0073,000C,0000,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0020,0020,0040,0040,0020,0020,0020,0020,0020,09B7"
    var green:String = "0000,0073,000B,0000,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0020,0020,0040,0040,0020,0020,0040,09B7"
    var blue:String = "0000,0073,000B,0000,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0020,0020,0040,0040,0040,0020,0020,09B7"
    var yellow:String = "0000,0073,000B,0000,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0020,0020,0020,0020,0040,0020,0020,0040,0040,09B7"

    /**
     * Starts true, so the first power tap takes the else branch, sets it false and shows power_on.
     * Both branches send the same powerOn code; only the flag and the icon alternate.
     */
    var isPower:Boolean = true


    /**
     * Inflates the remote layout, creates tinyDB, then attaches one listener per button and
     * finally the digit listeners through listenersChannel. Every id looked up here is
     * dereferenced at once, so each must exist in activity_main_remote.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val view: View = inflater.inflate(R.layout.activity_main_remote, container, false)

        // Created before any listener is attached, so no press can reach transmit with tinyDB
        // still null.
        tinyDB = app_dbShared(activity as Context)

        view.findViewById<AppCompatButton>(R.id.power).let {
            it.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The branch only decides which icon to show and how the flag flips. The IR
                    // code sent is identical either way.
                    if (!isPower)
                    {

                        // For a converted string such as "38000,10,20,30", codeSub becomes
                        // "38000,10,20", freq becomes "10,20" and code becomes "38000". transmit
                        // therefore receives "10,20" as its pattern list and 38000 as its carrier
                        // frequency, and the trailing field is never sent.
                        val codeFreq:String = MyConsumerIrManagerBase.hex2dec(powerOn)
                        val codeSub :String = codeFreq.substringBeforeLast(',')
                        val freq:String = codeSub.substringAfter(',')
                        val code:String = codeSub.substringBefore(',')
                        // The argument named freq fills transmit's code parameter and the parsed
                        // leading field fills its frequency parameter. toInt runs before
                        // transmit's try block, so a leading field that is not a decimal Int
                        // throws here rather than being caught.
                        transmit(freq, code.toInt())

                        isPower = true
                        // Uses the view captured from onCreateView rather than requireView. The
                        // icon changes after the send returns, even if the send itself failed
                        // inside transmit.
                        view.findViewById<AppCompatButton>(R.id.power).background = ContextCompat.getDrawable(requireContext(),R.drawable.power_off)
                    }
                    else{
                        // Setting the flag before or after the send makes no difference, because
                        // transmit never reads isPower.
                        isPower = false
                        val codeFreq:String = MyConsumerIrManagerBase.hex2dec(powerOn)
                        val codeSub :String = codeFreq.substringBeforeLast(',')
                        val freq:String = codeSub.substringAfter(',')
                        val code:String = codeSub.substringBefore(',')
                        transmit(freq, code.toInt())

                        view.findViewById<AppCompatButton>(R.id.power).background = ContextCompat.getDrawable(requireContext(),R.drawable.power_on)
                    }
                }
            })
        }
        view.findViewById<ImageView>(R.id.home).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                // Starts the main activity on top of the current one; this fragment is not closed
                // first.
                startActivity(Intent(context, Codemindz_MainActivity::class.java))
            }
        })

        view.findViewById<TextView>(R.id.dialpada).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {

                // Switches between the dialpad and menus panels. The order of the checks means a
                // visible dialpad always wins.
                var items = requireView().findViewById<View>(R.id.dialpad).getVisibility()
                if (items==View.VISIBLE){
                    requireView().findViewById<View>(R.id.dialpad).setVisibility(View.GONE)
                    requireView().findViewById<View>(R.id.menus).setVisibility(View.VISIBLE)
                }
                else if (requireView().findViewById<View>(R.id.menus).getVisibility()==View.VISIBLE){
                    requireView().findViewById<View>(R.id.menus).setVisibility(View.GONE)
                    requireView().findViewById<View>(R.id.dialpad).setVisibility(View.VISIBLE)
                }
            }
        })


        view.findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {

                // Channel keys send once per click. Unlike volume, holding them does not repeat.
                val codeFreq:String = MyConsumerIrManagerBase.hex2dec(channelUp)
                val codeSub :String = codeFreq.substringBeforeLast(',')
                val freq:String = codeSub.substringAfter(',')
                val code:String = codeSub.substringBefore(',')
                transmit(freq, code.toInt())
            }
        })


        view.findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {

                val codeFreq:String = MyConsumerIrManagerBase.hex2dec(channelDown)
                val codeSub :String = codeFreq.substringBeforeLast(',')
                val freq:String = codeSub.substringAfter(',')
                val code:String = codeSub.substringBefore(',')
                transmit(freq, code.toInt())
            }
        })

        // The bar is display only: it starts at 6 of 100 and is moved only by the volume Timer
        // tasks below. It does not reflect the TV's real volume.
        view.findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue = 100
        view.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = 6

        // Uses a touch listener instead of a click listener so that press and release arrive as
        // separate events and can start and stop the repeat.
        view.findViewById<AppCompatImageButton>(R.id.volume_up).setOnTouchListener(object :View.OnTouchListener
        {

            override fun onTouch(p0: View?, p1: MotionEvent?): Boolean {

                // ACTION_DOWN starts the repeat timer. ACTION_UP clears fingerDown and cancels it.
                // ACTION_CANCEL is handled like ACTION_UP.
                var i: Int? = p1?.action
                // fingerDown is set before vloumeUp, so the timer's first run, which starts with
                // no delay, already sees true and sends.
                if (i != null && i == MotionEvent.ACTION_DOWN) {
                    fingerDown = true
                    vloumeUp()
                } else if (i != null && i == MotionEvent.ACTION_UP || i == MotionEvent.ACTION_CANCEL) {
                    fingerDown = false
                    // Stops future runs only; a run already executing on the timer thread can
                    // still finish its send.
                    volumeTimer?.cancel()

                }
                // Returning false leaves the event to the button's own touch handling, so its
                // pressed state still works and it keeps receiving the later move and up events.
                return false
            }

            // Repeats the volume code every second while the finger stays down
            private fun vloumeUp() {
                // Converted once per press; every timer run reuses codeSub instead of calling
                // hex2dec again.
                val codeFreq: String = MyConsumerIrManagerBase.hex2dec(volumeUp)
                val codeSub: String = codeFreq.substringBeforeLast(',')
                // A fresh Timer per press, because a cancelled java.util.Timer cannot schedule
                // again. The previous one is cancelled first so two repeats never run together
                // from this listener.
                val timer = Timer()
                volumeTimer?.cancel()
                volumeTimer = timer
                // Delay 0 and period 1000 ms: held for 2.5 s, the task runs at 0, 1000 and 2000
                // ms, sending three times before release cancels it.
                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        // Fires on every run, including the final run that only cancels.
                        Log.d("transmitasdasd", "run: ")
                        // The bar moves one step on every run until release cancels the timer. A
                        // single tap therefore moves it by one.
                        activity?.runOnUiThread {
                            // The posted block can execute after the view is destroyed; this check
                            // keeps requireView from throwing then.
                            if (this@Medion1.view != null) {
                                // The bounds are checked before the step and include both ends, so
                                // with the starting value of 6 the first run shows 7.
                                if (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress>=0 && requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress<=100) {
                                    requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress+1
                                }
                            }
                        }
                        // fingerDown is read on the timer thread. A release between two runs
                        // therefore stops at most the next send, not one already under way.
                        if (fingerDown==true) {
                            val freq: String = codeSub.substringAfter(',')
                            val code: String = codeSub.substringBefore(',')
                            // Unlike the click handlers, this send runs off the main thread,
                            // including the vibration and the IR call inside transmit.
                            transmit(freq, code.toInt())

                        }
                        else{
                            // cancel ends this timer. Each press creates its own Timer; release or
                            // the next press cancels it, and a run that finds the finger up cancels
                            // it here.
                            timer.cancel()
                            // Removes the cancelled task from the timer's queue after cancel.
                            timer.purge()
                        }
                    }
                }, 0, 1000)
            }
        })
        // Mirrors volume up with volumeDown and a downward step. It shares fingerDown and
        // volumeTimer, so pressing this button cancels any volume-up repeat still running.
        view.findViewById<AppCompatImageButton>(R.id.volume_down).setOnTouchListener(object :View.OnTouchListener
        {
            override fun onTouch(p0: View?, p1: MotionEvent?): Boolean {

                var i: Int? = p1?.action
                if (i != null && i == MotionEvent.ACTION_DOWN) {
                    fingerDown = true

                    // Called after fingerDown is set, for the same first-run reason as volume up.
                    vloumeDown()

                } else if (i != null && i == MotionEvent.ACTION_UP || i == MotionEvent.ACTION_CANCEL) {
                    fingerDown = false
                    // Cancels whichever timer was stored last, which may belong to either volume
                    // button.
                    volumeTimer?.cancel()
                }
                return false
            }

            // Repeats the volume code every second while the finger stays down
            private fun vloumeDown() {
                // Converted once per press and reused by every run of this timer.
                val codeFreq: String = MyConsumerIrManagerBase.hex2dec(volumeDown)
                val codeSub: String = codeFreq.substringBeforeLast(',')
                val timer = Timer()
                // Cancelling before replacing keeps only one tracked repeat; the old Timer's
                // reference is dropped here.
                volumeTimer?.cancel()
                volumeTimer = timer
                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")
                        // The bar steps down by one on every run until release cancels the timer.
                        activity?.runOnUiThread {
                            if (this@Medion1.view != null) {
                                // The bounds check runs before the step; from the starting value
                                // of 6, six runs bring the bar to 0.
                                if (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress>=0 && requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress<=100) {
                                    requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress-1
                                }
                            }
                        }
                        if (fingerDown==true) {
                            val freq: String = codeSub.substringAfter(',')
                            val code: String = codeSub.substringBefore(',')
                            // Sent from the timer thread, like volume up.
                            transmit(freq, code.toInt())

                        }
                        else{
                            // Each press owns a separate Timer; release or the next press cancels
                            // it.
                            timer.cancel()
                            // Removes this cancelled task from the timer's queue.
                            timer.purge()
                        }
                    }
                }, 0, 1000)
            }
        })
        // Menu, d-pad, OK, AV, index, channel list and colour keys below all send once per click
        // through the same parse shown for power.
        view.findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {

                val codeFreq:String = MyConsumerIrManagerBase.hex2dec(menu)
                val codeSub :String = codeFreq.substringBeforeLast(',')
                val freq:String = codeSub.substringAfter(',')
                val code:String = codeSub.substringBefore(',')
                transmit(freq, code.toInt())
            }
        })

        // The four direction keys are separate listeners with no repeat while held.
        view.findViewById<ImageView>(R.id.menu_left).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                val codeFreq:String = MyConsumerIrManagerBase.hex2dec(menuLeft)
                val codeSub :String = codeFreq.substringBeforeLast(',')
                val freq:String = codeSub.substringAfter(',')
                val code:String = codeSub.substringBefore(',')
                transmit(freq, code.toInt())
            }
        })


        view.findViewById<ImageView>(R.id.menu_right).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                val codeFreq:String = MyConsumerIrManagerBase.hex2dec(menuRight)
                val codeSub :String = codeFreq.substringBeforeLast(',')
                val freq:String = codeSub.substringAfter(',')
                val code:String = codeSub.substringBefore(',')
                transmit(freq, code.toInt())
            }
        })



        view.findViewById<ImageView>(R.id.menu_up).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                val codeFreq:String = MyConsumerIrManagerBase.hex2dec(menuUp)
                val codeSub :String = codeFreq.substringBeforeLast(',')
                val freq:String = codeSub.substringAfter(',')
                val code:String = codeSub.substringBefore(',')
                transmit(freq, code.toInt())
            }
        })

        view.findViewById<ImageView>(R.id.menu_down).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                val codeFreq:String = MyConsumerIrManagerBase.hex2dec(menuDown)
                val codeSub :String = codeFreq.substringBeforeLast(',')
                val freq:String = codeSub.substringAfter(',')
                val code:String = codeSub.substringBefore(',')
                transmit(freq, code.toInt())
            }
        })



        // OK uses its own code string, menuOk, and is independent of the menu toggle state on the
        // TV.
        view.findViewById<ImageView>(R.id.menu_ok).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                val codeFreq:String = MyConsumerIrManagerBase.hex2dec(menuOk)
                val codeSub :String = codeFreq.substringBeforeLast(',')
                val freq:String = codeSub.substringAfter(',')
                val code:String = codeSub.substringBefore(',')
                transmit(freq, code.toInt())
            }
        })



        // Like power, both branches send the same mute code; only mutedd and the icon alternate.
        // The flag is set after the send in one branch and before it in the other, which has no
        // effect because transmit does not read mutedd.
        view.findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                if (mutedd==false) {

                    val codeFreq:String = MyConsumerIrManagerBase.hex2dec(mute)
                    val codeSub :String = codeFreq.substringBeforeLast(',')
                    val freq:String = codeSub.substringAfter(',')
                    val code:String = codeSub.substringBefore(',')
                    transmit(freq, code.toInt())
                    mutedd = true

                    // Looks the button up through requireView rather than the captured view; both
                    // refer to the same inflated layout while the fragment is shown.
                    requireView().findViewById<AppCompatButton>(R.id.mute_btn).setBackground(resources.getDrawable(R.drawable.sound_off))
                }else{
                    mutedd=false
                    val codeFreq:String = MyConsumerIrManagerBase.hex2dec(mute)
                    val codeSub :String = codeFreq.substringBeforeLast(',')
                    val freq:String = codeSub.substringAfter(',')
                    val code:String = codeSub.substringBefore(',')
                    transmit(freq, code.toInt())

                    requireView().findViewById<AppCompatButton>(R.id.mute_btn).setBackground(resources.getDrawable(R.drawable.sound_on))
                }

            }
        })
        // AV, index and channel list are single sends with no state kept in the fragment.
        view.findViewById<ImageView>(R.id.button_av).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                val codeFreq:String = MyConsumerIrManagerBase.hex2dec(buttonAV)
                val codeSub :String = codeFreq.substringBeforeLast(',')
                val freq:String = codeSub.substringAfter(',')
                val code:String = codeSub.substringBefore(',')
                transmit(freq, code.toInt())
            }
        })
        view.findViewById<ImageView>(R.id.index_item).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                val codeFreq:String = MyConsumerIrManagerBase.hex2dec(index)
                val codeSub :String = codeFreq.substringBeforeLast(',')
                val freq:String = codeSub.substringAfter(',')
                val code:String = codeSub.substringBefore(',')
                transmit(freq, code.toInt())
            }
        })
        view.findViewById<ImageView>(R.id.channel_list).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                val codeFreq:String = MyConsumerIrManagerBase.hex2dec(channelList)
                val codeSub :String = codeFreq.substringBeforeLast(',')
                val freq:String = codeSub.substringAfter(',')
                val code:String = codeSub.substringBefore(',')
                transmit(freq, code.toInt())
            }
        })
        // The colour keys are wired in the order green, red, yellow, blue; the order has no effect
        // because each listener is independent.
        view.findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                val codeFreq:String = MyConsumerIrManagerBase.hex2dec(green)
                val codeSub :String = codeFreq.substringBeforeLast(',')
                val freq:String = codeSub.substringAfter(',')
                val code:String = codeSub.substringBefore(',')
                transmit(freq, code.toInt())
            }
        })

        view.findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                val codeFreq:String = MyConsumerIrManagerBase.hex2dec(red)
                val codeSub :String = codeFreq.substringBeforeLast(',')
                val freq:String = codeSub.substringAfter(',')
                val code:String = codeSub.substringBefore(',')
                transmit(freq, code.toInt())
            }
        })
        view.findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {

                val codeFreq:String = MyConsumerIrManagerBase.hex2dec(yellow)
                val codeSub :String = codeFreq.substringBeforeLast(',')
                val freq:String = codeSub.substringAfter(',')
                val code:String = codeSub.substringBefore(',')
                transmit(freq, code.toInt())

            }
        })

        view.findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {

                val codeFreq:String = MyConsumerIrManagerBase.hex2dec(blue)
                val codeSub :String = codeFreq.substringBeforeLast(',')
                val freq:String = codeSub.substringAfter(',')
                val code:String = codeSub.substringBefore(',')
                transmit(freq, code.toInt())
            }
        })

       // Attaches the digit keys last. It needs the same inflated view, before it is returned to
       // the fragment manager.
       listenersChannel(view)
        return view
    }




    /**
     * Turns a comma list of cycle counts into durations by multiplying each by one carrier period
     * in microseconds. For frequency 38000, period = 1000000 / 38000 = 26 after integer division,
     * and "10,20" becomes [260, 520].
     */
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        // A frequency of 0 throws ArithmeticException, which transmit's catch absorbs. Any
        // frequency above 1,000,000 gives a period of 0, and every duration becomes 0.
        val period = 1000000 / frequency
        // split keeps empty fields, so "10,,20" yields three entries and the array length matches.
        val pat: MutableList<String> = transmission.split(",").toMutableList()
        val transmitArray = IntArray(pat.size)
        for (i in pat.indices) {

            // Empty fields are skipped and stay 0 in the array. Any other non-numeric field throws
            // NumberFormatException, caught by transmit.
            if (pat[i] != "") {
                Log.d("countArrayasd", "getTransmissionPulses:  ${pat[i]} ")
                transmitArray[i] = pat[i].toInt() * period
            }
        }
        return transmitArray
    }



    /**
     * Wires the ten digit buttons, btn_0 to btn_9, each to its own ch code. Every click runs the
     * same parse as the power handler and sends exactly once.
     */
    fun listenersChannel(view: View)
    {

        view.findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                val codeFreq:String = MyConsumerIrManagerBase.hex2dec(ch1)
                val codeSub :String = codeFreq.substringBeforeLast(',')
                val freq:String = codeSub.substringAfter(',')
                val code:String = codeSub.substringBefore(',')
                transmit(freq, code.toInt())
            }
        })

        view.findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                val codeFreq:String = MyConsumerIrManagerBase.hex2dec(ch2)
                val codeSub :String = codeFreq.substringBeforeLast(',')
                val freq:String = codeSub.substringAfter(',')
                val code:String = codeSub.substringBefore(',')
                transmit(freq, code.toInt())
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                val codeFreq:String = MyConsumerIrManagerBase.hex2dec(ch3)
                val codeSub :String = codeFreq.substringBeforeLast(',')
                val freq:String = codeSub.substringAfter(',')
                val code:String = codeSub.substringBefore(',')
                transmit(freq, code.toInt())
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                val codeFreq:String = MyConsumerIrManagerBase.hex2dec(ch4)
                val codeSub :String = codeFreq.substringBeforeLast(',')
                val freq:String = codeSub.substringAfter(',')
                val code:String = codeSub.substringBefore(',')
                transmit(freq, code.toInt())
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                val codeFreq:String = MyConsumerIrManagerBase.hex2dec(ch5)
                val codeSub :String = codeFreq.substringBeforeLast(',')
                val freq:String = codeSub.substringAfter(',')
                val code:String = codeSub.substringBefore(',')
                transmit(freq, code.toInt())
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                val codeFreq:String = MyConsumerIrManagerBase.hex2dec(ch6)
                val codeSub :String = codeFreq.substringBeforeLast(',')
                val freq:String = codeSub.substringAfter(',')
                val code:String = codeSub.substringBefore(',')
                transmit(freq, code.toInt())
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                val codeFreq:String = MyConsumerIrManagerBase.hex2dec(ch7)
                val codeSub :String = codeFreq.substringBeforeLast(',')
                val freq:String = codeSub.substringAfter(',')
                val code:String = codeSub.substringBefore(',')
                transmit(freq, code.toInt())
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                val codeFreq:String = MyConsumerIrManagerBase.hex2dec(ch8)
                val codeSub :String = codeFreq.substringBeforeLast(',')
                val freq:String = codeSub.substringAfter(',')
                val code:String = codeSub.substringBefore(',')
                transmit(freq, code.toInt())
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                val codeFreq:String = MyConsumerIrManagerBase.hex2dec(ch9)
                val codeSub :String = codeFreq.substringBeforeLast(',')
                val freq:String = codeSub.substringAfter(',')
                val code:String = codeSub.substringBefore(',')
                transmit(freq, code.toInt())
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {

                // ch0 is wired last but is otherwise handled like the other digits.
                val codeFreq:String = MyConsumerIrManagerBase.hex2dec(ch0)
                val codeSub :String = codeFreq.substringBeforeLast(',')
                val freq:String = codeSub.substringAfter(',')
                val code:String = codeSub.substringBefore(',')
                transmit(freq, code.toInt())

            }
        })



    }


    /**
     * Vibrates first if the stored setting asks for it, then sends once. Despite the parameter
     * names, code is the pattern list and frequency the carrier, as passed by every caller here.
     */
    fun transmit(code: String, frequency: Int) {

        // !! throws if tinyDB was never created, and this happens before either try block, so the
        // exception reaches the caller.
        val isVibrating = tinyDB?.getIs_Vibrating()!!
        if (isVibrating) {
            try {
                // A missing activity or vibrator surfaces as a NullPointerException that is
                // swallowed, so the IR send below still runs.
                val vibrator =
                    activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                vibrator.vibrate(100L)
            } catch (e: NullPointerException) {

            }
        }

        try {
            // Build.MANUFACTURER is compared without regard to case; only devices reporting HTC
            // take the compatibility path.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                val irManager1: ConsumerIrManagerCompat? =
                    getConsumerIrManagerCompat(activity)
                irManager1?.transmit(frequency, getTransmission(code, frequency))

            } else {
                // activity!! throws when the fragment is detached, for example a late timer run,
                // and the catch below absorbs it.
                val irManager: ConsumerIrManager? = getConsumerIRService(activity!!)
                irManager?.transmit(frequency, getTransmission(code, frequency))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The cast to a non-null ConsumerIrManager throws if the service lookup gives back something
     * else. transmit's catch absorbs that.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager {
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }

    /**
     * Returns null when createInstance does; transmit's safe call then skips the send without an
     * error.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        val manager: ConsumerIrManagerCompat? = ConsumerIrManagerCompat.createInstance(context)
        // start is called on each newly created instance before it is returned, so transmit always
        // receives a manager that has been started.
        manager?.start()
        return manager
    }
}
