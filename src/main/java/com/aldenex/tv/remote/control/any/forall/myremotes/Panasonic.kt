/*
 * Runs a TV-remote screen whose buttons send infrared patterns, and also hosts a native ad and an
 * interstitial from the com.facebook.ads SDK. Each button reads one hex code string at click time
 * and passes it through MyConsumerIrManagerBase.hex2dec. It takes the first field as the
 * frequency, drops the last field and hands the rest to transmitIR. transmitIR scales the values
 * through getTransmission for the platform ConsumerIrManager or ConsumerIrManagerCompat. onCreate
 * must build the shimmer placeholder and container before loadFBNativeAd. isAdLoaded, written only
 * by the interstitial listener, decides whether onBackPressed shows the ad before finishing.
 */
package com.aldenex.tv.remote.control.any.forall.myremotes

import android.app.AlertDialog
import android.content.Context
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

/**
 * All remote and ad state lives in instance fields. Every listener looks its views up with
 * findViewById on activity_main_remote, so nothing here works until onCreate has called
 * setContentView.
 */
class Panasonic : AppCompatActivity() {

    /**
     * Looked up in onCreate through the R class of package com.aldenex.tv.remote.control.any.tv,
     * not through this app's own R like the other ids.
     */
    private var ad_layout: CardView? = null
    /**
     * The dialog that showWorkingDialog created most recently. removeWorkingDialog dismisses it
     * and sets the field back to null.
     */
    private var loading_dialog: android.app.AlertDialog?=null
    /**
     * Frame that holds the shimmer placeholder while the native ad loads. Both the load callback
     * and the error callback of the native ad clear it.
     */
    private var container: FrameLayout? = null
    /**
     * Set true by the interstitial's onAdLoaded and cleared by its displayed, dismissed and error
     * callbacks. onBackPressed reads it to choose between showing the ad and finishing at once.
     */
    private var isAdLoaded: Boolean = false
    /**
     * Created and loaded in initInterstitial_fb and destroyed in onDestroy. onBackPressed calls
     * show() on it.
     */
    private var mInterstitialAd_fb: InterstitialAd? = null
    /**
     * The native ad currently requested. onAdLoaded compares the callback's ad to it by identity
     * before filling the layout.
     */
    private var nativeAd_FB: NativeAd? = null
    /**
     * Root of the inflated native_ad_fb_remote layout, set in inflateFBAd and used for every child
     * lookup there.
     */
    private var adView_FB: RelativeLayout? = null
    /**
     * NativeAdLayout from activity_main_remote that receives adView_FB and is also passed to
     * AdOptionsView.
     */
    private var nativeAdLayout_FB: NativeAdLayout? = null
    /**
     * Filled in onCreate from app_dbShared.getproductBought.
     */
    private  var paid:Boolean?=null
    /**
     * Settings store created in onCreate. transmitIR reads its vibration setting with !!, so it
     * must exist before any remote button is pressed.
     */
    var appDB: app_dbShared? = null
    /**
     * Placeholder inflated from ad_placeholder_layout_new with no parent, so loadFBNativeAd can
     * add it to container.
     */
    private var native_shimmer: RelativeLayout? =null
    /**
     * Shimmer inside the placeholder. loadFBNativeAd starts it, and it stops either in the error
     * callback or in inflateFBAd.
     */
    var native_shimmerFrameLayout: ShimmerFrameLayout? = null
    /**
     * Mute toggle state, starting false. It only picks the mute button's drawable, because the
     * same mute code is sent in both directions.
     */
    var isMutedd=false

    ////// Vertical Seek Bar /////////
    var fingerDown = false
    var volumeTimer: java.util.Timer? = null

    /////// Hex Codes for Pansonic //////
    var isPower = true
    /**
     * Each code below is a comma-separated string of four-digit hex groups that is always run
     * through hex2dec before sending. The listeners read these vars when pressed, not when
     * registered, so reassigning one changes what the next press transmits. powerOn is sent by the
     * power button in both toggle states.
     */
    var powerOn="0000,0071,0000,0032,0080,0040,0010,0010,0010,0031,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0031,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0031,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0031,0010,0010,0010,0031,0010,0031,0010,0031,0010,0031,0010,0010,0010,0010,0010,0031,0010,0010,0010,0031,0010,0031,0010,0031,0010,0031,0010,0010,0010,0031,0010,0A9E"
    /**
     * Sent once per ACTION_DOWN on volume_up, along with a one-step rise of the volume bar.
     */
    var volumeUp="0000,0070,0000,0032,0080,0040,0010,0010,0010,0031,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0011,0010,0010,0010,0031,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0031,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0031,0010,0010,0010,0010,0010,0010,0010,0010,0010,0011,0010,0010,0010,0010,0010,0031,0010,0010,0010,0031,0010,0AA1"
    /**
     * Sent once per ACTION_DOWN on volume_down, along with a one-step drop of the volume bar.
     */
    var volumeDown="0000,0071,0000,0032,0080,0040,0010,0010,0010,0030,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0030,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0030,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0030,0010,0010,0010,0010,0010,0010,0010,0010,0010,0030,0010,0010,0010,0010,0010,0030,0010,0010,0010,0010,0010,0010,0010,0010,0010,0030,0010,0010,0010,0030,0010,0A9D"
    /**
     * Sent by the channel_up button.
     */
    var channelUp="0000,0070,0000,0032,0081,0041,0010,0011,0010,0031,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0031,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0031,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0031,0010,0011,0010,0031,0010,0031,0010,0011,0010,0011,0010,0011,0010,0011,0010,0031,0010,0011,0010,0031,0010,0031,0010,0011,0010,0031,0010,0AB6"
    /**
     * Sent by the channel_down button.
     */
    var channelDown="0000,0070,0000,0032,0081,0041,0010,0011,0010,0031,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0031,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0031,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0031,0010,0011,0010,0031,0010,0011,0010,0031,0010,0031,0010,0011,0010,0011,0010,0031,0010,0011,0010,0031,0010,0011,0010,0031,0010,0031,0010,0011,0010,0031,0010,0AB4"
    /**
     * Sent by the Menu_open button.
     */
    var menu="0000,0071,0000,0032,0080,0040,0010,0010,0010,0030,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0030,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0030,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0030,0010,0010,0010,0010,0010,0030,0010,0010,0010,0031,0010,0010,0010,0010,0010,0030,0010,0010,0010,0010,0010,0030,0010,0010,0010,0030,0010,0030,0010,0A9E"
    /**
     * Sent by the menu_ok button in the directional pad.
     */
    var menuOk="0000,0070,0000,0032,0080,0041,0010,0010,0010,0031,0010,0011,0010,0010,0010,0010,0010,0011,0010,0010,0010,0010,0010,0011,0010,0011,0010,0010,0010,0011,0010,0010,0010,0031,0010,0010,0010,0011,0010,0010,0010,0011,0010,0010,0010,0010,0010,0011,0010,0010,0010,0011,0010,0031,0010,0011,0010,0010,0010,0011,0010,0010,0010,0010,0010,0011,0010,0010,0010,0010,0010,0031,0010,0011,0010,0010,0010,0031,0010,0010,0010,0010,0010,0031,0010,0011,0010,0031,0010,0011,0010,0010,0010,0031,0010,0011,0010,0010,0010,0031,0010,0031,0010,0AA7"
    /**
     * Sent by menu_right.
     */
    var menuRight="0000,0070,0000,0032,0080,0041,0010,0011,0010,0031,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0031,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0031,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0031,0010,0031,0010,0031,0010,0031,0010,0011,0010,0011,0010,0031,0010,0011,0010,0031,0010,0031,0010,0031,0010,0031,0010,0011,0010,0011,0010,0031,0010,0031,0010,0AAD"
    /**
     * Sent by menu_left.
     */
    var menuLeft="0000,0070,0000,0032,0081,0041,0010,0011,0010,0031,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0031,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0031,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0031,0010,0031,0010,0031,0010,0011,0010,0011,0010,0031,0010,0011,0010,0011,0010,0031,0010,0031,0010,0031,0010,0011,0010,0011,0010,0031,0010,0031,0010,0AB4"
    /**
     * Sent by menu_up.
     */
    var menuUp="0000,0070,0000,0032,0081,0041,0010,0011,0010,0031,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0031,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0031,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0031,0010,0011,0010,0031,0010,0011,0010,0011,0010,0031,0010,0011,0010,0011,0010,0031,0010,0011,0010,0031,0010,0011,0010,0011,0010,0031,0010,0031,0010,0AB4"
    /**
     * Sent by menu_down.
     */
    var menuDown="0000,0070,0000,0032,0081,0041,0010,0011,0010,0031,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0031,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0031,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0031,0010,0031,0010,0011,0010,0031,0010,0011,0010,0011,0010,0031,0010,0011,0010,0031,0010,0031,0010,0011,0010,0031,0010,0011,0010,0011,0010,0031,0010,0031,0010,0AB5"
    /**
     * Sent by mute_btn both when muting and when unmuting. Only isMutedd and the drawable differ
     * between the two cases.
     */
    var mute="0000,0071,0000,0032,0080,0040,0010,0010,0010,0031,0010,0011,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0031,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0031,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0031,0010,0010,0010,0010,0010,0031,0010,0031,0010,0010,0010,0010,0010,0010,0010,0031,0010,0010,0010,0010,0010,0031,0010,0031,0010,0010,0010,0031,0010,0A9E"
    /**
     * Sent by button_av.
     */
    var buttonAV="0000,0070,0000,0032,0081,0041,0010,0011,0010,0031,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0031,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0031,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0031,0010,0011,0010,0031,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0031,0010,0011,0010,0031,0010,0011,0010,0011,0010,0011,0010,0011,0010,0031,0010,0AB2"
    /**
     * Sent by index_item.
     */
    var index="0000,0070,0000,0032,0080,0041,0010,0010,0010,0031,0010,0011,0010,0010,0010,0010,0010,0011,0010,0010,0010,0010,0010,0011,0010,0011,0010,0010,0010,0011,0010,0010,0010,0031,0010,0010,0010,0011,0010,0010,0010,0011,0010,0010,0010,0010,0010,0011,0010,0010,0010,0011,0010,0031,0010,0011,0010,0010,0010,0011,0010,0010,0010,0010,0010,0011,0010,0010,0010,0010,0010,0031,0010,0011,0010,0010,0010,0031,0010,0010,0010,0010,0010,0031,0010,0011,0010,0031,0010,0011,0010,0010,0010,0031,0010,0011,0010,0010,0010,0031,0010,0031,0010,0AA7"
    /**
     * Sent by channel_list.
     */
    var channelList="0000,0070,0000,0032,0080,0041,0010,0010,0010,0031,0010,0011,0010,0010,0010,0010,0010,0011,0010,0010,0010,0010,0010,0011,0010,0011,0010,0010,0010,0011,0010,0010,0010,0031,0010,0010,0010,0011,0010,0010,0010,0011,0010,0010,0010,0010,0010,0011,0010,0010,0010,0011,0010,0031,0010,0011,0010,0010,0010,0011,0010,0010,0010,0010,0010,0011,0010,0010,0010,0010,0010,0031,0010,0011,0010,0010,0010,0031,0010,0010,0010,0010,0010,0031,0010,0011,0010,0031,0010,0011,0010,0010,0010,0031,0010,0011,0010,0010,0010,0031,0010,0031,0010,0AA7"
    /**
     * ch1 to ch9 and ch0 are bound to btn_1 to btn_9 and btn_0 in listenersChannel.
     */
    var ch1="0000,0071,0000,0032,0080,0040,0010,0010,0010,0030,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0030,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0030,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0030,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0030,0010,0010,0010,0010,0010,0030,0010,0A9F"
    var ch2="0000,0071,0000,0032,0080,0040,0010,0010,0010,0030,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0030,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0030,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0030,0010,0010,0010,0010,0010,0010,0010,0030,0010,0010,0010,0010,0010,0010,0010,0030,0010,0010,0010,0010,0010,0010,0010,0030,0010,0010,0010,0010,0010,0031,0010,0A9E"
    var ch3="0000,0071,0000,0032,0080,0040,0010,0010,0010,0030,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0030,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0030,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0030,0010,0010,0010,0010,0010,0030,0010,0010,0010,0010,0010,0010,0010,0010,0010,0030,0010,0010,0010,0010,0010,0030,0010,0010,0010,0010,0010,0030,0010,0A9C"
    var ch4="0000,0071,0000,0032,0080,0040,0010,0010,0010,0031,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0031,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0031,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0031,0010,0031,0010,0010,0010,0010,0010,0031,0010,0010,0010,0010,0010,0010,0010,0030,0010,0031,0010,0010,0010,0010,0010,0031,0010,0010,0010,0010,0010,0030,0010,0A9F"
    var ch5="0000,0071,0000,0032,0080,0040,0010,0010,0010,0031,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0031,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0031,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0031,0010,0010,0010,0030,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0031,0010,0010,0010,0031,0010,0010,0010,0010,0010,0030,0010,0A9E"
    var ch6="0000,0071,0000,0032,0080,0040,0010,0010,0010,0030,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0030,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0030,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0030,0010,0010,0010,0030,0010,0010,0010,0030,0010,0010,0010,0010,0010,0010,0010,0030,0010,0010,0010,0030,0010,0010,0010,0030,0010,0010,0010,0010,0010,0030,0010,0A9B"
    var ch7="0000,0070,0000,0032,0080,0041,0010,0011,0010,0031,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0031,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0031,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0031,0010,0031,0010,0011,0010,0031,0010,0011,0010,0011,0010,0011,0010,0011,0010,0031,0010,0031,0010,0011,0010,0031,0010,0011,0010,0011,0010,0031,0010,0AAA"
    var ch8="0000,0070,0000,0032,0081,0041,0010,0011,0010,0031,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0031,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0031,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0031,0010,0031,0010,0031,0010,0011,0010,0031,0010,0011,0010,0011,0010,0011,0010,0031,0010,0031,0010,0031,0010,0011,0010,0031,0010,0011,0010,0011,0010,0031,0010,0AB0"
    var ch9="0000,0070,0000,0032,0081,0041,0010,0011,0010,0031,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0031,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0031,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0031,0010,0031,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0031,0010,0031,0010,0011,0010,0011,0010,0031,0010,0AB2"
    var ch0="0000,0070,0000,0032,0081,0041,0010,0011,0010,0031,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0031,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0031,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0031,0010,0011,0010,0011,0010,0031,0010,0031,0010,0011,0010,0011,0010,0011,0010,0031,0010,0011,0010,0011,0010,0031,0010,0031,0010,0011,0010,0011,0010,0031,0010,0AB2"
    /**
     * red, green, yellow and blue are sent by red_btn, green_btn, yellow_btn and blue_btn.
     */
    var red="0000,0070,0000,0032,0081,0041,0010,0011,0010,0031,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0031,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0031,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0031,0010,0031,0010,0031,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0031,0010,0031,0010,0031,0010,0031,0010,0AB3"
    var green="0000,0070,0000,0032,0080,0041,0010,0011,0010,0031,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0031,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0031,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0031,0010,0011,0010,0011,0010,0011,0010,0031,0010,0031,0010,0031,0010,0011,0010,0031,0010,0011,0010,0011,0010,0011,0010,0031,0010,0031,0010,0031,0010,0031,0010,0AAE"
    var blue="0000,0071,0000,0032,0080,0040,0010,0010,0010,0030,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0030,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0030,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0030,0010,0030,0010,0010,0010,0010,0010,0030,0010,0030,0010,0030,0010,0010,0010,0030,0010,0030,0010,0010,0010,0010,0010,0030,0010,0030,0010,0030,0010,0030,0010,0A9D"
    var yellow="0000,0070,0000,0032,0081,0041,0010,0011,0010,0031,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0031,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0031,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0011,0010,0031,0010,0011,0010,0011,0010,0031,0010,0031,0010,0031,0010,0011,0010,0011,0010,0031,0010,0011,0010,0011,0010,0031,0010,0031,0010,0031,0010,0031,0010,0AB9"
    /**
     * Turns a comma-separated list of decimal integers into an IntArray by multiplying each value
     * by one carrier period in whole microseconds. For example, frequency 38000 gives a period of
     * 1000000 / 38000 = 26 after integer division, so "10,20" becomes [260, 520]. The array always
     * has one slot per field.
     */
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        // This is integer division, so any frequency above 1000000 gives a period of 0 and zeroes
        // every entry. A frequency of 0 throws ArithmeticException, which the catch in transmitIR
        // absorbs.
        val period = 1000000 / frequency
        // split keeps empty fields, so "10,,20" yields three entries and the array length equals
        // the field count, trailing empties included.
        val numbers = transmission.split(",").toTypedArray()
        val aTransmission = IntArray(numbers.size)
        for (i in aTransmission.indices) {
            // An empty field leaves its slot at the IntArray default of 0 instead of being
            // dropped. For example, "10,,20" at period 26 gives [260, 0, 520].
            if (numbers[i] == "") continue
            // Logs every field under tag countArrayasd, once per value on every press.
            Log.d("countArrayasd", "getTransmissionPulses:  ${numbers[i]} ")
            // toInt parses base-10 only. A field with letters or spaces throws
            // NumberFormatException, which transmitIR catches. The product is an Int, so an
            // extremely large field times the period wraps around.
            aTransmission[i] = numbers[i].toInt() * period
        }
        return aTransmission
    }

    /**
     * When an interstitial is ready, the activity finishes in
     * onInterstitialDismissed after the ad closes. Otherwise it closes at once.
     */
    override fun onBackPressed() {
        // A press before onAdLoaded, or after the ad was shown or failed, skips the ad and exits
        // immediately.
        if (isAdLoaded) {
            // The non-cancelable wait dialog covers the 800 ms before the interstitial is shown.
            showWorkingDialog()
            // Handler() without a Looper argument binds to the calling thread's looper.
            // onBackPressed runs on the main thread, so the Runnable does too.
            Handler().postDelayed(Runnable {
                removeWorkingDialog()
                // If show() returns false, or the interstitial is null, the activity finishes
                // here. When the ad does appear, finishing waits for onInterstitialDismissed
                // instead.
                if (mInterstitialAd_fb?.show() != true) finish()
            }, 800)
        } else {
            // No interstitial is ready, so the screen closes without any delay.
            finish()
        }
    }

    private fun showWorkingDialog() {

        // Each call builds a new dialog and overwrites loading_dialog. removeWorkingDialog then
        // dismisses only the dialog referenced at that moment, so each show should be paired with
        // one remove.
        val  builder = AlertDialog.Builder(this)
        builder.setTitle("Please Wait")
        builder.setMessage("Ad is loading...")
        loading_dialog = builder.create()
        // Non-cancelable, so back presses and outside taps leave it up. Within this class only
        // removeWorkingDialog dismisses it.
        loading_dialog!!.setCancelable(false)

        loading_dialog!!.show()
    }

    private fun removeWorkingDialog() {

        // Does nothing when no dialog is referenced. This lets the delayed callbacks in onCreate
        // and onBackPressed and the call in onDestroy run in any order.
        if (loading_dialog != null) {
            loading_dialog!!.dismiss()
            // Clearing the field makes a second call a no-op.
            loading_dialog = null
        }
    }



    override fun onDestroy() {
        // Dismisses a dialog that is still showing, for example when the activity is destroyed
        // inside the 3000 ms startup wait, before the window goes away.
        removeWorkingDialog()
        // Releases both ad objects. The safe calls skip ads that were never created.
        mInterstitialAd_fb?.destroy()
        nativeAd_FB?.destroy()
        super.onDestroy()
    }

    /*****************   Facebook Ads **********************/

    private fun initInterstitial_fb() {
        // Creates the interstitial with the unit id from R.string.interstitial_fb_35, and the last
        // statement of this method starts loading it. The listener below is the only code that
        // writes isAdLoaded.
        this.mInterstitialAd_fb = InterstitialAd(this, getString(R.string.interstitial_fb_35))
        val interstitialAdListener: InterstitialAdListener = object : InterstitialAdListener {
            
            // Clearing the flag as soon as the ad is displayed means a back press while the ad is
            // up takes the immediate-finish branch of onBackPressed.
            override fun onInterstitialDisplayed(ad: Ad) {
                Log.d("Main Interstitial_fb", "onInterstitialDisplayed")
                isAdLoaded = false
            }

            // Dismissal ends this activity. When onBackPressed showed the ad, closing the ad is
            // what closes the screen.
            override fun onInterstitialDismissed(ad: Ad) {
                // Interstitial dismissed callback
                isAdLoaded = false
                Log.d("Main Interstitial_fb", "onInterstitialDismissed")
                this@Panasonic.finish()
            }

            // A failed load leaves the flag false, so back presses exit directly. No new load is
            // requested.
            override fun onError(ad: Ad, adError: AdError) {
                // Ad error callback
                isAdLoaded = false
                Log.d("Main Interstitial_fb", "onError")
            }

            // Enables the ad path in onBackPressed from now until the ad is displayed or errors.
            override fun onAdLoaded(ad: Ad) {
                // Interstitial ad is loaded and ready to be displayed
                isAdLoaded = true
                Log.d("Main Interstitial_fb", "onAdLoaded")
            }


            // Clicks and impressions are only logged and leave isAdLoaded unchanged.
            override fun onAdClicked(ad: Ad) {
                // Ad clicked callback
                Log.d("Main Interstitial_fb", "onAdClicked")
            }

            override fun onLoggingImpression(ad: Ad) {
                // Ad impression logged callback
                Log.d("Main Interstitial_fb", "onLoggingImpression")
            }
        }

        // The listener is attached through the load config built from the same interstitial
        // object, and loading starts right away.
        this.mInterstitialAd_fb?.loadAd(this.mInterstitialAd_fb?.buildLoadAdConfig()?.withAdListener(interstitialAdListener)?.build())
    }

    private fun loadFBNativeAd() {




        // Uses !! on native_shimmerFrameLayout, so onCreate must have set it before this call. The
        // shimmer runs until onError or inflateFBAd stops it.
        native_shimmerFrameLayout!!.startShimmer()
        // native_shimmer was inflated without a parent, which lets it be added here. It stays in
        // container until a callback clears container.
        if(container!=null) {
            container!!.addView(native_shimmer)
        }


        // Instantiate a NativeAd object.
        this.nativeAd_FB = NativeAd(this, getString(R.string.native_fb_35))

        // Create listeners for the Native Ad
        val nativeAdListener: NativeAdListener = object : NativeAdListener {
            // Nothing is done when media assets finish downloading.
            override fun onMediaDownloaded(ad: Ad) {
                // Native ad finished downloading all assets
            }

            // On a failed load the whole native ad area is hidden, the shimmer is stopped and the
            // placeholder is removed.
            override fun onError(ad: Ad, adError: AdError) {
                // Native ad failed to load

                native_shimmerFrameLayout!!.stopShimmer()

                // rl_native_ad wraps the native ad area in activity_main_remote. Setting it to
                // GONE frees its space in the layout.
                val nativeCon = findViewById<RelativeLayout>(R.id.rl_native_ad)

                nativeCon.visibility = View.GONE
                // Removes the shimmer placeholder that loadFBNativeAd added.
                if (container!=null){ container!!.removeAllViews() }
                if (container != null) {
                    // Flips container visibility: VISIBLE becomes INVISIBLE, and INVISIBLE or GONE
                    // becomes VISIBLE. The result therefore depends on the state container had
                    // before the error.
                    container!!.visibility = if (container!!.visibility == View.VISIBLE) View.INVISIBLE else View.VISIBLE
                }

            }

            override fun onAdLoaded(ad: Ad) {

                // The identity check ignores any callback whose ad object is not the current
                // nativeAd_FB.
                if (nativeAd_FB != null && nativeAd_FB === ad) {

                    // Clearing container drops the shimmer placeholder before the real ad is shown
                    // in native_ad_container.
                    if (container!=null){ container!!.removeAllViews() }
                    // Inflate Native Ad into Container
                    inflateFBAd(nativeAd_FB!!)
                }
            }


            // No click handling. Clicks are routed through registerViewForInteraction in
            // inflateFBAd.
            override fun onAdClicked(ad: Ad) {

            }



            // No impression handling is done here.
            override fun onLoggingImpression(ad: Ad) {
                // Native ad impression
            }
        }

        // Request an ad
        nativeAd_FB!!.loadAd(nativeAd_FB!!.buildLoadAdConfig().withAdListener(nativeAdListener).build())


    }

    private fun inflateFBAd(nativeAd: NativeAd) {

        // Called only from onAdLoaded after the identity check. It stops the shimmer, reveals the
        // ad area and fills native_ad_fb_remote from the loaded ad.
        native_shimmerFrameLayout!!.stopShimmer()

        val nativeCon = findViewById<RelativeLayout>(R.id.rl_native_ad)
        // Makes the area visible again, which also reverses a GONE an earlier onError may have
        // set.
        nativeCon.visibility = View.VISIBLE




        // Unregister last ad
        nativeAd.unregisterView()

        // Add the Ad view into the ad container.
        nativeAdLayout_FB = findViewById(R.id.native_ad_container)
        // The layout is inflated with attachToRoot set to false and then added explicitly, so it
        // gets the NativeAdLayout's layout params without being attached twice.
        val inflater = LayoutInflater.from(this)
        // Inflate the Ad view.
        adView_FB =
            inflater.inflate(R.layout.native_ad_fb_remote, nativeAdLayout_FB, false) as RelativeLayout
        nativeAdLayout_FB!!.addView(adView_FB)

        // Add the AdOptionsView
        val adChoicesContainer: LinearLayout = findViewById(R.id.ad_choices_container)
        // AdOptionsView is built against nativeAdLayout_FB, the same layout that holds adView_FB.
        val adOptionsView = AdOptionsView(this, nativeAd, nativeAdLayout_FB)
        // Clearing first and inserting at index 0 leaves exactly one options view in
        // ad_choices_container, even if this method runs again.
        adChoicesContainer.removeAllViews()
        adChoicesContainer.addView(adOptionsView, 0)

        // Create native UI using the ad metadata.
        val nativeAdIcon: MediaView = adView_FB!!.findViewById(R.id.native_ad_icon)
        // These lookups go through adView_FB, so native_ad_fb_remote must contain every one of
        // these ids with the matching view types.
        val nativeAdTitle = adView_FB!!.findViewById<TextView>(R.id.native_ad_title)
        val nativeAdMedia: MediaView = adView_FB!!.findViewById(R.id.native_ad_media)
        val nativeAdSocialContext = adView_FB!!.findViewById<TextView>(R.id.native_ad_social_context)
        val nativeAdBody = adView_FB!!.findViewById<TextView>(R.id.native_ad_body)
        val sponsoredLabel = adView_FB!!.findViewById<TextView>(R.id.native_ad_sponsored_label)
        val nativeAdCallToAction = adView_FB!!.findViewById<Button>(R.id.native_ad_call_to_action)

        // Set the Text.
        nativeAdTitle.text = nativeAd.advertiserName
        nativeAdBody.text = nativeAd.adBodyText
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.visibility = if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        nativeAdCallToAction.text = nativeAd.adCallToAction
        // The label text comes from the ad object, not from app resources.
        sponsoredLabel.text = nativeAd.sponsoredTranslation

        // Create a list of clickable views
        val clickableViews: MutableList<View> = ArrayList()
        // Only the title and the call-to-action button are listed as clickable. The media and icon
        // views are passed separately for rendering.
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



    override fun onCreate(savedInstanceState: Bundle?) {
        // Order matters here. The layout comes first, then the placeholder and container, then
        // appDB. loadFBNativeAd needs native_shimmerFrameLayout, and transmitIR needs appDB.
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_remote)

        // Inflated with a null parent, so the placeholder has no parent until loadFBNativeAd adds
        // it to container.
        val layResult: View = layoutInflater.inflate(R.layout.ad_placeholder_layout_new, null)
        native_shimmer = layResult as RelativeLayout
        native_shimmerFrameLayout = native_shimmer!!.findViewById(R.id.shimmer_layout)
        ad_layout = findViewById(com.aldenex.tv.remote.control.any.tv.R.id.card_ad)
        this.container = findViewById(R.id.fl_adplaceholderStart)

        // Must be assigned before any button can call transmitIR, because the vibration check
        // there uses !!.
        appDB=app_dbShared(this)
        paid= appDB?.getproductBought()

        // The startup dialog stays for a fixed 3000 ms whether or not either ad has loaded. Its
        // delayed removal uses the same removeWorkingDialog as onDestroy.
        showWorkingDialog()
        Handler().postDelayed(Runnable {
            removeWorkingDialog()
        }, 3000)
        // Both ad requests start here. Their results arrive later through the listeners and do not
        // block setting up the buttons below.
        initInterstitial_fb()
        loadFBNativeAd()


        // The home icon reuses onBackPressed, so it follows the same interstitial-then-finish
        // logic as the system back key.
        findViewById<ImageView>(R.id.home).setOnClickListener {  onBackPressed() }
        findViewById<AppCompatButton>(R.id.power).setOnClickListener {

            // isPower starts true, so the first press takes the else branch, sets isPower to false
            // and shows power_on. The second press sets it back to true and shows power_off.
            if (!isPower) {
                val irCode = powerOn
                // All buttons in this class follow the same four steps: convert with hex2dec, drop
                // the last field, parse the first field as the frequency, and send the fields
                // after the first.
                val hexData = MyConsumerIrManagerBase.hex2dec(irCode)

                // For example, if hex2dec returned "5,10,20,99", this gives "5,10,20". mfCode is
                // then 5, and transmitIR receives "10,20" with frequency 5.
                val hexDataWithoutMfr = hexData.substringBeforeLast(',')
                // toInt runs outside transmitIR's try, so a non-integer first field throws from
                // this click handler itself.
                val mfCode = hexDataWithoutMfr.substringBefore(',').toInt()

                transmitIR(hexDataWithoutMfr.substringAfter(','), mfCode)
                isPower = true
                // ContextCompat.getDrawable resolves the drawable against the activity's theme.
                findViewById<AppCompatButton>(R.id.power).background = ContextCompat.getDrawable(this, R.drawable.power_off)

            }
            else{
                isPower = false
                val irCode = powerOn
                val hexData = MyConsumerIrManagerBase.hex2dec(irCode)

                val hexDataWithoutMfr = hexData.substringBeforeLast(',')
                val mfCode = hexDataWithoutMfr.substringBefore(',').toInt()

                transmitIR(hexDataWithoutMfr.substringAfter(','), mfCode)
                findViewById<AppCompatButton>(R.id.power).background = ContextCompat.getDrawable(this, R.drawable.power_on)

            }

        }

        findViewById<TextView>(R.id.dialpada).setOnClickListener {

            // Switches between the dialpad and menus panels. If neither one is VISIBLE, the click
            // changes nothing.
            if (findViewById<View>(R.id.dialpad).visibility == View.VISIBLE)
            {
                findViewById<View>(R.id.dialpad).visibility =View.GONE
                findViewById<View>(R.id.menus).visibility =View.VISIBLE
            }
            else if (findViewById<View>(R.id.menus).visibility == View.VISIBLE) {
                findViewById<View>(R.id.menus).visibility = View.GONE
                findViewById<View>(R.id.dialpad).visibility = View.VISIBLE
            }

        }


        findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener{

            // channel_up and channel_down send their codes on every click and keep no state
            // between presses.
            val irCode = channelUp
            val hexData = MyConsumerIrManagerBase.hex2dec(irCode)

            val hexDataWithoutMfr = hexData.substringBeforeLast(',')
            val mfCode = hexDataWithoutMfr.substringBefore(',').toInt()

            transmitIR(hexDataWithoutMfr.substringAfter(','), mfCode)
        }
        findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener{

            val irCode = channelDown
            val hexData = MyConsumerIrManagerBase.hex2dec(irCode)

            val hexDataWithoutMfr = hexData.substringBeforeLast(',')
            val mfCode = hexDataWithoutMfr.substringBefore(',').toInt()

            transmitIR(hexDataWithoutMfr.substringAfter(','), mfCode)
        }
        // The bar ranges from 0 to 100 and starts at 6. The two volume buttons move it by one step
        // per press.
        findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue = 100
        findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = 6

        // Sends the volume code on press and moves the volume bar one step
        findViewById<AppCompatImageButton>(R.id.volume_up).setOnTouchListener(object : View.OnTouchListener {
            // The code goes out on ACTION_DOWN, when the finger lands. Returning true consumes
            // every event, so the button never produces a click or long-press.
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                val seekBar = findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        fingerDown = true
                        val hexData = MyConsumerIrManagerBase.hex2dec(volumeUp)

                        val hexDataWithoutMfr = hexData.substringBeforeLast(',')
                        val mfCode = hexDataWithoutMfr.substringBefore(',').toInt()

                        transmitIR(hexDataWithoutMfr.substringAfter(','), mfCode)
                        // Clamped at maxValue: at 100 the code is still sent, but the bar does not
                        // move.
                        if (seekBar.progress < seekBar.maxValue) seekBar.progress = seekBar.progress + 1
                    }
                    // Releasing or cancelling only clears fingerDown. Nothing is transmitted.
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> fingerDown = false
                }
                return true
            }
        })


        findViewById<AppCompatImageButton>(R.id.volume_down).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                val seekBar = findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        // Mirrors volume_up, but sends volumeDown and lowers the bar instead.
                        fingerDown = true
                        val hexData = MyConsumerIrManagerBase.hex2dec(volumeDown)

                        val hexDataWithoutMfr = hexData.substringBeforeLast(',')
                        val mfCode = hexDataWithoutMfr.substringBefore(',').toInt()

                        transmitIR(hexDataWithoutMfr.substringAfter(','), mfCode)
                        // Stops at 0. At 0 the code is still sent and the bar stays where it is.
                        if (seekBar.progress > 0) seekBar.progress = seekBar.progress - 1
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> fingerDown = false
                }
                return true
            }
        })

        findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener{

            // Menu_open sends its code on each click with the shared four steps.
            val irCode = menu
            val hexData = MyConsumerIrManagerBase.hex2dec(irCode)

            val hexDataWithoutMfr = hexData.substringBeforeLast(',')
            val mfCode = hexDataWithoutMfr.substringBefore(',').toInt()

            transmitIR(hexDataWithoutMfr.substringAfter(','), mfCode)
        }



        findViewById<ImageView>(R.id.menu_left).setOnClickListener{

            // The four direction buttons and menu_ok each send their own code in the same way,
            // with no state kept between presses.
            val irCode = menuLeft
            val hexData = MyConsumerIrManagerBase.hex2dec(irCode)

            val hexDataWithoutMfr = hexData.substringBeforeLast(',')
            val mfCode = hexDataWithoutMfr.substringBefore(',').toInt()

            transmitIR(hexDataWithoutMfr.substringAfter(','), mfCode)
        }
        findViewById<ImageView>(R.id.menu_right).setOnClickListener{

            val irCode = menuRight
            val hexData = MyConsumerIrManagerBase.hex2dec(irCode)

            val hexDataWithoutMfr = hexData.substringBeforeLast(',')
            val mfCode = hexDataWithoutMfr.substringBefore(',').toInt()

            transmitIR(hexDataWithoutMfr.substringAfter(','), mfCode)
        }

        findViewById<ImageView>(R.id.menu_up).setOnClickListener{

            val irCode = menuUp
            val hexData = MyConsumerIrManagerBase.hex2dec(irCode)

            val hexDataWithoutMfr = hexData.substringBeforeLast(',')
            val mfCode = hexDataWithoutMfr.substringBefore(',').toInt()

            transmitIR(hexDataWithoutMfr.substringAfter(','), mfCode)
        }

        findViewById<ImageView>(R.id.menu_down).setOnClickListener{

            val irCode = menuDown
            val hexData = MyConsumerIrManagerBase.hex2dec(irCode)

            val hexDataWithoutMfr = hexData.substringBeforeLast(',')
            val mfCode = hexDataWithoutMfr.substringBefore(',').toInt()

            transmitIR(hexDataWithoutMfr.substringAfter(','), mfCode)
        }

        findViewById<ImageView>(R.id.menu_ok).setOnClickListener{

            val irCode = menuOk
            val hexData = MyConsumerIrManagerBase.hex2dec(irCode)

            val hexDataWithoutMfr = hexData.substringBeforeLast(',')
            val mfCode = hexDataWithoutMfr.substringBefore(',').toInt()

            transmitIR(hexDataWithoutMfr.substringAfter(','), mfCode)
        }



        findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener{

            // The same mute code goes out in both branches. isMutedd only decides the next
            // drawable: sound_off after muting, sound_on after unmuting.
            if (!isMutedd)
            {
                val irCode = mute
                val hexData = MyConsumerIrManagerBase.hex2dec(irCode)

                val hexDataWithoutMfr = hexData.substringBeforeLast(',')
                val mfCode = hexDataWithoutMfr.substringBefore(',').toInt()
                transmitIR(hexDataWithoutMfr.substringAfter(','), mfCode)

                isMutedd=true
                // Uses resources.getDrawable without a theme, unlike the power button, which goes
                // through ContextCompat.
                findViewById<AppCompatButton>(R.id.mute_btn).background=resources.getDrawable(R.drawable.sound_off)

            }
            else
            {
                isMutedd=false
                val irCode = mute
                val hexData = MyConsumerIrManagerBase.hex2dec(irCode)

                val hexDataWithoutMfr = hexData.substringBeforeLast(',')
                val mfCode = hexDataWithoutMfr.substringBefore(',').toInt()
                transmitIR(hexDataWithoutMfr.substringAfter(','), mfCode)

                findViewById<AppCompatButton>(R.id.mute_btn).background=resources.getDrawable(R.drawable.sound_on)

            }

        }

        findViewById<ImageView>(R.id.button_av).setOnClickListener{

            // button_av, index_item and channel_list each send a single stored code per click.
            val irCode = buttonAV
            val hexData = MyConsumerIrManagerBase.hex2dec(irCode)

            val hexDataWithoutMfr = hexData.substringBeforeLast(',')
            val mfCode = hexDataWithoutMfr.substringBefore(',').toInt()

            transmitIR(hexDataWithoutMfr.substringAfter(','), mfCode)
        }


        findViewById<ImageView>(R.id.index_item).setOnClickListener{

            val irCode = index
            val hexData = MyConsumerIrManagerBase.hex2dec(irCode)

            val hexDataWithoutMfr = hexData.substringBeforeLast(',')
            val mfCode = hexDataWithoutMfr.substringBefore(',').toInt()

            transmitIR(hexDataWithoutMfr.substringAfter(','), mfCode)
        }



        findViewById<ImageView>(R.id.channel_list).setOnClickListener{

            val irCode = channelList
            val hexData = MyConsumerIrManagerBase.hex2dec(irCode)

            val hexDataWithoutMfr = hexData.substringBeforeLast(',')
            val mfCode = hexDataWithoutMfr.substringBefore(',').toInt()

            transmitIR(hexDataWithoutMfr.substringAfter(','), mfCode)
        }



        findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener{

            // The four colour buttons each send their matching colour code per click.
            val irCode = green
            val hexData = MyConsumerIrManagerBase.hex2dec(irCode)

            val hexDataWithoutMfr = hexData.substringBeforeLast(',')
            val mfCode = hexDataWithoutMfr.substringBefore(',').toInt()

            transmitIR(hexDataWithoutMfr.substringAfter(','), mfCode)
        }


        findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener{

            val irCode = red
            val hexData = MyConsumerIrManagerBase.hex2dec(irCode)

            val hexDataWithoutMfr = hexData.substringBeforeLast(',')
            val mfCode = hexDataWithoutMfr.substringBefore(',').toInt()

            transmitIR(hexDataWithoutMfr.substringAfter(','), mfCode)
        }

        findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener{

            val irCode = yellow
            val hexData = MyConsumerIrManagerBase.hex2dec(irCode)

            val hexDataWithoutMfr = hexData.substringBeforeLast(',')
            val mfCode = hexDataWithoutMfr.substringBefore(',').toInt()

            transmitIR(hexDataWithoutMfr.substringAfter(','), mfCode)
        }


        findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener{

            val irCode = blue
            val hexData = MyConsumerIrManagerBase.hex2dec(irCode)

            val hexDataWithoutMfr = hexData.substringBeforeLast(',')
            val mfCode = hexDataWithoutMfr.substringBefore(',').toInt()

            transmitIR(hexDataWithoutMfr.substringAfter(','), mfCode)
        }


        // The digit buttons are wired last, after the content view and every other listener are
        // set up.
        listenersChannel()


    }

    /**
     * Binds btn_1 to btn_9 and btn_0 to ch1 to ch9 and ch0, each with the shared hex2dec, split
     * and transmitIR steps. It needs the content view already set, which is why onCreate calls it
     * at the end.
     */
    fun listenersChannel()
    {

        findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener{

            // Each digit listener reads its ch property at click time, so changing a ch var later
            // changes what that digit sends.
            val irCode = ch1
            val hexData = MyConsumerIrManagerBase.hex2dec(irCode)

            val hexDataWithoutMfr = hexData.substringBeforeLast(',')
            val mfCode = hexDataWithoutMfr.substringBefore(',').toInt()

            transmitIR(hexDataWithoutMfr.substringAfter(','), mfCode)
        }
        findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener{

            val irCode = ch2
            val hexData = MyConsumerIrManagerBase.hex2dec(irCode)

            val hexDataWithoutMfr = hexData.substringBeforeLast(',')
            val mfCode = hexDataWithoutMfr.substringBefore(',').toInt()

            transmitIR(hexDataWithoutMfr.substringAfter(','), mfCode)
        }
        findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener{

            val irCode = ch3
            val hexData = MyConsumerIrManagerBase.hex2dec(irCode)

            val hexDataWithoutMfr = hexData.substringBeforeLast(',')
            val mfCode = hexDataWithoutMfr.substringBefore(',').toInt()

            transmitIR(hexDataWithoutMfr.substringAfter(','), mfCode)
        }
        findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener{

            val irCode = ch4
            val hexData = MyConsumerIrManagerBase.hex2dec(irCode)

            val hexDataWithoutMfr = hexData.substringBeforeLast(',')
            val mfCode = hexDataWithoutMfr.substringBefore(',').toInt()

            transmitIR(hexDataWithoutMfr.substringAfter(','), mfCode)
        }
        findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener{

            val irCode = ch5
            val hexData = MyConsumerIrManagerBase.hex2dec(irCode)

            val hexDataWithoutMfr = hexData.substringBeforeLast(',')
            val mfCode = hexDataWithoutMfr.substringBefore(',').toInt()

            transmitIR(hexDataWithoutMfr.substringAfter(','), mfCode)
        }
        findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener{

            val irCode = ch6
            val hexData = MyConsumerIrManagerBase.hex2dec(irCode)

            val hexDataWithoutMfr = hexData.substringBeforeLast(',')
            val mfCode = hexDataWithoutMfr.substringBefore(',').toInt()

            transmitIR(hexDataWithoutMfr.substringAfter(','), mfCode)
        }
        findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener{

            val irCode = ch7
            val hexData = MyConsumerIrManagerBase.hex2dec(irCode)

            val hexDataWithoutMfr = hexData.substringBeforeLast(',')
            val mfCode = hexDataWithoutMfr.substringBefore(',').toInt()

            transmitIR(hexDataWithoutMfr.substringAfter(','), mfCode)
        }
        findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener{

            val irCode = ch8
            val hexData = MyConsumerIrManagerBase.hex2dec(irCode)

            val hexDataWithoutMfr = hexData.substringBeforeLast(',')
            val mfCode = hexDataWithoutMfr.substringBefore(',').toInt()

            transmitIR(hexDataWithoutMfr.substringAfter(','), mfCode)
        }
        findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener{

            val irCode = ch9
            val hexData = MyConsumerIrManagerBase.hex2dec(irCode)

            val hexDataWithoutMfr = hexData.substringBeforeLast(',')
            val mfCode = hexDataWithoutMfr.substringBefore(',').toInt()

            transmitIR(hexDataWithoutMfr.substringAfter(','), mfCode)
        }
        findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener{

            val irCode = ch0
            val hexData = MyConsumerIrManagerBase.hex2dec(irCode)

            val hexDataWithoutMfr = hexData.substringBeforeLast(',')
            val mfCode = hexDataWithoutMfr.substringBefore(',').toInt()

            transmitIR(hexDataWithoutMfr.substringAfter(','), mfCode)
        }







    }

    /**
     * Vibrates if the stored setting asks for it, then sends the pattern. Matching devices go
     * through ConsumerIrManagerCompat and all others through the platform ConsumerIrManager. Any
     * exception raised while choosing the manager, building the pattern or transmitting is logged,
     * and the press is dropped.
     */
    fun transmitIR(code: String, frequency: Int) {

        // The setting is read on every press. This line sits outside the try below, so appDB and
        // the value it returns must both be non-null.
        if (appDB?.getIs_Vibrating()!!) {
            try {
                val v = getSystemService(VIBRATOR_SERVICE) as Vibrator
                // vibrate(long) buzzes for 100 ms. Only NullPointerException is caught around it.
                v.vibrate(100)
            } catch (ignored: NullPointerException) {
            }
        }
        try {
            // The manufacturer comparison ignores case. Only an exact match takes the
            // ConsumerIrManagerCompat branch.
            if (Build.MANUFACTURER.equals(
                    "HTC",
                    ignoreCase = true
                )
            ) {
                // A new compat instance is created and started on every press.
                val ir: ConsumerIrManagerCompat? = getConsumerIrManagerCompat(this)
                // If no compat instance was created, the safe call skips both getTransmission and
                // the transmit.
                ir?.transmit(frequency, getTransmission(code, frequency))
            } else {
                val ir: android.hardware.ConsumerIrManager? = getConsumerIRService(this)
                // ConsumerIrManager.transmit takes the carrier frequency in hertz and the pattern
                // in microseconds, which is why getTransmission multiplies each value by 1000000 /
                // frequency.
                ir?.transmit(frequency, getTransmission(code, frequency))
            }
        } catch (e: Exception) {
            // Catches every exception from the block above, including NumberFormatException and
            // ArithmeticException from getTransmission. printStackTrace writes the trace and
            // returns Unit, so the logged message ends in kotlin.Unit.
            Log.d("getTransmission", "transmitIR: ${e.printStackTrace()}")
        }
    }


    fun getConsumerIRService(context: Context): android.hardware.ConsumerIrManager? {
        // Fetches the system consumer-IR service from the given context and casts it to
        // ConsumerIrManager.
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as android.hardware.ConsumerIrManager
    }


    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        // Creates a ConsumerIrManagerCompat for the context and calls start() only when creation
        // returned an instance. A null result is passed back unchanged, and transmitIR then sends
        // nothing.
        val ir = ConsumerIrManagerCompat.createInstance(context)
        if (ir != null) ir.start()
        return ir
    }
}
