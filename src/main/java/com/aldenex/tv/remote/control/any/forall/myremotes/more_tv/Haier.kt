/*
 * Shows a tabbed pager of thirteen Haier remote-control fragments, with a Facebook native ad above
 * it and a Facebook interstitial offered when the user leaves. onCreate shows a non-cancelable
 * wait dialog for three seconds, starts both ad loads, then builds the pager. The native ad first
 * shows a shimmer placeholder in the container, which loadFBNativeAd's listener either replaces
 * with the real ad through inflateFBAd or clears on error. The interstitial listener and
 * onBackPressed share isAdLoaded, which decides whether leaving goes through the ad or finishes at
 * once. onDestroy dismisses any open dialog and destroys both ad objects.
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
import com.aldenex.tv.remote.control.any.forall.fragments.Haier7
import com.aldenex.tv.remote.control.any.forall.myhtc.ItemFragment
import com.aldenex.tv.remote.control.any.forall.myhtc.ViewPagerAdapter
import com.aldenex.tv.remote.control.any.forall.remote_mydb.app_dbShared
import com.aldenex.tv.remote.control.any.forall.remote_myfragments.Haier1
import com.aldenex.tv.remote.control.any.forall.remote_myfragments.Haier10
import com.aldenex.tv.remote.control.any.forall.remote_myfragments.Haier11
import com.aldenex.tv.remote.control.any.forall.remote_myfragments.Haier12
import com.aldenex.tv.remote.control.any.forall.remote_myfragments.Haier13
import com.aldenex.tv.remote.control.any.forall.remote_myfragments.Haier2
import com.aldenex.tv.remote.control.any.forall.remote_myfragments.Haier3
import com.aldenex.tv.remote.control.any.forall.remote_myfragments.Haier4
import com.aldenex.tv.remote.control.any.forall.remote_myfragments.Haier5
import com.aldenex.tv.remote.control.any.forall.remote_myfragments.Haier6
import com.aldenex.tv.remote.control.any.forall.remote_myfragments.Haier8
import com.aldenex.tv.remote.control.any.forall.remote_myfragments.Haier9
import java.util.ArrayList

class Haier : AppCompatActivity() {
    private var mViewPager: ViewPager? = null

    /**
     * Set in loadFBNativeAd; onAdLoaded compares the loaded ad against this reference by identity.
     */
    private var nativeAd_FB: NativeAd? = null
    /**
     * Tracks only the interstitial: true after onAdLoaded, and false again after it is displayed,
     * dismissed or fails.
     */
    private var isAdLoaded = false
    private var nativeAdLayout_FB: NativeAdLayout? = null
    private var adView_FB: RelativeLayout? = null
    private var paid: Boolean? = null
    private var container: FrameLayout? = null

    var llad: FrameLayout? = null
    var appDB: app_dbShared? = null

    private var ad_layout: CardView? = null

    private var native_shimmer: RelativeLayout? = null
    var native_shimmerFrameLayout: ShimmerFrameLayout? = null

    /**
     * Holds the dialog currently shown by showWorkingDialog, or null once removeWorkingDialog has
     * dismissed it.
     */
    private var loading_dialog: AlertDialog? = null

    private var mInterstitialAd_fb: InterstitialAd? = null

    override fun onDestroy() {
        removeWorkingDialog()
        nativeAd_FB?.destroy()
        mInterstitialAd_fb?.destroy()
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_aiwa_tv)

        // Inflated with no parent so loadFBNativeAd can add it to the container later; this must
        // run before loadFBNativeAd, which dereferences native_shimmerFrameLayout with !!.
        native_shimmer = this.layoutInflater.inflate(R.layout.ad_placeholder_layout_new, null) as RelativeLayout
        native_shimmerFrameLayout = native_shimmer!!.findViewById(R.id.shimmer_layout)
        ad_layout = findViewById(com.aldenex.tv.remote.control.any.tv.R.id.card_ad)
        container = findViewById(R.id.fl_adplaceholderStart)
        appDB = app_dbShared(this)
        paid = appDB?.getproductBought()
        showWorkingDialog()

        // Dismisses the wait dialog after 3000 ms whether or not either ad has finished loading.
        Handler().postDelayed(object : Runnable {
            override fun run() {
                removeWorkingDialog()
            }
        }, 3000)

        initInterstitial_fb()

        loadFBNativeAd()


        val fragmentS = ArrayList<ItemFragment>()

        // Page order sets the tab order, and labels do not follow class numbers, so Haier12 shows
        // as "Haier-9", Haier13 as "Haier-10", and Haier9 to Haier11 carry model names.
        fragmentS.add(ItemFragment(Haier1(),"Haier-1"))
        fragmentS.add(ItemFragment(Haier2(),"Haier-2"))
        fragmentS.add(ItemFragment(Haier3(),"Haier-3"))
        fragmentS.add(ItemFragment(Haier4(),"Haier-4"))
        fragmentS.add(ItemFragment(Haier5(),"Haier-5"))
        fragmentS.add(ItemFragment(Haier6(),"Haier-6"))
        fragmentS.add(ItemFragment(Haier7(),"Haier-7"))
        fragmentS.add(ItemFragment(Haier8(),"Haier-8"))
        fragmentS.add(ItemFragment(Haier12(),"Haier-9"))
        fragmentS.add(ItemFragment(Haier13(),"Haier-10"))
        fragmentS.add(ItemFragment(Haier9(),"Haier-L32b1120c"))
        fragmentS.add(ItemFragment(Haier10(),"Haier-TN201AUV"))
        fragmentS.add(ItemFragment(Haier11(),"Haier-TV131AUV"))



        mViewPager = findViewById<View>(R.id.my_viewpager) as ViewPager?
        val adapter = ViewPagerAdapter(supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, fragmentS)
        mViewPager?.adapter = adapter
        mViewPager?.currentItem = 0
        // Keeps up to six pages on each side of the current one alive, so swiping within that
        // range does not recreate fragment views.
        mViewPager?.offscreenPageLimit = 6
        val tabLayout = findViewById<View>(R.id.tabLayout) as TabLayout
        // Builds the tabs from the adapter's pages and keeps tab selection and swipes in step.
        tabLayout.setupWithViewPager(mViewPager)

    }
    /**
     * With a loaded interstitial, the activity finishes in
     * onInterstitialDismissed instead. Without one, back finishes at once.
     */
    override fun onBackPressed() {
        if (isAdLoaded) {
            showWorkingDialog()
            // Briefly show the loading dialog, then show the interstitial.
            Handler().postDelayed({
                removeWorkingDialog()
                // show() returning anything but true, including a null ad, finishes here so back
                // is never swallowed; on success, finishing waits for onInterstitialDismissed.
                if (mInterstitialAd_fb?.show() != true) finish()
            }, 800)
        } else {
            finish()
        }
    }


    /**
     * Each call builds a new dialog and stores it in loading_dialog. Because it cannot be
     * cancelled, the user must wait for one of the delayed callbacks to dismiss it.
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
     * The null check lets the 3 s timer, the back handler and onDestroy all call this in any order
     * without dismissing twice.
     */
    private fun removeWorkingDialog() {
        if (loading_dialog != null) {
            loading_dialog!!.dismiss()
            loading_dialog = null
        }
    }

    private fun initInterstitial_fb() {

        mInterstitialAd_fb = InterstitialAd(this, getString(R.string.interstitial_fb_15))
        val interstitialAdListener = object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad) {
                Log.d("Main Interstitial_fb", "onInterstitialDisplayed")
                // Ad displayed callback
                isAdLoaded = false
            }

            override fun onInterstitialDismissed(ad: Ad) {
                isAdLoaded = false
                Log.d("Main Interstitial_fb", "onInterstitialDismissed")
                // This is where the activity ends after an interstitial started from
                // onBackPressed.
                finish()
            }

            override fun onError(ad: Ad, adError: AdError) {
                // After a failed load, isAdLoaded stays false and back finishes without waiting.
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
        // Load the Ad

        mInterstitialAd_fb?.loadAd(
            mInterstitialAd_fb!!.buildLoadAdConfig()
                .withAdListener(interstitialAdListener)
                .build()
        )
    }


    private fun loadFBNativeAd() {

        // The placeholder animates until the ad either loads (inflateFBAd stops it) or fails
        // (onError stops it).
        native_shimmerFrameLayout!!.startShimmer()
        container?.addView(native_shimmer)


        nativeAd_FB = NativeAd(this, getString(R.string.native_fb_15))

        val nativeAdListener: NativeAdListener = object : NativeAdListener {

            override fun onError(ad: Ad, adError: AdError) {
                native_shimmerFrameLayout!!.stopShimmer()

                // On failure the whole native ad area is hidden and the shimmer placeholder is
                // removed from the container.
                this@Haier.findViewById<RelativeLayout>(R.id.rl_native_ad).visibility = View.GONE
                container?.removeAllViews()

                // Flips the container's visibility: VISIBLE becomes INVISIBLE, and INVISIBLE or
                // GONE becomes VISIBLE, so a container that starts visible ends up invisible but
                // still takes its space.
                container?.let { views ->
                    views.visibility =
                        if (container?.visibility == View.VISIBLE) View.INVISIBLE else View.VISIBLE
                }

            }

            override fun onLoggingImpression(ad: Ad) {}

            override fun onAdLoaded(ad: Ad) {
                // Ignores callbacks for any ad other than the current nativeAd_FB instance, for
                // example one from an earlier request.
                if (nativeAd_FB == null || nativeAd_FB !== ad) {
                    return
                }
                // Inflate Native Ad into Container
                container?.removeAllViews()
                // The check above guarantees nativeAd_FB is non-null and is the same object as ad.
                inflateFBAd(nativeAd_FB!!)
            }

            override fun onMediaDownloaded(ad: Ad) {
                // Native ad finished downloading all assets
            }

            override fun onAdClicked(ad: Ad) {
                // Native ad clicked
            }
        }

        // Initiate a request to load an ad.
        nativeAd_FB!!.loadAd(
            nativeAd_FB!!.buildLoadAdConfig()
                .withAdListener(nativeAdListener)
                .build()
        )
    }

    /**
     * Called only from onAdLoaded after the container's placeholder is removed; it builds the ad
     * view inside native_ad_container and binds the ad's fields to it.
     */
    private fun inflateFBAd(nativeAd: NativeAd) {

        native_shimmerFrameLayout!!.stopShimmer()


        // Undoes the GONE that onError would set, in case the area was hidden.
        this@Haier.findViewById<RelativeLayout>(R.id.rl_native_ad).visibility = View.VISIBLE

        // Unregister last ad
        nativeAd.unregisterView()


        nativeAdLayout_FB = this.findViewById(R.id.native_ad_container)
        val inflater = LayoutInflater.from(this)
        // Inflated with attachToRoot false so the layout params come from nativeAdLayout_FB while
        // the view is added explicitly below.
        adView_FB = inflater.inflate(
            R.layout.native_ad_fb_remote,
            nativeAdLayout_FB, false
        ) as RelativeLayout
        nativeAdLayout_FB!!.addView(adView_FB)

        // Add the AdChoices icon
        val llAdChoices = this.findViewById<View>(R.id.ad_choices_container) as LinearLayout
        // The options view is tied to the ad layout. Clearing first keeps a single icon in the
        // AdChoices slot, at index 0.
        val adChoicesView = AdOptionsView(this, nativeAd, nativeAdLayout_FB)
        llAdChoices.removeAllViews()
        llAdChoices.addView(adChoicesView, 0)


        // Create native UI using the ad metadata.
        val nativeAdIcon = adView_FB!!.findViewById<MediaView>(R.id.native_ad_icon)

        val nativeAdTitle =
            adView_FB!!.findViewById<TextView>(R.id.native_ad_title)

        val nativeAdMedia = adView_FB!!.findViewById<MediaView>(R.id.native_ad_media)


        val nativeAdSocialContext =
            adView_FB!!.findViewById<TextView>(R.id.native_ad_social_context)

        val nativeAdBody =
            adView_FB!!.findViewById<TextView>(R.id.native_ad_body)


        val sponsoredLabel =
            adView_FB!!.findViewById<TextView>(R.id.native_ad_sponsored_label)

        val nativeAdCallToAction =
            adView_FB!!.findViewById<Button>(R.id.native_ad_call_to_action)


        // Set the Text.
        nativeAdTitle.text = nativeAd.advertiserName
        nativeAdBody.text = nativeAd.adBodyText
        // Without a call to action the button stays in the layout but turns invisible, so its
        // space is kept. The text is still assigned below.
        nativeAdCallToAction.visibility =
            if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        nativeAdCallToAction.text = nativeAd.adCallToAction
        // Uses the SDK-provided translation of the "sponsored" label rather than a fixed string.
        sponsoredLabel.text = nativeAd.sponsoredTranslation


        // Register the Title and CTA button to listen for clicks.
        val clickableViews: MutableList<View> = ArrayList()
        clickableViews.add(nativeAdTitle)
        clickableViews.add(nativeAdCallToAction)
        // Only the title and call-to-action button are clickable. The media and icon views are
        // handed to the SDK to render the ad's image assets.
        nativeAd.registerViewForInteraction(
            adView_FB,
            nativeAdMedia,
            nativeAdIcon,
            clickableViews
        )


    }
}
