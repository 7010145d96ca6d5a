/*
 * An activity that shows seven remote-control fragments in a tabbed ViewPager, with Facebook
 * Audience Network native and interstitial ads around them. onCreate shows a blocking wait dialog
 * for three seconds, starts loading both ads and then builds the pager. The native ad goes from
 * loadFBNativeAd, which shows a shimmer placeholder, either to inflateFBAd when it loads or to
 * hiding the ad area when it fails. The interstitial listener sets and clears the shared
 * isAdLoaded flag, and onBackPressed reads that flag to decide whether to show the ad before
 * closing. onDestroy releases both ads.
 */
package com.aldenex.tv.remote.control.any.forall.myremotes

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
import com.aldenex.tv.remote.control.any.forall.fragments.Philips_ITE2L
import com.aldenex.tv.remote.control.any.forall.fragments.Phillipss_4
import com.aldenex.tv.remote.control.any.forall.fragments.Phillpips_universal
import com.aldenex.tv.remote.control.any.forall.myfragments.Philiipss_3
import com.aldenex.tv.remote.control.any.forall.myfragments.Philips_1
import com.aldenex.tv.remote.control.any.forall.myfragments.Philps_2
import com.aldenex.tv.remote.control.any.forall.myhtc.ItemFragment
import com.aldenex.tv.remote.control.any.forall.myhtc.ViewPagerAdapter
import com.aldenex.tv.remote.control.any.forall.remote_mydb.app_dbShared
import com.aldenex.tv.remote.control.any.forall.remote_myfragments.Philips_Portable

class PhillipsTv : AppCompatActivity() {
    /**
     * True only from the interstitial's onAdLoaded until it is displayed, dismissed or fails,
     * because each of those callbacks sets it back to false.
     */
    private var isAdLoaded = false
    private var paid: Boolean? = null


    //fb
    private var nativeAd_FB: NativeAd? = null
    private var nativeAdLayout_FB: NativeAdLayout? = null
    private var adView_FB: RelativeLayout? = null

    /**
     * Holds only the most recently created wait dialog, and removeWorkingDialog closes that one.
     */
    private var loading_dialog: AlertDialog? = null
    private var container: FrameLayout? = null
    var native_shimmerFrameLayout: ShimmerFrameLayout? = null
    private var native_shimmer: RelativeLayout? = null
    var appDB: app_dbShared? = null
    private var mViewPager: ViewPager? = null
    private var mInterstitialAd_fb: InterstitialAd? = null
    private var ad_layout: CardView? = null
    /**
     * Back is deferred only while an interstitial is ready; the activity then closes from
     * onInterstitialDismissed, or here if the ad cannot be shown.
     */
    override fun onBackPressed() {
        if(isAdLoaded) {
            showWorkingDialog()
            Handler().postDelayed({
                removeWorkingDialog()
                // A null interstitial gives a null result, and null is not equal to true, so it
                // takes the same branch as a failed show: clear the flag and finish at once.
                if (mInterstitialAd_fb?.show() != true) {
                    isAdLoaded = false
                    finish()
                }
                },800) }
        else { finish()
        }
    }
    /**
     * The dialog cannot be cancelled, so Back does not close it; only removeWorkingDialog
     * dismisses it.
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
     * Does nothing when no dialog is open, so onDestroy and both delayed callbacks can call it
     * without checking first.
     */
    private fun removeWorkingDialog() {
        if (loading_dialog != null) {
            loading_dialog!!.dismiss()
            loading_dialog = null
        }
    }
    /**
     * The dismiss callback finishes the activity because the interstitial is only shown from
     * onBackPressed, where closing the screen was already requested.
     */
    private fun initInterstitial_fb() {
        mInterstitialAd_fb = InterstitialAd(this, getString(R.string.interstitial_fb_35))

        val interstitialAdListener: InterstitialAdListener = object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad) {
                // Interstitial ad displayed callback
                Log.d("Main Interstitial_fb", "onInterstitialDisplayed")
                isAdLoaded = false
            }

            override fun onInterstitialDismissed(ad: Ad) {
                // Interstitial dismissed callback
                isAdLoaded = false
                Log.d("Main Interstitial_fb", "onInterstitialDismissed")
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
        if (mInterstitialAd_fb != null) {
            mInterstitialAd_fb!!.loadAd(
                mInterstitialAd_fb!!.buildLoadAdConfig().withAdListener(interstitialAdListener)
                    .build()
            )
        }
    }
    /**
     * Depends on onCreate having set native_shimmer and native_shimmerFrameLayout first; either
     * being null makes the !! calls throw.
     */
    private fun loadFBNativeAd() {
        native_shimmerFrameLayout!!.startShimmer()
        if (container != null) {
            // The shimmer placeholder stays in the container until the ad loads or fails; both
            // callbacks clear the container.
            container!!.addView(native_shimmer)
        }

        // Instantiate a NativeAd object.
        nativeAd_FB = NativeAd(this, getString(R.string.native_fb_35))
        val nativeAdListener: NativeAdListener = object : NativeAdListener {
            override fun onMediaDownloaded(ad: Ad) {
                // Native ad finished downloading all assets
            }

            // On failure the ad card is hidden and the placeholder is removed, so no shimmer is
            // left on screen.
            override fun onError(ad: Ad, adError: AdError) {
                // Native ad failed to load
                native_shimmerFrameLayout!!.stopShimmer()
                val rl_native_ad = findViewById<RelativeLayout>(R.id.rl_native_ad)
                rl_native_ad.visibility = View.GONE

                if (container != null) {
                    container!!.removeAllViews()
                }
                // Flips the container's visibility. If it was VISIBLE, as it is after onCreate, it
                // becomes INVISIBLE; any other state becomes VISIBLE.
                if (container != null) container!!.visibility =
                    if (container != null && container!!.visibility == View.VISIBLE) View.INVISIBLE else View.VISIBLE
            }

            override fun onAdLoaded(ad: Ad) {
                // Ignore callbacks for an ad other than the current one
                if (nativeAd_FB == null || nativeAd_FB !== ad) {
                    return
                }
                // Inflate Native Ad into Container
                if (container != null) {
                    // Removes the placeholder so it is not left showing beside the real ad.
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
        nativeAd_FB!!.loadAd(nativeAd_FB!!.buildLoadAdConfig().withAdListener(nativeAdListener).build())
    }
    /**
     * Runs only from onAdLoaded for the current ad. It fills the activity's native_ad_container
     * with a freshly inflated ad view and binds the ad's text and media to it.
     */
    private fun inflateFBAd(nativeAd: NativeAd) {
        native_shimmerFrameLayout!!.stopShimmer()
        val rl_native_ad = findViewById<RelativeLayout>(R.id.rl_native_ad)
        rl_native_ad.visibility = View.VISIBLE
        // Unregister last ad
        nativeAd.unregisterView()

        // Add the Ad view into the ad container.
        nativeAdLayout_FB = findViewById(R.id.native_ad_container)
        val inflater = LayoutInflater.from(this@PhillipsTv)
        // Inflate the Ad view.
        adView_FB = inflater.inflate(R.layout.native_ad_fb_remote, nativeAdLayout_FB, false) as RelativeLayout
        nativeAdLayout_FB!!.addView(adView_FB)


        // Add the AdOptionsView
        val adChoicesContainer = findViewById<LinearLayout>(R.id.ad_choices_container)
        val adOptionsView = AdOptionsView(this@PhillipsTv, nativeAd, nativeAdLayout_FB)
        // Clearing the container first means only one options view is shown, even if this runs
        // again.
        adChoicesContainer.removeAllViews()
        adChoicesContainer.addView(adOptionsView, 0)


        // Create native UI using the ad metadata.
        val nativeAdIcon: MediaView = adView_FB!!.findViewById(R.id.native_ad_icon)
        val nativeAdTitle = adView_FB!!.findViewById<TextView>(R.id.native_ad_title)
        val nativeAdMedia: MediaView = adView_FB!!.findViewById(R.id.native_ad_media)
        val nativeAdSocialContext = adView_FB!!.findViewById<TextView>(R.id.native_ad_social_context)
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
        // Only the title and the button are clickable; the media and icon views are passed to
        // registerViewForInteraction separately.
        clickableViews.add(nativeAdTitle)
        clickableViews.add(nativeAdCallToAction)

        // Register the Title and CTA button to listen for clicks.
        nativeAd.registerViewForInteraction(
            adView_FB, nativeAdMedia, nativeAdIcon, clickableViews
        )
    }

    /**
     * The order matters: the placeholder and container must be set before loadFBNativeAd, which
     * dereferences them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_aiwa_tv)


        //ad
        native_shimmer =
            layoutInflater.inflate(R.layout.ad_placeholder_layout_new, null) as RelativeLayout
        native_shimmerFrameLayout = native_shimmer!!.findViewById(R.id.shimmer_layout)

        ad_layout = findViewById(com.aldenex.tv.remote.control.any.tv.R.id.card_ad)
        container = findViewById(R.id.fl_adplaceholderStart)

        appDB = app_dbShared(this)
        paid = appDB?.getproductBought()

        showWorkingDialog()
        // The wait dialog is removed after 3000 ms whether or not either ad has loaded by then.
        Handler().postDelayed({ removeWorkingDialog() }, 3000)
        initInterstitial_fb()
        loadFBNativeAd()




        // Seven fragment entries, each with its label, are passed to ViewPagerAdapter in this
        // order.
        val list = java.util.ArrayList<ItemFragment>()
        list.add(ItemFragment(Phillpips_universal(), "Philips universalTV"))
        list.add(ItemFragment(Philips_1(), "Philips 1"))
        list.add(ItemFragment(Philps_2(), "Philips 2"))
        list.add(ItemFragment(Philiipss_3(), "Philips 3"))
        list.add(ItemFragment(Phillipss_4(), "Philips 4"))
        list.add(ItemFragment(Philips_Portable(), "PT Series Portable"))
        list.add(ItemFragment(Philips_ITE2L(), "Philips 22ITE2L"))
        mViewPager = findViewById(R.id.my_viewpager)
        val adapter = ViewPagerAdapter(supportFragmentManager, 1, list)
        mViewPager?.setAdapter(adapter)
        if (mViewPager != null)
            mViewPager!!.setCurrentItem(0)
        if (mViewPager != null)
            // With seven pages (indexes 0 to 6), a limit of 6 puts every other page within range
            // of whichever page is current. So once created, no remote page is torn down when the
            // user switches tabs.
            mViewPager!!.setOffscreenPageLimit(6)

        // Builds the tabs from the pager that was just set up.
        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(mViewPager)

    }

    /**
     * Dismisses any open wait dialog and destroys both ads. Setting nativeAd_FB to null makes a
     * late native onAdLoaded return early.
     */
    override fun onDestroy() {
        removeWorkingDialog()
        nativeAd_FB?.destroy()
        nativeAd_FB = null
        mInterstitialAd_fb?.destroy()
        mInterstitialAd_fb = null
        super.onDestroy()
    }
}
