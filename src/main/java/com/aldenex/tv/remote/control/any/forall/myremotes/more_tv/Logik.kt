/*
 * Hosts a three-page tabbed remote screen and surrounds it with two ads from the com.facebook.ads
 * SDK: a native ad in the layout and an interstitial shown on back press. onCreate first shows a
 * blocking wait dialog that is removed after 3000 ms. It then starts both ad loads and wires the
 * ViewPager to the TabLayout. For the native ad, loadFBNativeAd puts a shimmer placeholder into
 * the container, and on success inflateFBAd replaces it with the real ad view. The interstitial
 * listener keeps isAdLoaded in step with the ad's state, and onBackPressed reads that flag to
 * choose between showing the ad and finishing.
 */
package com.aldenex.tv.remote.control.any.forall.myremotes.more_tv

import android.annotation.SuppressLint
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
import com.aldenex.tv.remote.control.any.forall.fragments.Logik4
import com.aldenex.tv.remote.control.any.forall.myhtc.ItemFragment
import com.aldenex.tv.remote.control.any.forall.myhtc.ViewPagerAdapter
import com.aldenex.tv.remote.control.any.forall.remote_mydb.app_dbShared
import com.aldenex.tv.remote.control.any.forall.remote_myfragments.Logik1
import com.aldenex.tv.remote.control.any.forall.remote_myfragments.Logik2

class Logik : AppCompatActivity() {

    /**
     * Holds at most one wait dialog reference; removeWorkingDialog nulls it, so a second removal,
     * such as the timed one after onDestroy, does nothing.
     */
    private var loading_dialog: AlertDialog? = null
    private var container: FrameLayout? = null

    private var native_shimmer: RelativeLayout? = null
    var native_shimmerFrameLayout: ShimmerFrameLayout? = null
    var appDB: app_dbShared? = null
    private var adView_FB: RelativeLayout? = null
    private var nativeAdLayout_FB: NativeAdLayout? = null
    private var nativeAd_FB: NativeAd? = null
    private var ad_layout: CardView? = null
    var llad: FrameLayout? = null
    private var paid: Boolean? = null
    private var mInterstitialAd_fb: InterstitialAd? = null
    /**
     * Set true only by the interstitial onAdLoaded and cleared on display, dismissal or error, so
     * onBackPressed waits for the ad only when one is ready.
     */
    private var isAdLoaded = false
    private var mViewPager: ViewPager? = null

    /**
     * Closes any open wait dialog before the window goes and releases both ads; the safe calls
     * skip an ad that was never created.
     */
    override fun onDestroy() {
        removeWorkingDialog()
        nativeAd_FB?.destroy()
        mInterstitialAd_fb?.destroy()
        super.onDestroy()
    }

    @SuppressLint("InflateParams")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_aiwa_tv)

        //<editor-fold desc="Native Ad - Ad placeholder">

        native_shimmer = layoutInflater.inflate(R.layout.ad_placeholder_layout_new,
                null) as RelativeLayout?
        native_shimmerFrameLayout = native_shimmer!!.findViewById(R.id.shimmer_layout)

        // This id is read from the R class of the com.aldenex.tv.remote.control.any.tv package,
        // not the one imported above.
        ad_layout = findViewById(com.aldenex.tv.remote.control.any.tv.R.id.card_ad)
        container = findViewById(R.id.fl_adplaceholderStart)

        appDB = app_dbShared(this)
        paid = appDB!!.getproductBought()

        // The dialog is not cancelable, so for 3000 ms it stays up while the ad loads begin; the
        // posted removal becomes a no-op if the dialog is already gone.
        showWorkingDialog()
        Handler().postDelayed({ removeWorkingDialog() }, 3000)

        // Both loads start before the pager exists, so their callbacks may arrive at any later
        // time; the page setup below does not depend on them.
        initInterstitial_fb()
        loadFBNativeAd()
        //</editor-fold>

        val fragmentList: MutableList<ItemFragment> = ArrayList()

        // Tab titles come from these labels in list order, so index 0, the page made current
        // below, is "LOGIK UNIVERSAL".
        fragmentList.add(ItemFragment(Logik1(), "LOGIK UNIVERSAL"))
        fragmentList.add(ItemFragment(Logik2(), "LOGIK 1"))
        fragmentList.add(ItemFragment(Logik4(), "LOGIK 2"))


        mViewPager = findViewById<View>(R.id.my_viewpager) as ViewPager?

        val adapter = ViewPagerAdapter(supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, fragmentList)

        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT passed to the adapter, only the visible page
        // reaches the resumed state.
        mViewPager?.adapter = adapter
        mViewPager?.currentItem = 0
        // With three pages, a limit of 6 keeps every page attached once created instead of
        // destroying pages away from the current one.
        mViewPager?.offscreenPageLimit = 6

        val tabLayout = findViewById<View>(R.id.tabLayout) as TabLayout
        // Builds the tabs from the pager's adapter and keeps tab selection and the current page in
        // sync both ways.
        tabLayout.setupWithViewPager(mViewPager)

    }
    override fun onBackPressed() {
        // Back press shows the loaded interstitial after an 800 ms wait dialog. The activity then
        // closes in onInterstitialDismissed. With no loaded ad it closes at once.
        if (isAdLoaded) {
            showWorkingDialog()
            Handler().postDelayed({
                removeWorkingDialog()
                // If show() returns false, or the interstitial is null (the safe call yields
                // null), onInterstitialDismissed will never run, so the activity finishes here
                // instead.
                if (mInterstitialAd_fb?.show() != true) finish()
            }, 800)
        } else {
            finish()
        }
    }

    /**
     * Builds a fresh dialog on each call and stores it in loading_dialog; because it is not
     * cancelable, only removeWorkingDialog closes it.
     */
    private fun showWorkingDialog() {
        val builder: AlertDialog.Builder = AlertDialog.Builder(this)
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
        // The placement id comes from a string resource, and the listener below is attached
        // through the load config when loadAd is called.
        mInterstitialAd_fb = InterstitialAd(this, getString(R.string.interstitial_fb_17))
        // Create listeners for the Interstitial Ad
        val interstitialAdListener: InterstitialAdListener = object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad) {
                // Interstitial ad displayed callback
                Log.d("Main Interstitial_fb", "onInterstitialDisplayed")
                // Cleared as soon as the ad is shown, so the flag never reports an ad that has
                // already been used.
                isAdLoaded = false
            }

            override fun onInterstitialDismissed(ad: Ad) {
                // Interstitial dismissed callback
                isAdLoaded = false
                Log.d("Main Interstitial_fb", "onInterstitialDismissed")
                // Closing the activity here completes the exit that onBackPressed started by
                // showing the ad.
                finish()
            }

            override fun onError(ad: Ad, adError: com.facebook.ads.AdError) {
                // The flag stays false after an error and no new load is requested, so later back
                // presses finish at once.
                isAdLoaded = false
                Log.d("Main Interstitial_fb", "onError")
                // Ad error callback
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

        // load the ad
        if (mInterstitialAd_fb != null) {
            mInterstitialAd_fb!!.loadAd(
                    mInterstitialAd_fb!!.buildLoadAdConfig()
                            .withAdListener(interstitialAdListener)
                            .build())
        }

    }

    @SuppressLint("InflateParams")
    private fun loadFBNativeAd() {

        // The shimmer runs inside the container while the request is pending; a null container
        // skips adding it, but the shimmer is still started.
        native_shimmerFrameLayout!!.startShimmer()
        if (container != null) {
            container!!.addView(native_shimmer)
        }

        // Instantiate a NativeAd object.
        nativeAd_FB = NativeAd(this, getString(R.string.native_fb_17))

        val nativeAdListener = object : NativeAdListener {

            override fun onMediaDownloaded(ad: Ad) {
                // Native ad finished downloading all assets
            }

            // On failure the shimmer stops, the rl_native_ad section is hidden and the placeholder
            // removed. The container's visibility is then flipped between VISIBLE and INVISIBLE.
            override fun onError(ad: Ad, adError: AdError) {

                native_shimmerFrameLayout!!.stopShimmer()
                val rl_native_ad = findViewById<RelativeLayout>(R.id.rl_native_ad)
                rl_native_ad.visibility = View.GONE
                if (container != null) {
                    container!!.removeAllViews()
                }
                if (container != null) {
                    container!!.visibility =
                            if (container!!.visibility == View.VISIBLE) View.INVISIBLE else View.VISIBLE
                }
            }

            // Native ad is loaded and ready to be displayed
            override fun onAdLoaded(ad: Ad) {
                // The identity check (!==) against the current field drops any callback that
                // carries a different NativeAd object, rather than drawing it.
                if (nativeAd_FB == null || nativeAd_FB !== ad) {
                    // Ignore callbacks for an ad other than the current one
                    return
                }


                if (container != null) {
                    // Removes the shimmer placeholder before the real ad is shown.
                    container!!.removeAllViews()
                }

                // Inflate Native Ad into Container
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
                        .withAdListener(nativeAdListener)
                        .build())

    }

    /**
     * Stops the shimmer, reveals rl_native_ad and builds the ad view from native_ad_fb_remote
     * inside native_ad_container. It runs only from onAdLoaded, because it reads the loaded ad's
     * text fields.
     */
    @SuppressLint("InflateParams")
    private fun inflateFBAd(nativeAd: NativeAd) {

        native_shimmerFrameLayout!!.stopShimmer()
        val rl_native_ad = findViewById<RelativeLayout>(R.id.rl_native_ad)
        rl_native_ad.visibility = View.VISIBLE

        // Clears any earlier registration of this ad before registerViewForInteraction at the end
        // binds it to the newly inflated view.
        nativeAd.unregisterView()

        // Add the Ad view into the ad container.
        nativeAdLayout_FB = findViewById(R.id.native_ad_container)
        val inflater = LayoutInflater.from(this)

        // Inflate the Ad view.
        adView_FB = inflater.inflate(R.layout.native_ad_fb_remote, nativeAdLayout_FB, false) as RelativeLayout
        // The inflate call above passes attachToRoot false, so the container only supplies layout
        // params; this addView does the actual attaching.
        nativeAdLayout_FB!!.addView(adView_FB)

        // Add the AdChoices icon
        val adChoicesContainer = findViewById<LinearLayout>(R.id.ad_choices_container)
        val adOptionsView = AdOptionsView(this, nativeAd, nativeAdLayout_FB)
        // The container is emptied first so that repeated inflations leave a single AdChoices icon
        // at index 0.
        adChoicesContainer.removeAllViews()
        adChoicesContainer.addView(adOptionsView, 0)

        // Create native UI using the ad metadata.
        val nativeAdIcon = adView_FB!!.findViewById<MediaView>(R.id.native_ad_icon)
        val nativeAdTitle = adView_FB!!.findViewById<TextView>(R.id.native_ad_title)
        val nativeAdMedia = adView_FB!!.findViewById<MediaView>(R.id.native_ad_media)
        val nativeAdSocialContext = adView_FB!!.findViewById<TextView>(R.id.native_ad_social_context)
        val nativeAdBody = adView_FB!!.findViewById<TextView>(R.id.native_ad_body)
        val sponsoredLabel = adView_FB!!.findViewById<TextView>(R.id.native_ad_sponsored_label)
        val nativeAdCallToAction = adView_FB!!.findViewById<Button>(R.id.native_ad_call_to_action)

        // Set the Text.
        nativeAdTitle.text = nativeAd.advertiserName
        nativeAdBody.text = nativeAd.adBodyText
        // Without a call to action the button is made INVISIBLE rather than GONE, so it still
        // takes up its space in the layout.
        nativeAdCallToAction.visibility = if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        nativeAdCallToAction.text = nativeAd.adCallToAction
        sponsoredLabel.text = nativeAd.sponsoredTranslation

        // Register the Title and CTA button to listen for clicks.
        val clickableViews: MutableList<View> = ArrayList()
        clickableViews.add(nativeAdTitle)
        clickableViews.add(nativeAdCallToAction)

        // Only the title and the button are registered as clickable; the media and icon views are
        // passed so the SDK can fill them with the ad's images.
        nativeAd.registerViewForInteraction(
                adView_FB,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews)
    }

}
