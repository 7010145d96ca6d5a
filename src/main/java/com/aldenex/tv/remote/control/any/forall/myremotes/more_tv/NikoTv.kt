/*
 * An activity that shows a two-tab pager of remote fragments, loads a Facebook native ad into a
 * placeholder, and holds an interstitial to show when the user backs out. onCreate shows a
 * blocking dialog for three seconds, starts both ad loads, then builds the pager and tabs. The
 * interstitial listener keeps isAdLoaded in step with that ad, and onBackPressed reads it to
 * choose between showing the ad and finishing at once. The native ad flow shows a shimmer
 * placeholder, then swaps in the inflated ad view on success or hides the ad area on error.
 * onDestroy dismisses the dialog and destroys both ads.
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
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdLayout
import com.facebook.ads.NativeAdListener
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.tabs.TabLayout
import com.aldenex.tv.remote.control.any.forall.R
import com.aldenex.tv.remote.control.any.forall.myhtc.ItemFragment
import com.aldenex.tv.remote.control.any.forall.myhtc.ViewPagerAdapter
import com.aldenex.tv.remote.control.any.forall.remote_mydb.app_dbShared
import com.aldenex.tv.remote.control.any.forall.remote_myfragments.Niko1
import com.aldenex.tv.remote.control.any.forall.remote_myfragments.Niko2

class NikoTv : AppCompatActivity() {
    lateinit var appDB: app_dbShared
    private var paid: Boolean? = null

    private var nativeAd_FB: NativeAd? = null
    private var nativeAdLayout_FB: NativeAdLayout? = null
    private var adView_FB: RelativeLayout? = null
    var llad: FrameLayout? = null
    private var mViewPager: ViewPager? = null
    private var container: FrameLayout? = null
    private var native_shimmer: RelativeLayout? = null
    var native_shimmerFrameLayout: ShimmerFrameLayout? = null

    private var mInterstitialAd_fb: InterstitialAd? = null
    private var loading_dialog: AlertDialog? = null
    /**
     * Set true only by the interstitial's onAdLoaded and cleared on display, dismissal and error,
     * so onBackPressed tries to show an ad only while one is loaded.
     */
    private var isAdLoaded = false
    private var ad_layout: CardView? = null

    /**
     * The dialog is dismissed before the ads are destroyed so it is not left attached to a window
     * that is going away.
     */
    override fun onDestroy() {
        removeWorkingDialog()
        nativeAd_FB?.destroy()
        mInterstitialAd_fb?.destroy()
        super.onDestroy()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_aiwa_tv)

        val inflater = layoutInflater
        // Inflated with no parent; loadFBNativeAd later adds it to container, so this view and its
        // shimmer must exist before that call.
        native_shimmer =
            inflater.inflate(R.layout.ad_placeholder_layout_new, null) as RelativeLayout


        native_shimmerFrameLayout = native_shimmer!!.findViewById(R.id.shimmer_layout)
        ad_layout = findViewById(com.aldenex.tv.remote.control.any.tv.R.id.card_ad)
        container = findViewById(R.id.fl_adplaceholderStart)

        // The 3000 ms runnable calls removeWorkingDialog, which does nothing if loading_dialog was
        // already cleared.
        appDB = app_dbShared(this)
        paid = appDB.getproductBought()
        showWorkingDialog()
        Handler().postDelayed({ removeWorkingDialog() }, 3000)


        // Both loads run asynchronously; their results arrive only through the listeners built
        // inside these methods.
        initInterstitial_fb()

        // Must come after native_shimmerFrameLayout and container are found above, because
        // loadFBNativeAd dereferences the shimmer with !!.
        loadFBNativeAd()

        mViewPager = findViewById(R.id.my_viewpager);
        var tabLayout: TabLayout = findViewById(R.id.tabLayout);
        var list_item: MutableList<ItemFragment> = mutableListOf<ItemFragment>();
        list_item.add(ItemFragment(Niko1(), "NIKO 1"))
        list_item.add(ItemFragment(Niko2(), "NIKO 2"))
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT moves only the visible page to RESUMED; the other
        // page stays STARTED.
        var itemAdapter = ViewPagerAdapter(
            supportFragmentManager,
            FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT,
            list_item
        )
        mViewPager?.adapter = itemAdapter
        mViewPager?.currentItem = 0
        // With two pages, a limit of 6 keeps both fragments alive while the user switches tabs.
        mViewPager?.offscreenPageLimit = 6
        // Called after the adapter is set, so the tabs are built from the adapter's pages.
        tabLayout.setupWithViewPager(mViewPager);

    }


    override fun onBackPressed() {
        // When an interstitial is ready, leaving is deferred: the activity finishes in
        // onInterstitialDismissed. Otherwise back closes at once.
        var bln = isAdLoaded
        if (bln) {
            var runnable: Runnable = object : Runnable {
                override fun run() {
                    removeWorkingDialog()
                    // show() can return false if the ad is no longer usable after the 800 ms wait,
                    // and `!= true` also covers a null ad, so finish() runs here in those cases;
                    // on success, onInterstitialDismissed finishes instead.
                    if (mInterstitialAd_fb?.show() != true) finish()
                }
            }
            // The dialog is non-cancelable, so during the 800 ms delay back presses go to it
            // rather than to the activity.
            showWorkingDialog()
            Handler().postDelayed(runnable, 800)
        } else {
            finish()

        }
    }

    /**
     * Each call builds a new non-cancelable dialog and stores it in loading_dialog; only
     * removeWorkingDialog closes it.
     */
    private fun showWorkingDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Please Wait")
        builder.setMessage("Ad is loading...")
        loading_dialog = builder.create()
        loading_dialog!!.setCancelable(false)
        loading_dialog!!.show()
    }

    /**
     * The field is nulled after dismissal, so a second call, as from the delayed runnable in
     * onCreate, does nothing.
     */
    private fun removeWorkingDialog() {
        if (loading_dialog != null) {
            loading_dialog!!.dismiss()
            loading_dialog = null
        }
    }

    //facebook ad code
    private fun initInterstitial_fb() {

        // The placement ID comes from a string resource.
        mInterstitialAd_fb = InterstitialAd(this, getString(R.string.interstitial_fb_19))

        val interstitialAdListener: InterstitialAdListener =
            object : InterstitialAdListener {
                override fun onInterstitialDisplayed(ad: Ad) {
                    Log.d("Main Interstitial_fb", "onInterstitialDisplayed")
                    // Cleared once shown so a later back press does not try to show the same ad
                    // again.
                    isAdLoaded = false
                }

                override fun onInterstitialDismissed(ad: Ad) {
                    isAdLoaded = false
                    Log.d("Main Interstitial_fb", "onInterstitialDismissed")
                    // Completes the exit that onBackPressed deferred while the ad was on screen.
                    finish()
                }

                override fun onError(ad: Ad, adError: AdError) {
                    isAdLoaded = false
                    // No reload is requested, so after an error every back press finishes at once.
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

        // The listener is attached through the load config rather than set on the ad directly.
        mInterstitialAd_fb?.loadAd(
            mInterstitialAd_fb?.buildLoadAdConfig()?.withAdListener(interstitialAdListener)
                ?.build()
        )
    }

    private fun loadFBNativeAd() {
        // The shimmer starts and the placeholder is added before the request, so the ad area
        // animates while loading.
        native_shimmerFrameLayout!!.startShimmer()
        container?.addView(native_shimmer)
        nativeAd_FB =
            com.facebook.ads.NativeAd(
                this,
                getString(R.string.native_fb_19)
            )


        val nativeAdListener_FB: NativeAdListener =
            object : NativeAdListener {
                override fun onMediaDownloaded(ad: Ad) {
                }

                override fun onError(ad: Ad, adError: AdError) {
                    native_shimmerFrameLayout!!.stopShimmer()
                    // On failure the ad card is hidden and the placeholder removed; the next line
                    // toggles container, so VISIBLE becomes INVISIBLE (still taking space) and any
                    // other state becomes VISIBLE.
                    findViewById<RelativeLayout>(R.id.rl_native_ad).setVisibility(View.GONE)
                    container?.removeAllViews()
                    container?.setVisibility(if (container?.getVisibility() == View.VISIBLE) View.INVISIBLE else View.VISIBLE)
                }

                override fun onAdLoaded(ad: Ad) {
                    // Ignores callbacks for an ad object other than the one currently held in
                    // nativeAd_FB.
                    if (nativeAd_FB == null || nativeAd_FB !== ad) {
                        return
                    }
                    // The shimmer placeholder is removed before the real ad is inflated into
                    // native_ad_container.
                    container?.removeAllViews()
                    inflateFBAd(nativeAd_FB!!)
                }

                override fun onAdClicked(ad: Ad) {
                }

                override fun onLoggingImpression(ad: Ad) {
                }
            }


        nativeAd_FB!!.loadAd(
            nativeAd_FB!!.buildLoadAdConfig().withAdListener(nativeAdListener_FB).build()
        )
    }


    /**
     * The parameter shadows the field of the same name; from onAdLoaded both hold the same loaded
     * ad.
     */
    private fun inflateFBAd(nativeAd_FB: NativeAd) {
        native_shimmerFrameLayout!!.stopShimmer()
        findViewById<RelativeLayout>(R.id.rl_native_ad).setVisibility(View.VISIBLE)

        // Unregister last ad
        nativeAd_FB.unregisterView()

        // Add the Ad view into the ad container.
        nativeAdLayout_FB = findViewById(R.id.native_ad_container)
        val inflater = LayoutInflater.from(this)
        // Inflate the Ad view.
        adView_FB = inflater
            .inflate(R.layout.native_ad_fb_remote, nativeAdLayout_FB, false) as RelativeLayout
        // Each call appends another ad view to nativeAdLayout_FB without removing earlier ones.
        nativeAdLayout_FB!!.addView(adView_FB)

        // Add the AdOptionsView
        val adChoicesContainer = findViewById<LinearLayout>(R.id.ad_choices_container)
        val adOptionsView = AdOptionsView(this, nativeAd_FB, nativeAdLayout_FB)
        // Cleared first so only one AdOptionsView sits at index 0.
        adChoicesContainer.removeAllViews()
        adChoicesContainer.addView(adOptionsView, 0)


        // Create native UI using the ad metadata.
        val nativeAdIcon: com.facebook.ads.MediaView = adView_FB!!.findViewById(R.id.native_ad_icon)
        val nativeAdTitle: TextView = adView_FB!!.findViewById(R.id.native_ad_title)
        val nativeAdMedia: com.facebook.ads.MediaView =
            adView_FB!!.findViewById(R.id.native_ad_media)
        val nativeAdSocialContext: TextView =
            adView_FB!!.findViewById(R.id.native_ad_social_context)
        val nativeAdBody: TextView = adView_FB!!.findViewById(R.id.native_ad_body)
        val sponsoredLabel: TextView =
            adView_FB!!.findViewById(R.id.native_ad_sponsored_label)
        val nativeAdCallToAction: Button =
            adView_FB!!.findViewById(R.id.native_ad_call_to_action)

        // Set the Text.
        nativeAdTitle.text = nativeAd_FB.advertiserName
        nativeAdBody.text = nativeAd_FB.adBodyText
        nativeAdCallToAction.visibility =
            if (nativeAd_FB.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        nativeAdCallToAction.text = nativeAd_FB.adCallToAction
        sponsoredLabel.text = nativeAd_FB.sponsoredTranslation


        // Create a list of clickable views
        val clickableViews: MutableList<View> = java.util.ArrayList()
        // Only the title and call-to-action button are clickable; the media and icon views are
        // passed to registerViewForInteraction separately.
        clickableViews.add(nativeAdTitle)
        clickableViews.add(nativeAdCallToAction)

        // Register the Title and CTA button to listen for clicks.
        nativeAd_FB.registerViewForInteraction(
            adView_FB,
            nativeAdMedia,
            nativeAdIcon,
            clickableViews
        )
    }
}
