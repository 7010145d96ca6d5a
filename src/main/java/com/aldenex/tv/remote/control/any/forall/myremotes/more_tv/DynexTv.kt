/*
 * Runs a screen that shows three remote-control pages in a tabbed ViewPager while loading a
 * Facebook interstitial and a native ad. onCreate shows a non-cancelable wait dialog for three
 * seconds, starts both ad requests and builds the pager from three ItemFragment entries. The
 * interstitial listener keeps isAdLoaded current, and onBackPressed reads it to either show the ad
 * or finish; dismissing the ad then finishes the activity. The native ad starts as a shimmer
 * placeholder in container, which inflateFBAd replaces with the real ad views on load, or which is
 * hidden on error. onDestroy dismisses the dialog and destroys both ads.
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
import com.aldenex.tv.remote.control.any.forall.fragments.Dynex_2
import com.aldenex.tv.remote.control.any.forall.fragments.Dynext_3
import com.aldenex.tv.remote.control.any.forall.myhtc.ItemFragment
import com.aldenex.tv.remote.control.any.forall.myhtc.ViewPagerAdapter
import com.aldenex.tv.remote.control.any.forall.remote_mydb.app_dbShared
import com.aldenex.tv.remote.control.any.forall.remote_myfragments.Dynex_1

class DynexTv : AppCompatActivity() {

    private var paid: Boolean? = null
    var appDB: app_dbShared? = null
    var llad: FrameLayout? = null
    private var ad_layout: CardView? = null
    private var container: FrameLayout? = null

    /**
     * Holds the dialog that is showing now; showWorkingDialog stores a new one here and
     * removeWorkingDialog dismisses it and sets it back to null.
     */
    private var loading_dialog: AlertDialog? = null

    private var  mInterstitialAd_fb: InterstitialAd?= null
    /**
     * Set true only by the interstitial's onAdLoaded and set false on display, dismissal or error,
     * so onBackPressed tries show() only while a loaded ad has not yet been shown.
     */
    private var isAdLoaded = false

    private var adView_FB: RelativeLayout? = null
    private var nativeAdLayout_FB: NativeAdLayout? = null
    private var nativeAd_FB: NativeAd? = null
    var native_shimmerFrameLayout: ShimmerFrameLayout? = null
    /**
     * Placeholder inflated in onCreate with no parent, then attached to container by
     * loadFBNativeAd until the native ad loads or fails.
     */
    private var native_shimmer: RelativeLayout? = null

    private var mViewPager: ViewPager? = null


    /**
     * Removes the dialog before the window goes away, then destroys both ad objects before the
     * superclass finishes teardown.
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

        // Inflated with a null parent, so loadFBNativeAd can add it to container itself.
        val nativead_view =
            layoutInflater.inflate(R.layout.ad_placeholder_layout_new, null)
        native_shimmer = nativead_view as RelativeLayout
        native_shimmerFrameLayout =
            native_shimmer!!.findViewById(R.id.shimmer_layout)


        ad_layout = findViewById(com.aldenex.tv.remote.control.any.tv.R.id.card_ad)
        container = findViewById(R.id.fl_adplaceholderStart)
        appDB = app_dbShared(this)
        paid = appDB?.getproductBought()

        // The dialog cannot be cancelled by the user, so the task posted below, which runs on this
        // thread's looper, removes it after 3000 ms whether or not an ad has arrived.
        showWorkingDialog()
        Handler().postDelayed({

            // remove the dialog after 3 secs
            removeWorkingDialog()
        }, 3000L)

        // Both requests run asynchronously; their listeners change isAdLoaded and the native ad
        // views later, after onCreate has returned.
        initInterstitial_fb()
        loadFBNativeAd()

        // Each ItemFragment pairs a fragment with a page title, and list order is page order, so
        // index 0 is the first page.
        val itemlist = ArrayList<ItemFragment>()
        itemlist.add(ItemFragment(Dynex_1(), "DYNEX 1"))
        itemlist.add(ItemFragment(Dynex_2(), "DYNEX 2"))
        itemlist.add(ItemFragment(Dynext_3(), "DYNEX 3"))

        mViewPager = findViewById<ViewPager>(R.id.my_viewpager)

        // With this behavior only the current page's fragment reaches the resumed state; the
        // others stay started.
        val vpadap = ViewPagerAdapter(supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT,
                itemlist
        )
        mViewPager?.adapter = vpadap
        mViewPager?.currentItem = 0

        // A limit of 6 is larger than the three pages, so once created, every page stays attached
        // while the user swipes.
        mViewPager?.offscreenPageLimit = 6

        val tabLayout = findViewById<View>(R.id.tabLayout) as TabLayout
        // setupWithViewPager builds the tabs from the pager's adapter and keeps tab selection and
        // page selection in step.
        tabLayout.setupWithViewPager(mViewPager)
    }


    /**
     * When an interstitial is ready, the activity closes in
     * onInterstitialDismissed after the ad is closed. Otherwise it finishes at once.
     */
    override fun onBackPressed() {

        if (isAdLoaded) {
            // Show working dialog briefly
            showWorkingDialog()
            // After 800 ms the dialog is removed and show() is tried; a null ad or a false result
            // finishes at once, otherwise finishing waits for onInterstitialDismissed.
            Handler().postDelayed({
                // Remove the working dialog
                removeWorkingDialog()
                // Show the interstitial ad
                if (mInterstitialAd_fb?.show() != true) finish()
            }, (800).toLong())
        } else {
            finish()
        }

    }

    /**
     * Builds a new non-cancelable dialog on each call and keeps it in loading_dialog, where
     * removeWorkingDialog can find it.
     */
    private fun showWorkingDialog() {
        val dialogBuilder = AlertDialog.Builder(
            this
        )
        dialogBuilder.setTitle("Please Wait")
        dialogBuilder.setMessage("Ad is loading...")

        loading_dialog = dialogBuilder.create()
        loading_dialog!!.setCancelable(false)
        loading_dialog!!.show()
    }

    /**
     * Does nothing when no dialog is stored, so onDestroy and the delayed tasks can each call it
     * in any order.
     */
    private fun removeWorkingDialog() {
        if (loading_dialog != null) {
            loading_dialog!!.dismiss()
            loading_dialog = null
        }
    }

    /**
     * Creates the interstitial from a placement id in string resources and starts loading it; the
     * listener below is the only writer of isAdLoaded.
     */
    private fun initInterstitial_fb(){
        mInterstitialAd_fb = InterstitialAd(
            this,
            getString(R.string.interstitial_fb_14)
        )
        val interstitialAdListener: InterstitialAdListener = object : InterstitialAdListener {
            // Clearing the flag once the ad is on screen stops a later back press from trying to
            // show the same ad again.
            override fun onInterstitialDisplayed(ad: Ad) {
                Log.d("Main Interstitial_fb", "onInterstitialDisplayed")
                // Interstitial displayed callback
                isAdLoaded = false

            }

            // Closing the ad ends the activity, which completes the back press that showed it.
            override fun onInterstitialDismissed(ad: Ad) {
                // Interstitial dismissed callback
                isAdLoaded = false
                Log.d("Main Interstitial_fb", "onInterstitialDismissed")
                finish()

            }

            // After a failed load the flag stays false, so each back press finishes directly.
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

        // The listener goes in through the load config, so this load reports its callbacks to it.
        mInterstitialAd_fb?.loadAd(
            mInterstitialAd_fb!!.buildLoadAdConfig()
                .withAdListener(interstitialAdListener)
                .build()
        )

    }


    /**
     * Starts the shimmer and puts the placeholder in container, then requests the native ad; the
     * listener either hands the ad to inflateFBAd or hides the ad area.
     */
    private fun loadFBNativeAd() {

        native_shimmerFrameLayout!!.startShimmer()
        if (container != null) {
            container!!.addView(native_shimmer)
        }

        nativeAd_FB = NativeAd(this, getString(R.string.native_fb_14))

        val nativeAdListener: NativeAdListener = object : NativeAdListener {
            override fun onMediaDownloaded(ad: Ad) {

            }

            // On failure the shimmer stops, rl_native_ad is hidden and the placeholder is removed;
            // container's visibility is then flipped, so a VISIBLE container becomes INVISIBLE and
            // an INVISIBLE one becomes VISIBLE.
            override fun onError(ad: Ad, adError: AdError) {
                native_shimmerFrameLayout!!.stopShimmer()

                val thisadview: View = findViewById(R.id.rl_native_ad)
                thisadview.visibility  = View.GONE
                // Ad failed to load
                if (container != null) {
                    container!!.removeAllViews()
                }
                if (container != null) {
                    container!!.visibility =
                        if (container!!.visibility == View.VISIBLE) View.INVISIBLE else View.VISIBLE
                }
            }

            // The identity check ignores a callback unless it is for the exact NativeAd object
            // held in nativeAd_FB.
            override fun onAdLoaded(ad: Ad) {
                // 1. Check if nativeAd_FB is null or is not the ad passed in the onAdLoaded() callback
                if (nativeAd_FB == null || nativeAd_FB !== ad) {
                    return  // instance is null or not the same ad
                }
                // 2. Ad loaded and is available to display
                if (container != null) {
                    // Removes the shimmer placeholder; the ad itself is put into
                    // native_ad_container by inflateFBAd, not into container.
                    container!!.removeAllViews()
                }
                inflateFBAd(nativeAd_FB!!)
            }

            override fun onAdClicked(ad: Ad) {
                // Ad clicked callback
            }

            override fun onLoggingImpression(ad: Ad) {
                // Ad impression logged callback
            }
        }

        nativeAd_FB!!.loadAd(
            nativeAd_FB!!.buildLoadAdConfig()
                .withAdListener(nativeAdListener)
                .build()
        )
    }

    /**
     * Stops the shimmer, shows rl_native_ad, inflates native_ad_fb_remote into
     * native_ad_container, fills its views from the ad's data and registers the parts that take
     * clicks.
     */
    private fun inflateFBAd(nativeAd: NativeAd) {

        native_shimmerFrameLayout!!.stopShimmer()

        val thisadview: View = findViewById(R.id.rl_native_ad)
        thisadview.visibility  = View.VISIBLE

        // Detaches the ad from any views it was registered with before binding it to the newly
        // inflated layout.
        nativeAd.unregisterView()
        nativeAdLayout_FB = findViewById<View>(R.id.native_ad_container) as NativeAdLayout

        // Add the Ad view into the ad container.
        val inflater = LayoutInflater.from(this)
        // Inflate the Ad view.
        adView_FB =
            inflater.inflate(R.layout.native_ad_fb_remote, nativeAdLayout_FB, false) as RelativeLayout
        // The inflate call used the container only for layout params, so the view is attached here
        // explicitly.
        nativeAdLayout_FB!!.addView(adView_FB)

        // Add the AdOptionsView
        val adChoicesContainer = findViewById<View>(R.id.ad_choices_container) as LinearLayout
        val adOptionsView = AdOptionsView(this, nativeAd, nativeAdLayout_FB)
        // Clearing first leaves exactly one AdOptionsView in the choices container.
        adChoicesContainer.removeAllViews()
        adChoicesContainer.addView(adOptionsView, 0)

        // Create native UI using the ad metadata.
        val nativeAdIcon = adView_FB!!.findViewById<View>(R.id.native_ad_icon) as MediaView
        val nativeAdTitle = adView_FB!!.findViewById<TextView>(R.id.native_ad_title)
        val nativeAdMedia = adView_FB!!.findViewById<View>(R.id.native_ad_media) as MediaView
        val nativeAdSocialContext =
            adView_FB!!.findViewById<TextView>(R.id.native_ad_social_context)
        val nativeAdBody = adView_FB!!.findViewById<TextView>(R.id.native_ad_body)
        val sponsoredLabel =
            adView_FB!!.findViewById<TextView>(R.id.native_ad_sponsored_label)
        val nativeAdCallToAction =
            adView_FB!!.findViewById<Button>(R.id.native_ad_call_to_action)

        // Set the Text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName())
        nativeAdBody.setText(nativeAd.getAdBodyText())
        // Without a call to action the button becomes INVISIBLE rather than GONE, so it still
        // takes up its space in the layout.
        nativeAdCallToAction.setVisibility(if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE)
        nativeAdCallToAction.setText(nativeAd.adCallToAction)
        sponsoredLabel.setText(nativeAd.sponsoredTranslation)



        // Clickable areas of the ad.
        val clickableViews: MutableList<View> = ArrayList()
        clickableViews.add(nativeAdTitle)
        clickableViews.add(nativeAdCallToAction)
        // Only the title and the button are passed as clickable views; the media and icon
        // MediaViews are passed as the places for the SDK to show the ad's media and icon.
        nativeAd.registerViewForInteraction(
            adView_FB,
            nativeAdMedia,
            nativeAdIcon,
            clickableViews
        )
    }
}
