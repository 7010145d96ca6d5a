/*
 * Turns button presses into infrared transmissions for a set-top-box remote screen, while also
 * showing an interstitial ad and a native ad. Each handler passes one of the stored hex code
 * strings through MyConsumerIrManagerBase.hex2dec and splits the result into a frequency and a
 * list of counts. It then calls transmit, which can vibrate, scales the counts in getTransmission
 * and sends them through ConsumerIrManagerCompat on HTC devices or through the platform
 * ConsumerIrManager on other devices. The two volume keys send codes from a one-second Timer while
 * held, and they share the fingerDown flag and volumeTimer. The ad callbacks update isAdLoaded and
 * the native slot, and onBackPressed reads that flag to decide between showing the interstitial
 * and finishing.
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

import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask

/**
 * The class-wide suppression covers deprecated calls used below, such as Handler(),
 * Vibrator.vibrate(Long) and Resources.getDrawable(Int).
 */
@Suppress("DEPRECATION")
class Horizon_STB : AppCompatActivity() {
    /**
     * Created and loaded in initInterstitial_fb, shown from onBackPressed and destroyed in
     * onDestroy.
     */
    private var mInterstitialAd_fb: InterstitialAd? = null
    /**
     * Set true only by onAdLoaded and false on display, dismissal or error. onBackPressed uses it
     * to choose between showing the ad and finishing at once, so a shown ad is never offered a
     * second time.
     */
    private var isAdLoaded = false
    /**
     * onAdLoaded compares the callback's ad with this instance, so only this request is ever
     * inflated.
     */
    private var nativeAd_FB: NativeAd? = null
    /**
     * Looked up again on every inflateFBAd call. It is the parent of the inflated ad view and the
     * anchor passed to AdOptionsView.
     */
    private var nativeAdLayout_FB: NativeAdLayout? = null
    private var adView_FB: RelativeLayout? = null
    /**
     * Holds the shimmer placeholder while the native ad loads. Both a successful load and an error
     * clear it with removeAllViews.
     */
    private var container: FrameLayout? = null
    /**
     * Started in loadFBNativeAd and stopped either in the native onError callback or in
     * inflateFBAd.
     */
    var native_shimmerFrameLayout: ShimmerFrameLayout? = null
    /**
     * Points to the wait dialog that is currently showing, if any. removeWorkingDialog sets it to
     * null, so extra remove calls do nothing.
     */
    private var loading_dialog: AlertDialog? = null
    private var ad_layout: CardView? = null

    /**
     * Placeholder root, inflated with no parent so that loadFBNativeAd can attach it to container.
     */
    private var native_shimmer: RelativeLayout? = null
    /**
     * Assigned in onCreate. transmit reads its vibration flag with !!, so no button can work
     * before onCreate sets it.
     */
    var appDB: app_dbShared? = null
    /**
     * Flipped on every mute press. Both branches send the same mute code, so the flag only decides
     * which button background is shown next.
     */
    var isMutedd: Boolean = false
    /**
     * Each code below is a string of comma-separated four-digit hex words, and one button handler
     * converts it through hex2dec. The handler drops the last field of the converted text, takes
     * the first field as the frequency and sends the remaining fields as the code.
     */
    var powerOnOff =
        "0000,006D,0000,0027,00AB,00AB,0012,0012,0012,0012,0012,0012,0012,0012,0012,0039,0012,0039,0012,0012,0012,0012,0012,0012,0012,0039,0012,0012,0012,0039,0012,0012,0012,0039,0012,0012,0012,0012,0012,00AB,0012,0012,0012,0039,0012,0012,0012,0039,0012,0012,0012,0012,0012,0012,0012,0012,0012,0012,0012,0012,0012,0039,0012,0012,0012,0012,0012,0039,0012,0012,0012,0012,0012,0039,0012,0039,0012,0039,0012,0039,0012,088F"
    var mute =
        "0000,006D,0000,0027,00AB,00AB,0012,0012,0012,0012,0012,0012,0012,0012,0012,0039,0012,0039,0012,0012,0012,0012,0012,0012,0012,0039,0012,0012,0012,0039,0012,0012,0012,0039,0012,0012,0012,0012,0012,00AB,0012,0012,0012,0039,0012,0012,0012,0039,0012,0012,0012,0039,0012,0012,0012,0012,0012,0012,0012,0012,0012,0039,0012,0012,0012,0012,0012,0012,0012,0012,0012,0012,0012,0039,0012,0039,0012,0039,0012,0039,0012,088F"
    var buttonAV =
        "0000,006D,0000,0027,00AB,00AB,0012,0012,0012,0012,0012,0012,0012,0012,0012,0039,0012,0039,0012,0012,0012,0012,0012,0012,0012,0039,0012,0012,0012,0039,0012,0012,0012,0039,0012,0012,0012,0012,0012,00AB,0012,0012,0012,0039,0012,0012,0012,0039,0012,0039,0012,0012,0012,0012,0012,0012,0012,0012,0012,0039,0012,0012,0012,0039,0012,0039,0012,0012,0012,0012,0012,0012,0012,0039,0012,0012,0012,0012,0012,0039,0012,088F"
    var ch1 =
        "0000,006D,0000,0027,00AB,00AB,0012,0012,0012,0012,0012,0012,0012,0012,0012,0039,0012,0039,0012,0012,0012,0012,0012,0012,0012,0039,0012,0012,0012,0039,0012,0012,0012,0039,0012,0012,0012,0012,0012,00AB,0012,0012,0012,0039,0012,0012,0012,0039,0012,0012,0012,0012,0012,0012,0012,0039,0012,0012,0012,0012,0012,0039,0012,0012,0012,0012,0012,0039,0012,0012,0012,0039,0012,0012,0012,0039,0012,0039,0012,0039,0012,088F"
    var ch2 =
        "0000,006D,0000,0027,00AB,00AB,0012,0012,0012,0012,0012,0012,0012,0012,0012,0039,0012,0039,0012,0012,0012,0012,0012,0012,0012,0039,0012,0012,0012,0039,0012,0012,0012,0039,0012,0012,0012,0012,0012,00AB,0012,0012,0012,0039,0012,0012,0012,0039,0012,0039,0012,0012,0012,0012,0012,0039,0012,0012,0012,0012,0012,0039,0012,0012,0012,0039,0012,0012,0012,0012,0012,0039,0012,0012,0012,0039,0012,0039,0012,0039,0012,088F"
    var ch3 =
        "0000,006D,0000,0027,00AB,00AB,0012,0012,0012,0012,0012,0012,0012,0012,0012,0039,0012,0039,0012,0012,0012,0012,0012,0012,0012,0039,0012,0012,0012,0039,0012,0012,0012,0039,0012,0012,0012,0012,0012,00AB,0012,0012,0012,0039,0012,0012,0012,0039,0012,0012,0012,0039,0012,0012,0012,0039,0012,0012,0012,0012,0012,0039,0012,0012,0012,0012,0012,0012,0012,0012,0012,0039,0012,0012,0012,0039,0012,0039,0012,0039,0012,088F"
    var ch4 =
        "0000,006D,0000,0027,00AB,00AB,0012,0012,0012,0012,0012,0012,0012,0012,0012,0039,0012,0039,0012,0012,0012,0012,0012,0012,0012,0039,0012,0012,0012,0039,0012,0012,0012,0039,0012,0012,0012,0012,0012,00AB,0012,0012,0012,0039,0012,0012,0012,0039,0012,0039,0012,0039,0012,0012,0012,0039,0012,0012,0012,0012,0012,0039,0012,0012,0012,0039,0012,0039,0012,0039,0012,0012,0012,0012,0012,0039,0012,0039,0012,0039,0012,088F"
    var ch5 =
        "0000,006D,0000,0027,00AB,00AB,0012,0012,0012,0012,0012,0012,0012,0012,0012,0039,0012,0039,0012,0012,0012,0012,0012,0012,0012,0039,0012,0012,0012,0039,0012,0012,0012,0039,0012,0012,0012,0012,0012,00AB,0012,0012,0012,0039,0012,0012,0012,0039,0012,0012,0012,0012,0012,0039,0012,0039,0012,0012,0012,0012,0012,0039,0012,0012,0012,0012,0012,0039,0012,0039,0012,0012,0012,0012,0012,0039,0012,0039,0012,0039,0012,088F"
    var ch6 =
        "0000,006D,0000,0027,00AB,00AB,0012,0012,0012,0012,0012,0012,0012,0012,0012,0039,0012,0039,0012,0012,0012,0012,0012,0012,0012,0039,0012,0012,0012,0039,0012,0012,0012,0039,0012,0012,0012,0012,0012,00AB,0012,0012,0012,0039,0012,0012,0012,0039,0012,0039,0012,0012,0012,0039,0012,0039,0012,0012,0012,0012,0012,0039,0012,0012,0012,0039,0012,0012,0012,0039,0012,0012,0012,0012,0012,0039,0012,0039,0012,0039,0012,088F"
    var ch7 =
        "0000,006D,0000,0027,00AB,00AB,0012,0012,0012,0012,0012,0012,0012,0012,0012,0039,0012,0039,0012,0012,0012,0012,0012,0012,0012,0039,0012,0012,0012,0039,0012,0012,0012,0039,0012,0012,0012,0012,0012,00AB,0012,0012,0012,0039,0012,0012,0012,0039,0012,0012,0012,0039,0012,0039,0012,0039,0012,0012,0012,0012,0012,0039,0012,0012,0012,0012,0012,0012,0012,0039,0012,0012,0012,0012,0012,0039,0012,0039,0012,0039,0012,088F"
    var ch8 =
        "0000,006D,0000,0027,00AB,00AB,0012,0012,0012,0012,0012,0012,0012,0012,0012,0039,0012,0039,0012,0012,0012,0012,0012,0012,0012,0039,0012,0012,0012,0039,0012,0012,0012,0039,0012,0012,0012,0012,0012,00AB,0012,0012,0012,0039,0012,0012,0012,0039,0012,0039,0012,0039,0012,0039,0012,0039,0012,0012,0012,0012,0012,0039,0012,0012,0012,0039,0012,0039,0012,0012,0012,0012,0012,0012,0012,0039,0012,0039,0012,0039,0012,088F"
    var ch9 =
        "0000,006D,0000,0027,00AB,00AB,0012,0012,0012,0012,0012,0012,0012,0012,0012,0039,0012,0039,0012,0012,0012,0012,0012,0012,0012,0039,0012,0012,0012,0039,0012,0012,0012,0039,0012,0012,0012,0012,0012,00AB,0012,0012,0012,0039,0012,0012,0012,0039,0012,0012,0012,0012,0012,0012,0012,0012,0012,0039,0012,0012,0012,0039,0012,0012,0012,0012,0012,0039,0012,0012,0012,0012,0012,0012,0012,0039,0012,0039,0012,0039,0012,088F"
    var ch0 =
        "0000,006D,0000,0027,00AB,00AB,0012,0012,0012,0012,0012,0012,0012,0012,0012,0039,0012,0039,0012,0012,0012,0012,0012,0012,0012,0039,0012,0012,0012,0039,0012,0012,0012,0039,0012,0012,0012,0012,0012,00AB,0012,0012,0012,0039,0012,0012,0012,0039,0012,0039,0012,0012,0012,0012,0012,0012,0012,0039,0012,0012,0012,0039,0012,0012,0012,0039,0012,0012,0012,0012,0012,0012,0012,0012,0012,0039,0012,0039,0012,0039,0012,088F"
    var index =
        "0000,006D,0000,0027,00AB,00AB,0012,0012,0012,0012,0012,0012,0012,0012,0012,0039,0012,0039,0012,0012,0012,0012,0012,0012,0012,0039,0012,0012,0012,0039,0012,0012,0012,0039,0012,0012,0012,0012,0012,00AB,0012,0012,0012,0039,0012,0012,0012,0039,0012,0012,0012,0012,0012,0039,0012,0012,0012,0012,0012,0012,0012,0039,0012,0012,0012,0012,0012,0039,0012,0039,0012,0039,0012,0012,0012,0039,0012,0039,0012,0039,0012,088F"
    var channelList =
        "0000,006D,0000,0027,00AB,00AB,0012,0012,0012,0012,0012,0012,0012,0012,0012,0039,0012,0039,0012,0012,0012,0012,0012,0012,0012,0039,0012,0012,0012,0039,0012,0012,0012,0039,0012,0012,0012,0012,0012,00AB,0012,0012,0012,0039,0012,0012,0012,0039,0012,0039,0012,0039,0012,0039,0012,0012,0012,0012,0012,0012,0012,0039,0012,0012,0012,0039,0012,0039,0012,0012,0012,0039,0012,0012,0012,0039,0012,0039,0012,0039,0012,088F"
    var volumeUp =
        "0000,006D,0000,0027,00AB,00AB,0012,0012,0012,0012,0012,0012,0012,0012,0012,0039,0012,0039,0012,0012,0012,0012,0012,0012,0012,0039,0012,0012,0012,0039,0012,0012,0012,0039,0012,0012,0012,0012,0012,00AB,0012,0012,0012,0039,0012,0012,0012,0039,0012,0012,0012,0012,0012,0039,0012,0012,0012,0012,0012,0039,0012,0012,0012,0039,0012,0012,0012,0039,0012,0039,0012,0039,0012,0012,0012,0012,0012,0012,0012,0039,0012,0893"
    var volumeDown =
        "0000,006D,0000,0027,00AB,00AB,0012,0012,0012,0012,0012,0012,0012,0012,0012,0039,0012,0039,0012,0012,0012,0012,0012,0012,0012,0039,0012,0012,0012,0039,0012,0012,0012,0039,0012,0012,0012,0012,0012,00AB,0012,0012,0012,0039,0012,0012,0012,0039,0012,0012,0012,0012,0012,0039,0012,0012,0012,0012,0012,0039,0012,0012,0012,0039,0012,0012,0012,0039,0012,0039,0012,0039,0012,0012,0012,0012,0012,0012,0012,0039,0012,0893"
    var channelUp =
        "0000,006D,0000,0027,00AB,00AB,0012,0012,0012,0012,0012,0012,0012,0012,0012,0039,0012,0039,0012,0012,0012,0012,0012,0012,0012,0039,0012,0012,0012,0039,0012,0012,0012,0039,0012,0012,0012,0012,0012,00AB,0012,0012,0012,0039,0012,0012,0012,0039,0012,0039,0012,0039,0012,0012,0012,0012,0012,0012,0012,0039,0012,0012,0012,0039,0012,0039,0012,0039,0012,0039,0012,0039,0012,0012,0012,0012,0012,0012,0012,0039,0012,088F"
    var channelDown =
        "0000,006D,0000,0027,00AB,00AB,0012,0012,0012,0012,0012,0012,0012,0012,0012,0039,0012,0039,0012,0012,0012,0012,0012,0012,0012,0039,0012,0012,0012,0039,0012,0012,0012,0039,0012,0012,0012,0012,0012,00AB,0012,0012,0012,0039,0012,0012,0012,0039,0012,0012,0012,0012,0012,0039,0012,0012,0012,0012,0012,0039,0012,0012,0012,0039,0012,0012,0012,0039,0012,0039,0012,0039,0012,0012,0012,0012,0012,0012,0012,0039,0012,0893"
    var menu =
        "0000,006D,0000,0027,00AB,00AB,0012,0012,0012,0012,0012,0012,0012,0012,0012,0039,0012,0039,0012,0012,0012,0012,0012,0012,0012,0039,0012,0012,0012,0039,0012,0012,0012,0039,0012,0012,0012,0012,0012,00AB,0012,0012,0012,0039,0012,0012,0012,0039,0012,0039,0012,0012,0012,0012,0012,0012,0012,0012,0012,0012,0012,0039,0012,0012,0012,0039,0012,0012,0012,0012,0012,0012,0012,0039,0012,0039,0012,0039,0012,0039,0012,088F"
    var menuOk =
        "0000,006D,0000,0027,00AB,00AB,0012,0012,0012,0012,0012,0012,0012,0012,0012,0039,0012,0039,0012,0012,0012,0012,0012,0012,0012,0039,0012,0012,0012,0039,0012,0012,0012,0039,0012,0012,0012,0012,0012,00AB,0012,0012,0012,0039,0012,0012,0012,0039,0012,0039,0012,0039,0012,0039,0012,0012,0012,0012,0012,0012,0012,0039,0012,0012,0012,0039,0012,0039,0012,0012,0012,0039,0012,0012,0012,0039,0012,0039,0012,0039,0012,088F"
    var menuRight =
        "0000,006D,0000,0027,00AB,00AB,0012,0012,0012,0012,0012,0012,0012,0012,0012,0039,0012,0039,0012,0012,0012,0012,0012,0012,0012,0039,0012,0012,0012,0039,0012,0012,0012,0039,0012,0012,0012,0012,0012,00AB,0012,0012,0012,0039,0012,0012,0012,0039,0012,0012,0012,0039,0012,0039,0012,0012,0012,0012,0012,0012,0012,0039,0012,0012,0012,0012,0012,0012,0012,0039,0012,0039,0012,0012,0012,0039,0012,0039,0012,0039,0012,088F"
    var menuLeft =
        "0000,006D,0000,0027,00AB,00AB,0012,0012,0012,0012,0012,0012,0012,0012,0012,0039,0012,0039,0012,0012,0012,0012,0012,0012,0012,0039,0012,0012,0012,0039,0012,0012,0012,0039,0012,0012,0012,0012,0012,00AB,0012,0012,0012,0039,0012,0012,0012,0039,0012,0039,0012,0012,0012,0039,0012,0012,0012,0012,0012,0012,0012,0039,0012,0012,0012,0039,0012,0012,0012,0039,0012,0039,0012,0012,0012,0039,0012,0039,0012,0039,0012,088F"
    var menuUp =
        "0000,006D,0000,0027,00AB,00AB,0012,0012,0012,0012,0012,0012,0012,0012,0012,0039,0012,0039,0012,0012,0012,0012,0012,0012,0012,0039,0012,0012,0012,0039,0012,0012,0012,0039,0012,0012,0012,0012,0012,00AB,0012,0012,0012,0039,0012,0012,0012,0039,0012,0039,0012,0039,0012,0012,0012,0012,0012,0012,0012,0012,0012,0039,0012,0012,0012,0039,0012,0039,0012,0039,0012,0039,0012,0012,0012,0039,0012,0039,0012,0039,0012,088F"
    var menuDown =
        "0000,006D,0000,0027,00AB,00AB,0012,0012,0012,0012,0012,0012,0012,0012,0012,0039,0012,0039,0012,0012,0012,0012,0012,0012,0012,0039,0012,0012,0012,0039,0012,0012,0012,0039,0012,0012,0012,0012,0012,00AB,0012,0012,0012,0039,0012,0012,0012,0039,0012,0012,0012,0012,0012,0039,0012,0012,0012,0012,0012,0012,0012,0039,0012,0012,0012,0012,0012,0039,0012,0039,0012,0039,0012,0012,0012,0039,0012,0039,0012,0039,0012,088F"
    var red =
        "0000,006D,0000,0027,00AB,00AB,0012,0012,0012,0012,0012,0012,0012,0012,0012,0039,0012,0039,0012,0012,0012,0012,0012,0012,0012,0039,0012,0012,0012,0039,0012,0012,0012,0039,0012,0012,0012,0012,0012,00AB,0012,0012,0012,0039,0012,0012,0012,0039,0012,0012,0012,0039,0012,0012,0012,0012,0012,0039,0012,0012,0012,0039,0012,0012,0012,0012,0012,0012,0012,0012,0012,0012,0012,0012,0012,0039,0012,0039,0012,0039,0012,088F"
    var green =
        "0000,006D,0000,0027,00AB,00AB,0012,0012,0012,0012,0012,0012,0012,0012,0012,0039,0012,0039,0012,0012,0012,0012,0012,0012,0012,0039,0012,0012,0012,0039,0012,0012,0012,0039,0012,0012,0012,0012,0012,00AB,0012,0012,0012,0039,0012,0012,0012,0039,0012,0039,0012,0012,0012,0012,0012,0012,0012,0012,0012,0039,0012,0012,0012,0039,0012,0039,0012,0012,0012,0012,0012,0012,0012,0039,0012,0012,0012,0012,0012,0039,0012,088F"
    var blue =
        "0000,006D,0000,0027,00AB,00AB,0012,0012,0012,0012,0012,0012,0012,0012,0012,0039,0012,0039,0012,0012,0012,0012,0012,0012,0012,0039,0012,0012,0012,0039,0012,0012,0012,0039,0012,0012,0012,0012,0012,00AB,0012,0012,0012,0039,0012,0012,0012,0039,0012,0012,0012,0039,0012,0039,0012,0012,0012,0039,0012,0012,0012,0039,0012,0012,0012,0012,0012,0012,0012,0039,0012,0039,0012,0039,0012,0012,0012,0039,0012,0039,0012,088F"
    var yellow =
        "0000,006D,0000,0027,00AB,00AB,0012,0012,0012,0012,0012,0012,0012,0012,0012,0039,0012,0039,0012,0012,0012,0012,0012,0012,0012,0039,0012,0012,0012,0039,0012,0012,0012,0039,0012,0012,0012,0012,0012,00AB,0012,0012,0012,0039,0012,0012,0012,0039,0012,0012,0012,0012,0012,0039,0012,0012,0012,0039,0012,0012,0012,0039,0012,0012,0012,0012,0012,0039,0012,0039,0012,0039,0012,0039,0012,0012,0012,0039,0012,0039,0012,088F"

    /**
     * The order matters here. The layout is set before any findViewById call, the placeholder is
     * inflated before loadFBNativeAd adds it, and appDB exists before any handler can call
     * transmit.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_remote)

        // Inflated without a parent so the view is not attached anywhere until loadFBNativeAd adds
        // it to container.
        native_shimmer = layoutInflater.inflate(
            R.layout.ad_placeholder_layout_new,
            null
        ) as RelativeLayout

        native_shimmerFrameLayout =
            native_shimmer!!.findViewById(R.id.shimmer_layout) as ShimmerFrameLayout?

        ad_layout = findViewById(com.aldenex.tv.remote.control.any.tv.R.id.card_ad)
        container = findViewById<View>(R.id.fl_adplaceholderStart) as FrameLayout
        appDB = app_dbShared(this)
        paid = appDB?.getproductBought()
        // The dialog cannot be cancelled, so the user cannot close it during the first seconds.
        showWorkingDialog()

        // The dialog is removed after 3000 ms whether or not either ad has loaded yet.
        Handler().postDelayed({ removeWorkingDialog() }, 3000)

        // Both ad requests only start here. Their results arrive later through the listener
        // callbacks.
        initInterstitial_fb()
        loadFBNativeAd()

        // The home icon routes through onBackPressed, so it takes the same interstitial path as
        // the system back key.
        findViewById<ImageView>(R.id.home).setOnClickListener { v: View? ->
            onBackPressed()
        }

        findViewById<AppCompatButton>(R.id.power).setOnClickListener { v: View? ->
            val main = MyConsumerIrManagerBase.hex2dec(powerOnOff).substringBeforeLast(",")
            transmit(
                main.substringAfter(","),
                main.substringBefore(",").toInt()
            )
        }
        // Switches between the dialpad and the menu panel. If neither one is VISIBLE, the click
        // changes nothing.
        findViewById<TextView>(R.id.dialpada).setOnClickListener { v: View? ->
            if (findViewById<View>(R.id.dialpad).visibility == View.VISIBLE) {
                findViewById<View>(R.id.dialpad).visibility = View.GONE
                findViewById<View>(R.id.menus).visibility = View.VISIBLE
            } else if (findViewById<View>(R.id.menus).visibility == View.VISIBLE) {
                findViewById<View>(R.id.menus).visibility = View.GONE
                findViewById<View>(R.id.dialpad).visibility = View.VISIBLE
            }
        }
        // Same convert, split and transmit steps as power, using the channelUp code.
        findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener { v: View? ->
            val main = MyConsumerIrManagerBase.hex2dec(channelUp).substringBeforeLast(",")
            transmit(
                main.substringAfter(","),
                main.substringBefore(",").toInt()
            )
        }
        // Same steps, using the channelDown code.
        findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener { v: View? ->
            val main = MyConsumerIrManagerBase.hex2dec(channelDown).substringBeforeLast(",")
            transmit(
                main.substringAfter(","),
                main.substringBefore(",").toInt()
            )
        }
        // The bar covers 0 to 100 and starts at 6. It only mirrors volume presses made in this
        // screen and is never read back from the device.
        findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue = 100
        findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = 6


        // repeats the volume key every second while the button is held
        findViewById<AppCompatImageButton>(R.id.volume_up).setOnTouchListener(object :
            View.OnTouchListener {
            // Returning false leaves the event unconsumed, so the button's normal pressed-state
            // handling still runs.
            override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        // This flag is shared with the volume-down listener and read from the
                        // Timer thread on every tick.
                        fingerDown = true
                        vloumeUp()

                    }

                    // ACTION_CANCEL is handled too, so a gesture taken over by a parent view also
                    // stops the repeat.
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        fingerDown = false
                        // Cancelling the press's timer stops the repeat at once.
                        volumeTimer?.cancel()

                    }
                }
                return false
            }

            // Each press builds a fresh Timer and cancels the one held in volumeTimer first. A
            // press on either volume key therefore stops any repeat still running from the other.
            private fun vloumeUp() {
                val main = MyConsumerIrManagerBase.hex2dec(volumeUp).substringBeforeLast(",")
                val timer = Timer()
                volumeTimer?.cancel()
                volumeTimer = timer
                // A delay of 0 sends the first code at once and then repeats every 1000 ms. The
                // task runs on the Timer's own thread, which is why the seekbar change goes
                // through runOnUiThread while transmit is called directly.
                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")

                        // The step runs before the fingerDown check. Release cancels the timer, so
                        // the bar rises once per code sent.
                        runOnUiThread {
                            // The step applies only while progress is within 0 to 100 inclusive.
                            if (findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 &&
                                findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress <= 100
                            ) {
                                findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress =
                                    findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress + 1
                            }
                        }
                        // The task checks fingerDown on each tick, so holding for about 2.5 s
                        // sends three codes, at 0, 1000 and 2000 ms.
                        if (fingerDown) {

                            transmit(
                                main.substringAfter(","),
                                main.substringBefore(",").toInt()
                            )

                        } else {
                            // Cancellation from inside the task covers a tick that sees the flag
                            // already cleared. purge then removes the cancelled tasks from the
                            // timer's queue.
                            timer.cancel()
                            timer.purge()
                        }
                    }
                }, 0, 1000)
            }
        })

        // repeats the volume key every second while the button is held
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

            // Unlike vloumeUp, this places the seekbar step inside the fingerDown check, so a tick
            // that runs after release neither moves the bar nor sends a code.
            private fun vloumeDown() {
                val main = MyConsumerIrManagerBase.hex2dec(volumeDown).substringBeforeLast(",")
                val timer = Timer()
                volumeTimer?.cancel()
                volumeTimer = timer
                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")
                        // This is checked on the Timer thread, and a false value ends the repeat
                        // through the else branch below.
                        if (fingerDown) {

                            runOnUiThread {
                                // The decrement runs only while progress is between 0 and 100,
                                // read fresh on the UI thread.
                                if (findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 &&
                                    findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress <= 100
                                ) {
                                    findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress =
                                        findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress - 1
                                }
                            }


                            // Sent from the Timer thread, not the UI thread.
                            transmit(
                                main.substringAfter(","),
                                main.substringBefore(",").toInt()
                            )

                        } else {
                            timer.cancel()
                            timer.purge()
                        }
                    }
                }, 0, 1000)
            }
        })

        // Menu and navigation keys: each one converts its own code and sends it once per click,
        // with no repeat.
        findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener { v: View? ->
            val main =
                MyConsumerIrManagerBase.hex2dec(menu).substringBeforeLast(",")
            transmit(
                main.substringAfter(","),
                main.substringBefore(",").toInt()
            )
        }
        // Sends the menuLeft code.
        findViewById<ImageView>(R.id.menu_left).setOnClickListener { v: View? ->
            val main =
                MyConsumerIrManagerBase.hex2dec(menuLeft).substringBeforeLast(",")
            transmit(
                main.substringAfter(","),
                main.substringBefore(",").toInt()
            )
        }
        // Sends the menuRight code.
        findViewById<ImageView>(R.id.menu_right).setOnClickListener { v: View? ->
            val main =
                MyConsumerIrManagerBase.hex2dec(menuRight).substringBeforeLast(",")
            transmit(
                main.substringAfter(","),
                main.substringBefore(",").toInt()
            )
        }
        // Sends the menuUp code.
        findViewById<ImageView>(R.id.menu_up).setOnClickListener { v: View? ->
            val main = MyConsumerIrManagerBase.hex2dec(menuUp).substringBeforeLast(",")
            transmit(
                main.substringAfter(","),
                main.substringBefore(",").toInt()
            )
        }
        // Sends the menuDown code.
        findViewById<ImageView>(R.id.menu_down).setOnClickListener { v: View? ->
            val main =
                MyConsumerIrManagerBase.hex2dec(menuDown).substringBeforeLast(",")
            transmit(
                main.substringAfter(","),
                main.substringBefore(",").toInt()
            )
        }
        // Sends the menuOk code.
        findViewById<ImageView>(R.id.menu_ok).setOnClickListener { v: View? ->
            val main = MyConsumerIrManagerBase.hex2dec(menuOk).substringBeforeLast(",")
            transmit(
                main.substringAfter(","),
                main.substringBefore(",").toInt()
            )
        }
        // Each press sends the same mute code and toggles isMutedd. The flag decides only which
        // drawable the button shows, sound_off after an odd number of presses and sound_on after
        // an even number.
        findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener { v: View? ->
            if (!isMutedd) {
                val main = MyConsumerIrManagerBase.hex2dec(mute).substringBeforeLast(",")
                transmit(
                    main.substringAfter(","),
                    main.substringBefore(",").toInt()
                )
                isMutedd = true
                // The new background is set after the transmit call returns, so it changes even
                // when the send failed inside transmit.
                findViewById<View>(R.id.mute_btn).background = resources.getDrawable(R.drawable.sound_off)
            } else {
                isMutedd = false
                val mainn = MyConsumerIrManagerBase.hex2dec(mute).substringBeforeLast(",")
                transmit(
                    mainn.substringAfter(","),
                    mainn.substringBefore(",").toInt()
                )
                findViewById<View>(R.id.mute_btn).background = resources.getDrawable(R.drawable.sound_on)
            }
        }
        // Sends the buttonAV code once per click.
        findViewById<ImageView>(R.id.button_av).setOnClickListener { v: View? ->
            val main = MyConsumerIrManagerBase.hex2dec(buttonAV).substringBeforeLast(",")
            transmit(
                main.substringAfter(","),
                main.substringBefore(",").toInt()
            )
        }
        // Sends the index code once per click.
        findViewById<ImageView>(R.id.index_item).setOnClickListener { v: View? ->
            val main = MyConsumerIrManagerBase.hex2dec(index).substringBeforeLast(",")
            transmit(
                main.substringAfter(","),
                main.substringBefore(",").toInt()
            )
        }
        // Sends the channelList code once per click.
        findViewById<ImageView>(R.id.channel_list).setOnClickListener { v: View? ->
            val main =
                MyConsumerIrManagerBase.hex2dec(channelList).substringBeforeLast(",")
            transmit(
                main.substringAfter(","),
                main.substringBefore(",").toInt()
            )
        }
        // The four colour buttons each send their matching code once per click.
        findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener { v: View? ->
            val main = MyConsumerIrManagerBase.hex2dec(green).substringBeforeLast(",")
            transmit(
                main.substringAfter(","),
                main.substringBefore(",").toInt()
            )
        }
        findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener { v: View? ->
            val main = MyConsumerIrManagerBase.hex2dec(red).substringBeforeLast(",")
            transmit(
                main.substringAfter(","),
                main.substringBefore(",").toInt()
            )
        }
        findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener { v: View? ->
            val main =
                MyConsumerIrManagerBase.hex2dec(yellow).substringBeforeLast(",")
            transmit(
                main.substringAfter(","),
                main.substringBefore(",").toInt()
            )
        }
        findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener { v: View? ->
            val main = MyConsumerIrManagerBase.hex2dec(blue).substringBeforeLast(",")
            transmit(
                main.substringAfter(","),
                main.substringBefore(",").toInt()
            )
        }

        // The number keys are wired last, in a separate method, after every other button.
        listenersChannel()
    }

    /**
     * Multiplies each count by the number of microseconds in one carrier cycle. For example, with
     * a frequency of 38000, pulseUnit = 1000000 / 38000 = 26 after integer division, so a field of
     * 10 becomes 260. A frequency above 1,000,000 gives a pulseUnit of 0, and a frequency of 0
     * throws ArithmeticException, which transmit's catch then logs.
     */
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        val pulseUnit = 1000000 / frequency // microseconds per carrier cycle
        val split = transmission.split(",")
        val counts = IntArray(split.size)
        for (i in split.indices) {
            // An empty field, such as one left by a doubled or trailing comma, stays 0 in the
            // array. It is kept and is not removed.
            if (split[i] != "") {
                Log.d("countArrayasd", "getTransmissionPulses:  " + split[i] + " ")
                // A non-numeric field throws NumberFormatException here. transmit calls this
                // method inside its try block, so the error is only logged.
                counts[i] = split[i].toInt() * pulseUnit
            }
        }
        return counts
    }

    /**
     * Wires the digit keys 0 to 9. Each sends its own code once per click, using the same split
     * steps as the other buttons.
     */
    fun listenersChannel() {
        findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener { v: View? ->
            val main = MyConsumerIrManagerBase.hex2dec(ch1).substringBeforeLast(",")
            transmit(
                main.substringAfter(","),
                main.substringBefore(",").toInt()
            )
        }
        findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener { v: View? ->
            val main = MyConsumerIrManagerBase.hex2dec(ch2).substringBeforeLast(",")
            transmit(
                main.substringAfter(","),
                main.substringBefore(",").toInt()
            )
        }
        findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener { v: View? ->
            val main = MyConsumerIrManagerBase.hex2dec(ch3).substringBeforeLast(",")
            transmit(
                main.substringAfter(","),
                main.substringBefore(",").toInt()
            )
        }
        findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener { v: View? ->
            val main = MyConsumerIrManagerBase.hex2dec(ch4).substringBeforeLast(",")
            transmit(
                main.substringAfter(","),
                main.substringBefore(",").toInt()
            )
        }
        findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener { v: View? ->
            val main = MyConsumerIrManagerBase.hex2dec(ch5).substringBeforeLast(",")
            transmit(
                main.substringAfter(","),
                main.substringBefore(",").toInt()
            )
        }
        findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener { v: View? ->
            val main = MyConsumerIrManagerBase.hex2dec(ch6).substringBeforeLast(",")
            transmit(
                main.substringAfter(","),
                main.substringBefore(",").toInt()
            )
        }
        findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener { v: View? ->
            val main = MyConsumerIrManagerBase.hex2dec(ch7).substringBeforeLast(",")
            transmit(
                main.substringAfter(","),
                main.substringBefore(",").toInt()
            )
        }
        findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener { v: View? ->
            val main = MyConsumerIrManagerBase.hex2dec(ch8).substringBeforeLast(",")
            transmit(
                main.substringAfter(","),
                main.substringBefore(",").toInt()
            )
        }
        findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener { v: View? ->
            val main = MyConsumerIrManagerBase.hex2dec(ch9).substringBeforeLast(",")
            transmit(
                main.substringAfter(","),
                main.substringBefore(",").toInt()
            )
        }
        findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener { v: View? ->
            val main = MyConsumerIrManagerBase.hex2dec(ch0).substringBeforeLast(",")
            transmit(
                main.substringAfter(","),
                main.substringBefore(",").toInt()
            )
        }
    }

    /**
     * Written on the UI thread by the touch listeners and read by TimerTask code on the Timer
     * thread.
     */
    var fingerDown = false
    /**
     * Holds the most recently started volume timer, so that a release or a new press can cancel
     * it.
     */
    private var volumeTimer: Timer? = null

    /**
     * A short vibration comes first, when the stored setting is on, and then the send. Both steps
     * are attempted on every call.
     */
    fun transmit(code: String, frequency: Int) {
        if (appDB!!.getIs_Vibrating()!!) {
            try {
                (getSystemService(
                    VIBRATOR_SERVICE
                ) as Vibrator).vibrate(100)
            } catch (ex: NullPointerException) {
                // device has no vibrator service
            }
        }
        try {
            // Only an HTC manufacturer string, compared without case, takes the compat path. Every
            // other device uses the platform IR service.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                // A new compat instance is created and started on every press. It is not kept
                // between calls.
                val consumerIrManager =
                    getConsumerIrManagerCompat(this)
                if (consumerIrManager != null) {
                    consumerIrManager.transmit(frequency, getTransmission(code, frequency))
                }
            } else {
                val consumerIrService =
                    getConsumerIRService(this)
                if (consumerIrService != null) {
                    consumerIrService.transmit(
                        frequency,
                        getTransmission(code, frequency)
                    )
                }
            }
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
            Log.d("getTransmission", "transmitIR: " + ex)
        }
    }

    /**
     * The system service is looked up again on every call and cast straight to ConsumerIrManager.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager {
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }

    /**
     * createInstance may return null. start runs only on a non-null instance, and that same
     * instance, or null, is returned to transmit, which skips the send when it is null.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        val consumerIrManager = ConsumerIrManagerCompat.createInstance(
            context
        )
        consumerIrManager?.start()
        return consumerIrManager
    }

    private var paid: Boolean? = null
    /**
     * When an interstitial is loaded, the wait dialog shows for 800 ms, then the ad is shown and
     * the actual finish happens in onInterstitialDismissed. With no loaded ad, the activity
     * finishes at once.
     */
    override fun onBackPressed() {
        if (isAdLoaded) {
            showWorkingDialog()
            val handler = Handler()
            // After the delay the dialog is removed first, so it does not stay above the ad.
            handler.postDelayed({
                removeWorkingDialog()
                if (mInterstitialAd_fb != null) {
                    // If show returns false the activity finishes right away. If it returns true,
                    // finishing is left to the dismissal callback.
                    if (!mInterstitialAd_fb!!.show()) finish()
                }
            }, 800)

        } else {
            finish()
        }

    }

    /**
     * Builds a new dialog on each call and replaces the stored reference.
     */
    private fun showWorkingDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Please Wait")
        builder.setMessage("Ad is loading...")
        loading_dialog = builder.create()
        // A non-cancellable dialog cannot be closed with back or by touching outside, so only
        // removeWorkingDialog ends it.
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
     * One load is requested per activity, using the placement id from the string resource. The
     * listener's only jobs are to keep isAdLoaded current and to finish the screen after
     * dismissal.
     */
    private fun initInterstitial_fb() {
        mInterstitialAd_fb = InterstitialAd(this, getString(R.string.interstitial_fb_5))
        val interstitialAdListener: InterstitialAdListener = object : InterstitialAdListener {
            // The flag is cleared on display, so a later back press after the ad closes would
            // finish directly.
            override fun onInterstitialDisplayed(ad: Ad) {
                // Interstitial ad displayed callback
                Log.d("Main Interstitial_fb", "onInterstitialDisplayed")
                isAdLoaded = false
            }

            // This is where the back navigation started in onBackPressed actually completes.
            override fun onInterstitialDismissed(ad: Ad) {
                // Interstitial dismissed callback
                isAdLoaded = false
                Log.d("Main Interstitial_fb", "onInterstitialDismissed")
                finish()
            }

            // After an error the flag stays false, so back presses skip the ad and finish
            // immediately.
            override fun onError(ad: Ad, adError: AdError) {
                // Ad error callback
                isAdLoaded = false
                Log.d("Main Interstitial_fb", "onError")
            }

            // Only from this point does onBackPressed try to show the ad.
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
                mInterstitialAd_fb!!.buildLoadAdConfig()
                    .withAdListener(interstitialAdListener).build()
            )
        }
    }

    /**
     * The shimmer is started and the placeholder attached before the request, so the slot animates
     * until one of the listener callbacks replaces or clears it.
     */
    private fun loadFBNativeAd() {
        native_shimmerFrameLayout!!.startShimmer()
        container?.addView(native_shimmer)
        nativeAd_FB = NativeAd(this, getString(R.string.native_fb_5))

        val nativeAdListener: NativeAdListener = object : NativeAdListener {
            // On failure the shimmer stops, the ad section is hidden and the placeholder is
            // removed.
            override fun onError(ad: Ad, adError: AdError) {
                native_shimmerFrameLayout!!.stopShimmer()
                findViewById<RelativeLayout>(R.id.rl_native_ad).visibility =
                    View.GONE
                container?.removeAllViews()
                // Flips the container's visibility: VISIBLE becomes INVISIBLE, and INVISIBLE or
                // GONE becomes VISIBLE.
                container?.visibility =
                    if (container?.visibility == View.VISIBLE) View.INVISIBLE else View.VISIBLE
            }

            override fun onAdLoaded(ad: Ad) {
                // The reference check ignores callbacks for any ad object other than the current
                // request.
                if (nativeAd_FB != null && nativeAd_FB == ad) {
                    container?.removeAllViews()
                    inflateFBAd(nativeAd_FB!!)
                }
            }

            override fun onAdClicked(ad: Ad) {}
            override fun onLoggingImpression(ad: Ad) {}
            override fun onMediaDownloaded(ad: Ad) {}
        }

        nativeAd_FB!!.loadAd(
            nativeAd_FB!!.buildLoadAdConfig().withAdListener(nativeAdListener).build()
        )
    }

    /**
     * Shows the ad section, inflates the ad layout into native_ad_container, adds the options view
     * and binds the text fields before registering for clicks.
     */
    private fun inflateFBAd(nativeAd: NativeAd) {
        native_shimmerFrameLayout!!.stopShimmer()
        findViewById<RelativeLayout>(R.id.rl_native_ad).visibility =
            View.VISIBLE
        // Clears any earlier view binding on this ad before registerViewForInteraction binds the
        // new view.
        nativeAd.unregisterView()

        nativeAdLayout_FB =
            findViewById<View>(R.id.native_ad_container) as NativeAdLayout

        val inflater = LayoutInflater.from(this@Horizon_STB)
        // Inflated with attachToRoot false so the layout parameters come from the parent while
        // addView does the attaching.
        val adView = inflater.inflate(
            R.layout.native_ad_fb_remote,
            nativeAdLayout_FB,
            false
        ) as RelativeLayout
        adView_FB = adView
        nativeAdLayout_FB!!.addView(adView)

        val adChoicesContainer =
            findViewById<View>(R.id.ad_choices_container) as LinearLayout
        val adOptionsView = AdOptionsView(this@Horizon_STB, nativeAd, nativeAdLayout_FB)
        // Clearing first keeps only one options view, which is inserted at index 0.
        adChoicesContainer.removeAllViews()
        adChoicesContainer.addView(adOptionsView, 0)

        val nativeAdIcon = adView.findViewById<View>(R.id.native_ad_icon) as MediaView
        val nativeAdTitle = adView.findViewById<View>(R.id.native_ad_title) as TextView
        val nativeAdMedia = adView.findViewById<View>(R.id.native_ad_media) as MediaView
        val nativeAdSocialContext =
            adView.findViewById<View>(R.id.native_ad_social_context) as TextView
        val nativeAdBody = adView.findViewById<View>(R.id.native_ad_body) as TextView
        val sponsoredLabel = adView.findViewById<View>(R.id.native_ad_sponsored_label) as TextView
        val nativeAdCallToAction =
            adView.findViewById<View>(R.id.native_ad_call_to_action) as Button
        nativeAdTitle.text = nativeAd.advertiserName
        nativeAdBody.text = nativeAd.adBodyText
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.visibility =
            if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        nativeAdCallToAction.text = nativeAd.adCallToAction
        sponsoredLabel.text = nativeAd.sponsoredTranslation
        // Only the title and the call-to-action button are registered as clickable. The media and
        // icon views are passed to the SDK separately.
        val clickableViews: MutableList<View> = ArrayList()
        clickableViews.add(nativeAdTitle)
        clickableViews.add(nativeAdCallToAction)
        nativeAd.registerViewForInteraction(
            adView,
            nativeAdMedia,
            nativeAdIcon,
            clickableViews
        )
    }

    /**
     * The wait dialog is dismissed and both ads are destroyed before super.onDestroy. A dialog
     * still showing when the activity's window goes away would leak that window.
     */
    override fun onDestroy() {

        removeWorkingDialog()
        nativeAd_FB?.destroy()
        mInterstitialAd_fb?.destroy()
        super.onDestroy()
    }
}
