/*
 * Shows a screen that loads a Facebook Audience Network native ad while a non-cancelable "Please
 * Wait" dialog and a shimmer placeholder fill the wait. onCreate reads the target class name from
 * the launching intent, finds the ad views, shows the dialog, schedules its dismissal after three
 * seconds, then starts the ad load. The ad listener either clears the placeholder on error or
 * passes the loaded ad to inflateFBAd, which fills the ad layout and registers its clickable
 * views. Two view handlers either open the activity named by the intent extra or open
 * RemoteActivity and finish, and onDestroy dismisses the dialog and destroys the ad.
 */
package com.aldenex.tv.remote.control.any.forall.ui

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView

import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdOptionsView
import com.facebook.ads.MediaView
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdLayout
import com.facebook.ads.NativeAdListener
import com.facebook.shimmer.ShimmerFrameLayout
import com.aldenex.tv.remote.control.any.forall.R
import com.aldenex.tv.remote.control.any.forall.smart_wifi.harshad.android.tv.remote.RemoteActivity

class Codemindz_IRNotFound_DKU : AppCompatActivity()
{
    /**
     * Kept as a field so onAdLoaded can check that the callback belongs to this request and
     * onDestroy can release it.
     */
    private var nativeAd_FB:NativeAd? = null
    private var nativeAdLayout_FB: NativeAdLayout? = null
    private var adView_FB: RelativeLayout? = null
    private var container: FrameLayout? = null
    var native_shimmerFrameLayout: ShimmerFrameLayout? = null
    private var native_shimmer: RelativeLayout? = null
    private var loading_dialog: AlertDialog? = null
    private var ad_layout: CardView? = null

    /**
     * Replaced in onCreate by the "class_name" extra, which is null when the extra is absent;
     * gotoRemote then fails on its non-null assertion.
     */
    private var class_name : String? = ""

    override fun onDestroy() {
        // The dialog is dismissed before the activity goes away so its window is not left attached
        // to a destroyed activity.
        removeWorkingDialog()
        nativeAd_FB?.destroy()
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_i_r_not_found_dku)

        intent
        class_name = intent.getStringExtra("class_name")

        // Inflated without a parent; loadFBNativeAd attaches it to the ad container as the loading
        // placeholder.
        native_shimmer = layoutInflater.inflate(R.layout.ad_placeholder_layout_new, null) as RelativeLayout
        native_shimmerFrameLayout = native_shimmer!!.findViewById(R.id.shimmer_layout)
        ad_layout = findViewById(com.aldenex.tv.remote.control.any.tv.R.id.card_ad)
        container = findViewById(R.id.fl_adplaceholderStart)
        showWorkingDialog()
        // The timer dismisses the dialog after 3000 ms whether or not the ad has arrived; if
        // onDestroy already dismissed it, the null check in removeWorkingDialog makes this call do
        // nothing.
        Handler().postDelayed(object : Runnable {
            override fun run() {
                removeWorkingDialog()
            }
        }, 3000) //3 seconds
        loadFBNativeAd()

    }

    private fun showWorkingDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Please Wait")
        builder.setMessage("Ad is loading...")
        // Kept in a field so both the timer and onDestroy can dismiss the same dialog.
        loading_dialog = builder.create()
        loading_dialog!!.setCancelable(false)
        loading_dialog!!.show()
    }
    /**
     * The null check plus reset to null let this be called twice, from the timer and from
     * onDestroy, without dismissing twice.
     */
    private fun removeWorkingDialog() {
        if (loading_dialog != null) {
            loading_dialog!!.dismiss()
            loading_dialog = null
        }
    }
    private fun loadFBNativeAd() {
        // The shimmer runs until onError or inflateFBAd stops it.
        native_shimmerFrameLayout!!.startShimmer()
        if (container != null) {
            container!!.addView(native_shimmer)
        }
        // The placement ID comes from the string resource native_fb_29.
        nativeAd_FB = NativeAd(this, getString(R.string.native_fb_29))
        val nativeAdListener: NativeAdListener = object : NativeAdListener {
            override fun onMediaDownloaded(ad: Ad) {
            }

            // On a failed load the shimmer is stopped and the placeholder removed, so the slot no
            // longer shows a loading state.
            override fun onError(ad: Ad, adError: AdError) {
                native_shimmerFrameLayout!!.stopShimmer()
                if (container != null) {
                    container!!.removeAllViews()
                }
                if (container != null) {
                    // Flips the container's visibility: VISIBLE becomes INVISIBLE, any other state
                    // becomes VISIBLE.
                    container!!.setVisibility(if (container != null && container!!.getVisibility() == View.VISIBLE) View.INVISIBLE else View.VISIBLE)
                }
            }

            override fun onAdLoaded(ad: Ad) {
                // Ignores callbacks for any ad object other than the one currently held in
                // nativeAd_FB.
                if (nativeAd_FB == null || nativeAd_FB !== ad) {
                    return
                }
                // Removes the shimmer placeholder; the ad itself goes into native_ad_container,
                // not this container.
                if (container != null) container!!.removeAllViews()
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
        // Clears any earlier view registration on this ad before new views are registered at the
        // end of the method.
        nativeAd.unregisterView()

        // Add the Ad view into the ad container.
        nativeAdLayout_FB = findViewById(R.id.native_ad_container)
        val inflater = LayoutInflater.from(this)
        // Inflate the Ad view.
        adView_FB =
            inflater.inflate(R.layout.native_ad_fb_remote, nativeAdLayout_FB, false) as RelativeLayout
        nativeAdLayout_FB!!.addView(adView_FB)

        // Add the AdOptionsView
        val adChoicesContainer = findViewById<LinearLayout>(R.id.ad_choices_container)
        val adOptionsView = AdOptionsView(this, nativeAd, nativeAdLayout_FB)
        // Clearing first means only one AdOptionsView sits in the choices container, inserted at
        // index 0.
        adChoicesContainer.removeAllViews()
        adChoicesContainer.addView(adOptionsView, 0)

        // Create native UI using the ad metadata.
        val nativeAdIcon = adView_FB!!.findViewById<MediaView>(R.id.native_ad_icon)
        val nativeAdTitle = adView_FB!!.findViewById<TextView>(R.id.native_ad_title)
        val nativeAdMedia = adView_FB!!.findViewById<MediaView>(R.id.native_ad_media)
        val nativeAdSocialContext = adView_FB!!.findViewById<TextView>(R.id.native_ad_social_context)
        val nativeAdBody = adView_FB!!.findViewById<TextView>(R.id.native_ad_body)
        val sponsoredLabel = adView_FB!!.findViewById<TextView>(R.id.native_ad_sponsored_label)
        val nativeAdCallToAction =
            adView_FB!!.findViewById<Button>(R.id.native_ad_call_to_action)

        // Set the Text.
        nativeAdTitle.text = nativeAd.advertiserName
        nativeAdBody.text = nativeAd.adBodyText
        // INVISIBLE keeps the button's space in the layout when the ad has no call to action.
        nativeAdCallToAction.visibility = if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        nativeAdCallToAction.text = nativeAd.adCallToAction
        sponsoredLabel.text = nativeAd.sponsoredTranslation

        // Register the Title and CTA button to listen for clicks.
        val clickableViews: MutableList<View?> = ArrayList()
        clickableViews.add(nativeAdTitle)
        clickableViews.add(nativeAdCallToAction)
        nativeAd.registerViewForInteraction(adView_FB, nativeAdMedia, nativeAdIcon, clickableViews)


    }

    /**
     * Loads the class reflectively from the intent extra; an unknown name throws
     * ClassNotFoundException. This activity is not finished, so Back returns here.
     */
    @Throws(ClassNotFoundException::class)
    fun gotoRemote(view: View) {
        val class_name1 = Class.forName(class_name!!)
        val intent = Intent(this,class_name1)
        startActivity(intent)

    }

    /**
     * Opens RemoteActivity and finishes this screen so Back does not return to it.
     */
    fun exitApp(view: View) {
        val intent = Intent(this, RemoteActivity::class.java)
        startActivity(intent)
        finish()
    }
}
