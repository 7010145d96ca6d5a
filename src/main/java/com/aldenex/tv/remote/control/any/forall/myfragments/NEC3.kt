/*
 * Shows a TV remote screen and sends an infrared code through the phone's IR emitter when one of
 * its buttons is used. onCreateView inflates the layout and gives each button a listener. Each
 * listener passes one of the code strings held in fields to MyConsumerIrManagerBase.hex2dec,
 * splits the result into a carrier frequency and a pattern, and calls transmit. transmit may
 * vibrate first, then sends through ConsumerIrManagerCompat on devices whose manufacturer matches
 * a fixed name and through the system ConsumerIrManager on all others; getTransmission turns the
 * pattern into durations. The two volume buttons resend their code once a second on a Timer while
 * held, coordinating through the shared fingerDown flag and the volumeTimer field.
 */
package com.aldenex.tv.remote.control.any.forall.myfragments

import android.content.Context
import android.content.Intent
import android.hardware.ConsumerIrManager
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
 * Fields hold the per-screen state (power icon, mute icon, held volume button) and one code string
 * per button. All listeners are attached once per inflated view in onCreateView, and every send
 * goes through transmit.
 */
class NEC3: Fragment() {


    /**
     * Written on the main thread by both volume buttons' touch handlers and read on the Timer
     * threads. A single flag serves both buttons, so releasing either one makes whichever repeat
     * is running stop on its next tick.
     */
    var fingerDown: Boolean = false
    /**
     * Keeps only the timer started by the most recent volume press. A new press cancels the stored
     * timer before replacing it, so a press replaces the previous repeat rather than adding a
     * second one beside it.
     */
    private var volumeTimer: Timer? = null
    /**
     * Only chooses which icon the mute button shows next. Both of its states send the same mute
     * code.
     */
    var mutedd: Boolean = false
    /**
     * Created in onCreateView and dereferenced with !! in transmit, so transmit must not run
     * before the view has been created.
     */
    var tinyDB: app_dbShared? = null
    /**
     * Each code string in these fields is passed to MyConsumerIrManagerBase.hex2dec before
     * sending, and its result is split on commas into a frequency and a pattern. None of these
     * fields is reassigned in this class.
     */
    var powerOn: String = "0000,0074,0000,003c,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0041,001f,0021,0ca5,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0041,001f,0021,0ca4,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0041,001f,0021,0cb6,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0041,001f,0021,0ca4,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0041,001f,0021,0693"
    var mute: String = "0000,0074,0000,003c,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0041,003e,0021,0c85,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0041,003e,0021,0c85,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0041,003e,0021,0c97,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0041,003e,0021,0c85,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0041,003e,0021,0674"
    var buttonAV: String = "0000,0074,0000,003c,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0021,001f,0041,001f,0021,001f,0021,0ca5,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0021,001f,0041,001f,0021,001f,0021,0cb6,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0021,001f,0041,001f,0021,001f,0021,0cb6,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0021,001f,0041,001f,0021,001f,0021,0ca6,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0021,001f,0041,001f,0021,001f,0021,067f"
    /**
     * ch1 to ch9 and ch0 are sent by the digit buttons that listenersChannel wires up, with ch1
     * going to btn_1 and so on.
     */
    var ch1: String = "0000,0074,0000,0041,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,0c97,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,0c85,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,0c85,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,0c97,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,0662"
    var ch2: String = "0000,0074,0000,003c,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,0ca5,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,0ca4,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,0cb7,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,0ca4,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,0694"
    var ch3: String = "0000,0074,0000,0027,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0021,0c97,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0021,0c84,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0021,0184"
    var ch4: String = "0000,0074,0000,003c,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,0ca4,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,0cb6,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,0cb7,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,0ca5,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,0681"
    var ch5: String = "0000,0074,0000,003c,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,003e,0021,0c85,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,003e,0021,0c85,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,003e,0021,0c97,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,003e,0021,0c85,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,003e,0021,0674"
    var ch6: String = "0000,0074,0000,0024,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0041,0ca4,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0041,0cb6,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0041,01a3"
    var ch7: String = "0000,0074,0000,0041,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0021,001f,0021,0c85,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0021,001f,0021,0c84,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0021,001f,0021,0c97,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0021,001f,0021,0c84,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0021,001f,0021,0676"
    var ch8: String = "0000,0074,0018,000c,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,0ca4,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,0cb6,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,0ca4"
    var ch9: String = "0000,0074,0000,003c,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,003e,0021,0c85,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,003e,0021,0c97,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,003e,0021,0c98,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,003e,0021,0c85,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,003e,0021,0661"
    var ch0: String = "0000,0074,001a,000d,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,0ca4,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,0ca4,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,0cb6"

    /**
     * Sent once per click by the index_item view.
     */
    var index: String = "0000,0074,0000,003c,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,003e,0021,001f,0021,001f,0021,001f,0021,0c85,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,003e,0021,001f,0021,001f,0021,001f,0021,0c97,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,003e,0021,001f,0021,001f,0021,001f,0021,0c85,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,003e,0021,001f,0021,001f,0021,001f,0021,0c84,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,003e,0021,001f,0021,001f,0021,001f,0021,0673"
    /**
     * Sent once per click by the channel_list view.
     */
    var channelList: String = "0000,0074,0000,0037,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,003e,0041,0ca4,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,003e,0041,0cb7,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,003e,0041,0ca6,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,003e,0041,0ca4,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,003e,0041,0692"
    /**
     * Sent only by the volume_up repeat timer, never by a click listener, so holding the button
     * resends it once a second.
     */
    var volumeUp: String = "0000,0074,0000,003c,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,001f,0021,0ca4,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,001f,0021,0cb6,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,001f,0021,0cb7,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,001f,0021,0ca5,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,001f,0021,0681"
    /**
     * Sent only by the volume_down repeat timer, in the same way as volumeUp.
     */
    var volumeDown: String = "0000,0074,0000,003c,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,003e,0021,0c85,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,003e,0021,0c85,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,003e,0021,0c97,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,003e,0021,0c85,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,003e,0021,0675"
    var channelUp: String = "0000,0074,0000,003c,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,001f,0021,001f,0021,0cb7,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,001f,0021,001f,0021,0ca4,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,001f,0021,001f,0021,0ca4,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,001f,0021,001f,0021,0cb6,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,001f,0021,001f,0021,0681"
    var channelDown: String = "0000,0074,0000,003c,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,001f,0021,003e,0021,0c97,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,001f,0021,003e,0021,0c85,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,001f,0021,003e,0021,0c85,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,001f,0021,003e,0021,0c97,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,001f,0021,001f,0021,001f,0021,003e,0021,0662"
    /**
     * Sent by the Menu_open button. menuOk and the four direction codes are sent by the image
     * views whose ids match their names.
     */
    var menu: String = "0000,0074,0000,0037,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,003e,0021,001f,0021,001f,0041,0ca4,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,003e,0021,001f,0021,001f,0041,0cb6,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,003e,0021,001f,0021,001f,0041,0cb6,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,003e,0021,001f,0021,001f,0041,0ca5,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,003e,0021,001f,0021,001f,0041,0680"
    var menuOk: String = "0000,0073,0000,000b,0020,0020,0040,0020,0020,0020,0020,0020,0020,0020,0020,0020,0020,0040,0040,0040,0020,0020,0020,0020,0040,0cbf"
    var menuLeft: String = "0000,0074,0000,0037,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,003e,0021,001f,0041,001f,0021,0cb6,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,003e,0021,001f,0041,001f,0021,0ca4,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,003e,0021,001f,0041,001f,0021,0ca4,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,003e,0021,001f,0041,001f,0021,0cb6,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,003e,0021,001f,0041,001f,0021,0681"
    var menuRight: String = "0000,0074,0016,000b,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,003e,0041,003e,0021,001f,0021,0c84,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,003e,0041,003e,0021,001f,0021,0c97,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0041,003e,0041,003e,0021,001f,0021,0c84"
    var menuUp: String = "0000,0074,0000,003c,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0021,001f,0041,001f,0021,0cb6,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0021,001f,0041,001f,0021,0cb6,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0021,001f,0041,001f,0021,0ca5,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0021,001f,0041,001f,0021,0ca4,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0021,001f,0041,001f,0021,0680"
    var menuDown: String = "0000,0074,0000,003c,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0021,001f,0041,003e,0021,0c85,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0021,001f,0041,003e,0021,0c97,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0021,001f,0041,003e,0021,0c85,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0021,001f,0041,003e,0021,0c84,0021,001f,0021,001f,0041,001f,0021,001f,0021,001f,0021,001f,0021,001f,0021,003e,0021,001f,0021,001f,0041,003e,0021,0674"

    /**
     * Each of the four colour codes is sent once per click by the button with the matching colour
     * id, red by red_btn.
     */
    var red : String = "0000,0073,0013,0000,0060,0020,0010,0020,0010,0010,0010,0010,0030,0030,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0020,0010,0010,0020,0020,0010,0010,0020,0020,0010,09b7";
     var green : String = "0000,0073,0013,0000,0060,0020,0010,0020,0010,0010,0010,0010,0010,0020,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0020,0010,0010,0020,0020,0010,0010,0010,0010,0020,09b7";
     var blue : String = "0000,0073,000A,0000,0020,0020,0040,0020,0020,0020,0020,0020,0020,0040,0020,0020,0040,0020,0020,0040,0040,0040,0040,09B7";
     var yellow: String  = "0000,0073,0013,0000,0060,0020,0010,0020,0010,0010,0010,0010,0030,0030,0020,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0020,0010,0010,0020,0020,0020,0010,0010,0020,0020,0010,09b7"

     /**
      * Starts true, so the first tap on power takes the else branch, sets the flag to false and
      * shows the power_on drawable. Both branches send the same powerOn code, so the flag only
      * tracks the icon.
      */
     var isPower=true

    /**
     * Every listener here is attached to views found in root, because the fragment's view property
     * is still null until this method returns. Handlers that run later, such as the dial pad
     * toggle and mute, read view instead, which by then is this same root.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.activity_main_remote,container,false)
        // Built from the hosting activity. transmit reads its getIs_Vibrating flag on every send.
        tinyDB = app_dbShared(activity)

        root.findViewById<AppCompatButton>(R.id.power).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if(isPower==false){
                    // Worked example of the split that every handler uses: if hex2dec returned
                    // "40000,5,6,7", substringBeforeLast gives "40000,5,6". The text before the
                    // first comma is parsed as the frequency, 40000, and the pattern after it is
                    // "5,6". The last field is always dropped.
                    val powerOneVival =MyConsumerIrManagerBase.hex2dec(powerOn)
                    val data=powerOneVival
                    var freq=data.substringBeforeLast(',')
                    // Integer.parseInt runs here, in the listener, outside transmit's try block,
                    // so the frequency field must be a plain decimal integer.
                    transmit(freq.substringAfter(','),Integer.parseInt(freq.substringBefore(',')))
                    // The flag and icon change after transmit returns. transmit catches exceptions
                    // from the send itself, so a failed send still flips the icon.
                    isPower=true
                    val button = root.findViewById<AppCompatButton>(R.id.power)
                    // requireContext throws if the fragment is detached when the click arrives.
                    button.setBackground(ContextCompat.getDrawable(requireContext(),R.drawable.power_off))
                }else{
                    // Here the flag flips before sending, the reverse of the branch above.
                    // transmit never reads isPower, so the order has no effect on what is sent.
                    isPower=false
                    val powerOneVival =MyConsumerIrManagerBase.hex2dec(powerOn)
                    val data=powerOneVival
                    val freq=data.substringBeforeLast(',')
                    transmit(freq.substringAfter(','),Integer.parseInt(freq.substringBefore(',')))
                    val button = root.findViewById<AppCompatButton>(R.id.power)
                    button.setBackground(ContextCompat.getDrawable(requireContext(),R.drawable.power_on))
                }
            }
        })
        root.findViewById<ImageView>(R.id.home).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Uses the fragment's context and adds no flags or extras to the intent.
                startActivity(Intent(context, Codemindz_MainActivity::class.java))
            }
        })


        root.findViewById<TextView>(R.id.dialpada).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Swaps the dial pad and the menu panel. If the dial pad is visible it is hidden
                // and the menus are shown; otherwise, if the menus are visible, they swap back.
                // When neither is visible, the click changes nothing. view!! depends on the
                // fragment's view still existing, which is the case while its buttons can be
                // clicked.
                val dialPadView=view!!.findViewById<View>(R.id.dialpad) as View

                if(dialPadView.visibility==View.VISIBLE){
                    view!!.findViewById<View>(R.id.dialpad).visibility=View.GONE
                    view!!.findViewById<View>(R.id.menus).visibility=View.VISIBLE
                }else if( view!!.findViewById<View>(R.id.menus).visibility==View.VISIBLE){
                    view!!.findViewById<View>(R.id.menus).visibility=View.GONE
                    view!!.findViewById<View>(R.id.dialpad).visibility=View.VISIBLE
                }
            }
        })


        //Channel increment
        root.findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // One click sends one copy of the code. Unlike the volume buttons, channel buttons
                // have no hold-to-repeat.
                val po = MyConsumerIrManagerBase.hex2dec(channelUp)
                val data = po
                val freq: String = data.substringBeforeLast(',')
                transmit(freq.substringAfter(','), Integer.parseInt(freq.substringBefore(',')))

            }
        })

        root.findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val po = MyConsumerIrManagerBase.hex2dec(channelDown)
                val data = po
                val freq = data.substringBeforeLast(',')

                transmit(freq.substringAfter(','), Integer.parseInt(freq.substringBefore(',')))

            }
        })

        // The seekbar only displays a value. It starts at 6 on a 0 to 100 scale and the volume
        // timers move it by one per tick. No code in this class reads its value to decide what to
        // send.
        root.findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue = 100
        root.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = 6


        val up=root.findViewById<AppCompatImageButton>(R.id.volume_up)
        up.setOnTouchListener(object : View.OnTouchListener {

            override fun onTouch(p0: View?, event: MotionEvent?): Boolean {
                // Both branches return false, so the touch is not consumed and the button's own
                // pressed and click handling still runs. ACTION_UP and ACTION_CANCEL both
                // clear fingerDown.
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        fingerDown = true
                        // Each ACTION_DOWN starts a fresh repeat. fingerDown is set before
                        // vloumeUp is called, so the first tick, scheduled with no delay, already
                        // sees it as true.
                        vloumeUp()
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL ->
                     {
                         fingerDown = false
                         // Cancelling the press's timer stops the repeat at once.
                         volumeTimer?.cancel()
                         return false
                     }
                }
                return false
            }

            // Converts and splits the code once per press and captures freq in the task. Every
            // tick then resends the same pattern without calling hex2dec again.
            private fun vloumeUp() {
                val po = MyConsumerIrManagerBase.hex2dec(volumeUp)
                val data = po
                val freq = data.substringBeforeLast(',')
                // A new Timer is created on every call, and each one owns its own thread. It keeps
                // ticking for as long as the finger stays down, until release or the next press
                // cancels it.
                val timer = Timer()
                // The earlier timer is cancelled before the new one is stored, so a quick second
                // press leaves only the new timer's task sending.
                volumeTimer?.cancel()
                volumeTimer = timer
                val  task = object:TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")
                        // This block runs on the Timer thread, not the main thread, so the seekbar
                        // step is posted to the view and only taken while the button is held. The
                        // range check runs before the step, so a value of 100 still gets one more
                        // increment.
                        val seekRoot = if (fingerDown) view else null
                        seekRoot?.let { r ->
                            r.post {
                                if (r.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress in 0..100) {
                                    r.findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                        .progress = r.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress + 1
                                }
                            }
                        }
                        // transmit runs on the Timer thread here, so the vibration and the IR send
                        // happen off the main thread, once per tick.
                        if (fingerDown) {
                            transmit(
                                freq.substringAfter(','),
                                Integer.parseInt(freq.substringBefore(','))
                            )
                        } else {
                            // With the finger up, the task stops its own timer. Cancelling inside
                            // run lets this run finish but prevents any further ticks, and purge
                            // drops the cancelled task from the timer's queue.
                            timer.cancel()
                            timer.purge()

                        }
                    }
                }
                // Delay 0 and period 1000 ms give one send at once and then one per second at a
                // fixed rate. Holding for 2.5 seconds sends at 0, 1 and 2 seconds, three codes in
                // all, and moves the seekbar from 6 to 9.
                timer.scheduleAtFixedRate(task,0,1000)
            }

        })



        val down=root.findViewById<AppCompatImageButton>(R.id.volume_down)
        down.setOnTouchListener(object : View.OnTouchListener {

            override fun onTouch(p0: View?, event: MotionEvent?): Boolean {
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        fingerDown = true
                        // Mirrors volume_up but uses volumeDown. Both buttons write the same
                        // fingerDown and volumeTimer, so pressing one replaces a repeat the other
                        // started.
                        vloumeDown()
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL ->
                    {
                        fingerDown = false
                        // Cancelling the press's timer stops the repeat at once.
                        volumeTimer?.cancel()

                        return false
                    }
                }
                return false
            }

            // Follows the same timer lifecycle as vloumeUp. Only the code string and the seekbar
            // direction differ.
            private fun vloumeDown() {
                val po = MyConsumerIrManagerBase.hex2dec(volumeDown)
                val data = po
                val freq = data.substringBeforeLast(',')
                val timer = Timer()
                volumeTimer?.cancel()
                volumeTimer = timer
                val  task = object:TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")
                        // This block runs on the Timer thread, so the seekbar step is posted to
                        // the view and only taken while the button is held. The range check comes
                        // before the decrement, so a value of 0 still drops by one.
                        val seekRoot = if (fingerDown) view else null
                        seekRoot?.let { r ->
                            r.post {
                                if (r.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress in 0..100) {
                                    r.findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                        .progress = r.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress - 1
                                }
                            }
                        }
                        if (fingerDown) {
                            transmit(
                                freq.substringAfter(','),
                                Integer.parseInt(freq.substringBefore(','))
                            )
                        } else {
                            timer.cancel()
                            timer.purge()

                        }
                    }
                }
                // Holding from the starting value of 6 for 2.5 seconds gives three sends and moves
                // the seekbar down to 3.
                timer.scheduleAtFixedRate(task,0,1000)
            }

        })

        // This button and the navigation buttons below all use the same single-shot pattern:
        // convert, split, then send once per click.
        root.findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val po = MyConsumerIrManagerBase.hex2dec(menu)
                val data = po
                val freq = data.substringBeforeLast(',')
                transmit(freq.substringAfter(','), Integer.parseInt(freq.substringBefore(',')))
            }

        })

        root.findViewById<ImageView>(R.id.menu_left).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val po = MyConsumerIrManagerBase.hex2dec(menuLeft)
                val data = po
                val freq = data.substringBeforeLast(',')
                transmit(freq.substringAfter(','), Integer.parseInt(freq.substringBefore(',')))
            }
        })
        root.findViewById<ImageView>(R.id.menu_right).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val po = MyConsumerIrManagerBase.hex2dec(menuRight)
                val data = po
                val freq = data.substringBeforeLast(',')
                transmit(freq.substringAfter(','), Integer.parseInt(freq.substringBefore(',')))
            }
        })
        root.findViewById<ImageView>(R.id.menu_up).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val po = MyConsumerIrManagerBase.hex2dec(menuUp)
                val data = po
                val freq = data.substringBeforeLast(',')
                transmit(freq.substringAfter(','), Integer.parseInt(freq.substringBefore(',')))
            }
        })
        root.findViewById<ImageView>(R.id.menu_down).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val po = MyConsumerIrManagerBase.hex2dec(menuDown)
                val data = po
                val freq = data.substringBeforeLast(',')
                transmit(freq.substringAfter(','), Integer.parseInt(freq.substringBefore(',')))
            }
        })
        root.findViewById<ImageView>(R.id.menu_ok).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // The OK code goes through the same conversion and split as the direction codes,
                // so its last comma field is dropped as well.
                val po = MyConsumerIrManagerBase.hex2dec(menuOk)
                val data = po
                val freq = data.substringBeforeLast(',')
                transmit(freq.substringAfter(','), Integer.parseInt(freq.substringBefore(',')))
            }
        })

        root.findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {

                // Both branches send the same mute code. Because mutedd starts false, the first
                // tap shows sound_off and the next shows sound_on.
                if(mutedd==false){
                    val po =MyConsumerIrManagerBase.hex2dec(mute)
                    val data = po
                    val freq = data.substringBeforeLast(',')
                    transmit(freq.substringAfter(','),Integer.parseInt(freq.substringBefore(',')))
                    mutedd=true
                    // Finds the button through the fragment's view rather than the clicked v,
                    // which is the same button.
                    val button = view!!.findViewById<AppCompatButton>(R.id.mute_btn)
                    // resources requires the fragment to be attached, just as requireContext does
                    // in the power handler.
                    button.setBackground(resources.getDrawable(R.drawable.sound_off))
                }else{
                    mutedd=false
                    val po =MyConsumerIrManagerBase.hex2dec(mute)
                    val data = po
                    val freq = data.substringBeforeLast(',')

                    transmit(freq.substringAfter(','),Integer.parseInt(freq.substringBefore(',')))
                    val button = view!!.findViewById<AppCompatButton>(R.id.mute_btn)
                    button.setBackground(resources.getDrawable(R.drawable.sound_on))
                }

            }
        })

        // Single-shot send of buttonAV. This view, like index_item and channel_list below, is an
        // ImageView, not a button.
        root.findViewById<ImageView>(R.id.button_av).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val po =MyConsumerIrManagerBase.hex2dec(buttonAV)
                val data = po
                val freq = data.substringBeforeLast(',')

                transmit(freq.substringAfter(','),Integer.parseInt(freq.substringBefore(',')))
            }
        })

        root.findViewById<ImageView>(R.id.index_item).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val po = MyConsumerIrManagerBase.hex2dec(index)
                val data = po
                val freq: String = data.substringBeforeLast(',')
                transmit(freq.substringAfter(','), Integer.parseInt(freq.substringBefore(',')))
            }
        })


        root.findViewById<ImageView>(R.id.channel_list).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val po = MyConsumerIrManagerBase.hex2dec(channelList)
                val data = po
                val freq: String = data.substringBeforeLast(',')
                transmit(freq.substringAfter(','), Integer.parseInt(freq.substringBefore(',')))

            }
        })

        // Each colour button sends its own code once per click. Holding one down does not repeat
        // the code.
        root.findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val po = MyConsumerIrManagerBase.hex2dec(green)
                val data = po
                val freq: String = data.substringBeforeLast(',')
                transmit(freq.substringAfter(','), Integer.parseInt(freq.substringBefore(',')))
            }

        })

        root.findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val po = MyConsumerIrManagerBase.hex2dec(red)
                val data = po
                val freq: String = data.substringBeforeLast(',')
                transmit(freq.substringAfter(','), Integer.parseInt(freq.substringBefore(',')))


            }
        })

        root.findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val po = MyConsumerIrManagerBase.hex2dec(yellow)
                val data = po
                val freq: String = data.substringBeforeLast(',')
                transmit(freq.substringAfter(','), Integer.parseInt(freq.substringBefore(',')))
            }
        })

        root.findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val po = MyConsumerIrManagerBase.hex2dec(blue)
                val data = po
                val freq: String = data.substringBeforeLast(',')
                transmit(freq.substringAfter(','), Integer.parseInt(freq.substringBefore(',')))
            }
        })

        // Called last, with root passed in, because the fragment's view is still null while this
        // method runs.
        listenersChannel(root)
        return root
    }

    override fun onDestroyView() {
        // Clearing the flag makes every running volume timer cancel itself on its next tick.
        fingerDown = false
        super.onDestroyView()
    }


    /**
     * Turns a comma-separated list of carrier cycle counts into durations in microseconds for the
     * IR transmit call. pulse is the length of one cycle in whole microseconds, using integer
     * division: at 40000 Hz it is 25, so an entry of "5" becomes 125. A frequency of 0 throws
     * ArithmeticException, which transmit's try block catches.
     */
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        val pulse = 1000000 / frequency
        val byTransmission = transmission.split(",").toTypedArray()


        // Holds one slot per field, empty ones included. An empty field, such as one left by a
        // trailing comma, keeps its slot at 0 rather than being removed.
        val pulses = IntArray(byTransmission.size)

        for(k in 0 until byTransmission.size){
            if(byTransmission.get(k) !=""){
                Log.d("countArrayasd", "getTransmissionPulses:  ${byTransmission.get(k)} ")
                // toInt throws NumberFormatException on any field that is not a decimal integer. A
                // very large count times pulse overflows Int without any error being raised.
                pulses[k] = byTransmission.get(k).toInt() * pulse
            }
        }
        return pulses
    }


    /**
     * Wires the ten digit buttons in the given view to their codes. Each click sends one code, and
     * nothing records which digits were pressed or in what order.
     */
    fun listenersChannel(view: View){

        view.findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {

                // Same convert, split and send steps as the other single-shot buttons, applied to
                // the code for this digit.
                val po =MyConsumerIrManagerBase.hex2dec(ch1)
                val data = po
                val freq = data.substringBeforeLast(',')
                transmit(freq.substringAfter(','),Integer.parseInt(freq.substringBefore(',')))

            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val po =MyConsumerIrManagerBase.hex2dec(ch2)
                val data = po
                val freq = data.substringBeforeLast(',')
                transmit(freq.substringAfter(','),Integer.parseInt(freq.substringBefore(',')))


            }
        })

        view.findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {

                val po =MyConsumerIrManagerBase.hex2dec(ch3)
                val data = po
                val freq = data.substringBeforeLast(',')
                transmit(freq.substringAfter(','),Integer.parseInt(freq.substringBefore(',')))


            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {

                val po =MyConsumerIrManagerBase.hex2dec(ch4)
                val data = po
                val freq = data.substringBeforeLast(',')
                transmit(freq.substringAfter(','),Integer.parseInt(freq.substringBefore(',')))

            }
        })

        view.findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {

                val po =MyConsumerIrManagerBase.hex2dec(ch5)
                val data = po
                val freq = data.substringBeforeLast(',')
                transmit(freq.substringAfter(','),Integer.parseInt(freq.substringBefore(',')))
            }
        })

        view.findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {

                val po =MyConsumerIrManagerBase.hex2dec(ch6)
                val data = po
                val freq = data.substringBeforeLast(',')
                transmit(freq.substringAfter(','),Integer.parseInt(freq.substringBefore(',')))

            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {

                val po =MyConsumerIrManagerBase.hex2dec(ch7)
                val data = po
                val freq = data.substringBeforeLast(',')
                transmit(freq.substringAfter(','),Integer.parseInt(freq.substringBefore(',')))

            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val po =MyConsumerIrManagerBase.hex2dec(ch8)
                val data = po
                val freq = data.substringBeforeLast(',')
                transmit(freq.substringAfter(','),Integer.parseInt(freq.substringBefore(',')))

            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val po =MyConsumerIrManagerBase.hex2dec(ch9)
                val data = po
                val freq = data.substringBeforeLast(',')
                transmit(freq.substringAfter(','),Integer.parseInt(freq.substringBefore(',')))

            }
        })
        view.findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val po =MyConsumerIrManagerBase.hex2dec(ch0)
                val data = po
                val freq = data.substringBeforeLast(',')
                transmit(freq.substringAfter(','),Integer.parseInt(freq.substringBefore(',')))
            }
        })

    }
    /**
     * Sends one code. code is the list of cycle counts and frequency is the carrier in hertz. The
     * vibration step comes first and does not depend on an emitter being present, so the phone can
     * vibrate even when no code goes out. Click listeners call this on the main thread, and the
     * volume repeats call it on a Timer thread.
     */
    fun transmit(code: String, frequency: Int) {
        // tinyDB!! sits outside both try blocks, so calling transmit before onCreateView throws
        // straight to the caller.
        if (tinyDB!!.getIs_Vibrating()) {
            try {
                // The vibration lasts 100 ms. Only NullPointerException is swallowed in this
                // block, so any other error here reaches the caller.
                var v: Vibrator =  activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                v.vibrate(100)
            } catch (e: NullPointerException) {
            }
        }
        try {
            // HTC phones
            if (android.os.Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                // A new compat instance is created and started on every send. It is never kept in
                // a field for reuse.
                val miniIR = getConsumerIrManagerCompat(this.activity)
                // check if on the device is HTC IR blaster
                if (miniIR != null) {
                    miniIR.transmit(frequency, getTransmission(code,frequency))
                }
            } else { // other Android phones
                // activity!! throws when the fragment is detached. The outer catch turns that into
                // a printed stack trace, and no code is sent.
                val mCIR = getConsumerIRService(activity!!)
                // check if on the device  there is IR blaster
                if (mCIR != null) {
                    mCIR.transmit(frequency, getTransmission(code,frequency))
                }
            }

        } catch (e: Exception) {
            // Failures from lookup, conversion or sending all end here. The caller gets no error
            // and no result either way.
            e.printStackTrace()
        }
    }

    /**
     * Looks up the platform IR service by its service name from the given context.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager? {
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }

    /**
     * Returns whatever ConsumerIrManagerCompat.createInstance gives for this context. start is
     * called on it first when it is not null.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {

        var miniIr: ConsumerIrManagerCompat? = null
        miniIr = ConsumerIrManagerCompat.createInstance(context)
        miniIr?.start()

        return miniIr
    }

}
