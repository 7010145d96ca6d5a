/*
 * An activity that shows two Philco remote fragments as tabs in a ViewPager, while it loads a
 * Facebook interstitial ad and a native ad in the background. onCreate reads the purchase flag,
 * shows a "Please Wait" dialog for three seconds, starts both ad loads and then builds the pager.
 * The interstitial listener sets isAdLoaded, and onBackPressed reads it to decide whether to show
 * that ad before closing; dismissing the ad also finishes the activity. The native path puts a
 * shimmer placeholder into a container, then replaces it with the inflated ad, or hides the ad
 * area on error. onDestroy dismisses the dialog and destroys both ad objects.
 */
package com.aldenex.tv.remote.control.any.forall.myremotes.more_tv

import android.app.AlertDialog
import android.content.Context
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
import androidx.viewpager.widget.ViewPager

import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdOptionsView
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import com.facebook.ads.MediaView
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdBase
import com.facebook.ads.NativeAdLayout
import com.facebook.ads.NativeAdListener
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.tabs.TabLayout
import com.aldenex.tv.remote.control.any.forall.R
import com.aldenex.tv.remote.control.any.forall.fragments.Philco2
import com.aldenex.tv.remote.control.any.forall.myhtc.ItemFragment
import com.aldenex.tv.remote.control.any.forall.myhtc.ViewPagerAdapter
import com.aldenex.tv.remote.control.any.forall.remote_mydb.app_dbShared
import com.aldenex.tv.remote.control.any.forall.remote_myfragments.Philco1

class PhilcoTv : AppCompatActivity() {
    private var mViewPager: ViewPager? = null
    private var mInterstitialAd_fb: InterstitialAd? = null
    /**
     * Only the interstitial's onAdLoaded sets this true; display, dismissal and error set it back
     * to false, so onBackPressed shows the ad only while a loaded ad is still unshown.
     */
    private var isAdLoaded: Boolean = false
    private var nativeAd_FB: NativeAd? = null
    private var adView_FB: RelativeLayout? = null
    private var nativeAdLayout_FB: NativeAdLayout? = null
    private var native_shimmer: RelativeLayout? = null
    var native_shimmerFrameLayout: ShimmerFrameLayout? = null
    private var container: FrameLayout? = null
    /**
     * Holds the dialog that showWorkingDialog created most recently, so removeWorkingDialog can
     * dismiss it and set it to null.
     */
    private var loading_dialog: AlertDialog? = null
    var appDB: app_dbShared? = null
    private var paid: Boolean? = null
    var llad: FrameLayout? = null
    private var ad_layout: CardView? = null
    override fun onDestroy() {
        // The dialog is dismissed before the window goes away, and both ads are destroyed so the
        // SDK releases them with the activity.
        removeWorkingDialog()
        nativeAd_FB?.destroy()
        mInterstitialAd_fb?.destroy()
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_aiwa_tv)
        // The placeholder is inflated with no parent, so it stays detached until loadFBNativeAd
        // adds it to container.
        native_shimmer =
            layoutInflater.inflate(R.layout.ad_placeholder_layout_new, null) as RelativeLayout
        native_shimmerFrameLayout = native_shimmer!!.findViewById(R.id.shimmer_layout)
        ad_layout = findViewById(com.aldenex.tv.remote.control.any.tv.R.id.card_ad)
        container = findViewById(R.id.fl_adplaceholderStart)

        appDB = app_dbShared(this)
        paid = appDB?.getproductBought()
        showWorkingDialog()
        // The dialog is removed after 3000 ms whatever the ads have done; if onDestroy has already
        // removed it, loading_dialog is null and the call does nothing.
        Handler().postDelayed({ removeWorkingDialog() }, 3000)

        initInterstitial_fb()
        loadFBNativeAd()

        // Each ItemFragment pairs a fragment with its tab title, and list order gives tab order,
        // so "PHILCO 1" is page 0.
        val list: ArrayList<ItemFragment> = ArrayList()

        list.add(ItemFragment(Philco1(), "PHILCO 1"))
        list.add(ItemFragment(Philco2(), "PHILCO 2"))



        mViewPager = findViewById(R.id.my_viewpager)
        val adapter = ViewPagerAdapter(supportFragmentManager, 1, list)
        mViewPager?.adapter = adapter
        mViewPager?.currentItem = 0
        // A limit of 6 is more than the two pages, so both fragments stay alive when the user
        // switches tabs.
        mViewPager?.offscreenPageLimit = 6
        val tabLayout = findViewById<TabLayout>(R.id.tabLayout)
        tabLayout.setupWithViewPager(mViewPager)
    }


    override fun onBackPressed() {

        // With a ready interstitial, the dialog covers an 800 ms pause before the ad shows; if
        // show() is not true (including a null ad), the activity finishes at once, otherwise
        // onInterstitialDismissed finishes it later.
        if (isAdLoaded) {
            showWorkingDialog()
            Handler().postDelayed({
                removeWorkingDialog()
                if (mInterstitialAd_fb?.show() != true) finish()
            }, 800)
        } else {
            finish()
        }

    }

    /**
     * The dialog cannot be cancelled, so back cannot close it; only removeWorkingDialog does.
     */
    private fun showWorkingDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Please Wait")
        builder.setMessage("Ad is loading...")
        loading_dialog = builder.create()
        loading_dialog?.setCancelable(false)
        loading_dialog!!.show()
    }


    private fun removeWorkingDialog() {
        // The null check makes repeated calls harmless: after the first call the field is null and
        // nothing happens.
        if (loading_dialog != null) {
            loading_dialog?.dismiss()
            loading_dialog = null
        }
    }


    private fun initInterstitial_fb() {
        // The placement ID comes from a string resource, and loading starts as soon as the
        // listener is attached below.
        mInterstitialAd_fb = InterstitialAd(this, getString(R.string.interstitial_fb_21))
        val interstitialAdListener: InterstitialAdListener = object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad) {
                Log.d("Main Interstitial_fb", "onInterstitialDisplayed")
                isAdLoaded = false
            }

            override fun onInterstitialDismissed(ad: Ad) {
                isAdLoaded = false
                Log.d("Main Interstitial_fb", "onInterstitialDismissed")
                // Closing the ad ends the activity, which completes the back-press path that
                // showed it.
                finish()
            }

            override fun onError(ad: Ad, adError: AdError) {
                // After an error isAdLoaded stays false, so a later back press finishes at once
                // without the dialog.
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

        mInterstitialAd_fb!!.loadAd(
            mInterstitialAd_fb!!.buildLoadAdConfig()
                .withAdListener(interstitialAdListener)
                .build()
        )

    }

    /////////////////////////////////////Native Ad

    private fun loadFBNativeAd() {
        // The shimmer starts and the placeholder is added before the request, so the ad area
        // animates until onAdLoaded or onError replaces it.
        native_shimmerFrameLayout!!.startShimmer()
        container?.addView(native_shimmer)
        nativeAd_FB = NativeAd(this, getString(R.string.native_fb_21))
        val nativeAdListener = object : NativeAdListener {
            override fun onMediaDownloaded(ad: Ad) {

            }

            override fun onError(ad: Ad, adError: AdError) {
                native_shimmerFrameLayout!!.stopShimmer()
                findViewById<RelativeLayout>(R.id.rl_native_ad).visibility = View.GONE

                // On error the placeholder is removed and the native area hidden; container
                // visibility then flips, VISIBLE becoming INVISIBLE and any other state becoming
                // VISIBLE.
                container?.removeAllViews()
                container?.visibility =
                    if (container?.visibility == View.VISIBLE) View.INVISIBLE else View.VISIBLE

            }

            override fun onAdLoaded(ad: Ad) {
                // Callbacks for any ad object other than the current nativeAd_FB are ignored.
                if (nativeAd_FB == null || nativeAd_FB !== ad) {
                    return
                }
                // Clearing the container removes the shimmer placeholder before the real ad is
                // shown in its own layout.
                container?.removeAllViews()
                inflateFBAd(nativeAd_FB!!)
            }

            override fun onAdClicked(ad: Ad) {
            }

            override fun onLoggingImpression(ad: Ad) {
            }
        }

        nativeAd_FB!!.loadAd(
            nativeAd_FB!!.buildLoadAdConfig().withAdListener(nativeAdListener)
                .build()
        )
    }

    private fun inflateFBAd(nativeAd: NativeAd) {
        native_shimmerFrameLayout!!.stopShimmer()

        findViewById<RelativeLayout>(R.id.rl_native_ad).visibility = View.VISIBLE

        // Clearing any earlier registration lets the same ad be registered again at the end of
        // this method.
        nativeAd.unregisterView()

        nativeAdLayout_FB = findViewById(R.id.native_ad_container)
        val inflater = LayoutInflater.from(this)
        // Add the Ad view into the ad container.
        adView_FB = inflater.inflate(
            R.layout.native_ad_fb_remote,
            nativeAdLayout_FB,
            false
        ) as RelativeLayout
        // The ad view is inflated with attachToRoot false so it can be cast to RelativeLayout,
        // then added here by hand.
        nativeAdLayout_FB!!.addView(adView_FB)

        // Add the AdOptionsView
        val adChoicesContainer: LinearLayout = findViewById(R.id.ad_choices_container)
        val adOptionsView = AdOptionsView(this, nativeAd, nativeAdLayout_FB)
        // Emptying the choices container first keeps a second inflation from stacking two
        // AdOptionsViews.
        adChoicesContainer.removeAllViews()
        adChoicesContainer.addView(adOptionsView, 0)

        // Create native UI using the ad metadata.
        val nativeAdIcon = adView_FB!!.findViewById<MediaView>(R.id.native_ad_icon)
        val nativeAdTitle = adView_FB!!.findViewById<TextView>(R.id.native_ad_title)
        val nativeAdMedia = adView_FB!!.findViewById<MediaView>(R.id.native_ad_media)
        val nativeAdSocialContext =
            adView_FB!!.findViewById<TextView>(R.id.native_ad_social_context)
        val nativeAdBody = adView_FB!!.findViewById<TextView>(R.id.native_ad_body)
        val sponsoredLabel = adView_FB!!.findViewById<TextView>(R.id.native_ad_sponsored_label)
        val nativeAdCallToAction = adView_FB!!.findViewById<Button>(R.id.native_ad_call_to_action)

        // Set the Text.
        nativeAdTitle.text = nativeAd.advertiserName
        nativeAdBody.text = nativeAd.adBodyText
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.visibility =
            if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        nativeAdCallToAction.text = nativeAd.adCallToAction
        sponsoredLabel.text = nativeAd.sponsoredTranslation

        // Create a list of clickable views
        val clickableViews: MutableList<View> = ArrayList()
        // Only the title and call-to-action button are passed as clickable; the media and icon
        // views are registered for display alongside adView_FB.
        clickableViews.add(nativeAdTitle)
        clickableViews.add(nativeAdCallToAction)

        // Register the Title and CTA button to listen for clicks.
        nativeAd.registerViewForInteraction(
            adView_FB, nativeAdMedia, nativeAdIcon,
            clickableViews
        )
    }


}
