/*
 * Shows the start screen and, when a network connection is present, fetches two Facebook Audience
 * Network ads: a native ad drawn into a card and an interstitial kept for later. onCreate checks
 * connectivity and starts loadNativeAd and initInterstitial_fb. The native listener replaces the
 * shimmer placeholder with the inflated ad. The interstitial listener keeps isAdLoaded current,
 * and checkIR reads it to choose between opening the main screen at once or showing a wait dialog
 * and then the interstitial. When an interstitial is shown, navigation happens in
 * onInterstitialDismissed. loading_dialog is shared state that blocks repeat taps and is cleared
 * by the dialog helpers, the ad callbacks and onDestroy.
 */
package com.aldenex.tv.remote.control.any.forall.ui

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.hardware.ConsumerIrManager
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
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
import com.aldenex.tv.remote.control.any.forall.R
import com.aldenex.tv.remote.control.any.forall.remote_mydb.app_dbShared

class Codemindz_StartActivity : AppCompatActivity() {
    private var mShimmerViewContainer: ShimmerFrameLayout? = null
    private var adView: LinearLayout? = null
    private var nativeAdLayout: NativeAdLayout? = null
    private var rl_native_ad: RelativeLayout? = null
    private var ad_layout: CardView? = null

    var mCIR: ConsumerIrManager? = null
    /**
     * Becomes true only in the interstitial onAdLoaded, and false once the ad is displayed,
     * dismissed or fails; checkIR reads it to choose its branch.
     */
    private var isAdLoaded = false
    var ad_flag = 0
    var llad: FrameLayout? = null
    var tinyDB: app_dbShared? = null

    private var nativeAd: NativeAd? = null
    /**
     * While this is non-null, a wait dialog is up and a delayed show is pending, so checkIR
     * ignores further taps.
     */
    private var loading_dialog: AlertDialog? = null

    private var mInterstitialAd_fb: InterstitialAd? = null
    private var paid: Boolean? = null

    /**
     * The dialog is dismissed before the ads are destroyed so that no dialog window outlives the
     * activity.
     */
    override fun onDestroy() {
        removeWorkingDialog()
        nativeAd?.destroy()
        mInterstitialAd_fb?.destroy()
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_start_dku)


        mShimmerViewContainer = findViewById(R.id.shimmer_view_container)
        rl_native_ad = findViewById(com.aldenex.tv.remote.control.any.tv.R.id.rl_native_ad)
        // Stays hidden until inflateAd has a loaded native ad to show.
        rl_native_ad!!.setVisibility(View.GONE)
        ad_layout = findViewById(com.aldenex.tv.remote.control.any.tv.R.id.card_ad)

        val btn_start = findViewById<ImageView>(R.id.btn_startnow)
        btn_start!!.visibility = View.VISIBLE

        tinyDB = app_dbShared(this)
        paid = tinyDB?.getproductBought()

        // With no network, no ad is requested and isAdLoaded stays false, so the first tap in
        // checkIR opens the main screen directly.
        if (isNetworkAvailable(this)) {
            ad_layout!!.visibility = View.VISIBLE
            loadNativeAd()
            initInterstitial_fb()
        } else {
            ad_layout!!.visibility = View.GONE
        }

    }


    /**
     * Returns true only when an active network exists and reports itself connected; a null
     * activeNetworkInfo counts as offline.
     */
    fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        return activeNetworkInfo != null && activeNetworkInfo.isConnected
    }


    /**
     * Routes to the main screen. It goes directly when offline or when no interstitial is ready;
     * otherwise it shows the wait dialog and tries the interstitial after a short delay.
     */
    fun checkIR(view: View) {
        try {
            if (!isNetworkAvailable(this)) {
                found()
            } else {
                // The ad has already loaded here, so the move to the main screen happens in
                // onInterstitialDismissed.
                if (isAdLoaded) {
                    if (loading_dialog != null) return
                    showWorkingDialog()
                    // Handler() with no arguments posts to the current thread's looper, which is
                    // the UI thread here; the 800 ms delay keeps the wait dialog on screen before
                    // the ad appears.
                    val h = Handler()
                    val r = Runnable {
                        removeWorkingDialog()
                        // If the ad is null, show() is null and null != true holds, so found()
                        // still runs; the same applies when show() returns false. Either way the
                        // user is not left on this screen.
                        if (mInterstitialAd_fb?.show() != true) found()
                    }
                    h.postDelayed(r, 800)
                } else {
                    found()
                }
            }
        } catch (e: Exception) {
            // Any exception is only printed, so the user stays on the start screen and can tap
            // again.
            e.printStackTrace()
        }
    }


    /**
     * Opens the IR-not-found screen and finishes this one.
     */
    private fun notFound() {
        val ir_activity =
            Intent(this@Codemindz_StartActivity, Codemindz_IRNotFound_DKU::class.java)
        startActivity(ir_activity)
        finish()

    }

    /**
     * finish() removes the start screen from the back stack, so Back from the main screen does not
     * return here.
     */
    private fun found() {
        val ir_activity = Intent(this@Codemindz_StartActivity, Codemindz_MainActivity::class.java)
        startActivity(ir_activity)
        finish()
    }


    /**
     * The dialog is not cancelable, so Back cannot close it while the delayed runnable is still
     * pending.
     */
    private fun showWorkingDialog() {
        val builder: AlertDialog.Builder = AlertDialog.Builder(this)
        builder.setTitle("Please Wait")
        builder.setMessage("Ad is loading...")

        loading_dialog = builder.create()
        loading_dialog!!.setCancelable(false)
        loading_dialog!!.show()
    }

    /**
     * Clearing the reference after dismiss lets the checkIR guard accept a new tap.
     */
    private fun removeWorkingDialog() {
        if (loading_dialog != null) {
            loading_dialog!!.dismiss()
            loading_dialog = null
        }
    }



    /**
     * Creates the interstitial and starts loading it right away, so it can be ready before the
     * user taps start.
     */
    private fun initInterstitial_fb() {
        mInterstitialAd_fb =
            InterstitialAd(this, getString(R.string.interstitial_fb_activity))
        val interstitialAdListener: InterstitialAdListener = object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad) {
                Log.d("Main Interstitial_fb", "onInterstitialDisplayed")
                isAdLoaded = false
            }

            // This is the navigation point when an ad was shown, because checkIR does not call
            // found() itself in that case.
            override fun onInterstitialDismissed(ad: Ad) {
                Log.d("Main Interstitial_fb", "onInterstitialDismissed")
                isAdLoaded = false
                removeWorkingDialog()
                found()
            }

            // There is no retry, and isAdLoaded stays false, so later taps navigate without an ad.
            override fun onError(ad: Ad, adError: AdError) {
                Log.d("Main Interstitial_fb", "onError")
                isAdLoaded = false
                removeWorkingDialog()
            }

            // Closes any wait dialog that is still showing before marking the ad as ready.
            override fun onAdLoaded(ad: Ad) {
                Log.d("Main Interstitial_fb", "onAdLoaded")
                removeWorkingDialog()
                isAdLoaded = true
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
                mInterstitialAd_fb!!.buildLoadAdConfig().withAdListener(
                    interstitialAdListener
                ).build()
            )
        }
    }


    /**
     * Starts the shimmer as a placeholder, then requests the native ad. If the request fails, the
     * card, the shimmer and the ad container are all hidden.
     */
    private fun loadNativeAd() {
        mShimmerViewContainer!!.startShimmer()

        nativeAd = NativeAd(this, getString(R.string.native_large_fb))

        val nativeAdListener: NativeAdListener = object : NativeAdListener {
            override fun onMediaDownloaded(ad: Ad) {
            }

            override fun onError(ad: Ad, adError: AdError) {
                mShimmerViewContainer!!.stopShimmer()
                ad_layout!!.visibility = View.GONE
                mShimmerViewContainer!!.visibility = View.GONE
                rl_native_ad!!.visibility = View.GONE
            }

            override fun onAdLoaded(ad: Ad) {
                // Ignores callbacks for any ad object other than the one this activity currently
                // holds.
                if (nativeAd == null || nativeAd !== ad) {
                    return
                }
                inflateAd(nativeAd!!)
            }

            override fun onAdClicked(ad: Ad) {
            }

            override fun onLoggingImpression(ad: Ad) {
            }
        }

        nativeAd!!.loadAd(nativeAd!!.buildLoadAdConfig().withAdListener(nativeAdListener).build())

    }

    /**
     * Stops the shimmer, reveals the ad container, and fills the ad layout. unregisterView clears
     * any earlier view registration before the ad is registered again below.
     */
    private fun inflateAd(nativeAd: NativeAd) {
        mShimmerViewContainer!!.stopShimmer()
        mShimmerViewContainer!!.visibility = View.GONE
        rl_native_ad!!.visibility = View.VISIBLE
        nativeAd.unregisterView()
        nativeAdLayout = findViewById(R.id.native_ad_container)
        val inflater = LayoutInflater.from(this)
        // The ad is inflated with attachToRoot false and added by hand, so it is attached exactly
        // once.
        adView = inflater.inflate(
            R.layout.native_ad_fb_large,
            nativeAdLayout as ViewGroup?,
            false
        ) as LinearLayout
        nativeAdLayout!!.addView(adView)
        val adChoicesContainer =
            findViewById<LinearLayout>(R.id.ad_choices_container)
        val adOptionsView = AdOptionsView(this, nativeAd, nativeAdLayout)
        // Clearing the container first stops AdOptionsView instances from building up if this
        // method runs again.
        adChoicesContainer.removeAllViews()
        adChoicesContainer.addView(adOptionsView, 0)

        val nativeAdIcon: MediaView =
            adView!!.findViewById(R.id.native_ad_icon)
        val nativeAdTitle =
            adView!!.findViewById<TextView>(R.id.native_ad_title)
        val nativeAdMedia: MediaView =
            adView!!.findViewById(R.id.native_ad_media)
        val nativeAdSocialContext =
            adView!!.findViewById<TextView>(R.id.native_ad_social_context)
        val nativeAdDody =
            adView!!.findViewById<TextView>(R.id.native_ad_body)
        val sponsoredLabel =
            adView!!.findViewById<TextView>(R.id.native_ad_sponsored_label)
        val nativeAdCallToAction =
            adView!!.findViewById<Button>(R.id.native_ad_call_to_action)

        nativeAdTitle.text = nativeAd.advertiserName
        nativeAdDody.text = nativeAd.adBodyText
        nativeAdSocialContext.text = nativeAd.adSocialContext
        // INVISIBLE keeps the button's space in the layout, so the card height does not change
        // when there is no call to action.
        nativeAdCallToAction.visibility =
            if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        nativeAdCallToAction.text = nativeAd.adCallToAction
        sponsoredLabel.text = nativeAd.sponsoredTranslation

        //register all views
        val clickableViews: MutableList<View> =
            ArrayList()
        // Only the title and the call-to-action button respond to clicks; the media and icon views
        // are passed to registerViewForInteraction as separate arguments.
        clickableViews.add(nativeAdTitle)
        clickableViews.add(nativeAdCallToAction)
        nativeAd.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews)
    }


}
