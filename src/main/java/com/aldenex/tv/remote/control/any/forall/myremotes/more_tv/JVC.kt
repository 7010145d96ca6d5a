/*
 * Hosts a two-page JVC remote screen and monetizes it with a native ad banner and an interstitial
 * shown on exit, both from the com.facebook.ads SDK. onCreate reads the purchase flag, shows a
 * blocking "Ad is loading" dialog for three seconds, starts both ad loads, and wires the two
 * remote fragments into a tabbed ViewPager. Ad callbacks run later and share state with the
 * activity: isAdLoaded decides whether back shows the interstitial, and the native callbacks swap
 * the shimmer placeholder in the container for the inflated ad view. The activity finishes either
 * straight from onBackPressed or from the interstitial's dismiss callback.
 */
package com.aldenex.tv.remote.control.any.forall.myremotes.more_tv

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
import com.aldenex.tv.remote.control.any.forall.remote_myfragments.JVC1
import com.aldenex.tv.remote.control.any.forall.remote_myfragments.JVC2

/**
 * Activity for the JVC remote; all ad state lives in its fields and is reached from SDK callbacks
 * as well as lifecycle methods.
 */
class JVC : AppCompatActivity() {

    var llad:FrameLayout? = null
    private var paid: Boolean?=null
    var appDB: app_dbShared? = null
    private var mViewPager: ViewPager? = null
    private var mInterstitialAd_fb: InterstitialAd? = null
    private var ad_layout:CardView?=null
    /**
     * True only between the interstitial's onAdLoaded and its next display, dismissal or error;
     * onBackPressed reads it to choose between showing the ad and finishing.
     */
    private var isAdLoaded = false
    private var native_shimmer: RelativeLayout? = null
    private var nativeAdLayout_FB: NativeAdLayout? = null
    private var adView_FB: RelativeLayout? = null
    /**
     * Holds the dialog currently on screen, or null when none is showing, so removeWorkingDialog
     * can be called any number of times.
     */
    private var loading_dialog: android.app.AlertDialog?=null
    var native_shimmerFrameLayout: ShimmerFrameLayout? = null
    private var nativeAd_FB: NativeAd? = null
    private var container: FrameLayout? = null

    /**
     * Dismisses the dialog before the window goes away and destroys both ad objects so their loads
     * and callbacks stop with the activity.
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
//        Show Ad
        native_shimmer =
            layoutInflater.inflate(R.layout.ad_placeholder_layout_new, null) as RelativeLayout
        native_shimmerFrameLayout = native_shimmer?.findViewById(R.id.shimmer_layout)
        ad_layout = findViewById(com.aldenex.tv.remote.control.any.tv.R.id.card_ad)

        container = findViewById(R.id.fl_adplaceholderStart)
        appDB = app_dbShared(this)
        paid = appDB?.getproductBought()
        // The dialog covers the screen while the ads load; the timer removes it after 3000 ms, and
        // the null check in removeWorkingDialog makes the call harmless if the dialog is already
        // gone.
        showWorkingDialog()
        Handler().postDelayed(Runnable { removeWorkingDialog() }, 3000)
        initInterstitial_fb()
        // Must run after native_shimmer, native_shimmerFrameLayout and container are assigned
        // above, since loadFBNativeAd dereferences the shimmer with !!.
        loadFBNativeAd()

        /** Tabs **/
        val fragments: MutableList<ItemFragment> = ArrayList<ItemFragment>()
        fragments.add(ItemFragment(JVC1(), "JVC 1"))
        fragments.add(ItemFragment(JVC2(), "JVC 2"))
        mViewPager = findViewById(R.id.my_viewpager)
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible remote page reach the
        // resumed state.
        var adapter: ViewPagerAdapter? = fragments?.let {
            ViewPagerAdapter(
                supportFragmentManager,
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT,
                it
            )
        }
        mViewPager?.adapter = adapter
        mViewPager?.setCurrentItem(0)
        // With only two pages, a limit of 6 keeps both fragments alive while the user swipes
        // between them.
        mViewPager?.setOffscreenPageLimit(6)
        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(mViewPager)


    }
    /**
     * With an interstitial ready, the activity closes in
     * onInterstitialDismissed after the ad is closed. The 800 ms delay keeps the "Ad is loading"
     * dialog on screen before the ad appears.
     */
    override fun onBackPressed() {
        // Without a loaded interstitial, back closes the screen at once.
        if (isAdLoaded == true) {
            showWorkingDialog()
            Handler().postDelayed(Runnable {
                removeWorkingDialog() // Remove the working dialog
                // show() returning anything but true means no ad appeared, so the activity
                // finishes here; otherwise onInterstitialDismissed finishes it.
                if (mInterstitialAd_fb?.show() != true) finish() // Show the ad
            }, 800)



        }else{
            finish()
        }
    }

    /**
     * The dialog is not cancelable, so the back button cannot close it; only removeWorkingDialog
     * does.
     */
    private fun showWorkingDialog() {
        val builder = android.app.AlertDialog.Builder(this)
        builder.setTitle("Please Wait")
        builder.setMessage("Ad is loading...")
        loading_dialog = builder.create()
        loading_dialog!!.setCancelable(false)
        loading_dialog!!.show()
    }
    private fun removeWorkingDialog() {
        if (loading_dialog != null) {
            loading_dialog!!.dismiss()
            loading_dialog = null
        }
    }
    private fun initInterstitial_fb() {
        // The placement id comes from a string resource, and the ad is loaded right away so it can
        // be ready by the time the user presses back.
        mInterstitialAd_fb = InterstitialAd(this, getString(R.string.interstitial_fb_17))
        val interstitialAdListener: InterstitialAdListener = object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad) {
                // Interstitial ad displayed callback
                Log.d("Main Interstitial_fb", "onInterstitialDisplayed")
                // Clearing the flag here stops a later back press from trying to show the same ad
                // again.
                isAdLoaded = false

            }

            override fun onInterstitialDismissed(ad: Ad) {
                // Interstitial dismissed callback
                isAdLoaded = false
                Log.d("Main Interstitial_fb", "onInterstitialDismissed")
                // This completes the back press that triggered the ad, so the user leaves the
                // screen once the ad is closed.
                finish()

            }

            // A failed load leaves isAdLoaded false, so back then just finishes.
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

        // Loading is asynchronous; the listener callbacks above are the only place isAdLoaded
        // changes.
        mInterstitialAd_fb?.loadAd(
            mInterstitialAd_fb?.buildLoadAdConfig()?.withAdListener(interstitialAdListener)?.build()
        )
    }
    private fun loadFBNativeAd() {

        // The shimmer runs inside the container until the native ad either loads or fails.
        native_shimmerFrameLayout!!.startShimmer()
        container?.addView(native_shimmer)
        nativeAd_FB = NativeAd(this, getString(R.string.native_fb_17))
        val nativeAdListener: NativeAdListener = object : NativeAdListener {
            override fun onMediaDownloaded(ad: Ad) {}
            // On failure the native ad area is hidden and the placeholder is removed, so no empty
            // ad slot stays on screen.
            override fun onError(ad: Ad, adError: AdError) {
                native_shimmerFrameLayout!!.stopShimmer()
                val ll_nativeAd: RelativeLayout = findViewById(R.id.rl_native_ad)
                ll_nativeAd.visibility = View.GONE
                container?.removeAllViews()
                container?.visibility =
                    if ((container?.visibility == View.VISIBLE)) View.INVISIBLE else View.VISIBLE
            }

            override fun onAdLoaded(ad: Ad) {
                // Checks identity, not equality, so only a callback for the ad held in nativeAd_FB
                // is rendered.
                if (nativeAd_FB == null || nativeAd_FB !== ad)
                {
                    // Ignore callbacks for an ad other than the current one
                    return
                }


                // Clear the placeholder before showing the loaded ad
                container?.removeAllViews()
                inflateFBAd(nativeAd_FB!!)
            }

            override fun onAdClicked(ad: Ad) {}
            override fun onLoggingImpression(ad: Ad) {}
        }
        // Starts the asynchronous native load; the listener handles both the success and the
        // failure paths.
        nativeAd_FB!!.loadAd(
            nativeAd_FB!!.buildLoadAdConfig()
                .withAdListener(nativeAdListener)
                .build()
        )
    }
    /**
     * Builds the native ad view from the ad's metadata and hands the views to the SDK for click
     * and impression tracking.
     */
    private fun inflateFBAd(nativeAd: NativeAd) {
        native_shimmerFrameLayout!!.stopShimmer()
        val ll_nativeAd: RelativeLayout = findViewById(R.id.rl_native_ad)
        ll_nativeAd.visibility = View.VISIBLE
        // Unregister last ad
        nativeAd.unregisterView()

        // Add the Ad view into the ad container.
        nativeAdLayout_FB = findViewById(R.id.native_ad_container)
        val inflater = LayoutInflater.from(this)
        // Inflate the Ad view.
        adView_FB =
            inflater.inflate(R.layout.native_ad_fb_remote, nativeAdLayout_FB, false) as RelativeLayout
        nativeAdLayout_FB!!.addView(adView_FB)

        // Add the AdOptionsView
        val adChoicesContainer: LinearLayout = findViewById(R.id.ad_choices_container)
        val adOptionsView = AdOptionsView(this, nativeAd, nativeAdLayout_FB)
        // Clearing first keeps exactly one options view in the container even when an ad is
        // inflated again.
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
        nativeAdTitle.setText(nativeAd.getAdvertiserName())
        nativeAdBody.setText(nativeAd.getAdBodyText())
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // an ad has no call to action.
        nativeAdCallToAction.setVisibility(
            if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        )
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction())
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation())

        // Create a list of clickable views
        val clickableViews: MutableList<View> = ArrayList()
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
