/*
 * Shows a tabbed remote screen with four Coby pages and loads a Facebook interstitial ad and a
 * Facebook native ad alongside it. onCreate reads the purchase flag, shows a blocking wait dialog
 * that a timer removes after 3 seconds, starts both ad loads, then wires the ViewPager to the
 * TabLayout. The interstitial listener sets isAdLoaded, which onBackPressed reads to choose
 * between showing the ad first and finishing at once; dismissing the ad then finishes the
 * activity. The native ad path puts a shimmer placeholder in the container, then swaps it for the
 * inflated ad view, or hides the ad area on error. loading_dialog is shared by the show and remove
 * helpers and by onDestroy.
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
import com.aldenex.tv.remote.control.any.forall.remote_myfragments.Coby_1
import com.aldenex.tv.remote.control.any.forall.remote_myfragments.Coby_2
import com.aldenex.tv.remote.control.any.forall.remote_myfragments.Coby_3
import com.aldenex.tv.remote.control.any.forall.remote_myfragments.Coby_Universal

class CobyTv : AppCompatActivity() {

    var appDB: app_dbShared? = null
    private var paid: Boolean? = null

    private var mInterstitialAd_fb: InterstitialAd? = null
    /**
     * Set true only by the interstitial's onAdLoaded and cleared on display, dismissal or error,
     * so onBackPressed shows an ad only while one is ready.
     */
    private var isAdLoaded = false
    /**
     * Kept so removeWorkingDialog and onDestroy can dismiss the current dialog; it is null when no
     * dialog is tracked.
     */
    private var loading_dialog: AlertDialog? = null

    private var mViewPager: ViewPager? = null

    private var adView_FB: RelativeLayout? = null

    private var nativeAd_FB: NativeAd? = null
    private var nativeAdLayout_FB: NativeAdLayout? = null
    private var ad_layout: CardView? = null
    /**
     * Inflated placeholder root that sits in container while the native ad loads.
     */
    private var native_shimmer: RelativeLayout? = null
    var native_shimmerFrameLayout: ShimmerFrameLayout? = null
    private var container: FrameLayout? = null
    var llad: FrameLayout? = null

    /**
     * The dialog is dismissed before super.onDestroy so it does not outlive the activity window,
     * and both ads are destroyed to release SDK resources.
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

        // Inflate the custom layout
        val view: View =
            layoutInflater.inflate(R.layout.ad_placeholder_layout_new, null)
        // Inflating with a null root returns the layout's root view, so this cast holds only if
        // that root is a RelativeLayout; otherwise a ClassCastException is thrown.
        native_shimmer = view as RelativeLayout
        native_shimmerFrameLayout = native_shimmer!!.findViewById(R.id.shimmer_layout)

        ad_layout = findViewById(com.aldenex.tv.remote.control.any.tv.R.id.card_ad)
        container = findViewById(R.id.fl_adplaceholderStart)
        appDB = app_dbShared(this@CobyTv)
        paid = appDB?.getproductBought()
        showWorkingDialog()
        // Dismissed after 3000 ms whatever state the ads are in; Handler() binds to the looper of
        // the calling thread, here the main thread.
        Handler().postDelayed({ removeWorkingDialog() }, 3000)
        initInterstitial_fb()
        loadFBNativeAd()

        //Setup pager
        val fragmentList:ArrayList<ItemFragment> = ArrayList()
        //Add to array
        fragmentList.add(ItemFragment(Coby_Universal(),"COBY UNIVERSAL"))
        // List order is page and tab order, so index 0, the universal page, is the one
        // setCurrentItem(0) selects.
        fragmentList.add(ItemFragment(Coby_1(),"COBY 1"))
        fragmentList.add(ItemFragment(Coby_2(),"COBY 2"))
        fragmentList.add(ItemFragment(Coby_3(),"COBY 3"))

        mViewPager = findViewById(R.id.my_viewpager)
        // With this behavior only the visible fragment reaches RESUMED, while the other pages stay
        // at most STARTED.
        val mViewPagerAdapter = ViewPagerAdapter(supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, fragmentList)
        mViewPager?.setAdapter(mViewPagerAdapter)
        mViewPager?.setCurrentItem(0)
        // The limit of 6 is above the four pages, so every page is kept once it has been created
        // instead of being torn down on swipes.
        mViewPager?.setOffscreenPageLimit(6)
        val tabLayout: TabLayout = findViewById<TabLayout>(R.id.tabLayout)
        // Creates a tab for each adapter page and keeps the tab selection and the current page in
        // sync.
        tabLayout.setupWithViewPager(mViewPager)

    }

    override fun onBackPressed() {
        // Example: after onAdLoaded, back shows the wait dialog for 800 ms and then the ad; if
        // show() returns false the activity finishes at once, and if it returns true finish waits
        // for onInterstitialDismissed.
        if (isAdLoaded) {
            showWorkingDialog()
            Handler().postDelayed({
                removeWorkingDialog()
                if (mInterstitialAd_fb != null) {
                    if (!mInterstitialAd_fb!!.show()) finish()
                }
            }, 800)
        } else {
            finish()


        }
    }

    private fun showWorkingDialog() {
        val builder = AlertDialog.Builder(
            this@CobyTv
        )
        builder.setTitle("Please Wait")
        builder.setMessage("Ad is loading...")
        loading_dialog = builder.create()
        // Back and outside taps cannot dismiss the dialog, so only removeWorkingDialog closes it.
        loading_dialog!!.setCancelable(false)
        loading_dialog!!.show()
    }

    /**
     * Repeated calls do nothing, because the first call nulls the field; the 3 s timer, the 800 ms
     * back path and onDestroy all call it.
     */
    private fun removeWorkingDialog() {
        if (loading_dialog != null) {
            loading_dialog!!.dismiss()
            loading_dialog = null
        }

    }

    // facebook interstitial ad
    private fun initInterstitial_fb() {
        // The placement ID comes from the interstitial_fb_12 string resource.
        mInterstitialAd_fb = InterstitialAd(
            this@CobyTv,
            getString(R.string.interstitial_fb_12)
        )

        // Create listeners for the Interstitial Ad
        val interstitialAdListener: InterstitialAdListener = object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad) {
                // Interstitial ad displayed callback
                Log.d("Main Interstitial_fb", "onInterstitialDisplayed")
                // Cleared once shown, so a later back press finishes directly instead of trying to
                // show the same ad again.
                isAdLoaded = false
            }

            override fun onInterstitialDismissed(ad: Ad) {
                // Interstitial dismissed callback
                isAdLoaded = false
                Log.d("Main Interstitial_fb", "onInterstitialDismissed")
                // Completes the back navigation that onBackPressed deferred while the ad was on
                // screen.
                finish()

            }

            override fun onError(ad: Ad, adError: AdError) {
                // Ad error callback
                isAdLoaded = false
                // isAdLoaded stays false and nothing reloads the ad, so every later back press
                // finishes immediately.
                Log.d("Main Interstitial_fb", "onError")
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


        if (mInterstitialAd_fb != null) {
            mInterstitialAd_fb!!.loadAd(
                mInterstitialAd_fb!!.buildLoadAdConfig().withAdListener(interstitialAdListener)
                    .build()
            )
        }
    }

    private fun loadFBNativeAd() {
        // The shimmer starts before the placeholder is attached, so it is already animating when
        // it appears in fl_adplaceholderStart.
        native_shimmerFrameLayout!!.startShimmer()
        if (container != null) {
            container!!.addView(native_shimmer)
        }
        nativeAd_FB = NativeAd(this, getString(R.string.native_fb_12))
        // Set a listener to get notified on changes or when the native ad is loaded.
        val nativeAdListener: NativeAdListener = object : NativeAdListener {
            override fun onError(ad: Ad, adError: AdError) {
                native_shimmerFrameLayout!!.stopShimmer()
                findViewById<RelativeLayout>(R.id.rl_native_ad).visibility =
                    View.GONE
                // On error the placeholder is removed and the container's visibility is flipped:
                // VISIBLE becomes INVISIBLE, which keeps its space, and any other state becomes
                // VISIBLE.
                if (container != null) container!!.removeAllViews()
                if (container != null) {
                    container!!.visibility =
                        if (container!!.visibility == View.VISIBLE) View.INVISIBLE else View.VISIBLE
                }
            }

            override fun onAdLoaded(ad: Ad) {
                // An identity check means a callback for any other NativeAd instance is ignored.
                if (nativeAd_FB == null || nativeAd_FB !== ad) {
                    // Ignore callbacks for an ad other than the current one
                    return
                }
                // Only the shimmer placeholder is cleared here; the real ad goes into
                // native_ad_container, not into container.
                if (container != null) container!!.removeAllViews()
                inflateFBAd(nativeAd_FB!!)
            }

            override fun onAdClicked(ad: Ad) {
                // Native ad clicked
            }

            override fun onLoggingImpression(ad: Ad) {
                // Native ad impression
            }

            override fun onMediaDownloaded(ad: Ad) {
                // Native ad finished downloading all assets
            }
        }

        // Initiate a request to load an ad.
        nativeAd_FB!!.loadAd(nativeAd_FB!!.buildLoadAdConfig().withAdListener(nativeAdListener).build())
    }

    private fun inflateFBAd(nativeAd: NativeAd) {
        native_shimmerFrameLayout!!.stopShimmer()
        findViewById<RelativeLayout>(R.id.rl_native_ad).visibility =
            View.VISIBLE
        // Clears any earlier interaction registration before the new views are registered below.
        nativeAd.unregisterView()

        // Add the Ad view into the ad container.
        nativeAdLayout_FB = findViewById(R.id.native_ad_container)
        val inflater = LayoutInflater.from(this@CobyTv)
        // Inflate the Ad view.
        adView_FB = inflater.inflate(
            R.layout.native_ad_fb_remote,
            nativeAdLayout_FB,
            false
        ) as RelativeLayout
        nativeAdLayout_FB!!.addView(adView_FB)

        // Add the AdOptionsView
        val adChoicesContainer: LinearLayout = findViewById(R.id.ad_choices_container)
        val adOptionsView = AdOptionsView(this@CobyTv, nativeAd, nativeAdLayout_FB)

        // Add the ad options view
        adChoicesContainer.removeAllViews()
        adChoicesContainer.addView(adOptionsView, 0)

        // Create native UI using the ad metadata.
        val nativeAdIcon: MediaView = adView_FB!!.findViewById(R.id.native_ad_icon)
        val nativeAdTitle: TextView = adView_FB!!.findViewById(R.id.native_ad_title)
        val nativeAdMedia: MediaView = adView_FB!!.findViewById(R.id.native_ad_media)
        val nativeAdSocialContext: TextView =
            adView_FB!!.findViewById(R.id.native_ad_social_context)
        val nativeAdBody: TextView = adView_FB!!.findViewById(R.id.native_ad_body)
        val sponsoredLabel: TextView = adView_FB!!.findViewById(R.id.native_ad_sponsored_label)
        val nativeAdCallToAction: Button =
            adView_FB!!.findViewById(R.id.native_ad_call_to_action)

        // Set the Text.
        nativeAdTitle.text = nativeAd.advertiserName
        nativeAdBody.text = nativeAd.adBodyText
        nativeAdCallToAction.visibility =
            if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        nativeAdCallToAction.text = nativeAd.adCallToAction
        sponsoredLabel.text = nativeAd.sponsoredTranslation

        // Create a list of clickable views
        val clickableViews = ArrayList<View>()
        // Only the title and the call-to-action button take clicks; the media and icon views are
        // passed separately to the registration call.
        clickableViews.add(nativeAdTitle)
        clickableViews.add(nativeAdCallToAction)

        // Register the Title and CTA button to listen for clicks.
        nativeAd.registerViewForInteraction(adView_FB, nativeAdMedia, nativeAdIcon, clickableViews)
    }


}
