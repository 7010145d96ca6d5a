/*
 * Hosts a two-tab screen of remote pages (Prima1 and Prima2) in a ViewPager linked to a TabLayout,
 * while it loads an interstitial and a native ad through the Facebook ads SDK. onCreate shows a
 * non-cancelable wait dialog for three seconds, starts both ad loads, then builds the pager. The
 * interstitial listener keeps isAdLoaded in step with load, display, dismiss and error, and
 * onBackPressed reads that flag to decide whether to show the ad before leaving. The native ad
 * path shows a shimmer placeholder in container until a callback either removes it or hands the ad
 * to inflateFBAd, and onDestroy releases the dialog and both ads.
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
import com.aldenex.tv.remote.control.any.forall.remote_myfragments.Prima1
import com.aldenex.tv.remote.control.any.forall.remote_myfragments.Prima2

class Prima : AppCompatActivity() {
    private var nativeAd_FB: NativeAd? = null
    private var mInterstitialAd_fb: InterstitialAd? = null
    private var adView_FB: RelativeLayout? = null
    /**
     * Set true only by the interstitial's onAdLoaded and cleared on display, dismiss or error, so
     * onBackPressed tries the ad only while one is ready.
     */
    private var isAdLoaded = false
    private var nativeAdLayout_FB: NativeAdLayout? = null
    var appDB: app_dbShared? = null
    private var paid: Boolean? = null
    /**
     * Holds the one dialog opened by showWorkingDialog; null means none is showing, which
     * removeWorkingDialog checks before dismissing.
     */
    private var loading_dialog: AlertDialog? = null
    private var mViewPager: ViewPager? = null
    private var ad_layout: CardView? = null
    private var container: FrameLayout? = null
    var llad: FrameLayout? = null
    private var native_shimmer: RelativeLayout? = null
    var native_shimmerFrameLayout: ShimmerFrameLayout? = null

    /**
     * Dismisses a wait dialog that may still be open, so it does not outlive the window, then
     * destroys both ad objects before the activity is torn down.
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

        // Inflated with no parent so that loadFBNativeAd can add it to container as the loading
        // placeholder.
        native_shimmer = layoutInflater.inflate(R.layout.ad_placeholder_layout_new, null) as RelativeLayout?

        native_shimmerFrameLayout = native_shimmer!!.findViewById(R.id.shimmer_layout)
        ad_layout = findViewById(com.aldenex.tv.remote.control.any.tv.R.id.card_ad)
        container = findViewById(R.id.fl_adplaceholderStart)
        appDB = app_dbShared(this)
        paid = appDB?.getproductBought()

        // The dialog is dismissed after 3000 ms whether or not either ad has loaded; if onDestroy
        // already cleared it, the null check in removeWorkingDialog makes the delayed call do
        // nothing.
        showWorkingDialog()
        val handler2 = Handler()
        handler2.postDelayed({
            removeWorkingDialog()
        }, 3000)

        // Both ad loads are asynchronous and start before the pager is built, so their callbacks
        // may arrive at any point after this.
        initInterstitial_fb()
        loadFBNativeAd()

        // List order sets page order: index 0 is Prima1 and index 1 is Prima2, and currentItem 0
        // below opens on Prima1.
        val fragmentToDisplayListItem = ArrayList<ItemFragment>()
        fragmentToDisplayListItem.add(ItemFragment(Prima1(), "PRIMA  1"))
        fragmentToDisplayListItem.add(ItemFragment(Prima2(), "PRIMA 2"))

        mViewPager = findViewById<ViewPager>(R.id.my_viewpager)
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page reaches RESUMED and
        // the other page stops at STARTED.
        val mViewPagerAdapter = ViewPagerAdapter(
            supportFragmentManager,
            FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT,fragmentToDisplayListItem
        )
        mViewPager?.adapter = mViewPagerAdapter
        mViewPager?.currentItem = 0
        // A limit of 6 is above the two pages, so both pages stay attached once created instead of
        // being destroyed on swipe.
        mViewPager?.offscreenPageLimit = 6;


        val tabLayout: TabLayout = findViewById(R.id.tabLayout)
        // Creates one tab per adapter page and keeps tab taps and swipes in sync with the pager.
        tabLayout.setupWithViewPager(mViewPager)


    }


    override fun onBackPressed() {
        // Show the interstitial before leaving when one is ready; it finishes the activity on dismiss
        if (isAdLoaded){
            // The wait dialog is shown for 800 ms before the ad. If show() returns anything but
            // true, including a null interstitial, finish runs at once; otherwise
            // onInterstitialDismissed finishes.
            showWorkingDialog()
            val handler = Handler()
            handler.postDelayed({
                removeWorkingDialog()
                if (mInterstitialAd_fb?.show() != true) finish()
            }, 800)
        }
        else{

            finish()
        }
    }

    /**
     * Builds a new dialog on each call and replaces the stored reference; setCancelable(false)
     * means only removeWorkingDialog can close it.
     */
    private fun showWorkingDialog() {

        val dialogBuilder = AlertDialog.Builder(this)
        dialogBuilder.setTitle("Please Wait")
        dialogBuilder.setMessage("Ad is loading...")
        loading_dialog = dialogBuilder.create()
        loading_dialog?.setCancelable(false)
        loading_dialog?.show()
    }
    private fun removeWorkingDialog() {
        if(loading_dialog != null) {
            loading_dialog!!.dismiss()
            loading_dialog = null
        }
    }



    /**
     * The ad unit id comes from a string resource, and the listener is attached through the load
     * config; loadAd returns at once and results arrive only through these callbacks.
     */
    private fun initInterstitial_fb() {
        val TAG = "Main Interstitial_fb"
        mInterstitialAd_fb = InterstitialAd(this, getString(R.string.interstitial_fb_22))

        var interstitialAdLoadConfig: InterstitialAd.InterstitialLoadAdConfig? = null

        // Set a listener to get notified on changes or when the user interact with the ad.
        val interstitialAdListener: InterstitialAdListener = object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad) {
                // Interstitial displayed callback
                Log.d(TAG, "onInterstitialDisplayed")
                isAdLoaded = false
            }

            override fun onInterstitialDismissed(ad: Ad) {
                // Interstitial dismissed callback
                isAdLoaded = false
                Log.d(TAG, "onInterstitialDismissed")
                // Closing the ad ends the activity, which completes the back navigation begun in
                // onBackPressed.
                finish()
            }

            // The flag stays false after an error, so a later back press exits directly without an
            // ad.
            override fun onError(ad: Ad, adError: AdError) {
                // Ad error callback
                isAdLoaded = false
                Log.d(TAG, "onError")
            }

            override fun onAdLoaded(ad: Ad) {
                // Interstitial ad is loaded and ready to be displayed
                isAdLoaded = true
                Log.d(TAG, "onAdLoaded")
            }

            override fun onAdClicked(ad: Ad) {
                // Ad clicked callback
                Log.d(TAG, "onAdClicked")
            }

            override fun onLoggingImpression(ad: Ad) {
                // Ad impression logged callback
                Log.d(TAG, "onLoggingImpression")
            }
        }

        interstitialAdLoadConfig = mInterstitialAd_fb?.buildLoadAdConfig()?.withAdListener(interstitialAdListener)?.build()
        mInterstitialAd_fb?.loadAd(interstitialAdLoadConfig)
    }









    // ***********Native Add Facebook*************//

    private fun loadFBNativeAd() {

        // The shimmer is started and the placeholder added before the load begins, so container
        // shows the animation until onError or onAdLoaded clears it.
        native_shimmerFrameLayout!!.startShimmer()
        container?.addView(native_shimmer)

        nativeAd_FB = NativeAd(this, getString(R.string.native_fb_22))

        val nativeAdListener: NativeAdListener = object : NativeAdListener {
            override fun onMediaDownloaded(ad: Ad) {}
            // On failure this stops the shimmer, hides rl_native_ad and removes the placeholder,
            // then flips container visibility: VISIBLE becomes INVISIBLE and any other state
            // becomes VISIBLE.
            override fun onError(ad: Ad, adError: AdError) {
                native_shimmerFrameLayout!!.stopShimmer()
                val nativeAdContainer_fb = findViewById<RelativeLayout>(R.id.rl_native_ad)
                nativeAdContainer_fb!!.visibility = View.GONE
                container?.removeAllViews()
                if (container != null) {
                    container?.setVisibility(if (container!!.getVisibility() == View.VISIBLE) View.INVISIBLE else View.VISIBLE)
                }
            }

            override fun onAdLoaded(ad: Ad) {
                // Ignores a callback whose ad is not the current nativeAd_FB, or that arrives
                // after the field is null.
                if (nativeAd_FB == null || nativeAd_FB !== ad) {
                    return
                }
                container?.removeAllViews()
                inflateFBAd(nativeAd_FB!!)
            }

            override fun onAdClicked(ad: Ad) {}
            override fun onLoggingImpression(ad: Ad) {}
        }
        val loadAdConfig = nativeAd_FB!!.buildLoadAdConfig().withAdListener(nativeAdListener).build()
        nativeAd_FB!!.loadAd(loadAdConfig)
    }


    /**
     * Stops the shimmer, shows rl_native_ad, inflates native_ad_fb_remote into
     * native_ad_container, fills its text from the ad, and registers it for clicks and
     * impressions.
     */
    private fun inflateFBAd(nativeAd_fb: NativeAd) {

        native_shimmerFrameLayout!!.stopShimmer()

        val nativeAdContainer_fb = findViewById<RelativeLayout>(R.id.rl_native_ad)
        nativeAdContainer_fb!!.visibility = View.VISIBLE
        // Unregister last ad
        nativeAd_fb.unregisterView()
        nativeAdLayout_FB = findViewById(R.id.native_ad_container)
        val inflater = LayoutInflater.from(this)
        // attachToRoot is false, so the layout params come from nativeAdLayout_FB while the view
        // is added explicitly on the next line.
        adView_FB = inflater.inflate(R.layout.native_ad_fb_remote, nativeAdLayout_FB, false) as RelativeLayout
        nativeAdLayout_FB!!.addView(adView_FB)
        val adChoicesContainer = findViewById<LinearLayout>(R.id.ad_choices_container)
        val adOptionsView = AdOptionsView(this, nativeAd_fb, nativeAdLayout_FB)
        // Clearing first keeps a single options view in the choices container, placed at index 0.
        adChoicesContainer.removeAllViews()
        adChoicesContainer.addView(adOptionsView, 0)

        val nativeAdIcon: MediaView = adView_FB!!.findViewById(R.id.native_ad_icon)
        val nativeAdTitle = adView_FB!!.findViewById<TextView>(R.id.native_ad_title)
        val nativeAdMedia: MediaView = adView_FB!!.findViewById(R.id.native_ad_media)
        val nativeAdSocialContext = adView_FB!!.findViewById<TextView>(R.id.native_ad_social_context)
        val nativeAdBody = adView_FB!!.findViewById<TextView>(R.id.native_ad_body)
        val sponsoredLabel = adView_FB!!.findViewById<TextView>(R.id.native_ad_sponsored_label)
        val nativeAdCallToAction = adView_FB!!.findViewById<Button>(R.id.native_ad_call_to_action)

        nativeAdTitle.text = nativeAd_fb.advertiserName
        nativeAdBody.text = nativeAd_fb.adBodyText
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.visibility = if (nativeAd_fb.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        nativeAdCallToAction.text = nativeAd_fb.adCallToAction
        sponsoredLabel.text = nativeAd_fb.sponsoredTranslation
        // Only the title and the call-to-action button are made clickable; media and icon are
        // passed to registerViewForInteraction as separate arguments.
        val clickableViews: MutableList<View> = ArrayList()
        clickableViews.add(nativeAdTitle)
        clickableViews.add(nativeAdCallToAction)
        nativeAd_fb.registerViewForInteraction(adView_FB, nativeAdMedia, nativeAdIcon, clickableViews)
    }








}
