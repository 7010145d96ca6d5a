/*
 * An activity that shows two remote-control pages under tabs while loading a Facebook interstitial
 * ad and a native ad. onCreate builds the layout, shows a blocking dialog for three seconds,
 * starts both ad loads, then links a ViewPager to a TabLayout. The interstitial listener keeps
 * isAdLoaded in step with that ad's state, and onBackPressed reads the flag to decide whether to
 * try the ad before finishing. The native path puts a shimmering placeholder in the container,
 * then swaps it for the inflated ad on success or hides the ad block on error. onDestroy dismisses
 * the dialog and calls destroy on both ads.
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
import androidx.fragment.app.FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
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
import com.aldenex.tv.remote.control.any.forall.remote_myfragments.Olevia1
import com.aldenex.tv.remote.control.any.forall.remote_myfragments.Olevia2

import java.util.ArrayList

class OleviaTv : AppCompatActivity() {

    /**
     * A null value means no dialog is showing, which lets removeWorkingDialog be called more than
     * once.
     */
    private var loading_dialog: AlertDialog? = null
    /**
     * Only the interstitial onAdLoaded sets this to true; display, dismissal and error each clear
     * it.
     */
    private var isAdLoaded = false
    var appDB: app_dbShared? = null
    private var paid: Boolean? = null
    var llad: FrameLayout? = null
    private var mInterstitialAd_fb: InterstitialAd? = null

    //FB Native Advance
    private var nativeAd_FB: NativeAd? = null
    private var nativeAdLayout_FB: NativeAdLayout? = null
    private var adView_FB: RelativeLayout? = null
    var native_shimmerFrameLayout: ShimmerFrameLayout? = null
    /**
     * Inflated with no parent in onCreate so that loadFBNativeAd can add it to the container.
     */
    private var native_shimmer: RelativeLayout? = null
    private var ad_layout: CardView? = null
    private var container: FrameLayout? = null

    private var mViewPager: ViewPager? = null

    override fun onDestroy() {
        // The three-second runnable posted in onCreate may still run after this, but it then finds
        // a null dialog and does nothing.
        removeWorkingDialog()
        nativeAd_FB?.destroy()
        mInterstitialAd_fb?.destroy()
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_aiwa_tv)
        // A null root leaves the placeholder detached until loadFBNativeAd attaches it. Its
        // shimmer child is cached so both ad paths can stop the animation.
        val inflate = layoutInflater.inflate(R.layout.ad_placeholder_layout_new, null)
        native_shimmer = inflate as RelativeLayout?
        native_shimmerFrameLayout =
            native_shimmer!!.findViewById<View>(R.id.shimmer_layout) as ShimmerFrameLayout?
        ad_layout = findViewById(com.aldenex.tv.remote.control.any.tv.R.id.card_ad)
        container = findViewById(R.id.fl_adplaceholderStart)


        appDB = app_dbShared(this)
        val p = appDB?.getproductBought()
        paid = p

        // The dialog cannot be cancelled, so it blocks the screen until the delayed removal 3000
        // ms later.
        showWorkingDialog()
        Handler().postDelayed(
            Runnable
            { removeWorkingDialog() }, 3000)

        // These calls must follow the view lookups above, because loadFBNativeAd uses
        // native_shimmerFrameLayout with !! and adds native_shimmer to the container.
        initInterstitial_fb()
        loadFBNativeAd()


        // Each ItemFragment pairs a page fragment with its tab title, and list order sets page
        // order.
        val mFragmentList1 = ArrayList<ItemFragment>()
            mFragmentList1.add(ItemFragment(Olevia1(), "OLEVIA 1"))
            mFragmentList1.add(ItemFragment(Olevia2(), "OLEVIA 2"))



        mViewPager= findViewById(R.id.my_viewpager)

        // With this behavior only the visible page reaches the resumed state, and the other pages
        // stop at started.
        val adapter1= ViewPagerAdapter(supportFragmentManager,BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT,mFragmentList1)

        mViewPager?.adapter=adapter1
        mViewPager?.setCurrentItem(0)
        // With two pages, a limit of 6 keeps both attached, so switching tabs never recreates
        // either page.
        mViewPager?.offscreenPageLimit=6


        val tabLayout= findViewById<TabLayout>(R.id.tabLayout)
        // The tabs are filled from the adapter's page titles, and selecting a tab or swiping keeps
        // both views in sync.
        tabLayout.setupWithViewPager(mViewPager)

    }

    override fun onBackPressed() {
        // When an interstitial is ready, the dialog shows for 800 ms and then show() is tried. If
        // show() does not return true the activity finishes at once. Otherwise
        // onInterstitialDismissed finishes it after the user closes the ad.
        if (isAdLoaded) {
            showWorkingDialog()
            Handler().postDelayed(Runnable
            { removeWorkingDialog()
                if (mInterstitialAd_fb?.show() != true) finish() }, 800)

        } else {
            finish()
        }
    }

    /**
     * Each call builds a new dialog and replaces the stored reference.
     */
    private fun showWorkingDialog() {
        val builder = AlertDialog.Builder(this)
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
        // The ad unit id comes from a string resource. The ad is only created here, and loading
        // starts at the end of this method.
        mInterstitialAd_fb = InterstitialAd(this, getString(R.string.interstitial_fb_20))
        val interstitialAdListener = object : InterstitialAdListener {

            override fun onInterstitialDisplayed(ad: Ad) {
                // Interstitial ad displayed callback
                Log.d("Main Interstitial_fb", "onInterstitialDisplayed")
                // Clearing the flag on display means a later back press will not try to show the
                // same ad again.
                isAdLoaded = false
            }

            override fun onInterstitialDismissed(ad: Ad) {
                // Interstitial dismissed callback
                isAdLoaded = false
                Log.d("Main Interstitial_fb", "onInterstitialDismissed")
                // Finishing here completes the back-press path that started in onBackPressed.
                finish()
            }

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

        // The listener is attached through the load config, so the load result arrives later
        // through the callbacks above.
        mInterstitialAd_fb?.loadAd(mInterstitialAd_fb?.buildLoadAdConfig()?.withAdListener(interstitialAdListener)
            ?.build())
    }

    private fun loadFBNativeAd() {
        // The placeholder shimmers in the container until onAdLoaded or onError takes it out.
        native_shimmerFrameLayout!!.startShimmer()
        if (container != null) container!!.addView(native_shimmer)
        nativeAd_FB = NativeAd(this, getString(R.string.native_fb_20))

        val nativeAdListener = object : NativeAdListener {
            override fun onMediaDownloaded(ad: Ad) {
                // Native ad finished downloading all assets
            }

            // On failure the shimmer stops, the rl_native_ad block is hidden and the placeholder
            // is removed from the container.
            override fun onError(ad: Ad, adError: AdError) {
                native_shimmerFrameLayout!!.stopShimmer()
                val rl =
                    findViewById<View>(R.id.rl_native_ad) as RelativeLayout
                rl.visibility = View.GONE
                if (container != null) container!!.removeAllViews()
                if (container != null)
                    if (container!!.visibility == View.VISIBLE) container!!.visibility = View.INVISIBLE else container!!.visibility =
                        View.VISIBLE
            }

            override fun onAdLoaded(ad: Ad) {
                if (nativeAd_FB != null) {
                    // Only the instance stored in nativeAd_FB is inflated, so a callback for any
                    // other ad object is ignored.
                    if (nativeAd_FB == ad) {
                        // The placeholder is removed first, so the container never shows the
                        // shimmer and the ad at the same time.
                        if (container != null) container!!.removeAllViews()
                        inflateFBAd(nativeAd_FB!!)
                    }
                }
            }

            override fun onAdClicked(ad: Ad) {
                // Native ad clicked
            }

            override fun onLoggingImpression(ad: Ad) {
                // Native ad impression
            }
        }
        nativeAd_FB?.loadAd(nativeAd_FB!!.buildLoadAdConfig().withAdListener(nativeAdListener).build())
    }

    /**
     * Fills native_ad_container inside rl_native_ad with the ad's text and views, then registers
     * them with the SDK for clicks and impressions.
     */
    private fun inflateFBAd(nativeAd: NativeAd) {
        native_shimmerFrameLayout!!.stopShimmer()
        val rl = findViewById<View>(R.id.rl_native_ad) as RelativeLayout
        rl.visibility = View.VISIBLE
        // Clears any earlier view registration before registerViewForInteraction binds the new
        // views at the end.
        nativeAd.unregisterView()
        nativeAdLayout_FB = findViewById(R.id.native_ad_container)
        val inflater = LayoutInflater.from(this)
        // Inflated with attachToRoot false so it takes the parent's layout params but is added by
        // the explicit addView call.
        adView_FB = inflater.inflate(R.layout.native_ad_fb_remote, nativeAdLayout_FB, false) as RelativeLayout
        nativeAdLayout_FB!!.addView(adView_FB)
        val adChoicesContainer = findViewById<View>(R.id.ad_choices_container) as LinearLayout
        val adOptionsView = AdOptionsView(this, nativeAd, nativeAdLayout_FB)
        // Clearing first leaves exactly one options view, placed at index 0.
        adChoicesContainer.removeAllViews()
        adChoicesContainer.addView(adOptionsView, 0)

        // Set the Text.
        val nativeAdIcon = adView_FB!!.findViewById<View>(R.id.native_ad_icon) as MediaView
        val nativeAdTitle = adView_FB!!.findViewById<View>(R.id.native_ad_title) as TextView
        val nativeAdMedia = adView_FB!!.findViewById<View>(R.id.native_ad_media) as MediaView
        val nativeAdSocialContext = adView_FB!!.findViewById<View>(R.id.native_ad_social_context) as TextView
        val nativeAdBody = adView_FB!!.findViewById<View>(R.id.native_ad_body) as TextView
        val sponsoredLabel = adView_FB!!.findViewById<View>(R.id.native_ad_sponsored_label) as TextView
        val nativeAdCallToAction = adView_FB!!.findViewById<View>(R.id.native_ad_call_to_action) as Button
        nativeAdTitle.text = nativeAd.advertiserName
        nativeAdBody.text = nativeAd.adBodyText
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // there is no call to action.
        nativeAdCallToAction.visibility = if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        nativeAdCallToAction.text = nativeAd.adCallToAction
        sponsoredLabel.text = nativeAd.sponsoredTranslation

        // Register the Title and CTA button to listen for clicks.
        val clickableViews = ArrayList<View>()
        clickableViews.add(nativeAdTitle)
        clickableViews.add(nativeAdCallToAction)
        // Only the title and the call-to-action button respond to clicks. The media and icon views
        // are given to the SDK for it to fill with the ad's content.
        nativeAd.registerViewForInteraction(adView_FB, nativeAdMedia, nativeAdIcon, clickableViews)
    }
}
