/*
 * Runs a two-tab remote screen and the ads around it. onCreate shows a wait dialog that cannot be
 * cancelled for three seconds. It then starts an interstitial load and a native ad load, and
 * builds a ViewPager of two fragments that is linked to a TabLayout. The native ad area first
 * shows a shimmering placeholder. When the ad loads, the placeholder is replaced by the bound ad
 * views; on error the area is hidden. The interstitial listener keeps isAdLoaded in step with the
 * load state, and onBackPressed reads it to choose between showing the ad and finishing at once.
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
import com.aldenex.tv.remote.control.any.forall.remote_myfragments.Element1
import com.aldenex.tv.remote.control.any.forall.remote_myfragments.ElementUniversal

class ElementTv : AppCompatActivity() {
    var appDB: app_dbShared? = null
    private var paid: Boolean? = null
    private var mViewPager: ViewPager? = null
    private var native_shimmer: RelativeLayout? = null
    private var ad_layout: CardView? = null
    private var container: FrameLayout? = null
    var llad: FrameLayout? = null
    var native_shimmerFrameLayout: ShimmerFrameLayout? = null
    private var mInterstitialAd_fb: InterstitialAd? = null
    /**
     * Set true only in the interstitial's onAdLoaded and cleared on display, dismissal or error,
     * so it is true only while a loaded ad has not yet been shown.
     */
    private var isAdLoaded = false

    /**
     * The dialog is dismissed first, because a dialog still showing when its activity is destroyed
     * leaks its window; both ad objects are destroyed before the super call.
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
        // Inflated with no parent, so it is not attached yet; loadFBNativeAd adds it to container
        // while the request runs.
        native_shimmer =
            layoutInflater.inflate(
                R.layout.ad_placeholder_layout_new,
                null
            ) as RelativeLayout
        native_shimmerFrameLayout =
            native_shimmer?.findViewById(R.id.shimmer_layout)
        ad_layout = findViewById(com.aldenex.tv.remote.control.any.tv.R.id.card_ad)
        container = findViewById(R.id.fl_adplaceholderStart)
        appDB = app_dbShared(this)
        paid = appDB?.getproductBought()
        showWorkingDialog()
        // The timer removes the dialog after 3000 ms whatever the ad state is; if the dialog is
        // already gone, removeWorkingDialog does nothing.
        Handler().postDelayed({ removeWorkingDialog() }, 3000L)
        initInterstitial_fb()
        loadFBNativeAd()
        val itemFragmentList: MutableList<ItemFragment> = ArrayList()
        itemFragmentList.add(
            ItemFragment(
                ElementUniversal(),
                "ELEMENT UNIVERSAL"
            )
        )
        itemFragmentList.add(
            ItemFragment(
                Element1(),
                "ELEMENT 1"
            )
        )
        mViewPager = findViewById(R.id.my_viewpager)
        val viewPagerAdapter =
            ViewPagerAdapter(supportFragmentManager, 1, itemFragmentList)
        mViewPager?.adapter = viewPagerAdapter
        mViewPager?.currentItem = 0
        // With only two pages, a limit of 6 keeps both fragments alive while the user switches
        // tabs.
        mViewPager?.offscreenPageLimit = 6
        val tabLayout = findViewById<TabLayout>(R.id.tabLayout)
        tabLayout.setupWithViewPager(mViewPager)
    }

    override fun onBackPressed() {
        // The back press is deferred while an interstitial is ready: the ad is shown after 800 ms
        // and finish() runs from onInterstitialDismissed. With no ad ready, the activity
        // closes at once.
        if (isAdLoaded) {
            showWorkingDialog()
            Handler().postDelayed({
                removeWorkingDialog()
                // A null ad or a false return from show() fails the comparison with true, so the
                // activity closes here instead of waiting for onInterstitialDismissed.
                if (mInterstitialAd_fb?.show() != true) finish()
            }, 800L)
        } else {
            finish()
        }
    }

    private var loading_dialog: AlertDialog? = null

    /**
     * Each call creates a fresh dialog and stores it in loading_dialog; because it cannot be
     * cancelled, the back key cannot close it, and only removeWorkingDialog can.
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
     * The null check and the reset to null let this run several times (from the 3 s timer, the
     * back-press path and onDestroy); only the first call dismisses anything.
     */
    private fun removeWorkingDialog() {
        if (loading_dialog != null) {
            loading_dialog?.dismiss()
            loading_dialog = null
        }
    }

    private fun initInterstitial_fb() {
        // The placement id comes from a string resource, and loading begins in onCreate, so a back
        // press that comes before onAdLoaded takes the immediate finish() path.
        mInterstitialAd_fb = InterstitialAd(this, getString(R.string.interstitial_fb_14))
        val interstitialAdListener: InterstitialAdListener = object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad) {
                Log.d("Main Interstitial_fb", "onInterstitialDisplayed")
                isAdLoaded = false
            }

            // This callback completes a deferred back press; closing the ad also closes the
            // activity.
            override fun onInterstitialDismissed(ad: Ad) {
                isAdLoaded = false
                Log.d("Main Interstitial_fb", "onInterstitialDismissed")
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
        // The listener is attached through the load config, and loadAd is asynchronous, so every
        // outcome arrives only through the callbacks above.
        val loadAdConfig = mInterstitialAd_fb?.buildLoadAdConfig()
            ?.withAdListener(interstitialAdListener)
            ?.build()
        loadAdConfig?.let { mInterstitialAd_fb?.loadAd(it) }
    }

    private var nativeAd_FB: NativeAd? = null
    private var nativeAdLayout_FB: NativeAdLayout? = null
    private var adView_FB: RelativeLayout? = null
    /**
     * Shimmer starts and the placeholder is put into container before the request, so the ad slot
     * shows loading feedback until onAdLoaded or onError.
     */
    private fun loadFBNativeAd() {
        native_shimmerFrameLayout!!.startShimmer()
        container?.addView(native_shimmer)
        nativeAd_FB = NativeAd(this, getString(R.string.native_fb_14))
        val nativeAdListener: NativeAdListener = object : NativeAdListener {
            override fun onMediaDownloaded(ad: Ad) {}
            override fun onError(ad: Ad, adError: AdError) {
                native_shimmerFrameLayout!!.stopShimmer()
                // On error the whole native ad block is hidden and the placeholder is removed from
                // container.
                findViewById<RelativeLayout>(R.id.rl_native_ad)!!.visibility = View.GONE
                container?.removeAllViews()
                // Toggles the placeholder: visible becomes invisible, anything else becomes visible
                container?.visibility = if (container?.visibility == 0) View.INVISIBLE else View.VISIBLE
            }

            override fun onAdLoaded(ad: Ad) {
                // Ignores callbacks for any ad object other than the one stored in nativeAd_FB,
                // such as an outdated request.
                if (nativeAd_FB == null || nativeAd_FB !== ad) {
                    return
                }
                // The shimmer placeholder is removed before the real ad views are inflated.
                container?.removeAllViews()
                inflateFBAd(nativeAd_FB!!)
            }

            override fun onAdClicked(ad: Ad) {}
            override fun onLoggingImpression(ad: Ad) {}
        }
        nativeAd_FB?.loadAd(
            nativeAd_FB?.buildLoadAdConfig()!!.withAdListener(nativeAdListener).build())
    }

    /**
     * Stops the shimmer, shows the ad block and calls unregisterView to drop any earlier binding
     * before this ad is bound again.
     */
    private fun inflateFBAd(nativeAd: NativeAd) {
        native_shimmerFrameLayout!!.stopShimmer()
        findViewById<RelativeLayout>(R.id.rl_native_ad).visibility = View.VISIBLE
        nativeAd.unregisterView()
        nativeAdLayout_FB = findViewById(R.id.native_ad_container)
        val inflater = LayoutInflater.from(this)
        // attachToRoot is false so the parent's layout params are applied, and the view is then
        // added by hand on the next line.
        adView_FB =
            inflater.inflate(
                R.layout.native_ad_fb_remote,
                nativeAdLayout_FB,
                false
            ) as RelativeLayout
        nativeAdLayout_FB!!.addView(adView_FB)
        val adChoicesContainer = findViewById<LinearLayout>(R.id.ad_choices_container)
        val adOptionsView = AdOptionsView(this, nativeAd, nativeAdLayout_FB)
        // The container is cleared before the options view goes in at index 0, so a repeat
        // inflation leaves only one choices icon.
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
        // INVISIBLE, unlike GONE, keeps the button's space, so the layout does not shift when
        // there is no call to action.
        nativeAdCallToAction.visibility = if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        nativeAdCallToAction.text = nativeAd.adCallToAction
        sponsoredLabel.text = nativeAd.sponsoredTranslation
        // Only the title and the call-to-action button are listed as clickable; media and icon are
        // passed separately to the registration below.
        val clickableViews: MutableList<View> = ArrayList()
        clickableViews.add(nativeAdTitle)
        clickableViews.add(nativeAdCallToAction)
        nativeAd.registerViewForInteraction(
            adView_FB,
            nativeAdMedia,
            nativeAdIcon,
            clickableViews
        )
    }
}
