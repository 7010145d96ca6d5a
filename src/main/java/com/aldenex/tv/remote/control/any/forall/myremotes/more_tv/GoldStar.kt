/*
 * Hosts two remote-control fragments in a tabbed ViewPager and surrounds them with Audience
 * Network ads. onCreate reads the purchase flag, shows a blocking "Please Wait" dialog for three
 * seconds, starts loading an interstitial and a native ad, then builds the pager and tabs. The
 * interstitial listener keeps isAdLoaded current, and onBackPressed reads it to decide between
 * showing the ad and finishing; dismissing the ad finishes the activity. The native ad shows a
 * shimmer placeholder in container until it loads or fails. loading_dialog is shared by both
 * dialog helpers, and onDestroy closes it and destroys both ads.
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
import androidx.fragment.app.FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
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
import com.aldenex.tv.remote.control.any.forall.remote_myfragments.GoldStar2
import com.aldenex.tv.remote.control.any.forall.remote_myfragments.Goldstar1

class GoldStar : AppCompatActivity() {


    /**
     * Inflated in onCreate with no parent, so it is only shown once loadFBNativeAd adds it to
     * container.
     */
    private lateinit var native_shimmer : RelativeLayout
    var native_shimmerFrameLayout: ShimmerFrameLayout?=null

    private var paid: Boolean? = null
    var appDB: app_dbShared?=null
    private var mViewPager: ViewPager? = null
    private var loading_dialog: AlertDialog? = null
    private var mInterstitialAd_fb: InterstitialAd? = null
    /**
     * Becomes true only in the interstitial's onAdLoaded. It turns false again when the ad is
     * displayed, dismissed or fails, so a back press after the ad has shown finishes without
     * trying the ad again.
     */
    private var isAdLoaded = false

    // fb native
    private var adView_FB: RelativeLayout? = null
    private var nativeAdLayout_FB: NativeAdLayout? = null
    private var ad_layout: CardView? = null
    private var container: FrameLayout? = null
    var llad: FrameLayout? = null

    /**
     * Held so onAdLoaded can check by identity that the callback belongs to this request, and so
     * onDestroy can destroy it.
     */
    private var nativeAd_FB: NativeAd? = null

    /**
     * Closes any open dialog while the window still exists, then releases both ad objects before
     * the superclass teardown.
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


        // native_shimmerFrameLayout must be set here before loadFBNativeAd runs, because that
        // method dereferences it with !!.
        native_shimmer = layoutInflater.inflate(R.layout.ad_placeholder_layout_new,null) as RelativeLayout
        native_shimmerFrameLayout = native_shimmer.findViewById(R.id.shimmer_layout)
        ad_layout = findViewById(com.aldenex.tv.remote.control.any.tv.R.id.card_ad)
        container = findViewById(com.aldenex.tv.remote.control.any.forall.R.id.fl_adplaceholderStart)
        appDB = app_dbShared(this)
        paid = appDB?.getproductBought()

        // The posted runnable closes the dialog after 3000 ms. If onDestroy already cleared
        // loading_dialog, the null check in removeWorkingDialog makes this a no-op.
        showWorkingDialog()
        Handler().postDelayed(object : Runnable {
            override fun run() {
                removeWorkingDialog()
            }
        }, 3000)

        initInterstitial_fb()
        loadFBNativeAd()



        val fragmentArrayList = ArrayList<ItemFragment>()
        fragmentArrayList.add(ItemFragment(Goldstar1(), "GOLDSTAR 1"))
        fragmentArrayList.add(ItemFragment(GoldStar2(), "GOLDSTAR 2"))


        mViewPager = findViewById<View>(com.aldenex.tv.remote.control.any.forall.R.id.my_viewpager) as ViewPager?
        val xvp_adapter = ViewPagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, fragmentArrayList)
        mViewPager?.adapter = xvp_adapter
        mViewPager?.currentItem = 0
        // With only two pages, a limit of 6 keeps both fragments alive while the user switches
        // tabs.
        mViewPager?.offscreenPageLimit = 6

        val tabLayout = findViewById<TabLayout>(com.aldenex.tv.remote.control.any.forall.R.id.tabLayout)
        tabLayout.setupWithViewPager(mViewPager)

    }


    /**
     * With an ad ready, the dialog shows for 800 ms and then the interstitial is shown. If show()
     * returns false, the activity finishes at once. If it returns true, finishing waits for
     * onInterstitialDismissed. Without a loaded ad, back finishes immediately.
     */
    override fun onBackPressed() {
        if (isAdLoaded) {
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

    // Show Dialog for int ad.....
    private fun showWorkingDialog() {
        // The dialog is non-cancelable, so only removeWorkingDialog can close it. Each call
        // replaces the reference held in loading_dialog.
        val dialog_builder = AlertDialog.Builder(this)
        dialog_builder.setTitle("Please Wait")
        dialog_builder.setMessage("Ad is loading...")
        loading_dialog = dialog_builder.create()
        loading_dialog!!.setCancelable(false)
        loading_dialog!!.show()
    }

    /**
     * Dismisses the dialog and clears the field, so a repeated call from the timer, back press or
     * onDestroy does nothing.
     */
    private fun removeWorkingDialog() {
        if (loading_dialog != null) {
            loading_dialog!!.dismiss()
            loading_dialog = null
        }
    }


    // Init Interstitial
    private fun initInterstitial_fb() {
        // The placement ID comes from a string resource. The listener below is attached through
        // the load config, not set separately.
        mInterstitialAd_fb = InterstitialAd(this, getString(com.aldenex.tv.remote.control.any.forall.R.string.interstitial_fb_15))
        val interstitialAdListener: InterstitialAdListener = object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad) {
                Log.d("Main Interstitial_fb", "onInterstitialDisplayed")
                isAdLoaded = false
            }

            // Closing the ad completes the back navigation that onBackPressed started.
            override fun onInterstitialDismissed(ad: Ad) {
                // Interstitial dismissed callback
                isAdLoaded = false
                Log.d("Main Interstitial_fb", "onInterstitialDismissed")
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
                // Ad clicked callback
                Log.d("Main Interstitial_fb", "onAdClicked")
            }

            override fun onLoggingImpression(ad: Ad) {
                // Ad impression logged callback
                Log.d("Main Interstitial_fb", "onLoggingImpression")
            }
        }
        if (mInterstitialAd_fb != null) {
            mInterstitialAd_fb!!.loadAd(mInterstitialAd_fb!!.buildLoadAdConfig().withAdListener(interstitialAdListener).build())
        }
    }


    /**
     * The shimmer placeholder goes into container before the request. Exactly one listener path
     * later removes it: onError hides the ad area, and onAdLoaded replaces the placeholder with
     * the real ad.
     */
    private fun loadFBNativeAd() {
        native_shimmerFrameLayout!!.startShimmer()
        container?.addView(native_shimmer)
        nativeAd_FB = NativeAd(this, getString(com.aldenex.tv.remote.control.any.forall.R.string.native_fb_15))
        val nativeAdListener: NativeAdListener = object : NativeAdListener {
            override fun onMediaDownloaded(ad: Ad) {
                // Native ad finished downloading all assets.
            }

            // Stops the shimmer, hides the native ad section and empties container. Container
            // visibility then flips: VISIBLE becomes INVISIBLE, and any other state becomes
            // VISIBLE.
            override fun onError(ad: Ad, adError: AdError) {
                native_shimmerFrameLayout!!.stopShimmer()
                val rl_native_ad = findViewById<RelativeLayout>(com.aldenex.tv.remote.control.any.forall.R.id.rl_native_ad)
                rl_native_ad.visibility = View.GONE
                container?.removeAllViews()
                if (container != null) {
                    container!!.visibility = if (container != null && container!!.visibility == View.VISIBLE) View.INVISIBLE else View.VISIBLE
                }
            }

            override fun onAdLoaded(ad: Ad) {
                // Ignores callbacks for any ad other than the current nativeAd_FB, including when
                // the field is null.
                if (nativeAd_FB == null || nativeAd_FB !== ad) {
                    return
                }
                // Removes the shimmer placeholder before the real ad view is built.
                container?.removeAllViews()
                // Inflate Native Ad into Container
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
        nativeAd_FB!!.loadAd(nativeAd_FB!!.buildLoadAdConfig().withAdListener(nativeAdListener).build())
    }

    /**
     * Builds the native ad UI from native_ad_fb_remote inside native_ad_container, fills it with
     * the ad's metadata and registers it for clicks. This must run only after the ad has loaded,
     * because the text fields read loaded assets.
     */
    private fun inflateFBAd(nativeAd: NativeAd) {
        native_shimmerFrameLayout!!.stopShimmer()
        val rl_native_ad = findViewById<RelativeLayout>(com.aldenex.tv.remote.control.any.forall.R.id.rl_native_ad)
        rl_native_ad.visibility = View.VISIBLE
        // Clears any earlier view registration before the ad is bound to a freshly inflated
        // layout.
        nativeAd.unregisterView()

        // Add the Ad view into the ad container.
        nativeAdLayout_FB = findViewById(com.aldenex.tv.remote.control.any.forall.R.id.native_ad_container)
        val inflater = LayoutInflater.from(this)
        // Inflate the Ad view.
        adView_FB = inflater.inflate(com.aldenex.tv.remote.control.any.forall.R.layout.native_ad_fb_remote, nativeAdLayout_FB, false) as RelativeLayout
        // The layout was inflated with attachToRoot false, so it is attached here explicitly.
        nativeAdLayout_FB!!.addView(adView_FB)

        // Add the AdOptionsView
        val adChoicesContainer = findViewById<LinearLayout>(com.aldenex.tv.remote.control.any.forall.R.id.ad_choices_container)
        val adOptionsView = AdOptionsView(this, nativeAd, nativeAdLayout_FB)
        // Clearing first, then inserting at index 0, leaves exactly one AdOptionsView even if this
        // method runs again.
        adChoicesContainer.removeAllViews()
        adChoicesContainer.addView(adOptionsView, 0)

        // Create native UI using the ad metadata.
        val nativeAdIcon = adView_FB!!.findViewById<MediaView>(com.aldenex.tv.remote.control.any.forall.R.id.native_ad_icon)
        val nativeAdTitle = adView_FB!!.findViewById<TextView>(com.aldenex.tv.remote.control.any.forall.R.id.native_ad_title)
        val nativeAdMedia = adView_FB!!.findViewById<MediaView>(com.aldenex.tv.remote.control.any.forall.R.id.native_ad_media)
        val nativeAdSocialContext = adView_FB!!.findViewById<TextView>(com.aldenex.tv.remote.control.any.forall.R.id.native_ad_social_context)
        val nativeAdBody = adView_FB!!.findViewById<TextView>(com.aldenex.tv.remote.control.any.forall.R.id.native_ad_body)
        val sponsoredLabel = adView_FB!!.findViewById<TextView>(com.aldenex.tv.remote.control.any.forall.R.id.native_ad_sponsored_label)
        val nativeAdCallToAction = adView_FB!!.findViewById<Button>(com.aldenex.tv.remote.control.any.forall.R.id.native_ad_call_to_action)

        // Setting the Text
        nativeAdTitle.text = nativeAd.advertiserName
        nativeAdBody.text = nativeAd.adBodyText
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.visibility = if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        nativeAdCallToAction.text = nativeAd.adCallToAction
        sponsoredLabel.text = nativeAd.sponsoredTranslation

        // You can use the following to specify the clickable areas.
        val clickableViews = ArrayList<View>()
        // Only the title and the call-to-action button are passed as clickable. The media and icon
        // views are passed separately to registerViewForInteraction.
        clickableViews.add(nativeAdTitle)
        clickableViews.add(nativeAdCallToAction)

        // Register the Title and CTA button to listen for clicks.
        nativeAd.registerViewForInteraction(adView_FB, nativeAdMedia, nativeAdIcon, clickableViews)
    }
}
