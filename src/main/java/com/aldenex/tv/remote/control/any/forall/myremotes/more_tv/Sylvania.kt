/*
 * Shows two Sylvania remote fragments as tabs in a ViewPager, with a native ad in a placeholder
 * and an interstitial ad on back press. onCreate shows a non-cancelable "Please Wait" dialog for 3
 * seconds, starts both ad loads and then wires up the pager and tabs. The interstitial listener
 * keeps isAdLoaded current. onBackPressed reads that flag to choose between showing the ad, with
 * finish coming from the dismiss callback, and finishing at once. The native ad path shows a
 * shimmer placeholder in the container, then replaces it with an inflated ad view on load or hides
 * the ad area on error.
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
import androidx.fragment.app.Fragment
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
import com.aldenex.tv.remote.control.any.forall.remote_myfragments.Sylvania1
import com.aldenex.tv.remote.control.any.forall.remote_myfragments.Sylvania2

class Sylvania : AppCompatActivity() {

    var appDB: app_dbShared? = null
    private var paid: Boolean? = null
    /**
     * Set true only by the interstitial onAdLoaded callback and reset to false on display,
     * dismissal or error, so back press tries the ad at most once per load.
     */
    private var isAdLoaded: Boolean = false

    /**
     * Must be inflated in onCreate before loadFBNativeAd runs, because that method adds this view
     * to the container and the lateinit would otherwise throw.
     */
    private lateinit var native_shimmer:RelativeLayout
    private var adView_FB: RelativeLayout? = null
    private var nativeAdLayout_FB: NativeAdLayout? = null
    private var nativeAd_FB: NativeAd? = null
    var llad: FrameLayout? = null
    var native_shimmerFrameLayout: ShimmerFrameLayout? = null

    private var container: FrameLayout? =null
    private var ad_layout: CardView? =null
    private var mViewPager: ViewPager? = null
    private var mInterstitialAd_fb: InterstitialAd? = null

    /**
     * Holds the currently shown wait dialog so removeWorkingDialog can dismiss it; null when no
     * dialog is up.
     */
    private var loading_dialog: AlertDialog? = null

    override fun onDestroy() {
        // Dismissing and nulling the dialog here means any delayed removal still pending on the
        // Handler finds null and does nothing.
        removeWorkingDialog()
        nativeAd_FB?.destroy()
        mInterstitialAd_fb?.destroy()
        super.onDestroy()
    }

    @SuppressLint("MissingInflatedId")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_aiwa_tv)

        // Inflated with no parent so the view stays detached until loadFBNativeAd puts it into the
        // container.
        native_shimmer =
            layoutInflater.inflate(R.layout.ad_placeholder_layout_new, null) as RelativeLayout
        native_shimmerFrameLayout = native_shimmer!!.findViewById(R.id.shimmer_layout)
        ad_layout = findViewById(com.aldenex.tv.remote.control.any.tv.R.id.card_ad) as CardView?
        container = findViewById(R.id.fl_adplaceholderStart) as FrameLayout?
        appDB = app_dbShared(this)
        if (appDB != null) {
            paid = appDB!!.getproductBought()
        }
        showWorkingDialog()
        val handler = Handler()
        // The dialog blocks the screen while ads start loading; the no-argument Handler posts to
        // this thread's Looper, so the dismissal runs on the UI thread after 3000 ms.
        handler.postDelayed(Runnable { removeWorkingDialog() }, 3000)

        // Both ad requests are asynchronous, so the pager below is set up without waiting for
        // them.
        initInterstitial_fb()
        loadFBNativeAd()
        val list: ArrayList<ItemFragment> = ArrayList()
        list.add(ItemFragment(Sylvania1() as Fragment, "SYLVANIA 1"))
        list.add(ItemFragment(Sylvania2() as Fragment, "SYLVANIA 2"))

        mViewPager = findViewById(R.id.my_viewpager)
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page reaches resumed; the
        // others stop at started.
        val mViewPagerAdapter = ViewPagerAdapter(
            supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, list
        )
        mViewPager?.adapter = mViewPagerAdapter
        mViewPager?.currentItem = 0
        // With only two pages, a limit of 6 keeps both fragments alive while switching tabs.
        mViewPager?.offscreenPageLimit = 6
        val tabLayout = findViewById<TabLayout>(R.id.tabLayout)
        // setupWithViewPager builds one tab per adapter page and labels it with the adapter's page
        // title.
        tabLayout.setupWithViewPager(mViewPager)
    }

    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        // With a loaded ad: wait dialog, 800 ms delay, then show(). If show() returns true,
        // finishing is left to onInterstitialDismissed. If it returns false, the activity finishes
        // right away. Without a loaded ad, back simply finishes.
        if (isAdLoaded) {
            showWorkingDialog()
            val handler = Handler()
            handler.postDelayed(Runnable {
                removeWorkingDialog()
                if (mInterstitialAd_fb != null) {
                    if (!mInterstitialAd_fb!!.show()) finish()
                }
            }, 800)
        } else {
            finish()
        }
    }

    private fun showWorkingDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Please Wait")
            .setMessage("Ad is loading...")
        loading_dialog = builder.create()
        loading_dialog?.setCancelable(false)
        loading_dialog?.show()
    }

    private fun removeWorkingDialog() {
        if (loading_dialog != null) {
            loading_dialog?.dismiss()
            loading_dialog = null
        }
    }

    private fun initInterstitial_fb() {
        mInterstitialAd_fb = InterstitialAd(this, getString(R.string.interstitial_fb_24))
        val interstitialAdListener: InterstitialAdListener = object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad) {
                // Interstitial ad displayed callback
                Log.d("Main Interstitial_fb", "onInterstitialDisplayed")
                // Cleared on display so the flag no longer claims a ready ad once this one has
                // been used.
                isAdLoaded = false
            }


            override fun onInterstitialDismissed(ad: Ad) {
                // Interstitial dismissed callback
                isAdLoaded = false
                Log.d("Main Interstitial_fb", "onInterstitialDismissed")
                // Finishing after the user closes the ad completes the back navigation that
                // triggered it.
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
        // The listener must be attached in the load config before loading, since all results
        // arrive only through its callbacks.
        mInterstitialAd_fb!!.loadAd(
            mInterstitialAd_fb!!.buildLoadAdConfig().withAdListener(interstitialAdListener)
                .build()
        )
    }

    private fun loadFBNativeAd() {
        // This local copy shadows the nullable field; the !! throws if onCreate has not assigned
        // it.
        val native_shimmerFrameLayout = native_shimmerFrameLayout!!
        native_shimmerFrameLayout.startShimmer()
        if (container != null) {
            // The shimmer placeholder fills the container until a load callback replaces or
            // removes it.
            container!!.addView(native_shimmer)
        }
        nativeAd_FB = NativeAd(this, getString(R.string.native_fb_24))
        val nativeAdListener: NativeAdListener = object : NativeAdListener {
            override fun onMediaDownloaded(ad: Ad) {
            }


            override fun onError(ad: Ad, adError: AdError) {
                // Ad error callback
                val native_shimmerFrameLayout = this@Sylvania.native_shimmerFrameLayout!!
                native_shimmerFrameLayout.stopShimmer()
                val nativeAdContainer: RelativeLayout = findViewById(R.id.rl_native_ad)
                // GONE removes the whole native ad section from layout, so it takes no space after
                // a failed load.
                nativeAdContainer.visibility = View.GONE
                if (container != null) {
                    container!!.removeAllViews()
                }
                if (container != null) {
                    // Toggles visibility: a VISIBLE container becomes INVISIBLE, and any other
                    // state becomes VISIBLE. For example, a container visible at load time ends up
                    // invisible but still takes up its space.
                    container!!.visibility =
                        if (container != null && container!!.visibility == View.VISIBLE) View.INVISIBLE else View.VISIBLE
                }

            }


            override fun onAdLoaded(ad: Ad) {
                // Ad loaded callback
                if (nativeAd_FB == null || nativeAd_FB !== ad) {
                    return
                }
                if (container != null) {
                    // Clears the shimmer placeholder before the real ad is inflated into the
                    // separate ad layout.
                    container!!.removeAllViews()
                }
                inflateFBAd(nativeAd_FB!!)
            }


            override fun onAdClicked(ad: Ad) {
                // Ad clicked callback
            }


            override fun onLoggingImpression(ad: Ad) {
                // Ad impression logged callback
            }
        }
        nativeAd_FB!!.loadAd(nativeAd_FB!!.buildLoadAdConfig().withAdListener(nativeAdListener).build())
    }

    private fun inflateFBAd(nativeAd: NativeAd) {
        val native_shimmerFrameLayout = native_shimmerFrameLayout!!
        native_shimmerFrameLayout.stopShimmer()
        val nativeAdContainer: RelativeLayout = findViewById(R.id.rl_native_ad)
        nativeAdContainer.visibility = View.VISIBLE
        // Drops any earlier view registration so the ad binds only to the views registered at the
        // end of this method.
        nativeAd.unregisterView()
        nativeAdLayout_FB = findViewById(R.id.native_ad_container) as NativeAdLayout?
        val inflater = LayoutInflater.from(this)
        // Inflated with attachToRoot false so the layout params come from nativeAdLayout_FB, and
        // the view is added explicitly on the next line.
        adView_FB = inflater.inflate(
            R.layout.native_ad_fb_remote,
            nativeAdLayout_FB, false
        ) as RelativeLayout
        nativeAdLayout_FB!!.addView(adView_FB)
        val adChoicesContainer = findViewById<LinearLayout>(R.id.ad_choices_container)
        val adOptionsView = AdOptionsView(this, nativeAd, nativeAdLayout_FB)
        // Clearing first keeps exactly one AdOptionsView in the choices container, inserted at
        // index 0.
        adChoicesContainer.removeAllViews()
        adChoicesContainer.addView(adOptionsView, 0)
        val nativeAdIcon: MediaView = adView_FB!!.findViewById(R.id.native_ad_icon)
        val nativeAdTitle = adView_FB!!.findViewById<TextView>(R.id.native_ad_title)
        val nativeAdMedia = adView_FB!!.findViewById<MediaView>(R.id.native_ad_media)
        val nativeAdSocialContext = adView_FB!!.findViewById<TextView>(R.id.native_ad_social_context)
        val nativeAdBody = adView_FB!!.findViewById<TextView>(R.id.native_ad_body)
        val sponsoredLabel = adView_FB!!.findViewById<TextView>(R.id.native_ad_sponsored_label)
        val nativeAdCallToAction = adView_FB!!.findViewById<Button>(R.id.native_ad_call_to_action)
        nativeAdTitle.text = nativeAd.advertiserName
        nativeAdBody.text = nativeAd.adBodyText
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // there is no call to action.
        nativeAdCallToAction.visibility =
            if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        nativeAdCallToAction.text = nativeAd.adCallToAction
        sponsoredLabel.text = nativeAd.sponsoredTranslation
        // Only the title and call-to-action button take clicks; the media and icon views are
        // passed separately to registerViewForInteraction for the SDK to fill.
        val clickableViews: MutableList<View> = ArrayList()
        clickableViews.add(nativeAdTitle)
        clickableViews.add(nativeAdCallToAction)
        nativeAd.registerViewForInteraction(adView_FB!!, nativeAdMedia, nativeAdIcon, clickableViews)
    }
}
