/*
 * Runs an on-screen infrared TV remote inside one activity. Each button takes a stored hex code
 * string, converts it with MyConsumerIrManagerBase.hex2dec, and splits the decimal result into a
 * frequency and a pulse list. It then hands both to transmitIR, which may vibrate and then sends
 * through ConsumerIrManagerCompat or the platform ConsumerIrManager, depending on the device
 * manufacturer. getTransmission turns the pulse list into the int array both managers take. The
 * two volume buttons repeat on a Timer while held, and they share the fingerDown and volumeTimer
 * state. Around the remote, onCreate also loads a com.facebook.ads native ad into a shimmer
 * placeholder, plus an interstitial that onBackPressed shows before the activity finishes.
 */
package com.aldenex.tv.remote.control.any.forall.myremotes

import android.annotation.SuppressLint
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
 * Activity that holds all remote state: the per-button code strings, the power and mute toggle
 * flags, the volume repeat timer, the ad objects and the wait dialog. Everything is wired in
 * onCreate, and the ads and dialog are released in onDestroy.
 */
class Acer_Tv : AppCompatActivity() {
    /**
     * Button codes are stored as comma-separated hex fields and declared as vars. Each listener
     * reads its field when it fires (the volume buttons read theirs on ACTION_DOWN) and passes it
     * to MyConsumerIrManagerBase.hex2dec. The decimal result is then split as traced in the power
     * listener. Every code field below has the same shape and is used the same way.
     */
    var powerOn = "0000,006D,0022,0002,0157,00AB,0015,0040,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,0015,0015,0016,0015,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0016,0015,0040,0015,0040,0015,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0624,0156,0055,0016,0624"
    var volumeUp = "0000,006D,0022,0002,0157,00AB,0015,0040,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,003F,0016,0015,0016,0015,0015,0040,0015,0040,0015,0015,0016,003F,0016,0624,0156,0055,0016,0624"
    var volumeDown = "0000,006D,0022,0002,0156,00AC,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0016,003F,0016,003F,0016,0015,0015,0041,0015,0040,0015,0015,0016,0016,0016,0015,0015,0040,0015,0040,0015,0016,0016,003F,0016,0016,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,0040,0016,003F,0016,0040,0016,0624,0156,0055,0015,0E49"
    var channelUp = "0000,006D,0022,0002,0156,00AB,0016,003F,0016,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,0015,0015,0015,0016,003F,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,0040,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0624,0156,0055,0015,0E49"
    var channelDown = "0000,006D,0022,0002,0157,00AB,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0016,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,0015,0015,0016,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,003F,0016,0624,0156,0055,0015,0E48"
    var menu = "0000,006D,0022,0002,0156,00AC,0016,0040,0016,0015,0016,0015,0015,0015,0016,0015,0016,0040,0016,003F,0016,0015,0015,0041,0015,0041,0015,0015,0016,0015,0016,0015,0016,0040,0016,003F,0015,0016,0015,0041,0015,0040,0015,0041,0015,0040,0015,0040,0016,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,0016,0015,0015,0016,0016,0016,0040,0016,0040,0016,0040,0016,0625,0156,0056,0015,0E4B"
    var menuOk = "0000,006D,0022,0002,0157,00AB,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,0015,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,0015,0015,0040,0015,0623,0156,0055,0015,0E47"
    var menuRight = "0000,006D,0022,0002,0156,00AC,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,0015,0015,0041,0015,0040,0015,0016,0015,0015,0016,0016,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,0015,0015,0016,0015,0040,0015,0040,0015,003F,0016,003F,0016,0015,0016,0040,0016,0625,0156,0055,0016,0E4A"
    var menuLeft = "0000,006D,0022,0002,0157,00AC,0015,0041,0015,0015,0016,0015,0016,0016,0016,0015,0015,0040,0015,0041,0015,0015,0016,003F,0016,0040,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0016,0016,0015,0040,0015,0015,0016,0015,0016,003F,0016,003F,0016,0040,0016,003F,0016,0040,0016,0015,0015,0041,0015,0625,0156,0055,0015,0E4A"
    var menuUp = "0000,006D,0022,0002,0157,00AC,0015,0041,0015,0015,0016,0015,0016,0015,0015,0015,0016,0040,0016,0040,0016,0015,0016,0040,0016,003F,0016,0015,0015,0016,0015,0015,0016,0040,0016,0040,0016,0015,0016,0015,0015,0015,0016,0016,0016,0015,0015,0016,0016,0015,0016,0040,0016,0015,0016,003F,0016,003F,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,003F,0016,0626,0156,0055,0015,0E4C"
    var menuDown = "0000,006D,0022,0002,0156,00AB,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,0015,0015,0040,0015,0041,0015,0016,0016,0016,0016,0015,0015,0040,0015,0041,0015,0015,0016,0015,0016,0015,0016,003F,0016,0015,0015,0016,0016,0016,0016,003F,0016,0016,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,0040,0016,0015,0016,003F,0016,0624,0156,0055,0015,0E49"
    var mute = "0000,006D,0022,0002,0157,00AB,0015,0040,0015,0015,0016,0016,0016,0015,0015,0015,0016,0040,0016,003F,0016,0015,0016,003F,0016,003F,0016,0015,0015,0017,0015,0015,0016,003F,0016,003F,0016,0015,0016,0015,0015,0041,0015,0040,0015,0040,0015,0040,0015,0016,0016,0015,0016,0015,0015,0041,0015,0015,0016,0016,0016,0016,0015,0016,0015,0040,0015,003F,0016,003F,0016,0625,0156,0056,0015,0E4A"

    var buttonAV = "0000,006D,0022,0002,0156,00AB,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,0040,0016,0015,0015,0040,0015,0040,0015,0015,0016,0016,0016,0015,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0016,003F,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0015,0016,0015,0016,003F,0016,003F,0016,003F,0016,003F,0016,0624,0157,0055,0015,0624"

    var index = "0000,006D,0022,0002,0156,00AC,0016,003F,0016,0015,0016,0015,0015,0016,0016,0015,0016,003F,0016,003F,0016,0015,0015,0040,0015,0041,0015,0015,0016,0015,0016,0015,0015,0041,0015,0040,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,0015,0015,0016,0015,0041,0015,0015,0016,0016,0016,003F,0016,0015,0015,0015,0016,003F,0016,0040,0016,0015,0016,003F,0016,0625,0156,0056,0015,0E4A"
    var channelList = "0000,006D,0022,0002,0157,00AB,0015,0040,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,003F,0016,0015,0016,0015,0015,0040,0015,0040,0015,0015,0016,003F,0016,0624,0156,0055,0016,0624"
    var ch1 = "0000,006D,0022,0002,0156,00AC,0016,0040,0016,0015,0016,0015,0015,0015,0016,0015,0016,0040,0016,003F,0016,0015,0015,0040,0015,0040,0015,0016,0015,0015,0016,0015,0016,003F,0016,0040,0016,0016,0015,0041,0015,0015,0016,0015,0016,0015,0015,0041,0015,0016,0016,0016,0016,0016,0015,0017,0015,0040,0015,0040,0016,0040,0016,0015,0016,003F,0016,0040,0016,0040,0016,0625,0156,0055,0016,0E4B"
    var ch2 = "0000,006D,0022,0002,0157,00AB,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,0015,0016,0015,0016,003F,0016,0015,0015,0015,0016,003F,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0624,0156,0055,0015,0E48"
    var ch3 = "0000,006D,0022,0002,0156,00AB,0016,003F,0016,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0015,0016,0015,0016,003F,0016,0015,0015,0016,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,0623,0156,0055,0015,0E45"
    var ch4 = "0000,006D,0022,0002,0156,00AB,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0016,003F,0016,003F,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0015,0040,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,0623,0156,0055,0015,0E46"
    var ch5 = "0000,006D,0022,0002,0157,00AB,0015,0040,0015,0016,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,0015,0016,0015,0015,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0015,0040,0015,0016,0015,003F,0016,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0623,0156,0055,0015,0E47"
    var ch6 = "0000,006D,0022,0002,0156,00AB,0016,003F,0016,0015,0016,0015,0015,0016,0015,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,003F,0016,0015,0015,0015,0016,0015,0016,003F,0016,0040,0016,0015,0015,0015,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0016,0015,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,0624,0156,0055,0015,0E49"
    var ch7 = "0000,006D,0022,0002,0157,00AB,0016,003F,0016,0015,0015,0015,0016,0016,0016,0015,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,0015,0016,0015,0016,0016,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0015,0015,0016,0016,0016,003F,0016,0015,0015,0040,0015,0040,0015,0040,0015,0624,0156,0055,0015,0E48"
    var ch8 = "0000,006D,0022,0002,0157,00AC,0015,0040,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0040,0016,0015,0016,003F,0016,0040,0016,0015,0015,0016,0015,0016,0016,003F,0016,0040,0016,0015,0016,0015,0015,0015,0016,0015,0016,0040,0016,003F,0016,0015,0015,0015,0016,0015,0016,0040,0016,0040,0016,0040,0016,0015,0015,0015,0016,003F,0016,0040,0016,0040,0016,0625,0156,0056,0015,0E4B"
    var ch9 = "0000,006D,0022,0002,0157,00AB,0016,003F,0016,0015,0015,0015,0016,0015,0016,0016,0015,0040,0015,0040,0015,0015,0016,0040,0016,003F,0016,0015,0016,0016,0015,0017,0015,0040,0016,003F,0016,0015,0016,003F,0016,0016,0016,0015,0015,0041,0015,0041,0015,0015,0016,0016,0016,0015,0015,0016,0016,003F,0016,003F,0016,0015,0016,0015,0015,0040,0015,0040,0015,0040,0015,0624,0156,0055,0015,0E49"
    var ch0 = "0000,006D,0022,0002,0156,00AC,0016,0040,0016,0016,0016,0015,0015,0015,0016,0016,0016,0040,0016,0040,0016,0016,0015,0041,0015,0041,0015,0016,0016,0015,0016,0016,0016,0040,0016,0040,0015,0016,0015,0016,0016,0040,0016,0016,0016,0040,0016,0040,0016,0015,0015,0015,0016,0015,0016,0040,0016,0015,0015,0041,0015,0016,0016,0016,0016,0040,0016,0040,0016,0040,0016,0626,0156,0056,0015,0E4D"
    var red = "0000,006D,0022,0002,0156,00AC,0016,0040,0016,0015,0016,0015,0015,0015,0016,0015,0016,0040,0016,0040,0016,0015,0016,0040,0016,0040,0016,0015,0015,0015,0016,0015,0016,0040,0016,003F,0016,0015,0015,0015,0016,0040,0016,0015,0016,003F,0016,0040,0016,0040,0016,0015,0015,0015,0016,0040,0016,0015,0016,0040,0016,0015,0015,0016,0015,0015,0016,0040,0016,0040,0016,0625,0157,0056,0016,0625"
    var green = "0000,006D,0022,0002,0156,00AB,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0016,003F,0016,003F,0015,0016,0015,0040,0015,0040,0015,0015,0016,003F,0016,003F,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,0623,0157,0055,0015,0623"
    var blue = "0000,006D,0022,0002,0157,00AC,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0016,0040,0016,0040,0016,0015,0015,0041,0015,0040,0015,0015,0016,0015,0016,0015,0015,0041,0015,0040,0015,0015,0016,003F,0016,0015,0016,0040,0016,0040,0016,0040,0016,003F,0016,0015,0015,0015,0016,0015,0016,0040,0016,0015,0015,0016,0015,0015,0016,0016,0016,0040,0016,003F,0016,0625,0157,0056,0015,0625"
    var yellow = "0000,006D,0022,0002,0156,00AC,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,0015,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0016,003F,0015,0040,0015,0040,0015,0040,0015,0016,0015,0015,0016,003F,0016,003F,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,003F,0016,0624,0157,0055,0015,0624"


    /**
     * Drawable toggle for the power button, read and flipped only by its click listener. It starts
     * true and follows taps, not any reply from the TV.
     */
    var isPower = true;
    /**
     * Mute drawable toggle, read and flipped only by the mute button's listener. It starts false,
     * so the first tap ends with the sound_off drawable.
     */
    var isMutedd = false;

    // True while a volume button is held down
    var fingerDown = false
    /**
     * Most recently started volume repeat Timer, shared by both volume buttons. A new press
     * cancels the previous timer before replacing it, and a release cancels whatever timer is
     * stored here.
     */
    private var volumeTimer: Timer? = null

    /**
     * Interstitial created in initInterstitial_fb and destroyed in onDestroy. onBackPressed shows
     * it only while isAdLoaded is true.
     */
    private var mInterstitialAd_fb: InterstitialAd? = null
    /**
     * Becomes true in onAdLoaded and returns to false on display, dismissal or error.
     * onBackPressed therefore only tries to show an ad that has loaded and has not yet been shown
     * or failed.
     */
    private var isAdLoaded = false




    /**
     * Frame found in onCreate. It first holds the shimmer placeholder and is cleared when the
     * native ad loads or fails.
     */
    private var container: FrameLayout? = null
    private var ad_layout: CardView? = null

    /**
     * Looked up in inflateFBAd. It receives the inflated native ad view, not the container frame.
     */
    private var nativeAdLayout_FB: NativeAdLayout? = null
    /**
     * Placeholder view inflated in onCreate. loadFBNativeAd adds it to container, so it has to
     * exist before that call.
     */
    private var native_shimmer: RelativeLayout? = null
    var native_shimmerFrameLayout: ShimmerFrameLayout? = null
    /**
     * Native ad whose listener compares every callback against this reference by identity. It is
     * destroyed in onDestroy.
     */
    private var nativeAd_FB: NativeAd? = null
    private var adView_FB: RelativeLayout? = null
    /**
     * Built in onCreate and read by transmitIR for the vibration setting on every send. It is also
     * read in onCreate for the purchase flag.
     */
    var appDB: app_dbShared? = null
    private var paid: Boolean? = null

    /**
     * Single reference to the current please-wait dialog. removeWorkingDialog dismisses it and
     * sets it back to null.
     */
    private var loading_dialog: AlertDialog? = null


    /**
     * Handles back from the system key and from the home image, which calls this directly. With a
     * loaded interstitial it shows the wait dialog, then after 800 ms tries to show the ad. The
     * activity finishes there if show() does not return true, or later in onInterstitialDismissed.
     * Without a loaded ad it finishes at once.
     */
    override fun onBackPressed() {
        if (isAdLoaded) {
            showWorkingDialog()
            // A Handler built with no argument binds to the calling thread's Looper, which here is
            // the main thread. The delayed block therefore runs on the UI thread, where the dialog
            // can be dismissed.
            Handler().postDelayed({
                removeWorkingDialog()
                // A false return from show() and a null ad object both make the ?. result differ
                // from true. For example, a null mInterstitialAd_fb gives null != true, so finish
                // runs.
                if (mInterstitialAd_fb?.show() != true) finish()
            }, 800)
        } else {
            finish()
        }
    }
    /**
     * Builds a new non-cancelable dialog on each call and stores it in loading_dialog, replacing
     * any earlier reference. Because it is non-cancelable, back presses and outside taps cannot
     * close it; only removeWorkingDialog does.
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
     * Dismisses and forgets the stored dialog. With nothing stored it does nothing, so onDestroy
     * and both delayed blocks can call it whether or not a dialog is showing.
     */
    private fun removeWorkingDialog() {
        if (loading_dialog != null) {
            loading_dialog!!.dismiss()
            loading_dialog = null
        }
    }

    /**
     * Creates the interstitial with the placement id from R.string.interstitial_fb_27 and starts
     * loading it. The listener below keeps isAdLoaded in step with the ad's state, and
     * onBackPressed decides on that flag alone.
     */
    private fun initInterstitial_fb() {
        mInterstitialAd_fb = InterstitialAd(this, getString(R.string.interstitial_fb_27))

        val interstitialAdListener: InterstitialAdListener = object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad) {
                // Interstitial ad displayed callback
                Log.d("Main Interstitial_fb", "onInterstitialDisplayed")

                // Cleared on display so that a later back press does not try to show the same ad
                // again.
                isAdLoaded = false

            }

            // The ad is only shown from onBackPressed, where leaving was already requested. That
            // is why dismissal ends by finishing the activity.
            override fun onInterstitialDismissed(ad: Ad) {

                isAdLoaded = false

                Log.d("Main Interstitial_fb", "onInterstitialDismissed")

                finish()
            }

            // After an error the flag stays false, so every later back press finishes directly;
            // nothing here requests a new ad.
            override fun onError(ad: Ad, adError: AdError) {
                // Ad error callback
                isAdLoaded = false

                Log.d("Main Interstitial_fb", "onError")

            }

            // This is the only place isAdLoaded becomes true. Back presses before the load
            // completes therefore finish without showing an ad.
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

        // The load request carries the listener built above. The ?. chain would skip the request
        // only if the ad object were null, and it was assigned just above.
        mInterstitialAd_fb?.loadAd(
            mInterstitialAd_fb?.buildLoadAdConfig()?.withAdListener(interstitialAdListener)
                ?.build()
        )
    }


    /**
     * Shows a shimmer placeholder in container, then requests a native ad. The listener then
     * either replaces the placeholder with the real ad via inflateFBAd or hides the ad area on
     * error. native_shimmerFrameLayout must already be set by onCreate, otherwise the !! throws.
     */
    private fun loadFBNativeAd() {

        native_shimmerFrameLayout!!.startShimmer()
        // container is nullable and is used through ?., so if fl_adplaceholderStart is not found
        // the placeholder is simply not added.
        container?.addView(native_shimmer)

        nativeAd_FB = NativeAd(this, getString(R.string.native_fb_27))

        val nativeAdListener: NativeAdListener = object : NativeAdListener {
            // On failure the shimmer stops and the rl_native_ad wrapper is set to GONE, so it
            // takes no space. The placeholder is then removed from container.
            override fun onError(ad: Ad, adError: AdError) {


                native_shimmerFrameLayout!!.stopShimmer()

                //   removetheview
                val rl_nativebanner : RelativeLayout? = findViewById(R.id.rl_native_ad)
                rl_nativebanner!!.visibility = View.GONE

                container?.removeAllViews()

                // Flips container's visibility rather than setting a fixed value: VISIBLE becomes
                // INVISIBLE, and INVISIBLE or GONE becomes VISIBLE. When container is null, the
                // assignment through ?. does nothing.
                container?.visibility = if (container?.visibility == View.VISIBLE) {
                    View.INVISIBLE
                } else {
                    View.VISIBLE
                }


            }

            override fun onAdLoaded(ad: Ad) {
                // Ignores callbacks for any ad other than the one currently stored. The check uses
                // identity (!==) rather than equality, and it also returns early if nativeAd_FB is
                // already null.
                if (nativeAd_FB == null || nativeAd_FB !== ad) {
                    return
                }

                // Clearing container removes the shimmer placeholder added in loadFBNativeAd. The
                // real ad view goes into native_ad_container in inflateFBAd.
                container?.removeAllViews()
                inflateFBAd(nativeAd_FB!!)
            }

            override fun onAdClicked(ad: Ad) {
                // Native ad clicked
            }

            override fun onLoggingImpression(ad: Ad) {
                // Native ad impression
            }

            override fun onMediaDownloaded(ad: Ad) {
                // Native ad finished downloading all assets
            }
        }

        // Request an ad
        nativeAd_FB!!.loadAd(nativeAd_FB!!.buildLoadAdConfig().withAdListener(nativeAdListener).build())
    }

    /**
     * Fills the native ad layout from the loaded ad's metadata and registers it for clicks. The
     * steps run in order: stop the shimmer, reveal the wrapper, inflate and add the ad view, add
     * the options view, look up child views, set text, then register. The child lookups go through
     * adView_FB, so they depend on the inflate step.
     */
    private fun inflateFBAd(nativeAd: NativeAd) {



        // Only stops the animation; onAdLoaded has already removed the placeholder from container.
        native_shimmerFrameLayout!!.stopShimmer()

        // update the visibility of the native ad
        val rl_nativebanner: RelativeLayout? =
            findViewById(R.id.rl_native_ad)
        // Reveals the same rl_native_ad wrapper that onError hides. The !! requires that id to
        // exist in the current layout.
        rl_nativebanner!!.visibility = View.VISIBLE


        // Unregister last ad
        nativeAd.unregisterView()

        // Add the Ad view into the ad container.
        nativeAdLayout_FB = findViewById(R.id.native_ad_container)
        // The inflater comes from this activity, so the ad layout uses the activity's theme and
        // resources.
        val inflater = LayoutInflater.from(this)

        // Inflate the Ad view.
        adView_FB = inflater.inflate(R.layout.native_ad_fb_remote, nativeAdLayout_FB, false) as RelativeLayout
        // Inflating with attachToRoot set to false returns the ad layout's own root, which is what
        // the RelativeLayout cast needs. The view is then added to native_ad_container explicitly.
        nativeAdLayout_FB!!.addView(adView_FB)

        // Add the AdOptionsView
        val adChoicesContainer =
            findViewById<LinearLayout>(R.id.ad_choices_container)
        // The AdOptionsView is tied to this ad and to nativeAdLayout_FB. adChoicesContainer is
        // cleared first, so it holds only this options view, placed at index 0.
        val adOptionsView = AdOptionsView(this, nativeAd, nativeAdLayout_FB)
        adChoicesContainer.removeAllViews()
        adChoicesContainer.addView(adOptionsView, 0)

        // Create native UI using the ad metadata.
        val nativeAdIcon = adView_FB!!.findViewById<View>(R.id.native_ad_icon) as MediaView
        val nativeAdTitle =
            adView_FB!!.findViewById<TextView>(R.id.native_ad_title)
        val nativeAdMedia = adView_FB!!.findViewById<View>(R.id.native_ad_media) as MediaView
        val nativeAdSocialContext =
            adView_FB!!.findViewById<TextView>(R.id.native_ad_social_context)
        val nativeAdBody = adView_FB!!.findViewById<TextView>(R.id.native_ad_body)
        val sponsoredLabel =
            adView_FB!!.findViewById<TextView>(R.id.native_ad_sponsored_label)


        val nativeAdCallToAction = adView_FB!!.findViewById<Button>(R.id.native_ad_call_to_action)

        // Set the Text.
        nativeAdTitle.text = nativeAd.advertiserName
        nativeAdBody.text = nativeAd.adBodyText

        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action. The button text is set either way.
        nativeAdCallToAction.visibility =
            if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        nativeAdCallToAction.text = nativeAd.adCallToAction
        sponsoredLabel.text = nativeAd.sponsoredTranslation

        // Create a list of clickable views
        val clickableViews: MutableList<View> = ArrayList()
        clickableViews.add(nativeAdTitle)
        clickableViews.add(nativeAdCallToAction)

        // Register the Title and CTA button to listen for clicks.
        nativeAd.registerViewForInteraction(adView_FB, nativeAdMedia, nativeAdIcon, clickableViews)
    }



    /**
     * Releases the wait dialog, the native ad and the interstitial, in that order, before the
     * superclass teardown runs.
     */
    override fun onDestroy() {
        removeWorkingDialog()
        nativeAd_FB?.destroy()
        mInterstitialAd_fb?.destroy()
        super.onDestroy()
    }

    /**
     * Wires the whole screen. It inflates the ad placeholder, finds the ad containers, builds
     * appDB, shows a 3-second wait dialog and starts both ad loads. It then attaches a listener to
     * each remote button and finally wires the digit buttons through listenersChannel.
     */
    @SuppressLint("CutPasteId")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_remote)


        // Inflated with a null parent, so the view stays detached until loadFBNativeAd adds it to
        // container. The cast requires the layout's root to be a RelativeLayout.
        val layout = layoutInflater.inflate(R.layout.ad_placeholder_layout_new, null)
        native_shimmer = layout as RelativeLayout
        native_shimmerFrameLayout = native_shimmer!!.findViewById(R.id.shimmer_layout)

        ad_layout = findViewById(com.aldenex.tv.remote.control.any.tv.R.id.card_ad)



        // fl_adplaceholderStart becomes container, and it must be found before loadFBNativeAd runs
        // below.
        container = findViewById(R.id.fl_adplaceholderStart)

        // appDB is assigned before any listener exists because transmitIR reads the vibration
        // setting from it on every send.
        var shareddb : app_dbShared? = app_dbShared(this)
        appDB = shareddb

        paid = appDB?.getproductBought()

        // The entry wait dialog is removed after 3000 ms by a main-thread Handler, whether or not
        // either ad has loaded by then.
        showWorkingDialog()
        Handler().postDelayed({
            removeWorkingDialog()

        }, 3000)


        // Both ad requests start after the views they use (container, native_shimmer) have been
        // set above.
        initInterstitial_fb()

        loadFBNativeAd()




        // Power button; it is a click toggle, unlike the touch-driven volume buttons.
        val power : AppCompatButton = findViewById(R.id.power)
        power.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View) {

                    // Both branches send the same powerOn code and differ only in how isPower
                    // flips and which drawable is shown. Starting from true, the first tap shows
                    // power_on and the second shows power_off.
                    if (isPower){
                        isPower = false
                        // The decimal string from hex2dec loses its last comma field; the part
                        // before the first comma becomes the Int frequency and the rest becomes
                        // the pulse list. Example with an invented result "40000,12,34,56":
                        // splited is "40000,12,34", the frequency is 40000 and the code is
                        // "12,34". A first field that is not an integer throws
                        // NumberFormatException here, before transmitIR's try block.
                        var splited = MyConsumerIrManagerBase.hex2dec(powerOn).substringBeforeLast(',')
                        transmitIR(
                            splited.substringAfter(','),
                            splited.substringBefore(',').toInt()
                        )
                        // findViewById is called again instead of reusing the outer val; it
                        // returns the view with the same power id.
                        val power : AppCompatButton = findViewById(R.id.power)
                        power.background =
                            ContextCompat.getDrawable(this@Acer_Tv, R.drawable.power_on);
                    }else{
                        var splited = MyConsumerIrManagerBase.hex2dec(powerOn).substringBeforeLast(',')
                        transmitIR(
                            splited.substringAfter(','),
                            splited.substringBefore(',').toInt()
                        )
                        isPower = true
                        val power : AppCompatButton = findViewById(R.id.power)
                        power.background =
                            ContextCompat.getDrawable(this@Acer_Tv, R.drawable.power_off);
                    }



                }

            })

        // The home image calls onBackPressed, so it gets the same wait-dialog, interstitial and
        // finish behaviour as the system back key.
        val bck_btn : ImageView = findViewById(R.id.home)
        bck_btn.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View) {
                    onBackPressed()

                }

            })

        val  dialpad: TextView = findViewById(R.id.dialpada)
        dialpad.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                var dialpadlayout : View = findViewById(R.id.dialpad)
                // Swaps the dialpad and menus panels: whichever one is visible is hidden and the
                // other is shown. If neither is VISIBLE, for example both INVISIBLE or GONE, the
                // tap changes nothing.
                if (dialpadlayout.visibility==View.VISIBLE){
                    var dialpadlayout : View = findViewById(R.id.dialpad)
                    dialpadlayout.visibility=View.GONE
                    var menuslayout : View = findViewById(R.id.menus)
                    menuslayout.visibility=View.VISIBLE

                }else if (findViewById<View>(R.id.menus).visibility==View.VISIBLE){
                    // The local names are crossed in this branch: dialpadlayout holds the menus
                    // view and menuslayout holds the dialpad view.
                    var dialpadlayout : View = findViewById(R.id.menus)
                    dialpadlayout.visibility=View.GONE
                    var menuslayout : View = findViewById(R.id.dialpad)
                    menuslayout.visibility=View.VISIBLE
                }
            }

        })


        // A one-shot sender: each tap decodes and splits channelUp as in the power listener and
        // transmits once. Most other click listeners in onCreate and listenersChannel follow this
        // pattern with their own code field.
        val channel_up: AppCompatImageButton =  findViewById(R.id.channel_up)
        channel_up.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var splited =
                    MyConsumerIrManagerBase.hex2dec(channelUp).substringBeforeLast(',')

                transmitIR(
                    splited.substringAfter(','),
                    splited.substringBefore(',').toInt()
                )

            }

        })

        val channel_down: AppCompatImageButton = findViewById(R.id.channel_down )
        channel_down.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    var splited =
                        MyConsumerIrManagerBase.hex2dec(channelDown).substringBeforeLast(',')
                    transmitIR(
                        splited.substringAfter(','),
                        splited.substringBefore(',').toInt()
                    )

                }

            })


        // The volume bar is only a local indicator. It is given a maximum of 100 and starts at 6,
        // and only the repeat timers move it; nothing reads the TV's level.
        findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue =100

        findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress =6


       val volume_up:AppCompatImageButton = findViewById(R.id.volume_up)

        // A touch listener is used instead of a click listener so that a press can start the
        // repeat on ACTION_DOWN and a release can stop it on ACTION_UP or ACTION_CANCEL.
        volume_up.setOnTouchListener(object : View.OnTouchListener{

            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        fingerDown = true
                        vloumeUp()
                    }
                    // Release cancels the press's timer, so the repeat stops at once.
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        fingerDown = false
                        volumeTimer?.cancel()
                    }

                }
                // Returning false leaves the event unconsumed, so the button's own touch handling
                // still runs after this listener.
                return false
            }

            // Repeats the volume-up code every second while the button is held
            private fun vloumeUp() {
                // The code is decoded and split once per press, and the same strings are reused on
                // every tick of that press.
                var splited = MyConsumerIrManagerBase.hex2dec(volumeUp).substringBeforeLast(',')
                var timer = Timer()
                // The previous timer, if any, is cancelled before the field is overwritten. A
                // press on either volume button therefore also stops a repeat started by the other
                // one.
                volumeTimer?.cancel()
                volumeTimer = timer
                // Delay 0 with period 1000 ms means the first tick runs immediately, then once per
                // second on the Timer's own thread. Holding for 2.5 s gives ticks at 0, 1000 and
                // 2000 ms, which means three codes sent and three one-step bar moves.
                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")
                        // Progress changes on every tick before fingerDown is checked. Release
                        // cancels the timer, so the bar moves once for each code sent.
                        runOnUiThread {
                            // run executes off the main thread, so the bar change is posted
                            // through runOnUiThread. The bar is stepped only when its current
                            // progress reads within 0..100.
                            if (findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress in 0..100) {
                                findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress + 1
                               }
                        }
                        // fingerDown is read again on each tick. transmitIR, including its
                        // vibration and the IR call, runs on the Timer thread, not the main
                        // thread.
                        if (fingerDown) {
                            transmitIR(
                                splited.substringAfter(','),
                                splited.substringBefore(',').toInt()
                            )
                        }else{
                            // Each ACTION_DOWN creates its own Timer and cancels the one before it;
                            // release cancels it too. A tick that still sees fingerDown false stops
                            // it here.
                            timer.cancel()
                            timer.purge()
                        }
                    }
                }, 0, 1000)
                    }

        })


        // Mirror of volume_up that uses the volumeDown code and steps the bar down by one per
        // tick. It shares fingerDown and volumeTimer with volume_up, and its onTouch also returns
        // false.
        val volume_down:AppCompatImageButton = findViewById(R.id.volume_down)
        volume_down.setOnTouchListener(object : View.OnTouchListener{
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {

                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        fingerDown = true
                        vloumeDown()
                    }

                    // As with volume up, release cancels the press's timer.
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        fingerDown = false
                        volumeTimer?.cancel()
                    }
                }

                return false
            }

            // Repeats the volume-down code every second while the button is held
            private fun vloumeDown() {
                // Same timing rules as vloumeUp: immediate first tick, one tick per 1000 ms, until
                // release cancels the timer.
                var splited = MyConsumerIrManagerBase.hex2dec(volumeDown).substringBeforeLast(',')

                var timer = Timer()
                volumeTimer?.cancel()
                volumeTimer = timer
                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")
                        // As in the up case, the bar change is posted to the UI thread. Progress
                        // is read and lowered by one only when it is within 0..100.
                        runOnUiThread {
                            if (findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress in 0..100) {
                                findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress - 1}
                        }


                        if (fingerDown) {
                            transmitIR(
                                splited.substringAfter(','),
                                splited.substringBefore(',').toInt()
                            )
                        }else{
                            timer.cancel()
                            timer.purge()
                        }
                    }
                }, 0, 1000)


            }



        })



        // Menu_open, menu_left, menu_right, menu_up, menu_down and menu_ok each send their own
        // code once per tap, using the same decode-and-split steps.
        val menu_btn:AppCompatButton=  findViewById(R.id.Menu_open)
        menu_btn.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View?) {

                    var splited =
                        MyConsumerIrManagerBase.hex2dec(menu).substringBeforeLast(',')
                    transmitIR(
                        splited.substringAfter(','),
                        splited.substringBefore(',').toInt()
                    )

                }

            })


        val menu_left: ImageView=findViewById(R.id.menu_left)
        menu_left.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    var splited =
                        MyConsumerIrManagerBase.hex2dec(menuLeft).substringBeforeLast(',')
                    transmitIR(
                        splited.substringAfter(','),
                        splited.substringBefore(',').toInt()
                    )

                }

            })

        val menu_right: ImageView = findViewById(R.id.menu_right)
        menu_right.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    var splited =
                        MyConsumerIrManagerBase.hex2dec(menuRight).substringBeforeLast(',')
                    transmitIR(
                        splited.substringAfter(','),
                        splited.substringBefore(',').toInt()
                    )

                }

            })

        val menu_up: ImageView = findViewById(R.id.menu_up)
        menu_up.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    var splited =
                        MyConsumerIrManagerBase.hex2dec(menuUp).substringBeforeLast(',')
                    transmitIR(
                        splited.substringAfter(','),
                        splited.substringBefore(',').toInt()
                    )

                }

            })

        val menu_down: ImageView = findViewById(R.id.menu_down)
        menu_down.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    var splited =
                        MyConsumerIrManagerBase.hex2dec(menuDown).substringBeforeLast(',')
                    transmitIR(
                        splited.substringAfter(','),
                        splited.substringBefore(',').toInt()
                    )

                }

            })

        val menu_ok: ImageView = findViewById(R.id.menu_ok)
        menu_ok.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    var splited =
                        MyConsumerIrManagerBase.hex2dec(menuOk).substringBeforeLast(',')
                    transmitIR(
                        splited.substringAfter(','),
                        splited.substringBefore(',').toInt()
                    )

                }

            })

        val mute_btn: AppCompatButton = findViewById(R.id.mute_btn)
        mute_btn.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Both branches send the same mute code, and isMutedd only chooses the
                    // drawable. In this branch the flag flips before the send; in the other it
                    // flips after. Either way exactly one code goes out per tap.
                    if (isMutedd){
                        isMutedd = false
                        var splited = MyConsumerIrManagerBase.hex2dec(mute).substringBeforeLast(',')

                        transmitIR(
                            splited.substringAfter(','),
                            splited.substringBefore(',').toInt()
                        )

                        // This local val shadows the mute code field until the end of the block,
                        // so from here on mute means the button. The hex2dec(mute) calls above
                        // this line and in the else branch, which come before their own local val,
                        // still read the code field.
                        val mute: AppCompatButton = findViewById(R.id.mute_btn)

                        mute.background=resources.getDrawable(R.drawable.sound_on)
                    }else{

                        var splited = MyConsumerIrManagerBase.hex2dec(mute).substringBeforeLast(',')

                        transmitIR(
                            splited.substringAfter(','),
                            splited.substringBefore(',').toInt()
                        )
                        isMutedd =true

                        val mute: AppCompatButton = findViewById(R.id.mute_btn)
                        mute.background=resources.getDrawable(R.drawable.sound_off)





                    }




                }

            })


        // The AV, index, channel list and four colour buttons below are one-shot senders, each
        // using its own code field.
        val av_btn: ImageView = findViewById(R.id.button_av)
        av_btn.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    var splited =
                        MyConsumerIrManagerBase.hex2dec(buttonAV).substringBeforeLast(',')
                    transmitIR(
                        splited.substringAfter(','),
                        splited.substringBefore(',').toInt()
                    )

                }

            })

        val index_item: ImageView = findViewById(R.id.index_item)
        index_item.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    var splited =
                        MyConsumerIrManagerBase.hex2dec(index).substringBeforeLast(',')
                    transmitIR(
                        splited.substringAfter(','),
                        splited.substringBefore(',').toInt()
                    )

                }

            })

        val channel_list: ImageView = findViewById(R.id.channel_list)
        channel_list.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View?) {


                    var splited =
                        MyConsumerIrManagerBase.hex2dec(channelList).substringBeforeLast(',')
                    transmitIR(
                        splited.substringAfter(','),
                        splited.substringBefore(',').toInt()
                    )

                }

            })


        val green_btn : AppCompatButton = findViewById(R.id.green_btn)
        green_btn.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View?) {

                    var splited =
                        MyConsumerIrManagerBase.hex2dec(green).substringBeforeLast(',')
                    transmitIR(
                        splited.substringAfter(','),
                        splited.substringBefore(',').toInt()
                    )

                }

            })

        val red_btn: AppCompatButton = findViewById(R.id.red_btn)
        red_btn.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    var splited =
                        MyConsumerIrManagerBase.hex2dec(red).substringBeforeLast(',')
                    transmitIR(
                        splited.substringAfter(','),
                        splited.substringBefore(',').toInt()
                    )

                }

            })


        val yellow_btn: AppCompatButton = findViewById(R.id.yellow_btn)
        yellow_btn.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View?) {

                    var splited =
                        MyConsumerIrManagerBase.hex2dec(yellow).substringBeforeLast(',')
                    transmitIR(
                        splited.substringAfter(','),
                        splited.substringBefore(',').toInt()
                    )

                }

            })

        val blue_btn: AppCompatButton = findViewById(R.id.blue_btn)
        blue_btn.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View?) {



                    var splited =
                        MyConsumerIrManagerBase.hex2dec(blue).substringBeforeLast(',')
                    transmitIR(
                        splited.substringAfter(','),
                        splited.substringBefore(',').toInt()
                    )

                }

            })


        // The digit buttons are wired last, through a separate method, after every other listener
        // has been attached.
        listenersChannel()
    }

    /**
     * Converts the comma-separated decimal pulse list into the IntArray that both transmit calls
     * take. Each count is multiplied by the integer quotient 1000000 / frequency. Example:
     * frequency 40000 gives 25, so "12,34" becomes [300, 850].
     */
    fun getTransmission(
        transmission: String,
        frequency: Int
    ):  IntArray {
        // Integer division truncates, so frequency 36000 gives 27, not 27.7. Frequency 0 throws
        // ArithmeticException, and any frequency above 1000000 gives 0, making every pulse 0. Both
        // cases happen inside transmitIR's try block.
        val frequencyPeriod = 1000000 / frequency
        // split keeps empty fields, so "12,,34" yields three entries and a three-slot result
        // array.
        val arrayOfPulses: Array<String> = transmission.split(",").toTypedArray()
        val pulses = IntArray(arrayOfPulses.size)
        for (i in arrayOfPulses.indices) {
            // Empty entries are skipped and leave 0 in their slot. Any other non-integer text
            // throws NumberFormatException, which transmitIR catches.
            if (arrayOfPulses[i] != "") {
                var number = arrayOfPulses[i]
                Log.d("countArrayasd", "getTransmissionPulses:  ${number} ")
                pulses[i] = number.toInt() * frequencyPeriod
            }

        }
        return pulses

    }

    /**
     * Attaches one-shot senders to the ten digit buttons, btn_1 through btn_9 and then btn_0, each
     * paired with its matching ch field. It is called once, at the end of onCreate.
     */
    fun listenersChannel() {

        findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var splited =
                    MyConsumerIrManagerBase.hex2dec(ch1).substringBeforeLast(',')
                transmitIR(
                    splited.substringAfter(','),
                    splited.substringBefore(',').toInt()
                )

            }

        })


        findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    var splited =
                        MyConsumerIrManagerBase.hex2dec(ch2).substringBeforeLast(',')
                    transmitIR(
                        splited.substringAfter(','),
                        splited.substringBefore(',').toInt()
                    )

                }

            })

        findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    var splited =
                        MyConsumerIrManagerBase.hex2dec(ch3).substringBeforeLast(',')
                    transmitIR(
                        splited.substringAfter(','),
                        splited.substringBefore(',').toInt()
                    )

                }

            })
        findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    var splited =
                        MyConsumerIrManagerBase.hex2dec(ch4).substringBeforeLast(',')
                    transmitIR(
                        splited.substringAfter(','),
                        splited.substringBefore(',').toInt()
                    )

                }

            })
        findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    var splited =
                        MyConsumerIrManagerBase.hex2dec(ch5).substringBeforeLast(',')
                    transmitIR(
                        splited.substringAfter(','),
                        splited.substringBefore(',').toInt()
                    )

                }

            })
        findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    var splited =
                        MyConsumerIrManagerBase.hex2dec(ch6).substringBeforeLast(',')
                    transmitIR(
                        splited.substringAfter(','),
                        splited.substringBefore(',').toInt()
                    )

                }

            })
        findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    var splited =
                        MyConsumerIrManagerBase.hex2dec(ch7).substringBeforeLast(',')
                    transmitIR(
                        splited.substringAfter(','),
                        splited.substringBefore(',').toInt()
                    )

                }

            })
        findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener(

            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    var splited =
                        MyConsumerIrManagerBase.hex2dec(ch8).substringBeforeLast(',')
                    transmitIR(
                        splited.substringAfter(','),
                        splited.substringBefore(',').toInt()
                    )

                }

            })
        findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    var splited =
                        MyConsumerIrManagerBase.hex2dec(ch9).substringBeforeLast(',')
                    transmitIR(
                        splited.substringAfter(','),
                        splited.substringBefore(',').toInt()
                    )

                }

            })
        // btn_0 is wired last and sends the ch0 code.
        findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    var splited =
                        MyConsumerIrManagerBase.hex2dec(ch0).substringBeforeLast(',')
                    transmitIR(
                        splited.substringAfter(','),
                        splited.substringBefore(',').toInt()
                    )

                }

            })

    }

    /**
     * Shared sender used by every button and both volume timers. It vibrates for 100 ms when the
     * stored setting is on, then makes one transmission through a manager chosen by manufacturer.
     * Any exception inside the second try block is caught and logged, so a failed send does not
     * end the activity.
     */
    fun transmitIR(code: String, frequency: Int) {
        var is_vibrating = appDB?.getIs_Vibrating()
        // The setting is read on every call. The !! throws if appDB is null or returns null, and
        // that check sits outside both try blocks.
        if (is_vibrating!!) {
            // Only NullPointerException is caught around the vibrator; any other exception from
            // this call goes to the caller.
            try {
                (getSystemService(VIBRATOR_SERVICE) as Vibrator)
                    .vibrate(100L)
            } catch (e: NullPointerException) {
            }
        }

        try {
            // The manufacturer comparison ignores case. On a match, getConsumerIrManagerCompat
            // creates and starts a new compat manager on every send, and a null manager means
            // nothing is sent.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                val manager = getConsumerIrManagerCompat(this)
                if (manager != null) {
                    manager.transmit(frequency, getTransmission(code, frequency))
                }
            } else {
                // Every other device uses the platform ConsumerIR system service with the same
                // frequency and converted pattern.
                val manager = getConsumerIRService(this)
                if (manager != null) {
                    manager.transmit(frequency, getTransmission(code, frequency))
                }
            }
        } catch (e: Exception) {
            // printStackTrace writes the exception's trace while this log message is being built.
            Log.d("getTransmission", "transmitIR: ${e.printStackTrace()}")
        }
    }

    /**
     * Looks up the platform ConsumerIR service. The cast to a non-null type means a null lookup
     * throws instead of returning null, and transmitIR's catch then handles it.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager {
        return context.getSystemService(CONSUMER_IR_SERVICE) as ConsumerIrManager
    }

   /**
    * Creates a ConsumerIrManagerCompat for the given context and calls start() on it before
    * returning. A null from createInstance is returned unchanged, and transmitIR then skips the
    * send.
    */
   fun getConsumerIrManagerCompat(context: Context): ConsumerIrManagerCompat? {
         val result = ConsumerIrManagerCompat.createInstance(context)
         if (result != null) {
             result.start()
         }
     return result
   }
}
