/*
 * Activity that shows four Hitachi remote layouts as swipeable tabs next to a Facebook Audience
 * Network native ad, and offers an interstitial on exit. onCreate wires the views, shows a wait
 * dialog for three seconds, starts both ad requests and binds the ViewPager to the TabLayout. The
 * native ad path runs from a shimmer placeholder through its listener to inflateFBAd, or to hiding
 * the ad row on error. The isAdLoaded flag, written only by the interstitial listener, is what
 * onBackPressed reads to choose between showing the ad and finishing at once. onDestroy closes the
 * dialog and releases both ads.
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
import com.aldenex.tv.remote.control.any.forall.remote_myfragments.HitachiModel_1
import com.aldenex.tv.remote.control.any.forall.remote_myfragments.HitachiModel_2
import com.aldenex.tv.remote.control.any.forall.remote_myfragments.HitachiModel_3
import com.aldenex.tv.remote.control.any.forall.remote_myfragments.HitachiModel_4

class Hitachi_Tv : AppCompatActivity() {

    // paid or unpaid status
    private var paid: Boolean? = null
    /**
     * The current wait dialog, or null when none is showing; removeWorkingDialog clears it so that
     * later calls do nothing.
     */
    private var loading_dialog: AlertDialog? = null
    private var mViewPager: ViewPager? = null

    private var card_ad: CardView? = null
    private var fl_adplaceholderStart: FrameLayout? = null

    private var nativeAdImageLoadingView: RelativeLayout? = null
    var native_shimmerFrameLayout: ShimmerFrameLayout? = null


    // fb
    private var isAdLoaded = false
    private var nativeAd_FB: NativeAd? = null
    private var adView_FB: RelativeLayout? = null
    private var nativeAdLayout_FB: NativeAdLayout? = null
    private var mInterstitialAd_fb: InterstitialAd? = null

    var appDB: app_dbShared? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_aiwa_tv)

        // The placeholder is inflated without a parent and is attached to fl_adplaceholderStart
        // only when loadFBNativeAd starts, so its shimmer view is fetched from it here first.
        nativeAdImageLoadingView =
            layoutInflater.inflate(R.layout.ad_placeholder_layout_new, null) as RelativeLayout
        native_shimmerFrameLayout = nativeAdImageLoadingView!!.findViewById<ShimmerFrameLayout?>(R.id.shimmer_layout)

        card_ad = findViewById<CardView?>(com.aldenex.tv.remote.control.any.tv.R.id.card_ad)

        fl_adplaceholderStart = findViewById<FrameLayout>(R.id.fl_adplaceholderStart)

        appDB = app_dbShared(this)

        paid = appDB?.getproductBought()

        // The wait dialog stays up for a fixed 3000 ms whatever the ad state, and the user cannot
        // cancel it meanwhile.
        showWorkingDialog()
        Handler().postDelayed({ removeWorkingDialog() }, 3000)

        initInterstitial_fb()
        loadFBNativeAd()

        /** view pager setup **/
        val pagerAdapter =
            ViewPagerAdapter(
                supportFragmentManager,
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT,
                java.util.ArrayList<ItemFragment>().apply {
                    add(ItemFragment(HitachiModel_1(), "Hitachi HDTV"))
                    add(ItemFragment(HitachiModel_2(), "Hitachi UK"))
                    add(ItemFragment(HitachiModel_3(), "Hitachi Ultravision"))
                    add(ItemFragment(HitachiModel_4(), "Hitachi LCD"))
                })
        mViewPager = findViewById(R.id.my_viewpager)
        // The adapter was built with the resume-only-current behaviour, so only the visible page's
        // fragment reaches resumed and the rest stay at started.
        mViewPager?.adapter = pagerAdapter
        mViewPager?.currentItem = 0
        // A limit of 6 exceeds the three neighbours that any of the four pages can have, so every
        // page stays created after it first loads instead of being rebuilt on a swipe.
        mViewPager?.offscreenPageLimit = 6
        val tabLayout = findViewById<TabLayout>(R.id.tabLayout)
        tabLayout.setupWithViewPager(mViewPager)
    }

    /**
     * With an interstitial ready, finish happens in
     * onInterstitialDismissed after the ad closes.
     */
    override fun onBackPressed() {
        when {
            // A loaded interstitial delays the exit by 800 ms behind the wait dialog before trying
            // to show the ad.
            isAdLoaded -> {
                showWorkingDialog()
                Handler().postDelayed({
                    removeWorkingDialog()
                    // If the interstitial is null or show() returns false, the safe call yields
                    // something other than true, and the activity finishes here instead of waiting
                    // on onInterstitialDismissed.
                    if (mInterstitialAd_fb?.show() != true) finish()
                }, 800)
            }
            else -> {
                finish()
            }
        }
    }


    /**
     * The dialog is dismissed before super.onDestroy so its window does not outlive the activity,
     * and destroying both ads releases what the ad SDK holds for them.
     */
    override fun onDestroy() {
        removeWorkingDialog()
        nativeAd_FB?.destroy()
        mInterstitialAd_fb?.destroy()
        super.onDestroy()
    }

    // blocking "please wait" dialog shown while an ad is loading
    private fun showWorkingDialog() {
        // Each call builds a new dialog and stores it in loading_dialog, which removeWorkingDialog
        // later dismisses.
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Please Wait")
        builder.setMessage("Ad is loading...")
        loading_dialog = builder.create()
        // Because it is not cancelable, back presses and outside taps cannot close it; only
        // removeWorkingDialog does.
        loading_dialog!!.setCancelable(false)
        loading_dialog!!.show()
    }

    /**
     * This is called both from the delayed timers and from onDestroy, and nulling the field makes
     * a second call a no-op.
     */
    private fun removeWorkingDialog() {
        if (loading_dialog != null) {
            loading_dialog!!.dismiss()
            loading_dialog = null
        }
    }

    /**
     * facebook interstitial Ad
     */
    private fun initInterstitial_fb() {
        // The placement ID comes from a string resource, and the listener below is attached
        // through the load config rather than set on the ad directly.
        mInterstitialAd_fb = InterstitialAd(this, getString(R.string.interstitial_fb_31))
        // Create listeners for the Interstitial Ad
        val interstitialAdListener: InterstitialAdListener = object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad) {
                // Interstitial ad displayed callback
                Log.d("Main Interstitial_fb", "onInterstitialDisplayed")
                // Once the ad is displayed it is spent, so a later back press takes the plain
                // finish path.
                isAdLoaded = false
            }

            override fun onInterstitialDismissed(ad: Ad) {
                // Interstitial dismissed callback
                isAdLoaded = false
                Log.d("Main Interstitial_fb", "onInterstitialDismissed")
                // Closing the ad is the exit point after onBackPressed showed it, so the activity
                // finishes here.
                finish()
            }

            override fun onError(ad: Ad, adError: AdError) {
                isAdLoaded = false
                // Ad error callback
                Log.d("Main Interstitial_fb", "onError")
            }

            override fun onAdLoaded(ad: Ad) {
                isAdLoaded = true
                // Interstitial ad is loaded and ready to be displayed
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
            // Load the interstitial ad

            val loadAdConfig = mInterstitialAd_fb!!.buildLoadAdConfig()
                .withAdListener(interstitialAdListener)
                .build()
            mInterstitialAd_fb!!.loadAd(loadAdConfig)
        }
    }

    private fun loadFBNativeAd() {
        // Show the shimmer placeholder while the native ad loads
        native_shimmerFrameLayout!!.startShimmer()
        // The placeholder stays in fl_adplaceholderStart until onAdLoaded or onError clears that
        // container with removeAllViews.
        fl_adplaceholderStart?.addView(nativeAdImageLoadingView)
        nativeAd_FB = NativeAd(this, getString(R.string.native_fb_31))
        val nativeAdListener: NativeAdListener = object : NativeAdListener {
            override fun onMediaDownloaded(ad: Ad) {
            }

            override fun onError(ad: Ad, adError: AdError) {
                // native ad failed to load
                native_shimmerFrameLayout!!.stopShimmer()
                // On failure the whole native ad row is hidden and the placeholder is removed, so
                // no empty shimmer is left on screen.
                val rl_native_ad = findViewById<RelativeLayout>(R.id.rl_native_ad)
                rl_native_ad.visibility = View.GONE
                if (fl_adplaceholderStart != null) {
                    fl_adplaceholderStart!!.removeAllViews()
                }
                if (fl_adplaceholderStart != null) {
                    fl_adplaceholderStart!!.visibility =
                        if (fl_adplaceholderStart!!.visibility == View.VISIBLE) View.INVISIBLE else View.VISIBLE
                }
            }

            override fun onAdLoaded(ad: Ad) {
                // Ignore callbacks for an ad other than the current one
                if (nativeAd_FB == null || nativeAd_FB !== ad) {
                    return
                }
                // Inflate Native Ad into Container
                if (fl_adplaceholderStart != null) {
                    // Removing the container's views takes the shimmer placeholder off screen
                    // before inflateFBAd puts the real ad into native_ad_container.
                    fl_adplaceholderStart!!.removeAllViews()
                }
                inflateFBAd(nativeAd_FB!!)
            }

            override fun onAdClicked(ad: Ad) {
            }

            override fun onLoggingImpression(ad: Ad) {
            }
        }

        // Request an ad
        nativeAd_FB!!.loadAd(
            nativeAd_FB!!.buildLoadAdConfig().withAdListener(nativeAdListener).build()
        )
    }

    private fun inflateFBAd(nativeAd: NativeAd) {
        native_shimmerFrameLayout!!.stopShimmer()
        val rl_native_ad = findViewById<RelativeLayout>(R.id.rl_native_ad)
        // rl_native_ad is the same row that onError hides, and showing it here makes the loaded ad
        // visible.
        rl_native_ad.visibility = View.VISIBLE

        // Unregister last ad
        nativeAd.unregisterView()

        // Add the Ad view into the ad container.
        nativeAdLayout_FB = findViewById(R.id.native_ad_container)
        val inflater =
            LayoutInflater.from(this)
        // Inflate the Ad view.
        adView_FB =
            inflater.inflate(R.layout.native_ad_fb_remote, nativeAdLayout_FB, false) as RelativeLayout
        // Inflating with the container as parent but with attachToRoot false gives the view the
        // right layout params, and this explicit addView then attaches it.
        nativeAdLayout_FB!!.addView(adView_FB)

        // Add the AdOptionsView
        val adChoicesContainer = findViewById<LinearLayout>(R.id.ad_choices_container)
        // AdOptionsView needs the NativeAdLayout that hosts the ad, and clearing the choices
        // container first leaves a single options view at index 0.
        val adOptionsView = AdOptionsView(this, nativeAd, nativeAdLayout_FB)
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
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.visibility = if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        nativeAdCallToAction.text = nativeAd.adCallToAction
        sponsoredLabel.text = nativeAd.sponsoredTranslation

        // Create a list of clickable views
        val clickableViews: MutableList<View> = ArrayList()
        // Only the title and the call-to-action button go into the clickable list handed to
        // registerViewForInteraction.
        clickableViews.add(nativeAdTitle)
        clickableViews.add(nativeAdCallToAction)

        // Register the Title and CTA button to listen for clicks.
        nativeAd.registerViewForInteraction(adView_FB, nativeAdMedia, nativeAdIcon, clickableViews)
    }
}
