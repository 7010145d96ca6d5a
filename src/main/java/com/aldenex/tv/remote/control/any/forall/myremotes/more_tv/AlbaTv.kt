/*
 * Shows a two-tab screen of remote-code fragments, alongside a Facebook interstitial ad and a
 * Facebook native ad. onCreate opens a blocking wait dialog, closes it after 3 s, starts both ad
 * loads and builds the tabs. The interstitial listener sets isAdLoaded, which onBackPressed reads
 * to choose between showing the ad and finishing at once. When the ad path is taken,
 * onInterstitialDismissed finishes the activity. The native ad shows a shimmer placeholder in the
 * container until it loads and replaces it through inflateFBAd, or until an error hides the ad
 * area. onDestroy closes the dialog and destroys both ads.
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
import com.aldenex.tv.remote.control.any.forall.remote_myfragments.AlbaCode_1
import com.aldenex.tv.remote.control.any.forall.remote_myfragments.AlbaCode_2

class AlbaTv : AppCompatActivity() {
    var native_shimmerFrameLayout: ShimmerFrameLayout? = null
    var tinyDB: app_dbShared? = null
    var llad: FrameLayout? = null
    private var adView_FB: RelativeLayout? = null
    private var ad_layout: CardView? = null
    private var container: FrameLayout? = null
    /**
     * Set to true by the interstitial's onAdLoaded and back to false on display, dismissal or
     * error, so it is true only while a loaded ad is waiting to be shown.
     */
    private var isAdLoaded = false
    /**
     * Holds the dialog opened by showWorkingDialog until removeWorkingDialog dismisses it and
     * clears this reference.
     */
    private var loading_dialog: AlertDialog? = null
    private var mInterstitialAd_fb: InterstitialAd? = null
    private var mViewPager: ViewPager? = null
    private var nativeAdLayout_FB: NativeAdLayout? = null
    private var nativeAd_FB: NativeAd? = null
    private var native_shimmer: RelativeLayout? = null
    private var paid: Boolean? = null
    /**
     * The wait dialog is dismissed before super.onDestroy so it is not left attached to a window
     * that is going away.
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
        // Inflated with no parent; loadFBNativeAd adds it to container as the placeholder while
        // the native ad loads.
        native_shimmer = layoutInflater.inflate(
            R.layout.ad_placeholder_layout_new,
            null
        ) as RelativeLayout
        native_shimmerFrameLayout = native_shimmer!!.findViewById<View>(R.id.shimmer_layout) as ShimmerFrameLayout?
        ad_layout = findViewById<View>(com.aldenex.tv.remote.control.any.tv.R.id.card_ad) as CardView?
        container = findViewById<View>(R.id.fl_adplaceholderStart) as FrameLayout?
        tinyDB = app_dbShared(this)
        paid = tinyDB?.getproductBought()
        showWorkingDialog()
        // The dialog closes after 3000 ms whatever the ad state is, because the ads load in the
        // background on their own.
        Handler().postDelayed(object : Runnable {
            override fun run() {
                this@AlbaTv.removeWorkingDialog()
            }
        }, 3000)
        // Both ad requests start before the tabs are built. A back press before the interstitial
        // loads finds isAdLoaded false and finishes directly.
        initInterstitial_fb()
        loadFBNativeAd()
        val arrayList = ArrayList<ItemFragment>()
        arrayList.add(ItemFragment(AlbaCode_1(), "ALBA GENERIC"))
        arrayList.add(ItemFragment(AlbaCode_2(), "ALBA 1"))
        mViewPager = findViewById<View>(R.id.my_viewpager) as ViewPager?
        mViewPager?.adapter = ViewPagerAdapter(supportFragmentManager, 1, arrayList)
        mViewPager?.currentItem = 0
        // A limit of 6 is higher than the page count minus one, so both pages stay alive once they
        // have been created.
        mViewPager?.offscreenPageLimit = 6
        (findViewById<View>(R.id.tabLayout) as TabLayout).setupWithViewPager(mViewPager)
    }

    /**
     * Back press exits only through the interstitial when one is loaded; otherwise it finishes at
     * once. In the ad path the activity is finished by onInterstitialDismissed.
     */
    override fun onBackPressed() {
        if (isAdLoaded) {
            showWorkingDialog()
            // After 800 ms the dialog is closed and show() is tried. If show() returns false, no
            // dismissal callback will finish the activity, so finish() is called here instead.
            Handler().postDelayed(object : Runnable {
                override fun run() {
                    this@AlbaTv.removeWorkingDialog()
                    if (this@AlbaTv.mInterstitialAd_fb != null) {
                        if (!this@AlbaTv.mInterstitialAd_fb!!.show()) finish()
                    }
                }
            }, 800)
            return
        }
        finish()
    }

    private fun showWorkingDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Please Wait")
        builder.setMessage("Ad is loading...")
        val create = builder.create()
        loading_dialog = create
        // Not cancellable, so only removeWorkingDialog can close it. That happens from the 3 s or
        // 800 ms timers, or from onDestroy.
        create.setCancelable(false)
        loading_dialog!!.show()
    }

    /**
     * The null check makes repeated calls harmless, since both a timer and onDestroy may reach
     * this method.
     */
    private fun removeWorkingDialog() {
        if (loading_dialog != null) {
            loading_dialog!!.dismiss()
            loading_dialog = null
        }
    }

    // Start -  Facebook Ads
    private fun initInterstitial_fb() {
        mInterstitialAd_fb = InterstitialAd(this, getString(R.string.interstitial_fb_11))
        val interstitialAdListener: InterstitialAdListener = object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad) {
                Log.d("Main Interstitial_fb", "onInterstitialDisplayed")
                // Cleared on display, so any later back press takes the direct finish() path.
                isAdLoaded = false
            }

            override fun onInterstitialDismissed(ad: Ad) {
                isAdLoaded = false
                Log.d("Main Interstitial_fb", "onInterstitialDismissed")
                // Dismissal completes the exit that onBackPressed started.
                finish()
            }

            override fun onError(ad: Ad, adError: AdError) {
                // After a failed load the flag stays false, so back press finishes without the ad.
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
                .withAdListener(interstitialAdListener)
                .build()
        )
    }

    private fun loadFBNativeAd() {
        // The shimmer runs until either onError or inflateFBAd stops it.
        native_shimmerFrameLayout!!.startShimmer()
        if (container != null) {
            container!!.addView(native_shimmer)
        }
        nativeAd_FB = NativeAd(this, getString(R.string.native_fb_11))
        val adListener: NativeAdListener = object : NativeAdListener {
            override fun onMediaDownloaded(ad: Ad) {}
            // On failure the ad card is hidden and the placeholder is removed. Container
            // visibility is then toggled: a VISIBLE container becomes INVISIBLE, and any other
            // state becomes VISIBLE.
            override fun onError(ad: Ad, adError: AdError) {
                native_shimmerFrameLayout!!.stopShimmer()
                val relativeLayout = findViewById<RelativeLayout>(R.id.rl_native_ad)
                relativeLayout.visibility = View.GONE
                container?.removeAllViews()
                if (container != null) {
                    container!!.visibility =
                        if (container!!.visibility == View.VISIBLE) View.INVISIBLE else View.VISIBLE
                }
            }

            override fun onAdLoaded(ad: Ad) {
                // Ignores callbacks for any ad object other than the current nativeAd_FB.
                if (nativeAd_FB == null || nativeAd_FB !== ad) {
                    return
                }
                // Removes the shimmer placeholder before the real ad views are built.
                container?.removeAllViews()
                inflateFBAd(nativeAd_FB!!)
            }

            override fun onAdClicked(ad: Ad) {}
            override fun onLoggingImpression(ad: Ad) {}
        }
        nativeAd_FB!!.loadAd(nativeAd_FB!!.buildLoadAdConfig().withAdListener(adListener).build())
    }

    private fun inflateFBAd(nativeAd: NativeAd) {
        native_shimmerFrameLayout!!.stopShimmer()
        val relativeLayout = findViewById<RelativeLayout>(R.id.rl_native_ad)
        relativeLayout.visibility = View.VISIBLE
        // Clears any earlier interaction registration before the views are bound again below.
        nativeAd.unregisterView()
        nativeAdLayout_FB = findViewById(R.id.native_ad_container)
        val inflater = LayoutInflater.from(this)
        // Inflated against nativeAdLayout_FB with attachToRoot false, so it gets that parent's
        // layout params and is then added explicitly on the next line.
        adView_FB = inflater.inflate(
            R.layout.native_ad_fb_remote,
            nativeAdLayout_FB,
            false
        ) as RelativeLayout
        nativeAdLayout_FB!!.addView(adView_FB)
        // The AdChoices holder is looked up from the activity, emptied first so repeated inflation
        // leaves a single AdOptionsView, and given the view at index 0.
        val linearLayout = findViewById<LinearLayout>(R.id.ad_choices_container)
        val adOptionsView = AdOptionsView(this, nativeAd, nativeAdLayout_FB)
        linearLayout.removeAllViews()
        linearLayout.addView(adOptionsView, 0)
        val mediaView = adView_FB!!.findViewById<MediaView>(R.id.native_ad_icon)
        val textView = adView_FB!!.findViewById<TextView>(R.id.native_ad_title)
        val mediaView2 = adView_FB!!.findViewById<MediaView>(R.id.native_ad_media)
        val textView2 = adView_FB!!.findViewById<TextView>(R.id.native_ad_social_context)
        val textView3 = adView_FB!!.findViewById<TextView>(R.id.native_ad_body)
        val textView4 = adView_FB!!.findViewById<TextView>(R.id.native_ad_sponsored_label)
        val button = adView_FB!!.findViewById<Button>(R.id.native_ad_call_to_action)
        textView.text = nativeAd.advertiserName
        textView3.text = nativeAd.adBodyText
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        button.visibility = if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        button.text = nativeAd.adCallToAction
        textView4.text = nativeAd.sponsoredTranslation
        // Only the title and the call-to-action button are passed as clickable views.
        val arrayList = ArrayList<View>()
        arrayList.add(textView)
        arrayList.add(button)
        // Binds the ad to adView_FB, with mediaView2 as the main media and mediaView as the icon.
        nativeAd.registerViewForInteraction(adView_FB, mediaView2, mediaView, arrayList)
    }
}
