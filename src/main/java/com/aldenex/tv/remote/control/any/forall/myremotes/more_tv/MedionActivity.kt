/*
 * Hosts three Medion remote pages in a tabbed ViewPager while loading two Facebook Audience
 * Network ads: a native ad in a placeholder area and an interstitial used on back press. onCreate
 * builds the shimmer placeholder, shows a blocking wait dialog for three seconds, starts both ad
 * loads, then wires the pager to the tabs. The native listener either hands the loaded ad to
 * inflateFBAd or hides the ad area on error. The interstitial listener keeps isAdLoaded in step
 * with that ad, and onBackPressed reads the flag to choose between showing the ad and finishing at
 * once; dismissing the ad also finishes the activity.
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
import com.aldenex.tv.remote.control.any.forall.myfragments.Medion3
import com.aldenex.tv.remote.control.any.forall.myhtc.ItemFragment
import com.aldenex.tv.remote.control.any.forall.myhtc.ViewPagerAdapter
import com.aldenex.tv.remote.control.any.forall.remote_mydb.app_dbShared
import com.aldenex.tv.remote.control.any.forall.remote_myfragments.Medion1
import com.aldenex.tv.remote.control.any.forall.remote_myfragments.Medion2
import java.util.ArrayList

class MedionActivity : AppCompatActivity() {
    var llad: FrameLayout? = null
    private var loading_dialog: AlertDialog? = null
    private var adView_FB: RelativeLayout? = null
    private var nativeAdLayout_FB: NativeAdLayout? = null
    private var nativeAd_FB: NativeAd? = null
    private var mInterstitialAd_fb: InterstitialAd? = null
    private var mViewPager: ViewPager? = null
    private var ad_layout: CardView? = null

    private var paid: Boolean? = null
    var appDB: app_dbShared? = null
    private var container: FrameLayout? = null
    var native_shimmerFrameLayout: ShimmerFrameLayout? = null
    private var native_shimmer: RelativeLayout? = null

    /**
     * True only between the interstitial's onAdLoaded and its display, dismissal or error;
     * onBackPressed reads it to decide whether to try showing the ad.
     */
    private var isAdLoaded = false

    private fun initInterstitial_fb() {
        // The placement id comes from string resources; the listener below is attached through the
        // load config rather than to the ad object itself.
        mInterstitialAd_fb = InterstitialAd(this, getString(R.string.interstitial_fb_18))

        // Create listeners for the Interstitial Ad
        val interstitialAdListener: InterstitialAdListener = object : InterstitialAdListener {
            // Clearing the flag once the ad is on screen means a later back press finishes
            // directly instead of waiting to show the ad again.
            override fun onInterstitialDisplayed(ad: Ad) {
                Log.d("Main Interstitial_fb", "onInterstitialDisplayed")
                // Interstitial ad displayed callback
                isAdLoaded = false

            }

            // Dismissal ends the back-press flow started in onBackPressed, so leaving the screen
            // happens here rather than in onBackPressed.
            override fun onInterstitialDismissed(ad: Ad) {
                isAdLoaded = false
                Log.d("Main Interstitial_fb", "onInterstitialDismissed")
                // Interstitial dismissed callback
                this@MedionActivity.finish()

            }

            // With the flag false after an error, a back press finishes immediately with no wait
            // dialog.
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

        if (mInterstitialAd_fb != null) {
            mInterstitialAd_fb!!.loadAd(
                mInterstitialAd_fb!!.buildLoadAdConfig()
                    .withAdListener(interstitialAdListener)
                    .build()
            )
        }
    }

    /**
     * The shimmer starts and the placeholder is added before the request, so a loading animation
     * shows until a listener callback replaces or removes it. native_shimmerFrameLayout and
     * native_shimmer must already be set by onCreate, or the !! throws.
     */
    private fun loadFBNativeAd() {
        native_shimmerFrameLayout!!.startShimmer()
        container?.addView(native_shimmer)

        nativeAd_FB = NativeAd(this, getString(R.string.native_fb_18))

        // Create a listener for the native ad
        val nativeAdListener: NativeAdListener = object : NativeAdListener {
            override fun onMediaDownloaded(ad: Ad) {}

            override fun onError(ad: Ad, adError: AdError) {
                // Ad error callback
                native_shimmerFrameLayout!!.stopShimmer()
                findViewById<RelativeLayout>(R.id.rl_native_ad).visibility = View.GONE
                container?.removeAllViews()
                // Toggles rather than hides: a VISIBLE container becomes INVISIBLE, keeping its
                // space in the layout, while any other state becomes VISIBLE.
                container?.visibility = if (container?.visibility == View.VISIBLE) View.INVISIBLE else View.VISIBLE
            }

            override fun onAdLoaded(ad: Ad) {
                // Ignore callbacks for an ad other than the current one
                if (nativeAd_FB == null || nativeAd_FB !== ad) {
                    return
                }
                // Ad loaded callback
                container?.removeAllViews()
                // The container was just cleared, removing the shimmer placeholder, so the ad is
                // drawn only in native_ad_container.
                inflateFBAd(nativeAd_FB!!)
            }

            override fun onAdClicked(ad: Ad) {}
            override fun onLoggingImpression(ad: Ad) {}
        }

        nativeAd_FB!!.loadAd(nativeAd_FB!!.buildLoadAdConfig().withAdListener(nativeAdListener).build())
    }

    /**
     * Stops the shimmer, reveals the ad area, inflates the ad layout into native_ad_container,
     * fills its text from the ad's metadata and binds the views to the ad for click and impression
     * tracking.
     */
    private fun inflateFBAd(nativeAd: NativeAd) {
        native_shimmerFrameLayout!!.stopShimmer()
        findViewById<RelativeLayout>(R.id.rl_native_ad).visibility = View.VISIBLE
        // Drops any earlier view binding so the ad can be registered again with the freshly
        // inflated view below.
        nativeAd.unregisterView()
        nativeAdLayout_FB = findViewById(R.id.native_ad_container)
        val inflater = LayoutInflater.from(this)
        adView_FB =
            inflater.inflate(R.layout.native_ad_fb_remote, nativeAdLayout_FB, false) as RelativeLayout
        nativeAdLayout_FB!!.addView(adView_FB)

        // Add the AdOptionsView
        val adChoicesContainer = findViewById<LinearLayout>(R.id.ad_choices_container)
        val adOptionsView = AdOptionsView(this, nativeAd, nativeAdLayout_FB)
        // Clearing first keeps exactly one AdOptionsView at index 0 even if this method runs more
        // than once.
        adChoicesContainer.removeAllViews()
        adChoicesContainer.addView(adOptionsView, 0)

        // Create native UI using the ad metadata.
        val nativeAdIcon = (adView_FB!!.findViewById<View>(R.id.native_ad_icon) as MediaView)
        val nativeAdTitle = adView_FB!!.findViewById<TextView>(R.id.native_ad_title)
        val nativeAdMedia = (adView_FB!!.findViewById<View>(R.id.native_ad_media) as MediaView)
        val nativeAdSocialContext = adView_FB!!.findViewById<TextView>(R.id.native_ad_social_context)
        val nativeAdBody = adView_FB!!.findViewById<TextView>(R.id.native_ad_body)
        val sponsoredLabel = adView_FB!!.findViewById<TextView>(R.id.native_ad_sponsored_label)
        val nativeAdCallToAction = adView_FB!!.findViewById<Button>(R.id.native_ad_call_to_action)

        // Set the Text.
        nativeAdTitle.text = nativeAd.advertiserName
        nativeAdBody.text = nativeAd.adBodyText
        // INVISIBLE rather than GONE keeps the button's space when the ad has no call to action.
        nativeAdCallToAction.visibility = if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        nativeAdCallToAction.text = nativeAd.adCallToAction
        sponsoredLabel.text = nativeAd.sponsoredTranslation

        // Create a list of clickable views
        val clickableViews: MutableList<View> = ArrayList()
        // Only the title and call-to-action button react to clicks; the body and media are passed
        // for display only.
        clickableViews.add(nativeAdTitle)
        clickableViews.add(nativeAdCallToAction)

        // Register the Title and CTA button to listen for clicks.
        nativeAd.registerViewForInteraction(
            adView_FB!!,
            nativeAdMedia,
            nativeAdIcon,
            clickableViews
        )
    }

    /**
     * Dismissing the dialog before the window goes away avoids a leaked-window error, and
     * destroying both ads releases their resources.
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
        val inflater =
            layoutInflater
        // Inflated with no parent, so it has no layout params until loadFBNativeAd adds it to the
        // container.
        native_shimmer = inflater.inflate(R.layout.ad_placeholder_layout_new, null) as RelativeLayout
        native_shimmerFrameLayout = native_shimmer!!.findViewById(R.id.shimmer_layout)
        // This id comes from a different package's R class than the other lookups.
        ad_layout = findViewById(com.aldenex.tv.remote.control.any.tv.R.id.card_ad)
        container = findViewById(R.id.fl_adplaceholderStart)
        appDB = app_dbShared(this@MedionActivity)
        paid = appDB?.getproductBought()
        showWorkingDialog()
        // The dialog closes after 3000 ms whether or not any ad has loaded; removeWorkingDialog
        // tolerates the dialog already being gone.
        Handler().postDelayed(object : Runnable {
            override fun run() {
                removeWorkingDialog()

            }
        }, 3000)

        initInterstitial_fb()
        loadFBNativeAd()
        val fragments: ArrayList<ItemFragment> = ArrayList<ItemFragment>()
        fragments.add(ItemFragment(Medion1(), "MEDION 1"))
        fragments.add(ItemFragment(Medion2(), "MEDION 2"))
        fragments.add(ItemFragment(Medion3(), "MEDION 3"))
        mViewPager = findViewById(R.id.my_viewpager)
        val remoteViewPagerAdapter = ViewPagerAdapter(supportFragmentManager, 1, fragments)
        mViewPager?.adapter = remoteViewPagerAdapter
        mViewPager?.currentItem = 0
        // With three pages, a limit of 6 keeps all fragments alive while switching tabs.
        mViewPager?.offscreenPageLimit = 6
        val tabLayout = findViewById<TabLayout>(R.id.tabLayout)
        // The tabs mirror the pager's pages, so tapping a tab switches the visible remote.
        tabLayout.setupWithViewPager(mViewPager)
    }


    /**
     * Each call builds a new dialog and overwrites loading_dialog; setCancelable(false) stops the
     * back key from dismissing it.
     */
    private fun showWorkingDialog() {
        val builder: AlertDialog.Builder = AlertDialog.Builder(this)
        builder.setTitle("Please Wait")
        builder.setMessage("Ad is loading...")
        loading_dialog = builder.create()
        loading_dialog!!.setCancelable(false)
        loading_dialog!!.show()
    }

    private fun removeWorkingDialog() {
        // The null check makes repeated calls harmless, for example the timed dismissal followed
        // by onDestroy.
        if (loading_dialog != null) {
            loading_dialog!!.dismiss()
            loading_dialog = null
        }
    }

    /**
     * With a loaded interstitial, the wait dialog shows for 800 ms, then the ad is shown; if
     * show() returns false the activity finishes at once, otherwise finishing waits for
     * onInterstitialDismissed. Without a loaded ad the activity finishes immediately.
     */
    override fun onBackPressed() {
        if (isAdLoaded) {
            showWorkingDialog()
            Handler().postDelayed(object : Runnable {
                override fun run() {
                    removeWorkingDialog()
                    if (mInterstitialAd_fb != null)
                        if (!mInterstitialAd_fb!!.show()) finish()
                }
            }, 800)
        } else {
            finish()
        }
    }
}
