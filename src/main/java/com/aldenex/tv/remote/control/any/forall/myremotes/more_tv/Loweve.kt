/*
 * Hosts two remote-control pages in a tabbed ViewPager and shows Facebook Audience Network ads
 * around them. onCreate shows a non-cancelable wait dialog for three seconds, starts loading one
 * interstitial and one native ad, then builds the pager and binds the tab strip to it. A shimmer
 * placeholder stays in the container until the native ad arrives, when the ad is inflated into the
 * native ad section, or until an error hides that section. The interstitial listener keeps
 * isAdLoaded current, and back presses read that flag to choose between showing the ad first or
 * finishing at once. onDestroy releases the dialog and both ads.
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
import com.aldenex.tv.remote.control.any.forall.remote_myfragments.Loewe1
import com.aldenex.tv.remote.control.any.forall.remote_myfragments.Loewe2

class Loweve : AppCompatActivity() {
    private var paid: Boolean? = null
    var appDB: app_dbShared? = null
    var llad: FrameLayout? = null

    private var container: FrameLayout? = null
    private var ad_layout: CardView? = null
    private var native_shimmer: RelativeLayout? = null

    private var mInterstitialAd_fb: InterstitialAd? = null
    private var nativeAd_FB: NativeAd? = null
    private var nativeAdLayout_FB: NativeAdLayout? = null
    private var adView_FB: RelativeLayout? = null
    var native_shimmerFrameLayout: ShimmerFrameLayout? = null

    /**
     * Holds the dialog only while it is on screen; removeWorkingDialog resets it to null, so a
     * late dismiss call finds nothing and does nothing.
     */
    private var loading_dialog: AlertDialog? = null
    /**
     * True only between the interstitial's onAdLoaded and its display or error, so a second back
     * press after the ad has shown finishes directly.
     */
    private var isAdLoaded = false
    private var mViewPager: ViewPager? = null


    /**
     * Dismissing the dialog here avoids a leaked window if the activity dies while it is showing,
     * and destroying both ads releases their SDK resources.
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

        // Inflated with no parent because loadFBNativeAd adds it to the container later.
        native_shimmer =
            layoutInflater.inflate(R.layout.ad_placeholder_layout_new, null) as RelativeLayout
        // Must be set before loadFBNativeAd runs, which dereferences it with !!.
        native_shimmerFrameLayout = native_shimmer!!.findViewById(R.id.shimmer_layout)
        ad_layout = findViewById(com.aldenex.tv.remote.control.any.tv.R.id.card_ad)
        container = this!!.findViewById(R.id.fl_adplaceholderStart)
        appDB = app_dbShared(this)
        paid = appDB?.getproductBought()


        // Whatever happens with the ads, the dialog blocks the screen for 3000 ms. If the activity
        // is destroyed first, removeWorkingDialog has already nulled the field, so the delayed
        // call is a no-op.
        showWorkingDialog()
        Handler().postDelayed(object : Runnable {
            override fun run() {
                removeWorkingDialog()
            }
        }, 3000)


        // Both ad loads come after container and the shimmer views are assigned, because the
        // native ad path adds the placeholder to container and starts the shimmer.
        initInterstitial_fb()
        loadFBNativeAd()
        val mFragmentList: ArrayList<ItemFragment> = ArrayList()
        mFragmentList.add(
            ItemFragment(
                Loewe1(), "LOWEVE UNIVERSAL"
            )
        )
        mFragmentList.add(
            ItemFragment(
                Loewe2(), "LOWEVE 2"
            )
        )



        mViewPager = findViewById(R.id.my_viewpager)
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page is resumed; the other
        // page is held at STARTED.
        mViewPager?.adapter = ViewPagerAdapter(
            supportFragmentManager,
            FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT,
            mFragmentList
        )
        mViewPager?.currentItem = 0
        mViewPager?.offscreenPageLimit = 6


        val tabLayout = findViewById<TabLayout>(R.id.tabLayout)
        // Links the tabs and the pager, so selecting a tab changes the page and swiping a page
        // changes the selected tab.
        tabLayout.setupWithViewPager(mViewPager)


    }


    /**
     * With an interstitial ready, finish() runs in
     * onInterstitialDismissed. Without one, it closes at once.
     */
    override fun onBackPressed() {
        if (isAdLoaded) {
            // Example: the ad is loaded and back is pressed. The dialog shows, and 800 ms later it
            // is removed and show() is tried. If it returns true, finish waits for
            // onInterstitialDismissed.
            showWorkingDialog()
            Handler().postDelayed(object : Runnable {
                override fun run() {
                    removeWorkingDialog()
                    // A null ad or a false return from show() both fail the != true check, so the
                    // activity still closes.
                    if (mInterstitialAd_fb?.show() != true) finish()
                }
            }, 800)
        } else
            finish()


    }

    private fun showWorkingDialog() {
        val alertDialogBuilder: AlertDialog.Builder = AlertDialog.Builder(this)
        alertDialogBuilder.setTitle("Please Wait")
        alertDialogBuilder.setMessage("Ad is loading...")
        loading_dialog = alertDialogBuilder.create()
        // Not cancelable, so the user cannot dismiss it; only removeWorkingDialog closes it.
        loading_dialog!!.setCancelable(false)
        loading_dialog!!.show()
    }

    private fun removeWorkingDialog() {
        if (loading_dialog != null) {
            loading_dialog!!.dismiss()
            loading_dialog = null
        }
    }

    //..............................................FB ADS STARTS HERE
    private fun initInterstitial_fb() {
        mInterstitialAd_fb = InterstitialAd(this, getString(R.string.interstitial_fb_18))
        val interstitialAdListener: InterstitialAdListener = object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad) {
                Log.d("Main Interstitial_fb", "onInterstitialDisplayed")
                // Cleared as soon as the ad is displayed, because one interstitial is shown at
                // most once.
                isAdLoaded = false
            }

            override fun onInterstitialDismissed(ad: Ad) {
                isAdLoaded = false
                Log.d("Main Interstitial_fb", "onInterstitialDismissed")
                // Closing the activity here completes the back press that showed the ad.
                finish()
            }

            override fun onError(ad: Ad, adError: AdError) {
                // Interstitial ad failed to load
                isAdLoaded = false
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

        // load the ad
        mInterstitialAd_fb?.loadAd(
            mInterstitialAd_fb!!.buildLoadAdConfig()
                .withAdListener(interstitialAdListener)
                .build()
        )
    }


    private fun loadFBNativeAd() {
        // The shimmer runs and sits in the container as a placeholder until the native request
        // succeeds or fails.
        native_shimmerFrameLayout!!.startShimmer()
        container?.addView(native_shimmer)
        nativeAd_FB = NativeAd(this, getString(R.string.native_fb_18))
        val nativeAdListener: NativeAdListener = object : NativeAdListener {
            override fun onMediaDownloaded(ad: Ad) {}
            override fun onError(ad: Ad, adError: AdError) { // Native ad failed to load
                native_shimmerFrameLayout!!.stopShimmer()
                val rl_native_ad: RelativeLayout = findViewById(R.id.rl_native_ad)
                // Hides the whole native ad section so no empty card is left behind.
                rl_native_ad.visibility = View.GONE
                // Removes the shimmer placeholder from the container.
                container?.removeAllViews()
                if (container != null)
                    container!!.visibility = if (container!!.visibility == View.VISIBLE) View.INVISIBLE else View.VISIBLE
            }

            override fun onAdLoaded(ad: Ad) {
                // Ignore callbacks for any ad other than the current one
                if (nativeAd_FB == null || nativeAd_FB !== ad) {
                    return
                }
                // Inflate Native Ad into Container
                container?.removeAllViews()
                inflateFBAd(nativeAd_FB!!)
            }

            override fun onAdClicked(ad: Ad) { // Native ad clicked

            }

            override fun onLoggingImpression(ad: Ad) { // Native ad impression
            }
        }

        // load the ad
        nativeAd_FB!!.loadAd(
            nativeAd_FB!!.buildLoadAdConfig()
                .withAdListener(nativeAdListener)
                .build()
        )
    }

    private fun inflateFBAd(nativeAd: NativeAd) {
        native_shimmerFrameLayout!!.stopShimmer()
        val rl_native_ad: RelativeLayout = findViewById(R.id.rl_native_ad)
        rl_native_ad.visibility = View.VISIBLE
        // Unregister last ad
        nativeAd.unregisterView()

        nativeAdLayout_FB = findViewById(R.id.native_ad_container)
        val inflater: LayoutInflater = LayoutInflater.from(this)
        // Add the Ad view into the ad container.
        adView_FB = inflater.inflate(
            R.layout.native_ad_fb_remote, nativeAdLayout_FB, false
        ) as RelativeLayout
        nativeAdLayout_FB!!.addView(adView_FB)

        // Adding the Ad Choices icon
        val adChoicesContainer: LinearLayout =
            findViewById(R.id.ad_choices_container)
        // AdOptionsView is built against the NativeAdLayout. The choices container is emptied
        // first so repeated inflation keeps a single icon.
        val adOptionsView = AdOptionsView(this, nativeAd, nativeAdLayout_FB)
        adChoicesContainer.removeAllViews()
        adChoicesContainer.addView(adOptionsView, 0)


        // Create native UI using the ad components.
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
        // an ad has no call to action.
        nativeAdCallToAction.visibility = if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        nativeAdCallToAction.text = nativeAd.adCallToAction
        sponsoredLabel.text = nativeAd.sponsoredTranslation

        // Register the Title and CTA button to listen for clicks.
        val clickableViews: MutableList<View> = ArrayList()
        clickableViews.add(nativeAdTitle)
        clickableViews.add(nativeAdCallToAction)
        // Only the title and call-to-action button are clickable. The media and icon views receive
        // the ad's image content.
        nativeAd.registerViewForInteraction(
            adView_FB, nativeAdMedia, nativeAdIcon, clickableViews
        )
    }
}
