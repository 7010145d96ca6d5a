/*
 * Hosts a two-tab screen of fragments in a ViewPager and surrounds it with ads from the Facebook
 * ads SDK. On creation it shows a blocking wait dialog for three seconds, requests an interstitial
 * and a native ad, and builds the tabs. The native ad path shows a shimmer placeholder in the
 * start container. When the ad loads it swaps in an inflated view bound to the ad's text, media
 * and click targets; on error it hides the ad area. The interstitial listener keeps isAdLoaded
 * current, and back press reads that flag to choose between showing the ad after a short wait and
 * closing at once.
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
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.tabs.TabLayout
import com.aldenex.tv.remote.control.any.forall.R
import com.aldenex.tv.remote.control.any.forall.fragments.SEG1
import com.aldenex.tv.remote.control.any.forall.myhtc.ItemFragment
import com.aldenex.tv.remote.control.any.forall.myhtc.ViewPagerAdapter
import com.aldenex.tv.remote.control.any.forall.remote_mydb.app_dbShared
import com.aldenex.tv.remote.control.any.forall.remote_myfragments.SEG2

import java.util.ArrayList

class SEG : AppCompatActivity() {


	private var mViewPager: ViewPager? = null


	var native_shimmerFrameLayout: ShimmerFrameLayout? = null

	private var mInterstitialAd_fb: InterstitialAd? = null
	/**
	 * Set true only by the interstitial's onAdLoaded and cleared on display, dismissal or error,
	 * so after the ad has been shown once a later back press finishes directly.
	 */
	private var isAdLoaded = false


	private var ad_layout: CardView? = null

	private var nativeAd_FB: NativeAd? = null
	private var nativeAdLayout_FB: NativeAdLayout? = null
	private var adView_FB: RelativeLayout? = null

	/**
	 * Set by showWorkingDialog and cleared by removeWorkingDialog, so a repeated removal, such as
	 * the delayed one after onDestroy, does nothing.
	 */
	private var loading_dialog: AlertDialog? = null


	/**
	 * Inflated without a parent in onCreate; loadFBNativeAd adds it to container and keeps it
	 * there until the native ad loads or fails.
	 */
	private var native_shimmer: RelativeLayout? = null


	private var container: FrameLayout? = null


	var llad: FrameLayout? = null
	private var paid: Boolean? = null
	var appDB: app_dbShared? = null

	/**
	 * Dismisses any open dialog before the window goes away, then releases both ad objects; the
	 * safe calls cover ads that were never created.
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

		// This must be inflated before loadFBNativeAd, which starts the shimmer through a non-null
		// assertion.
		native_shimmer =
			layoutInflater.inflate(R.layout.ad_placeholder_layout_new, null) as RelativeLayout
		native_shimmerFrameLayout = native_shimmer!!.findViewById(R.id.shimmer_layout)

		ad_layout = findViewById(com.aldenex.tv.remote.control.any.tv.R.id.card_ad)
		container = findViewById(R.id.fl_adplaceholderStart)


		appDB = app_dbShared(this)
		paid = appDB?.getproductBought()


		// The posted removal closes this dialog after 3000 ms whether or not either ad has loaded
		// by then.
		showWorkingDialog()

		Handler().postDelayed({

			removeWorkingDialog()


		}, 3000)


		initInterstitial_fb()


		loadFBNativeAd()

		// Pages appear in list order, so SEG1 is page 0, which setCurrentItem selects below.
		val listAD: MutableList<ItemFragment> = ArrayList<ItemFragment>()
		listAD.add(
			ItemFragment(
				SEG1(),
				"SEG 1"
			)
		)
		listAD.add(ItemFragment(SEG2(), "SEG 2"))


		mViewPager = findViewById(R.id.my_viewpager)

		val mAdapter = ViewPagerAdapter(supportFragmentManager, 1, listAD)
		if (mViewPager != null) {
			mViewPager!!.setAdapter(mAdapter)
		}
		if (mViewPager != null) {
			mViewPager!!.setCurrentItem(0)
		}
		if (mViewPager != null) {
			// A limit of 6 is more than the two pages, so both fragments stay alive as the user
			// swipes between them.
			mViewPager!!.setOffscreenPageLimit(6)
		}

		val tabLayout = findViewById<TabLayout>(R.id.tabLayout)
		// The adapter is set first, so TabLayout can build one tab per page when it is linked.
		tabLayout.setupWithViewPager(mViewPager)


	}

	override fun onBackPressed() {

		// On the interstitial path the activity closes from onInterstitialDismissed once the ad
		// is closed. Without a loaded ad, back closes at once.
		if (isAdLoaded){
			showWorkingDialog()

			// After 800 ms the dialog goes and show() is tried. If it returns false, the activity
			// finishes here instead of waiting for onInterstitialDismissed.
			Handler().postDelayed({

				removeWorkingDialog()


				if (mInterstitialAd_fb != null) {
					if (!mInterstitialAd_fb!!.show()) finish()
				}


			}, 800)
		}else{
			finish()
		}
	}


	/**
	 * The dialog is not cancelable, so back cannot close it; only removeWorkingDialog does.
	 */
	private fun showWorkingDialog() {
		val alertDialog = AlertDialog.Builder(this)
		alertDialog.setTitle("Please Wait")
		alertDialog.setMessage("Ad is loading...")
		loading_dialog = alertDialog.create()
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
		// The placement id comes from a string resource, and loading starts during onCreate so the
		// ad can be ready by the time back is pressed.
		mInterstitialAd_fb = InterstitialAd(this, getString(R.string.interstitial_fb_23))

		val interstitialAdListener: InterstitialAdListener = object : InterstitialAdListener {
			override fun onInterstitialDisplayed(ad: Ad) {
				// Interstitial ad displayed callback
				Log.d("Main Interstitial_fb", "onInterstitialDisplayed")
				isAdLoaded = false
			}

			// Closing the ad is what ends the activity on the interstitial path.
			override fun onInterstitialDismissed(ad: Ad) {
				// Interstitial dismissed callback
				isAdLoaded = false
				Log.d("Main Interstitial_fb", "onInterstitialDismissed")
				finish()


			}

			// After an error the flag stays false, so any later back press finishes at once.
			override fun onError(ad: Ad, adError: AdError) {
				isAdLoaded = false
				Log.d("Main Interstitial_fb", "onError")
				// Ad error callback
			}

			override fun onAdLoaded(ad: Ad) {
				// Interstitial ad is loaded and ready to be displayed
				isAdLoaded = true
				Log.d("Main Interstitial_fb", "onAdLoaded")
			}

			override fun onAdClicked(ad: Ad) {
				Log.d("Main Interstitial_fb", "onAdClicked")
				// Ad clicked callback
			}

			override fun onLoggingImpression(ad: Ad) {
				Log.d("Main Interstitial_fb", "onLoggingImpression")
				// Ad impression logged callback
			}
		}

		if (mInterstitialAd_fb != null) {
			mInterstitialAd_fb!!.loadAd(
				mInterstitialAd_fb!!.buildLoadAdConfig().withAdListener(interstitialAdListener).build()
			)
		}
	}


	private fun loadFBNativeAd() {
		native_shimmerFrameLayout!!.startShimmer()
		if (container != null) {
			container!!.addView(native_shimmer)
		}
		nativeAd_FB = NativeAd(this, getString(R.string.native_fb_23))
		val nativeAdListener: com.facebook.ads.NativeAdListener =
			object : com.facebook.ads.NativeAdListener {
				override fun onMediaDownloaded(ad: Ad) {
				}

				// On failure the shimmer stops, the ad frame is hidden and the placeholder is
				// removed. The container's visibility is flipped, so a visible container becomes
				// INVISIBLE.
				override fun onError(ad: Ad, adError: AdError) {
					native_shimmerFrameLayout!!.stopShimmer()
					val layoutNativeAdView: RelativeLayout = findViewById(R.id.rl_native_ad)
					layoutNativeAdView.visibility = View.GONE
					container?.removeAllViews()

					container?.visibility = if (container?.visibility == View.VISIBLE) {
						View.INVISIBLE
					} else {
						View.VISIBLE
					}
				}

				override fun onAdLoaded(ad: Ad) {
					// Ignores callbacks for any ad object other than the one held in nativeAd_FB.
					if (nativeAd_FB == null || nativeAd_FB !== ad) {
						return
					}
					// Inflate Native Ad into Container
					container?.removeAllViews()

					inflateFBAd(nativeAd_FB!!)
				}

				override fun onAdClicked(ad: Ad) {}
				override fun onLoggingImpression(ad: Ad) {}
			}

		// Request an ad
		nativeAd_FB!!.loadAd(
			nativeAd_FB!!.buildLoadAdConfig().withAdListener(nativeAdListener).build()
		)
	}

	/**
	 * Builds the ad view from native_ad_fb_remote inside native_ad_container and fills it from the
	 * loaded ad's fields; the shimmer is stopped first because the real ad replaces it.
	 */
	private fun inflateFBAd(nativeAd: NativeAd) {
		native_shimmerFrameLayout!!.stopShimmer()

		val layoutNativeAdView: RelativeLayout = findViewById(R.id.rl_native_ad)
		layoutNativeAdView.visibility = View.VISIBLE

		// Unregister last ad
		nativeAd.unregisterView()

		// Add the Ad view into the ad container.
		nativeAdLayout_FB = findViewById(R.id.native_ad_container)
		val inflater = LayoutInflater.from(this)
		// Inflate the Ad view.
		adView_FB = inflater.inflate(
			R.layout.native_ad_fb_remote,
			nativeAdLayout_FB,
			false
		) as RelativeLayout
		// The view was inflated with attachToRoot false so that it takes its layout params from
		// the container, then it is added here explicitly.
		nativeAdLayout_FB!!.addView(adView_FB)


		// Add the AdChoices icon
		val adChoicesContainer = findViewById<LinearLayout>(R.id.ad_choices_container)
		val adOptionsView =
			AdOptionsView(this, nativeAd, nativeAdLayout_FB)
		adChoicesContainer.removeAllViews()
		// Clearing before adding leaves exactly one AdChoices view, placed at index 0.
		adChoicesContainer.addView(adOptionsView, 0)


		val nativeAdIcon = adView_FB!!.findViewById<MediaView>(R.id.native_ad_icon)
		val nativeAdTitle = adView_FB!!.findViewById<TextView>(R.id.native_ad_title)
		val nativeAdMedia = adView_FB!!.findViewById<MediaView>(R.id.native_ad_media)
		val nativeAdSocialContext =
			adView_FB!!.findViewById<TextView>(R.id.native_ad_social_context)
		val nativeAdBody = adView_FB!!.findViewById<TextView>(R.id.native_ad_body)
		val sponsoredLabel =
			adView_FB!!.findViewById<TextView>(R.id.native_ad_sponsored_label)
		val nativeAdCallToAction =
			adView_FB!!.findViewById<Button>(R.id.native_ad_call_to_action)

		// Set the Text.
		nativeAdTitle.text = nativeAd.advertiserName
		nativeAdBody.text = nativeAd.adBodyText
		// INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
		// an ad has no call to action.
		nativeAdCallToAction.visibility =
			if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
		nativeAdCallToAction.text = nativeAd.adCallToAction
		sponsoredLabel.text = nativeAd.sponsoredTranslation


		// Only the title and the call-to-action button take clicks. The media and icon views are
		// passed separately to registerViewForInteraction so the SDK renders into them.
		val clickableViews: MutableList<View> = ArrayList()
		clickableViews.add(nativeAdTitle)
		clickableViews.add(nativeAdCallToAction)

		// Register the Title and CTA button to listen for clicks.
		nativeAd.registerViewForInteraction(
			adView_FB, nativeAdMedia, nativeAdIcon, clickableViews
		)
	}
}
