/*
 * Shows two remote pages (DickSmith1 and DickSmith2) in tabs, with a Facebook native ad card and a
 * Facebook interstitial that is shown when the user presses back. onCreate starts both ad loads,
 * and their listeners report back through callbacks. The interstitial listener keeps isAdLoaded
 * current, and onBackPressed reads it to choose between waiting to show the ad and finishing at
 * once. While the native ad loads, a shimmer placeholder sits in container. On success inflateFBAd
 * replaces it with the real ad; on error the ad section is hidden. A non-cancelable "Please Wait"
 * dialog covers startup for a fixed time and covers the short wait before the interstitial.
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
import androidx.fragment.app.FragmentPagerAdapter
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
import com.aldenex.tv.remote.control.any.forall.myfragments.DickSmith1
import com.aldenex.tv.remote.control.any.forall.myfragments.DickSmith2
import com.aldenex.tv.remote.control.any.forall.myhtc.ItemFragment
import com.aldenex.tv.remote.control.any.forall.myhtc.ViewPagerAdapter
import com.aldenex.tv.remote.control.any.forall.remote_mydb.app_dbShared

class DickSmithTv : AppCompatActivity() {

    /**
     * Shimmer inside the placeholder view. loadFBNativeAd starts it, and the native listener stops
     * it on load or on error.
     */
    var native_shimmerFrameLayout: ShimmerFrameLayout? = null

    //FB variables
    var appDB: app_dbShared? = null
    /**
     * Created and loaded in initInterstitial_fb, and shown only from onBackPressed when isAdLoaded
     * is true.
     */
    private var mInterstitialAd_fb: InterstitialAd? = null
    /**
     * Holds only the most recent dialog: showWorkingDialog overwrites it, and removeWorkingDialog
     * dismisses whichever one it holds.
     */
    private var loading_dialog: AlertDialog? = null
    /**
     * Set true by the interstitial's onAdLoaded, and reset to false when the ad is displayed,
     * dismissed or fails.
     */
    private var isAdLoaded = false
    /**
     * Kept so onAdLoaded can check that a callback belongs to the current ad, and so onDestroy can
     * destroy it.
     */
    private var nativeAd_FB: NativeAd? = null
    private var nativeAdLayout_FB: NativeAdLayout? = null
    private var adView_FB: RelativeLayout? = null
    /**
     * Inflated without a parent so loadFBNativeAd can add it to container as the loading
     * placeholder.
     */
    private var native_shimmer: RelativeLayout? = null



    private var paid: Boolean? = null
    private var ad_layout: CardView? = null
    private var container: FrameLayout? = null
    private var mViewPager: ViewPager? = null
    var llad: FrameLayout? = null




    /**
     * The dialog is dismissed before super.onDestroy so a dialog that is still showing is not left
     * attached to the finishing activity.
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

        // A null root means the view is not attached yet; it is added to container later.
        native_shimmer = this.layoutInflater.inflate(R.layout.ad_placeholder_layout_new, null) as RelativeLayout

        native_shimmerFrameLayout = native_shimmer!!.findViewById(R.id.shimmer_layout)
        ad_layout = findViewById(com.aldenex.tv.remote.control.any.tv.R.id.card_ad)
        container = findViewById(R.id.fl_adplaceholderStart)

        appDB = app_dbShared(this)
        paid = appDB?.getproductBought()
        showWorkingDialog()
        // The startup dialog is removed after a fixed 3000 ms, whether or not either ad has loaded
        // by then.
        Handler().postDelayed({ removeWorkingDialog() }, 3000)
        // Both loads run asynchronously, and their results arrive only through the listeners set
        // up in these methods.
        initInterstitial_fb()
        loadFBNativeAd()

        val fragmentList = ArrayList<ItemFragment>()
        fragmentList.add(ItemFragment(DickSmith1(), "DICKSMITH 1"))
        fragmentList.add(ItemFragment(DickSmith2(), "DICKSMITH 2"))


        mViewPager = findViewById(R.id.my_viewpager)
        // With this behavior, only the fragment on the visible tab reaches the resumed state.
        val Tabadapter = ViewPagerAdapter(supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, fragmentList)
        mViewPager?.adapter = Tabadapter
        mViewPager?.currentItem = 0
        // A limit of 6 is above the two pages, so both fragments stay alive once they have been
        // created.
        mViewPager?.offscreenPageLimit=6

        val tabLayout = findViewById<TabLayout>(R.id.tabLayout)
        // Builds the tabs from the pager's adapter and keeps the tab selection and the pager in
        // step in both directions.
        tabLayout.setupWithViewPager(mViewPager)
    }

    /**
     * With an ad ready, the user sees the dialog for 800 ms before the ad is tried. Without one,
     * the activity finishes right away.
     */
    override fun onBackPressed() {
        if (isAdLoaded) {
            showWorkingDialog()
            val handler = Handler()
            handler.postDelayed({
                removeWorkingDialog()
                // show() returning false, or a null interstitial, both fail the != true test and
                // finish at once. If the ad does show, onInterstitialDismissed finishes the
                // activity instead.
                if (mInterstitialAd_fb?.show() != true) finish()
            }, 800)
        } else {
            finish()
        }
    }

    /**
     * Builds a new non-cancelable dialog on each call, so the user cannot close it with back or by
     * touching outside.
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
     * The null check makes a second call do nothing, for example when the 3 s timer fires after
     * onDestroy has already removed the dialog.
     */
    private fun removeWorkingDialog() {
        if (loading_dialog != null) {
            loading_dialog!!.dismiss()
            loading_dialog = null
        }
    }

    // initialize interstitial fb
    private fun initInterstitial_fb() {
        mInterstitialAd_fb = InterstitialAd(this, getString(R.string.interstitial_fb_13))
        val listener: InterstitialAdListener = object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: com.facebook.ads.Ad) {
                Log.d("Main Interstitial_fb", "onInterstitialDisplayed")
                // Cleared on display so a later back press does not try to show an ad that has
                // already been used.
                isAdLoaded = false
            }

            override fun onInterstitialDismissed(ad: com.facebook.ads.Ad) {
                isAdLoaded = false
                Log.d("Main Interstitial_fb", "onInterstitialDismissed")
                // Finishing here completes the back navigation that onBackPressed put off while
                // the ad was showing.
                finish()
            }

            override fun onError(ad: com.facebook.ads.Ad, adError: AdError) {
                // After an error the flag stays false, so back presses finish immediately.
                isAdLoaded = false
                Log.d("Main Interstitial_fb", "onError")
            }

            override fun onAdLoaded(ad: com.facebook.ads.Ad) {
                isAdLoaded = true
                Log.d("Main Interstitial_fb", "onAdLoaded")
            }

            override fun onAdClicked(ad: com.facebook.ads.Ad) {
                Log.d("Main Interstitial_fb", "onAdClicked")
            }

            override fun onLoggingImpression(ad: com.facebook.ads.Ad) {
                Log.d("Main Interstitial_fb", "onLoggingImpression")
            }
        }
        if (mInterstitialAd_fb != null) {
            val loadAdConfig = mInterstitialAd_fb!!.buildLoadAdConfig().withAdListener(listener).build()
            mInterstitialAd_fb!!.loadAd(loadAdConfig)
        }
    }

    // load facebook native ad, showing the shimmer placeholder meanwhile
    private fun loadFBNativeAd() {
        native_shimmerFrameLayout!!.startShimmer()
        if (container != null) {
            // The placeholder stays in container until onAdLoaded or onError calls removeAllViews.
            container!!.addView(native_shimmer)
        }
        nativeAd_FB = NativeAd(this, getString(R.string.native_fb_13))
        val listener = object : NativeAdListener {
            override fun onError(ad: Ad, adError: AdError) {
                native_shimmerFrameLayout!!.stopShimmer()
                // Hides the whole native ad section when loading fails.
                findViewById<RelativeLayout>(R.id.rl_native_ad)!!.visibility = RelativeLayout.GONE
                if (container != null) {
                    container!!.removeAllViews()
                }
                if (container != null) {
                    // Flips the visibility: VISIBLE becomes INVISIBLE, and any other state becomes
                    // VISIBLE.
                    container!!.visibility =
                        if (container != null && container!!.visibility == FrameLayout.VISIBLE) FrameLayout.INVISIBLE else FrameLayout.VISIBLE
                }
            }

            override fun onAdLoaded(ad: Ad) {
                // Callbacks for any ad object other than the current nativeAd_FB are ignored.
                if (nativeAd_FB == null || nativeAd_FB !== ad) { return }
                if (container != null) { container!!.removeAllViews() }
                val adView = nativeAd_FB
                inflateFBAd(adView!!)
            }

            override fun onAdClicked(ad: Ad) {}
            override fun onLoggingImpression(ad: Ad) {}
            override fun onMediaDownloaded(ad: Ad) {}
        }
        val loadAdConfig = nativeAd_FB!!.buildLoadAdConfig().withAdListener(listener).build()
        nativeAd_FB!!.loadAd(loadAdConfig)
    }

    /**
     * Fills native_ad_container with a freshly inflated ad view, adds the AdChoices icon, copies
     * the ad's text into the views and registers the view for clicks and impressions.
     */
    private fun inflateFBAd(nativeAd: NativeAd) {
        native_shimmerFrameLayout!!.stopShimmer()
        findViewById<RelativeLayout>(R.id.rl_native_ad)!!.visibility = RelativeLayout.VISIBLE
        // Clears any earlier registration before the ad is bound to the new view.
        nativeAd.unregisterView()
        nativeAdLayout_FB = findViewById(R.id.native_ad_container)
        val inflater = LayoutInflater.from(this)
        // attachToRoot is false here, and the next line adds the view explicitly.
        adView_FB = inflater.inflate(R.layout.native_ad_fb_remote, nativeAdLayout_FB, false) as RelativeLayout
        nativeAdLayout_FB!!.addView(adView_FB)

        // Add the AdChoices icon
        val adChoicesContainer = findViewById<LinearLayout>(R.id.ad_choices_container)
        val adOptionsView = AdOptionsView(this, nativeAd, nativeAdLayout_FB)
        // Clearing first means repeated calls leave just one AdOptionsView in the container.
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

        // Only the title and the call-to-action button are clickable.
        val clickableViews: MutableList<View> = ArrayList()
        clickableViews.add(nativeAdTitle)
        clickableViews.add(nativeAdCallToAction)
        // Binds the media and icon views to the ad's content; only the views in clickableViews
        // respond to clicks.
        nativeAd.registerViewForInteraction(adView_FB, nativeAdMedia, nativeAdIcon, clickableViews)
    }
}
