/*
 * Builds a remote-control screen whose buttons send infrared codes. Each handler takes one of the
 * hex code strings held in fields and runs it through MyConsumerIrManagerBase.hex2dec. It then
 * splits the result into a frequency (the first field) and a pulse list (the middle fields, with
 * the last field dropped) and passes both to transmit. transmit may vibrate according to the
 * setting read from tinyDB, scales the pulses with getTransmission, and sends them through
 * ConsumerIrManagerCompat on HTC devices or the platform ConsumerIrManager elsewhere. The two
 * volume buttons share fingerDown and volumeTimer: a press starts a Timer that sends once a second
 * and steps the seekbar until release. onCreateView must run before any send, because it creates
 * the tinyDB that transmit reads.
 */
package com.aldenex.tv.remote.control.any.forall.fragments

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
 * Fragment for one remote layout, with every handler wired in onCreateView and listenersChannel.
 * The lint suppression covers the getSystemService casts in transmit and getConsumerIRService.
 */
@SuppressLint("ServiceCast")
class SonyRM_921 : Fragment() {
    /**
     * Created in onCreateView from the host activity and read by transmit on every send. transmit
     * unwraps it and its is_Vibrating value with !! outside any try block, so a send before
     * onCreateView, or a null setting, throws a NullPointerException.
     */
    var tinyDB: app_dbShared? = null
    /**
     * Each code string below is a comma-separated list of four-digit hex fields. It is never sent
     * as written; a handler first passes it through hex2dec and then splits the output as
     * described at the power handler.
     */
    var powerOn =
        "0000,0067,0000,000d,0060,0018,0030,0018,0018,0018,0030,0018,0018,0018,0030,0018,0018,0018,0018,0018,0031,0017,0018,0018,0018,0017,0019,0017,0019,0406"
    var mute =
        "0000,0067,0000,000d,0060,0018,0018,0018,0018,0018,0030,0018,0018,0018,0030,0018,0018,0018,0018,0018,0031,0017,0018,0018,0018,0018,0018,0017,0019,041e"
    var buttonAV =
        "0000,0067,0000,000d,0060,0018,0031,0017,0019,0017,0031,0017,0019,0017,0019,0017,0031,0017,0019,0017,0031,0017,0019,0017,0019,0017,0019,0017,0019,03fc"
    var ch1 =
        "0000,0067,0000,000d,0060,0018,0018,0018,0018,0018,0018,0018,0018,0018,0018,0018,0018,0018,0018,0018,0030,0018,0018,0017,0019,0017,0019,0017,0018,044f"
    var ch2 =
        "0000,0067,0000,000d,0060,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,0018,0018,0018,0018,0018,0030,0018,0018,0017,0019,0017,0019,0017,0019,0436"
    var ch3 =
        "0000,0067,0000,000d,0060,0018,0018,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,0018,0018,0018,0031,0017,0019,0017,0018,0018,0018,0017,0019,0436"
    var ch4 =
        "0000,0067,0000,000d,0060,0018,0030,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,0018,0018,0018,0030,0017,0019,0017,0019,0017,0018,0018,0018,041f"
    var ch5 =
        "0000,0067,0000,000d,0060,0018,0018,0018,0018,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,0018,0030,0018,0018,0017,0019,0017,0019,0017,0018,0437"
    var ch6 =
        "0000,0067,0000,000d,0060,0018,0030,0018,0018,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,0018,0031,0017,0019,0017,0018,0018,0018,0017,0019,041e"
    var ch7 =
        "0000,0067,0000,000d,0060,0018,0018,0018,0030,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,0018,0031,0017,0018,0018,0018,0018,0018,0017,0019,041e"
    var ch8 =
        "0000,0067,0000,000d,0060,0018,0030,0018,0030,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,0018,0031,0017,0018,0018,0018,0017,0019,0017,0019,0406"
    var ch9 =
        "0000,0067,0000,000d,0060,0018,0018,0018,0018,0018,0018,0018,0030,0018,0018,0018,0018,0018,0018,0018,0030,0017,0019,0017,0018,0018,0018,0018,0018,0436"
    var ch0 =
        "0000,0067,0000,000d,005f,0019,002f,0019,0017,0019,0017,0019,002f,0019,0017,0019,0017,0019,0017,001a,002f,0019,0017,0019,0017,0019,0017,0019,0017,041d"
    var index =
        "0000,0067,0000,0010,0060,0018,0030,0018,0018,0018,0030,0018,0030,0018,0030,0018,0030,0018,0030,0018,0030,0018,0030,0018,0030,0018,0018,0018,0030,0018,0030,0018,0030,0018,0018,02b7"
    var channelList =
        "0000,0067,0000,000d,0060,0018,0030,0018,0030,0018,0018,0018,0030,0018,0018,0018,0018,0018,0018,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,0407"
    var volumeUp =
        "0000,0067,0000,000d,0060,0018,0018,0018,0030,0018,0018,0018,0018,0018,0030,0018,0018,0018,0018,0018,0031,0017,0018,0018,0018,0018,0018,0017,0019,041e"
    var volumeDown =
        "0000,0067,0000,000d,0060,0018,0030,0018,0030,0018,0018,0018,0018,0018,0030,0018,0018,0018,0018,0018,0031,0017,0018,0018,0018,0018,0018,0017,0019,0406"
    var channelUp =
        "0000,0067,0000,000d,0060,0018,0018,0018,0018,0018,0018,0018,0018,0018,0030,0018,0018,0018,0018,0018,0030,0017,0019,0017,0018,0018,0018,0018,0018,0436"
    var channelDown =
        "0000,0067,0000,000d,0060,0018,0030,0018,0018,0018,0018,0018,0018,0018,0030,0018,0018,0018,0018,0018,0030,0018,0018,0017,0019,0017,0019,0017,0018,041f"
    var menu =
        "0000,0067,0000,000d,0061,0017,0019,0017,0019,0017,0019,0017,0019,0017,0019,0017,0031,0017,0031,0017,0031,0017,0019,0017,0019,0017,0019,0017,0019,041e"
    var menuOk =
        "0000,0067,0000,000d,0060,0018,0030,0018,0018,0018,0030,0018,0018,0018,0018,0018,0030,0018,0030,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,03ef"
    var menuLeft =
        "0000,0067,0000,000d,0060,0018,0018,0018,0018,0018,0030,0018,0018,0018,0030,0018,0030,0018,0018,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,0408"
    var menuRight =
        "0000,0067,0000,000d,0060,0018,0030,0018,0030,0018,0018,0018,0018,0018,0030,0018,0030,0018,0018,0018,0030,0018,0018,0018,0018,0018,0018,0018,0018,03f0"
    var menuUp =
        "0000,0067,0000,000d,0060,0018,0018,0018,0018,0018,0030,0018,0018,0018,0030,0018,002f,0018,0030,0018,0030,0018,0018,0018,0018,0017,0019,0017,0019,03ee"
    var menuDown =
        "0000,0067,0000,000d,0060,0018,0030,0018,0018,0018,0030,0018,0018,0018,0030,0018,0030,0018,0030,0018,0030,0017,0019,0017,0019,0017,0018,0018,0018,03d7"
    var red =
        "0000,0067,0000,000d,0060,0018,0030,0018,0018,0018,0030,0018,0018,0018,0030,0018,0030,0018,0030,0018,0030,0017,0019,0017,0019,0017,0018,0018,0018,03d7"
    var green =
        "0000,0067,0000,000d,0060,0018,0030,0018,0018,0018,0030,0018,0018,0018,0030,0018,0030,0018,0030,0018,0030,0017,0019,0017,0019,0017,0018,0018,0018,03d7"
    var blue =
        "0000,0067,0000,000d,0060,0018,0030,0018,0018,0018,0030,0018,0018,0018,0030,0018,0030,0018,0030,0018,0030,0017,0019,0017,0019,0017,0018,0018,0018,03d7"
    var yellow =
        "0000,0067,0000,000d,0060,0018,0018,0018,0018,0018,0030,0018,0018,0018,0030,0018,002f,0018,0030,0018,0030,0018,0018,0018,0018,0017,0019,0017,0019,03ee"
    /**
     * Starts true, so the first tap on power takes the else branch, sets it false and shows the
     * power_on icon. Both branches send the same powerOn code, so this flag only tracks the icon
     * and does not read the set's real state.
     */
    var isPower: Boolean = true
    /**
     * Same toggle pattern as isPower, but it starts false. The first tap sends mute and shows
     * sound_off; the next tap sends the same code again and shows sound_on.
     */
    var mutedd: Boolean = false;
    /**
     * Shared by both volume buttons and read on the Timer thread. A release on either button makes
     * the running timer's next run cancel itself instead of sending.
     */
    var fingerDown: Boolean = false;
    /**
     * Holds the timer of the latest volume press. A new press cancels the previous timer before
     * replacing it, and a release cancels it directly, so at most one repeating send runs at a
     * time.
     */
    private var volumeTimer: Timer? = null
    /**
     * Inflates the layout, creates tinyDB, then attaches one listener per control. Digit buttons
     * are wired in listenersChannel, and every listener looks up its view by id at attach or click
     * time.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {

        val rootView: View = inflater.inflate(R.layout.activity_main_remote, container, false)
        // Must come before any listener can fire, since transmit dereferences tinyDB.
        tinyDB = app_dbShared(activity as Context)

        // Sends powerOn on every tap, whatever the flag is. The flag only picks which icon to show
        // next.
        rootView.findViewById<AppCompatButton>(R.id.power).setOnClickListener(View.OnClickListener {
            if (!isPower) {
                val needed = MyConsumerIrManagerBase.hex2dec(powerOn);
                // Drops the last field of hex2dec's output. If hex2dec returned "40000,5,6,7",
                // needed2 would be "40000,5,6".
                val needed2 = needed.substringBeforeLast(",");
                // The part after the first comma becomes the pulse list and the part before it
                // becomes the frequency. With "40000,5,6" that sends code "5,6" at frequency
                // 40000. Every send handler below repeats this same split.
                transmit(
                    needed2.substringAfter(","),
                    Integer.valueOf(needed2.substringBefore(","))
                )
                isPower = true;
                rootView.findViewById<AppCompatButton>(R.id.power)
                    .setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.power_off))

            } else {
                // The flag flips before the send here and after the send in the other branch.
                // transmit does not read it, so the order does not change what is sent.
                isPower = false;
                val needed = MyConsumerIrManagerBase.hex2dec(powerOn);
                val needed2 = needed.substringBeforeLast(",");
                transmit(
                    needed2.substringAfter(","),
                    Integer.valueOf(needed2.substringBefore(","))
                )
                rootView.findViewById<AppCompatButton>(R.id.power)
                    .setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.power_on))

            }
        })

        // Swaps the dialpad and menus panels. If neither is visible, a tap changes nothing,
        // because each branch first checks that one of them is showing.
        rootView.findViewById<TextView>(R.id.dialpada).setOnClickListener(View.OnClickListener {
            if (requireView().findViewById<View>(R.id.dialpad).visibility == View.VISIBLE) {
                requireView().findViewById<View>(R.id.dialpad).visibility = View.GONE;
                requireView().findViewById<View>(R.id.menus).visibility = View.VISIBLE;

            } else if (requireView().findViewById<View>(R.id.menus).visibility == View.VISIBLE) {
                requireView().findViewById<View>(R.id.menus).visibility = View.GONE;
                requireView().findViewById<View>(R.id.dialpad).visibility = View.VISIBLE;
            }


        })

        // One code per tap with no repeat, unlike the volume buttons.
        rootView.findViewById<AppCompatImageButton>(R.id.channel_up)
            .setOnClickListener(View.OnClickListener {
                val needed = MyConsumerIrManagerBase.hex2dec(channelUp);
                val needed2 = needed.substringBeforeLast(",");
                transmit(
                    needed2.substringAfter(","),
                    Integer.valueOf(needed2.substringBefore(","))
                )

            })

        // Opens the main activity on top of the current one without finishing this fragment's
        // activity.
        rootView.findViewById<ImageView>(R.id.home).setOnClickListener {
            startActivity(Intent(context, Codemindz_MainActivity::class.java))
        }

        rootView.findViewById<AppCompatImageButton>(R.id.channel_down)
            .setOnClickListener(View.OnClickListener {
                val needed = MyConsumerIrManagerBase.hex2dec(channelDown);
                val needed2 = needed.substringBeforeLast(",");
                transmit(
                    needed2.substringAfter(","),
                    Integer.valueOf(needed2.substringBefore(","))
                )

            })

        // Display only: the volume timers move it one step per code sent, and nothing received from
        // the set updates it.
        rootView.findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue = 100;
        // Starting level of the display-only volume bar. A 3-second hold adds or removes about
        // three steps from here.
        rootView.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = 6
        // A touch listener is used instead of a click listener so that a press can start repeated
        // sends and the release can stop them.
        rootView.findViewById<AppCompatImageButton>(R.id.volume_up)
            .setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                    // A null event matches no branch and falls to the empty else, so nothing
                    // happens.
                    when (event?.action) {
                        MotionEvent.ACTION_DOWN -> {
                            fingerDown = true;
                            vloumeUp()

                        }

                        // ACTION_UP and ACTION_CANCEL both clear fingerDown.
                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                            fingerDown = false;
                            // Cancelling the press's timer stops the repeat at once.
                            volumeTimer?.cancel()
                        }

                        else -> {
                        }
                    }
                    // Returning false leaves the event to the button's own touch handling as well.
                    return false;
                }

                // Converts the code once per press. Each timer run then reuses needed2 instead of
                // calling hex2dec again.
                private fun vloumeUp() {
                    val needed = MyConsumerIrManagerBase.hex2dec(volumeUp);
                    val needed2 = needed.substringBeforeLast(",");
                    // A fresh Timer per press, because a cancelled Timer cannot be scheduled
                    // again.
                    val timer = Timer()
                    // Cancels any timer left over from an earlier press of either volume button
                    // before this press takes over the shared field.
                    volumeTimer?.cancel()
                    volumeTimer = timer
                    // Repeats the volume step every second while the button is held
                    timer.scheduleAtFixedRate(object : TimerTask() {
                        // Runs at 0 ms, then every 1000 ms at a fixed rate. A hold of about 2.5 s
                        // gives runs at 0, 1000 and 2000 ms: three codes sent, and the seekbar
                        // moves from 6 to 9.
                        override fun run() {
                            Log.d("transmitasdasd", "run: ")
                            // This body runs on the Timer thread, not the main thread, so the
                            // seekbar step is posted to the view and skipped once the view is gone.
                            // Only runs that send step the seekbar, one step per code sent.
                            if (fingerDown) view?.post {
                                val bar = view?.findViewById<VerticalSeekBar>(R.id.seekbarVolume) ?: return@post
                                // Applies the step only while the current progress is within 0 to
                                // 100. The check runs later on the main thread, not when the step
                                // is posted.
                                if (bar.progress >= 0 && bar.progress <= 100) {
                                    bar.progress = bar.progress + 1;
                                }
                            }
                            // fingerDown is read a second time here, so a release between the two
                            // reads can post a seekbar step without sending a code.
                            if (fingerDown) transmit(
                                needed2.substringAfter(","),
                                Integer.valueOf(needed2.substringBefore(","))
                            )
                            else {
                                // Once the finger is up, the timer stops itself on its next run.
                                // purge then drops the cancelled task from the queue. This covers
                                // a run that is still pending after the release listener's cancel.
                                timer.cancel()
                                timer.purge()
                            }
                        }

                    }, 0, 1000)
                }
            })


        // Mirror of the volume-up listener, writing the same shared fingerDown and volumeTimer. A
        // release on this button therefore also stops a repeat started by volume up.
        rootView.findViewById<AppCompatImageButton>(R.id.volume_down)
            .setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                    when (event?.action) {
                        MotionEvent.ACTION_DOWN -> {

                            fingerDown = true
                            vloumeDown()

                        }

                        // Cancel is also handled, so a gesture taken away from the button still
                        // stops the repeat.
                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                            fingerDown = false
                            volumeTimer?.cancel()
                        }

                        else -> {
                        }
                    }
                    return false
                }

                // Parses the frequency with toInt instead of Integer.valueOf, which gives the same
                // Int for the same digits.
                private fun vloumeDown() {
                    val needed = MyConsumerIrManagerBase.hex2dec(volumeDown)
                    val needed2 = needed.substringBeforeLast(",")
                    val timer = Timer()
                    volumeTimer?.cancel()
                    volumeTimer = timer
                    // Same loop as volume up: an immediate first run, then one every 1000 ms, each
                    // stepping the seekbar down by one, until release cancels the timer.
                    timer.scheduleAtFixedRate(object : TimerTask() {
                        override fun run() {
                            Log.d("transmitasdasd", "run: ")
                            if (fingerDown) view?.post {
                                val bar = view?.findViewById<VerticalSeekBar>(R.id.seekbarVolume) ?: return@post
                                if (bar.progress >= 0 && bar.progress <= 100) {
                                    bar.progress = bar.progress - 1
                                }
                            }
                            if (fingerDown) transmit(
                                needed2.substringAfter(","),
                                needed2.substringBefore(",").toInt()
                            )
                            else {
                                timer.cancel()
                                timer.purge()
                            }
                        }

                    }, 0, 1000)

                }
            })

        // Sends the menu code only. It does not switch panels; the dialpada toggle does that.
        rootView.findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener(View.OnClickListener {
            val needed = MyConsumerIrManagerBase.hex2dec(menu)
            val needed2 = needed.substringBeforeLast(",")
            transmit(
                needed2.substringAfter(","),
                Integer.valueOf(needed2.substringBefore(","))
            )
        })

        //---> ------------------------------------ Menu Buttons ----------------------------------------

        rootView.findViewById<ImageView>(R.id.menu_left).setOnClickListener(View.OnClickListener {
            val needed = MyConsumerIrManagerBase.hex2dec(menuLeft)
            val needed2 = needed.substringBeforeLast(",")
            transmit(
                needed2.substringAfter(","),
                Integer.valueOf(needed2.substringBefore(","))
            )
        })

        rootView.findViewById<ImageView>(R.id.menu_right)
            .setOnClickListener(View.OnClickListener {
                val needed = MyConsumerIrManagerBase.hex2dec(menuRight)
                val needed2 = needed.substringBeforeLast(",")
                transmit(
                    needed2.substringAfter(","),
                    needed2.substringBefore(",").toInt()
                )
            })

        rootView.findViewById<ImageView>(R.id.menu_up).setOnClickListener(View.OnClickListener {
            val needed = MyConsumerIrManagerBase.hex2dec(menuUp)
            val needed2 = needed.substringBeforeLast(",")
            transmit(
                needed2.substringAfter(","),
                needed2.substringBefore(",").toInt()
            )
        })

        rootView.findViewById<ImageView>(R.id.menu_down)
            .setOnClickListener(View.OnClickListener {
                val needed = MyConsumerIrManagerBase.hex2dec(menuDown)
                val needed2 = needed.substringBeforeLast(",")
                transmit(
                    needed2.substringAfter(","),
                    needed2.substringBefore(",").toInt()
                )
            })
        rootView.findViewById<ImageView>(R.id.menu_ok).setOnClickListener(View.OnClickListener {
            val needed = MyConsumerIrManagerBase.hex2dec(menuOk)
            val needed2 = needed.substringBeforeLast(",")
            transmit(
                needed2.substringAfter(","),
                needed2.substringBefore(",").toInt()
            )
        })

        //---> ------------------------------------ Menu Buttons ----------------------------------------

//---> ------------------------------------ Mute Button ----------------------------------------
        rootView.findViewById<AppCompatButton>(R.id.mute_btn)
            .setOnClickListener(View.OnClickListener {
                // The toggle only picks the icon, because both branches send the same mute code.
                if (!mutedd) {
                    val needed = MyConsumerIrManagerBase.hex2dec(mute)
                    val needed2 = needed.substringBeforeLast(",")
                    transmit(
                        needed2.substringAfter(","),
                        Integer.valueOf(needed2.substringBefore(","))
                    )
                    mutedd = true;
                    // Looks the button up through requireView, which at click time is the rootView
                    // returned from onCreateView.
                    requireView().findViewById<AppCompatButton>(R.id.mute_btn)
                        .setBackground(resources.getDrawable(R.drawable.sound_off))
                } else {
                    mutedd = false
                    val needed = MyConsumerIrManagerBase.hex2dec(mute)
                    val needed2 = needed.substringBeforeLast(",")
                    transmit(
                        needed2.substringAfter(","),
                        Integer.valueOf(needed2.substringBefore(","))
                    )
                    requireView().findViewById<AppCompatButton>(R.id.mute_btn)
                        .setBackground(resources.getDrawable(R.drawable.sound_on))
                }
            })

        // Like the other single-tap buttons, this one sends one code per click with no vibration
        // check of its own; any vibration comes from transmit.
        rootView.findViewById<ImageView>(R.id.button_av)
            .setOnClickListener(View.OnClickListener {
                val needed = MyConsumerIrManagerBase.hex2dec(buttonAV)
                val needed2 = needed.substringBeforeLast(",")
                transmit(
                    needed2.substringAfter(","),
                    Integer.valueOf(needed2.substringBefore(","))
                )

            })

        rootView.findViewById<ImageView>(R.id.index_item)
            .setOnClickListener(View.OnClickListener {
                val needed = MyConsumerIrManagerBase.hex2dec(index)
                val needed2 = needed.substringBeforeLast(",")
                transmit(
                    needed2.substringAfter(","),
                    needed2.substringBefore(",").toInt()
                )

            })

        rootView.findViewById<ImageView>(R.id.channel_list)
            .setOnClickListener(View.OnClickListener {
                val needed = MyConsumerIrManagerBase.hex2dec(channelList);
                val needed2 = needed.substringBeforeLast(",");
                transmit(
                    needed2.substringAfter(","),
                    Integer.valueOf(needed2.substringBefore(","))
                )

            })

        // The four colour buttons follow the single-tap pattern, each sending its own field
        // through the same split.
        rootView.findViewById<AppCompatButton>(R.id.green_btn)
            .setOnClickListener(View.OnClickListener {
                val needed = MyConsumerIrManagerBase.hex2dec(green)
                val needed2 = needed.substringBeforeLast(",");
                transmit(
                    needed2.substringAfter(","),
                    Integer.valueOf(needed2.substringBefore(","))
                )

            })

        rootView.findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener(View.OnClickListener {
            val needed = MyConsumerIrManagerBase.hex2dec(red)
            val needed2 = needed.substringBeforeLast(",")
            transmit(
                needed2.substringAfter(","),
                Integer.valueOf(needed2.substringBefore(","))
            )

        })

        rootView.findViewById<AppCompatButton>(R.id.yellow_btn)
            .setOnClickListener(View.OnClickListener {
                val needed = MyConsumerIrManagerBase.hex2dec(yellow)
                val needed2 = needed.substringBeforeLast(",")
                transmit(
                    needed2.substringAfter(","),
                    Integer.valueOf(needed2.substringBefore(","))
                )
            })

        rootView.findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener(View.OnClickListener {
            val needed = MyConsumerIrManagerBase.hex2dec(blue)
            val needed2 = needed.substringBeforeLast(",")
            transmit(
                needed2.substringAfter(","),
                Integer.valueOf(needed2.substringBefore(","))
            )

        })

        // Wires the ten digit buttons after the rest, on the same root view, before it is
        // returned.
        listenersChannel(rootView)


        return rootView
    }

    // Converts the carrier-cycle counts of a code into microsecond durations
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        // Integer division, so the frequency must be non-zero. With 40000 the unit is 25. A
        // frequency of 0 throws an ArithmeticException, which transmit's try block catches and
        // prints.
        val periodUnit = 1000000 / frequency
        // Splitting "5,6" gives ["5","6"], so the result is [125,150] at 40000. Splitting an empty
        // code gives one empty field, which leaves a single 0.
        val ss = transmission.split(",").toTypedArray()
        val result = IntArray(ss.size)

        for (i in ss.indices) {
            // Empty fields, for example from a doubled comma, keep their slot as 0 instead of
            // being removed, so the array length always equals the field count.
            if (ss[i] != "") {
                Log.d("countArrayasd", "getTransmissionPulses:  " + ss[i] + " ")
                // A non-numeric field throws a NumberFormatException here. Since transmit calls
                // this method inside its try, the send is abandoned and the stack trace printed.
                result[i] = ss[i].toInt() * periodUnit
            }
        }
        return result
    }

    /**
     * Binds btn_0 to btn_9 to ch0 to ch9. Each one sends a single code per click through the same
     * split as the other buttons.
     */
    fun listenersChannel(view: View) {
        view.findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val needed = MyConsumerIrManagerBase.hex2dec(ch1)
                val needed2 = needed.substringBeforeLast(",")
                transmit(
                    needed2.substringAfter(","),
                    Integer.valueOf(needed2.substringBefore(","))
                )
            }
        })

        view.findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val needed = MyConsumerIrManagerBase.hex2dec(ch2)
                val needed2 = needed.substringBeforeLast(",")
                transmit(
                    needed2.substringAfter(","),
                    needed2.substringBefore(",").toInt()
                )
            }
        })

        view.findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val needed = MyConsumerIrManagerBase.hex2dec(ch3)
                val needed2 = needed.substringBeforeLast(",")
                transmit(
                    needed2.substringAfter(","),
                    needed2.substringBefore(",").toInt()
                )
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                val needed = MyConsumerIrManagerBase.hex2dec(ch4)
                val needed2 = needed.substringBeforeLast(",")
                transmit(
                    needed2.substringAfter(","),
                    needed2.substringBefore(",").toInt()
                )

            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val needed = MyConsumerIrManagerBase.hex2dec(ch5)
                val needed2 = needed.substringBeforeLast(",")
                transmit(
                    needed2.substringAfter(","),
                    needed2.substringBefore(",").toInt()
                )
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val needed = MyConsumerIrManagerBase.hex2dec(ch6)
                val needed2 = needed.substringBeforeLast(",")
                transmit(
                    needed2.substringAfter(","),
                    needed2.substringBefore(",").toInt()
                )
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val needed = MyConsumerIrManagerBase.hex2dec(ch7)
                val needed2 = needed.substringBeforeLast(",")
                transmit(
                    needed2.substringAfter(","),
                    needed2.substringBefore(",").toInt()
                )
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val needed = MyConsumerIrManagerBase.hex2dec(ch8)
                val needed2 = needed.substringBeforeLast(",")
                transmit(
                    needed2.substringAfter(","),
                    needed2.substringBefore(",").toInt()
                )
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val needed = MyConsumerIrManagerBase.hex2dec(ch9)
                val needed2 = needed.substringBeforeLast(",")
                transmit(
                    needed2.substringAfter(","),
                    needed2.substringBefore(",").toInt()
                )
            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val needed = MyConsumerIrManagerBase.hex2dec(ch0)
                val needed2 = needed.substringBeforeLast(",")
                transmit(
                    needed2.substringAfter(","),
                    needed2.substringBefore(",").toInt()
                )
            }
        })


    }

    /**
     * Takes the pulse list as decimal text and the frequency separately, as produced by the
     * handlers' split. It may vibrate first, then sends exactly once, with send failures printed
     * rather than thrown.
     */
    fun transmit(code: String, frequency: Int) {
        // Checked before the send, so vibration happens even when the infrared send later fails.
        if (tinyDB?.is_Vibrating!!) {
            try {
                val v = activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                v.vibrate(100)
            } catch (e: NullPointerException) {
            }
        }

        // Every error from getting the emitter, converting the pulses or sending is caught here
        // and only printed, so the UI never sees a failed send.
        try {
            // Case-insensitive match on the device maker, so "htc" and "HTC" both take the compat
            // path.
            if (Build.MANUFACTURER.equals("HTC", true)) {
                // Creates and starts a new compat instance on every send. Nothing here keeps or
                // stops it between sends.
                val consumerIrManagerCompat = getConsumerIrManagerCompat(activity)
                consumerIrManagerCompat?.transmit(frequency, getTransmission(code, frequency))
            } else {
                // Throws a NullPointerException once the fragment is detached, because activity is
                // then null. The surrounding catch swallows it.
                val mConsumerIrManager = getConsumerIRService(activity!!)
                mConsumerIrManager?.transmit(frequency, getTransmission(code, frequency))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Looks the service up on each call. The cast is to a non-null type, so a missing service
     * throws instead of returning null, and the caller's try catches it.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager? {
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }

    /**
     * Returns null when createInstance gives none. start is called only on a non-null instance,
     * and the caller's safe call then skips the send.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        val consumerIrManagerCompat = ConsumerIrManagerCompat.createInstance(context)
        if (consumerIrManagerCompat != null) {
            consumerIrManagerCompat.start()
        }
        return consumerIrManagerCompat
    }


}
