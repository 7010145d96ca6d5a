/*
 * Shows three remote-model pages in a tabbed ViewPager and surrounds them with Facebook ads. On
 * create, it shows a non-cancelable "please wait" dialog for three seconds, starts loading an
 * interstitial, and loads a native ad into a placeholder that shimmers until the ad arrives or
 * fails. The interstitial listener keeps isAdLoaded up to date, and back navigation reads it: if
 * an ad is loaded, it is shown before the activity finishes; otherwise the activity finishes at
 * once. showWorkingDialog and removeWorkingDialog share loading_dialog, and onDestroy dismisses it
 * and destroys both ads.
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
import androidx.fragment.app.FragmentStatePagerAdapter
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
import com.aldenex.tv.remote.control.any.forall.myfragments.ApexModel_1
import com.aldenex.tv.remote.control.any.forall.myfragments.ApexModel_2
import com.aldenex.tv.remote.control.any.forall.myfragments.ApexModel_3
import com.aldenex.tv.remote.control.any.forall.myhtc.ItemFragment
import com.aldenex.tv.remote.control.any.forall.myhtc.ViewPagerAdapter
import com.aldenex.tv.remote.control.any.forall.remote_mydb.app_dbShared

class Apex_Tv : AppCompatActivity() {
    var appDB: app_dbShared? = null

    var llad: FrameLayout? = null

    private var paid: Boolean? = null
    private var native_shimmer: RelativeLayout? = null
    var native_shimmerFrameLayout: ShimmerFrameLayout? = null
    /**
     * Holds only the most recently created dialog; null means none is tracked, so
     * removeWorkingDialog can be called any number of times.
     */
    private var loading_dialog: AlertDialog? = null
    private var mInterstitialAd_fb: InterstitialAd? = null
    /**
     * True only between the interstitial's onAdLoaded and its next displayed, dismissed or error
     * callback.
     */
    private var isAdLoaded = false

    private var mViewPager: ViewPager? = null

    // New FB ads
    private var nativeAd_FB: NativeAd? = null
    private var nativeAdLayout_FB: NativeAdLayout? = null
    private var adView_FB: RelativeLayout? = null
    private var ad_layout: CardView? = null
    /**
     * First hosts the shimmer placeholder, and is cleared when the native ad loads or fails.
     */
    private var container: FrameLayout? = null


    /**
     * Nulling the dialog here means a 3000 ms or 800 ms delayed callback that still runs later
     * finds null and dismisses nothing.
     */
    override fun onDestroy() {
        removeWorkingDialog()
        nativeAd_FB?.destroy()
        mInterstitialAd_fb?.destroy()
        super.onDestroy()
    }

    @SuppressLint("ResourceType", "InflateParams")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_aiwa_tv)

        val inflater = layoutInflater
        // Inflated with a null parent, so its root layout params apply only once loadFBNativeAd
        // adds it to container; this must happen before that call, which dereferences the shimmer.
        native_shimmer = inflater.inflate(R.layout.ad_placeholder_layout_new, null) as RelativeLayout
        native_shimmerFrameLayout = native_shimmer!!.findViewById(R.id.shimmer_layout)

        ad_layout = findViewById(com.aldenex.tv.remote.control.any.tv.R.id.card_ad)
        container = findViewById(R.id.fl_adplaceholderStart)

        appDB = app_dbShared(this@Apex_Tv)
        paid = appDB?.getproductBought()

        // The dialog is removed after a fixed 3000 ms, whether or not either ad has loaded.
        showWorkingDialog()
        Handler().postDelayed({
            removeWorkingDialog()
        }, 3000)
        // Both ad requests start before the pages are built, giving the interstitial the whole
        // visit to load before back is pressed.
        initInterstitial_fb()

        loadFBNativeAd()

        //all items added
        val myfragmentitems = ArrayList<ItemFragment>()
        // List order is page order, so index 0, shown first, is APEX MODEL 1, and each title
        // becomes its tab label.
        myfragmentitems.add(ItemFragment(ApexModel_1(), "APEX MODEL 1"))
        myfragmentitems.add(ItemFragment(ApexModel_2(), "APEX MODEL 2"))
        myfragmentitems.add(ItemFragment(ApexModel_3(), "APEX MODEL 3"))

        //init
        mViewPager = findViewById<View>(R.id.my_viewpager) as ViewPager?
        val s = ViewPagerAdapter(supportFragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, myfragmentitems)
        mViewPager?.adapter = s
        mViewPager?.currentItem = 0
        // A limit of 6 exceeds the three pages, so once created no page is dropped while swiping.
        mViewPager?.offscreenPageLimit = 6

        //init
        val tabLayout = findViewById<View>(R.id.tabLayout) as TabLayout
        tabLayout.setupWithViewPager(mViewPager)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // With a loaded interstitial, back waits 800 ms behind the dialog and then shows the ad,
        // and finishing is left to onInterstitialDismissed; with no loaded ad, it finishes at
        // once, never calling super.onBackPressed.
        if (isAdLoaded) {

            showWorkingDialog()

            Handler().postDelayed(
                    {
                        removeWorkingDialog()
                        // Comparing with true treats both a false result and a null ad as failure,
                        // so back still leaves the screen.
                        if (mInterstitialAd_fb?.show() != true) finish()
                    },
                    800
            )

        }else {

            finish()
        }
    }

    @SuppressLint("SuspiciousIndentation")
    private fun showWorkingDialog() {
            // Each call builds a new dialog and overwrites loading_dialog; being non-cancelable,
            // only removeWorkingDialog closes it.
            val builder = AlertDialog.Builder(this)
            builder.setTitle("Please Wait")
            builder.setMessage("Ad is loading...")

            loading_dialog = builder.create()
            loading_dialog!!.setCancelable(false)
            loading_dialog!!.show()
    }

    @SuppressLint("SuspiciousIndentation")
    private fun removeWorkingDialog() {
            // After the first call the field is null, so a later call, such as onDestroy after the
            // timer, does nothing.
            if (loading_dialog != null) {
                loading_dialog!!.dismiss()
                loading_dialog = null
            }
    }

    private fun initInterstitial_fb() {
        mInterstitialAd_fb = InterstitialAd(this, getString(R.string.interstitial_fb_12))

        val interstitialAdListener: InterstitialAdListener = object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad) {
                Log.d("Main Interstitial_fb", "onInterstitialDisplayed")
                // An interstitial shows once, so the flag drops as soon as it is displayed.
                isAdLoaded = false

                // Interstitial ad displayed callback
            }

            override fun onInterstitialDismissed(ad: Ad) {
                isAdLoaded = false
                Log.d("Main Interstitial_fb", "onInterstitialDismissed")
                // Closing the ad ends the activity, completing the back press that showed it.
                finish()

                // Interstitial dismissed callback
            }

            override fun onError(ad: Ad, adError: AdError) {
                // No retry is made, so after a failure back always finishes immediately.
                isAdLoaded = false
                Log.d("Main Interstitial_fb", "onError")

                // Ad error callback
            }

            override fun onAdLoaded(ad: Ad) {
                isAdLoaded = true
                Log.d("Main Interstitial_fb", "onAdLoaded")
                // Interstitial ad is loaded and ready to be displayed
            }

            override fun onAdClicked(ad: Ad) {
                Log.d("Main Interstitial_fb", "onAdClicked")

                // Ad clicked callback
            }

            override fun onLoggingImpression(ad: Ad) {
                Log.d("Main Interstitial_fb", "onLoggingImpression")

                // Ad impression logged callback
            }
        }

        // If mInterstitialAd_fb were null, the safe-call chain would skip the request entirely.
        mInterstitialAd_fb?.loadAd(
                mInterstitialAd_fb?.buildLoadAdConfig()?.withAdListener(interstitialAdListener)?.build())
    }

    private fun loadFBNativeAd() {
        // The shimmer runs while the request is pending; both the error path and inflateFBAd stop
        // it.
        native_shimmerFrameLayout!!.startShimmer()
        container?.addView(native_shimmer)

        nativeAd_FB = NativeAd(this, getString(R.string.native_fb_12))

        val nativeAdListener: NativeAdListener = object : NativeAdListener {
            override fun onMediaDownloaded(ad: Ad) {}
            override fun onError(ad: Ad, error: AdError) {
                native_shimmerFrameLayout!!.stopShimmer()
                findViewById<RelativeLayout>(R.id.rl_native_ad)
                    .visibility = View.GONE
                container?.removeAllViews()
                // Flips visibility: VISIBLE becomes INVISIBLE, while INVISIBLE or GONE becomes
                // VISIBLE.
                container?.visibility =
                    if (container?.visibility == View.VISIBLE) View.INVISIBLE else View.VISIBLE
            }

            override fun onAdLoaded(ad: Ad) {
                // Identity check drops callbacks for any ad object other than the one currently in
                // nativeAd_FB.
                if (nativeAd_FB == null || nativeAd_FB !== ad) {
                    // Ignore ads other than the current request
                    return
                }
                // Inflate Native Ad into Container
                container?.removeAllViews()
                // Called only after removeAllViews has cleared the shimmer placeholder from
                // container.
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
        nativeAd_FB?.loadAd(
                nativeAd_FB?.buildLoadAdConfig()?.withAdListener(nativeAdListener)?.build())
    }

    /**
     * Fills native_ad_container with the ad layout and binds the ad's text, options view and click
     * handling.
     */
    private fun inflateFBAd(nativeAd: NativeAd) {
        native_shimmerFrameLayout!!.stopShimmer()

        // Restores rl_native_ad, which the error path may have set to GONE.
        findViewById<RelativeLayout>(R.id.rl_native_ad)
                .visibility =
            View.VISIBLE
        // Unregister last ad
        nativeAd.unregisterView()

        // Add the Ad view into the ad container
        nativeAdLayout_FB = findViewById(R.id.native_ad_container)

        val inflater =
            LayoutInflater.from(this@Apex_Tv)
        // Inflate the Ad view.
        adView_FB = inflater.inflate(
                R.layout.native_ad_fb_remote, nativeAdLayout_FB, false) as RelativeLayout
        // Inflated with attachToRoot false so the parent supplies layout params, then attached
        // here.
        nativeAdLayout_FB!!.addView(adView_FB)
        // Add the AdOptionsView
        val adChoicesContainer: LinearLayout = findViewById<LinearLayout>(R.id.ad_choices_container)
        val adOptionsView = AdOptionsView(
                this@Apex_Tv, nativeAd, nativeAdLayout_FB)
        // Cleared first, so only one AdOptionsView sits at index 0.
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
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // an ad has no call to action.
        nativeAdCallToAction.visibility = if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        nativeAdCallToAction.text = nativeAd.adCallToAction
        sponsoredLabel.text = nativeAd.sponsoredTranslation

        // Create a list of clickable views
        val clickableViews: MutableList<View> = ArrayList()
        // Only the title and call-to-action button respond to clicks; the body and sponsored label
        // are not registered.
        clickableViews.add(nativeAdTitle)
        clickableViews.add(nativeAdCallToAction)

        // Register the Title and CTA button to listen for clicks.
        nativeAd.registerViewForInteraction(
                adView_FB,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews)
    }

}
