/*
 * Turns a phone with an infrared emitter into a TV remote screen. Each button takes a stored code
 * string, runs it through MyConsumerIrManagerBase.hex2dec and splits the result into a frequency
 * and a count list. It then calls transmit, which uses getTransmission to turn the counts into
 * microsecond durations and sends them through either the HTC compat manager or the platform
 * ConsumerIrManager. The volume buttons start a one-second Timer instead; it keeps sending while
 * the shared fingerDown flag is set and moves a VerticalSeekBar that only shows the level on
 * screen. In the same pass, onCreate loads a com.facebook.ads interstitial and a native ad, and
 * the interstitial's isAdLoaded flag decides whether leaving the screen shows the ad first.
 * onCreate must set the layout, the ad views and app_dbShared before any listener or ad callback
 * runs, because those paths dereference them.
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
 * All state lives in instance fields; the volume fields below are shared between the UI thread and
 * background Timer threads.
 */
class TVISymphony() : AppCompatActivity() {


    var llad: FrameLayout? = null
    /**
     * Each code field below is a comma-separated string that a button passes through
     * MyConsumerIrManagerBase.hex2dec. The fields are var and each listener reads its field when
     * tapped, so replacing one changes what its button sends from the next press on. The volume
     * buttons read their field once per press.
     */
    var powerOnOff = "0000,006D,0000,0022,00AB,00AB,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,06ED"
    var mute = "0000,006D,0000,0022,00AB,00AB,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,06ED"
    var buttonAV = "0000,006D,0000,0022,00AB,00AB,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,06EE"
    var ch1 = "0000,006D,0000,0022,00AB,00AB,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,06ED"
    var ch2 = "0000,006D,0000,0022,00AB,00AB,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,06ED"
    var ch3 = "0000,006D,0000,0022,00AB,00AB,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,06ED"
    var ch4 = "0000,006D,0000,0022,00AB,00AB,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,06ED"
    var ch5 = "0000,006D,0000,0022,00AB,00AB,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,06ED"
    var ch6 = "0000,006C,0000,0022,00AB,00AB,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,06EE"
    var ch7 = "0000,006D,0000,0022,00AB,00AB,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,06ED"
    var ch8 = "0000,006D,0000,0022,00AB,00AB,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,06EE"
    var ch9 = "0000,006D,0000,0022,00AB,00AB,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,06ED"
    var ch0 = "0000,006D,0000,0022,00AB,00AB,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,06EE"
    var index = "0000,006D,0000,0022,00AB,00AB,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,06EE"
    var channelList = "0000,006D,0000,0022,00AB,00AB,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,06ED"
    var volumeUp = "0000,006D,0000,0022,00AB,00AB,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,06ED"
    var volumeDown = "0000,006D,0000,0022,00AB,00AB,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,06ED"
    var channelUp = "0000,006D,0000,0022,00AB,00AB,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,06EC"
    var channelDown = "0000,006D,0000,0022,00AB,00AB,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,06ED"
    var menu = "0000,006D,0000,0022,00AB,00AB,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,06ED"
    var menuOk = "0000,006D,0000,0022,00AB,00AB,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,06ED"
    var menuRight = "0000,006D,0000,0022,00AB,00AB,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,06ED"
    var menuLeft = "0000,006D,0000,0022,00AB,00AB,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,06ED"
    var menuUp = "0000,006D,0000,0022,00AB,00AB,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,06EC"
    var menuDown = "0000,006D,0000,0022,00AB,00AB,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,06ED"
    var red = "0000,006D,0000,0022,00AB,00AB,0014,0040,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0014,0014,0014,0014,0040,0014,0040,0014,0040,0014,0040,0014,0040,0014,0014,0014,0040,0014,0040,0014,06EA"
    var green = "0000,006D,0000,0022,00AA,00AA,0014,0040,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0014,0014,0040,0014,0040,0014,0014,0014,0014,0014,0040,0014,0040,0014,0014,0014,0040,0014,0014,0014,0014,0014,0040,0014,0040,0014,06EA"
    var blue = "0000,006D,0000,0022,00AB,00AB,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,06ED"
    var yellow = "0000,006D,0000,0022,00AA,00AA,0014,0040,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0040,0014,0014,0014,0040,0014,0014,0014,0040,0014,0014,0014,0014,0014,0014,0014,0014,0014,0040,0014,0014,0014,0040,0014,0014,0014,0040,0014,0040,0014,06EB"


    /**
     * True only between the interstitial's onAdLoaded and its next display, dismissal or error
     * callback. onBackPressed reads it to choose between showing the ad and finishing at once.
     */
    private var isAdLoaded: Boolean = false
    /**
     * Created in onCreate. transmit dereferences it with !!, so no button may send before onCreate
     * has assigned it. It also supplies the purchase flag read into paid.
     */
    var tinyDB: app_dbShared? = null
    /**
     * Ad frame that holds the shimmer placeholder while the native ad loads. It is emptied when
     * that ad loads or fails.
     */
    private var container: FrameLayout? = null
    /**
     * Holds only the most recently built wait dialog. removeWorkingDialog dismisses it and sets it
     * to null, so calling removal twice does nothing the second time.
     */
    private var loading_dialog: AlertDialog? = null


    /**
     * Created by initInterstitial_fb and destroyed in onDestroy.
     */
    private var mInterstitialAd_fb: InterstitialAd? = null

    /**
     * The native ad being loaded. onAdLoaded compares the callback's ad against it by identity
     * before inflating.
     */
    private var nativeAd_FB: NativeAd? = null
    private var nativeAdLayout_FB: NativeAdLayout? = null
    private var adView_FB: RelativeLayout? = null
    /**
     * Placeholder view inflated in onCreate without a parent, so loadFBNativeAd can add it to
     * container.
     */
    private var native_shimmer: RelativeLayout? = null
    private var ad_layout: CardView? = null
    private var paid: Boolean? = null

    /**
     * When an interstitial is ready, the wait dialog shows for 800 ms before the ad. If show()
     * does not return true the screen closes at once; otherwise closing waits for
     * onInterstitialDismissed, which calls finish. The home icon also routes here, so both exits
     * get the same ad handling.
     */
    override fun onBackPressed() {
        if (isAdLoaded) {
            showWorkingDialog()
            Handler().postDelayed({
                removeWorkingDialog()
                // A null ad and a show() that returns false both lead to finish(), since neither
                // result equals true.
                if (mInterstitialAd_fb?.show() != true) finish()
            }, 800)
        } else {
            finish()
        }
    }

    /**
     * Builds a fresh dialog on every call and stores it in loading_dialog, replacing the earlier
     * reference. Callers pair it with removeWorkingDialog after a Handler delay.
     */
    private fun showWorkingDialog() {
        val builder = AlertDialog.Builder(this@TVISymphony)
        builder.setTitle("Please Wait")
        builder.setMessage("Ad is loading...")
        loading_dialog = builder.create()
        // Non-cancelable, so the back key does not dismiss it during the wait; only
        // removeWorkingDialog closes it.
        loading_dialog!!.setCancelable(false)
        loading_dialog!!.show()
    }

    private fun removeWorkingDialog() {
        if (loading_dialog != null) {
            loading_dialog!!.dismiss()
            loading_dialog = null
        }
    }

    /**
     * Creates the interstitial with the ad unit id from resources and starts loading it at once.
     * The listener only flips isAdLoaded and, on dismissal, ends the activity, so the ad is shown
     * only from onBackPressed.
     */
    private fun initInterstitial_fb() {
        mInterstitialAd_fb =
            InterstitialAd(this@TVISymphony, getString(R.string.interstitial_fb_9))
        val firstInterstitialAdListener: InterstitialAdListener = object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad) {
                // Interstitial ad displayed callback
                Log.d("Main Interstitial_fb", "onInterstitialDisplayed")
                // Cleared as soon as the ad is on screen, so onBackPressed no longer treats it as
                // ready.
                isAdLoaded = false
            }

            override fun onInterstitialDismissed(ad: Ad) {
                // Interstitial dismissed callback
                isAdLoaded = false
                Log.d("Main Interstitial_fb", "onInterstitialDismissed")
                // Closing the ad also closes the remote, because the interstitial is only shown on
                // the way out from onBackPressed.
                finish()
            }

            // After a load failure the flag stays false, so back simply finishes. No new load is
            // requested.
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
        if (mInterstitialAd_fb != null) {
            mInterstitialAd_fb!!.loadAd(
                mInterstitialAd_fb!!.buildLoadAdConfig().withAdListener(firstInterstitialAdListener)
                    .build()
            )
        }
    }


    /**
     * The shimmer inside native_shimmer. onCreate assigns it before loadFBNativeAd, which
     * dereferences it with !!.
     */
    var native_shimmerFrameLayout: ShimmerFrameLayout? = null

    /**
     * Shows the shimmer placeholder in container, then requests a native ad. onAdLoaded swaps the
     * placeholder for the real layout through inflateFBAd, while onError hides the native ad area
     * and removes the placeholder.
     */
    private fun loadFBNativeAd() {
        native_shimmerFrameLayout!!.startShimmer()
        container?.addView(native_shimmer)
        nativeAd_FB = NativeAd(this, getString(R.string.native_fb_9))
        val nativeAdListener: NativeAdListener = object : NativeAdListener {
            override fun onMediaDownloaded(ad: Ad) {
                // Native ad finished downloading all assets
            }

            override fun onError(ad: Ad, adError: AdError) {
                // Native ad failed to load
                native_shimmerFrameLayout!!.stopShimmer()
                // Hides the whole native ad area so an empty card does not stay on screen after a
                // failed load.
                findViewById<RelativeLayout>(R.id.rl_native_ad).visibility = View.GONE
                container?.removeAllViews()
                // Flips container's visibility rather than setting a fixed value. A VISIBLE frame
                // becomes INVISIBLE, keeping its space; any other state becomes VISIBLE, though
                // the frame is empty by then.
                container?.visibility = if (container?.visibility == View.VISIBLE) {
                    View.INVISIBLE
                } else {
                    View.VISIBLE
                }
            }

            override fun onAdLoaded(ad: Ad) {
                // Ignores a callback for any ad object other than the one stored in nativeAd_FB,
                // and ignores every callback while that field is null.
                if (nativeAd_FB == null || nativeAd_FB !== ad) {
                    return
                }
                // Removes the shimmer placeholder that loadFBNativeAd added to container before
                // the real ad is shown in its own layout.
                container?.removeAllViews()
                inflateFBAd(nativeAd_FB!!)
            }

            override fun onAdClicked(ad: Ad) {
                // Native ad clicked
            }

            override fun onLoggingImpression(ad: Ad) {
                // Native ad impression
            }
        }
        // The load starts immediately; the callbacks above arrive later, after onCreate has
        // returned.
        nativeAd_FB!!.loadAd(nativeAd_FB!!.buildLoadAdConfig().withAdListener(nativeAdListener).build())
    }


    /**
     * Fills the native ad layout from the loaded ad's metadata and registers it for clicks. It is
     * reached only from onAdLoaded, after the identity check there.
     */
    private fun inflateFBAd(nativeAd: NativeAd) {
        native_shimmerFrameLayout!!.stopShimmer()
        findViewById<RelativeLayout>(R.id.rl_native_ad).visibility = View.VISIBLE
        // Drops any earlier view registration before registerViewForInteraction at the end binds
        // the new views.
        nativeAd.unregisterView()

        nativeAdLayout_FB = findViewById(R.id.native_ad_container)
        val mContext = this@TVISymphony

        // Inflate the Ad view.
        adView_FB =
            LayoutInflater.from(mContext).inflate(R.layout.native_ad_fb_remote, nativeAdLayout_FB, false) as RelativeLayout
        // The view is added explicitly because the inflate above passed attachToRoot = false,
        // which returns the inflated root rather than the parent, so the RelativeLayout cast
        // holds.
        nativeAdLayout_FB!!.addView(adView_FB)

        // Add the AdOptionsView
        val adChoicesContainer: LinearLayout = findViewById(R.id.ad_choices_container)
        val adOptionsView = AdOptionsView(mContext, nativeAd, nativeAdLayout_FB)
        // Clearing first keeps exactly one options view in the container if an ad is inflated more
        // than once.
        adChoicesContainer.removeAllViews()
        adChoicesContainer.addView(adOptionsView, 0)

        // Create native UI using the ad metadata.
        val nativeAdIcon: MediaView = adView_FB!!.findViewById(R.id.native_ad_icon)
        val nativeAdTitle: TextView = adView_FB!!.findViewById(R.id.native_ad_title)
        val nativeAdMedia: MediaView = adView_FB!!.findViewById(R.id.native_ad_media)
        val nativeAdSocialContext: TextView =
            adView_FB!!.findViewById(R.id.native_ad_social_context)
        val nativeAdBody: TextView = adView_FB!!.findViewById(R.id.native_ad_body)
        val sponsoredLabel: TextView = adView_FB!!.findViewById(R.id.native_ad_sponsored_label)
        val nativeAdCallToAction: Button =
            adView_FB!!.findViewById(R.id.native_ad_call_to_action)

        // Set the Text.
        nativeAdTitle.text = nativeAd.advertiserName

        // Set the Text.
        nativeAdBody.text = nativeAd.adBodyText
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // an ad has no call to action.
        nativeAdCallToAction.visibility =
            if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        nativeAdCallToAction.text = nativeAd.adCallToAction
        sponsoredLabel.text = nativeAd.sponsoredTranslation

        // Create a list of clickable views
        val clickableViews: MutableList<View> = ArrayList()
        // Only the title and the call-to-action button are passed as clickable views; the body and
        // sponsored label are not in the list.
        clickableViews.add(nativeAdTitle)
        clickableViews.add(nativeAdCallToAction)

        // Register the Title and CTA button to listen for clicks.
        nativeAd.registerViewForInteraction(
            adView_FB!!, nativeAdMedia, nativeAdIcon, clickableViews
        )
    }



    /**
     * Dismisses a wait dialog that is still showing before the window goes away, then releases
     * both ads before the superclass teardown.
     */
    override fun onDestroy() {
        removeWorkingDialog()
        nativeAd_FB?.destroy()
        mInterstitialAd_fb?.destroy()
        super.onDestroy()
    }

    /**
     * Order matters here. The content view must be set before the findViewById lookups,
     * native_shimmerFrameLayout and container before loadFBNativeAd, and tinyDB before any
     * listener can call transmit.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_remote)

        // Inflated without a parent; it appears only once loadFBNativeAd adds it to container.
        native_shimmer =
            layoutInflater.inflate(R.layout.ad_placeholder_layout_new, null) as RelativeLayout
        native_shimmerFrameLayout = native_shimmer!!.findViewById(R.id.shimmer_layout)
        ad_layout = findViewById(com.aldenex.tv.remote.control.any.tv.R.id.card_ad)
        container = findViewById(R.id.fl_adplaceholderStart)
        tinyDB = app_dbShared(this)


        paid = tinyDB?.getproductBought()
        // The wait dialog shows for a fixed 3000 ms, whether or not either ad has loaded by then.
        showWorkingDialog()

        Handler().postDelayed({
            removeWorkingDialog()
        }, 3000)


        // Both ad requests start here, after the placeholder views they use exist.
        initInterstitial_fb()
        loadFBNativeAd()

        // The home icon shares the back path, so it too may show the interstitial before
        // finishing.
        findViewById<ImageView>(R.id.home).setOnClickListener {
            onBackPressed()
        }

        findViewById<AppCompatButton>(R.id.power).setOnClickListener {
            // Every send button uses this parse: the hex2dec result loses its last comma-separated
            // entry, the first remaining entry becomes the frequency and the rest becomes the
            // count list. For a result of "38000,10,20,30": xx1 = "38000,10,20", freq = 38000 and
            // arr = "10,20".
            val xx = MyConsumerIrManagerBase.hex2dec(powerOnOff)
            val xx1 = xx.substringBeforeLast(",")
            val freq = xx1.substringBefore(",").toInt()
            val arr = xx1.substringAfter(",")
            transmit(arr, freq)

        }

        // Toggles between the dial pad and the menu controls
        findViewById<TextView>(R.id.dialpada).setOnClickListener {
            // If neither panel is VISIBLE, for example both GONE, a tap changes nothing.
            if (findViewById<View>(R.id.dialpad).visibility == View.VISIBLE) {
                findViewById<View>(R.id.dialpad).visibility = View.GONE
                findViewById<View>(R.id.menus).visibility = View.VISIBLE
            } else if (findViewById<View>(R.id.menus).visibility == View.VISIBLE) {
                findViewById<View>(R.id.menus).visibility = View.GONE
                findViewById<View>(R.id.dialpad).visibility = View.VISIBLE
            }
        }

        // The channel, menu, colour and other single-press buttons below repeat the power button's
        // parse and send unchanged, each with its own code field.
        findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener {
            val xx = MyConsumerIrManagerBase.hex2dec(channelUp)
            val xx1 = xx.substringBeforeLast(",")
            val freq = xx1.substringBefore(",").toInt()
            val arr = xx1.substringAfter(",")
            transmit(arr, freq)

        }
        findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener {
            val xx = MyConsumerIrManagerBase.hex2dec(channelDown)
            val xx1 = xx.substringBeforeLast(",")
            val freq = xx1.substringBefore(",").toInt()
            val arr = xx1.substringAfter(",")
            transmit(arr, freq)
        }
        // The seek bar is a local indicator that starts at 6 out of 100 on every launch. Its value
        // is never sent to the TV; only the volume timers read it, to step it.
        findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue = 100
        findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = 6

        // A touch listener is used rather than a click listener so that press and release can
        // start and stop the repeat. Returning false leaves the event unconsumed, so the button's
        // own touch handling still runs.
        findViewById<AppCompatImageButton>(R.id.volume_up).setOnTouchListener(object :
            View.OnTouchListener {

            override fun onTouch(p0: View?, event: MotionEvent?): Boolean {
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        // Set before vloumeUp schedules anything, so the first tick, which runs
                        // immediately, already sees the finger down.
                        fingerDown = true
                        vloumeUp()
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        fingerDown = false
                        // Cancelling the press's timer stops the repeat at once.
                        volumeTimer?.cancel()
                    }
                }
                return false
            }

            // Repeats the volume-up code every second while the button is held
            private fun vloumeUp() {
                // Parsed once per press, the same way as the tap buttons; every tick reuses xx1.
                val xx1 = MyConsumerIrManagerBase.hex2dec(volumeUp).substringBeforeLast(",")
                val timer = Timer()
                // volumeTimer is shared by both volume buttons, so a new press on either cancels
                // whatever repeat was running before.
                volumeTimer?.cancel()
                volumeTimer = timer
                // Delay 0 and period 1000 ms: the first code goes out at once, then one per
                // second. A hold covering the ticks at 0, 1000 and 2000 ms sends three codes and
                // moves the bar from 6 to 9.
                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")
                        // The range check runs before the step and sits outside the fingerDown
                        // test. Release cancels the timer, so the bar still moves once per code
                        // sent.
                        runOnUiThread {
                            if (findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 &&
                                findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress <= 100
                            ) {
                                findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress =
                                    findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress + 1
                            }
                        }

                        // This runs on the Timer's background thread, so transmit is called off
                        // the UI thread; only the seek bar update is posted with runOnUiThread.
                        if (fingerDown == true) {
                            transmit(xx1.substringAfter(","), xx1.substringBefore(",").toInt())

                        } else {
                            // Second stop for a tick that finds fingerDown already false. cancel
                            // ends the schedule and purge removes the cancelled task from the
                            // timer's queue.
                            timer.cancel()
                            timer.purge()
                        }
                    }
                }, 0, 1000)
            }

        });

        findViewById<AppCompatImageButton>(R.id.volume_down).setOnTouchListener(object :
            View.OnTouchListener {

            override fun onTouch(p0: View?, event: MotionEvent?): Boolean {
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        // This is the same fingerDown field the volume-up button writes, so
                        // releasing either button ends the repeat of whichever is running.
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
                // Same parse as vloumeUp, made once per press and reused by every tick.
                val xx1 = MyConsumerIrManagerBase.hex2dec(volumeDown).substringBeforeLast(",")
                val timer = Timer()
                volumeTimer?.cancel()
                volumeTimer = timer
                // Same one-second schedule as volume up, but a tick that finds the finger lifted
                // neither moves the bar nor sends; it only stops the timer.
                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")
                        // Here both the step and the send depend on fingerDown.
                        if (fingerDown == true) {
                            runOnUiThread {
                                // Reads the bar's current value on the UI thread at each tick, so
                                // the indicator drops by one per code sent. A hold over the ticks
                                // at 0 and 1000 ms takes it from 6 to 4.
                                if (findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 &&
                                    findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress <= 100
                                ) {
                                    findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress =
                                        findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress - 1
                                }
                            }

                            transmit(xx1.substringAfter(","), xx1.substringBefore(",").toInt())

                        } else {
                            timer.cancel()
                            timer.purge()
                        }
                    }
                }, 0, 1000)
            }

        });


        findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener {
            val xx = MyConsumerIrManagerBase.hex2dec(menu)
            val xx1 = xx.substringBeforeLast(",")
            val freq = xx1.substringBefore(",").toInt()
            val arr = xx1.substringAfter(",")
            transmit(arr, freq)
        }

        findViewById<ImageView>(R.id.menu_left).setOnClickListener {
            val xx = MyConsumerIrManagerBase.hex2dec(menuLeft)
            val xx1 = xx.substringBeforeLast(",")
            val freq = xx1.substringBefore(",").toInt()
            val arr = xx1.substringAfter(",")
            transmit(arr, freq)
        }
        findViewById<ImageView>(R.id.menu_right).setOnClickListener {
            val xx = MyConsumerIrManagerBase.hex2dec(menuRight)
            val xx1 = xx.substringBeforeLast(",")
            val freq = xx1.substringBefore(",").toInt()
            val arr = xx1.substringAfter(",")
            transmit(arr, freq)
        }
        findViewById<ImageView>(R.id.menu_up).setOnClickListener {
            val xx = MyConsumerIrManagerBase.hex2dec(menuUp)
            val xx1 = xx.substringBeforeLast(",")
            val freq = xx1.substringBefore(",").toInt()
            val arr = xx1.substringAfter(",")
            transmit(arr, freq)
        }
        findViewById<ImageView>(R.id.menu_down).setOnClickListener {
            val xx = MyConsumerIrManagerBase.hex2dec(menuDown)
            val xx1 = xx.substringBeforeLast(",")
            val freq = xx1.substringBefore(",").toInt()
            val arr = xx1.substringAfter(",")
            transmit(arr, freq)
        }

        findViewById<ImageView>(R.id.menu_ok).setOnClickListener {
            val xx = MyConsumerIrManagerBase.hex2dec(menuOk)
            val xx1 = xx.substringBeforeLast(",")
            val freq = xx1.substringBefore(",").toInt()
            val arr = xx1.substringAfter(",")
            transmit(arr, freq)
        }

        findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener {
            // Both branches send the same mute code. mutedd only decides which icon is shown, and
            // it starts unmuted on every launch.
            if (mutedd == false) {
                val xx = MyConsumerIrManagerBase.hex2dec(mute)
                val xx1 = xx.substringBeforeLast(",")
                val freq = xx1.substringBefore(",").toInt()
                val arr = xx1.substringAfter(",")
                transmit(arr, freq)
                mutedd = true
                findViewById<AppCompatButton>(R.id.mute_btn).background =
                    resources.getDrawable(R.drawable.sound_off)
            } else {
                mutedd = false
                val xx = MyConsumerIrManagerBase.hex2dec(mute)
                val xx1 = xx.substringBeforeLast(",")
                val freq = xx1.substringBefore(",").toInt()
                val arr = xx1.substringAfter(",")
                transmit(arr, freq)
                findViewById<AppCompatButton>(R.id.mute_btn).background =
                    resources.getDrawable(R.drawable.sound_on)
            }
        }

        findViewById<ImageView>(R.id.button_av).setOnClickListener {
            val xx = MyConsumerIrManagerBase.hex2dec(buttonAV)
            val xx1 = xx.substringBeforeLast(",")
            val freq = xx1.substringBefore(",").toInt()
            val arr = xx1.substringAfter(",")
            transmit(arr, freq)
        }

        findViewById<ImageView>(R.id.index_item).setOnClickListener {
            val xx = MyConsumerIrManagerBase.hex2dec(index)
            val xx1 = xx.substringBeforeLast(",")
            val freq = xx1.substringBefore(",").toInt()
            val arr = xx1.substringAfter(",")
            transmit(arr, freq)
        }

        findViewById<ImageView>(R.id.channel_list).setOnClickListener {
            val xx = MyConsumerIrManagerBase.hex2dec(channelList)
            val xx1 = xx.substringBeforeLast(",")
            val freq = xx1.substringBefore(",").toInt()
            val arr = xx1.substringAfter(",")
            transmit(arr, freq)
        }

        findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener {
            val xx = MyConsumerIrManagerBase.hex2dec(green)
            val xx1 = xx.substringBeforeLast(",")
            val freq = xx1.substringBefore(",").toInt()
            val arr = xx1.substringAfter(",")
            transmit(arr, freq)
        }
        findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener {
            val xx = MyConsumerIrManagerBase.hex2dec(red)
            val xx1 = xx.substringBeforeLast(",")
            val freq = xx1.substringBefore(",").toInt()
            val arr = xx1.substringAfter(",")
            transmit(arr, freq)
        }

        findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener {
            val xx = MyConsumerIrManagerBase.hex2dec(yellow)
            val xx1 = xx.substringBeforeLast(",")
            val freq = xx1.substringBefore(",").toInt()
            val arr = xx1.substringAfter(",")
            transmit(arr, freq)
        }

        findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener {
            val xx = MyConsumerIrManagerBase.hex2dec(blue)
            val xx1 = xx.substringBeforeLast(",")
            val freq = xx1.substringBefore(",").toInt()
            val arr = xx1.substringAfter(",")
            transmit(arr, freq)
        }


        // Binds the ten digit buttons. This relies on setContentView above having installed the
        // layout that holds btn_0 to btn_9.
        listenersChannel()

    }

    // Converts carrier-cycle counts into microsecond durations; empty entries stay 0
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        // Integer division gives the carrier period in whole microseconds: at 38000 Hz, 1000000 /
        // 38000 = 26, so arr "10,20" becomes [260, 520]. A frequency of 0 throws
        // ArithmeticException, which transmit catches.
        val pattern = 1000000 / frequency
        val countArray = transmission.split(",").toTypedArray()
        val countArrayPulses = IntArray(countArray.size)
        for (i in countArray.indices) {
            // Skipping empty tokens, such as those from a doubled or trailing comma, keeps toInt
            // from throwing on them. Other non-numeric tokens still throw and are caught in
            // transmit.
            if (countArray[i] != "") {
                Log.d("countArrayasd", "getTransmissionPulses:  ${countArray[i]} ")
                // The truncated period is multiplied by the count, so the rounding loss grows with
                // the count. 100 cycles at 38000 Hz become 2600 µs instead of about 2632.
                countArrayPulses[i] = countArray[i].toInt() * pattern
            }
        }
        return countArrayPulses
    }

    /**
     * Local mute state, toggled only by the mute button.
     */
    var mutedd = false
    /**
     * Written on the UI thread by the volume touch listeners and read on the Timer threads. It is
     * shared by both volume buttons.
     */
    var fingerDown = false
    /**
     * The Timer of the latest volume press; either volume button cancels and replaces it.
     */
    private var volumeTimer: Timer? = null


    /**
     * Binds each digit button to its ch field with the same parse-and-transmit steps as the other
     * buttons. Each listener reads its field at click time.
     */
    fun listenersChannel() {
        findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener {
            val xx = MyConsumerIrManagerBase.hex2dec(ch1)
            val xx1 = xx.substringBeforeLast(",")
            val freq = xx1.substringBefore(",").toInt()
            val arr = xx1.substringAfter(",")
            transmit(arr, freq)
        }
        findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener {
            val xx = MyConsumerIrManagerBase.hex2dec(ch2)
            val xx1 = xx.substringBeforeLast(",")
            val freq = xx1.substringBefore(",").toInt()
            val arr = xx1.substringAfter(",")
            transmit(arr, freq)
        }
        findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener {
            val xx = MyConsumerIrManagerBase.hex2dec(ch3)
            val xx1 = xx.substringBeforeLast(",")
            val freq = xx1.substringBefore(",").toInt()
            val arr = xx1.substringAfter(",")
            transmit(arr, freq)
        }
        findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener {
            val xx = MyConsumerIrManagerBase.hex2dec(ch4)
            val xx1 = xx.substringBeforeLast(",")
            val freq = xx1.substringBefore(",").toInt()
            val arr = xx1.substringAfter(",")
            transmit(arr, freq)
        }
        findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener {
            val xx = MyConsumerIrManagerBase.hex2dec(ch5)
            val xx1 = xx.substringBeforeLast(",")
            val freq = xx1.substringBefore(",").toInt()
            val arr = xx1.substringAfter(",")
            transmit(arr, freq)
        }
        findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener {
            val xx = MyConsumerIrManagerBase.hex2dec(ch6)
            val xx1 = xx.substringBeforeLast(",")
            val freq = xx1.substringBefore(",").toInt()
            val arr = xx1.substringAfter(",")
            transmit(arr, freq)
        }
        findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener {
            val xx = MyConsumerIrManagerBase.hex2dec(ch7)
            val xx1 = xx.substringBeforeLast(",")
            val freq = xx1.substringBefore(",").toInt()
            val arr = xx1.substringAfter(",")
            transmit(arr, freq)
        }
        findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener {
            val xx = MyConsumerIrManagerBase.hex2dec(ch8)
            val xx1 = xx.substringBeforeLast(",")
            val freq = xx1.substringBefore(",").toInt()
            val arr = xx1.substringAfter(",")
            transmit(arr, freq)
        }
        findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener {
            val xx = MyConsumerIrManagerBase.hex2dec(ch9)
            val xx1 = xx.substringBeforeLast(",")
            val freq = xx1.substringBefore(",").toInt()
            val arr = xx1.substringAfter(",")
            transmit(arr, freq)
        }
        findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener {
            val xx = MyConsumerIrManagerBase.hex2dec(ch0)
            val xx1 = xx.substringBeforeLast(",")
            val freq = xx1.substringBefore(",").toInt()
            val arr = xx1.substringAfter(",")
            transmit(arr, freq)
        }
    }


    /**
     * Called from the UI thread for taps and from Timer threads for held volume buttons. Vibration
     * happens first and on its own. Any exception from the IR path, including bad counts in
     * getTransmission, is logged and swallowed, so a failed send does not reach the caller.
     */
    fun transmit(code: String, frequency: Int) {
        // The !! throws here, outside the try below, if tinyDB or is_Vibrating is null. tinyDB is
        // assigned in onCreate before any listener exists.
        if (tinyDB?.is_Vibrating!!) {
            // Only a NullPointerException from the vibrator call is caught and ignored.
            try {
                (this.getSystemService(VIBRATOR_SERVICE) as Vibrator).vibrate(100)
            } catch (e: NullPointerException) {
            }
        }
        try {
            // HTC devices go through ConsumerIrManagerCompat and all others use the platform
            // ConsumerIrManager. Both receive the same frequency and microsecond pattern.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                // A new compat instance is created and started for every send; nothing is kept
                // between calls.
                val mgr: ConsumerIrManagerCompat? = getConsumerIrManagerCompat(this)
                mgr?.transmit(frequency, getTransmission(code, frequency))

            } else {
                val irManager = getConsumerIRService(this)
                if (irManager != null) {
                    irManager.transmit(frequency, getTransmission(code, frequency))
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.d("getTransmission", "transmitIR: $e")

        }
    }

    /**
     * The cast to a non-null ConsumerIrManager throws if getSystemService returns null for the IR
     * service. Inside transmit that exception lands in the catch.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager {
        return context.getSystemService(CONSUMER_IR_SERVICE) as ConsumerIrManager
    }

    /**
     * Returns null when ConsumerIrManagerCompat.createInstance does; otherwise it calls start() on
     * the new instance before handing it back.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        val mgr = ConsumerIrManagerCompat.createInstance(context)
        mgr?.start()
        return mgr
    }
}
