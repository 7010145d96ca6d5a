/*
 * Hosts three NEC remote pages in a ViewPager tied to a TabLayout, and shows Facebook Audience
 * Network ads around them. onCreate shows a blocking dialog for 3 seconds, then starts loading
 * both an interstitial and a native ad. The native ad first fills fl_adplaceholderStart with a
 * shimmering placeholder; its listener then either inflates the real ad into native_ad_container
 * or hides the ad area. The isAdLoaded flag is shared between the interstitial listener and
 * onBackPressed: it decides whether leaving shows the ad first, and dismissing that ad is what
 * finishes the screen. onDestroy closes the dialog and destroys both ads.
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
import com.aldenex.tv.remote.control.any.forall.fragments.NEC2
import com.aldenex.tv.remote.control.any.forall.myfragments.NEC3
import com.aldenex.tv.remote.control.any.forall.myhtc.ItemFragment
import com.aldenex.tv.remote.control.any.forall.myhtc.ViewPagerAdapter
import com.aldenex.tv.remote.control.any.forall.remote_mydb.app_dbShared
import com.aldenex.tv.remote.control.any.forall.remote_myfragments.NEC1

/**
 * Screen with three tabbed pages, NEC 1 to NEC 3, plus a native ad under a shimmer placeholder and
 * an interstitial shown on exit.
 */
class NECTv : AppCompatActivity() {
    var appDB: app_dbShared? = null
    private var loading_dialog: AlertDialog? = null

    /**
     * Inflated once in onCreate with no parent, so loadFBNativeAd can add it to container. It is
     * removed again when the native ad loads or fails.
     */
    private var native_shimmer: RelativeLayout? = null
    var native_shimmerFrameLayout: ShimmerFrameLayout? = null
    private var nativeAdLayout_FB: NativeAdLayout? = null
    private var adView_FB: RelativeLayout? = null

    private var container: FrameLayout? = null
    private var nativeAd_FB: NativeAd? = null
    private var mInterstitialAd_fb: InterstitialAd? = null
    /**
     * Set true only by the interstitial's onAdLoaded. Displaying, dismissing or failing sets it
     * back to false, so a load leads to at most one show.
     */
    private var isAdLoaded = false
    var llad: FrameLayout? = null
    private var ad_layout: CardView? = null


    private var mViewPager: ViewPager? = null
    private var paid: Boolean? = null

    /**
     * The dialog is dismissed before super.onDestroy so its window does not outlive the activity.
     * Destroying both ads releases what the SDK still holds if the user leaves before they finish.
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

        // A null parent means no layout params are applied yet; the view gets them when added to
        // container.
        native_shimmer = layoutInflater.inflate(R.layout.ad_placeholder_layout_new, null) as RelativeLayout
        native_shimmerFrameLayout = native_shimmer!!.findViewById(R.id.shimmer_layout)


        ad_layout = findViewById<CardView>(com.aldenex.tv.remote.control.any.tv.R.id.card_ad)
        container = findViewById<FrameLayout>(R.id.fl_adplaceholderStart)

        appDB = app_dbShared(this)
        paid = appDB?.getproductBought()
        showWorkingDialog()
        // The dialog is not cancelable, so for these 3000 ms it blocks input, including back,
        // while both ad requests below get a head start.
        Handler().postDelayed(object : Runnable {
            override fun run() {
                removeWorkingDialog()
            }
        }, 3000)

        // Both loads start at creation so the interstitial has time to be ready by the first back
        // press.
        initInterstitial_fb()
        loadFBNativeAd()



        // The order of the adds fixes the page positions: NEC 1 is 0, NEC 2 is 1, NEC 3 is 2.
        val views: ArrayList<ItemFragment> = ArrayList<ItemFragment>()
        views.add(ItemFragment(NEC1(), "NEC 1"))
        views.add(ItemFragment(NEC2(), "NEC 2"))
        views.add(ItemFragment(NEC3(), "NEC 3"))

        mViewPager = findViewById(R.id.my_viewpager)

        val fragment_viewViewPagerAdapter = ViewPagerAdapter(supportFragmentManager, 1, views)
        mViewPager?.setAdapter(fragment_viewViewPagerAdapter)
        mViewPager?.setCurrentItem(0)
        // A limit of 6 is above the three pages, so all fragments stay alive when switching tabs.
        mViewPager?.setOffscreenPageLimit(6)

        val tabLayout_ = findViewById<TabLayout>(R.id.tabLayout)

        // This call builds its tabs from the pager's adapter, so it must come after setAdapter.
        tabLayout_.setupWithViewPager(mViewPager)
    }

    /**
     * With an interstitial ready, leaving waits 800 ms behind the dialog, shows the ad, and
     * finishes when it is dismissed. Otherwise the screen closes at once.
     */
    override fun onBackPressed() {
        // Example: the interstitial has loaded, so the flag is true. Back shows the dialog, and
        // 800 ms later the ad is shown. Closing the ad then calls finish from
        // onInterstitialDismissed.
        if (isAdLoaded) {
            showWorkingDialog()
            Handler().postDelayed(object : Runnable {
                override fun run() {
                    removeWorkingDialog()
                    if (mInterstitialAd_fb != null) {
                        // show() returning false means the ad could not be displayed, so the
                        // screen finishes here instead of waiting for a dismiss callback that will
                        // never come.
                        if (!mInterstitialAd_fb!!.show()) finish()
                    }
                }
            }, 800)
        } else {
            finish()
        }
    }


    /**
     * Each call builds a new dialog and keeps only the latest one in loading_dialog. Being
     * non-cancelable, it closes only through removeWorkingDialog.
     */
    private fun showWorkingDialog() {
        val builder: AlertDialog.Builder = AlertDialog.Builder(this)
        builder.setTitle("Please Wait")
        builder.setMessage("Ad is loading...")
        loading_dialog = builder.create()
        loading_dialog!!.setCancelable(false)
        loading_dialog!!.show()
    }

    /**
     * The null check and reset make repeat calls harmless, for example onDestroy running after the
     * 3 s timer has already closed the dialog.
     */
    private fun removeWorkingDialog() {
        if (loading_dialog != null) {
            loading_dialog!!.dismiss()
            loading_dialog = null
        }
    }

    //    FB Interstitial Ad
    private fun initInterstitial_fb() {
        // The placement ID comes from a string resource.
        mInterstitialAd_fb = InterstitialAd(this, getString(R.string.interstitial_fb_19))
        val interstitialAdListener: InterstitialAdListener = object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad) {
                Log.d("Main Interstitial_fb", "onInterstitialDisplayed")
                // Clearing the flag here means any later back press skips the ad and finishes at
                // once.
                isAdLoaded = false
            }

            override fun onInterstitialDismissed(ad: Ad) {
                isAdLoaded = false
                Log.d("Main Interstitial_fb", "onInterstitialDismissed")
                // Completes the exit that onBackPressed started by showing the ad.
                finish()
            }

            override fun onError(ad: Ad, adError: AdError) {
                // After a failed load the flag stays false, so back finishes without an ad.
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
                mInterstitialAd_fb!!.buildLoadAdConfig().withAdListener(interstitialAdListener)
                    .build()
            )
        }
    }

    //    --- FB Native Ads ---
    private fun loadFBNativeAd() {

        // The shimmer runs until one of the listener paths below stops it, either onError or
        // inflateFBAd.
        native_shimmerFrameLayout!!.startShimmer()
        if (container != null) {
            container!!.addView(native_shimmer)
        }

        nativeAd_FB = NativeAd(this, getString(R.string.native_fb_19))

        val nativeAdListener: NativeAdListener = object : NativeAdListener {
            override fun onMediaDownloaded(ad: Ad) {}
            override fun onError(ad: Ad, adError: AdError) {
                // On failure the placeholder is stopped and removed and the whole native section
                // is hidden, so no empty ad card is left on screen.
                native_shimmerFrameLayout!!.stopShimmer()
                val native_view = findViewById<RelativeLayout>(R.id.rl_native_ad)
                native_view.setVisibility(View.GONE)
                container?.removeAllViews()
                container?.setVisibility(if (container?.getVisibility() == View.VISIBLE) View.INVISIBLE else View.VISIBLE)

            }

            override fun onAdLoaded(ad: Ad) {
                if (nativeAd_FB != null) {
                    // The identity check makes only the callback for the current nativeAd_FB
                    // render anything. Clearing the container first removes the shimmer
                    // placeholder.
                    if (nativeAd_FB == ad) {
                        container?.removeAllViews()
                        inflateFBAd(nativeAd_FB!!)
                    }
                }
            }

            override fun onAdClicked(ad: Ad) {}
            override fun onLoggingImpression(ad: Ad) {}
        }
        nativeAd_FB!!.loadAd(
            nativeAd_FB!!.buildLoadAdConfig().withAdListener(nativeAdListener).build()
        )
    }

    /**
     * Clears any earlier view registration on the ad, then fills a freshly inflated ad layout and
     * registers it for clicks and impressions.
     */
    private fun inflateFBAd(nativeAd: NativeAd) {
        native_shimmerFrameLayout!!.stopShimmer()

        val native_view = findViewById<RelativeLayout>(R.id.rl_native_ad)
        native_view.setVisibility(View.VISIBLE)
        nativeAd.unregisterView()
        nativeAdLayout_FB = findViewById(R.id.native_ad_container)
        val inflater = LayoutInflater.from(this)
        // attachToRoot is false, so the view is added explicitly on the next line and the result
        // stays typed as the inflated RelativeLayout.
        adView_FB =
            inflater.inflate(R.layout.native_ad_fb_remote, nativeAdLayout_FB, false) as RelativeLayout
        nativeAdLayout_FB!!.addView(adView_FB)

        // Looked up from the activity's view tree, which already contains adView_FB at this point.
        // Clearing it first keeps exactly one AdOptionsView, inserted at index 0.
        val adChoicesContainer =
            findViewById<LinearLayout>(R.id.ad_choices_container)
        val adOptionsView =
            AdOptionsView(this, nativeAd, nativeAdLayout_FB)
        adChoicesContainer.removeAllViews()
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
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // an ad has no call to action.
        nativeAdCallToAction.visibility =
            if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        nativeAdCallToAction.text = nativeAd.adCallToAction
        sponsoredLabel.text = nativeAd.sponsoredTranslation

        // Register the title and call-to-action as the clickable views of the native ad.
        val clickableViews: MutableList<View> = ArrayList()
        clickableViews.add(nativeAdTitle)
        clickableViews.add(nativeAdCallToAction)
        // The SDK fills the media and icon MediaViews itself, which is why only the text fields
        // are set above.
        nativeAd.registerViewForInteraction(
            adView_FB, nativeAdMedia, nativeAdIcon, clickableViews
        )
    }


}
