/*
 * Shows two remote-control fragments as tabbed pages and adds Facebook Audience Network
 * interstitial and native ads around them. onCreate shows a blocking wait dialog for three
 * seconds, starts loading both ads, then wires the ViewPager to the TabLayout. The interstitial
 * listener keeps isAdLoaded in step with the ad's state, and onBackPressed reads that flag to
 * decide between showing the interstitial, which finishes the activity when it is dismissed, and
 * finishing at once. The native ad shows a shimmer placeholder in the start container until it
 * loads, and is then inflated into the native ad container with its clickable views registered.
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
import com.aldenex.tv.remote.control.any.forall.myhtc.ItemFragment
import com.aldenex.tv.remote.control.any.forall.myhtc.ViewPagerAdapter
import com.aldenex.tv.remote.control.any.forall.remote_mydb.app_dbShared
import com.aldenex.tv.remote.control.any.forall.remote_myfragments.Polarid1
import com.aldenex.tv.remote.control.any.forall.remote_myfragments.Polarid2

class PolaridTv : AppCompatActivity() {

    var appDB: app_dbShared? = null


    private var paid: Boolean? = null

    private var mViewPager: ViewPager? = null

    /**
     * Refers to the wait dialog currently showing, or null when none is; removeWorkingDialog
     * clears it after dismissing, so repeated calls do nothing.
     */
    private var loading_dialog: AlertDialog? = null

    // FB Ka Code
    private var mInterstitialAd_fb: InterstitialAd? = null

    /**
     * True only from the interstitial's onAdLoaded until it is displayed, dismissed or fails;
     * onBackPressed reads it.
     */
    private var isAdLoaded = false

    var llad: FrameLayout? = null
    private var ad_layout: CardView? = null
    private var nativeAd_FB: NativeAd? = null
    private var nativeAdLayout_FB: NativeAdLayout? = null
    private var adView_FB: RelativeLayout? = null
    /**
     * Inflated without a parent so loadFBNativeAd can add it to the container as a loading
     * placeholder, which is removed once the native ad loads or fails.
     */
    private var native_shimmer: RelativeLayout? = null
    private var container: FrameLayout? = null
    var native_shimmerFrameLayout: ShimmerFrameLayout? = null
    /**
     * Dismisses any dialog still showing before the activity goes away, then releases both ad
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

        // Must be set before loadFBNativeAd runs, because that method dereferences
        // native_shimmerFrameLayout with !!.
        native_shimmer =
            layoutInflater.inflate(R.layout.ad_placeholder_layout_new, null) as RelativeLayout?
        native_shimmerFrameLayout = native_shimmer!!.findViewById(R.id.shimmer_layout)

        ad_layout = findViewById(com.aldenex.tv.remote.control.any.tv.R.id.card_ad)
        container = findViewById<FrameLayout>(R.id.fl_adplaceholderStart)
        appDB = app_dbShared(this)

        paid = appDB?.getproductBought()

        showWorkingDialog()

        // After 3000 ms this dismisses whatever dialog loading_dialog refers to at that moment,
        // whether or not either ad has loaded.
        Handler().postDelayed({ removeWorkingDialog() }, 3000)

        initInterstitial_fb()

        loadFBNativeAd()

        // List order gives page and tab order, so "POLARID 1" is page 0.
        var itemFragments = ArrayList<ItemFragment>()

        itemFragments.add(ItemFragment(Polarid1(), "POLARID 1"))
        itemFragments.add(ItemFragment(Polarid2(), "POLARID 2"))

        mViewPager = findViewById(R.id.my_viewpager)
        var adapter = ViewPagerAdapter(supportFragmentManager, 1, itemFragments)
        mViewPager?.adapter = adapter
        mViewPager?.currentItem = 0

        // With only two pages, a limit of 6 keeps both fragments alive while the user switches
        // tabs.
        mViewPager?.offscreenPageLimit = 6

        val tabLayout = findViewById<TabLayout>(R.id.tabLayout)
        // Builds one tab per adapter page and keeps tab selection and swiping in sync.
        tabLayout.setupWithViewPager(mViewPager)
    }

    /**
     * Never calls super; the activity closes only through finish(), either immediately or after
     * the interstitial is dismissed.
     */
    override fun onBackPressed() {
        if (isAdLoaded) {
            showWorkingDialog()

            Handler().postDelayed({
                removeWorkingDialog()

                // If the ad is null, show() yields null and null != true finishes; if show()
                // returns false it also finishes; on true, onInterstitialDismissed finishes later.
                if (mInterstitialAd_fb?.show() != true) finish()
            }, 800)
        } else {
            finish()
        }
    }

    /**
     * Builds a new non-cancelable dialog on each call, so the user cannot close it; only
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
     * The placement id comes from a string resource; loadAd only starts the request, and the
     * outcome arrives later through onAdLoaded or onError.
     */
    private fun initInterstitial_fb() {
        this.mInterstitialAd_fb = InterstitialAd(this, getString(R.string.interstitial_fb_22))
        val interstitialAdListener: InterstitialAdListener = object : InterstitialAdListener {

            override fun onInterstitialDisplayed(ad: Ad) {
                Log.d("Main Interstitial_fb", "onInterstitialDisplayed")

                // Cleared as soon as the ad shows, so a later back press finishes directly instead
                // of trying the same ad again.
                this@PolaridTv.isAdLoaded = false
            }

            override fun onInterstitialDismissed(ad: Ad) {
                this@PolaridTv.isAdLoaded = false
                Log.d("Main Interstitial_fb", "onInterstitialDismissed")


                // Completes the back navigation that onBackPressed deferred while the ad was on
                // screen.
                finish()
            }

            override fun onError(ad: Ad, adError: AdError) {
                // After a load or show error the flag stays false, so back presses finish without
                // an ad.
                this@PolaridTv.isAdLoaded = false
                Log.d("Main Interstitial_fb", "onError")


            }

            override fun onAdLoaded(ad: Ad) {
                this@PolaridTv.isAdLoaded = true
                Log.d("Main Interstitial_fb", "onAdLoaded")
            }

            override fun onAdClicked(ad: Ad) {
                Log.d("Main Interstitial_fb", "onAdClicked")
            }

            override fun onLoggingImpression(ad: Ad) {
                Log.d("Main Interstitial_fb", "onLoggingImpression")
            }
        }
        val buildLoadAdConfig =
            this.mInterstitialAd_fb!!.buildLoadAdConfig().withAdListener(interstitialAdListener)
                .build()
        this.mInterstitialAd_fb!!.loadAd(buildLoadAdConfig)
    }

    /**
     * Starts the shimmer and adds the placeholder before the request, so something is visible
     * while the native ad loads.
     */
    private fun loadFBNativeAd() {
        native_shimmerFrameLayout!!.startShimmer()

        container?.addView(native_shimmer)

        nativeAd_FB =
            NativeAd(this@PolaridTv, this@PolaridTv.getString(R.string.native_fb_22))
        val nativeAdListener = object : NativeAdListener {
            override fun onError(ad: Ad, adError: AdError) {
                native_shimmerFrameLayout!!.stopShimmer()

                findViewById<RelativeLayout>(R.id.rl_native_ad).visibility = View.GONE

                container?.removeAllViews()
                // Flips visibility: VISIBLE becomes INVISIBLE, and INVISIBLE or GONE becomes
                // VISIBLE.
                container?.visibility =
                    if (container?.visibility == View.VISIBLE) View.INVISIBLE else View.VISIBLE
            }

            override fun onAdLoaded(ad: Ad) {
                // Ignores callbacks for any ad object other than the one currently held in
                // nativeAd_FB.
                if (nativeAd_FB == null || nativeAd_FB !== ad) {
                    return
                }
                // Removes the shimmer placeholder before the real ad is inflated into its own
                // container.
                container?.removeAllViews()
                inflateFBAd(nativeAd_FB!!)
            }

            override fun onAdClicked(ad: Ad) {}
            override fun onLoggingImpression(ad: Ad) {}
            override fun onMediaDownloaded(ad: Ad) {}
        }
        var loadAdConfig =
            nativeAd_FB!!.buildLoadAdConfig().withAdListener(nativeAdListener).build()
        nativeAd_FB!!.loadAd(loadAdConfig)
    }

    private fun inflateFBAd(nativeAd: NativeAd) {
        native_shimmerFrameLayout!!.stopShimmer()

        findViewById<RelativeLayout>(R.id.rl_native_ad).visibility = View.VISIBLE

        // Clears any earlier view registration on this ad before registerViewForInteraction
        // registers views again at the end.
        nativeAd.unregisterView()

        // Add the Ad view into the ad container

        nativeAdLayout_FB = findViewById(R.id.native_ad_container)

        val inflater = LayoutInflater.from(this@PolaridTv)
        // Inflate the Ad view.
        adView_FB =
            inflater.inflate(R.layout.native_ad_fb_remote, nativeAdLayout_FB, false) as RelativeLayout
        // The ad layout goes into native_ad_container, a different view from the container that
        // held the shimmer.
        this@PolaridTv.nativeAdLayout_FB!!.addView(adView_FB)

        // Add the AdOptionsView
        val adChoicesContainer: LinearLayout =
            findViewById<LinearLayout>(R.id.ad_choices_container)
        // Clearing first and inserting at index 0 leaves exactly one AdOptionsView in the choices
        // container.
        val adOptionsView = AdOptionsView(this@PolaridTv, nativeAd, nativeAdLayout_FB)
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
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // an ad has no call to action.
        nativeAdCallToAction.visibility =
            if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        nativeAdCallToAction.text = nativeAd.adCallToAction
        sponsoredLabel.text = nativeAd.sponsoredTranslation


        // Register the Title and CTA button to listen for clicks.
        val clickableViews: MutableList<View> = ArrayList()
        // Only the title and call-to-action button react to clicks; media and icon views are
        // passed separately as the ad's media targets.
        clickableViews.add(nativeAdTitle)
        clickableViews.add(nativeAdCallToAction)
        nativeAd.registerViewForInteraction(
            adView_FB, nativeAdMedia, nativeAdIcon, clickableViews
        )
    }
}
