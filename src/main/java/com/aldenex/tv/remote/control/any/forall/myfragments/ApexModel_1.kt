/*
 * Shows a TV remote screen and sends a fixed infrared code for each button through the phone's IR
 * emitter. Every button handler follows the same path. It takes one of the hardcoded code strings
 * and converts it with MyConsumerIrManagerBase.hex2dec. It splits off a leading frequency field
 * and drops the last field, then hands the rest to transmit. transmit turns each entry into a
 * microsecond duration in getTransmission and sends the pattern through an HTC compat manager or
 * the platform ConsumerIrManager. The volume buttons repeat once per second while held, using a
 * Timer whose thread reads the shared fingerDown flag and posts seek bar steps back to the UI
 * thread. onCreateView must run first, since it creates tinyDB, which transmit needs, and attaches
 * every listener.
 */
package com.aldenex.tv.remote.control.any.forall.myfragments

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
 * A Fragment whose behavior is all set up in onCreateView and listenersChannel. Every signal it
 * emits goes through transmit.
 */
class ApexModel_1 : Fragment() {

    @Volatile
    var fingerDown: Boolean = false
    /**
     * Holds the Timer of the latest volume press and is shared by volume up and volume down. A new
     * press or a release on either button cancels whatever repeat is running, and onDestroyView
     * cancels it as well.
     */
    private var volumeTimer: Timer? = null
    /**
     * Preferences wrapper created in onCreateView from the host activity. transmit dereferences it
     * with !!, so it must be set before any code is sent. This holds because every listener is
     * attached only after it is assigned.
     */
    var tinyDB: app_dbShared? = null

    /**
     * Local mute flag, starting false. It only decides which icon the mute button shows next,
     * since the same mute code is sent in both branches of the handler.
     */
    var mutedd = false

    /**
     * Each of these strings is one button's stored code. Handlers never send them as they are:
     * each one goes through MyConsumerIrManagerBase.hex2dec, and the frequency and pulse list are
     * taken from the converted text.
     */
    var powerOn =
        "0000,006D,0000,0022,0149,00A6,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,006F,0016,006F,0016,002B,0016,006F,0016,002B,0016,006F,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,006F,0016,006F,0016,006F,0016,006F,0016,006F,0016,006F,0016,006F,0016,006F,0016,002B,0016,002B,0016,0909"
    var mute =
        "0000,006D,0000,0022,0149,00A6,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,006F,0016,006F,0016,002B,0016,006F,0016,002B,0016,006F,0016,002B,0016,002B,0016,002B,0016,002B,0016,006F,0016,002B,0016,002B,0016,002B,0016,006F,0016,006F,0016,006F,0016,006F,0016,002B,0016,006F,0016,006F,0016,006F,0016,002B,0016,002B,0016,0909"
    var buttonAV =
        "0000,006D,0000,0022,0149,00A6,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,006F,0016,006F,0016,002B,0016,006F,0016,002B,0016,006F,0016,002B,0016,002B,0016,002B,0016,006F,0016,006F,0016,002B,0016,006F,0016,002B,0016,002B,0016,006F,0016,006F,0016,002B,0016,002B,0016,006F,0016,002B,0016,006F,0016,006F,0016,002B,0016,0909"
    var ch1 =
        "0000,006D,0000,0022,0149,00A6,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,006F,0016,006F,0016,002B,0016,006F,0016,002B,0016,006F,0016,002B,0016,002B,0016,006F,0016,006F,0016,002B,0016,002B,0016,006F,0016,002B,0016,002B,0016,006F,0016,002B,0016,002B,0016,006F,0016,006F,0016,002B,0016,006F,0016,006F,0016,002B,0016,0909"
    var ch2 =
        "0000,006D,0000,0022,0149,00A6,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,006F,0016,006F,0016,002B,0016,006F,0016,002B,0016,006F,0016,002B,0016,002B,0016,002B,0016,006F,0016,002B,0016,002B,0016,006F,0016,002B,0016,006F,0016,006F,0016,006F,0016,002B,0016,006F,0016,006F,0016,002B,0016,006F,0016,002B,0016,002B,0016,0909"
    var ch3 =
        "0000,006D,0000,0022,0149,00A6,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,006F,0016,006F,0016,002B,0016,006F,0016,002B,0016,006F,0016,002B,0016,002B,0016,006F,0016,006F,0016,002B,0016,002B,0016,006F,0016,002B,0016,006F,0016,006F,0016,002B,0016,002B,0016,006F,0016,006F,0016,002B,0016,006F,0016,002B,0016,002B,0016,0909"
    var ch4 =
        "0000,006D,0000,0022,0149,00A6,0015,002B,0015,002B,0015,002B,0015,002B,0015,002B,0015,002B,0015,002B,0015,002B,0015,006F,0015,006F,0015,002B,0015,006F,0015,002B,0015,006F,0015,002B,0015,002B,0015,006F,0015,006F,0015,006F,0015,002B,0015,006F,0015,002B,0015,002B,0015,006F,0015,002B,0015,002B,0015,002B,0015,006F,0015,002B,0015,006F,0015,006F,0015,002B,0015,0906"
    var ch5 =
        "0000,006D,0000,0022,0149,00A6,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,006F,0016,006F,0016,002B,0016,006F,0016,002B,0016,006F,0016,002B,0016,002B,0016,002B,0016,006F,0016,006F,0016,002B,0016,006F,0016,002B,0016,006F,0016,006F,0016,006F,0016,002B,0016,002B,0016,006F,0016,002B,0016,006F,0016,002B,0016,002B,0016,0909"
    var ch6 =
        "0000,006D,0000,0022,0149,00A6,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,006F,0016,006F,0016,002B,0016,006F,0016,002B,0016,006F,0016,002B,0016,002B,0016,006F,0016,006F,0016,006F,0016,002B,0016,006F,0016,002B,0016,006F,0016,006F,0016,002B,0016,002B,0016,002B,0016,006F,0016,002B,0016,006F,0016,002B,0016,002B,0016,0909"
    var ch7 =
        "0000,006D,0000,0022,0149,00A6,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,006F,0016,006F,0016,002B,0016,006F,0016,002B,0016,006F,0016,002B,0016,002B,0016,006F,0016,006F,0016,002B,0016,006F,0016,006F,0016,002B,0016,002B,0016,006F,0016,002B,0016,002B,0016,006F,0016,002B,0016,002B,0016,006F,0016,006F,0016,002B,0016,0909"
    var ch8 =
        "0000,006D,0000,0022,0149,00A6,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,006F,0016,006F,0016,002B,0016,006F,0016,002B,0016,006F,0016,002B,0016,002B,0016,002B,0016,006F,0016,002B,0016,006F,0016,006F,0016,002B,0016,006F,0016,006F,0016,006F,0016,002B,0016,006F,0016,002B,0016,002B,0016,006F,0016,002B,0016,002B,0016,0909"
    var ch9 =
        "0000,006D,0000,0022,0149,00A6,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,006F,0016,006F,0016,002B,0016,006F,0016,002B,0016,006F,0016,002B,0016,002B,0016,006F,0016,006F,0016,002B,0016,006F,0016,006F,0016,002B,0016,006F,0016,006F,0016,002B,0016,002B,0016,006F,0016,002B,0016,002B,0016,006F,0016,002B,0016,002B,0016,0909"
    var ch0 =
        "0000,006D,0000,0022,0149,00A6,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,006F,0016,006F,0016,002B,0016,006F,0016,002B,0016,006F,0016,002B,0016,002B,0016,006F,0016,006F,0016,006F,0016,006F,0016,002B,0016,002B,0016,002B,0016,006F,0016,002B,0016,002B,0016,002B,0016,002B,0016,006F,0016,006F,0016,006F,0016,002B,0016,0909"
    var index =
        "0000,006D,0000,0022,0149,00A6,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,006F,0016,006F,0016,002B,0016,006F,0016,002B,0016,006F,0016,002B,0016,002B,0016,006F,0016,006F,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,006F,0016,006F,0016,006F,0016,006F,0016,006F,0016,006F,0016,0909"
    var channelList =
        "0000,006D,0000,0022,0149,00A6,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,006F,0016,006F,0016,002B,0016,006F,0016,002B,0016,006F,0016,002B,0016,002B,0016,006F,0016,006F,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,006F,0016,006F,0016,006F,0016,006F,0016,006F,0016,006F,0016,0909"
    var volumeUp =
        "0000,006D,0000,0022,0149,00A6,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,006F,0016,006F,0016,002B,0016,006F,0016,002B,0016,006F,0016,002B,0016,002B,0016,002B,0016,006F,0016,006F,0016,006F,0016,002B,0016,002B,0016,006F,0016,006F,0016,006F,0016,002B,0016,002B,0016,002B,0016,006F,0016,006F,0016,002B,0016,002B,0016,0909"
    var volumeDown =
        "0000,006D,0000,0022,0149,00A6,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,006F,0016,006F,0016,002B,0016,006F,0016,002B,0016,006F,0016,002B,0016,002B,0016,002B,0016,006F,0016,002B,0016,006F,0016,006F,0016,002B,0016,002B,0016,006F,0016,006F,0016,002B,0016,006F,0016,002B,0016,002B,0016,006F,0016,006F,0016,002B,0016,0909"
    var channelUp =
        "0000,006D,0000,0022,0149,00A6,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,006F,0016,006F,0016,002B,0016,006F,0016,002B,0016,006F,0016,002B,0016,002B,0016,002B,0016,006F,0016,002B,0016,002B,0016,002B,0016,002B,0016,006F,0016,006F,0016,006F,0016,002B,0016,006F,0016,006F,0016,006F,0016,006F,0016,002B,0016,002B,0016,0909"
    var channelDown =
        "0000,006D,0000,0022,0149,00A6,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,006F,0016,006F,0016,002B,0016,006F,0016,002B,0016,006F,0016,002B,0016,002B,0016,002B,0016,006F,0016,002B,0016,006F,0016,002B,0016,002B,0016,006F,0016,006F,0016,006F,0016,002B,0016,006F,0016,002B,0016,006F,0016,006F,0016,002B,0016,002B,0016,0909"
    var menu =
        "0000,006D,0000,0022,0149,00A6,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,006F,0016,006F,0016,002B,0016,006F,0016,002B,0016,006F,0016,002B,0016,002B,0016,006F,0016,002B,0016,006F,0016,006F,0016,006F,0016,002B,0016,002B,0016,006F,0016,002B,0016,006F,0016,002B,0016,002B,0016,002B,0016,006F,0016,006F,0016,002B,0016,0909"
    var menuOk =
        "0000,006D,0000,0022,0149,00A6,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,006F,0016,006F,0016,002B,0016,006F,0016,002B,0016,006F,0016,002B,0016,002B,0016,002B,0016,006F,0016,006F,0016,002B,0016,002B,0016,002B,0016,006F,0016,006F,0016,006F,0016,002B,0016,002B,0016,006F,0016,006F,0016,006F,0016,002B,0016,002B,0016,0909"
    var menuLeft =
        "0000,006D,0000,0022,0149,00A6,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,006F,0016,006F,0016,002B,0016,006F,0016,002B,0016,006F,0016,002B,0016,002B,0016,002B,0016,006F,0016,002B,0016,006F,0016,006F,0016,002B,0016,002B,0016,006F,0016,006F,0016,002B,0016,006F,0016,002B,0016,002B,0016,006F,0016,006F,0016,002B,0016,0909"
    var menuRight =
        "0000,006D,0000,0022,0149,00A6,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,006F,0016,006F,0016,002B,0016,006F,0016,002B,0016,006F,0016,002B,0016,002B,0016,002B,0016,006F,0016,006F,0016,006F,0016,002B,0016,002B,0016,006F,0016,006F,0016,006F,0016,002B,0016,002B,0016,002B,0016,006F,0016,006F,0016,002B,0016,002B,0016,0909"
    var menuUp =
        "0000,006D,0000,0022,0149,00A6,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,006F,0016,006F,0016,002B,0016,006F,0016,002B,0016,006F,0016,002B,0016,002B,0016,002B,0016,006F,0016,002B,0016,002B,0016,002B,0016,002B,0016,006F,0016,006F,0016,006F,0016,002B,0016,006F,0016,006F,0016,006F,0016,006F,0016,002B,0016,002B,0016,0909"
    var menuDown =
        "0000,006D,0000,0022,0149,00A6,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,002B,0016,006F,0016,006F,0016,002B,0016,006F,0016,002B,0016,006F,0016,002B,0016,002B,0016,002B,0016,006F,0016,002B,0016,006F,0016,002B,0016,002B,0016,006F,0016,006F,0016,006F,0016,002B,0016,006F,0016,002B,0016,006F,0016,006F,0016,002B,0016,002B,0016,0909"
    /**
     * The four colored-button codes follow exactly the same conversion and split in their handlers
     * as every other code string here.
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
     * Local power flag, starting true. Like mutedd, it only picks the power icon, because both
     * branches send powerOn unchanged.
     */
    var isPower = true

    /**
     * Inflates the remote layout and attaches one listener per button, each of which ends in a
     * call to transmit. The returned view is what requireView() later yields inside the handlers.
     * The handlers only run after this method returns, so their requireView lookups have a view to
     * search.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val view=inflater.inflate(R.layout.activity_main_remote , container  , false)

        // Assigned before any listener is attached, so the non-null requirement in transmit is met
        // for every press.
        tinyDB = app_dbShared(activity)

        view.findViewById<AppCompatButton>(R.id.power).setOnClickListener(object : View.OnClickListener{
            // Alternates on each tap. If isPower is false, the handler sends powerOn, sets the
            // flag to true and shows power_off. If it is true, the handler sets the flag to false,
            // sends and shows power_on. From the starting value true, the first tap shows
            // power_on, the second power_off, and so on. The TV's real state is never tracked.
            override fun onClick(p0: View?) {

                if (!isPower) {

                    // Worked split, used by every handler here: for a converted string such as
                    // "38000,10,20,5", substringBeforeLast drops the last field, giving
                    // "38000,10,20". substringBefore then gives "38000", which is parsed as the
                    // frequency, and substringAfter gives "10,20", the pulse list. toInt runs
                    // outside transmit's try, so a non-numeric first field throws from the click
                    // handler itself.
                    val buttonCodeString: String =
                        MyConsumerIrManagerBase.hex2dec(powerOn).substringBeforeLast(",")
                    transmit(
                        buttonCodeString.substringAfter(","),
                        buttonCodeString.substringBefore(",").toInt()
                    )

                    isPower = true

                   // Looks the button up again through requireView rather than using the clicked
                   // view parameter. The background swap is purely visual and has no effect on
                   // what is sent.
                   requireView().findViewById<AppCompatButton>(R.id.power).setBackground(requireContext().let {
                        ContextCompat.getDrawable(
                            it,
                            R.drawable.power_off
                        )
                    })
                }else{
                    isPower = false

                    val buttonCodeString: String =
                        MyConsumerIrManagerBase.hex2dec(powerOn).substringBeforeLast(",")
                    transmit(
                        buttonCodeString.substringAfter(","),
                        buttonCodeString.substringBefore(",").toInt()
                    )


                    // The icon is chosen only from the branch taken, so it stays in step with
                    // isPower, not with the television.
                    requireView().findViewById<AppCompatButton>(R.id.power).setBackground(requireContext().let {
                        ContextCompat.getDrawable(
                            it,
                            R.drawable.power_on
                        )
                    })

                }

            }

        })


        // Swaps the digit pad and the navigation menu: whichever is visible is hidden and the
        // other is shown. If neither is visible, both branches fail and nothing changes.
        view.findViewById<TextView>(R.id.dialpada).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {

                if (requireView().findViewById<View>(R.id.dialpad).visibility == View.VISIBLE) {
                    requireView().findViewById<View>(R.id.dialpad).visibility = View.GONE
                    requireView().findViewById<View>(R.id.menus).visibility =
                        View.VISIBLE
                } else if (requireView().findViewById<View>(R.id.menus).visibility ==
                    View.VISIBLE
                ) {
                    requireView().findViewById<View>(R.id.menus).visibility = View.GONE
                    requireView().findViewById<View>(R.id.dialpad).visibility =
                        View.VISIBLE

                }

            }
            
        })
        // Opens Codemindz_MainActivity with a plain Intent. No flags are set and nothing is
        // finished here.
        view.findViewById<ImageView>(R.id.home).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {

                startActivity(Intent(context, Codemindz_MainActivity::class.java))

            }

        })

        // Sends once per click. Unlike the volume buttons, channel up and channel down do not
        // repeat while held.
        view.findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {

                val buttonCodeString: String =
                    MyConsumerIrManagerBase.hex2dec(channelUp).substringBeforeLast(",")
                transmit(
                    buttonCodeString.substringAfter(","),
                    buttonCodeString.substringBefore(",").toInt()
                )

            }

        })
        view.findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {

                val buttonCodeString: String =
                    MyConsumerIrManagerBase.hex2dec(channelDown).substringBeforeLast(",")
                transmit(
                    buttonCodeString.substringAfter(","),
                    buttonCodeString.substringBefore(",").toInt()
                )


            }

        })
        // Gives the seek bar a range of 0 to 100 and a starting mark of 6. It only mirrors the
        // held-volume ticks, and no code path reads it back to choose which code is sent.
        view.findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue = 100


        view.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = 6

        view.findViewById<AppCompatImageButton>(R.id.volume_up)
            .setOnTouchListener(object : View.OnTouchListener {
                // ACTION_DOWN sets fingerDown and starts the repeat. ACTION_UP or ACTION_CANCEL
                // clears the flag and cancels the Timer. Other actions, such as ACTION_MOVE, match
                // no branch, so sliding within the gesture keeps repeating until the finger lifts
                // or the gesture is cancelled.
                override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                    when (event?.action) {
                        MotionEvent.ACTION_DOWN -> {
                            // Finger is touched the button
                            fingerDown=true
                            vloumeUp()
                        }


                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                            // Finger is released
                            fingerDown=false
                            volumeTimer?.cancel()
                        }
                    }
                    // Returning false leaves the event unconsumed, so the button's own touch
                    // handling still runs after this listener.
                    return false
                }

                // Converts volumeUp once per press. The Timer task then reuses that converted
                // string on every tick instead of converting again.
                private fun vloumeUp() {


                    val buttonCodeString: String =
                        MyConsumerIrManagerBase.hex2dec(volumeUp).substringBeforeLast(",")

                    // Each call builds its own Timer and cancels the one before. Release cancels it
                    // too, so a release takes effect at once.
                    volumeTimer?.cancel()
                    // Kept as a local so the task below cancels its own Timer even after
                    // volumeTimer has been replaced by a newer press.
                    var timer = Timer()
                    volumeTimer = timer


                    // Repeats the volume step every second while the button is held
                    timer.scheduleAtFixedRate(object : TimerTask() {
                        // Runs on the Timer's own thread, with the first tick at once (delay 0)
                        // and then one every 1000 ms at a fixed rate. A hold of 2.5 s gets ticks
                        // at 0, 1 and 2 s, so three sends and three seek bar steps. Each tick acts
                        // only if fingerDown is still true when it runs.
                        override fun run() {
                            Log.d("transmitasdasd", "run: ")

                            // View changes must happen on the main thread, so the progress step is
                            // posted with runOnUiThread. activity is null once the fragment is
                            // detached, and the step is then skipped.
                            if (fingerDown) activity?.runOnUiThread {
                                // The fragment's view may be gone by the time the posted block
                                // runs. This check keeps requireView, which throws without a view,
                                // from being reached in that case.
                                if (this@ApexModel_1.view != null) {
                                    if (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress in 0..100)
                                        requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress =
                                            requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress + 1
                                }
                            }
                            // The send runs directly on the Timer thread, not the UI thread. Once
                            // fingerDown is false, the task cancels and purges its own Timer,
                            // which ends the repeat even when the release path cancelled a
                            // different Timer.
                            if (fingerDown){
                                transmit(
                                    buttonCodeString.substringAfter(","),
                                    buttonCodeString.substringBefore(",").toInt()
                                )
                            }else{
                                timer.cancel()
                                timer.purge()
                            }


                        }
                    }, 0, 1000)

                }
            })

        view.findViewById<AppCompatImageButton>(R.id.volume_down)
            .setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                    when (event?.action) {
                        MotionEvent.ACTION_DOWN -> {
                            // Finger is touched the button
                            fingerDown = true
                            // Starts the same once-per-second repeat as volume up, but with
                            // volumeDown and a decreasing seek bar.
                            vloumeDown()
                        }


                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                            // Finger is released

                            fingerDown=false
                            volumeTimer?.cancel()
                        }
                    }
                    return false
                }

                // Mirrors vloumeUp: it converts volumeDown once, replaces any running Timer and
                // reuses the converted string on every tick.
                private fun vloumeDown() {
                    val buttonCodeString: String =
                        MyConsumerIrManagerBase.hex2dec(volumeDown).substringBeforeLast(",")


                    // A fresh Timer per call, cancelling the one before it; release cancels it too.
                    volumeTimer?.cancel()
                    // Local reference so the task can stop this particular Timer, independent of
                    // later writes to volumeTimer.
                    var timer = Timer()
                    volumeTimer = timer


                    timer.scheduleAtFixedRate(object : TimerTask() {
                        // Same schedule as volume up: an immediate first tick, then one every 1000
                        // ms while fingerDown stays true.
                        override fun run() {


                            Log.d("transmitasdasd", "run: ")

                            // The seek bar step is posted to the UI thread and guarded by the view
                            // check, exactly as in volume up, but it subtracts one.
                            if (fingerDown) activity?.runOnUiThread {
                                if (this@ApexModel_1.view != null) {
                                    if (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress in 0..100)
                                        requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress =
                                            requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress - 1
                                }
                            }
                            // Sends on the Timer thread while held. After release, the next tick
                            // cancels and purges this Timer.
                            if (fingerDown){
                                transmit(
                                    buttonCodeString.substringAfter(","),
                                    buttonCodeString.substringBefore(",").toInt()
                                )
                            }else
                            {
                                timer.cancel()
                                timer.purge()
                            }
                        }
                    }, 0, 1000)
                }
            })
        // Opens the menu with a single send per click. The arrow and OK buttons below follow the
        // same one-shot pattern with their own strings.
        view.findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                val buttonCodeString: String =
                    MyConsumerIrManagerBase.hex2dec(menu).substringBeforeLast(",")
                transmit(
                    buttonCodeString.substringAfter(","),
                    buttonCodeString.substringBefore(",").toInt()
                )
            }
        })
        // Like every arrow button, it sends its code once per click and does not repeat while
        // held.
        view.findViewById<ImageView>(R.id.menu_left).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                val buttonCodeString: String =
                    MyConsumerIrManagerBase.hex2dec(menuLeft).substringBeforeLast(",")
                transmit(
                    buttonCodeString.substringAfter(","),
                    buttonCodeString.substringBefore(",").toInt()
                )
            }

        })
        view.findViewById<ImageView>(R.id.menu_right).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                val buttonCodeString: String =
                    MyConsumerIrManagerBase.hex2dec(menuRight).substringBeforeLast(",")
                transmit(
                    buttonCodeString.substringAfter(","),
                    buttonCodeString.substringBefore(",").toInt()
                )


            }

        })

        view.findViewById<ImageView>(R.id.menu_up).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {

                val buttonCodeString: String =
                    MyConsumerIrManagerBase.hex2dec(menuUp).substringBeforeLast(",")
                transmit(
                    buttonCodeString.substringAfter(","),
                    buttonCodeString.substringBefore(",").toInt()
                )

            }

        })

        view.findViewById<ImageView>(R.id.menu_down).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {

                val buttonCodeString: String =
                    MyConsumerIrManagerBase.hex2dec(menuDown).substringBeforeLast(",")
                transmit(
                    buttonCodeString.substringAfter(","),
                    buttonCodeString.substringBefore(",").toInt()
                )

            }

        })


        // Confirm key. Its handler is identical to the arrows apart from the menuOk string.
        view.findViewById<ImageView>(R.id.menu_ok).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {

                val buttonCodeString: String =
                    MyConsumerIrManagerBase.hex2dec(menuOk).substringBeforeLast(",")
                transmit(
                    buttonCodeString.substringAfter(","),
                    buttonCodeString.substringBefore(",").toInt()
                )


            }

        })
        // Alternates like the power button. If mutedd is false, the handler sends mute, sets the
        // flag and shows sound_off. Otherwise it clears the flag, sends the same mute code and
        // shows sound_on.
        view.findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {

                if (!mutedd) {

                    val buttonCodeString: String =
                        MyConsumerIrManagerBase.hex2dec(mute).substringBeforeLast(",")
                    transmit(
                        buttonCodeString.substringAfter(","),
                        buttonCodeString.substringBefore(",").toInt()
                    )

                    mutedd = true

                    // Uses resources.getDrawable without a theme, while the power button uses
                    // ContextCompat. Only the chosen icon differs between the branches.
                    requireView().findViewById<AppCompatButton>(R.id.mute_btn)
                        .setBackground(resources.getDrawable(R.drawable.sound_off))
                }else{
                    mutedd = false

                    val buttonCodeString: String =
                        MyConsumerIrManagerBase.hex2dec(mute).substringBeforeLast(",")
                    transmit(
                        buttonCodeString.substringAfter(","),
                        buttonCodeString.substringBefore(",").toInt()
                    )



                    requireView().findViewById<AppCompatButton>(R.id.mute_btn)
                        .setBackground(resources.getDrawable(R.drawable.sound_on))

                }

            }
        })


        // The button_av, index_item and channel_list handlers each send their own string once per
        // click, with no local state.
        view.findViewById<ImageView>(R.id.button_av).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {

                val buttonCodeString: String =
                    MyConsumerIrManagerBase.hex2dec(buttonAV).substringBeforeLast(",")
                transmit(
                    buttonCodeString.substringAfter(","),
                    buttonCodeString.substringBefore(",").toInt()
                )


            }

        })

        view.findViewById<ImageView>(R.id.index_item).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {

                val buttonCodeString: String =
                    MyConsumerIrManagerBase.hex2dec(index).substringBeforeLast(",")
                transmit(
                    buttonCodeString.substringAfter(","),
                    buttonCodeString.substringBefore(",").toInt()
                )

            }

        })


        view.findViewById<ImageView>(R.id.channel_list).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {

                val buttonCodeString: String =
                    MyConsumerIrManagerBase.hex2dec(channelList).substringBeforeLast(",")
                transmit(
                    buttonCodeString.substringAfter(","),
                    buttonCodeString.substringBefore(",").toInt()
                )

            }

        })



        // The green, red, yellow and blue buttons each send their color's string once per click
        // through the shared split.
        view.findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {

                val buttonCodeString: String =
                    MyConsumerIrManagerBase.hex2dec(green).substringBeforeLast(",")
                transmit(
                    buttonCodeString.substringAfter(","),
                    buttonCodeString.substringBefore(",").toInt()
                )

            }


        })

        view.findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {

                val buttonCodeString: String =
                    MyConsumerIrManagerBase.hex2dec(red).substringBeforeLast(",")
                transmit(
                    buttonCodeString.substringAfter(","),
                    buttonCodeString.substringBefore(",").toInt()
                )

            }

        })

        view.findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {

                val buttonCodeString: String =
                    MyConsumerIrManagerBase.hex2dec(yellow).substringBeforeLast(",")
                transmit(
                    buttonCodeString.substringAfter(","),
                    buttonCodeString.substringBefore(",").toInt()
                )

            }

        })

        view.findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {

                val buttonCodeString: String =
                    MyConsumerIrManagerBase.hex2dec(blue).substringBeforeLast(",")
                transmit(
                    buttonCodeString.substringAfter(","),
                    buttonCodeString.substringBefore(",").toInt()
                )

            }

        })

        // The digit buttons are wired in a separate method. It takes the freshly inflated view
        // because requireView() cannot yet return it while onCreateView is still running.
        listenersChannel(view)

        // Once this returns, the fragment's view is set, and the requireView calls inside the
        // handlers can resolve it.
        return view
    }

    /**
     * Cancels any running volume repeat before the view is torn down, so no further tick sends or
     * steps the seek bar. The UI step is also guarded by the view null check.
     */
    override fun onDestroyView() {
        volumeTimer?.cancel()
        super.onDestroyView()
    }


    /**
     * Splits code on commas and multiplies each entry by the carrier period, in whole
     * microseconds. For example, frequency 38000 gives a period of 1000000 / 38000 = 26 under
     * integer division, so "10,20" becomes [260, 520]. Empty entries stay 0, so "10,,20" gives
     * [260, 0, 520] with the array length kept. Zero frequency throws ArithmeticException and a
     * non-numeric entry throws NumberFormatException. When called from transmit, both are caught
     * there.
     */
    fun getTransmission(transmission: String, frequency: Int): IntArray? {

        // Converts carrier cycle counts into microsecond pulse durations
        val period = 1000000 / frequency
        // Kotlin's split with a Regex keeps empty strings, including a trailing one, so each
        // comma-separated slot maps to one array position.
        val numbers =
            transmission.split(",".toRegex()).toTypedArray()
        val result = IntArray(numbers.size)
        var i = 0
        while (i < numbers.size) {
            if (numbers[i] != "") {
                Log.d(
                    "countArrayasd",
                    "getTransmissionPulses:  " + numbers[i] + " "
                )
                // Because the period was truncated, long patterns drift slightly short. At 38000
                // Hz each cycle counts as 26 µs instead of about 26.3 µs.
                result[i] = numbers[i].toInt() * period
            }
            i += 1
        }
        return result
    }

    /**
     * Attaches the ten digit buttons, btn_0 to btn_9, each of which sends its matching ch string
     * once per click. It must be called with the inflated view, before anything relies on
     * requireView.
     */
    fun listenersChannel(view: View) {
        view.findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {

                val buttonCodeString: String =
                    MyConsumerIrManagerBase.hex2dec(ch1).substringBeforeLast(",")
                transmit(
                    buttonCodeString.substringAfter(","),
                    buttonCodeString.substringBefore(",").toInt()
                )

            }
        })

        view.findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {

                val buttonCodeString: String =
                    MyConsumerIrManagerBase.hex2dec(ch2).substringBeforeLast(",")
                transmit(
                    buttonCodeString.substringAfter(","),
                    buttonCodeString.substringBefore(",").toInt()
                )


            }
        })

        view.findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {

                val buttonCodeString: String =
                    MyConsumerIrManagerBase.hex2dec(ch3).substringBeforeLast(",")
                transmit(
                    buttonCodeString.substringAfter(","),
                    buttonCodeString.substringBefore(",").toInt()
                )


            }
        })

        view.findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {

                val buttonCodeString: String =
                    MyConsumerIrManagerBase.hex2dec(ch4).substringBeforeLast(",")
                transmit(
                    buttonCodeString.substringAfter(","),
                    buttonCodeString.substringBefore(",").toInt()
                )


            }
        })

        view.findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {

                val buttonCodeString: String =
                    MyConsumerIrManagerBase.hex2dec(ch5).substringBeforeLast(",")
                transmit(
                    buttonCodeString.substringAfter(","),
                    buttonCodeString.substringBefore(",").toInt()
                )


            }
        })

        view.findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {

                val buttonCodeString: String =
                    MyConsumerIrManagerBase.hex2dec(ch6).substringBeforeLast(",")
                transmit(
                    buttonCodeString.substringAfter(","),
                    buttonCodeString.substringBefore(",").toInt()
                )


            }
        })

        view.findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {

                val buttonCodeString: String =
                    MyConsumerIrManagerBase.hex2dec(ch7).substringBeforeLast(",")
                transmit(
                    buttonCodeString.substringAfter(","),
                    buttonCodeString.substringBefore(",").toInt()
                )


            }
        })

        view.findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {

                val buttonCodeString: String =
                    MyConsumerIrManagerBase.hex2dec(ch8).substringBeforeLast(",")
                transmit(
                    buttonCodeString.substringAfter(","),
                    buttonCodeString.substringBefore(",").toInt()
                )


            }
        })

        view.findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {

                val buttonCodeString: String =
                    MyConsumerIrManagerBase.hex2dec(ch9).substringBeforeLast(",")
                transmit(
                    buttonCodeString.substringAfter(","),
                    buttonCodeString.substringBefore(",").toInt()
                )


            }
        })

        view.findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {

                val buttonCodeString: String =
                    MyConsumerIrManagerBase.hex2dec(ch0).substringBeforeLast(",")
                transmit(
                    buttonCodeString.substringAfter(","),
                    buttonCodeString.substringBefore(",").toInt()
                )



            }
        })



    }

    /**
     * Sends one pattern at the given frequency. When Build.MANUFACTURER equals HTC, ignoring case,
     * the pattern goes through ConsumerIrManagerCompat, which is created and started again on
     * every call. Elsewhere it goes through the platform ConsumerIrManager. Any exception inside
     * the try is printed and that press is dropped. tinyDB must be non-null before the call.
     */
    fun transmit(
        code: String,
        frequency: Int
    ) {
        val checkVibration = tinyDB?.is_Vibrating
        checkVibration!!

        try {
            // Only this manufacturer check picks the path. No other device property is consulted.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                // A null from the compat factory skips the send silently, with no error logged.
                val irManagerCompat =  getConsumerIrManagerCompat(activity);
                if (irManagerCompat != null) {
                    irManagerCompat.transmit(
                        frequency,
                        getTransmission(code, frequency)
                    )
                }
            } else {
                // activity!! throws once the fragment is detached. The catch below absorbs that,
                // so the press simply sends nothing.
                val irManagerPost = getConsumerIRService(activity!!);
                if (irManagerPost != null) {
                    // The pattern comes from getTransmission, so any conversion failure surfaces
                    // here and is absorbed by the same catch.
                    irManagerPost.transmit(
                        frequency,
                        getTransmission(code, frequency)
                    )
                }

            }

        }catch (e:Exception){
            // Failures are only printed to the stack trace. The caller gets no signal that nothing
            // was sent.
            e.printStackTrace()
        }
    }

    /**
     * getSystemService returns null when no IR service exists, and the cast to the non-null
     * ConsumerIrManager then throws. transmit's try catches that.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager {
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }


    /**
     * createInstance may return null, in which case start is skipped and null is returned.
     * Otherwise the manager is started before it is returned.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        val manager: ConsumerIrManagerCompat? = ConsumerIrManagerCompat.createInstance(context)
        manager?.start();
        return manager
    }


}
