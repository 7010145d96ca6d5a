/*
 * Runs a TV remote screen: each on-screen key takes a stored command string, converts it with
 * MyConsumerIrManagerBase.hex2dec, splits the result into a frequency and a pulse list, and passes
 * them to transmit. transmit scales the pulses with getTransmission and sends them through either
 * the HTC compatibility manager or the platform ConsumerIrManager. onCreate also starts an
 * interstitial and a native ad from the Facebook Audience Network SDK. The native ad replaces a
 * shimmer placeholder, and the interstitial, once loaded, is shown when the user leaves. The
 * isAdLoaded flag, which only the interstitial listener sets, decides whether onBackPressed waits
 * for the ad or finishes at once. onCreate must call setContentView and build the placeholder
 * before loadFBNativeAd uses it.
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

/**
 * Activity that owns the IR command strings, the ad objects and the toggle flags for this remote.
 * Every handler is wired in onCreate and reads these members at tap time, so reassigning a command
 * var later changes what its key sends.
 */
class PolyTron : AppCompatActivity() {

    /**
     * Set true on ACTION_DOWN and false on ACTION_UP or ACTION_CANCEL by the volume touch
     * listeners registered last in onCreate.
     */
    var fingerDown = false
    var volumeTimer: java.util.Timer? = null
    /**
     * Ad view inflated anew on each inflateFBAd call and passed to registerViewForInteraction as
     * the ad's root.
     */
    private var adView_FB: RelativeLayout? = null
    /**
     * Looked up from the activity layout in inflateFBAd. It receives adView_FB and anchors the
     * AdOptionsView.
     */
    private var nativeAdLayout_FB: NativeAdLayout? = null
    /**
     * Created and loaded once in onCreate through initInterstitial_fb, then destroyed and cleared
     * in onDestroy.
     */
    private var mInterstitialAd_fb: InterstitialAd? = null
    /**
     * Current native ad. onAdLoaded compares the callback's ad with it so that a stale callback is
     * ignored, and onDestroy destroys it.
     */
    private var nativeAd_FB: NativeAd? = null

    /**
     * Holds the shimmer placeholder while the native ad loads and is emptied on load or error.
     * Every use checks for null, because findViewById returns null when the layout has no
     * fl_adplaceholderStart.
     */
    private var container: FrameLayout? = null

    /**
     * Placeholder inflated with no parent, so it stays detached until loadFBNativeAd adds it to
     * container.
     */
    private var native_shimmer:RelativeLayout?=null
    var native_shimmerFrameLayout: ShimmerFrameLayout? = null
    /**
     * Created in onCreate. transmit reads its is_Vibrating flag on every send, so it has to be set
     * before any key can be pressed.
     */
    var appDB: app_dbShared? = null
    private var paid: Boolean? = null
    /**
     * True only between the interstitial's onAdLoaded and its next displayed, dismissed or error
     * callback. onBackPressed reads it to choose between showing the ad and finishing.
     */
    private var isAdLoaded = false
    private var ad_layout: CardView? = null

    // Loading Dialog
    private var loading_dialog: AlertDialog? = null


    /**
     * With an ad ready finish() comes from
     * onInterstitialDismissed once the ad closes. Without one the screen closes at once.
     */
    override fun onBackPressed() {

        // The flag stays false until onAdLoaded fires. A back press before the interstitial
        // arrives, or after a load error, therefore closes the screen immediately.
        if (isAdLoaded) {
            showWorkingDialog()

            // The 800 ms delay keeps the non-cancelable wait dialog up before the ad appears.
            // Handler() binds to the calling thread's looper, here the main thread, so the lambda
            // runs on the UI thread.
            Handler().postDelayed({
                removeWorkingDialog()
                if (mInterstitialAd_fb != null) {
                    // When show() returns false, finish() runs right here, so the screen still
                    // closes when the ad cannot be displayed.
                    if (!mInterstitialAd_fb!!.show()) finish()
                }

            }, 800)
        } else
            finish()
    }

    override fun onDestroy() {
        // Dismissing here avoids a leaked-window error if a delayed removeWorkingDialog has not
        // run yet. The ads are destroyed and nulled so that a late native onAdLoaded finds
        // nativeAd_FB null and returns.
        removeWorkingDialog()
        mInterstitialAd_fb?.destroy()
        mInterstitialAd_fb = null
        nativeAd_FB?.destroy()
        nativeAd_FB = null
        super.onDestroy()
    }


    /**
     * Builds a new dialog on each call and overwrites loading_dialog. Each call must therefore be
     * paired with removeWorkingDialog before the next one, or the earlier dialog loses its only
     * reference.
     */
    private fun showWorkingDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Please Wait")
        builder.setMessage("Ad is loading...")
        loading_dialog = builder.create()
        // With setCancelable(false), neither back presses nor outside taps close the dialog; only
        // removeWorkingDialog does.
        loading_dialog!!.setCancelable(false)
        loading_dialog!!.show()

    }

    /**
     * With no dialog open this does nothing, so onDestroy and both delayed callbacks can call it
     * in any order.
     */
    private fun removeWorkingDialog() {
        if (loading_dialog != null) {
            loading_dialog!!.dismiss()
            loading_dialog = null
        }
    }

    /**
     * Creates the interstitial from a placement id resource and starts one load. The listener's
     * callbacks drive isAdLoaded, and nothing here requests a new load after an error or a
     * display.
     */
    private fun initInterstitial_fb() {
        mInterstitialAd_fb = InterstitialAd(
            this,
            getString(R.string.interstitial_fb_36)
        )

        val interstitialAdListener: InterstitialAdListener = object : InterstitialAdListener {


            // Once shown, the ad is used up, so the flag drops back to false.
            override fun onInterstitialDisplayed(ad: Ad) {
                Log.d("Main Interstitial_fb", "onInterstitialDisplayed")
                isAdLoaded = false
            }

            override fun onInterstitialDismissed(ad: Ad) {
                isAdLoaded = false
                Log.d("Main Interstitial_fb", "onInterstitialDismissed")
                finish()
            }

            // After a load failure the flag stays false, so back presses finish immediately for
            // the rest of this screen's life.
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


        }
        if (mInterstitialAd_fb != null) {
            // The listener is attached through the load config built in the same call, so it
            // receives every callback of this load.
            mInterstitialAd_fb!!.loadAd(
                mInterstitialAd_fb!!.buildLoadAdConfig().withAdListener(
                    interstitialAdListener
                ).build()
            )
        }
    }

    /**
     * Shows the shimmer placeholder in container, then requests a native ad whose listener either
     * swaps the placeholder for the real ad or hides the ad area. onCreate must set
     * native_shimmerFrameLayout first, or the first line throws.
     */
    private fun loadFBNativeAd() {
        native_shimmerFrameLayout!!.startShimmer()
        if (container != null)
        // native_shimmer has no parent at this point. Adding it a second time without
        // removeAllViews in between would throw, because Android refuses to add a view that
        // already has a parent.
        container!!.addView(native_shimmer)

        nativeAd_FB = NativeAd(this
            , getString(R.string.native_fb_36)
        )

        val nativeAdListener: NativeAdListener = object : NativeAdListener {
            override fun onMediaDownloaded(ad: Ad) {

            }

            override fun onError(ad: Ad, adError: AdError) {
                // On failure the placeholder stops animating and is removed, and rl_native_ad is
                // set to GONE so it takes no space.
                native_shimmerFrameLayout!!.stopShimmer()
                val rlNativeAd = findViewById<RelativeLayout>(R.id.rl_native_ad)
                rlNativeAd!!.visibility = View.GONE

                if (container != null) {
                    container!!.removeAllViews()
                }
                if (container != null) {
                    // Flips the container's visibility: VISIBLE becomes INVISIBLE, and INVISIBLE
                    // or GONE becomes VISIBLE.
                    container!!.visibility =
                        if (container != null && container!!.visibility == View.VISIBLE) View.INVISIBLE else View.VISIBLE
                }
                // Ad error callback
            }

            override fun onAdLoaded(ad: Ad) {
                // Only the ad this activity currently holds is shown. A callback for a different
                // or already destroyed ad returns without touching the views.
                if (nativeAd_FB == null || nativeAd_FB != ad) {
                    return
                }


                if (container != null) {
                    // Takes the shimmer placeholder out of container before the real ad is built.
                    container!!.removeAllViews()
                }
                inflateFBAd(nativeAd_FB!!)
            }

            override fun onAdClicked(ad: Ad) {
                // Ad clicked callback
            }

            override fun onLoggingImpression(ad: Ad) {
                // Ad impression logged callback
            }
        }

        // loadAd returns at once, and the result arrives later through nativeAdListener.
        nativeAd_FB!!.loadAd(nativeAd_FB!!.buildLoadAdConfig().withAdListener(nativeAdListener).build())
    }

    /**
     * Builds the visible native ad: it stops the shimmer, shows rl_native_ad, inflates a fresh ad
     * view into native_ad_container, fills its text fields and registers it so the SDK tracks
     * impressions and clicks.
     */
    private fun inflateFBAd(nativeAd: NativeAd) {
        native_shimmerFrameLayout!!.stopShimmer()
        val rlNativeAd = findViewById<RelativeLayout>(R.id.rl_native_ad)
        rlNativeAd!!.visibility = View.VISIBLE

        // Clears any earlier view registration of this ad before the new one, so re-inflating does
        // not leave old views wired to it.
        nativeAd.unregisterView()

        nativeAdLayout_FB = findViewById<NativeAdLayout>(R.id.native_ad_container)
        val context: Context = this
        val inflater = LayoutInflater.from(context)


        // Inflated with attachToRoot false so the layout params come from nativeAdLayout_FB; the
        // view is then added explicitly on the next line.
        adView_FB = inflater.inflate(R.layout.native_ad_fb_remote,
            nativeAdLayout_FB,
            false
        ) as RelativeLayout

        nativeAdLayout_FB!!.addView(adView_FB)

        // Searched in the whole activity tree, which by now includes adView_FB. Old option views
        // are removed before the new one is placed at index 0.
        val adChoicesContainer = findViewById<LinearLayout>(R.id.ad_choices_container)
        val adOptionsView: AdOptionsView? = AdOptionsView(context, nativeAd, nativeAdLayout_FB)
        adChoicesContainer!!.removeAllViews()
        adChoicesContainer.addView(adOptionsView, 0)

        val nativeAdIcon: MediaView = (adView_FB as RelativeLayout).findViewById<View>(R.id.native_ad_icon) as MediaView
        val nativeAdTitle: TextView = adView_FB!!.findViewById(R.id.native_ad_title)
        val nativeAdMedia: MediaView = adView_FB!!.findViewById<View>(R.id.native_ad_media) as MediaView
        val nativeAdSocialContext: TextView = adView_FB!!.findViewById(R.id.native_ad_social_context)
        val nativeAdBody: TextView = adView_FB!!.findViewById(R.id.native_ad_body)
        val sponsoredLabel: TextView = adView_FB!!.findViewById(R.id.native_ad_sponsored_label)
        val nativeAdCallToAction: Button = adView_FB!!.findViewById<Button>(R.id.native_ad_call_to_action)

        nativeAdTitle.text = nativeAd.advertiserName
        nativeAdBody.text = nativeAd.adBodyText
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // an ad has no call to action.
        nativeAdCallToAction.visibility = if (!nativeAd.hasCallToAction()) View.INVISIBLE else View.VISIBLE
        nativeAdCallToAction.text = nativeAd.adCallToAction
        sponsoredLabel.text = nativeAd.sponsoredTranslation

        // Only the title and the call-to-action button respond to taps; the media and icon views
        // are passed separately to registerViewForInteraction.
        val clickableViews: MutableList<View> = ArrayList()
        clickableViews.add(nativeAdTitle)
        clickableViews.add(nativeAdCallToAction)

        nativeAd.registerViewForInteraction(
            adView_FB, nativeAdMedia, nativeAdIcon, clickableViews
        )
    }


    /**
     * Commands
     */
    var powerOn = "0000,006d,0022,0002,0154,00ab,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0612,0154,0056,0015,0e5d"
    /**
     * Like every command string here, this one is passed through hex2dec on each tap rather than
     * stored converted. The handler then treats the converted text as comma-separated fields.
     */
    var mute = "0000,006d,0022,0002,0154,00ab,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0612,0154,0056,0015,0e5d"
    var buttonAV = "0000,006d,0022,0002,0154,00ab,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0612,0154,0056,0015,0e5d"
    var ch1 = "0000,006d,0022,0002,0154,00ab,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0612,0154,0056,0015,0e5d"
    var ch2 = "0000,006d,0022,0002,0154,00ab,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0612,0154,0056,0015,0e5d"
    var ch3 = "0000,006d,0022,0002,0154,00ab,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0612,0154,0056,0015,0e5d"
    var ch4 = "0000,006d,0022,0002,0154,00ab,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0612,0154,0056,0015,0e5d"
    var ch5 = "0000,006d,0022,0002,0154,00ab,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0612,0154,0056,0015,0e5d"
    var ch6 = "0000,006d,0022,0002,0154,00ab,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0612,0154,0056,0015,0e5d"
    var ch7 = "0000,006d,0022,0002,0154,00ab,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0612,0154,0056,0015,0e5d"
    var ch8 = "0000,006D,0022,0002,0156,00AB,0016,0015,0015,0040,0015,0040,0015,0015,0016,0015,0016,0015,0015,0015,0016,003F,0016,0015,0016,003F,0016,003F,0016,003F,0016,0015,0015,0016,0015,0015,0016,0015,0016,0015,0015,0015,0016,0015,0016,003F,0016,0015,0015,0015,0016,0015,0016,0015,0016,003F,0016,003F,0015,0040,0015,0016,0015,0040,0015,0040,0015,0040,0015,003F,0016,064C,0157,0054,0016,064C"
    var ch9 = "0000,006d,0022,0002,0154,00ab,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0612,0154,0056,0015,0e5d"
    var ch0 = "0000,006d,0022,0002,0154,00ab,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0612,0154,0056,0015,0e5d"
    var index = "0000,006d,0022,0002,0154,00ab,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0612,0154,0056,0015,0e5d"
    var channelList = "0000,006d,0022,0002,0154,00ab,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0612,0154,0056,0015,0e5d"
    var volumeUp = "0000,006d,0022,0002,0154,00ab,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0612,0154,0056,0015,0e5d"
    var volumeDown = "0000,006d,0022,0002,0154,00ab,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0612,0154,0056,0015,0e5d"
    var channelUp = "0000,006d,0022,0002,0154,00ab,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0612,0154,0056,0015,0e5d"
    var channelDown = "0000,006d,0022,0002,0154,00ab,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0612,0154,0056,0015,0e5d"
    var menu = "0000,006d,0022,0002,0154,00ab,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0612,0154,0056,0015,0e5d"
    var menuOk = "0000,006d,0022,0002,0154,00ab,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0612,0154,0056,0015,0e5d"
    var menuRight = "0000,006d,0022,0002,0154,00ab,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0612,0154,0056,0015,0e5d"
    var menuLeft = "0000,006d,0022,0002,0154,00ab,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0612,0154,0056,0015,0e5d"
    var menuUp = "0000,006c,0022,0002,0153,00aa,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,05ca,0153,0055,0015,0e3a"
    var menuDown = "0000,006d,0022,0002,0154,00ab,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0612,0154,0056,0015,0e5d"
    var red = "0000,006d,0022,0002,0154,00ab,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0612,0154,0056,0015,0e5d"
    var green = "0000,006d,0022,0002,0154,00ab,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0040,0015,0612,0154,0056,0015,0e5d"
    var blue = "0000,006d,0022,0002,0154,00ab,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0612,0154,0056,0015,0e5d"
    var yellow = "0000,006d,0022,0002,0154,00ab,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0612,0154,0056,0015,0e5d"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_remote)



        // Inflated with a null parent so it can be added to container later.
        // native_shimmerFrameLayout is taken from it now because loadFBNativeAd uses it straight
        // away.
        native_shimmer = layoutInflater.inflate(R.layout.ad_placeholder_layout_new, null) as RelativeLayout
        native_shimmerFrameLayout = native_shimmer!!.findViewById(R.id.shimmer_layout)
        ad_layout = findViewById(com.aldenex.tv.remote.control.any.tv.R.id.card_ad)
        container = findViewById(R.id.fl_adplaceholderStart)

        appDB = app_dbShared(this)

        paid = appDB?.getproductBought()


        // The wait dialog stays for a fixed 3000 ms, whatever the ads do. Being modal and
        // non-cancelable, it blocks the keys underneath until it closes.
        showWorkingDialog()

        Handler().postDelayed({
            removeWorkingDialog()
        }, 3000)

        // Both ad loads start here, once per onCreate.
        initInterstitial_fb()

        loadFBNativeAd()


        // The home icon goes through onBackPressed, so it gets the same interstitial-then-finish
        // behaviour as the system back key.
        findViewById<ImageView>(R.id.home).setOnClickListener {
            onBackPressed()
        }


        findViewById<AppCompatButton>(R.id.power).setOnClickListener {
                // isPower starts true, so the first tap takes the else branch: it sets the flag
                // false, sends powerOn and shows power_on. The next tap sends the same code again,
                // sets the flag true and shows power_off. Only the flag and the drawable differ
                // between the branches.
                if (!isPower){
                    // The converted string is cut at its last comma, dropping the final field. Of
                    // what remains, the text before the first comma becomes the frequency and the
                    // rest becomes the pattern. For example, "40000,10,20,30" sends frequency
                    // 40000 with pattern "10,20". The frequency toInt runs outside transmit's try,
                    // so hex2dec's output must start with a decimal integer.
                    val powerOn = MyConsumerIrManagerBase.hex2dec(powerOn)
                    val powerOnsplit = powerOn.substringBeforeLast(',')
                    transmit(powerOnsplit.substringAfter(','), powerOnsplit.substringBefore(',').toInt())
                    isPower = true
                    findViewById<AppCompatButton>(R.id.power).background =
                        ContextCompat.getDrawable(this, R.drawable.power_off)
                } else {
                    isPower = false
                    val powerOn = MyConsumerIrManagerBase.hex2dec(powerOn)
                    val powerOnsplit = powerOn.substringBeforeLast(',')
                    transmit(powerOnsplit.substringAfter(','), powerOnsplit.substringBefore(',').toInt())
                    findViewById<AppCompatButton>(R.id.power).background =
                        ContextCompat.getDrawable(this, R.drawable.power_on)
                }

        }

        // Swaps the dialpad and the menu pad. If neither one is VISIBLE, a tap changes nothing.
        findViewById<TextView>(R.id.dialpada).setOnClickListener {
            if (findViewById<View>(R.id.dialpad).visibility == View.VISIBLE) {
                findViewById<View>(R.id.dialpad).visibility = View.GONE
                findViewById<View>(R.id.menus).visibility = View.VISIBLE
            } else if (findViewById<View>(R.id.menus).visibility == View.VISIBLE) {
                findViewById<View>(R.id.menus).visibility = View.GONE
                findViewById<View>(R.id.dialpad).visibility = View.VISIBLE
            }
        }
        findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue = 100
        findViewById<VerticalSeekBar>(R.id.seekbarVolume).setProgress(6)
        findViewById<AppCompatImageButton>(R.id.volume_up).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View, event: MotionEvent): Boolean {
                if (event.action == MotionEvent.ACTION_DOWN) {
                    val volumeUp = MyConsumerIrManagerBase.hex2dec(volumeUp)
                    val volumeUpSplit = volumeUp.substringBeforeLast(',')
                    transmit(volumeUpSplit.substringAfter(','), volumeUpSplit.substringBefore(',').toInt())
                }
                return false
            }
        })
        findViewById<AppCompatImageButton>(R.id.volume_down).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View, event: MotionEvent): Boolean {
                if (event.action == MotionEvent.ACTION_DOWN) {
                    val volumeDown = MyConsumerIrManagerBase.hex2dec(volumeDown)
                    val volumeDownSplit = volumeDown.substringBeforeLast(',')
                    transmit(volumeDownSplit.substringAfter(','), volumeDownSplit.substringBefore(',').toInt())
                }
                return false
            }
        })

        // Uses a click listener, so the code goes out on release, unlike the volume keys, which
        // send on touch-down.
        findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener {
            val channelUp = (MyConsumerIrManagerBase.hex2dec(channelUp))
            val channelUpsplit = channelUp.substringBeforeLast(',')
            transmit(channelUpsplit.substringAfter(','), channelUpsplit.substringBefore(',').toInt())
        }

        findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener {
            val channelDown = (MyConsumerIrManagerBase.hex2dec(channelDown))
            val channelDownsplit = channelDown.substringBeforeLast(',')
            transmit(channelDownsplit.substringAfter(','), channelDownsplit.substringBefore(',').toInt())
        }

        // These replace the volume touch listeners set above and track whether the finger is still down
        findViewById<AppCompatImageButton>(R.id.volume_up).setOnTouchListener(object : View.OnTouchListener {
            // Returning false leaves the event unconsumed, so the button's normal pressed state
            // still runs. Each press sends exactly one code, with no repeat while the button is
            // held.
            override fun onTouch(view: View, event: MotionEvent): Boolean {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        fingerDown = true
                        val volumeUp = MyConsumerIrManagerBase.hex2dec(volumeUp)
                        val volumeUpSplit = volumeUp.substringBeforeLast(',')
                        transmit(volumeUpSplit.substringAfter(','), volumeUpSplit.substringBefore(',').toInt())
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> fingerDown = false
                }
                return false
            }
        })
        findViewById<AppCompatImageButton>(R.id.volume_down).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View, event: MotionEvent): Boolean {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        fingerDown = true
                        val volumeDown = MyConsumerIrManagerBase.hex2dec(volumeDown)
                        val volumeDownSplit = volumeDown.substringBeforeLast(',')
                        transmit(volumeDownSplit.substringAfter(','), volumeDownSplit.substringBefore(',').toInt())
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> fingerDown = false
                }
                return false
            }
        })


        // The menu and arrow keys below each send their own command string once per click, with
        // the same convert, split and send steps.
        findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener {
            val menu = MyConsumerIrManagerBase.hex2dec(menu)
            val menuSplit = menu.substringBeforeLast(',')
            transmit(menuSplit.substringAfter(','), menuSplit.substringBefore(',').toInt())
        }
        findViewById<ImageView>(R.id.menu_left).setOnClickListener {
            val menuLeft = MyConsumerIrManagerBase.hex2dec(menuLeft)
            val menuLeftSplit = menuLeft.substringBeforeLast(',')
            transmit(menuLeftSplit.substringAfter(','), menuLeftSplit.substringBefore(',').toInt())
        }

        findViewById<ImageView>(R.id.menu_right).setOnClickListener {
            val menuRight = (MyConsumerIrManagerBase.hex2dec(menuRight))
            val menuRightSplit = menuRight.substringBeforeLast(',')
            transmit(menuRightSplit.substringAfter(','), menuRightSplit.substringBefore(',').toInt())
        }

        findViewById<ImageView>(R.id.menu_up).setOnClickListener {
            val menuUp = MyConsumerIrManagerBase.hex2dec(menuUp)
            val menuUpSplit = menuUp.substringBeforeLast(',')
            transmit(menuUpSplit.substringAfter(','), menuUpSplit.substringBefore(',').toInt())
        }

        findViewById<ImageView>(R.id.menu_down).setOnClickListener {
            val menuDown = (MyConsumerIrManagerBase.hex2dec(menuDown))
            val menuDownSplit = menuDown.substringBeforeLast(',')
            transmit(menuDownSplit.substringAfter(','), menuDownSplit.substringBefore(',').toInt())
        }

        findViewById<ImageView>(R.id.menu_ok).setOnClickListener {
            val menuOk = (MyConsumerIrManagerBase.hex2dec(menuOk))
            val menuOkSplit = menuOk.substringBeforeLast(',')
            transmit(menuOkSplit.substringAfter(','), menuOkSplit.substringBefore(',').toInt())
        }

        findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener {
                // isMutedd starts false, so the first tap sends mute, sets the flag true and shows
                // sound_off. The next tap sends the same mute code and shows sound_on; only the
                // flag and the drawable alternate.
                if (!isMutedd){
                    val muteOn = MyConsumerIrManagerBase.hex2dec(mute)
                    val muteOnsplit = muteOn.substringBeforeLast(',')
                    transmit(muteOnsplit.substringAfter(','), muteOnsplit.substringBefore(',').toInt())
                    isMutedd = true

                    findViewById<AppCompatButton>(R.id.mute_btn).background =
                        resources.getDrawable(R.drawable.sound_off)
                } else {
                    isMutedd = false
                    val muteOn = MyConsumerIrManagerBase.hex2dec(mute)
                    val muteOnsplit = muteOn.substringBeforeLast(',')
                    transmit(muteOnsplit.substringAfter(','), muteOnsplit.substringBefore(',').toInt())
                    findViewById<AppCompatButton>(R.id.mute_btn).background =
                        resources.getDrawable(R.drawable.sound_on)
                }
        }

        findViewById<ImageView>(R.id.button_av).setOnClickListener {
            val buttonAv = MyConsumerIrManagerBase.hex2dec(buttonAV)
            val buttonAvsplit = buttonAv.substringBeforeLast(',')
            transmit(buttonAvsplit.substringAfter(','), buttonAvsplit.substringBefore(',').toInt())
        }

        findViewById<ImageView>(R.id.index_item).setOnClickListener {
            val index = MyConsumerIrManagerBase.hex2dec(index)
            val indexSplit = index.substringBeforeLast(',')
            transmit(indexSplit.substringAfter(','), indexSplit.substringBefore(',').toInt())
        }

        findViewById<ImageView>(R.id.channel_list).setOnClickListener {
            val channelList = MyConsumerIrManagerBase.hex2dec(channelList)
            val channelListSplit = channelList.substringBeforeLast(',')
            transmit(channelListSplit.substringAfter(','), channelListSplit.substringBefore(',').toInt())
        }

        // The four colour keys follow the same steps with green, red, yellow and blue.
        findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener {
            val greenList = MyConsumerIrManagerBase.hex2dec(green)
            val greenListSplit = greenList.substringBeforeLast(',')
            transmit(greenListSplit.substringAfter(','),
                greenListSplit.substringBefore(',').toInt())

        }

        findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener {
            val redList = MyConsumerIrManagerBase.hex2dec(red)
            val redListSplit = redList.substringBeforeLast(',')
            transmit(redListSplit.substringAfter(','), redListSplit.substringBefore(',').toInt())
        }

        findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener {
            val yellowList = MyConsumerIrManagerBase.hex2dec(yellow)
            val yellowListSplit = yellowList.substringBeforeLast(',')
            transmit(yellowListSplit.substringAfter(','), yellowListSplit.substringBefore(',').toInt())
        }

        findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener {
            val blueList = MyConsumerIrManagerBase.hex2dec(blue)
            val blueListSplit = blueList.substringBeforeLast(',')
            transmit(blueListSplit.substringAfter(','), blueListSplit.substringBefore(',').toInt())
        }




        // The digit keys are wired last, after setContentView, so their findViewById lookups
        // resolve.
        listenersChannel()
    }

    /**
     * Turns a comma-separated list of counts into the microsecond pattern that
     * ConsumerIrManager.transmit takes, multiplying each entry by one carrier period, 1000000 /
     * frequency. At 40000 the period is 25, so "10,20" becomes [250, 500]. A frequency of 0 throws
     * ArithmeticException and a non-numeric entry throws NumberFormatException; transmit's catch
     * logs either one.
     */
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        // Integer division drops the fraction: at 38000 the period is 26 rather than 26.3, so
        // every pulse loses that remainder.
        val microSec = 1000000 / frequency
        val newT = transmission.split(",").toTypedArray()
        // Empty entries are left as 0 in the pattern
        val pattern = IntArray(newT.size)
        for (i in newT.indices) {
            if (newT[i] != "") {
                // Writes one log line per non-empty field, so long patterns produce many lines.
                Log.d("countArrayasd", "getTransmissionPulses:  ${newT[i]} ")
                pattern[i] = newT[i].toInt() * microSec
            }
        }
        return pattern
    }

/**
 * Binds btn_1 through btn_9 and btn_0 to ch1 through ch9 and ch0 with the same convert, split and
 * send steps used in onCreate. It must run after setContentView.
 */
fun listenersChannel(){
    findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener {
        val ch1 = MyConsumerIrManagerBase.hex2dec(ch1)
        val ch1Split = ch1.substringBeforeLast(',')
        transmit(ch1Split.substringAfter(','), ch1Split.substringBefore(',').toInt())
    }

    findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener {
        val ch2 = (MyConsumerIrManagerBase.hex2dec(ch2))
        val ch2split = ch2.substringBeforeLast(',')
        transmit(ch2split.substringAfter(','), ch2split.substringBefore(',').toInt())
    }

    findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener {
        val ch3 = (MyConsumerIrManagerBase.hex2dec(ch3))
        val ch3split = ch3.substringBeforeLast(',')
        transmit(ch3split.substringAfter(','), ch3split.substringBefore(',').toInt())
    }

    findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener {
        val ch4 = MyConsumerIrManagerBase.hex2dec(ch4)
        val ch4split = ch4.substringBeforeLast(',')
        transmit(ch4split.substringAfter(','), ch4split.substringBefore(',').toInt())
    }

    findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener {
        val ch5 = (MyConsumerIrManagerBase.hex2dec(ch5))
        val ch5split = ch5.substringBeforeLast(',')
        transmit(ch5split.substringAfter(','), ch5split.substringBefore(',').toInt())
    }

    findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener {
        val ch6 = MyConsumerIrManagerBase.hex2dec(ch6)
        val ch6split = ch6.substringBeforeLast(',')
        transmit(ch6split.substringAfter(','), ch6split.substringBefore(',').toInt())
    }

    findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener {
        val ch7 = (MyConsumerIrManagerBase.hex2dec(ch7))
        val ch7split = ch7.substringBeforeLast(',')
        transmit(ch7split.substringAfter(','), ch7split.substringBefore(',').toInt())
    }
    findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener {
        val ch8 = MyConsumerIrManagerBase.hex2dec(ch8)
        val ch8split = ch8.substringBeforeLast(',')
        transmit(ch8split.substringAfter(','), ch8split.substringBefore(',').toInt())
    }
    findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener {
        val ch9 = (MyConsumerIrManagerBase.hex2dec(ch9))
        val ch9split = ch9.substringBeforeLast(',')
        transmit(ch9split.substringAfter(','), ch9split.substringBefore(',').toInt())
    }
    findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener {
        val ch0 = (MyConsumerIrManagerBase.hex2dec(ch0))
        val ch0split = ch0.substringBeforeLast(',')
        transmit(ch0split.substringAfter(','), ch0split.substringBefore(',').toInt())
    }
}

     /**
      * Vibrates if the setting is on, then sends the pattern. HTC devices use a
      * ConsumerIrManagerCompat built for this one call, and all other devices use the platform
      * service. Any exception during the send, including those from getTransmission, is caught and
      * logged, so a failed send shows nothing beyond the vibration.
      */
     fun  transmit(code:String , frequency:Int) {
         // The vibration comes before the send, so the user feels the press even when the IR send
         // then fails.
         if ( appDB?.is_Vibrating!!) {
             try {
                 (getSystemService(VIBRATOR_SERVICE) as Vibrator).vibrate(100)
             } catch (e: NullPointerException) {
                 // ignore
             }
         }

         try {
             // The manufacturer is compared without regard to case, so "htc" and "HTC" take the
             // same branch.
             if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                 getConsumerIrManagerCompat(this)?.transmit(
                     frequency,
                     getTransmission(code, frequency)
                 )
             } else {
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
      * Casting to a non-null ConsumerIrManager throws if getSystemService returns null. The throw
      * happens inside transmit's try, so it is logged instead of ending the app.
      */
     fun getConsumerIRService(context: Context): ConsumerIrManager {
         return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
     }

     /**
      * Returns null when createInstance does; otherwise start() runs before the manager is
      * returned. transmit calls this on every send, so each send builds and starts a new instance.
      */
     fun getConsumerIrManagerCompat(context: Context): ConsumerIrManagerCompat? {
         val manager: ConsumerIrManagerCompat? = ConsumerIrManagerCompat.createInstance(context)
         if (manager != null) {
             manager.start()
         }
         return manager
     }


    /**
     * Initialized when the activity is constructed, before onCreate. Starting at true makes the
     * first power tap take the else branch.
     */
    var isPower = true
    /**
     * Starting at false makes the first mute tap set the flag true and show sound_off.
     */
    var isMutedd = false


}
