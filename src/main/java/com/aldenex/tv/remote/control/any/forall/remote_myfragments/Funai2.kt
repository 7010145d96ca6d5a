/*
 * Turns taps on a TV remote layout into infrared sends. onCreateView inflates the layout, creates
 * the app_dbShared object and attaches a listener to each button. Each listener runs one stored
 * code string through MyConsumerIrManagerBase.hex2dec, splits the result into a frequency and a
 * timing list, and calls transmit. transmit may vibrate first, converts the timing list into a
 * pulse array with getTransmission, and sends it through the HTC compat manager on HTC devices or
 * the platform ConsumerIrManager on all others. The two volume keys repeat their send once a
 * second while held, sharing fingerDown and volumeTimer, and step the on-screen volume bar as they
 * go.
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
 * All state lives in this Fragment's fields. onCreateView must run before any transmit call,
 * because transmit dereferences tinyDB with !! outside its try block.
 */
class Funai2 : Fragment() {

    /**
     * Created in onCreateView from the host activity. It stays null until then, and transmit reads
     * its is_Vibrating flag on every send.
     */
    var tinyDB: app_dbShared? = null
    /**
     * Local mute toggle that only the mute button flips. It starts false, so the first press shows
     * the sound_off image. Nothing here reads the state back from the TV.
     */
    var mutedd: Boolean = false
    /**
     * Set on ACTION_DOWN and cleared on ACTION_UP or ACTION_CANCEL of either volume key. Both keys
     * share it, and the timer task checks it on each run to choose between sending again and
     * stopping.
     */
    var fingerDown: Boolean = false
    /**
     * Holds the Timer of the most recent volume press. A new press from either key cancels the old
     * timer before replacing it, and a release cancels it, so only the newest press's timer is
     * left running.
     */
    private var volumeTimer: Timer? = null

    /**
     * Each code string below is used only through MyConsumerIrManagerBase.hex2dec followed by the
     * same comma split. A replacement must therefore give output in that shape: a first field that
     * parses as an Int frequency, then the timing entries, then one trailing field that gets
     * dropped.
     */
    var powerOn: String = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0689,0157,0056,0015,0E94"
    /**
     * volumeUp and volumeDown are sent only by the repeating timers of the two volume keys. Each
     * press splits the string once and reuses the result on every repeat.
     */
    var volumeUp: String = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,067A,0155,0055,0015,0E4A"
    var volumeDown: String = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,067A,0155,0055,0015,0E4A"
    var channelUp: String = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,067A,0155,0055,0015,0E4A"
    var channelDown: String = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,067A,0155,0055,0015,0E4A"
    var menu: String = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,067A,0155,0055,0015,0E4B"
    var menuOk: String = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,067B,0155,0055,0015,0E4A"
    var menuRight: String = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,067A,0155,0055,0015,0E4A"
    var menuLeft: String = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,067A,0155,0055,0015,0E4A"
    var menuUp: String = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,067A,0155,0055,0015,0E4A"
    var menuDown: String = "0000,006D,0022,0002,0155,00AC,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,067B,0155,0055,0015,0E4A"
    var mute: String = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,067A,0155,0055,0015,0E4A"
    var buttonAV: String = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0689,0157,0056,0015,0E94"
    var index: String = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,067B,0155,0055,0015,0E4A"
    var channelList: String = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0689,0157,0056,0015,0E94"
    /**
     * ch1..ch9 and ch0 are bound to btn_1..btn_9 and btn_0 in listenersChannel. Each digit sends
     * once per click.
     */
    var ch1: String = "0000,006D,0022,0002,0155,00AC,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,067B,0155,0055,0015,0E4A"
    var ch2: String = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,067A,0155,0055,0015,0E4B"
    var ch3: String = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,067A,0155,0055,0015,0E4A"
    var ch4: String = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,067B,0155,0055,0015,0E4A"
    var ch5: String = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,067A,0155,0055,0015,0E4A"
    var ch6: String = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,067A,0155,0055,0015,0E4A"
    var ch7: String = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,067A,0155,0055,0015,0E4A"
    var ch8: String = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,067A,0155,0055,0015,0E4A"
    var ch9: String = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,067A,0155,0055,0015,0E4A"
    var ch0: String = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,067A,0155,0055,0015,0E4A"
    /**
     * red, green, yellow and blue are bound to the four colour buttons. Each one sends once per
     * click through the same split as the other single-shot keys.
     */
    var red: String = "0000,006D,0022,0002,0155,00AB,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,067A,0155,0055,0015,0E4A"
    var green: String = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0689,0157,0056,0015,0E94"
    var blue: String = "0000,0073,0000,000B,0020,0020,0020,0020,0040,0020,0020,0020,0020,0020,0020,0040,0020,0020,0020,0020,0040,0040,0040,0020,0020,0CC8"
    var yellow: String = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0689,0157,0056,0015,0E94"
    /**
     * Local power toggle that starts true. Both branches of the power listener send the same
     * powerOn code, so this field only decides which image the button shows next.
     */
    var isPower: Boolean = true

    /**
     * Inflates activity_main_remote and attaches every listener before returning the view. Setup
     * code uses the local view because requireView() would throw while this method is still
     * running. The listeners call requireView() only when they fire, after the view has been set.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.activity_main_remote, container, false)
        // Must exist before any button can fire, since every listener ends in transmit, which
        // reads tinyDB with !!.
        tinyDB = app_dbShared(activity)



        // Power sends a single code for both on and off. The branch only flips isPower and swaps
        // the button's background.
        view.findViewById<AppCompatButton>(R.id.power).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                if (isPower) {
                    isPower = false

                    // hex2dec runs twice on the same string. For a result shaped F,t1,t2,x, the
                    // first chain drops x and then F to give the timing list "t1,t2". The second
                    // drops x and keeps F as the frequency. Every single-shot listener below
                    // repeats this split. A toInt failure is thrown here, outside transmit's try
                    // block.
                    this@Funai2.transmit(
                        MyConsumerIrManagerBase.hex2dec(powerOn).substringBeforeLast(',').substringAfter(','),
                        MyConsumerIrManagerBase.hex2dec(powerOn).substringBeforeLast(',')
                            .substringBefore(',').toInt()
                    )

                    // The first press moves isPower from true to false and shows power_on. The
                    // image follows presses only, not the TV's actual state.
                    requireView().findViewById<AppCompatButton>(R.id.power)
                        .setBackground((ContextCompat.getDrawable(requireContext(), R.drawable.power_on)))

                }
                else
                {
                    this@Funai2.transmit(
                        MyConsumerIrManagerBase.hex2dec(powerOn).substringBeforeLast(',').substringAfter(','),
                        MyConsumerIrManagerBase.hex2dec(powerOn).substringBeforeLast(',')
                            .substringBefore(',').toInt()
                    )

                    // Set back to true after sending, so the images alternate: true→false shows
                    // power_on, and false→true shows power_off.
                    isPower = true

                    requireView().findViewById<AppCompatButton>(R.id.power)
                        .setBackground((ContextCompat.getDrawable(requireContext(), R.drawable.power_off)))


                }
            }
        })



        // Swaps the digit pad and the menu pad, hiding whichever is visible and showing the other.
        // If neither is VISIBLE, for example both GONE, a tap changes nothing.
        view.findViewById<TextView>(R.id.dialpada).setOnClickListener(object :
            View.OnClickListener{
            override fun onClick(v: View?) {

                if (requireView().findViewById<View>(R.id.dialpad).visibility == View.VISIBLE)
                {
                    requireView().findViewById<View>(R.id.dialpad).visibility = View.GONE
                    requireView().findViewById<View>(R.id.menus).visibility = View.VISIBLE
                }
                else
                {
                    // This check is reached only when the dialpad is not VISIBLE. The menus must
                    // then be VISIBLE for the swap to happen.
                    if (requireView().findViewById<View>(R.id.menus).visibility == View.VISIBLE)
                    {
                        requireView().findViewById<View>(R.id.menus).visibility = View.GONE
                        requireView().findViewById<View>(R.id.dialpad).visibility = View.VISIBLE
                    }
                }
            }
        })


        view.findViewById<ImageView>(R.id.home).setOnClickListener(object :
            View.OnClickListener{
            override fun onClick(v: View?) {

                // Starts Codemindz_MainActivity with the fragment's context. This key does not
                // touch the send path.
                startActivity(Intent(context, Codemindz_MainActivity::class.java))

            }
        })





        // Channel keys send once per click. Holding them does not repeat, unlike the volume keys.
        view.findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener(object :
            View.OnClickListener{
            override fun onClick(v: View?) {
                // Same split as the power key, applied to channelUp. Each click calls hex2dec
                // twice.
                this@Funai2.transmit(
                    MyConsumerIrManagerBase.hex2dec(channelUp).substringBeforeLast(',').substringAfter(','),
                    MyConsumerIrManagerBase.hex2dec(channelUp).substringBeforeLast(',')
                        .substringBefore(',').toInt()
                )

            }
        })




        // Mirror of channel up, using the channelDown string.
        view.findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener(object :
            View.OnClickListener{
            override fun onClick(v: View?) {
                this@Funai2.transmit(
                    MyConsumerIrManagerBase.hex2dec(channelDown).substringBeforeLast(',').substringAfter(','),
                    MyConsumerIrManagerBase.hex2dec(channelDown).substringBeforeLast(',')
                        .substringBefore(',').toInt()
                )

            }
        })




        // The bar runs from 0 to 100 and starts at 6. Only the volume keys in this view step it,
        // so it never reflects a level reported by the TV.
        view.findViewById<VerticalSeekBar>(R.id.seekbarVolume).setMaxValue(100)
        view.findViewById<VerticalSeekBar>(R.id.seekbarVolume).setProgress(6)


        // Volume up repeats while held. ACTION_DOWN starts a repeating timer, and ACTION_UP or
        // ACTION_CANCEL clears fingerDown and cancels it. Returning false leaves the event
        // unconsumed, so the view's own touch handling still runs.
        view.findViewById<AppCompatImageButton>(R.id.volume_up).setOnTouchListener(object :
            View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {

                // event is nullable. A null event matches no branch, and the call just returns
                // false.
                when (event?.action) {
                    // Each ACTION_DOWN starts a fresh timer. vloumeUp first cancels whatever
                    // volumeTimer held, even a timer started by volume down.
                    MotionEvent.ACTION_DOWN -> {
                        fingerDown = true
                        vloumeUp()
                    }
                    // ACTION_CANCEL is handled like a release, so a gesture taken over by a parent
                    // view also stops the repeat.
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        fingerDown = false
                        // Cancelling the press's timer stops the repeat at once.
                        volumeTimer?.cancel()
                    }
                }
                return false
            }

            // Builds one Timer per press. The task runs at once (delay 0) and then every 1000 ms.
            // Holding for 2.5 s gives runs at 0, 1000 and 2000 ms, which means three sends and
            // three bar steps, so a bar at 6 reaches 9.
            private fun vloumeUp() {

                // The split is done once per press, so every repeat sends the same precomputed
                // string instead of calling hex2dec again. needed2 keeps the frequency field in
                // front.
                val needed2 = MyConsumerIrManagerBase.hex2dec(volumeUp).substringBeforeLast(',')
                val timer = Timer()
                // Cancels the previous timer before replacing it. A press that arrives while an
                // older timer is still live stops the old repeat. A second cancel() on a Timer has
                // no effect.
                volumeTimer?.cancel()
                // Stored before scheduling, so a release that comes right after this call finds
                // this timer and cancels it.
                volumeTimer = timer
                val task: TimerTask = object : TimerTask() {
                    // Runs on the Timer's own background thread, not the UI thread. The bar update
                    // is therefore posted to the UI thread, while transmit is called directly from
                    // this thread.
                    override fun run() {

                        Log.d("transmitasdasd", "run: ")
                        // The bar is stepped only while its current value is within 0..100. The
                        // step happens before the code is sent, on every tick until release cancels
                        // the timer.
                        activity?.runOnUiThread {
                            // activity?. skips the post when the fragment is detached. This check
                            // skips the step when the view has already been destroyed by the time
                            // the posted block runs, which keeps it from reaching requireView().
                            if (this@Funai2.view != null) {
                                if (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                        .getProgress() >= 0 && requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                        .getProgress() <= 100
                                ) {
                                    requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                        .setProgress((requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                            .getProgress() + 1))
                                }
                            }
                        }
                        // Read on the timer thread on each run, while the touch listener writes it
                        // on the UI thread. A run that finds it false stops the timer instead of
                        // sending.
                        if (fingerDown)
                        {
                            // needed2 still begins with the frequency: substringAfter gives the
                            // timing list, and substringBefore gives the frequency. The vibration
                            // and IR send inside transmit run on this background thread.
                            this@Funai2.transmit(
                                needed2.substringAfter(','),
                                needed2.substringBefore(',').toInt()
                            )
                        } else {
                            // cancel() stops future runs of this timer. purge() then drops the
                            // cancelled task from its queue. Each press creates its own Timer, and
                            // release or the next press cancels it.
                            timer.cancel()
                            timer.purge()
                        }
                    }
                }
                // Fixed-rate scheduling keeps the 1000 ms cadence measured from the start. If one
                // run is delayed, for example by a slow send, the following runs come closer
                // together to catch up.
                timer.scheduleAtFixedRate(task, 0L, 1000L)
            }

        })




        // Mirror of the volume-up listener. It uses the same shared fingerDown and volumeTimer and
        // the same 1000 ms repeat, but sends volumeDown and steps the bar down by one.
        view.findViewById<AppCompatImageButton>(R.id.volume_down).setOnTouchListener(object :
            View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {

                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        // Setting the shared flag here also keeps a running volume-up task sending
                        // until vloumeDown cancels its timer on the next line.
                        fingerDown = true
                        vloumeDown()
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        fingerDown = false
                        // Stops whichever timer volumeTimer holds, even one started by the other
                        // volume key, since both keys write to it.
                        volumeTimer?.cancel()
                    }
                }
                return false
            }

            // Same steps as vloumeUp in the other direction. A bar at 6 held for 2.5 s ends at 3
            // after three sends.
            private fun vloumeDown() {
                val needed2 = MyConsumerIrManagerBase.hex2dec(volumeDown).substringBeforeLast(',')
                val timer = Timer()
                volumeTimer?.cancel()
                volumeTimer = timer
                val task: TimerTask = object : TimerTask() {
                    override fun run() {

                        Log.d("transmitasdasd", "run: ")
                        // Posted to the UI thread because the bar must not be changed from the
                        // Timer thread. The null view check inside covers a destroyed view.
                        activity?.runOnUiThread {
                            if (this@Funai2.view != null) {
                                if (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                        .getProgress() >= 0 && requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                        .getProgress() <= 100
                                ) {
                                    requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                        .setProgress((requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                            .getProgress() - 1))
                                }
                            }
                        }
                        // The same shared flag decides between sending again and stopping, as in
                        // the volume-up task.
                        if (fingerDown)
                        {
                            this@Funai2.transmit(
                                needed2.substringAfter(','),
                                needed2.substringBefore(',').toInt()
                            )
                        } else {
                            // Self-stop for a run that finds the finger lifted. This covers a run
                            // that was already in progress when the release's own cancel()
                            // happened.
                            timer.cancel()
                            timer.purge()
                        }
                    }
                }
                timer.scheduleAtFixedRate(task, 0L, 1000L)
            }

        })



        // The menu key sends once per click through the same split as the power key.
        view.findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                this@Funai2.transmit(
                    MyConsumerIrManagerBase.hex2dec(menu).substringBeforeLast(',').substringAfter(','),
                    MyConsumerIrManagerBase.hex2dec(menu).substringBeforeLast(',')
                        .substringBefore(',').toInt()
                )

            }
        })



        // Arrow keys each send their own code once per click. There is no repeat on hold.
        view.findViewById<ImageView>(R.id.menu_left).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                this@Funai2.transmit(
                    MyConsumerIrManagerBase.hex2dec(menuLeft).substringBeforeLast(',').substringAfter(','),
                    MyConsumerIrManagerBase.hex2dec(menuLeft).substringBeforeLast(',')
                        .substringBefore(',').toInt()
                )

            }
        })

        view.findViewById<ImageView>(R.id.menu_right).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                this@Funai2.transmit(
                    MyConsumerIrManagerBase.hex2dec(menuRight).substringBeforeLast(',').substringAfter(','),
                    MyConsumerIrManagerBase.hex2dec(menuRight).substringBeforeLast(',')
                        .substringBefore(',').toInt()
                )

            }
        })



        view.findViewById<ImageView>(R.id.menu_up).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                this@Funai2.transmit(
                    MyConsumerIrManagerBase.hex2dec(menuUp).substringBeforeLast(',').substringAfter(','),
                    MyConsumerIrManagerBase.hex2dec(menuUp).substringBeforeLast(',')
                        .substringBefore(',').toInt()
                )

            }
        })



        view.findViewById<ImageView>(R.id.menu_down).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                this@Funai2.transmit(
                    MyConsumerIrManagerBase.hex2dec(menuDown).substringBeforeLast(',').substringAfter(','),
                    MyConsumerIrManagerBase.hex2dec(menuDown).substringBeforeLast(',')
                        .substringBefore(',').toInt()
                )

            }
        })



        // The OK key sends menuOk once per click.
        view.findViewById<ImageView>(R.id.menu_ok).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                this@Funai2.transmit(
                    MyConsumerIrManagerBase.hex2dec(menuOk).substringBeforeLast(',').substringAfter(','),
                    MyConsumerIrManagerBase.hex2dec(menuOk).substringBeforeLast(',')
                        .substringBefore(',').toInt()
                )

            }
        })




        // Both branches send the same mute code, and mutedd only chooses the image. The unmute
        // branch clears mutedd before sending, but nothing reads it in between, so the order does
        // not change the result.
        view.findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {


                if (!mutedd) {
                    this@Funai2.transmit(
                        MyConsumerIrManagerBase.hex2dec(mute).substringBeforeLast(',').substringAfter(','),
                        MyConsumerIrManagerBase.hex2dec(mute).substringBeforeLast(',')
                            .substringBefore(',').toInt()
                    )
                    mutedd = true

                    // The first press shows sound_off, and later presses alternate with sound_on.
                    requireView().findViewById<AppCompatButton>(R.id.mute_btn)
                        .setBackground(resources.getDrawable(R.drawable.sound_off))


                } else {
                    mutedd = false
                    this@Funai2.transmit(
                        MyConsumerIrManagerBase.hex2dec(mute).substringBeforeLast(',').substringAfter(','),
                        MyConsumerIrManagerBase.hex2dec(mute).substringBeforeLast(',')
                            .substringBefore(',').toInt()
                    )

                    requireView().findViewById<AppCompatButton>(R.id.mute_btn)
                        .setBackground((resources.getDrawable(R.drawable.sound_on)))


                }
            }
        })



        // button_av, index_item, channel_list and the four colour buttons below follow the same
        // split-and-send path as the channel keys.
        view.findViewById<ImageView>(R.id.button_av).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                this@Funai2.transmit(
                    MyConsumerIrManagerBase.hex2dec(buttonAV).substringBeforeLast(',').substringAfter(','),
                    MyConsumerIrManagerBase.hex2dec(buttonAV).substringBeforeLast(',')
                        .substringBefore(',').toInt()
                )

            }
        })



        view.findViewById<ImageView>(R.id.index_item).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                this@Funai2.transmit(
                    MyConsumerIrManagerBase.hex2dec(index).substringBeforeLast(',').substringAfter(','),
                    MyConsumerIrManagerBase.hex2dec(index).substringBeforeLast(',')
                        .substringBefore(',').toInt()
                )

            }
        })




        view.findViewById<ImageView>(R.id.channel_list).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                this@Funai2.transmit(
                    MyConsumerIrManagerBase.hex2dec(channelList).substringBeforeLast(',').substringAfter(','),
                    MyConsumerIrManagerBase.hex2dec(channelList).substringBeforeLast(',')
                        .substringBefore(',').toInt()
                )

            }
        })



        view.findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                this@Funai2.transmit(
                    MyConsumerIrManagerBase.hex2dec(green).substringBeforeLast(',').substringAfter(','),
                    MyConsumerIrManagerBase.hex2dec(green).substringBeforeLast(',')
                        .substringBefore(',').toInt()
                )

            }
        })



        view.findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                this@Funai2.transmit(
                    MyConsumerIrManagerBase.hex2dec(red).substringBeforeLast(',').substringAfter(','),
                    MyConsumerIrManagerBase.hex2dec(red).substringBeforeLast(',')
                        .substringBefore(',').toInt()
                )

            }
        })



        view.findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                this@Funai2.transmit(
                    MyConsumerIrManagerBase.hex2dec(yellow).substringBeforeLast(',').substringAfter(','),
                    MyConsumerIrManagerBase.hex2dec(yellow).substringBeforeLast(',')
                        .substringBefore(',').toInt()
                )

            }
        })



        view.findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                this@Funai2.transmit(
                    MyConsumerIrManagerBase.hex2dec(blue).substringBeforeLast(',').substringAfter(','),
                    MyConsumerIrManagerBase.hex2dec(blue).substringBeforeLast(',')
                        .substringBefore(',').toInt()
                )

            }
        })




        // The digit buttons are wired last, on the same inflated view, before it is returned.
        listenersChannel(view)




        // The returned view becomes the fragment's view. Only after this can the listeners'
        // requireView() calls succeed.
        return view
    }





    /**
     * Multiplies each comma-separated count by the integer period 1000000 / frequency.
     * ConsumerIrManager.transmit takes its carrier in hertz and its pattern in microseconds, and
     * this frequency is passed there as the carrier. With a frequency of 40000 the period is 25,
     * so "12,30" becomes [300, 750]. A frequency of 0 throws ArithmeticException, which transmit
     * catches.
     */
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        // Integer division: 38000 gives a period of 26, not 26.3. A frequency above 1000000 gives
        // 0, which turns every pulse into 0.
        val period = 1000000 / frequency
        // split keeps empty entries between consecutive commas. "5,,7" gives three entries, and
        // the result has a 0 in the middle slot.
        val ss = transmission.split(",").toTypedArray()
        val pulses = IntArray(ss.size)
        var i = 0
        while (i < ss.size) {
            // Empty entries stay 0 in the pulse array
            if (!ss[i].equals("")) {
                Log.d("countArrayasd", "getTransmissionPulses:  " + ss[i] + " ")
                // parseInt throws NumberFormatException on a non-numeric entry, such as one with
                // spaces. transmit catches it, and nothing is sent.
                pulses[i] = Integer.parseInt(ss[i]) * period
            }
            i++
        }
        return pulses
    }





    /**
     * Called once from onCreateView with the view being built. It uses that parameter rather than
     * requireView() because the fragment has no view until onCreateView returns.
     */
    fun listenersChannel(view: View){




        // Each digit button sends its matching ch code once per click through the shared split.
        view.findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener(object :
            View.OnClickListener{
            override fun onClick(v: View?) {
                this@Funai2.transmit(
                    MyConsumerIrManagerBase.hex2dec(ch1).substringBeforeLast(',').substringAfter(','),
                    MyConsumerIrManagerBase.hex2dec(ch1).substringBeforeLast(',')
                        .substringBefore(',').toInt()
                )

            }
        })




        view.findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener(object :
            View.OnClickListener{
            override fun onClick(v: View?) {
                this@Funai2.transmit(
                    MyConsumerIrManagerBase.hex2dec(ch2).substringBeforeLast(',').substringAfter(','),
                    MyConsumerIrManagerBase.hex2dec(ch2).substringBeforeLast(',')
                        .substringBefore(',').toInt()
                )

            }
        })



        view.findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener(object :
            View.OnClickListener{
            override fun onClick(v: View?) {
                this@Funai2.transmit(
                    MyConsumerIrManagerBase.hex2dec(ch3).substringBeforeLast(',').substringAfter(','),
                    MyConsumerIrManagerBase.hex2dec(ch3).substringBeforeLast(',')
                        .substringBefore(',').toInt()
                )

            }
        })


        view.findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener(object :
            View.OnClickListener{
            override fun onClick(v: View?) {
                this@Funai2.transmit(
                    MyConsumerIrManagerBase.hex2dec(ch4).substringBeforeLast(',').substringAfter(','),
                    MyConsumerIrManagerBase.hex2dec(ch4).substringBeforeLast(',')
                        .substringBefore(',').toInt()
                )

            }
        })



        view.findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener(object :
            View.OnClickListener{
            override fun onClick(v: View?) {
                this@Funai2.transmit(
                    MyConsumerIrManagerBase.hex2dec(ch5).substringBeforeLast(',').substringAfter(','),
                    MyConsumerIrManagerBase.hex2dec(ch5).substringBeforeLast(',')
                        .substringBefore(',').toInt()
                )

            }
        })



        view.findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener(object :
            View.OnClickListener{
            override fun onClick(v: View?) {
                this@Funai2.transmit(
                    MyConsumerIrManagerBase.hex2dec(ch6).substringBeforeLast(',').substringAfter(','),
                    MyConsumerIrManagerBase.hex2dec(ch6).substringBeforeLast(',')
                        .substringBefore(',').toInt()
                )

            }
        })


        view.findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener(object :
            View.OnClickListener{
            override fun onClick(v: View?) {
                this@Funai2.transmit(
                    MyConsumerIrManagerBase.hex2dec(ch7).substringBeforeLast(',').substringAfter(','),
                    MyConsumerIrManagerBase.hex2dec(ch7).substringBeforeLast(',')
                        .substringBefore(',').toInt()
                )

            }
        })


        view.findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener(object :
            View.OnClickListener{
            override fun onClick(v: View?) {
                this@Funai2.transmit(
                    MyConsumerIrManagerBase.hex2dec(ch8).substringBeforeLast(',').substringAfter(','),
                    MyConsumerIrManagerBase.hex2dec(ch8).substringBeforeLast(',')
                        .substringBefore(',').toInt()
                )

            }
        })


        view.findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener(object :
            View.OnClickListener{
            override fun onClick(v: View?) {
                this@Funai2.transmit(
                    MyConsumerIrManagerBase.hex2dec(ch9).substringBeforeLast(',').substringAfter(','),
                    MyConsumerIrManagerBase.hex2dec(ch9).substringBeforeLast(',')
                        .substringBefore(',').toInt()
                )

            }
        })


        view.findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener(object :
            View.OnClickListener{
            override fun onClick(v: View?) {
                this@Funai2.transmit(
                    MyConsumerIrManagerBase.hex2dec(ch0).substringBeforeLast(',').substringAfter(','),
                    MyConsumerIrManagerBase.hex2dec(ch0).substringBeforeLast(',')
                       .substringBefore(',').toInt()
                )

            }
        })


    }




    /**
     * Vibrates first, then sends. If tinyDB is null, the !! throws before the try block and the
     * exception leaves the click handler. Failures inside the try are caught and only printed;
     * these include a missing activity, a missing IR service, bad timing entries and a zero
     * frequency.
     */
    fun transmit(code: String, frequency: Int) {
        if (tinyDB?.is_Vibrating!!) {
            try {
                // 100 ms vibration through the Vibrator system service. A NullPointerException
                // from this block is swallowed, so the IR send still goes ahead.
                val v = activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                v.vibrate(100)
            } catch (e: NullPointerException) {
            }

        }
        try {
            // HTC devices use ConsumerIrManagerCompat, and all others use the platform service.
            // The manufacturer match ignores case.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                // A new compat instance is created and started on every send. A null result means
                // nothing is sent and no error is raised.
                val mConsumerIr: ConsumerIrManagerCompat? = getConsumerIrManagerCompat(activity)
                if (mConsumerIr != null) {
                    mConsumerIr.transmit(frequency, getTransmission(code, frequency))
                }
            } else {
                // activity!! throws when the fragment is detached, and the catch below absorbs it.
                val mConsumerIr = getConsumerIRService(activity!!)
                if (mConsumerIr != null) {
                    mConsumerIr.transmit(frequency, getTransmission(code, frequency))
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }




    /**
     * Casts the CONSUMER_IR_SERVICE lookup to a non-null ConsumerIrManager. On a device without
     * that service the cast throws, and transmit's catch absorbs it.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager {
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }



    /**
     * Returns the compat instance after calling start() on it. When createInstance returns null,
     * start() is skipped and null is returned.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        val consumerIrManagerCompat = ConsumerIrManagerCompat.createInstance(context)
        consumerIrManagerCompat?.start()
        return consumerIrManagerCompat
    }


}
