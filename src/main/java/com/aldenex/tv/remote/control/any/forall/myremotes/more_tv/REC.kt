/*
 * An activity that shows three remote-control pages in a tabbed ViewPager and shows Facebook
 * Audience Network ads around them. On creation it shows a blocking "Please Wait" dialog for three
 * seconds, starts loading an interstitial and a native ad, and fills the pager. The native ad slot
 * first holds a shimmer placeholder. When the ad loads, the placeholder is replaced by the
 * rendered ad; on an error the slot is hidden instead. The interstitial listener and the back
 * handler share the isAdLoaded flag: the listener sets it, and back press reads it to decide
 * whether to show the ad before closing.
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
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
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
import com.aldenex.tv.remote.control.any.forall.remote_myfragments.REC1
import com.aldenex.tv.remote.control.any.forall.remote_myfragments.REC2
import com.aldenex.tv.remote.control.any.forall.remote_myfragments.REC3

class REC : AppCompatActivity() {
    private var native_shimmer: RelativeLayout? = null
    var native_shimmerFrameLayout: ShimmerFrameLayout? = null
    var appDB: app_dbShared? = null
    private var ad_layout: CardView? = null
    private var container: FrameLayout? = null
    private var paid: Boolean? = null
    private var loading_dialog: AlertDialog? = null
    private var mInterstitialAd_fb: InterstitialAd? = null
    /**
     * Set to true only in the interstitial's onAdLoaded, and cleared when the ad is displayed,
     * dismissed or fails. It chooses the path onBackPressed takes.
     */
    private var isAdLoaded: Boolean = false
    private var adView_FB: RelativeLayout? = null
    private var nativeAd_FB: NativeAd? = null
    private var nativeAdLayout_FB: NativeAdLayout? = null
    var llad: FrameLayout? = null
    private var mViewPager: ViewPager? = null


    /**
     * The dialog is dismissed before super.onDestroy so it is not left attached to a window that
     * is going away. Both ad objects are destroyed so the SDK releases them.
     */
    override fun onDestroy() {
        removeWorkingDialog()
        nativeAd_FB?.destroy()
        mInterstitialAd_fb?.destroy()
        super.onDestroy()
    }

    @SuppressLint("InflateParams")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_aiwa_tv)

        // Inflated with no parent, so the placeholder stays detached until loadFBNativeAd adds it
        // to container. This is why the InflateParams lint check is suppressed.
        native_shimmer = layoutInflater.inflate(R.layout.ad_placeholder_layout_new, null) as RelativeLayout
        native_shimmerFrameLayout = native_shimmer!!.findViewById(R.id.shimmer_layout)
        ad_layout = findViewById(com.aldenex.tv.remote.control.any.tv.R.id.card_ad)

        container = findViewById(R.id.fl_adplaceholderStart)

        appDB = app_dbShared(this)
        paid = appDB?.getproductBought()
        // The posted runnable dismisses whatever dialog loading_dialog holds after 3000 ms, which
        // may be a newer one shown by onBackPressed.
        showWorkingDialog()
        Handler().postDelayed(
            {
                removeWorkingDialog()
            }, 3000
        )

        // Both ad requests are sent on every creation. Their results arrive later through the
        // listeners.
        initInterstitial_fb()
        loadFBNativeAd()

        val fragments: ArrayList<ItemFragment> = ArrayList()

        fragments.add(ItemFragment(REC1(), "REC 1"))
        fragments.add(ItemFragment(REC2(), "REC 2"))
        fragments.add(ItemFragment(REC3(), "REC 3"))

        mViewPager = findViewById(R.id.my_viewpager)

        //Set the pager with an Adapter
        var fragmentStatePagerAdapter: PagerAdapter =
            ViewPagerAdapter(supportFragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, fragments)
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the page on screen reaches RESUMED; the
        // other pages stop at STARTED.
        mViewPager?.setAdapter(fragmentStatePagerAdapter)
        mViewPager?.setCurrentItem(0)
        // A limit of 6 is larger than the three pages, so every page stays created once the pager
        // has laid out.
        mViewPager?.setOffscreenPageLimit(6)

        // set the viewpager with tablayout
        var tabLayout = findViewById<TabLayout>(R.id.tabLayout)
        // The tabs are built from the pager's adapter and follow its current page.
        tabLayout.setupWithViewPager(mViewPager)


    }

    /**
     * super.onBackPressed is never called, because finish() ends the activity itself. That is why
     * the MissingSuperCall check is suppressed.
     */
    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        // When an ad is ready, the activity closes in onInterstitialDismissed, after the user
        // dismisses the interstitial. Without a loaded ad, back finishes at once.
        if (isAdLoaded) {
            showWorkingDialog()
            // The 800 ms delay keeps the wait dialog on screen before the interstitial appears.
            val handler = android.os.Handler()
            handler.postDelayed(Runnable {
                removeWorkingDialog()
                // show() on a null ad gives null, and null != true, so a missing ad or a failed
                // show finishes at once. Back press is not swallowed.
                if (mInterstitialAd_fb?.show() != true) finish()
            }, 800)

        } else {
            finish()
        }

    }

    /**
     * Each call builds a new non-cancelable dialog and overwrites loading_dialog, so
     * removeWorkingDialog can only dismiss the latest one.
     */
    private fun showWorkingDialog() {
        var builder: AlertDialog.Builder = AlertDialog.Builder(this)
        builder.setTitle("Please Wait")
        builder.setMessage("Ad is loading...")
        loading_dialog = builder.create()
        loading_dialog?.setCancelable(false)
        loading_dialog?.show()


    }

    private fun removeWorkingDialog() {
        // Nulling the field makes a second call a no-op, so both the timed runnable and onDestroy
        // may call this.
        if (loading_dialog != null) {
            loading_dialog?.dismiss()
            loading_dialog = null
        }
    }

    private fun initInterstitial_fb() {

        // The placement id comes from a string resource. The ad is only requested here; show() is
        // called later from onBackPressed.
        mInterstitialAd_fb = InterstitialAd(this, getString(R.string.interstitial_fb_22))

        // Set listeners for the Interstitial Ad
        val interstitialAdListener: InterstitialAdListener = object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad) {
                Log.d("Main Interstitial_fb", "onInterstitialDisplayed")
                // Clearing the flag on display stops a second back press from trying to show the
                // same ad again.
                isAdLoaded = false
            }

            override fun onInterstitialDismissed(ad: Ad) {
                isAdLoaded = false
                Log.d("Main Interstitial_fb", "onInterstitialDismissed")
                // Any dismissal closes the activity, which completes the back-press flow started
                // in onBackPressed.
                finish()
            }

            override fun onError(ad: Ad, adError: AdError) {
                // After an error the flag stays false, so the next back press finishes directly.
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

        // Request an ad
        mInterstitialAd_fb?.loadAd(
            mInterstitialAd_fb!!.buildLoadAdConfig().withAdListener(interstitialAdListener).build()
        )

    }

    private fun loadFBNativeAd() {
        // The shimmer runs inside the placeholder while the request is pending. It is stopped
        // again in onError or inflateFBAd.
        native_shimmerFrameLayout!!.startShimmer()
        if (container != null) {
            container?.addView(native_shimmer)
        }


        nativeAd_FB = NativeAd(this, getString(R.string.native_fb_22))
        // Set listeners for the Native Ad
        val nativeAdListener = object : NativeAdListener {
            override fun onMediaDownloaded(ad: Ad) {
            }

            override fun onError(ad: Ad, adError: AdError) {
                // Native ad failed to load
                native_shimmerFrameLayout!!.stopShimmer()
                val rl_native_ad = findViewById<RelativeLayout>(R.id.rl_native_ad)
                // The whole native ad area is hidden on failure, so no empty card is left behind.
                rl_native_ad.visibility = View.GONE
                if (container != null) {
                    container!!.removeAllViews()
                    // This toggles rather than hides: a VISIBLE container becomes INVISIBLE, and
                    // an INVISIBLE or GONE one becomes VISIBLE.
                    container!!.visibility =
                        if (container!!.visibility == View.VISIBLE) View.INVISIBLE else View.VISIBLE
                }

            }

            override fun onAdLoaded(ad: Ad) {
                // Native ad is loaded and ready to be displayed
                if (nativeAd_FB == null || nativeAd_FB !== ad) {
                    return
                }
                if (container != null) {
                    // This removes the shimmer placeholder so that only the rendered ad is shown.
                    container!!.removeAllViews()
                }

                // Inflate Native Ad into Container
                inflateFBAd(nativeAd_FB!!)
            }

            override fun onAdClicked(ad: Ad) {
            }

            override fun onLoggingImpression(ad: Ad) {
            }
        }

        // Request an ad
        nativeAd_FB!!.loadAd(
            nativeAd_FB!!.buildLoadAdConfig().withAdListener(nativeAdListener).build()
        )
    }

    private fun inflateFBAd(nativeAd: NativeAd) {
        native_shimmerFrameLayout!!.stopShimmer()
        // rl_native_ad may have been hidden by an earlier error, so it is made visible again here.
        val rl_native_ad = findViewById<RelativeLayout>(R.id.rl_native_ad)

        rl_native_ad.visibility = View.VISIBLE

        // Unregister last ad
        nativeAd.unregisterView()

        // Add the Ad view into the ad container.
        nativeAdLayout_FB = findViewById<NativeAdLayout>(R.id.native_ad_container)
        // The ad layout is inflated with attachToRoot false, so it takes the parent's layout
        // params, and is then added explicitly.
        val inflater = LayoutInflater.from(this)
        // Inflate the Ad view.
        adView_FB = inflater.inflate(
            R.layout.native_ad_fb_remote,
            nativeAdLayout_FB,
            false
        ) as RelativeLayout
        nativeAdLayout_FB!!.addView(adView_FB)

        // Add the AdChoices icon
        val adChoicesContainer = findViewById<LinearLayout>(R.id.ad_choices_container)
        // The AdChoices view is tied to this ad and its layout. The container is cleared first so
        // repeated renders do not stack icons.
        val adOptionsView = AdOptionsView(this, nativeAd, nativeAdLayout_FB)
        adChoicesContainer.removeAllViews()
        adChoicesContainer.addView(adOptionsView, 0)

        // Create native UI using the ad metadata.
        val nativeAdIcon = adView_FB!!.findViewById<MediaView>(R.id.native_ad_icon)
        val nativeAdTitle = adView_FB!!.findViewById<TextView>(R.id.native_ad_title)
        val nativeAdMedia = adView_FB!!.findViewById<MediaView>(R.id.native_ad_media)
        val nativeAdSocialContext =
            adView_FB!!.findViewById<TextView>(R.id.native_ad_social_context)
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

        // Create a list of clickable views
        val clickableViews: MutableList<View> = ArrayList<View>()
        // Only the title and the call-to-action button are clickable. The media and icon views are
        // passed to the SDK separately.
        clickableViews.add(nativeAdTitle)
        clickableViews.add(nativeAdCallToAction)

        // Register the Title and CTA button to listen for clicks.
        nativeAd.registerViewForInteraction(
            adView_FB, nativeAdMedia, nativeAdIcon, clickableViews
        )
    }


}
