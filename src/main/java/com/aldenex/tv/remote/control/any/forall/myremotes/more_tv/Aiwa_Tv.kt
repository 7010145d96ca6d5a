/*
 * Activity that shows two remote-model fragments in a tabbed ViewPager, with a native ad at the
 * top and an interstitial on back. onCreate builds a shimmer placeholder, shows a wait dialog that
 * closes after 3 s, starts both ad loads and then sets up the pager. The native ad's listener
 * swaps the placeholder for the inflated ad, or hides the ad area on error. The interstitial
 * listener keeps isAdLoaded current, onBackPressed reads it, and dismissing the ad finishes the
 * activity.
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
import com.aldenex.tv.remote.control.any.forall.remote_myfragments.AiwaModel_1
import com.aldenex.tv.remote.control.any.forall.remote_myfragments.AiwaModel_2

class Aiwa_Tv : AppCompatActivity() {
    private var nativeAd_FB: NativeAd? = null
    var appDB: app_dbShared? = null
    private var paid: Boolean? = null
    private var mViewPager:ViewPager? = null
    private var nativeAdLayout_FB: NativeAdLayout? = null
    private var adView_FB: RelativeLayout? = null
    private var mInterstitialAd_fb: InterstitialAd? = null
    private var container: FrameLayout? = null
    var llad: FrameLayout? = null
    var native_shimmerFrameLayout: ShimmerFrameLayout? = null
    private var loading_dialog: AlertDialog? = null
    private var native_shimmer: RelativeLayout? = null
    private var ad_layout: CardView? = null
    /**
     * True only between the interstitial's onAdLoaded and its display, dismissal or error;
     * onBackPressed chooses its path by it.
     */
    private var isAdLoaded = false
    override fun onDestroy() {
        // The dialog is dismissed first so it is not left attached to a finishing window; then
        // both ads are released.
        removeWorkingDialog()
        nativeAd_FB?.destroy()
        mInterstitialAd_fb?.destroy()
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_aiwa_tv)


//        IDs

        native_shimmer =
            layoutInflater.inflate(R.layout.ad_placeholder_layout_new, null) as RelativeLayout
        // The shimmer view lives inside the placeholder, which is inflated without a parent and is
        // only added to container by loadFBNativeAd.
        native_shimmerFrameLayout =
            native_shimmer!!.findViewById(R.id.shimmer_layout)

        ad_layout =
            findViewById(com.aldenex.tv.remote.control.any.tv.R.id.card_ad)

        container = findViewById(R.id.fl_adplaceholderStart)
        appDB = app_dbShared(this)
        paid = appDB?.getproductBought()
        showWorkingDialog()
        // The dialog cannot be cancelled by the user, so this delayed call is what closes it after
        // 3000 ms, unless back or onDestroy closes it first.
        Handler().postDelayed({ removeWorkingDialog() }, 3000)
        // Both loads only start here; their results arrive through the listeners set up in each
        // method.
        initInterstitial_fb()
        loadFBNativeAd()
        val listFrag = ArrayList<ItemFragment>()
        listFrag.add(ItemFragment(AiwaModel_1(), "AIWA GENERIC"))
        listFrag.add(ItemFragment(AiwaModel_2(), "AIWA LCT2060"))

        mViewPager = findViewById(R.id.my_viewpager)
        val adapter = ViewPagerAdapter(supportFragmentManager, 1,listFrag)
        mViewPager?.adapter = adapter
        mViewPager?.currentItem = 0

        // With two pages, any limit of 1 or more keeps both fragments alive when switching tabs.
        mViewPager?.offscreenPageLimit = 6
        val tabLayout= findViewById<TabLayout>(R.id.tabLayout)
        // setupWithViewPager creates one tab per adapter page and keeps tab and page selection in
        // step.
        tabLayout.setupWithViewPager(mViewPager)

    }

    /**
     * With a loaded interstitial, back shows it after an 800 ms wait dialog. The activity finishes
     * when the ad is dismissed. Without one, it finishes at once.
     */
    override fun onBackPressed() {
        if (isAdLoaded) {
            showWorkingDialog()
            Handler().postDelayed({
                removeWorkingDialog()
                if (mInterstitialAd_fb != null) {
                    // show() returning false means nothing was displayed, so the activity finishes
                    // here instead of waiting for a dismissal.
                    if (!mInterstitialAd_fb!!.show()) finish()
                }
            }, 800)
        } else {
            finish()
        }
    }

    private fun showWorkingDialog() {
        val builder = AlertDialog.Builder(this@Aiwa_Tv)
        builder.setTitle("Please Wait")
        builder.setMessage("Ad is loading...")
        loading_dialog = builder.create()
        // Being non-cancelable, the dialog ignores back and outside taps, so only
        // removeWorkingDialog closes it.
        loading_dialog!!.setCancelable(false)
        loading_dialog!!.show()
    }

    private fun removeWorkingDialog() {
        // The null check makes repeat calls harmless, as from the 3-second timer, onBackPressed
        // and onDestroy.
        if (loading_dialog != null) {
            loading_dialog!!.dismiss()
            loading_dialog = null
        }
    }

    private fun initInterstitial_fb() {
        mInterstitialAd_fb = InterstitialAd(
            this@Aiwa_Tv,
            getString(R.string.interstitial_fb_11)
        )
        val interstitialAdListener: InterstitialAdListener = object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad) {
                Log.d("Main Interstitial_fb", "onInterstitialDisplayed")
                // The flag is cleared once the ad is shown, so the ad is offered at most once per
                // load.
                isAdLoaded = false
            }

            override fun onInterstitialDismissed(ad: Ad) {
                isAdLoaded = false
                Log.d("Main Interstitial_fb", "onInterstitialDismissed")
                // A back press that showed the ad ends here: closing the ad closes the activity.
                finish()
            }

            override fun onError(ad: Ad, adError: AdError) {
                // With the flag cleared, back finishes the activity without an ad.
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

    private fun loadFBNativeAd() {
        // The shimmer starts and the placeholder goes into container before the request, so the ad
        // area shows a loading state until a callback replaces or hides it.
        native_shimmerFrameLayout!!.startShimmer()
        container?.addView(native_shimmer)
        nativeAd_FB = NativeAd(
            this@Aiwa_Tv,
            getString(R.string.native_fb_11)
        )
        val nativeAdListener: NativeAdListener = object : NativeAdListener {
            override fun onMediaDownloaded(ad: Ad) {
            }

            override fun onError(ad: Ad, adError: AdError) {
                native_shimmerFrameLayout!!.stopShimmer()
                findViewById<RelativeLayout>(R.id.rl_native_ad)!!.visibility = View.GONE
                container?.removeAllViews()
                // Flips visibility: VISIBLE becomes INVISIBLE, and INVISIBLE or GONE becomes
                // VISIBLE, now with no children.
                container?.visibility =
                    if (container?.visibility == View.VISIBLE) View.INVISIBLE else View.VISIBLE
            }

            override fun onAdLoaded(ad: Ad) {
                // Callbacks for any ad object other than the current nativeAd_FB, or while it is
                // null, are ignored.
                if (nativeAd_FB == null || nativeAd_FB !== ad) {
                    return
                }
                // Removing the placeholder leaves container empty; the ad itself goes into
                // native_ad_container.
                container?.removeAllViews()
                inflateFBAd(nativeAd_FB!!)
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

    private fun inflateFBAd(nativeAd: NativeAd) {
        native_shimmerFrameLayout!!.stopShimmer()
        findViewById<RelativeLayout>(R.id.rl_native_ad)!!.visibility = View.VISIBLE
        // Clears any earlier registration before registerViewForInteraction below attaches the new
        // views.
        nativeAd.unregisterView()
        nativeAdLayout_FB = findViewById(R.id.native_ad_container)
        val inflater = LayoutInflater.from(this@Aiwa_Tv)
        // The parent is used here only for layout params; the view is then added explicitly on the
        // next line.
        adView_FB = inflater.inflate(
            R.layout.native_ad_fb_remote,
            nativeAdLayout_FB, false
        ) as RelativeLayout
        nativeAdLayout_FB!!.addView(adView_FB)
        val adchoices =
            findViewById<LinearLayout>(R.id.ad_choices_container)
        val adOption_View =
            AdOptionsView(this, nativeAd, nativeAdLayout_FB)
        // The ad choices slot is emptied first, so repeated inflation does not stack options
        // views.
        adchoices.removeAllViews()
        adchoices.addView(adOption_View, 0)
        val nativeAdIcon =
            adView_FB!!.findViewById<MediaView>(R.id.native_ad_icon)
        val nativeAdTitle =
            adView_FB!!.findViewById<TextView>(R.id.native_ad_title)
        val nativeAdMedia =
            adView_FB!!.findViewById<MediaView>(R.id.native_ad_media)
        val nativeAdSocialContext =
            adView_FB!!.findViewById<TextView>(R.id.native_ad_social_context)
        val nativeAdBody = adView_FB!!.findViewById<TextView>(R.id.native_ad_body)
        val sponsoredLabel =
            adView_FB!!.findViewById<TextView>(R.id.native_ad_sponsored_label)
        val nativeAdCallToAction =
            adView_FB!!.findViewById<Button>(R.id.native_ad_call_to_action)
        nativeAdTitle.text = nativeAd.advertiserName
        nativeAdBody.text = nativeAd.adBodyText
        // Using INVISIBLE rather than GONE keeps the button's space in the layout when there is no
        // call to action.
        nativeAdCallToAction.visibility =
            if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        nativeAdCallToAction.text = nativeAd.adCallToAction
        sponsoredLabel.text = nativeAd.sponsoredTranslation
        // Only the title and the button take clicks; the media and icon views are passed as their
        // own arguments.
        val clickableViews = ArrayList<View>()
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
