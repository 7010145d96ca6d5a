/*
 * Shows a two-tab remote screen built on a ViewPager and loads one Facebook interstitial ad and
 * one native ad around it. onCreate opens a blocking "Please Wait" dialog for three seconds and
 * starts both ad loads in the background. While the native ad loads, a shimmering placeholder sits
 * in the container. When the ad arrives it replaces the placeholder, and on error the ad area is
 * hidden. The interstitial listener keeps isAdLoaded up to date, and onBackPressed reads it to
 * decide between showing the ad and finishing at once. onDestroy closes the dialog and destroys
 * both ads.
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
import com.aldenex.tv.remote.control.any.forall.fragments.Magnavox1
import com.aldenex.tv.remote.control.any.forall.myhtc.ItemFragment
import com.aldenex.tv.remote.control.any.forall.myhtc.ViewPagerAdapter
import com.aldenex.tv.remote.control.any.forall.remote_mydb.app_dbShared
import com.aldenex.tv.remote.control.any.forall.remote_myfragments.Magnavox2

class Magnavox : AppCompatActivity() {
    var native_shimmerFrameLayout: ShimmerFrameLayout? = null
    var appDB: app_dbShared? = null
    var llad: FrameLayout? = null
    private var mViewPager: ViewPager? = null
    /**
     * Holds the dialog that is showing, or null when none is; removeWorkingDialog resets it to
     * null, so a second call does nothing.
     */
    private var loading_dialog: AlertDialog? = null
    private var mInterstitialAd_fb: InterstitialAd? = null
    /**
     * True only between the interstitial's onAdLoaded and its display, dismissal or error
     * callback; onBackPressed uses it to choose the ad path.
     */
    private var isAdLoaded = false
    private var nativeAdLayout_FB: NativeAdLayout? = null
    private var adView_FB: RelativeLayout? = null
    private var ad_layout: CardView? = null
    /**
     * The placeholder is inflated without a parent, so loadFBNativeAd can add it to container and
     * later remove it.
     */
    private var native_shimmer: RelativeLayout? = null
    private var container: FrameLayout? = null
    private var nativeAd_FB: NativeAd? = null
    private var paid: Boolean? = null
    /**
     * The dialog is dismissed first because a dialog still showing on a destroyed activity leaks
     * its window; destroying both ads releases their loaders.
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
        native_shimmer = layoutInflater.inflate(R.layout.ad_placeholder_layout_new, null) as RelativeLayout
        native_shimmerFrameLayout = native_shimmer!!.findViewById(R.id.shimmer_layout)
        ad_layout = findViewById(com.aldenex.tv.remote.control.any.tv.R.id.card_ad)
        container = findViewById(R.id.fl_adplaceholderStart)
        appDB = app_dbShared(this)
        paid = appDB?.getproductBought()
        // The dialog cannot be cancelled, so input is blocked until this delayed removal closes it
        // after 3000 ms, whether or not either ad has loaded.
        showWorkingDialog()
        Handler().postDelayed({ removeWorkingDialog() }, 3000)

        // Both ad loads run asynchronously, so the pager setup below does not wait for them.
        initInterstitial_fb()
        loadFBNativeAd()
        val fragments: ArrayList<ItemFragment> = ArrayList<ItemFragment>()
        fragments.add(ItemFragment(Magnavox1(), "MAGNAVOX 1"))
        fragments.add(ItemFragment(Magnavox2(), "MAGNAVOX  2"))
        mViewPager = findViewById(R.id.my_viewpager)
        val pagerAdapter = ViewPagerAdapter(supportFragmentManager, 1, fragments)
        mViewPager?.adapter = pagerAdapter
        mViewPager?.currentItem = 0
        // A limit of 6 is above the two pages, so both fragments stay alive while the user swipes.
        mViewPager?.offscreenPageLimit = 6
        val tabLayout = findViewById<TabLayout>(R.id.tabLayout)
        tabLayout.setupWithViewPager(mViewPager)
    }

    /**
     * With an ad loaded, the dialog shows for 800 ms and then the interstitial appears; finishing
     * then waits for onInterstitialDismissed. Without a loaded ad, the activity finishes at once.
     */
    override fun onBackPressed() {
        if (isAdLoaded) {
            showWorkingDialog()
            Handler().postDelayed({
                removeWorkingDialog()
                // Comparing with true covers both a null ad and show() returning false, and in
                // either case the activity finishes directly.
                if (mInterstitialAd_fb?.show() != true) finish()
            }, 800)
        } else finish()
    }

    /**
     * Each call builds a new non-cancelable dialog, so the back key cannot close it; only
     * removeWorkingDialog does.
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

    /**
     * Creates the interstitial from its string-resource unit id and starts loading it; the
     * listener below keeps isAdLoaded in step with the ad's state.
     */
    private fun initInterstitial_fb() {
        mInterstitialAd_fb = InterstitialAd(this, getString(R.string.interstitial_fb_18))
        val interstitialAdListener: InterstitialAdListener = object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad) {
                Log.d("Main Interstitial_fb", "onInterstitialDisplayed")
                // Cleared on display, so a back press while the ad is up finishes directly instead
                // of trying to show the same ad again.
                isAdLoaded = false
            }

            override fun onInterstitialDismissed(ad: Ad) {
                isAdLoaded = false
                Log.d("Main Interstitial_fb", "onInterstitialDismissed")
                // Finishing here completes the back navigation that led to the ad being shown.
                finish()
            }

            override fun onError(ad: Ad, adError: AdError) {
                // After an error, isAdLoaded stays false, so the next back press finishes
                // immediately.
                isAdLoaded = false
                Log.d("Main Interstitial_fb", "onError")
            }

            override fun onAdLoaded(ad: Ad) {
                // Interstitial ad is loaded and ready to be displayed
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
     * Starts the shimmer and puts the placeholder in container before loading; the listener then
     * either inflates the ad or hides the ad area.
     */
    private fun loadFBNativeAd() {
        native_shimmerFrameLayout!!.startShimmer()
        if (container != null) container!!.addView(native_shimmer)
        nativeAd_FB = NativeAd(this, getString(R.string.native_fb_18))
        val nativeVideoAdListener: NativeAdListener = object : NativeAdListener {
            override fun onMediaDownloaded(ad: Ad) {}
            // On error the shimmer stops, rl_native_ad is hidden and container is emptied.
            // Container visibility is then toggled: VISIBLE becomes INVISIBLE, while INVISIBLE or
            // GONE becomes VISIBLE.
            override fun onError(ad: Ad, adError: AdError) {
                native_shimmerFrameLayout!!.stopShimmer()
                findViewById<RelativeLayout>(R.id.rl_native_ad).visibility = View.GONE
                if (container != null) container!!.removeAllViews()
                if (container != null) container!!.visibility =
                    if (container != null && container!!.visibility == View.VISIBLE) View.INVISIBLE else View.VISIBLE
            }

            // The guard ignores a callback for any ad other than the current nativeAd_FB, so only
            // the ad this activity holds gets inflated.
            override fun onAdLoaded(ad: Ad) {
                // this is the method that is called after native ad is loaded
                if (nativeAd_FB == null || nativeAd_FB !== ad) {
                    return
                }
                // Removes the shimmer placeholder before the real ad view is built.
                if (container != null) container!!.removeAllViews()
                inflateFBAd(nativeAd_FB!!)
            }

            override fun onAdClicked(ad: Ad) {}
            override fun onLoggingImpression(ad: Ad) {}
        }
        val loadAdConfig = nativeAd_FB!!.buildLoadAdConfig()
            .withAdListener(nativeVideoAdListener)
            .build()
        nativeAd_FB!!.loadAd(loadAdConfig)
    }

    /**
     * Stops the shimmer, shows rl_native_ad, inflates native_ad_fb_remote into
     * native_ad_container, fills its text from the ad and registers which views respond to clicks.
     */
    private fun inflateFBAd(nativeVideoAd: NativeAd) {
        native_shimmerFrameLayout!!.stopShimmer()
        findViewById<RelativeLayout>(R.id.rl_native_ad).visibility = View.VISIBLE
        // Unregister last ad
        nativeVideoAd.unregisterView()
        nativeAdLayout_FB = findViewById(R.id.native_ad_container)
        val inflater = LayoutInflater.from(this@Magnavox)
        // With attachToRoot false, the view gets layout params from nativeAdLayout_FB but is only
        // attached by the explicit addView that follows.
        adView_FB = inflater.inflate(
            R.layout.native_ad_fb_remote,
            nativeAdLayout_FB,
            false
        ) as RelativeLayout
        nativeAdLayout_FB!!.addView(adView_FB)
        val adChoicesContainer = findViewById<LinearLayout>(R.id.ad_choices_container)
        val adOptionsView = AdOptionsView(this@Magnavox, nativeVideoAd, nativeAdLayout_FB)
        // Clearing the container before adding at index 0 leaves exactly one AdOptionsView in it.
        adChoicesContainer.removeAllViews()
        adChoicesContainer.addView(adOptionsView, 0)
        val nativeAdIcon = adView_FB!!.findViewById<MediaView>(R.id.native_ad_icon)
        val nativeAdTitle = adView_FB!!.findViewById<TextView>(R.id.native_ad_title)
        val nativeAdMedia = adView_FB!!.findViewById<MediaView>(R.id.native_ad_media)
        val nativeAdSocialContext =
            adView_FB!!.findViewById<TextView>(R.id.native_ad_social_context)
        val nativeAdBody = adView_FB!!.findViewById<TextView>(R.id.native_ad_body)
        val sponsoredLabel =
            adView_FB!!.findViewById<TextView>(R.id.native_ad_sponsored_label)
        val nativeAdCallToAction =
            adView_FB!!.findViewById<Button>(R.id.native_ad_call_to_action)

        // Setting the Text
        nativeAdTitle.text = nativeVideoAd.advertiserName
        nativeAdBody.text = nativeVideoAd.adBodyText
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.visibility =
            if (nativeVideoAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        nativeAdCallToAction.text = nativeVideoAd.adCallToAction
        sponsoredLabel.text = nativeVideoAd.sponsoredTranslation

        // Register the Title and CTA button to listen for clicks.
        val clickableViews: MutableList<View> = ArrayList()
        clickableViews.add(nativeAdTitle)
        clickableViews.add(nativeAdCallToAction)
        // Only the title and the call-to-action button take clicks; the SDK fills the media and
        // icon views through this call.
        nativeVideoAd.registerViewForInteraction(
            adView_FB,
            nativeAdMedia,
            nativeAdIcon,
            clickableViews
        )
    }

}
