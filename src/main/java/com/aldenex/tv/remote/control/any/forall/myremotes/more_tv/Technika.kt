/*
 * Hosts a tabbed screen of three remote-control fragments in a ViewPager and runs two Facebook ads
 * around it: a native ad shown in a card while the screen is open, and an interstitial offered on
 * leaving. onCreate shows a blocking wait dialog for three seconds, starts both ad loads, then
 * builds the tabs. The interstitial listener keeps isAdLoaded current, and onBackPressed reads it
 * to decide whether to show the ad or finish at once. The native flow replaces a shimmer
 * placeholder with the inflated ad view once loading succeeds. onDestroy releases both ads and any
 * open dialog.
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
import com.aldenex.tv.remote.control.any.forall.remote_myfragments.Technika1
import com.aldenex.tv.remote.control.any.forall.remote_myfragments.Technika2
import com.aldenex.tv.remote.control.any.forall.remote_myfragments.Technika3

class Technika : AppCompatActivity() {
    private var paid: Boolean? = null
    var appDB: app_dbShared? = null
    private var ad_layout: CardView? = null
    private var container: FrameLayout? = null
    private var mViewPager: ViewPager? = null
    /**
     * Holds the wait dialog currently on screen, or null once removeWorkingDialog has dismissed
     * it.
     */
    private var loading_dialog: AlertDialog? = null
    private var native_shimmer: RelativeLayout? = null
    var native_shimmerFrameLayout: ShimmerFrameLayout? = null
    var llad: FrameLayout? = null

    //FB Interstitial setup
    private var mInterstitialAd_fb: InterstitialAd? = null
    /**
     * Set true only by the interstitial's onAdLoaded and reset on display, dismissal or error, so
     * onBackPressed only tries to show an ad that has finished loading and has not yet been shown.
     */
    private var isAdLoaded = false

    //FB Native Ad Set up
    private var adView_FB: RelativeLayout? = null
    private var nativeAd_FB: NativeAd? = null
    private var nativeAdLayout_FB: NativeAdLayout? = null

    /**
     * Dismisses any wait dialog before the window goes away and destroys both ad objects, whose
     * anonymous listeners capture this activity.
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

        //FB
        val l1 = layoutInflater.inflate(R.layout.ad_placeholder_layout_new, null)
        native_shimmer = l1 as RelativeLayout?
        native_shimmerFrameLayout = native_shimmer!!.findViewById(R.id.shimmer_layout)
        ad_layout = findViewById(com.aldenex.tv.remote.control.any.tv.R.id.card_ad)
        container = findViewById(R.id.fl_adplaceholderStart)
        appDB = app_dbShared(this)
        paid = appDB?.getproductBought()
        // The dialog is not cancelable and is closed by the delayed post after 3000 ms, whatever
        // the ad loads do in the meantime.
        showWorkingDialog()
        val handler = Handler()
        handler.postDelayed({ removeWorkingDialog() }, 3000)

        // Both loads start before the tabs are built; their results arrive later through the
        // listeners.
        initInterstitial_fb()
        loadFBNativeAd()

        val items: MutableList<ItemFragment> =
            ArrayList()
        // Page order follows insertion order: index 0 is TECHNIKA 1, so currentItem = 0 opens on
        // the first tab.
        items.add(ItemFragment(Technika1(), "TECHNIKA 1"))
        items.add(ItemFragment(Technika2(), "TECHNIKA 2"))
        items.add(ItemFragment(Technika3(), "TECHNIKA 3"))

        mViewPager = findViewById(R.id.my_viewpager)
        // Create an adapter that knows which fragment should be shown on each page
        val adapter =
            ViewPagerAdapter(supportFragmentManager, 1, items)
        // Set the adapter onto the view pager
        mViewPager?.adapter = adapter

        mViewPager?.currentItem = 0
        // A limit of 6 exceeds the three pages, so every fragment stays created while the user
        // swipes between them.
        mViewPager?.offscreenPageLimit = 6

        val tabLayout: TabLayout = findViewById(R.id.tabLayout)
        // Links tabs and pages, so tapping a tab and swiping keep each other in step.
        tabLayout.setupWithViewPager(mViewPager)
    }

    /**
     * Leaving goes through the interstitial only when one has loaded; the activity then finishes
     * in onInterstitialDismissed.
     */
    override fun onBackPressed() {
        if (isAdLoaded) {
            showWorkingDialog()

            val handler = Handler()
            // The 800 ms delay lets the wait dialog appear first; if show() returns false or the
            // ad object is null, the check against true finishes the activity right away, so Back
            // still closes the screen.
            handler.postDelayed(
                {
                    removeWorkingDialog()
                    if (mInterstitialAd_fb?.show() != true) finish() //FB
                }, 800)

        } else {
            finish()
        }
    }



    //                     Ad loader dialog functions
    private fun showWorkingDialog() {
        // Each call builds a new dialog and overwrites loading_dialog; setCancelable(false) blocks
        // Back and outside taps until removeWorkingDialog runs.
        val alertDialogBuilder = AlertDialog.Builder(this)
        alertDialogBuilder.setTitle("Please Wait")
        alertDialogBuilder.setMessage("Ad is loading...")
        loading_dialog = alertDialogBuilder.create()
        loading_dialog!!.setCancelable(false)
        loading_dialog!!.show()
    }

    /**
     * The null check lets onDestroy, the 3000 ms post and onBackPressed call this in any order;
     * only the first call after a show dismisses anything.
     */
    private fun removeWorkingDialog() {
        if (loading_dialog != null) {
            loading_dialog!!.dismiss()
            loading_dialog = null
        }
    }



    //FB Interstitial Functions
    private fun initInterstitial_fb() {
        // Instantiate an InterstitialAd object.
        mInterstitialAd_fb = InterstitialAd(this, getString(R.string.interstitial_fb_25))

        // Create listeners for the Interstitial Ad
        val interstitialAdListener: InterstitialAdListener = object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad) {
                // Interstitial ad displayed callback
                Log.d("Main Interstitial_fb", "onInterstitialDisplayed")

                // Cleared on display, so a second Back press while the ad is up does not try to
                // show it again.
                isAdLoaded = false
            }

            override fun onInterstitialDismissed(ad: Ad) {
                // Interstitial dismissed callback

                isAdLoaded = false

                Log.d("Main Interstitial_fb", "onInterstitialDismissed")

                // Dismissal is how the activity ends after onBackPressed has shown the ad.
                finish()

            }

            override fun onError(ad: Ad, adError: AdError) {

                // After an error the flag stays false, so Back finishes directly; no reload is
                // attempted.
                isAdLoaded = false

                Log.d("Main Interstitial_fb", "onError")
                // Ad error callback
            }

            override fun onAdLoaded(ad: Ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d("Main Interstitial_fb", "onAdLoaded")

                // The only place that sets the flag true.
                isAdLoaded = true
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

        // The listener is attached through the load config rather than set on the ad object.
        if (mInterstitialAd_fb != null) {
            mInterstitialAd_fb!!.loadAd(
                mInterstitialAd_fb!!.buildLoadAdConfig()
                    .withAdListener(interstitialAdListener)
                    .build()
            )
        }
    }

    //FB Native Ad Functions
    private fun loadFBNativeAd() {
        // Show the shimmer placeholder while the native ad loads
        native_shimmerFrameLayout!!.startShimmer()
        // The shimmer is started before the placeholder is attached, so it is already animating
        // when it appears in the container.
        if (container != null) {
            container!!.addView(native_shimmer)
        }
        // Instantiate a NativeAd object.
        nativeAd_FB = NativeAd(this, getString(R.string.native_fb_25))
        val nativeAdListener: NativeAdListener = object : NativeAdListener {
            override fun onMediaDownloaded(ad: Ad) {
                // Native ad finished downloading all assets
            }

            override fun onError(ad: Ad, adError: AdError) {

                //Facebook Shimmer Start
                native_shimmerFrameLayout!!.stopShimmer()
                // On failure the rl_native_ad card is hidden and the placeholder removed, so no
                // empty ad card stays on screen.
                val native_ad = findViewById<RelativeLayout>(R.id.rl_native_ad)
                native_ad.visibility = View.GONE
                container?.removeAllViews()
                if (container != null) {
                    container!!.visibility =
                        if (container != null && container!!.visibility == View.VISIBLE) View.INVISIBLE else View.VISIBLE
                }
                //Facebook Shimmer End

            }

            override fun onAdLoaded(ad: Ad) {
                // Native ad is loaded and ready to be displayed
                // Ignore ads other than the current one
                if (nativeAd_FB == null || nativeAd_FB !== ad) {
                    // A callback for any other NativeAd instance, or one arriving after
                    // nativeAd_FB was cleared, is dropped, so only the current request fills the
                    // layout.
                    return
                }
                // Inflate Native Ad into Container
                container?.removeAllViews()
                // removeAllViews has already taken out the shimmer placeholder; inflateFBAd then
                // fills the separate native_ad_container.
                inflateFBAd(nativeAd_FB!!)
            }

            override fun onAdClicked(ad: Ad) {
                // Native ad clicked
            }

            override fun onLoggingImpression(ad: Ad) {
                // Native ad impression
            }
        }

        // load the ad
        nativeAd_FB!!.loadAd(
            nativeAd_FB!!.buildLoadAdConfig().withAdListener(nativeAdListener).build()
        )
    }

    /**
     * Builds the visible ad: shows the rl_native_ad card, inflates native_ad_fb_remote into
     * native_ad_container, fills the text from the ad's metadata and registers the views for
     * clicks. The parameter shadows the field of the same name, so everything here uses the
     * instance passed from onAdLoaded.
     */
    private fun inflateFBAd(nativeAd_FB: NativeAd) {
        native_shimmerFrameLayout!!.stopShimmer()
        val shimmerNativeAdContainer = findViewById<RelativeLayout>(R.id.rl_native_ad)
        shimmerNativeAdContainer.visibility = View.VISIBLE
        // Unregister last ad
        nativeAd_FB.unregisterView()

        // Add the Ad view into the ad container.
        nativeAdLayout_FB = findViewById(R.id.native_ad_container)
        val inflater = LayoutInflater.from(this@Technika)
        // Inflate the Ad view.
        adView_FB = inflater.inflate(R.layout.native_ad_fb_remote, nativeAdLayout_FB, false) as RelativeLayout
        // Inflating with attachToRoot false and then calling addView attaches the ad view exactly
        // once to native_ad_container.
        nativeAdLayout_FB!!.addView(adView_FB)

        // Add the AdOptionsView
        val adChoicesContainer = findViewById<LinearLayout>(R.id.ad_choices_container)
        val adOptionsView = AdOptionsView(this@Technika, nativeAd_FB, nativeAdLayout_FB)
        adChoicesContainer.removeAllViews()
        // The container is cleared before AdOptionsView is inserted at index 0, so a repeat call
        // leaves a single choices view.
        adChoicesContainer.addView(adOptionsView, 0)

        // Create native UI using the ad metadata.
        val nativeAdIcon = adView_FB!!.findViewById<MediaView>(R.id.native_ad_icon)
        val nativeAdTitle = adView_FB!!.findViewById<TextView>(R.id.native_ad_title)
        val nativeAdMedia = adView_FB!!.findViewById<MediaView>(R.id.native_ad_media)
        val nativeAdSocialContext = adView_FB!!.findViewById<TextView>(R.id.native_ad_social_context)
        val nativeAdBody = adView_FB!!.findViewById<TextView>(R.id.native_ad_body)
        val sponsoredLabel = adView_FB!!.findViewById<TextView>(R.id.native_ad_sponsored_label)
        val nativeAdCallToAction: Button = adView_FB!!.findViewById(R.id.native_ad_call_to_action)

        // Set the Text.
        nativeAdTitle.text = nativeAd_FB.advertiserName
        nativeAdBody.text = nativeAd_FB.adBodyText
        // With no call to action the button becomes INVISIBLE rather than GONE, so it keeps its
        // space in the layout.
        nativeAdCallToAction.visibility =
            if (nativeAd_FB.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        nativeAdCallToAction.text = nativeAd_FB.adCallToAction
        sponsoredLabel.text = nativeAd_FB.sponsoredTranslation

        // Create a list of clickable views
        val clickableViews: MutableList<View> = ArrayList()
        // Only the title and the call-to-action button are clickable; the body and the sponsored
        // label are not.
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
