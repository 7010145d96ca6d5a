/*
 * Turns the inflated remote layout into an infrared remote. Each button's handler takes one of the
 * hex code strings held as fields and converts it with MyConsumerIrManagerBase.hex2dec. It splits
 * the result into a carrier frequency and a pulse list and hands both to transmit. transmit may
 * vibrate first, then sends the pattern that getTransmission builds, through either the HTC
 * compatibility manager or the system ConsumerIrManager. The two volume buttons share fingerDown
 * and volumeTimer to repeat their code once a second while held, stepping the on-screen seekbar as
 * they go. Power and mute keep their own flags, which only choose the button icon.
 */
package com.aldenex.tv.remote.control.any.forall.fragments

import android.content.Context
import android.content.Intent
import android.hardware.ConsumerIrManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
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
 * Holds all of its state in plain fields: the settings store, the press and mute flags, the one
 * live repeat timer and the code strings. Every listener reads these fields at the moment it
 * fires, not when it is set up.
 */
class Sinotec1 : Fragment() {
    /**
     * Created in onCreateView from the hosting activity; transmit reads its is_Vibrating flag on
     * every send.
     */
    var tinyDB: app_dbShared? = null
    /**
     * Shared by the volume-up and volume-down buttons: each ACTION_DOWN sets it and each ACTION_UP
     * or ACTION_CANCEL clears it, whichever button the gesture was on.
     */
    var fingerDown = false
    /**
     * Starts false, so the first mute press sends the code and shows the sound_off icon; it only
     * tracks which icon to show next.
     */
    var mutedd = false
    /**
     * The single repeat timer for whichever volume button is held. Ticks compare themselves
     * against it, and a tick whose timer is no longer stored here cancels itself.
     */
    private var volumeTimer: Timer? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment returns the view and the framework attaches
        // it.
        val rootView: View = inflater.inflate(R.layout.activity_main_remote, container, false)
        // Must be set before any button can call transmit, which dereferences it.
        tinyDB = app_dbShared(activity)


        // Both branches send the same powerOn code. isPower only decides which icon follows.
        // Because it starts true, the first press takes the else branch and shows power_on, and
        // the second press shows power_off.
        rootView.findViewById<AppCompatButton>(R.id.power).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (!isPower) {
                    // The converted text is read as a comma list. Everything after the last comma
                    // is dropped, the first field is the frequency and the rest is the pulse list.
                    // For example, converted text "40000,5,6,7" gives dataStr "40000,5,6", data
                    // 40000 and codes "5,6".
                    var dataStr = MyConsumerIrManagerBase.hex2dec(powerOn).substringBeforeLast(',');
                    // parseInt runs here in the click handler, outside transmit's try. A first
                    // field that is not an integer throws from the listener itself.
                    var data = Integer.parseInt(dataStr.substringBefore(','));
                    var codes = dataStr.substringAfter(',')
                    transmit(codes, data);
                    isPower = true;
                    rootView.findViewById<AppCompatButton>(R.id.power)
                        .setBackground(
                            ContextCompat.getDrawable(
                                requireContext(),
                                R.drawable.power_off
                            )
                        );
                } else {
                    isPower = false;
                    var dataStr = MyConsumerIrManagerBase.hex2dec(powerOn).substringBeforeLast(',');
                    var data = Integer.parseInt(dataStr.substringBefore(','));
                    var codes = dataStr.substringAfter(',')
                    transmit(codes, data);

                    rootView.findViewById<AppCompatButton>(R.id.power)
                        .setBackground(
                            ContextCompat.getDrawable(
                                requireContext(),
                                R.drawable.power_on
                            )
                        );
                }


            }
        })

        // Swaps between the dialpad and menus panels. If the dialpad is showing, it is hidden and
        // menus shown; otherwise the swap happens only if menus is showing, so when neither is
        // visible a tap does nothing.
        rootView.findViewById<TextView>(R.id.dialpada).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if(requireView().findViewById<View>(R.id.dialpad).getVisibility() == View.VISIBLE){
                    requireView().findViewById<View>(R.id.dialpad).setVisibility(View.GONE)
                    requireView().findViewById<View>(R.id.menus).setVisibility(View.VISIBLE)
                }else{
                    if(requireView().findViewById<View>(R.id.menus).getVisibility() == View.VISIBLE){
                        requireView().findViewById<View>(R.id.menus).setVisibility(View.GONE)
                        requireView().findViewById<View>(R.id.dialpad).setVisibility(View.VISIBLE)

                    }
                }
            }
        })

        rootView.findViewById<ImageView>(R.id.home).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // Opens the main activity as a new screen on top; the fragment is not removed or
                // finished here.
                startActivity(Intent(context,Codemindz_MainActivity::class.java))
            }
        })


        // Same split as the power button. hex2dec is called once for the frequency and once more
        // for the pulse list, and both calls read the same field.
        rootView.findViewById<AppCompatImageButton>(R.id.channel_up)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    var data =
                        Integer.parseInt(MyConsumerIrManagerBase.hex2dec(channelUp).substringBeforeLast(',').substringBefore(','));
                    var codes = MyConsumerIrManagerBase.hex2dec(channelUp).substringBeforeLast(',').substringAfter(',')
                    transmit(codes, data);
                }
            })


        rootView.findViewById<AppCompatImageButton>(R.id.channel_down)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    var data =
                        Integer.parseInt(MyConsumerIrManagerBase.hex2dec(channelDown).substringBeforeLast(',').substringBefore(','));
                    var codes = MyConsumerIrManagerBase.hex2dec(channelDown).substringBeforeLast(',').substringAfter(',')
                    transmit(codes, data);
                }
            })

        // Only seeds the bar's starting value; the repeat ticks read and write the bar itself, not
        // this variable.
        var count = 6
        // The bar runs from 0 to 100 and starts at 6; it only mirrors presses and is not read back
        // from the TV.
        rootView.findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue = 100
        rootView.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = count
        rootView.findViewById<AppCompatImageButton>(R.id.volume_up)
            .setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                    // A null event matches no branch, so nothing changes and the listener still
                    // returns false.
                    when (event?.action) {
                        MotionEvent.ACTION_DOWN -> {
                            // The flag is set before the timer starts, so the first tick, which
                            // has no delay, already finds it true and transmits.
                            fingerDown = true
                            vloumeUp()
                        }

                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                            // Clearing volumeTimer as well as cancelling it matters. A tick
                            // already posted to the main thread then sees volumeTimer !== timer
                            // and stops before it moves the bar or sends.
                            fingerDown = false
                            volumeTimer?.cancel()
                            volumeTimer = null
                        }


                    }
                    // Returning false leaves the event to the button's own touch handling as well,
                    // so normal pressed-state and click behaviour still run.
                    return false
                }

                // A new Timer is created on every ACTION_DOWN, replacing any earlier one. The bar
                // value and the code are both read at tick time, and needed2 is converted once per
                // press.
                private fun vloumeUp() {
                    // Converted once per press. The frequency and pulse list are split out of this
                    // text again on each tick, just as the click handlers do.
                    var needed2 = MyConsumerIrManagerBase.hex2dec(volumeUp).substringBeforeLast(',')
                    // Cancelling before replacing keeps at most one repeat timer alive. This
                    // covers a second ACTION_DOWN, and pressing volume-down while volume-up is
                    // held, since both buttons share this field.
                    volumeTimer?.cancel()
                    var timer = Timer()
                    volumeTimer = timer
                    // Delay 0 and period 1000 ms mean a hold of 2.5 seconds gets ticks at 0, 1000
                    // and 2000 ms. That gives three sends and moves the bar from 6 to 9.
                    timer.scheduleAtFixedRate(object : TimerTask() {
                        override fun run() {
                            // Timer runs its tasks on its own background thread, so each tick hops
                            // to the main looper before it touches views or calls transmit.
                            Handler(Looper.getMainLooper()).post {
                                // A null view means the fragment's view is gone, so requireView
                                // below would throw. A different stored timer means this press has
                                // been superseded. Either way the timer stops itself.
                                if (view == null || volumeTimer !== timer) {
                                    timer.cancel()
                                    return@post
                                }
                                Log.d("transmitasdasd", "run: ")
                                // The bound is checked on the value before the step. Any value
                                // from 0 to 100 gets one more +1, and what the bar does past its
                                // maximum is up to VerticalSeekBar.
                                if (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                        .progress >= 0 && requireView().findViewById<VerticalSeekBar>(
                                        R.id.seekbarVolume
                                    ).progress <= 100
                                ) {
                                    requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                        .progress =
                                            requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                                .progress + 1
                                }
                                // Release cancels the press timer. If a tick still sees fingerDown
                                // false, it cancels itself without transmitting.
                                if (fingerDown) {
                                    // Same split as the click handlers: text before the first
                                    // comma is the frequency and the remainder is the pulse list.
                                    transmit(needed2.substringAfter(','), Integer.parseInt(needed2.substringBefore(',')));
                                } else {
                                    timer.cancel();
                                    timer.purge()
                                }
                            }
                        }
                    }, 0, 1000)

                }

            })


        rootView.findViewById<AppCompatImageButton>(R.id.volume_down)
            .setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                    when (event?.action) {
                        MotionEvent.ACTION_DOWN -> {
                            fingerDown = true
                            vloumeDown()
                        }

                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                            fingerDown = false
                            volumeTimer?.cancel()
                            volumeTimer = null
                        }


                    }
                    return false
                }

                // Mirror of vloumeUp with the volumeDown code and a -1 step. It shares volumeTimer
                // and fingerDown with the volume-up button, so the two cannot repeat at once.
                private fun vloumeDown() {
                    // Converted once per press, like needed2 in vloumeUp.
                    var needed2 = MyConsumerIrManagerBase.hex2dec(volumeDown).substringBeforeLast(',')
                    volumeTimer?.cancel()
                    var timer = Timer()
                    volumeTimer = timer
                    timer.scheduleAtFixedRate(object : TimerTask() {
                        override fun run() {
                            Handler(Looper.getMainLooper()).post {
                                // Same guard as in vloumeUp: a destroyed view or a replaced timer
                                // ends the repeat without touching the bar.
                                if (view == null || volumeTimer !== timer) {
                                    timer.cancel()
                                    return@post
                                }
                                Log.d("transmitasdasd", "run: ")
                                // The lower bound is checked before the step. At 0 the condition
                                // still holds, so a -1 is still requested; whether the bar goes
                                // below zero is up to VerticalSeekBar.
                                if (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                        .progress >= 0 && requireView().findViewById<VerticalSeekBar>(
                                        R.id.seekbarVolume
                                    ).progress <= 100
                                ) {
                                    requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                        .progress =
                                            requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                                .progress - 1
                                }
                                if (fingerDown) {
                                    // Sends once per tick while the finger stays down; the bar has
                                    // already moved on this tick.
                                    transmit(needed2.substringAfter(','), Integer.parseInt(needed2.substringBefore(',')));
                                } else {
                                    timer.cancel();
                                    timer.purge()
                                }
                            }
                        }
                    }, 0, 1000)

                }

            })


        // The menu, direction, OK, AV, index, list and colour buttons below all follow the power
        // button's split. Each fires once per click, with no repeat and no state kept.
        rootView.findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                var data =
                    Integer.parseInt(MyConsumerIrManagerBase.hex2dec(menu).substringBeforeLast(',').substringBefore(','));
                var codes = MyConsumerIrManagerBase.hex2dec(menu).substringBeforeLast(',').substringAfter(',')
                transmit(codes, data);
            }
        })

        // The four direction keys and OK each read their own code field at click time. Reassigning
        // one of those public fields changes what the key sends from then on.
        rootView.findViewById<ImageView>(R.id.menu_left).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                var data =
                    Integer.parseInt(MyConsumerIrManagerBase.hex2dec(menuLeft).substringBeforeLast(',').substringBefore(','));
                var codes = MyConsumerIrManagerBase.hex2dec(menuLeft).substringBeforeLast(',').substringAfter(',')
                transmit(codes, data);
            }
        })

        rootView.findViewById<ImageView>(R.id.menu_right).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                var data =
                    Integer.parseInt(MyConsumerIrManagerBase.hex2dec(menuRight).substringBeforeLast(',').substringBefore(','));
                var codes = MyConsumerIrManagerBase.hex2dec(menuRight).substringBeforeLast(',').substringAfter(',')
                transmit(codes, data);
            }
        })

        rootView.findViewById<ImageView>(R.id.menu_up).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                var data =
                    Integer.parseInt(MyConsumerIrManagerBase.hex2dec(menuUp).substringBeforeLast(',').substringBefore(','));
                var codes = MyConsumerIrManagerBase.hex2dec(menuUp).substringBeforeLast(',').substringAfter(',')
                transmit(codes, data);
            }
        })

        rootView.findViewById<ImageView>(R.id.menu_down).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                var data =
                    Integer.parseInt(MyConsumerIrManagerBase.hex2dec(menuDown).substringBeforeLast(',').substringBefore(','));
                var codes = MyConsumerIrManagerBase.hex2dec(menuDown).substringBeforeLast(',').substringAfter(',')
                transmit(codes, data);
            }
        })

        rootView.findViewById<ImageView>(R.id.menu_ok).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                var data =
                    Integer.parseInt(MyConsumerIrManagerBase.hex2dec(menuOk).substringBeforeLast(',').substringBefore(','));
                var codes = MyConsumerIrManagerBase.hex2dec(menuOk).substringBeforeLast(',').substringAfter(',')
                transmit(codes, data);
            }
        })

        rootView.findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Both branches send the same mute code and differ only in the icon set
                // afterwards. mutedd flips on every press, whatever the TV does.
                if(!mutedd){
                    var data =
                        Integer.parseInt(MyConsumerIrManagerBase.hex2dec(mute).substringBeforeLast(',').substringBefore(','));
                    var codes = MyConsumerIrManagerBase.hex2dec(mute).substringBeforeLast(',').substringAfter(',')
                    transmit(codes, data);

                    mutedd = true
                    // The icon is set only after transmit returns. transmit catches its own send
                    // errors, so the icon flips even when nothing was sent.
                    requireView().findViewById<AppCompatButton>(R.id.mute_btn).setBackground(resources.getDrawable(R.drawable.sound_off))
                }else{

                    mutedd = false
                    var data =
                        Integer.parseInt(MyConsumerIrManagerBase.hex2dec(mute).substringBeforeLast(',').substringBefore(','));
                    var codes = MyConsumerIrManagerBase.hex2dec(mute).substringBeforeLast(',').substringAfter(',')
                    transmit(codes, data);

                    requireView().findViewById<AppCompatButton>(R.id.mute_btn).setBackground(resources.getDrawable(R.drawable.sound_on))
                }
            }
        })

        // The AV, index and channel-list keys use the same single-shot split and send as the menu
        // keys.
        rootView.findViewById<ImageView>(R.id.button_av).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                var data =
                    Integer.parseInt(MyConsumerIrManagerBase.hex2dec(buttonAV).substringBeforeLast(',').substringBefore(','));
                var codes = MyConsumerIrManagerBase.hex2dec(buttonAV).substringBeforeLast(',').substringAfter(',')
                transmit(codes, data);
            }
        })

        rootView.findViewById<ImageView>(R.id.index_item).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                var data =
                    Integer.parseInt(MyConsumerIrManagerBase.hex2dec(index).substringBeforeLast(',').substringBefore(','));
                var codes = MyConsumerIrManagerBase.hex2dec(index).substringBeforeLast(',').substringAfter(',')
                transmit(codes, data);
            }
        })

        rootView.findViewById<ImageView>(R.id.channel_list).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                var data =
                    Integer.parseInt(MyConsumerIrManagerBase.hex2dec(channelList).substringBeforeLast(',').substringBefore(','));
                var codes = MyConsumerIrManagerBase.hex2dec(channelList).substringBeforeLast(',').substringAfter(',')
                transmit(codes, data);
            }
        })

        // The colour keys are wired in the order green, red, yellow, blue. Each sends its own
        // field and nothing else.
        rootView.findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {

                var data =
                    Integer.parseInt(MyConsumerIrManagerBase.hex2dec(green).substringBeforeLast(',').substringBefore(','));
                var codes = MyConsumerIrManagerBase.hex2dec(green).substringBeforeLast(',').substringAfter(',')
                transmit(codes, data);
            }
        })

        rootView.findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                var data =
                    Integer.parseInt(MyConsumerIrManagerBase.hex2dec(red).substringBeforeLast(',').substringBefore(','));
                var codes = MyConsumerIrManagerBase.hex2dec(red).substringBeforeLast(',').substringAfter(',')
                transmit(codes, data);
            }
        })

        rootView.findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                var data =
                    Integer.parseInt(MyConsumerIrManagerBase.hex2dec(yellow).substringBeforeLast(',').substringBefore(','));
                var codes = MyConsumerIrManagerBase.hex2dec(yellow).substringBeforeLast(',').substringAfter(',')
                transmit(codes, data);
            }
        })

        rootView.findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                var data =
                    Integer.parseInt(MyConsumerIrManagerBase.hex2dec(blue).substringBeforeLast(',').substringBefore(','));
                var codes = MyConsumerIrManagerBase.hex2dec(blue).substringBeforeLast(',').substringAfter(',')
                transmit(codes, data);
            }
        })

        // Wires the ten digit keys on the same inflated view. It has to run here, before the view
        // is returned, because it looks the buttons up on rootView.
        listenersChannel(rootView)


        return rootView

    }

    /**
     * Builds the pulse array for ConsumerIrManager.transmit from a comma list of cycle counts. It
     * returns one entry per comma field, including empty fields.
     */
    fun getTransmission(transmission: String, frequency:Int): IntArray {
        // Converts the carrier-cycle counts into pulse durations in microseconds
        val period: Int = 1000000 / frequency
        // Kotlin's split keeps empty fields, trailing ones included. So "5,6," yields three
        // entries, and the array gets a third slot.
        var array: Array<String> =
            transmission.split(",").toTypedArray()
        val codes = IntArray(array.size)
        for (i in codes.indices) {
            // Empty fields are skipped and keep the IntArray default of 0. With frequency 40000,
            // "5,,6" becomes [125, 0, 150].
            if (array[i] != "") {

                Log.d("countArrayasd", "getTransmissionPulses:  "+array[i]+" ")
                // A field with spaces or other non-digit text makes valueOf throw
                // NumberFormatException. A very large count times the period wraps around in Int
                // arithmetic without any error.
                codes[i] = Integer.valueOf(array[i]) * period
            }
        }

        return codes
    }



    /**
     * Binds btn_1 to btn_9 and btn_0 to the ch1 to ch9 and ch0 fields. Each is single-shot and
     * uses the same split as the other click handlers.
     */
    fun listenersChannel(view: View) {


        view.findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                var data =
                    Integer.parseInt(MyConsumerIrManagerBase.hex2dec(ch1).substringBeforeLast(',').substringBefore(','));
                var codes = MyConsumerIrManagerBase.hex2dec(ch1).substringBeforeLast(',').substringAfter(',')
                // Any exception from the send is caught inside transmit. Only a bad frequency
                // field, parsed above, escapes to the click.
                transmit(codes, data);
            }

        })
        view.findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                var data =
                    Integer.parseInt(MyConsumerIrManagerBase.hex2dec(ch2).substringBeforeLast(',').substringBefore(','));
                var codes = MyConsumerIrManagerBase.hex2dec(ch2).substringBeforeLast(',').substringAfter(',')
                transmit(codes, data);
            }

        })
        view.findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                var data =
                    Integer.parseInt(MyConsumerIrManagerBase.hex2dec(ch3).substringBeforeLast(',').substringBefore(','));
                var codes = MyConsumerIrManagerBase.hex2dec(ch3).substringBeforeLast(',').substringAfter(',')
                transmit(codes, data);
            }

        })
        view.findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                var data =
                    Integer.parseInt(MyConsumerIrManagerBase.hex2dec(ch4).substringBeforeLast(',').substringBefore(','));
                var codes = MyConsumerIrManagerBase.hex2dec(ch4).substringBeforeLast(',').substringAfter(',')
                transmit(codes, data);
            }

        })

        view.findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                var data =
                    Integer.parseInt(MyConsumerIrManagerBase.hex2dec(ch5).substringBeforeLast(',').substringBefore(','));
                var codes = MyConsumerIrManagerBase.hex2dec(ch5).substringBeforeLast(',').substringAfter(',')
                transmit(codes, data);
            }

        })

        view.findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                var data =
                    Integer.parseInt(MyConsumerIrManagerBase.hex2dec(ch6).substringBeforeLast(',').substringBefore(','));
                var codes = MyConsumerIrManagerBase.hex2dec(ch6).substringBeforeLast(',').substringAfter(',')
                transmit(codes, data);
            }

        })

        view.findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                var data =
                    Integer.parseInt(MyConsumerIrManagerBase.hex2dec(ch7).substringBeforeLast(',').substringBefore(','));
                var codes = MyConsumerIrManagerBase.hex2dec(ch7).substringBeforeLast(',').substringAfter(',')
                transmit(codes, data);
            }

        })

        view.findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                var data =
                    Integer.parseInt(MyConsumerIrManagerBase.hex2dec(ch8).substringBeforeLast(',').substringBefore(','));
                var codes = MyConsumerIrManagerBase.hex2dec(ch8).substringBeforeLast(',').substringAfter(',')
                transmit(codes, data);
            }

        })

        view.findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                var data =
                    Integer.parseInt(MyConsumerIrManagerBase.hex2dec(ch9).substringBeforeLast(',').substringBefore(','));
                var codes = MyConsumerIrManagerBase.hex2dec(ch9).substringBeforeLast(',').substringAfter(',')
                transmit(codes, data);
            }

        })

        view.findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                var data =
                    Integer.parseInt(MyConsumerIrManagerBase.hex2dec(ch0).substringBeforeLast(',').substringBefore(','));
                var codes = MyConsumerIrManagerBase.hex2dec(ch0).substringBeforeLast(',').substringAfter(',')
                transmit(codes, data);
            }

        })

    }


    /**
     * Each string below goes through hex2dec only when its button fires, never when the fragment
     * is built. All are public vars read at press time, so replacing one changes what its button
     * sends.
     */
    var powerOn ="0000,006D,0000,0011,0014,003D,0014,003D,0014,003D,0014,0014,0014,0014,0014,0014,0014,003D,0014,0015,0014,0014,0014,003D,0014,0015,0014,0014,0014,0014,0014,0015,0014,0016,0014,0015,0014,0309"
    var mute ="0000,006E,0000,0011,0013,003C,0014,003C,0014,003C,0014,0014,0014,0014,0014,0014,0014,003C,0014,0014,0014,0014,0014,003C,0014,0014,0014,0014,0014,003C,0014,003C,0014,0014,0014,0014,0014,0305"
    var buttonAV ="0000,006D,0000,0011,0013,003C,0014,003C,0014,003C,0014,0014,0014,0014,0014,0015,0013,003C,0014,0015,0013,003C,0014,003C,0014,003C,0014,0014,0014,003C,0014,0014,0014,0014,0014,0015,0013,0306"
    var ch1 ="0000,006E,0000,0011,0013,003C,0013,003C,0014,003C,0014,0014,0014,0015,0014,0014,0014,003C,0014,0014,0014,0014,0014,0014,0014,0014,0014,0015,0014,0015,0014,0014,0014,0015,0014,0015,0014,0305"
    var ch2 ="0000,006D,0000,0011,0014,003C,0013,003C,0013,003C,0014,0014,0014,0015,0014,0014,0014,003C,0014,0014,0014,0014,0014,0014,0014,0014,0014,003C,0014,0014,0014,0014,0014,0015,0014,0015,0013,0306"
    var ch3 ="0000,006D,0000,0011,0013,003C,0014,003C,0014,003C,0014,0014,0014,0014,0014,0014,0014,003C,0014,0014,0014,0014,0014,0015,0014,0015,0014,0015,0014,003C,0014,0015,0014,0014,0014,0015,0014,0306"
    var ch4 ="0000,006D,0000,0011,0013,003C,0014,003C,0014,003C,0014,0015,0014,0014,0014,0014,0014,003C,0014,0014,0014,0014,0014,0015,0014,0014,0014,003C,0014,003C,0014,0015,0014,0014,0014,0014,0014,0306"
    var ch5 ="0000,006D,0000,0011,0014,003C,0013,003C,0013,003C,0014,0015,0014,0015,0014,0014,0014,003C,0014,0014,0014,0014,0014,0014,0014,0014,0014,0015,0014,0015,0013,003D,0014,0015,0014,0015,0013,0306"
    var ch6 ="0000,006D,0000,0011,0013,003C,0013,003C,0014,003C,0014,0014,0014,0015,0014,0014,0014,003C,0014,0014,0014,0015,0014,0015,0014,0015,0014,003C,0014,0014,0014,003C,0014,0015,0014,0014,0014,0306"
    var ch7 ="0000,006D,0000,0011,0013,003C,0014,003C,0014,003C,0014,0014,0014,0015,0014,0015,0014,003C,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,003C,0014,003C,0014,0015,0014,0014,0014,0306"
    var ch8 ="0000,006E,0000,0011,0013,003C,0014,003C,0013,003C,0014,0014,0014,0014,0014,0014,0014,003C,0014,0014,0014,0014,0014,0014,0014,0015,0014,003C,0014,003C,0014,003C,0014,0014,0014,0014,0014,0305"
    var ch9 ="0000,006D,0000,0011,0014,003C,0014,003C,0013,003C,0014,0015,0014,0015,0014,0015,0013,003C,0014,0014,0013,003C,0014,0015,0014,0015,0014,0014,0014,0014,0014,0014,0014,0014,0014,0015,0013,0306"
    var ch0 ="0000,006D,0000,0011,0014,003C,0014,003C,0014,003C,0014,0014,0014,0015,0014,0014,0014,003C,0014,0014,0014,003C,0014,0014,0014,0014,0014,003C,0014,0014,0014,0015,0014,0014,0014,0015,0014,0306"
    var index ="0000,006E,0000,0011,0013,003C,0014,003C,0014,003C,0014,0014,0014,0014,0014,0014,0014,003C,0014,0014,0014,003C,0014,003C,0014,0014,0014,003C,0014,003C,0014,0014,0014,0014,0014,0014,0014,0305"
    var channelList ="0000,006D,0000,0011,0014,003D,0014,003D,0014,003D,0014,0014,0014,0014,0014,0014,0014,003D,0014,0014,0014,0014,0014,0015,0014,003C,0014,0015,0014,003C,0014,0015,0014,0015,0014,0014,0013,0306"
    var volumeUp ="0000,006D,0000,0011,0013,003C,0014,003C,0014,003C,0014,0014,0014,0014,0014,0015,0014,003C,0014,0014,0014,0014,0014,003C,0014,0014,0014,0014,0014,0014,0014,003C,0014,0015,0014,0014,0014,0305"
    var volumeDown ="0000,006D,0000,0011,0013,003C,0014,003C,0014,003C,0014,0015,0014,0015,0014,0015,0013,003C,0014,0015,0014,0014,0014,003C,0014,0014,0014,003C,0014,0015,0014,003C,0014,0014,0014,0014,0014,0306"
    var channelUp ="0000,006E,0000,0011,0013,003C,0014,003C,0014,003C,0014,0014,0014,0014,0014,0014,0014,003C,0014,0014,0014,0014,0014,003C,0014,0014,0014,003C,0014,0014,0014,0014,0014,0014,0014,0014,0014,0305"
    var channelDown ="0000,006D,0000,0011,0013,003C,0014,003C,0014,003C,0014,0014,0014,0014,0014,0015,0014,003C,0014,0014,0014,0015,0014,003C,0014,0014,0014,0014,0014,003C,0014,0014,0014,0014,0014,0015,0014,0306"
    var menu ="0000,006D,0000,0011,0013,003C,0014,003C,0014,003C,0014,0015,0014,0015,0014,0015,0014,003C,0014,0015,0014,0015,0014,003C,0014,0015,0014,0015,0013,003D,0014,0015,0013,003D,0014,0015,0013,0307"
    var menuOk ="0000,006E,0000,0011,0013,003C,0014,003C,0014,003C,0014,0014,0014,0014,0014,0014,0014,003C,0014,0014,0014,0015,0014,0015,0013,003C,0014,0014,0014,0015,0014,0015,0014,0014,0014,0014,0014,0305"
    var menuLeft ="0000,006D,0000,0011,0013,003C,0014,003C,0014,003C,0014,0014,0014,0015,0014,0014,0014,003C,0014,0014,0014,0015,0014,003C,0014,0014,0014,003C,0014,0014,0014,003C,0014,0014,0014,0014,0014,0306"
    var menuRight ="0000,006E,0000,0011,0013,003C,0014,003C,0014,003C,0014,0014,0014,0014,0014,0014,0014,003C,0014,0014,0014,0014,0014,003C,0014,0014,0014,0014,0014,0014,0014,003C,0014,0014,0014,0014,0014,0305"
    var menuUp ="0000,006D,0000,0011,0014,003C,0014,003C,0014,003C,0014,0015,0014,0014,0014,0014,0014,003C,0014,0014,0014,0014,0014,003C,0014,0014,0014,003C,0014,0014,0014,0014,0014,0014,0014,0014,0014,0305"
    var menuDown ="0000,006D,0000,0011,0013,003C,0014,003C,0014,003C,0014,0014,0014,0015,0014,0014,0014,003C,0014,0014,0014,0015,0014,003C,0014,0014,0014,0014,0014,003C,0014,0014,0014,0015,0014,0014,0014,0306"
    var red ="0000,006D,0000,0011,0013,003C,0013,003D,0014,003C,0014,0015,0014,0015,0014,0014,0014,003C,0014,0014,0014,0014,0014,0015,0014,003C,0014,003C,0014,0014,0014,0015,0014,0015,0014,0014,0014,0307"
    var green ="0000,006D,0000,0011,0014,003C,0014,003C,0014,003C,0014,0014,0014,0014,0014,0014,0014,003C,0014,0014,0014,003C,0014,003C,0014,0014,0014,0014,0014,003C,0014,0014,0014,0014,0014,0014,0014,0304"
    var blue ="0000,006D,0000,0011,0014,003C,0014,003C,0014,003C,0014,0014,0014,0014,0014,0014,0014,003C,0014,0014,0014,003C,0014,003C,0014,0014,0014,003C,0014,0014,0014,003C,0014,0014,0014,003C,0014,0305"
    var yellow ="0000,0075,0000,0011,0010,003D,0010,003D,0010,003D,0010,0015,0010,0015,0010,0015,0010,003D,0010,0016,0010,003D,0010,0015,0010,0015,0010,0015,0010,003D,0010,0015,0010,0015,0010,0015,0014,032C"



    /**
     * Runs on the main thread for every press. It may vibrate first, then chooses a sender by
     * manufacturer and builds the pulse array. Any exception from choosing, building or sending is
     * printed and swallowed, so a failed press only shows in the log.
     */
    fun transmit(code: String, frequency: Int) {
        // The 100 ms vibration only happens when the stored preference is on. A
        // NullPointerException while getting the vibrator is dropped so that the IR send still
        // goes ahead.
        if(tinyDB?.is_Vibrating!!){
            try {
                (activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(100)
            }catch (E:NullPointerException){}
        }

        try {
                // Manufacturer match ignores case. HTC devices get the compatibility manager;
                // every other device uses the platform consumer IR service.
                if (Build.MANUFACTURER.equals("HTC", true)) {
                    // A fresh compatibility manager is created and started on each press; nothing
                    // keeps it between calls.
                    val transmit = getConsumerIrManagerCompat(activity)
                    transmit?.transmit(frequency, getTransmission(code, frequency))
                } else {
                    // If the fragment is detached, activity is null and !! throws. That happens
                    // inside the try, so the press is only logged.
                    val transmit = getConsumerIRService(activity!!)
                    // getTransmission runs here, inside the try, so its parse or divide errors are
                    // caught too. The same frequency is passed both to the pattern builder and to
                    // the sender.
                    transmit?.transmit(frequency, getTransmission(code, frequency))
                }

        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Starts true, which sends the first power press into the else branch and shows power_on.
     */
    var isPower:Boolean = true

    /**
     * Looks up the platform consumer IR service from the given context. The result is cast
     * straight to ConsumerIrManager, and transmit calls it through a safe call.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager? {
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }

    /**
     * createInstance may return null, in which case start is skipped and null is returned.
     * transmit's safe call then sends nothing for that press.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        val transmit = ConsumerIrManagerCompat.createInstance(context)
        if (transmit != null) {
            transmit.start()
        }
        return transmit
    }





}
