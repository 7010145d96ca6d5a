/*
 * Hosts two remote-control pages in a tabbed ViewPager while loading a native ad into a
 * placeholder and preloading an interstitial ad for the back press. onCreate reads the purchase
 * flag, then shows a non-cancelable wait dialog that a timer closes after 3 seconds. It starts
 * both ad loads and then builds the pager. The interstitial listener sets isAdLoaded, which
 * onBackPressed reads. When the interstitial is dismissed, the activity finishes. A loaded native
 * ad replaces the shimmer placeholder through inflateFBAd, and both ad objects are destroyed in
 * onDestroy.
 */
package com.aldenex.tv.remote.control.any.forall.myremotes.more_tv

import android.app.AlertDialog
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.viewpager.widget.ViewPager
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
import com.google.android.material.tabs.TabLayout
import com.aldenex.tv.remote.control.any.forall.R
import com.aldenex.tv.remote.control.any.forall.fragments.Palsonic2
import com.aldenex.tv.remote.control.any.forall.myhtc.ItemFragment
import com.aldenex.tv.remote.control.any.forall.myhtc.ViewPagerAdapter
import com.aldenex.tv.remote.control.any.forall.remote_mydb.app_dbShared
import com.aldenex.tv.remote.control.any.forall.remote_myfragments.Palsonic1
import java.util.ArrayList

class PalsonicTv : AppCompatActivity() {

    var appDB: app_dbShared? = null

    private var nativeAd_FB: NativeAd? = null
    private var adView_FB: RelativeLayout? = null
    private var nativeAdLayout_FB: NativeAdLayout? = null
    private var native_shimmer: RelativeLayout? = null
    var native_shimmerFrameLayout: ShimmerFrameLayout? = null
    /**
     * Purchase flag read from app_dbShared during onCreate.
     */
    private var paid: Boolean? = null
    private var container: FrameLayout? = null
    private var mInterstitialAd_fb: InterstitialAd? = null
    /**
     * True only from the interstitial's onAdLoaded until it is displayed, dismissed or errors;
     * onBackPressed uses it to choose between showing the ad and finishing at once.
     */
    private var isAdLoaded: Boolean = false
    private var loading_dialog: AlertDialog? = null
    private var ad_layout: CardView? = null
    private var mViewPager: ViewPager? = null
    var llad: FrameLayout? = null

    /**
     * Dismisses any open wait dialog before the window goes away, and releases both ad objects
     * before the superclass teardown.
     */
    override fun onDestroy() {
        removeWorkingDialog()
        nativeAd_FB?.destroy()
        mInterstitialAd_fb?.destroy()
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_aiwa_tv)

        // Inflated with no parent so loadFBNativeAd can add it to the container later; this must
        // run before loadFBNativeAd, which dereferences native_shimmerFrameLayout with !!.
        native_shimmer = layoutInflater.inflate(
            R.layout.ad_placeholder_layout_new,
            null
        ) as RelativeLayout
        native_shimmerFrameLayout = native_shimmer!!.findViewById(R.id.shimmer_layout)

        // This id is resolved through the R class of the com.aldenex.tv.remote.control.any.tv
        // package, not the imported R.
        ad_layout = findViewById(com.aldenex.tv.remote.control.any.tv.R.id.card_ad)
        container = findViewById(R.id.fl_adplaceholderStart)
        appDB = app_dbShared(this)
        paid = appDB?.getproductBought()
        showWorkingDialog()
        // The no-argument Handler posts to the current thread's looper; the dialog is removed
        // after 3000 ms whether or not either ad has loaded.
        Handler().postDelayed({
            removeWorkingDialog()
        }, 3000)
        initInterstitial_fb()
        loadFBNativeAd()

        val pageclassList = ArrayList<ItemFragment>()
        // List order sets page and tab order, so Palsonic1 is index 0, the page selected below.
        pageclassList.add(ItemFragment(Palsonic1(), "PALSONIC 1"))
        pageclassList.add(ItemFragment(Palsonic2(), "PALSONIC 2"))

        mViewPager = findViewById(R.id.my_viewpager)
        val adapter = ViewPagerAdapter(
            supportFragmentManager,
            1, pageclassList
        )
        if (mViewPager != null) {
            mViewPager!!.adapter = adapter
        }

        if (mViewPager != null)
            mViewPager!!.setCurrentItem(0)

        if (mViewPager != null)
            // With only two pages, a limit of 6 keeps both fragments alive while swiping.
            mViewPager!!.offscreenPageLimit = 6

        val tablayout = findViewById<TabLayout>(R.id.tabLayout)
        // Tab titles come from the adapter, built from the strings paired in each ItemFragment.
        tablayout.setupWithViewPager(mViewPager)


    }

    override fun onBackPressed() {
        // A loaded interstitial gets an 800 ms wait dialog before show(). If show() returns false,
        // the activity finishes here; if it succeeds, finishing waits for onInterstitialDismissed.
        if (isAdLoaded) {
            showWorkingDialog()
            Handler().postDelayed({
                removeWorkingDialog()
                if (mInterstitialAd_fb != null) {
                    if (!mInterstitialAd_fb!!.show()) finish()
                }
            }, 800)

        } else {
            finish()
        }
    }

    /**
     * Each call builds a new dialog and stores it in loading_dialog, which removeWorkingDialog
     * later dismisses.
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
     * The null check and reset let the timer, the back press and onDestroy all call this in any
     * order without dismissing twice.
     */
    private fun removeWorkingDialog() {
        if (loading_dialog != null) {
            loading_dialog!!.dismiss()
            loading_dialog = null
        }
    }

    private fun initInterstitial_fb() {
        // The placement id comes from a string resource; the listener below drives isAdLoaded and
        // the close-on-dismiss behaviour.
        mInterstitialAd_fb = InterstitialAd(this, getString(R.string.interstitial_fb_21))
        val interstitialAdListener: InterstitialAdListener = object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad) {
                Log.d("Main Interstitial_fb", "onInterstitialDisplayed")
                // Interstitial ad displayed callback
                isAdLoaded = false
            }

            override fun onInterstitialDismissed(ad: Ad) {
                // Interstitial dismissed callback
                isAdLoaded = false
                Log.d("Main Interstitial_fb", "onInterstitialDismissed")
                // Completes the back navigation that onBackPressed deferred until the user closed
                // the ad.
                finish()
            }

            // Clearing the flag here means a later back press finishes straight away instead of
            // waiting for an ad that will not come.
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
                mInterstitialAd_fb!!.buildLoadAdConfig()
                    .withAdListener(interstitialAdListener)
                    .build());
        }

    }

    private fun loadFBNativeAd() {

        // The shimmer runs inside the container until onAdLoaded or onError replaces or removes
        // it.
        native_shimmerFrameLayout!!.startShimmer();
        if (container != null) {
            container!!.addView(native_shimmer)
        }
        nativeAd_FB = NativeAd(this, getString(R.string.native_fb_21))
        val nativeAdListener: NativeAdListener = object : NativeAdListener {
            override fun onMediaDownloaded(ad: Ad) {
                // Native ad finished downloading all assets
            }

            // On failure, the shimmer stops, the ad card is hidden and the placeholder is cleared.
            override fun onError(ad: Ad, adError: AdError) {
                // Native ad failed to load
                native_shimmerFrameLayout!!.stopShimmer()
                findViewById<RelativeLayout>(R.id.rl_native_ad).visibility = View.GONE
                if (container != null) {
                    container!!.removeAllViews()
                }
                if (container != null)
                    // Toggles the container's visibility: VISIBLE becomes INVISIBLE, and INVISIBLE
                    // or GONE becomes VISIBLE.
                    container!!.visibility = if (container != null && container!!.visibility == View.VISIBLE) View.INVISIBLE else View.VISIBLE
            }

            override fun onAdLoaded(ad: Ad) {
                // Native ad is loaded and ready to be displayed
                if (nativeAd_FB == null || nativeAd_FB !== ad) {
                    // Ignore ads other than the one currently requested
                    return
                }
                // Inflate Native Ad into Container
                if (container != null) {
                    // Removes the shimmer placeholder before the real ad view is built.
                    container!!.removeAllViews()
                }
                inflateFBAd(nativeAd_FB!!)
            }

            override fun onAdClicked(ad: Ad) {
                // Native ad clicked
            }

            override fun onLoggingImpression(ad: Ad) {
                // Native ad impression
            }
        }
        // The listener is attached through the load config, so every callback above refers to this
        // request.
        nativeAd_FB!!.loadAd(
            nativeAd_FB!!.buildLoadAdConfig()
                .withAdListener(nativeAdListener)
                .build()
        )

    }

    /**
     * Stops the shimmer and reveals the ad card. unregisterView drops any earlier interaction
     * registration on this ad before its views are registered again below.
     */
    private fun inflateFBAd(nativeAd: NativeAd) {

        native_shimmerFrameLayout!!.stopShimmer()
        findViewById<RelativeLayout>(R.id.rl_native_ad).visibility = View.VISIBLE
        nativeAd.unregisterView()

        // Add the Ad view into the ad container.
        nativeAdLayout_FB = findViewById(R.id.native_ad_container)
        val inflater = LayoutInflater.from(this)
        // Inflate the Ad view.
        adView_FB = inflater.inflate(
            R.layout.native_ad_fb_remote,
            nativeAdLayout_FB,
            false
        ) as RelativeLayout
        // Inflated with attachToRoot false and then added explicitly, so the adView_FB reference
        // is the RelativeLayout itself.
        nativeAdLayout_FB!!.addView(adView_FB)

        // Add the AdOptionsView
        val adChoicesContainer: LinearLayout = findViewById(R.id.ad_choices_container)
        val adOptionsView =
            AdOptionsView(this, nativeAd, nativeAdLayout_FB)
        // Clearing first stops repeated inflations from stacking several AdOptionsViews; the new
        // one goes at index 0.
        adChoicesContainer.removeAllViews()
        adChoicesContainer.addView(adOptionsView, 0)

        // Create native UI using the ad metadata.
        val nativeAdIcon: MediaView = adView_FB!!.findViewById(R.id.native_ad_icon)
        val nativeAdTitle: TextView = adView_FB!!.findViewById(R.id.native_ad_title)
        val nativeAdMedia: MediaView = adView_FB!!.findViewById(R.id.native_ad_media)
        val nativeAdSocialContext: TextView = adView_FB!!.findViewById(R.id.native_ad_social_context)
        val nativeAdBody: TextView = adView_FB!!.findViewById(R.id.native_ad_body)
        val sponsoredLabel: TextView = adView_FB!!.findViewById(R.id.native_ad_sponsored_label)
        val nativeAdCallToAction: Button = adView_FB!!.findViewById(R.id.native_ad_call_to_action)

        // Set the Text.
        nativeAdTitle.text = nativeAd.advertiserName
        nativeAdBody.text = nativeAd.adBodyText
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.visibility =
            if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        nativeAdCallToAction.text = nativeAd.adCallToAction
        sponsoredLabel.text = nativeAd.sponsoredTranslation

        // Create a list of clickable views
        val clickableViews: MutableList<View> = ArrayList()
        // Only the title and the call-to-action button react to clicks; the media and icon views
        // passed below are filled by the SDK.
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

}
