/*
 * Shows two remote-control fragment pages in a tabbed ViewPager, with a Facebook Audience Network
 * native ad at the top and an interstitial ad on the way out. onCreate shows a blocking "Please
 * Wait" dialog for three seconds, requests both ads and builds the pager. The native ad path adds
 * a shimmer placeholder, then either swaps it for the bound ad in inflateFBAd or hides the ad area
 * on error. The interstitial listener keeps isAdLoaded current, and onBackPressed reads it to
 * decide between showing the ad and finishing at once.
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
import androidx.fragment.app.FragmentPagerAdapter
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
import com.aldenex.tv.remote.control.any.forall.myhtc.ItemFragment
import com.aldenex.tv.remote.control.any.forall.myhtc.ViewPagerAdapter
import com.aldenex.tv.remote.control.any.forall.remote_mydb.app_dbShared
import com.aldenex.tv.remote.control.any.forall.remote_myfragments.Funai1
import com.aldenex.tv.remote.control.any.forall.remote_myfragments.Funai2

import java.util.ArrayList

class Funai : AppCompatActivity() {

    var tinyDB: app_dbShared? = null
    private var paid: Boolean? = null
    private var loading_dialog: AlertDialog? = null
    private var mInterstitialAd_fb: InterstitialAd? = null
    private var adView_FB: RelativeLayout? = null
    private var nativeAd_FB: NativeAd? = null
    private var nativeAdLayout_FB: NativeAdLayout? = null
    private var ad_layout: CardView? = null
    private var container: FrameLayout? = null
    /**
     * True only between the interstitial's onAdLoaded and its display, dismissal or error, so
     * onBackPressed only waits for an ad that can actually be shown.
     */
    private var isAdLoaded   = false
    var native_shimmerFrameLayout: ShimmerFrameLayout? = null
    /**
     * Inflated in onCreate with no parent and attached to container by loadFBNativeAd, so it must
     * be assigned before that call.
     */
    private lateinit var native_shimmer: RelativeLayout
    private var mViewPager: ViewPager? = null
    var llad: FrameLayout? = null

    /**
     * Dismisses any dialog still showing so it does not outlive the activity, and releases both ad
     * objects.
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
        // Inflated without a parent, so it gets layout params only when loadFBNativeAd adds it to
        // container.
        native_shimmer =
            layoutInflater.inflate(R.layout.ad_placeholder_layout_new, null) as RelativeLayout
        native_shimmerFrameLayout = native_shimmer.findViewById(R.id.shimmer_layout)
        ad_layout = findViewById(com.aldenex.tv.remote.control.any.tv.R.id.card_ad)
        container = findViewById(R.id.fl_adplaceholderStart)
        tinyDB = app_dbShared(this)
        paid = tinyDB?.getproductBought()
        // The dialog is removed after a fixed 3000 ms whether or not an ad has loaded; the
        // no-argument Handler posts to the main looper here.
        showWorkingDialog()
        Handler().postDelayed({ removeWorkingDialog() }, 3000)

        // Both loaders rely on the fields set above; loadFBNativeAd throws on
        // native_shimmerFrameLayout!! if it runs before that field is assigned.
        initInterstitial_fb()
        loadFBNativeAd()

        this.mViewPager = findViewById<View>(R.id.my_viewpager) as ViewPager?
        val list: MutableList<ItemFragment> = ArrayList()

        list.add(ItemFragment(Funai1(), "FUNSAI 1"))
        list.add(ItemFragment(Funai2(),  "FUNSAI 2"))

        // With this behavior only the visible page's fragment reaches the resumed state.
        val adapter = ViewPagerAdapter(supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, list)
        val mViewPager = this.mViewPager
        mViewPager?.adapter = adapter
        val viewPager2: ViewPager? = this.mViewPager
        if (viewPager2 != null) {
            viewPager2.currentItem = 0
        }
        val viewPager3: ViewPager? = this.mViewPager
        if (viewPager3 != null) {
            // A limit of 6 with only two pages keeps both fragments alive while swiping.
            viewPager3.offscreenPageLimit = 6
        }
        val tabLayout = findViewById<View>(R.id.tabLayout) as TabLayout
        // Links the tabs to the pager, so selecting a tab changes the page and swiping updates the
        // selected tab.
        tabLayout.setupWithViewPager(this.mViewPager)

    }

    /**
     * With a loaded interstitial the user sees the dialog for 800 ms and then the ad, and the
     * activity finishes when the ad is dismissed; otherwise back finishes immediately.
     */
    override fun onBackPressed() {
        if (isAdLoaded) {
            showWorkingDialog()
            Handler().postDelayed({
                    removeWorkingDialog()
                // show() returning false, or a null ad, falls through to finish(); when the ad is
                // shown, onInterstitialDismissed does the finishing.
                if (mInterstitialAd_fb?.show() != true) finish()
            }, 800)
        } else {
            finish()
        }
    }

    /**
     * Builds a new non-cancelable dialog on each call and overwrites the previous reference, so
     * back presses cannot close it.
     */
    private fun showWorkingDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Please Wait")
        builder.setMessage("Ad is loading...")
        loading_dialog = builder.create()
        loading_dialog?.setCancelable(false)
        loading_dialog?.show()
    }

    /**
     * The null check and reset make repeated calls harmless, for example the 3-second timer firing
     * after onBackPressed has already removed the dialog.
     */
    private fun removeWorkingDialog() {
        if (loading_dialog != null) {
            loading_dialog?.dismiss()
            loading_dialog = null
        }
    }

    private fun initInterstitial_fb() {
        mInterstitialAd_fb =
            InterstitialAd(this, getString(R.string.interstitial_fb_15))
        val interstitialAdListener: InterstitialAdListener = object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad) {
                Log.d("Main Interstitial_fb", "onInterstitialDisplayed")
                // Cleared on display so a later back press does not try to show the same ad again.
                isAdLoaded = false
            }

            override fun onInterstitialDismissed(ad: Ad) {
                isAdLoaded = false
                Log.d("Main Interstitial_fb", "onInterstitialDismissed")
                // Finishing here completes the back navigation that triggered the ad.
                finish()
            }

            override fun onError(ad: Ad, adError: AdError) {
                // After a failed load, back presses finish the activity directly.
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
        val interstitialAd = mInterstitialAd_fb
        if (interstitialAd != null) {
            interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig().withAdListener(
                    interstitialAdListener
                ).build()
            )
        }
    }

    private fun loadFBNativeAd() {
        // The shimmer placeholder fills the container until the ad loads or fails.
        native_shimmerFrameLayout!!.startShimmer()
        container?.addView(native_shimmer)
        nativeAd_FB = NativeAd(this, getString(R.string.native_fb_15))
        val nativeAdListener: NativeAdListener = object : NativeAdListener {

            override fun onMediaDownloaded(ad: Ad) {

            }

            override fun onError(ad: Ad, adError: AdError) {
                // Native ad failed to load
                native_shimmerFrameLayout!!.stopShimmer()
                findViewById<RelativeLayout>(R.id.rl_native_ad).setVisibility(View.GONE)
                container?.removeAllViews()
                // Toggles visibility: a VISIBLE container becomes INVISIBLE, and an INVISIBLE or
                // GONE one becomes VISIBLE.
                container?.visibility = if (container?.visibility == View.VISIBLE) View.INVISIBLE else View.VISIBLE
            }

            override fun onAdLoaded(ad: Ad) {
                // Native ad is loaded and ready.
                if (nativeAd_FB == null || nativeAd_FB !== ad) {
                    return
                }
                // Inflate Native Ad into Container
                container?.removeAllViews()
                inflateFBAd(nativeAd_FB!!)
            }

            override fun onAdClicked(ad: Ad) {
                // Native ad is clicked

            }

            override fun onLoggingImpression(ad: Ad) {
                // Native ad impression is logged
            }
        }
        // Request an ad
        nativeAd_FB!!.loadAd(
            nativeAd_FB!!.buildLoadAdConfig()
                .withAdListener(nativeAdListener)
                .build()
        )
    }

    private fun inflateFBAd(nativeAd: NativeAd) {
        // Shows rl_native_ad again, since onError may have hidden it.
        native_shimmerFrameLayout!!.stopShimmer()
        findViewById<RelativeLayout>(R.id.rl_native_ad).setVisibility(View.VISIBLE)

        // Clears any earlier view registration before the ad is bound to new views.
        nativeAd.unregisterView()

        // Add the Ad view into the ad container.
        nativeAdLayout_FB = findViewById(R.id.native_ad_container)
        val inflater = LayoutInflater.from(this)

        // Inflate the Ad view.
        adView_FB =
            inflater.inflate(R.layout.native_ad_fb_remote, nativeAdLayout_FB, false) as RelativeLayout
        nativeAdLayout_FB!!.addView(adView_FB)

        // Add Ad choices icon
        val adChoicesContainer = findViewById<LinearLayout>(R.id.ad_choices_container)
        // The AdChoices icon replaces anything already in the container, so only one icon appears.
        val adOptionsView = AdOptionsView(this, nativeAd, nativeAdLayout_FB)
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
        nativeAdCallToAction.visibility =
            if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        nativeAdCallToAction.text = nativeAd.adCallToAction
        sponsoredLabel.text = nativeAd.sponsoredTranslation

        // Register the Title and CTA button to listen for clicks.
        val clickableViews: MutableList<View> =
            ArrayList()
        clickableViews.add(nativeAdTitle)
        clickableViews.add(nativeAdCallToAction)
        // Only the title and call-to-action button respond to clicks; the media and icon views are
        // handed to the SDK to render the ad's content.
        nativeAd.registerViewForInteraction(
            adView_FB,
            nativeAdMedia,
            nativeAdIcon,
            clickableViews
        )
    }

}
