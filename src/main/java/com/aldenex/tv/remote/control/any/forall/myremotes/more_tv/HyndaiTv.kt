/*
 * Hosts a screen that pages through three remote-control fragments with tabs and runs two ad flows
 * around them. At creation it shows a blocking wait dialog for three seconds, starts loading a
 * full-screen ad and a native ad, and wires the pager to its tabs. The native ad starts as a
 * shimmering placeholder in a frame; the ad listener then either inflates the real ad view or
 * hides the ad area. The full-screen ad's listener keeps a loaded flag, which the back handler
 * reads to decide whether to show the ad before closing.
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
import com.aldenex.tv.remote.control.any.forall.fragments.Hyndai1
import com.aldenex.tv.remote.control.any.forall.myhtc.ItemFragment
import com.aldenex.tv.remote.control.any.forall.myhtc.ViewPagerAdapter
import com.aldenex.tv.remote.control.any.forall.remote_mydb.app_dbShared
import com.aldenex.tv.remote.control.any.forall.remote_myfragments.Hyndai2
import com.aldenex.tv.remote.control.any.forall.remote_myfragments.Hyndai3

class HyndaiTv : AppCompatActivity() {
//    fb Native
    private var adView_FB: RelativeLayout? = null
    /**
     * Layout supplied by the activity's view tree; the ad view inflated in inflateFBAd is added
     * into it.
     */
    private var nativeAdLayout_FB: NativeAdLayout? = null
    /**
     * Kept as a field so onAdLoaded can check that the callback belongs to the current request and
     * so onDestroy can release it.
     */
    private var nativeAd_FB: NativeAd? = null
//    Fb Native

   //FB Interstitial Ad
    private var mInterstitialAd_fb: InterstitialAd? = null
    /**
     * Written only by the full-screen ad listener: true after a successful load, false again after
     * display, dismissal or error.
     */
    private var isAdLoaded: Boolean = false
    //FB Interstitial Ad

    private var paid: Boolean? = null
    /**
     * Placeholder view inflated without a parent; loadFBNativeAd adds it to container, and either
     * native ad callback removes it again.
     */
    private var native_shimmer: RelativeLayout? = null
    private var ad_layout: CardView? = null
    private var container: FrameLayout? = null
    var llad: FrameLayout? = null
    var appDB: app_dbShared? = null
    private var mViewPager: ViewPager? = null
    private var loading_dialog: AlertDialog? = null
    var native_shimmerFrameLayout: ShimmerFrameLayout? = null

    /**
     * Dismisses the wait dialog before the activity goes away so its window does not outlive the
     * activity, then releases both ads.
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


        // native_shimmerFrameLayout is looked up here, so loadFBNativeAd must run after this line
        // or its non-null assertion fails.
        native_shimmer =
            layoutInflater.inflate(R.layout.ad_placeholder_layout_new, null) as RelativeLayout?
        native_shimmerFrameLayout = native_shimmer!!.findViewById(R.id.shimmer_layout)





        ad_layout = findViewById(com.aldenex.tv.remote.control.any.tv.R.id.card_ad)
        container = findViewById(R.id.fl_adplaceholderStart)
        appDB = app_dbShared(this)
        paid = appDB?.getproductBought()
        // Blocks input with a non-cancelable dialog that the delayed task clears after 3000 ms,
        // independent of whether any ad has loaded.
        showWorkingDialog()
        Handler().postDelayed({
            removeWorkingDialog()
        }, 3000)

        // Both ad loads start before the pager is set up, so their callbacks may arrive at any
        // point after this.
        initInterstitial_fb()
        loadFBNativeAd()


        val mDataset = ArrayList<ItemFragment>()

        mDataset.add(ItemFragment(Hyndai1(), "HYNDAI 1"))
        mDataset.add(ItemFragment(Hyndai2(), "HYNDAI  2"))
        mDataset.add(ItemFragment(Hyndai3(), "HYNDAI 3"))


        mViewPager = findViewById(R.id.my_viewpager)
        val mAdapter = ViewPagerAdapter(
            supportFragmentManager,
            FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, mDataset
        )
        mViewPager?.setAdapter(mAdapter)
        mViewPager?.setCurrentItem(0)
        // A limit of 6 is above the three pages, so every fragment stays attached instead of being
        // recreated when the user swipes away.
        mViewPager?.setOffscreenPageLimit(6)
        val mTabLayout = findViewById<View>(R.id.tabLayout) as TabLayout
        mTabLayout.setupWithViewPager(mViewPager)

    }

    /**
     * With a loaded full-screen ad, back waits 800 ms behind the dialog and then shows the ad; if
     * show() does not return true the activity closes at once, otherwise onInterstitialDismissed
     * closes it later.
     */
    override fun onBackPressed() {

        if (isAdLoaded) {
            showWorkingDialog()
            Handler().postDelayed({
                removeWorkingDialog()
                if (mInterstitialAd_fb?.show() != true) finish()
            }, 800)
        } else
            finish()
    }


    /**
     * Each call builds a new dialog and stores it in loading_dialog, replacing any reference held
     * there.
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
     * Safe to call repeatedly: the field is cleared after dismissal, so a second call from the
     * delayed task or onDestroy does nothing.
     */
    private fun removeWorkingDialog() {
        if (loading_dialog != null) {
            loading_dialog!!.dismiss()
            loading_dialog = null
        }
    }

    // FaceBook Interstitial Ad
    private fun initInterstitial_fb(){
        mInterstitialAd_fb = InterstitialAd(this, getString(R.string.interstitial_fb_16))

        // The listener keeps isAdLoaded current, and closing the ad is what finishes the activity
        // after a back press.
        var interstitialAdListener: InterstitialAdListener = object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad) {
                Log.d("Main Interstitial_fb", "onInterstitialDisplayed");
                isAdLoaded=false
            }

            override fun onInterstitialDismissed(ad: Ad) {
                isAdLoaded=false
                Log.d("Main Interstitial_fb", "onInterstitialDismissed");
                // Ending here completes the back navigation that onBackPressed deferred until the
                // ad was closed.
                finish()
            }

            override fun onError(ad: Ad, adError: AdError) {
                isAdLoaded=false
                Log.d("Main Interstitial_fb", "onError");
            }

            override fun onAdLoaded(ad: Ad) {
                // Interstitial ad is loaded and ready to be displayed
                isAdLoaded = true
                Log.d("Main Interstitial_fb", "onAdLoaded");
            }

            override fun onAdClicked(ad: Ad) {
                Log.d("Main Interstitial_fb", "onAdClicked");
            }

            override fun onLoggingImpression(ad: Ad) {
                Log.d("Main Interstitial_fb", "onLoggingImpression");
            }


        }
        if (mInterstitialAd_fb !=null) {
            mInterstitialAd_fb?.loadAd(
                    mInterstitialAd_fb!!.buildLoadAdConfig()
                            .withAdListener(interstitialAdListener)
                            .build()
            )
        }
    }
//    FacebookInterstitial Ad Ended

//    Facebook Native Ad Started
private fun loadFBNativeAd() {
    // Starts the shimmer and places the placeholder in the container, so the user sees a loading
    // state until a callback replaces or hides it.
    native_shimmerFrameLayout!!.startShimmer()
    container?.addView(native_shimmer)


    nativeAd_FB = NativeAd(this, getString(R.string.native_fb_16))

    val nativeAdListener: NativeAdListener = object : NativeAdListener {
        override fun onMediaDownloaded(ad: Ad) {}
        // On failure the shimmer stops, the native ad area is hidden and the placeholder is
        // removed from the container.
        override fun onError(ad: Ad, adError: AdError) {

            native_shimmerFrameLayout!!.stopShimmer()

            val fb_adplaceholderStart: RelativeLayout = findViewById(R.id.rl_native_ad)
            fb_adplaceholderStart.visibility = View.GONE

            container?.removeAllViews()

            // Flips the container: VISIBLE becomes INVISIBLE, and any other state becomes VISIBLE.
            container?.visibility =
                if (container?.visibility == FrameLayout.VISIBLE) LinearLayout.INVISIBLE else LinearLayout.VISIBLE
        }

        override fun onAdLoaded(ad: Ad) {
            // Ignores callbacks from any ad object other than the one currently held, for example
            // after nativeAd_FB has been reassigned.
            if (nativeAd_FB == null || nativeAd_FB !== ad) {
                return
            }


            // Removes the shimmer placeholder before the real ad is shown.
            container?.removeAllViews()

            inflateFBAd(nativeAd_FB!!)
        }

        override fun onAdClicked(ad: Ad) {}
        override fun onLoggingImpression(ad: Ad) {}
    }
    nativeAd_FB!!.loadAd(
        nativeAd_FB!!.buildLoadAdConfig()
            .withAdListener(nativeAdListener)
            .build()
    )
}

    /**
     * Called only from onAdLoaded with the current ad; it fills a fresh ad layout and binds it to
     * the ad.
     */
    private fun inflateFBAd(nativeAd: NativeAd) {
        native_shimmerFrameLayout!!.stopShimmer()

        val fb_adplaceholderStart: RelativeLayout = findViewById(R.id.rl_native_ad)
        fb_adplaceholderStart.visibility = View.VISIBLE

        // Clears any earlier view binding before registerViewForInteraction binds the newly
        // inflated views below.
        nativeAd.unregisterView()

        // Add the Ad view into the ad container.
        nativeAdLayout_FB = findViewById(R.id.native_ad_container)

        val inflater: LayoutInflater = LayoutInflater.from(this)
        // Inflate the Ad view.
        adView_FB = inflater.inflate(
            R.layout.native_ad_fb_remote,
            nativeAdLayout_FB,
            false
        ) as RelativeLayout?
        nativeAdLayout_FB!!.addView(adView_FB)

        // Add the AdOptionsView
        val adChoicesContainer: LinearLayout = findViewById(R.id.ad_choices_container)
        val adOptionsView =
            AdOptionsView(this, nativeAd, nativeAdLayout_FB)
        // Emptying the container first keeps exactly one options view in it, placed at index 0.
        adChoicesContainer.removeAllViews()
        adChoicesContainer.addView(adOptionsView, 0)


        val nativeAdIcon: MediaView = adView_FB!!.findViewById<View>(R.id.native_ad_icon) as MediaView
        val nativeAdTitle: TextView = adView_FB!!.findViewById<View>(R.id.native_ad_title) as TextView
        val nativeAdMedia: MediaView = adView_FB!!.findViewById<View>(R.id.native_ad_media) as MediaView
        val nativeAdSocialContext: TextView = adView_FB!!.findViewById<View>(R.id.native_ad_social_context) as TextView
        val nativeAdBody: TextView = adView_FB!!.findViewById<View>(R.id.native_ad_body) as TextView
        val sponsoredLabel: TextView = adView_FB!!.findViewById<View>(R.id.native_ad_sponsored_label) as TextView
        val nativeAdCallToAction: Button = adView_FB!!.findViewById(R.id.native_ad_call_to_action) as Button


        nativeAdTitle.text = nativeAd.advertiserName
        nativeAdBody.text = nativeAd.adBodyText
        // Without a call to action the button is made INVISIBLE rather than GONE, so it still
        // takes up its space in the layout.
        nativeAdCallToAction.setVisibility(if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE)
        nativeAdCallToAction.text = nativeAd.adCallToAction
        sponsoredLabel.text = nativeAd.sponsoredTranslation

        val clickableViews = ArrayList<View>()
        clickableViews.add(nativeAdTitle)
        clickableViews.add(nativeAdCallToAction)


        // Only the title and the call-to-action button are passed as clickable; the media and icon
        // views are passed in their own parameters.
        nativeAd.registerViewForInteraction(adView_FB,nativeAdMedia,nativeAdIcon,clickableViews)}
//FB Native AD Ended

}
