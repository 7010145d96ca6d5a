/*
 * Presents an infrared remote as a fragment. onCreateView inflates the layout, wires each button
 * to one of the fixed code strings held in the fields, and calls listenersChannel to add the ten
 * digit keys. Every press takes the same path: the string goes through
 * MyConsumerIrManagerBase.hex2dec, the last comma-separated field of the result is dropped, the
 * first field is parsed as the frequency, and the remaining fields go to transmit. transmit may
 * vibrate, then turns the fields into durations with getTransmission and sends them through
 * ConsumerIrManagerCompat on HTC devices or through the platform ConsumerIrManager on all others.
 * The volume keys share fingerDown and volumeTimer to repeat their code once a second while held,
 * and the power and mute keys keep local flags that only choose the button icon.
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

import java.util.Objects
import java.util.Timer
import java.util.TimerTask

class GoldStar2: Fragment(){
    /**
     * Local flag that nothing reads back from the TV. Both branches of the mute handler send the
     * same mute code, so this flag only decides which icon is shown next; it starts false, so the
     * first tap shows sound_off.
     */
    var mutedd:Boolean = false
    /**
     * Set by the volume touch listeners and read from the Timer thread on each tick. It is shared
     * by volume up and volume down, so a release on either button stops whichever repeat is
     * running.
     */
    var fingerDown:Boolean = false
    /**
     * The one repeat timer shared by both volume keys. Each press cancels the old one before
     * storing its own, so at most one timer stays referenced here.
     */
    private var volumeTimer: Timer? = null

    /**
     * Created in onCreateView. transmit reads the vibration setting from it, so transmit must not
     * run before onCreateView has set this field.
     */
    var tinyDB: app_dbShared ? = null

    /**
     * Each code string below is a comma-separated table that the handlers pass to
     * MyConsumerIrManagerBase.hex2dec unchanged. The tables are public vars, so replacing one
     * changes what its button sends without touching any handler.
     */
    var powerOn ="0000,006D,000C,0000,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0044,0022,0022,0044,0022,0022,0A40";

    var volumeUp ="0000,006D,000C,0000,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0044,0044,0022,0022,0022,0022,0022,0022,0A40";

    var volumeDown ="0000,006D,000C,0000,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0044,0044,0022,0022,0022,0022,0044,0022,0A40";

    /**
     * Like every other table here, this one is used as is. Its only caller treats it exactly like
     * the other strings.
     */
    var channelUp ="0000,006D,0000,000C,0021,0021,0021,0021,0043,0021,0021,0021,0021,0021,0021,0021,0021,0043,0043,0021,0021,0021,0021,0021,0021,0021,0021,0DD6";

    var channelDown ="0000,006D,000C,0000,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0044,0044,0022,0022,0022,0022,0022,0022,0044,0022,0A40";

    var menu ="0000,006D,000C,0000,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0044,0022,0022,0022,0022,0044,0044,0022,0022,0022,0A40";

    var menuOk ="0000,006D,000C,0000,0044,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0044,0044,0044,0022,0022,0022,0022,0022,0A40";

    var menuRight ="0000,006D,000B,0000,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0044,0044,0044,0022,0022,0044,0A40";

    var menuLeft ="0000,006D,000B,0000,0022,0022,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0044,0044,0044,0044,0044,0022,0A40";

    var menuUp ="0000,006D,000B,0000,0044,0044,0044,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0044,0044,0022,0022,0022,0022,0022,0022,0A40";

    var menuDown ="0000,006D,000C,0000,0044,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0044,0044,0022,0022,0022,0022,0044,0022,0A40";

    var mute ="0000,006D,000C,0000,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0044,0022,0022,0044,0044,0022,0A40";

    var buttonAV ="0000,006D,000D,0000,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0022,0A40";

    var index ="0000,006D,000C,0000,0044,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0044,0022,0022,0022,0022,0044,0022,0022,0022,0022,0A40";

    var channelList ="0000,006D,000B,0000,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0044,0044,0022,0022,0022,0022,0044,0044,0A40";

    //digit
    var ch1 ="0000,006D,000D,0000,0022,0022,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0A40"
    var ch2 ="0000,006D,000C,0000,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0044,0044,0A40"
    var ch3 ="0000,006D,000D,0000,0022,0022,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0044,0022,0022,0022,0A40"
    var ch4 ="0000,006D,000C,0000,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0044,0044,0022,0022,0A40"
    var ch5 ="0000,006D,000C,0000,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0044,0044,0044,0022,0A40"
    var ch6 ="0000,006D,000C,0000,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0044,0022,0022,0044,0A40"
    var ch7 ="0000,006D,000D,0000,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0044,0022,0022,0022,0022,0022,0A40"
    var ch8 ="0000,006D,000C,0000,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0044,0044,0022,0022,0022,0022,0A40"
    var ch9 ="0000,006D,000C,0000,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0044,0044,0022,0022,0044,0022,0A40"
    var ch0 ="0000,006D,000D,0000,0022,0022,0044,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0A40"


    /**
     * The four colour keys follow the same send path as every other single-press button. They are
     * wired near the end of onCreateView.
     */
    var red ="0000,006D,000B,0000,0044,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0044,0044,0044,0044,0044,0022,0022,0022,0A40"
    var green ="0000,006D,000B,0000,0044,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0044,0044,0044,0022,0022,0044,0022,0022,0A40"
    var blue ="0000,006D,000B,0000,0044,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0044,0044,0044,0022,0022,0022,0022,0044,0A40"
    var yellow ="0000,006D,000B,0000,0044,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0044,0044,0044,0022,0022,0044,0044,0022,0A40"



    /**
     * Starts true, so the first power tap takes the else branch: it sends powerOn and switches the
     * icon to power_on. Both branches send the same code, and this flag only picks the icon.
     */
    var isPower:Boolean = true
    /**
     * Builds the view and attaches every listener before returning it. Handlers that run later use
     * requireView(), but during this method the freshly inflated view is used directly, because
     * the fragment's view is not set until this method returns.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {

        // Inflated with attachToRoot set to false, because the fragment manager adds the returned
        // view to the container itself.
        val view: View = inflater.inflate(R.layout.activity_main_remote, container, false)
        tinyDB = app_dbShared(activity)

        view.findViewById<AppCompatButton>(R.id.power).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    if(isPower==false) {
                        // Worked example of the parsing every handler repeats: if hex2dec returned
                        // "40,2,3,9", dropping the last field gives "40,2,3". Then 40 becomes the
                        // frequency and "2,3" becomes the code passed to transmit.
                        val needed = MyConsumerIrManagerBase.hex2dec(powerOn).substringBeforeLast(",")
                        // toInt runs here, in the click handler, before transmit is called. A
                        // first field that is not numeric throws at this point and is not caught
                        // by transmit's try block.
                        transmit(needed.substringAfter(","),needed.substringBefore(",").toInt())
                        isPower=true
                        requireView().findViewById<AppCompatButton>(R.id.power).background = ContextCompat.getDrawable(requireContext(), R.drawable.power_off)
                    } else{

                        // In this branch the flag is cleared before the send, while the other
                        // branch sets it after. Either order leaves the same final state, because
                        // transmit does not read isPower.
                        isPower=false
                        val needed = MyConsumerIrManagerBase.hex2dec(powerOn).substringBeforeLast(",")
                        transmit(needed.substringAfter(","),needed.substringBefore(",").toInt())
                        requireView().findViewById<AppCompatButton>(R.id.power).background = ContextCompat.getDrawable(requireContext(), R.drawable.power_on)
                    }
                }
            })

        // toggles between the dial pad and the menu panel
        view.findViewById<TextView>(R.id.dialpada).setOnClickListener {
            // If neither panel is visible, neither branch matches and the tap does nothing. Only
            // one panel is ever switched to VISIBLE at a time here.
            if(requireView().findViewById<View>(R.id.dialpad).visibility == View.VISIBLE){
                requireView().findViewById<View>(R.id.dialpad).visibility=View.GONE
                requireView().findViewById<View>(R.id.menus).visibility=View.VISIBLE
            }else if(requireView().findViewById<View>(R.id.menus).visibility == View.VISIBLE){
                requireView().findViewById<View>(R.id.menus).visibility=View.GONE
                requireView().findViewById<View>(R.id.dialpad).visibility=View.VISIBLE
            }
        }

        view.findViewById<ImageView>(R.id.home).setOnClickListener(object : View.OnClickListener {

            override fun onClick(view: View?) {
                // Opens Codemindz_MainActivity on top of the current one. This fragment stays in
                // the back stack behind it.
                startActivity(Intent(context, Codemindz_MainActivity::class.java))
            }
        })

        // Like the other plain buttons below, this one sends a single code per click and does not
        // repeat while held.
        view.findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val needed = MyConsumerIrManagerBase.hex2dec(channelUp).substringBeforeLast(",")
                transmit(needed.substringAfter(","),needed.substringBefore(",").toInt())

            }
        })

        view.findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val needed = MyConsumerIrManagerBase.hex2dec(channelDown).substringBeforeLast(",")
                transmit(needed.substringAfter(","),needed.substringBefore(",").toInt())
            }
        })

        // Reset on every view creation, so the bar starts at 6 out of 100 each time. In this
        // fragment the bar's value only drives the display, and no code that is sent depends on
        // it.
        view.findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue = 100
        view.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = 6


        // repeats the volume-up code every second while the finger stays down
        fun vloumeUp(){
            // The string is parsed once per press, outside the timer task. Each tick then reuses
            // the same frequency and code.
            val needed = MyConsumerIrManagerBase.hex2dec(volumeUp).substringBeforeLast(",")
            // A new Timer, and so a new background thread, is created for every press. Cancelling
            // the old timer first stops the previous press's thread from ticking on alongside the
            // new one.
            val timer = Timer()
            volumeTimer?.cancel()
            volumeTimer = timer
            // A delay of 0 and a period of 1000 ms mean the first send happens at once. For
            // example, pressing at t=0 and releasing at 2.5 s sends at 0, 1 and 2 s, so three
            // codes, and steps the bar three times.
            timer.scheduleAtFixedRate(object:TimerTask(){
                override fun run() {
                    Log.d("transmitasdasd", "run: ")
                    // The bar is stepped before the fingerDown check; release cancels the timer, so
                    // it moves once per code sent. The step only happens while progress is within
                    // 0..100 inclusive.
                    activity?.runOnUiThread {
                        if (this@GoldStar2.view != null) {
                            if(requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >=0 &&
                                requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress <=100){
                                // The step is posted to the main thread and runs only while the
                                // fragment has its view; requireView() throws once it is destroyed.
                                requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress + 1
                            }
                        }
                    }
                    // This branch runs on the Timer thread, while the bar step above is only
                    // queued for the main thread. The send can therefore happen before the bar
                    // visibly moves.
                    if (fingerDown==true){
                        transmit(needed.substringAfter(","),needed.substringBefore(",").toInt())
                    }else{
                        // Reached only if a tick fires after release but before the listener's
                        // cancel took effect. The task then stops its own timer, and purge drops
                        // the cancelled task from the queue.
                        timer.cancel()
                        timer.purge()
                    }
                }
            },0, 1000)
        }

        // A touch listener is used instead of a click listener, because the repeat must begin on
        // ACTION_DOWN and end on release. A click would only fire once the finger lifts.
        view.findViewById<AppCompatImageButton>(R.id.volume_up).setOnTouchListener(object : View.OnTouchListener {

            override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                // A null event matches no branch, so nothing changes. ACTION_MOVE also matches no
                // branch, so the repeat keeps running while the finger slides.
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        // fingerDown must be true before vloumeUp starts the timer, because the
                        // first tick runs at once and would otherwise cancel itself without
                        // sending.
                        fingerDown = true
                        vloumeUp()
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {

                        fingerDown=false
                        // Cancelling the press's timer stops the repeat at once.
                        volumeTimer?.cancel()

                    }
                }
                // Returning false leaves the event unconsumed, so the button's own touch handling
                // still runs after this listener.
                return false
            }

        })


        // repeats the volume-down code every second while the finger stays down
        fun vloumeDown(){
            // Mirrors vloumeUp but sends volumeDown. Because it writes the same volumeTimer,
            // pressing down while up is still repeating stops the up timer.
            val needed = MyConsumerIrManagerBase.hex2dec(volumeDown).substringBeforeLast(",")
            val timer = Timer()
            volumeTimer?.cancel()
            volumeTimer = timer
            timer.scheduleAtFixedRate(object:TimerTask(){
                override fun run() {
                    Log.d("transmitasdasd", "run: ")
                    // Same main-thread step as in vloumeUp, guarded by the same view check and
                    // 0..100 range, but the bar moves down by one per tick.
                    activity?.runOnUiThread {
                        if (this@GoldStar2.view != null) {
                            if(requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >=0 &&
                                requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress <=100){
                                requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress - 1
                            }
                        }
                    }
                    // Runs on the Timer thread. It stops on the first tick that sees fingerDown
                    // false, just as the up repeat does.
                    if (fingerDown==true){
                        transmit(needed.substringAfter(","),needed.substringBefore(",").toInt())
                    }else{
                        timer.cancel()
                        timer.purge()
                    }
                }
            },0, 1000)
        }

        // Same press-and-hold handling as the volume-up listener, including returning false so the
        // button's own touch handling still runs.
        view.findViewById<AppCompatImageButton>(R.id.volume_down).setOnTouchListener(object : View.OnTouchListener {

            override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        fingerDown = true
                        vloumeDown()
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {

                        // Clearing the flag and then cancelling ends the repeat at once. If a tick
                        // is already running, the flag check inside it stops the timer as well.
                        fingerDown=false
                        volumeTimer?.cancel()

                    }
                }
                return false
            }

        })


        view.findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val needed = MyConsumerIrManagerBase.hex2dec(menu).substringBeforeLast(",")
                transmit(needed.substringAfter(","),needed.substringBefore(",").toInt())
            }
        })

        view.findViewById<ImageView>(R.id.menu_left).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val needed = MyConsumerIrManagerBase.hex2dec(menuLeft).substringBeforeLast(",")
                transmit(needed.substringAfter(","),needed.substringBefore(",").toInt())
            }
        })

        view.findViewById<ImageView>(R.id.menu_right).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val needed = MyConsumerIrManagerBase.hex2dec(menuRight).substringBeforeLast(",")
                transmit(needed.substringAfter(","),needed.substringBefore(",").toInt())
            }
        })

        view.findViewById<ImageView>(R.id.menu_up).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val needed = MyConsumerIrManagerBase.hex2dec(menuUp).substringBeforeLast(",")
                transmit(needed.substringAfter(","),needed.substringBefore(",").toInt())
            }
        })

        view.findViewById<ImageView>(R.id.menu_down).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val needed = MyConsumerIrManagerBase.hex2dec(menuDown).substringBeforeLast(",")
                transmit(needed.substringAfter(","),needed.substringBefore(",").toInt())
            }
        })

        view.findViewById<ImageView>(R.id.menu_ok).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val needed = MyConsumerIrManagerBase.hex2dec(menuOk).substringBeforeLast(",")
                transmit(needed.substringAfter(","),needed.substringBefore(",").toInt())
            }
        })

        // The mute button is a two-state toggle like power. Each tap sends the same mute code and
        // only the icon alternates.
        view.findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if(mutedd==false) {
                    val needed = MyConsumerIrManagerBase.hex2dec(mute).substringBeforeLast(",")
                    transmit(needed.substringAfter(","),needed.substringBefore(",").toInt())
                    mutedd=true
                    // Resources.getDrawable without a theme is used here, whereas the power button
                    // uses ContextCompat.getDrawable. Both load the drawable from this fragment's
                    // resources.
                    requireView().findViewById<AppCompatButton>(
                        R.id.mute_btn
                    ).setBackground(resources.getDrawable(R.drawable.sound_off))
                }else{
                    mutedd=false
                    val needed = MyConsumerIrManagerBase.hex2dec(mute).substringBeforeLast(",")
                    transmit(needed.substringAfter(","),needed.substringBefore(",").toInt())
                    requireView().findViewById<AppCompatButton>(
                        R.id.mute_btn
                    ).setBackground(resources.getDrawable(R.drawable.sound_on))
                }

            }
        })
        view.findViewById<ImageView>(R.id.button_av).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {


                val needed = MyConsumerIrManagerBase.hex2dec(buttonAV).substringBeforeLast(",")
                transmit(needed.substringAfter(","),needed.substringBefore(",").toInt())

            }
        })

        view.findViewById<ImageView>(R.id.index_item).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val needed = MyConsumerIrManagerBase.hex2dec(index).substringBeforeLast(",")
                transmit(needed.substringAfter(","),needed.substringBefore(",").toInt())

            }
        })

        view.findViewById<ImageView>(R.id.channel_list).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val needed = MyConsumerIrManagerBase.hex2dec(channelList).substringBeforeLast(",")
                transmit(needed.substringAfter(","),needed.substringBefore(",").toInt())
            }
        })



        view.findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val needed = MyConsumerIrManagerBase.hex2dec(green).substringBeforeLast(",")
                transmit(needed.substringAfter(","),needed.substringBefore(",").toInt())
            }
        })

        view.findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val needed = MyConsumerIrManagerBase.hex2dec(red).substringBeforeLast(",")
                transmit(needed.substringAfter(","),needed.substringBefore(",").toInt())
            }
        })

        view.findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val needed = MyConsumerIrManagerBase.hex2dec(yellow).substringBeforeLast(",")
                transmit(needed.substringAfter(","),needed.substringBefore(",").toInt())
            }
        })

        view.findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val needed = MyConsumerIrManagerBase.hex2dec(blue).substringBeforeLast(",")
                transmit(needed.substringAfter(","),needed.substringBefore(",").toInt())
            }
        })





        // Digit buttons are wired on the same inflated view before it is returned, so
        // requireView() is not needed there.
        listenersChannel(view)
        return view
    }
    /**
     * Turns comma-separated counts into an IntArray of durations: each count times the period,
     * where the period is 1000000 / frequency in integer division. For example, frequency 40000
     * gives period 25, so "10,20" becomes [250, 500].
     */
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        val slicedHeader = transmission
        // Integer division. A frequency of 0 throws ArithmeticException, and a frequency above
        // 1000000 makes the period 0, so every duration becomes 0. The throw is caught by
        // transmit, because this method is only called inside transmit's try block.
        val period = 1000000 / frequency
        // The array has one slot per field, including empty ones, so its length always equals the
        // number of fields.
        val split = slicedHeader.split(",").toTypedArray()
        val countArray = IntArray(split.size)
        var i = 0

        while (i < split.size) {
            // Empty fields keep the default 0 in their slot instead of failing in toInt. For
            // example, "10,,20" with period 25 gives [250, 0, 500].
            if (split[i] != "") {
                Log.d("countArrayasd", "getTransmissionPulses:  " + split[i] + " ")
                // A field that is not numeric throws NumberFormatException here. That exception
                // propagates to transmit, whose catch block prints it, so nothing is sent for that
                // press.
                countArray[i] = split[i].toInt() * period
            }
            i++
        }
        return countArray

    }


    /**
     * Wires btn_0 to btn_9 to ch0 to ch9, one button to one code. Each uses the same
     * parse-then-transmit steps as the buttons in onCreateView.
     */
    fun listenersChannel(view: View){
        view.findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val needed = MyConsumerIrManagerBase.hex2dec(ch1).substringBeforeLast(",")
                transmit(needed.substringAfter(","),needed.substringBefore(",").toInt())
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val needed = MyConsumerIrManagerBase.hex2dec(ch2).substringBeforeLast(",")
                transmit(needed.substringAfter(","),needed.substringBefore(",").toInt())
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val needed = MyConsumerIrManagerBase.hex2dec(ch3).substringBeforeLast(",")
                transmit(needed.substringAfter(","),needed.substringBefore(",").toInt())
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val needed = MyConsumerIrManagerBase.hex2dec(ch4).substringBeforeLast(",")
                transmit(needed.substringAfter(","),needed.substringBefore(",").toInt())
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val needed = MyConsumerIrManagerBase.hex2dec(ch5).substringBeforeLast(",")
                transmit(needed.substringAfter(","),needed.substringBefore(",").toInt())
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val needed = MyConsumerIrManagerBase.hex2dec(ch6).substringBeforeLast(",")
                transmit(needed.substringAfter(","),needed.substringBefore(",").toInt())
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val needed = MyConsumerIrManagerBase.hex2dec(ch7).substringBeforeLast(",")
                transmit(needed.substringAfter(","),needed.substringBefore(",").toInt())
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val needed = MyConsumerIrManagerBase.hex2dec(ch8).substringBeforeLast(",")
                transmit(needed.substringAfter(","),needed.substringBefore(",").toInt())
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val needed = MyConsumerIrManagerBase.hex2dec(ch9).substringBeforeLast(",")
                transmit(needed.substringAfter(","),needed.substringBefore(",").toInt())
            }
        })
        // The zero key is wired last, but the order in which listeners are attached has no effect.
        view.findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val needed = MyConsumerIrManagerBase.hex2dec(ch0).substringBeforeLast(",")
                transmit(needed.substringAfter(","),needed.substringBefore(",").toInt())
            }
        })
    }

    /**
     * Sends one code. An optional 100 ms vibration comes first, then the send. The code argument
     * is the comma-separated count list that getTransmission expects, and frequency is both the
     * carrier passed to the IR service and the divisor used for the durations.
     */
    fun transmit(
        code: String,
        frequency: Int
    ) {
        // The setting is read on every send, so a change takes effect at the next press without
        // rebuilding the view.
        if (tinyDB?.getIs_Vibrating()!!) {
            // If the fragment has no activity, or no vibrator service is returned, the !! throws.
            // The empty catch then skips the vibration and the IR send still proceeds.
            try {
                val v: Vibrator? = activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
                v!!.vibrate(100)
            } catch (e: java.lang.NullPointerException) {
            }
        }

        // Everything that can fail during the send sits inside this try: choosing the service,
        // building the durations and the send itself. Any exception is printed and the press is
        // dropped.
        try {
            // The comparison ignores case, so "htc" and "Htc" also select the compat path. Every
            // other manufacturer uses the platform service.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                // A new compat instance is created for every send. It is not kept between presses.
                val consumerIrManager = getConsumerIrManagerCompat(activity)
                consumerIrManager?.transmit(frequency, getTransmission(code, frequency))

            } else {
                // requireActivity throws IllegalStateException when the fragment is detached. That
                // can happen when a volume timer tick outlives the view, and the catch below
                // handles it.
                val mIR = getConsumerIRService(requireActivity())
                mIR?.transmit(frequency, getTransmission(code, frequency))
            }
        } catch (ex: Exception) {
            // Failures are only printed. The user gets no feedback, apart from the vibration that
            // may already have happened.
            ex.printStackTrace()
        }
    }

    /**
     * Returns the platform IR service as a non-null ConsumerIrManager. If the system returns null,
     * requireNonNull throws NullPointerException with the given message, which transmit catches.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager {
        return Objects.requireNonNull(
            context.getSystemService(Context.CONSUMER_IR_SERVICE),
            "null cannot be cast to non-null type android.hardware.ConsumerIrManager"
        ) as ConsumerIrManager
    }

    /**
     * Builds a compat manager for the given context and starts it before returning it. Both calls
     * use the safe-call operator, so a null instance is returned unchanged.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        val consumerIrManager: ConsumerIrManagerCompat? =
            ConsumerIrManagerCompat.createInstance(context)
        // start() is called every time a manager is created, so on the HTC path it runs once per
        // button press.
        consumerIrManager?.start()
        return consumerIrManager
    }
}
