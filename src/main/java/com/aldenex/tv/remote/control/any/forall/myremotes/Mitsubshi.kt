/*
 * Drives one infrared remote-control screen: each key's click or touch handler runs a stored code
 * string through MyConsumerIrManagerBase.hex2dec, splits the result into a carrier frequency and a
 * list of counts, and passes them to transmit. transmit may vibrate, then sends through either the
 * HTC compatibility manager or the platform ConsumerIrManager, with getTransmission turning the
 * counts into microsecond durations just before sending. Both volume keys share fingerDown and
 * volumeTimer, so holding either key repeats its code once a second until release. Alongside this,
 * onCreate starts an interstitial ad load and a native ad load. isAdLoaded, set by the
 * interstitial listener, decides whether going back shows the ad before the screen closes, and
 * onDestroy releases both ads.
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
 * Activity for one remote layout; onCreate must run first because it builds appDB, the ad views
 * and every key listener that the other methods rely on.
 */
class Mitsubshi : AppCompatActivity() {
    /**
     * Inflated native ad view, replaced on each inflateFBAd call and used there to find the ad's
     * child views.
     */
    private var adView_FB: RelativeLayout? = null
    private var ad_layout: CardView? = null
    /**
     * Each code string below goes through MyConsumerIrManagerBase.hex2dec in a key handler; the
     * first field of that result becomes the carrier frequency, and the remaining fields, minus
     * the final one, become the counts that are sent.
     */
    var powerOn =
        "0000,007e,0000,0011,000a,0046,000a,0046,000a,0046,000a,001e,000a,001e,000a,001e,000a,0046,000a,001e,000a,001e,000a,0046,000a,001e,000a,001e,000a,001e,000a,001e,000a,001e,000a,001e,000a,03a8"
    var mute =
        "0000,007e,0000,0011,000a,0046,000a,0046,000a,0046,000a,001e,000a,001e,000a,001e,000a,0046,000a,001e,000a,001e,000a,0046,000a,001e,000a,001e,000a,0046,000a,0046,000a,001e,000a,001e,000a,03a8"
    var buttonAV =
        "0000,007e,0000,0011,000a,0046,000a,0046,000a,0046,000a,001e,000a,001e,000a,001e,000a,0046,000a,001e,000a,0046,000a,0046,000a,001e,000a,001e,000a,001e,000a,0046,000a,0046,000a,001e,000a,03a8"
    var ch1 =
        "0000,007e,0000,0011,000a,0046,000a,0046,000a,0046,000a,001e,000a,001e,000a,001e,000a,0046,000a,001e,000a,001e,000a,001e,000a,001e,000a,001e,000a,001e,000a,001e,000a,001e,000a,001e,000a,03a8"
    var ch2 =
        "0000,007e,0000,0011,000a,0046,000a,0046,000a,0046,000a,001e,000a,001e,000a,001e,000a,0046,000a,001e,000a,001e,000a,001e,000a,001e,000a,0046,000a,001e,000a,001e,000a,001e,000a,001e,000a,03a8"
    var ch3 =
        "0000,007e,0000,0011,000a,0046,000a,0046,000a,0046,000a,001e,000a,001e,000a,001e,000a,0046,000a,001e,000a,001e,000a,001e,000a,001e,000a,001e,000a,0046,000a,001e,000a,001e,000a,001e,000a,03a8"
    var ch4 =
        "0000,007e,0000,0011,000a,0046,000a,0046,000a,0046,000a,001e,000a,001e,000a,001e,000a,0046,000a,001e,000a,001e,000a,001e,000a,001e,000a,0046,000a,0046,000a,001e,000a,001e,000a,001e,000a,03a8"
    var ch5 =
        "0000,007e,0000,0011,000a,0046,000a,0046,000a,0046,000a,001e,000a,001e,000a,001e,000a,0046,000a,001e,000a,001e,000a,001e,000a,001e,000a,001e,000a,001e,000a,0046,000a,001e,000a,001e,000a,03a8"
    var ch6 =
        "0000,007e,0000,0011,000a,0046,000a,0046,000a,0046,000a,001e,000a,001e,000a,001e,000a,0046,000a,001e,000a,001e,000a,001e,000a,001e,000a,0046,000a,001e,000a,0046,000a,001e,000a,001e,000a,03a8"
    var ch7 =
        "0000,007e,0000,0011,000a,0046,000a,0046,000a,0046,000a,001e,000a,001e,000a,001e,000a,0046,000a,001e,000a,001e,000a,001e,000a,001e,000a,001e,000a,0046,000a,0046,000a,001e,000a,001e,000a,03a8"
    var ch8 =
        "0000,007e,0000,0011,000a,0046,000a,0046,000a,0046,000a,001e,000a,001e,000a,001e,000a,0046,000a,001e,000a,001e,000a,001e,000a,001e,000a,0046,000a,0046,000a,0046,000a,001e,000a,001e,000a,03a8"
    var ch9 =
        "0000,007e,0000,0011,000a,0046,000a,0046,000a,0046,000a,001e,000a,001e,000a,001e,000a,0046,000a,001e,000a,0046,000a,001e,000a,001e,000a,001e,000a,001e,000a,001e,000a,001e,000a,001e,000a,03a8"
    var ch0 =
        "0000,007e,0000,0011,000a,0046,000a,0046,000a,0046,000a,001e,000a,001e,000a,001e,000a,0046,000a,001e,000a,0046,000a,001e,000a,001e,000a,0046,000a,001e,000a,001e,000a,001e,000a,001e,000a,03a8"


    var index =
        "0000,007E,0000,0011,0009,0046,0009,0046,0009,0046,0009,001E,0009,001E,0009,001E,0009,0046,0009,001E,0009,001E,0009,0046,0009,0046,0009,001E,0009,001E,0009,0046,0009,001E,0009,001E,0009,033E"
    /**
     * The handlers' split depends only on the first and last commas, not on how many fields a code
     * has, so longer codes such as this one go through the same path.
     */
    var channelList =
        "0000,007E,0000,0022,0009,0046,0009,0046,0009,0046,0009,001E,0009,001E,0009,001E,0009,0046,0009,001E,0009,0046,0009,0046,0009,0046,0009,001E,0009,001E,0009,001E,0009,001E,0009,001E,0009,0341,0009,0046,0009,0046,0009,0046,0009,001E,0009,001E,0009,001E,0009,0046,0009,001E,0009,0046,0009,0046,0009,0046,0009,001E,0009,001E,0009,001E,0009,001E,0009,001E,0009,2683"


    var volumeUp =
        "0000,007e,0000,0011,000a,0046,000a,0046,000a,0046,000a,001e,000a,001e,000a,001e,000a,0046,000a,001e,000a,001e,000a,0046,000a,001e,000a,001e,000a,001e,000a,0046,000a,001e,000a,001e,000a,03a8"
    var volumeDown =
        "0000,007e,0000,0011,000a,0046,000a,0046,000a,0046,000a,001e,000a,001e,000a,001e,000a,0046,000a,001e,000a,001e,000a,0046,000a,001e,000a,0046,000a,001e,000a,0046,000a,001e,000a,001e,000a,03a8"
    var channelUp =
        "0000,007e,0000,0011,000a,0046,000a,0046,000a,0046,000a,001e,000a,001e,000a,001e,000a,0046,000a,001e,000a,001e,000a,0046,000a,001e,000a,0046,000a,001e,000a,001e,000a,001e,000a,001e,000a,03a8"
    var channelDown =
        "0000,007e,0000,0011,000a,0046,000a,0046,000a,0046,000a,001e,000a,001e,000a,001e,000a,0046,000a,001e,000a,001e,000a,0046,000a,001e,000a,001e,000a,0046,000a,001e,000a,001e,000a,001e,000a,03a8"

    var menu =
        "0000,007E,0000,0011,000A,0046,000A,0046,000A,0046,000A,001E,000A,001E,000A,001E,000A,0046,000A,001E,000A,001E,000A,0046,000A,001E,000A,001E,000A,0046,000A,001E,000A,0046,000A,001E,000A,033C"
    var menuOk =
        "0000,007e,0000,0011,000a,0046,000a,0046,000a,0046,000a,001e,000a,001e,000a,001e,000a,0046,000a,001e,000a,0046,000a,001e,000a,0046,000a,001e,000a,0046,000a,0046,000a,001e,000a,001e,000a,03a8"
    var menuLeft =
        "0000,007e,0000,0011,000a,0046,000a,0046,000a,0046,000a,001e,000a,001e,000a,001e,000a,0046,000a,001e,000a,0046,000a,001e,000a,0046,000a,001e,000a,001e,000a,0046,000a,0046,000a,001e,000a,03a8"
    var menuRight =
        "0000,007e,0000,0011,000a,0046,000a,0046,000a,0046,000a,001e,000a,001e,000a,001e,000a,0046,000a,001e,000a,0046,000a,001e,000a,0046,000a,0046,000a,001e,000a,0046,000a,0046,000a,001e,000a,03a8"
    var menuUp =
        "0000,007e,0000,0011,000a,0046,000a,0046,000a,0046,000a,001e,000a,001e,000a,001e,000a,0046,000a,001e,000a,0046,000a,001e,000a,001e,000a,001e,000a,001e,000a,001e,000a,0046,000a,001e,000a,03a8"
    var menuDown =
        "0000,007e,0000,0011,000a,0046,000a,0046,000a,0046,000a,001e,000a,001e,000a,001e,000a,0046,000a,001e,000a,0046,000a,001e,000a,001e,000a,0046,000a,001e,000a,001e,000a,0046,000a,001e,000a,03a8"


    var red =
        "0000,007D,0000,0022,0009,0047,0009,0047,0009,0047,0009,001E,0009,001E,0009,001E,0009,0047,0009,001E,0009,0047,0009,0047,0009,001E,0009,001E,0009,001E,0009,0047,0009,001E,0009,001E,0009,0355,0009,0047,0009,0047,0009,0047,0009,001E,0009,001E,0009,001E,0009,0047,0009,001E,0009,0047,0009,0047,0009,001E,0009,001E,0009,001E,0009,0047,0009,001E,0009,001E,0009,2691"
    var green =
        "0000,007D,0000,0022,0009,0047,0009,0047,0009,0047,0009,001E,0009,001E,0009,001E,0009,0047,0009,001E,0009,0047,0009,0047,0009,001E,0009,0047,0009,001E,0009,0047,0009,001E,0009,001E,0009,032D,0009,0047,0009,0047,0009,0047,0009,001E,0009,001E,0009,001E,0009,0047,0009,001E,0009,0047,0009,0047,0009,001E,0009,0047,0009,001E,0009,0047,0009,001E,0009,001E,0009,269B"
    var blue =
        "0000,007D,0000,0022,0009,0047,0009,0047,0009,0047,0009,001E,0009,001E,0009,001E,0009,0047,0009,001E,0009,0047,0009,0047,0009,001E,0009,0047,0009,0047,0009,0047,0009,001E,0009,001E,0009,0305,0009,0047,0009,0047,0009,0047,0009,001E,0009,001E,0009,001E,0009,0047,0009,001E,0009,0047,0009,0047,0009,001E,0009,0047,0009,0047,0009,0047,0009,001E,0009,001E,0009,2695"
    var yellow =
        "0000,007D,0000,0022,0009,0047,0009,0047,0009,0047,0009,001E,0009,001E,0009,001E,0009,0047,0009,001E,0009,001E,0009,001E,0009,0047,0009,001E,0009,001E,0009,001E,0009,001E,0009,001E,0009,03A6,0009,0047,0009,0047,0009,0047,0009,001E,0009,001E,0009,001E,0009,0047,0009,001E,0009,001E,0009,001E,0009,0047,0009,001E,0009,001E,0009,001E,0009,001E,0009,001E,0009,269E"


    /**
     * Local record of the set's power state, starting true; the power handler flips it and picks
     * the button image from it, but sends the same powerOn code either way.
     */
    var isPower = true
    /**
     * Shared by both volume keys: set true on ACTION_DOWN and false on release, and checked by the
     * running TimerTask each second to decide whether to send again or cancel itself.
     */
    var fingerDown = false
    /**
     * Holds the one repeating volume timer; starting either volume key cancels the previous timer
     * before storing its own, and release cancels it directly.
     */
    private var volumeTimer: Timer? = null
    /**
     * Local mute flag starting false; it only chooses the mute button's image, since both branches
     * send the same mute code.
     */
    var isMutedd = false

    /**
     * Created in onCreate; transmit reads its vibration setting before every send, so it must
     * exist before any key is pressed.
     */
    var appDB: app_dbShared? = null

    /*-----Ads----*/
    private var native_shimmer: RelativeLayout? = null
    /**
     * Created and loaded in initInterstitial_fb, shown from onBackPressed and destroyed in
     * onDestroy.
     */
    private var mInterstitialAd_fb: InterstitialAd? = null
    /**
     * The ad last requested; onAdLoaded compares the incoming ad against it before inflating.
     */
    private var nativeAd_FB: NativeAd? = null
    /**
     * Animation inside the placeholder; started in loadFBNativeAd and stopped either on error or
     * in inflateFBAd.
     */
    var native_shimmerFrameLayout: ShimmerFrameLayout? = null
    /**
     * removeWorkingDialog sets this back to null, so a second removal call does nothing.
     */
    private var loading_dialog: AlertDialog? = null
    private var paid: Boolean? = null
    /**
     * Frame that holds the shimmer placeholder while the native ad loads; emptied when the ad
     * loads or fails.
     */
    private var container: FrameLayout? = null
    /**
     * True only between the interstitial's onAdLoaded and its display, dismissal or error;
     * onBackPressed uses it to choose between showing the ad and finishing at once.
     */
    private var isAdLoaded = false
    /**
     * Parent into which inflateFBAd adds the inflated ad view.
     */
    private var nativeAdLayout_FB: NativeAdLayout? = null

    /**
     * With a loaded interstitial, a non-cancelable dialog covers an 800 ms pause and then the ad
     * is shown; the screen then finishes from onInterstitialDismissed. Without a loaded ad, back
     * finishes immediately.
     */
    override fun onBackPressed() {
        if (isAdLoaded) {
            showWorkingDialog()
            Handler().postDelayed({
                removeWorkingDialog()
                if (mInterstitialAd_fb != null) {
                    // A false result means the ad did not appear, so no dismiss callback will
                    // close the screen and finish is called here instead.
                    if (mInterstitialAd_fb?.show() != true) finish()
                }
            }, 800)

        } else {
            finish()
        }
    }


    /**
     * Builds a fresh dialog on every call and stores it in loading_dialog, replacing any earlier
     * reference; removeWorkingDialog dismisses whichever dialog is stored.
     */
    private fun showWorkingDialog() {
        val builder = AlertDialog.Builder(this@Mitsubshi)
        builder.setTitle("Please Wait")
        builder.setMessage("Ad is loading...")
        loading_dialog = builder.create()
        // Not cancelable, so back presses and outside taps cannot close it; only
        // removeWorkingDialog does.
        loading_dialog!!.setCancelable(false)
        loading_dialog!!.show()
    }

    /**
     * With no stored dialog this does nothing, which lets onDestroy and both delayed callbacks
     * call it unconditionally.
     */
    private fun removeWorkingDialog() {
        if (loading_dialog != null) {
            loading_dialog!!.dismiss()
            loading_dialog = null
        }
    }

    /*-------------------Fb Inter_Ads----------------------*/
    private fun initInterstitial_fb() {
        // Creates the interstitial with the placement id from resources and requests it at once;
        // the listener below is the only code that writes isAdLoaded after its initial false.
        mInterstitialAd_fb = InterstitialAd(this, getString(R.string.interstitial_fb_32))
        val listener: InterstitialAdListener = object : InterstitialAdListener {
            override fun onError(ad: Ad, adError: AdError) {
                // Staying false means a back press finishes directly instead of waiting for an ad.
                isAdLoaded = false

                Log.d("Main Interstitial_fb", "onError")
            }

            override fun onAdLoaded(ad: Ad) {
                // From here on, a back press goes through the wait dialog and shows this ad.
                isAdLoaded = true

                Log.d("Main Interstitial_fb", "onAdLoaded")
            }

            override fun onAdClicked(ad: Ad) {
                Log.d("Main Interstitial_fb", "onAdClicked")
            }

            override fun onLoggingImpression(ad: Ad) {
                Log.d("Main Interstitial_fb", "onLoggingImpression")
            }

            override fun onInterstitialDisplayed(ad: Ad) {
                Log.d("Main Interstitial_fb", "onInterstitialDisplayed")
                // Cleared on display so a later back press does not try to show the same ad again.
                isAdLoaded = false
            }

            override fun onInterstitialDismissed(ad: Ad) {
                isAdLoaded = false

                Log.d("Main Interstitial_fb", "onInterstitialDismissed")
                // Closing the ad also closes the remote screen; this is how a back press completes
                // when the ad was shown.
                finish()
            }
        }

        if (mInterstitialAd_fb != null) {
            // Loading is asynchronous; the outcome arrives only through the listener callbacks
            // above.
            mInterstitialAd_fb?.loadAd(
                mInterstitialAd_fb!!.buildLoadAdConfig().withAdListener(listener)
                    .build()
            )
        }

    }


    /*-------------------Fb Ads----------------------*/
    private fun loadFBNativeAd() {
        // Starts the placeholder animation and puts the placeholder into container before the
        // request, so the slot shows a loading state; onCreate must already have set
        // native_shimmer and native_shimmerFrameLayout.
        native_shimmerFrameLayout!!.startShimmer()
        container?.addView(native_shimmer)
        // Native ad built with the placement id from resources; the listener below decides whether
        // it is shown or the area is hidden.
        nativeAd_FB = NativeAd(this, getString(R.string.native_fb_32))
        val listener: NativeAdListener = object : NativeAdListener {
            override fun onMediaDownloaded(ad: Ad) {
                // Native ad finished downloading all assets
            }

            override fun onError(ad: Ad, adError: AdError) {
                // On failure the animation stops, the whole native ad area is hidden and the
                // placeholder is removed.
                native_shimmerFrameLayout!!.stopShimmer()
                val root = findViewById<RelativeLayout>(R.id.rl_native_ad)
                root!!.visibility = View.GONE
                container?.removeAllViews()
                // Flips container: a VISIBLE container becomes INVISIBLE and any other state
                // becomes VISIBLE; INVISIBLE still keeps its layout space.
                container?.visibility =
                    if (container?.visibility == View.VISIBLE) View.INVISIBLE else View.VISIBLE
            }

            override fun onAdLoaded(ad: Ad) {
                // Native ad is loaded and ready to be displayed
                if (nativeAd_FB == null || nativeAd_FB != ad) {
                    // Returns early unless the callback is for the ad held in nativeAd_FB.
                    return
                }
                // Inflate Native Ad into Container
                container?.removeAllViews()
                // container was emptied just before this, so the shimmer placeholder is gone by
                // the time the real ad is shown.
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
        nativeAd_FB!!.loadAd(
            nativeAd_FB!!.buildLoadAdConfig()
                .withAdListener(listener)
                .build()
        )

    }

    /**
     * Shows the native ad area, inflates native_ad_fb_remote into native_ad_container, adds the
     * ad-choices view, fills the text from the ad and registers the view for clicks. It looks up
     * rl_native_ad, native_ad_container and ad_choices_container in the activity layout, so
     * setContentView must have run first.
     */
    private fun inflateFBAd(nativeAd: NativeAd) {
        native_shimmerFrameLayout!!.stopShimmer()
        val rl_adplaceholder = findViewById<RelativeLayout>(R.id.rl_native_ad)
        rl_adplaceholder!!.visibility = View.VISIBLE


        // Detaches the ad from any views it was registered with earlier, before the new layout is
        // registered at the end of this method.
        nativeAd.unregisterView()
        nativeAdLayout_FB = findViewById(R.id.native_ad_container)

        // Add the Ad view into the ad container.
        val inflater = LayoutInflater.from(this)
        // Inflated with attachToRoot false and then added explicitly below, so the view is
        // attached exactly once.
        adView_FB = inflater.inflate(
            R.layout.native_ad_fb_remote, nativeAdLayout_FB, false
        ) as RelativeLayout
        nativeAdLayout_FB!!.addView(adView_FB)


        // Add the AdOptionsView into the ad choices container.
        val adChoicesContainer = findViewById<LinearLayout>(R.id.ad_choices_container)
        val adOptionsView = AdOptionsView(
            this@Mitsubshi,
            nativeAd,
            nativeAdLayout_FB
        )
        // Clearing first means a repeated call still leaves a single options view at index 0.
        adChoicesContainer.removeAllViews()
        adChoicesContainer.addView(adOptionsView, 0)


        // Create native UI using the ad metadata.
        val nativeAdIcon: MediaView = adView_FB!!.findViewById(R.id.native_ad_icon)
        val nativeAdTitle = adView_FB!!.findViewById<TextView>(R.id.native_ad_title)
        val nativeAdMedia: MediaView = adView_FB!!.findViewById(R.id.native_ad_media)
        val nativeAdSocialContext = adView_FB!!.findViewById<TextView>(R.id.native_ad_social_context)
        val nativeAdBody = adView_FB!!.findViewById<TextView>(R.id.native_ad_body)
        val sponsoredLabel = adView_FB!!.findViewById<TextView>(R.id.native_ad_sponsored_label)
        val nativeAdCallToAction = adView_FB!!.findViewById<Button>(R.id.native_ad_call_to_action)

        // Set the Text.
        nativeAdTitle.text = nativeAd.advertiserName
        nativeAdBody.text = nativeAd.adBodyText

        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // an ad has no call to action.
        nativeAdCallToAction.visibility = if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        nativeAdCallToAction.text = nativeAd.adCallToAction
        sponsoredLabel.text = nativeAd.sponsoredTranslation

        // Register the Title and CTA button to listen for clicks.
        val clickableViews: MutableList<View> = ArrayList()
        // Only the title and the call-to-action button are passed as clickable; the body and
        // sponsored label are not registered for clicks.
        clickableViews.add(nativeAdTitle)
        clickableViews.add(nativeAdCallToAction)
        // Ties the ad to adView_FB together with its media and icon views, which the SDK fills
        // from the ad.
        nativeAd.registerViewForInteraction(
            adView_FB,
            nativeAdMedia,
            nativeAdIcon,
            clickableViews
        )


    }

    /*-------------------Fb Ads----------------------*/

    override fun onDestroy() {
        // Dismisses any open wait dialog before the window goes away, then releases both ad
        // objects.
        removeWorkingDialog()
        nativeAd_FB?.destroy()
        mInterstitialAd_fb?.destroy()
        super.onDestroy()
    }

    /**
     * Order matters here: the layout comes first, then the views and placeholder that
     * loadFBNativeAd and inflateFBAd dereference, then appDB for transmit, then both ad loads, and
     * finally the key listeners.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_remote)
        // Inflated with no parent, so loadFBNativeAd can add it into container later.
        native_shimmer =
            layoutInflater.inflate(R.layout.ad_placeholder_layout_new, null) as RelativeLayout
        native_shimmerFrameLayout = native_shimmer!!.findViewById(R.id.shimmer_layout)
        ad_layout = findViewById(com.aldenex.tv.remote.control.any.tv.R.id.card_ad)
        container = findViewById<FrameLayout>(R.id.fl_adplaceholderStart)


        // Must be set before any key can fire, because transmit reads the vibration flag from it.
        appDB = app_dbShared(this)
        paid = appDB?.getproductBought()

        // A wait dialog covers the first three seconds while the ads load; it is removed on a
        // timer, not by an ad callback.
        showWorkingDialog()
        Handler().postDelayed({
            removeWorkingDialog()
        }, 3000)

        /** Inter Ads Applied  **/
        initInterstitial_fb()

        /** Native Ads Applied  **/
        loadFBNativeAd()

        //OnBack Press
        val back = findViewById<ImageView>(R.id.home)
        // The on-screen back arrow goes through onBackPressed, so it shows the interstitial in the
        // same way as the system back key.
        back.setOnClickListener {
            onBackPressed()

        }
        //Power Button

        findViewById<AppCompatButton>(R.id.power).setOnClickListener {
            // Both branches send the identical powerOn code, and isPower only picks the image.
            // Starting from true, the first press takes the else branch, sets false and shows
            // power_on; the next press sets true and shows power_off.
            if (!isPower) {
                // Every key uses this pattern: with a hex2dec result of the form 'f,a,b,c', firstP
                // is 'f,a,b', the frequency is parsed from 'f', and 'a,b' is sent, so the final
                // field is never transmitted. A non-numeric first field makes parseInt throw here,
                // before transmit's exception handling is reached.
                val correctedHex = MyConsumerIrManagerBase.hex2dec(powerOn)
                val firstP: String = correctedHex.substringBeforeLast(',')
                val secondFrequency: Int = Integer.parseInt(firstP.substringBefore(','))
                transmit(firstP.substringAfter(','), secondFrequency)
                isPower = true

                findViewById<AppCompatButton>(R.id.power).background =
                    ContextCompat.getDrawable(this@Mitsubshi, R.drawable.power_off)
            } else {
                isPower = false
                val correctedHex = MyConsumerIrManagerBase.hex2dec(powerOn)
                val firstP: String = correctedHex.substringBeforeLast(',')
                val secondFrequency: Int = Integer.parseInt(firstP.substringBefore(','))
                transmit(firstP.substringAfter(','), secondFrequency)
                findViewById<AppCompatButton>(R.id.power).background =
                    ContextCompat.getDrawable(this@Mitsubshi, R.drawable.power_on)
            }

        }

        // Toggles between the dial pad and the menu keys
        findViewById<TextView>(R.id.dialpada).setOnClickListener {
            // If neither panel is visible, a tap changes nothing.
            if (findViewById<View>(R.id.dialpad).visibility == View.VISIBLE) {
                findViewById<View>(R.id.dialpad).visibility = View.GONE
                findViewById<View>(R.id.menus).visibility = View.VISIBLE

            } else if (findViewById<View>(R.id.menus).visibility == View.VISIBLE) {
                findViewById<View>(R.id.menus).visibility = View.GONE
                findViewById<View>(R.id.dialpad).visibility = View.VISIBLE

            }
        }

        //Channel Up
        findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener {

            // Sends the channelUp code once per click, with no repeat while held.
            val correctedHex = MyConsumerIrManagerBase.hex2dec(channelUp)
            val firstP: String = correctedHex.substringBeforeLast(',')
            val secondFrequency: Int = Integer.parseInt(firstP.substringBefore(','))
            transmit(firstP.substringAfter(','), secondFrequency)

        }

        findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener {

            // Sends the channelDown code once per click, with no repeat while held.
            val correctedHex = MyConsumerIrManagerBase.hex2dec(channelDown)
            val firstP: String = correctedHex.substringBeforeLast(',')
            val secondFrequency: Int = Integer.parseInt(firstP.substringBefore(','))
            transmit(firstP.substringAfter(','), secondFrequency)
        }

        // The seek bar is a local display that only the volume keys move; it covers 0 to 100 and
        // starts at 6.
        findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue = 100
        findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = 6
        findViewById<AppCompatImageButton>(R.id.volume_up).setOnTouchListener(object :
            View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                // ACTION_DOWN calls vloumeUp, whose timer transmits once a second while fingerDown
                // is true, and ACTION_UP cancels it.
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
                // Returning false leaves the event unconsumed, so the button's own touch handling
                // still runs.
                return false
            }

            // Repeats the volume-up code every second while the finger stays down
            private fun vloumeUp() {
                // The decode happens once per press; each timer run reuses firstP instead of
                // converting again.
                val correctedHex = MyConsumerIrManagerBase.hex2dec(volumeUp)
                val firstP: String = correctedHex.substringBeforeLast(',')
                // One new timer per press; any earlier one is cancelled before this one is stored,
                // so only one repeat loop runs across both volume keys.
                val timer = Timer()
                volumeTimer?.cancel()
                volumeTimer = timer

                // With a delay of 0 and a period of 1000 ms, a press sends at once and then once
                // each second. Holding for 2.5 s sends at 0, 1 and 2 s, three codes in all, and
                // moves the bar from 6 to 9.
                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")
                        // The seek bar moves before the fingerDown check, so every run steps it up
                        // by one. Release cancels the timer, so that is one step per code sent.
                        runOnUiThread {
                            if (findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress in 0..100) {
                                findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress += 1
                            }
                        }
                        if (fingerDown) {
                            // Runs on the timer's own thread, so transmit is called off the UI
                            // thread here, while the seek bar change is posted back to it.
                            transmit(firstP.substringAfter(','), Integer.parseInt(firstP.substringBefore(',')))


                        } else {
                            // Reached when the finger lifted between runs; cancel and purge end
                            // the loop even if the touch handler's cancel came too late for this
                            // run.
                            timer.cancel()
                            timer.purge()
                        }

                    }
                }, 0, 1000)

            }
        })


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

            // Repeats the volume-down code every second while the finger stays down
            private fun vloumeDown() {
                // Decoded once per press; the timer runs reuse firstP.
                val correctedHex = MyConsumerIrManagerBase.hex2dec(volumeDown)
                val firstP: String = correctedHex.substringBeforeLast(',')
                // Shares volumeTimer with volume up, so pressing this key stops any volume-up
                // repeat still running.
                val timer = Timer()
                volumeTimer?.cancel()
                volumeTimer = timer

                // Same timing as volume up: holding for 2.5 s sends three codes and moves the bar
                // from 6 to 3.
                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")
                        // Here the seek bar only steps down while the finger is held.
                        if (fingerDown) {
                            runOnUiThread {
                                if (findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress in 0..100) {
                                    findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress -= 1
                                }
                            }
                            // Called on the timer thread, like the volume-up repeat.
                            transmit(firstP.substringAfter(','), Integer.parseInt(firstP.substringBefore(',')))
                        } else {
                            timer.cancel()
                            timer.purge()
                        }
                    }
                }, 0, 1000)


            }
        })
        // Opens the set's menu with a single send per click.
        findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener {
            val correctedHex = MyConsumerIrManagerBase.hex2dec(menu)
            val firstP: String = correctedHex.substringBeforeLast(',')
            val secondFrequency: Int = Integer.parseInt(firstP.substringBefore(','))
            transmit(firstP.substringAfter(','), secondFrequency)

        }

        // The arrow keys each send their own code once per click, with no repeat while held.
        findViewById<ImageView>(R.id.menu_left).setOnClickListener {
            val correctedHex = MyConsumerIrManagerBase.hex2dec(menuLeft)
            val firstP: String = correctedHex.substringBeforeLast(',')
            val secondFrequency: Int = Integer.parseInt(firstP.substringBefore(','))
            transmit(firstP.substringAfter(','), secondFrequency)
        }

        findViewById<ImageView>(R.id.menu_right).setOnClickListener {
            val correctedHex = MyConsumerIrManagerBase.hex2dec(menuRight)
            val firstP: String = correctedHex.substringBeforeLast(',')
            val secondFrequency: Int = Integer.parseInt(firstP.substringBefore(','))
            transmit(firstP.substringAfter(','), secondFrequency)
        }

        findViewById<ImageView>(R.id.menu_up).setOnClickListener {
            val correctedHex = MyConsumerIrManagerBase.hex2dec(menuUp)
            val firstP: String = correctedHex.substringBeforeLast(',')
            val secondFrequency: Int = Integer.parseInt(firstP.substringBefore(','))
            transmit(firstP.substringAfter(','), secondFrequency)
        }

        findViewById<ImageView>(R.id.menu_down).setOnClickListener {
            val correctedHex = MyConsumerIrManagerBase.hex2dec(menuDown)
            val firstP: String = correctedHex.substringBeforeLast(',')
            val secondFrequency: Int = Integer.parseInt(firstP.substringBefore(','))
            transmit(firstP.substringAfter(','), secondFrequency)
        }
        // Sends the menuOk code once per click.
        findViewById<ImageView>(R.id.menu_ok).setOnClickListener {
            val correctedHex = MyConsumerIrManagerBase.hex2dec(menuOk)
            val firstP: String = correctedHex.substringBeforeLast(',')
            val secondFrequency: Int = Integer.parseInt(firstP.substringBefore(','))
            transmit(firstP.substringAfter(','), secondFrequency)
        }

        // Both branches send the same mute code; isMutedd starts false, so the first press shows
        // sound_off and the second shows sound_on.
        findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener {
            if (!isMutedd) {
                val correctedHex = MyConsumerIrManagerBase.hex2dec(mute)
                val firstP: String = correctedHex.substringBeforeLast(',')
                val secondFrequency: Int = Integer.parseInt(firstP.substringBefore(','))
                transmit(firstP.substringAfter(','), secondFrequency)
                isMutedd = true
                findViewById<AppCompatButton>(R.id.mute_btn).background =
                    resources.getDrawable(R.drawable.sound_off)
            } else {
                isMutedd = false
                val correctedHex = MyConsumerIrManagerBase.hex2dec(mute)
                val firstP: String = correctedHex.substringBeforeLast(',')
                val secondFrequency: Int = Integer.parseInt(firstP.substringBefore(','))
                transmit(firstP.substringAfter(','), secondFrequency)
                findViewById<AppCompatButton>(R.id.mute_btn).background =
                    resources.getDrawable(R.drawable.sound_on)
            }
        }

        // Each of these keys sends its code once per click, using the same split as the other
        // keys.
        findViewById<ImageView>(R.id.button_av).setOnClickListener {
            val correctedHex = MyConsumerIrManagerBase.hex2dec(buttonAV)
            val firstP: String = correctedHex.substringBeforeLast(',')
            val secondFrequency: Int = Integer.parseInt(firstP.substringBefore(','))
            transmit(firstP.substringAfter(','), secondFrequency)
        }

        findViewById<ImageView>(R.id.index_item).setOnClickListener {
            val correctedHex = MyConsumerIrManagerBase.hex2dec(index)
            val firstP: String = correctedHex.substringBeforeLast(',')
            val secondFrequency: Int = Integer.parseInt(firstP.substringBefore(','))
            transmit(firstP.substringAfter(','), secondFrequency)
        }
        findViewById<ImageView>(R.id.channel_list).setOnClickListener {
            val correctedHex = MyConsumerIrManagerBase.hex2dec(channelList)
            val firstP: String = correctedHex.substringBeforeLast(',')
            val secondFrequency: Int = Integer.parseInt(firstP.substringBefore(','))
            transmit(firstP.substringAfter(','), secondFrequency)
        }


        // The four colour keys send the red, green, yellow and blue codes in the same way.
        findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener {
            val correctedHex = MyConsumerIrManagerBase.hex2dec(green)
            val firstP: String = correctedHex.substringBeforeLast(',')
            val secondFrequency: Int = Integer.parseInt(firstP.substringBefore(','))
            transmit(firstP.substringAfter(','), secondFrequency)

        }

        findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener {
            val correctedHex = MyConsumerIrManagerBase.hex2dec(red)
            val firstP: String = correctedHex.substringBeforeLast(',')
            val secondFrequency: Int = Integer.parseInt(firstP.substringBefore(','))
            transmit(firstP.substringAfter(','), secondFrequency)

        }

        findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener {
            val correctedHex = MyConsumerIrManagerBase.hex2dec(yellow)
            val firstP: String = correctedHex.substringBeforeLast(',')
            val secondFrequency: Int = Integer.parseInt(firstP.substringBefore(','))
            transmit(firstP.substringAfter(','), secondFrequency)

        }
        findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener {
            val correctedHex = MyConsumerIrManagerBase.hex2dec(blue)
            val firstP: String = correctedHex.substringBeforeLast(',')
            val secondFrequency: Int = Integer.parseInt(firstP.substringBefore(','))
            transmit(firstP.substringAfter(','), secondFrequency)

        }

        // Digit keys are wired last, once the layout and appDB exist.
        listenersChannel()


    }

    // Converts a comma-separated list of cycle counts into pulse durations in microseconds
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        // Integer quotient of 1000000 by frequency; with 40000 it is 25, so a count of 10 becomes
        // 250. A frequency of 0 throws ArithmeticException and any frequency above 1000000 gives
        // 0; transmit's catch absorbs the exception.
        val halfPeriod = 1000000 / frequency
        val s = transmission.split(",").toTypedArray()
        // One slot per split field; an empty field, such as the one after a trailing comma, stays
        // 0.
        val pulses = IntArray(s.size)
        for (i in s.indices) {
            if (s[i] != "") {
                Log.d("countArrayasd", "getTransmissionPulses:  " + s[i] + " ")
                // toInt throws on non-numeric text; because transmit calls this inside its try,
                // nothing is sent and the error is only logged.
                pulses[i] = s[i].toInt() * halfPeriod
            }
        }
        return pulses
    }

    /**
     * Binds digit keys btn_0 to btn_9 to codes ch0 to ch9, one send per click with the same split
     * as the other keys; it must run after setContentView because it looks the buttons up by id.
     */
    fun listenersChannel() {

        findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener {
            val correctedHex = MyConsumerIrManagerBase.hex2dec(ch1)
            val firstP: String = correctedHex.substringBeforeLast(',')
            val secondFrequency: Int = Integer.parseInt(firstP.substringBefore(','))
            transmit(firstP.substringAfter(','), secondFrequency)

        }

        findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener {
            val correctedHex = MyConsumerIrManagerBase.hex2dec(ch2)
            val firstP: String = correctedHex.substringBeforeLast(',')
            val secondFrequency: Int = Integer.parseInt(firstP.substringBefore(','))
            transmit(firstP.substringAfter(','), secondFrequency)

        }

        findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener {
            val correctedHex = MyConsumerIrManagerBase.hex2dec(ch3)
            val firstP: String = correctedHex.substringBeforeLast(',')
            val secondFrequency: Int = Integer.parseInt(firstP.substringBefore(','))
            transmit(firstP.substringAfter(','), secondFrequency)
        }

        findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener {
            val correctedHex = MyConsumerIrManagerBase.hex2dec(ch4)
            val firstP: String = correctedHex.substringBeforeLast(',')
            val secondFrequency: Int = Integer.parseInt(firstP.substringBefore(','))
            transmit(firstP.substringAfter(','), secondFrequency)
        }

        findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener {
            val correctedHex = MyConsumerIrManagerBase.hex2dec(ch5)
            val firstP: String = correctedHex.substringBeforeLast(',')
            val secondFrequency: Int = Integer.parseInt(firstP.substringBefore(','))
            transmit(firstP.substringAfter(','), secondFrequency)
        }

        findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener {
            val correctedHex = MyConsumerIrManagerBase.hex2dec(ch6)
            val firstP: String = correctedHex.substringBeforeLast(',')
            val secondFrequency: Int = Integer.parseInt(firstP.substringBefore(','))
            transmit(firstP.substringAfter(','), secondFrequency)
        }
        findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener {
            val correctedHex = MyConsumerIrManagerBase.hex2dec(ch7)
            val firstP: String = correctedHex.substringBeforeLast(',')
            val secondFrequency: Int = Integer.parseInt(firstP.substringBefore(','))
            transmit(firstP.substringAfter(','), secondFrequency)
        }

        findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener {
            val correctedHex = MyConsumerIrManagerBase.hex2dec(ch8)
            val firstP: String = correctedHex.substringBeforeLast(',')
            val secondFrequency: Int = Integer.parseInt(firstP.substringBefore(','))
            transmit(firstP.substringAfter(','), secondFrequency)
        }

        findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener {
            val correctedHex = MyConsumerIrManagerBase.hex2dec(ch9)
            val firstP: String = correctedHex.substringBeforeLast(',')
            val secondFrequency: Int = Integer.parseInt(firstP.substringBefore(','))
            transmit(firstP.substringAfter(','), secondFrequency)
        }

        findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener {
            val correctedHex = MyConsumerIrManagerBase.hex2dec(ch0)
            val firstP: String = correctedHex.substringBeforeLast(',')
            val secondFrequency: Int = Integer.parseInt(firstP.substringBefore(','))
            transmit(firstP.substringAfter(','), secondFrequency)
        }

    }


    /**
     * Vibrates for 100 ms when the stored setting asks for it, then chooses the IR back end from
     * Build.MANUFACTURER: HTC devices use ConsumerIrManagerCompat and all others use the platform
     * ConsumerIrManager. The same getTransmission result feeds both paths. Any exception from
     * conversion or sending is logged and swallowed, so a failed send leaves only a log entry.
     */
    fun transmit(code: String, frequency: Int) {
        if (appDB?.getIs_Vibrating()!!) {
            try {
                (getSystemService(VIBRATOR_SERVICE) as Vibrator).vibrate(100)
            } catch (e: NullPointerException) {
            }
        }

        try {
            // Matching ignores case, so both 'htc' and 'HTC' select the compat path.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                //use HTC's consumer IR service
                getConsumerIrManagerCompat(this)?.transmit(
                    frequency,
                    getTransmission(code, frequency)
                )
            } else {
                // The safe call skips the send without error if no manager comes back.
                getConsumerIRService(this)?.transmit(
                    frequency,
                    getTransmission(code, frequency)
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.d("getTransmission", "transmitIR: $e")
        }
    }

    /**
     * Looked up again on every transmit rather than kept in a field.
     */
    fun getConsumerIRService(
        context: Context
    ): ConsumerIrManager? {
        return context
            .getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }

    /**
     * Creates and starts a new compat manager on every call, so each HTC send uses its own
     * instance; a null from createInstance skips start, and the caller's safe call then skips the
     * send.
     */
    fun getConsumerIrManagerCompat(
        context: Context?
    ): ConsumerIrManagerCompat? {
        val manager = ConsumerIrManagerCompat.createInstance(
            context
        )
        manager?.start()
        return manager
    }


}
