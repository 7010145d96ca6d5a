/*
 * Shows a TV remote screen and sends infrared codes from the phone's IR emitter when its buttons
 * are tapped. Each command is a field holding a comma-separated code string. A listener passes it
 * through MyConsumerIrManagerBase.hex2dec, takes the first field as the carrier frequency and the
 * fields between the first and last as the pattern, and calls transmit. transmit may vibrate,
 * converts the pattern with getTransmission and hands it to either the HTC compat manager or the
 * platform ConsumerIrManager. The volume buttons instead start a Timer that repeats their code and
 * moves the on-screen volume bar; the touch listeners and the timer thread share fingerDown and
 * volumeTimer. onCreateView must run before any send, because it creates tinyDB, which transmit
 * reads.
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
 * Fragment holding a fixed set of command strings and the listeners that send them. Every send
 * goes through transmit, and the only mutable state is the two toggle flags, fingerDown and the
 * current volume Timer.
 */
class Philco1 : Fragment() {


    /**
     * Created in onCreateView from the host activity. transmit reads its vibration setting with
     * !!, so a send before onCreateView, or a null from getIs_Vibrating, throws outside transmit's
     * try block.
     */
    var tinyDB: app_dbShared? = null

    /**
     * Flipped by each power tap and used only to pick the power button's drawable. It starts true,
     * so the first tap sets it false and shows power_on. It follows taps here, not anything
     * reported by the TV.
     */
    var isPower = true
    /**
     * Same pattern for the mute button: flipped on each tap to choose between sound_off and
     * sound_on, while the same mute code is sent either way.
     */
    var mutedd = false
    /**
     * Written on the main thread by the volume touch listeners and read by the Timer threads of
     * vloumeUp and vloumeDown. Release clears it and cancels the running timer.
     */
    var fingerDown = false
    /**
     * Timer of the current volume press, shared by vloumeUp and vloumeDown. A new press of either
     * button cancels the other's repeat, and the touch listeners cancel it on release.
     */
    private var volumeTimer: Timer? = null
    /**
     * Each command below is a comma-separated string of hex fields. As the listeners parse it
     * after hex2dec, the first field becomes the frequency, the last field is dropped, and the
     * fields in between are sent as the pattern. That parsing is written out again in every
     * listener.
     */
    var powerOn = "0000,006D,0000,000C,0021,0022,0043,0023,0021,0023,0021,0022,0022,0022,0022,0022,0022,0022,0022,0023,0021,0045,0022,0022,0043,0022,0022,0DCD"
    var mute = "0000,006D,0000,000C,0022,0022,0043,0022,0022,0022,0022,0022,0022,0022,0021,0023,0021,0023,0021,0022,0022,0045,0021,0022,0043,0045,0022,0F75"
    var buttonAV = "0000,006D,0000,000C,0022,0022,0043,0022,0022,0022,0022,0022,0022,0022,0021,0023,0021,0023,0021,0045,0021,0023,0021,0022,0022,0022,0043,0DCF"
    var ch1 = "0000,006D,0000,000D,0021,0023,0043,0023,0022,0022,0021,0023,0021,0023,0021,0022,0022,0022,0022,0022,0022,0023,0022,0022,0021,0023,0021,0045,0021,0DAA"
    var ch2 = "0000,006D,0000,000C,0022,0022,0043,0022,0022,0023,0022,0023,0022,0022,0021,0023,0021,0023,0021,0022,0022,0022,0022,0022,0022,0044,0043,0DCB"
    var ch3 = "0000,006D,0000,000D,0022,0022,0043,0023,0021,0022,0022,0022,0022,0022,0022,0022,0022,0022,0021,0023,0021,0023,0021,0022,0022,0045,0021,0022,0022,0F73"
    var ch4 = "0000,006D,0000,000C,0021,0023,0043,0023,0022,0023,0022,0022,0021,0023,0021,0023,0021,0022,0022,0022,0022,0022,0022,0044,0043,0023,0021,0DC8"
    var ch5 = "0000,006D,0000,000C,0022,0023,0043,0022,0022,0022,0022,0023,0022,0023,0021,0023,0021,0023,0021,0022,0022,0022,0022,0045,0044,0045,0022,0DAC"
    var ch6 = "0000,006D,0000,000C,0021,0023,0043,0023,0021,0023,0021,0023,0021,0022,0022,0022,0022,0023,0022,0023,0022,0022,0021,0045,0022,0022,0043,0DCE"
    var ch7 = "0000,006D,0000,000D,0022,0022,0043,0023,0021,0023,0021,0022,0022,0022,0022,0023,0022,0023,0022,0022,0021,0023,0021,0045,0021,0023,0021,0023,0021,0DAB"
    var ch8 = "0000,006D,0000,000C,0022,0022,0043,0022,0022,0023,0022,0023,0021,0023,0021,0023,0021,0022,0022,0022,0022,0045,0044,0022,0021,0023,0021,0DCF"
    var ch9 = "0000,006D,0000,000C,0021,0023,0043,0023,0022,0022,0021,0023,0021,0023,0021,0022,0022,0022,0022,0023,0022,0045,0043,0023,0021,0045,0021,0DAE"
    var ch0 = "0000,006D,0000,000D,0022,0023,0021,0023,0043,0023,0022,0023,0022,0022,0021,0023,0021,0023,0021,0022,0022,0022,0022,0023,0022,0023,0022,0022,0021,0DCF"
    var index = "0000,006D,0000,000C,0022,0022,0022,0022,0043,0022,0022,0022,0022,0022,0021,0023,0021,0023,0021,0045,0043,0022,0022,0044,0022,0022,0022,0DA1"
    var channelList = "0000,006D,0000,000C,0021,0023,0021,0022,0043,0023,0021,0023,0021,0022,0022,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0043,0F74"
    var volumeUp = "0000,006D,0000,000C,0022,0022,0043,0023,0021,0022,0022,0022,0022,0023,0022,0023,0022,0022,0021,0045,0043,0022,0022,0022,0022,0023,0022,0DCB"
    var volumeDown = "0000,006D,0000,000C,0021,0022,0044,0022,0021,0023,0021,0023,0021,0022,0022,0022,0022,0022,0022,0044,0043,0023,0021,0022,0022,0045,0021,0DAC"
    var channelUp = "0000,006D,0000,000C,0022,0023,0021,0023,0043,0023,0022,0023,0022,0022,0021,0023,0021,0045,0043,0022,0022,0023,0022,0023,0022,0022,0021,0DCC"
    var channelDown = "0000,006D,0000,000C,0022,0022,0043,0023,0021,0023,0021,0022,0022,0022,0022,0022,0022,0044,0043,0023,0021,0023,0021,0022,0022,0045,0021,0DA9"
    var menu = "0000,006D,0000,000B,0022,0023,0043,0023,0021,0022,0022,0022,0022,0023,0022,0023,0021,0045,0043,0045,0021,0023,0021,0022,0044,0DCD"
    /**
     * menuOk is much longer than the other codes but goes through the same parsing, so only its
     * first and last fields are treated differently from the rest.
     */
    var menuOk = "0000,006D,0022,0002,0157,00AB,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0015,0040,0015,0016,0015,0040,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0015,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0040,0015,05FA,0156,0055,0016,05FA"
    var menuLeft = "0000,006D,0000,000B,0022,0022,0043,0022,0022,0022,0022,0022,0021,0023,0021,0023,0021,0045,0043,0044,0022,0022,0043,0023,0021,0DCB"
    var menuRight = "0000,006D,0000,000B,0021,0023,0043,0023,0021,0023,0021,0023,0021,0022,0022,0022,0022,0045,0044,0045,0043,0045,0021,0023,0021,0DAB"
    var menuUp = "0000,006D,0000,000C,0022,0022,0021,0023,0043,0022,0022,0023,0022,0022,0021,0023,0021,0023,0021,0045,0021,0023,0021,0022,0043,0023,0021,0DCC"
    var menuDown = "0000,006D,0000,000C,0022,0022,0022,0023,0043,0022,0022,0022,0022,0023,0022,0023,0021,0023,0021,0045,0021,0023,0021,0023,0043,0044,0022,0DAA"
    var red = "0000,006D,0000,000C,0022,0023,0043,0022,0022,0022,0022,0023,0022,0023,0022,0022,0021,0023,0021,0023,0021,0045,0021,0023,0021,0022,0043,0DCB"
    var green = "0000,006D,0000,000B,0022,0022,0022,0023,0043,0023,0021,0022,0022,0022,0022,0023,0022,0023,0021,0045,0043,0045,0043,0045,0022,0DAA"
    var blue = "0000,006D,0000,000B,0021,0023,0043,0022,0022,0022,0021,0023,0021,0023,0021,0022,0022,0022,0022,0044,0043,0045,0043,0022,0022,0DC3"
    var yellow = "0000,006D,0000,000B,0022,0022,0043,0023,0021,0023,0021,0045,0043,0045,0022,0022,0022,0023,0022,0023,0022,0022,0021,0023,0043,0DCD"


    /**
     * Inflates the remote layout, creates tinyDB, wires every button to its code and returns the
     * view. The listeners call requireContext and requireView when they fire, so they rely on the
     * fragment still being attached at that moment.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val view: View = inflater.inflate(com.aldenex.tv.remote.control.any.forall.R.layout.activity_main_remote, container, false)
        // Must be set before any listener can fire, since transmit dereferences tinyDB.
        tinyDB = app_dbShared(activity)

        // Both branches send the same power code; only the flag and the drawable differ. Example:
        // on the first tap isPower is true, so the else branch runs, the flag becomes false and
        // power_on is shown.
        view.findViewById<AppCompatButton>(com.aldenex.tv.remote.control.any.forall.R.id.power).setOnClickListener {


            if (!isPower){
                isPower = true
                // The pattern passed is hex2dec's result without its first and last fields, and
                // the frequency is its first field as an Int. That toInt runs in the click
                // handler, before transmit's try block.
                transmit(MyConsumerIrManagerBase.hex2dec(powerOn).substringBeforeLast(',').substringAfter(','),
                    MyConsumerIrManagerBase.hex2dec(powerOn).substringBeforeLast(',').substringBefore(',').toInt())
                view.findViewById<AppCompatButton>(com.aldenex.tv.remote.control.any.forall.R.id.power).background = ContextCompat.getDrawable(requireContext(), com.aldenex.tv.remote.control.any.forall.R.drawable.power_off)


            }else{
                isPower = false
                transmit(MyConsumerIrManagerBase.hex2dec(powerOn).substringBeforeLast(',').substringAfter(','),
                    MyConsumerIrManagerBase.hex2dec(powerOn).substringBeforeLast(',').substringBefore(',').toInt())
                view.findViewById<AppCompatButton>(com.aldenex.tv.remote.control.any.forall.R.id.power).background = ContextCompat.getDrawable(requireContext(), com.aldenex.tv.remote.control.any.forall.R.drawable.power_on)

            }




        }
        // Starts Codemindz_MainActivity with a plain Intent and no flags; nothing here finishes
        // the current activity.
        view.findViewById<ImageView>(com.aldenex.tv.remote.control.any.forall.R.id.home).setOnClickListener{
            val intent = Intent(context, Codemindz_MainActivity::class.java)
            startActivity(intent)
        }

        // Swaps which of dialpad and menus is shown. If neither is VISIBLE, the tap changes
        // nothing, so the layout has to start with one of them visible.
        view.findViewById<TextView>(com.aldenex.tv.remote.control.any.forall.R.id.dialpada).setOnClickListener{

            var list = view.findViewById<View>(com.aldenex.tv.remote.control.any.forall.R.id.dialpad)
            if (list.visibility == View.VISIBLE){
                view.findViewById<View>(com.aldenex.tv.remote.control.any.forall.R.id.dialpad).visibility = View.GONE
                view.findViewById<View>(com.aldenex.tv.remote.control.any.forall.R.id.menus).visibility = View.VISIBLE

            }else if (view.findViewById<View>(com.aldenex.tv.remote.control.any.forall.R.id.menus).visibility == View.VISIBLE){
                view.findViewById<View>(com.aldenex.tv.remote.control.any.forall.R.id.menus).visibility = View.GONE
                view.findViewById<View>(com.aldenex.tv.remote.control.any.forall.R.id.dialpad).visibility = View.VISIBLE
            }
        }

        // Channel buttons send their code once per click; unlike volume, nothing repeats while the
        // button is held.
        view.findViewById<AppCompatImageButton>(com.aldenex.tv.remote.control.any.forall.R.id.channel_up).setOnClickListener{
            transmit(MyConsumerIrManagerBase.hex2dec(channelUp).substringBeforeLast(',').substringAfter(','),
                MyConsumerIrManagerBase.hex2dec(channelUp).substringBeforeLast(',').substringBefore(',').toInt())
        }

        view.findViewById<AppCompatImageButton>(com.aldenex.tv.remote.control.any.forall.R.id.channel_down).setOnClickListener{
            transmit(MyConsumerIrManagerBase.hex2dec(channelDown).substringBeforeLast(',').substringAfter(','),
                MyConsumerIrManagerBase.hex2dec(channelDown).substringBeforeLast(',').substringBefore(',').toInt())

        }

        // The bar only mirrors volume steps sent from this screen: range 0 to 100, starting at 6.
        // It is never read back from the TV.
        view.findViewById<VerticalSeekBar>(com.aldenex.tv.remote.control.any.forall.R.id.seekbarVolume).setMaxValue(100)
        view.findViewById<VerticalSeekBar>(com.aldenex.tv.remote.control.any.forall.R.id.seekbarVolume).setProgress(6)

        // Press calls vloumeUp, and release cancels the timer it started.
        view.findViewById<AppCompatImageButton>(com.aldenex.tv.remote.control.any.forall.R.id.volume_up).setOnTouchListener { v, event ->
            when (event?.action) {

                // fingerDown is set before vloumeUp, so the timer's first run, scheduled with no
                // delay, already sees the button as held and sends instead of stopping.
                MotionEvent.ACTION_DOWN -> { // button is pressed

                    fingerDown = true
                    vloumeUp()

                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> { // button is released

                    fingerDown = false
                    // Cancelling here stops the repeat even if the timer thread has not yet read
                    // the cleared flag. A bar step already posted by a running tick may still
                    // land.
                    volumeTimer?.cancel()
                }
            }
            // Returning false leaves the event unconsumed, so the button's own touch handling,
            // such as its pressed state, still runs.
            false
        }

        // Mirror of the volume-up listener, sharing fingerDown and volumeTimer with it.
        view.findViewById<AppCompatImageButton>(com.aldenex.tv.remote.control.any.forall.R.id.volume_down).setOnTouchListener { v, event ->
            when (event?.action) {

                MotionEvent.ACTION_DOWN -> { // button is pressed

                    fingerDown = true
                    vloumeDown()
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> { // button is released

                    fingerDown = false
                    volumeTimer?.cancel()

                }
            }
            false
        }





         // The remaining listeners each send one fixed code per click, parsed the same way as the
         // power code.
         view.findViewById<AppCompatButton>(com.aldenex.tv.remote.control.any.forall.R.id.Menu_open).setOnClickListener{
             transmit(MyConsumerIrManagerBase.hex2dec(menu).substringBeforeLast(',').substringAfter(','),
                 MyConsumerIrManagerBase.hex2dec(menu).substringBeforeLast(',').substringBefore(',').toInt())
         }

        view.findViewById<ImageView>(com.aldenex.tv.remote.control.any.forall.R.id.menu_left).setOnClickListener{
            transmit(MyConsumerIrManagerBase.hex2dec(menuLeft).substringBeforeLast(',').substringAfter(','),
                MyConsumerIrManagerBase.hex2dec(menuLeft).substringBeforeLast(',').substringBefore(',').toInt())
        }

        view.findViewById<ImageView>(com.aldenex.tv.remote.control.any.forall.R.id.menu_right).setOnClickListener{
            transmit(MyConsumerIrManagerBase.hex2dec(menuRight).substringBeforeLast(',').substringAfter(','),
                MyConsumerIrManagerBase.hex2dec(menuRight).substringBeforeLast(',').substringBefore(',').toInt())
        }

        view.findViewById<ImageView>(com.aldenex.tv.remote.control.any.forall.R.id.menu_up).setOnClickListener{
            transmit(MyConsumerIrManagerBase.hex2dec(menuUp).substringBeforeLast(',').substringAfter(','),
                MyConsumerIrManagerBase.hex2dec(menuUp).substringBeforeLast(',').substringBefore(',').toInt())
        }

        view.findViewById<ImageView>(com.aldenex.tv.remote.control.any.forall.R.id.menu_down).setOnClickListener{
            transmit(MyConsumerIrManagerBase.hex2dec(menuDown).substringBeforeLast(',').substringAfter(','),
                MyConsumerIrManagerBase.hex2dec(menuDown).substringBeforeLast(',').substringBefore(',').toInt())
        }

        view.findViewById<ImageView>(com.aldenex.tv.remote.control.any.forall.R.id.menu_ok).setOnClickListener{
            transmit(MyConsumerIrManagerBase.hex2dec(menuOk).substringBeforeLast(',').substringAfter(','),
                MyConsumerIrManagerBase.hex2dec(menuOk).substringBeforeLast(',').substringBefore(',').toInt())
        }

        // Both taps send the same mute code; mutedd only chooses the icon, so it can disagree with
        // the TV if the TV is muted some other way.
        view.findViewById<AppCompatButton>(com.aldenex.tv.remote.control.any.forall.R.id.mute_btn).setOnClickListener{
            if (!mutedd){
                mutedd = true

                transmit(MyConsumerIrManagerBase.hex2dec(mute).substringBeforeLast(',').substringAfter(','),
                    MyConsumerIrManagerBase.hex2dec(mute).substringBeforeLast(',').substringBefore(',').toInt())
                // requireView and the captured view are the same object while this fragment's view
                // is alive.
                requireView().findViewById<AppCompatButton>(com.aldenex.tv.remote.control.any.forall.R.id.mute_btn).background = resources.getDrawable(com.aldenex.tv.remote.control.any.forall.R.drawable.sound_off)
            }else{
                mutedd = false

                transmit(MyConsumerIrManagerBase.hex2dec(mute).substringBeforeLast(',').substringAfter(','),
                    MyConsumerIrManagerBase.hex2dec(mute).substringBeforeLast(',').substringBefore(',').toInt())
                requireView().findViewById<AppCompatButton>(com.aldenex.tv.remote.control.any.forall.R.id.mute_btn).background = resources.getDrawable(com.aldenex.tv.remote.control.any.forall.R.drawable.sound_on)
            }


        }

        view.findViewById<ImageView>(com.aldenex.tv.remote.control.any.forall.R.id.button_av).setOnClickListener{
            transmit(MyConsumerIrManagerBase.hex2dec(buttonAV).substringBeforeLast(',').substringAfter(','),
                MyConsumerIrManagerBase.hex2dec(buttonAV).substringBeforeLast(',').substringBefore(',').toInt())
        }

        view.findViewById<ImageView>(com.aldenex.tv.remote.control.any.forall.R.id.index_item).setOnClickListener{
            transmit(MyConsumerIrManagerBase.hex2dec(index).substringBeforeLast(',').substringAfter(','),
                MyConsumerIrManagerBase.hex2dec(index).substringBeforeLast(',').substringBefore(',').toInt())
        }

          view.findViewById<ImageView>(com.aldenex.tv.remote.control.any.forall.R.id.channel_list).setOnClickListener{
              transmit(MyConsumerIrManagerBase.hex2dec(channelList).substringBeforeLast(',').substringAfter(','),
                  MyConsumerIrManagerBase.hex2dec(channelList).substringBeforeLast(',').substringBefore(',').toInt())
          }

        view.findViewById<AppCompatButton>(com.aldenex.tv.remote.control.any.forall.R.id.green_btn).setOnClickListener{
            transmit(MyConsumerIrManagerBase.hex2dec(green).substringBeforeLast(',').substringAfter(','),
                MyConsumerIrManagerBase.hex2dec(green).substringBeforeLast(',').substringBefore(',').toInt())
        }

        view.findViewById<AppCompatButton>(com.aldenex.tv.remote.control.any.forall.R.id.red_btn).setOnClickListener{
            transmit(MyConsumerIrManagerBase.hex2dec(red).substringBeforeLast(',').substringAfter(','),
                MyConsumerIrManagerBase.hex2dec(red).substringBeforeLast(',').substringBefore(',').toInt())
        }

        view.findViewById<AppCompatButton>(com.aldenex.tv.remote.control.any.forall.R.id.yellow_btn).setOnClickListener{
            transmit(MyConsumerIrManagerBase.hex2dec(yellow).substringBeforeLast(',').substringAfter(','),
                MyConsumerIrManagerBase.hex2dec(yellow).substringBeforeLast(',').substringBefore(',').toInt())
        }

        view.findViewById<AppCompatButton>(com.aldenex.tv.remote.control.any.forall.R.id.blue_btn).setOnClickListener{
            transmit(MyConsumerIrManagerBase.hex2dec(blue).substringBeforeLast(',').substringAfter(','),
                MyConsumerIrManagerBase.hex2dec(blue).substringBeforeLast(',').substringBefore(',').toInt())
        }


        // Digit buttons 0 to 9 are wired in listenersChannel, on the same inflated view.
        listenersChannel(view)
        return  view
    }

    // Repeats the volume-up code every second while the button is held
    private fun vloumeUp(){




        // Parsed once per press rather than on every tick. The frequency stays as the first field,
        // so run can split it each time without calling hex2dec again.
        val volume = MyConsumerIrManagerBase.hex2dec(volumeUp).substringBeforeLast(',')
        // A new Timer on every press, cancelling the one before it. Release cancels it too.
        val timer = Timer()
        // Cancelling the previous timer first keeps two repeats from running at once, e.g. when a
        // volume-down press arrives while a volume-up timer is still alive.
        volumeTimer?.cancel()
        volumeTimer = timer
        // Each run does two independent things: it posts a bar update to the main thread, then,
        // still on the Timer thread, either sends the code or stops the timer if the button was
        // released.
        val task = object : TimerTask() {
            override fun run() {
                Log.d("transmitasdasd", "run: ")
                // Runs on the Timer thread. The bar moves before the fingerDown check; release
                // cancels the timer, so each step of 2 goes with a send.
                activity?.runOnUiThread {
                    // The posted block can run after the fragment's view is destroyed, so view is
                    // checked before requireView, which would throw. activity?. skips the post
                    // entirely once the fragment is detached.
                    if (this@Philco1.view != null) {
                        // The check tests the progress before the +2 is added, e.g. 6 becomes 8,
                        // then 10. The new value is handed to setProgress as is, and any clamping
                        // is left to VerticalSeekBar.
                        if (requireView().findViewById<VerticalSeekBar>(com.aldenex.tv.remote.control.any.forall.R.id.seekbarVolume).progress >=0 && requireView().findViewById<VerticalSeekBar>(com.aldenex.tv.remote.control.any.forall.R.id.seekbarVolume).progress <= 100){
                            requireView().findViewById<VerticalSeekBar>(com.aldenex.tv.remote.control.any.forall.R.id.seekbarVolume).setProgress(requireView().findViewById<VerticalSeekBar>(com.aldenex.tv.remote.control.any.forall.R.id.seekbarVolume).progress + 2)
                        }
                    }
                }
                // When the flag written by the touch listener is already false, the timer stops
                // itself here and no code is sent on that tick.
                if (fingerDown){
                    transmit(volume.substringAfter(','), volume.substringBefore(',').toInt())
                }else{
                    // cancel ends the schedule after this run, and purge drops the cancelled task
                    // from the timer's queue.
                    timer.cancel()
                    timer.purge()
                }

            }
        }
        // Fixed-rate scheduling counts each period from the start, so holding for 2.5 s gives runs
        // at 0, 1000 and 2000 ms, three codes and a bar move of +6.
        timer.scheduleAtFixedRate(task,0 , 1000)
    }

    // Repeats the volume-down code every second while the button is held
    private fun vloumeDown(){

        // Parsed once per press with its frequency field kept, as in vloumeUp.
        val volumedown = MyConsumerIrManagerBase.hex2dec(volumeDown).substringBeforeLast(',')
        // Replaces the shared volumeTimer exactly as vloumeUp does, so a down press stops any
        // running up repeat.
        var timer = Timer()
        volumeTimer?.cancel()
        volumeTimer = timer
        var task = object : TimerTask() {
            override fun run() {
                Log.d("transmitasdasd", "run: ")
                // Same order as vloumeUp but with a step of -1.
                activity?.runOnUiThread {
                    if (this@Philco1.view != null) {
                        if (requireView().findViewById<VerticalSeekBar>(com.aldenex.tv.remote.control.any.forall.R.id.seekbarVolume).progress >=0 && requireView().findViewById<VerticalSeekBar>(com.aldenex.tv.remote.control.any.forall.R.id.seekbarVolume).progress <= 100){
                            // A step of -1: from 6, three ticks give 5, 4, 3. At 0 the check still
                            // passes, so -1 is handed to setProgress.
                            requireView().findViewById<VerticalSeekBar>(com.aldenex.tv.remote.control.any.forall.R.id.seekbarVolume).setProgress(requireView().findViewById<VerticalSeekBar>(com.aldenex.tv.remote.control.any.forall.R.id.seekbarVolume).progress -  1)
                        }
                    }
                }
                // As in vloumeUp, a cleared flag stops the timer instead of sending.
                if (fingerDown){
                    transmit(volumedown.substringAfter(','), volumedown.substringBefore(',').toInt())
                }else{
                    timer.cancel()
                    timer.purge()
                }
            }
        }

        // Same timing as vloumeUp: first code at 0 ms, then one per second until release cancels
        // the timer.
        timer.scheduleAtFixedRate(task,0, (1000))

    }

    // Converts a pulse-count pattern into microsecond durations for the given carrier frequency
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        // Integer division: at 38000 Hz this gives 26, not 26.3, so every count is scaled by a
        // truncated period. A frequency of 0 throws ArithmeticException, which transmit's catch
        // absorbs.
        val getMicros = 1000000 / frequency
        // split keeps empty fields, so "20,,30" gives three entries.
        val codePattern = transmission.split(",")
        val finPattern = IntArray(codePattern.size)
        for (j in codePattern.indices) {
            // Empty fields leave 0 in their slot, so the result has one entry per field; for
            // example "20,,30" at 38000 gives [520, 0, 780]. A non-numeric field throws
            // NumberFormatException from toInt.
            if (codePattern[j] != "") {
                Log.d(
                    "countArrayasd",
                    "getTransmissionPulses:  " + codePattern[j] + " "
                )
                finPattern[j] = codePattern[j].toInt() * getMicros
            }
        }
        // ConsumerIrManager.transmit takes this array as alternating on and off durations in
        // microseconds.
        return finPattern
    }

    /**
     * Attaches one click listener per digit button, each sending its ch code with the same parsing
     * as the other buttons. onCreateView calls it once, after the other listeners are set.
     */
    fun listenersChannel(view: View){
        view.findViewById<AppCompatButton>(com.aldenex.tv.remote.control.any.forall.R.id.btn_1).setOnClickListener{
            transmit(MyConsumerIrManagerBase.hex2dec(ch1).substringBeforeLast(',').substringAfter(','),
                MyConsumerIrManagerBase.hex2dec(ch1).substringBeforeLast(',').substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(com.aldenex.tv.remote.control.any.forall.R.id.btn_2).setOnClickListener{
            transmit(MyConsumerIrManagerBase.hex2dec(ch2).substringBeforeLast(',').substringAfter(','),
                MyConsumerIrManagerBase.hex2dec(ch2).substringBeforeLast(',').substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(com.aldenex.tv.remote.control.any.forall.R.id.btn_3).setOnClickListener{
            transmit(MyConsumerIrManagerBase.hex2dec(ch3).substringBeforeLast(',').substringAfter(','),
                MyConsumerIrManagerBase.hex2dec(ch3).substringBeforeLast(',').substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(com.aldenex.tv.remote.control.any.forall.R.id.btn_4).setOnClickListener{
            transmit(MyConsumerIrManagerBase.hex2dec(ch4).substringBeforeLast(',').substringAfter(','),
                MyConsumerIrManagerBase.hex2dec(ch4).substringBeforeLast(',').substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(com.aldenex.tv.remote.control.any.forall.R.id.btn_5).setOnClickListener{
            transmit(MyConsumerIrManagerBase.hex2dec(ch5).substringBeforeLast(',').substringAfter(','),
                MyConsumerIrManagerBase.hex2dec(ch5).substringBeforeLast(',').substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(com.aldenex.tv.remote.control.any.forall.R.id.btn_6).setOnClickListener{
            transmit(MyConsumerIrManagerBase.hex2dec(ch6).substringBeforeLast(',').substringAfter(','),
                MyConsumerIrManagerBase.hex2dec(ch6).substringBeforeLast(',').substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(com.aldenex.tv.remote.control.any.forall.R.id.btn_7).setOnClickListener{
            transmit(MyConsumerIrManagerBase.hex2dec(ch7).substringBeforeLast(',').substringAfter(','),
                MyConsumerIrManagerBase.hex2dec(ch7).substringBeforeLast(',').substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(com.aldenex.tv.remote.control.any.forall.R.id.btn_8).setOnClickListener{
            transmit(MyConsumerIrManagerBase.hex2dec(ch8).substringBeforeLast(',').substringAfter(','),
                MyConsumerIrManagerBase.hex2dec(ch8).substringBeforeLast(',').substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(com.aldenex.tv.remote.control.any.forall.R.id.btn_9).setOnClickListener{
            transmit(MyConsumerIrManagerBase.hex2dec(ch9).substringBeforeLast(',').substringAfter(','),
                MyConsumerIrManagerBase.hex2dec(ch9).substringBeforeLast(',').substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(com.aldenex.tv.remote.control.any.forall.R.id.btn_0).setOnClickListener{
            transmit(MyConsumerIrManagerBase.hex2dec(ch0).substringBeforeLast(',').substringAfter(','),
                MyConsumerIrManagerBase.hex2dec(ch0).substringBeforeLast(',').substringBefore(',').toInt())
        }
    }
    /**
     * Central send path for every button and for the volume timers, so it runs on either the UI
     * thread or a Timer thread. code is the comma-separated list of counts and frequency is the
     * carrier in Hz, both as parsed by the callers.
     */
    fun transmit(code: String, frequency: Int) {

        // The 100 ms vibration runs before and outside the try block, so it happens even when the
        // send then fails.
        if (tinyDB?.getIs_Vibrating()!!) {
            (activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(100)
        }

        try {

            // On HTC devices the send goes through ConsumerIrManagerCompat, created and started
            // anew on every send; otherwise the platform ConsumerIrManager is used.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {

                var mConsumerIrManagerCompat = getConsumerIrManagerCompat(activity)
                mConsumerIrManagerCompat?.transmit(frequency, getTransmission(code, frequency))

            } else {
                // activity!! and a missing IR service both throw here. The catch below absorbs
                // these along with parse errors from getTransmission, so a failed send only prints
                // a stack trace.
                getConsumerIRService(activity!!)?.transmit(frequency, getTransmission(code, frequency))
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
    /**
     * The cast is to a non-null type, so on a device without the IR service it throws instead of
     * returning null, and transmit's catch handles that.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager? {
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager

    }
    /**
     * Returns a newly created and started compat manager on each call. If createInstance gives
     * null, the safe call skips start and null is returned, so transmit's ?. sends nothing.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        val consumerIrManagerCompat = ConsumerIrManagerCompat.createInstance(context)
        consumerIrManagerCompat?.start()
        return consumerIrManagerCompat
    }


}
