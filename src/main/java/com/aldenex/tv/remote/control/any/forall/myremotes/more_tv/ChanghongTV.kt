/*
 * Hosts two remote-control fragments in a tabbed pager and places Facebook Audience Network ads
 * around them: a native ad card and an interstitial that runs when the user presses back. onCreate
 * shows a blocking wait dialog for three seconds, then starts the interstitial and native ad loads
 * before building the pager. The interstitial listener keeps isAdLoaded up to date, and
 * onBackPressed reads it to choose between showing the ad and finishing. Dismissing the ad
 * finishes the activity. The native flow puts a shimmer placeholder into the container, then swaps
 * it for the inflated ad in inflateFBAd or clears it on error.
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
import com.aldenex.tv.remote.control.any.forall.fragments.Changhong1
import com.aldenex.tv.remote.control.any.forall.fragments.ChanghongUniversal
import com.aldenex.tv.remote.control.any.forall.myhtc.ItemFragment
import com.aldenex.tv.remote.control.any.forall.myhtc.ViewPagerAdapter
import com.aldenex.tv.remote.control.any.forall.remote_mydb.app_dbShared

class ChanghongTV : AppCompatActivity() {
    /**
     * Holds the inflated native ad layout; it is set only in inflateFBAd.
     */
    private var adView_FB: RelativeLayout? = null
    private var ad_layout: androidx.cardview.widget.CardView? = null
    private var mViewPager: ViewPager? = null

    private var container: FrameLayout? = null
    private var nativeAd_FB: NativeAd? = null
    private var nativeAdLayout_FB: NativeAdLayout? = null
    /**
     * Holds the wait dialog while it is shown; removeWorkingDialog sets it to null, so a later
     * removal does nothing.
     */
    private var loading_dialog: AlertDialog? = null
    /**
     * Inflated with no parent, so loadFBNativeAd can attach it to container itself.
     */
    private var native_shimmer: RelativeLayout? = null
    var native_shimmerFrameLayout: ShimmerFrameLayout? = null
    var tinyDB: app_dbShared? = null
    var llad: FrameLayout? = null
    private var paid: Boolean? = null


    /**
     * When a delayed removal posted by onCreate or onBackPressed runs after this, it finds
     * loading_dialog null and does nothing. Destroying both ads releases their SDK resources.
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
        native_shimmer =
            layoutInflater.inflate(R.layout.ad_placeholder_layout_new, null) as RelativeLayout
        // Searched inside the detached placeholder rather than the activity's view tree, since the
        // shimmer is not attached yet.
        native_shimmerFrameLayout = native_shimmer!!.findViewById(R.id.shimmer_layout)
        ad_layout = findViewById(com.aldenex.tv.remote.control.any.tv.R.id.card_ad)
        container = findViewById<FrameLayout>(R.id.fl_adplaceholderStart)
        tinyDB = app_dbShared(this)
        paid = tinyDB?.getproductBought()
        showWorkingDialog()
        // The dialog is removed after 3000 ms whether or not either ad has loaded by then.
        Handler().postDelayed({ removeWorkingDialog() }, 3000)

        // The interstitial load has to begin here so that isAdLoaded can become true before the
        // user presses back.
        initInterstitial_fb()
        loadFBNativeAd()
        // Tabs follow list order, so index 0 is the universal remote and index 1 the second one.
        val mFragment: MutableList<ItemFragment> = ArrayList()

        mFragment.add(ItemFragment(ChanghongUniversal(), "CHANGHONG UNIVERSAL"))
        mFragment.add(ItemFragment(Changhong1(), "CHANGHONG 1"))

        mViewPager = findViewById(R.id.my_viewpager)
        val mViewPagerAdapter = ViewPagerAdapter(supportFragmentManager, 1, mFragment)

        if (mViewPager != null) {
            mViewPager!!.adapter = mViewPagerAdapter
        }
        if (mViewPager != null) {
            mViewPager!!.currentItem = 0
        }
        if (mViewPager != null) {
            // The limit of 6 is higher than the two pages, so once created neither fragment is
            // torn down when the user swipes.
            mViewPager!!.setOffscreenPageLimit(6)
        }

        val mTabLayout = findViewById<TabLayout>(R.id.tabLayout)
        // TabLayout takes its tab labels from the adapter's page titles, here the strings passed
        // to ItemFragment.
        mTabLayout.setupWithViewPager(mViewPager)
    }

    /**
     * True only from onAdLoaded until the ad is displayed, dismissed or fails.
     */
    private var isAdLoaded = false
    /**
     * With an interstitial ready, back shows the ad after an 800 ms wait dialog, and the screen
     * closes when the ad is dismissed. Otherwise it finishes at once.
     */
    override fun onBackPressed() {
        if (isAdLoaded) {
            showWorkingDialog()
            Handler().postDelayed({
                removeWorkingDialog()
                if (mInterstitialAd_fb != null) {
                    // show() returns false when the ad cannot be shown, so the activity finishes
                    // here. Otherwise onInterstitialDismissed finishes it later.
                    if (!mInterstitialAd_fb!!.show()) finish()
                }
            }, 800)
        } else {
            finish()
        }
    }

    private fun showWorkingDialog() {
        var builder = AlertDialog.Builder(this)
        builder.setTitle("Please Wait")
        builder.setMessage("Ad is loading...")
        loading_dialog = builder.create()
        // Back presses and outside touches cannot close the dialog; only removeWorkingDialog does.
        loading_dialog!!.setCancelable(false)
        loading_dialog!!.show()
    }

    private fun removeWorkingDialog() {
        if (loading_dialog != null) {
            loading_dialog!!.dismiss()
            loading_dialog = null
        }
    }

    private var mInterstitialAd_fb: InterstitialAd? = null
    private fun initInterstitial_fb() {
        mInterstitialAd_fb = InterstitialAd(this, getString(R.string.interstitial_fb_12))
        val interstitialAdListener: InterstitialAdListener = object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad) {
                Log.d("Main Interstitial_fb", "onInterstitialDisplayed")
                // Clearing the flag here means another back press while the ad is up skips the ad
                // path.
                isAdLoaded = false
            }

            override fun onInterstitialDismissed(ad: Ad) {
                isAdLoaded = false
                Log.d("Main Interstitial_fb", "onInterstitialDismissed")
                // Completes the back navigation that onBackPressed deferred until the ad closed.
                finish()
            }

            override fun onError(ad: Ad, adError: AdError) {
                // After a failed load, back takes the finish-at-once branch.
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
        if (mInterstitialAd_fb != null) {
            mInterstitialAd_fb!!.loadAd(
                mInterstitialAd_fb!!.buildLoadAdConfig().withAdListener(interstitialAdListener).build()
            )
        }
    }

    private fun loadFBNativeAd() {
        // The shimmer keeps running until onError or inflateFBAd stops it.
        native_shimmerFrameLayout!!.startShimmer()
        if (container != null)
            container!!.addView(native_shimmer)
        nativeAd_FB = NativeAd(this, getString(R.string.native_fb_12))
        // Create a NativeAdLoadConfigBuilder
        val nativeAdLoadConfig =
            nativeAd_FB!!.buildLoadAdConfig().withAdListener(object : NativeAdListener {
                override fun onError(ad: Ad, adError: AdError) {
                    native_shimmerFrameLayout!!.stopShimmer()
                    val relativeLayout =
                        findViewById<RelativeLayout>(R.id.rl_native_ad)
                    // Native ad failed to load
                    relativeLayout!!.visibility = View.GONE
                    if (container != null) {
                        container!!.removeAllViews()
                    }

                    if (container != null) {
                        container!!.visibility =
                            if (container != null && container!!.visibility == View.VISIBLE) View.INVISIBLE else View.VISIBLE
                    }
                }

                override fun onAdLoaded(ad: Ad) {
                    // Ignores callbacks for any ad object other than the current nativeAd_FB.
                    if (nativeAd_FB == null || nativeAd_FB !== ad) {
                        return
                    }
                    // Ad loaded callback
                    if (container != null) {
                        // Removes the shimmer placeholder before the real ad is shown.
                        container!!.removeAllViews()
                    }
                    inflateFBAd(nativeAd_FB!!)
                }

                override fun onAdClicked(ad: Ad) {}
                override fun onLoggingImpression(ad: Ad) {}
                override fun onMediaDownloaded(ad: Ad) {}
            }).build()

        // Load the Native Ad
        nativeAd_FB!!.loadAd(nativeAdLoadConfig)
    }

    private fun inflateFBAd(nativeAd: NativeAd) {
        native_shimmerFrameLayout!!.stopShimmer()
        val relativeLayout =
            findViewById<RelativeLayout>(R.id.rl_native_ad)
        // Shows the native ad section that onError would otherwise have hidden.
        relativeLayout!!.visibility = View.VISIBLE
        // Clears any earlier registration before registerViewForInteraction runs again at the end.
        nativeAd.unregisterView()

        // Add the Ad view into the ad container.
        nativeAdLayout_FB = findViewById(R.id.native_ad_container)
        val inflater: LayoutInflater = LayoutInflater.from(this)
        // Inflate the Ad view.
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
        // Index 0 puts the AdChoices view first in the container.
        adChoicesContainer.addView(adOptionsView, 0)

        // Create native UI using the ad metadata.
        val nativeAdIcon: MediaView = adView_FB!!.findViewById(R.id.native_ad_icon)
        val nativeAdTitle = adView_FB!!.findViewById<TextView>(R.id.native_ad_title)
        val nativeAdMedia: MediaView = adView_FB!!.findViewById(R.id.native_ad_media)
        val nativeAdSocialContext = adView_FB!!.findViewById<TextView>(R.id.native_ad_social_context)
        val nativeAdBody = adView_FB!!.findViewById<TextView>(R.id.native_ad_body)
        val sponsoredLabel = adView_FB!!.findViewById<TextView>(R.id.native_ad_sponsored_label)
        val nativeAdCallToAction = adView_FB!!.findViewById<Button>(R.id.native_ad_call_to_action)

        // Set the Text.
        nativeAdTitle.text = nativeAd.advertiserName
        nativeAdBody.text = nativeAd.adBodyText
        nativeAdCallToAction.visibility =
            if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        nativeAdCallToAction.text = nativeAd.adCallToAction
        sponsoredLabel.text = nativeAd.sponsoredTranslation

        // Views that react to clicks on the ad.
        val clickableViews = ArrayList<View>()
        clickableViews.add(nativeAdTitle)
        clickableViews.add(nativeAdCallToAction)
        nativeAd.registerViewForInteraction(
            adView_FB,
            nativeAdMedia as MediaView,
            nativeAdIcon as MediaView,
            clickableViews
        )
    }
}
