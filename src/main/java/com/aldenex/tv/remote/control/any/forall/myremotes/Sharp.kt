/*
 * Runs a TV remote screen that turns each button press into an infrared burst and shows two kinds
 * of ads around it. Every key listener follows the same path. A stored code string goes through
 * MyConsumerIrManagerBase.hex2dec, and its first field becomes the carrier frequency while the
 * fields up to the last become the pulse list. transmit then vibrates if the stored setting asks
 * for it, converts the pulses to microseconds in getTransmission and hands them to the HTC compat
 * manager or the system ConsumerIrManager. The volume keys repeat that send once a second from a
 * Timer while the shared fingerDown flag stays true. onCreate must run first: it wires appDB, the
 * ad placeholder and every listener, and starts the ad loads whose callbacks later decide whether
 * Back shows an ad before finishing.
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

import java.util.Timer
import java.util.TimerTask

/**
 * All state lives only as long as the activity: the key codes, the power and mute toggle flags,
 * the ad objects and the shared volume repeat timer. onDestroy releases the dialog and both ads.
 */
class Sharp : AppCompatActivity() {

    /**
     * Shimmer placeholder inflated in onCreate without a parent. loadFBNativeAd adds it to
     * container while the native ad loads, and onAdLoaded or onError removes it again through
     * container.removeAllViews.
     */
    private var native_shimmer: RelativeLayout? = null
    private var paid: Boolean? = null
    /**
     * True only between the interstitial's onAdLoaded and its next displayed, dismissed or error
     * callback. onBackPressed reads it to choose between showing the ad and finishing at once.
     */
    private var isAdLoaded = false
    private var mInterstitialAd_fb: InterstitialAd? = null
    private var adView_FB: RelativeLayout? = null
    private var nativeAdLayout_FB: NativeAdLayout? = null
    /**
     * The native ad currently loading; its onAdLoaded callback compares the delivered ad against
     * this field by identity before rendering anything.
     */
    private var nativeAd_FB: NativeAd? = null
    private var container: FrameLayout? = null
    /**
     * Holds the one dialog that removeWorkingDialog can dismiss; each showWorkingDialog call
     * replaces this reference with a new dialog.
     */
    private var loading_dialog: android.app.AlertDialog? = null
    private var ad_layout: CardView? = null
    /**
     * Settings store created in onCreate. transmit reads the vibrate setting from it on every
     * send, so it must be set before any key listener can fire.
     */
    var appDB: app_dbShared? = null
    /**
     * Starts false and flips on each mute press. Both branches send the same mute code, so this
     * flag only chooses the button image.
     */
    var isMutedd = false
    /**
     * The shimmer view inside native_shimmer; it is started when the native load begins and
     * stopped when the ad loads or fails.
     */
    var native_shimmerFrameLayout: ShimmerFrameLayout? = null
    /**
     * Shared by volume_up and volume_down. ACTION_DOWN on either sets it, ACTION_UP or
     * ACTION_CANCEL clears it, and the repeating timer task reads it on each tick from the timer's
     * background thread.
     */
    var fingerDown = false
    /**
     * The volume repeat timer that is currently running. Starting a new press cancels the previous
     * timer before this field is replaced, and releasing the key cancels it.
     */
    private var volumeTimer: Timer? = null
    /**
     * Key codes for the remote. Each is a comma-separated text that a listener passes through
     * MyConsumerIrManagerBase.hex2dec before splitting it into a frequency and a pulse list. They
     * are public vars, so reassigning one changes what its key sends from then on.
     */
    var powerOn =
        "0000,006D,0000,0020,000A,0046,000A,001E,000A,001E,000A,001E,000A,001E,000A,001E,000A,0046,000A,0046,000A,001E,000A,0046,000A,001E,000A,001E,000A,001E,000A,0046,000A,001E,000A,0679,000A,0046,000A,001E,000A,001E,000A,001E,000A,001E,000A,0046,000A,001E,000A,001E,000A,0046,000A,001E,000A,0046,000A,0046,000A,0046,000A,001E,000A,0046,000A,0679"
    var mute =
        "0000,006D,0000,0020,000A,0046,000A,001E,000A,001E,000A,001E,000A,001E,000A,0046,000A,0046,000A,0046,000A,001E,000A,0046,000A,001E,000A,001E,000A,001E,000A,0046,000A,001E,000A,0679,000A,0046,000A,001E,000A,001E,000A,001E,000A,001E,000A,001E,000A,001E,000A,001E,000A,0046,000A,001E,000A,0046,000A,0046,000A,0046,000A,001E,000A,0046,000A,0679"
    var buttonAV =
        "0000,006D,0000,0020,000A,0046,000A,001E,000A,001E,000A,001E,000A,001E,000A,0046,000A,0046,000A,001E,000A,001E,000A,0046,000A,001E,000A,001E,000A,001E,000A,0046,000A,001E,000A,0679,000A,0046,000A,001E,000A,001E,000A,001E,000A,001E,000A,001E,000A,001E,000A,0046,000A,0046,000A,001E,000A,0046,000A,0046,000A,0046,000A,001E,000A,0046,000A,0679"
    var ch1 =
        "0000,006D,0000,0020,000A,0046,000A,001E,000A,001E,000A,001E,000A,001E,000A,0046,000A,001E,000A,001E,000A,001E,000A,001E,000A,001E,000A,001E,000A,001E,000A,0046,000A,001E,000A,0679,000A,0046,000A,001E,000A,001E,000A,001E,000A,001E,000A,001E,000A,0046,000A,0046,000A,0046,000A,0046,000A,0046,000A,0046,000A,0046,000A,001E,000A,0046,000A,0679"
    var ch2 =
        "0000,006D,0000,0020,000A,0046,000A,001E,000A,001E,000A,001E,000A,001E,000A,001E,000A,0046,000A,001E,000A,001E,000A,001E,000A,001E,000A,001E,000A,001E,000A,0046,000A,001E,000A,0679,000A,0046,000A,001E,000A,001E,000A,001E,000A,001E,000A,0046,000A,001E,000A,0046,000A,0046,000A,0046,000A,0046,000A,0046,000A,0046,000A,001E,000A,0046,000A,0679"
    var ch3 =
        "0000,006D,0000,0020,000A,0046,000A,001E,000A,001E,000A,001E,000A,001E,000A,0046,000A,0046,000A,001E,000A,001E,000A,001E,000A,001E,000A,001E,000A,001E,000A,0046,000A,001E,000A,0679,000A,0046,000A,001E,000A,001E,000A,001E,000A,001E,000A,001E,000A,001E,000A,0046,000A,0046,000A,0046,000A,0046,000A,0046,000A,0046,000A,001E,000A,0046,000A,0679"
    var ch4 =
        "0000,006D,0000,0020,000A,0046,000A,001E,000A,001E,000A,001E,000A,001E,000A,001E,000A,001E,000A,0046,000A,001E,000A,001E,000A,001E,000A,001E,000A,001E,000A,0046,000A,001E,000A,0679,000A,0046,000A,001E,000A,001E,000A,001E,000A,001E,000A,0046,000A,0046,000A,001E,000A,0046,000A,0046,000A,0046,000A,0046,000A,0046,000A,001E,000A,0046,000A,0679"
    var ch5 =
        "0000,006D,0000,0020,000A,0046,000A,001E,000A,001E,000A,001E,000A,001E,000A,0046,000A,001E,000A,0046,000A,001E,000A,001E,000A,001E,000A,001E,000A,001E,000A,0046,000A,001E,000A,0679,000A,0046,000A,001E,000A,001E,000A,001E,000A,001E,000A,001E,000A,0046,000A,001E,000A,0046,000A,0046,000A,0046,000A,0046,000A,0046,000A,001E,000A,0046,000A,0679"
    var ch6 =
        "0000,006D,0000,0020,000A,0046,000A,001E,000A,001E,000A,001E,000A,001E,000A,001E,000A,0046,000A,0046,000A,001E,000A,001E,000A,001E,000A,001E,000A,001E,000A,0046,000A,001E,000A,0679,000A,0046,000A,001E,000A,001E,000A,001E,000A,001E,000A,0046,000A,001E,000A,001E,000A,0046,000A,0046,000A,0046,000A,0046,000A,0046,000A,001E,000A,0046,000A,0679"
    var ch7 =
        "0000,006D,0000,0020,000A,0046,000A,001E,000A,001E,000A,001E,000A,001E,000A,0046,000A,0046,000A,0046,000A,001E,000A,001E,000A,001E,000A,001E,000A,001E,000A,0046,000A,001E,000A,0679,000A,0046,000A,001E,000A,001E,000A,001E,000A,001E,000A,001E,000A,001E,000A,001E,000A,0046,000A,0046,000A,0046,000A,0046,000A,0046,000A,001E,000A,0046,000A,0679"
    var ch8 =
        "0000,006D,0000,0020,000A,0046,000A,001E,000A,001E,000A,001E,000A,001E,000A,001E,000A,001E,000A,001E,000A,0046,000A,001E,000A,001E,000A,001E,000A,001E,000A,0046,000A,001E,000A,0679,000A,0046,000A,001E,000A,001E,000A,001E,000A,001E,000A,0046,000A,0046,000A,0046,000A,001E,000A,0046,000A,0046,000A,0046,000A,0046,000A,001E,000A,0046,000A,0679"
    var ch9 =
        "0000,006D,0000,0020,000A,0046,000A,001E,000A,001E,000A,001E,000A,001E,000A,0046,000A,001E,000A,001E,000A,0046,000A,001E,000A,001E,000A,001E,000A,001E,000A,0046,000A,001E,000A,0679,000A,0046,000A,001E,000A,001E,000A,001E,000A,001E,000A,001E,000A,0046,000A,0046,000A,001E,000A,0046,000A,0046,000A,0046,000A,0046,000A,001E,000A,0046,000A,0679"
    var ch0 =
        "0000,006D,0000,0020,000A,0046,000A,001E,000A,001E,000A,001E,000A,001E,000A,001E,000A,0046,000A,001E,000A,0046,000A,001E,000A,001E,000A,001E,000A,001E,000A,0046,000A,001E,000A,0679,000A,0046,000A,001E,000A,001E,000A,001E,000A,001E,000A,0046,000A,001E,000A,0046,000A,001E,000A,0046,000A,0046,000A,0046,000A,0046,000A,001E,000A,0046,000A,0679"
    var index =
        "0000,006D,0000,0020,000A,0046,000A,001E,000A,001E,000A,001E,000A,0046,000A,0046,000A,001E,000A,001E,000A,0046,000A,001E,000A,001E,000A,001E,000A,001E,000A,0046,000A,001E,000A,0679,000A,0046,000A,001E,000A,001E,000A,001E,000A,0046,000A,001E,000A,0046,000A,0046,000A,001E,000A,0046,000A,0046,000A,0046,000A,0046,000A,001E,000A,0046,000A,0679"
    var channelList =
        "0000,006D,0000,0020,000A,0046,000A,001E,000A,001E,000A,001E,000A,0046,000A,0046,000A,0046,000A,0046,000A,001E,000A,001E,000A,0046,000A,001E,000A,0046,000A,0046,000A,001E,000A,0679,000A,0046,000A,001E,000A,001E,000A,001E,000A,0046,000A,001E,000A,001E,000A,001E,000A,0046,000A,0046,000A,001E,000A,0046,000A,001E,000A,001E,000A,0046,000A,0679"
    var volumeUp =
        "0000,006D,0000,0020,000A,0046,000A,001E,000A,001E,000A,001E,000A,001E,000A,001E,000A,001E,000A,0046,000A,001E,000A,0046,000A,001E,000A,001E,000A,001E,000A,0046,000A,001E,000A,0679,000A,0046,000A,001E,000A,001E,000A,001E,000A,001E,000A,0046,000A,0046,000A,001E,000A,0046,000A,001E,000A,0046,000A,0046,000A,0046,000A,001E,000A,0046,000A,0679"
    var volumeDown =
        "0000,006D,0000,0020,000A,0046,000A,001E,000A,001E,000A,001E,000A,001E,000A,0046,000A,001E,000A,0046,000A,001E,000A,0046,000A,001E,000A,001E,000A,001E,000A,0046,000A,001E,000A,0679,000A,0046,000A,001E,000A,001E,000A,001E,000A,001E,000A,001E,000A,0046,000A,001E,000A,0046,000A,001E,000A,0046,000A,0046,000A,0046,000A,001E,000A,0046,000A,0679"
    var channelUp =
        "0000,006D,0000,0020,000A,0046,000A,001E,000A,001E,000A,001E,000A,001E,000A,0046,000A,001E,000A,001E,000A,001E,000A,0046,000A,001E,000A,001E,000A,001E,000A,0046,000A,001E,000A,0679,000A,0046,000A,001E,000A,001E,000A,001E,000A,001E,000A,001E,000A,0046,000A,0046,000A,0046,000A,001E,000A,0046,000A,0046,000A,0046,000A,001E,000A,0046,000A,0679"
    var channelDown =
        "0000,006D,0000,0020,000A,0046,000A,001E,000A,001E,000A,001E,000A,001E,000A,001E,000A,0046,000A,001E,000A,001E,000A,0046,000A,001E,000A,001E,000A,001E,000A,0046,000A,001E,000A,0679,000A,0046,000A,001E,000A,001E,000A,001E,000A,001E,000A,0046,000A,001E,000A,0046,000A,0046,000A,001E,000A,0046,000A,0046,000A,0046,000A,001E,000A,0046,000A,0679"
    var menu =
        "0000,006D,0000,0020,000A,0046,000A,001E,000A,001E,000A,001E,000A,0046,000A,001E,000A,0046,000A,0046,000A,001E,000A,001E,000A,001E,000A,0046,000A,0046,000A,0046,000A,001E,000A,0679,000A,0046,000A,001E,000A,001E,000A,001E,000A,0046,000A,0046,000A,001E,000A,001E,000A,0046,000A,0046,000A,0046,000A,001E,000A,001E,000A,001E,000A,0046,000A,0679"
    var menuOk =
        "0000,006D,0000,0020,000A,0046,000A,001E,000A,001E,000A,001E,000A,001E,000A,0046,000A,0046,000A,0046,000A,001E,000A,0046,000A,001E,000A,0046,000A,001E,000A,0046,000A,001E,000A,0679,000A,0046,000A,001E,000A,001E,000A,001E,000A,001E,000A,001E,000A,001E,000A,001E,000A,0046,000A,001E,000A,0046,000A,001E,000A,0046,000A,001E,000A,0046,000A,0679"
    var menuLeft =
        "0000,006D,0000,0020,000A,0046,000A,001E,000A,001E,000A,001E,000A,001E,000A,0046,000A,001E,000A,0046,000A,001E,000A,0046,000A,0046,000A,0046,000A,0046,000A,0046,000A,001E,000A,0679,000A,0046,000A,001E,000A,001E,000A,001E,000A,001E,000A,001E,000A,0046,000A,001E,000A,0046,000A,001E,000A,001E,000A,001E,000A,001E,000A,001E,000A,0046,000A,0679"
    var menuRight =
        "0000,006D,0000,0020,000A,0046,000A,001E,000A,001E,000A,001E,000A,001E,000A,001E,000A,0046,000A,0046,000A,001E,000A,0046,000A,0046,000A,0046,000A,0046,000A,0046,000A,001E,000A,0679,000A,0046,000A,001E,000A,001E,000A,001E,000A,001E,000A,0046,000A,001E,000A,001E,000A,0046,000A,001E,000A,001E,000A,001E,000A,001E,000A,001E,000A,0046,000A,0679"
    var menuUp =
        "0000,006C,0000,0022,00AB,00AB,0016,0040,0016,0040,0016,0040,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0040,0016,0040,0016,0040,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0016,0040,0016,0040,0016,0016,0016,0040,0016,0040,0016,0040,0016,0040,0016,0040,0016,0016,0016,0016,0016,0040,0016,0700"
    var menuDown =
        "0000,006D,0000,0020,000A,0046,000A,001E,000A,001E,000A,001E,000A,001E,000A,001E,000A,001E,000A,001E,000A,0046,000A,0046,000A,001E,000A,0046,000A,001E,000A,0046,000A,001E,000A,0679,000A,0046,000A,001E,000A,001E,000A,001E,000A,001E,000A,0046,000A,0046,000A,0046,000A,001E,000A,001E,000A,0046,000A,001E,000A,0046,000A,001E,000A,0046,000A,0679"
    var red =
        "0000,006D,0000,0020,000A,0046,000A,001E,000A,001E,000A,001E,000A,001E,000A,001E,000A,001E,000A,001E,000A,0046,000A,001E,000A,001E,000A,0046,000A,001E,000A,0046,000A,001E,000A,0679,000A,0046,000A,001E,000A,001E,000A,001E,000A,001E,000A,0046,000A,0046,000A,0046,000A,001E,000A,0046,000A,0046,000A,001E,000A,0046,000A,001E,000A,0046,000A,0679"
    var green =
        "0000,006D,0000,0020,000A,0046,000A,001E,000A,001E,000A,001E,000A,001E,000A,0046,000A,001E,000A,001E,000A,0046,000A,001E,000A,001E,000A,0046,000A,001E,000A,0046,000A,001E,000A,0679,000A,0046,000A,001E,000A,001E,000A,001E,000A,001E,000A,001E,000A,0046,000A,0046,000A,001E,000A,0046,000A,0046,000A,001E,000A,0046,000A,001E,000A,0046,000A,0679"
    var blue =
        "0000,006D,0000,0020,000A,0046,000A,001E,000A,001E,000A,001E,000A,001E,000A,0046,000A,0046,000A,001E,000A,0046,000A,001E,000A,001E,000A,0046,000A,001E,000A,0046,000A,001E,000A,0679,000A,0046,000A,001E,000A,001E,000A,001E,000A,001E,000A,001E,000A,001E,000A,0046,000A,001E,000A,0046,000A,0046,000A,001E,000A,0046,000A,001E,000A,0046,000A,0679"
    var yellow =
        "0000,006D,0000,0020,000A,0046,000A,001E,000A,001E,000A,001E,000A,001E,000A,001E,000A,0046,000A,001E,000A,0046,000A,001E,000A,001E,000A,0046,000A,001E,000A,0046,000A,001E,000A,0679,000A,0046,000A,001E,000A,001E,000A,001E,000A,001E,000A,0046,000A,001E,000A,0046,000A,001E,000A,0046,000A,0046,000A,001E,000A,0046,000A,001E,000A,0046,000A,0679"
    /**
     * Starts true and flips on each power press. Like isMutedd it only picks the button image,
     * because both branches send powerOn.
     */
    var isPower = true
    /**
     * With an interstitial ready, a blocking dialog shows for 800 ms and then the ad is shown, and
     * onInterstitialDismissed finishes the activity once the user closes it. With no ad ready,
     * Back finishes at once.
     */
    override fun onBackPressed() {
        if (isAdLoaded == true) {
            showWorkingDialog()
            Handler().postDelayed(object : Runnable {
                override fun run() {
                    removeWorkingDialog()
                    // A null ad gives null rather than true, so the screen still closes when the
                    // ad can't be shown.
                    if (mInterstitialAd_fb?.show() != true) finish()
                }
            }, 800)
        } else {
            finish()
        }

    }

    /**
     * Builds a fresh non-cancelable dialog on each call and keeps only the newest one in
     * loading_dialog. Back and outside touches can't close it, so every show needs a matching
     * removeWorkingDialog, which onCreate and onBackPressed post on a Handler.
     */
    private fun showWorkingDialog() {
        val builder = android.app.AlertDialog.Builder(this)
        builder.setTitle("Please Wait")
        builder.setMessage("Ad is loading...")

        loading_dialog = builder.create()
        loading_dialog!!.setCancelable(false)
        loading_dialog!!.show()
    }

    /**
     * Does nothing when no dialog is held. Clearing the field after dismissing turns a later call,
     * such as the one in onDestroy after the delayed one, into a no-op.
     */
    private fun removeWorkingDialog() {
        if (loading_dialog != null) {
            loading_dialog?.dismiss()
            loading_dialog = null
        }
    }

    /**
     * Creates the interstitial for the placement id in R.string.interstitial_fb_38 and starts
     * loading it. The listener only flips isAdLoaded and, on dismissal, ends the activity, which
     * is how Back completes after an ad has been shown.
     */
    private fun initInterstitial_fb() {
        mInterstitialAd_fb =
            InterstitialAd(this, getString(R.string.interstitial_fb_38))
        val interstitialAdListener: InterstitialAdListener = object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad) {
                Log.d("Main Interstitial_fb", "onInterstitialDisplayed")
                // Once the ad is on screen the flag drops, so a later Back press takes the
                // finish-at-once path instead of trying to show it again.
                isAdLoaded = false
            }

            override fun onInterstitialDismissed(ad: Ad) {
                isAdLoaded = false
                Log.d("Main Interstitial_fb", "onInterstitialDismissed")
                // Closing the ad ends the Back action started in onBackPressed, so the activity
                // finishes here rather than returning to the remote.
                finish()
            }

            override fun onError(ad: Ad, adError: AdError) {
                // A failed load leaves isAdLoaded false, so Back simply finishes.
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
        }
        if (mInterstitialAd_fb != null) {
            mInterstitialAd_fb!!.loadAd(
                mInterstitialAd_fb!!.buildLoadAdConfig()
                    .withAdListener(interstitialAdListener)
                    .build()
            )
        }
    }

    /**
     * Must run after onCreate has set native_shimmerFrameLayout and container, both used with !!
     * or ?. here. It puts the shimmer placeholder in container, then loads the native ad, whose
     * listener either swaps the placeholder for the real ad or hides the ad row.
     */
    private fun loadFBNativeAd() {
        native_shimmerFrameLayout!!.startShimmer()
        container?.addView(native_shimmer)
        nativeAd_FB =
            NativeAd(this, getString(R.string.native_fb_38))
        val nativeAdListener: NativeAdListener = object : NativeAdListener {
            override fun onMediaDownloaded(ad: Ad) {}
            // On failure the shimmer stops, the whole rl_native_ad row is hidden and the
            // placeholder is removed from container.
            override fun onError(ad: Ad, adError: AdError) {
                native_shimmerFrameLayout!!.stopShimmer()
                findViewById<RelativeLayout>(R.id.rl_native_ad).visibility =
                    View.GONE
                container?.removeAllViews()
                container?.visibility = if ((container !== null && container?.visibility == View.VISIBLE)) View.INVISIBLE else View.VISIBLE

            }

            override fun onAdLoaded(ad: Ad) {
                // A callback for any ad object other than the current nativeAd_FB, checked by
                // identity, returns early, so only the ad this activity asked for gets rendered.
                if (nativeAd_FB == null || nativeAd_FB !== ad) {
                    return
                }
                // Removing the placeholder from container ends the loading look before inflateFBAd
                // fills native_ad_container.
                container?.removeAllViews()
                inflateFBAd(nativeAd_FB!!)
            }

            override fun onAdClicked(ad: Ad) {}
            override fun onLoggingImpression(ad: Ad) {}
        }
        // The listener travels in the load config; loading starts here and the callbacks above
        // arrive later.
        nativeAd_FB?.loadAd(
            nativeAd_FB!!.buildLoadAdConfig().withAdListener(nativeAdListener).build()
        )
    }

    /**
     * Renders a loaded native ad. It shows rl_native_ad, inflates native_ad_fb_remote into
     * native_ad_container, puts an AdOptionsView in ad_choices_container, copies the ad's texts
     * into the layout and registers the views the SDK should track.
     */
    private fun inflateFBAd(nativeAd: NativeAd) {
        native_shimmerFrameLayout!!.stopShimmer()
        val rl_natav = findViewById<RelativeLayout>(R.id.rl_native_ad)
        rl_natav.visibility = View.VISIBLE
        // Drops any earlier view registration for this ad before registerViewForInteraction binds
        // the new layout at the end.
        nativeAd.unregisterView()
        nativeAdLayout_FB = findViewById<NativeAdLayout>(R.id.native_ad_container)
        // Inflated with attachToRoot false so the cast receives the ad layout's own RelativeLayout
        // root; the next line attaches it.
        adView_FB =
            LayoutInflater.from(this).inflate(
                R.layout.native_ad_fb_remote,
                nativeAdLayout_FB,
                false
            ) as RelativeLayout
        nativeAdLayout_FB!!.addView(adView_FB)
        val adChoicesContainer =
            findViewById<View>(R.id.ad_choices_container) as LinearLayout
        val adOptionsView = AdOptionsView(this, nativeAd, nativeAdLayout_FB)
        // Clearing first keeps a single options view in the container even if this method runs
        // again.
        adChoicesContainer.removeAllViews()
        adChoicesContainer.addView(adOptionsView, 0)


        // Setting the Text.
        val nativeAdIcon =
            adView_FB!!.findViewById<View>(R.id.native_ad_icon) as MediaView
        val nativeAdTitle =
            adView_FB!!.findViewById<View>(R.id.native_ad_title) as TextView
        val nativeAdMedia =
            adView_FB!!.findViewById<View>(R.id.native_ad_media) as MediaView
        val nativeAdSocialContext =
            adView_FB!!.findViewById<View>(R.id.native_ad_social_context) as TextView?
        val nativeAdBody =
            adView_FB!!.findViewById<View>(R.id.native_ad_body) as TextView
        val sponsoredLabel =
            adView_FB!!.findViewById<View>(R.id.native_ad_sponsored_label) as TextView
        val nativeAdCallToAction =
            adView_FB!!.findViewById<View>(R.id.native_ad_call_to_action) as Button
        nativeAdTitle.text = nativeAd.advertiserName
        nativeAdBody.text = nativeAd.adBodyText
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.visibility =
            if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        nativeAdCallToAction.text = nativeAd.adCallToAction
        sponsoredLabel.text = nativeAd.sponsoredTranslation


        // Only the title and the call-to-action button are passed as clickable views; the media
        // and icon views go to registerViewForInteraction as separate arguments.
        val clickableViews: MutableList<View> =
            ArrayList()
        clickableViews.add(nativeAdTitle)
        clickableViews.add(nativeAdCallToAction)
        nativeAd.registerViewForInteraction(
            adView_FB,
            nativeAdMedia,
            nativeAdIcon,
            clickableViews
        )
    }

    /**
     * Dismisses any showing dialog and destroys both ad objects before the activity goes away.
     */
    override fun onDestroy() {
        removeWorkingDialog()
        nativeAd_FB?.destroy()
        mInterstitialAd_fb?.destroy()
        super.onDestroy()
    }

    /**
     * Order matters here. The placeholder and its shimmer view, container and appDB must exist
     * before loadFBNativeAd runs and before any listener can call transmit, because those paths
     * dereference them.
     */
    override  fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_remote)
        // Inflated with a null parent so loadFBNativeAd can later add it to container.
        native_shimmer =
            layoutInflater.inflate(
                R.layout.ad_placeholder_layout_new,
                null
            ) as RelativeLayout?
        native_shimmerFrameLayout =
            native_shimmer!!.findViewById<ShimmerFrameLayout>(R.id.shimmer_layout)
        ad_layout = findViewById<CardView>(com.aldenex.tv.remote.control.any.tv.R.id.card_ad)
        container = findViewById<FrameLayout>(R.id.fl_adplaceholderStart)
        appDB = app_dbShared(this)
        paid = appDB?.getproductBought()
        // The dialog covers the first 3000 ms while the ads start loading, and the Runnable below
        // is what closes it on this path.
        showWorkingDialog()
        Handler().postDelayed(object : Runnable {
            override fun run() {
                removeWorkingDialog()
            }
        }, 3000)
        initInterstitial_fb()
        loadFBNativeAd()

        findViewById<ImageView>(R.id.home).setOnClickListener() {
            onBackPressed()
        }

        // Both branches send the same powerOn code. The branch only decides whether isPower turns
        // true with the power_off image or false with the power_on image.
        findViewById<AppCompatButton>(R.id.power).setOnClickListener {
            if (isPower == false) {
                var trans = MyConsumerIrManagerBase.hex2dec(powerOn)
                trans = trans.substringBeforeLast(',')
                var freq = trans.substringAfter(',')
                var write = trans.substringBefore(',')
                transmit(freq, write.toInt())
                isPower = true
                findViewById<AppCompatButton>(R.id.power).background =
                    ContextCompat.getDrawable(this, R.drawable.power_off)
            } else {
                isPower = false
                var trans = MyConsumerIrManagerBase.hex2dec(powerOn)
                trans = trans.substringBeforeLast(',')
                var freq = trans.substringAfter(',')
                var write = trans.substringBefore(',')
                transmit(freq, write.toInt())
                findViewById<AppCompatButton>(R.id.power).background =
                    ContextCompat.getDrawable(this, R.drawable.power_on)
            }
        }
        // Swaps the dialpad and menus panels. If neither panel is visible the tap changes nothing,
        // since each branch needs one of them shown.
        findViewById<TextView>(R.id.dialpada).setOnClickListener {
            var dial = findViewById<View>(R.id.dialpad)
            if (dial.visibility == View.VISIBLE) {
                findViewById<View>(R.id.dialpad).visibility = View.GONE
                findViewById<View>(R.id.menus).visibility = View.VISIBLE
            } else if (findViewById<View>(R.id.menus).visibility == View.VISIBLE) {
                findViewById<View>(R.id.menus).visibility = View.GONE
                findViewById<View>(R.id.dialpad).visibility = View.VISIBLE
            }
        }
        // Every key handler follows this shape. The hex2dec output loses the text after its last
        // comma, the part before the first comma is parsed as the frequency, and the rest becomes
        // the pulse text. For example, "40000,10,20,30,99" becomes "40000,10,20,30", so transmit
        // gets pulses "10,20,30" at 40000. freq holds the pulses and write holds the frequency,
        // matching transmit's parameter order. With no comma at all, both parts are the whole
        // text. toInt runs outside transmit's try.
        findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener {
            var trans = MyConsumerIrManagerBase.hex2dec(channelUp)
            trans = trans.substringBeforeLast(',')
            var freq = trans.substringAfter(',')
            var write = trans.substringBefore(',')
            transmit(freq, write.toInt())
        }
        findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener {
            var trans = MyConsumerIrManagerBase.hex2dec(channelDown)
            trans = trans.substringBeforeLast(',')
            var freq = trans.substringAfter(',')
            var write = trans.substringBefore(',')
            transmit(freq, write.toInt())
        }
        // Range 0 to 100 with a starting value of 6. The seekbar only mirrors volume presses: the
        // volume tasks step it by one per tick, and no send depends on its value.
        findViewById<VerticalSeekBar>(R.id.seekbarVolume).setMaxValue(100)
        findViewById<VerticalSeekBar>(R.id.seekbarVolume).setProgress(6);
        // Press and hold: ACTION_DOWN starts a repeat through vloumeUp, and release or cancel
        // stops it. Returning false leaves each event to the button's own touch handling as well.
        findViewById<AppCompatImageButton>(R.id.volume_up).setOnTouchListener(object :
            View.OnTouchListener {

            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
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

            // Converts the code once per press, then sends it immediately and every 1000 ms from a
            // Timer thread. For example, holding for 2.5 s gives ticks at 0, 1 and 2 s: three
            // sends, with the seekbar going from 6 to 9.
            private fun vloumeUp() {
                var trans = MyConsumerIrManagerBase.hex2dec(volumeUp)
                trans = trans.substringBeforeLast(',')
                val timer = Timer()
                // Cancelling any earlier timer first keeps a single repeat running, even when the
                // other volume button's task is still active.
                volumeTimer?.cancel()
                volumeTimer = timer
                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        var freq = trans.substringAfter(',')
                        var write = trans.substringBefore(',')
                        Log.d("transmitasdasd", "run: ")
                        // Views may only be touched on the UI thread, so the seekbar step is
                        // posted there. It comes before the fingerDown check, so it happens on
                        // every tick that starts.
                        runOnUiThread {
                            if (findViewById<VerticalSeekBar>(R.id.seekbarVolume).getProgress() >= 0 && findViewById<VerticalSeekBar>(R.id.seekbarVolume).getProgress() <= 100) {
                                findViewById<VerticalSeekBar>(R.id.seekbarVolume).setProgress(
                                    findViewById<VerticalSeekBar>(R.id.seekbarVolume).getProgress() + 1
                                )
                            }
                        }
                        // A tick that finds the finger lifted stops its own timer instead of
                        // sending, and purge clears the cancelled task from the timer's queue.
                        if (fingerDown) {
                            transmit(freq, write.toInt())
                        } else {
                            timer.cancel()
                            timer.purge()
                        }
                    }
                }, 0, 1000)
            }

        })
        // Same press-and-hold handling as volume_up, sharing fingerDown and volumeTimer, so
        // pressing one volume key cancels the other key's repeat.
        findViewById<AppCompatImageButton>(R.id.volume_down).setOnTouchListener(object :
            View.OnTouchListener {

            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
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

            // Unlike vloumeUp, the seekbar steps down only on ticks that also send, because the UI
            // update sits inside the fingerDown branch.
            private fun vloumeDown() {
                var trans = MyConsumerIrManagerBase.hex2dec(volumeDown)
                trans = trans.substringBeforeLast(',')

                val timer = Timer()
                volumeTimer?.cancel()
                volumeTimer = timer
                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        var freq = trans.substringAfter(',')
                        var write = trans.substringBefore(',')
                        Log.d("transmitasdasd", "run: ")
                        if (fingerDown) {
                            runOnUiThread {
                                if (findViewById<VerticalSeekBar>(R.id.seekbarVolume).getProgress() >= 0 && findViewById<VerticalSeekBar>(
                                        R.id.seekbarVolume
                                    ).getProgress() <= 100
                                ) {
                                    findViewById<VerticalSeekBar>(R.id.seekbarVolume).setProgress(
                                        findViewById<VerticalSeekBar>(
                                            R.id.seekbarVolume
                                        ).getProgress() - 1
                                    )
                                }
                            }
                            transmit(freq, write.toInt())
                        } else {
                            timer.cancel()
                            timer.purge()
                        }
                    }
                }, 0, 1000)
            }

        })
        findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener {
            var trans = MyConsumerIrManagerBase.hex2dec(menu)
            trans = trans.substringBeforeLast(',')
            var freq = trans.substringAfter(',')
            var write = trans.substringBefore(',')
            transmit(freq, write.toInt())
        }
        findViewById<ImageView>(R.id.menu_left).setOnClickListener {
            var trans = MyConsumerIrManagerBase.hex2dec(menuLeft)
            trans = trans.substringBeforeLast(',')
            var freq = trans.substringAfter(',')
            var write = trans.substringBefore(',')
            transmit(freq, write.toInt())
        }
        findViewById<ImageView>(R.id.menu_right).setOnClickListener {
            var trans = MyConsumerIrManagerBase.hex2dec(menuRight)
            trans = trans.substringBeforeLast(',')
            var freq = trans.substringAfter(',')
            var write = trans.substringBefore(',')
            transmit(freq, write.toInt())
        }
        findViewById<ImageView>(R.id.menu_up).setOnClickListener {
            var trans = MyConsumerIrManagerBase.hex2dec(menuUp)
            trans = trans.substringBeforeLast(',')
            var freq = trans.substringAfter(',')
            var write = trans.substringBefore(',')
            transmit(freq, write.toInt())
        }
        findViewById<ImageView>(R.id.menu_down).setOnClickListener {
            var trans = MyConsumerIrManagerBase.hex2dec(menuDown)
            trans = trans.substringBeforeLast(',')
            var freq = trans.substringAfter(',')
            var write = trans.substringBefore(',')
            transmit(freq, write.toInt())
        }
        findViewById<ImageView>(R.id.menu_ok).setOnClickListener {
            var trans = MyConsumerIrManagerBase.hex2dec(menuOk)
            trans = trans.substringBeforeLast(',')
            var freq = trans.substringAfter(',')
            var write = trans.substringBefore(',')
            transmit(freq, write.toInt())
        }
        // Each press sends the same mute code. Starting from isMutedd false, an odd number of
        // presses shows sound_off and an even number shows sound_on.
        findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener {
            if (isMutedd == false) {
                var trans = MyConsumerIrManagerBase.hex2dec(mute)
                trans = trans.substringBeforeLast(',')
                var freq = trans.substringAfter(',')
                var write = trans.substringBefore(',')
                transmit(freq, write.toInt())
                isMutedd = true
                findViewById<AppCompatButton>(R.id.mute_btn).background =
                    resources.getDrawable(R.drawable.sound_off)
            } else {
                isMutedd = false

                var trans = MyConsumerIrManagerBase.hex2dec(mute)
                trans = trans.substringBeforeLast(',')
                val freq = trans.substringAfter(',')
                val write = trans.substringBefore(',')
                transmit(freq, write.toInt())
                findViewById<AppCompatButton>(R.id.mute_btn).background =
                    resources.getDrawable(R.drawable.sound_on)
            }
        }
        findViewById<ImageView>(R.id.button_av).setOnClickListener {
            var trans = MyConsumerIrManagerBase.hex2dec(buttonAV)
            trans = trans.substringBeforeLast(',')
            var freq = trans.substringAfter(',')
            var write = trans.substringBefore(',')
            transmit(freq, write.toInt())
        }
        findViewById<ImageView>(R.id.index_item).setOnClickListener {
            var trans = MyConsumerIrManagerBase.hex2dec(index)
            trans = trans.substringBeforeLast(',')
            var freq = trans.substringAfter(',')
            var write = trans.substringBefore(',')
            transmit(freq, write.toInt())
        }
        findViewById<ImageView>(R.id.channel_list).setOnClickListener {
            var trans = MyConsumerIrManagerBase.hex2dec(channelList)
            trans = trans.substringBeforeLast(',')
            var freq = trans.substringAfter(',')
            var write = trans.substringBefore(',')
            transmit(freq, write.toInt())
        }
        findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener {
            var trans = MyConsumerIrManagerBase.hex2dec(green)
            trans = trans.substringBeforeLast(',')
            var freq = trans.substringAfter(',')
            var write = trans.substringBefore(',')
            transmit(freq, write.toInt())
        }
        findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener {
            var trans = MyConsumerIrManagerBase.hex2dec(red)
            trans = trans.substringBeforeLast(',')
            var freq = trans.substringAfter(',')
            var write = trans.substringBefore(',')
            transmit(freq, write.toInt())
        }
        findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener {
            var trans = MyConsumerIrManagerBase.hex2dec(yellow)
            trans = trans.substringBeforeLast(',')
            var freq = trans.substringAfter(',')
            var write = trans.substringBefore(',')
            transmit(freq, write.toInt())
        }
        findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener {
            var trans = MyConsumerIrManagerBase.hex2dec(blue)
            trans = trans.substringBeforeLast(',')
            var freq = trans.substringAfter(',')
            var write = trans.substringBefore(',')
            transmit(freq, write.toInt())
        }
        // The digit keys are wired after the other listeners, from the same inflated layout.
        listenersChannel()
    }

    // Converts pulse counts (in carrier cycles) into durations in microseconds.
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        // Integer division gives the length of one cycle. At frequency 40000 that is 1000000 /
        // 40000 = 25, so entries "10,20" give [250, 500]. A frequency above 1000000 gives 0 for
        // every pulse, and frequency 0 throws ArithmeticException, which transmit's try catches.
        val pulseDuration = 1000000 / frequency
        val pulses = transmission.split(",").toTypedArray()
        val convertedPulses = IntArray(pulses.size)
        for (i in pulses.indices) {
            // Empty entries, as from a doubled or trailing comma, are skipped and leave 0 in their
            // slot, so the array length always equals the number of split parts. A non-numeric
            // entry throws NumberFormatException, caught in transmit.
            if (pulses[i] != "") {
                Log.d("countArrayasd", "getTransmissionPulses:  " + pulses[i] + " ")
                val pulse = pulses[i].toInt()
                convertedPulses[i] = pulse * pulseDuration
            }
        }
        return convertedPulses
    }

    /**
     * Wires the ten digit buttons btn_0 to btn_9 to the codes ch0 to ch9 with the same split as
     * the other keys. It relies on setContentView having run, so findViewById can find the
     * buttons.
     */
    fun listenersChannel() {
        findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener {
            var trans = MyConsumerIrManagerBase.hex2dec(ch1)
            trans = trans.substringBeforeLast(',')
            var freq = trans.substringAfter(',')
            var write = trans.substringBefore(',')
            transmit(freq, write.toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener {
            var trans = MyConsumerIrManagerBase.hex2dec(ch2)
            trans = trans.substringBeforeLast(',')
            var freq = trans.substringAfter(',')
            var write = trans.substringBefore(',')
            transmit(freq, write.toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener {
            var trans = MyConsumerIrManagerBase.hex2dec(ch3)
            trans = trans.substringBeforeLast(',')
            var freq = trans.substringAfter(',')
            var write = trans.substringBefore(',')
            transmit(freq, write.toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener {
            var trans = MyConsumerIrManagerBase.hex2dec(ch4)
            trans = trans.substringBeforeLast(',')
            var freq = trans.substringAfter(',')
            var write = trans.substringBefore(',')
            transmit(freq, write.toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener {
            var trans = MyConsumerIrManagerBase.hex2dec(ch5)
            trans = trans.substringBeforeLast(',')
            var freq = trans.substringAfter(',')
            var write = trans.substringBefore(',')
            transmit(freq, write.toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener {
            var trans = MyConsumerIrManagerBase.hex2dec(ch6)
            trans = trans.substringBeforeLast(',')
            var freq = trans.substringAfter(',')
            var write = trans.substringBefore(',')
            transmit(freq, write.toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener {
            var trans = MyConsumerIrManagerBase.hex2dec(ch7)
            trans = trans.substringBeforeLast(',')
            var freq = trans.substringAfter(',')
            var write = trans.substringBefore(',')
            transmit(freq, write.toInt())

        }
        findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener {
            var trans = MyConsumerIrManagerBase.hex2dec(ch8)
            trans = trans.substringBeforeLast(',')
            var freq = trans.substringAfter(',')
            var write = trans.substringBefore(',')
            transmit(freq, write.toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener {
            var trans = MyConsumerIrManagerBase.hex2dec(ch9)
            trans = trans.substringBeforeLast(',')
            var freq = trans.substringAfter(',')
            var write = trans.substringBefore(',')
            transmit(freq, write.toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener {
            var trans = MyConsumerIrManagerBase.hex2dec(ch0)
            trans = trans.substringBeforeLast(',')
            var freq = trans.substringAfter(',')
            var write = trans.substringBefore(',')
            transmit(freq, write.toInt())
        }
    }

    /**
     * Sends one burst. It vibrates for 100 ms if the setting asks for it, turns the pulse text
     * into durations through getTransmission, and passes them with frequency to the compat manager
     * when Build.MANUFACTURER equals HTC ignoring case, or to the platform ConsumerIrManager
     * otherwise. It is called on the UI thread by click handlers and on a Timer thread by the
     * volume repeat.
     */
    fun transmit(code: String, frequency: Int){
        val is_vibrate: Boolean? = appDB?.getIs_Vibrating()
        // Requires appDB and its stored vibrate value to be non-null, and this check sits before
        // the try below.
        if (is_vibrate!!) {
            // A NullPointerException from getting or using the vibrator is swallowed, so the IR
            // send still goes ahead without the buzz.
            try {
                (getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(100)
            } catch (e: NullPointerException) {
            }
        }
        // Any exception from converting or sending is printed and logged, so a failed press leaves
        // the screen as it was.
        try {
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                getConsumerIrManagerCompat(this)?.transmit(frequency,  getTransmission(code, frequency))

            } else {
                getConsumerIRService(this)?.transmit(frequency,  getTransmission(code, frequency))

            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            Log.d("getTransmission", "transmitIR: $e")

        }
    }

    /**
     * Looks up the platform IR service. If the service is absent, the cast of the null result
     * throws, and transmit's try catches it.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager {
        val manager =
            context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
        return manager
    }

    /**
     * Creates a new compat instance on every call, calls start on it and returns it. A null from
     * createInstance skips start and returns null, so the caller's ?. call sends nothing.
     */
    fun getConsumerIrManagerCompat(context: Context): ConsumerIrManagerCompat? {
        val compat = ConsumerIrManagerCompat.createInstance(context)
        return compat.apply { compat?.start() }
    }
}
