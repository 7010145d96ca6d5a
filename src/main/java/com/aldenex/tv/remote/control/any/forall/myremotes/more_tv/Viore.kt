/*
 * Hosts a three-tab remote screen backed by the Viore1, Viore2 and Viore3 fragments, with Facebook
 * Audience Network ads around it. onCreate shows a blocking "Please Wait" dialog for three seconds
 * and starts two ad loads. A native ad fills a shimmer placeholder when it arrives, and an
 * interstitial is held for the back button. The shared isAdLoaded flag is set by the interstitial
 * listener and read by onBackPressed. It decides whether leaving the screen shows the interstitial
 * first or finishes at once.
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
import com.aldenex.tv.remote.control.any.forall.remote_myfragments.Viore1
import com.aldenex.tv.remote.control.any.forall.remote_myfragments.Viore2
import com.aldenex.tv.remote.control.any.forall.remote_myfragments.Viore3

class Viore : AppCompatActivity() {
    var appDB: app_dbShared? = null
    var llad: FrameLayout? = null
    /**
     * Read from app_dbShared in onCreate.
     */
    private var paid: Boolean? = null
    private var mViewPager: ViewPager? = null
    private var nativeAdLayout_FB: NativeAdLayout? = null
    private var adView_FB: RelativeLayout? = null
    private var nativeAd_FB: NativeAd? = null
    private var mInterstitialAd_fb: InterstitialAd? = null
    private var loading_dialog: AlertDialog? = null
    /**
     * True only between the interstitial's onAdLoaded and its display, dismissal or error, so a
     * back press never tries to show an ad that is not ready.
     */
    private var isAdLoaded = false
    var native_shimmerFrameLayout: ShimmerFrameLayout? = null
    private var native_shimmer: RelativeLayout? = null
    private var ad_layout: CardView? = null
    private var container: FrameLayout? = null

    /**
     * Dismissing the dialog before super.onDestroy avoids leaking its window, and destroying both
     * ads releases their SDK resources and listeners.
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
        // Inflated with a null parent, so the root's XML layout params are ignored until
        // loadFBNativeAd adds it to container.
        native_shimmer = inflater.inflate(R.layout.ad_placeholder_layout_new,null) as RelativeLayout
        native_shimmerFrameLayout =
                native_shimmer!!.findViewById(R.id.shimmer_layout)
        ad_layout = findViewById(com.aldenex.tv.remote.control.any.tv.R.id.card_ad)
        container = findViewById(R.id.fl_adplaceholderStart)
        appDB = app_dbShared(this)
        paid = appDB?.getproductBought()
        showWorkingDialog()
        // Removes the startup dialog after 3000 ms whether or not either ad has loaded by then.
        Handler().postDelayed({ removeWorkingDialog() }, 3000)
        // Both ad loads start before the pager is built, so their callbacks can arrive at any
        // point afterwards on the main thread.
        initInterstitial_fb()
        loadFBNativeAd()
        val listTitles = ArrayList<ItemFragment>()
        listTitles.add(ItemFragment(Viore1(), "VIORE 1"))
        listTitles.add(ItemFragment(Viore2(), "VIORE 2"))
        listTitles.add(ItemFragment(Viore3(), "VIORE 3"))

        mViewPager = findViewById(R.id.my_viewpager)
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible tab's fragment reaches
        // RESUMED, and the others stay at STARTED.
        val viewPagerAdapter = ViewPagerAdapter(
                supportFragmentManager,
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT,
                listTitles
        )
        if (mViewPager != null) {
            mViewPager!!.adapter = viewPagerAdapter
        }
        if (mViewPager != null) {
            mViewPager!!.currentItem = 0
        }
        if (mViewPager != null) {
            // A limit of 6 is above the page count of 3, so all three fragments stay alive while
            // swiping.
            mViewPager!!.offscreenPageLimit = 6
        }
        val tabLayout = findViewById<TabLayout>(R.id.tabLayout)
        // Tabs are created from the adapter's pages and follow swipes in both directions.
        tabLayout.setupWithViewPager(mViewPager)
    }

    /**
     * When an interstitial is ready, it waits 800 ms behind the dialog before showing it.
     * Otherwise the activity closes immediately with no delay.
     */
    override fun onBackPressed() {
        if (isAdLoaded) {
            showWorkingDialog()
            Handler().postDelayed({
                removeWorkingDialog()
                // When the interstitial shows, finish() runs from onInterstitialDismissed.
                if (mInterstitialAd_fb?.show() != true) finish()
            }, 800)
        } else {
            finish()
        }
    }
    /**
     * Each call builds a new non-cancelable dialog and stores it in loading_dialog, which
     * removeWorkingDialog later dismisses.
     */
    private fun showWorkingDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Please Wait")
        val message = "Ad is loading..."
        builder.setMessage(message)
        loading_dialog = builder.create()
        loading_dialog!!.setCancelable(false)
        loading_dialog!!.show()
    }

    /**
     * Clearing the field makes repeated calls no-ops, so the delayed removals and onDestroy can
     * all call this in any order.
     */
    private fun removeWorkingDialog() {
        if (loading_dialog != null) {
            loading_dialog!!.dismiss()
            loading_dialog = null
        }
    }

    private fun initInterstitial_fb() {
        mInterstitialAd_fb = InterstitialAd(this, getString(R.string.interstitial_fb_25))
        // Create listeners for the Interstitial Ad
        val interstitialAdListener: InterstitialAdListener = object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad) {
                Log.d("Main Interstitial_fb", "onInterstitialDisplayed")
                // Cleared on display so that a second back press while the ad is open cannot show
                // it again.
                isAdLoaded = false
            }

            // This is the path that closes the screen after an ad was shown.
            override fun onInterstitialDismissed(ad: Ad) {
                isAdLoaded = false
                Log.d("Main Interstitial_fb", "onInterstitialDismissed")
                // Interstitial ad dismissed.
                finish()
            }

            override fun onError(ad: Ad, adError: AdError) {
                // After a failed load, back presses finish directly.
                isAdLoaded = false
                // Ad error callback
                Log.d("Main Interstitial_fb", "onError")
            }

            override fun onAdLoaded(ad: Ad) {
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

        // The listener is attached through the load config, so every callback above belongs to
        // this single load.
        if (mInterstitialAd_fb != null) {
            mInterstitialAd_fb!!.loadAd(
                mInterstitialAd_fb!!.buildLoadAdConfig()
                    .withAdListener(interstitialAdListener)
                    .build()
            )
        }
    }

    private fun loadFBNativeAd(){

        // The shimmer runs inside container until the native ad either loads or fails.
        native_shimmerFrameLayout!!.startShimmer()
        this.container?.addView(native_shimmer)

        nativeAd_FB = NativeAd(this, getString(R.string.native_fb_25))

        val nativeAdListener = object : NativeAdListener {

            override fun onMediaDownloaded(ad: Ad) {
                // Native ad finished downloading all assets
            }

            override fun onError(ad: Ad, adError: AdError) {
                // Native ad failed to load
                native_shimmerFrameLayout!!.stopShimmer()
                // On failure, both the ad area and the placeholder are hidden. For example, a
                // VISIBLE container becomes INVISIBLE and keeps its layout space, while a
                // container that is not visible is set VISIBLE.
                findViewById<RelativeLayout>(R.id.rl_native_ad).visibility = View.GONE
                container?.removeAllViews()

                container?.visibility = if (container == null || container!!.visibility == View.VISIBLE) View.INVISIBLE else View.VISIBLE

            }

            // The identity check ignores callbacks for any ad object other than the one currently
            // held in nativeAd_FB.
            override fun onAdLoaded(ad: Ad) {
                // Native ad is loaded and ready to be displayed
                if (nativeAd_FB == null || nativeAd_FB !== ad) {
                    return
                }
                // Removing old native ad.
                container?.removeAllViews()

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

        nativeAd_FB!!.loadAd(
            nativeAd_FB!!.buildLoadAdConfig()
                .withAdListener(nativeAdListener)
                .build()
        )


    }

    /**
     * Fills the layout native_ad_fb_remote from the loaded ad's metadata and adds it to
     * native_ad_container. Only views registered below respond to clicks.
     */
    private fun inflateFBAd(nativeAd: NativeAd) {
        native_shimmerFrameLayout!!.stopShimmer()

        findViewById<RelativeLayout>(R.id.rl_native_ad).visibility = View.VISIBLE

        // Clears any earlier registration so the ad can be bound to the freshly inflated views.
        nativeAd.unregisterView()

        // Add the Ad view into the ad container.
        nativeAdLayout_FB = findViewById(R.id.native_ad_container)
        val inflater = LayoutInflater.from(this)
        // Inflate the Ad view.
        adView_FB = inflater.inflate(R.layout.native_ad_fb_remote, nativeAdLayout_FB, false) as RelativeLayout
        nativeAdLayout_FB!!.addView(adView_FB)

        // Add the AdOptionsView
        val adChoicesContainer: LinearLayout = findViewById(R.id.ad_choices_container)
        // Index 0 puts the AdChoices control first, and removeAllViews keeps it from being added
        // twice.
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
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // an ad has no call to action.
        nativeAdCallToAction.visibility = if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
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
