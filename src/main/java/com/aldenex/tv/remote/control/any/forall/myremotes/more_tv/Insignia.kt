/*
 * Shows four Insignia remote fragments as tabbed pages, with a Facebook native ad above them and a
 * Facebook interstitial offered on back press. onCreate first inflates the shimmer placeholder and
 * finds the ad container, shows a blocking "Please Wait" dialog for 3 seconds, starts both ad
 * loads, and then builds the pager. The ad listener callbacks share state with the activity
 * through isAdLoaded, container and the shimmer fields. onBackPressed reads isAdLoaded to decide
 * whether to show the interstitial or finish at once. When the interstitial is dismissed, that
 * dismissal is what finishes the activity.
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
import androidx.viewpager.widget.PagerAdapter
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
import com.aldenex.tv.remote.control.any.forall.remote_myfragments.Insignia1
import com.aldenex.tv.remote.control.any.forall.remote_myfragments.Insignia2
import com.aldenex.tv.remote.control.any.forall.remote_myfragments.Insignia3
import com.aldenex.tv.remote.control.any.forall.remote_myfragments.Insignia4

class Insignia : AppCompatActivity() {
    private var mInterstitialAd_fb: InterstitialAd? = null
    /**
     * Only the interstitial's onAdLoaded sets this to true, and display, dismissal or error reset
     * it to false.
     */
    private var isAdLoaded = false
    var appDB: app_dbShared? = null
    private var paid: Boolean? = null
    var llad: FrameLayout? = null
    private var ad_layout: CardView? = null
    private var container: FrameLayout? = null
    private var native_shimmer: RelativeLayout? = null
    var native_shimmerFrameLayout: ShimmerFrameLayout? = null
    private var nativeAd_FB: NativeAd? = null
    private var nativeAdLayout_FB: NativeAdLayout? = null
    private var adView_FB: RelativeLayout? = null
    /**
     * Holds the dialog that is currently shown so removeWorkingDialog can dismiss it, and is null
     * when no dialog is up.
     */
    private var loading_dialog: AlertDialog? = null

    // ..Fragments
    private var mViewPager: ViewPager? = null

    /**
     * The dialog is dismissed before super.onDestroy so that no window stays attached to the
     * destroyed activity, and both ads are released together with it.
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

        // ..Ads
        native_shimmer =
            layoutInflater.inflate(R.layout.ad_placeholder_layout_new, null) as RelativeLayout
        // The placeholder is inflated without a parent so that loadFBNativeAd can add it to
        // container, which is found on the next lines.
        native_shimmerFrameLayout =
            native_shimmer!!.findViewById(R.id.shimmer_layout) as ShimmerFrameLayout?
        ad_layout = findViewById<View>(com.aldenex.tv.remote.control.any.tv.R.id.card_ad) as CardView?
        container = findViewById<View>(R.id.fl_adplaceholderStart) as FrameLayout?

        // ..Premium Remote Ad
        appDB = app_dbShared(this)
        paid = if (appDB != null) appDB!!.getproductBought() else null
        showWorkingDialog()
        // Handler() binds to the main looper here, so the dismissal runs on the UI thread after
        // 3000 ms. If the dialog is already gone, the null check in removeWorkingDialog makes this
        // call do nothing.
        Handler().postDelayed(Runnable { removeWorkingDialog() }, 3000)


        // ..Ad
        initInterstitial_fb()
        // This must run after container is found, because it adds the shimmer placeholder to
        // container straight away.
        loadFBNativeAd()

        // ..Fragments
        val fragmentList: MutableList<ItemFragment> = ArrayList()
        // The order of this list is the order of the pages.
        fragmentList.add(ItemFragment(Insignia1(), "INSIGNIA 1"))
        fragmentList.add(ItemFragment(Insignia2(), "INSIGNIA 2"))
        fragmentList.add(ItemFragment(Insignia3(), "INSIGNIA 3"))
        fragmentList.add(ItemFragment(Insignia4(), "INSIGNIA 4"))
        mViewPager = findViewById<View>(R.id.my_viewpager) as ViewPager?
        val pagerAdapter: PagerAdapter =
            ViewPagerAdapter(supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, fragmentList)
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page reaches RESUMED and
        // the others stop at STARTED.
        mViewPager?.setAdapter(pagerAdapter)
        mViewPager?.currentItem = 0 // Set current item
        // With four pages, any limit of 3 or more keeps every page alive once it has been created,
        // so switching tabs does not rebuild any fragment.
        mViewPager?.offscreenPageLimit = 6
        val tl = findViewById<View>(R.id.tabLayout) as TabLayout
        // Creates one tab per pager page and keeps the tab selection and the current page in step.
        tl.setupWithViewPager(mViewPager)
    }

    /**
     * When an interstitial is ready, the dialog shows for 800 ms and then the ad is shown. If
     * show() returns false, or the ad is null so the call yields null, the activity finishes
     * directly. Otherwise finishing waits for onInterstitialDismissed. With no ad loaded, back
     * finishes at once.
     */
    override fun onBackPressed() {
        when {
            isAdLoaded -> {
                showWorkingDialog()
                val h = Handler()
                h.postDelayed({
                    removeWorkingDialog()
                    if (mInterstitialAd_fb?.show() != true) finish()
                }, 800)
            }
            else -> {
                finish()
            }
        }
    }

    /**
     * Replaces the loading_dialog reference with a new dialog on every call. Setting it
     * non-cancelable means the back key and outside taps cannot close it, so only
     * removeWorkingDialog can.
     */
    private fun showWorkingDialog() {
        // create an alert builder
        val builder: AlertDialog.Builder = AlertDialog.Builder(this)
        builder.setTitle("Please Wait")
        builder.setMessage("Ad is loading...")
        // create the alert dialog and show it
        loading_dialog = builder.create()
        loading_dialog!!.setCancelable(false)
        loading_dialog!!.show()
    }

    /**
     * Because the field is reset to null, a second call does nothing.
     */
    private fun removeWorkingDialog() {
        if (loading_dialog != null) {
            loading_dialog!!.dismiss()
            loading_dialog = null
        }
    }

    private fun initInterstitial_fb() {
        // The placement ID comes from a string resource.
        mInterstitialAd_fb =
            InterstitialAd(this, getString(R.string.interstitial_fb_16))
        // ...Listener
        val interstitialAdListener: InterstitialAdListener = object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad) {
                Log.d("Main Interstitial_fb", "onInterstitialDisplayed")
                isAdLoaded = false
            }

            // Finishing here completes the back navigation that onBackPressed deferred while the
            // ad was on screen.
            override fun onInterstitialDismissed(ad: Ad) {
                isAdLoaded = false
                Log.d("Main Interstitial_fb", "onInterstitialDismissed")
                finish()
            }

            // With isAdLoaded left false, the next back press finishes without trying to show an
            // ad.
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

        // Attaches the listener through the load config, so every callback above applies to this
        // one load.
        if (mInterstitialAd_fb != null) mInterstitialAd_fb!!.loadAd(
            mInterstitialAd_fb!!.buildLoadAdConfig().withAdListener(interstitialAdListener)
                .build()
        )
    }


    private fun loadFBNativeAd() {
        // The shimmer runs until the ad loads or fails: inflateFBAd and onError each stop it.
        native_shimmerFrameLayout!!.startShimmer()
        if (container != null) container!!.addView(native_shimmer)

        nativeAd_FB = NativeAd(this, getString(R.string.native_fb_16))


        // Native ad listener
        val nativeAdListener: NativeAdListener = object : NativeAdListener {
            // On failure the native ad area is hidden and the placeholder is removed from
            // container, so no shimmer stays on screen.
            override fun onError(ad: Ad, adError: AdError) {
                native_shimmerFrameLayout!!.stopShimmer()
                (findViewById<View>(R.id.rl_native_ad) as RelativeLayout).setVisibility(View.GONE)
                if (container != null) container!!.removeAllViews()
                if (container != null) container!!.visibility =
                    if (container != null && container!!.visibility == View.VISIBLE) View.INVISIBLE else View.VISIBLE
            }

            override fun onAdLoaded(ad: Ad) {
                //...We inflate facebook ad view to our ad placeholder using nativeAd ad
                if (nativeAd_FB == null || nativeAd_FB != ad) return
                // Clears the shimmer placeholder before the real ad view appears in the ad area.
                if (container != null) container!!.removeAllViews()
                inflateFBAd(nativeAd_FB!!)
            }

            override fun onAdClicked(ad: Ad) {}
            override fun onLoggingImpression(ad: Ad) {}
            override fun onMediaDownloaded(ad: Ad) {}
        }


        // Load the ad
        nativeAd_FB!!.loadAd(
            nativeAd_FB!!.buildLoadAdConfig()
                .withAdListener(nativeAdListener)
                .build()
        )
    }

    private fun inflateFBAd(nativeAd: NativeAd) {
        native_shimmerFrameLayout!!.stopShimmer()
        (findViewById<View>(R.id.rl_native_ad) as RelativeLayout).visibility = View.VISIBLE
        // Drops any earlier click registration so that the registration at the end of this method
        // is the only one.
        nativeAd.unregisterView()

        // Native ad container
        nativeAdLayout_FB = findViewById(R.id.native_ad_container)

        // Inflate the native ad view into the container
        adView_FB = LayoutInflater
            .from(this).inflate(R.layout.native_ad_fb_remote, nativeAdLayout_FB, false) as RelativeLayout
        // The view is inflated with attachToRoot false and then added here, so layout params come
        // from nativeAdLayout_FB without attaching the view twice.
        nativeAdLayout_FB!!.addView(adView_FB)

        // Add the AdChoices icon
        val adChoicesContainer = findViewById<LinearLayout>(R.id.ad_choices_container)
        val adOptionsView = AdOptionsView(this, nativeAd, nativeAdLayout_FB)
        // Clearing the container first means repeated inflations do not stack several AdChoices
        // icons.
        adChoicesContainer.removeAllViews()
        adChoicesContainer.addView(adOptionsView, 0)

        // FB Ad fields
        val nativeAdIcon: MediaView = adView_FB!!.findViewById(R.id.native_ad_icon)
        val nativeAdTitle: TextView = adView_FB!!.findViewById(R.id.native_ad_title)
        val nativeAdMedia: MediaView = adView_FB!!.findViewById(R.id.native_ad_media)
        val nativeAdSocialContext: TextView = adView_FB!!.findViewById(R.id.native_ad_social_context)
        val nativeAdBody: TextView = adView_FB!!.findViewById(R.id.native_ad_body)
        val sponsoredLabel: TextView = adView_FB!!.findViewById(R.id.native_ad_sponsored_label)
        val nativeAdCallToAction: Button = adView_FB!!.findViewById(R.id.native_ad_call_to_action)


        // Setting the Text of the Native Ad
        nativeAdTitle.text = nativeAd.advertiserName
        nativeAdBody.text = nativeAd.adBodyText
        // INVISIBLE, unlike GONE, keeps the button's space, so the layout does not shift when an
        // ad has no call to action.
        nativeAdCallToAction.visibility =
            if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        nativeAdCallToAction.text = nativeAd.adCallToAction
        sponsoredLabel.text = nativeAd.sponsoredTranslation


        // Create a list of clickable views
        val clickableViews: MutableList<View> = ArrayList()
        // Only the title and the call-to-action button take clicks. The media, icon and body are
        // shown but are not in this list.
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
