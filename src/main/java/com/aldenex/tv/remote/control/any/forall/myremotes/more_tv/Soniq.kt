/*
 * Shows a two-page tabbed remote screen and runs two Facebook Audience Network ads around it: an
 * interstitial on back press and a native ad in a placeholder. onCreate shows a blocking dialog
 * for 3 seconds, starts both ad loads and wires the pager to the tab bar. isAdLoaded is the state
 * the interstitial listener writes and onBackPressed reads. When the interstitial shows, finishing
 * is deferred to onInterstitialDismissed. The native ad shows a shimmer placeholder in the
 * container until inflateFBAd replaces it on load, or onError removes it.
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
import com.facebook.ads.NativeAdLayout
import com.facebook.ads.NativeAdListener
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.tabs.TabLayout
import com.aldenex.tv.remote.control.any.forall.R
import com.aldenex.tv.remote.control.any.forall.myhtc.ItemFragment
import com.aldenex.tv.remote.control.any.forall.myhtc.ViewPagerAdapter
import com.aldenex.tv.remote.control.any.forall.remote_mydb.app_dbShared
import com.aldenex.tv.remote.control.any.forall.remote_myfragments.Soniq1
import com.aldenex.tv.remote.control.any.forall.remote_myfragments.Soniq2

class Soniq: AppCompatActivity() {
    /**
     * The single dialog reference shared by showWorkingDialog and removeWorkingDialog; null means
     * none is showing.
     */
    private var loading_dialog: AlertDialog? = null
    private var mViewPager: ViewPager? = null
    private var ad_layout: CardView? = null
    var mInterstitialAd: InterstitialAd? = null
    var appDB: app_dbShared? = null
    private var paid: Boolean? = null

    private var mInterstitialAd_fb: InterstitialAd? = null
    /**
     * Set true only by the interstitial listener's onAdLoaded, and cleared on display, dismissal
     * or error.
     */
    private var isAdLoaded = false

    var llad: FrameLayout? = null

    private var nativeAd_FB: com.facebook.ads.NativeAd? = null
    private var nativeAdLayout_FB: NativeAdLayout? = null
    private var adView_FB: RelativeLayout? = null

    private var native_shimmer: RelativeLayout? = null
    private var container: FrameLayout? = null
    var native_shimmerFrameLayout: ShimmerFrameLayout? = null

    /**
     * The dialog is dismissed first so it does not outlive the activity window, and both ad
     * objects are released with the activity.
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

        // The placeholder is inflated without a parent so loadFBNativeAd can add it to the
        // container and the native listener can later drop it with removeAllViews.
        native_shimmer = layoutInflater.inflate(R.layout.ad_placeholder_layout_new, null) as RelativeLayout?
        native_shimmerFrameLayout = native_shimmer!!.findViewById<View>(R.id.shimmer_layout) as ShimmerFrameLayout
        ad_layout = findViewById<CardView>(com.aldenex.tv.remote.control.any.tv.R.id.card_ad)
        container = findViewById(R.id.fl_adplaceholderStart)

        appDB = app_dbShared(this)
        paid = appDB?.getproductBought()

        // The dialog cannot be cancelled, so it covers the screen for the 3000 ms delay below
        // while both ads begin loading.
        showWorkingDialog()

        // Handler() with no Looper argument binds to the main looper, since onCreate runs on the
        // main thread.
        Handler().postDelayed({
            removeWorkingDialog()
        }, 3000)

        // Both loads are asynchronous; their listeners fire later and update isAdLoaded or the
        // native ad views.
        initInterstitial_fb()
        loadFBNativeAd()

        //Tabbed Layout
        val fragmentList = ArrayList<ItemFragment>()
        fragmentList.add(ItemFragment(Soniq1(), "SONIQ 1"))
        fragmentList.add(ItemFragment(Soniq2(), "SONIQ 2"))

        mViewPager = findViewById(R.id.my_viewpager)
        val adapter = ViewPagerAdapter(supportFragmentManager, 1, fragmentList)
        mViewPager?.adapter = adapter
        mViewPager?.currentItem = 0
        // With a limit of 6 and only two pages, both fragments stay alive while the user switches
        // tabs.
        mViewPager?.offscreenPageLimit = 6
        val tabLayout = findViewById<TabLayout>(R.id.tabLayout)
        // Links the tabs and the pager, so selecting either one moves the other.
        tabLayout.setupWithViewPager(mViewPager)
    }

    override fun onBackPressed() {
        // When an interstitial is ready, the activity finishes in onInterstitialDismissed, after
        // the ad has been shown and closed.
        if (isAdLoaded) {
            // After an 800 ms pause with the dialog up, the ad is shown; if show() returns false,
            // the activity finishes here because onInterstitialDismissed will not run.
            showWorkingDialog()

            Handler().postDelayed({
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
        val loading_temp = AlertDialog.Builder(this)
        // Title and message are fixed, and setCancelable(false) keeps back presses and outside
        // taps from closing the dialog.
        loading_temp.setTitle("Please Wait")
        loading_temp.setMessage("Ad is loading...")
        loading_dialog = loading_temp.create()
        loading_dialog!!.setCancelable(false)
        loading_dialog!!.show()

    }

    /**
     * Does nothing when no dialog is showing, so the delayed task and onDestroy can both call it
     * in either order.
     */
    private fun removeWorkingDialog() {
        if (loading_dialog != null) {
            loading_dialog!!.dismiss()
            loading_dialog = null
        }
    }

    private fun initInterstitial_fb() {
        // The placement id comes from a string resource.
        mInterstitialAd_fb = InterstitialAd(this, getString(R.string.interstitial_fb_23))
        val interstitialAdListener = object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad) {
                Log.d("Main Interstitial_fb", "onInterstitialDisplayed")
                // Clearing the flag once the ad is on screen means this same ad is not offered
                // again.
                isAdLoaded = false
            }

            override fun onInterstitialDismissed(ad: Ad) {
                isAdLoaded = false
                Log.d("Main Interstitial_fb", "onInterstitialDismissed")
                // Completes the back navigation that onBackPressed deferred while the ad was
                // showing.
                finish()
            }

            override fun onError(ad: Ad, adError: AdError) {
                // No reload is attempted, so the flag stays false and later back presses finish at
                // once.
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
        mInterstitialAd_fb!!.loadAd(
            mInterstitialAd_fb!!.buildLoadAdConfig()
                .withAdListener(interstitialAdListener).build()
        )
    }

    //Facebook Native Ad
    private fun loadFBNativeAd() {
        // The shimmer runs until the native ad either loads or fails.
        native_shimmerFrameLayout!!.startShimmer()
        container?.addView(native_shimmer)
        nativeAd_FB = com.facebook.ads.NativeAd(this, getString(R.string.native_fb_23))
        val nativeAdListener: NativeAdListener = object : NativeAdListener {
            override fun onMediaDownloaded(ad: Ad) {}
            override fun onError(ad: Ad, adError: AdError) {
                native_shimmerFrameLayout!!.stopShimmer()
                // On failure the native ad area is hidden and the placeholder is removed from the
                // container.
                findViewById<RelativeLayout>(R.id.rl_native_ad).visibility = View.GONE
                container?.removeAllViews()
                container?.visibility = if (container?.visibility == View.VISIBLE) View.INVISIBLE else View.VISIBLE
            }

            override fun onAdLoaded(ad: Ad) {
                // The identity check with === binds views only when the callback is for the ad
                // object this activity holds.
                if (nativeAd_FB != null && nativeAd_FB === ad) {
                    container?.removeAllViews()
                    inflateFBAd(nativeAd_FB!!)
                }
            }

            override fun onAdClicked(ad: Ad) {}
            override fun onLoggingImpression(ad: Ad) {}
        }
        nativeAd_FB!!.loadAd(
            nativeAd_FB!!.buildLoadAdConfig()
                .withAdListener(nativeAdListener)
                .build()
        )
    }

    private fun inflateFBAd(nativeAd: com.facebook.ads.NativeAd) {
        native_shimmerFrameLayout!!.stopShimmer()
        findViewById<RelativeLayout>(R.id.rl_native_ad).visibility = View.VISIBLE
        // Clears any earlier view registration before the ad is bound to the newly inflated view.
        nativeAd.unregisterView()
        nativeAdLayout_FB = findViewById(R.id.native_ad_container)
        val inflater = LayoutInflater.from(this)
        // attachToRoot is false, so the view is added to nativeAdLayout_FB explicitly on the next
        // line.
        adView_FB =
            inflater.inflate(R.layout.native_ad_fb_remote, nativeAdLayout_FB, false) as RelativeLayout?
        nativeAdLayout_FB!!.addView(adView_FB)
        val adChoicesContainer = findViewById<LinearLayout>(R.id.ad_choices_container)
        val adOptionsView = AdOptionsView(this, nativeAd, nativeAdLayout_FB)
        // Clearing first leaves exactly one options view in the choices container.
        adChoicesContainer.removeAllViews()
        adChoicesContainer.addView(adOptionsView, 0)
        val nativeAdIcon: MediaView = adView_FB!!.findViewById(R.id.native_ad_icon)
        val nativeAdTitle = adView_FB!!.findViewById<TextView>(R.id.native_ad_title)
        val nativeAdMedia: MediaView = adView_FB!!.findViewById(R.id.native_ad_media)
        val nativeAdSocialContext =
            adView_FB!!.findViewById<TextView>(R.id.native_ad_social_context)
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
        // Only the title and button are clickable; the media and icon views go to
        // registerViewForInteraction as separate arguments to be filled by the ad.
        val clickableViews = ArrayList<View?>()
        clickableViews.add(nativeAdTitle)
        clickableViews.add(nativeAdCallToAction)
        nativeAd.registerViewForInteraction(
            adView_FB,
            nativeAdMedia,
            nativeAdIcon,
            clickableViews
        )
    }
}
