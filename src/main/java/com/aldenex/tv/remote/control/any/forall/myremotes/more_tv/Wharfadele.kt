/*
 * Shows a tabbed screen with two remote-control pages and a Facebook Audience Network native ad,
 * plus an interstitial ad offered when the user presses back. onCreate reads the purchase flag and
 * shows a modal wait dialog that is removed after 3 seconds. It then starts both ad loads and
 * attaches the fragment pages to the ViewPager and TabLayout. The interstitial listener keeps
 * isAdLoaded current, and onBackPressed reads that flag to either finish at once or show the ad
 * first; dismissing the ad finishes the activity. The native ad path shows a shimmer placeholder
 * in container until onAdLoaded replaces it with the view built by inflateFBAd, and onDestroy
 * dismisses the shared dialog and destroys both ads.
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
import com.aldenex.tv.remote.control.any.forall.myfragments.Wharfedale1
import com.aldenex.tv.remote.control.any.forall.myfragments.Wharfedale2
import com.aldenex.tv.remote.control.any.forall.myhtc.ItemFragment
import com.aldenex.tv.remote.control.any.forall.myhtc.ViewPagerAdapter
import com.aldenex.tv.remote.control.any.forall.remote_mydb.app_dbShared

import java.util.ArrayList

class Wharfadele : AppCompatActivity() {


    /**
     * Created in onCreate and only used there to read the purchase flag into paid.
     */
    var tinyDB: app_dbShared? = null
    private var paid: Boolean? = null


    /**
     * Lives inside native_shimmer; it is started in loadFBNativeAd and stopped on both native ad
     * outcomes, error or success.
     */
    var native_shimmerFrameLayout: ShimmerFrameLayout? = null
    private var native_shimmer: RelativeLayout? = null
    private var ad_layout: CardView? = null
    private var container: FrameLayout? = null
    //native ads fb
    private var nativeAd_FB: NativeAd? = null
    private var nativeAdLayout_FB: NativeAdLayout? = null
    private var adView_FB: RelativeLayout? = null
    private var mInterstitialAd_fb: InterstitialAd? = null
    /**
     * True only from the interstitial's onAdLoaded until it is displayed, dismissed or fails, and
     * onBackPressed branches on it.
     */
    private var isAdLoaded: Boolean = false
    /**
     * Holds one dialog at a time: each showWorkingDialog call replaces this reference, so
     * removeWorkingDialog dismisses only the most recent one.
     */
    private var loading_dialog: AlertDialog? = null

    var llad: FrameLayout? = null
    private var mViewPager: ViewPager? = null


    /**
     * Dismissing the dialog before super.onDestroy keeps a window from outliving the activity, and
     * destroying both ads releases the SDK objects held by this screen.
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



        // Inflated with no parent so loadFBNativeAd can add it to container as a placeholder and
        // later remove it.
        native_shimmer = layoutInflater.inflate(R.layout.ad_placeholder_layout_new, null) as RelativeLayout
        native_shimmerFrameLayout = native_shimmer!!.findViewById(R.id.shimmer_layout)
        ad_layout = findViewById(com.aldenex.tv.remote.control.any.tv.R.id.card_ad)
        container = findViewById(R.id.fl_adplaceholderStart)


        tinyDB = app_dbShared(this)


        paid = tinyDB?.getproductBought()

        // The delayed removal runs on the main thread after 3000 ms whether or not any ad has
        // loaded by then.
        showWorkingDialog()
        Handler().postDelayed({ removeWorkingDialog() }, 3000)

        initInterstitial_fb()
        loadFBNativeAd()

        // List order sets page order: index 0 is the "WHARFADELE 1" page, which currentItem = 0
        // selects below.
        val list = ArrayList<ItemFragment>()
        list.add(
            ItemFragment(
                Wharfedale1(), "WHARFADELE 1".toString()
            )
        )
        list.add(
            ItemFragment(
                Wharfedale2(), "WHARFADELE 2".toString()
            )
        )


        mViewPager = findViewById(R.id.my_viewpager)
        val myViewpagerAdapter = ViewPagerAdapter(supportFragmentManager, 1, list)
        mViewPager?.adapter = myViewpagerAdapter
        mViewPager?.currentItem = 0
        // A limit of 6 is more than the two pages, so once created, both pages are kept rather
        // than destroyed when swiping.
        mViewPager?.offscreenPageLimit = 6

        val tabLayout = findViewById<TabLayout>(R.id.tabLayout)
        // Tabs are created from the adapter's pages, so their count and order follow list.
        tabLayout.setupWithViewPager(mViewPager)



    }


    /**
     * With an ad ready, the wait dialog shows for 800 ms, then show() is tried. If show() returns
     * false the activity finishes here, otherwise onInterstitialDismissed finishes it. Without an
     * ad it finishes at once, and finish() stands in for super.onBackPressed().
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
     * Non-cancelable, so back presses and outside touches cannot close it; only
     * removeWorkingDialog does.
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
     * The null check makes repeat calls harmless, since the 3 s timer, onBackPressed and onDestroy
     * may all call this.
     */
    private fun removeWorkingDialog() {
        if (loading_dialog != null) {
            loading_dialog!!.dismiss()
            loading_dialog = null
        }
    }


    //fb ads
    private fun initInterstitial_fb() {
        // The placement id comes from a string resource, and the ad object is kept so
        // onBackPressed and onDestroy can reach it.
        mInterstitialAd_fb = InterstitialAd(this, getString(R.string.interstitial_fb_26))
        val interstitialAdListener = object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad) {
                Log.d("Main Interstitial_fb", "onInterstitialDisplayed")
                // Cleared on display so a later back press does not try to show the same ad again.
                isAdLoaded = false
            }

            override fun onInterstitialDismissed(ad: Ad) {
                isAdLoaded = false
                Log.d("Main Interstitial_fb", "onInterstitialDismissed")
                // Closing the ad completes the back press that showed it.
                finish()

            }

            override fun onError(ad: Ad, adError: AdError) {
                // Interstitial ad failed to load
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
        // Loading is asynchronous, and its result arrives only through the listener above.
        mInterstitialAd_fb!!.loadAd(
            mInterstitialAd_fb!!.buildLoadAdConfig()
                .withAdListener(interstitialAdListener)
                .build()
        )
    }

    private fun loadFBNativeAd() {
        // The shimmer starts before the request so the placeholder animates while the ad loads.
        native_shimmerFrameLayout!!.startShimmer()
        if (container != null) {
            container!!.addView(native_shimmer)
        }
        nativeAd_FB = NativeAd(this, getString(R.string.native_fb_26))
        val nativeAdListener: NativeAdListener = object : NativeAdListener {
            override fun onMediaDownloaded(ad: Ad) {
                // Native ad finished downloading all assets
            }

            // On failure the shimmer stops, the native ad section is hidden and the placeholder is
            // removed from container.
            override fun onError(ad: Ad, adError: AdError) {
                native_shimmerFrameLayout!!.stopShimmer()
                findViewById<RelativeLayout>(R.id.rl_native_ad).setVisibility(View.GONE)

                if (container != null) {
                    container!!.removeAllViews()
                }
                if (container != null) container!!.visibility =
                    if (container != null && container!!.visibility == View.VISIBLE) View.INVISIBLE else View.VISIBLE
            }

            override fun onAdLoaded(ad: Ad) {
                // Ignores callbacks for any ad other than the current nativeAd_FB, including when
                // the field is null.
                if (nativeAd_FB == null || nativeAd_FB != ad) {
                    return
                }
                // Inflate Native Ad into Container
                if (container != null) {
                    // Clears the shimmer placeholder before the real ad is inflated.
                    container!!.removeAllViews()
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

    private fun inflateFBAd(nativeAd: NativeAd) {
        native_shimmerFrameLayout!!.stopShimmer()
        findViewById<RelativeLayout>(R.id.rl_native_ad).setVisibility(View.VISIBLE)
        // Clearing any earlier registration first lets registerViewForInteraction below bind the
        // new views cleanly.
        nativeAd.unregisterView()

        // Add the Native Ad View to the NativeAdLayout
        nativeAdLayout_FB = findViewById(R.id.native_ad_container)
        val inflater = LayoutInflater.from(this@Wharfadele)
        // Passing the parent with attachToRoot false applies its layout params, and the view is
        // added explicitly on the next line.
        adView_FB =
            inflater.inflate(R.layout.native_ad_fb_remote, nativeAdLayout_FB, false) as RelativeLayout
        nativeAdLayout_FB!!.addView(adView_FB)

        //Native ad options view
        val adChoicesContainer = findViewById<LinearLayout>(R.id.ad_choices_container)
        val adOptionsView = AdOptionsView(this@Wharfadele, nativeAd, nativeAdLayout_FB)
        // Clearing first leaves exactly one ad choices view, placed at index 0.
        adChoicesContainer.removeAllViews()
        adChoicesContainer.addView(adOptionsView, 0)

        // Create native UI using the ad metadata.
        val nativeAdIcon: MediaView = adView_FB!!.findViewById(R.id.native_ad_icon)
        val nativeAdTitle = adView_FB!!.findViewById<TextView>(R.id.native_ad_title)
        val nativeAdMedia: MediaView = adView_FB!!.findViewById(R.id.native_ad_media)
        val nativeAdSocialContext =
            adView_FB!!.findViewById<TextView>(R.id.native_ad_social_context)
        val nativeAdBody = adView_FB!!.findViewById<TextView>(R.id.native_ad_body)
        val sponsoredLabel: TextView = adView_FB!!.findViewById(R.id.native_ad_sponsored_label)
        val nativeAdCallToAction: Button =
            adView_FB!!.findViewById(R.id.native_ad_call_to_action)

        // Set the Text
        nativeAdTitle.text = nativeAd.advertiserName
        nativeAdBody.text = nativeAd.adBodyText
        // INVISIBLE rather than GONE keeps the button's space so the layout does not shift.
        nativeAdCallToAction.visibility =
            if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        nativeAdCallToAction.text = nativeAd.adCallToAction
        sponsoredLabel.text = nativeAd.sponsoredTranslation

        // Register the Title and CTA button to listen for clicks.
        val clickableViews = ArrayList<View>()
        clickableViews.add(nativeAdTitle)
        clickableViews.add(nativeAdCallToAction)
        // The whole adView_FB is registered with its media and icon views, but only the title and
        // call-to-action respond to clicks.
        nativeAd.registerViewForInteraction(
            adView_FB,
            nativeAdMedia,
            nativeAdIcon,
            clickableViews
        )
    }
}
