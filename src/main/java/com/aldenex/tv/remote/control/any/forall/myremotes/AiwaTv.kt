/*
 * Turns the phone into an infrared remote for one TV layout. Each key's code is kept as a
 * comma-separated hex string. A button listener runs it through MyConsumerIrManagerBase.hex2dec,
 * splits the result into a frequency and a list of counts, and passes both to transmit. transmit
 * may vibrate, depending on the app_dbShared setting, then scales the counts with getTransmission
 * and sends them through ConsumerIrManager, or through ConsumerIrManagerCompat on HTC devices. The
 * two volume keys repeat while held, using a shared fingerDown flag and one shared Timer.
 * Alongside the remote, the activity loads a native ad into a shimmer placeholder, and an
 * interstitial that a back press tries to show before the activity finishes.
 */
package com.aldenex.tv.remote.control.any.forall.myremotes

import android.app.AlertDialog
import android.content.Context
import android.hardware.ConsumerIrManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Vibrator
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageButton
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdOptionsView
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import com.facebook.ads.MediaView
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdLayout
import com.facebook.ads.NativeAdListener
import com.facebook.shimmer.ShimmerFrameLayout
import com.lukelorusso.verticalseekbar.VerticalSeekBar
import com.aldenex.tv.remote.control.any.forall.R
import com.aldenex.tv.remote.control.any.forall.myhtc.ConsumerIrManagerCompat
import com.aldenex.tv.remote.control.any.forall.myhtc.MyConsumerIrManagerBase
import com.aldenex.tv.remote.control.any.forall.remote_mydb.app_dbShared
import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask

/**
 * An activity whose key wiring is all done in onCreate and listenersChannel, and whose sends all
 * end in transmit.
 */
class AiwaTv : AppCompatActivity() {
    /**
     * Each code field is read only when its key's listener runs: at click time, or at ACTION_DOWN
     * for the volume keys. Assigning a new string to one of these vars therefore changes what that
     * key sends next. powerOn is sent by the power button in both of its icon states.
     */
    var powerOn: String =
        "0000,006D,0000,0022,0157,00AC,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0689"
    /**
     * Not sent on click. The volume-up touch listener parses it once per press and reuses the
     * parsed pattern for every repeat of that press.
     */
    var volumeUp: String =
        "0000,006D,0000,0022,0157,00AC,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0689"
    /**
     * Parsed once per press by the volume-down touch listener, like volumeUp.
     */
    var volumeDown: String =
        "0000,006D,0000,0022,0157,00AC,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0689"
    var channelUp: String =
        "0000,006D,0000,0022,0157,00AC,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0689"
    var channelDown: String =
        "0000,006D,0000,0022,0157,00AC,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0689"
    /**
     * Sent by the Menu_open button. menuOk and the four direction codes below belong to the
     * menu_ok, menu_left, menu_right, menu_up and menu_down image views.
     */
    var menu: String =
        "0000,006D,0000,0022,0157,00AC,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0689"
    var menuOk: String =
        "0000,006D,0000,0022,0157,00AC,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0689"
    var menuRight: String =
        "0000,006D,0000,0022,0157,00AC,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0689"
    var menuLeft: String =
        "0000,006D,0000,0022,0157,00AC,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0689"
    var menuUp: String =
        "0000,006D,0000,0022,0157,00AC,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0689"
    var menuDown: String =
        "0000,006D,0000,0022,0157,00AC,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0689"
    /**
     * Sent by mute_btn whether it is muting or unmuting; only the icon and isMutedd tell the two
     * taps apart.
     */
    var mute: String =
        "0000,006D,0000,0022,0157,00AC,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0689"
    var buttonAV: String =
        "0000,006D,0000,0022,0157,00AC,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0689"
    var index: String =
        "0000,006D,0000,0022,0157,00AC,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0689"
    var channelList: String =
        "0000,006D,0000,0022,0157,00AC,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0689"
    /**
     * The digit codes ch1 to ch9 and ch0 are bound to btn_1 to btn_9 and btn_0 in
     * listenersChannel.
     */
    var ch1: String =
        "0000,006D,0000,0022,0157,00AC,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0689"
    var ch2: String =
        "0000,006D,0000,0022,0157,00AC,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0689"
    var ch3: String =
        "0000,006D,0000,0022,0157,00AC,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0689"
    var ch4: String =
        "0000,006D,0000,0022,0157,00AC,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0689"
    var ch5: String =
        "0000,006D,0000,0022,0157,00AC,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0689"
    var ch6: String =
        "0000,006D,0000,0022,0157,00AC,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0689"
    var ch7: String =
        "0000,006D,0000,0022,0157,00AC,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0689"
    var ch8: String =
        "0000,006D,0000,0022,0157,00AC,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0689"
    var ch9: String =
        "0000,006D,0000,0022,0157,00AC,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0689"
    var ch0: String =
        "0000,006D,0000,0022,0157,00AC,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0689"
    /**
     * The four colour codes are bound to red_btn, green_btn, blue_btn and yellow_btn in onCreate.
     */
    var red: String =
        "0000,006D,0000,0022,0157,00AC,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0689"
    var green: String =
        "0000,006D,0000,0022,0157,00AC,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0689"
    var blue: String =
        "0000,006D,0000,0022,0157,00AC,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0689"
    var yellow: String =
        "0000,006D,0000,0022,0157,00AC,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0689"

    /**
     * Tracks which power icon is shown and starts at true. It is flipped on every power tap and is
     * never read back from the TV.
     */
    var isPower: Boolean = true
    /**
     * Assigned in onCreate. transmit reads the vibration setting from it with !!, so it must be
     * set before any key can send.
     */
    var appDB: app_dbShared? = null
    /**
     * Starts false and flips on each mute tap, choosing the sound_off or sound_on icon.
     */
    var isMutedd = false
    /**
     * Filled from appDB.getproductBought() in onCreate.
     */
    private var paid: Boolean? = null
    /**
     * Shared by both volume keys. It is set on ACTION_DOWN and cleared on ACTION_UP or
     * ACTION_CANCEL. Each timer tick reads it on the Timer thread to decide whether to send again
     * or stop.
     */
    var fingerDown: Boolean = false
    /**
     * The Timer currently repeating a volume send. Each new press cancels the stored one before
     * storing its own, so at most one repeat runs across both keys. A release cancels whatever is
     * stored.
     */
    private var volumeTimer: Timer? = null

    /**
     * When an interstitial has loaded, this shows the "Please Wait" dialog for 800 ms and then
     * tries to show the ad. In that case finishing is left to onInterstitialDismissed. With no
     * loaded ad the activity finishes at once. The home icon also routes here.
     */
    override fun onBackPressed() {

        if (isAdLoaded) {
            showWorkingDialog()
            // The no-argument Handler posts to the looper of the calling thread, which is the main
            // thread here, so the dialog and the ad are handled on the UI thread after the delay.
            Handler().postDelayed({
                removeWorkingDialog()
                // Comparing with true covers both a null ad and show() returning false. Either way
                // the activity finishes, so the user is not left on the screen after pressing
                // back.
                if (mInterstitialAd_fb?.show() != true) finish()
            }, 800)
        } else {
            finish()
        }
    }


    private var ad_layout: CardView? = null
    /**
     * Holds the dialog currently on screen so removeWorkingDialog can dismiss it. It is null when
     * none is shown.
     */
    private var loading_dialog: AlertDialog? = null

    /**
     * A placeholder view inflated without a parent in onCreate. loadFBNativeAd adds it to
     * container while the native ad loads, and container.removeAllViews() takes it out again on
     * load or error.
     */
    private var native_shimmer: RelativeLayout? = null
    var native_shimmerFrameLayout: ShimmerFrameLayout? = null
    /**
     * The frame that holds the shimmer placeholder during loading. It is emptied once the native
     * ad either loads or fails.
     */
    private var container: FrameLayout? = null

    /**
     * Created and set loading by initInterstitial_fb, and released in onDestroy.
     */
    private var mInterstitialAd_fb: InterstitialAd? = null
    /**
     * True only between onAdLoaded and the ad being displayed, dismissed or failing. onBackPressed
     * reads it to choose between trying the ad and finishing directly.
     */
    private var isAdLoaded = false


    /**
     * Builds a new non-cancelable dialog on every call and stores it in loading_dialog. The back
     * key cannot close it, so every show needs a matching removeWorkingDialog: onCreate removes it
     * after 3000 ms and onBackPressed after 800 ms.
     */
    private fun showWorkingDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Please Wait")
        builder.setMessage("Ad is loading...")

        loading_dialog = builder.create()

        loading_dialog!!.setCancelable(false)
        loading_dialog!!.show()
    }

    /**
     * Does nothing when no dialog is stored. Nulling the field makes a repeated call, such as the
     * one in onDestroy after a delayed removal, a no-op.
     */
    private fun removeWorkingDialog() {

        if (loading_dialog != null) {
            loading_dialog!!.dismiss()
            loading_dialog = null
        }
    }

    /**
     * Creates the interstitial from the interstitial_fb_27 string resource, attaches the listener
     * and starts an asynchronous load. It runs from onCreate so the ad can be ready by the time
     * the user presses back.
     */
    private fun initInterstitial_fb() {
        mInterstitialAd_fb = InterstitialAd(this, getString(R.string.interstitial_fb_27))
        val interstitialAdListener: InterstitialAdListener = object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad) {
                Log.d("Main Interstitial_fb", "onInterstitialDisplayed")
                // A displayed ad is not shown again, so the flag is cleared at this point.
                isAdLoaded = false
            }

            override fun onInterstitialDismissed(ad: Ad) {
                isAdLoaded = false
                Log.d("Main Interstitial_fb", "onInterstitialDismissed")
                // Closing the ad completes the back press that showed it, so the activity finishes
                // here instead of in onBackPressed.
                finish()
            }

            override fun onError(ad: Ad, adError: AdError) {
                // A failed load leaves the flag false, so a later back press finishes directly.
                isAdLoaded = false
                Log.d("Main Interstitial_fb", "onError")

            }

            override fun onAdLoaded(ad: Ad) {
                // From here on, a back press goes through the dialog-and-interstitial path.
                isAdLoaded = true
                Log.d("Main Interstitial_fb", "onAdLoaded")

            }

            override fun onAdClicked(ad: Ad) {
                Log.d("Main Interstitial_fb", "onAdClicked")

            }

            override fun onLoggingImpression(ad: Ad) {
                Log.d("Main Interstitial_fb", "onLoggingImpression")
            }
        }

        // The listener is bound through the load config. loadAd returns at once and reports the
        // outcome only through that listener.
        val loadAdConfig: InterstitialAd.InterstitialLoadAdConfig = mInterstitialAd_fb!!
            .buildLoadAdConfig()
            .withAdListener(interstitialAdListener)
            .build()
        mInterstitialAd_fb!!.loadAd(loadAdConfig)

    }

    /**
     * The inflated native_ad_fb_remote view, replaced on each inflateFBAd call.
     */
    private var adView_FB: RelativeLayout? = null
    /**
     * The current native ad. onAdLoaded compares the ad in each callback against this reference.
     */
    private var nativeAd_FB: NativeAd? = null

    private var nativeAdLayout_FB: NativeAdLayout? = null


    /**
     * Shows the shimmer placeholder, then starts an asynchronous native ad load. The listener
     * either fills the ad layout through inflateFBAd or hides the ad section on error. It needs
     * native_shimmer, native_shimmerFrameLayout and container from onCreate; the !! on the shimmer
     * throws if they are missing.
     */
    private fun loadFBNativeAd() {
        native_shimmerFrameLayout!!.startShimmer()

        if (container != null) {
            // addView needs native_shimmer to have no parent. That holds for the single call from
            // onCreate, because the view was inflated with a null root.
            container?.addView(native_shimmer)
        }

        nativeAd_FB = NativeAd(this, getString(R.string.native_fb_27))

        val fb_listener: NativeAdListener = object : NativeAdListener {
            // On failure the shimmer stops, the whole rl_native_ad section is set to GONE and the
            // placeholder is removed, so no empty loading frame stays on screen.
            override fun onError(ad: Ad, adError: AdError) {
                native_shimmerFrameLayout!!.stopShimmer()
                val parentRL =
                    findViewById<RelativeLayout>(R.id.rl_native_ad)
                parentRL.visibility = View.GONE
                container?.removeAllViews()
                // Flips the container's visibility: VISIBLE becomes INVISIBLE, and any other state
                // becomes VISIBLE.
                container?.visibility =
                    if (container?.visibility == View.VISIBLE) View.INVISIBLE else View.VISIBLE
            }

            override fun onAdLoaded(ad: Ad) {
                // Ignores callbacks for any ad object other than the one this activity is holding.
                if (nativeAd_FB == null || nativeAd_FB != ad) {
                    return
                }
                // Inflate Native Ad into Container
                container?.removeAllViews()
                // The preceding removeAllViews drops the shimmer placeholder, so only the inflated
                // ad remains in container.
                inflateFBAd(nativeAd_FB!!)
            }

            override fun onAdClicked(ad: Ad) {}
            override fun onLoggingImpression(ad: Ad) {}
            override fun onMediaDownloaded(ad: Ad) {}
        }

        nativeAd_FB!!.loadAd(nativeAd_FB!!.buildLoadAdConfig().withAdListener(fb_listener).build())

    }

    /**
     * Stops the shimmer and reveals rl_native_ad. It then inflates a fresh ad view into
     * native_ad_container, fills it from the ad's metadata and registers it for clicks. It is
     * reached only through onAdLoaded, after the ad object has been matched.
     */
    private fun inflateFBAd(nativeAd: NativeAd) {
        native_shimmerFrameLayout!!.stopShimmer()

        val parentRL_native =
            findViewById<RelativeLayout>(R.id.rl_native_ad)
        parentRL_native.visibility = View.VISIBLE

        // Drops any view registrations this ad already has, before the new views are registered at
        // the end of this method.
        nativeAd.unregisterView()

        // Add the Ad view into the ad container.
        nativeAdLayout_FB = findViewById(R.id.native_ad_container)
        // The inflate call below passes attachToRoot = false, so it returns the inflated root
        // itself. That root must be a RelativeLayout for the cast, and it is added to
        // nativeAdLayout_FB explicitly afterwards.
        val inflater = LayoutInflater.from(this)
        // Inflate the Ad view.  The layout referenced should be in the res/layout folder.

        adView_FB = inflater.inflate(
            R.layout.native_ad_fb_remote,
            nativeAdLayout_FB,
            false
        ) as RelativeLayout
        // Ad choices Icon
        nativeAdLayout_FB!!.addView(adView_FB)
        // ad_choices_container is looked up through the activity rather than through adView_FB. It
        // is cleared before the options view goes in at index 0, so repeated inflations do not
        // stack options icons.
        val adChoicesContainer = findViewById<LinearLayout>(R.id.ad_choices_container)
        val adOptionsView = AdOptionsView(this, nativeAd, nativeAdLayout_FB)
        adChoicesContainer.removeAllViews()
        adChoicesContainer.addView(adOptionsView, 0)

// Create native UI using the ad metadata.
        val nativeAdIcon =
            adView_FB!!.findViewById<View>(R.id.native_ad_icon) as MediaView
        val nativeAdTitle =
            adView_FB!!.findViewById<TextView>(R.id.native_ad_title)
        val nativeAdMedia =
            adView_FB!!.findViewById<View>(R.id.native_ad_media) as MediaView
        val nativeAdSocialContext =
            adView_FB!!.findViewById<TextView>(R.id.native_ad_social_context)
        val nativeAdBody =
            adView_FB!!.findViewById<TextView>(R.id.native_ad_body)
        val sponsoredLabel =
            adView_FB!!.findViewById<TextView>(R.id.native_ad_sponsored_label)
        val nativeAdCallToAction =
            adView_FB!!.findViewById<Button>(R.id.native_ad_call_to_action)

// Set the Text.
        nativeAdTitle.text = nativeAd.advertiserName
        nativeAdBody.text = nativeAd.adBodyText
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action. Its text is set either way.
        nativeAdCallToAction.visibility =
            if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        nativeAdCallToAction.text = nativeAd.adCallToAction
        sponsoredLabel.text = nativeAd.sponsoredTranslation

// Create a list of clickable views
        val clickableViews: MutableList<View> =
            ArrayList()
        // Only the title and the call-to-action button go into the clickable list, so taps on the
        // body or the label are not passed to the ad.
        clickableViews.add(nativeAdTitle)
        clickableViews.add(nativeAdCallToAction)

// Register the Title and CTA button to listen for clicks.
        nativeAd.registerViewForInteraction(
            adView_FB,
            nativeAdMedia,
            nativeAdIcon,
            clickableViews
        )
    }


    /**
     * Dismisses any open dialog before the window goes away, releases both ad objects, and calls
     * super last.
     */
    override fun onDestroy() {
        removeWorkingDialog()
        nativeAd_FB?.destroy()
        mInterstitialAd_fb?.destroy()
        super.onDestroy()
    }

    /**
     * The order matters here. The layout is set first, then the placeholder and container are
     * prepared for the ad load, and appDB is created before any key listener exists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come first: every findViewById below, and the ones in listenersChannel, read this
        // layout.
        setContentView(R.layout.activity_main_remote)


        // Inflated with a null parent so loadFBNativeAd can later add it to container. Its
        // shimmer_layout child is kept separately so start and stop calls can reach it.
        native_shimmer =
            layoutInflater.inflate(R.layout.ad_placeholder_layout_new, null) as RelativeLayout?
        native_shimmerFrameLayout =
            native_shimmer!!.findViewById<View>(R.id.shimmer_layout) as ShimmerFrameLayout?

        ad_layout = findViewById(com.aldenex.tv.remote.control.any.tv.R.id.card_ad)
        // Must be found before loadFBNativeAd, which adds the placeholder into it.
        container = findViewById(R.id.fl_adplaceholderStart)


        // Created before any listener is attached, because transmit dereferences its vibration
        // setting on every send.
        appDB = app_dbShared(this)
        paid = appDB?.getproductBought()


        var imghome: ImageView = findViewById(R.id.home)

        // A startup dialog that covers the first 3000 ms and is then dismissed whatever state the
        // ads are in.
        showWorkingDialog()
        Handler().postDelayed({
            removeWorkingDialog()
        }, 3000)

        // Both ad loads start here, so the interstitial has the whole session to become ready
        // before the user presses back.
        initInterstitial_fb()
        loadFBNativeAd()


        // The home icon shares the back-press path, so it too may show the interstitial before
        // finishing.
        imghome.setOnClickListener {
            onBackPressed()
        }
        var btnpower: AppCompatButton = findViewById(R.id.power)

        // Both branches send the same powerOn code; only isPower and the icon differ. isPower
        // starts true, so the first tap takes the else branch, setting the flag to false and the
        // icon to power_on. The second tap sets it to true and power_off.
        btnpower.setOnClickListener {

            if (isPower == false) {
                // Every key uses this parse. hex2dec converts the string, and
                // substringBeforeLast(',') drops its last field. The first remaining field becomes
                // the frequency and the rest becomes the code. For a result "a,b,c,d" the kept
                // part is "a,b,c", the frequency is "a" and the code is "b,c". With no comma,
                // substringBefore and substringAfter both return the whole string.
                val hexconversion = MyConsumerIrManagerBase.hex2dec(powerOn)
                var hexintArray = hexconversion.substringBeforeLast(',')
                val frequency = hexintArray.substringBefore(",")
                val code = hexintArray.substringAfter(',')
                // frequency.toInt() runs here, outside transmit's try block, so a non-numeric
                // first field throws from the click handler itself.
                transmit(code, frequency.toInt())
                isPower = true
                btnpower.background = ContextCompat.getDrawable(this, R.drawable.power_off)
            } else {
                isPower = false
                val hexconversion = MyConsumerIrManagerBase.hex2dec(powerOn)
                var hexintArray = hexconversion.substringBeforeLast(',')
                val frequency = hexintArray.substringBefore(",")
                val code = hexintArray.substringAfter(',')
                transmit(code, frequency.toInt())
                btnpower.background = ContextCompat.getDrawable(this, R.drawable.power_on)

            }
        }

        var txtdialpad: TextView = findViewById(R.id.dialpada)

        // Swaps the dialpad and menus panels. If neither is VISIBLE the tap changes nothing.
        txtdialpad.setOnClickListener {
            if (findViewById<View>(R.id.dialpad).visibility == View.VISIBLE) {
                findViewById<View>(R.id.dialpad).visibility = View.GONE
                findViewById<View>(R.id.menus).visibility = View.VISIBLE
            } else {
                if (findViewById<View>(R.id.menus).visibility == View.VISIBLE) {
                    findViewById<View>(R.id.menus).visibility = View.GONE
                    findViewById<View>(R.id.dialpad).visibility = View.VISIBLE

                }
            }
        }

        var channelup: AppCompatImageButton = findViewById(R.id.channel_up)
        // Channel keys send once per click and do not repeat while held, unlike the volume keys.
        channelup.setOnClickListener {

            val hexconversion = MyConsumerIrManagerBase.hex2dec(channelUp)
            var hexintArray = hexconversion.substringBeforeLast(',')
            val frequency = hexintArray.substringBefore(",")
            val code = hexintArray.substringAfter(',')
            transmit(code, frequency.toInt())
        }

        var channeldwn: AppCompatImageButton = findViewById(R.id.channel_down)
        channeldwn.setOnClickListener {
            val hexconversion = MyConsumerIrManagerBase.hex2dec(channelDown)
            var hexintArray = hexconversion.substringBeforeLast(',')
            val frequency = hexintArray.substringBefore(",")
            val code = hexintArray.substringAfter(',')
            transmit(code, frequency.toInt())
        }


        // The bar runs from 0 to 100 and starts at 6. Only the volume timers move it, and its
        // value is never sent, so it only mirrors how many repeat steps were taken.
        findViewById<VerticalSeekBar>(R.id.seekbarVolume).setMaxValue(100)
        findViewById<VerticalSeekBar>(R.id.seekbarVolume).setProgress(6)

        val volup = findViewById<AppCompatImageButton>(R.id.volume_up)
        volup.setOnTouchListener(object : View.OnTouchListener {

            override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                when (event?.action) {
                    // Every ACTION_DOWN starts a fresh Timer through vloumeUp, and ACTION_UP
                    // cancels it. The timer fires at once and then every 1000 ms while fingerDown
                    // stays true.
                    MotionEvent.ACTION_DOWN -> {

                        fingerDown = true
                        vloumeUp()
                    }
                    // Clearing fingerDown and cancelling the press's timer stops the repeat at
                    // once. ACTION_CANCEL does the same; other actions leave fingerDown as it was.
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        fingerDown = false
                        volumeTimer?.cancel()
                    }
                }
                // Returning false leaves the event unconsumed, so the button's own touch handling
                // still runs. Actions other than DOWN, UP and CANCEL, such as ACTION_MOVE, are
                // ignored, so sliding off the button does not stop the repeat.
                return false
            }

            // Repeats the volume-up code every second while the button is held
            private fun vloumeUp() {
                // Parsed once per press and captured by the TimerTask, so every tick of this press
                // sends the same pattern.
                val hexconversion = MyConsumerIrManagerBase.hex2dec(volumeUp)
                var hexintArray = hexconversion.substringBeforeLast(',')
                val frequency = hexintArray.substringBefore(",")
                val code = hexintArray.substringAfter(',')
                val timer = Timer()
                // Cancelling before replacing keeps a single repeating timer, even if a DOWN
                // arrives while another press's timer is still stored.
                volumeTimer?.cancel()
                volumeTimer = timer
                // Fixed rate with 0 ms delay and 1000 ms period. Holding for 2.5 s gives ticks at
                // 0, 1000 and 2000 ms: three sends, moving the bar from 6 to 9.
                timer.scheduleAtFixedRate(object : TimerTask() {
                    // run executes on the Timer's background thread. The seekbar update is posted
                    // to the UI thread through runOnUiThread, but transmit is called directly on
                    // this thread.
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")
                        if (fingerDown) {
                            runOnUiThread {
                                val seekbar = findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                // The step is applied only when the current progress lies within
                                // 0..100.
                                if (seekbar.progress >= 0 && seekbar.progress <= 100) {
                                    seekbar.setProgress(seekbar.progress + 1)
                                }
                            }
                            transmit(code, frequency.toInt())
                        } else {
                            // A tick that finds fingerDown cleared stops its own timer from inside
                            // the task. This is a second stop path besides the cancel on release.
                            timer.cancel()
                            timer.purge()
                        }
                    }
                }, 0, 1000)
            }
        })


        val voldwn = findViewById<AppCompatImageButton>(R.id.volume_down)

        // Shares fingerDown and volumeTimer with volume up. Pressing this key while volume up is
        // held cancels that timer, and releasing either key clears fingerDown, so the remaining
        // repeat stops at its next tick.
        voldwn.setOnTouchListener(object : View.OnTouchListener {

            override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        fingerDown = true
                        vloumeDown()
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        fingerDown = false
                        volumeTimer?.cancel()
                    }
                }
                return false
            }

            // Repeats the volume-down code every second while the button is held
            private fun vloumeDown() {
                // Parsed once per press and reused by every tick, as in vloumeUp.
                val hexconversion = MyConsumerIrManagerBase.hex2dec(volumeDown)
                var hexintArray = hexconversion.substringBeforeLast(',')
                val frequency = hexintArray.substringBefore(",")
                val code = hexintArray.substringAfter(',')
                val timer = Timer()
                volumeTimer?.cancel()
                volumeTimer = timer
                // Same fixed-rate schedule as volume up: an immediate send, then one each second
                // while fingerDown stays true.
                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")
                        if (fingerDown) {
                            runOnUiThread {
                                val seekbar = findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                // Lowers the bar by one per tick, only when the current progress
                                // lies within 0..100.
                                if (seekbar.progress >= 0 && seekbar.progress <= 100) {
                                    seekbar.setProgress(seekbar.progress - 1)
                                }
                            }
                            transmit(code, frequency.toInt())
                        } else {
                            timer.cancel()
                            timer.purge()
                        }
                    }
                }, 0, 1000)

            }

        })

        val btnMenuShowHide: AppCompatButton = findViewById(R.id.Menu_open)
        // Sends the menu code once per click.
        btnMenuShowHide.setOnClickListener {
            val hexconversion = MyConsumerIrManagerBase.hex2dec(menu)
            var hexintArray = hexconversion.substringBeforeLast(',')
            val frequency = hexintArray.substringBefore(",")
            val code = hexintArray.substringAfter(',')
            transmit(code, frequency.toInt())

        }


        //menu
        val btnmenu_left: ImageView = findViewById(R.id.menu_left)
        // Each direction key sends one code per click, with no repeat on hold.
        btnmenu_left.setOnClickListener {
            val hexconversion = MyConsumerIrManagerBase.hex2dec(menuLeft)
            var hexintArray = hexconversion.substringBeforeLast(',')
            val frequency = hexintArray.substringBefore(",")
            val code = hexintArray.substringAfter(',')
            transmit(code, frequency.toInt())
        }
        val btnmenu_right: ImageView = findViewById(R.id.menu_right)
        btnmenu_right.setOnClickListener {
            val hexconversion = MyConsumerIrManagerBase.hex2dec(menuRight)
            var hexintArray = hexconversion.substringBeforeLast(',')
            val frequency = hexintArray.substringBefore(",")
            val code = hexintArray.substringAfter(',')
            transmit(code, frequency.toInt())
        }
        val btnmenu_up: ImageView = findViewById(R.id.menu_up)
        btnmenu_up.setOnClickListener {
            val hexconversion = MyConsumerIrManagerBase.hex2dec(menuUp)
            var hexintArray = hexconversion.substringBeforeLast(',')
            val frequency = hexintArray.substringBefore(",")
            val code = hexintArray.substringAfter(',')
            transmit(code, frequency.toInt())

        }
        val btnmenu_down: ImageView = findViewById(R.id.menu_down)
        btnmenu_down.setOnClickListener {
            val hexconversion = MyConsumerIrManagerBase.hex2dec(menuDown)
            var hexintArray = hexconversion.substringBeforeLast(',')
            val frequency = hexintArray.substringBefore(",")
            val code = hexintArray.substringAfter(',')
            transmit(code, frequency.toInt())
        }
        val btnmenu_ok: ImageView = findViewById(R.id.menu_ok)
        // OK confirms with a single send per click, like the direction keys.
        btnmenu_ok.setOnClickListener {
            val hexconversion = MyConsumerIrManagerBase.hex2dec(menuOk)
            var hexintArray = hexconversion.substringBeforeLast(',')
            val frequency = hexintArray.substringBefore(",")
            val code = hexintArray.substringAfter(',')
            transmit(code, frequency.toInt())


        }

        val btnmute_btn: AppCompatButton = findViewById(R.id.mute_btn)
        // Both branches send the same mute code; only isMutedd and the icon flip. isMutedd starts
        // false, so the first tap sets it to true and shows sound_off.
        btnmute_btn.setOnClickListener {
            if (isMutedd == false) {
                val hexconversion = MyConsumerIrManagerBase.hex2dec(mute)
                var hexintArray = hexconversion.substringBeforeLast(',')
                val frequency = hexintArray.substringBefore(",")
                val code = hexintArray.substringAfter(',')
                transmit(code, frequency.toInt())
                isMutedd = true
                btnmute_btn.background = resources.getDrawable(R.drawable.sound_off)
            } else {
                isMutedd = false
                val hexconversion = MyConsumerIrManagerBase.hex2dec(mute)
                var hexintArray = hexconversion.substringBeforeLast(',')
                val frequency = hexintArray.substringBefore(",")
                val code = hexintArray.substringAfter(',')
                transmit(code, frequency.toInt())
                btnmute_btn.background = resources.getDrawable(R.drawable.sound_on)
            }
        }

        // The AV, index and channel-list keys each send their code once per click.
        val btnbutton_av: ImageView = findViewById(R.id.button_av)
        btnbutton_av.setOnClickListener {
            val hexconversion = MyConsumerIrManagerBase.hex2dec(buttonAV)
            var hexintArray = hexconversion.substringBeforeLast(',')
            val frequency = hexintArray.substringBefore(",")
            val code = hexintArray.substringAfter(',')
            transmit(code, frequency.toInt())
        }
        val btnindex_item: ImageView = findViewById(R.id.index_item)
        btnindex_item.setOnClickListener {
            val hexconversion = MyConsumerIrManagerBase.hex2dec(index)
            var hexintArray = hexconversion.substringBeforeLast(',')
            val frequency = hexintArray.substringBefore(",")
            val code = hexintArray.substringAfter(',')
            transmit(code, frequency.toInt())
        }
        val btnchannel_list: ImageView = findViewById(R.id.channel_list)
        btnchannel_list.setOnClickListener {
            val hexconversion = MyConsumerIrManagerBase.hex2dec(channelList)
            var hexintArray = hexconversion.substringBeforeLast(',')
            val frequency = hexintArray.substringBefore(",")
            val code = hexintArray.substringAfter(',')
            transmit(code, frequency.toInt())
        }
        // The colour keys each send their code once per click.
        val btngreen_btn: AppCompatButton = findViewById(R.id.green_btn)
        btngreen_btn.setOnClickListener {
            val hexconversion = MyConsumerIrManagerBase.hex2dec(green)
            var hexintArray = hexconversion.substringBeforeLast(',')
            val frequency = hexintArray.substringBefore(",")
            val code = hexintArray.substringAfter(',')
            transmit(code, frequency.toInt())
        }
        val btnred_btn: AppCompatButton = findViewById(R.id.red_btn)
        btnred_btn.setOnClickListener {
            val hexconversion = MyConsumerIrManagerBase.hex2dec(red)
            var hexintArray = hexconversion.substringBeforeLast(',')
            val frequency = hexintArray.substringBefore(",")
            val code = hexintArray.substringAfter(',')
            transmit(code, frequency.toInt())
        }
        val btnyellow_btn: AppCompatButton = findViewById(R.id.yellow_btn)
        btnyellow_btn.setOnClickListener {
            val hexconversion = MyConsumerIrManagerBase.hex2dec(yellow)
            var hexintArray = hexconversion.substringBeforeLast(',')
            val frequency = hexintArray.substringBefore(",")
            val code = hexintArray.substringAfter(',')
            transmit(code, frequency.toInt())
        }

        val btnblue_btn: AppCompatButton = findViewById(R.id.blue_btn)
        btnblue_btn.setOnClickListener {
            val hexconversion = MyConsumerIrManagerBase.hex2dec(blue)
            var hexintArray = hexconversion.substringBeforeLast(',')
            val frequency = hexintArray.substringBefore(",")
            val code = hexintArray.substringAfter(',')
            transmit(code, frequency.toInt())
        }


        // Digit keys are wired last. btn_0 to btn_9 must exist in activity_main_remote, or
        // findViewById returns null and the call throws.
        listenersChannel()
    }


    /**
     * Builds the array that ConsumerIrManager.transmit expects: alternating on and off durations
     * in microseconds. IRFrequency is one carrier period in whole microseconds, using integer
     * division. For example, 38000 gives 1000000/38000 = 26, so a field of 10 becomes 260. A
     * frequency above 1000000 gives a period of 0 and an all-zero pattern, and 0 throws
     * ArithmeticException. transmit calls this inside its try block, so that exception is caught
     * there.
     */
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        val IRFrequency = 1000000 / frequency
        val splited = transmission.split(",")
        val pattern = IntArray(splited.size)
        for (i in splited.indices) {
            // An empty field, such as one left by a trailing comma, leaves 0 in its slot, so the
            // array length always equals the number of fields.
            if (splited[i] != "") {
                Log.d("countArrayasd", "getTransmissionPulses:  ${splited[i]} ")
                val convertinginArray = splited[i].toInt()
                // A non-numeric field throws NumberFormatException from toInt before this
                // multiplication. That exception is also caught by transmit's try block.
                pattern[i] = convertinginArray * IRFrequency
            }
        }
        return pattern

    }

    /**
     * Wires the ten digit buttons. Each parses its own code string at click time and sends it
     * once.
     */
    fun listenersChannel() {
        findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener {
            val hexconversion = MyConsumerIrManagerBase.hex2dec(ch1)
            var hexintArray = hexconversion.substringBeforeLast(',')
            val frequency = hexintArray.substringBefore(",")
            val code = hexintArray.substringAfter(',')
            transmit(code, frequency.toInt())
        }

        findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener {
            val hexconversion = MyConsumerIrManagerBase.hex2dec(ch2)
            var hexintArray = hexconversion.substringBeforeLast(',')
            val frequency = hexintArray.substringBefore(",")
            val code = hexintArray.substringAfter(',')
            transmit(code, frequency.toInt())
        }

        findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener {
            val hexconversion = MyConsumerIrManagerBase.hex2dec(ch3)
            var hexintArray = hexconversion.substringBeforeLast(',')
            val frequency = hexintArray.substringBefore(",")
            val code = hexintArray.substringAfter(',')
            transmit(code, frequency.toInt())
        }

        findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener {
            val hexconversion = MyConsumerIrManagerBase.hex2dec(ch4)
            var hexintArray = hexconversion.substringBeforeLast(',')
            val frequency = hexintArray.substringBefore(",")
            val code = hexintArray.substringAfter(',')
            transmit(code, frequency.toInt())
        }

        findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener {
            val hexconversion = MyConsumerIrManagerBase.hex2dec(ch5)
            var hexintArray = hexconversion.substringBeforeLast(',')
            val frequency = hexintArray.substringBefore(",")
            val code = hexintArray.substringAfter(',')
            transmit(code, frequency.toInt())
        }

        findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener {
            val hexconversion = MyConsumerIrManagerBase.hex2dec(ch6)
            var hexintArray = hexconversion.substringBeforeLast(',')
            val frequency = hexintArray.substringBefore(",")
            val code = hexintArray.substringAfter(',')
            transmit(code, frequency.toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener {
            val hexconversion = MyConsumerIrManagerBase.hex2dec(ch7)
            var hexintArray = hexconversion.substringBeforeLast(',')
            val frequency = hexintArray.substringBefore(",")
            val code = hexintArray.substringAfter(',')
            transmit(code, frequency.toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener {
            val hexconversion = MyConsumerIrManagerBase.hex2dec(ch8)
            var hexintArray = hexconversion.substringBeforeLast(',')
            val frequency = hexintArray.substringBefore(",")
            val code = hexintArray.substringAfter(',')
            transmit(code, frequency.toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener {
            val hexconversion = MyConsumerIrManagerBase.hex2dec(ch9)
            var hexintArray = hexconversion.substringBeforeLast(',')
            val frequency = hexintArray.substringBefore(",")
            val code = hexintArray.substringAfter(',')
            transmit(code, frequency.toInt())
        }

        findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener {
            val hexconversion = MyConsumerIrManagerBase.hex2dec(ch0)
            var hexintArray = hexconversion.substringBeforeLast(',')
            val frequency = hexintArray.substringBefore(",")
            val code = hexintArray.substringAfter(',')
            transmit(code, frequency.toInt())
        }


    }

    /**
     * Optionally vibrates for 100 ms, then picks the IR backend by Build.MANUFACTURER. Any
     * exception from the send path is printed and logged, not rethrown, so a failed send shows
     * only in the log. It is called from the UI thread for clicks and from the Timer thread for
     * volume repeats.
     */
    fun transmit(code: String, frequency: Int) {
        val isVibrating = appDB?.getIs_Vibrating()
        // The !! requires appDB to be assigned, which onCreate does before any listener exists.
        if (isVibrating!!) {
            try {
                (getSystemService(VIBRATOR_SERVICE) as Vibrator).vibrate(100)
            } catch (e: NullPointerException) {
            }
        }

        try {
            // The HTC check ignores case. On HTC devices a compat manager is created and started
            // on every send.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                val mCompatIrManager = getConsumerIrManagerCompat(this)
                mCompatIrManager?.transmit(frequency, getTransmission(code, frequency))
            } else {
                val mIrManager = getConsumerIRService(this)
                // The safe call sends nothing and raises nothing if the manager is null.
                mIrManager?.transmit(frequency, getTransmission(code, frequency))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.d("getTransmission", "transmitIR: $e")
        }
    }

    /**
     * Looks up the system IR service on every call and casts it to ConsumerIrManager.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager {
        val manager =
            context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
        return manager
    }

    /**
     * Creates and starts a new compat manager on each call. When createInstance returns null,
     * start is skipped and null is returned, so the caller sends nothing.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        val manager: ConsumerIrManagerCompat? = ConsumerIrManagerCompat.createInstance(context)
        manager?.start()
        return manager
    }

}
