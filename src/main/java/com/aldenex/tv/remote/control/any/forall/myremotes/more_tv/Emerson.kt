/*
 * Hosts two remote-control pages, Emerson1 and Emerson2, as tabs in a ViewPager, and puts Facebook
 * Audience Network ads around them. onCreate shows a non-cancelable wait dialog for 3 seconds,
 * starts the interstitial and native ad requests, and then builds the pager. The native ad slot
 * shows a shimmer placeholder until its listener either renders the ad through inflateFBAd or
 * hides the slot. The interstitial listener sets isAdLoaded, and onBackPressed reads that flag to
 * decide whether to show the ad before finishing. onDestroy dismisses any open dialog and destroys
 * both ad objects.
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
import com.aldenex.tv.remote.control.any.forall.fragments.Emerson2
import com.aldenex.tv.remote.control.any.forall.myhtc.ItemFragment
import com.aldenex.tv.remote.control.any.forall.myhtc.ViewPagerAdapter
import com.aldenex.tv.remote.control.any.forall.remote_mydb.app_dbShared
import com.aldenex.tv.remote.control.any.forall.remote_myfragments.Emerson1

class Emerson : AppCompatActivity() {
    private var mViewPager: ViewPager? = null
    var appDB: app_dbShared? = null
    private var paid: Boolean? = null

    //ads (fb) start
    private var isAdLoaded = false
    private var container: FrameLayout? = null
    var llad: FrameLayout? = null
    private var ad_layout: CardView? = null
    private var nativeAd_FB: NativeAd? = null
    private var nativeAdLayout_FB: NativeAdLayout? = null
    private var adView_FB: RelativeLayout? = null
    private var mInterstitialAd_fb: InterstitialAd? = null
    /**
     * Holds the wait dialog that is currently showing, or null when none is showing, so
     * removeWorkingDialog can be called any number of times.
     */
    private var loading_dialog: AlertDialog? = null

    /**
     * Root of the inflated placeholder layout, added to container while the native ad is loading.
     */
    private var native_shimmer: RelativeLayout? = null
    var native_shimmerFrameLayout: ShimmerFrameLayout? = null
    //ads (fb) end

    override fun onDestroy() {
        // The 3-second timer posted in onCreate can still fire after this point, but it then finds
        // loading_dialog null and does nothing.
        removeWorkingDialog()
        nativeAd_FB?.destroy()
        mInterstitialAd_fb?.destroy()
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_aiwa_tv)

        // Inflate and get the ad view from the inflated xml file
        //ads (fb) start
        @SuppressLint("InflateParams")
        var adPlaceHolder = layoutInflater.inflate(
            R.layout.ad_placeholder_layout_new, null
        )
        // The placeholder's root view is used directly, so the root of ad_placeholder_layout_new
        // must be a RelativeLayout or this cast throws.
        native_shimmer = adPlaceHolder as RelativeLayout?
        native_shimmerFrameLayout = adPlaceHolder.findViewById(R.id.shimmer_layout)
        ad_layout = findViewById<View>(com.aldenex.tv.remote.control.any.tv.R.id.card_ad) as CardView?


        container = findViewById(R.id.fl_adplaceholderStart)
        appDB = app_dbShared(this)
        paid = appDB!!.getproductBought()
        // The wait dialog blocks the screen for 3000 ms whether or not the ads have loaded by
        // then.
        showWorkingDialog()
        Handler().postDelayed(object : Runnable {
            override fun run() {
                removeWorkingDialog()
            }
        }, 3000)
        initInterstitial_fb()
        loadFBNativeAd()
        //ads (fb) end

        val fragments = java.util.ArrayList<ItemFragment>()
        fragments.add(ItemFragment(Emerson1(), "EMERSON 1"))
        fragments.add(ItemFragment(Emerson2(), "EMERSON 2"))

        mViewPager = findViewById(R.id.my_viewpager)
        val viewPagerAdapter = ViewPagerAdapter(supportFragmentManager, 1, fragments)

        mViewPager?.adapter = viewPagerAdapter
        mViewPager?.currentItem = 0
        // Only two pages exist, so a limit of 6 keeps both fragments alive and switching tabs
        // never recreates them.
        mViewPager?.offscreenPageLimit = 6
        val tabLayout = findViewById<TabLayout>(R.id.tabLayout)
        tabLayout.setupWithViewPager(mViewPager)
    }

    //ads (fb) start
    override fun onBackPressed() {
        // If the interstitial is ready, the dialog shows for 800 ms and then the ad is shown, and
        // the ad's dismiss callback finishes the activity. If show() returns anything other than
        // true, including null when the ad object is null, the activity finishes at once.
        if (isAdLoaded) {
            showWorkingDialog()
            Handler().postDelayed(object : Runnable {
                override fun run() {
                    removeWorkingDialog()
                    if (mInterstitialAd_fb?.show() != true) finish()
                }
            }, 800)
        } else {
            finish()
        }
    }

    /**
     * Each call builds a new dialog and replaces the reference stored in loading_dialog.
     */
    private fun showWorkingDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Please Wait")
        builder.setMessage("Ad is loading...")
        loading_dialog = builder.create()
        // Because the dialog is not cancelable, the back key cannot close it and only
        // removeWorkingDialog can.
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
        // The placement id comes from a string resource, and the listener below is attached only
        // when the load request is built.
        mInterstitialAd_fb = InterstitialAd(this, getString(R.string.interstitial_fb_14))

        // Create listeners for the Interstitial Ad
        val interstitialAdListener: InterstitialAdListener = object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad) {
                // Interstitial ad displayed callback
                Log.d("Main Interstitial_fb", "onInterstitialDisplayed")
                // The flag is cleared as soon as the ad is shown, so a later back press cannot try
                // to show the same ad again.
                isAdLoaded = false
            }

            override fun onInterstitialDismissed(ad: Ad) {
                // Interstitial dismissed callback
                isAdLoaded = false
                Log.d("Main Interstitial_fb", "onInterstitialDismissed")
                // Finishing here completes the back navigation that showing the ad interrupted.
                finish()
            }

            // On a load error isAdLoaded stays false, so back presses just finish the activity.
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

        mInterstitialAd_fb!!.loadAd(
            mInterstitialAd_fb!!.buildLoadAdConfig()
                .withAdListener(interstitialAdListener)
                .build()
        )
    }

    private fun loadFBNativeAd() {
        // The shimmer starts and the placeholder goes in before the request is sent, so the slot
        // animates until onAdLoaded or onError clears container. If container is null, no
        // placeholder is shown.
        native_shimmerFrameLayout!!.startShimmer()
        if (container != null) {
            container!!.addView(native_shimmer)
        }


        // Instantiate a NativeAd object.
        nativeAd_FB = NativeAd(this@Emerson, getString(R.string.native_fb_14))

        // Create a listener to receive events out of the Native Ad's lifecycle.
        val nativeAdListener: NativeAdListener = object : NativeAdListener {
            override fun onMediaDownloaded(ad: Ad) {}
            // The whole native ad area is hidden and the placeholder is removed. The toggle below
            // then flips container's visibility: a container that is VISIBLE becomes INVISIBLE,
            // and any other state becomes VISIBLE.
            override fun onError(ad: Ad, adError: AdError) {
                // Native Ad failed to load
                native_shimmerFrameLayout!!.stopShimmer()
                findViewById<RelativeLayout>(R.id.rl_native_ad)!!.visibility = View.GONE
                container?.removeAllViews()

                // Toggle the container between visible and invisible
                if (container != null) container!!.visibility =
                    if (container != null && container!!.visibility == View.VISIBLE) View.INVISIBLE else View.VISIBLE
            }

            override fun onAdLoaded(ad: Ad) {
                // Native Ad is loaded and assets are prepared. Ready to render.
                // Ignore callbacks that are not for the current ad
                if (nativeAd_FB == null || nativeAd_FB !== ad) {
                    return
                }
                // Clears the shimmer placeholder before the real ad view is rendered.
                container?.removeAllViews()
                inflateFBAd(nativeAd_FB!!)
            }

            override fun onAdClicked(ad: Ad) {
                // Native Ad clicked
            }

            override fun onLoggingImpression(ad: Ad) {
                // Native Ad impression
            }
        }

        // Request an Ad
        nativeAd_FB!!.loadAd(nativeAd_FB!!.buildLoadAdConfig().withAdListener(nativeAdListener).build())
    }

    /**
     * Called only from onAdLoaded. It stops the shimmer, shows the ad area, fills a
     * native_ad_fb_remote view with the ad's text, and registers that view with the SDK.
     */
    private fun inflateFBAd(nativeAd: NativeAd) {
        native_shimmerFrameLayout!!.stopShimmer()
        val nativeAdPlacement = findViewById<RelativeLayout>(R.id.rl_native_ad)
        nativeAdPlacement!!.visibility = View.VISIBLE

        // Unregister last ad
        nativeAd.unregisterView()

        // Add the Ad view into the ad container.
        nativeAdLayout_FB = findViewById(R.id.native_ad_container)

        val inflater = LayoutInflater.from(this)

        // Passing the parent with attachToRoot set to false gives the view the parent's layout
        // params, and the inflated root, which must be a RelativeLayout, is then added by hand.
        adView_FB = inflater.inflate(
            R.layout.native_ad_fb_remote, nativeAdLayout_FB, false
        ) as RelativeLayout
        nativeAdLayout_FB!!.addView(adView_FB as RelativeLayout?)

        // Add the AdOptionsView
        val adChoicesContainer = findViewById<LinearLayout>(R.id.ad_choices_container)
        val adOptionsView = AdOptionsView(this, nativeAd, nativeAdLayout_FB)
        // The container is cleared first so only one AdOptionsView is ever present, and it is
        // inserted at index 0 so it sits before any other children.
        adChoicesContainer!!.removeAllViews()
        adChoicesContainer.addView(adOptionsView, 0)

        // Create native UI using the ad metadata.
        val nativeAdIcon = adView_FB!!.findViewById<View>(R.id.native_ad_icon) as MediaView
        val nativeAdTitle = adView_FB!!.findViewById<TextView>(R.id.native_ad_title)
        val nativeAdMedia = adView_FB!!.findViewById<View>(R.id.native_ad_media) as MediaView
        val nativeAdSocialContext =
            adView_FB!!.findViewById<TextView>(R.id.native_ad_social_context)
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
        // Create a list of clickable views
        val clickableViews: MutableList<View> = ArrayList()
        // Only the title and the call-to-action button take clicks, while the media and icon views
        // are passed to the SDK separately.
        clickableViews.add(nativeAdTitle)
        clickableViews.add(nativeAdCallToAction)

        // Register the Title and CTA button to listen for clicks.
        nativeAd.registerViewForInteraction(
            adView_FB,
            nativeAdMedia,
            nativeAdIcon,
            clickableViews
        )
    } //ads (fb) end
}
