/*
 * A fragment shows a TV remote layout and sends infrared codes when its buttons are pressed. Each
 * code-sending handler follows one path: a stored hex string goes through
 * MyConsumerIrManagerBase.hex2dec, the result loses its last comma field, its first field becomes
 * the carrier frequency and the rest goes to transmit. transmit may vibrate first, then
 * getTransmission turns the comma list into microsecond durations for either the HTC compat
 * manager or the platform ConsumerIrManager. The volume keys instead start a repeating Timer and
 * share the fingerDown flag and volumeTimer field between both touch listeners. onCreateView must
 * run before any send, because it sets the tinyDB that transmit reads.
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

/**
 * Holds the remote's per-button IR codes plus the small toggle state (power, mute, held volume
 * key) that the listeners set up in onCreateView read and flip.
 */
class Polarid1 : Fragment() {
    /**
     * True between an ACTION_DOWN and the next ACTION_UP or ACTION_CANCEL on either volume key;
     * each timer tick checks it and stops its own timer once it is false. Both volume listeners
     * write this one flag.
     */
    var fingerDown = false
    /**
     * The most recent volume repeat timer; each new press cancels whatever is stored here before
     * replacing it, so pressing one volume key stops a timer started by the other.
     */
    private var volumeTimer: Timer? = null
    /**
     * Only selects which mute drawable is shown; the same mute code is sent whether it is true or
     * false.
     */
    var mutedd = false
    /**
     * Assigned at the start of onCreateView and read by transmit for the vibration setting, so
     * transmit relies on onCreateView having run.
     */
    var tinyDB: app_dbShared? = null

    /**
     * Each code below is a comma-separated list of four-digit hex words; nothing parses it until
     * its button is pressed, when hex2dec converts the whole list and the listener splits the
     * result. An edited code must keep this comma form, because the split uses commas to find the
     * frequency field and the last field.
     */
    var powerOn =
        "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0608,0154,0055,0015,0E50"
    var mute =
        "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0607,0155,0055,0015,0E50"
    var buttonAV =
        "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0608,0154,0055,0015,0E50"
    var ch1 =
        "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0608,0154,0055,0015,0E50"
    var ch2 =
        "0000,006D,0022,0002,0154,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0607,0154,0055,0015,0E50"
    var ch3 =
        "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0608,0154,0055,0015,0E50"
    var ch4 =
        "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0608,0154,0055,0015,0E50"
    var ch5 =
        "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0608,0154,0055,0015,0E50"
    var ch6 =
        "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0608,0154,0055,0015,0E50"
    var ch7 =
        "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0608,0154,0055,0015,0E50"
    var ch8 =
        "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0608,0154,0055,0015,0E50"
    var ch9 =
        "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0607,0155,0055,0015,0E50"
    var ch0 =
        "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0607,0154,0055,0015,0E50"
    var index =
        "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0608,0154,0055,0015,0E50"
    var channelList =
        "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0608,0154,0055,0015,0E50"
    var volumeUp =
        "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0608,0154,0055,0015,0E50"
    var volumeDown =
        "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0608,0154,0055,0015,0E50"
    var channelUp =
        "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0607,0154,0055,0015,0E50"
    var channelDown =
        "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0607,0154,0055,0015,0E50"
    var menu =
        "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0607,0154,0055,0015,0E50"
    var menuOk =
        "0000,006D,0022,0002,0155,00AA,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0607,0155,0055,0015,0E50"
    var menuLeft =
        "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0607,0154,0055,0015,0E50"
    var menuRight =
        "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0607,0154,0055,0015,0E50"
    var menuUp =
        "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0607,0154,0055,0015,0E50"
    var menuDown =
        "0000,006D,0022,0002,0154,00AA,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0607,0154,0055,0015,0E50"
    /**
     * The four colour-button lists are shorter than the codes above but take the same hex2dec and
     * split path, so they must keep the same comma-separated form.
     */
    var red =
        "0000,0073,0013,0000,0060,0020,0010,0020,0010,0010,0010,0010,0030,0030,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0020,0010,0010,0020,0020,0010,0010,0020,0020,0010,09b7"
    var green =
        "0000,0073,0013,0000,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0020,0010,0010,0020,0020,0010,0010,0010,0010,0020,09b7"
    var blue =
        "0000,0073,000A,0000,0020,0020,0040,0020,0020,0020,0020,0020,0020,0040,0020,0020,0040,0020,0020,0040,0040,0040,0040,09B7"
    var yellow =
        "0000,0073,0013,0000,0060,0020,0010,0020,0010,0010,0010,0010,0030,0030,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0010,0010,0020,0020,0020,0010,0010,0020,0020,0010,09b7"
    /**
     * Starts true; the power listener flips it on every press and uses it only to pick the
     * drawable, since both branches send powerOn.
     */
    var isPower = true
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view: View = inflater.inflate(R.layout.activity_main_remote, container, false)

// for vibration get value from shared pref

        tinyDB = app_dbShared(activity as Context)
        // Both branches send the same powerOn code; only the drawable differs. Trace: isPower
        // starts true, so the first press takes the else branch, sets it false and shows power_on;
        // the second press sets it true and shows power_off.
        view.findViewById<AppCompatButton>(R.id.power).setOnClickListener {
            if (!isPower) {
                // Parsing example with made-up numbers: if hex2dec returned "40000,10,20,5",
                // substringBeforeLast gives "40000,10,20", the frequency becomes 40000 and the
                // code passed on is "10,20". The toInt runs here in the listener, outside
                // transmit's try block, so a non-numeric first field throws from the click handler
                // itself.
                val gethz = MyConsumerIrManagerBase.hex2dec(powerOn);
                val hz = gethz.substringBeforeLast(',');
                transmit(hz.substringAfter(','), hz.substringBefore(',').toInt())
                isPower = true;
                view.findViewById<AppCompatButton>(R.id.power).setBackground(
                    ContextCompat.getDrawable(
                        requireContext(), R.drawable.power_off
                    )
                );
            } else {
                isPower = false;
                val gethz = MyConsumerIrManagerBase.hex2dec(powerOn);
                val hz = gethz.substringBeforeLast(',');
                // The flag is cleared before sending here but set after sending in the other
                // branch; transmit does not read isPower, so the order has no effect on what is
                // sent.
                transmit(hz.substringAfter(','), hz.substringBefore(',').toInt())
                view.findViewById<AppCompatButton>(R.id.power).setBackground(
                    ContextCompat.getDrawable(
                        requireContext(), R.drawable.power_on
                    )
                );
            }

        }
        // Swaps which of the dialpad and menu panels is visible; if neither is VISIBLE (both GONE
        // or INVISIBLE) the click changes nothing.
        view.findViewById<TextView>(R.id.dialpada).setOnClickListener {

            if (this@Polarid1.view!!.findViewById<View>(R.id.dialpad).getVisibility() == View.VISIBLE) {
                this@Polarid1.view!!.findViewById<View>(R.id.dialpad).setVisibility(View.GONE);
                this@Polarid1.view!!.findViewById<View>(R.id.menus).setVisibility(View.VISIBLE);
            } else if (this@Polarid1.view!!.findViewById<View>(R.id.menus).getVisibility() == View.VISIBLE) {
                this@Polarid1.view!!.findViewById<View>(R.id.menus).setVisibility(View.GONE);
                this@Polarid1.view!!.findViewById<View>(R.id.dialpad).setVisibility(View.VISIBLE);
            }
        }
        // Starts Codemindz_MainActivity with a plain Intent carrying no extras or flags.
        view.findViewById<ImageView>(R.id.home).setOnClickListener {
            val intent = Intent(context, Codemindz_MainActivity::class.java)
            startActivity(intent)
        }
        // Channel keys send their fixed code once per click; unlike volume, holding them does not
        // repeat.
        view.findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener {
            val gethz = MyConsumerIrManagerBase.hex2dec(channelUp);
            val hz = gethz.substringBeforeLast(',');

            transmit(hz.substringAfter(','), hz.substringBefore(',').toInt())
        }
        view.findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener {
            val gethz = MyConsumerIrManagerBase.hex2dec(channelDown);
            val hz = gethz.substringBeforeLast(',');
            transmit(hz.substringAfter(','), hz.substringBefore(',').toInt())
        }
        // The bar only mirrors volume locally: it starts at 6 out of 100 and each tick of a held
        // volume key moves it by one; the codes sent do not depend on it.
        view.findViewById<VerticalSeekBar>(R.id.seekbarVolume).setMaxValue(100)
        view.findViewById<VerticalSeekBar>(R.id.seekbarVolume).setProgress(6)
        // Press-and-hold volume up: a touch listener drives a repeat timer instead of a click
        // handler, so the code keeps going out while the key is held.
        view.findViewById<AppCompatImageButton>(R.id.volume_up).setOnTouchListener(object :
            View.OnTouchListener {
            // ACTION_DOWN starts a new timer and ACTION_UP cancels it.
            override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                // A null event yields a null action, which matches only the else branch, so the
                // touch is ignored.
                when (event?.getAction()) {
                    // Clearing the flag before cancelling means a tick that has not yet reached
                    // its fingerDown check skips the send.
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        fingerDown = false;
                        volumeTimer?.cancel()
                    }
                    MotionEvent.ACTION_DOWN -> {
                        // The flag is set before the timer starts because the first tick runs at
                        // once and sends only if fingerDown is already true.
                        fingerDown = true;
                        vloumeUp();
                    }

                    else -> {}
                }
                // Returning false does not consume the event, leaving it to the button's own touch
                // handling.
                return false
            }

            // Repeats the volume-up code every second while the finger stays down
            private fun vloumeUp() {

                // The code is converted once per press, outside the task, so every tick reuses the
                // same hz string.
                val gethz = MyConsumerIrManagerBase.hex2dec(volumeUp);
                val hz = gethz.substringBeforeLast(',');
                val timer = Timer()
                // Cancelling the stored timer before replacing it keeps a second ACTION_DOWN
                // without an ACTION_UP from leaving an older timer sending alongside the new one.
                volumeTimer?.cancel()
                volumeTimer = timer
                val task: TimerTask = object : TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: ");
                        // The seekbar update is posted to the UI thread because run executes on
                        // the Timer's own thread; with no activity the update is skipped but the
                        // fingerDown check below still runs.
                        activity?.runOnUiThread {
                            if (this@Polarid1.view != null) {
                                if (this@Polarid1.view!!.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 &&
                                    this@Polarid1.view!!.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress <= 100
                                ) {
                                    // Example: from the initial 6, holding the key for just over
                                    // two seconds gives ticks at 0, 1000 and 2000 ms, so the bar
                                    // reads 9.
                                    this@Polarid1.view!!.findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                        .setProgress(this@Polarid1.view!!.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress + 1)
                                }
                            }
                        }

                        // The code is sent only while the finger is down. Release cancels the
                        // timer; a run that still finds the finger lifted cancels and purges it, so
                        // no thread is left behind.
                        if (fingerDown == true) {
                            // This transmit runs on the Timer thread, not the UI thread.
                            transmit(hz.substringAfter(','), hz.substringBefore(',').toInt())
                        } else {
                            // timer is the local instance captured by this task, so the tick stops
                            // its own thread even if volumeTimer already points to a newer timer.
                            timer.cancel()
                            timer.purge()
                        }
                    }
                }
                // Delay 0 sends the first code right on press and the 1000 ms period sets the
                // repeat; fixed-rate scheduling follows a late tick with quicker ones to catch up
                // instead of drifting.
                timer.scheduleAtFixedRate(task, 0, 1000)

            }
        })
        // Mirror of the volume-up listener: same shared fingerDown flag and volumeTimer field,
        // with the volumeDown code and a decrement of the bar.
        view.findViewById<AppCompatImageButton>(R.id.volume_down).setOnTouchListener(object :
            View.OnTouchListener {
            override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                when (event?.getAction()) {
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        fingerDown = false;
                        volumeTimer?.cancel()
                    }
                    MotionEvent.ACTION_DOWN -> {
                        fingerDown = true;
                        vloumeDown();
                    }

                    else -> {}
                }
                return false
            }

            // Repeats the volume-down code every second while the finger stays down
            private fun vloumeDown() {
                // Same once-per-press conversion as volume up, using volumeDown.
                val gethz = MyConsumerIrManagerBase.hex2dec(volumeDown);
                val hz = gethz.substringBeforeLast(',');
                // A fresh Timer, and so a fresh background thread, is created for each press.
                val timer = Timer()
                volumeTimer?.cancel()
                volumeTimer = timer
                val task: TimerTask = object : TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: ");
                        activity?.runOnUiThread {
                            if (this@Polarid1.view != null) {
                                if (this@Polarid1.view!!.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 &&
                                    this@Polarid1.view!!.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress <= 100
                                ) {
                                    // Each tick lowers the bar by one; from the initial 6, ticks
                                    // at 0 through 5000 ms make six steps and the bar reads 0.
                                    this@Polarid1.view!!.findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                        .setProgress(this@Polarid1.view!!.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress - 1)
                                }
                            }
                        }

                        // As with volume up, a lifted finger turns the tick into a self-cancel
                        // instead of a send.
                        if (fingerDown == true) {
                            transmit(hz.substringAfter(','), hz.substringBefore(',').toInt())
                        } else {
                            timer.cancel()
                            timer.purge()
                        }
                    }
                }
                timer.scheduleAtFixedRate(task, 0, 1000)


            }
        })
        // Menu and navigation keys each send one fixed code per click through the same parse as
        // the channel keys.
        view.findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener {
            val gethz = MyConsumerIrManagerBase.hex2dec(menu);
            val hz = gethz.substringBeforeLast(',');

            transmit(hz.substringAfter(','), hz.substringBefore(',').toInt())
        }
        view.findViewById<ImageView>(R.id.menu_left).setOnClickListener {
            val gethz = MyConsumerIrManagerBase.hex2dec(menuLeft);
            val hz = gethz.substringBeforeLast(',');

            transmit(hz.substringAfter(','), hz.substringBefore(',').toInt())
        }
        view.findViewById<ImageView>(R.id.menu_right).setOnClickListener {
            val gethz = MyConsumerIrManagerBase.hex2dec(menuRight);
            val hz = gethz.substringBeforeLast(',');

            transmit(hz.substringAfter(','), hz.substringBefore(',').toInt())
        }
        view.findViewById<ImageView>(R.id.menu_up).setOnClickListener {
            val gethz = MyConsumerIrManagerBase.hex2dec(menuUp);
            val hz = gethz.substringBeforeLast(',');

            transmit(hz.substringAfter(','), hz.substringBefore(',').toInt())
        }
        view.findViewById<ImageView>(R.id.menu_down).setOnClickListener {
            val gethz = MyConsumerIrManagerBase.hex2dec(menuDown);
            val hz = gethz.substringBeforeLast(',');

            transmit(hz.substringAfter(','), hz.substringBefore(',').toInt())
        }
        view.findViewById<ImageView>(R.id.menu_ok).setOnClickListener {
            val gethz = MyConsumerIrManagerBase.hex2dec(menuOk);
            val hz = gethz.substringBeforeLast(',');

            transmit(hz.substringAfter(','), hz.substringBefore(',').toInt())
        }
        // Like power, both branches send the one mute code; mutedd only picks sound_off after a
        // press from the unmuted state and sound_on after the next.
        view.findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener {

            if (mutedd == false) {
                val gethz = MyConsumerIrManagerBase.hex2dec(mute);
                val hz = gethz.substringBeforeLast(',');
                transmit(hz.substringAfter(','), hz.substringBefore(',').toInt())
                mutedd = true;
                this@Polarid1.view!!.findViewById<AppCompatButton>(R.id.mute_btn)
                    .setBackground(resources.getDrawable(R.drawable.sound_off))
            } else {
                mutedd = false;
                val gethz = MyConsumerIrManagerBase.hex2dec(mute);
                val hz = gethz.substringBeforeLast(',');
                transmit(hz.substringAfter(','), hz.substringBefore(',').toInt())
                this@Polarid1.view!!.findViewById<AppCompatButton>(R.id.mute_btn)
                    .setBackground(resources.getDrawable(R.drawable.sound_on))
            }


        }
        // The AV, index and channel-list keys each send their code once per click.
        view.findViewById<ImageView>(R.id.button_av).setOnClickListener {
            val gethz = MyConsumerIrManagerBase.hex2dec(buttonAV);
            val hz = gethz.substringBeforeLast(',');

            transmit(hz.substringAfter(','), hz.substringBefore(',').toInt())
        }
        view.findViewById<ImageView>(R.id.index_item).setOnClickListener {
            val gethz = MyConsumerIrManagerBase.hex2dec(index);
            val hz = gethz.substringBeforeLast(',');

            transmit(hz.substringAfter(','), hz.substringBefore(',').toInt())
        }
        view.findViewById<ImageView>(R.id.channel_list).setOnClickListener {
            val gethz = MyConsumerIrManagerBase.hex2dec(channelList);
            val hz = gethz.substringBeforeLast(',');

            transmit(hz.substringAfter(','), hz.substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener {
            val gethz = MyConsumerIrManagerBase.hex2dec(green);
            val hz = gethz.substringBeforeLast(',');

            transmit(hz.substringAfter(','), hz.substringBefore(',').toInt())


        }
        view.findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener {
            val gethz = MyConsumerIrManagerBase.hex2dec(red);
            val hz = gethz.substringBeforeLast(',');

            transmit(hz.substringAfter(','), hz.substringBefore(',').toInt())




        }
        view.findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener {
            val gethz = MyConsumerIrManagerBase.hex2dec(yellow);
            val hz = gethz.substringBeforeLast(',');

            transmit(hz.substringAfter(','), hz.substringBefore(',').toInt())



        }
        view.findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener {
            val gethz = MyConsumerIrManagerBase.hex2dec(blue);
            val hz = gethz.substringBeforeLast(',');

            transmit(hz.substringAfter(','), hz.substringBefore(',').toInt())




        }
        // The digit keys are wired in a separate method but on this same inflated view, before it
        // is returned.
        listenersChannel(view);
        return view
    }

    /**
     * Turns a comma list of cycle counts into durations by multiplying each count by the whole
     * microseconds in one carrier period. Integer division truncates: at 38000 Hz, 1000000 / 38000
     * gives 26, so a count of 10 becomes 260. Empty fields, such as one after a trailing comma,
     * stay 0 rather than being dropped, so the array length always equals the field count.
     */
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        // A frequency of 0 throws ArithmeticException here; any frequency above 1000000 gives a
        // period of 0 and so all-zero durations.
        val period = 1000000 / frequency
        val pulses = transmission.split(",").toTypedArray()
        val ints = IntArray(pulses.size)
        for (i in pulses.indices) {
            if (pulses[i] != "") {
                Log.d("countArrayasd", "getTransmissionPulses:  " + pulses[i] + " ");
                // Fields are parsed as decimal; a non-numeric one throws NumberFormatException,
                // which transmit catches and prints because it calls this inside its try.
                ints[i] = pulses[i].toInt() * period
            }
        }
        return ints
    }

    /**
     * Attaches btn_1 to btn_9 and btn_0 to ch1 to ch9 and ch0 on the given view; it must receive
     * the inflated remote layout, or findViewById returns null and the setOnClickListener call
     * throws.
     */
    fun listenersChannel(view: View) {
        view.findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener {
            val gethz = MyConsumerIrManagerBase.hex2dec(ch1);
            val hz = gethz.substringBeforeLast(',');

            transmit(hz.substringAfter(','), hz.substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener {
            val gethz = MyConsumerIrManagerBase.hex2dec(ch2);
            val hz = gethz.substringBeforeLast(',');

            transmit(hz.substringAfter(','), hz.substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener {
            val gethz = MyConsumerIrManagerBase.hex2dec(ch3);
            val hz = gethz.substringBeforeLast(',');

            transmit(hz.substringAfter(','), hz.substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener {
            val gethz = MyConsumerIrManagerBase.hex2dec(ch4);
            val hz = gethz.substringBeforeLast(',');

            transmit(hz.substringAfter(','), hz.substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener {
            val gethz = MyConsumerIrManagerBase.hex2dec(ch5);
            val hz = gethz.substringBeforeLast(',');

            transmit(hz.substringAfter(','), hz.substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener {
            val gethz = MyConsumerIrManagerBase.hex2dec(ch6);
            val hz = gethz.substringBeforeLast(',');

            transmit(hz.substringAfter(','), hz.substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener {
            val gethz = MyConsumerIrManagerBase.hex2dec(ch7);
            val hz = gethz.substringBeforeLast(',');

            transmit(hz.substringAfter(','), hz.substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener {
            val gethz = MyConsumerIrManagerBase.hex2dec(ch8);
            val hz = gethz.substringBeforeLast(',');

            transmit(hz.substringAfter(','), hz.substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener {
            val gethz = MyConsumerIrManagerBase.hex2dec(ch9);
            val hz = gethz.substringBeforeLast(',');

            transmit(hz.substringAfter(','), hz.substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener {
            val gethz = MyConsumerIrManagerBase.hex2dec(ch0);
            val hz = gethz.substringBeforeLast(',');

            transmit(hz.substringAfter(','), hz.substringBefore(',').toInt())
        }

    }

    /**
     * Sends one IR burst for a code body and carrier frequency: an optional 100 ms vibration
     * first, then the burst through the HTC compat manager or the platform manager. Failures in
     * the send are printed by the broad catch and the click carries on.
     */
    fun transmit(code: String,freq:Int) {

        // Reads the vibration setting from tinyDB, which onCreateView assigns before any listener
        // exists.
        if (tinyDB?.is_Vibrating!!) {
            try {
                // A NullPointerException while getting or using the vibrator is swallowed so that
                // the IR send below still runs.
                val vib = activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator


                (vib as Vibrator).vibrate(100)
            } catch (npoe: NullPointerException) {

            }
        }

        try {

            // HTC devices go through ConsumerIrManagerCompat; the comparison ignores case, so
            // "htc" matches as well. Every other maker uses the platform ConsumerIrManager.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                // A new compat instance is created and started on each send; nothing here keeps or
                // stops it.
                val irManager = getConsumerIrManagerCompat(activity)
                irManager?.transmit(
                    freq,
                    getTransmission(
                        code,
                        freq
                    )
                )

            } else {
                // activity!! and the requireNonNull in getConsumerIRService both throw inside this
                // try when the fragment is detached or the lookup returns null, so either case
                // ends in printStackTrace rather than a crash.
                val irManager = getConsumerIRService(activity!!)
               // The platform call takes the carrier in hertz and the pattern as alternating on
               // and off times in microseconds, the unit getTransmission produces.
               irManager?.transmit(
                    freq,
                    getTransmission(
                        code,
                        freq
                    )
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()

        }

    }

    /**
     * Returns the platform IR manager, or throws NullPointerException with the given message when
     * the service lookup yields null; the cast then requires the object to be a ConsumerIrManager.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager {
        return Objects.requireNonNull(
            context.getSystemService(Context.CONSUMER_IR_SERVICE),
            "null cannot be cast to non-null type android.hardware.ConsumerIrManager"
        ) as ConsumerIrManager
    }

    /**
     * Builds a compat manager for the context and calls start on it before returning; if
     * createInstance returns null, that null is returned and the caller's safe call skips the
     * send.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        val irManager: ConsumerIrManagerCompat? = ConsumerIrManagerCompat.createInstance(context)
        irManager?.start()
        return irManager
    }


}
