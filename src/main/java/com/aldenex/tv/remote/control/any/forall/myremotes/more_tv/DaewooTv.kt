/*
 * Hosts two Daewoo remote pages in a tabbed ViewPager while loading a Facebook Audience Network
 * interstitial and native ad. onCreate builds the pages, shows a blocking wait dialog for 3000 ms,
 * and starts both ad loads. The interstitial listener keeps isAdLoaded current, and onBackPressed
 * reads it to choose between showing the ad first or finishing at once. The native ad path puts a
 * shimmer placeholder into container; its listener then either hands the loaded ad to inflateFBAd
 * or hides the ad area on error. onDestroy dismisses any open dialog and destroys both ad objects.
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
import com.aldenex.tv.remote.control.any.forall.fragments.Daewoo1
import com.aldenex.tv.remote.control.any.forall.myhtc.ItemFragment
import com.aldenex.tv.remote.control.any.forall.myhtc.ViewPagerAdapter
import com.aldenex.tv.remote.control.any.forall.remote_mydb.app_dbShared
import com.aldenex.tv.remote.control.any.forall.remote_myfragments.Daewoo2

import java.util.ArrayList

class DaewooTv : AppCompatActivity() {
    lateinit var appDB: app_dbShared
    private var paid = false
    var llad: FrameLayout? = null
    private var loading_dialog: AlertDialog? = null
    private var mViewPager: ViewPager? = null
    /**
     * True only from the interstitial's onAdLoaded until the next display, dismiss or error
     * callback, so a second back press after the ad shows finishes directly.
     */
    private var isAdLoaded = false
    private var mInterstitialAd_fb: InterstitialAd? = null

    /**
     * Inflated in onCreate before loadFBNativeAd runs, which needs it already set because it is
     * lateinit.
     */
    private lateinit var native_shimmer: RelativeLayout
    var native_shimmerFrameLayout: ShimmerFrameLayout? = null
    private var adView_FB: RelativeLayout? = null
    private var nativeAdLayout_FB: NativeAdLayout? = null
    private var nativeAd_FB: NativeAd? = null

    private var ad_layout: CardView? = null
    private var container: FrameLayout?= null
    /**
     * The dialog is dismissed before super.onDestroy so a still-showing dialog does not outlive
     * the activity's window.
     */
    override fun onDestroy() {
        removeWorkingDialog()
        nativeAd_FB?.destroy()
        mInterstitialAd_fb?.destroy()
        super.onDestroy()
    }

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_aiwa_tv)
        // Inflated with no parent, so it stays detached until loadFBNativeAd adds it to container.
        native_shimmer = layoutInflater.inflate(R.layout.ad_placeholder_layout_new, null) as RelativeLayout
        native_shimmerFrameLayout = native_shimmer.findViewById(R.id.shimmer_layout)

        ad_layout = findViewById(com.aldenex.tv.remote.control.any.tv.R.id.card_ad)
        container = findViewById(R.id.fl_adplaceholderStart)

        appDB = app_dbShared(this)
        paid = appDB.getproductBought()
        showWorkingDialog()
        // The no-argument Handler binds to the main looper here; the dialog closes after 3000 ms
        // whether or not either ad has loaded by then.
        Handler().postDelayed({ this@DaewooTv.removeWorkingDialog() }, 3000)

        initInterstitial_fb()
        loadFBNativeAd()

        val listFragments = ArrayList<ItemFragment>()

        listFragments.add(ItemFragment(Daewoo1(), "DAEWOO 1"))
        listFragments.add(ItemFragment(Daewoo2(), "DAEWOO 2"))

        mViewPager = findViewById(R.id.my_viewpager)
        val viewPagerAdapter = ViewPagerAdapter(supportFragmentManager, 1, listFragments)
        mViewPager?.adapter = viewPagerAdapter
        mViewPager?.currentItem = 0
        // A limit of 6 is above the two pages, so both fragments stay alive and switching tabs
        // never recreates either one.
        mViewPager?.offscreenPageLimit = 6

        val tabLayout = findViewById<View>(R.id.tabLayout) as TabLayout
        // Builds one tab per adapter page, taking the tab titles from the adapter.
        tabLayout.setupWithViewPager(mViewPager)

    }

    override fun onBackPressed() {
        // Back navigation is deferred while an interstitial is ready. The dialog covers an 800 ms
        // pause, then the ad shows, and the activity finishes in onInterstitialDismissed.
        // With no ready ad, back finishes at once.
        if (isAdLoaded) {
            this.showWorkingDialog()
            Handler().postDelayed(Runnable {
                removeWorkingDialog()
                // show() returning false, or a null ad giving null, both differ from true, so the
                // activity still finishes and back is never left doing nothing.
                if (mInterstitialAd_fb?.show() != true) finish()
            }, 800)

        } else {
            finish();
        }
    }

    /**
     * Not cancelable, so the back key cannot close it; only removeWorkingDialog does.
     */
    private fun showWorkingDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Please Wait")
        builder.setMessage("Ad is loading...")
        loading_dialog = builder.create()
        loading_dialog!!.setCancelable(false)

        loading_dialog!!.show()
    }


    /**
     * Clearing the field makes a second call do nothing, as when both the 3000 ms timer and
     * onDestroy run.
     */
    private fun removeWorkingDialog() {
        if (loading_dialog != null) {
            loading_dialog!!.dismiss()
            loading_dialog = null
        }

    }
    /**
     * The placement ID comes from string resources, and loading starts at once so an ad may be
     * ready before the user presses back.
     */
    private fun initInterstitial_fb(){
        mInterstitialAd_fb = InterstitialAd(this, getString(R.string.interstitial_fb_13))

        val interstitialAdListener: InterstitialAdListener = object : InterstitialAdListener {

            override fun onInterstitialDisplayed(ad: Ad) {
                // Interstitial ad displayed callback
                Log.d("Main Interstitial_fb", "onInterstitialDisplayed")
                isAdLoaded = false
            }

            override fun onInterstitialDismissed(ad: Ad) {
                isAdLoaded = false
                Log.d("Main Interstitial_fb", "onInterstitialDismissed")
                // Completes the back navigation that onBackPressed put off until the ad closed.
                finish()
            }

            override fun onError(ad: Ad, adError: AdError) {
                // With the flag false after a failed load, a later back press finishes without
                // waiting.
                isAdLoaded = false
                Log.d("Main Interstitial_fb", "onError")
                // Ad error callback
            }

            override fun onAdLoaded(ad: Ad) {
                isAdLoaded = true
                Log.d("Main Interstitial_fb", "onAdLoaded")
                // Interstitial ad is loaded and ready to be displayed
            }

            override fun onAdClicked(ad: Ad) {
                Log.d("Main Interstitial_fb", "onAdClicked")
                // Ad clicked callback
            }

            override fun onLoggingImpression(ad: Ad) {
                Log.d("Main Interstitial_fb", "onLoggingImpression")
                // Ad impression logged callback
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
    private fun loadFBNativeAd() {
        // The shimmer starts and the placeholder is attached before the request, so the slot shows
        // something while loading.
        native_shimmerFrameLayout!!.startShimmer()
        container?.addView(native_shimmer)

        nativeAd_FB = NativeAd(this, getString(R.string.native_fb_13))

        // Add the ad listener
        val nativeAdListener: NativeAdListener = object : NativeAdListener {
            override fun onMediaDownloaded(ad: Ad) {
                // Native ad finished downloading all assets
            }

            override fun onError(ad: Ad, adError: AdError) {
                native_shimmerFrameLayout!!.stopShimmer()
                findViewById<RelativeLayout>(R.id.rl_native_ad)!!.visibility = View.GONE
                container?.removeAllViews()
                // Toggles visibility: a VISIBLE container becomes INVISIBLE, keeping its layout
                // space; any other state becomes VISIBLE.
                container?.visibility =
                    if (null != container && container!!.visibility == View.VISIBLE) View.INVISIBLE else View.VISIBLE

                // Native ad failed to load
            }

            override fun onAdLoaded(ad: Ad) {
                // Native ad is loaded and ready to be displayed
                if (nativeAd_FB == null || nativeAd_FB !== ad) return
                if (nativeAd_FB != null) {
                    // Removes the shimmer placeholder from container before the real ad view is
                    // built.
                    container?.removeAllViews()
                }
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
                .build()
        )
    }

    /**
     * Stops the shimmer, reveals rl_native_ad, inflates native_ad_fb_remote into
     * native_ad_container, adds the AdChoices view, fills in the text fields, and registers the
     * views for clicks.
     */
    private fun inflateFBAd(nativeAd: com.facebook.ads.NativeAd) {
        native_shimmerFrameLayout!!.stopShimmer()

        findViewById<RelativeLayout>(R.id.rl_native_ad)!!.visibility = View.VISIBLE
        // Clears any earlier view registration before the views are registered again at the end of
        // this method.
        nativeAd.unregisterView()

        // Add the Ad view into the ad container.
        nativeAdLayout_FB = findViewById<NativeAdLayout>(R.id.native_ad_container)
        val inflater = LayoutInflater.from(this@DaewooTv)
        // Inflate the Ad view.
        adView_FB =
            inflater.inflate(R.layout.native_ad_fb_remote, nativeAdLayout_FB, false) as RelativeLayout
        // Inflated with attachToRoot false so the layout params come from the parent, then added
        // explicitly.
        nativeAdLayout_FB!!.addView(adView_FB)

        // Add the AdOptionsView
        val adChoicesContainer: LinearLayout = findViewById(R.id.ad_choices_container)
        val adOptionsView = AdOptionsView(this@DaewooTv, nativeAd, nativeAdLayout_FB)
        // Clearing first keeps repeated inflations from stacking several AdOptionsView icons.
        adChoicesContainer.removeAllViews()
        adChoicesContainer.addView(adOptionsView, 0)

        // Create native UI using the ad metadata.
        val nativeAdIcon =
            adView_FB!!.findViewById<View>(R.id.native_ad_icon) as MediaView
        val nativeAdTitle = adView_FB!!.findViewById<TextView>(R.id.native_ad_title)
        val nativeAdMedia =
            adView_FB!!.findViewById<View>(R.id.native_ad_media) as MediaView
        val nativeAdSocialContext =
            adView_FB!!.findViewById<TextView>(R.id.native_ad_social_context)
        val nativeAdBody = adView_FB!!.findViewById<TextView>(R.id.native_ad_body)
        val sponsoredLabel = adView_FB!!.findViewById<TextView>(R.id.native_ad_sponsored_label)
        val nativeAdCallToAction =
            adView_FB!!.findViewById<Button>(R.id.native_ad_call_to_action)

        // Set the Text.
        nativeAdTitle.text = nativeAd.getAdvertiserName()
        nativeAdBody.text = nativeAd.getAdBodyText()
        // INVISIBLE rather than GONE keeps the button's space, so the card layout does not shift
        // when there is no call to action.
        nativeAdCallToAction.visibility =
            if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        nativeAdCallToAction.text = nativeAd.getAdCallToAction()
        sponsoredLabel.text = nativeAd.getSponsoredTranslation()

        // Create a list of clickable views
        val clickableViews: MutableList<View> = java.util.ArrayList()
        clickableViews.add(nativeAdTitle)
        clickableViews.add(nativeAdCallToAction)

        // Register the Title and CTA button to listen for clicks.
        nativeAd.registerViewForInteraction(
            adView_FB,
            nativeAdMedia,
            nativeAdIcon,
            clickableViews
        )
    }
}
