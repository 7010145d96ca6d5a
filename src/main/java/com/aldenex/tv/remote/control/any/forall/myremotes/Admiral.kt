/*
 * Runs a TV remote screen that turns button presses into infrared transmissions, and shows an
 * interstitial and a native ad from the Facebook Audience Network SDK. onCreate inflates the
 * layout, starts both ad loads and wires every button. Each listener takes one code string field,
 * converts it with MyConsumerIrManagerBase.hex2dec, splits the result into a frequency and a
 * pattern, and hands both to transmit. transmit may vibrate, scales the pattern through
 * getTransmission, and sends it through an HTC compat manager or the platform ConsumerIrManager.
 * The volume buttons share fingerDown and volumeTimer to repeat a code once a second while held,
 * and isAdLoaded links the interstitial callbacks to onBackPressed.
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
 * All toggle flags, the repeat timer and the ad objects are instance fields with no companion
 * object, so each instance of this activity keeps its own state.
 */
class Admiral : AppCompatActivity() {

    /**
     * Shimmer view found inside native_shimmer. loadFBNativeAd starts it, and both the native
     * error callback and inflateFBAd stop it. It must be set in onCreate before loadFBNativeAd
     * runs, because every use dereferences it with !!.
     */
    var native_shimmerFrameLayout: ShimmerFrameLayout? = null
    /**
     * Placeholder layout, inflated in onCreate with no parent. loadFBNativeAd adds it to container
     * while the native ad loads, and removeAllViews on container takes it out again.
     */
    private var native_shimmer: RelativeLayout? = null
    /**
     * Settings store. transmit reads its vibration flag on every send, and onCreate reads the
     * bought flag from it. It is created in onCreate, so transmit must not run before that.
     */
    var appDB: app_dbShared? = null
    /**
     * Each code string below belongs to one button listener. The listener passes it to
     * MyConsumerIrManagerBase.hex2dec, then splits the converted text into a frequency and a
     * pattern before calling transmit. Editing a string changes only what that one button sends.
     */
    var powerOn:String="0000,006D,0000,0022,0157,00AC,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0689"

    /**
     * The touch handlers convert the volume strings once per press, not on every timer tick. An
     * edit made while a button is held therefore takes effect on the next press.
     */
    var volumeUp:String="0000,006D,0000,0022,0157,00AC,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0689"
    var volumeDown:String="0000,006D,0000,0022,0157,00AC,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0689"

    /**
     * Unlike its neighbours, this string has spaces around some commas. Its listener is the only
     * one wrapped in a try/catch, so any exception from converting or parsing this button's code
     * is swallowed there.
     */
    var channelUp:String="0000, 006D, 0000, 0022, 0157, 00AC, 0015, 0016, 0015, 0041, 0015, 0041, 0015, 0016, 0015, 0016, 0015, 0016, 0015, 0016, 0015, 0041, 0015, 0041, 0015, 0016, 0015, 0041, 0015, 0016, 0015 ,0016, 0015, 0016, 0015, 0016, 0015, 0016, 0015, 0016, 0015 ,0041, 0015, 0016, 0015, 0041, 0015, 0016, 0015, 0016, 0015 ,0016 ,0015, 0016, 0015, 0041, 0015, 0016, 0015, 0041, 0015, 0016 ,0015, 0041, 0015, 0041, 0015, 0041, 0015, 0041, 0015, 0689"
    var channelDown:String="0000,006D,0000,0022,0157,00AC,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0689"
    var menu:String="0000,006D,0000,0022,0157,00AC,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0689"
    var menuOk:String="0000,006D,0000,0022,0157,00AC,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0689"
    var menuRight:String="0000,006D,0000,0022,0157,00AC,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0689"
    var menuLeft:String="0000,006D,0000,0022,0157,00AC,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0689"
    var menuUp:String="0000,006D,0000,0022,0157,00AC,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0689"
    var menuDown:String="0000,006D,0000,0022,0157,00AC,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0689"
    var mute:String="0000,006D,0000,0022,0157,00AC,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0689"
    var buttonAV:String="0000,006D,0000,0022,0157,00AC,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0689"
    var index:String="0000,006D,0000,0022,0157,00AC,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0689"
    var channelList:String="0000,006D,0000,0022,0157,00AC,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0689"
    /**
     * ch0 to ch9 are sent by the digit buttons that listenersChannel wires up.
     */
    var ch1:String="0000,006D,0000,0022,0157,00AC,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0689"
    var ch2:String="0000,006D,0000,0022,0157,00AC,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0689"
    var ch3:String="0000,006D,0000,0022,0157,00AC,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0689"
    var ch4:String="0000,006D,0000,0022,0157,00AC,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0689"
    var ch5:String="0000,006D,0000,0022,0157,00AC,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0689"
    var ch6:String="0000,006D,0000,0022,0157,00AC,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0689"
    var ch7:String="0000,006D,0000,0022,0157,00AC,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0689"
    var ch8:String="0000,006D,0000,0022,0157,00AC,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0689"
    var ch9:String="0000,006D,0000,0022,0157,00AC,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0689"
    var ch0:String="0000,006D,0000,0022,0157,00AC,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0689"
    /**
     * The four colour codes are sent by the matching colour buttons at the end of onCreate.
     */
    var red:String="0000,006D,0000,0022,0157,00AC,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0689"
    var green:String="0000,006D,0000,0022,0157,00AC,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0689"
    var blue:String="0000,006D,0000,0022,0157,00AC,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0689"
    var yellow:String="0000,006D,0000,0022,0157,00AC,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0689"

    /**
     * Frame that first holds the shimmer placeholder. It is emptied when the native ad loads or
     * fails.
     */
    private var container: FrameLayout? = null


    /**
     * Starts true, so the first power tap takes the else branch, sets it false and shows the
     * power_on drawable. Both branches send the same powerOn code; the flag only chooses which
     * icon to show next.
     */
    var isPower=true

    private var paid: Boolean? = null;
    /**
     * Mute flag, starts false. As with power, both branches send the same mute code, and only the
     * flag and the background drawable differ.
     */
    var mutedd=false;

    /**
     * Shared by both volume buttons. ACTION_DOWN sets it, and ACTION_UP or ACTION_CANCEL clears
     * it. The timer tasks read it on their background thread to decide whether to send again.
     */
    var fingerDown=false;
    /**
     * Only one repeat timer is kept, and starting either volume repeat cancels the one before it.
     * Holding volume up and then pressing volume down leaves only the down timer running.
     */
    private var volumeTimer: Timer? = null

    //ads managment
    private var isAdLoaded = false
    /**
     * Created in initInterstitial_fb. onBackPressed shows it only while isAdLoaded is true, and
     * finishing after the ad happens in its dismissal callback.
     */
    private var mInterstitialAd_fb: InterstitialAd? = null
    /**
     * Current native ad. onAdLoaded compares the callback's ad with it by identity, so callbacks
     * for an older request are dropped.
     */
    private var nativeAd_FB: NativeAd? = null
    /**
     * Only one dialog reference is kept, so removeWorkingDialog dismisses only the dialog shown
     * most recently.
     */
    private var loading_dialog: AlertDialog? = null
    /**
     * Ad view inflated from native_ad_fb_remote and added to nativeAdLayout_FB in inflateFBAd.
     */
    private var adView_FB: RelativeLayout? = null
    private var nativeAdLayout_FB: NativeAdLayout? = null
    private var ad_layout:CardView?=null

    /**
     * When an interstitial is ready, the activity finishes in
     * onInterstitialDismissed once the ad closes; otherwise it finishes at once.
     */
    override fun onBackPressed() {
        // isAdLoaded is true only between the interstitial's onAdLoaded and its next display,
        // dismissal or error.
        if (isAdLoaded) {
            // The dialog covers the 800 ms wait before the ad is shown.
            showWorkingDialog()
            Handler().postDelayed({
                this.removeWorkingDialog()
                // show() may return false, and the ?. call yields null when the ad object is null.
                // Neither is true, so the activity finishes here instead of waiting for
                // onInterstitialDismissed.
                if (mInterstitialAd_fb?.show() != true) finish()

            }, 800.toLong())
        } else {
            finish()
        }
    }

    //fb ads mangement
    private fun showWorkingDialog() {
        // A new dialog is built on each call and stored in loading_dialog, replacing any earlier
        // reference.
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Please Wait")
        builder.setMessage("Ad is loading...")
        loading_dialog = builder.create()
        // Not cancelable, so back cannot close it; it closes only through removeWorkingDialog.
        loading_dialog?.setCancelable(false)
        loading_dialog?.show()
    }

    private fun removeWorkingDialog() {
        // The null check makes a second call do nothing, for example onDestroy after the delayed
        // handler has already removed the dialog.
        if (loading_dialog != null) {
            loading_dialog?.dismiss()
            loading_dialog = null
        }
    }

    /**
     * Creates the interstitial with the unit id from R.string.interstitial_fb_27 and starts
     * loading it at once. The listener only flips isAdLoaded, and on dismissal it finishes the
     * activity.
     */
    private fun initInterstitial_fb() {
        mInterstitialAd_fb = InterstitialAd(this, getString(R.string.interstitial_fb_27));

        // Create listeners for the Interstitial Ad
        val interstitialAdListener = object : InterstitialAdListener {
            // Cleared on display, so a back press after this point takes the plain finish path.
            override fun onInterstitialDisplayed(ad: Ad) {
                // Interstitial ad displayed callback
                isAdLoaded = false
                Log.d("Main Interstitial_fb", "onInterstitialDisplayed")
            }

            // This is the one place the activity finishes after onBackPressed has shown an ad.
            override fun onInterstitialDismissed(ad: Ad) {
                isAdLoaded = false
                // Interstitial dismissed callback
                Log.d("Main Interstitial_fb", "onInterstitialDismissed")
                finish()
            }

            // After an error isAdLoaded stays false, so every later back press finishes without an
            // ad.
            override fun onError(ad: Ad, adError: AdError) {
                isAdLoaded = false
                // Ad error callback
                Log.d("Main Interstitial_fb", "onError")
            }

            // This is the only place isAdLoaded becomes true. Until this runs, back finishes
            // immediately.
            override fun onAdLoaded(ad: Ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d("Main Interstitial_fb", "onAdLoaded")
                isAdLoaded = true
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

        // let runs only when the ad object exists. The listener is attached through the load
        // config rather than through a setter.
        mInterstitialAd_fb?.let {
            it.loadAd(
                it.buildLoadAdConfig()
                    .withAdListener(interstitialAdListener)
                    .build()
            )
        }

    }

    /**
     * Puts the shimmer placeholder into container, then requests a native ad. On success the
     * placeholder is replaced by the inflated ad; on failure the whole ad area is hidden.
     */
    private fun loadFBNativeAd() {
        // Needs native_shimmerFrameLayout from onCreate, or the !! throws.
        native_shimmerFrameLayout!!.startShimmer()
        container?.addView(native_shimmer)

        // Each call creates a new NativeAd and drops the reference to any previous one.
        nativeAd_FB = NativeAd(this, getString(R.string.native_fb_27))

        // Create a native ad listener
        val nativeAdListener = object : NativeAdListener {
            // Media download needs no handling here; the ad view is built in onAdLoaded.
            override fun onMediaDownloaded(ad: Ad) {

            }

            // Stops the shimmer, hides rl_native_ad and empties container, which removes the
            // placeholder.
            override fun onError(ad: Ad, adError: AdError) {
                // Native ad failed to load
                native_shimmerFrameLayout!!.stopShimmer()
                val rl_native_ad = findViewById<RelativeLayout>(R.id.rl_native_ad)
                rl_native_ad.setVisibility(View.GONE)
                container?.removeAllViews()
                container?.let {
                    // Flips the visibility rather than setting it. VISIBLE becomes INVISIBLE, and
                    // INVISIBLE or GONE becomes VISIBLE.
                    it.visibility = if (it.visibility == View.VISIBLE) View.INVISIBLE else View.VISIBLE
                }

            }

            override fun onAdLoaded(ad: Ad) {
                // Ignore callbacks for any ad other than the current one
                if (nativeAd_FB == null || nativeAd_FB !== ad) {
                    return
                }
                // Inflate Native Ad into Container
                container?.removeAllViews()
                // container has just been emptied of the placeholder. The ad itself goes into
                // native_ad_container inside inflateFBAd, not into container.
                inflateFBAd(nativeAd_FB!!)
            }

            override fun onAdClicked(ad: Ad) {
                // Native ad clicked
            }

            override fun onLoggingImpression(ad: Ad) {
                // Native ad impression
            }
        }

        // Request an ad
        nativeAd_FB!!.loadAd(nativeAd_FB!!.buildLoadAdConfig().withAdListener(nativeAdListener).build())
    }

    /**
     * Builds the ad view from nativeAd's metadata and registers it for clicks. It is called only
     * from onAdLoaded, with the current nativeAd_FB.
     */
    private fun inflateFBAd(nativeAd: NativeAd) {
        native_shimmerFrameLayout!!.stopShimmer()
        // Setting visibility of Native Ad Layout
        val rl_native_ad = findViewById<RelativeLayout>(R.id.rl_native_ad)
        // Makes the ad area visible, undoing a hide from an earlier error callback.
        rl_native_ad.setVisibility(View.VISIBLE)
        // Unregister last ad
        nativeAd.unregisterView()

        // Add the Ad view into the ad container
        nativeAdLayout_FB = findViewById(R.id.native_ad_container)
        val inflater = LayoutInflater.from(this)

        // Inflate the Ad view.
        adView_FB =
            inflater.inflate(R.layout.native_ad_fb_remote, nativeAdLayout_FB, false) as RelativeLayout
        // Inflating with attachToRoot false uses the parent only for layout params. addView then
        // attaches the view once.
        nativeAdLayout_FB!!.addView(adView_FB)

        // Add the AdOptionsView
        val adChoicesContainer = findViewById<LinearLayout>(R.id.ad_choices_container)
        // The options view is tied to nativeAdLayout_FB, the same layout the ad view was added to.
        val adOptionsView = AdOptionsView(this, nativeAd, nativeAdLayout_FB)
        // Emptying the container first keeps a single AdOptionsView if this runs more than once;
        // index 0 places it first.
        adChoicesContainer.removeAllViews()
        adChoicesContainer.addView(adOptionsView, 0)

        // Create native UI using the ad metadata.
        val nativeAdIcon = adView_FB!!.findViewById<MediaView>(R.id.native_ad_icon)
        // All these lookups search inside adView_FB, so native_ad_fb_remote must contain every one
        // of these ids.
        val nativeAdTitle = adView_FB!!.findViewById<TextView>(R.id.native_ad_title)
        val nativeAdMedia = adView_FB!!.findViewById<MediaView>(R.id.native_ad_media)
        val nativeAdSocialContext = adView_FB!!.findViewById<TextView>(R.id.native_ad_social_context)
        val nativeAdBody = adView_FB!!.findViewById<TextView>(R.id.native_ad_body)
        val sponsoredLabel = adView_FB!!.findViewById<TextView>(R.id.native_ad_sponsored_label)
        val nativeAdCallToAction = adView_FB!!.findViewById<Button>(R.id.native_ad_call_to_action)


        // Set the Text.
        nativeAdTitle.text = nativeAd.advertiserName
        nativeAdBody.text = nativeAd.adBodyText
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.visibility =
            if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        nativeAdCallToAction.text = nativeAd.adCallToAction
        sponsoredLabel.text = nativeAd.sponsoredTranslation

        // Register the Title and CTA button to listen for clicks.
        val clickableViews: MutableList<View> = ArrayList()
        // Only the title and the call-to-action button are registered as clickable. The media and
        // icon views are passed separately below.
        clickableViews.add(nativeAdTitle)
        clickableViews.add(nativeAdCallToAction)
        // registerViewForInteraction ties clicks and impressions to adView_FB. The unregisterView
        // call above clears any earlier registration of this ad.
        nativeAd.registerViewForInteraction(
            adView_FB,
            nativeAdMedia,
            nativeAdIcon,
            clickableViews
        )
    }

    /**
     * Dismisses any working dialog so its window is not left attached, then releases both ads
     * before super.onDestroy.
     */
    override fun onDestroy() {
        removeWorkingDialog()
        nativeAd_FB?.destroy()
        mInterstitialAd_fb?.destroy()
        super.onDestroy()
    }

    /**
     * Order matters here. The layout must be set before any findViewById,
     * native_shimmerFrameLayout before loadFBNativeAd, and appDB before any listener can call
     * transmit.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_remote)

        //adShimmer
        native_shimmer =
            getLayoutInflater().inflate(R.layout.ad_placeholder_layout_new, null) as RelativeLayout?
        native_shimmerFrameLayout = native_shimmer!!.findViewById(R.id.shimmer_layout)

        // card_ad is looked up through the R class of the com.aldenex.tv.remote.control.any.tv
        // package, not through the imported R.
        ad_layout=findViewById(com.aldenex.tv.remote.control.any.tv.R.id.card_ad)
        container = findViewById(R.id.fl_adplaceholderStart)

        // appDB is set here, before any listener exists, so every transmit call finds it set.
        appDB = app_dbShared(this)


        paid = appDB?.getproductBought()

        // At startup the working dialog shows for a fixed 3000 ms while the ads start loading. It
        // is removed on time whether or not an ad has loaded.
        showWorkingDialog()
        Handler().postDelayed({
            removeWorkingDialog()
        }, 3000.toLong())
        // Both ad loads start together. The interstitial is shown only later, from onBackPressed.
        initInterstitial_fb()
        loadFBNativeAd()

        // The home icon goes through onBackPressed, so it gets the same interstitial-then-finish
        // path as the back key.
        findViewById<ImageView>(R.id.home).setOnClickListener {
            onBackPressed()
        }


        findViewById<AppCompatButton>(R.id.power).setOnClickListener {
            if(!isPower)
            {
                // The hex2dec output is split at commas. substringBeforeLast drops the final
                // field; substringBefore of the rest gives the frequency and substringAfter gives
                // the pattern. For converted text "38000,10,20,30", the frequency is 38000 and the
                // pattern is "10,20".
                val converter=MyConsumerIrManagerBase.hex2dec(powerOn)
                transmit(converter.substringBeforeLast(',').substringAfter(','),converter.substringBeforeLast(',').substringBefore(',').toInt())
                isPower=true
                val powerbtn=findViewById<AppCompatButton>(R.id.power)
                powerbtn.setBackground(ContextCompat.getDrawable(this@Admiral,R.drawable.power_off))
            }else{
                isPower=false
                // Sends the same code as the other branch; only isPower and the icon differ.
                val converter=MyConsumerIrManagerBase.hex2dec(powerOn)
                transmit(converter.substringBeforeLast(',').substringAfter(','),converter.substringBeforeLast(',').substringBefore(',').toInt())
                val powerbtn=findViewById<AppCompatButton>(R.id.power)
                powerbtn.setBackground(ContextCompat.getDrawable(this@Admiral,R.drawable.power_on))


            }

        }
        // Swaps between the dialpad and menus panels. If neither panel is visible, the tap does
        // nothing.
        findViewById<TextView>(R.id.dialpada).setOnClickListener {
            if(findViewById<View>(R.id.dialpad).visibility==View.VISIBLE)
            {
                findViewById<View>(R.id.dialpad).visibility=View.GONE
                findViewById<View>(R.id.menus).visibility=View.VISIBLE
            }
            else
            {
                // Reached only when dialpad is not visible. If menus is visible, the panels swap
                // back.
                if(findViewById<View>(R.id.menus).visibility==View.VISIBLE)
                {
                    findViewById<View>(R.id.menus).visibility=View.GONE
                    findViewById<View>(R.id.dialpad).visibility=View.VISIBLE
                }
            }
        }

        findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener {
            // Only this button catches exceptions. e.message is read and discarded, so a failure
            // here leaves no log, while transmit still logs failures from sending.
            try {
             val converter=MyConsumerIrManagerBase.hex2dec(channelUp)
                transmit(converter.substringBeforeLast(',').substringAfter(','),converter.substringBeforeLast(',').substringBefore(',').toInt())
            }
            catch (e:Exception)
            {
                e.message
            }
        }
        findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener {
            // There is no try here, so an exception from hex2dec or toInt escapes the click
            // listener.
            val converter=MyConsumerIrManagerBase.hex2dec(channelDown)
            transmit(converter.substringBeforeLast(',').substringAfter(','),converter.substringBeforeLast(',').substringBefore(',').toInt())
        }

        // The bar starts at 6 of 100 and moves by 1 per repeat tick. Nothing in this class reads
        // it to choose a code.
        findViewById<VerticalSeekBar>(R.id.seekbarVolume).setMaxValue(100)
        findViewById<VerticalSeekBar>(R.id.seekbarVolume).setProgress(6)
        // Returning false leaves the touch event unconsumed, so the view's own handling still
        // runs.
        findViewById<AppCompatImageButton>(R.id.volume_up).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(p0: View?, event: MotionEvent?): Boolean {
                val action = event?.action
                // Press starts a repeating timer. Release cancels it, so the repeat stops at once.
                if (action == MotionEvent.ACTION_DOWN){
                 // fingerDown is set before the timer starts, because the first tick runs at once
                 // and reads it.
                 fingerDown=true
                   vloumeUp()
                }else if(action==MotionEvent.ACTION_UP || action==MotionEvent.ACTION_CANCEL){
                    fingerDown=false
                    // Cancelling the shared timer stops further ticks; a tick that is already
                    // running still finishes.
                    volumeTimer?.cancel()
                }
                return false
            }
            // Repeats the volume-up code every second while the button is held
            private fun vloumeUp(){
                // The code is converted once per press and its trailing field dropped, so each
                // tick only splits digit into frequency and pattern.
                val converter=MyConsumerIrManagerBase.hex2dec(volumeUp)
                val digit=converter.substringBeforeLast(',')
                val timer = Timer()
                // Cancelling before replacing ensures a second ACTION_DOWN never leaves two timers
                // sending.
                volumeTimer?.cancel()
                volumeTimer = timer
                // A delay of 0 runs the first tick at once, then one every 1000 ms. Holding for
                // 2.5 s sends at about 0, 1 and 2 s, three codes. Ticks run on the Timer's thread,
                // so the bar changes through runOnUiThread while transmit runs directly on that
                // thread.
                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")
                        // The progress step comes before the fingerDown check. Release cancels the
                        // timer, so the bar rises by 1 for each code sent. Progress is only checked
                        // before the add, so a value of 100 still gets incremented.
                        runOnUiThread {
                            if ( findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress>=0 && findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress<=100) {
                                findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress =findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress + 1
                            }
                        }
                        if(fingerDown)
                        transmit(digit.substringAfter(','),digit.substringBefore(',').toInt())
                        else{
                            // Each press creates its own Timer and cancels the one before it.
                            // Release cancels it too; this branch stops it if a run still sees
                            // fingerDown false.
                            timer.cancel()
                            timer.purge()
                        }}
                }, 0L, 1000L)
            }
        })

        // Mirror of the volume-up listener using the volumeDown code. It shares fingerDown and
        // volumeTimer with volume up.
        findViewById<AppCompatImageButton>(R.id.volume_down).setOnTouchListener(object :View.OnTouchListener{
            override fun onTouch(p0: View?, event: MotionEvent?): Boolean {
                val action=event?.action
                if(action==MotionEvent.ACTION_DOWN){
                    // Set before vloumeDown starts the timer, for the same reason as on volume up.
                    fingerDown=true
                    vloumeDown()
                }else if(action==MotionEvent.ACTION_UP || action==MotionEvent.ACTION_CANCEL){
                    fingerDown=false
                    volumeTimer?.cancel()
                }
                return false
            }
            // Repeats the volume-down code every second while the button is held
            private fun vloumeDown(){
                // digit is captured by the task, so every tick of one hold sends the same
                // converted text.
                val converter=MyConsumerIrManagerBase.hex2dec(volumeDown)
                val digit=converter.substringBeforeLast(',')
                val timer = Timer()
                // As with volume up, the previous timer of either button is cancelled before this
                // one takes its place.
                volumeTimer?.cancel()
                volumeTimer = timer
                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")
                        // Unlike volume up, the bar only moves while the finger is down.
                        if(fingerDown) {
                            runOnUiThread {
                                // The range check accepts 0 before subtracting, just as volume up
                                // accepts 100 before adding.
                                if ( findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress>=0 && findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress<=100) {
                                    findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress - 1
                                }
                            }
                            // The bar moves and the code is sent in the same tick, so each step of
                            // the bar matches one transmission.
                            transmit(digit.substringAfter(','), digit.substringBefore(',').toInt()) }
                        else{
                            // Reached when a tick sees fingerDown false. Cancelling from inside
                            // its own task ends the timer after this run.
                            timer.cancel()
                            timer.purge()
                        }}
                }, 0L, 1000L)
            }
        })



        // Each remaining button follows the same pattern: convert its code field with hex2dec,
        // split it, and call transmit once per click, with no repeat on hold.
        findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener {
            val converter=MyConsumerIrManagerBase.hex2dec(menu)
            transmit(converter.substringBeforeLast(',').substringAfter(','),converter.substringBeforeLast(',').substringBefore(',').toInt())
        }

        // The direction and OK buttons each send one code per tap.
        findViewById<ImageView>(R.id.menu_left).setOnClickListener {
            val converter=MyConsumerIrManagerBase.hex2dec(menuLeft)
            transmit(converter.substringBeforeLast(',').substringAfter(','),converter.substringBeforeLast(',').substringBefore(',').toInt())
        }
        findViewById<ImageView>(R.id.menu_right).setOnClickListener {
            val converter=MyConsumerIrManagerBase.hex2dec(menuRight)
            transmit(converter.substringBeforeLast(',').substringAfter(','),converter.substringBeforeLast(',').substringBefore(',').toInt())
        }
        findViewById<ImageView>(R.id.menu_up).setOnClickListener {
            val converter=MyConsumerIrManagerBase.hex2dec(menuUp)
            transmit(converter.substringBeforeLast(',').substringAfter(','),converter.substringBeforeLast(',').substringBefore(',').toInt())
        }
        findViewById<ImageView>(R.id.menu_down).setOnClickListener {
            val converter=MyConsumerIrManagerBase.hex2dec(menuDown)
            transmit(converter.substringBeforeLast(',').substringAfter(','),converter.substringBeforeLast(',').substringBefore(',').toInt())
        }
        findViewById<ImageView>(R.id.menu_ok).setOnClickListener {
            val converter=MyConsumerIrManagerBase.hex2dec(menuOk)
            transmit(converter.substringBeforeLast(',').substringAfter(','),converter.substringBeforeLast(',').substringBefore(',').toInt())
        }

        findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener {
            // mutedd starts false, so the first tap shows sound_off.
            if(!mutedd)
            {
                val converter=MyConsumerIrManagerBase.hex2dec(mute)
                transmit(converter.substringBeforeLast(',').substringAfter(','),converter.substringBeforeLast(',').substringBefore(',').toInt())
                mutedd=true
                val mutebtn=findViewById<AppCompatButton>(R.id.mute_btn)
                mutebtn.setBackground(resources.getDrawable(R.drawable.sound_off))
            }else{
                mutedd=false
                val converter=MyConsumerIrManagerBase.hex2dec(mute)
                transmit(converter.substringBeforeLast(',').substringAfter(','),converter.substringBeforeLast(',').substringBefore(',').toInt())
                val mutebtn=findViewById<AppCompatButton>(R.id.mute_btn)
                mutebtn.setBackground(resources.getDrawable(R.drawable.sound_on))


            }
        }

        findViewById<ImageView>(R.id.button_av).setOnClickListener {
            val converter=MyConsumerIrManagerBase.hex2dec(buttonAV)
            transmit(converter.substringBeforeLast(',').substringAfter(','),converter.substringBeforeLast(',').substringBefore(',').toInt())
        }
        findViewById<ImageView>(R.id.index_item).setOnClickListener {
            val converter=MyConsumerIrManagerBase.hex2dec(index)
            transmit(converter.substringBeforeLast(',').substringAfter(','),converter.substringBeforeLast(',').substringBefore(',').toInt())
        }
        findViewById<ImageView>(R.id.channel_list).setOnClickListener {

            val converter=MyConsumerIrManagerBase.hex2dec(channelList)
            transmit(converter.substringBeforeLast(',').substringAfter(','),converter.substringBeforeLast(',').substringBefore(',').toInt())
        }


        // Each colour button sends only its own code; the listeners share no state.
        findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener {
            val converter=MyConsumerIrManagerBase.hex2dec(green)
            transmit(converter.substringBeforeLast(',').substringAfter(','),converter.substringBeforeLast(',').substringBefore(',').toInt())
        }
        findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener {
            val converter=MyConsumerIrManagerBase.hex2dec(red)
            transmit(converter.substringBeforeLast(',').substringAfter(','),converter.substringBeforeLast(',').substringBefore(',').toInt())
        }
        findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener {
            val converter=MyConsumerIrManagerBase.hex2dec(yellow)
            transmit(converter.substringBeforeLast(',').substringAfter(','),converter.substringBeforeLast(',').substringBefore(',').toInt())
        }
        findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener {
            val converter=MyConsumerIrManagerBase.hex2dec(blue)
            transmit(converter.substringBeforeLast(',').substringAfter(','),converter.substringBeforeLast(',').substringBefore(',').toInt())
        }
        // The digit buttons are wired in a separate method. Like every lookup here, it must run
        // after setContentView.
        listenersChannel()
    }
    /**
     * Turns a comma-separated list of counts into microsecond durations. pulse is one carrier
     * period in whole microseconds, and each count is multiplied by it. For frequency 38000, pulse
     * = 1000000 / 38000 = 26 after integer division, so "10,20" becomes [260, 520].
     */
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        // Integer division truncates. A frequency of 0 throws ArithmeticException, which the try
        // in transmit catches. Any frequency above 1000000 gives a pulse of 0 and an all-zero
        // pattern.
        val pulse = 1000 * 1000 / frequency
        val transmitArr = transmission.split(",").toTypedArray()
        val pulses = IntArray(transmitArr.size)
        for (i in transmitArr.indices) {
            // Empty fields, such as one from a trailing comma, are skipped and leave 0 at their
            // index, so the array length always equals the number of fields. A non-numeric field
            // throws NumberFormatException.
            if (transmitArr[i] != "") {
                Log.d("countArrayasd", "getTransmissionPulses:  " + transmitArr[i] + " ")
                pulses[i] = transmitArr[i].toInt() * pulse
            }
        }
        return pulses
    }
    /**
     * Wires the ten digit buttons to ch0 to ch9. It is called once, at the end of onCreate.
     */
    fun listenersChannel(){
        findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener {
            val converter=MyConsumerIrManagerBase.hex2dec(ch1)
            transmit(converter.substringBeforeLast(',').substringAfter(','),converter.substringBeforeLast(',').substringBefore(',').toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener {
            val converter=MyConsumerIrManagerBase.hex2dec(ch2)
            transmit(converter.substringBeforeLast(',').substringAfter(','),converter.substringBeforeLast(',').substringBefore(',').toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener {
            val converter=MyConsumerIrManagerBase.hex2dec(ch3)
            transmit(converter.substringBeforeLast(',').substringAfter(','),converter.substringBeforeLast(',').substringBefore(',').toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener {
            val converter=MyConsumerIrManagerBase.hex2dec(ch4)
            transmit(converter.substringBeforeLast(',').substringAfter(','),converter.substringBeforeLast(',').substringBefore(',').toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener {
            val converter=MyConsumerIrManagerBase.hex2dec(ch5)
            transmit(converter.substringBeforeLast(',').substringAfter(','),converter.substringBeforeLast(',').substringBefore(',').toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener {
            val converter=MyConsumerIrManagerBase.hex2dec(ch6)
            transmit(converter.substringBeforeLast(',').substringAfter(','),converter.substringBeforeLast(',').substringBefore(',').toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener {
            val converter=MyConsumerIrManagerBase.hex2dec(ch7)
            transmit(converter.substringBeforeLast(',').substringAfter(','),converter.substringBeforeLast(',').substringBefore(',').toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener {
            val converter=MyConsumerIrManagerBase.hex2dec(ch8)
            transmit(converter.substringBeforeLast(',').substringAfter(','),converter.substringBeforeLast(',').substringBefore(',').toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener {
            val converter=MyConsumerIrManagerBase.hex2dec(ch9)
            transmit(converter.substringBeforeLast(',').substringAfter(','),converter.substringBeforeLast(',').substringBefore(',').toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener {
            val converter=MyConsumerIrManagerBase.hex2dec(ch0)
            transmit(converter.substringBeforeLast(',').substringAfter(','),converter.substringBeforeLast(',').substringBefore(',').toInt())
        }
    }

/**
 * Sends one pattern: it vibrates first when the stored setting is on, then picks the IR backend by
 * manufacturer. It is called on the UI thread for clicks and on Timer threads for volume repeats.
 * appDB must be non-null, because the !! on the vibration flag sits outside the try.
 */
fun transmit(code: String, frequency: Int) {
    if(appDB?.getIs_Vibrating()!!){


        // Only NullPointerException is caught around the 100 ms vibration.
        try {
            (getSystemService(VIBRATOR_SERVICE) as Vibrator).vibrate(100)
        } catch (ignored: NullPointerException) {
        }
    }

    try {
        // Each call uses only one of the two managers, chosen by comparing Build.MANUFACTURER with
        // HTC, ignoring case.
        val mIrManager: ConsumerIrManagerCompat?

        /*
         *::  get an instance of ConsumerIrManager
         */
        if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
            // On HTC the compat manager is created and started anew on every transmit. If it comes
            // back null, the ?. call sends nothing.
            mIrManager = getConsumerIrManagerCompat(this)
            //::  call transmit method..
            mIrManager?.transmit(frequency, getTransmission(code, frequency))
        } else {
            // getSystemService returns null when the service is absent. The non-null cast in
            // getConsumerIRService then throws, and the catch below logs it.
            val mCIR = getConsumerIRService(this)
            //::  call transmit method..
            mCIR?.transmit(frequency, getTransmission(code, frequency))
        }


    } catch (e: Exception) {
        // Failures are only printed and logged. The caller gets no result, so a press that fails
        // to send shows no feedback.
        e.printStackTrace()

        Log.d("getTransmission", "transmitIR: " + e)
    }
}
    private fun vibrateOnTOUCH() {
        try {
            (getSystemService(VIBRATOR_SERVICE) as Vibrator).vibrate(100)
        } catch (ignored: NullPointerException) {
        }
    }
    /**
     * createInstance may return null. In that case start is skipped and null goes back to
     * transmit.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        val compat = ConsumerIrManagerCompat.createInstance(context)
        compat?.start()
        return compat
    }
    /**
     * Looks up the platform IR service on every call; nothing is cached.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager {
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }



}
