/*
 * Shows a TV remote screen and sends an infrared code for each button pressed. Every press handler
 * takes the same path. It passes a stored code string to MyConsumerIrManagerBase.hex2dec and drops
 * the last comma entry of the result. It reads the first entry as the frequency and hands the rest
 * to transmit, which scales the entries in getTransmission and sends them through either the HTC
 * compat manager or the platform ConsumerIrManager. The volume buttons instead start a Timer that
 * repeats the send each second, sharing fingerDown and volumeTimer with the fragment, and
 * onCreateView must run before any send because it sets tinyDB, which transmit reads.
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
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.RequiresApi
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
import android.view.MotionEvent
import java.util.Timer
import java.util.TimerTask

class Technika2 : Fragment() {
    /**
     * Each code string below is passed unchanged to MyConsumerIrManagerBase.hex2dec by its
     * button's handler. The handler treats the converted text as comma-separated numbers: the
     * first is the frequency and the last is dropped. The fields are var, so replacing one changes
     * what its button sends at the next press.
     */
    var powerOn: String =
        "0000,0073,0000,000B,0020,0020,0020,0020,0041,0020,0020,0020,0020,0020,0020,0040,0040,0020,0020,0040,0020,0020,0041,0020,0020,0CC1"
    var mute: String =
        "0000,0073,0000,000B,001F,0020,0040,0020,0020,0020,0020,0021,0020,0020,0020,0040,0040,0020,0020,0040,0020,0020,0040,0040,0020,0CA0"
    var buttonAV: String =
        "0000,0073,0000,000B,0020,0020,0020,0020,0040,0020,0020,0021,0020,0021,0020,0041,0040,0020,0020,0041,0020,0020,0020,0020,0040,0CC2"
    var ch1: String =
        "0000,0073,0000,000C,0020,0020,0040,0020,0020,0020,0020,0021,0020,0020,0020,0041,0040,0020,0020,0021,0020,0020,0020,0020,0020,0041,0020,0CA0"//1
    var ch2: String =
        "0000,0073,0000,000B,001F,0021,0040,0021,0020,0020,0020,0020,0020,0021,0020,0041,0040,0020,0020,0020,0020,0021,0020,0041,0040,0CC2"//2
    var ch3: String =
        "0000,0073,0000,000C,0020,0021,0040,0021,0020,0020,0020,0020,0020,0021,0020,0041,0040,0021,0020,0020,0020,0020,0020,0041,0020,0021,0020,0CA1"//3
    var ch4: String =
        "0000,0073,0000,000B,0020,0020,0040,0020,0020,0021,0020,0021,0020,0020,0020,0041,0040,0020,0020,0021,0020,0041,0040,0021,0020,0CC0"//4
    var ch5: String =
        "0000,0073,0000,000B,0020,0020,0020,0020,0040,0020,0020,0021,0020,0020,0020,0041,0040,0020,0020,0021,0020,0041,0040,0041,0020,0CA0"//5
    var ch6: String =
        "0000,0073,0000,000B,001F,0021,0040,0021,0020,0020,0020,0020,0020,0021,0020,0041,0040,0021,0020,0020,0020,0041,0020,0021,0040,0CC2"//6
    var ch7: String =
        "0000,0073,0000,000C,0020,0020,0020,0021,0040,0021,0020,0020,0020,0021,0020,0041,0040,0021,0020,0020,0020,0041,0020,0020,0020,0021,0020,0CA3"//7
    var ch8: String =
        "0000,0073,0000,000B,0020,0020,0040,0020,0020,0020,0020,0021,0020,0020,0020,0041,0040,0020,0020,0041,0040,0021,0020,0021,0020,0CC3"//8
    var ch9: String =
        "0000,0073,0000,000B,0020,0020,0040,0020,0020,0020,0020,0021,0020,0020,0020,0040,0040,0020,0020,0040,0040,0020,0020,0040,0020,0CA2"//9
    var ch0: String =
        "0000,0073,0000,000C,0020,0020,0040,0020,0020,0021,0020,0020,0020,0020,0020,0041,0040,0020,0020,0021,0020,0020,0020,0021,0020,0020,0020,0CC3"//0
    var index: String =
        "0000,0073,0000,000C,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0041,0020,0021,0020,0020,0020,0020,0040,0040,0020,0020,0020,0CA1"
    var channelList: String =
        "0000,0073,0000,000C,0020,0021,0020,0021,0040,0020,0020,0020,0020,0021,0020,0041,0020,0021,0040,0041,0020,0020,0020,0021,0020,0021,0020,0CA3"
    var volumeUp: String =
        "0000,0073,0000,000B,0020,0021,0040,0021,0020,0021,0020,0021,0020,0021,0020,0041,0040,0041,0040,0021,0020,0021,0020,0021,0020,0CC6"
    var volumeDown: String =
        "0000,0073,0000,000B,0020,0021,0040,0021,0020,0021,0020,0020,0020,0021,0020,0041,0040,0041,0040,0020,0020,0021,0020,0041,0020,0C9E"
    var channelUp: String =
        "0000,0073,0000,000C,0020,0020,0040,0020,0020,0021,0020,0020,0020,0020,0020,0041,0020,0021,0040,0021,0020,0020,0020,0020,0020,0021,0020,0CC3"
    var channelDown: String =
        "0000,0073,0000,000C,0020,0020,0040,0020,0020,0020,0020,0021,0020,0020,0020,0040,0020,0020,0040,0020,0020,0021,0020,0020,0020,0041,0020,0CA1"
    var menu: String =
        "0000,0073,0000,000C,0020,0021,0020,0021,0040,0021,0020,0021,0020,0021,0020,0041,0020,0021,0020,0021,0040,0021,0020,0021,0020,0021,0020,0CC6"
    var menuOk: String =
        "0000,0073,0000,000B,0020,0021,0020,0020,0040,0020,0020,0020,0020,0021,0020,0041,0020,0020,0020,0020,0040,0040,0040,0041,0020,0CA1"
    var menuLeft: String =
        "0000,0073,0000,000A,0020,0021,0020,0020,0040,0020,0020,0020,0020,0021,0020,0041,0040,0041,0040,0040,0040,0041,0020,0CA0"
    var menuRight: String =
        "0000,0073,0000,000A,0020,0020,0020,0021,0040,0021,0020,0021,0020,0020,0020,0041,0040,0040,0040,0041,0020,0020,0040,0CC3"
    var menuUp: String =
        "0000,0073,0000,000A,0020,0020,0020,0021,0040,0021,0020,0020,0020,0020,0020,0041,0040,0041,0040,0041,0040,0021,0020,0CC2"
    var menuDown: String =
        "0000,0073,0000,000B,0020,0020,0040,0020,0020,0020,0020,0021,0020,0020,0020,0040,0040,0041,0040,0021,0020,0041,0020,0020,0020,0C9F"
    var red: String =
        "0000,0073,0000,000C,0020,0021,0020,0020,0040,0021,0020,0021,0020,0021,0020,0041,0020,0020,0020,0021,0040,0041,0020,0021,0020,0021,0020,0CA5"
    var green: String =
        "0000,0073,0000,000B,0020,0021,0020,0021,0040,0020,0020,0021,0020,0021,0020,0041,0020,0021,0020,0021,0041,0041,0020,0021,0040,0CC5"
    var blue: String =
        "0000,0073,0000,000B,0020,0020,0020,0020,0040,0021,0021,0020,0020,0021,0020,0040,0020,0020,0020,0020,0040,0040,0040,0020,0021,0CC2"
    var yellow: String =
        "0000,0073,0000,000B,0020,0020,0020,0021,0040,0021,0020,0020,0020,0020,0020,0040,0020,0020,0020,0020,0040,0020,0020,0041,0040,0CC0"
    /**
     * Tracks which power icon is showing. It starts true, so the first press sets it false and
     * shows power_on. The same powerOn code is sent whichever way it flips, so the flag follows
     * presses only; nothing reads the TV's state.
     */
    var isPower: Boolean = true
    /**
     * Written by the volume touch listeners on the UI thread and read by the volume tasks on a
     * Timer thread. A task that finds it false stops its own timer instead of sending.
     */
    var fingerDown = false
    /**
     * One slot shared by both volume buttons. Each new press cancels whatever timer is stored here
     * before storing its own, so pressing one volume button ends a repeat started by the other.
     */
    private var volumeTimer: Timer? = null
    /**
     * Mute icon state. It starts false, so the first press shows sound_off, and both branches send
     * the same mute code.
     */
    var mutedd = false
    /**
     * Set in onCreateView and read by transmit with !!, so a send before onCreateView throws at
     * that read, outside transmit's try.
     */
    var tinyDB: app_dbShared? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Every handler below either captures this view or calls requireView when it fires, so the
        // handlers only work while the fragment view exists.
        val view = inflater.inflate(
            R.layout.activity_main_remote, container, false
        )
        // Must be set before the first listener is attached, because every send passes through
        // transmit, which dereferences it.
        tinyDB = app_dbShared(activity)
        view.findViewById<AppCompatButton>(R.id.power).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(p0: View?) {
                if (isPower == false) {
                    // Worked trace with an illustrative converted text "40000,10,20,30":
                    // substringBeforeLast gives "40000,10,20", the frequency becomes 40000 and the
                    // code becomes "10,20".
                    val result = MyConsumerIrManagerBase.hex2dec(powerOn)
                    val hexFerq = result.substringBeforeLast(',')
                    // The frequency is parsed here, before transmit, so a non-numeric first entry
                    // throws on the UI thread and transmit's own catch does not cover it.
                    transmit(
                        hexFerq.substringAfter(','),
                        Integer.parseInt(hexFerq.substringBefore(','))
                    )
                    // The flag and icon change after transmit returns. transmit catches its send
                    // errors, so they change even when nothing was sent.
                    isPower = true
                    view.findViewById<AppCompatButton>(R.id.power)
                        .setBackground(
                            ContextCompat.getDrawable(
                                requireContext(),
                                R.drawable.power_off
                            )
                        )
                } else {
                    // In this branch the flag flips before the send, unlike the other branch;
                    // transmit never reads isPower, so the order makes no difference.
                    isPower = false
                    val result = MyConsumerIrManagerBase.hex2dec(powerOn)
                    val hexFerq = result.substringBeforeLast(',')
                    transmit(
                        hexFerq.substringAfter(','),
                        Integer.parseInt(hexFerq.substringBefore(','))
                    )
                    view.findViewById<AppCompatButton>(R.id.power)
                        .setBackground(
                            ContextCompat.getDrawable(
                                requireContext(),
                                R.drawable.power_on
                            )
                        )
                }
            }

        })
        view.findViewById<ImageView>(R.id.home).setOnClickListener {
            // Starts Codemindz_MainActivity with a plain intent carrying no extras.
            startActivity(Intent(context, Codemindz_MainActivity::class.java))
        }
        view.findViewById<TextView>(R.id.dialpada).setOnClickListener {

            // Swaps which of dialpad and menus is shown. If neither is VISIBLE, for example both
            // GONE, a tap changes nothing.
            if (requireView().findViewById<View>(R.id.dialpad).visibility == View.VISIBLE) {
                requireView().findViewById<View>(R.id.dialpad)!!.visibility = View.GONE
                requireView().findViewById<View>(R.id.menus)!!.visibility = View.VISIBLE
            } else if (requireView().findViewById<View>(R.id.menus)!!.visibility == View.VISIBLE) {
                requireView().findViewById<View>(R.id.menus)!!.visibility = View.GONE
                requireView().findViewById<View>(R.id.dialpad)!!.visibility = View.VISIBLE
            }
        }
        view.findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                // Same convert, split and send path as the power button, with no local state to
                // update.
                val result = MyConsumerIrManagerBase.hex2dec(channelUp)
                val hexFerq = result.substringBeforeLast(',')
                transmit(
                    hexFerq.substringAfter(','),
                    Integer.parseInt(hexFerq.substringBefore(','))
                )
            }

        })
        view.findViewById<AppCompatImageButton>(R.id.channel_down)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val result = MyConsumerIrManagerBase.hex2dec(channelDown)
                    val hexFerq = result.substringBeforeLast(',')
                    transmit(
                        hexFerq.substringAfter(','),
                        Integer.parseInt(hexFerq.substringBefore(','))
                    )
                }

            })
        // The slider only mirrors volume presses. It starts at 6 of 100, each run of a volume task
        // moves it one step, and nothing reads it back to decide what to send.
        view.findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue = 100
        view.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = 6
        // Touch listeners rather than click listeners, so a held finger can keep repeating the
        // send. Each listener holds this fragment to reach fingerDown and volumeTimer.
        view.findViewById<AppCompatImageButton>(R.id.volume_up)
            .setOnTouchListener(VolumeUpListener(this))
        view.findViewById<AppCompatImageButton>(R.id.volume_down)
            .setOnTouchListener(VolumeDownListener(this))
        view.findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                // Sends the menu code once per tap; menus and dialpad visibility are not touched
                // here.
                val result = MyConsumerIrManagerBase.hex2dec(menu)
                val hexFerq = result.substringBeforeLast(',')
                transmit(
                    hexFerq.substringAfter(','),
                    Integer.parseInt(hexFerq.substringBefore(','))
                )
            }

        })
        view.findViewById<ImageView>(R.id.menu_left).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                // The five menu navigation buttons each send their own field's code once per tap
                // through the shared path.
                val result = MyConsumerIrManagerBase.hex2dec(menuLeft)
                val hexFerq = result.substringBeforeLast(',')
                transmit(
                    hexFerq.substringAfter(','),
                    Integer.parseInt(hexFerq.substringBefore(','))
                )
            }

        })
        view.findViewById<ImageView>(R.id.menu_right).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                val result = MyConsumerIrManagerBase.hex2dec(menuRight)
                val hexFerq = result.substringBeforeLast(',')
                transmit(
                    hexFerq.substringAfter(','),
                    Integer.parseInt(hexFerq.substringBefore(','))
                )
            }

        })
        view.findViewById<ImageView>(R.id.menu_up).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                val result = MyConsumerIrManagerBase.hex2dec(menuUp)
                val hexFerq = result.substringBeforeLast(',')
                transmit(
                    hexFerq.substringAfter(','),
                    Integer.parseInt(hexFerq.substringBefore(','))
                )
            }

        })
        view.findViewById<ImageView>(R.id.menu_down).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                val result = MyConsumerIrManagerBase.hex2dec(menuDown)
                val hexFerq = result.substringBeforeLast(',')
                transmit(
                    hexFerq.substringAfter(','),
                    Integer.parseInt(hexFerq.substringBefore(','))
                )
            }

        })
        view.findViewById<ImageView>(R.id.menu_ok).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                val result = MyConsumerIrManagerBase.hex2dec(menuOk)
                val hexFerq = result.substringBeforeLast(',')
                transmit(
                    hexFerq.substringAfter(','),
                    Integer.parseInt(hexFerq.substringBefore(','))
                )
            }

        })
        view.findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                // Toggles like power: both branches send the same mute code and differ only in
                // mutedd and the icon. The button is looked up through requireView, so it needs
                // the fragment view to still exist at click time.
                if (mutedd == false) {
                    val result = MyConsumerIrManagerBase.hex2dec(mute)
                    val hexFerq = result.substringBeforeLast(',')
                    transmit(
                        hexFerq.substringAfter(','),
                        Integer.parseInt(hexFerq.substringBefore(','))
                    )
                    mutedd = true
                    requireView().findViewById<AppCompatButton>(R.id.mute_btn)
                        .setBackground(resources.getDrawable(R.drawable.sound_off))

                } else {
                    mutedd = false
                    val result = MyConsumerIrManagerBase.hex2dec(mute)
                    val hexFerq = result.substringBeforeLast(',')
                    transmit(
                        hexFerq.substringAfter(','),
                        Integer.parseInt(hexFerq.substringBefore(','))
                    )
                    requireView().findViewById<AppCompatButton>(R.id.mute_btn)
                        .setBackground(resources.getDrawable(R.drawable.sound_on))
                }
            }

        })
        view.findViewById<ImageView>(R.id.button_av).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                // Sends buttonAV once per tap; like most buttons here it keeps no state between
                // presses.
                val result = MyConsumerIrManagerBase.hex2dec(buttonAV)
                val hexFerq = result.substringBeforeLast(',')
                transmit(
                    hexFerq.substringAfter(','),
                    Integer.parseInt(hexFerq.substringBefore(','))
                )
            }

        })
        view.findViewById<ImageView>(R.id.index_item).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                // Sends the index code; the listener is on an ImageView, which becomes clickable
                // when a click listener is set.
                val result = MyConsumerIrManagerBase.hex2dec(index)
                val hexFerq = result.substringBeforeLast(',')
                transmit(
                    hexFerq.substringAfter(','),
                    Integer.parseInt(hexFerq.substringBefore(','))
                )
            }

        })
        view.findViewById<ImageView>(R.id.channel_list).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                // Sends channelList once per tap.
                val result = MyConsumerIrManagerBase.hex2dec(channelList)
                val hexFerq = result.substringBeforeLast(',')
                transmit(
                    hexFerq.substringAfter(','),
                    Integer.parseInt(hexFerq.substringBefore(','))
                )
            }

        })
        view.findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                // Each of the four colour buttons sends its own field's code. Editing green, red,
                // yellow or blue changes what that button sends from the next press on.
                val result = MyConsumerIrManagerBase.hex2dec(green)
                val hexFerq = result.substringBeforeLast(',')
                transmit(
                    hexFerq.substringAfter(','),
                    Integer.parseInt(hexFerq.substringBefore(','))
                )
            }

        })
        view.findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                val result = MyConsumerIrManagerBase.hex2dec(red)
                val hexFerq = result.substringBeforeLast(',')
                transmit(
                    hexFerq.substringAfter(','),
                    Integer.parseInt(hexFerq.substringBefore(','))
                )
            }

        })
        view.findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                val result = MyConsumerIrManagerBase.hex2dec(yellow)
                val hexFerq = result.substringBeforeLast(',')
                transmit(
                    hexFerq.substringAfter(','),
                    Integer.parseInt(hexFerq.substringBefore(','))
                )
            }

        })
        view.findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                val result = MyConsumerIrManagerBase.hex2dec(blue)
                val hexFerq = result.substringBeforeLast(',')
                transmit(
                    hexFerq.substringAfter(','),
                    Integer.parseInt(hexFerq.substringBefore(','))
                )
            }

        })
        // Wires the digit buttons. It needs the inflated view, so it runs before the view is
        // returned.
        listenersChannel(view)
        return view
    }

    // Turns carrier-cycle counts into microsecond durations
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        // Microseconds per carrier cycle, by integer division. At 40000 Hz this is 25, so the code
        // "10,20" becomes [250, 500]. A frequency of 0 throws ArithmeticException, and a frequency
        // above 1000000 gives 0, which makes every duration 0.
        val em = 1000000 / frequency
        // Splitting keeps empty pieces: "10,,20" gives three entries. The empty one is skipped and
        // left 0, so the result always has one slot per piece.
        val split = transmission.split(",").toTypedArray()
        val tratu = IntArray(split.size)
        var i = 0
        while (i < split.size) {
            if (split[i] != "") {
                Log.d("countArrayasd", "getTransmissionPulses:  " + split[i] + " ")
                // toInt throws NumberFormatException on a piece with spaces or letters. transmit
                // calls this inside its try, so such a code is logged and not sent. A product
                // beyond the Int range wraps without any error.
                tratu[i] = (split[i].toInt() * em)
            }
            i++
        }
        return tratu
    }

    fun listenersChannel(view: View) {
        // Digits 1 to 9 and 0 map to ch1 to ch9 and ch0 and use the same path as the other
        // buttons. Calling this again only replaces the listeners, because setOnClickListener
        // keeps a single listener.
        view.findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Trace for digit 1: ch1 goes to hex2dec, its last converted entry is dropped, and
                // the first becomes the frequency passed to transmit.
                val result = MyConsumerIrManagerBase.hex2dec(ch1)
                val hexFerq = result.substringBeforeLast(',')
                transmit(
                    hexFerq.substringAfter(','),
                    Integer.parseInt(hexFerq.substringBefore(','))
                )
            }

        })
        view.findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val result = MyConsumerIrManagerBase.hex2dec(ch2)
                val hexFerq = result.substringBeforeLast(',')
                transmit(
                    hexFerq.substringAfter(','),
                    Integer.parseInt(hexFerq.substringBefore(','))
                )
            }

        })
        view.findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val result = MyConsumerIrManagerBase.hex2dec(ch3)
                val hexFerq = result.substringBeforeLast(',')
                transmit(
                    hexFerq.substringAfter(','),
                    Integer.parseInt(hexFerq.substringBefore(','))
                )
            }

        })
        view.findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val result = MyConsumerIrManagerBase.hex2dec(ch4)
                val hexFerq = result.substringBeforeLast(',')
                transmit(
                    hexFerq.substringAfter(','),
                    Integer.parseInt(hexFerq.substringBefore(','))
                )
            }

        })
        view.findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val result = MyConsumerIrManagerBase.hex2dec(ch5)
                val hexFerq = result.substringBeforeLast(',')
                transmit(
                    hexFerq.substringAfter(','),
                    Integer.parseInt(hexFerq.substringBefore(','))
                )
            }

        })
        view.findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val result = MyConsumerIrManagerBase.hex2dec(ch6)
                val hexFerq = result.substringBeforeLast(',')
                transmit(
                    hexFerq.substringAfter(','),
                    Integer.parseInt(hexFerq.substringBefore(','))
                )
            }

        })
        view.findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val result = MyConsumerIrManagerBase.hex2dec(ch7)
                val hexFerq = result.substringBeforeLast(',')
                transmit(
                    hexFerq.substringAfter(','),
                    Integer.parseInt(hexFerq.substringBefore(','))
                )
            }

        })
        view.findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val result = MyConsumerIrManagerBase.hex2dec(ch8)
                val hexFerq = result.substringBeforeLast(',')
                transmit(
                    hexFerq.substringAfter(','),
                    Integer.parseInt(hexFerq.substringBefore(','))
                )
            }

        })
        view.findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val result = MyConsumerIrManagerBase.hex2dec(ch9)
                val hexFerq = result.substringBeforeLast(',')
                transmit(
                    hexFerq.substringAfter(','),
                    Integer.parseInt(hexFerq.substringBefore(','))
                )
            }

        })
        view.findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val result = MyConsumerIrManagerBase.hex2dec(ch0)
                val hexFerq = result.substringBeforeLast(',')
                transmit(
                    hexFerq.substringAfter(','),
                    Integer.parseInt(hexFerq.substringBefore(','))
                )
            }

        })

    }

    /**
     * Called on the UI thread for taps and on a Timer thread for held volume buttons, so this path
     * runs on both.
     */
    public fun transmit(code: String, frequency: Int) {

        // Vibrates for 100 ms before sending when the stored setting is on. A NullPointerException
        // from the vibrator call is swallowed, so it never stops the send below.
        if (tinyDB?.getIs_Vibrating()!!) {
            try {
                (activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?)?.vibrate(100)
            } catch (e: NullPointerException) {

            }
        }
        try {
            // HTC devices use the compat manager and all other makers use the platform service.
            // getTransmission runs inside this try. Its ArithmeticException or
            // NumberFormatException ends here with a stack trace and no send. So does a failed
            // cast of a null activity below.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                // A new compat instance is created and started on every send; nothing keeps it
                // between sends.
                val mIrManager = getConsumerIrManagerCompat(activity)
                mIrManager?.transmit(
                    frequency,
                    getTransmission(code, frequency)
                )
            } else {
                // The cast to Context fails when the fragment has no activity, for example after a
                // volume timer outlives the screen, and the catch below absorbs it.
                val consumerIrManager: ConsumerIrManager? = getConsumerIRService(activity as Context)
                consumerIrManager?.transmit(
                    frequency,
                    getTransmission(code, frequency)
                );
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * CONSUMER_IR_SERVICE needs KitKat. The non-null cast throws if the system returns no service,
     * and transmit's catch absorbs that.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    fun getConsumerIRService(context: Context): ConsumerIrManager {
        val consumerIrManager: ConsumerIrManager
        consumerIrManager = context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
        return consumerIrManager
    }

    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        // createInstance can return null. Then start is skipped, null is returned, and transmit's
        // safe call sends nothing.
        val consumerIrManagerCompat = ConsumerIrManagerCompat.createInstance(context)
        consumerIrManagerCompat?.start()
        return consumerIrManagerCompat
    }

    /**
     * Holds the fragment so its task can reach the fragment's fields through this listener.
     * Returning false below lets the view's own touch handling run as well.
     */
    private class VolumeUpListener(val technika: Technika2) : View.OnTouchListener {
        override fun onTouch(v: View?, event: MotionEvent?) :Boolean{
            when (event?.action) {

                MotionEvent.ACTION_DOWN -> {
                    // fingerDown is set before the timer starts, because the first run can begin
                    // at once on the Timer thread and must see it true to send.
                    technika.fingerDown = true
                    consumerCheck()
                }

                // Release cancels the press's timer, so the repeat stops at once.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    technika.fingerDown = false
                    technika.volumeTimer?.cancel()
                }
            }
            return false
        }

        // Sends the volume code every second until the finger is lifted
        private fun consumerCheck() {
            // Converted once per press. The task splits this same text on every run, so a change
            // to volumeUp takes effect only at the next press.
            val result = MyConsumerIrManagerBase.hex2dec(technika.volumeUp)
            val hexFerq = result.substringBeforeLast(',')
            // Trace: held for 2.5 s, runs start at 0, 1000 and 2000 ms, giving three sends and
            // three slider steps, 6 to 9 from the start value.
            val timer = Timer()
            technika.volumeTimer?.cancel()
            technika.volumeTimer = timer
            // A fixed rate with 0 delay and a 1000 ms period: the first send is immediate. Later
            // runs are timed from the scheduled start, so a slow send makes the next runs follow
            // back to back to catch up.
            timer.scheduleAtFixedRate(VolumeUpTask(this, hexFerq,timer), 0, 1000)
        }
    }

    /**
     * Mirrors the up listener with volumeDown. It shares volumeTimer, so pressing down while up is
     * repeating cancels the up timer.
     */
    private class VolumeDownListener(val technika: Technika2) : View.OnTouchListener {
        override fun onTouch(v: View?, event: MotionEvent?) :Boolean{
            when (event?.action) {

                MotionEvent.ACTION_DOWN -> {
                    // Set before vloumeDown starts the timer, for the same reason as in the up
                    // listener.
                    technika.fingerDown = true
                    vloumeDown()
                }

                // Release cancels the press's timer, so the repeat stops at once.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    technika.fingerDown = false
                    technika.volumeTimer?.cancel()
                }
            }
            return false
        }

        // Sends the volume code every second until the finger is lifted
        private fun vloumeDown() {
            // Trace: held for 1.2 s, runs start at 0 and 1000 ms, giving two sends and moving the
            // slider from 6 to 4.
            val result = MyConsumerIrManagerBase.hex2dec(technika.volumeDown)
            val hexFerq = result.substringBeforeLast(',')
            val timer = Timer()
            technika.volumeTimer?.cancel()
            technika.volumeTimer = timer
            // Each press gets a new Timer; the old one was cancelled just above, and the same
            // fixed rate of 0 ms delay and 1000 ms period applies.
            timer.scheduleAtFixedRate(VolumeDownTask(this, hexFerq,timer), 0, 1000)
        }
    }

    /**
     * Runs on the Timer's thread. The slider step comes before the fingerDown check; release
     * cancels the timer, so each step goes with a send.
     */
    private class VolumeUpTask(private val listener: VolumeUpListener, var justBody: String,val timer: Timer) : TimerTask() {
        override fun run() {

            Log.d("transmitasdasd", "run: ")
            // Only the slider step is posted to the UI thread; the send below runs here and does
            // not wait for it. When activity is null, the step is skipped and transmit's cast
            // fails inside its catch, so nothing is sent either.
            listener.technika.activity?.runOnUiThread {
                // view is checked first because requireView throws when the fragment has no view.
                if (listener.technika.view != null) {
                    // A step is taken only when progress reads 0 through 100 inclusive.
                    if (listener.technika.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                            .progress >= 0 && listener.technika.requireView()
                            .findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress <= 100
                    ) {
                        listener.technika.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                            .progress =
                                listener.technika.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress + 1
                    }
                }
            }
            if (listener.technika.fingerDown) {
                // justBody is split the same way the click handlers split their text: the first
                // entry is the frequency and the rest is the code.
                listener.technika.transmit(
                    justBody.substringAfter(','),
                    Integer.parseInt(justBody.substringBefore(','))
                )
            }else{
                // This stops only this timer. Release and the next press cancel it as well.
                timer.cancel()
                // purge removes the cancelled task from the timer's queue.
                timer.purge()
            }

        }
    }

    /**
     * Runs on the Timer's thread. The slider step comes before the fingerDown check; release
     * cancels the timer, so each step goes with a send.
     */
    private class VolumeDownTask(private val listener: VolumeDownListener, var justBody: String, val timer: Timer) : TimerTask() {
        override fun run() {

            Log.d("transmitasdasd", "run: ")
            // As in the up task, only the slider step is posted to the UI thread; the send stays
            // on the Timer thread.
            listener.technika.activity?.runOnUiThread {
                // requireView throws without a view, hence the null check first.
                if (listener.technika.view != null) {
                    if (listener.technika.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                            .progress >= 0  && listener.technika.requireView()
                            .findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress <= 100
                    ) {
                        // Subtracts one step per run where the up task adds one, under the same 0
                        // to 100 check.
                        listener.technika.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                            .progress =
                                listener.technika.requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress - 1
                    }
                }
            }
            if (listener.technika.fingerDown) {
                // Sends the parsed volumeDown code while the finger stays down.
                listener.technika.transmit(
                    justBody.substringAfter(','),
                    Integer.parseInt(justBody.substringBefore(','))
                )
            }else{
                // This stops only this timer. Release and the next press cancel it as well.
                timer.cancel()
                // Clears the cancelled task from this timer's queue, as in the up task.
                timer.purge()
            }

        }
    }
}
