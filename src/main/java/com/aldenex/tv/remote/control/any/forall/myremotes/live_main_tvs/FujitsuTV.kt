/*
 * Drives one IR remote screen: onCreate and listenersChannel bind each on-screen key to a fixed
 * code string. A key press passes that string to MyConsumerIrManagerBase.hex2dec, splits the
 * result into a leading frequency and a field list, and hands both to transmit. transmit may
 * vibrate, turns the list into a pattern with getTransmission, and sends it through
 * ConsumerIrManagerCompat on HTC devices or the platform ConsumerIrManager elsewhere. Alongside
 * this, the screen shows a timed wait dialog and loads a com.facebook.ads interstitial and native
 * ad. The isAdLoaded flag links the interstitial listener to onBackPressed, and
 * onInterstitialDismissed finishes the activity after the ad that back showed is closed.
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

/**
 * All code strings are instance fields, so each key handler reads the field's value at click time
 * rather than a copy taken when the listener was bound.
 */
class FujitsuTV : AppCompatActivity() {
    /**
     * Placeholder inflated in onCreate and put into container while the native ad loads; either
     * native-ad callback removes it through container.removeAllViews.
     */
    private var native_shimmer: RelativeLayout? = null
    /**
     * Shimmer inside native_shimmer; loadFBNativeAd starts it, and onError or inflateFBAd stops
     * it, all with !!, so onCreate must set it before loadFBNativeAd runs.
     */
    var native_shimmerFrameLayout: ShimmerFrameLayout? = null
    /**
     * Host for the placeholder, found in onCreate; every use goes through ?., so a missing view
     * only skips the placeholder.
     */
    private var container: FrameLayout? = null
    /**
     * The one dialog showWorkingDialog keeps; removeWorkingDialog dismisses it and resets it to
     * null, and a second show replaces the reference to an earlier dialog.
     */
    private var loading_dialog: AlertDialog? = null

    /**
     * Created in initInterstitial_fb, shown from onBackPressed and destroyed in onDestroy.
     */
    private var mInterstitialAd_fb: InterstitialAd? = null
    /**
     * True only between the interstitial's onAdLoaded and the next onError,
     * onInterstitialDisplayed or onInterstitialDismissed; onBackPressed branches on it.
     */
    private var isAdLoaded: Boolean = false
    /**
     * Requested in loadFBNativeAd; its onAdLoaded compares the callback's ad to this reference by
     * identity before building any UI.
     */
    private var nativeAd_FB: NativeAd? = null
    /**
     * Inflated native ad view, added to nativeAdLayout_FB and registered for clicks in
     * inflateFBAd.
     */
    private var adView_FB: RelativeLayout? = null
    /**
     * Container from the activity layout that receives adView_FB and anchors the AdOptionsView.
     */
    private var nativeAdLayout_FB: NativeAdLayout? = null
    private var ad_layout: CardView? = null

    /**
     * Holds the getproductBought value read from the preference store at creation; null until
     * onCreate runs.
     */
    private var paid: Boolean? = null
    /**
     * Preference store created in onCreate; transmit reads the vibration setting from it on each
     * press.
     */
    var tinyDB: app_dbShared? = null
    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL on either volume key.
     */
    var fingerDown = false
    var volumeTimer: java.util.Timer? = null
    /**
     * Local mute state that only drives the mute key's icon; it flips on every press and is not
     * read back from the set.
     */
    var mutedd = false
    /**
     * Each code string below is a list of comma-separated four-digit fields; none is parsed here
     * directly, and each one goes through hex2dec and the split in its key handler before
     * transmit.
     */
    var powerOnOff = "0000,006D,0000,0032,007A,003D,000F,000F,000F,000F,000F,002E,000F,000F,000F,002E,000F,000F,000F,000F,000F,000F,000F,002E,000F,002E,000F,000F,000F,000F,000F,000F,000F,002E,000F,002E,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,002E,000F,000F,000F,000F,000F,000F,000F,000F,000F,002E,000F,002E,000F,002E,000F,000F,000F,002E,000F,000F,000F,000F,000F,000F,000F,002E,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,0689"
    var mute = "0000,006D,0000,0032,007A,003D,000F,000F,000F,000F,000F,002E,000F,000F,000F,002E,000F,000F,000F,000F,000F,000F,000F,002E,000F,002E,000F,000F,000F,000F,000F,000F,000F,002E,000F,002E,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,002E,000F,000F,000F,000F,000F,000F,000F,000F,000F,002E,000F,002E,000F,002E,000F,000F,000F,002E,000F,000F,000F,000F,000F,000F,000F,002E,000F,000F,000F,002E,000F,000F,000F,000F,000F,002E,000F,000F,000F,000F,000F,000F,000F,0689"
    var buttonAV = "0000,006a,0000,0032,007d,003e,0010,0010,0010,0010,0010,002f,0010,0010,0010,002f,0010,0010,0010,0010,0010,0010,0010,002f,0010,002f,0010,0010,0010,0010,0010,0010,0010,002f,0010,002f,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,002f,0010,0010,0010,0010,0010,0010,0010,0010,0010,002f,0010,002f,0010,002f,0010,0010,0010,002f,0010,0010,0010,0010,0010,0010,0010,002f,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,0010,002f,0010,0010,0010,0617"
    /**
     * Digit codes, sent by the btn_0 to btn_9 handlers in listenersChannel.
     */
    var ch1 = "0000,006D,0000,0032,0080,003C,000F,000F,000F,000F,000F,002F,000F,000F,000F,002F,000F,000F,000F,000F,000F,000F,000F,002F,000F,002F,000F,000F,000F,000F,000F,000F,000F,002F,000F,002F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,002F,000F,000F,000F,000F,000F,000F,000F,000F,000F,002F,000F,002F,000F,000F,000F,002F,000F,002F,000F,000F,000F,000F,000F,000F,000F,002F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,002F,000F,000F,000F,07AD"
    var ch2 = "0000,006D,0000,0032,0080,003C,000F,000F,000F,000F,000F,002F,000F,000F,000F,002F,000F,000F,000F,000F,000F,000F,000F,002F,000F,002F,000F,000F,000F,000F,000F,000F,000F,002F,000F,002F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,002F,000F,000F,000F,000F,000F,000F,000F,000F,000F,002F,000F,002F,000F,000F,000F,002F,000F,002F,000F,000F,000F,000F,000F,000F,000F,002F,000F,002F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,002F,000F,000F,000F,078E"
    var ch3 = "0000,006D,0000,0032,0080,003C,000F,000F,000F,000F,000F,002F,000F,000F,000F,002F,000F,000F,000F,000F,000F,000F,000F,002F,000F,002F,000F,000F,000F,000F,000F,000F,000F,002F,000F,002F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,002F,000F,000F,000F,000F,000F,000F,000F,000F,000F,002F,000F,002F,000F,000F,000F,002F,000F,002F,000F,000F,000F,000F,000F,000F,000F,002F,000F,000F,000F,002F,000F,000F,000F,000F,000F,000F,000F,000F,000F,002F,000F,000F,000F,078E"
    var ch4 = "0000,006D,0000,0032,0080,003C,000F,000F,000F,000F,000F,002F,000F,000F,000F,002F,000F,000F,000F,000F,000F,000F,000F,002F,000F,002F,000F,000F,000F,000F,000F,000F,000F,002F,000F,002F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,002F,000F,000F,000F,000F,000F,000F,000F,000F,000F,002F,000F,002F,000F,000F,000F,002F,000F,002F,000F,000F,000F,000F,000F,000F,000F,002F,000F,002F,000F,002F,000F,000F,000F,000F,000F,000F,000F,000F,000F,002F,000F,000F,000F,076F"
    var ch5 = "0000,006D,0000,0032,0080,003C,000F,000F,000F,000F,000F,002F,000F,000F,000F,002F,000F,000F,000F,000F,000F,000F,000F,002F,000F,002F,000F,000F,000F,000F,000F,000F,000F,002F,000F,002F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,002F,000F,000F,000F,000F,000F,000F,000F,000F,000F,002F,000F,002F,000F,000F,000F,002F,000F,002F,000F,000F,000F,000F,000F,000F,000F,002F,000F,000F,000F,000F,000F,002F,000F,000F,000F,000F,000F,000F,000F,002F,000F,000F,000F,078E"
    var ch6 = "0000,006D,0000,0032,0080,003C,000F,000F,000F,000F,000F,002F,000F,000F,000F,002F,000F,000F,000F,000F,000F,000F,000F,002F,000F,002F,000F,000F,000F,000F,000F,000F,000F,002F,000F,002F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,002F,000F,000F,000F,000F,000F,000F,000F,000F,000F,002F,000F,002F,000F,000F,000F,002F,000F,002F,000F,000F,000F,000F,000F,000F,000F,002F,000F,002F,000F,000F,000F,002F,000F,000F,000F,000F,000F,000F,000F,002F,000F,000F,000F,0774"
    var ch7 = "0000,006D,0000,0032,0080,003C,000F,000F,000F,000F,000F,002F,000F,000F,000F,002F,000F,000F,000F,000F,000F,000F,000F,002F,000F,002F,000F,000F,000F,000F,000F,000F,000F,002F,000F,002F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,002F,000F,000F,000F,000F,000F,000F,000F,000F,000F,002F,000F,002F,000F,000F,000F,002F,000F,002F,000F,000F,000F,000F,000F,000F,000F,002F,000F,000F,000F,002F,000F,002F,000F,000F,000F,000F,000F,000F,000F,002F,000F,000F,000F,076F"
    var ch8 = "0000,006D,0000,0032,0080,003C,000F,000F,000F,000F,000F,002F,000F,000F,000F,002F,000F,000F,000F,000F,000F,000F,000F,002F,000F,002F,000F,000F,000F,000F,000F,000F,000F,002F,000F,002F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,002F,000F,000F,000F,000F,000F,000F,000F,000F,000F,002F,000F,002F,000F,000F,000F,002F,000F,002F,000F,000F,000F,000F,000F,000F,000F,002F,000F,002F,000F,002F,000F,002F,000F,000F,000F,000F,000F,000F,000F,002F,000F,000F,000F,0750"
    var ch9 = "0000,006D,0000,0032,0080,003C,000F,000F,000F,000F,000F,002F,000F,000F,000F,002F,000F,000F,000F,000F,000F,000F,000F,002F,000F,002F,000F,000F,000F,000F,000F,000F,000F,002F,000F,002F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,002F,000F,000F,000F,000F,000F,000F,000F,000F,000F,002F,000F,002F,000F,000F,000F,002F,000F,002F,000F,000F,000F,000F,000F,000F,000F,002F,000F,000F,000F,000F,000F,000F,000F,002F,000F,000F,000F,000F,000F,002F,000F,000F,000F,078E"
    var ch0 = "0000,006D,0000,0032,0080,003C,000F,000F,000F,000F,000F,002F,000F,000F,000F,002F,000F,000F,000F,000F,000F,000F,000F,002F,000F,002F,000F,000F,000F,000F,000F,000F,000F,002F,000F,002F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,002F,000F,000F,000F,000F,000F,000F,000F,000F,000F,002F,000F,002F,000F,000F,000F,002F,000F,002F,000F,000F,000F,000F,000F,000F,000F,002F,000F,000F,000F,002F,000F,000F,000F,002F,000F,000F,000F,000F,000F,002F,000F,000F,000F,076F"
    /**
     * Sent by the index_item key.
     */
    var index = "0000,006D,0000,0032,0080,003C,000F,000F,000F,000F,000F,002F,000F,000F,000F,002F,000F,000F,000F,000F,000F,000F,000F,002F,000F,002F,000F,000F,000F,000F,000F,000F,000F,002F,000F,002F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,002F,000F,000F,000F,000F,000F,000F,000F,000F,000F,002F,000F,002F,000F,000F,000F,002F,000F,002F,000F,000F,000F,000F,000F,000F,000F,002F,000F,000F,000F,002F,000F,000F,000F,002F,000F,002F,000F,000F,000F,002F,000F,000F,000F,0750"
    var channelList = "0000,006D,0000,0032,007A,003D,000F,000F,000F,000F,000F,002E,000F,000F,000F,002E,000F,000F,000F,000F,000F,000F,000F,002E,000F,002E,000F,000F,000F,000F,000F,000F,000F,002E,000F,002E,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,002E,000F,000F,000F,000F,000F,000F,000F,000F,000F,002E,000F,002E,000F,002E,000F,000F,000F,002E,000F,000F,000F,000F,000F,000F,000F,002E,000F,000F,000F,000F,000F,000F,000F,000F,000F,002E,000F,000F,000F,000F,000F,000F,000F,0689"
    /**
     * The two volume codes are sent on ACTION_DOWN of a touch listener, not on click.
     */
    var volumeUp = "0000,006D,0000,0032,007A,003D,000F,000F,000F,000F,000F,002E,000F,000F,000F,002E,000F,000F,000F,000F,000F,000F,000F,002E,000F,002E,000F,000F,000F,000F,000F,000F,000F,002E,000F,002E,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,002E,000F,000F,000F,000F,000F,000F,000F,000F,000F,002E,000F,002E,000F,002E,000F,000F,000F,002E,000F,000F,000F,000F,000F,000F,000F,002E,000F,000F,000F,000F,000F,000F,000F,000F,000F,002E,000F,000F,000F,000F,000F,000F,000F,0689"
    var volumeDown = "0000,006D,0000,0032,007A,003D,000F,000F,000F,000F,000F,002E,000F,000F,000F,002E,000F,000F,000F,000F,000F,000F,000F,002E,000F,002E,000F,000F,000F,000F,000F,000F,000F,002E,000F,002E,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,002E,000F,000F,000F,000F,000F,000F,000F,000F,000F,002E,000F,002E,000F,002E,000F,000F,000F,002E,000F,000F,000F,000F,000F,000F,000F,002E,000F,002E,000F,000F,000F,000F,000F,000F,000F,002E,000F,000F,000F,000F,000F,000F,000F,0689"
    /**
     * Sent by the channel_up and channel_down keys.
     */
    var channelUp = "0000,006D,0000,0032,007A,003D,000F,000F,000F,000F,000F,002E,000F,000F,000F,002E,000F,000F,000F,000F,000F,000F,000F,002E,000F,002E,000F,000F,000F,000F,000F,000F,000F,002E,000F,002E,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,002E,000F,000F,000F,000F,000F,000F,000F,000F,000F,002E,000F,002E,000F,002E,000F,000F,000F,002E,000F,000F,000F,000F,000F,000F,000F,002E,000F,000F,000F,002E,000F,002E,000F,002E,000F,000F,000F,000F,000F,000F,000F,000F,000F,0689"
    var channelDown = "0000,006D,0000,0032,007A,003D,000F,000F,000F,000F,000F,002E,000F,000F,000F,002E,000F,000F,000F,000F,000F,000F,000F,002E,000F,002E,000F,000F,000F,000F,000F,000F,000F,002E,000F,002E,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,002E,000F,000F,000F,000F,000F,000F,000F,000F,000F,002E,000F,002E,000F,002E,000F,000F,000F,002E,000F,000F,000F,000F,000F,000F,000F,002E,000F,002E,000F,002E,000F,002E,000F,002E,000F,000F,000F,000F,000F,000F,000F,000F,000F,0689"
    /**
     * Menu and navigation codes used by the Menu_open, menu_left, menu_right, menu_up, menu_down
     * and menu_ok keys.
     */
    var menu = "0000,006D,0000,0032,007A,003D,000F,000F,000F,000F,000F,002E,000F,000F,000F,002E,000F,000F,000F,000F,000F,000F,000F,002E,000F,002E,000F,000F,000F,000F,000F,000F,000F,002E,000F,002E,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,002E,000F,000F,000F,000F,000F,000F,000F,000F,000F,002E,000F,002E,000F,002E,000F,000F,000F,002E,000F,000F,000F,000F,000F,000F,000F,002E,000F,000F,000F,002E,000F,000F,000F,000F,000F,000F,000F,002E,000F,000F,000F,000F,000F,0689"
    var menuOk = "0000,006D,0000,0032,007A,003D,000F,000F,000F,000F,000F,002E,000F,000F,000F,002E,000F,000F,000F,000F,000F,000F,000F,002E,000F,002E,000F,000F,000F,000F,000F,000F,000F,002E,000F,002E,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,002E,000F,000F,000F,000F,000F,000F,000F,000F,000F,002E,000F,002E,000F,002E,000F,000F,000F,002E,000F,000F,000F,000F,000F,000F,000F,002E,000F,000F,000F,002E,000F,002E,000F,000F,000F,000F,000F,002E,000F,000F,000F,000F,000F,0689"
    var menuRight = "0000,006D,0000,0032,007A,003D,000F,000F,000F,000F,000F,002E,000F,000F,000F,002E,000F,000F,000F,000F,000F,000F,000F,002E,000F,002E,000F,000F,000F,000F,000F,000F,000F,002E,000F,002E,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,002E,000F,000F,000F,000F,000F,000F,000F,000F,000F,002E,000F,002E,000F,002E,000F,000F,000F,002E,000F,000F,000F,000F,000F,000F,000F,002E,000F,002E,000F,000F,000F,000F,000F,000F,000F,000F,000F,002E,000F,000F,000F,000F,000F,0689"
    var menuLeft = "0000,006D,0000,0032,007A,003D,000F,000F,000F,000F,000F,002E,000F,000F,000F,002E,000F,000F,000F,000F,000F,000F,000F,002E,000F,002E,000F,000F,000F,000F,000F,000F,000F,002E,000F,002E,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,002E,000F,000F,000F,000F,000F,000F,000F,000F,000F,002E,000F,002E,000F,002E,000F,000F,000F,002E,000F,000F,000F,000F,000F,000F,000F,002E,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,002E,000F,000F,000F,000F,000F,0689"
    var menuUp = "0000,006D,0000,0032,007A,003D,000F,000F,000F,000F,000F,002E,000F,000F,000F,002E,000F,000F,000F,000F,000F,000F,000F,002E,000F,002E,000F,000F,000F,000F,000F,000F,000F,002E,000F,002E,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,002E,000F,000F,000F,000F,000F,000F,000F,000F,000F,002E,000F,002E,000F,002E,000F,000F,000F,002E,000F,000F,000F,000F,000F,000F,000F,002E,000F,002E,000F,002E,000F,000F,000F,000F,000F,000F,000F,002E,000F,000F,000F,000F,000F,0689"
    var menuDown = "0000,006D,0000,0032,007A,003D,000F,000F,000F,000F,000F,002E,000F,000F,000F,002E,000F,000F,000F,000F,000F,000F,000F,002E,000F,002E,000F,000F,000F,000F,000F,000F,000F,002E,000F,002E,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,002E,000F,000F,000F,000F,000F,000F,000F,000F,000F,002E,000F,002E,000F,002E,000F,000F,000F,002E,000F,000F,000F,000F,000F,000F,000F,002E,000F,000F,000F,000F,000F,002E,000F,000F,000F,000F,000F,002E,000F,000F,000F,000F,000F,0689"
    /**
     * Colour-key codes for red_btn, green_btn, blue_btn and yellow_btn.
     */
    var red = "0000,006D,0000,0032,007A,003D,000F,000F,000F,000F,000F,002E,000F,000F,000F,002E,000F,000F,000F,000F,000F,000F,000F,002E,000F,002E,000F,000F,000F,000F,000F,000F,000F,002E,000F,002E,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,002E,000F,000F,000F,000F,000F,000F,000F,000F,000F,002E,000F,002E,000F,002E,000F,000F,000F,002E,000F,000F,000F,000F,000F,000F,000F,002E,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,002E,000F,000F,000F,0689"
    var green = "0000,006D,0000,0032,007A,003D,000F,000F,000F,000F,000F,002E,000F,000F,000F,002E,000F,000F,000F,000F,000F,000F,000F,002E,000F,002E,000F,000F,000F,000F,000F,000F,000F,002E,000F,002E,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,002E,000F,000F,000F,000F,000F,000F,000F,000F,000F,002E,000F,002E,000F,002E,000F,000F,000F,002E,000F,000F,000F,000F,000F,000F,000F,002E,000F,002E,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,002E,000F,000F,000F,0689"
    var blue = "0000,006D,0000,0032,007A,003D,000F,000F,000F,000F,000F,002E,000F,000F,000F,002E,000F,000F,000F,000F,000F,000F,000F,002E,000F,002E,000F,000F,000F,000F,000F,000F,000F,002E,000F,002E,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,002E,000F,000F,000F,000F,000F,000F,000F,000F,000F,002E,000F,002E,000F,002E,000F,000F,000F,002E,000F,000F,000F,000F,000F,000F,000F,002E,000F,002E,000F,002E,000F,000F,000F,000F,000F,000F,000F,000F,000F,002E,000F,000F,000F,0689"
    var yellow = "0000,006D,0000,0032,007A,003D,000F,000F,000F,000F,000F,002E,000F,000F,000F,002E,000F,000F,000F,000F,000F,000F,000F,002E,000F,002E,000F,000F,000F,000F,000F,000F,000F,002E,000F,002E,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,000F,002E,000F,000F,000F,000F,000F,000F,000F,000F,000F,002E,000F,002E,000F,002E,000F,000F,000F,002E,000F,000F,000F,000F,000F,000F,000F,002E,000F,000F,000F,000F,000F,002E,000F,000F,000F,000F,000F,000F,000F,002E,000F,000F,000F,0689"


    /**
     * Sets up the screen in a fixed order: the placeholder views come first, since loadFBNativeAd
     * uses native_shimmerFrameLayout with !!, then the preference store, then the timed wait
     * dialog and the two ad loads, and finally every key listener.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Every id looked up below must exist in activity_main_remote, because the typed
        // findViewById result is used directly to attach listeners.
        setContentView(R.layout.activity_main_remote)

        // Inflated with no parent, so it is not on screen until loadFBNativeAd adds it to
        // container.
        native_shimmer =
            layoutInflater.inflate(R.layout.ad_placeholder_layout_new, null) as RelativeLayout
        native_shimmerFrameLayout =
            native_shimmer!!.findViewById(R.id.shimmer_layout) as ShimmerFrameLayout

        // This id comes from the R class of com.aldenex.tv.remote.control.any.tv, not from this
        // module's R. If the view is absent from activity_main_remote, ad_layout is null.
        ad_layout = findViewById(com.aldenex.tv.remote.control.any.tv.R.id.card_ad)
        container = findViewById(R.id.fl_adplaceholderStart)



        // Must exist before any key can be pressed, because transmit reads the vibration setting
        // from it.
        tinyDB = app_dbShared(this)
        paid = tinyDB?.getproductBought()


        // The dialog cannot be cancelled and is dismissed after 3000 ms by the posted runnable,
        // whatever state the ad loads have reached by then.
        showWorkingDialog()
        // Handler() with no looper binds to the calling thread's looper, here the main thread, so
        // the dismissal runs on the UI thread.
        Handler().postDelayed(object : Runnable {
            override fun run() {
                removeWorkingDialog()
            }
        }, 3000)
        // Starts the interstitial load now so it can be ready by the time back is pressed.
        initInterstitial_fb()

        // Must run after native_shimmer and container are set above.
        loadFBNativeAd()


        // Home goes through onBackPressed, so it passes through the same interstitial step as the
        // system back key.
        findViewById<ImageView>(R.id.home).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onBackPressed()
            }

        })

        findViewById<AppCompatButton>(R.id.power).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Every key handler follows this pattern. Whatever hex2dec returns, the text after
                // its last comma is dropped, the text before the first comma becomes the frequency
                // and the rest becomes the code. For a returned "38000,10,20,30", get is
                // "38000,10,20", the frequency is 38000 and the code is "10,20".
                var datadeco = MyConsumerIrManagerBase.hex2dec(powerOnOff)
                val get = datadeco.substringBeforeLast(',')
                // toInt runs before transmit's try block, so the head of the hex2dec result must
                // be a plain decimal integer.
                transmit(get.substringAfter(','), get.substringBefore(',').toInt())
            }

        })


        // Switches between the digit pad and the navigation pad: if dialpad is visible it is
        // hidden and menus is shown, and the reverse; if neither is visible, nothing changes.
        findViewById<TextView>(R.id.dialpada).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (findViewById<View>(R.id.dialpad).visibility == View.VISIBLE) {
                    findViewById<View>(R.id.dialpad).visibility = View.GONE
                    findViewById<View>(R.id.menus).visibility = View.VISIBLE
                } else if (findViewById<View>(R.id.menus).visibility == View.VISIBLE) {
                    findViewById<View>(R.id.menus).visibility = View.GONE
                    findViewById<View>(R.id.dialpad).visibility = View.VISIBLE
                }
            }

        })

        // Channel up and down are plain click handlers that send one code per click.
        findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                var datadeco = MyConsumerIrManagerBase.hex2dec(channelUp)
                val get = datadeco.substringBeforeLast(',')
                transmit(get.substringAfter(','), get.substringBefore(',').toInt())
            }

        })

        findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                var datadeco = MyConsumerIrManagerBase.hex2dec(channelDown)
                val get = datadeco.substringBeforeLast(',')
                transmit(get.substringAfter(','), get.substringBefore(',').toInt())
            }

        })





        // The volume bar gets a 0 to 100 range and starts at 6; this code attaches no listener to
        // it.
        findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue = 100
        findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = 6
        // Volume keys send their code on press and track whether the finger is still down.
        findViewById<AppCompatImageButton>(R.id.volume_up).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                when (event?.action) {
                    // Only ACTION_DOWN sends, so one touch sends the code once however long it is
                    // held; ACTION_MOVE and a null event match no branch.
                    MotionEvent.ACTION_DOWN -> {
                        fingerDown = true
                        var datadeco = MyConsumerIrManagerBase.hex2dec(volumeUp)
                        val get = datadeco.substringBeforeLast(',')
                        transmit(get.substringAfter(','), get.substringBefore(',').toInt())
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> fingerDown = false
                }
                // Returning false leaves the event unconsumed, so the button still runs its normal
                // pressed-state handling.
                return false
            }

        })
        // Same as the volume-up listener but with the volumeDown code; both set and clear the
        // shared fingerDown flag.
        findViewById<AppCompatImageButton>(R.id.volume_down).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        fingerDown = true
                        var datadeco = MyConsumerIrManagerBase.hex2dec(volumeDown)
                        val get = datadeco.substringBeforeLast(',')
                        transmit(get.substringAfter(','), get.substringBefore(',').toInt())
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> fingerDown = false
                }
                return false
            }

        })


        // Sends the menu code on each click.
        findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                var datadeco = MyConsumerIrManagerBase.hex2dec(menu)
                val get = datadeco.substringBeforeLast(',')
                transmit(get.substringAfter(','), get.substringBefore(',').toInt())
            }

        })


        // The four direction keys and OK below are ImageView click handlers using the same split
        // as the power key.
        findViewById<ImageView>(R.id.menu_left).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var datadeco = MyConsumerIrManagerBase.hex2dec(menuLeft)
                val get = datadeco.substringBeforeLast(',')
                transmit(get.substringAfter(','), get.substringBefore(',').toInt())
            }

        })

        findViewById<ImageView>(R.id.menu_right).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var datadeco = MyConsumerIrManagerBase.hex2dec(menuRight)
                val get = datadeco.substringBeforeLast(',')
                transmit(get.substringAfter(','), get.substringBefore(',').toInt())
            }

        })

        findViewById<ImageView>(R.id.menu_up).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                var datadeco = MyConsumerIrManagerBase.hex2dec(menuUp)
                val get = datadeco.substringBeforeLast(',')
                transmit(get.substringAfter(','), get.substringBefore(',').toInt())
            }

        })

        findViewById<ImageView>(R.id.menu_down).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var datadeco = MyConsumerIrManagerBase.hex2dec(menuDown)
                val get = datadeco.substringBeforeLast(',')
                transmit(get.substringAfter(','), get.substringBefore(',').toInt())
            }

        })
        findViewById<ImageView>(R.id.menu_ok).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var datadeco = MyConsumerIrManagerBase.hex2dec(menuOk)
                val get = datadeco.substringBeforeLast(',')
                transmit(get.substringAfter(','), get.substringBefore(',').toInt())
            }

        })

        // Both branches send the same mute code; only the mutedd flag and the icon differ, so the
        // icon alternates between sound_off and sound_on on each press.
        findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // False means the icon shows sound_on, so this press switches it to sound_off.
                if (!mutedd) {
                    var datadeco = MyConsumerIrManagerBase.hex2dec(mute)
                    val get = datadeco.substringBeforeLast(',')
                    transmit(get.substringAfter(','), get.substringBefore(',').toInt())
                    mutedd = true
                    findViewById<AppCompatButton>(R.id.mute_btn).background =
                        resources.getDrawable(R.drawable.sound_off)
                } else {
                    // Clearing the flag before sending gives the same result as clearing it after,
                    // since transmit does not read mutedd.
                    mutedd = false
                    var datadeco = MyConsumerIrManagerBase.hex2dec(mute)
                    val get = datadeco.substringBeforeLast(',')
                    transmit(get.substringAfter(','), get.substringBefore(',').toInt())
                    findViewById<AppCompatButton>(R.id.mute_btn).background =
                        resources.getDrawable(R.drawable.sound_on)
                }
            }

        })

        // The AV, index and channel-list keys are ImageViews with click handlers in the same
        // pattern.
        findViewById<ImageView>(R.id.button_av).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var datadeco = MyConsumerIrManagerBase.hex2dec(buttonAV)
                val get = datadeco.substringBeforeLast(',')
                transmit(get.substringAfter(','), get.substringBefore(',').toInt())
            }

        })

        findViewById<ImageView>(R.id.index_item).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var datadeco = MyConsumerIrManagerBase.hex2dec(index)
                val get = datadeco.substringBeforeLast(',')
                transmit(get.substringAfter(','), get.substringBefore(',').toInt())
            }

        })

        findViewById<ImageView>(R.id.channel_list).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var datadeco = MyConsumerIrManagerBase.hex2dec(channelList)
                val get = datadeco.substringBeforeLast(',')
                transmit(get.substringAfter(','), get.substringBefore(',').toInt())

            }

        })


        // Colour keys; each listener stands alone, so the order of binding does not matter.
        findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var datadeco = MyConsumerIrManagerBase.hex2dec(green)
                val get = datadeco.substringBeforeLast(',')
                transmit(get.substringAfter(','), get.substringBefore(',').toInt())

            }

        })

        findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var datadeco = MyConsumerIrManagerBase.hex2dec(red)
                val get = datadeco.substringBeforeLast(',')
                transmit(get.substringAfter(','), get.substringBefore(',').toInt())

            }

        })

        findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var datadeco = MyConsumerIrManagerBase.hex2dec(yellow)
                val get = datadeco.substringBeforeLast(',')
                transmit(get.substringAfter(','), get.substringBefore(',').toInt())

            }

        })

        findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var datadeco = MyConsumerIrManagerBase.hex2dec(blue)
                val get = datadeco.substringBeforeLast(',')
                transmit(get.substringAfter(','), get.substringBefore(',').toInt())

            }

        })


        // Digit keys are bound last, in their own method.
        listenersChannel()

    }


    /**
     * Turns a comma-separated count list into a transmit pattern by multiplying each count by the
     * carrier period in whole microseconds. With frequency 38000, 1000*1000/38000 is 26 after
     * integer division, so "10,20" gives [260, 520]. Empty elements, such as one left by a
     * trailing comma, stay 0. A non-numeric element throws NumberFormatException and a zero
     * frequency throws ArithmeticException; transmit catches both.
     */
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        // Computed in Int, so the fraction is dropped: 26.3 becomes 26, and every pulse is a whole
        // multiple of that value.
        val cooked_carrier_frequency =
            1000 * 1000 / frequency
        val aElements =
            transmission.split(",").toTypedArray() // The configured string is "," separated.
        // Same length as the split, so positions line up with the input fields; skipped entries
        // keep the default 0.
        val intArray = IntArray(aElements.size)
        for (i in aElements.indices) {
            if (aElements[i] != "") {
                // Writes one debug line per field, so a long code logs many lines per press.
                Log.d("countArrayasd", "getTransmissionPulses:  " + aElements[i] + " ")
                intArray[i] = aElements[i].toInt() * cooked_carrier_frequency
            }
        }
        return intArray
    }


    /**
     * Binds the ten digit buttons btn_0 to btn_9 to ch0 to ch9, each with the same hex2dec and
     * split steps used in onCreate; onCreate calls it once, after setContentView, so the ids
     * resolve.
     */
    fun listenersChannel() {

        findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                // btn_1 sends ch1; the mapping is one to one by digit, ending with btn_0 and ch0.
                var datadeco = MyConsumerIrManagerBase.hex2dec(ch1)
                val get = datadeco.substringBeforeLast(',')
                transmit(get.substringAfter(','), get.substringBefore(',').toInt())


            }

        })


        findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var datadeco = MyConsumerIrManagerBase.hex2dec(ch2)
                val get = datadeco.substringBeforeLast(',')
                transmit(get.substringAfter(','), get.substringBefore(',').toInt())

            }

        })


        findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var datadeco = MyConsumerIrManagerBase.hex2dec(ch3)
                val get = datadeco.substringBeforeLast(',')
                transmit(get.substringAfter(','), get.substringBefore(',').toInt())

            }

        })


        findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                var datadeco = MyConsumerIrManagerBase.hex2dec(ch4)
                val get = datadeco.substringBeforeLast(',')
                transmit(get.substringAfter(','), get.substringBefore(',').toInt())

            }

        })


        findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                var datadeco = MyConsumerIrManagerBase.hex2dec(ch5)
                val get = datadeco.substringBeforeLast(',')
                transmit(get.substringAfter(','), get.substringBefore(',').toInt())
            }

        })


        findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                var datadeco = MyConsumerIrManagerBase.hex2dec(ch6)
                val get = datadeco.substringBeforeLast(',')
                transmit(get.substringAfter(','), get.substringBefore(',').toInt())
            }

        })


        findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                var datadeco = MyConsumerIrManagerBase.hex2dec(ch7)
                val get = datadeco.substringBeforeLast(',')
                transmit(get.substringAfter(','), get.substringBefore(',').toInt())
            }

        })


        findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                var datadeco = MyConsumerIrManagerBase.hex2dec(ch8)
                val get = datadeco.substringBeforeLast(',')
                transmit(get.substringAfter(','), get.substringBefore(',').toInt())
            }

        })


        findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                var datadeco = MyConsumerIrManagerBase.hex2dec(ch9)
                val get = datadeco.substringBeforeLast(',')
                transmit(get.substringAfter(','), get.substringBefore(',').toInt())
            }

        })


        findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                var datadeco = MyConsumerIrManagerBase.hex2dec(ch0)
                val get = datadeco.substringBeforeLast(',')
                transmit(get.substringAfter(','), get.substringBefore(',').toInt())
            }

        })

    }


    /**
     * Sends one IR code. A 100 ms vibration comes first if the setting is on. The pattern from
     * getTransmission then goes to the compat manager when Build.MANUFACTURER equals "HTC"
     * ignoring case, and to the platform ConsumerIrManager otherwise. Any Exception from building
     * or sending the pattern is printed and logged, so a failed send leaves the screen unchanged.
     */
    fun transmit(code: String, frequency: Int) {

        // Read on every press, so a changed setting takes effect at the next key.
        val vibrate = tinyDB?.getIs_Vibrating()
        // Requires tinyDB and its stored setting to be non-null; the !! is evaluated before either
        // try block is reached.
        if (vibrate!!) {
            // Only a NullPointerException is caught here, which covers a missing vibrator service.
            try {
                (getSystemService(VIBRATOR_SERVICE) as Vibrator).vibrate(100)
            } catch (_: NullPointerException) {
            }
        }
        try {
            // equals with ignoreCase matches "HTC", "htc" and "Htc" alike.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                // A new compat instance is created and started on every press; if createInstance
                // returns null, the ?. call skips sending without an error.
                val consumerIrManagerCompat = getConsumerIrManagerCompat(this)
                consumerIrManagerCompat?.transmit(
                    frequency,
                    getTransmission(code, frequency)
                )
            } else {
                // If the device has no IR service, getSystemService gives null and the cast in
                // getConsumerIRService throws inside this try, so the failure is only logged.
                getConsumerIRService(this).transmit(
                    frequency,
                    getTransmission(code, frequency)
                )
            }
        } catch (e: java.lang.Exception) {
            // Writes both the stack trace and a debug line; nothing is shown to the user.
            e.printStackTrace()
            Log.d("getTransmission", "transmitIR: " + e)
        }
    }


    /**
     * Looks up CONSUMER_IR_SERVICE and casts it to a non-null ConsumerIrManager, so a device
     * without that service throws at the cast.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager {
        return context.getSystemService(CONSUMER_IR_SERVICE) as ConsumerIrManager
    }


    /**
     * Creates a ConsumerIrManagerCompat through createInstance and calls start on it before
     * returning; a null instance is returned as is.
     */
    fun getConsumerIrManagerCompat(context: Context): ConsumerIrManagerCompat? {
        val consumerIrManagerCompat: ConsumerIrManagerCompat? =
            ConsumerIrManagerCompat.createInstance(context)
        consumerIrManagerCompat?.start()
        return consumerIrManagerCompat
    }


    /**
     * With an interstitial ready, back shows the wait dialog for 800 ms and then shows the ad. In
     * that case the activity is finished later from onInterstitialDismissed. Without a
     * loaded ad, back finishes at once.
     */
    override fun onBackPressed() {
        // onInterstitialDisplayed clears this flag, so once an ad has been shown, back no longer
        // waits for one.
        if (isAdLoaded) {
            showWorkingDialog()
            Handler().postDelayed(object : Runnable {
                override fun run() {
                    removeWorkingDialog()
                    // If show() returns false, or the ad reference is null, finish runs directly
                    // so back still leaves the screen; on true, onInterstitialDismissed finishes
                    // later.
                    if (mInterstitialAd_fb?.show() != true) finish()
                }
            }, 800)

        } else {
            // No loaded ad: leave at once, without the dialog.
            finish()
        }

    }

    /**
     * Builds a new dialog on each call and keeps only the newest in loading_dialog; both callers
     * pair it with a delayed removeWorkingDialog.
     */
    private fun showWorkingDialog() {
        val builder = AlertDialog.Builder(this@FujitsuTV)
        builder.setTitle("Please Wait")
        builder.setMessage("Ad is loading...")
        loading_dialog = builder.create()
        // Not cancelable, so back and outside taps cannot close it; only removeWorkingDialog does.
        loading_dialog!!.setCancelable(false)
        loading_dialog!!.show()
    }


    /**
     * After the first call loading_dialog is null, so calling it again does nothing.
     */
    private fun removeWorkingDialog() {
        if (loading_dialog != null) {
            loading_dialog?.dismiss()
            loading_dialog = null
        }
    }

    /**
     * Creates the interstitial with the id in R.string.interstitial_fb_4 and starts an
     * asynchronous load. The listener keeps isAdLoaded in step with the ad and finishes the
     * activity when the ad is closed.
     */
    private fun initInterstitial_fb() {
        mInterstitialAd_fb =
            InterstitialAd(this@FujitsuTV, getString(R.string.interstitial_fb_4))
        val interstitialAdListener: InterstitialAdListener = object : InterstitialAdListener {
            // A failed load leaves isAdLoaded false, so back finishes without an ad.
            override fun onError(ad: Ad, adError: AdError) {
                isAdLoaded = false
                Log.d("Main Interstitial_fb", "onError")
            }

            override fun onAdLoaded(ad: Ad) {
                isAdLoaded = true
                Log.d("Main Interstitial_fb", "onAdLoaded")
            }

            override fun onAdClicked(ad: Ad) {
                Log.d("Main Interstitial_fb", "onAdClicked")

            }

            override fun onLoggingImpression(ad: Ad) {
                Log.d("Main Interstitial_fb", "onLoggingImpression")
            }

            // Cleared on display so the same ad is not offered a second time.
            override fun onInterstitialDisplayed(ad: Ad) {
                Log.d("Main Interstitial_fb", "onInterstitialDisplayed")
                isAdLoaded = false

            }

            // Closing the ad is what ends the activity after onBackPressed has shown it.
            override fun onInterstitialDismissed(ad: Ad) {
                isAdLoaded = false
                Log.d("Main Interstitial_fb", "onInterstitialDismissed")
                finish()
            }


        }

        // The load runs in the background; the listener callbacks above arrive later on their own.
        mInterstitialAd_fb?.loadAd(
            mInterstitialAd_fb?.buildLoadAdConfig()?.withAdListener(interstitialAdListener)
                ?.build()
        )
    }


    /**
     * Shows the shimmer placeholder in container, then requests the native ad with the id in
     * R.string.native_fb_4. On success inflateFBAd replaces the placeholder; on error the
     * placeholder is cleared and rl_native_ad is hidden.
     */
    private fun loadFBNativeAd() {
        // Started before the request, so the placeholder animates while the ad loads.
        native_shimmerFrameLayout!!.startShimmer()
        // native_shimmer was inflated without a parent, so it can be added here once.
        container?.addView(native_shimmer)
        nativeAd_FB = NativeAd(this, getString(R.string.native_fb_4))
        // Set a listener to get notified on changes or when the native ad is loaded.
        val nativeAdListener: NativeAdListener = object : NativeAdListener {
            override fun onMediaDownloaded(ad: Ad) {
            }

            // On error, rl_native_ad is hidden and the placeholder is cleared from container.
            override fun onError(ad: Ad, adError: AdError) {
                native_shimmerFrameLayout!!.stopShimmer()
                findViewById<RelativeLayout>(R.id.rl_native_ad).visibility = View.GONE
                container?.removeAllViews()
                // Flips container's visibility: VISIBLE becomes INVISIBLE, and INVISIBLE or GONE
                // becomes VISIBLE. If container is null, the ?. assignment is skipped.
                container?.visibility =
                    if (container != null && container!!.getVisibility() == View.VISIBLE) View.INVISIBLE else View.VISIBLE

            }

            override fun onAdLoaded(ad: Ad) {
                // Identity check: a callback for any ad other than the one held in nativeAd_FB, or
                // one arriving after that field is null, is ignored.
                if (nativeAd_FB == null || nativeAd_FB !== ad) {
                    return
                }
                // Removes the placeholder before the real ad view is built.
                container?.removeAllViews()
                inflateFBAd(nativeAd_FB!!)
            }

            override fun onAdClicked(ad: Ad) {}
            override fun onLoggingImpression(ad: Ad) {}
        }

        // load the native advertisement
        nativeAd_FB?.loadAd(
            nativeAd_FB!!.buildLoadAdConfig()
                .withAdListener(nativeAdListener)
                .build()
        )
    }


    /**
     * Builds the native ad UI: stops the shimmer, shows rl_native_ad, inflates native_ad_fb_remote
     * into native_ad_container, adds the AdOptionsView, fills in the text fields and registers the
     * view with the ad.
     */
    private fun inflateFBAd(nativeAd: NativeAd) {
        native_shimmerFrameLayout!!.stopShimmer()
        findViewById<RelativeLayout>(R.id.rl_native_ad).visibility = View.VISIBLE

        // unregister view
        nativeAd.unregisterView()

        // Used with !! below, so native_ad_container must exist in the activity layout.
        nativeAdLayout_FB = findViewById<NativeAdLayout>(R.id.native_ad_container)
        val inflater: LayoutInflater = LayoutInflater.from(this@FujitsuTV)

        // Create native UI using nativeAd
        adView_FB =
            inflater.inflate(R.layout.native_ad_fb_remote, nativeAdLayout_FB, false) as RelativeLayout
        // Inflated with attachToRoot false and then added here, so the view gets layout params
        // from the parent and is added exactly once.
        nativeAdLayout_FB!!.addView(adView_FB)

        // Add the AdOptionsView
        val adChoicesContainer =
            findViewById<LinearLayout>(R.id.ad_choices_container)
        val adOptionsView = AdOptionsView(
            this@FujitsuTV,
            nativeAd,
            nativeAdLayout_FB
        )
        // Cleared first so repeated calls do not stack options views; index 0 places it first in
        // the container.
        adChoicesContainer.removeAllViews()
        adChoicesContainer.addView(adOptionsView, 0)


        // Create native UI using nativeAd
        val nativeAdIcon = adView_FB!!.findViewById<MediaView>(R.id.native_ad_icon)
        val nativeAdTitle = adView_FB!!.findViewById<TextView>(R.id.native_ad_title)
        val nativeAdMedia = adView_FB!!.findViewById<MediaView>(R.id.native_ad_media)
        val nativeAdSocialContext =
            adView_FB!!.findViewById<TextView>(R.id.native_ad_social_context)
        val nativeAdBody = adView_FB!!.findViewById<TextView>(R.id.native_ad_body)
        val sponsoredLabel =
            adView_FB!!.findViewById<TextView>(R.id.native_ad_sponsored_label)
        val nativeAdCallToAction =
            adView_FB!!.findViewById<Button>(R.id.native_ad_call_to_action)

        nativeAdTitle.text = nativeAd.advertiserName
        nativeAdBody.text = nativeAd.adBodyText
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // there is no call to action.
        nativeAdCallToAction.visibility = if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        nativeAdCallToAction.text = nativeAd.adCallToAction
        sponsoredLabel.text = nativeAd.sponsoredTranslation

        // We create a list of clickable views
        val clickableViews: MutableList<View> = ArrayList()
        // Only the title and the call-to-action are put in the clickable list.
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
     * Dismisses any open wait dialog before the window goes away, then releases both ads, and
     * calls super last.
     */
    override fun onDestroy() {
        removeWorkingDialog()
        nativeAd_FB?.destroy()
        mInterstitialAd_fb?.destroy()
        super.onDestroy()

    }

}
