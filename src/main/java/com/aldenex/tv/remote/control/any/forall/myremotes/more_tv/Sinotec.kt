/*
 * Builds a screen with two tabbed Sinotec remote pages, plus a Facebook native ad and an
 * interstitial ad. onCreate sets up the ad views and shows a 3-second wait dialog. It then starts
 * both ad loads and builds the pager. The native ad shows a shimmer placeholder in container until
 * its listener either inflates the real ad through inflateFBAd or hides the ad area. The
 * interstitial listener keeps isAdLoaded current, and onBackPressed reads that flag to decide
 * whether to show the ad or finish at once.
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
import com.aldenex.tv.remote.control.any.forall.fragments.Sinotec1
import com.aldenex.tv.remote.control.any.forall.fragments.Sinotec2
import com.aldenex.tv.remote.control.any.forall.myhtc.ItemFragment
import com.aldenex.tv.remote.control.any.forall.myhtc.ViewPagerAdapter
import com.aldenex.tv.remote.control.any.forall.remote_mydb.app_dbShared

import java.util.ArrayList

class Sinotec : AppCompatActivity() {


    private var mViewPager: ViewPager? = null
    var appDB: app_dbShared? = null

    /**
     * Dismisses any wait dialog still showing before super.onDestroy(), so no dialog window
     * outlives the activity, and releases both ad objects.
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

        // Inflated with no parent so loadFBNativeAd can add it to container later. It and the
        // shimmer view must be set here, before loadFBNativeAd runs, because that method
        // dereferences them with !!.
        native_shimmer =
            layoutInflater.inflate(R.layout.ad_placeholder_layout_new, null) as RelativeLayout
        native_shimmerFrameLayout = native_shimmer!!.findViewById(R.id.shimmer_layout)
        // This ID comes from the R class of the com.aldenex.tv.remote.control.any.tv package, not
        // from this app's R.
        ad_layout = findViewById(com.aldenex.tv.remote.control.any.tv.R.id.card_ad)
        container = findViewById(R.id.fl_adplaceholderStart)

        appDB = app_dbShared(this)
        paid = appDB?.getproductBought()

        // The dialog cannot be cancelled, so it blocks the screen for the full 3000 ms unless
        // onDestroy removes it first.
        showWorkingDialog()
        Handler().postDelayed(Runnable() {
            removeWorkingDialog()
        }, 3000)

        initInterstitial_fb()
        loadFBNativeAd()

        val tabItems = ArrayList<ItemFragment>()
        tabItems.add(ItemFragment(Sinotec1(), "SINOTEC 1"))
        tabItems.add(ItemFragment(Sinotec2(), "SINOTEC 2"))

        mViewPager = findViewById(R.id.my_viewpager)
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page reaches RESUMED, and
        // the other page stays at STARTED.
        val adapter = ViewPagerAdapter(
            supportFragmentManager,
            FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT,
            tabItems
        )
        mViewPager?.adapter = adapter
        mViewPager?.setCurrentItem(0)
        // A limit of 6 is more than the two pages need, so both fragments stay created while the
        // user swipes.
        mViewPager?.offscreenPageLimit = 6
        val tabLayout: TabLayout = findViewById(R.id.tabLayout)
        // The tabs are built from the adapter's page titles and follow the pager's position.
        tabLayout.setupWithViewPager(mViewPager)

    }


    override fun onBackPressed() {
        // When an interstitial is ready, the activity finishes from onInterstitialDismissed. The
        // 800 ms wait dialog comes before the ad is shown.
        if (isAdLoaded) {
            showWorkingDialog()
            Handler().postDelayed(Runnable() {
                removeWorkingDialog()
                // show() is compared with != true, so the activity also finishes when the ad
                // object is null or show() returns false.
                if (mInterstitialAd_fb?.show() != true) finish()
            }, 800)
        } else {
            finish()
        }
    }

    /**
     * Each call creates a new dialog and overwrites loading_dialog. removeWorkingDialog can only
     * dismiss the most recent one.
     */
    private fun showWorkingDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Please Wait")
        builder.setMessage("Ad is loading...")
        loading_dialog = builder.create()
        loading_dialog?.setCancelable(false)
        loading_dialog!!.show()

    }

    /**
     * Clearing the field makes later calls do nothing, for example when the 3 s runnable fires
     * after onDestroy has already removed the dialog.
     */
    private fun removeWorkingDialog() {
        if (loading_dialog != null) {
            loading_dialog?.dismiss()
            loading_dialog = null
        }
    }

    /**
     * isAdLoaded is true only between onAdLoaded and the next displayed, dismissed or error
     * callback. Nothing here reloads the ad, so it can be shown at most once per screen.
     */
    private fun initInterstitial_fb() {
        mInterstitialAd_fb = InterstitialAd(this, getString(R.string.interstitial_fb_23))
        val interstitialAd_fb_listener: InterstitialAdListener =
            object : InterstitialAdListener {
                override fun onInterstitialDisplayed(ad: Ad) {
                    Log.d("Main Interstitial_fb", "onInterstitialDisplayed")
                    isAdLoaded = false
                }

                override fun onInterstitialDismissed(ad: Ad) {
                    isAdLoaded = false
                    Log.d("Main Interstitial_fb", "onInterstitialDismissed")
                    // This finishes the back press that showed the ad.
                    finish()
                }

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
            }

        mInterstitialAd_fb?.loadAd(
            mInterstitialAd_fb?.buildLoadAdConfig()?.withAdListener(interstitialAd_fb_listener)
                ?.build()
        )

    }


    private fun loadFBNativeAd() {
        // The shimmer placeholder stays in container until the listener below replaces it or
        // clears it.
        native_shimmerFrameLayout!!.startShimmer()
        container?.addView(native_shimmer)
        nativeAd_FB = NativeAd(this, getString(R.string.native_fb_23))
        val nativeAdListener: NativeAdListener = object : NativeAdListener {
            override fun onMediaDownloaded(ad: Ad) {}
            // On failure, the shimmer stops and the whole native ad section is hidden.
            override fun onError(ad: Ad, adError: AdError) {
                native_shimmerFrameLayout!!.stopShimmer()
                findViewById<RelativeLayout>(R.id.rl_native_ad).visibility = View.GONE
                container?.removeAllViews()
                // Toggles the container: VISIBLE becomes INVISIBLE, which keeps its space, and any
                // other state becomes VISIBLE.
                container?.visibility =
                    if (container != null && container!!.visibility == View.VISIBLE
                    ) View.INVISIBLE else View.VISIBLE
            }

            override fun onAdLoaded(ad: Ad) {
                // Ignores callbacks from any ad object other than the one stored in nativeAd_FB.
                if (nativeAd_FB == null || nativeAd_FB !== ad) {
                    return
                }
                // Removes the shimmer placeholder before the real ad is added elsewhere.
                container?.removeAllViews()
                inflateFBAd(nativeAd_FB!!)
            }

            override fun onAdClicked(ad: Ad) {}
            override fun onLoggingImpression(ad: Ad) {}

        }
        nativeAd_FB!!.loadAd(
            nativeAd_FB!!.buildLoadAdConfig().withAdListener(nativeAdListener).build()
        )
    }

    private fun inflateFBAd(nativeAd: NativeAd) {
        native_shimmerFrameLayout!!.stopShimmer()
        findViewById<RelativeLayout>(R.id.rl_native_ad).visibility = View.VISIBLE
        // Clears any earlier view registration on this ad before registerViewForInteraction below
        // registers a new one.
        nativeAd.unregisterView()
        nativeAdLayout_FB = findViewById(R.id.native_ad_container)
        val inflater = LayoutInflater.from(this)
        // The view is inflated with attachToRoot false and then added explicitly on the next line.
        adView_FB =
            inflater.inflate(R.layout.native_ad_fb_remote, nativeAdLayout_FB, false) as RelativeLayout
        nativeAdLayout_FB!!.addView(adView_FB)
        val adChoicesContainer = findViewById<LinearLayout>(R.id.ad_choices_container)
        val adOptionsView = AdOptionsView(this, nativeAd, nativeAdLayout_FB)
        // The container is cleared first so only one AdOptionsView is ever shown.
        adChoicesContainer.removeAllViews()
        adChoicesContainer.addView(adOptionsView, 0)
        val nativeAdIcon: MediaView = adView_FB!!.findViewById(R.id.native_ad_icon)
        val nativeAdTitle: TextView = adView_FB!!.findViewById(R.id.native_ad_title)
        val nativeAdMedia: MediaView = adView_FB!!.findViewById(R.id.native_ad_media)
        val nativeAdSocialContext: TextView = adView_FB!!.findViewById(R.id.native_ad_social_context)
        val nativeAdBody: TextView = adView_FB!!.findViewById(R.id.native_ad_body)
        val nativeAdSponsoredLabel: TextView =
            adView_FB!!.findViewById(R.id.native_ad_sponsored_label)
        val nativeAdCallToAction: Button = adView_FB!!.findViewById(R.id.native_ad_call_to_action)
        nativeAdTitle.text = nativeAd.advertiserName
        nativeAdBody.text = nativeAd.adBodyText
        // INVISIBLE rather than GONE keeps the button's space in the layout when there is no call
        // to action.
        nativeAdCallToAction.visibility = if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        nativeAdCallToAction.text = nativeAd.adCallToAction
        nativeAdSponsoredLabel.text = nativeAd.sponsoredTranslation
        // Only the title and the call-to-action button are registered as clickable. The media and
        // icon views are passed to the call separately.
        val clickableViews: MutableList<View> = ArrayList()
        clickableViews.add(nativeAdTitle)
        clickableViews.add(nativeAdCallToAction)
        nativeAd.registerViewForInteraction(
            adView_FB, nativeAdMedia, nativeAdIcon, clickableViews
        )
    }

    /**
     * Written only by the interstitial listener and read by onBackPressed.
     */
    private var isAdLoaded: Boolean = false
    private var loading_dialog: AlertDialog? = null
    private var mInterstitialAd_fb: InterstitialAd? = null
    var llad: FrameLayout? = null
    /**
     * Dereferenced with !! in both ad paths, so it must be assigned in onCreate before
     * loadFBNativeAd runs.
     */
    var native_shimmerFrameLayout: ShimmerFrameLayout? = null
    private var native_shimmer: RelativeLayout? = null
    private var ad_layout: CardView? = null
    private var container: FrameLayout? = null
    private var nativeAdLayout_FB: NativeAdLayout? = null
    /**
     * onAdLoaded compares the loaded ad against this field by identity, and onDestroy destroys it.
     */
    private var nativeAd_FB: NativeAd? = null
    private var adView_FB: RelativeLayout? = null
    private var paid: Boolean? = null

}
