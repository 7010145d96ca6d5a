/*
 * Shows three RCA remote pages in a tabbed ViewPager and places Facebook ads around them. onCreate
 * reads the purchase flag, shows a non-cancelable wait dialog for three seconds, starts loading an
 * interstitial and a native ad, and then wires the fragments into the pager and tabs. The native
 * ad first fills a placeholder with a shimmer layout. That layout is swapped for the inflated ad
 * on load, or cleared on error. isAdLoaded, kept by the interstitial listener, decides whether a
 * back press shows the interstitial before finishing; dismissing the interstitial also finishes
 * the activity.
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
import com.aldenex.tv.remote.control.any.forall.myfragments.RCA1
import com.aldenex.tv.remote.control.any.forall.myhtc.ItemFragment
import com.aldenex.tv.remote.control.any.forall.myhtc.ViewPagerAdapter
import com.aldenex.tv.remote.control.any.forall.remote_mydb.app_dbShared
import com.aldenex.tv.remote.control.any.forall.remote_myfragments.RCA2
import com.aldenex.tv.remote.control.any.forall.remote_myfragments.RCA3

import java.util.ArrayList

class RCATv : AppCompatActivity() {
    private var mViewPager: ViewPager? = null
    private var paid: Boolean? = null
    private lateinit var mInterstitialAd_fb: InterstitialAd
    private var nativeAd_FB: NativeAd? = null
    private var nativeAdLayout_FB: NativeAdLayout? = null
    private var adView_FB: RelativeLayout? = null

    var native_shimmerFrameLayout: ShimmerFrameLayout? = null
    private lateinit var native_shimmer: RelativeLayout

    private var loading_dialog: AlertDialog? = null
    var appDB: app_dbShared? = null

    /**
     * True only from the interstitial's onAdLoaded until it is displayed, dismissed or fails;
     * onBackPressed branches on it.
     */
    private var isAdLoaded = false

    var llad: FrameLayout? = null

    private var ad_layout: CardView? = null
    private var containerforaplaceholder: FrameLayout? = null

    /**
     * The wait dialog is dismissed first so it is not left on a finishing window.
     * mInterstitialAd_fb is lateinit, so this relies on onCreate having reached
     * initInterstitial_fb.
     */
    override fun onDestroy() {
        removeWorkingDialog()
        nativeAd_FB?.destroy()
        mInterstitialAd_fb.destroy()
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_aiwa_tv)



        // Inflated with no parent; loadFBNativeAd adds it to containerforaplaceholder and the
        // native-ad callbacks later remove it.
        native_shimmer = layoutInflater.inflate(
            R.layout.ad_placeholder_layout_new,
            null
        ) as RelativeLayout

        native_shimmerFrameLayout = native_shimmer.findViewById(R.id.shimmer_layout)

        ad_layout = findViewById(com.aldenex.tv.remote.control.any.tv.R.id.card_ad)

        containerforaplaceholder = findViewById(R.id.fl_adplaceholderStart)

        appDB = app_dbShared(this)
        paid = appDB?.getproductBought()

        // The dialog stays for a fixed 3000 ms whatever the ad state is; removeWorkingDialog does
        // nothing if the dialog is already gone.
        showWorkingDialog()
        Handler().postDelayed({ removeWorkingDialog() }, 3000)



        // Must run in onCreate, since onBackPressed and onDestroy use the lateinit interstitial;
        // the native load also needs native_shimmer and containerforaplaceholder set above.
        initInterstitial_fb()
        loadFBNativeAd()

        val mFragmentList: ArrayList<ItemFragment> = ArrayList()
        mFragmentList.add(ItemFragment(RCA1(), "RCA 1"))
        mFragmentList.add(ItemFragment(RCA2(), "RCA 2"))
        mFragmentList.add(ItemFragment(RCA3(), "RCA 3"))

        // Initializing the ViewPager Object
        mViewPager = findViewById(R.id.my_viewpager)
        val mPagerAdapter = ViewPagerAdapter(supportFragmentManager, 1, mFragmentList)

        // Setting up the Adapter for the ViewPager
        mViewPager?.adapter = mPagerAdapter
        mViewPager?.currentItem = 0
        // A limit of 6 is above the three pages added here, so all three fragments stay alive
        // while switching tabs.
        mViewPager?.offscreenPageLimit = 6

        // Initiating the Tab Layout
        val mTabLayout = findViewById<TabLayout>(R.id.tabLayout)

        // Setting up the TabLayout with ViewPager
        mTabLayout.setupWithViewPager(mViewPager)


    }

    /**
     * With a loaded interstitial, shows the wait dialog for 800 ms and then tries show(); if
     * show() returns false the activity finishes at once, otherwise finishing waits for
     * onInterstitialDismissed. With no loaded ad, back finishes immediately.
     */
    override fun onBackPressed() {
        if (isAdLoaded) {
            showWorkingDialog()
            Handler().postDelayed({
                removeWorkingDialog()
                if (!mInterstitialAd_fb.show()) finish()
            }, 800)
        } else {
            finish()
        }
    }

    /**
     * Each call builds a new non-cancelable dialog and overwrites loading_dialog with it.
     */
    private fun showWorkingDialog() {
        val alertDialog = AlertDialog.Builder(this)
        alertDialog.setTitle("Please Wait")
        alertDialog.setMessage("Ad is loading...")
        loading_dialog = alertDialog.create()
        loading_dialog!!.setCancelable(false)
        loading_dialog!!.show()
    }

    /**
     * Nulling the field makes later calls (timer, back press, onDestroy) no-ops after the first.
     */
    private fun removeWorkingDialog() {
        if (loading_dialog != null) {
            loading_dialog?.dismiss()
            loading_dialog = null
        }
    }




    /**
     * The ad id comes from a string resource. Displayed and error both clear isAdLoaded, so a
     * later back press finishes directly instead of trying to show again.
     */
    private fun initInterstitial_fb() {
        mInterstitialAd_fb = InterstitialAd(this, getString(R.string.interstitial_fb_22))
        val interstitialAdListener: InterstitialAdListener = object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad) {
                Log.d("Main Interstitial_fb", "onInterstitialDisplayed")
                isAdLoaded = false
            }

            override fun onInterstitialDismissed(ad: Ad) {
                isAdLoaded = false
                Log.d("Main Interstitial_fb", "onInterstitialDismissed")
                // Completes the back press that displayed the ad.
                finish()
            }

            override fun onError(ad: Ad, adError: AdError) {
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


        mInterstitialAd_fb.loadAd(
            mInterstitialAd_fb.buildLoadAdConfig()
                .withAdListener(interstitialAdListener)
                .build());
    }



    /**
     * Starts the shimmer and puts the placeholder in place before the request, so something is
     * visible while loading. The listener then swaps it for the ad or removes it.
     */
    private fun loadFBNativeAd() {

        native_shimmerFrameLayout!!.startShimmer()
        containerforaplaceholder?.addView(native_shimmer)

        nativeAd_FB = NativeAd(this, getString(R.string.native_fb_22))
        val nativeAdListener: NativeAdListener = object : NativeAdListener {
            override fun onMediaDownloaded(ad: Ad) {}
            override fun onError(ad: Ad, adError: AdError) {
                // On failure: stop the shimmer, hide the native-ad area and empty the placeholder
                // container.
                native_shimmerFrameLayout!!.stopShimmer()
                findViewById<RelativeLayout>(R.id.rl_native_ad).visibility = View.GONE
                if (null != containerforaplaceholder) {
                    containerforaplaceholder?.removeAllViews()
                }
                if (null != containerforaplaceholder) {
                    // Flips the container: VISIBLE becomes INVISIBLE, and any other state
                    // (INVISIBLE or GONE) becomes VISIBLE.
                    containerforaplaceholder!!.visibility =
                        if (null != containerforaplaceholder && containerforaplaceholder!!.visibility == View.VISIBLE) View.INVISIBLE else View.VISIBLE
                }
            }

            override fun onAdLoaded(ad: Ad) {
                // Ignores callbacks for any ad object other than the current nativeAd_FB.
                if (nativeAd_FB == null || nativeAd_FB !== ad) {
                    return
                }
                if (null != containerforaplaceholder) {
                    // Removes the shimmer placeholder before the real ad is shown.
                    containerforaplaceholder?.removeAllViews()
                }
                inflateFBAd(nativeAd_FB!!)
            }

            override fun onAdClicked(ad: Ad) {}
            override fun onLoggingImpression(ad: Ad) {}
        }
        val loadAdConfig = nativeAd_FB!!.buildLoadAdConfig()
            .withAdListener(nativeAdListener)
        nativeAd_FB!!.loadAd(loadAdConfig.build())

    }

    /**
     * Stops the shimmer and reveals rl_native_ad. It then inflates native_ad_fb_remote into
     * native_ad_container, puts the AdChoices view first in its container, fills the text fields
     * and registers the clickable views.
     */
    private fun inflateFBAd(nativeAd: NativeAd) {
        native_shimmerFrameLayout!!.stopShimmer()
        val nativeAdView: RelativeLayout = findViewById(R.id.rl_native_ad)
        nativeAdView.visibility = View.VISIBLE
        // Drops any earlier view binding before registerViewForInteraction binds this inflation
        // below.
        nativeAd.unregisterView()
        nativeAdLayout_FB = findViewById(R.id.native_ad_container)
        val inflater: LayoutInflater = LayoutInflater.from(this@RCATv)

        // attachToRoot is false so the parent's layout params are used while the view is added
        // exactly once, by the addView call that follows.
        adView_FB = inflater.inflate(
            R.layout.native_ad_fb_remote,
            nativeAdLayout_FB, false
        ) as RelativeLayout

        nativeAdLayout_FB!!.addView(adView_FB)

        // Add adChoices icon
        val adChoicesContainer: LinearLayout =
            findViewById(R.id.ad_choices_container)
        val adOptionsView =
            AdOptionsView(this@RCATv, nativeAd, nativeAdLayout_FB)
        // Cleared first so repeated inflations do not stack AdChoices icons; index 0 puts it ahead
        // of anything else there.
        adChoicesContainer.removeAllViews()
        adChoicesContainer.addView(adOptionsView, 0)

        val nativeAdIcon: MediaView = adView_FB!!.findViewById(R.id.native_ad_icon)
        val nativeAdTitle = adView_FB!!.findViewById<TextView>(R.id.native_ad_title)
        val nativeAdMedia: MediaView = adView_FB!!.findViewById(R.id.native_ad_media)
        val nativeAdSocialContext =
            adView_FB!!.findViewById<TextView>(R.id.native_ad_social_context)
        val nativeAdBody = adView_FB!!.findViewById<TextView>(R.id.native_ad_body)
        val sponsoredLabel =
            adView_FB!!.findViewById<TextView>(R.id.native_ad_sponsored_label)
        val nativeAdCallToAction =
            adView_FB!!.findViewById<Button>(R.id.native_ad_call_to_action)


        // Setting the Text.
        nativeAdTitle.text = nativeAd.advertiserName
        nativeAdBody.text = nativeAd.adBodyText
        // INVISIBLE keeps the button's space in the layout, while GONE would collapse it.
        nativeAdCallToAction.visibility =
            if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        nativeAdCallToAction.text = nativeAd.adCallToAction
        sponsoredLabel.text = nativeAd.sponsoredTranslation


        // Register the Title and CTA button to listen for clicks.
        val clickableViews: MutableList<View> = ArrayList()
        clickableViews.add(nativeAdTitle)
        clickableViews.add(nativeAdCallToAction)
        // Only the title and call-to-action button take clicks; the media and icon views are
        // handed over for the ad content.
        nativeAd.registerViewForInteraction(
            this@RCATv.adView_FB,
            nativeAdMedia,
            nativeAdIcon, clickableViews
        )
    }


}
