/*
 * Drives an infrared remote screen: each button in the inflated layout is tied to one of the hex
 * code strings held in the fields, and every press runs the same chain. The string goes through
 * MyConsumerIrManagerBase.hex2dec, and the listener cuts the result into a frequency and a
 * comma-separated count list. transmit then vibrates if the stored setting asks for it and sends
 * the pattern through either an HTC compat manager or the system ConsumerIrManager. Power and mute
 * keep toggle flags that only swap button images. The two volume buttons share a Timer field and
 * the fingerDown flag, so a held button resends once a second and moves a vertical seek bar.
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
 * Fragment whose listeners read the code fields at press time, not at setup, so assigning a new
 * string to a field changes what the next press sends.
 */
class Thompson1 : Fragment() {
    /**
     * Settings store created in onCreateView; transmit force-unwraps its vibrate setting, so
     * transmit must not run before onCreateView has set this.
     */
    var tinyDB: app_dbShared? = null
    var mutedd = false
    /**
     * Each code field is a comma-separated hex string that is only ever handed to
     * MyConsumerIrManagerBase.hex2dec; the listeners never split these strings themselves, only
     * hex2dec's result.
     */
    var powerOn =
        "0000,007E,0000,000D,0011,0042,0011,0042,0011,0095,0011,0095,0011,0042,0011,0042,0011,0042,0011,0095,0011,0095,0011,0095,0011,0042,0011,0042,0011,04C5"
    var mute =
        "0000,007E,0000,000D,0011,0042,0011,0042,0011,0095,0011,0095,0011,0042,0011,0042,0011,0042,0011,0042,0011,0042,0011,0095,0011,0042,0011,0095,0011,0518"
    var buttonAV =
        "0000,007E,0000,000D,0011,0042,0011,0042,0011,0095,0011,0095,0011,0042,0011,0042,0011,0095,0011,0042,0011,0095,0011,0042,0011,0042,0011,0042,0011,0518"
    var ch1 =
        "0000,007E,0000,000D,0011,0042,0011,0042,0011,0095,0011,0095,0011,0042,0011,0042,0011,0042,0011,0042,0011,0042,0011,0042,0011,0042,0011,0042,0011,05BD"
    var ch2 =
        "0000,007E,0000,000D,0011,0042,0011,0042,0011,0095,0011,0095,0011,0042,0011,0042,0011,0042,0011,0042,0011,0095,0011,0042,0011,0042,0011,0042,0011,056A"
    var ch3 =
        "0000,007E,0000,000D,0011,0042,0011,0042,0011,0095,0011,0095,0011,0042,0011,0042,0011,0042,0011,0095,0011,0042,0011,0042,0011,0042,0011,0042,0011,056A"
    var ch4 =
        "0000,007E,0000,000D,0011,0042,0011,0042,0011,0095,0011,0095,0011,0042,0011,0042,0011,0042,0011,0042,0011,0042,0011,0042,0011,0042,0011,0095,0011,056A"
    var ch5 =
        "0000,007E,0000,000D,0011,0042,0011,0042,0011,0095,0011,0095,0011,0042,0011,0042,0011,0042,0011,0042,0011,0095,0011,0042,0011,0042,0011,0095,0011,0518"
    var ch6 =
        "0000,007E,0000,000D,0011,0042,0011,0042,0011,0095,0011,0095,0011,0042,0011,0042,0011,0042,0011,0095,0011,0042,0011,0042,0011,0042,0011,0095,0011,0518"
    var ch7 =
        "0000,007E,0000,000D,0011,0042,0011,0042,0011,0095,0011,0095,0011,0042,0011,0042,0011,0042,0011,0042,0011,0042,0011,0042,0011,0095,0011,0042,0011,056A"
    var ch8 =
        "0000,007E,0000,000D,0011,0042,0011,0042,0011,0095,0011,0095,0011,0042,0011,0042,0011,0042,0011,0042,0011,0095,0011,0042,0011,0095,0011,0042,0011,0518"
    var ch9 =
        "0000,007E,0000,000D,0011,0042,0011,0042,0011,0095,0011,0095,0011,0095,0011,0042,0011,0042,0011,0095,0011,0042,0011,0042,0011,0095,0011,0042,0011,04C5"
    var ch0 =
        "0000,007E,0000,000D,0011,0042,0011,0042,0011,0095,0011,0095,0011,0095,0011,0042,0011,0042,0011,0042,0011,0095,0011,0095,0011,0095,0011,0042,0011,0473"
    var index =
        "0000,007E,0000,000D,0011,0042,0011,0042,0011,0095,0011,0095,0011,0095,0011,0042,0011,0042,0011,0095,0011,0042,0011,0095,0011,0042,0011,0095,0011,0473"
    var channelList =
        "0000,007E,0000,000D,0011,0042,0011,0042,0011,0095,0011,0095,0011,0042,0011,0042,0011,0095,0011,0095,0011,0095,0011,0042,0011,0095,0011,0095,0011,0420"
    var volumeUp =
        "0000,007E,0000,000D,0011,0042,0011,0042,0011,0095,0011,0095,0011,0042,0011,0042,0011,0095,0011,0042,0011,0095,0011,0042,0011,0042,0011,0095,0011,04C5"
    var volumeDown =
        "0000,007E,0000,000D,0011,0042,0011,0042,0011,0095,0011,0095,0011,0042,0011,0042,0011,0095,0011,0042,0011,0095,0011,0042,0011,0095,0011,0042,0011,04C5"
    var channelUp =
        "0000,007E,0000,000D,0011,0042,0011,0042,0011,0095,0011,0095,0011,0042,0011,0042,0011,0095,0011,0042,0011,0042,0011,0095,0011,0042,0011,0095,0011,04C5"
    var channelDown =
        "0000,007E,0000,000D,0011,0042,0011,0042,0011,0095,0011,0095,0011,0042,0011,0042,0011,0095,0011,0042,0011,0042,0011,0095,0011,0095,0011,0095,0011,0473"
    var menu =
        "0000,007E,0000,000D,0011,0042,0011,0042,0011,0095,0011,0095,0011,0042,0011,0042,0011,0095,0011,0095,0011,0042,0011,0042,0011,0042,0011,0095,0011,04C5"
    var menuOk =
        "0000,007E,0000,000D,0011,0042,0011,0042,0011,0095,0011,0095,0011,0042,0011,0042,0011,0042,0011,0042,0011,0095,0011,0095,0011,0042,0011,0042,0011,0518"
    var menuLeft =
        "0000,007E,0000,000D,0011,0042,0011,0042,0011,0095,0011,0095,0011,0042,0011,0042,0011,0095,0011,0095,0011,0042,0011,0095,0011,0095,0011,0042,0011,0473"
    var menuRight =
        "0000,007E,0000,000D,0011,0042,0011,0042,0011,0095,0011,0095,0011,0042,0011,0042,0011,0095,0011,0095,0011,0042,0011,0095,0011,0095,0011,0095,0011,0420"
    var menuUp =
        "0000,007E,0000,000D,0011,0042,0011,0042,0011,0095,0011,0095,0011,0042,0011,0042,0011,0042,0011,0042,0011,0095,0011,0042,0011,0095,0011,0095,0011,04C5"
    var menuDown =
        "0000,007E,0000,000D,0011,0042,0011,0042,0011,0095,0011,0095,0011,0042,0011,0042,0011,0042,0011,0042,0011,0095,0011,0095,0011,0042,0011,0095,0011,04C5"
    var red =
        "0000,007E,0000,000D,0011,0042,0011,0042,0011,0095,0011,0095,0011,0042,0011,0042,0011,0095,0011,0095,0011,0095,0011,0042,0011,0042,0011,0095,0011,0473"
    var green =
        "0000,007E,0000,000D,0011,0042,0011,0042,0011,0095,0011,0095,0011,0042,0011,0042,0011,0095,0011,0095,0011,0095,0011,0042,0011,0095,0011,0095,0011,0420"
    var blue =
        "0000,007E,0000,000D,0011,0042,0011,0042,0011,0095,0011,0095,0011,0095,0011,0042,0011,0042,0011,0095,0011,0042,0011,0095,0011,0042,0011,0095,0011,0473"
    var yellow =
        "0000,007E,0000,000D,0011,0042,0011,0042,0011,0095,0011,0095,0011,0095,0011,0042,0011,0095,0011,0095,0011,0095,0011,0042,0011,0042,0011,0042,0011,0473"
    /**
     * Starts true, so the first tap on power takes the else branch, sends the code and shows the
     * power_on image. Both branches send the same powerOn code, so the flag only picks the image
     * and follows the number of taps, not the set's state.
     */
    var isPower = true
    /**
     * Set by ACTION_DOWN and cleared by ACTION_UP or ACTION_CANCEL on either volume button; each
     * timer tick reads it on the timer thread to decide between sending and stopping.
     */
    var fingerDown = false
    /**
     * Holds the timer of the latest volume press; each new press cancels the stored timer before
     * storing its own, so a newer press stops the older repeat.
     */
    private var volumeTimer: Timer? = null
    /**
     * Inflates the layout and attaches every listener to views found on rootView. The fragment's
     * own view is not set until this method returns, so setup works on rootView, while the click
     * handlers, which run later, may use requireView.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(
            R.layout.activity_main_remote, container,
            false
        )
        // Must come before any press can reach transmit, since transmit reads this store's setting
        // with a non-null assertion.
        tinyDB = app_dbShared(activity as Context)
        val powerButton = rootView.findViewById<AppCompatButton>(R.id.power)
        powerButton.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                if (!isPower){
                    MyConsumerIrManagerBase.hex2dec(powerOn).apply {
                        // Worked example: if hex2dec returned "38000,10,20,5", substringBeforeLast
                        // drops the last field to give "38000,10,20", so count becomes "10,20" and
                        // frequency 38000; the final field is never sent. Every click listener
                        // below slices the string this same way.
                        val count = substringBeforeLast(",").substringAfter(",")
                        // toInt needs the first field of hex2dec's result to be a plain decimal
                        // integer; otherwise NumberFormatException is thrown here, in the
                        // listener, before transmit's try block is reached.
                        val frequency = substringBeforeLast(",").substringBefore(",").toInt()
                        transmit(count, frequency)
                    }

                    isPower = true

                    // requireContext throws if the fragment is detached when the tap arrives; the
                    // code has already been sent by then.
                    powerButton.background = ContextCompat.getDrawable(requireContext(),R.drawable.power_off)
                }else{
                    isPower = false
                    MyConsumerIrManagerBase.hex2dec(powerOn).apply {
                        val count = substringBeforeLast(",").substringAfter(",")
                        val frequency = substringBeforeLast(",").substringBefore(",").toInt()
                        transmit(count,frequency)
                    }

                    powerButton.background = ContextCompat.getDrawable(requireContext(),R.drawable.power_on)
                }
            }

        })

        val home = rootView.findViewById<ImageView>(R.id.home)
        home.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                startActivity(Intent(context, Codemindz_MainActivity::class.java))
            }

        })

        val dialpada = rootView.findViewById<TextView>(R.id.dialpada)
        dialpada.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // Swaps the dialpad and menus panels on each tap. If neither is visible, neither
                // branch runs and the tap does nothing. Both views are looked up again through
                // requireView on every tap.
                if (requireView().findViewById<View>(R.id.dialpad).visibility == View.VISIBLE){
                    requireView().findViewById<View>(R.id.dialpad).visibility = View.GONE
                    requireView().findViewById<View>(R.id.menus).visibility =View.VISIBLE
                }else if (requireView().findViewById<View>(R.id.menus).visibility == View.VISIBLE){
                    requireView().findViewById<View>(R.id.menus).visibility = View.GONE
                    requireView().findViewById<View>(R.id.dialpad).visibility =View.VISIBLE

                }
            }

        })

        val channelUp = rootView.findViewById<AppCompatImageButton>(R.id.channel_up)
        channelUp.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // The qualifier is needed because the local val channelUp, the button, shadows the
                // code field of the same name; without it the name would resolve to the button
                // view.
                MyConsumerIrManagerBase.hex2dec(this@Thompson1.channelUp).apply {
                    val count = substringBeforeLast(",").substringAfter(",")
                    val frequency = substringBeforeLast(",").substringBefore(",").toInt()
                    transmit(count, frequency)
                }
            }

        })

        val channelDown = rootView.findViewById<AppCompatImageButton>(R.id.channel_down)
        channelDown.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                MyConsumerIrManagerBase.hex2dec(this@Thompson1.channelDown).apply {
                    val count = substringBeforeLast(",").substringAfter(",")
                    val frequency = substringBeforeLast(",").substringBefore(",").toInt()
                    transmit(count, frequency)
                }
            }

        })

        // The seek bar only shows a level: its range is set to 0..100 and it starts at 6. Nothing
        // reads it back when sending; the volume repeat moves it by one per tick.
        rootView.findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue = 100
        rootView.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = 6



        // volumeUp and volumeDown share the single fingerDown flag. A release on either button
        // clears it and cancels the running timer.
        val VolumeUp = rootView.findViewById<AppCompatImageButton>(R.id.volume_up)
        VolumeUp.setOnTouchListener(object :View.OnTouchListener{
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                // A null event matches no branch. Only DOWN, UP and CANCEL change fingerDown, so
                // any other action leaves it as it is.
                when (event?.action){
                    MotionEvent.ACTION_DOWN ->{
                        fingerDown = true
                        vloumeUp()
                    }
                    // Release cancels the press's timer, so the repeat stops at once.
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL ->{
                        fingerDown = false
                        volumeTimer?.cancel()
                    }
                }
                // Returning false leaves the event unconsumed, so the button's own touch handling,
                // such as its pressed state, still runs.
                return false
            }
            // Called on each ACTION_DOWN. It parses the code once, cancels any earlier volume
            // timer and starts a new one. With delay 0 the first tick runs at once, then one every
            // 1000 ms, so a 2.5 s hold gives ticks at 0, 1000 and 2000 ms, which is three sends.
            private fun vloumeUp(){
                val frequencyAndCount = MyConsumerIrManagerBase.hex2dec(volumeUp)
                // The last field is dropped once, before the timer starts, so each tick only
                // splits needed2 into frequency and count, with the same slicing the click
                // listeners use.
                val needed2 = frequencyAndCount.substringBeforeLast(",")
                val timer = Timer()
                // Cancelling before replacing also stops a repeat left running from the other
                // volume button, because both buttons store their timer in this one field.
                volumeTimer?.cancel()
                volumeTimer = timer
                // Repeats every second while the finger stays on the button
                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")
                        // The bound check reads progress before adding one. Release cancels the
                        // timer, so each step goes with a send.
                        activity?.runOnUiThread {
                            // The task runs on the timer thread, so the seek bar change is posted
                            // to the UI thread. activity?. skips it when the fragment is detached,
                            // and the view check skips it once the view is gone.
                            if (this@Thompson1.view != null) {
                                if (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 &&
                                    requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress  <= 100){
                                    requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress  =  requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress + 1
                                }
                            }
                        }
                        // transmit runs here on the timer thread, not the UI thread. When
                        // fingerDown is false, the tick sends nothing and ends its own timer.
                        if (fingerDown){
                            val count = needed2.substringAfter(",")
                            val frequency = needed2.substringBefore(",").toInt()
                            transmit(count, frequency)
                        }else{
                            // Ends this task's own timer even when volumeTimer already points to a
                            // newer one, so only this press's repeat stops.
                            timer.cancel()
                            timer.purge()
                        }

                    }

                }, 0, 1000)
            }
        })
       val VolumeDown = rootView.findViewById<AppCompatImageButton>(R.id.volume_down)
        // Mirrors the volume-up listener with the same shared flag and timer field, but it sends
        // volumeDown and lowers the seek bar by one per tick.
        VolumeDown.setOnTouchListener(object :View.OnTouchListener{
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                when (event?.action){
                    MotionEvent.ACTION_DOWN ->{
                        fingerDown = true
                        vloumeDown()
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL ->{
                        fingerDown = false
                        volumeTimer?.cancel()
                    }
                }
                return false
            }
            // Same steps as vloumeUp but with the volumeDown code; starting it also cancels a
            // repeat left over from volume up.
            private fun vloumeDown(){
                val frequencyAndCount = MyConsumerIrManagerBase.hex2dec(volumeDown)
                val needed2 = frequencyAndCount.substringBeforeLast(",")
                val timer = Timer()
                volumeTimer?.cancel()
                volumeTimer = timer
                // Repeats every second while the finger stays on the button
                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")
                        activity?.runOnUiThread {
                            if (this@Thompson1.view != null) {
                                if (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 &&
                                    requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress  <= 100){
                                    requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress  =  requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress - 1
                                }
                            }
                        }
                        if (fingerDown){
                            val count = needed2.substringAfter(",")
                            val frequency = needed2.substringBefore(",").toInt()
                            transmit(count, frequency)
                        }else{
                            timer.cancel()
                            timer.purge()
                        }

                    }

                }, 0, 1000)
            }
        })

         // The menu, arrow and OK buttons each send one code per click, with no repeat and no
         // stored state.
         val MenuOpen = rootView.findViewById<AppCompatButton>(R.id.Menu_open)
        MenuOpen.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                MyConsumerIrManagerBase.hex2dec(menu).apply {
                    val count = substringBeforeLast(",").substringAfter(",")
                    val frequency = substringBeforeLast(",").substringBefore(",").toInt()
                    transmit(count,frequency)
                }
            }
        })


        // This is an ImageView, not a button; setOnClickListener makes it clickable, so it takes
        // taps like the buttons do.
        val menuLeft = rootView.findViewById<ImageView>(R.id.menu_left)
        menuLeft.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // Qualified for the same reason as channelUp: the local menuLeft view shadows the
                // code field. menuRight, menuUp, menuDown, menuOk and channelList below do the
                // same.
                MyConsumerIrManagerBase.hex2dec(this@Thompson1.menuLeft).apply {
                    val count = substringBeforeLast(",").substringAfter(",")
                    val frequency = substringBeforeLast(",").substringBefore(",").toInt()
                    transmit(count,frequency)
                }
            }

        })

        val menuRight = rootView.findViewById<ImageView>(R.id.menu_right)
        menuRight.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                MyConsumerIrManagerBase.hex2dec(this@Thompson1.menuRight).apply {
                    val count = substringBeforeLast(",").substringAfter(",")
                    val frequency = substringBeforeLast(",").substringBefore(",").toInt()
                    transmit(count,frequency)
                }
            }

        })

        val menuUp = rootView.findViewById<ImageView>(R.id.menu_up)
        menuUp.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                MyConsumerIrManagerBase.hex2dec(this@Thompson1.menuUp).apply {
                    val count = substringBeforeLast(",").substringAfter(",")
                    val frequency = substringBeforeLast(",").substringBefore(",").toInt()
                    transmit(count,frequency)
                }
            }

        })

        val menuDown = rootView.findViewById<ImageView>(R.id.menu_down)
        menuDown.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                MyConsumerIrManagerBase.hex2dec(this@Thompson1.menuDown).apply {
                    val count = substringBeforeLast(",").substringAfter(",")
                    val frequency = substringBeforeLast(",").substringBefore(",").toInt()
                    transmit(count,frequency)
                }
            }

        })

        val menuOk = rootView.findViewById<ImageView>(R.id.menu_ok)
        menuOk.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                MyConsumerIrManagerBase.hex2dec(this@Thompson1.menuOk).apply {
                    val count = substringBeforeLast(",").substringAfter(",")
                    val frequency = substringBeforeLast(",").substringBefore(",").toInt()
                    transmit(count,frequency)
                }
            }

        })

        val muteBtn = rootView.findViewById<AppCompatButton>(R.id.mute_btn)
        muteBtn.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // As with power, both branches send the same mute code. mutedd starts false, so
                // odd-numbered taps show sound_off and even-numbered taps show sound_on, whatever
                // the set actually does.
                if (!mutedd){
                    MyConsumerIrManagerBase.hex2dec(mute).apply {
                        val count = substringBeforeLast(",").substringAfter(",")
                        val frequency = substringBeforeLast(",").substringBefore(",").toInt()
                        transmit(count,frequency)
                    }

                    mutedd = true
                    // resources throws if the fragment is not attached when the click arrives; the
                    // code has already been sent at that point.
                    muteBtn.background = resources.getDrawable(R.drawable.sound_off)
                }else{
                    mutedd = false
                    MyConsumerIrManagerBase.hex2dec(mute).apply {
                        val count = substringBeforeLast(",").substringAfter(",")
                        val frequency = substringBeforeLast(",").substringBefore(",").toInt()
                        transmit(count,frequency)
                    }

                    muteBtn.background = resources.getDrawable(R.drawable.sound_on)
                }
            }
        })

        val buttonAv = rootView.findViewById<ImageView>(R.id.button_av)
        buttonAv.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // buttonAV and index are read by name with no qualifier, because no local in this
                // method shares their names.
                MyConsumerIrManagerBase.hex2dec(buttonAV).apply {
                    val count = substringBeforeLast(",").substringAfter(",")
                    val frequency = substringBeforeLast(",").substringBefore(",").toInt()
                    transmit(count,frequency)
                }
            }

        })

        val indexItem = rootView.findViewById<ImageView>(R.id.index_item)
        indexItem.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                MyConsumerIrManagerBase.hex2dec(index).apply {
                    val count = substringBeforeLast(",").substringAfter(",")
                    val frequency = substringBeforeLast(",").substringBefore(",").toInt()
                    transmit(count,frequency)
                }
            }

        })

        val channelList = rootView.findViewById<ImageView>(R.id.channel_list)
        channelList.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                MyConsumerIrManagerBase.hex2dec(this@Thompson1.channelList).apply {
                    val count = substringBeforeLast(",").substringAfter(",")
                    val frequency = substringBeforeLast(",").substringBefore(",").toInt()
                    transmit(count,frequency)
                }
            }

        })

        // The four colour buttons each send one fixed code per click and touch no shared state, so
        // the order in which they are wired does not matter.
        val greenBtn = rootView.findViewById<AppCompatButton>(R.id.green_btn)
        greenBtn.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                MyConsumerIrManagerBase.hex2dec(green).apply {
                    val count = substringBeforeLast(",").substringAfter(",")
                    val frequency = substringBeforeLast(",").substringBefore(",").toInt()
                    transmit(count,frequency)
                }
            }

        })

        val redBtn = rootView.findViewById<AppCompatButton>(R.id.red_btn)
        redBtn.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                MyConsumerIrManagerBase.hex2dec(red).apply {
                    val count = substringBeforeLast(",").substringAfter(",")
                    val frequency = substringBeforeLast(",").substringBefore(",").toInt()
                    transmit(count,frequency)
                }
            }

        })

        val yellowBtn = rootView.findViewById<AppCompatButton>(R.id.yellow_btn)
        yellowBtn.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                MyConsumerIrManagerBase.hex2dec(yellow).apply {
                    val count = substringBeforeLast(",").substringAfter(",")
                    val frequency = substringBeforeLast(",").substringBefore(",").toInt()
                    transmit(count,frequency)
                }
            }

        })

        val blueBtn = rootView.findViewById<AppCompatButton>(R.id.blue_btn)
        blueBtn.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                MyConsumerIrManagerBase.hex2dec(blue).apply {
                    val count = substringBeforeLast(",").substringAfter(",")
                    val frequency = substringBeforeLast(",").substringBefore(",").toInt()
                    transmit(count,frequency)
                }
            }

        })

        // rootView is passed because requireView would throw here: the fragment has no view until
        // onCreateView returns.
        listenersChannel(rootView)
        return rootView
    }
    // Turns pulse counts into durations in microseconds; empty entries stay 0
    fun getTransmission(transmission: String, frequency : Int) : IntArray{
        // Integer division: at frequency 38000 this is 1000000 / 38000 = 26, so an entry "10"
        // becomes 260. A frequency of 0 throws ArithmeticException, which transmit catches. Any
        // frequency above 1000000 makes irTool 0, so every duration becomes 0.
        val irTool = 1000000 / frequency
        val s2 = transmission.split(",").toTypedArray()
        val pos2 = IntArray(s2.size)
        for (v in s2.indices) {
            // Empty entries come from doubled or trailing commas. They are skipped and stay 0, so
            // the array always has one slot per split part. A non-numeric entry throws
            // NumberFormatException, which transmit's try block catches.
            if (s2[v]!=""){
                Log.d("countArrayasd", "getTransmissionPulses:  "+s2[v] +" ")
                pos2[v] = s2[v].toInt() * irTool
            }
        }
        return pos2
    }
    /**
     * Wires the ten digit buttons btn_0 to btn_9 to the codes ch0 to ch9 on the view passed in,
     * using the same parsing as in onCreateView.
     */
    fun listenersChannel(view: View) {
        // Each digit press sends one code and keeps no state, so quick presses send their codes
        // one after another.
        view.findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                MyConsumerIrManagerBase.hex2dec(ch1).apply {
                    val count = substringBeforeLast(",").substringAfter(",")
                    val frequency = substringBeforeLast(",").substringBefore(",").toInt()
                    transmit(count,frequency)
                }
            }
        })

        view.findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                MyConsumerIrManagerBase.hex2dec(ch2).apply {
                    val count = substringBeforeLast(",").substringAfter(",")
                    val frequency = substringBeforeLast(",").substringBefore(",").toInt()
                    transmit(count,frequency)
                }
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                MyConsumerIrManagerBase.hex2dec(ch3).apply {
                    val count = substringBeforeLast(",").substringAfter(",")
                    val frequency = substringBeforeLast(",").substringBefore(",").toInt()
                    transmit(count,frequency)
                }
            }
        })

        view.findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                MyConsumerIrManagerBase.hex2dec(ch4).apply {
                    val count = substringBeforeLast(",").substringAfter(",")
                    val frequency = substringBeforeLast(",").substringBefore(",").toInt()
                    transmit(count,frequency)
                }
            }
        })

        view.findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                MyConsumerIrManagerBase.hex2dec(ch5).apply {
                    val count = substringBeforeLast(",").substringAfter(",")
                    val frequency = substringBeforeLast(",").substringBefore(",").toInt()
                    transmit(count,frequency)
                }
            }
        })

        view.findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                MyConsumerIrManagerBase.hex2dec(ch6).apply {
                    val count = substringBeforeLast(",").substringAfter(",")
                    val frequency = substringBeforeLast(",").substringBefore(",").toInt()
                    transmit(count,frequency)
                }
            }
        })

        view.findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                MyConsumerIrManagerBase.hex2dec(ch7).apply {
                    val count = substringBeforeLast(",").substringAfter(",")
                    val frequency = substringBeforeLast(",").substringBefore(",").toInt()
                    transmit(count,frequency)
                }
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                MyConsumerIrManagerBase.hex2dec(ch8).apply {
                    val count = substringBeforeLast(",").substringAfter(",")
                    val frequency = substringBeforeLast(",").substringBefore(",").toInt()
                    transmit(count,frequency)
                }
            }
        })

        view.findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                MyConsumerIrManagerBase.hex2dec(ch9).apply {
                    val count = substringBeforeLast(",").substringAfter(",")
                    val frequency = substringBeforeLast(",").substringBefore(",").toInt()
                    transmit(count,frequency)
                }
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                MyConsumerIrManagerBase.hex2dec(ch0).apply {
                    val count = substringBeforeLast(",").substringAfter(",")
                    val frequency = substringBeforeLast(",").substringBefore(",").toInt()
                    transmit(count,frequency)
                }
            }
        })

    }
    /**
     * Called from the UI thread for clicks and from a timer thread for volume repeats. It vibrates
     * first, outside the try block, then builds the duration array with getTransmission and sends
     * it at the given frequency.
     */
    fun transmit(code: String, frequency: Int) {
        // If tinyDB is null, the safe call yields null and the assertion throws here, before
        // anything is sent; that exception is not caught by the try below.
        if (tinyDB?.getIs_Vibrating() !!){
            (activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(100)
        }
        try {
            // The manufacturer is compared ignoring case, so any casing of "HTC" takes the compat
            // path; every other maker uses the platform service.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                // A new compat manager is created and started on every send; when the result is
                // null, nothing is sent and no error is raised.
                val tmp1 = getConsumerIrManagerCompat(activity)
                if (tmp1 != null) {
                    tmp1.transmit(
                        frequency,
                        getTransmission(code, frequency)
                    )
                }
            } else {
                // activity!! throws when the fragment is detached; that exception is caught below
                // like any failure from the service.
                val cirs = getConsumerIRService(activity!!)
                cirs?.transmit(frequency, getTransmission(code, frequency))
            }
        } catch (e: Exception) {
            // Any exception from choosing a manager, building the array or sending is only
            // printed, so the caller gets no sign that nothing went out.
            e.printStackTrace()
        }
    }

    /**
     * Looks up the platform infrared service through the given context. The non-null cast means a
     * missing service throws instead of returning null, and transmit catches that.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager? {
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }

    /**
     * Creates a compat manager from the given context and starts it before returning it; returns
     * null whenever createInstance does.
     */
    fun getConsumerIrManagerCompat(
        context: Context?
    ): ConsumerIrManagerCompat? {
        val manager: ConsumerIrManagerCompat? =
            ConsumerIrManagerCompat.createInstance(context)
        // start is called only on a non-null manager, so every caller that gets a manager gets one
        // already started.
        manager?.start()
        return manager
    }
}
