/*
 * An activity that shows three remote-control pages in tabs, with a native ad area on screen and
 * an interstitial ad offered on back press. onCreate inflates a shimmer placeholder, shows a wait
 * dialog for three seconds, starts loading both ads and wires the pager to the tab layout. The
 * native ad listener either replaces the placeholder with the inflated ad or hides the ad area on
 * error. The interstitial listener keeps isAdLoaded in step with the ad's state, and onBackPressed
 * reads it to choose between showing the ad and finishing. onDestroy closes the dialog and
 * destroys both ads.
 */
package com.aldenex.tv.remote.control.any.forall.myremotes.more_tv

import android.app.AlertDialog
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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
import com.aldenex.tv.remote.control.any.forall.fragments.Supra3
import com.aldenex.tv.remote.control.any.forall.myhtc.ItemFragment
import com.aldenex.tv.remote.control.any.forall.myhtc.ViewPagerAdapter
import com.aldenex.tv.remote.control.any.forall.remote_mydb.app_dbShared
import com.aldenex.tv.remote.control.any.forall.remote_myfragments.Supra1
import com.aldenex.tv.remote.control.any.forall.remote_myfragments.Supra2

class Supra : AppCompatActivity() {
    private var container: FrameLayout? = null
    private var native_shimmer: RelativeLayout? = null
    private var ad_layout: CardView? = null

    private var loading_dialog: AlertDialog? = null

    var appDB: app_dbShared? = null

    private var paid: Boolean? = null


    //fb interstitial
    private var mInterstitialAd_fb: InterstitialAd? = null
    /**
     * True only between onAdLoaded and the next displayed, dismissed or error callback;
     * onBackPressed reads it to decide whether to try the ad.
     */
    private var isAdLoaded = false


    var llad: FrameLayout? = null
    
    var native_shimmerFrameLayout: ShimmerFrameLayout? = null


    
    /**
     * Builds the interstitial from a resource placement id and starts loading it at once; it is
     * only shown later from onBackPressed.
     */
    private fun initInterstitial_fb() {
        mInterstitialAd_fb =
                InterstitialAd(this, getString(R.string.interstitial_fb_24))
        // Create listeners for the Interstitial Ad
        val interstitialAdListener: InterstitialAdListener = object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad) {
                // Interstitial displayed callback
                Log.d("Main Interstitial_fb", "onInterstitialDisplayed")
                // Cleared once shown, so any later back press goes straight to finish.
                isAdLoaded = false
            }

            override fun onInterstitialDismissed(ad: Ad) {
                // Interstitial dismissed callback
                isAdLoaded = false
                Log.d("Main Interstitial_fb", "onInterstitialDismissed")
                // Closing the ad ends the activity, completing the back navigation that showed it.
                finish()
            }

            // The flag stays false after a failure, so back press finishes without an ad.
            override fun onError(ad: Ad, adError: AdError) {
                // Ad error callback
                isAdLoaded = false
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

        // The listener is attached through the load config, so the callbacks above report on this
        // request.
        mInterstitialAd_fb?.loadAd(
                mInterstitialAd_fb!!.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build())
    }

    private fun loadFBNativeAd() {
        // Needs onCreate to have inflated native_shimmer first; the placeholder sits in the
        // container while the request is pending.
        native_shimmerFrameLayout!!.startShimmer()
        container?.addView(native_shimmer)
        // Assigned before the listener runs, so onAdLoaded can compare the loaded ad against it.
        nativeAd_FB = NativeAd(this, getString(R.string.native_fb_24))

        val nativeAdListener_FB: NativeAdListener = object : NativeAdListener {
            override fun onError(ad: Ad, adError: AdError) {
                native_shimmerFrameLayout!!.stopShimmer()
                val rl_native_ad = findViewById<RelativeLayout>(R.id.rl_native_ad)
                // On error the whole native ad area is hidden and the placeholder removed from the
                // container.
                rl_native_ad!!.visibility = View.GONE
                container?.removeAllViews()
                container?.visibility = if (container?.visibility == View.VISIBLE) View.INVISIBLE else View.VISIBLE
            }

            override fun onAdLoaded(ad: Ad) {
                // Callbacks for any ad other than the current request are ignored.
                if (nativeAd_FB == null || nativeAd_FB != ad) {
                    return
                }
                // Removes the shimmer placeholder before the real ad view is added.
                container?.removeAllViews()
                inflateFBAd(nativeAd_FB!!)
            }

            override fun onAdClicked(ad: Ad) {
                // Ad clicked callback
            }

            override fun onLoggingImpression(ad: Ad) {
                // Ad impression logged callback
            }

            override fun onMediaDownloaded(ad: Ad) {
                // Native ad finished downloading all assets
            }
        }

        // Request an ad
        nativeAd_FB!!.loadAd(nativeAd_FB!!.buildLoadAdConfig()
                .withAdListener(nativeAdListener_FB)
                .build())
    }

    /**
     * Created in loadFBNativeAd and destroyed in onDestroy.
     */
    private var nativeAd_FB: NativeAd? = null
    private var nativeAdLayout_FB: NativeAdLayout? = null

    // To show native ad in the nativeAdLayout
    private var adView_FB: RelativeLayout? = null

    /**
     * Stops the shimmer, inflates the ad layout into native_ad_container, fills its text from the
     * ad's metadata and registers the views that react to clicks.
     */
    private fun inflateFBAd(nativeAd: NativeAd) {
        native_shimmerFrameLayout!!.stopShimmer()
        val rl_native_ad = findViewById<RelativeLayout>(R.id.rl_native_ad)
        rl_native_ad!!.visibility = View.VISIBLE
        // Unregister last ad
        nativeAd.unregisterView()

        // Add the Ad view into the ad container.
        nativeAdLayout_FB = findViewById(R.id.native_ad_container)
        val inflater = LayoutInflater.from(this)
        // Inflate the Ad view.
        adView_FB = inflater.inflate(R.layout.native_ad_fb_remote, nativeAdLayout_FB as ViewGroup?, false) as RelativeLayout
        nativeAdLayout_FB!!.addView(adView_FB)

        // Add the AdOptionsView
        val adChoicesContainer = findViewById<LinearLayout>(R.id.ad_choices_container)
        val adOptionsView = AdOptionsView(this, nativeAd, nativeAdLayout_FB)
        // Clearing first keeps a single options view in the container, inserted at index 0.
        adChoicesContainer.removeAllViews()
        adChoicesContainer.addView(adOptionsView, 0)

        // Create native UI using the ad metadata.
        val nativeAdIcon = adView_FB!!.findViewById<MediaView>(R.id.native_ad_icon)
        val nativeAdTitle = adView_FB!!.findViewById<TextView>(R.id.native_ad_title)
        val nativeAdMedia = adView_FB!!.findViewById<MediaView>(R.id.native_ad_media)
        val nativeAdSocialContext = adView_FB!!.findViewById<TextView>(R.id.native_ad_social_context)
        val nativeAdBody = adView_FB!!.findViewById<TextView>(R.id.native_ad_body)
        val sponsoredLabel = adView_FB!!.findViewById<TextView>(R.id.native_ad_sponsored_label)
        val nativeAdCallToAction = adView_FB!!.findViewById<Button>(R.id.native_ad_call_to_action)

        // Set the Text.
        nativeAdTitle.text = nativeAd.advertiserName
        nativeAdBody.text = nativeAd.adBodyText
        // INVISIBLE keeps the button's space in the layout when the ad has no call to action.
        nativeAdCallToAction.visibility = if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        nativeAdCallToAction.text = nativeAd.adCallToAction
        sponsoredLabel.text = nativeAd.sponsoredTranslation

        // Create a list of clickable views
        val clickableViews = ArrayList<View?>()
        // Only the title and call-to-action button are clickable; media and icon views are passed
        // separately.
        clickableViews.add(nativeAdTitle)
        clickableViews.add(nativeAdCallToAction)

        // Register the Title and CTA button to listen for clicks.
        nativeAd.registerViewForInteraction(
                adView_FB,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews)
    }
    
    /**
     * The dialog is dismissed before the activity goes away, so its window does not outlive it.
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
        // Inflated without a parent; loadFBNativeAd adds it to the container, so this must run
        // before that call.
        native_shimmer = layoutInflater.inflate(R.layout.ad_placeholder_layout_new, null) as RelativeLayout
        native_shimmerFrameLayout = native_shimmer!!.findViewById(R.id.shimmer_layout)
        ad_layout = findViewById(com.aldenex.tv.remote.control.any.tv.R.id.card_ad)
        container = findViewById(R.id.fl_adplaceholderStart)

        appDB = app_dbShared(this)
        paid = appDB?.getproductBought()

        // The wait dialog stays for a fixed 3000 ms, whatever state the ads are in.
        showWorkingDialog()
        // The no-argument Handler uses the current thread's looper, here the main thread.
        Handler().postDelayed({
            removeWorkingDialog()
        }, 3000)

        initInterstitial_fb()
        loadFBNativeAd()
        
        val list = ArrayList<ItemFragment>()
        list.add(ItemFragment(Supra1(), "SUPRA 1"))
        list.add(ItemFragment(Supra2(), "SUPRA 2"))
        list.add(ItemFragment(Supra3(), "SUPRA 3"))
        mViewPager = findViewById(R.id.my_viewpager)
        // With this behavior only the visible page reaches the resumed state.
        val pagerAdapter = ViewPagerAdapter(supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, list)
        mViewPager?.adapter = pagerAdapter
        mViewPager?.currentItem = 0
        mViewPager?.offscreenPageLimit = 6
        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(mViewPager)
    }
    private var mViewPager: ViewPager? = null
    
    /**
     * Not cancelable, so the user cannot dismiss it with back; each call replaces the stored
     * dialog reference.
     */
    private fun showWorkingDialog() {
        val builder = AlertDialog.Builder(this);
        builder.setTitle("Please Wait");
        builder.setMessage("Ad is loading...");
        loading_dialog = builder.create();
        loading_dialog!!.setCancelable(false)
        loading_dialog!!.show()
    }

    /**
     * Does nothing once the dialog is gone, so the delayed call and onDestroy can both run it.
     */
    private fun removeWorkingDialog() {
        if (loading_dialog != null) {
            loading_dialog!!.dismiss();
            loading_dialog = null;
        }
    }

    /**
     * With an ad ready, the dialog shows for 800 ms and then the ad; the activity finishes later
     * from onInterstitialDismissed. Without one it finishes at once.
     */
    override fun onBackPressed() {
        if (isAdLoaded) {
            showWorkingDialog()
            Handler().postDelayed({
                removeWorkingDialog()
                // Comparing with true covers both a false result and a null interstitial, and
                // either way the activity finishes here.
                if (mInterstitialAd_fb?.show() != true) finish()
            }, 800)
        } else {
            finish()
        }
    }
}
