/*
 * Turns taps on an on-screen TV remote into infrared signals and shows ads around it. Each button
 * handler takes one of the stored code strings and passes it through
 * MyConsumerIrManagerBase.hex2dec. It splits the output into a frequency and a duration list, then
 * calls transmit, which vibrates if the user setting asks for it and sends through an HTC-specific
 * manager or the platform ConsumerIrManager. The volume buttons instead start a java.util.Timer
 * that repeats the signal while a finger stays down, and the fingerDown and volumeTimer fields
 * carry that state between the UI thread and the timer thread. onCreate must set the layout and
 * appDB before any button can fire, and it starts a native ad and an interstitial, which
 * onBackPressed shows before the screen closes.
 */
package com.aldenex.tv.remote.control.any.forall.myremotes.live_main_tvs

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
import java.util.Timer
import java.util.TimerTask

/**
 * Holds the state that the button handlers, the repeating volume timers and the ad callbacks
 * share; all of it lives only as long as this activity instance.
 */
class UMC : AppCompatActivity() {

    private var ad_layout: CardView? = null
    /**
     * Starts false every time the activity is created, whatever the TV's real state, and flips on
     * every mute press. Both branches of the mute handler send the same signal, so this flag only
     * chooses which icon the button shows.
     */
    var isMutedd: Boolean = false
    /**
     * Both volume buttons write this field, true on ACTION_DOWN and false on ACTION_UP or
     * ACTION_CANCEL. It is read on the Timer thread on every tick to decide whether to keep
     * transmitting or to stop the timer.
     */
    var fingerDown: Boolean = false
    /**
     * Both volume buttons share this field, which holds the latest repeating timer. Starting
     * either button cancels the timer stored here, so volume up and volume down never repeat at
     * the same time.
     */
    private var volumeTimer: Timer? = null
    /**
     * Set true only by the interstitial's onAdLoaded and reset by its displayed, dismissed and
     * error callbacks; onBackPressed reads it to decide whether to try showing the ad before
     * finishing.
     */
    private var isAdLoaded: Boolean = false
    /**
     * Created in onCreate. transmit reads the vibration setting from it on every button press, so
     * no button may transmit before onCreate has assigned it.
     */
    var appDB: app_dbShared? = null
    private var paid: Boolean? = null

    /**
     * Non-null only while a dialog made by showWorkingDialog exists; removeWorkingDialog sets it
     * back to null, so a second removal does nothing.
     */
    private var loading_dialog: AlertDialog? = null
    /**
     * Built and loaded in initInterstitial_fb, shown from onBackPressed once isAdLoaded is true,
     * and released in onDestroy.
     */
    private var mInterstitialAd_fb: InterstitialAd? = null

    /**
     * Hosts the shimmer placeholder while the native ad loads; onAdLoaded and onError both clear
     * it.
     */
    private var container: FrameLayout? = null
    /**
     * Inflated with no parent in onCreate, so that loadFBNativeAd can add it to container as a
     * child.
     */
    private var native_shimmer: RelativeLayout? = null
    var native_shimmerFrameLayout: ShimmerFrameLayout? = null
    private var adView_FB: RelativeLayout? = null
    /**
     * The native ad currently requested. onAdLoaded compares the ad it receives with this
     * reference by identity and ignores any other ad.
     */
    private var nativeAd_FB: NativeAd? = null
    /**
     * Assigned in inflateFBAd to the layout found in the activity view, which then receives the
     * inflated adView_FB.
     */
    private var nativeAdLayout_FB: NativeAdLayout? = null


    /**
     * Each of these code strings is kept as text and converted only when its button is pressed.
     * The handler passes it to hex2dec, drops the last comma-separated field, parses the first
     * field as the frequency and sends the rest. Nothing in this class reassigns them, although
     * they are declared var.
     */
    var powerOnOff = "0000,006D,0022,0002,0157,00AC,0015,0015,0016,0015,0016,0016,0015,0015,0016,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0041,0015,0041,0015,0015,0016,0040,0016,0015,0016,0015,0015,0041,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0040,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0041,0015,05FC,0157,0055,0015,0E4B"
    var mute = "0000,006D,0022,0002,0156,00AB,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0015,0016,003F,0016,0015,0016,003F,0016,0015,0015,0016,0015,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,05F9,0156,0055,0015,0E48"
    var buttonAV = "0000,006D,0022,0002,0158,00AC,0016,0015,0015,0016,0016,0016,0016,0016,0016,0015,0015,0016,0016,0040,0016,0016,0016,0040,0016,0040,0016,0040,0016,0040,0016,0040,0016,0040,0016,0015,0015,0041,0015,0041,0015,0016,0016,0040,0016,0015,0016,0016,0015,0015,0016,0040,0016,0015,0016,0016,0015,0041,0015,0016,0015,0041,0015,0040,0016,0040,0016,0016,0016,0040,0016,05FC,0157,0056,0016,0E4F"
    var ch1 = "0000,006D,0022,0002,0156,00AB,0016,0015,0016,0015,0015,0016,0015,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0015,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,0015,0015,0040,0015,05FB,0156,0055,0015,0E48"
    var ch2 = "0000,006D,0022,0002,0157,00AB,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0015,0016,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,05F8,0156,0055,0015,0E44"
    var ch3 = "0000,006D,0022,0002,0156,00AC,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,0015,0016,003F,0016,0015,0015,0016,0015,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,05FB,0156,0055,0015,0E47"
    var ch4 = "0000,006D,0022,0002,0156,00AB,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,05F8,0156,0055,0016,0E45"
    var ch5 = "0000,006D,0022,0002,0157,00AB,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,0015,0016,003F,0016,0015,0015,0016,0015,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,05F8,0156,0055,0015,0E45"
    var ch6 = "0000,006D,0022,0002,0157,00AB,0015,0015,0016,0015,0016,0015,0015,0016,0015,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0015,0040,0015,0040,0015,0040,0015,05FA,0156,0055,0015,0E46"
    var ch7 = "0000,006D,0022,0002,0156,00AB,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,05F9,0156,0055,0015,0E47"
    var ch8 = "0000,006D,0022,0002,0156,00AC,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0016,003F,0015,0016,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,05FB,0156,0055,0015,0E47"
    var ch9 = "0000,006D,0022,0002,0157,00AB,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,05F8,0156,0055,0015,0E45"
    var ch0 = "0000,006D,0022,0002,0157,00AB,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,0015,0016,0015,0016,003F,0016,003F,0015,0040,0015,0016,0015,0015,0016,0015,0016,003F,0016,003F,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,05F8,0156,0055,0015,0E45"

    var index = "0000,006D,0022,0002,0157,00AC,0015,0017,0015,0016,0016,0016,0016,0016,0015,0016,0016,0016,0016,0040,0016,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0016,0040,0016,0016,0016,0040,0016,0040,0016,0016,0015,0016,0016,0015,0016,0040,0016,0016,0016,0040,0016,0015,0015,0016,0016,0040,0016,0040,0016,0040,0016,0016,0016,0040,0016,05FC,0157,0056,0015,0E4F"
    var channelList = "0000,006D,0022,0002,0157,00AB,0015,0015,0016,0015,0016,0015,0015,0016,0015,0015,0016,0016,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,0015,0016,0040,0016,003F,0016,0040,0016,003F,0015,05FB,0156,0055,0015,0E49"

    var volumeUp = "0000,006D,0022,0002,0157,00AC,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0016,0015,0040,0015,0040,0015,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,0040,0016,003F,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0040,0016,0015,0015,0041,0015,0040,0015,0040,0015,0040,0015,0040,0015,05FC,0156,0055,0015,0E4A"
    var volumeDown = "0000,006D,0022,0002,0156,00AB,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0015,0016,003F,0016,0015,0016,003F,0016,0015,0015,0016,0015,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,05FA,0156,0055,0015,0E49"

    var channelUp = "0000,006D,0022,0002,0157,00AC,0016,0015,0015,0016,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0041,0015,0040,0015,0040,0015,0040,0015,0041,0015,0015,0016,003F,0016,0040,0016,003F,0016,0040,0016,0015,0016,0040,0016,0016,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,0040,0016,003F,0016,0040,0016,05FA,0156,0055,0015,0E4A"
    var channelDown = "0000,006D,0022,0002,0156,00AB,0016,0015,0016,0015,0015,0016,0015,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,0040,0016,003F,0016,0015,0015,0041,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0041,0015,05FA,0156,0055,0015,0E4A"

    var menu = "0000,006D,0022,0002,0157,00AC,0016,0015,0015,0015,0016,0015,0016,0016,0015,0015,0016,0016,0016,0040,0016,0016,0015,0041,0015,0040,0015,0041,0015,0041,0015,0041,0015,0041,0015,0015,0016,0040,0016,0040,0016,0015,0016,0016,0015,0017,0015,0041,0015,0015,0016,0015,0016,0015,0015,0015,0016,0040,0016,003F,0016,0040,0016,0015,0016,0040,0016,0040,0016,0040,0016,05FB,0156,0055,0015,0E4B"

    var menuOk = "0000,006D,0022,0002,0157,00AC,0016,0015,0015,0015,0016,0015,0016,0016,0015,0015,0016,0016,0016,0040,0016,0016,0015,0041,0015,0040,0015,0041,0015,0041,0015,0041,0015,0041,0015,0015,0016,0040,0016,0040,0016,0015,0016,0016,0015,0017,0015,0041,0015,0015,0016,0015,0016,0015,0015,0015,0016,0040,0016,003F,0016,0040,0016,0015,0016,0040,0016,0040,0016,0040,0016,05FB,0156,0055,0015,0E4B"

    var menuRight = "0000,006D,0022,0002,0156,00AB,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0016,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0016,0016,003F,0016,003F,0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0016,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,05F9,0156,0055,0016,0E48"

    var menuLeft = "0000,006D,0022,0002,0157,00AC,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,0040,0016,0015,0016,003F,0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0015,0016,0015,0040,0015,0015,0016,0040,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,05FA,0156,0055,0015,0E49"

    var menuUp = "0000,006D,0022,0002,0157,00AB,0015,0016,0016,0015,0016,0015,0015,0016,0015,0016,0016,0015,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0041,0015,0041,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0015,0041,0015,0040,0015,0040,0015,05FC,0156,0055,0015,0E49"

    var menuDown = "0000,006D,0022,0002,0156,00AB,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0016,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,05F9,0156,0055,0015,0E48"

    var red = "0000,006D,0022,0002,0157,00AC,0016,0015,0015,0015,0016,0015,0016,0016,0015,0015,0016,0016,0016,0040,0016,0016,0015,0041,0015,0040,0015,0041,0015,0041,0015,0041,0015,0041,0015,0015,0016,0040,0016,0040,0016,0015,0016,0016,0015,0017,0015,0041,0015,0015,0016,0015,0016,0015,0015,0015,0016,0040,0016,003F,0016,0040,0016,0015,0016,0040,0016,0040,0016,0040,0016,05FB,0156,0055,0015,0E4B"

    var green = "0000,006D,0022,0002,0157,00AC,0016,0015,0015,0015,0016,0015,0016,0016,0015,0015,0016,0016,0016,0040,0016,0016,0015,0041,0015,0040,0015,0041,0015,0041,0015,0041,0015,0041,0015,0015,0016,0040,0016,0040,0016,0015,0016,0016,0015,0017,0015,0041,0015,0015,0016,0015,0016,0015,0015,0015,0016,0040,0016,003F,0016,0040,0016,0015,0016,0040,0016,0040,0016,0040,0016,05FB,0156,0055,0015,0E4B"

    var blue = "0000,006D,0022,0002,0157,00AC,0016,0015,0015,0015,0016,0015,0016,0016,0015,0015,0016,0016,0016,0040,0016,0016,0015,0041,0015,0040,0015,0041,0015,0041,0015,0041,0015,0041,0015,0015,0016,0040,0016,0040,0016,0015,0016,0016,0015,0017,0015,0041,0015,0015,0016,0015,0016,0015,0015,0015,0016,0040,0016,003F,0016,0040,0016,0015,0016,0040,0016,0040,0016,0040,0016,05FB,0156,0055,0015,0E4B"

    var yellow = "0000,006D,0022,0002,0157,00AB,0015,0015,0016,0015,0016,0015,0015,0016,0015,0015,0016,0016,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,0015,0016,0040,0016,003F,0016,0040,0016,003F,0015,05FB,0156,0055,0015,0E49"

    /**
     * Dismisses the loading dialog before the activity's window goes away and releases both ad
     * objects before super.onDestroy. Because loading_dialog is set back to null here, the delayed
     * removal posted in onCreate finds nothing to dismiss if it runs later.
     */
    override fun onDestroy() {
        removeWorkingDialog()
        nativeAd_FB?.destroy()
        mInterstitialAd_fb?.destroy()
        super.onDestroy()
    }

    /**
     * The order matters here. The layout is set before any findViewById, the shimmer views and
     * container are looked up before loadFBNativeAd uses them with !!, and appDB is created before
     * any click listener can reach transmit.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_remote)


        // The placeholder is inflated without a parent and then cast to RelativeLayout, so the
        // root of ad_placeholder_layout_new must be a RelativeLayout and must contain
        // shimmer_layout.
        native_shimmer = layoutInflater.inflate(R.layout.ad_placeholder_layout_new, null) as RelativeLayout
        native_shimmerFrameLayout =
            native_shimmer!!.findViewById<View>(R.id.shimmer_layout) as ShimmerFrameLayout
        ad_layout = findViewById(com.aldenex.tv.remote.control.any.tv.R.id.card_ad)
        container = findViewById(R.id.fl_adplaceholderStart) as FrameLayout
        //Paid
        appDB = app_dbShared(this)
        paid = appDB!!.getproductBought()
        //Actions

        showWorkingDialog()
        // Removes the loading dialog after a fixed 3000 ms on the thread that posted it, whether
        // or not either ad has loaded by then.
        Handler().postDelayed({
            removeWorkingDialog()
        }, 3000)

        //ads
        initInterstitial_fb()
        // Must run after native_shimmer, native_shimmerFrameLayout and container are assigned
        // above, because it calls startShimmer through !! and adds the placeholder to container.
        loadFBNativeAd()
        //Actions


        findViewById<ImageView>(R.id.home).setOnClickListener {
            // The home icon goes through onBackPressed instead of calling finish, so it takes the
            // same interstitial path as the system back button.
            onBackPressed()
        }

        findViewById<AppCompatButton>(R.id.power).setOnClickListener {
            // The hex2dec output is treated as comma-separated decimal text. For example, if it
            // returned "40000,10,20,30", the next step gives "40000,10,20", the frequency becomes
            // 40000 and the code becomes "10,20", so the last field is never sent.
            val x = MyConsumerIrManagerBase.hex2dec(powerOnOff)
            val d = x.substringBeforeLast(',')

            transmit(d.substringAfter(','), d.substringBefore(',').toInt())
        }

        // Swaps the dialpad and menus panels. If neither panel is visible, a tap changes nothing,
        // because each branch acts only when one of them is VISIBLE.
        findViewById<TextView>(R.id.dialpada).setOnClickListener {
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


        // Uses the same split-and-send steps as the power button, with the channelUp string.
        findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener {
            val x = MyConsumerIrManagerBase.hex2dec(channelUp)
            val d = x.substringBeforeLast(',')

            transmit(d.substringAfter(','), d.substringBefore(',').toInt())
        }

        findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener {
            val x = MyConsumerIrManagerBase.hex2dec(channelDown)
            val d = x.substringBeforeLast(',')
            transmit(d.substringAfter(','), d.substringBefore(',').toInt())
        }




        // The seek bar only shows a local volume level, from 0 to 100 and starting at 6. Nothing
        // reads the TV's real volume, and the bar moves only from the volume timers below.
        findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue = 100
        findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = 6
        findViewById<AppCompatImageButton>(R.id.volume_up).setOnTouchListener(object :
            View.OnTouchListener {
            // Only the first three actions matter here. ACTION_DOWN starts repeating, and
            // ACTION_UP or ACTION_CANCEL stops it, both through the flag and by cancelling the
            // timer at once. Any other action, such as ACTION_MOVE, leaves the repeat running.
            override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        fingerDown = true
                        vloumeUp()
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        fingerDown = false
                        volumeTimer?.cancel()
                    }
                }
                // Returning false does not consume the event, so the button's own touch handling
                // also runs.
                return false
            }


            // Called on ACTION_DOWN; each call starts a new Timer that fires at once and then every
            // 1000 ms, and cancels the one before it. The timer repeats the volume-up signal once a
            // second while fingerDown stays true, until release cancels it.
            private fun vloumeUp() {
                val x = MyConsumerIrManagerBase.hex2dec(volumeUp)
                val d = x.substringBeforeLast(',')

                // The new timer is stored in volumeTimer before it is scheduled, so a release that
                // arrives at any later point cancels this timer and not an older one.
                val timer = Timer()
                volumeTimer?.cancel()
                volumeTimer = timer
                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")
                        // TimerTask.run executes on the Timer's background thread, so the seek bar
                        // change is posted to the UI thread. In this up handler the bar is bumped
                        // on every tick, before fingerDown is checked.
                        runOnUiThread {
                            val v = findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                            // Only adds 1 when the current progress lies in 0 to 100. The IR
                            // signal is sent on the timer thread, not the UI thread.
                            if (v.progress>=0&&v.progress<=100){
                                v.progress = v.progress + 1
                            }
                        }
                        // fingerDown is checked on every tick. If the finger lifted between ticks,
                        // the task stops its own timer instead of sending, and purge drops the
                        // cancelled task from the timer's queue.
                        if (fingerDown) {
                            transmit(d.substringAfter(','), d.substringBefore(',').toInt())
                        } else {
                            timer.cancel()
                            timer.purge()
                        }
                    }
                }, 0, 1000)

            }
        })
        findViewById<AppCompatImageButton>(R.id.volume_down).setOnTouchListener(object :
            View.OnTouchListener {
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


            // Works like vloumeUp with the volumeDown string, except that the seek bar is lowered
            // only on ticks where fingerDown is still true. A tick after release changes neither
            // the bar nor the TV.
            private fun vloumeDown() {
                val x = MyConsumerIrManagerBase.hex2dec(volumeDown)
                val d = x.substringBeforeLast(',')

                val timer = Timer()
                volumeTimer?.cancel()
                volumeTimer = timer
                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")
                        // The fingerDown check on the timer thread comes first here, so the UI
                        // update and the transmission happen together or not at all.
                        if (fingerDown) {

                            runOnUiThread {
                                val v = findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                if (v.progress>=0&&v.progress<=100){
                                    v.progress = v.progress - 1
                                }
                            }
                            transmit(d.substringAfter(','), d.substringBefore(',').toInt())
                        } else {
                            timer.cancel()
                            timer.purge()
                        }
                    }
                }, 0, 1000)
            }

        })


        // Sends the menu string through the same split steps; menu_ok, the arrow keys and the
        // colour keys below differ only in which field they pass.
        findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener {
            val x = MyConsumerIrManagerBase.hex2dec(menu)
            val d = x.substringBeforeLast(',')

            transmit(d.substringAfter(','), d.substringBefore(',').toInt())
        }

        findViewById<ImageView>(R.id.menu_left).setOnClickListener {
            val x = MyConsumerIrManagerBase.hex2dec(menuLeft)
            val d = x.substringBeforeLast(',')
            transmit(d.substringAfter(','), d.substringBefore(',').toInt())
        }
        findViewById<ImageView>(R.id.menu_right).setOnClickListener {
            val x = MyConsumerIrManagerBase.hex2dec(menuRight)
            val d = x.substringBeforeLast(',')
            transmit(d.substringAfter(','), d.substringBefore(',').toInt())
        }
        findViewById<ImageView>(R.id.menu_up).setOnClickListener {
            val x = MyConsumerIrManagerBase.hex2dec(menuUp)
            val d = x.substringBeforeLast(',')
            transmit(d.substringAfter(','), d.substringBefore(',').toInt())
        }

        findViewById<ImageView>(R.id.menu_down).setOnClickListener {
            val x = MyConsumerIrManagerBase.hex2dec(menuDown)
            val d = x.substringBeforeLast(',')
            transmit(d.substringAfter(','), d.substringBefore(',').toInt())
        }



        findViewById<ImageView>(R.id.menu_ok).setOnClickListener {
            val x = MyConsumerIrManagerBase.hex2dec(menuOk)
            val d = x.substringBeforeLast(',')
            transmit(d.substringAfter(','), d.substringBefore(',').toInt())
        }



        // Sends the same mute signal on every press and only swaps the icon between sound_off and
        // sound_on. isMutedd therefore tracks presses, not the TV's real mute state.
        findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener {

            if (!isMutedd) {
                val x = MyConsumerIrManagerBase.hex2dec(mute)
                val d = x.substringBeforeLast(',')
                transmit(d.substringAfter(','), d.substringBefore(',').toInt())
                isMutedd = true
                val x1: AppCompatButton = findViewById(R.id.mute_btn)
                x1.background = resources.getDrawable(R.drawable.sound_off)

            } else {
                isMutedd = false
                val x = MyConsumerIrManagerBase.hex2dec(mute)
                val d = x.substringBeforeLast(',')
                transmit(d.substringAfter(','), d.substringBefore(',').toInt())
                val x1: AppCompatButton = findViewById(R.id.mute_btn)
                x1.background = resources.getDrawable(R.drawable.sound_on)

            }
        }


        // Each of the following ImageView and AppCompatButton listeners repeats the split-and-send
        // steps with its own code string.
        findViewById<ImageView>(R.id.button_av).setOnClickListener {
            val x = MyConsumerIrManagerBase.hex2dec(buttonAV)
            val d = x.substringBeforeLast(',')
            transmit(d.substringAfter(','), d.substringBefore(',').toInt())
        }

        findViewById<ImageView>(R.id.index_item).setOnClickListener {
            val x = MyConsumerIrManagerBase.hex2dec(index)
            val d = x.substringBeforeLast(',')
            transmit(d.substringAfter(','), d.substringBefore(',').toInt())
        }

        findViewById<ImageView>(R.id.channel_list).setOnClickListener {
            val x = MyConsumerIrManagerBase.hex2dec(channelList)
            val d = x.substringBeforeLast(',')
            transmit(d.substringAfter(','), d.substringBefore(',').toInt())
        }


        findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener {
            val x = MyConsumerIrManagerBase.hex2dec(green)
            val d = x.substringBeforeLast(',')
            transmit(d.substringAfter(','), d.substringBefore(',').toInt())
        }
        findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener {
            val x = MyConsumerIrManagerBase.hex2dec(red)
            val d = x.substringBeforeLast(',')
            transmit(d.substringAfter(','), d.substringBefore(',').toInt())
        }
        findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener {
            val x = MyConsumerIrManagerBase.hex2dec(yellow)
            val d = x.substringBeforeLast(',')
            transmit(d.substringAfter(','), d.substringBefore(',').toInt())
        }

        findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener {
            val x = MyConsumerIrManagerBase.hex2dec(blue)
            val d = x.substringBeforeLast(',')
            transmit(d.substringAfter(','), d.substringBefore(',').toInt())
        }



        // Called at the end of onCreate, after setContentView, because it looks up the dialpad
        // buttons by id.
        listenersChannel()


    }

    /**
     * Builds the microsecond on/off pattern that ConsumerIrManager.transmit expects by multiplying
     * each count by the length of one carrier cycle. For example, frequency 40000 gives 1000000 /
     * 40000 = 25 µs, so "10,20" becomes [250, 500]. Integer division truncates: 38000 gives 26,
     * not 26.3.
     */
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        // A frequency of 0 throws ArithmeticException here. Because getTransmission is only called
        // inside transmit's try block, that exception is logged there and nothing is sent.
        val pulseDuration = 1000000 / frequency
        val split = transmission.split(",").toTypedArray()
        val countArray = IntArray(split.size)
        for (startIndex in split.indices) {
            val str = split[startIndex]
            // An empty field, as in "10,,20" or after a trailing comma, leaves its slot at 0
            // instead of throwing. With 25 µs cycles, "10,,20" gives [250, 0, 500].
            if (str != "") {
                Log.d("countArrayasd", "getTransmissionPulses:  $str ")
                // A field that is not plain decimal text makes toInt throw NumberFormatException,
                // which transmit's catch logs.
                countArray[startIndex] = str.toInt() * pulseDuration
            }
        }
        return countArray

    }

    /**
     * Wires the ten digit buttons btn_0 to btn_9 to ch0 to ch9. Each one uses the same
     * split-and-send steps as the other buttons.
     */
    fun listenersChannel() {
        findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener {
            val x = MyConsumerIrManagerBase.hex2dec(ch1)
            val d = x.substringBeforeLast(',')
            transmit(d.substringAfter(','), d.substringBefore(',').toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener {
            val x = MyConsumerIrManagerBase.hex2dec(ch2)
            val d = x.substringBeforeLast(',')
            transmit(d.substringAfter(','), d.substringBefore(',').toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener {
            val x = MyConsumerIrManagerBase.hex2dec(ch3)
            val d = x.substringBeforeLast(',')
            transmit(d.substringAfter(','), d.substringBefore(',').toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener {
            val x = MyConsumerIrManagerBase.hex2dec(ch4)
            val d = x.substringBeforeLast(',')
            transmit(d.substringAfter(','), d.substringBefore(',').toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener {
            val x = MyConsumerIrManagerBase.hex2dec(ch5)
            val d = x.substringBeforeLast(',')
            transmit(d.substringAfter(','), d.substringBefore(',').toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener {
            val x = MyConsumerIrManagerBase.hex2dec(ch6)
            val d = x.substringBeforeLast(',')
            transmit(d.substringAfter(','), d.substringBefore(',').toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener {
            val x = MyConsumerIrManagerBase.hex2dec(ch7)
            val d = x.substringBeforeLast(',')
            transmit(d.substringAfter(','), d.substringBefore(',').toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener {
            val x = MyConsumerIrManagerBase.hex2dec(ch8)
            val d = x.substringBeforeLast(',')
            transmit(d.substringAfter(','), d.substringBefore(',').toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener {
            val x = MyConsumerIrManagerBase.hex2dec(ch9)
            val d = x.substringBeforeLast(',')
            transmit(d.substringAfter(','), d.substringBefore(',').toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener {
            val x = MyConsumerIrManagerBase.hex2dec(ch0)
            val d = x.substringBeforeLast(',')
            transmit(d.substringAfter(','), d.substringBefore(',').toInt())
        }
    }

    /**
     * Gives haptic feedback and then sends one IR frame. code is the comma-separated duration list
     * and frequency is in Hz; both are turned into the pulse array by getTransmission. The
     * vibration setting is read fresh from appDB on every call, so a change to that setting
     * applies to the next press.
     */
    fun transmit(code: String, frequency: Int) {
        val is_vibration = if (appDB != null) appDB?.getIs_Vibrating() else null
        // When the stored setting is true, vibrates for 100 ms before sending; a
        // NullPointerException from the vibrator lookup is swallowed so that the IR send still
        // runs.
        if (is_vibration!!) try {
            (getSystemService(VIBRATOR_SERVICE) as Vibrator).vibrate(100L)
        } catch (n: NullPointerException) {
        }
        try {
            // Devices whose manufacturer string equals HTC, in any letter case, use
            // ConsumerIrManagerCompat; every other device uses the platform ConsumerIrManager.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                val maker = getConsumerIrManagerCompat(this)
                // A new compat manager is created and started on every press. If createInstance
                // gives null, the safe call sends nothing and reports nothing.
                maker?.transmit(frequency, getTransmission(code, frequency))
            } else {
                val maker = getConsumerIRService(this)
                // If the device has no IR service, the cast inside getConsumerIRService throws,
                // and the catch below handles it.
                maker.transmit(frequency, getTransmission(code, frequency))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.d("getTransmission", "transmitIR: $e")
        }

    }

    /**
     * With an interstitial ready, shows the loading dialog for 800 ms and then tries the ad.
     * Otherwise it finishes at once. The system back behaviour is never called through super.
     */
    override fun onBackPressed() {
        if (isAdLoaded) {
            showWorkingDialog()
            Handler().postDelayed({
                removeWorkingDialog()
                // show() returning true means the ad is on screen, and finish is left to
                // onInterstitialDismissed. Any other result, including a null ad, finishes right
                // away.
                if (mInterstitialAd_fb?.show() != true) finish()
            }, 800)
        } else {
            finish()
        }
    }

    /**
     * The dialog cannot be cancelled by the user, so only removeWorkingDialog closes it. Each call
     * creates a new dialog and overwrites loading_dialog, and removal always acts on the newest
     * one.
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
     * Safe to call repeatedly, from the delayed handlers and from onDestroy, because it acts only
     * while loading_dialog is non-null.
     */
    private fun removeWorkingDialog() {
        if (loading_dialog != null) {
            loading_dialog!!.dismiss()
            loading_dialog = null
        }
    }

    /**
     * Builds the interstitial from the interstitial_fb_9 string resource and starts loading it
     * straight away. The listener only updates isAdLoaded, logs, and closes the activity when the
     * ad is dismissed.
     */
    private fun initInterstitial_fb() {
        mInterstitialAd_fb = InterstitialAd(this, getString(R.string.interstitial_fb_9))
        // Create listeners for the Interstitial Ad
        val interstitialAdListener: InterstitialAdListener = object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad) {
                // Interstitial ad displayed callback
                Log.d("Main Interstitial_fb", "onInterstitialDisplayed")
                // Cleared once the ad is on screen, so a later back press while the activity still
                // exists will not try to show the same ad again.
                isAdLoaded = false
            }

            override fun onInterstitialDismissed(ad: Ad) {
                isAdLoaded = false
                // Interstitial dismissed callback
                Log.d("Main Interstitial_fb", "onInterstitialDismissed")
                // Closing the ad closes this screen as well, finishing the back navigation that
                // onBackPressed started.
                finish()
            }

            override fun onError(ad: Ad, adError: AdError) {
                // Ad error callback
                isAdLoaded = false
                Log.d("Main Interstitial_fb", "onError")

            }

            override fun onAdLoaded(ad: Ad) {
                // Interstitial ad is loaded and ready to be displayed
                isAdLoaded = true
                Log.d("Main Interstitial_fb", "onAdLoaded")
            }

            override fun onAdClicked(ad: Ad) {
                // Ad clicked callback
                Log.d("Main Interstitial_fb", "onAdClicked")
            }

            override fun onLoggingImpression(ad: Ad) {
                // Ad impression logged callback
                Log.d("Main Interstitial_fb", "onLoggingImpression")
            }
        }


        // The listener is attached through the load config, so every callback above fires only for
        // this load request.
        mInterstitialAd_fb?.loadAd(
            mInterstitialAd_fb!!.buildLoadAdConfig().withAdListener(interstitialAdListener).build())
    }

    /**
     * Shows the shimmer placeholder inside container and requests a native ad from the native_fb_9
     * string resource. On success inflateFBAd replaces the placeholder with the real ad view; on
     * failure the ad area is hidden.
     */
    private fun loadFBNativeAd() {
        native_shimmerFrameLayout!!.startShimmer()
        // The placeholder has no parent until this call. Running this method twice would add the
        // same view a second time, which Android rejects.
        if (container != null) container!!.addView(native_shimmer)

        nativeAd_FB = NativeAd(this, getString(R.string.native_fb_9))
        val nativeAdListener: NativeAdListener = object : NativeAdListener {
            override fun onMediaDownloaded(ad: Ad) {

            }

            // Stops the shimmer, hides the rl_native_ad section and removes the placeholder from
            // container.
            override fun onError(ad: Ad, error: AdError) {
                // Ad error callback
                native_shimmerFrameLayout!!.stopShimmer()
                findViewById<RelativeLayout>(R.id.rl_native_ad).visibility = View.GONE
                container?.removeAllViews()

                // Flips container between VISIBLE and INVISIBLE instead of setting a fixed state:
                // a VISIBLE container becomes INVISIBLE, and a GONE or INVISIBLE one becomes
                // VISIBLE.
                container?.visibility =
                    if (container?.visibility == View.VISIBLE) View.INVISIBLE else View.VISIBLE
            }

            override fun onAdLoaded(ad: Ad) {
                // Ad loaded callback
                if (nativeAd_FB == null || nativeAd_FB !== ad) {
                    return
                }
                // Inflate Native Ad into Container
                container?.removeAllViews()
                // The placeholder has just been removed from container; inflateFBAd then builds
                // the real ad view in native_ad_container.
                inflateFBAd(nativeAd_FB!!)
            }

            override fun onAdClicked(ad: Ad) {
                // Ad clicked callback
            }

            override fun onLoggingImpression(ad: Ad) {
                // Ad impression logged callback
            }
        }

        // Request an ad
        nativeAd_FB!!.loadAd(
            nativeAd_FB!!.buildLoadAdConfig().withAdListener(nativeAdListener).build())
    }

    /**
     * Fills native_ad_container with an ad view built from native_ad_fb_remote and binds the ad's
     * text, icon and media to it. Calling unregisterView first clears any earlier registration, so
     * registerViewForInteraction at the end applies to this view only.
     */
    private fun inflateFBAd(nativeAd: NativeAd) {
        native_shimmerFrameLayout!!.stopShimmer()
        findViewById<RelativeLayout>(R.id.rl_native_ad).visibility = View.VISIBLE
        // Unregister last ad
        nativeAd.unregisterView()

        // Add the Ad view into the ad container.
        nativeAdLayout_FB = findViewById<View>(R.id.native_ad_container) as NativeAdLayout
        val inflater = LayoutInflater.from(this@UMC)
        // Inflate the Ad view.
        adView_FB = inflater.inflate(R.layout.native_ad_fb_remote, nativeAdLayout_FB, false) as RelativeLayout
        // Inflated with attachToRoot false and then added here, so the view receives the parent's
        // layout params but is attached only once.
        nativeAdLayout_FB!!.addView(adView_FB)
        // Add the AdOptionsView
        val adChoicesContainer: LinearLayout = findViewById(R.id.ad_choices_container)
        val adOptionsView = AdOptionsView(this@UMC, nativeAd, nativeAdLayout_FB)
        adChoicesContainer.removeAllViews()
        // Clearing the container first keeps exactly one AdOptionsView, placed at index 0.
        adChoicesContainer.addView(adOptionsView, 0)

        // Create native UI using the ad metadata.
        val nativeAdIcon: MediaView = adView_FB!!.findViewById(R.id.native_ad_icon)
        val nativeAdTitle: TextView = adView_FB!!.findViewById(R.id.native_ad_title)
        val nativeAdMedia: MediaView = adView_FB!!.findViewById(R.id.native_ad_media)
        val nativeAdSocialContext: TextView = adView_FB!!.findViewById(R.id.native_ad_social_context)
        val nativeAdBody: TextView = adView_FB!!.findViewById(R.id.native_ad_body)
        val sponsoredLabel: TextView = adView_FB!!.findViewById(R.id.native_ad_sponsored_label)
        val nativeAdCallToAction: Button = adView_FB!!.findViewById(R.id.native_ad_call_to_action)

        // Set the Text.
        nativeAdTitle.text = nativeAd.advertiserName
        nativeAdBody.text = nativeAd.adBodyText
        // INVISIBLE rather than GONE, so the layout keeps the button's space when the ad has no
        // call to action.
        nativeAdCallToAction.visibility = if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        nativeAdCallToAction.text = nativeAd.adCallToAction
        sponsoredLabel.text = nativeAd.sponsoredTranslation


        // Register the Title and CTA button to listen for clicks.
        val clickableViews: MutableList<View> = ArrayList()
        clickableViews.add(nativeAdTitle)
        clickableViews.add(nativeAdCallToAction)
        // Only the title and the call-to-action button respond to clicks; the media and icon views
        // are passed so the SDK can render into them.
        nativeAd.registerViewForInteraction(
            adView_FB, nativeAdMedia, nativeAdIcon, clickableViews)
    }

    /**
     * The as-cast is non-null, so a device without the IR service makes this throw instead of
     * returning null.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager {
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }

    /**
     * Returns a started compat manager, or null when createInstance gives none. start() is called
     * before the instance is returned, so callers never receive an unstarted one.
     */
    fun getConsumerIrManagerCompat(context: Context): ConsumerIrManagerCompat? {
        val ir = ConsumerIrManagerCompat.createInstance(context)
        if (ir != null) {
            ir.start()
            return ir
        }
        return null
    }

}
