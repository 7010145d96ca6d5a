/*
 * Shows four Pioneer remote layouts as swipeable tabs and runs a full-screen interstitial ad and a
 * native ad around them. onCreate shows a "Please Wait" dialog for three seconds, starts both ad
 * loads and binds a ViewPager of ItemFragment pages to a TabLayout. The interstitial listener and
 * onBackPressed share the isAdLoaded flag: while it is set, back shows the dialog and then the
 * interstitial, and the activity finishes when the ad is dismissed; otherwise back finishes at
 * once. The native ad path puts a shimmering placeholder in the container, then swaps it for the
 * inflated ad, or hides the ad area on error. onDestroy dismisses the dialog and destroys both
 * ads.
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
import androidx.fragment.app.FragmentStatePagerAdapter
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
import com.aldenex.tv.remote.control.any.forall.remote_myfragments.Pioneer1
import com.aldenex.tv.remote.control.any.forall.remote_myfragments.Pioneer2
import com.aldenex.tv.remote.control.any.forall.remote_myfragments.PioneerElite1
import com.aldenex.tv.remote.control.any.forall.remote_myfragments.PioneerElite2

class PioneerTv : AppCompatActivity() {
    /**
     * Null whenever no dialog is on screen; showWorkingDialog sets it and removeWorkingDialog
     * dismisses and clears it.
     */
    private  var loading_dialog: AlertDialog?=null
    var llad: FrameLayout?=null
    private var mInterstitialAd_fb: InterstitialAd? = null
    var appDB: app_dbShared?=null
    private var paid:Boolean?=null

    /**
     * Set true in the interstitial's onAdLoaded, cleared on display, dismissal or error, and read
     * by onBackPressed to choose between showing the ad and finishing.
     */
    private var  isAdLoaded=false

    private var  nativeAd_FB: NativeAd? = null
    private var  nativeAdLayout_FB: NativeAdLayout? = null
    private var adView_FB: RelativeLayout? = null
    private var container: FrameLayout?=null
    var native_shimmerFrameLayout: ShimmerFrameLayout?=null
    private var ad_layout: CardView?=null
    private var native_shimmer: RelativeLayout?=null

    private  var mViewPager: ViewPager?= null

    /**
     * The dialog is dismissed before the activity goes away, because a dialog still showing at
     * destruction leaks its window.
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

        // Inflated without a parent so loadFBNativeAd can add it to the container as a loading
        // placeholder, and the ad callbacks can remove it later.
        native_shimmer = layoutInflater.inflate(R.layout.ad_placeholder_layout_new, null) as RelativeLayout

        native_shimmerFrameLayout = native_shimmer!!.findViewById(R.id.shimmer_layout) as ShimmerFrameLayout
        // This id comes from the R class of the com.aldenex.tv.remote.control.any.tv package, not
        // the module's own R.
        ad_layout = findViewById(com.aldenex.tv.remote.control.any.tv.R.id.card_ad)
        container = findViewById(R.id.fl_adplaceholderStart)


        appDB = app_dbShared(this)
        paid= appDB!!.getproductBought()


       // The dialog stays up for a fixed 3000 ms whatever the ads do; the delayed removal does
       // nothing if the dialog is already gone, since removeWorkingDialog checks for null.
       showWorkingDialog()
        Handler().postDelayed(object : Runnable {
            override fun run() {
                removeWorkingDialog()
            }
        }, 3000);
        initInterstitial_fb()
        loadFBNativeAd()


        // Each ItemFragment pairs a remote fragment with its tab title, and list order sets tab
        // order.
        var mList: ArrayList<ItemFragment> = ArrayList<ItemFragment>()

        mList.add(ItemFragment(Pioneer1(), "PIONEER universalTV"))
        mList.add(ItemFragment(Pioneer2(), "PIONEER 2"))
        mList.add(ItemFragment(PioneerElite1(), "PIONEERELITE  1"))
        mList.add(ItemFragment(PioneerElite2(), "PIONEERELITE 2"))

        mViewPager = findViewById(R.id.my_viewpager)
        // With this behavior only the visible page reaches RESUMED; the other pages stop at
        // STARTED.
        val mViewPagerAdapter = ViewPagerAdapter(supportFragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, mList)
        mViewPager?.let {
            it.adapter=mViewPagerAdapter
        }
        mViewPager?.let {
            it.currentItem=(0)
        }
        mViewPager?.let {
            // A limit of 6 is more than the four pages, so every page is created up front and none
            // is destroyed while swiping.
            it.offscreenPageLimit=(6)
        }
        val myTabLayout: TabLayout = findViewById(R.id.tabLayout)
        // Builds the tabs from the pager's adapter and keeps the selected tab and the current page
        // in step both ways.
        myTabLayout.setupWithViewPager(mViewPager)

    }

    override fun onBackPressed() {
        // Only true between the interstitial loading and it being displayed or failing. In this
        // branch the activity is closed by onInterstitialDismissed.
        if (isAdLoaded) {
            showWorkingDialog();
            // The 800 ms delay lets the dialog appear before the interstitial; if show() returns
            // false, the activity finishes at once instead of waiting for onInterstitialDismissed.
            Handler().postDelayed(object : Runnable {
                override fun run() {
                    removeWorkingDialog();
                    if (mInterstitialAd_fb != null) {
                        if (!mInterstitialAd_fb!!.show()) finish();
                    }
                }
            }, 800);
        } else{
            finish()
        }


    }


    /**
     * Each call builds a new non-cancelable dialog and overwrites the reference, so only the
     * newest dialog can be dismissed through removeWorkingDialog.
     */
    private fun showWorkingDialog() {
        val builder = AlertDialog.Builder(this@PioneerTv)
        builder.setTitle("Please Wait")
        builder.setMessage("Ad is loading...")
        loading_dialog = builder.create()
        loading_dialog!!.setCancelable(false)
        loading_dialog!!.show()
    }
    private fun removeWorkingDialog() {
        if (loading_dialog != null) {
            loading_dialog!!.dismiss()
            loading_dialog = null
        }
    }


    private fun initInterstitial_fb() {

        // The placement id is read from a string resource; the listener is attached only at load
        // time below.
        mInterstitialAd_fb = InterstitialAd(
            this@PioneerTv,
            getString(R.string.interstitial_fb_21)
        )
        val interstitialAdListener: InterstitialAdListener = object :
            InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad) {
                // Interstitial ad displayed callback
                Log.d("Main Interstitial_fb", "onInterstitialDisplayed")
                isAdLoaded=false
            }

            override fun onInterstitialDismissed(ad: Ad) {
                isAdLoaded=false
                // Interstitial dismissed callback
                Log.d("Main Interstitial_fb", "onInterstitialDismissed")
                finish()
            }

            // After an error the flag is false, so the next back press finishes without showing a
            // dialog.
            override fun onError(ad: Ad, adError: AdError) {
                isAdLoaded=false
                // Ad error callback
                Log.d("Main Interstitial_fb", "onError")
            }

            override fun onAdLoaded(ad: Ad) {
                // Interstitial ad is loaded and ready to be displayed
                isAdLoaded=true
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

        // Loading is asynchronous; isAdLoaded changes only later, when the listener callbacks
        // arrive.
        mInterstitialAd_fb?.let { it->
            it.loadAd(
            it.buildLoadAdConfig()
                .withAdListener(interstitialAdListener)
                .build()
        )
        }

    }

    /**
     * Starts the shimmer and shows the placeholder first, so the ad area shows a loading animation
     * until a callback replaces or hides it.
     */
    private fun loadFBNativeAd() {

        native_shimmerFrameLayout!!.startShimmer()
        container?.let {
            it.addView(native_shimmer)
        }
        nativeAd_FB = NativeAd(this@PioneerTv, getString(R.string.native_fb_21))
        val nativeAdListener: NativeAdListener = object : NativeAdListener {
            override fun onMediaDownloaded(ad: Ad) {
                // Native ad finished downloading all assets
            }

            override fun onError(ad: Ad, adError: AdError) {
                // Native ad failed to load
                native_shimmerFrameLayout!!.stopShimmer()
                // Hides the whole native ad section, since no ad will fill it.
                val rlAD: RelativeLayout = findViewById(R.id.rl_native_ad)
                rlAD.visibility=View.GONE
                container?.let {
                    it.removeAllViews()
                }
                container?.let {
                    // Flips visibility: a VISIBLE container becomes INVISIBLE and keeps its space,
                    // and any other state becomes VISIBLE.
                    it.visibility=(if (it.visibility == View.VISIBLE) View.INVISIBLE else View.VISIBLE)
                }
            }

            override fun onAdLoaded(ad: Ad) {
                // Native ad is loaded and ready to be displayed
                // Ignore callbacks for an ad other than the current one
                if (nativeAd_FB == null || nativeAd_FB != ad) {
                    return
                }
                // Inflate Native Ad into Container
                container?.let {
                    // Removes the shimmer placeholder that loadFBNativeAd added.
                    it.removeAllViews()
                }
                inflateFBAd(nativeAd_FB!!)

            }

            override fun onAdClicked(ad: Ad) {
                // Native ad clicked
            }

            override fun onLoggingImpression(ad: Ad) {
                // Native ad impression
            }
        }
        nativeAd_FB!!.loadAd(
            nativeAd_FB!!.buildLoadAdConfig()
                .withAdListener(nativeAdListener)
                .build()
        )

    }
    /**
     * The parameter shadows the field of the same name; callers pass the field after checking it
     * against the loaded ad.
     */
    private fun inflateFBAd(nativeAd_FB: NativeAd) {


        native_shimmerFrameLayout!!.stopShimmer()
        val rlAD: RelativeLayout = findViewById(R.id.rl_native_ad)
        rlAD.visibility=View.VISIBLE
        // Detaches views bound by an earlier registration, so registerViewForInteraction below
        // does not leave stale views tied to the ad.
        nativeAd_FB.unregisterView()



        nativeAdLayout_FB=findViewById(R.id.native_ad_container) as NativeAdLayout

        // Inflated with attachToRoot false so it gets layout params from nativeAdLayout_FB, then
        // added explicitly on the next line.
        adView_FB = LayoutInflater.from(this@PioneerTv)
            .inflate(R.layout.native_ad_fb_remote, nativeAdLayout_FB, false) as RelativeLayout

        nativeAdLayout_FB!!.addView(adView_FB)

// Add the AdOptionsView

        val adChoicesContainer: LinearLayout = findViewById(R.id.ad_choices_container)
        // The container is cleared before the AdOptionsView is inserted at index 0, so a repeated
        // inflate shows only one options view.
        val adOptionsView = AdOptionsView(this@PioneerTv, nativeAd_FB, nativeAdLayout_FB)
        adChoicesContainer.removeAllViews()
        adChoicesContainer.addView(adOptionsView, 0)

        // Create native UI using the ad metadata.
        val nativeAdIcon: MediaView = adView_FB!!.findViewById(R.id.native_ad_icon)
        val nativeAdTitle: TextView = adView_FB!!.findViewById(R.id.native_ad_title)
        val nativeAdMedia: MediaView = adView_FB!!.findViewById(R.id.native_ad_media)
        val nativeAdSocialContext: TextView = adView_FB!!.findViewById(R.id.native_ad_social_context)
        val nativeAdBody: TextView = adView_FB!!.findViewById(R.id.native_ad_body)
        val sponsoredLabel: TextView = adView_FB!!.findViewById(R.id.native_ad_sponsored_label)
        val nativeAdCallToAction: Button = adView_FB!!.findViewById(R.id.native_ad_call_to_action)
        // Set the Text.
        nativeAdTitle.text = nativeAd_FB.advertiserName
        nativeAdBody.text = nativeAd_FB.adBodyText
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // an ad has no call to action.
        nativeAdCallToAction.visibility =
            if (nativeAd_FB.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        nativeAdCallToAction.text = nativeAd_FB.adCallToAction
        sponsoredLabel.text = nativeAd_FB.sponsoredTranslation


        // Register the Title and CTA button to listen for clicks.
        val clickableViews: MutableList<View> = ArrayList()
        clickableViews.add(nativeAdTitle)
        clickableViews.add(nativeAdCallToAction)
        // Only the title and the call-to-action button take clicks; the SDK fills the media and
        // icon views with the ad's assets.
        nativeAd_FB.registerViewForInteraction(
            adView_FB,
            nativeAdMedia,
            nativeAdIcon,
            clickableViews
        )

    }



}
