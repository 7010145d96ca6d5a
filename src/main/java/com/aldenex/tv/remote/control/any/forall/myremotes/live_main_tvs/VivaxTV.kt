/*
 * Runs a full-screen TV remote. Each button takes one of the code strings held in fields and
 * passes it through MyConsumerIrManagerBase.hex2dec. It splits the result into a frequency and a
 * comma-separated pulse list and hands both to transmit, which converts the pulses to microseconds
 * and sends them through the platform ConsumerIrManager or a compat wrapper. Volume buttons repeat
 * their code once per second on a Timer while held, sharing the fingerDown flag and the
 * volumeTimer field. On creation the screen loads an interstitial and a native ad; the
 * interstitial's loaded flag decides whether leaving shows the ad first, and dismissing that ad
 * finishes the screen.
 */
package com.aldenex.tv.remote.control.any.forall.myremotes.live_main_tvs

import android.app.AlertDialog
import android.content.Context
import android.hardware.ConsumerIrManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Vibrator
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageButton
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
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
import com.lukelorusso.verticalseekbar.VerticalSeekBar
import com.aldenex.tv.remote.control.any.forall.R
import com.aldenex.tv.remote.control.any.forall.myhtc.ConsumerIrManagerCompat
import com.aldenex.tv.remote.control.any.forall.myhtc.MyConsumerIrManagerBase
import com.aldenex.tv.remote.control.any.forall.remote_mydb.app_dbShared
import java.util.Timer
import java.util.TimerTask

class VivaxTV : AppCompatActivity() {
     /**
      * Set on ACTION_DOWN and cleared on ACTION_UP or ACTION_CANCEL by both volume buttons. The
      * running timer task reads it on its own thread to decide whether to send again or cancel
      * itself.
      */
     var fingerDown = false
     /**
      * Holds the timer of the latest volume press so that a new press or a release can cancel it.
      * Only one timer is tracked at a time, across both volume buttons.
      */
     private var volumeTimer: Timer? = null
    private  var paid: Boolean? = null
    /**
     * Mute toggle state: while false, the next press switches the icon to sound_off.
     */
    var mutedd = false
    /**
     * Created in onCreate. transmit dereferences it with !!, so no transmit may run before
     * onCreate sets it.
     */
    var tinyDB: app_dbShared? = null
    /**
     * Set true only in the interstitial's onAdLoaded, and cleared on display, dismissal and error.
     * onBackPressed reads it to choose between showing the ad and finishing at once.
     */
    private var isAdLoaded = false
    private  var mInterstitialAd_fb:  InterstitialAd? = null
    /**
     * Frame that holds the shimmer placeholder while the native ad loads. It is emptied when the
     * ad arrives or fails.
     */
    private var container: FrameLayout? = null
     var llad: FrameLayout? = null

    /**
     * Placeholder inflated in onCreate with no parent; loadFBNativeAd attaches it to container.
     */
    private var native_shimmer: RelativeLayout? = null
     var native_shimmerFrameLayout: ShimmerFrameLayout? = null
    /**
     * The "Please Wait" dialog currently tracked; removeWorkingDialog dismisses it and resets the
     * field to null.
     */
    private  var loading_dialog: AlertDialog? = null
    private  var ad_layout: CardView? = null
    /**
     * When an interstitial is ready, leaving waits for it. The screen finishes in
     * onInterstitialDismissed. Without a ready ad, back finishes at once.
     */
    override fun onBackPressed() {
        if (isAdLoaded) {
            showWorkingDialog()
            // After 800 ms the dialog closes and the ad is shown. Calling show() through a null
            // field yields null; that, or a false result, ends the screen at once. A true result
            // leaves finishing to the dismissal callback.
            Handler().postDelayed(Runnable {
                removeWorkingDialog()
                if (mInterstitialAd_fb?.show() != true) finish()

            }, 800)
        } else {
            finish()
        }
    }

    private fun showWorkingDialog() {
        // A new non-cancelable dialog is built on each call, so neither back nor an outside tap
        // closes it. Only removeWorkingDialog does, after the delay the caller sets (3000 ms in
        // onCreate, 800 ms on back).
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Please Wait").setMessage("Ad is loading...")
        loading_dialog = builder.create()
        loading_dialog!!.setCancelable(false)
        loading_dialog!!.show()
    }

    private fun removeWorkingDialog() {
        // The null check makes a second call do nothing, so both the delayed runnable and
        // onDestroy can call it.
        if (loading_dialog != null) {
            loading_dialog!!.dismiss()
            loading_dialog = null
        }
    }
    private fun initInterstitial_fb() {
        // The ad unit id comes from a string resource. The listener built below is the only writer
        // of isAdLoaded.
        mInterstitialAd_fb = InterstitialAd(this, getString(R.string.interstitial_fb_10))
        val interstitialAdListener: InterstitialAdListener = object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad) {
                Log.d("Main Interstitial_fb", "onInterstitialDisplayed")
                isAdLoaded = false
            }

            // Finishing here completes the back press that showed the ad. show() is called only
            // from onBackPressed, so this ad appears only on the way out of the screen.
            override fun onInterstitialDismissed(ad: Ad) {
                isAdLoaded = false
                Log.d("Main Interstitial_fb", "onInterstitialDismissed")
                finish()
            }

            // A failed load leaves isAdLoaded false, so back then finishes directly. No reload is
            // attempted here.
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
        // Loading starts at once; the ad can be shown only after onAdLoaded sets the flag.
        mInterstitialAd_fb!!.loadAd(mInterstitialAd_fb!!.buildLoadAdConfig().withAdListener(interstitialAdListener).build())
    }
    private var nativeAd_FB: NativeAd? = null
    private var nativeAdLayout_FB: NativeAdLayout? = null
    private var adView_FB: RelativeLayout? = null

    private fun loadFBNativeAd() {
        // The shimmer animation runs inside the placeholder, which stays in container until the ad
        // either loads or fails.
        native_shimmerFrameLayout!!.startShimmer()
        container?.addView(native_shimmer)
        nativeAd_FB = NativeAd(this, getString(R.string.native_fb_10))
        val nativeAdListener: NativeAdListener = object : NativeAdListener {
            override fun onMediaDownloaded(ad: Ad) {

            }

            // On failure the whole native ad block is hidden, the placeholder is removed and
            // container's visibility is flipped. VISIBLE becomes INVISIBLE, and any other state
            // becomes VISIBLE.
            override fun onError(ad: Ad, adError: AdError) {
                native_shimmerFrameLayout!!.stopShimmer()
                val relativeLayout: RelativeLayout = findViewById(R.id.rl_native_ad)
                relativeLayout.visibility = View.GONE
                container?.removeAllViews()
                container?.visibility = if (container?.visibility == View.VISIBLE) View.INVISIBLE else View.VISIBLE
            }

            override fun onAdLoaded(ad: Ad) {
                // The identity check drops a callback for any ad object other than the one stored
                // in nativeAd_FB, such as a late callback after the field was replaced.
                if (nativeAd_FB == null || nativeAd_FB !== ad) {
                    return
                }
                // The placeholder is removed before the real ad view goes into
                // native_ad_container.
                container?.removeAllViews()
                inflateFBAd(nativeAd_FB!!)
            }

            override fun onAdClicked(ad: Ad) {

            }

            override fun onLoggingImpression(ad: Ad) {

            }
        }
        nativeAd_FB!!.loadAd(nativeAd_FB!!.buildLoadAdConfig().withAdListener(nativeAdListener).build())
    }

    private fun inflateFBAd(native: NativeAd) {
        // Stops the shimmer and shows the rl_native_ad block that onError would otherwise hide.
        native_shimmerFrameLayout!!.stopShimmer()
        val relativeLayout: RelativeLayout = findViewById(R.id.rl_native_ad)
        relativeLayout.visibility = View.VISIBLE
        // Clearing any earlier registration first lets registerViewForInteraction below bind fresh
        // views to this ad.
        native.unregisterView()
        nativeAdLayout_FB = findViewById(R.id.native_ad_container)
        val inflater = LayoutInflater.from(this)
        // Inflated with attachToRoot false, so the result can be cast to RelativeLayout and added
        // explicitly on the next line.
        adView_FB = inflater.inflate(R.layout.native_ad_fb_remote, nativeAdLayout_FB, false) as RelativeLayout
        nativeAdLayout_FB!!.addView(adView_FB)
        val adChoicesContainer: LinearLayout = findViewById(R.id.ad_choices_container)
        val adOptionsView = AdOptionsView(this, native, nativeAdLayout_FB)
        // The choices container is emptied first, so repeated inflation never stacks more than one
        // AdOptionsView.
        adChoicesContainer.removeAllViews()
        adChoicesContainer.addView(adOptionsView, 0)
        val nativeAdIcon: MediaView = adView_FB!!.findViewById(R.id.native_ad_icon)
        val nativeAdTitle: TextView = adView_FB!!.findViewById(R.id.native_ad_title)
        val nativeAdMedia: MediaView = adView_FB!!.findViewById(R.id.native_ad_media)
        val nativeAdSocialContext: TextView = adView_FB!!.findViewById(R.id.native_ad_social_context)
        val nativeAdBody: TextView = adView_FB!!.findViewById(R.id.native_ad_body)
        val sponsoredLabel: TextView = adView_FB!!.findViewById(R.id.native_ad_sponsored_label)
        val nativeAdCallToAction: Button = adView_FB!!.findViewById(R.id.native_ad_call_to_action)
        nativeAdTitle.text = native.advertiserName
        nativeAdBody.text = native.adBodyText
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.visibility = if (native.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        nativeAdCallToAction.text = native.adCallToAction
        sponsoredLabel.text = native.sponsoredTranslation
        // Only the title and the call-to-action button are passed as clickable views, along with
        // the media and icon views given to registerViewForInteraction.
        val clickableViews: MutableList<View> = ArrayList()
        clickableViews.add(nativeAdTitle)
        clickableViews.add(nativeAdCallToAction)
        native.registerViewForInteraction(adView_FB, nativeAdMedia, nativeAdIcon, clickableViews)
    }

    /**
     * Each code field is a text string handed unchanged to MyConsumerIrManagerBase.hex2dec by its
     * button. buttonAV and menuUp separate their values with spaces while the rest use commas, and
     * the listeners for those two wrap the whole send in their own try.
     */
    var powerOnOff = "0000,006D,0000,0013,0072,0073,0013,0039,0013,0039,0013,0039,0013,003A,0013,0039,0013,0039,0013,0060,0013,003A,0013,0039,0013,0039,0013,003A,0013,0039,0013,0060,0013,0039,0013,0060,0013,0060,0013,0095,0013,0369"
    var mute = "0000,006D,0000,0013,0072,0073,0013,0039,0013,003A,0013,0039,0013,003A,0013,0039,0013,003A,0013,005F,0013,003A,0013,0039,0013,003A,0013,0039,0013,0060,0013,0039,0013,0060,0013,0039,0013,003A,0013,0095,0013,036B"
    var buttonAV = "0000 006D 0000 0013 0072 0072 0013 0039 0014 0039 0013 0039 0013 0039 0013 0039 0013 003A 0013 005F 0013 0039 0013 0039 0013 003A 0013 0039 0013 005F 0013 0060 0013 005F 0013 0039 0013 0039 0013 0095 0013 036A"
    var ch1 = "0000,006D,0000,0013,0072,0073,0013,0039,0013,003A,0013,003A,0013,003A,0013,003A,0013,003A,0013,0060,0013,003A,0013,003A,0013,003A,0013,0039,0013,003A,0013,003A,0013,003A,0013,003A,0013,0060,0013,0095,0013,036B"
    var ch2 = "0000,006D,0000,0013,0072,0072,0013,003A,0013,0039,0013,003A,0013,003A,0013,003A,0013,003A,0013,0060,0013,003A,0013,003A,0013,003A,0013,003A,0013,0039,0013,003A,0013,003A,0013,0060,0013,0039,0013,0095,0013,036B"
    var ch3 = "0000,006D,0000,0013,0072,0073,0013,0039,0013,003A,0013,0039,0013,0039,0013,0039,0013,0039,0013,005F,0013,0039,0013,0039,0013,0039,0013,0039,0013,0039,0013,003A,0013,0039,0013,0060,0013,0060,0013,0095,0013,0368"
    var ch4 = "0000,006D,0000,0013,0072,0073,0013,003A,0013,003A,0013,003A,0013,003A,0013,003A,0013,003A,0013,0060,0013,003A,0013,003A,0013,0039,0013,0039,0013,003A,0013,003A,0013,0060,0013,003A,0013,003A,0013,0095,0013,036B"
    var ch5 = "0000,006D,0000,0013,0072,0072,0013,0039,0013,0039,0013,003A,0013,0039,0013,003A,0013,0039,0013,0060,0013,0039,0013,003A,0013,0039,0013,003A,0013,0039,0013,003A,0013,005F,0013,003A,0013,005F,0013,0095,0013,0368"
    var ch6 = "0000,006E,0000,0013,0072,0072,0013,003A,0013,0039,0013,003A,0013,0039,0013,003A,0013,0039,0013,0060,0013,0039,0013,003A,0013,0039,0013,003A,0013,0039,0013,0039,0013,005F,0013,0060,0013,0039,0013,0095,0013,0367"
    var ch7 = "0000,006D,0000,0013,0072,0073,0013,0039,0013,0039,0013,003A,0013,0039,0013,0039,0013,0039,0013,0060,0013,0039,0013,0039,0013,0039,0013,0039,0013,0039,0013,003A,0013,0060,0013,0060,0013,0060,0013,0095,0013,036A"
    var ch8 = "0000,006D,0000,0013,0072,0073,0013,003A,0013,003A,0013,0039,0013,0039,0013,003A,0013,0039,0013,005F,0013,003A,0013,003A,0013,003A,0013,003A,0013,003A,0013,0060,0013,003A,0013,0039,0013,003A,0013,0095,0013,0368"
    var ch9 = "0000,006D,0000,0013,0072,0073,0013,0039,0013,003A,0013,0039,0013,0039,0013,003A,0013,0039,0013,0060,0013,0039,0013,0039,0013,0039,0013,003A,0013,0039,0013,0060,0013,0039,0013,003A,0013,005F,0013,0095,0013,0369"
    var ch0 = "0000,006D,0000,0013,0072,0073,0013,003A,0013,0039,0013,0039,0013,003A,0013,003A,0013,0039,0013,005F,0013,003A,0013,003A,0013,0039,0013,005F,0013,003A,0013,0060,0013,0039,0013,0060,0013,0060,0013,0095,0013,0369"
    var index = "0000,006D,0000,0013,0072,0073,0013,003A,0013,003A,0013,003A,0013,003A,0013,003A,0013,003A,0013,0060,0013,003A,0013,003A,0013,003A,0013,0060,0013,003A,0013,003A,0013,003A,0013,0060,0013,003A,0013,0095,0013,036D"
    var channelList = "0000,006D,0000,0013,0072,0073,0013,0039,0013,0039,0013,0039,0013,0039,0013,0039,0013,0039,0013,0060,0013,0039,0013,0039,0013,0039,0013,003A,0013,0039,0013,0060,0013,0060,0013,005F,0013,003A,0013,0095,0013,0368"
    var volumeUp = "0000,006D,0000,0013,0072,0072,0013,0039,0013,0039,0013,003A,0013,0039,0013,003A,0013,0039,0013,0060,0013,0039,0013,003A,0013,0039,0013,0039,0013,0060,0013,003A,0013,0039,0013,005F,0013,005F,0013,0095,0013,036A"
    var volumeDown = "0000,006D,0000,0013,0072,0073,0013,0039,0013,003A,0013,0039,0013,003A,0013,0039,0013,003A,0013,005F,0013,003A,0013,0039,0013,003A,0013,0039,0013,0060,0013,0039,0013,003A,0013,005F,0013,003A,0013,0095,0013,036B"
    var channelUp = "0000,006D,0000,0013,0072,0073,0013,0039,0013,003A,0013,0039,0013,0039,0013,0039,0013,0039,0013,0060,0013,0039,0013,0039,0013,0039,0013,003A,0013,0060,0013,0039,0013,0039,0013,0039,0013,0060,0013,0095,0013,0369"
    var channelDown = "0000,006D,0000,0013,0072,0073,0013,003A,0013,003A,0013,003A,0013,003A,0013,003A,0013,003A,0013,0060,0013,003A,0013,003A,0013,003A,0013,0039,0013,0060,0013,003A,0013,0039,0013,003A,0013,003A,0013,0095,0013,036B"
    var menu = "0000,006D,0000,0013,0072,0072,0013,0039,0013,0039,0013,0039,0013,0039,0013,003A,0013,0039,0013,0060,0013,0039,0013,003A,0013,0039,0013,0039,0013,005F,0013,003A,0013,0060,0013,0039,0013,0060,0013,0095,0013,036A"
    var menuOk = "0000,006D,0000,0013,0072,0073,0013,0039,0013,0039,0013,0039,0013,003A,0013,0039,0013,0039,0013,0060,0013,003A,0013,0039,0013,0039,0013,0060,0013,003A,0013,0060,0013,005F,0013,0060,0013,005F,0013,0095,0013,0368"
    var menuRight = "0000,006D,0000,0013,0071,0073,0013,003A,0013,0039,0013,0039,0013,003A,0013,0039,0013,0039,0013,0060,0013,003A,0013,0039,0013,0039,0013,0060,0013,003A,0013,0060,0013,0060,0013,0060,0013,0039,0013,0095,0013,036A"
    var menuLeft = "0000,006D,0000,0013,0072,0073,0013,0039,0013,003A,0013,0039,0013,0039,0013,003A,0013,0039,0013,005F,0013,0039,0013,003A,0013,0039,0013,0060,0013,0039,0013,0060,0013,0060,0013,003A,0013,0060,0013,0095,0013,036A"
    var menuUp = "0000 006D 0000 0013 0072 0073 0013 003A 0013 0039 0013 0039 0013 003A 0013 003A 0013 0039 0013 005F 0013 003A 0013 003A 0013 0039 0013 005F 0013 003A 0013 0060 0013 0039 0013 0060 0013 0060 0013 0095 0013 0369"
    var menuDown = "0000,006D,0000,0013,0072,0073,0013,003A,0013,003A,0013,003A,0013,003A,0013,003A,0013,003A,0013,0060,0013,003A,0013,0039,0013,003A,0013,0060,0013,003A,0013,0060,0013,0060,0013,003A,0013,003A,0013,0095,0013,0369"
    var red = "0000,006D,0000,0013,0072,0073,0013,0039,0013,0039,0013,0039,0013,003A,0013,0039,0013,0039,0013,0060,0013,003A,0013,0039,0013,0039,0013,0060,0013,003A,0013,0060,0013,005F,0013,0060,0013,005F,0013,0095,0013,0368"
    var green = "0000,006D,0000,0013,0072,0073,0013,0039,0013,0039,0013,0039,0013,003A,0013,0039,0013,0039,0013,0060,0013,003A,0013,0039,0013,0039,0013,0060,0013,003A,0013,0060,0013,005F,0013,0060,0013,005F,0013,0095,0013,0368"
    var blue = "0000,006D,0000,0013,0072,0073,0013,0039,0013,0039,0013,0039,0013,003A,0013,0039,0013,0039,0013,0060,0013,003A,0013,0039,0013,0039,0013,0060,0013,003A,0013,0060,0013,005F,0013,0060,0013,005F,0013,0095,0013,0368"
    var yellow = "0000,006D,0000,0013,0072,0073,0013,0039,0013,0039,0013,0039,0013,003A,0013,0039,0013,0039,0013,0060,0013,003A,0013,0039,0013,0039,0013,0060,0013,003A,0013,0060,0013,005F,0013,0060,0013,005F,0013,0095,0013,0368"
    /**
     * Starts true. Each power press flips it and swaps the icon: power_off when it becomes true,
     * power_on when it becomes false.
     */
    var isPower = true
    override fun onDestroy() {
        // Dismissing the dialog here keeps a still-showing dialog from outliving the activity's
        // window. Both ads are released before the superclass teardown.
        removeWorkingDialog()
        nativeAd_FB?.destroy()
        mInterstitialAd_fb?.destroy()
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_remote)


        // Inflated with a null parent, so it is not yet on screen. native_shimmerFrameLayout must
        // be set here, before loadFBNativeAd dereferences it.
        val inflate = layoutInflater.inflate(R.layout.ad_placeholder_layout_new, null) as RelativeLayout
        native_shimmer = inflate
        native_shimmerFrameLayout = native_shimmer!!.findViewById(R.id.shimmer_layout)
        ad_layout=findViewById(com.aldenex.tv.remote.control.any.tv.R.id.card_ad)
       container= findViewById(R.id.fl_adplaceholderStart)


        // tinyDB must exist before any button can call transmit.
        tinyDB =  app_dbShared(this)

        paid =tinyDB!!.getproductBought()

        // Blocks the screen with the non-cancelable dialog for 3000 ms at start, while both ads
        // begin loading below.
        showWorkingDialog()
        Handler().postDelayed(Runnable {
            removeWorkingDialog()
        }, 3000)



        // The interstitial starts loading here, so isAdLoaded can turn true before the user
        // leaves.
        initInterstitial_fb()
        loadFBNativeAd()


        // The home icon goes through onBackPressed, so it shares the show-ad-then-finish path.
        findViewById<ImageView>(R.id.home).setOnClickListener {
            onBackPressed()
        }

        findViewById<AppCompatButton>(R.id.power).setOnClickListener {
            // Both branches send the same powerOnOff code; only the flag and the icon differ. The
            // icon therefore tracks presses, not the TV's real state.
            if (!isPower) {
                val b =
                    MyConsumerIrManagerBase.hex2dec(powerOnOff).substringBeforeLast(',')
                transmit(b.substringAfter(','), b.substringBefore(',').toInt())
                isPower = true
                findViewById<AppCompatButton>(R.id.power).background =
                    ContextCompat.getDrawable(this, R.drawable.power_off)

            } else {

                isPower = false
                val b =
                    MyConsumerIrManagerBase.hex2dec(powerOnOff).substringBeforeLast(',')
                transmit(b.substringAfter(","), b.substringBefore(",").toInt())

                findViewById<AppCompatButton>(R.id.power).background =
                    ContextCompat.getDrawable(this, R.drawable.power_on)


            }
        }
        // Swaps the dialpad and menus panels. If neither is VISIBLE, the click does nothing.
        findViewById<TextView>(R.id.dialpada).setOnClickListener(View.OnClickListener {
            if (findViewById<View>(R.id.dialpad).visibility == View.VISIBLE) {
                findViewById<View>(R.id.dialpad).visibility = View.GONE
                findViewById<View>(R.id.menus).visibility = View.VISIBLE
            } else if (findViewById<View>(R.id.menus).visibility == View.VISIBLE) {
                findViewById<View>(R.id.menus).visibility = View.GONE
                findViewById<View>(R.id.dialpad).visibility = View.VISIBLE
            }
        })


        findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener {

            // This send pattern is shared by every button. The string from hex2dec loses its last
            // comma-separated field; the part before the first comma becomes the frequency and the
            // rest becomes the pulse list. For example, "38000,10,20,30" gives frequency 38000 and
            // code "10,20". The toInt() runs here, outside transmit's try.
            var b =
                MyConsumerIrManagerBase.hex2dec(channelUp).substringBeforeLast(',')
            transmit(b.substringAfter(',', ), b.substringBefore(',',).toInt())
        }

        findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener {
            val b =
                MyConsumerIrManagerBase.hex2dec(channelDown).substringBeforeLast(',')
            transmit(b.substringAfter(',',), b.substringBefore(',',).toInt())
        }


        // The seek bar only mirrors presses on this screen, with range 0 to 100 and a start of 6.
        // Its value is never sent to or read from the TV.
        findViewById<VerticalSeekBar>(R.id.seekbarVolume).setMaxValue(100)
        findViewById<VerticalSeekBar>(R.id.seekbarVolume).setProgress(6)


        findViewById<AppCompatImageButton>(R.id.volume_up).setOnTouchListener(object :
            View.OnTouchListener {

            // ACTION_DOWN starts a new timer and ACTION_UP cancels it.
            override fun onTouch(arg0: View?, event: MotionEvent?): Boolean {
                // Returning false lets the button's own touch handling run as well.
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        fingerDown = true
                        vloumeUp()
                    }
                    // CANCEL is handled like UP, so a gesture taken over by a parent view still
                    // stops the repeat.
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        fingerDown = false
                        volumeTimer?.cancel()
                    }
                }
                return false
            }

            // Repeats the volume-up code every second while the finger stays down
            private fun vloumeUp() {
                // The code is split once per press and captured by the task, so each repeat sends
                // the same frequency and code.
                var b =
                    MyConsumerIrManagerBase.hex2dec(volumeUp).substringBeforeLast(',')
                // There is a new Timer per call, cancelling the one before it. The first run is
                // immediate (delay 0), then one per 1000 ms until release cancels it.
                val timer = Timer()
                volumeTimer?.cancel()
                volumeTimer = timer
                // TimerTask.run executes on the timer's own thread. The seek bar change is
                // therefore posted to the UI thread, while transmit is called directly from the
                // timer thread.
                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")

                        // For volume up, the seek bar moves before fingerDown is checked. Release
                        // cancels the timer, so it adds 1 per code sent.
                        runOnUiThread {
                            // Reads the current progress and adds 1 only when it lies within 0 to
                            // 100.
                            if (findViewById<VerticalSeekBar>(R.id.seekbarVolume).getProgress() <= 100 && findViewById<VerticalSeekBar>(
                                    R.id.seekbarVolume
                                ).getProgress() >= 0
                            ) run {
                                findViewById<VerticalSeekBar>(R.id.seekbarVolume).setProgress(
                                    findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                        .getProgress() + 1
                                )
                            }
                        }
                        // If the release arrived after scheduling but the timer was not cancelled,
                        // the task cancels its own timer here; purge then drops cancelled tasks
                        // from the timer's queue.
                        if (fingerDown) {
                            transmit(
                                b.substringAfter(',', ),
                                b.substringBefore(',', ).toInt()
                            )
                        } else {
                            timer.cancel()
                            timer.purge()
                        }
                    }
                }, 0, 1000)


            }
        })


        findViewById<AppCompatImageButton>(R.id.volume_down).setOnTouchListener(object :
            View.OnTouchListener {
            override fun onTouch(arg0: View?, event: MotionEvent?): Boolean {
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        fingerDown = true
                        vloumeDown()
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        fingerDown = false
                        volumeTimer?.cancel()
                    }
                }
                return false
            }

            // Repeats the volume-down code every second while the finger stays down
            private fun vloumeDown() {
                // Same split as every other button, computed once per press and reused by every
                // repeat.
                val b =
                    MyConsumerIrManagerBase.hex2dec(volumeDown).substringBeforeLast(',')

                // A fresh Timer replaces volumeTimer. Cancelling the old one first also stops a
                // volume-up repeat still running from the other button.
                val timer = Timer()
                volumeTimer?.cancel()
                volumeTimer = timer
                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")
                        // Unlike volume up, the seek bar here moves only while fingerDown is true,
                        // so a run after release changes neither the bar nor the TV. Holding for
                        // 2.5 s runs the task at 0, 1000 and 2000 ms: three codes are sent and
                        // progress drops by 3.
                        if (fingerDown) {
                            runOnUiThread {
                                if (findViewById<VerticalSeekBar>(R.id.seekbarVolume).getProgress() <= 100 && findViewById<VerticalSeekBar>(
                                        R.id.seekbarVolume
                                    ).getProgress() >= 0
                                ) findViewById<VerticalSeekBar>(R.id.seekbarVolume).setProgress(
                                    findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                        .getProgress() - 1
                                )
                            }

                            transmit(
                                b.substringAfter(',', ),
                                b.substringBefore(',', ).toInt()
                            )

                        } else {
                            timer.cancel()
                            timer.purge()
                        }
                    }
                }, 0, 1000)
            }
        })

        findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener {
            val b =
                MyConsumerIrManagerBase.hex2dec(menu).substringBeforeLast(',')
            transmit(b.substringAfter(',', ), b.substringBefore(',', ).toInt())
        }

        findViewById<ImageView>(R.id.menu_left).setOnClickListener {
            val b =
                MyConsumerIrManagerBase.hex2dec(menuLeft).substringBeforeLast(',')
            transmit(b.substringAfter(',', ), b.substringBefore(',', ).toInt())
        }

        findViewById<ImageView>(R.id.menu_right).setOnClickListener {
            val b =
                MyConsumerIrManagerBase.hex2dec(menuRight).substringBeforeLast(',')
            transmit(b.substringAfter(',', ), b.substringBefore(',', ).toInt())
        }
        findViewById<ImageView>(R.id.menu_up).setOnClickListener {

            // Any exception in the split, the parse or the send is swallowed, so a malformed
            // result just leaves the press silent.
            try {
                var b =
                    MyConsumerIrManagerBase.hex2dec(menuUp).substringBeforeLast(',')


                transmit(
                    b.substringAfter(',', ),
                    b.substringBefore(',', ).toInt()
                )
            } catch (e: Exception) {
            }

        }

        findViewById<ImageView>(R.id.menu_down).setOnClickListener {
            val b =
                MyConsumerIrManagerBase.hex2dec(menuDown).substringBeforeLast(',')
            transmit(b.substringAfter(',', ), b.substringBefore(',', ).toInt())


        }
        findViewById<ImageView>(R.id.menu_ok).setOnClickListener {
            val b =
                MyConsumerIrManagerBase.hex2dec(menuOk).substringBeforeLast(',')
            transmit(b.substringAfter(',', ), b.substringBefore(',', ).toInt())
        }

        findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener {

            // Like power, both branches send the same mute code; mutedd only decides which icon is
            // shown next.
            if (!mutedd) {
                val b =
                    MyConsumerIrManagerBase.hex2dec(mute).substringBeforeLast(',')
                transmit(b.substringAfter(',', ), b.substringBefore(',', ).toInt())

                mutedd = true
                findViewById<AppCompatButton>(R.id.mute_btn).background =
                    resources.getDrawable(R.drawable.sound_off)


            } else {

                mutedd = false
                val b =
                    MyConsumerIrManagerBase.hex2dec(mute).substringBeforeLast(',')
                transmit(b.substringAfter(",",), b.substringBefore(",",).toInt())

                findViewById<AppCompatButton>(R.id.mute_btn).background =
                    resources.getDrawable(R.drawable.sound_on)


            }
        }

        findViewById<ImageView>(R.id.button_av).setOnClickListener {
            // Same catch-all as menu_up: any failure while preparing or sending is dropped without
            // logging.
            try {
                var b =
                    MyConsumerIrManagerBase.hex2dec(buttonAV).substringBeforeLast(',')


                transmit(
                    b.substringAfter(',', ),
                    b.substringBefore(',', ).toInt()
                )
            } catch (e: Exception) {
            }
        }

        findViewById<ImageView>(R.id.index_item).setOnClickListener {
            val b =
                MyConsumerIrManagerBase.hex2dec(index).substringBeforeLast(',')
            transmit(b.substringAfter(',', ), b.substringBefore(',', ).toInt())
        }
        findViewById<ImageView>(R.id.channel_list).setOnClickListener {
            val b =
                MyConsumerIrManagerBase.hex2dec(channelList).substringBeforeLast(',')
            transmit(b.substringAfter(',', ), b.substringBefore(',', ).toInt())
        }
        findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener {
            val b =
                MyConsumerIrManagerBase.hex2dec(green).substringBeforeLast(',')
            transmit(b.substringAfter(',', ), b.substringBefore(',', ).toInt())
        }
        findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener {
            val b =
                MyConsumerIrManagerBase.hex2dec(red).substringBeforeLast(',')
            transmit(b.substringAfter(',', ), b.substringBefore(',', ).toInt())
        }
        findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener {
            val b =
                MyConsumerIrManagerBase.hex2dec(yellow).substringBeforeLast(',')
            transmit(b.substringAfter(',', ), b.substringBefore(',', ).toInt())
        }
        findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener {
            val b =
                MyConsumerIrManagerBase.hex2dec(blue).substringBeforeLast(',')
            transmit(b.substringAfter(',', ), b.substringBefore(',', ).toInt())
        }
        // The digit buttons are wired last, after both ad loads and the start dialog have begun.
        listenersChannel()
    }

    // Converts pulse counts into microsecond durations for the given carrier frequency
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        // Integer division gives the carrier period in whole microseconds. At 38000 Hz, 1000000 /
        // 38000 is 26, so a count of 10 becomes 260. A frequency of 0 throws ArithmeticException,
        // which transmit's catch absorbs.
        val period = (1000000 / frequency)
        // Splits on commas only, giving one slot per field, empty ones included.
        val rawST: Array<String> = transmission.split(",").toTypedArray()
        val rawTransmission = IntArray(rawST.size)
        for (i in rawTransmission.indices) {

            // Empty fields, such as one left by a trailing comma, keep the default 0 instead of
            // failing in toInt. Any other non-numeric field throws NumberFormatException up to
            // transmit.
            if (!(rawST[i] == "")) {
                Log.d("countArrayasd", "getTransmissionPulses:  " + rawST[i] + " ")
                rawTransmission[i] = rawST[i].toInt() * period
            }
        }
        return rawTransmission
    }



    fun listenersChannel() {
        // numbers
        findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener {
            val b =
                MyConsumerIrManagerBase.hex2dec(ch1).substringBeforeLast(',')
            transmit(b.substringAfter(',', ), b.substringBefore(',', ).toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener {
            val b =
                MyConsumerIrManagerBase.hex2dec(ch2).substringBeforeLast(',')
            transmit(b.substringAfter(',', ), b.substringBefore(',', ).toInt())
        }

        findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener {
            val b =
                MyConsumerIrManagerBase.hex2dec(ch3).substringBeforeLast(',')
            transmit(b.substringAfter(',', ), b.substringBefore(',', ).toInt())
        }

        findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener {
            val b =
                MyConsumerIrManagerBase.hex2dec(ch4).substringBeforeLast(',')
            transmit(b.substringAfter(',', ), b.substringBefore(',', ).toInt())
        }

        findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener {
            val b =
                MyConsumerIrManagerBase.hex2dec(ch5).substringBeforeLast(',')
            transmit(b.substringAfter(',', ), b.substringBefore(',', ).toInt())
        }

        findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener {
            val b =
                MyConsumerIrManagerBase.hex2dec(ch6).substringBeforeLast(',')
            transmit(b.substringAfter(',', ), b.substringBefore(',', ).toInt())
        }

        findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener {
            val b =
                MyConsumerIrManagerBase.hex2dec(ch7).substringBeforeLast(',')
            transmit(b.substringAfter(',', ), b.substringBefore(',', ).toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener {
            val b =
                MyConsumerIrManagerBase.hex2dec(ch8).substringBeforeLast(',')
            transmit(b.substringAfter(',', ), b.substringBefore(',', ).toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener {
            val b =
                MyConsumerIrManagerBase.hex2dec(ch9).substringBeforeLast(',')
            transmit(b.substringAfter(',', ), b.substringBefore(',', ).toInt())
        }
        findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener {
            val b =
                MyConsumerIrManagerBase.hex2dec(ch0).substringBeforeLast(',')
            transmit(b.substringAfter(',', ), b.substringBefore(',', ).toInt())
        }
    }

    /**
     * Vibrates, then sends the code at the given frequency. Every failure after the vibration is
     * logged and dropped, so callers get no sign that nothing was sent.
     */
    fun transmit(code: String, frequency: Int) {

        // The 100 ms vibration happens only when the stored flag equals true. It runs before the
        // send, so it happens even when the send fails.
        if (tinyDB!!.is_Vibrating == true) {
            try {
                val v: Vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
                v.vibrate(100)
            } catch (nPException: NullPointerException) {
            }
        }
        try {
            // One manufacturer, matched by name ignoring case, goes through
            // ConsumerIrManagerCompat; every other device uses the platform ConsumerIrManager.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                val cir = getConsumerIrManagerCompat(this@VivaxTV)
                // A null compat instance means nothing is sent and nothing is logged.
                cir?.transmit(frequency, getTransmission(code, frequency))

            } else {
                // If the service lookup gives null, the non-null cast throws, and the catch below
                // absorbs it.
                val irManager: ConsumerIrManager = this.getConsumerIRService(this)
                irManager.transmit(frequency, getTransmission(code, frequency))

            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.d("getTransmission", "transmitIR: $e")
        }
    }

    fun getConsumerIRService(context: Context): ConsumerIrManager {
        // Looks up the service anew on every call instead of caching it.
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager

    }

    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        // A new compat instance is created and started on every transmit. A null from
        // createInstance is passed back as is.
        val consumerIrManagerCompat: ConsumerIrManagerCompat? =
            ConsumerIrManagerCompat.createInstance(context)
        consumerIrManagerCompat?.start()
        return consumerIrManagerCompat
    }


}
