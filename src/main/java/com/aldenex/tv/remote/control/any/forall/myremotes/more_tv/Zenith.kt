/*
 * Shows a two-tab screen of remote-control pages and loads Facebook Audience Network ads around
 * it. onCreate sets up a shimmer placeholder and a non-cancelable wait dialog that closes after
 * three seconds. It then starts an interstitial load and a native ad load, and wires a ViewPager
 * of two fragments to a TabLayout. The interstitial listener keeps isAdLoaded current, and
 * onBackPressed reads it to choose between showing the interstitial or finishing at once. The
 * native ad replaces the placeholder through inflateFBAd, and onDestroy dismisses the dialog and
 * destroys both ads.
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
import com.facebook.ads.NativeAdBase
import com.facebook.ads.NativeAdLayout
import com.facebook.ads.NativeAdListener
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.tabs.TabLayout
import com.aldenex.tv.remote.control.any.forall.R
import com.aldenex.tv.remote.control.any.forall.myhtc.ItemFragment
import com.aldenex.tv.remote.control.any.forall.myhtc.ViewPagerAdapter
import com.aldenex.tv.remote.control.any.forall.remote_mydb.app_dbShared
import com.aldenex.tv.remote.control.any.forall.remote_myfragments.Zenith1
import com.aldenex.tv.remote.control.any.forall.remote_myfragments.Zenith2

import java.util.ArrayList

class Zenith : AppCompatActivity() {
    /**
     * Read only once in onCreate, to fill paid.
     */
    var appDB: app_dbShared? = null
    /**
     * Holds the dialog now on screen. removeWorkingDialog sets it to null, so a later call, such
     * as the delayed 3000 ms runnable, does nothing.
     */
    private var loading_dialog: AlertDialog? = null
    private var paid: Boolean? = null

    private var mViewPager: ViewPager? = null

    /**
     * Must be assigned before loadFBNativeAd runs, because that method and both native callbacks
     * dereference it with !!.
     */
    var native_shimmerFrameLayout: ShimmerFrameLayout? = null

    /**
     * Dismissing the dialog before super.onDestroy keeps it from outliving the window. Destroying
     * both ads releases their SDK resources even if a load is still pending.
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

        // inflate the native ad placeholder and its shimmer
        with(layoutInflater.inflate(R.layout.ad_placeholder_layout_new, null)) {
            // Inflated with a null parent, so it is not yet on screen. loadFBNativeAd later adds
            // it to container as the loading placeholder.
            native_shimmer = this as RelativeLayout
            native_shimmerFrameLayout =
                native_shimmer!!.findViewById<View>(R.id.shimmer_layout) as ShimmerFrameLayout?
        }
        ad_layout = findViewById<View>(com.aldenex.tv.remote.control.any.tv.R.id.card_ad) as CardView?

        container = findViewById<View>(R.id.fl_adplaceholderStart) as FrameLayout?

        appDB = app_dbShared(this)
        paid = appDB?.getproductBought()
        showWorkingDialog()
        // The dialog closes 3000 ms later whatever the ad state, because nothing else dismisses
        // the one opened here.
        Handler().postDelayed({ removeWorkingDialog() }, 3000)
        // Both ad loads must follow the lookups of native_shimmer, native_shimmerFrameLayout and
        // container, since loadFBNativeAd uses them right away.
        initInterstitial_fb()

        loadFBNativeAd()
        val fragmentList: MutableList<ItemFragment> = ArrayList()
        // List order sets tab order: index 0 is "ZENITH 1" and index 1 is "ZENITH 2", and
        // currentItem 0 opens the first.
        fragmentList.add(ItemFragment(Zenith1(), "ZENITH 1"))
        fragmentList.add(ItemFragment(Zenith2(), "ZENITH 2"))
        mViewPager = findViewById<View>(R.id.my_viewpager) as ViewPager?
        val adapter = ViewPagerAdapter(supportFragmentManager, 1, fragmentList)
        if (mViewPager != null) mViewPager!!.adapter = adapter
        if (mViewPager != null) mViewPager!!.currentItem = 0
        if (mViewPager != null) {
            // With only two pages, any limit of 1 or more keeps both fragments alive while the
            // user switches tabs.
            mViewPager!!.offscreenPageLimit = 6
        }
        // find the tab layout
        val tabLayout: TabLayout = findViewById(R.id.tabLayout)
        // Builds the tabs from the pager's adapter and keeps the selected tab and page in step.
        tabLayout.setupWithViewPager(mViewPager)
    }

    /**
     * True only between the interstitial's onAdLoaded and its display, dismissal or error, so back
     * press tries to show an ad at most once per load.
     */
    private var isAdLoaded = false
    private var mInterstitialAd_fb: InterstitialAd? = null

    /**
     * When an ad is ready, a wait dialog shows for 800 ms before show(). If show() returns false
     * the activity finishes at once; otherwise finishing is left to onInterstitialDismissed.
     */
    override fun onBackPressed() {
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
     * Builds a new dialog on each call. setCancelable(false) means only removeWorkingDialog can
     * close it, not back or outside taps.
     */
    private fun showWorkingDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Please Wait")
        builder.setMessage("Ad is loading...")
        loading_dialog = builder.create()
        loading_dialog!!.setCancelable(false)
        loading_dialog!!.show()
    }

    private fun removeWorkingDialog() {
        if (loading_dialog != null) {
            loading_dialog!!.dismiss()
            loading_dialog = null
        }
    }

    private fun initInterstitial_fb() {

        // Instantiate an InterstitialAd object.
        mInterstitialAd_fb = InterstitialAd(this, getString(R.string.interstitial_fb_26))

        // Set listeners for the Interstitial Ad
        val interstitialAdListener: InterstitialAdListener = object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad) {
                // Interstitial ad displayed callback
                Log.d("Main Interstitial_fb", "onInterstitialDisplayed")
                // Clearing the flag here makes a second back press while the ad is up finish
                // directly instead of trying to show it again.
                isAdLoaded = false
            }

            override fun onInterstitialDismissed(ad: Ad) {
                // Interstitial dismissed callback
                isAdLoaded = false
                Log.d("Main Interstitial_fb", "onInterstitialDismissed")
                // This completes the exit begun in onBackPressed once the user closes the ad.
                finish()
            }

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
            val adConfig: InterstitialAd.InterstitialLoadAdConfig =
                mInterstitialAd_fb!!.buildLoadAdConfig().withAdListener(interstitialAdListener)
                    .build()
            // The load is asynchronous, and its outcome arrives only through the listener above.
            mInterstitialAd_fb!!.loadAd(adConfig)
        }
    }

    /**
     * Frame that holds the shimmer placeholder while the native ad loads. Its child views are
     * cleared on success and on failure.
     */
    private var container: FrameLayout? = null

    private var nativeAd_FB: NativeAd? = null
    private var nativeAdLayout_FB: NativeAdLayout? = null
    private var adView_FB: RelativeLayout? = null
    var llad: FrameLayout? = null
    private var native_shimmer: RelativeLayout? = null
    private var ad_layout: CardView? = null

    /**
     * Starts the shimmer and puts the placeholder in container before the request, so the user
     * sees a loading state. On success inflateFBAd fills the real ad view.
     */
    private fun loadFBNativeAd() {
        native_shimmerFrameLayout!!.startShimmer()
        if (null != container) container!!.addView(native_shimmer)

        // Instantiate a NativeAd object.
        nativeAd_FB = NativeAd(this, getString(R.string.native_fb_26))

        // Set a listener to get notified when the ad was loaded.
        val nativeAdListener = object : NativeAdListener {

            override fun onError(ad: Ad, adError: AdError) {
                // Native ad failed to load
                native_shimmerFrameLayout!!.stopShimmer()
                val rl_native_ad = findViewById<RelativeLayout>(R.id.rl_native_ad)
                // On failure the whole native ad block is hidden, and the placeholder is removed
                // from container.
                rl_native_ad!!.visibility = View.GONE
                if (null != container) container!!.removeAllViews()
                if (null != container) container!!.visibility =
                    if (null != container && container!!.visibility == View.VISIBLE) View.INVISIBLE else View.VISIBLE
            }

            override fun onAdLoaded(ad: Ad) {
                // Race condition, load() called again before last ad was displayed
                if (null != nativeAd_FB && nativeAd_FB === ad) {
                    // Inflate Native Ad into Container
                    if (null != container) container!!.removeAllViews()
                    inflateFBAd(nativeAd_FB!!)
                }
            }

            override fun onAdClicked(ad: Ad) {
                // Native ad clicked
            }

            override fun onLoggingImpression(ad: Ad) {
                // Native ad impression
            }

            override fun onMediaDownloaded(ad: Ad) {
                // Native ad finished downloading all assets
            }
        }

        val loadAdConfig: NativeAdBase.NativeLoadAdConfig =
            nativeAd_FB!!.buildLoadAdConfig().withAdListener(nativeAdListener)
                .build()
        nativeAd_FB!!.loadAd(loadAdConfig)
    }

    /**
     * Stops the shimmer, makes rl_native_ad visible and inflates native_ad_fb_remote into
     * native_ad_container. It then fills the text fields from the ad and registers the views for
     * clicks.
     */
    private fun inflateFBAd(nativeAd: NativeAd) {

        native_shimmerFrameLayout!!.stopShimmer()
        var rl_native_ad = findViewById<RelativeLayout>(R.id.rl_native_ad)
        rl_native_ad!!.visibility = View.VISIBLE

        // Unregister last ad
        nativeAd.unregisterView()

        nativeAdLayout_FB = findViewById(R.id.native_ad_container);

        // Inflate the Ad view.
        adView_FB = LayoutInflater.from(this)
            .inflate(R.layout.native_ad_fb_remote, nativeAdLayout_FB, false) as RelativeLayout

        nativeAdLayout_FB!!.addView(adView_FB)

        // Add the AdOptionsView
        val adChoicesContainer = findViewById<LinearLayout>(R.id.ad_choices_container)
        val adOptionsView = AdOptionsView(this, nativeAd, nativeAdLayout_FB)
        // Clearing first keeps exactly one AdOptionsView, at index 0, even if an ad is inflated
        // again.
        adChoicesContainer!!.removeAllViews()
        adChoicesContainer.addView(adOptionsView, 0)


        // Create native UI using the ad metadata.
        val nativeAdIcon = adView_FB!!.findViewById<MediaView>(R.id.native_ad_icon)
        val nativeAdTitle = adView_FB!!.findViewById<TextView>(R.id.native_ad_title)
        val nativeAdMedia = adView_FB!!.findViewById<MediaView>(R.id.native_ad_media)
        val nativeAdSocialContext =
            adView_FB!!.findViewById<TextView>(R.id.native_ad_social_context)
        val nativeAdBody = adView_FB!!.findViewById<TextView>(R.id.native_ad_body)
        val sponsoredLabel = adView_FB!!.findViewById<TextView>(R.id.native_ad_sponsored_label)
        val nativeAdCallToAction =
            adView_FB!!.findViewById<Button>(R.id.native_ad_call_to_action)

        // Set the Text.
        nativeAdTitle!!.text = nativeAd.advertiserName
        nativeAdBody!!.text = nativeAd.adBodyText
        nativeAdCallToAction!!.visibility =
            if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        nativeAdCallToAction.text = nativeAd.adCallToAction
        sponsoredLabel!!.text = nativeAd.sponsoredTranslation
        // Create a list of clickable views
        val clickableViews: MutableList<View?> = ArrayList()
        clickableViews.add(nativeAdTitle)
        clickableViews.add(nativeAdCallToAction)


        // Register the Title and CTA button to listen for clicks.
        nativeAd.registerViewForInteraction(
            adView_FB,
            nativeAdMedia,
            nativeAdIcon,
            clickableViews
        );
    }

}
