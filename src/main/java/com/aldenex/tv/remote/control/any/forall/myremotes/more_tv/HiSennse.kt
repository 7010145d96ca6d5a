/*
 * Shows five remote-control fragments in tabs and runs two Facebook Audience Network ads around
 * them: a native ad in the screen's ad area and an interstitial shown on back press. onCreate
 * shows a non-cancelable wait dialog, starts both ad loads and builds the ViewPager with its
 * TabLayout. The native ad path puts a shimmering placeholder into container, then either inflates
 * the real ad or hides the ad area when the listener reports back. The interstitial listener keeps
 * isAdLoaded up to date, and onBackPressed reads it to choose between showing the ad first and
 * finishing at once. showWorkingDialog and removeWorkingDialog share loading_dialog, and onDestroy
 * dismisses it and destroys both ad objects.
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
import com.aldenex.tv.remote.control.any.forall.myfragments.HisenceUniversal
import com.aldenex.tv.remote.control.any.forall.myhtc.ItemFragment
import com.aldenex.tv.remote.control.any.forall.myhtc.ViewPagerAdapter
import com.aldenex.tv.remote.control.any.forall.remote_mydb.app_dbShared
import com.aldenex.tv.remote.control.any.forall.remote_myfragments.Hisense1
import com.aldenex.tv.remote.control.any.forall.remote_myfragments.Hisense2
import com.aldenex.tv.remote.control.any.forall.remote_myfragments.Hisense3
import com.aldenex.tv.remote.control.any.forall.remote_myfragments.Hisense4

class HiSennse : AppCompatActivity() {
    private var mViewPager: ViewPager? = null
    var appDB: app_dbShared? = null
    var llad: FrameLayout? = null

    private var nativeAdLayout_FB: NativeAdLayout? = null
    private var adView_FB: RelativeLayout? = null
    private var mInterstitialAd_fb: InterstitialAd? = null
    private var nativeAd_FB: NativeAd? = null
    /**
     * True only between the interstitial's onAdLoaded and its display, dismissal or error. It is
     * the single condition onBackPressed checks before trying to show the interstitial.
     */
    private var isAdLoaded = false
    private var native_shimmer: RelativeLayout? = null
    private var container: FrameLayout? = null
    private var ad_layout: CardView? = null
    var native_shimmerFrameLayout: ShimmerFrameLayout? = null
    private var paid: Boolean? = null

    /**
     * Non-null only after showWorkingDialog and until removeWorkingDialog clears it. Setting it
     * back to null makes a second remove call do nothing.
     */
    private var loading_dialog: AlertDialog? = null

    /**
     * The dialog is dismissed before the activity goes away so it is not left attached to a
     * finished window, and both ad objects are destroyed to release what the SDK holds for them.
     */
    override fun onDestroy() {
        removeWorkingDialog()
        nativeAd_FB?.destroy()
        mInterstitialAd_fb?.destroy()
        super.onDestroy()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_aiwa_tv)

        // The placeholder is inflated with no parent so loadFBNativeAd can add it to container
        // itself. Its shimmer runs until the native ad loads or fails.
        val ad_layout_inflater =
            getLayoutInflater().inflate(R.layout.ad_placeholder_layout_new, null) as RelativeLayout
        native_shimmer = ad_layout_inflater
        native_shimmerFrameLayout =
            native_shimmer!!.findViewById<ShimmerFrameLayout>(R.id.shimmer_layout)

        ad_layout = findViewById(com.aldenex.tv.remote.control.any.tv.R.id.card_ad)
        container = findViewById<FrameLayout>(R.id.fl_adplaceholderStart);

        appDB = app_dbShared(this)
        paid = appDB?.getproductBought()

        // Because the dialog cannot be cancelled, it blocks input until the delayed runnable
        // removes it 3000 ms later, or until onDestroy does.
        showWorkingDialog()

        // Dismiss the loading dialog after 3s
        Handler().postDelayed({
            removeWorkingDialog()
        }, 3000)

        //facebook interstitial
        initInterstitial_fb()
        // Both loads start at creation, so the interstitial has time to load and set isAdLoaded
        // before the user presses back.
        loadFBNativeAd()

        // The list order is the tab order, so index 0, the HisenceUniversal page, is the one
        // currentItem 0 selects.
        val fragments: MutableList<ItemFragment> = ArrayList()
        fragments.add(ItemFragment(HisenceUniversal(), "TVHisense universalTV"))
        fragments.add(ItemFragment(Hisense1(), "TVHisense 1"))
        fragments.add(ItemFragment(Hisense2(), "TVHisense 2"))
        fragments.add(ItemFragment(Hisense3(), "TVHisense 3"))
        fragments.add(ItemFragment(Hisense4(), "TVHisense 4"))
        mViewPager = findViewById(R.id.my_viewpager)
        val adapter = ViewPagerAdapter(supportFragmentManager, 1, fragments)
        mViewPager?.adapter = adapter
        mViewPager?.currentItem = 0
        // A limit of 6 is more than the five pages on either side, so once created every fragment
        // stays alive and keeps its state when tabs switch.
        mViewPager?.setOffscreenPageLimit(6)
        val tabLayout = findViewById<TabLayout>(R.id.tabLayout)
        tabLayout.setupWithViewPager(mViewPager)
    }

    override fun onBackPressed() {
        // super.onBackPressed is never called, so the activity closes only through an explicit
        // finish: here, after the interstitial is dismissed, or when show() fails.
        if(isAdLoaded) {
            showWorkingDialog()

            // Show the interstitial after a short delay
            Handler().postDelayed({
                removeWorkingDialog()

                // The comparison with true covers both a null ad (null != true) and show()
                // returning false. In both cases the activity finishes at once. When the ad shows,
                // finishing waits for onInterstitialDismissed.
                if (mInterstitialAd_fb?.show() != true) finish()

            }, 800)


        }

        else {
            finish()
        }
    }

    /**
     * Each call builds a new dialog and stores it in loading_dialog, which is the reference
     * removeWorkingDialog dismisses.
     */
    private fun showWorkingDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Please Wait")
        builder.setMessage("Ad is loading...")
        // Create and show the dialog
        loading_dialog = builder.create()
        loading_dialog!!.setCancelable(false)
        loading_dialog!!.show()
    }

    private fun removeWorkingDialog() {
        // dialog is a variable for the AlertDialog
        if (loading_dialog != null) {
            loading_dialog!!.dismiss()
            loading_dialog = null
        }
    }

    /**
     * The placement id comes from a string resource, and the load result arrives later through the
     * listener built below.
     */
    private fun initInterstitial_fb() {
        mInterstitialAd_fb = InterstitialAd(this, getString(R.string.interstitial_fb_16))

        val interstitialAdListener: InterstitialAdListener = object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad) {
                // Interstitial ad displayed callback
                Log.d("Main Interstitial_fb", "onInterstitialDisplayed")
                // Clearing the flag on display means a later back press takes the direct finish
                // branch instead of trying this ad again.
                isAdLoaded = false
            }

            override fun onInterstitialDismissed(ad: Ad) {
                isAdLoaded = false
                // Interstitial dismissed callback
                Log.d("Main Interstitial_fb", "onInterstitialDismissed")
                // Dismissing the ad completes the back navigation that onBackPressed began.
                finish()
            }

            override fun onError(ad: Ad, adError: AdError) {
                // After an error the flag stays false, so back simply finishes the activity.
                isAdLoaded = false
                // Ad error callback
                Log.d("Main Interstitial_fb", "onError")
            }

            override fun onAdLoaded(ad: Ad) {
                isAdLoaded = true
                // Interstitial ad is loaded and ready to be displayed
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
                .build())
        }
    }

    /////////// FB Native ////////////////
    private fun loadFBNativeAd() {
        // The placeholder stays in container, shimmering, until onAdLoaded or onError takes it
        // out.
        native_shimmerFrameLayout!!.startShimmer()
        container?.addView(native_shimmer)

        nativeAd_FB = NativeAd(this, getString(R.string.native_fb_16))

        val nativeAdListener: NativeAdListener = object : NativeAdListener {
            override fun onMediaDownloaded(ad: Ad) {
                // Native ad finished downloading all assets
            }

            // On failure the shimmer stops, the native ad area is hidden and the placeholder is
            // removed, so no empty ad slot is left on screen.
            override fun onError(ad: Ad, adError: AdError) {
                // Native ad failed to load
                native_shimmerFrameLayout!!.stopShimmer()
                val rl_native_ad = findViewById<RelativeLayout>(R.id.rl_native_ad)
                rl_native_ad.visibility = View.GONE
                container?.removeAllViews()
                container?.visibility = if (container != null && container!!.visibility == View.VISIBLE) View.INVISIBLE else View.VISIBLE
            }

            override fun onAdLoaded(ad: Ad) {
                // Native ad is loaded and ready to be displayed
                // Ignore callbacks for an ad other than the current one
                if (nativeAd_FB == null || nativeAd_FB != ad) {
                    return
                }
                // Inflate Native ad into Container
                container?.removeAllViews()
                inflateFBAd(nativeAd_FB!!)
            }

            override fun onAdClicked(ad: Ad) {
                // Native ad clicked
            }

            override fun onLoggingImpression(ad: Ad) {
                // Native ad impression
            }
        }

        // Loading is asynchronous, and both outcomes reach nativeAdListener on its onAdLoaded or
        // onError callback.
        nativeAd_FB!!.loadAd(
            nativeAd_FB!!.buildLoadAdConfig()
                .withAdListener(nativeAdListener)
                .build()
        )
    }

    /**
     * Builds the ad view from native_ad_fb_remote, fills its text from the ad's metadata and
     * registers it with the SDK for clicks and impressions.
     */
    private fun inflateFBAd(nativeAdFB: NativeAd) {
        native_shimmerFrameLayout!!.stopShimmer()

        val rl_native_ad = findViewById<RelativeLayout>(R.id.rl_native_ad)
        // This area is hidden again by onError if a load fails.
        rl_native_ad.visibility = View.VISIBLE

        // Unregister last ad
        nativeAdFB.unregisterView()

        // Add the Ad view into the ad container.
        nativeAdLayout_FB = findViewById(R.id.native_ad_container)
        // The view is inflated with attachToRoot false to take its layout params from
        // nativeAdLayout_FB, and is then added explicitly.
        val inflater = LayoutInflater.from(this)
        // Inflate the Ad view.
        adView_FB = inflater.inflate(
            R.layout.native_ad_fb_remote,
            nativeAdLayout_FB,
            false
        ) as RelativeLayout
        nativeAdLayout_FB!!.addView(adView_FB)

        // Add the AdOptionsView
        val adChoicesContainer = findViewById<LinearLayout>(R.id.ad_choices_container)
        val adOptionsView = AdOptionsView(
            this,
            nativeAdFB,
            nativeAdLayout_FB
        )
        // Clearing the container first leaves a single AdOptionsView at index 0, even if this
        // method runs again.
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
        nativeAdTitle.text = nativeAdFB.advertiserName
        nativeAdBody.text = nativeAdFB.adBodyText
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // the ad has no call to action.
        nativeAdCallToAction.visibility = if (nativeAdFB.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        nativeAdCallToAction.text = nativeAdFB.adCallToAction
        sponsoredLabel.text = nativeAdFB.sponsoredTranslation

        // You can use the following to specify the clickable areas.
        val clickableViews: MutableList<View> = ArrayList()
        clickableViews.add(nativeAdTitle)
        clickableViews.add(nativeAdCallToAction)
        nativeAdFB.registerViewForInteraction(
            adView_FB,
            nativeAdMedia,
            nativeAdIcon,
            clickableViews
        )
    }


}
