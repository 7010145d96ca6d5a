/*
 * Hosts a two-tab remote screen and shows an interstitial and a native ad on it. onCreate puts up
 * a blocking wait dialog for three seconds, starts loading both ads, then builds a ViewPager with
 * Nexus1 and Nexus2 and links it to the TabLayout. The native ad starts as a shimmering
 * placeholder in the start container. Once it loads, the placeholder is replaced by the real ad
 * view, and on error the ad area is hidden. The interstitial's loaded state, kept in isAdLoaded,
 * decides on back press whether the activity finishes at once or only after the ad is dismissed.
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
import com.aldenex.tv.remote.control.any.forall.remote_myfragments.Nexus1
import com.aldenex.tv.remote.control.any.forall.remote_myfragments.Nexus2

class Nexus : AppCompatActivity() {
    private var container: FrameLayout? = null
    private var paid: Boolean? = null
    var appDB: app_dbShared? = null
    var llad: FrameLayout? = null
    private var mViewPager: ViewPager? = null

    private var mInterstitialAd_fb: InterstitialAd? = null
    /**
     * Set only by the interstitial listener: true after onAdLoaded, and back to false once the ad
     * is displayed, dismissed or fails. This means onBackPressed tries to show it at most once per
     * load.
     */
    private var isAdLoaded = false
    private var nativeAd_FB: NativeAd? = null
    private var nativeAdLayout_FB: NativeAdLayout? = null
    private var adView_FB: RelativeLayout? = null
    private var native_shimmer: RelativeLayout? = null
    var native_shimmerFrameLayout: ShimmerFrameLayout? = null
    private var ad_layout: CardView? = null
    /**
     * removeWorkingDialog dismisses this dialog and clears the field, so a repeated call, such as
     * the timed one followed by the one in onDestroy, does nothing the second time.
     */
    private var loading_dialog: AlertDialog? = null


    override fun onDestroy() {
        // Dismisses a still-open wait dialog and releases both ad objects before teardown; the ?.
        // calls skip any ad that was never created.
        removeWorkingDialog()
        nativeAd_FB?.destroy()
        mInterstitialAd_fb?.destroy()
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_aiwa_tv)

        // Inflated without a parent so loadFBNativeAd can add it to container itself; its shimmer
        // child is what gets started and stopped.
        native_shimmer =
            layoutInflater.inflate(R.layout.ad_placeholder_layout_new, null) as RelativeLayout
        native_shimmerFrameLayout =
            native_shimmer!!.findViewById<View>(R.id.shimmer_layout) as ShimmerFrameLayout

        ad_layout =
            findViewById(com.aldenex.tv.remote.control.any.tv.R.id.card_ad)
        container = findViewById(R.id.fl_adplaceholderStart)

        appDB = app_dbShared(this)
        paid = appDB?.getproductBought()

        // The dialog covers the screen for 3000 ms while the ads start loading; the Handler is
        // created on the main thread, so the removal also runs there.
        showWorkingDialog()
        Handler().postDelayed({
            removeWorkingDialog()
        }, 3000)

        // Both ad requests start before the pager is built; their results arrive later through the
        // listeners.
        initInterstitial_fb()

        loadFBNativeAd()

        val list = ArrayList<ItemFragment>()
        list.add(ItemFragment(Nexus1(), "NEXUS 1"))
        list.add(ItemFragment(Nexus2(), "NEXUS 2"))

        mViewPager = findViewById(R.id.my_viewpager)
        val adapter = ViewPagerAdapter(this.supportFragmentManager, 1, list)
        mViewPager?.adapter = adapter
        mViewPager?.currentItem = 0
        // A limit of 6 is more than the two pages, so both fragments stay alive while switching
        // tabs.
        mViewPager?.offscreenPageLimit = 6
        val tabLayout = findViewById<TabLayout>(R.id.tabLayout)
        // Tabs are created from the adapter's pages, and selecting a tab moves the pager.
        tabLayout.setupWithViewPager(mViewPager)
    }

    override fun onBackPressed() {
        // Without a loaded interstitial the back press closes the screen right away.
        if (isAdLoaded) {
            showWorkingDialog()
            // The activity finishes from onInterstitialDismissed, so leaving after a
            // loaded interstitial waits for the user to close the ad. The 800 ms delay keeps the
            // non-cancelable dialog up before the ad appears.
            Handler().postDelayed({
                removeWorkingDialog()
                // show() returns false when the ad cannot be shown, and a null ad gives null; in
                // both cases no dismiss callback will follow, so the activity finishes here.
                if (mInterstitialAd_fb?.show() != true) finish()
            }, 800)
        } else {
            finish()
        }
    }

    private fun showWorkingDialog() {
        // Builds a fresh dialog on each call and stores it in loading_dialog for
        // removeWorkingDialog to dismiss.
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Please Wait")
        builder.setMessage("Ad is loading...")
        loading_dialog = builder.create()
        // Non-cancelable, so back presses and outside taps cannot close it; only
        // removeWorkingDialog does.
        loading_dialog!!.setCancelable(false)
        loading_dialog?.show()
    }

    private fun removeWorkingDialog() {
        if (loading_dialog != null) {
            loading_dialog!!.dismiss()
            loading_dialog = null
        }
    }

    private fun initInterstitial_fb() {
        // The placement id comes from string resources; the listener below drives isAdLoaded and
        // closes the activity after the ad is dismissed.
        mInterstitialAd_fb = InterstitialAd(this, getString(R.string.interstitial_fb_19))
        val interstitialAdListener: InterstitialAdListener = object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad) {
                Log.d("Main Interstitial_fb", "onInterstitialDisplayed")
                // Cleared on display so a later back press does not try to show the same ad again.
                isAdLoaded = false
            }

            override fun onInterstitialDismissed(ad: Ad) {
                isAdLoaded = false
                Log.d("Main Interstitial_fb", "onInterstitialDismissed")
                // The ad is only shown from onBackPressed, so closing it completes that back
                // navigation.
                finish()
            }

            override fun onError(ad: Ad, adError: AdError) {
                // After a failure the flag stays false, and every back press finishes immediately.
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

        if (mInterstitialAd_fb != null) {
            mInterstitialAd_fb!!.loadAd(
                mInterstitialAd_fb!!.buildLoadAdConfig()
                    .withAdListener(interstitialAdListener)
                    .build()
            )
        }

    }

    private fun loadFBNativeAd() {
        // Shows the shimmer placeholder in container, then requests the native ad. The listener
        // then either swaps the placeholder for the real ad via inflateFBAd or hides the ad block
        // on error.
        native_shimmerFrameLayout!!.startShimmer()

        container?.addView(native_shimmer)

        nativeAd_FB = NativeAd(this, getString(R.string.native_fb_19))
        val nativeAdListener: NativeAdListener = object : NativeAdListener {
            override fun onMediaDownloaded(ad: Ad) {
            }

            override fun onError(ad: Ad, adError: AdError) {
                // Native ad failed to load
                native_shimmerFrameLayout!!.stopShimmer()
                // The whole native ad block is hidden and the placeholder removed, so no empty ad
                // frame is left on screen.
                val nativeAdLayout = findViewById<RelativeLayout>(R.id.rl_native_ad)
                nativeAdLayout.visibility = View.GONE
                container?.removeAllViews()
                container?.visibility = if (container != null && container!!.visibility == View.VISIBLE
                ) View.INVISIBLE else View.VISIBLE
            }

            override fun onAdLoaded(ad: Ad) {
                // Native ad is loaded and ready to be displayed
                if (nativeAd_FB == null || nativeAd_FB !== ad) {
                    return
                }
                // The shimmer placeholder is removed from the start container; the ad itself is
                // placed into native_ad_container by inflateFBAd.
                container?.removeAllViews()
                inflateFBAd(nativeAd_FB!!)
            }

            override fun onAdClicked(ad: Ad) {
                // Native ad clicked
            }

            override fun onLoggingImpression(ad: Ad) {
            }
        }

        // Request an ad
        nativeAd_FB!!.loadAd(
            nativeAd_FB!!.buildLoadAdConfig()
                .withAdListener(nativeAdListener)
                .build()
        )
    }

    /**
     * Fills the native ad template. It stops the shimmer, reveals the ad block, inflates
     * native_ad_fb_remote into native_ad_container, adds the AdChoices view, copies the ad's text
     * fields and registers views for clicks.
     */
    private fun inflateFBAd(nativeAd: NativeAd) {

        native_shimmerFrameLayout!!.stopShimmer()

        val nativeAdLayout = findViewById<RelativeLayout>(R.id.rl_native_ad)
        nativeAdLayout.visibility = View.VISIBLE

        // Unregister last ad
        nativeAd.unregisterView()

        // Add the Ad view into the ad container.
        nativeAdLayout_FB = findViewById(R.id.native_ad_container)
        val inflater = LayoutInflater.from(this)

        // Inflate the Ad view.
        adView_FB = inflater.inflate(
            R.layout.native_ad_fb_remote,
            nativeAdLayout_FB,
            false
        ) as RelativeLayout
        // Inflated with attachToRoot false so the layout params come from the parent, then
        // attached here explicitly.
        nativeAdLayout_FB!!.addView(adView_FB)

        // Add the AdOptionsView
        val adChoicesContainer = findViewById<LinearLayout>(R.id.ad_choices_container)
        val adOptionsView = AdOptionsView(this, nativeAd, nativeAdLayout_FB)
        // Cleared first so a repeated call leaves a single options view, placed at index 0.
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
        // the ad has no call to action.
        nativeAdCallToAction.visibility = if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        nativeAdCallToAction.text = nativeAd.adCallToAction
        sponsoredLabel.text = nativeAd.sponsoredTranslation

        // Register the Title and CTA button to listen for clicks.
        val clickableViews: MutableList<View> = ArrayList()
        // Only the title and call-to-action button are registered as clickable; the media and icon
        // views are passed separately for the SDK to render into.
        clickableViews.add(nativeAdTitle)
        clickableViews.add(nativeAdCallToAction)
        nativeAd.registerViewForInteraction(
            adView_FB, nativeAdMedia, nativeAdIcon, clickableViews
        )
    }
}
