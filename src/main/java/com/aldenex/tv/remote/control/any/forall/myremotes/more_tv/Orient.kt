/*
 * Shows a tabbed screen of six remote-control fragments with Facebook Audience Network ads around
 * it. onCreate builds the pager and tabs, puts up a three-second wait dialog and starts loading
 * both an interstitial and a native ad. A shimmer placeholder fills the native ad container until
 * onAdLoaded swaps it for the inflated ad view through inflateFBAd. The interstitial listener
 * keeps isAdLoaded in step with the ad, and onBackPressed reads that flag to choose between
 * showing the ad, whose dismissal finishes the activity, and finishing at once. onDestroy releases
 * both ads and any open dialog.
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
import com.aldenex.tv.remote.control.any.forall.fragments.Orient8
import com.aldenex.tv.remote.control.any.forall.myhtc.ItemFragment
import com.aldenex.tv.remote.control.any.forall.myhtc.ViewPagerAdapter
import com.aldenex.tv.remote.control.any.forall.remote_mydb.app_dbShared
import com.aldenex.tv.remote.control.any.forall.remote_myfragments.Orient1
import com.aldenex.tv.remote.control.any.forall.remote_myfragments.Orient2
import com.aldenex.tv.remote.control.any.forall.remote_myfragments.Orient3
import com.aldenex.tv.remote.control.any.forall.remote_myfragments.Orient4
import com.aldenex.tv.remote.control.any.forall.remote_myfragments.Orient6

/**
 * Tabs hold six remote pages and a bottom native ad, and when an interstitial is ready, leaving
 * the screen goes through that ad first.
 */
class Orient : AppCompatActivity() {
    private var mInterstitialAd_fb: InterstitialAd? = null
    /**
     * True only between the interstitial's onAdLoaded and its error, display or dismissal;
     * onBackPressed uses it to decide whether to try the ad.
     */
    private var isAdLoaded = false

    private var nativeAdLayout_FB: NativeAdLayout? = null
    private var adView_FB: RelativeLayout? = null
    private var nativeAd_FB: NativeAd? = null
    var native_shimmerFrameLayout: ShimmerFrameLayout? = null
    /**
     * Assigned in onCreate before loadFBNativeAd runs, which adds it to the container, so that
     * order must stay.
     */
    private lateinit var native_shimmer: RelativeLayout

    /**
     * Holds the most recently shown wait dialog, or null once removeWorkingDialog has dismissed
     * it.
     */
    private var loading_dialog: AlertDialog? = null
    var llad: FrameLayout? = null
    private var container: FrameLayout? = null
    private var ad_layout: CardView? = null
    var appDB: app_dbShared? = null
    private var paid: Boolean? = null

    private var mViewPager: ViewPager? = null

    /**
     * Dismissing the dialog here keeps it from outliving the activity window, and destroying the
     * ads stops their callbacks from reaching a finished activity.
     */
    override fun onDestroy() {
        removeWorkingDialog()
        nativeAd_FB?.destroy()
        mInterstitialAd_fb?.destroy()
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_orient)
        // Inflated without a parent so it can be added to the container; removeAllViews in the
        // native ad's onAdLoaded or onError takes it out again.
        native_shimmer =
            layoutInflater.inflate(R.layout.ad_placeholder_layout_new, null) as RelativeLayout
        native_shimmerFrameLayout = native_shimmer.findViewById(R.id.shimmer_layout)
        ad_layout = findViewById(com.aldenex.tv.remote.control.any.tv.R.id.card_ad)
        container = findViewById(R.id.fl_adplaceholderStart)
        appDB = app_dbShared(this)
        paid = appDB!!.getproductBought()
        showWorkingDialog()
        // Removes the startup dialog after 3000 ms whether or not either ad has loaded by then.
        Handler().postDelayed({ removeWorkingDialog() }, 3000)
        initInterstitial_fb()
        loadFBNativeAd()
        val fragment_modelArrayList = ArrayList<ItemFragment?>()
        fragment_modelArrayList.add(ItemFragment(Orient3(), "ORIENT 1"))
        fragment_modelArrayList.add(ItemFragment(Orient2(), "ORIENT 2"))
        fragment_modelArrayList.add(ItemFragment(Orient1(), "ORIENT 3"))
        fragment_modelArrayList.add(ItemFragment(Orient4(), "ORIENT 4"))
        fragment_modelArrayList.add(ItemFragment(Orient6(), "ORIENT 6"))
        fragment_modelArrayList.add(ItemFragment(Orient8(), "ORIENT 8"))

        mViewPager = findViewById(R.id.my_viewpager)
        val vpAdapter = ViewPagerAdapter(supportFragmentManager, 1, fragment_modelArrayList)
        mViewPager?.adapter = vpAdapter
        mViewPager?.currentItem = 0
        // With six pages the farthest page is five positions away, so a limit of 6 keeps every
        // fragment alive instead of recreating pages on swipe.
        mViewPager?.offscreenPageLimit = 6
        val tabLayout = findViewById<TabLayout>(R.id.tabLayout)
        // Tabs are built from the pager's adapter, so this call has to follow the adapter
        // assignment above.
        tabLayout.setupWithViewPager(mViewPager)
    }

    override fun onBackPressed() {
        // When an ad is ready, onInterstitialDismissed finishes the activity after the ad closes.
        if (isAdLoaded) {
            // Shows the wait dialog for 800 ms before the interstitial appears.
            showWorkingDialog()
            Handler().postDelayed({
                removeWorkingDialog()
                // show() returning anything but true means no ad appeared, so the activity
                // finishes here and back never leaves the user stuck.
                if (mInterstitialAd_fb?.show() != true) finish()
            }, 800)
        } else {
            finish()
        }
    }

    private fun showWorkingDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Please Wait")
        builder.setMessage("Ad is loading...")
        loading_dialog = builder.create()
        // Back presses and outside touches cannot close it; only removeWorkingDialog does.
        loading_dialog!!.setCancelable(false)
        loading_dialog!!.show()
    }

    private fun removeWorkingDialog() {
        // The null check makes repeated calls harmless, as happens when the timers and onDestroy
        // both call it.
        if (loading_dialog != null) {
            loading_dialog!!.dismiss()
            loading_dialog = null
        }
    }

    //-------------------------------------------------------------------------------------------------------
    //-------------------------------------------------------------------------------------------------------
    //Normal Interstitial Ad
    private fun initInterstitial_fb() {
        // loadAd is called only once per activity, so after one display or error isAdLoaded stays
        // false and later back presses finish directly.
        mInterstitialAd_fb = InterstitialAd(this, getString(R.string.interstitial_fb_20))
        val loadAdConfig = mInterstitialAd_fb!!.buildLoadAdConfig()
            .withAdListener(object : InterstitialAdListener {
                override fun onError(ad: Ad, adError: AdError) {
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

                override fun onInterstitialDisplayed(ad: Ad) {
                    Log.d("Main Interstitial_fb", "onInterstitialDisplayed")
                    // Clearing the flag on display stops a further back press from trying to show
                    // the same ad again.
                    isAdLoaded = false
                }

                override fun onInterstitialDismissed(ad: Ad) {
                    isAdLoaded = false
                    Log.d("Main Interstitial_fb", "onInterstitialDismissed")
                    // Closing the ad completes the back press that showed it.
                    finish()
                }
            })
            .build()
        mInterstitialAd_fb!!.loadAd(loadAdConfig)
    }

    //-------------------------------------------------------------------------------------------------------
    //-------------------------------------------------------------------------------------------------------
    //Native Ad
    private fun loadFBNativeAd() {
        // Shimmer runs until either onError or inflateFBAd stops it.
        native_shimmerFrameLayout!!.startShimmer()
        container?.addView(native_shimmer)
        nativeAd_FB = NativeAd(this, getString(R.string.native_fb_20))
        val nativeAdLoadConfig = nativeAd_FB!!.buildLoadAdConfig()
            .withAdListener(object : NativeAdListener {
                override fun onMediaDownloaded(ad: Ad) {}
                override fun onError(ad: Ad, adError: AdError) {
                    native_shimmerFrameLayout!!.stopShimmer()
                    val template_ad = findViewById<RelativeLayout>(R.id.rl_native_ad)
                    template_ad.visibility = View.GONE
                    container?.removeAllViews()
                    container?.visibility =
                        if (container?.visibility == View.VISIBLE) View.INVISIBLE else View.VISIBLE
                }

                override fun onAdLoaded(ad: Ad) {
                    // Ignores a callback for any ad other than the one this activity is holding.
                    if (nativeAd_FB == null || nativeAd_FB !== ad) {
                        return
                    }
                    // Clears the shimmer placeholder before the real ad views are added.
                    container?.removeAllViews()
                    inflateFBAd(nativeAd_FB!!)
                }

                override fun onAdClicked(ad: Ad) {}
                override fun onLoggingImpression(ad: Ad) {}
            })
            .build()
        nativeAd_FB!!.loadAd(nativeAdLoadConfig)
    }

    private fun inflateFBAd(nativeAd: NativeAd) {
        native_shimmerFrameLayout!!.stopShimmer()
        val template_ad = findViewById<RelativeLayout>(R.id.rl_native_ad)
        template_ad.visibility = View.VISIBLE
        // Drops any earlier click registration so the later registerViewForInteraction binds only
        // the new views.
        nativeAd.unregisterView()
        nativeAdLayout_FB = findViewById(R.id.native_ad_container)
        val inflater = LayoutInflater.from(this)
        // Inflating with the parent but without attaching gives the view that parent's layout
        // params, and it is then added explicitly below.
        adView_FB = inflater.inflate(
            R.layout.native_ad_fb_remote,
            nativeAdLayout_FB,
            false
        ) as RelativeLayout
        nativeAdLayout_FB!!.addView(adView_FB)

        // Add the AdOptionsView
        val adChoicesContainer = findViewById<LinearLayout>(R.id.ad_choices_container)
        val adOptionsView = AdOptionsView(this, nativeAd, nativeAdLayout_FB)
        adChoicesContainer.removeAllViews()
        // Index 0 puts the ad options view first in its container.
        adChoicesContainer.addView(adOptionsView, 0)

        // Create native UI using the ad metadata.
        val nativeAdIcon = adView_FB!!.findViewById<MediaView>(R.id.native_ad_icon)
        val nativeAdTitle = adView_FB!!.findViewById<TextView>(R.id.native_ad_title)
        val nativeAdMedia = adView_FB!!.findViewById<MediaView>(R.id.native_ad_media)
        val nativeAdSocialContext = adView_FB!!.findViewById<TextView>(R.id.native_ad_social_context)
        val nativeAdBody = adView_FB!!.findViewById<TextView>(R.id.native_ad_body)
        val sponsoredLabel = adView_FB!!.findViewById<TextView>(R.id.native_ad_sponsored_label)
        val nativeAdCallToAction =
            adView_FB!!.findViewById<Button>(R.id.native_ad_call_to_action)

        // Set the Text.
        nativeAdTitle.text = nativeAd.advertiserName
        nativeAdBody.text = nativeAd.adBodyText
        // INVISIBLE rather than GONE keeps the button's space, so the rest of the ad layout does
        // not shift when there is no call to action.
        nativeAdCallToAction.visibility =
            if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        nativeAdCallToAction.text = nativeAd.adCallToAction
        sponsoredLabel.text = nativeAd.sponsoredTranslation

        // Create a list of clickable views
        val clickableViews: MutableList<View> = ArrayList()
        clickableViews.add(nativeAdTitle)
        clickableViews.add(nativeAdCallToAction)

        // Register the Title and CTA button to listen for clicks.
        nativeAd.registerViewForInteraction(
            adView_FB, nativeAdMedia, nativeAdIcon, clickableViews
        )
    }
}
