/*
 * A fragment that shows a TV remote layout and sends an infrared code each time one of its buttons
 * is pressed. Each code sits in a field as comma-separated hex text. A handler passes it through
 * MyConsumerIrManagerBase.hex2dec, splits the result into a frequency and a list of counts, and
 * calls transmit. transmit may vibrate, turns the counts into microsecond durations with
 * getTransmission, and sends them through either an HTC compat manager or the platform
 * ConsumerIrManager. The volume keys share one Timer that resends the code every second while a
 * finger is held. onCreateView must run before any transmit, because it creates the tinyDB that
 * transmit reads.
 */
package com.aldenex.tv.remote.control.any.forall.myfragments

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
 * The fragment holds all of its state in its own fields, so each instance keeps its own toggle
 * flags and volume timer.
 */
class RCA1 :Fragment() {

    /**
     * Set in onCreateView and read by transmit to decide whether to vibrate. If transmit runs
     * while this is still null, it throws.
     */
    var tinyDB: app_dbShared? = null

     /**
      * Shared by the volume up and volume down buttons. Release clears it and cancels the running
      * repeat timer.
      */
     var fingerDown =false
     /**
      * Holds the most recent Timer started by either volume button. The up and down buttons share
      * it, so a new press on one cancels the repeat started by the other.
      */
     private var volumeTimer: Timer? = null



     /**
      * Flips on every mute click and only picks the mute button's drawable. The same mute code is
      * sent in both states.
      */
     var mutedd = false
     /**
      * Within this class, each code field is read by a single button handler. The text is never
      * sent as written: hex2dec turns it into the comma-separated form that the handlers split
      * into a frequency and a list of counts.
      */
     var powerOn = "0000,0068,0000,0022,0168,00b4,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0043,0016,0043,0016,0043,0016,0016,0016,0016,0016,0016,0016,0043,0016,0043,0016,0016,0016,0016,0016,0016,0016,0043,0016,0043,0016,0043,0016,03dd"
     var mute = "0000,0068,0000,0022,0168,00b4,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0043,0016,0016,0016,0016,0016,0043,0016,0016,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,03dd"
     /**
      * Longer than most entries in the table, but it goes through the same hex2dec, split and
      * transmit path as the shorter ones.
      */
     var buttonAV = "0000,0068,0000,0044,0168,00b4,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0043,0016,0016,0016,0043,0016,03dd,0168,00b4,0016,0043,0016,0043,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0043,0016,0016,0016,0016,0016,0043,0016,03dd"
     var ch1 =     "0000,0068,0000,0022,0168,00b4,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0043,0016,0043,0016,0043,0016,0043,0016,0043,0016,0043,0016,0043,0016,03dd"
     var ch2 =     "0000,0068,0000,0022,0168,00b4,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0043,0016,0043,0016,0043,0016,0043,0016,03dd"
     var ch3 =     "0000,0068,0000,0022,0168,00b4,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0043,0016,0043,0016,0043,0016,0043,0016,0043,0016,0043,0016,03dd"
     var ch4 =     "0000,0068,0000,0022,0168,00b4,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0043,0016,0043,0016,0043,0016,0043,0016,03dd"
     var ch5 =     "0000,0068,0000,0022,0168,00b4,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0043,0016,0043,0016,0043,0016,03dd"
     var ch6 =     "0000,0068,0000,0022,0168,00b4,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0043,0016,0043,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0043,0016,0016,0016,0016,0016,0043,0016,0043,0016,0043,0016,0043,0016,0043,0016,03dd"
     var ch7 =     "0000,0068,0000,0022,0168,00b4,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0043,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0043,0016,0043,0016,0043,0016,0043,0016,0043,0016,03dd"
     var ch8 =     "0000,0068,0000,0022,0168,00b4,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0016,0016,0043,0016,0043,0016,0043,0016,0016,0016,0043,0016,0043,0016,0043,0016,0043,0016,03dd"
     var ch9 =     "0000,0068,0000,0022,0168,00b4,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0043,0016,0043,0016,0043,0016,03dd"
     var ch0 =     "0000,0068,0000,0022,0168,00b4,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0043,0016,0043,0016,0043,0016,0043,0016,0043,0016,0043,0016,0043,0016,0043,0016,03dd"
     var index =   "0000,0068,0000,0044,0168,00b4,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0043,0016,0016,0016,0043,0016,03dd,0168,00b4,0016,0043,0016,0043,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0043,0016,0016,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0016,0016,0043,0016,03dd"
     var channelList = "0000,0068,0000,0044,0168,00b4,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0043,0016,0016,0016,0043,0016,03dd,0168,00b4,0016,0043,0016,0043,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0043,0016,0016,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0016,0016,0043,0016,03dd"
     var volumeUp = "0000,0068,0000,0022,0168,00b4,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0043,0016,0043,0016,03dd"
     var volumeDown = "0000,0068,0000,0022,0168,00b4,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0043,0016,0043,0016,03dd"
     var channelUp = "0000,0068,0000,0022,0168,00b4,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0043,0016,0043,0016,0043,0016,0043,0016,0016,0016,0043,0016,0043,0016,0043,0016,03dd"
     var channelDown = "0000,0068,0000,0022,0168,00b4,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0016,0016,0043,0016,0043,0016,0043,0016,0016,0016,0043,0016,0043,0016,0043,0016,03dd"
     var menu =    "0000,0068,0000,0044,0168,00b4,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0043,0016,0016,0016,0016,0016,0043,0016,0016,0016,0043,0016,03dd,0168,00b4,0016,0043,0016,0043,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0043,0016,0016,0016,0016,0016,0043,0016,0043,0016,0043,0016,0043,0016,0043,0016,0016,0016,0043,0016,0043,0016,03dd"
     var menuOk =  "0000,0068,0000,0022,0168,00b4,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0043,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,03dd"
     var menuLeft = "0000,0068,0000,0022,0168,00b4,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0043,0016,03dd"
     var menuRight =  "0000,0068,0000,0022,0168,00b4,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0043,0016,0016,0016,0016,0016,0043,0016,0016,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0043,0016,03dd"
     var menuUp = "0000,0068,0000,0022,0168,00b4,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0016,0016,0043,0016,0043,0016,0016,0016,0016,0016,0043,0016,0016,0016,0016,0016,0043,0016,0016,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0043,0016,03dd"
     var menuDown = "0000,0068,0000,0022,0168,00b4,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0016,0016,0043,0016,0043,0016,0043,0016,0016,0016,0016,0016,0043,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0043,0016,0043,0016,0016,0016,0043,0016,0043,0016,03dd"
     /**
      * The four colour-key codes have a different layout from the codes above, but their handlers
      * parse them the same way. The split relies only on there being a first field, a last field
      * and fields in between.
      */
     var red =     "0000,0073,000A,0000,0040,0040,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0040,0040,0020,0020,0020,09b7"
     var green =   "0000,0073,000A,0000,0040,0040,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0020,0020,0040,0020,0020,09b7"
     var blue =    "0000,0073,000A,0000,0040,0040,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0020,0020,0020,0020,0040,09b7"
     var yellow =  "0000,0073,000A,0000,0040,0040,0040,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0020,0020,0040,0040,0020,09b7"

    /**
     * Starts true and flips on each power click. The same powerOn code is sent whichever way it
     * flips; the flag only chooses which drawable the button shows afterwards.
     */
    var isPower =true
    /**
     * Inflates the remote layout, creates tinyDB, and attaches a listener to every control. It
     * then hands the digit keys to listenersChannel. Every listener looks its views up through
     * rootView or requireView, so they only work while this fragment has a view.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val rootView = inflater.inflate(R.layout.activity_main_remote, container, false)
        // Must come before any listener can fire, because transmit dereferences tinyDB.
        tinyDB = app_dbShared(activity)
        rootView.findViewById<AppCompatButton>(R.id.power).setOnClickListener { v ->
            if(!isPower){
                // Every handler in this class repeats these three steps on its own code field.
                val s = MyConsumerIrManagerBase.hex2dec(powerOn)
                // Drops everything after the last comma of the hex2dec result, keeping the first
                // field and all middle fields.
                val needed = s.substringBeforeLast(',')
                // The first remaining field is parsed as the frequency and the rest is passed on
                // as the code. For example, "38000,10,20,30" becomes needed "38000,10,20",
                // frequency 38000 and code "10,20". A first field that is not a whole number
                // throws here, outside transmit's try.
                transmit(needed.substringAfter(','), needed.substringBefore(',').toInt())
                isPower = true

                // After this branch isPower is true and the button shows power_off; the else
                // branch leaves it false and shows power_on.
                rootView.findViewById<AppCompatButton>(R.id.power).background = ContextCompat.getDrawable(requireContext(), R.drawable.power_off)
            }else{
                isPower  = false
                val s = MyConsumerIrManagerBase.hex2dec(powerOn)
                val needed = s.substringBeforeLast(',')
                transmit(needed.substringAfter(','), needed.substringBefore(',').toInt())
                rootView.findViewById<AppCompatButton>(R.id.power).background = ContextCompat.getDrawable(requireContext(), R.drawable.power_on)
            }
        }
        // Swaps between the dialpad and menus groups. If neither is VISIBLE, for example both
        // GONE, the click changes nothing. No IR code is sent.
        rootView.findViewById<TextView>(R.id.dialpada).setOnClickListener { v ->
            if (requireView().findViewById<View>(R.id.dialpad).visibility==View.VISIBLE){
                requireView().findViewById<View>(R.id.dialpad).visibility=View.GONE
                requireView().findViewById<View>(R.id.menus).visibility=View.VISIBLE

            }else if (requireView().findViewById<View>(R.id.menus).visibility==View.VISIBLE){
                requireView().findViewById<View>(R.id.menus).visibility=View.GONE
                requireView().findViewById<View>(R.id.dialpad).visibility=View.VISIBLE
            }
        }
        // Opens Codemindz_MainActivity without finishing the current screen and sends no code.
        rootView.findViewById<ImageView>(R.id.home).setOnClickListener {
            startActivity(Intent(context,Codemindz_MainActivity::class.java))
        }
        // Channel up and down send one code per click, with no repeat while held.
        rootView.findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener { v ->
            val s = MyConsumerIrManagerBase.hex2dec(channelUp)
            val needed = s.substringBeforeLast(',')
            transmit(needed.substringAfter(','), needed.substringBefore(',').toInt())
        }
        rootView.findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener { v ->
            val s = MyConsumerIrManagerBase.hex2dec(channelDown)
            val needed = s.substringBeforeLast(',')
            transmit(needed.substringAfter(','), needed.substringBefore(',').toInt())
        }
        // The bar is set to 0–100 and reset to 6 each time the view is created. In this class it
        // moves only through the volume timers below; nothing is read back from the TV.
        rootView.findViewById<VerticalSeekBar>(R.id.seekbarVolume).setMaxValue(100)
        rootView.findViewById<VerticalSeekBar>(R.id.seekbarVolume).setProgress(6)
        // DOWN calls vloumeUp(), which starts a Timer that repeats while the finger is held. UP
        // cancels that timer.
        rootView.findViewById<AppCompatImageButton>(R.id.volume_up).setOnTouchListener(object: View.OnTouchListener {
            // Returns false so the button's own touch handling still runs after this listener.
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                // A null event matches no branch and is ignored.
                when(event?.action){
                    MotionEvent.ACTION_DOWN ->{
                        fingerDown = true
                        vloumeUp()
                    }
                    // CANCEL is handled like UP, so the repeat also stops when a parent view takes
                    // over the gesture.
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL->{
                        fingerDown = false
                        volumeTimer?.cancel()
                    }
                }
                return false
            }

            // Parses the volume-up code once per press, and every timer tick reuses that result.
            private fun vloumeUp() {
                val s = MyConsumerIrManagerBase.hex2dec(volumeUp)
                val needed = s.substringBeforeLast(',')
                // Each call makes its own Timer and cancels the one started before it. Release
                // cancels it as well.
                val timer =  Timer()
                volumeTimer?.cancel()
                volumeTimer = timer
                // A delay of 0 sends the first code at once on the Timer's own background thread,
                // then again every 1000 ms. At fixed rate, a run that starts late is followed by
                // catch-up runs.
                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")

                        // The bar is stepped before fingerDown is checked. Release cancels the
                        // timer, so the bar moves once for each code sent.
                        activity?.runOnUiThread {
                            // runOnUiThread is needed because the tick runs off the main thread.
                            // The activity and view checks skip the UI update after the fragment
                            // has been detached or its view destroyed.
                            if (this@RCA1.view != null) {
                                // Steps by one only while progress is between 0 and 100. For
                                // example, the starting value 6 becomes 7 on the first tick.
                                if (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress>=0&&requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress<=100){
                                    requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).setProgress(requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress+1)
                                }
                            }
                        }
                        // Keeps repeating while the button is held
                        if (fingerDown){
                            // Runs on the Timer thread, so transmit and its vibration are called
                            // off the main thread.
                            transmit(needed.substringAfter(','), needed.substringBefore(',').toInt())
                        }else{
                            // Reached only if a tick sees fingerDown false before release cancels
                            // the timer. The timer then cancels itself, and purge clears its
                            // cancelled tasks.
                            timer.cancel()
                            timer.purge()
                        }
                    }}, 0, 1000)

            }

        })
        // Mirrors the volume-up listener with the volume-down code. Because both write the same
        // fingerDown, releasing either button stops a repeat started by the other.
        rootView.findViewById<AppCompatImageButton>(R.id.volume_down).setOnTouchListener(object: View.OnTouchListener {

            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                when(event?.action){
                    MotionEvent.ACTION_DOWN ->{
                        fingerDown = true
                        vloumeDown()
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL->{
                        fingerDown = false
                        volumeTimer?.cancel()
                    }
                }
                return false
            }

            // Parses the volume-down code once, the same way vloumeUp does.
            private fun vloumeDown() {
                val s = MyConsumerIrManagerBase.hex2dec(volumeDown)
                val needed = s.substringBeforeLast(',')
                // Same lifecycle as in vloumeUp(): a fresh Timer per call, cancelled by the next
                // press or by release.
                val timer =  Timer()
                volumeTimer?.cancel()
                volumeTimer = timer
                // Same schedule as volume up: one code immediately, then one each second until
                // cancelled.
                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")

                        // The bar is stepped before the fingerDown check. Release cancels the
                        // timer, so it moves once for each code sent.
                        activity?.runOnUiThread {
                            if (this@RCA1.view != null) {
                                if (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress>=0&&requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress<=100){
                                    // Decreases the bar by one per tick. For example, 6 becomes 5
                                    // on the first tick. The range check only looks at the value
                                    // before the step.
                                    requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).setProgress(requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress-1)
                                }
                            }
                        }
                        // Keeps repeating while the button is held
                        if (fingerDown){
                            transmit(needed.substringAfter(','), needed.substringBefore(',').toInt())
                        }else{
                            timer.cancel()
                            timer.purge()
                        }
                    }}, 0, 1000)

            }
        })
        // The menu and navigation keys send one code per click, with no repeat while held.
        rootView.findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener { v ->
            val s = MyConsumerIrManagerBase.hex2dec(menu)
            val needed = s.substringBeforeLast(',')
            transmit(needed.substringAfter(','), needed.substringBefore(',').toInt())
        }
        rootView.findViewById<ImageView>(R.id.menu_left).setOnClickListener { v ->
            val s = MyConsumerIrManagerBase.hex2dec(menuLeft)
            val needed = s.substringBeforeLast(',')
            transmit(needed.substringAfter(','), needed.substringBefore(',').toInt())
        }
        rootView.findViewById<ImageView>(R.id.menu_right).setOnClickListener { v ->
            val s = MyConsumerIrManagerBase.hex2dec(menuRight)
            val needed = s.substringBeforeLast(',')
            transmit(needed.substringAfter(','), needed.substringBefore(',').toInt())
        }
        rootView.findViewById<ImageView>(R.id.menu_up).setOnClickListener { v ->
            val s = MyConsumerIrManagerBase.hex2dec(menuUp)
            val needed = s.substringBeforeLast(',')
            transmit(needed.substringAfter(','), needed.substringBefore(',').toInt())
        }
        rootView.findViewById<ImageView>(R.id.menu_down).setOnClickListener { v ->
            val s = MyConsumerIrManagerBase.hex2dec(menuDown)
            val needed = s.substringBeforeLast(',')
            transmit(needed.substringAfter(','), needed.substringBefore(',').toInt())
        }
        rootView.findViewById<ImageView>(R.id.menu_ok).setOnClickListener { v ->
            val s = MyConsumerIrManagerBase.hex2dec(menuOk)
            val needed = s.substringBeforeLast(',')
            transmit(needed.substringAfter(','), needed.substringBefore(',').toInt())
        }
        // Mirrors the power toggle. Both branches send the same mute code; the flag only decides
        // between the sound_off and sound_on drawables.
        rootView.findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener { v ->
            if (!mutedd){
                val s = MyConsumerIrManagerBase.hex2dec(mute)
                val needed = s.substringBeforeLast(',')
                transmit(needed.substringAfter(','), needed.substringBefore(',').toInt())
                mutedd = true
                requireView().findViewById<AppCompatButton>(R.id.mute_btn).background = resources.getDrawable(R.drawable.sound_off)
            }else{
                mutedd = false
                val s = MyConsumerIrManagerBase.hex2dec(mute)
                val needed = s.substringBeforeLast(',')
                transmit(needed.substringAfter(','), needed.substringBefore(',').toInt())
                requireView().findViewById<AppCompatButton>(R.id.mute_btn).background = resources.getDrawable(R.drawable.sound_on)
            }
        }
        // The AV, index and channel-list keys each send their own field's code once per click.
        rootView.findViewById<ImageView>(R.id.button_av).setOnClickListener { v ->
            val s = MyConsumerIrManagerBase.hex2dec(buttonAV)
            val needed = s.substringBeforeLast(',')
            transmit(needed.substringAfter(','), needed.substringBefore(',').toInt())
        }
        rootView.findViewById<ImageView>(R.id.index_item).setOnClickListener { v ->
            val s = MyConsumerIrManagerBase.hex2dec(index)
            val needed = s.substringBeforeLast(',')
            transmit(needed.substringAfter(','), needed.substringBefore(',').toInt())
        }
        rootView.findViewById<ImageView>(R.id.channel_list).setOnClickListener { v ->
            val s = MyConsumerIrManagerBase.hex2dec(channelList)
            val needed = s.substringBeforeLast(',')
            transmit(needed.substringAfter(','), needed.substringBefore(',').toInt())
        }
        // The colour keys go through the same split as every other button, although their code
        // text has a different layout.
        rootView.findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener { v ->
            val s = MyConsumerIrManagerBase.hex2dec(green)
            val needed = s.substringBeforeLast(',')
            transmit(needed.substringAfter(','), needed.substringBefore(',').toInt())
        }
        rootView.findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener { v ->
            val s = MyConsumerIrManagerBase.hex2dec(red)
            val needed = s.substringBeforeLast(',')
            transmit(needed.substringAfter(','), needed.substringBefore(',').toInt())
        }
        rootView.findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener { v ->
            val s = MyConsumerIrManagerBase.hex2dec(yellow)
            val needed = s.substringBeforeLast(',')
            transmit(needed.substringAfter(','), needed.substringBefore(',').toInt())
        }
        rootView.findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener { v ->
            val s = MyConsumerIrManagerBase.hex2dec(blue)
            val needed = s.substringBeforeLast(',')
            transmit(needed.substringAfter(','), needed.substringBefore(',').toInt())
        }
        // Must run after inflation, since it looks the digit buttons up in the same rootView.
        listenersChannel(rootView)
        return rootView
    }
    // Converts carrier cycle counts into durations in microseconds
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        // Integer division truncates the unit. For example, 38000 gives 1000000/38000 = 26, not
        // 26.3, so every duration rounds down the same way. A frequency of 0 throws
        // ArithmeticException, which transmit's catch absorbs.
        val unit = 1000000 / frequency
        // Splitting keeps empty fields, so the array length always equals the number of
        // comma-separated fields.
        val ss = transmission.split(",").toTypedArray()
        val pulses = IntArray(ss.size)
        for (i in ss.indices) {
            // An empty field leaves its slot at 0 rather than removing it. For example, "10,,20"
            // gives three entries with 0 in the middle. A non-numeric field throws
            // NumberFormatException, which transmit catches.
            if (ss[i] != "") {
                Log.d("countArrayasd", "getTransmissionPulses:  " + ss[i] + " ")
                // Example: "10,20" at 40000 Hz gives a unit of 25, so the result is [250, 500].
                pulses[i] = ss[i].toInt() * unit
            }
        }
        return pulses
    }
    /**
     * Gives each digit button 1–9 and 0 its matching ch field, parsed and sent like every other
     * key.
     */
    fun listenersChannel(view: View) {
        view.findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener { v ->
            val s = MyConsumerIrManagerBase.hex2dec(ch1)
            val needed = s.substringBeforeLast(',')
            transmit(needed.substringAfter(','), needed.substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener { v ->
            val s = MyConsumerIrManagerBase.hex2dec(ch2)
            val needed = s.substringBeforeLast(',')
            transmit(needed.substringAfter(','), needed.substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener { v ->
            val s = MyConsumerIrManagerBase.hex2dec(ch3)
            val needed = s.substringBeforeLast(',')
            transmit(needed.substringAfter(','), needed.substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener { v ->
            val s = MyConsumerIrManagerBase.hex2dec(ch4)
            val needed = s.substringBeforeLast(',')
            transmit(needed.substringAfter(','), needed.substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener { v ->
            val s = MyConsumerIrManagerBase.hex2dec(ch5)
            val needed = s.substringBeforeLast(',')
            transmit(needed.substringAfter(','), needed.substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener { v ->
            val s = MyConsumerIrManagerBase.hex2dec(ch6)
            val needed = s.substringBeforeLast(',')
            transmit(needed.substringAfter(','), needed.substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener { v ->
            val s = MyConsumerIrManagerBase.hex2dec(ch7)
            val needed = s.substringBeforeLast(',')
            transmit(needed.substringAfter(','), needed.substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener { v ->
            val s = MyConsumerIrManagerBase.hex2dec(ch8)
            val needed = s.substringBeforeLast(',')
            transmit(needed.substringAfter(','), needed.substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener { v ->
            val s = MyConsumerIrManagerBase.hex2dec(ch9)
            val needed = s.substringBeforeLast(',')
            transmit(needed.substringAfter(','), needed.substringBefore(',').toInt())
        }
        view.findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener { v ->
            val s = MyConsumerIrManagerBase.hex2dec(ch0)
            val needed = s.substringBeforeLast(',')
            transmit(needed.substringAfter(','), needed.substringBefore(',').toInt())
        }
    }
    /**
     * Sends one code and returns nothing. Any exception raised while sending is printed and
     * swallowed, so callers cannot tell whether the code went out.
     */
    fun transmit(code: String, frequency: Int) {
        // The !! sits outside every try, so a null tinyDB, or a null from getIs_Vibrating, throws
        // straight to the caller, whether that is a click handler or a timer thread.
        val isVibraterOn: Boolean = tinyDB?.getIs_Vibrating()!!
        if (isVibraterOn) {
            // A missing vibrator service surfaces as a NullPointerException from the !!, and the
            // catch then skips vibration without stopping the send.
            try {
                (activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?)!!.vibrate(100)
            } catch (e: java.lang.NullPointerException) {
            }
        }
        try {
            // The manufacturer check ignores case. HTC devices get a new compat instance on every
            // call through getConsumerIrManagerCompat; all others use the platform service.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                val mCIR = getConsumerIrManagerCompat(activity)
                mCIR?.transmit(frequency, getTransmission(code, frequency))
            } else {
                // activity!! throws once the fragment is detached, for example on a late timer
                // tick, and the catch below absorbs it.
                val mCIR = getConsumerIRService(activity!!)
                // ConsumerIrManager.transmit takes the carrier frequency in Hz and an array of
                // alternating on and off durations in microseconds, which is what getTransmission
                // builds.
                mCIR?.transmit(frequency, getTransmission(code, frequency))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    fun getConsumerIRService(context: Context): ConsumerIrManager? {
        // The non-null cast throws if getSystemService returns null. That exception reaches
        // transmit's catch instead of becoming a null result.
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        // createInstance may give null; the safe calls here and in transmit then turn the send
        // into a no-op.
        val mConsumerIrManagerCompat = ConsumerIrManagerCompat.createInstance(context)
        // start() is called on each new instance before it is returned, so transmit always
        // receives a started manager.
        mConsumerIrManagerCompat?.start()
        return mConsumerIrManagerCompat
    }

}
