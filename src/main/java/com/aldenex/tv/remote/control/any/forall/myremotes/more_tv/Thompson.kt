/*
 * Hosts a two-page tabbed screen and shows a native ad panel and an interstitial shown on back
 * navigation. onCreate sets up the placeholder views, shows a wait dialog that cannot be cancelled
 * (a delayed handler removes it after 3000 ms), starts both ad loads, then builds the pager and
 * tabs. The interstitial listener keeps isAdLoaded in step with the ad's state, and onBackPressed
 * reads that flag to choose between showing the interstitial and finishing at once. The native ad
 * goes from loadFBNativeAd, which shows a shimmer placeholder, to inflateFBAd, which replaces it
 * with the filled ad view.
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
import com.aldenex.tv.remote.control.any.forall.myhtc.ItemFragment
import com.aldenex.tv.remote.control.any.forall.myhtc.ViewPagerAdapter
import com.aldenex.tv.remote.control.any.forall.remote_mydb.app_dbShared
import com.aldenex.tv.remote.control.any.forall.remote_myfragments.Thompson1
import com.aldenex.tv.remote.control.any.forall.remote_myfragments.Thompson2

class Thompson : AppCompatActivity() {
    private var container: FrameLayout? = null
    private var ad_layout: CardView? = null
    var appDB: app_dbShared? = null
    private var paid: Boolean? = null
    private var mInterstitialAd_fb: InterstitialAd? = null
    /**
     * Shared by showWorkingDialog and removeWorkingDialog; null means no dialog is showing, so a
     * second removal does nothing.
     */
    private var loading_dialog: AlertDialog? = null

    private var mViewPager: ViewPager? = null

    /**
     * Removes the dialog before the window goes away and releases both ad objects.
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


        // Placeholder with shimmer shown while the native ad loads
        val inflater = layoutInflater
        // Inflated without a parent; loadFBNativeAd later adds it to container as the shimmer
        // placeholder.
        val adLayout = inflater.inflate(R.layout.ad_placeholder_layout_new, null) as RelativeLayout
        native_shimmer = adLayout
        native_shimmerFrameLayout = adLayout.findViewById(R.id.shimmer_layout)
        ad_layout = findViewById(com.aldenex.tv.remote.control.any.tv.R.id.card_ad)
        container = findViewById(R.id.fl_adplaceholderStart)

        appDB = app_dbShared(this)
        paid = appDB?.getproductBought()


        showWorkingDialog()
        // Removes the wait dialog after 3000 ms whether or not any ad has loaded by then.
        Handler().postDelayed({ removeWorkingDialog() }, 3000)

        // Both ad requests start here; results arrive later through the listeners, which update
        // isAdLoaded and the native ad views.
        initInterstitial_fb()
        loadFBNativeAd()

        val fragments = mutableListOf<ItemFragment>()
        fragments.add(ItemFragment(Thompson1(), "THOMPSON 1"))
        fragments.add(ItemFragment(Thompson2(), "THOMPSON 2"))

        mViewPager = findViewById(R.id.my_viewpager)
        val adapter = ViewPagerAdapter(supportFragmentManager, 1, fragments)
        mViewPager?.adapter = adapter
        mViewPager?.currentItem = 0
        // With only two pages, a limit of 6 keeps both pages alive once they are created.
        mViewPager?.offscreenPageLimit = 6

        val tabLayout = findViewById<TabLayout>(R.id.tabLayout)
        // Tabs take their count and labels from the adapter, so the adapter must be attached
        // first.
        tabLayout.setupWithViewPager(mViewPager)

    }

    private fun showWorkingDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Please Wait")
        builder.setMessage("Ad is loading...")

        loading_dialog = builder.create()
        // Not cancelable, so the back key cannot dismiss it; only removeWorkingDialog closes it.
        loading_dialog!!.setCancelable(false)
        loading_dialog!!.show()
    }

    private fun removeWorkingDialog() {
        loading_dialog?.let {
            it.dismiss()
            loading_dialog = null
        }
    }

    private fun initInterstitial_fb() {
        // The placement id is read from a string resource.
        mInterstitialAd_fb = InterstitialAd(this, getString(R.string.interstitial_fb_25))
        val listener: InterstitialAdListener = object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad) {
                Log.d("Main Interstitial_fb", "onInterstitialDisplayed")
                // Cleared on display, error and dismissal, so onBackPressed only tries to show an
                // ad that has loaded and not yet been displayed.
                isAdLoaded = false
            }

            override fun onInterstitialDismissed(ad: Ad) {
                isAdLoaded = false
                Log.d("Main Interstitial_fb", "onInterstitialDismissed")
                // Closing the interstitial ends the activity, which completes the back press that
                // showed it.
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

        // The listener is attached through the load config, so it gets the callbacks for this
        // load.
        mInterstitialAd_fb?.let { ad ->
            val loadAdConfig = ad.buildLoadAdConfig().withAdListener(listener).build()
            ad.loadAd(loadAdConfig)
        }
    }

    /**
     * Set only by onAdLoaded and false at start, so a back press before the ad loads finishes at
     * once.
     */
    private var isAdLoaded = false

    override fun onBackPressed() {
        // Example: the ad is loaded and the user presses back. The dialog appears and is removed
        // 800 ms later, then show() is called. If it returns true, the activity stays open until
        // onInterstitialDismissed finishes it. Otherwise finish runs straight away.
        if (isAdLoaded) {
            showWorkingDialog()
            Handler().postDelayed({
                removeWorkingDialog()
                if (mInterstitialAd_fb?.show() != true) finish()
            }, 800)
        } else {
            finish()
        }
    }

    var native_shimmerFrameLayout: ShimmerFrameLayout? = null
    private var native_shimmer: RelativeLayout? = null
    var llad: FrameLayout? = null

    private var nativeAd_FB: NativeAd? = null
    private var nativeAdLayout_FB: NativeAdLayout? = null
    private var adView_FB: RelativeLayout? = null

    private fun loadFBNativeAd() {
        // Needs native_shimmerFrameLayout, which onCreate sets before it calls this method.
        native_shimmerFrameLayout!!.startShimmer()
        container?.addView(native_shimmer)

        nativeAd_FB = NativeAd(this, getString(R.string.native_fb_25))

        val listener: NativeAdListener = object : NativeAdListener {
            override fun onMediaDownloaded(ad: Ad) {}
            // On failure the shimmer stops, the native ad area is hidden and the placeholder is
            // removed from container.
            override fun onError(ad: Ad, adError: AdError) {
                native_shimmerFrameLayout!!.stopShimmer()
                findViewById<RelativeLayout>(R.id.rl_native_ad)!!.visibility = View.GONE
                container?.removeAllViews()
                container?.visibility = if (container?.visibility == View.VISIBLE) View.INVISIBLE else View.VISIBLE
            }
            override fun onAdLoaded(ad: Ad) {
                // Ignores callbacks for any ad other than the current nativeAd_FB.
                if (nativeAd_FB == null || nativeAd_FB !== ad) return
                // Removes the shimmer placeholder before the real ad view is added.
                container?.removeAllViews()
                inflateFBAd(nativeAd_FB!!)
            }
            override fun onAdClicked(ad: Ad) {}
            override fun onLoggingImpression(ad: Ad) {}
        }

        nativeAd_FB!!.loadAd(nativeAd_FB!!.buildLoadAdConfig().withAdListener(listener).build())



    }

    private fun inflateFBAd(nativeAd: NativeAd) {
        native_shimmerFrameLayout!!.stopShimmer()

        findViewById<RelativeLayout>(R.id.rl_native_ad)!!.visibility = View.VISIBLE

        // Clears any earlier registration before the views are bound again.
        nativeAd.unregisterView()

        nativeAdLayout_FB = findViewById(R.id.native_ad_container)
        val inflater = LayoutInflater.from(this)

        // Inflated with attachToRoot false, so it takes the container's layout params but is added
        // by the next line.
        adView_FB = inflater.inflate(R.layout.native_ad_fb_remote, nativeAdLayout_FB, false) as RelativeLayout
        nativeAdLayout_FB!!.addView(adView_FB)

        // Add ad choices
        val adChoicesContainer = findViewById<LinearLayout>(R.id.ad_choices_container)
        // The options view is tied to this ad and layout; old children are cleared first so that
        // repeated inflation does not stack icons.
        val adOptionsView = AdOptionsView(this, nativeAd, nativeAdLayout_FB)
        adChoicesContainer.removeAllViews()
        adChoicesContainer.addView(adOptionsView, 0)

        // Set UI elements
        val nativeAdIcon: MediaView = adView_FB!!.findViewById(R.id.native_ad_icon)
        val nativeAdTitle: TextView = adView_FB!!.findViewById(R.id.native_ad_title)
        val nativeAdMedia: MediaView = adView_FB!!.findViewById(R.id.native_ad_media)
        val nativeAdSocialContext: TextView = adView_FB!!.findViewById(R.id.native_ad_social_context)
        val nativeAdBody: TextView = adView_FB!!.findViewById(R.id.native_ad_body)
        val sponsoredLabel: TextView = adView_FB!!.findViewById(R.id.native_ad_sponsored_label)
        val nativeAdCallToAction: Button = adView_FB!!.findViewById(R.id.native_ad_call_to_action)

        nativeAdTitle.text = nativeAd.advertiserName
        nativeAdBody.text = nativeAd.adBodyText
        // Hidden with INVISIBLE rather than GONE, so the button still keeps its space in the
        // layout.
        nativeAdCallToAction.visibility = if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        nativeAdCallToAction.text = nativeAd.adCallToAction
        sponsoredLabel.text = nativeAd.sponsoredTranslation

        // Register views for interaction
        val clickableViews = arrayListOf<View>(nativeAdTitle, nativeAdCallToAction)
        // Only the title and call-to-action take clicks; the media and icon views are passed to
        // the SDK to render the ad's images.
        nativeAd.registerViewForInteraction(adView_FB, nativeAdMedia, nativeAdIcon, clickableViews)


    }
}
