/*
 * Hosts a two-page Orion remote screen with a native ad and an interstitial ad around it. onCreate
 * shows a non-cancelable "Please Wait" dialog for 3 seconds, starts both ad loads and sets up a
 * tabbed ViewPager over the two remote fragments. The interstitial listener keeps isAdLoaded in
 * step with the ad's state. onBackPressed reads that flag to choose between showing the ad and
 * finishing at once, and dismissing the ad then finishes the activity. The native ad starts as a
 * shimmer placeholder in container and is replaced by the inflated ad view when it loads, or
 * removed when loading fails.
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
import com.aldenex.tv.remote.control.any.forall.remote_myfragments.Orion1
import com.aldenex.tv.remote.control.any.forall.remote_myfragments.Orion2
import java.util.ArrayList

class OrionTv : AppCompatActivity() {
    private var container: FrameLayout? = null
    var llad: FrameLayout? = null
    var appDB: app_dbShared? = null
    private var paid: Boolean? = null
    private var mViewPager: ViewPager? = null
    private var ad_layout: CardView? = null
    /**
     * Holds the dialog from the latest showWorkingDialog call; removeWorkingDialog sets it to
     * null, so a later call, such as the 3-second timer firing after onDestroy, does nothing.
     */
    private var loading_dialog: AlertDialog? = null

    private var mInterstitialAd_fb: InterstitialAd? = null
    private var adView_FB: RelativeLayout? = null
    private var nativeAd_FB: NativeAd? = null
    private var nativeAdLayout_FB: NativeAdLayout? = null

    /**
     * True only from the interstitial's onAdLoaded until it is displayed, dismissed or errors;
     * onBackPressed uses it to decide whether to try showing the ad.
     */
    private var isAdLoaded = false
    /**
     * Placeholder inflated in onCreate and added to container by loadFBNativeAd while the native
     * ad loads.
     */
    private var native_shimmer: RelativeLayout? = null
    var native_shimmerFrameLayout: ShimmerFrameLayout? = null

    /**
     * The dialog is dismissed before the window goes away, and both ad objects are destroyed so
     * the SDK releases them.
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

        val inflater = layoutInflater
        // Inflated with no parent because loadFBNativeAd attaches it to container later.
        native_shimmer = inflater.inflate(R.layout.ad_placeholder_layout_new, null) as RelativeLayout
        native_shimmerFrameLayout = native_shimmer!!.findViewById(R.id.shimmer_layout)
        ad_layout = findViewById(com.aldenex.tv.remote.control.any.tv.R.id.card_ad)
        container = findViewById(R.id.fl_adplaceholderStart)
        appDB = app_dbShared(this)
        paid = appDB?.getproductBought()
        showWorkingDialog()
        // The dialog closes after 3000 ms whatever the ad state is; removeWorkingDialog copes if
        // it was already closed.
        Handler().postDelayed({ this@OrionTv.removeWorkingDialog() }, 3000)
        // Both ad loads are asynchronous and their listeners change the UI later, so the pager
        // setup below does not wait for them.
        initInterstitial_fb()
        loadFBNativeAd()
        val fragments: MutableList<ItemFragment> = ArrayList()
        fragments.add(ItemFragment(Orion1(), "ORION 1"))
        fragments.add(ItemFragment(Orion2(), "ORION 2"))
        mViewPager = findViewById(R.id.my_viewpager)
        val viewPagerAdapter =
            ViewPagerAdapter(supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, fragments)
        mViewPager?.adapter = viewPagerAdapter
        mViewPager?.currentItem = 0
        // With a limit of 6 and only two pages, both fragments stay alive once created.
        mViewPager?.offscreenPageLimit = 6
        val tabLayout = findViewById<TabLayout>(R.id.tabLayout)
        // Links tabs and pager both ways, so tapping a tab changes page and swiping moves the
        // selected tab.
        tabLayout.setupWithViewPager(mViewPager)
    }

    override fun onBackPressed() {
        // When an interstitial is ready, finish() runs from
        // onInterstitialDismissed once the user closes the ad. Without a loaded ad, back exits at
        // once.
        if (isAdLoaded) {
            showWorkingDialog()
            // The 800 ms delay keeps the dialog up briefly; if show() returns false or the ad
            // object is null, finish() runs directly so back never stalls.
            Handler().postDelayed({
                this@OrionTv.removeWorkingDialog()
                if (mInterstitialAd_fb?.show() != true) finish()
            }, 800)
        } else {
            finish()
        }
    }

    /**
     * Builds a new non-cancelable dialog on each call, so back cannot close it and only
     * removeWorkingDialog does.
     */
    private fun showWorkingDialog() {
        val loadingDialog = AlertDialog.Builder(this)
        loadingDialog.setTitle("Please Wait")
            .setMessage("Ad is loading...")
        loading_dialog = loadingDialog.create()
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
        mInterstitialAd_fb = InterstitialAd(this, getString(R.string.interstitial_fb_20))

        val interstitialAdListener: InterstitialAdListener = object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad) {
                Log.d("Main Interstitial_fb", "onInterstitialDisplayed")
                // Cleared once the ad shows, so the flag no longer reports a ready ad after it has
                // been displayed.
                isAdLoaded = false
            }

            override fun onInterstitialDismissed(ad: Ad) {
                isAdLoaded = false
                Log.d("Main Interstitial_fb", "onInterstitialDismissed")
                // This is the exit on the ad path of onBackPressed: the activity ends when the
                // user closes the ad.
                finish()
            }

            override fun onError(ad: Ad, adError: AdError) {
                // With the flag false after an error, a later back press finishes the activity at
                // once.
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
        mInterstitialAd_fb!!.loadAd(
            mInterstitialAd_fb!!.buildLoadAdConfig()
                .withAdListener(interstitialAdListener)
                .build()
        )
    }

    private fun loadFBNativeAd() {
        // Shimmer runs before the request goes out, so the placeholder animates during the load.
        native_shimmerFrameLayout!!.startShimmer()
        if (container != null) container!!.addView(native_shimmer)

        nativeAd_FB = NativeAd(this, getString(R.string.native_fb_20))

        val nativeAdListener: NativeAdListener = object : NativeAdListener {
            override fun onMediaDownloaded(ad: Ad) {
            }

            override fun onError(ad: Ad, adError: AdError) {
                // On failure the shimmer stops, the native ad card is hidden and the placeholder
                // is removed from container.
                native_shimmerFrameLayout!!.stopShimmer()
                val rl_native_ad = findViewById<RelativeLayout>(R.id.rl_native_ad)
                rl_native_ad!!.visibility = View.GONE
                if (container != null) container!!.removeAllViews()
                if (container != null)
                    container!!.visibility =
                        if (container!!.visibility == View.VISIBLE) View.INVISIBLE else View.VISIBLE
            }

            override fun onAdLoaded(ad: Ad) {
                // Ignores callbacks for any ad other than the current nativeAd_FB, or when that
                // field is null.
                if (nativeAd_FB == null || nativeAd_FB !== ad) {
                    return
                }
                // The shimmer placeholder is cleared before the real ad view is built.
                if (container != null) container!!.removeAllViews()
                inflateFBAd(nativeAd_FB!!)
            }

            override fun onAdClicked(ad: Ad) {
            }

            override fun onLoggingImpression(ad: Ad) {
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
        native_shimmerFrameLayout!!.stopShimmer()
        val rl_native_ad = findViewById<RelativeLayout>(R.id.rl_native_ad)
        rl_native_ad!!.visibility = View.VISIBLE
        // Drops any earlier view binding for this ad before registerViewForInteraction binds the
        // new views at the end.
        nativeAd.unregisterView()
        nativeAdLayout_FB = findViewById(R.id.native_ad_container)
        val inflater = LayoutInflater.from(this@OrionTv)
        adView_FB =
            inflater.inflate(R.layout.native_ad_fb_remote, nativeAdLayout_FB, false) as RelativeLayout
        nativeAdLayout_FB!!.addView(adView_FB)
        val adChoicesContainer = findViewById<LinearLayout>(R.id.ad_choices_container)
        // The options view is tied to nativeAdLayout_FB; clearing the container first and
        // inserting at index 0 leaves exactly one options view.
        val adOptionsView = AdOptionsView(this@OrionTv, nativeAd, nativeAdLayout_FB)
        adChoicesContainer.removeAllViews()
        adChoicesContainer.addView(adOptionsView, 0)

        val nativeAdIcon = adView_FB!!.findViewById<MediaView>(R.id.native_ad_icon)
        val nativeAdTitle = adView_FB!!.findViewById<TextView>(R.id.native_ad_title)
        val nativeAdMedia = adView_FB!!.findViewById<MediaView>(R.id.native_ad_media)
        val nativeAdSocialContext = adView_FB!!.findViewById<TextView>(R.id.native_ad_social_context)
        val nativeAdBody = adView_FB!!.findViewById<TextView>(R.id.native_ad_body)
        val sponsoredLabel = adView_FB!!.findViewById<TextView>(R.id.native_ad_sponsored_label)
        val nativeAdCallToAction = adView_FB!!.findViewById<Button>(R.id.native_ad_call_to_action)

        nativeAdTitle.text = nativeAd.advertiserName
        nativeAdBody.text = nativeAd.adBodyText
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.visibility =
            if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        nativeAdCallToAction.text = nativeAd.adCallToAction
        sponsoredLabel.text = nativeAd.sponsoredTranslation
        // Only the title and call-to-action button are registered as clickable; the media and icon
        // views are passed separately for the SDK to fill.
        val clickableViews: MutableList<View> = ArrayList()
        clickableViews.add(nativeAdTitle)
        clickableViews.add(nativeAdCallToAction)
        nativeAd.registerViewForInteraction(adView_FB, nativeAdMedia, nativeAdIcon, clickableViews)
    }

}
