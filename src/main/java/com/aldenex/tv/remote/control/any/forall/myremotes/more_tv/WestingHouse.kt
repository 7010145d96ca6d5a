/*
 * Hosts five Westinghouse remote fragments in a tabbed ViewPager and shows Facebook Audience
 * Network interstitial and native ads around them. onCreate shows a blocking wait dialog for three
 * seconds, starts both ad loads, then builds the pager and tabs. The interstitial listener keeps
 * isAdLoaded current, and onBackPressed reads it to decide whether to show the ad or finish at
 * once. After the ad is dismissed, the listener finishes the activity. The native ad shows a
 * shimmer placeholder in container until its listener either inflates the real ad through
 * inflateFBAd or hides the ad area. loading_dialog is shared by showWorkingDialog,
 * removeWorkingDialog and onDestroy.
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
import androidx.fragment.app.FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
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
import com.aldenex.tv.remote.control.any.forall.fragments.Westinghouse_3
import com.aldenex.tv.remote.control.any.forall.myhtc.ItemFragment
import com.aldenex.tv.remote.control.any.forall.myhtc.ViewPagerAdapter
import com.aldenex.tv.remote.control.any.forall.remote_mydb.app_dbShared
import com.aldenex.tv.remote.control.any.forall.remote_myfragments.Westinghouse_1
import com.aldenex.tv.remote.control.any.forall.remote_myfragments.Westinghouse_2
import com.aldenex.tv.remote.control.any.forall.remote_myfragments.Westinghouse_4
import com.aldenex.tv.remote.control.any.forall.remote_myfragments.Westinghouse_5

class WestingHouse : AppCompatActivity() {
    var appDB: app_dbShared? = null
    private var paid: Boolean? = null
    /**
     * Holds the dialog created by showWorkingDialog and is reset to null once it is dismissed.
     * Because of that reset, removeWorkingDialog can run several times in a row, as the onCreate
     * timer, onBackPressed and onDestroy may all call it.
     */
    private var loading_dialog: AlertDialog? = null
    var llad: FrameLayout? = null
    private var ad_layout: CardView? = null
    private var mInterstitialAd_fb: InterstitialAd? = null
    /**
     * This is set true by the interstitial's onAdLoaded and set false again by
     * onInterstitialDisplayed, onInterstitialDismissed and onError.
     */
    private var isAdLoaded = false
    var native_shimmerFrameLayout: ShimmerFrameLayout? = null
    private var mViewPager: ViewPager? = null
    /**
     * Root of the inflated placeholder layout; loadFBNativeAd adds it to container while the
     * native ad loads.
     */
    private var native_shimmer: RelativeLayout? = null
    private var nativeAd_FB: NativeAd? = null
    private var nativeAdLayout_FB: NativeAdLayout? = null
    private var adView_FB: RelativeLayout? = null
    private var container: FrameLayout? = null
    /**
     * The dialog is dismissed before super.onDestroy so a showing dialog does not outlive the
     * activity's window. Both ad objects are destroyed so their SDK resources are released with
     * the activity.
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
        val view =
            layoutInflater.inflate(R.layout.ad_placeholder_layout_new, null)
        native_shimmer = view as RelativeLayout
        native_shimmerFrameLayout = native_shimmer!!.findViewById(R.id.shimmer_layout)
        ad_layout = findViewById(com.aldenex.tv.remote.control.any.tv.R.id.card_ad)
        container = findViewById(R.id.fl_adplaceholderStart)
        appDB = app_dbShared(this)
        paid = appDB?.getproductBought()
        // The dialog is removed after 3 * 1000 = 3000 ms whether or not either ad has loaded by
        // then.
        showWorkingDialog()
        Handler().postDelayed(object : Runnable {
            override fun run() {
                removeWorkingDialog()
            }
        }, 3 * 1000.toLong())
        // Both requests only start here; their results arrive later through the listeners set up
        // inside each method.
        initInterstitial_fb()
        loadFBNativeAd()
        // The order of this list is the page order, so Westinghouse_1 is page 0, the page selected
        // below.
        val itemFragmentList = ArrayList<ItemFragment>()
        itemFragmentList.add(ItemFragment(Westinghouse_1(), "WESTINGHOUSE 1"))
        itemFragmentList.add(ItemFragment(Westinghouse_2(), "WESTINGHOUSE 2"))
        itemFragmentList.add(ItemFragment(Westinghouse_3(), "WESTINGHOUSE 3"))
        itemFragmentList.add(ItemFragment(Westinghouse_4(), "WESTINGHOUSE 4"))
        itemFragmentList.add(ItemFragment(Westinghouse_5(), "WESTINGHOUSE 5"))
        mViewPager = findViewById(R.id.my_viewpager)
        val viewPagerAdapter =
            ViewPagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, itemFragmentList)
        if (mViewPager != null) {
            mViewPager!!.setAdapter(viewPagerAdapter)
        }
        if (mViewPager != null) {
            mViewPager!!.setCurrentItem(0)
        }
        if (mViewPager != null) {
            // With five pages and a limit of 6, every page is within range of any current page, so
            // all five fragments are kept instead of being destroyed when swiped away.
            mViewPager!!.setOffscreenPageLimit(6)
        }
        val tabLayout = findViewById<TabLayout>(R.id.tabLayout)
        // The adapter is set before this call, so the tabs are built from the pages already in the
        // pager.
        tabLayout.setupWithViewPager(mViewPager)
    }

    /**
     * With an interstitial loaded, finish() runs in
     * onInterstitialDismissed once the user closes the ad. Otherwise it closes at once.
     */
    override fun onBackPressed() {
        if (isAdLoaded) {
            // The dialog covers an 800 ms pause before the ad is shown.
            showWorkingDialog()
            Handler().postDelayed(object : Runnable {
                override fun run() {
                    removeWorkingDialog()
                    if (mInterstitialAd_fb != null) {
                        // A false result from show() means the ad could not be displayed, so the
                        // activity closes here instead of waiting for onInterstitialDismissed.
                        if (!mInterstitialAd_fb!!.show()) finish()
                    }
                }
            }, 800.toLong())
        } else {
            finish()
        }
    }

    /**
     * A new non-cancelable dialog is built on each call, so back presses and outside touches
     * cannot close it; only removeWorkingDialog does.
     */
    private fun showWorkingDialog() {
        val builder =
            AlertDialog.Builder(this)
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

    /**
     * The placement ID comes from a string resource. The listener only updates isAdLoaded, logs,
     * and finishes the activity on dismissal.
     */
    private fun initInterstitial_fb() {
        mInterstitialAd_fb = InterstitialAd(
            this,
            this.getString(R.string.interstitial_fb_26))
        // Create listeners for the Interstitial Ad
        val interstitialAdListener: InterstitialAdListener =
            object : InterstitialAdListener {
                // Clearing the flag as soon as the ad appears means any later back press skips the
                // ad path and finishes directly.
                override fun onInterstitialDisplayed(ad: Ad) {
                    // Interstitial ad displayed callback
                    isAdLoaded = false
                    Log.d("Main Interstitial_fb", "onInterstitialDisplayed")
                }

                override fun onInterstitialDismissed(ad: Ad) {
                    isAdLoaded = false
                    Log.d("Main Interstitial_fb", "onInterstitialDismissed")
                    // show() is only called from onBackPressed, so this finish completes that back
                    // navigation.
                    finish()
                }

                override fun onError(ad: Ad, adError: AdError) { // Interstitial ad failed to load
                    // After a failed load the flag stays false and no new load is requested, so
                    // back exits immediately.
                    isAdLoaded = false
                    Log.d("Main Interstitial_fb", "onError")
                }

                override fun onAdLoaded(ad: Ad) { // Interstitial ad is loaded and ready to be displayed
                    isAdLoaded = true
                    Log.d("Main Interstitial_fb", "onAdLoaded")
                }

                override fun onAdClicked(ad: Ad) { // Ad clicked callback
                    Log.d("Main Interstitial_fb", "onAdClicked")
                }

                override fun onLoggingImpression(ad: Ad) { // Ad impression logged callback
                    Log.d("Main Interstitial_fb", "onLoggingImpression")
                }
            }
        if (mInterstitialAd_fb != null) {
            // The listener is attached through the load config, so no callback can arrive before
            // this call.
            mInterstitialAd_fb!!.loadAd(
                mInterstitialAd_fb!!.buildLoadAdConfig()
                    .withAdListener(interstitialAdListener)
                    .build())
        }
    }

    // ################# Facebook  Native Ad ###################//
    private fun loadFBNativeAd() {
        // The shimmer starts, and the placeholder is added, before the request so it is visible
        // while the ad loads.
        native_shimmerFrameLayout!!.startShimmer()
        if (container != null) {
            container!!.addView(native_shimmer)
        }
        nativeAd_FB = NativeAd(this, getString(R.string.native_fb_26))
        val nativeAdListener_fb =
            object : NativeAdListener {
                override fun onMediaDownloaded(ad: Ad) {}
                override fun onError(ad: Ad, adError: AdError) {
                    // On failure the shimmer stops, the rl_native_ad area is hidden, and the
                    // placeholder is removed from container.
                    native_shimmerFrameLayout!!.stopShimmer()
                    val rl_native_ad: RelativeLayout = findViewById(R.id.rl_native_ad)
                    rl_native_ad.setVisibility(View.GONE)
                    if (container != null) {
                        container!!.removeAllViews()
                    }
                    if (container != null) {
                        // Flips the container: VISIBLE becomes INVISIBLE, while INVISIBLE or GONE
                        // becomes VISIBLE.
                        container!!.setVisibility(
                            if (container != null && container!!.getVisibility() == View.VISIBLE) View.INVISIBLE else View.VISIBLE)
                    }
                }

                override fun onAdLoaded(ad: Ad) {
                    // Callbacks for any ad object other than the current nativeAd_FB are ignored,
                    // compared by identity.
                    if (nativeAd_FB == null || nativeAd_FB !== ad) {
                        return
                    }
                    if (container != null) {
                        // The shimmer placeholder is removed before the real ad is inflated into
                        // the activity layout.
                        container!!.removeAllViews()
                    }
                    inflateFBAd(nativeAd_FB!!)
                }

                override fun onAdClicked(ad: Ad) {}
                override fun onLoggingImpression(ad: Ad) {}
            }
        nativeAd_FB!!.loadAd(
            nativeAd_FB!!.buildLoadAdConfig()
                .withAdListener(
                    nativeAdListener_fb)
                .build())
    }

    /**
     * Fills the native_ad_fb_remote layout from the loaded ad and registers its views for clicks
     * and impressions.
     */
    private fun inflateFBAd(nativeAd: NativeAd) {
        val loadedAdsLL_fb_remote = findViewById<RelativeLayout>(R.id.rl_native_ad)
        native_shimmerFrameLayout!!.stopShimmer()
        loadedAdsLL_fb_remote.setVisibility(View.VISIBLE)
        // Clears any earlier view registration for this ad before registerViewForInteraction runs
        // again at the end.
        nativeAd.unregisterView()

        // Add the Ad view into the ad container.
        nativeAdLayout_FB = findViewById(R.id.native_ad_container)
        val inflater = LayoutInflater.from(this)
        // Inflate the Ad view.
        adView_FB = inflater.inflate(R.layout.native_ad_fb_remote, nativeAdLayout_FB, false) as RelativeLayout
        nativeAdLayout_FB!!.addView(adView_FB)
        val optionsLL = findViewById<LinearLayout>(R.id.ad_choices_container)
        val adOptionsView_2 = AdOptionsView(this, nativeAd, nativeAdLayout_FB)
        // The options container is cleared first so repeated inflation leaves only one
        // AdOptionsView, placed at index 0.
        optionsLL.removeAllViews()
        optionsLL.addView(adOptionsView_2, 0)

        val nativeAdIcon: MediaView = adView_FB!!.findViewById(R.id.native_ad_icon)
        val nativeAdTitle = adView_FB!!.findViewById<TextView>(R.id.native_ad_title)
        val nativeAdMedia: MediaView = adView_FB!!.findViewById(R.id.native_ad_media)
        val nativeAdSocialContext =
            adView_FB!!.findViewById<TextView>(R.id.native_ad_social_context)
        val nativeAdBody = adView_FB!!.findViewById<TextView>(R.id.native_ad_body)
        val sponsoredLabel =
            adView_FB!!.findViewById<TextView>(R.id.native_ad_sponsored_label)
        val nativeAdCallToAction =
            adView_FB!!.findViewById<Button>(R.id.native_ad_call_to_action)

        // Set the Text.
        nativeAdTitle.text = nativeAd.getAdvertiserName()
        nativeAdBody.text = nativeAd.getAdBodyText()
        nativeAdCallToAction.visibility =
            if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        nativeAdCallToAction.text = nativeAd.getAdCallToAction()
        sponsoredLabel.text = nativeAd.getSponsoredTranslation()

        // Create a list of clickable views
        val clickableViews = ArrayList<View>()
        clickableViews.add(nativeAdTitle)
        clickableViews.add(nativeAdCallToAction)

        // Register the Title and CTA button to listen for clicks.
        nativeAd.registerViewForInteraction(
            adView_FB, nativeAdMedia, nativeAdIcon, clickableViews)
    }
}
