/*
 * Settings screen that restores two saved checkbox preferences (vibration and sound) from
 * app_dbShared and writes every later change back to it. It also wires the back, share, rate and
 * policy rows. On creation the native ad container is hidden. Only when a network connection is
 * reported does the ad card appear and a Facebook native ad get requested, with a shimmer
 * placeholder running until the load fails (everything hidden) or succeeds (inflateAd fills and
 * shows the ad). onDestroy releases the ad. tinyDB must be created before any preference is read,
 * and the listeners are attached only after the checkboxes are restored.
 */
package com.aldenex.tv.remote.control.any.forall.ui

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatCheckBox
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
import com.aldenex.tv.remote.control.any.forall.remote_mydb.app_dbShared

class Codemindz_SettingsActivity : AppCompatActivity() {
    private var mShimmerViewContainer: ShimmerFrameLayout? = null
    var tinyDB: app_dbShared? = null
    private var paid: Boolean? = null
    private var mDb: app_dbShared? = null
    private var nativeAd: NativeAd? = null
    private var nativeAdLayout: NativeAdLayout? = null
    private var adView: LinearLayout? = null
    private var rl_native_ad: RelativeLayout? = null
    private var ad_layout: CardView? = null
    private var iconsList = ArrayList<String>()
    private var namesList = ArrayList<String>()
    private var descriptionList = ArrayList<String>()
    private var packageNameList = ArrayList<String>()
    override fun onCreate(savedInstanceState: Bundle?) {
        // Built first so that the purchase flag and both checkbox states below can be read from
        // it.
        tinyDB = app_dbShared(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings_dku)
        paid = tinyDB?.getproductBought()
        mShimmerViewContainer = findViewById(R.id.shimmer_view_container)

        // The ad container is looked up and hidden; it stays hidden until inflateAd makes it
        // visible after a successful load.
        rl_native_ad = findViewById(com.aldenex.tv.remote.control.any.tv.R.id.rl_native_ad)
        rl_native_ad!!.visibility = View.GONE

        ad_layout = findViewById(com.aldenex.tv.remote.control.any.tv.R.id.card_ad)
        rl_native_ad!!.visibility = View.GONE
        // With a connection the card is shown and the request starts. Without one the card is
        // hidden, but only if it is currently visible.
        if (isNetworkAvailable(this)) {
            ad_layout!!.visibility = View.VISIBLE

            loadNativeAd()
        } else {
            val card = findViewById<CardView>(R.id.card_ad)
            if (card != null && card.visibility == View.VISIBLE) {
                findViewById<CardView>(R.id.card_ad)?.setVisibility(View.GONE)
            }
        }
        Log.d("DbShared_BP_TVRemoteasd", "onCreate:    " + tinyDB?.is_Vibrating)
        // The checkbox is toggled rather than set, so its final state is the opposite of its
        // layout default. This runs before the listener at the checkbox listener setup is
        // attached, so restoring the value does not write it back to the store.
        if (tinyDB?.is_Vibrating!!) {
            val check = findViewById<AppCompatCheckBox>(R.id.chec_whats_enab).isChecked()
            findViewById<AppCompatCheckBox>(R.id.chec_whats_enab).toggle()
        } else {
            val check = findViewById<AppCompatCheckBox>(R.id.chec_whats_enab).isChecked()

        }
        if (tinyDB?.is_Sound!!) {
            val check2 = findViewById<AppCompatCheckBox>(R.id.chec_whats_enable).isChecked()
            findViewById<AppCompatCheckBox>(R.id.chec_whats_enable).toggle()
        } else {
            val check2 = findViewById<AppCompatCheckBox>(R.id.chec_whats_enable).isChecked()

        }


        // Reads this package's versionName. A NameNotFoundException is only printed, and onCreate
        // continues.
        var pInfo: PackageInfo? = null
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0)
            val version: String = pInfo.versionName

        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        // Each change is written straight to the store, so the setting persists with no separate
        // save step. This applies only to changes made after this point.
        findViewById<AppCompatCheckBox>(R.id.chec_whats_enab).setOnCheckedChangeListener(object :
            CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(compoundButton: CompoundButton?, isChecked1: Boolean) {
                tinyDB?.is_Vibrating = isChecked1

                Log.d("DbShared_BP_TVRemoteasd", "onCreate:    " + tinyDB?.is_Vibrating)
            }
        })
        findViewById<AppCompatCheckBox>(R.id.chec_whats_enable).setOnCheckedChangeListener(object :
            CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(compoundButton: CompoundButton?, isChecked2: Boolean) {
                tinyDB?.is_Sound = isChecked2

                Log.d("DbShared_BP_TVRemoteasd", "onCreate:    " + tinyDB?.is_Sound)
            }
        })

        findViewById<ImageView>(R.id.back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                finish()
            }
        })
        // Row click handlers: share opens a chooser, rate opens the store listing, and rel_faq
        // starts Codemindz_Activitypolicy.
        findViewById<RelativeLayout>(R.id.share).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                shareUs()


            }
        })
        findViewById<RelativeLayout>(R.id.rate).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Uses this app's own package name, so the rating page that opens is this app's
                // listing.
                val appPkgName = this@Codemindz_SettingsActivity.packageName
                rate(appPkgName)
            }
        })
        findViewById<RelativeLayout>(R.id.rel_faq).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(
                    this@Codemindz_SettingsActivity,
                    Codemindz_Activitypolicy::class.java
                )
                startActivity(intent)
            }
        })
    }


    /**
     * Starts the placeholder shimmer, builds a NativeAd from the native_large_fb placement id and
     * starts an asynchronous load. The listener's callbacks decide whether the card is removed or
     * filled.
     */
    private fun loadNativeAd() {
        mShimmerViewContainer!!.startShimmer()
        // Instantiate a NativeAd object.

        nativeAd = NativeAd(this, resources.getString(R.string.native_large_fb))

        // Create a listener for loading the native ad.
        val nativeAdListener: NativeAdListener = object : NativeAdListener {
            override fun onMediaDownloaded(ad: Ad) {

            }

            // On failure the card, shimmer and ad container are all hidden, so the screen keeps no
            // empty ad space.
            override fun onError(ad: Ad, adError: AdError) {
                mShimmerViewContainer!!.stopShimmer()
                ad_layout!!.visibility = View.GONE
                mShimmerViewContainer!!.visibility = View.GONE
                rl_native_ad!!.visibility = View.GONE
            }

            override fun onAdLoaded(ad: Ad) {
                // Ignore callbacks for an ad other than the current one
                if (nativeAd == null || nativeAd !== ad) {
                    return
                }
                // Inflate Native Ad into Container
                inflateAd(nativeAd!!)
            }

            override fun onAdClicked(ad: Ad) {}
            override fun onLoggingImpression(ad: Ad) {}
        }

        // Request an ad
        nativeAd!!.loadAd(nativeAd!!.buildLoadAdConfig().withAdListener(nativeAdListener).build())
    }


    /**
     * Swaps the placeholder for the loaded ad. It stops and hides the shimmer, shows the container
     * and clears any earlier view registration. It then inflates native_ad_fb_large, fills its
     * views from the ad's metadata and registers them for clicks.
     */
    private fun inflateAd(nativeAd: NativeAd) {
        mShimmerViewContainer!!.stopShimmer()
        mShimmerViewContainer!!.visibility = View.GONE
        rl_native_ad!!.visibility = View.VISIBLE

        nativeAd.unregisterView()

        // Add the Ad view into the ad container.
        nativeAdLayout = findViewById(R.id.native_ad_container)

        // Inflate the Ad view.
        val inflater = LayoutInflater.from(this)
        // Inflated with attachToRoot false and added explicitly on the next line. Each call
        // appends a new child to native_ad_container.
        adView = inflater.inflate(R.layout.native_ad_fb_large, nativeAdLayout, false) as LinearLayout
        nativeAdLayout!!.addView(adView)

        // Add the AdOptionsView
        val adChoicesContainer: LinearLayout = findViewById(R.id.ad_choices_container)
        val adOptionsView = AdOptionsView(this, nativeAd, nativeAdLayout)
        // Clearing the container first keeps exactly one AdOptionsView, even if the ad is inflated
        // again.
        adChoicesContainer.removeAllViews()
        adChoicesContainer.addView(adOptionsView, 0)

        // Create native UI using the ad metadata.
        val nativeAdIcon: MediaView = adView!!.findViewById(R.id.native_ad_icon)
        val nativeAdTitle: TextView = adView!!.findViewById(R.id.native_ad_title)
        val nativeAdMedia: MediaView = adView!!.findViewById(R.id.native_ad_media)
        val nativeAdSocialContext: TextView = adView!!.findViewById(R.id.native_ad_social_context)
        val nativeAdBody: TextView = adView!!.findViewById(R.id.native_ad_body)
        val sponsoredLabel: TextView = adView!!.findViewById(R.id.native_ad_sponsored_label)
        val nativeAdCallToAction: Button = adView!!.findViewById(R.id.native_ad_call_to_action)

        // Set the Text.
        nativeAdTitle.text = nativeAd.advertiserName
        nativeAdBody.text = nativeAd.adBodyText
        nativeAdSocialContext.text = nativeAd.adSocialContext
        // INVISIBLE rather than GONE, so the layout keeps the button's space when the ad has no
        // call to action.
        nativeAdCallToAction.visibility = if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        nativeAdCallToAction.text = nativeAd.adCallToAction
        sponsoredLabel.text = nativeAd.sponsoredTranslation

        // Register the Title and CTA button to listen for clicks.
        val clickableViews: MutableList<View> = ArrayList()
        clickableViews.add(nativeAdTitle)
        clickableViews.add(nativeAdCallToAction)

        // Register the Ad view and clickable view with the native ad object
        nativeAd.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews)
    }

    /**
     * Shares this app's Play Store web link as plain text through a system chooser. Any exception
     * while building or starting the intent is printed rather than crashing the screen.
     */
    fun shareUs() {

        try {
            val shareMessage = ("https://play.google.com/store/apps/details?id="
                    + packageName)

            val shareIntent =
                Intent(Intent.ACTION_SEND)
            shareIntent.type = "text/plain"
            shareIntent.putExtra(
                Intent.EXTRA_SUBJECT, "TV Remote App"
            )
            shareIntent.putExtra(
                Intent.EXTRA_TEXT,
                shareMessage
            )
            startActivity(Intent.createChooser(shareIntent, "Share via"))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Tries the market: scheme first, which opens a store app if one is installed. If no activity
     * can handle it, the https store page is opened instead.
     */
    fun rate(app_link: String) {
        try {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=$app_link")
                )
            )
        } catch (anfe: ActivityNotFoundException) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=$app_link")
                )
            )
        }
    }

    /**
     * Starts Codemindz_MainActivity, then finishAffinity closes this activity and the ones below
     * it in the task that share its affinity, leaving the new main screen on top.
     */
    fun restart() {
        val i =
            Intent(this, Codemindz_MainActivity::class.java)
        startActivity(i)
        finishAffinity()
    }

    /**
     * Uses the application context with LENGTH_LONG, so the toast does not depend on this
     * activity's lifetime.
     */
    private fun showToast(text: String) {
        Toast.makeText(applicationContext, text, Toast.LENGTH_LONG).show()
    }

    override fun onDestroy() {
        // Safe call because nativeAd stays null when no connection was found and no load was made.
        // The ad is destroyed before the activity's own teardown.
        nativeAd?.destroy()
        super.onDestroy()
    }

    /**
     * Returns false when there is no active network, for example in airplane mode. Otherwise it
     * returns that network's connected state. This checks connectivity only, not actual internet
     * reachability.
     */
    fun isNetworkAvailable(context: Context): Boolean {
        val cm = context.getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = cm.activeNetworkInfo
        return activeNetwork != null && activeNetwork.isConnected
    }



}
