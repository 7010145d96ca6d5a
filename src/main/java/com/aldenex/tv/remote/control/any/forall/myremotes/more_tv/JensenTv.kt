/*
 * Shows a two-tab screen of Jensen remote pages and fills it with a native ad and a preloaded
 * interstitial from the Facebook Audience Network SDK. onCreate sets up the layout and shows a
 * blocking "Please Wait" dialog for three seconds. It starts both ad loads, then links the
 * ViewPager to the TabLayout. The native ad listener swaps a shimmer placeholder for the inflated
 * ad view, or hides the ad area on error. The interstitial listener keeps isAdLoaded current, and
 * onBackPressed reads that flag to choose between showing the interstitial and finishing at once;
 * dismissing the interstitial finishes the activity.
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
import com.aldenex.tv.remote.control.any.forall.remote_myfragments.JensenTv1
import com.aldenex.tv.remote.control.any.forall.remote_myfragments.JensenTv2

class JensenTv : AppCompatActivity() {

    //viewpager
    private var mViewPager: ViewPager? = null
    var appDB: app_dbShared? = null
    private var paid: Boolean? = null
    var llad: FrameLayout? = null
    private var ad_layout: CardView? = null
    private var container: FrameLayout? = null
    /**
     * Placeholder view inflated in onCreate and added to container while the native ad loads;
     * either native callback clears it with removeAllViews.
     */
    private var native_shimmer: RelativeLayout? = null

    //fb
    var native_shimmerFrameLayout: ShimmerFrameLayout? = null
    private var nativeAdLayout_FB: NativeAdLayout? = null
    private var nativeAd_FB: NativeAd? = null
    private var adView_FB: RelativeLayout? = null
    /**
     * True only between the interstitial's onAdLoaded and its display, dismissal or error, so
     * onBackPressed tries to show an ad only when one is ready.
     */
    private var isAdLoaded = false
    private var mInterstitialAd_fb: InterstitialAd? = null
    /**
     * Holds the dialog currently on screen, or null when none, so removeWorkingDialog can be
     * called any number of times.
     */
    private var loading_dialog: AlertDialog? = null

    /**
     * Dismisses any pending dialog before the window goes away, then destroys both ads so the SDK
     * drops its references to this activity.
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
        // Inflated with no parent, so it stays detached until loadFBNativeAd adds it to container.
        native_shimmer = inflater.inflate(R.layout.ad_placeholder_layout_new, null) as RelativeLayout
        native_shimmerFrameLayout = native_shimmer!!.findViewById(R.id.shimmer_layout)
        ad_layout = findViewById(com.aldenex.tv.remote.control.any.tv.R.id.card_ad)
        container = findViewById(R.id.fl_adplaceholderStart)
        appDB = app_dbShared(this)
        paid = appDB?.getproductBought()

        //fb
        showWorkingDialog()
        // Runs on the main looper because onCreate is on the main thread; the dialog is removed
        // after 3000 ms whether or not either ad has finished loading.
        Handler().postDelayed({ removeWorkingDialog() }, 3000)
        // Starting the interstitial load here gives it the whole visit to become ready before the
        // user presses back.
        initInterstitial_fb()
        loadFBNativeAd()

        //tabs
        val fragments = ArrayList<ItemFragment>()

        // The order of these adds is the page order, so index 0, set as currentItem below, is the
        // first page shown.
        fragments.add(ItemFragment(JensenTv1(), "JENSEN UNIVERSAL"))
        fragments.add(ItemFragment(JensenTv2(), "JENSEN 1"))

        //init view pager
        mViewPager = findViewById(R.id.my_viewpager)

        //set up adapter
        val adapter = ViewPagerAdapter(supportFragmentManager, 1, fragments)

        //set adapter on the View Pager
        mViewPager?.adapter = adapter

        //set current screen to main screen
        mViewPager?.currentItem = 0

        //number of pages to be kept to left and right of current page
        //the rest will be destroyed
        mViewPager?.offscreenPageLimit = 6

        //link View Pager with Tabs
        val tabLayout = findViewById<TabLayout>(R.id.tabLayout)

        tabLayout.setupWithViewPager(mViewPager)
    }

    /**
     * Does not call super; every exit path ends in finish(). When an ad is ready, the dialog
     * covers an 800 ms pause, then show() is tried. If show() returns false the activity finishes
     * at once; if it returns true, finishing waits for onInterstitialDismissed.
     */
    override fun onBackPressed() {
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

    /**
     * Builds a new dialog on each call and stores it in loading_dialog; it is not cancelable, so
     * the back key cannot close it before removeWorkingDialog runs.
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
     * Nulls the field after dismissing so a later call, for example from the delayed task after
     * onDestroy, does nothing.
     */
    private fun removeWorkingDialog() {
        if (loading_dialog != null) {
            loading_dialog!!.dismiss()
            loading_dialog = null
        }
    }

    private fun initInterstitial_fb() {
        // The ad object is created here and only begins loading at the loadAd call at the end of
        // this method.
        mInterstitialAd_fb = InterstitialAd(this, getString(R.string.interstitial_fb_17))
        // Create listeners for the Interstitial Ad
        val interstitialAdListener: InterstitialAdListener = object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad) {
                Log.d("Main Interstitial_fb", "onInterstitialDisplayed")
                // Cleared on display so a later back press does not try to show the same ad again.
                isAdLoaded = false
            }

            override fun onInterstitialDismissed(ad: Ad) {
                isAdLoaded = false
                Log.d("Main Interstitial_fb", "onInterstitialDismissed")
                // Completes the back navigation that triggered the interstitial.
                finish()
            }

            override fun onError(ad: Ad, adError: AdError) {
                // After a failed load the flag stays false, so back presses finish directly
                // without an ad.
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
        mInterstitialAd_fb!!.loadAd(mInterstitialAd_fb!!.buildLoadAdConfig().withAdListener(interstitialAdListener).build())
    }

    private fun loadFBNativeAd() {
        // Shimmer runs and the placeholder is shown before the request starts; inflateFBAd stops
        // the shimmer on success and onError stops it on failure.
        native_shimmerFrameLayout!!.startShimmer()
        container?.addView(native_shimmer)
        nativeAd_FB = NativeAd(this, getString(R.string.native_fb_17))
        val nativeAdListener: NativeAdListener = object : NativeAdListener {
            override fun onMediaDownloaded(ad: Ad) {}
            override fun onError(ad: Ad, adError: AdError) {
                // Native ad failed to load
                native_shimmerFrameLayout!!.stopShimmer()
                val nativeAdLayout: RelativeLayout = findViewById(R.id.rl_native_ad)
                // Collapses the ad section so no empty space stays on screen.
                nativeAdLayout.visibility = View.GONE
                container?.removeAllViews()
                container?.visibility = if (container?.visibility == View.VISIBLE) View.INVISIBLE else View.VISIBLE
            }

            override fun onAdLoaded(ad: Ad) {
                // The identity check ignores callbacks that do not belong to the ad instance held
                // in nativeAd_FB.
                if (nativeAd_FB != null && nativeAd_FB === ad) {
                    // Removes the shimmer placeholder before the real ad view is built.
                    container?.removeAllViews()
                    inflateFBAd(nativeAd_FB!!)
                }

            }

            override fun onAdClicked(ad: Ad) {}
            override fun onLoggingImpression(ad: Ad) {}
        }
        nativeAd_FB!!.loadAd(nativeAd_FB!!.buildLoadAdConfig().withAdListener(nativeAdListener).build())
    }

    private fun inflateFBAd(nativeAd: NativeAd) {
        native_shimmerFrameLayout!!.stopShimmer()
        val nativeAdLayout: RelativeLayout = findViewById(R.id.rl_native_ad)
        nativeAdLayout.visibility = View.VISIBLE
        // Clears any earlier click registration before registerViewForInteraction is called at the
        // end of this method.
        nativeAd.unregisterView()
        nativeAdLayout_FB = findViewById(R.id.native_ad_container)
        val inflater = LayoutInflater.from(this)
        // Inflated against nativeAdLayout_FB to get matching layout params but not attached, then
        // added explicitly on the next line.
        adView_FB = inflater.inflate(
                R.layout.native_ad_fb_remote,
                nativeAdLayout_FB,
                false) as RelativeLayout
        nativeAdLayout_FB!!.addView(adView_FB)

        // Add the AdChoices icon
        val adChoicesContainer: LinearLayout = findViewById(R.id.ad_choices_container)
        val adOptionsView = AdOptionsView(this, nativeAd, nativeAdLayout_FB)
        // Clearing first and inserting at index 0 leaves exactly one AdChoices icon, even if this
        // runs more than once.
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
        // there is no call to action.
        nativeAdCallToAction.visibility = if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        nativeAdCallToAction.text = nativeAd.adCallToAction
        sponsoredLabel.text = nativeAd.sponsoredTranslation

        // Create a list of clickable views
        val clickableViews = ArrayList<View?>()
        // Only the title and call-to-action button respond to clicks; the body text and sponsored
        // label do not.
        clickableViews.add(nativeAdTitle)
        clickableViews.add(nativeAdCallToAction)

        // Register the Title and CTA button to listen for clicks.
        nativeAd.registerViewForInteraction(
                adView_FB,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews)
    }
}
