/*
 * Shows a tabbed pager of Sony remote-control fragments, with a Facebook native ad shown under a
 * shimmer placeholder and a Facebook interstitial that may play when the user leaves. onCreate
 * sets up the views, opens a blocking wait dialog that closes after three seconds, starts both ad
 * requests, and then binds eleven fragments to a ViewPager linked to the tab strip. The
 * interstitial listener keeps isAdLoaded up to date, and onBackPressed reads that flag to choose
 * between showing the ad and finishing at once. loading_dialog is shared by the delayed callbacks
 * and onDestroy, so removeWorkingDialog clears it and later calls do nothing.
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
import com.aldenex.tv.remote.control.any.forall.fragments.SonyRM_921
import com.aldenex.tv.remote.control.any.forall.fragments.SonyRM_Y128A
import com.aldenex.tv.remote.control.any.forall.myhtc.ItemFragment
import com.aldenex.tv.remote.control.any.forall.myhtc.ViewPagerAdapter
import com.aldenex.tv.remote.control.any.forall.remote_mydb.app_dbShared
import com.aldenex.tv.remote.control.any.forall.remote_myfragments.SonyKP_61XBR48
import com.aldenex.tv.remote.control.any.forall.remote_myfragments.SonyKVU2120V
import com.aldenex.tv.remote.control.any.forall.remote_myfragments.SonyMN_KV13V50
import com.aldenex.tv.remote.control.any.forall.remote_myfragments.SonyRM_724
import com.aldenex.tv.remote.control.any.forall.remote_myfragments.SonyRM_Y114A
import com.aldenex.tv.remote.control.any.forall.remote_myfragments.SonyRM_Y118
import com.aldenex.tv.remote.control.any.forall.remote_myfragments.SonyRM_Y128B
import com.aldenex.tv.remote.control.any.forall.remote_myfragments.SonyUniversal_2
import com.aldenex.tv.remote.control.any.forall.remote_myfragments.Sony_Universal

class SonyTv : AppCompatActivity() {

    private var ad_layout: CardView? = null
    private var adView_FB: RelativeLayout? = null
    private var nativeAdLayout_FB: NativeAdLayout? = null
    private var nativeAd_FB: NativeAd? = null
    private var mInterstitialAd_fb: InterstitialAd? = null
    /**
     * Set to true only in the interstitial onAdLoaded, and back to false when the ad is displayed,
     * dismissed or fails. onBackPressed reads it to decide whether to try the ad.
     */
    private var isAdLoaded = false
    var llad: FrameLayout? = null
    private var mViewPager: ViewPager? = null
    var appDB: app_dbShared? = null
    private var paid: Boolean? = null
    /**
     * Null whenever no wait dialog is open. removeWorkingDialog depends on this to skip a dismiss
     * that was already done.
     */
    private var loading_dialog: AlertDialog? = null

    private var container: FrameLayout? = null
    private var native_shimmer: RelativeLayout? = null
    var native_shimmerFrameLayout: ShimmerFrameLayout? = null

    /**
     * Closes any wait dialog still open so it does not outlive the window, then destroys both ad
     * objects before the activity is torn down.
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

        // Inflated with no parent. loadFBNativeAd attaches it to container later so it fills the
        // ad slot while the native ad loads.
        native_shimmer = layoutInflater.inflate(R.layout.ad_placeholder_layout_new, null) as RelativeLayout
        native_shimmerFrameLayout = native_shimmer!!.findViewById(R.id.shimmer_layout)
        ad_layout = findViewById(com.aldenex.tv.remote.control.any.tv.R.id.card_ad)
        container = findViewById(R.id.fl_adplaceholderStart)

        appDB = app_dbShared(this)
        paid = appDB!!.getproductBought()

        // The dialog stays for a fixed 3000 ms, whether or not either ad has loaded by then.
        showWorkingDialog()
        Handler().postDelayed(object : Runnable {
            override fun run() {
                removeWorkingDialog()
            }
        }, 3000)

        // Must run after native_shimmerFrameLayout and container are assigned above.
        // loadFBNativeAd dereferences the shimmer with !! and would throw if it were still null.
        initInterstitial_fb()
        loadFBNativeAd()

        val adapter: ViewPagerAdapter
        val items: MutableList<ItemFragment> = ArrayList()
        items.add(ItemFragment(SonyUniversal_2(), "SONY UNIVERSAL"))
        items.add(ItemFragment(SonyRM_724(), "SonyRM_724"))
        items.add(ItemFragment(SonyRM_921(), "SonyRM_921"))
        items.add(ItemFragment(SonyRM_Y114A(), "SonyRM_Y114A"))
        items.add(ItemFragment(SonyRM_Y118(), "SonyRM_Y118"))
        items.add(ItemFragment(SonyRM_Y128A(), "SonyRM_Y128A"))
        items.add(ItemFragment(SonyRM_Y128B(), "SonyRM_Y128B"))
        items.add(ItemFragment(Sony_Universal(), "SONY Main"))
        items.add(ItemFragment(SonyKP_61XBR48(), "SONY KP-61XBR48"))
        items.add(ItemFragment(SonyKVU2120V(), "SONY KVU2120V"))
        items.add(ItemFragment(SonyMN_KV13V50(), "SONY MN-KV13V50"))
        this.mViewPager = findViewById(R.id.my_viewpager)
        adapter = ViewPagerAdapter(supportFragmentManager, 1, items)
        this.mViewPager?.adapter = adapter
        this.mViewPager?.currentItem = 0
        // Keeps six pages on each side of the current page alive. From the first tab, that means
        // pages at index 0 through 6 stay created.
        this.mViewPager?.offscreenPageLimit = 6
        (findViewById<View>(R.id.tabLayout) as TabLayout).setupWithViewPager(this.mViewPager)
    }

    /**
     * When an interstitial is ready, a wait dialog shows for 800 ms before the ad. If the ad
     * displays, finishing is left to onInterstitialDismissed; otherwise the activity finishes
     * directly.
     */
    override fun onBackPressed() {
        if (this.isAdLoaded) {
            showWorkingDialog()
            Handler().postDelayed(object : Runnable {
                override fun run() {
                    removeWorkingDialog()
                    // The `!= true` check covers both a null ad object and show() returning false,
                    // so the user is never left on the screen without an ad.
                    if (mInterstitialAd_fb?.show() != true) finish()
                }
            }, 800)
            // This early return keeps the activity open until the delayed callback or the ad
            // dismissal decides to finish.
            return
        }
        finish()
    }

    /**
     * Builds a new non-cancelable dialog on every call and stores it in loading_dialog, so the
     * back button cannot close it.
     */
    private fun showWorkingDialog() {
        val builder: AlertDialog.Builder = AlertDialog.Builder(this)
        builder.setTitle("Please Wait")
        builder.setMessage("Ad is loading...")
        loading_dialog = builder.create()
        loading_dialog!!.setCancelable(false)
        loading_dialog!!.show()
    }

    /**
     * After the first call, further calls find null and return without doing anything. Both the
     * timed callbacks and onDestroy rely on this.
     */
    private fun removeWorkingDialog() {
        if (loading_dialog != null) {
            loading_dialog!!.dismiss()
            loading_dialog = null
        }
    }

    /**
     * The placement id comes from a string resource. The listener below is the only code that
     * changes isAdLoaded.
     */
    private fun initInterstitial_fb() {
        mInterstitialAd_fb = InterstitialAd(this, getString(R.string.interstitial_fb_24))

        val interstitialAdListener = object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad) {
                Log.d("Main Interstitial_fb", "onInterstitialDisplayed")
                isAdLoaded = false
            }

            override fun onInterstitialDismissed(ad: Ad) {
                isAdLoaded = false
                Log.d("Main Interstitial_fb", "onInterstitialDismissed")
                // Finishing here completes the back navigation that onBackPressed handed over when
                // show() succeeded.
                finish()
            }

            // After a failed load the flag stays false, so a back press finishes immediately
            // instead of waiting for an ad.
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

        mInterstitialAd_fb?.loadAd(
            mInterstitialAd_fb!!.buildLoadAdConfig()
                .withAdListener(interstitialAdListener)
                .build()
        )
    }

    /**
     * Starts the shimmer and places the placeholder in the slot before the request, so the slot
     * shows a loading state until a callback replaces it.
     */
    private fun loadFBNativeAd() {
        native_shimmerFrameLayout!!.startShimmer()
        if (container != null) {
            container!!.addView(native_shimmer)
        }

        nativeAd_FB = NativeAd(this, getString(R.string.native_fb_24))
        val nativeAdListener = object : NativeAdListener {
            override fun onMediaDownloaded(ad: Ad) {}

            // On failure it stops the shimmer, hides the native ad area and removes the
            // placeholder. The next step flips container's visibility: VISIBLE becomes INVISIBLE,
            // and any other state becomes VISIBLE.
            override fun onError(ad: Ad, adError: AdError) {
                native_shimmerFrameLayout!!.stopShimmer()
                (findViewById<RelativeLayout>(R.id.rl_native_ad)).visibility = View.GONE
                if (container != null) {
                    container!!.removeAllViews()
                }
                if (container != null) {
                    container!!.visibility =
                        if (container?.visibility == View.VISIBLE) View.INVISIBLE else View.VISIBLE
                }
            }

            override fun onAdLoaded(ad: Ad) {
                // Ignores a callback whose ad is not the exact instance held in nativeAd_FB. This
                // stops a different ad object from being rendered.
                if (nativeAd_FB == null || nativeAd_FB !== ad) {
                    return
                }
                if (container != null) {
                    // Removes the shimmer placeholder before the real ad is inflated into the
                    // separate native_ad_container.
                    container!!.removeAllViews()
                }
                inflateFBAd(nativeAd_FB!!)
            }

            override fun onAdClicked(ad: Ad) {}

            override fun onLoggingImpression(ad: Ad) {}
        }

        nativeAd_FB?.loadAd(
            nativeAd_FB!!.buildLoadAdConfig()
                .withAdListener(nativeAdListener)
                .build()
        )
    }

    /**
     * Stops the shimmer, shows the ad area, fills the Facebook native layout with the ad's text
     * and registers it for clicks. unregisterView drops any earlier binding so the ad can be
     * registered again on the new views.
     */
    private fun inflateFBAd(nativeAd: NativeAd) {
        native_shimmerFrameLayout!!.stopShimmer()
        (findViewById<RelativeLayout>(R.id.rl_native_ad)).visibility = View.VISIBLE
        nativeAd.unregisterView()

        nativeAdLayout_FB = findViewById(R.id.native_ad_container)
        // Inflated with attachToRoot false so the root is returned as a RelativeLayout; it is then
        // added to nativeAdLayout_FB explicitly on the next line.
        adView_FB =
            LayoutInflater.from(this).inflate(
                R.layout.native_ad_fb_remote,
                nativeAdLayout_FB,
                false
            ) as RelativeLayout
        nativeAdLayout_FB!!.addView(adView_FB)

        val adChoicesContainer = findViewById<LinearLayout>(R.id.ad_choices_container)
        // The options view is tied to nativeAdLayout_FB. The container is cleared first so only
        // one ad-choices control sits at index 0.
        val adOptionsView: AdOptionsView = AdOptionsView(this, nativeAd, nativeAdLayout_FB)
        adChoicesContainer.removeAllViews()
        adChoicesContainer.addView(adOptionsView, 0)

        val nativeAdIcon = adView_FB!!.findViewById<MediaView>(R.id.native_ad_icon)
        val nativeAdTitle = adView_FB!!.findViewById<TextView>(R.id.native_ad_title)
        val nativeAdMedia = adView_FB!!.findViewById<MediaView>(R.id.native_ad_media)
        val nativeAdSocialContext = adView_FB!!.findViewById<TextView>(R.id.native_ad_social_context)
        val nativeAdBody = adView_FB!!.findViewById<TextView>(R.id.native_ad_body)
        val sponsoredLabel = adView_FB!!.findViewById<TextView>(R.id.native_ad_sponsored_label)
        val nativeAdCallToAction = adView_FB!!.findViewById<Button>(R.id.native_ad_call_to_action)

        nativeAdTitle.text = nativeAd.advertiserName
        nativeAdBody.text = nativeAd.adBodyText
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.visibility = if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        nativeAdCallToAction.text = nativeAd.adCallToAction
        sponsoredLabel.text = nativeAd.sponsoredTranslation

        val clickableViews: MutableList<View> = ArrayList()
        clickableViews.add(nativeAdTitle)
        clickableViews.add(nativeAdCallToAction)
        // Only the title and the call-to-action button are passed as clickable. The media and icon
        // views are handed over separately for the SDK to fill.
        nativeAd.registerViewForInteraction(adView_FB, nativeAdMedia, nativeAdIcon, clickableViews)
    }
}
