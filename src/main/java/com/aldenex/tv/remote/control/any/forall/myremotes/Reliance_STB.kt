/*
 * A screen that works as an infrared remote and also shows Facebook Audience Network ads. Each
 * button handler sends one IR code string through MyConsumerIrManagerBase.hex2dec and trims the
 * result. The handler then takes the text before the first comma as the frequency and passes the
 * rest to transmit. transmit may vibrate, then picks the HTC compat manager or the platform
 * ConsumerIrManager, with getTransmission turning counts into a duration pattern. The volume
 * buttons share fingerDown and volumeTimer, so holding either button repeats its code once a
 * second until release. onCreate starts an interstitial and a native ad, and back navigation goes
 * through onBackPressed so a loaded interstitial is shown before the activity finishes.
 */
package com.aldenex.tv.remote.control.any.forall.myremotes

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
import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask

/**
 * The activity keeps all of its state in fields. The IR code strings and the toggles (isPower,
 * isMutedd) are read only from UI callbacks, while fingerDown and volumeTimer are also touched
 * from Timer threads.
 */
class Reliance_STB : AppCompatActivity() {

    /**
     * A placeholder inflated in onCreate with no parent. loadFBNativeAd adds it to container, and
     * it leaves again when the native ad's onAdLoaded or onError clears container.
     */
    private var native_shimmer: RelativeLayout? = null
    /**
     * The shimmer inside native_shimmer. It is used with !! in loadFBNativeAd, onError and
     * inflateFBAd, so onCreate must assign it before loadFBNativeAd runs.
     */
    var native_shimmerFrameLayout: ShimmerFrameLayout? = null

    private var adView_FB: RelativeLayout? = null
    private var nativeAdLayout_FB: NativeAdLayout? = null
    /**
     * The native ad currently being loaded. onAdLoaded compares the callback's ad to this
     * reference by identity, and onDestroy destroys it.
     */
    private var nativeAd_FB: NativeAd? = null
    /**
     * Created in initInterstitial_fb, shown from onBackPressed and destroyed in onDestroy.
     */
    private var mInterstitialAd_fb: InterstitialAd? = null
    /**
     * Set by showWorkingDialog and cleared by removeWorkingDialog, which dismisses whatever dialog
     * this field points to at that moment.
     */
    private var loading_dialog: AlertDialog? = null
    /**
     * The ad placeholder frame that holds the shimmer. It is found in onCreate, and every use goes
     * through a null check.
     */
    private var container: FrameLayout? = null
    /**
     * Only the interstitial listener writes this. It is true from onAdLoaded until the ad is
     * displayed, dismissed or fails, and onBackPressed reads it to decide between showing the ad
     * and finishing.
     */
    private var isAdLoaded = false
    private var ad_layout: CardView? = null

    /**
     * Assigned in onCreate before any listener is set. transmit dereferences it with !!, so it has
     * to be non-null by the first button press.
     */
    var appDB: app_dbShared? = null
    private var paid: Boolean? = null
    /**
     * Tracks which drawable the mute button shows. Both states send the same mute code, so this
     * flag only mirrors the presses and is not read back from the device.
     */
    var isMutedd = false
    /**
     * True while a volume button is held. Both volume touch listeners write it on the UI thread,
     * and their TimerTasks read it on the timer thread to decide whether to send again or stop.
     */
    var fingerDown:Boolean=false
    /**
     * Holds the most recent volume Timer. Both volume buttons share it, so starting one cancels a
     * timer the other may have left running.
     */
    private var volumeTimer: Timer? = null
    /**
     * If no interstitial is loaded, the activity finishes at once. If one is loaded, finishing
     * waits for onInterstitialDismissed. If the interstitial reference is null when the delayed
     * block runs, the activity neither shows an ad nor finishes.
     */
    override fun onBackPressed() {
        if (isAdLoaded) {
            showWorkingDialog()
            // The ad is shown after an 800 ms wait dialog. The activity is finished later, in
            // onInterstitialDismissed.
            Handler().postDelayed({
                // Dismisses the wait dialog before show(), so the dialog does not sit over the
                // interstitial.
                removeWorkingDialog()
                if (mInterstitialAd_fb != null) {
                    // show() returns a Boolean. On false or null the ad will never be dismissed,
                    // so finish() has to happen here or the back press would do nothing.
                    if (mInterstitialAd_fb?.show() != true) finish()
                }
            }, 800)
        } else {
            finish()
        }
    }

    /**
     * Builds a new non-cancelable dialog each time and stores it in loading_dialog. onCreate calls
     * this and closes the dialog after 3 s; onBackPressed calls it and closes it after 800 ms.
     */
    private fun showWorkingDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Please Wait")
        builder.setMessage("Ad is loading...")
        loading_dialog = builder.create()
        // Non-cancelable, so a back press cannot close the dialog. Only removeWorkingDialog does.
        loading_dialog?.setCancelable(false)
        loading_dialog?.show()
    }

    /**
     * Does nothing when no dialog is stored. onDestroy calls it so a dialog still open when the
     * activity dies is dismissed.
     */
    private fun removeWorkingDialog() {
        loading_dialog?.dismiss()
        loading_dialog = null
    }

    /**
     * Creates the interstitial and starts loading it once. The listener below is the only code
     * that changes isAdLoaded, and its onInterstitialDismissed is where a back press that showed
     * an ad finally finishes the activity.
     */
    private fun initInterstitial_fb() {

        // The placement id comes from a string resource. The listener only takes effect through
        // the load config built below.
        mInterstitialAd_fb =
            InterstitialAd(this@Reliance_STB, getString(R.string.interstitial_fb_37))
        val interstitialAdListener = object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad) {
                // Interstitial displayed callback
                Log.d("Main Interstitial_fb", "onInterstitialDisplayed")
                // Cleared on display, so a back press while the ad is up, or after it, takes the
                // plain finish() path.
                isAdLoaded = false
            }

            override fun onInterstitialDismissed(ad: Ad) {
                // Interstitial dismissed callback
                isAdLoaded = false
                Log.d("Main Interstitial_fb", "onInterstitialDismissed")
                // Ends the activity after the ad closes. This completes the back-press flow
                // started in onBackPressed.
                finish()
            }

            override fun onError(ad: Ad, adError: AdError) {
                // After a load error, onBackPressed finishes immediately instead of waiting for an
                // ad.
                isAdLoaded = false
                Log.d("Main Interstitial_fb", "onError")

            }

            override fun onAdLoaded(ad: Ad) {
                // From here on, the next back press shows the ad after the 800 ms dialog.
                isAdLoaded = true
                Log.d("Main Interstitial_fb", "onAdLoaded")
            }

            override fun onAdClicked(ad: Ad) {
                // Ad clicked callback
                Log.d("Main Interstitial_fb", "onAdClicked")
            }

            override fun onLoggingImpression(ad: Ad) {
                Log.d("Main Interstitial_fb", "onLoggingImpression")
            }
        }

        // mInterstitialAd_fb was assigned just above, so this branch runs whenever the constructor
        // returned normally.
        if (mInterstitialAd_fb != null) {
            mInterstitialAd_fb?.loadAd(
                mInterstitialAd_fb!!.buildLoadAdConfig()
                    .withAdListener(interstitialAdListener)
                    .build()
            )
        }
    }

    /**
     * Shows a shimmer placeholder in container while a native ad loads. On success the placeholder
     * is removed and inflateFBAd fills R.id.native_ad_container. On error the whole ad area is
     * hidden.
     */
    private fun loadFBNativeAd() {
        // The !! throws if native_shimmerFrameLayout was not set, which is why onCreate finds it
        // before calling this method.
        native_shimmerFrameLayout!!.startShimmer()
        if (container != null) {
            // native_shimmer was inflated with no parent. Adding it a second time to any parent
            // would throw, so this method assumes one call per inflated placeholder.
            container!!.addView(native_shimmer)
        }
        // A new NativeAd replaces the reference on every call, so a callback from an older ad
        // fails the identity check in onAdLoaded.
        nativeAd_FB = NativeAd(this, getString(R.string.native_fb_37))
        val nativeAdListener: NativeAdListener = object : NativeAdListener {
            override fun onMediaDownloaded(ad: Ad) {
                // Native ad finished downloading all assets
            }

            // On failure the shimmer stops, the rl_native_ad block is GONE, and the placeholder is
            // removed from container.
            override fun onError(ad: Ad, adError: AdError) {
                native_shimmerFrameLayout!!.stopShimmer()
                val rlNativeAd = findViewById<RelativeLayout>(R.id.rl_native_ad)
                rlNativeAd.visibility = View.GONE
                container?.removeAllViews()

                // Toggles container's visibility: VISIBLE becomes INVISIBLE, and INVISIBLE or GONE
                // becomes VISIBLE. When container is null, the safe call skips the assignment.
                container?.visibility =
                    if (container != null && container!!.visibility == View.VISIBLE) View.INVISIBLE else View.VISIBLE

            }

            // Runs only for the ad stored in nativeAd_FB. Clearing container first removes the
            // shimmer placeholder before the real ad view is built.
            override fun onAdLoaded(ad: Ad) {
                // Native ad loaded callback
                if (nativeAd_FB == null || nativeAd_FB !== ad) {
                    // Ignore callbacks for an ad other than the current one
                    return
                }
                // Inflate Native Ad into Container
                container?.removeAllViews()
                // The !! is covered by the null check at the top of this callback.
                inflateFBAd(nativeAd_FB!!)
            }

            override fun onAdClicked(ad: Ad) {
            }

            override fun onLoggingImpression(ad: Ad) {
            }
        }
        // Starts the load. The listener above is attached through the config, and nothing in this
        // method waits for the result.
        nativeAd_FB!!.loadAd(
            nativeAd_FB!!.buildLoadAdConfig()
                .withAdListener(nativeAdListener)
                .build()
        )
    }

    /**
     * Builds the native ad view from R.layout.native_ad_fb_remote, puts it into
     * R.id.native_ad_container, fills the text fields and registers the view. It runs only from
     * onAdLoaded for the current ad.
     */
    private fun inflateFBAd(nativeAd: NativeAd) {
        // The load finished, so the placeholder animation stops and the ad block is made visible.
        native_shimmerFrameLayout!!.stopShimmer()
        findViewById<RelativeLayout>(R.id.rl_native_ad).visibility = View.VISIBLE
        // Drops any earlier view registration for this ad before registerViewForInteraction binds
        // the new view.
        nativeAd.unregisterView()
        // This is a different view from container. The shimmer went into container, and the
        // finished ad goes here.
        nativeAdLayout_FB = findViewById(R.id.native_ad_container)
        adView_FB = LayoutInflater.from(this@Reliance_STB)
            .inflate(R.layout.native_ad_fb_remote, nativeAdLayout_FB, false) as RelativeLayout
        nativeAdLayout_FB!!.addView(adView_FB)
        // Add the AdChoices icon
        val adChoicesContainer: LinearLayout = findViewById(R.id.ad_choices_container)
        val adOptionsView = AdOptionsView(this@Reliance_STB, nativeAd, nativeAdLayout_FB)
        // Clearing first means the container ends up holding exactly one AdOptionsView at index 0,
        // even if this method runs again.
        adChoicesContainer.removeAllViews()
        adChoicesContainer.addView(adOptionsView, 0)


        // Create native UI using the ad metadata.
        val nativeAdIcon: MediaView = adView_FB!!.findViewById(R.id.native_ad_icon)
        val nativeAdTitle: TextView = adView_FB!!.findViewById(R.id.native_ad_title)
        val nativeAdMedia: MediaView = adView_FB!!.findViewById(R.id.native_ad_media)
        val nativeAdSocialContext: TextView =
            adView_FB!!.findViewById(R.id.native_ad_social_context)
        val nativeAdBody: TextView = adView_FB!!.findViewById(R.id.native_ad_body)
        val sponsoredLabel: TextView = adView_FB!!.findViewById(R.id.native_ad_sponsored_label)
        val nativeAdCallToAction: Button =
            adView_FB!!.findViewById(R.id.native_ad_call_to_action)

        // Setting the Text.
        nativeAdTitle.text = nativeAd.advertiserName
        nativeAdBody.text = nativeAd.adBodyText
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.visibility =
            if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        // The label text is set even when the button is hidden, so the button shows the right text
        // if it becomes visible later.
        nativeAdCallToAction.text = nativeAd.adCallToAction
        sponsoredLabel.text = nativeAd.sponsoredTranslation


        // Create a list of clickable views
        val clickableViews: MutableList<View> = ArrayList()
        // Only the title and the call-to-action button go in this list, so taps on the body or
        // social context text are not passed as clickable views.
        clickableViews.add(nativeAdTitle)
        clickableViews.add(nativeAdCallToAction)

        // Register the Title and CTA button to listen for clicks.
        nativeAd.registerViewForInteraction(
            adView_FB,
            nativeAdMedia,
            nativeAdIcon,
            clickableViews
        )
    }

    /**
     * Closes any wait dialog and destroys both ads before the framework tears the activity down.
     */
    override fun onDestroy() {
        // Removes a dialog that is still showing, so no window stays attached to the destroyed
        // activity.
        removeWorkingDialog()
        nativeAd_FB?.destroy()
        mInterstitialAd_fb?.destroy()
        // Called last, after the activity's own resources are released.
        super.onDestroy()
    }

    /**
     * The order matters. The shimmer views and container must exist before loadFBNativeAd
     * dereferences them, and appDB must be set before any button can call transmit.
     * listenersChannel at the end wires the digit buttons.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_remote)
        // Inflated with a null root, so the placeholder has no parent until loadFBNativeAd adds it
        // to container.
        native_shimmer = layoutInflater!!.inflate(
            R.layout.ad_placeholder_layout_new, null
        ) as RelativeLayout
        native_shimmerFrameLayout = native_shimmer!!.findViewById(R.id.shimmer_layout)
        // This id comes from a different R class than the other ids in this file.
        ad_layout = findViewById(com.aldenex.tv.remote.control.any.tv.R.id.card_ad)
        container = findViewById(R.id.fl_adplaceholderStart)
        // Creates the store that transmit reads to decide whether to vibrate.
        appDB = app_dbShared(this)
        paid = appDB?.getproductBought()
        // The wait dialog is shown for a fixed 3000 ms, whatever happens with the ad loads started
        // on the next lines.
        showWorkingDialog()
        Handler().postDelayed({ removeWorkingDialog() }, 3000)
        // Both ad loads start right away, so the interstitial can be ready when the user first
        // presses back.
        initInterstitial_fb()
        loadFBNativeAd()
        // The home icon takes the same path as the system back button, so it also shows a loaded
        // interstitial before finishing.
        findViewById<ImageView>(R.id.home).setOnClickListener(View.OnClickListener {
            onBackPressed()
        })

        // Both branches send the same powerOn code; only the isPower flag and the drawable differ.
        // isPower starts true, so the first tap takes the else branch and shows power_on with the
        // flag false, and the second tap shows power_off with the flag true.
        findViewById<AppCompatButton>(R.id.power).setOnClickListener(View.OnClickListener {
            if (!isPower) {
                // hex2dec's output is cut at its last comma, and the text before the first comma
                // becomes the frequency. For example, "38000,10,20,30" becomes "38000,10,20",
                // giving frequency 38000 and pattern text "10,20".
                val needed2 =
                    MyConsumerIrManagerBase.hex2dec(powerOn).substringBeforeLast(',')
                // parseInt runs here, outside transmit's try block, so a non-numeric first field
                // throws in the click handler itself.
                transmit(needed2.substringAfter(','), Integer.parseInt(needed2.substringBefore(',')))
                isPower = true
                findViewById<AppCompatButton>(R.id.power).background =
                    ContextCompat.getDrawable(this, R.drawable.power_off)
            } else {
                isPower = false
                val needed2 =
                    MyConsumerIrManagerBase.hex2dec(powerOn).substringBeforeLast(',')

                transmit(needed2.substringAfter(','), Integer.parseInt(needed2.substringBefore(',')))
                findViewById<AppCompatButton>(R.id.power).background =
                    ContextCompat.getDrawable(this, R.drawable.power_on)
            }
        })

        // Swaps between the dialpad and menus panels. If neither panel is VISIBLE, a tap changes
        // nothing.
        findViewById<TextView>(R.id.dialpada).setOnClickListener(View.OnClickListener {
            if (findViewById<View>(R.id.dialpad).visibility == View.VISIBLE) {
                findViewById<View>(R.id.dialpad).visibility = View.GONE
                findViewById<View>(R.id.menus).visibility = View.VISIBLE
            } else if (findViewById<View>(R.id.menus).visibility == View.VISIBLE) {
                findViewById<View>(R.id.menus).visibility = View.GONE
                findViewById<View>(R.id.dialpad).visibility = View.VISIBLE
            }

        })

        // Every single-code button follows the pattern traced at the power handler: hex2dec, cut
        // the last field, then split off the frequency.
        findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener(View.OnClickListener {
            val needed2 =
                MyConsumerIrManagerBase.hex2dec(this.channelUp)
                    .substringBeforeLast(',')
            transmit(
                needed2.substringAfter(','),
                Integer.parseInt(needed2.substringBefore(','))
            )
        })
        findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener(View.OnClickListener {
            val needed2 =
                MyConsumerIrManagerBase.hex2dec(this.channelDown)
                    .substringBeforeLast(',')
            transmit(
                needed2.substringAfter(','),
                Integer.parseInt(needed2.substringBefore(','))
            )
        })

        // The range 0 to 100 is what the volume timer tasks check before they move the bar.
        findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue = (100)

        // The bar only shows local state. It is never read from the device, so it starts at 6
        // whatever the real volume is.
        findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = (6)
        // ACTION_DOWN starts a repeating send, and ACTION_UP or ACTION_CANCEL stops it. A tap that
        // ends before the first second passes still sends once, because the timer's first run has
        // no delay.
        findViewById<AppCompatImageButton>(R.id.volume_up).setOnTouchListener(object :
            View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent?): Boolean {
                // ACTION_DOWN starts a new timer. ACTION_UP clears fingerDown and cancels it.
                if( event ?. action ==  MotionEvent.ACTION_DOWN) {
                    fingerDown = true
                    vloumeUp()

                }else if( event ?. action == MotionEvent.ACTION_UP || event ?. action == MotionEvent.ACTION_CANCEL){
                    fingerDown = false
                    volumeTimer?.cancel()

                }
                // Returning false leaves the event unconsumed, so the button's own touch handling
                // still runs. That handling takes the DOWN, which keeps the later UP and CANCEL
                // events coming to this listener.
                return  false
            }

            // Repeats the volume-up code every second while the button is held
            private fun vloumeUp() {
                val needed2 =
                    MyConsumerIrManagerBase.hex2dec(volumeUp)
                        .substringBeforeLast(',')
                // Each call makes a fresh Timer and cancels the one before it; release cancels it
                // too. The task runs on the timer's own background thread, not the main thread.
                val timer = Timer()
                // Cancels the previous timer, which may belong to the other volume button, so at
                // most one repeat loop runs through volumeTimer.
                volumeTimer?.cancel()
                volumeTimer = timer
                // The delay is 0 and the period is 1000 ms, so holding for 2.5 s runs the task at
                // 0, 1000 and 2000 ms. That sends three codes and moves the bar by 6.
                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {


                            Log.d("transmitasdasd", "run: ")
                            // The seek bar is a view, so the task posts the change to the UI
                            // thread instead of touching it from the timer thread.
                            runOnUiThread {
                                if (findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 && findViewById<VerticalSeekBar>(
                                        R.id.seekbarVolume
                                    ).progress <= 100
                                ) {
                                    // The bar moves by 2 before fingerDown is checked. Release
                                    // cancels the timer, so the bar moves once per code sent.
                                    findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = (findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress + 2)
                                }
                            }
                            // fingerDown is read on the timer thread. Once it is false, the next
                            // run stops the loop instead of sending.
                            if (fingerDown) {
                                transmit(
                                    needed2.substringAfter(','),
                                    Integer.parseInt(needed2.substringBefore(','))
                                )

                            } else {
                                // Cancelling from inside the task stops later runs of this Timer,
                                // and purge drops its cancelled tasks.
                                timer.cancel()
                                timer.purge()
                            }

                    }
                }, 0, 1000)
            }
        })
        // Works like volume_up, except for the step and order in the timer task below. Both
        // buttons share fingerDown and volumeTimer.
        findViewById<AppCompatImageButton>(R.id.volume_down).setOnTouchListener(object :
            View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent?): Boolean {
                if( event ?. action ==  MotionEvent.ACTION_DOWN) {
                    fingerDown = true
                    vloumeDown()

                }else if( event ?. action == MotionEvent.ACTION_UP || event ?. action == MotionEvent.ACTION_CANCEL){
                    fingerDown = false
                    volumeTimer?.cancel()

                }
                return  false
            }

            // Repeats the volume-down code every second while the button is held
            private fun vloumeDown() {
                // needed2 is computed once, when the button is pressed, and each repeat reuses it.
                val needed2 =
                    MyConsumerIrManagerBase.hex2dec(volumeDown)
                        .substringBeforeLast(',')
                // This Timer replaces volumeTimer, and the next press or the release cancels it,
                // the same as for volume up.
                val timer = Timer()
                volumeTimer?.cancel()
                volumeTimer = timer
                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")
                        // Here fingerDown is checked before the bar moves, so after release
                        // neither the bar nor the code changes on the next run.
                        if (fingerDown) {
                            runOnUiThread {
                                if (findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress >= 0 && findViewById<VerticalSeekBar>(
                                        R.id.seekbarVolume
                                    ).progress <= 100
                                ) {
                                    // Here the step is 1 and sits inside the fingerDown check.
                                    findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = (findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress - 1)
                                }
                            }
                            // Sends on the timer thread right after posting the bar update.
                            // Whether the bar or the IR code changes first is not fixed.
                            transmit(
                                needed2.substringAfter(','),
                                Integer.parseInt(needed2.substringBefore(','))
                            )
                        } else {
                            // Ends this Timer's loop from its own thread once the finger is up.
                            timer.cancel()
                            timer.purge()
                        }
                    }
                }, 0, 1000)

            }
        })
        // Menu and navigation buttons each send one fixed code per tap, with no state kept between
        // taps.
        findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener(View.OnClickListener {
            val needed2 =
                MyConsumerIrManagerBase.hex2dec(menu).substringBeforeLast(',')
            transmit(
                needed2.substringAfter(','),
                Integer.parseInt(needed2.substringBefore(','))
            )
        })
        // menu_left, menu_right, menu_up, menu_down and menu_ok each map one view id to one code
        // field, through the split shown at the power handler.
        findViewById<ImageView>(R.id.menu_left).setOnClickListener(View.OnClickListener {
            val needed2 =
                MyConsumerIrManagerBase.hex2dec(menuLeft).substringBeforeLast(',')
            transmit(
                needed2.substringAfter(','),
                Integer.parseInt(needed2.substringBefore(','))
            )
        })

        findViewById<ImageView>(R.id.menu_right).setOnClickListener {
            val needed2 =
                MyConsumerIrManagerBase.hex2dec(menuRight)
                    .substringBeforeLast(',')
            transmit(
                needed2.substringAfter(','),
                Integer.parseInt(needed2.substringBefore(','))
            )
        }
        findViewById<ImageView>(R.id.menu_up).setOnClickListener {
            val needed2 =
                MyConsumerIrManagerBase.hex2dec(menuUp).substringBeforeLast(',')
            transmit(
                needed2.substringAfter(','),
                Integer.parseInt(needed2.substringBefore(','))
            )
        }
        findViewById<ImageView>(R.id.menu_down).setOnClickListener {
            val needed2 =
                MyConsumerIrManagerBase.hex2dec(menuDown)
                    .substringBeforeLast(',')
            transmit(
                needed2.substringAfter(','),
                Integer.parseInt(needed2.substringBefore(','))
            )
        }
        findViewById<ImageView>(R.id.menu_ok).setOnClickListener(View.OnClickListener {
            val needed2 =
                MyConsumerIrManagerBase.hex2dec(menuOk).substringBeforeLast(',')
            transmit(
                needed2.substringAfter(','),
                Integer.parseInt(needed2.substringBefore(','))
            )
        })

        // isMutedd starts false. The first tap sends mute and shows sound_off; the second sends
        // the same code and shows sound_on.
        findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener(View.OnClickListener {
            if (!isMutedd) {
                val needed2 =
                    MyConsumerIrManagerBase.hex2dec(mute)
                        .substringBeforeLast(',')

                transmit(
                    needed2.substringAfter(','),
                    Integer.parseInt(needed2.substringBefore(','))
                )
                isMutedd=true
                // The drawable is fetched with resources.getDrawable here, while the power button
                // uses ContextCompat.getDrawable.
                findViewById<AppCompatButton>(R.id.mute_btn).background =resources.getDrawable(R.drawable.sound_off)
            } else {
                isMutedd=false
                val needed2 =
                    MyConsumerIrManagerBase.hex2dec(mute)
                        .substringBeforeLast(',')

                transmit(
                    needed2.substringAfter(','),
                    Integer.parseInt(needed2.substringBefore(','))
                )
                findViewById<AppCompatButton>(R.id.mute_btn).background =resources.getDrawable(R.drawable.sound_on)
            }


        })
        // The AV, index and channel-list buttons each send one fixed code per tap.
        findViewById<ImageView>(R.id.button_av).setOnClickListener(View.OnClickListener {
            val needed2 =
                MyConsumerIrManagerBase.hex2dec(buttonAV)
                    .substringBeforeLast(',')
            transmit(
                needed2.substringAfter(','),
                Integer.parseInt(needed2.substringBefore(','))
            )
        })

        findViewById<ImageView>(R.id.index_item).setOnClickListener {
            val needed2 =
                MyConsumerIrManagerBase.hex2dec(index).substringBeforeLast(',')
            transmit(
                needed2.substringAfter(','),
                Integer.parseInt(needed2.substringBefore(','))
            )
        }


        findViewById<ImageView>(R.id.channel_list).setOnClickListener(View.OnClickListener {
            val needed2 =
                MyConsumerIrManagerBase.hex2dec(channelList)
                    .substringBeforeLast(',')
            transmit(
                needed2.substringAfter(','),
                Integer.parseInt(needed2.substringBefore(','))
            )
        })

        // The four colour buttons each send the code held in the field of the same colour name.
        findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener(View.OnClickListener {
            val needed2 =
                MyConsumerIrManagerBase.hex2dec(green).substringBeforeLast(',')
            transmit(
                needed2.substringAfter(','),
                Integer.parseInt(needed2.substringBefore(','))
            )
        })
        findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener(View.OnClickListener {
            val needed2 =
                MyConsumerIrManagerBase.hex2dec(red).substringBeforeLast(',')
            transmit(
                needed2.substringAfter(','),
                Integer.parseInt(needed2.substringBefore(','))
            )
        })

        findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener(View.OnClickListener {
            val needed2 =
                MyConsumerIrManagerBase.hex2dec(yellow).substringBeforeLast(',')
            transmit(
                needed2.substringAfter(','),
                Integer.parseInt(needed2.substringBefore(','))
            )
        })
        findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener(View.OnClickListener {
            val needed2 =
                MyConsumerIrManagerBase.hex2dec(blue).substringBeforeLast(',')
            transmit(
                needed2.substringAfter(','),
                Integer.parseInt(needed2.substringBefore(','))
            )
        })

        // Wires the digit buttons after the layout is set, so their findViewById calls find views.
        listenersChannel()
    }


    // Converts the pulse counts of a code into microsecond durations
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        // Integer division. At 38000 the unit is 1000000 / 38000 = 26, so a count of 10 becomes
        // 260. A frequency of 0 throws ArithmeticException, which transmit's catch block absorbs.
        val patternUnit: Int = 1000000 / frequency
        // Splitting on every comma keeps empty fields, so "10,,20" gives three entries and a
        // trailing comma gives a last empty entry.
        val s: List<String> = transmission.split(",")
        val pattern: IntArray = IntArray(s.size)
        for (i: Int in s.indices) {
            val c: String = s[i]
            // Empty entries are skipped, not removed. Their slot stays 0, so "10,,20" at 38000
            // gives [260, 0, 520].
            if (c != "") {
                Log.d("countArrayasd", "getTransmissionPulses: " + " " + c + " ")
                // A non-numeric field throws NumberFormatException here, and transmit's catch
                // block handles it.
                pattern[i] = Integer.parseInt(c) * patternUnit
            }
        }
        // The array has one slot for every comma-separated field, in input order.
        return pattern
    }

    /**
     * Maps btn_0 through btn_9 to ch0 through ch9, one fixed code per tap, using the split shown
     * at the power handler.
     */
    fun listenersChannel() {
        findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener(View.OnClickListener {
            val needed2 =
                MyConsumerIrManagerBase.hex2dec(ch1).substringBeforeLast(',')
            transmit(
                needed2.substringAfter(','),
                Integer.parseInt(needed2.substringBefore(','))
            )
        })
        findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener(View.OnClickListener {
            val needed2 =
                MyConsumerIrManagerBase.hex2dec(ch2).substringBeforeLast(',')
            transmit(
                needed2.substringAfter(','),
                Integer.parseInt(needed2.substringBefore(','))
            )
        })
        findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener(View.OnClickListener {
            val needed2 =
                MyConsumerIrManagerBase.hex2dec(ch3).substringBeforeLast(',')
            transmit(
                needed2.substringAfter(','),
                Integer.parseInt(needed2.substringBefore(','))
            )
        })
        findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener(View.OnClickListener {
            val needed2 =
                MyConsumerIrManagerBase.hex2dec(ch4).substringBeforeLast(',')
            transmit(
                needed2.substringAfter(','),
                Integer.parseInt(needed2.substringBefore(','))
            )
        })

        findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener(View.OnClickListener {
            val needed2 =
                MyConsumerIrManagerBase.hex2dec(ch5).substringBeforeLast(',')
            transmit(
                needed2.substringAfter(','),
                Integer.parseInt(needed2.substringBefore(','))
            )
        })

        findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener(View.OnClickListener {
            val needed2 =
                MyConsumerIrManagerBase.hex2dec(ch6).substringBeforeLast(',')
            transmit(
                needed2.substringAfter(','),
                Integer.parseInt(needed2.substringBefore(','))
            )
        })
        findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener(View.OnClickListener {
            val needed2 =
                MyConsumerIrManagerBase.hex2dec(ch7).substringBeforeLast(',')
            transmit(
                needed2.substringAfter(','),
                Integer.parseInt(needed2.substringBefore(','))
            )
        })
        findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener(View.OnClickListener {
            val needed2 =
                MyConsumerIrManagerBase.hex2dec(ch8).substringBeforeLast(',')
            transmit(
                needed2.substringAfter(','),
                Integer.parseInt(needed2.substringBefore(','))
            )
        })
        findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener(View.OnClickListener {
            val needed2 =
                MyConsumerIrManagerBase.hex2dec(ch9).substringBeforeLast(',')
            transmit(
                needed2.substringAfter(','),
                Integer.parseInt(needed2.substringBefore(','))
            )
        })
        findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener(View.OnClickListener {
            val needed2 =
                MyConsumerIrManagerBase.hex2dec(ch0).substringBeforeLast(',')
            transmit(
                needed2.substringAfter(','),
                Integer.parseInt(needed2.substringBefore(','))
            )
        })
    }


    /**
     * Vibrates first if vibration is on, then sends the pattern through a manager chosen by the
     * manufacturer. Any exception from the manager lookup, the pattern build or the transmit is
     * logged and dropped, so a failed send leaves the UI unchanged.
     */
    fun transmit(code: String, frequency: Int) {
        // The !! throws if appDB or is_Vibrating is null. This line sits outside the try below, so
        // such an exception reaches the caller.
        if (appDB?.is_Vibrating!!) {
            try {
                // The cast throws NullPointerException if the service is missing, and the empty
                // catch skips the vibration in that case.
                val vibr = getSystemService(VIBRATOR_SERVICE) as Vibrator
                vibr.vibrate(100L)
            } catch (e: NullPointerException) {
            }
        }
        // Everything from the manager lookup through the transmit is inside this try.
        try {

            // Only devices whose Build.MANUFACTURER is "HTC", in any case, use the compat manager.
            // All others use the platform service.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                val icir = getConsumerIrManagerCompat(this@Reliance_STB)
                // A new compat instance is created and started on every call. If createInstance
                // returns null, the safe call skips the send.
                icir?.transmit(frequency, getTransmission(code, frequency))
            } else {
                // getTransmission runs inside this try, so a bad pattern or a zero frequency is
                // caught here as well.
                val icir = getConsumerIRService(this@Reliance_STB)
                icir?.transmit(frequency, getTransmission(code, frequency))
            }
        } catch (e: java.lang.Exception) {
            // The failure is only printed and logged. The caller gets no signal that nothing was
            // sent.
            e.printStackTrace()
            Log.d("getTransmission", "transmitIR: $e")
        }
    }

    /**
     * Every code field has the same layout: comma-separated hex words handed to hex2dec by the
     * button that uses it. They are vars but are only read in the code here.
     */
    var powerOn ="0000,006D,0012,0012,0008,0022,0008,003C,0008,003C,0008,006A,0008,0032,0008,0032,0008,0027,0008,0051,0008,020C,0008,0022,0008,0046,0008,001D,0008,003C,0008,001D,0008,0022,0008,001D,0008,001D,0008,0BEF,0008,0022,0008,003C,0008,003C,0008,006A,0008,0032,0008,0032,0008,0027,0008,0051,0008,020C,0008,0022,0008,001D,0008,0046,0008,003C,0008,001D,0008,0022,0008,001D,0008,001D,0008,0BEF"
    var mute ="0000,006D,0012,0012,0008,0022,0008,003C,0008,003C,0008,006A,0008,0032,0008,0032,0008,0027,0008,0051,0008,020C,0008,0022,0008,0022,0008,001D,0008,003C,0008,0032,0008,0032,0008,001D,0008,001D,0008,0BEF,0008,0022,0008,003C,0008,003C,0008,006A,0008,0032,0008,0032,0008,0027,0008,0051,0008,020C,0008,0022,0008,004B,0008,0046,0008,003C,0008,0032,0008,0032,0008,001D,0008,001D,0008,0BEF"
    var buttonAV ="0000,006D,0012,0012,0008,0022,0008,003C,0008,003C,0008,006A,0008,0032,0008,0032,0008,0027,0008,0051,0008,020C,0008,0022,0008,005B,0008,001D,0008,003C,0008,0032,0008,004B,0008,001D,0008,001D,0008,0BEF,0008,0022,0008,003C,0008,003C,0008,006A,0008,0032,0008,0032,0008,0027,0008,0051,0008,020C,0008,0022,0008,0032,0008,0046,0008,003C,0008,0032,0008,004B,0008,001D,0008,001D,0008,0BEF"
    var ch1 ="0000,006D,0012,0012,0008,0022,0008,003C,0008,003C,0008,006A,0008,0032,0008,0032,0008,0027,0008,0051,0008,020C,0008,0022,0008,0060,0008,001D,0008,003C,0008,001D,0008,005B,0008,001D,0008,001D,0008,0BEF,0008,0022,0008,003C,0008,003C,0008,006A,0008,0032,0008,0032,0008,0027,0008,0051,0008,020C,0008,0022,0008,0037,0008,0046,0008,003C,0008,001D,0008,005B,0008,001D,0008,001D,0008,0BEF"
    var ch2 ="0000,006D,0012,0012,0008,0022,0008,003C,0008,003C,0008,006A,0008,0032,0008,0032,0008,0027,0008,0051,0008,020C,0008,0022,0008,0022,0008,001D,0008,003C,0008,0037,0008,002C,0008,001D,0008,001D,0008,0BEF,0008,0022,0008,003C,0008,003C,0008,006A,0008,0032,0008,0032,0008,0027,0008,0051,0008,020C,0008,0022,0008,004B,0008,0046,0008,003C,0008,0037,0008,002C,0008,001D,0008,001D,0008,0BEF"
    var ch3 ="0000,006D,0012,0012,0008,0022,0008,003C,0008,003C,0008,006A,0008,0032,0008,0032,0008,0027,0008,0051,0008,020C,0008,0022,0008,0037,0008,001D,0008,003C,0008,0032,0008,001D,0008,001D,0008,001D,0008,0BEF,0008,0022,0008,003C,0008,003C,0008,006A,0008,0032,0008,0032,0008,0027,0008,0051,0008,020C,0008,0022,0008,0060,0008,0046,0008,003C,0008,0032,0008,001D,0008,001D,0008,001D,0008,0BEF"
    var ch4 ="0000,006D,0012,0012,0008,0022,0008,003C,0008,003C,0008,006A,0008,0032,0008,0032,0008,0027,0008,0051,0008,020C,0008,0022,0008,0032,0008,001D,0008,003C,0008,0032,0008,0022,0008,001D,0008,001D,0008,0BEF,0008,0022,0008,003C,0008,003C,0008,006A,0008,0032,0008,0032,0008,0027,0008,0051,0008,020C,0008,0022,0008,005B,0008,0046,0008,003C,0008,0032,0008,0022,0008,001D,0008,001D,0008,0BEF"
    var ch5 ="0000,006D,0012,0012,0008,0022,0008,003C,0008,003C,0008,006A,0008,0032,0008,0032,0008,0027,0008,0051,0008,020C,0008,0022,0008,002C,0008,001D,0008,003C,0008,0032,0008,0027,0008,001D,0008,001D,0008,0BEF,0008,0022,0008,003C,0008,003C,0008,006A,0008,0032,0008,0032,0008,0027,0008,0051,0008,020C,0008,0022,0008,0056,0008,0046,0008,003C,0008,0032,0008,0027,0008,001D,0008,001D,0008,0BEF"
    var ch6 ="0000,006D,0012,0012,0008,0022,0008,003C,0008,003C,0008,006A,0008,0032,0008,0032,0008,0027,0008,0051,0008,020C,0008,0022,0008,0027,0008,001D,0008,003C,0008,0032,0008,002C,0008,001D,0008,001D,0008,0BEF,0008,0022,0008,003C,0008,003C,0008,006A,0008,0032,0008,0032,0008,0027,0008,0051,0008,020C,0008,0022,0008,0051,0008,0046,0008,003C,0008,0032,0008,002C,0008,001D,0008,001D,0008,0BEF"
    var ch7 ="0000,006D,0012,0012,0008,0022,0008,003C,0008,003C,0008,006A,0008,0032,0008,0032,0008,0027,0008,0051,0008,020C,0008,0022,0008,003C,0008,001D,0008,003C,0008,002C,0008,001D,0008,001D,0008,001D,0008,0BEF,0008,0022,0008,003C,0008,003C,0008,006A,0008,0032,0008,0032,0008,0027,0008,0051,0008,020C,0008,0022,0008,0065,0008,0046,0008,003C,0008,002C,0008,001D,0008,001D,0008,001D,0008,0BEF"
    var ch8 ="0000,006D,0012,0012,0008,0022,0008,003C,0008,003C,0008,006A,0008,0032,0008,0032,0008,0027,0008,0051,0008,020C,0008,0022,0008,0037,0008,001D,0008,003C,0008,002C,0008,0022,0008,001D,0008,001D,0008,0BEF,0008,0022,0008,003C,0008,003C,0008,006A,0008,0032,0008,0032,0008,0027,0008,0051,0008,020C,0008,0022,0008,0060,0008,0046,0008,003C,0008,002C,0008,0022,0008,001D,0008,001D,0008,0BEF"
    var ch9 ="0000,006D,0012,0012,0008,0022,0008,003C,0008,003C,0008,006A,0008,0032,0008,0032,0008,0027,0008,0051,0008,020C,0008,0022,0008,0032,0008,001D,0008,003C,0008,002C,0008,0027,0008,001D,0008,001D,0008,0BEF,0008,0022,0008,003C,0008,003C,0008,006A,0008,0032,0008,0032,0008,0027,0008,0051,0008,020C,0008,0022,0008,005B,0008,0046,0008,003C,0008,002C,0008,0027,0008,001D,0008,001D,0008,0BEF"
    var ch0 ="0000,006D,0012,0012,0008,0022,0008,003C,0008,003C,0008,006A,0008,0032,0008,0032,0008,0027,0008,0051,0008,020C,0008,0022,0008,002C,0008,001D,0008,003C,0008,002C,0008,002C,0008,001D,0008,001D,0008,0BEF,0008,0022,0008,003C,0008,003C,0008,006A,0008,0032,0008,0032,0008,0027,0008,0051,0008,020C,0008,0022,0008,0056,0008,0046,0008,003C,0008,002C,0008,002C,0008,001D,0008,001D,0008,0BEF"
    var index ="0000,006D,0012,0012,0008,0022,0008,003C,0008,003C,0008,006A,0008,0032,0008,0032,0008,0027,0008,0051,0008,020C,0008,0022,0008,002C,0008,001D,0008,003C,0008,001D,0008,003C,0008,001D,0008,001D,0008,0BEF,0008,0022,0008,003C,0008,003C,0008,006A,0008,0032,0008,0032,0008,0027,0008,0051,0008,020C,0008,0022,0008,0056,0008,0046,0008,003C,0008,001D,0008,003C,0008,001D,0008,001D,0008,0BEF"
    var channelList ="0000,006D,0012,0012,0008,0022,0008,003C,0008,003C,0008,006A,0008,0032,0008,0032,0008,0027,0008,0051,0008,020C,0008,0022,0008,0032,0008,001D,0008,003C,0008,0027,0008,002C,0008,001D,0008,001D,0008,0BEF,0008,0022,0008,003C,0008,003C,0008,006A,0008,0032,0008,0032,0008,0027,0008,0051,0008,020C,0008,0022,0008,005B,0008,0046,0008,003C,0008,0027,0008,002C,0008,001D,0008,001D,0008,0BEF"
    /**
     * Read by the volume-up timer, which can send it repeatedly while the button is held.
     */
    var volumeUp ="0000,006D,0012,0012,0008,0022,0008,003C,0008,003C,0008,006A,0008,0032,0008,0032,0008,0027,0008,0051,0008,020C,0008,0022,0008,0022,0008,001D,0008,003C,0008,001D,0008,0046,0008,001D,0008,001D,0008,0BEF,0008,0022,0008,003C,0008,003C,0008,006A,0008,0032,0008,0032,0008,0027,0008,0051,0008,020C,0008,0022,0008,004B,0008,0046,0008,003C,0008,001D,0008,0046,0008,001D,0008,001D,0008,0BEF"
    /**
     * Read by the volume-down timer, once per second while the button is held.
     */
    var volumeDown ="0000,006D,0012,0012,0008,0022,0008,003C,0008,003C,0008,006A,0008,0032,0008,0032,0008,0027,0008,0051,0008,020C,0008,0022,0008,006A,0008,001D,0008,003C,0008,0027,0008,0046,0008,001D,0008,001D,0008,0BEF,0008,0022,0008,003C,0008,003C,0008,006A,0008,0032,0008,0032,0008,0027,0008,0051,0008,020C,0008,0022,0008,0041,0008,0046,0008,003C,0008,0027,0008,0046,0008,001D,0008,001D,0008,0BEF"
    var channelUp ="0000,006D,0012,0012,0008,0022,0008,003C,0008,003C,0008,006A,0008,0032,0008,0032,0008,0027,0008,0051,0008,020C,0008,0022,0008,001D,0008,001D,0008,003C,0008,001D,0008,004B,0008,001D,0008,001D,0008,0BEF,0008,0022,0008,003C,0008,003C,0008,006A,0008,0032,0008,0032,0008,0027,0008,0051,0008,020C,0008,0022,0008,0046,0008,0046,0008,003C,0008,001D,0008,004B,0008,001D,0008,001D,0008,0BEF"
    var channelDown ="0000,006D,0012,0012,0008,0022,0008,003C,0008,003C,0008,006A,0008,0032,0008,0032,0008,0027,0008,0051,0008,020C,0008,0022,0008,0041,0008,001D,0008,003C,0008,0027,0008,001D,0008,001D,0008,001D,0008,0BEF,0008,0022,0008,003C,0008,003C,0008,006A,0008,0032,0008,0032,0008,0027,0008,0051,0008,020C,0008,0022,0008,006A,0008,0046,0008,003C,0008,0027,0008,001D,0008,001D,0008,001D,0008,0BEF"
    var menu ="0000,006D,0012,0012,0008,0022,0008,003C,0008,003C,0008,006A,0008,0032,0008,0032,0008,0027,0008,0051,0008,020C,0008,0022,0008,0037,0008,001D,0008,003C,0008,0027,0008,0027,0008,001D,0008,001D,0008,0BEF,0008,0022,0008,003C,0008,003C,0008,006A,0008,0032,0008,0032,0008,0027,0008,0051,0008,020C,0008,0022,0008,0060,0008,0046,0008,003C,0008,0027,0008,0027,0008,001D,0008,001D,0008,0BEF"
    var menuOk ="0000,006D,0012,0012,0008,0022,0008,003C,0008,003C,0008,006A,0008,0032,0008,0032,0008,0027,0008,0051,0008,020C,0008,0022,0008,0027,0008,001D,0008,003C,0008,0027,0008,0037,0008,001D,0008,001D,0008,0BEF,0008,0022,0008,003C,0008,003C,0008,006A,0008,0032,0008,0032,0008,0027,0008,0051,0008,020C,0008,0022,0008,0051,0008,0046,0008,003C,0008,0027,0008,0037,0008,001D,0008,001D,0008,0BEF"
    var menuLeft ="0000,006D,0012,0012,0008,0022,0008,003C,0008,003C,0008,006A,0008,0032,0008,0032,0008,0027,0008,0051,0008,020C,0008,0022,0008,002C,0008,001D,0008,003C,0008,0037,0008,0022,0008,001D,0008,001D,0008,0BEF,0008,0022,0008,003C,0008,003C,0008,006A,0008,0032,0008,0032,0008,0027,0008,0051,0008,020C,0008,0022,0008,0056,0008,0046,0008,003C,0008,0037,0008,0022,0008,001D,0008,001D,0008,0BEF"
    var menuRight ="0000,006D,0012,0012,0008,0022,0008,003C,0008,003C,0008,006A,0008,0032,0008,0032,0008,0027,0008,0051,0008,020C,0008,0022,0008,0032,0008,001D,0008,003C,0008,0037,0008,001D,0008,001D,0008,001D,0008,0BEF,0008,0022,0008,003C,0008,003C,0008,006A,0008,0032,0008,0032,0008,0027,0008,0051,0008,020C,0008,0022,0008,005B,0008,0046,0008,003C,0008,0037,0008,001D,0008,001D,0008,001D,0008,0BEF"
    var menuUp ="0000,006D,0012,0012,0008,0022,0008,003C,0008,003C,0008,006A,0008,0032,0008,0032,0008,0027,0008,0051,0008,020C,0008,0022,0008,0027,0008,001D,0008,003C,0008,001D,0008,0041,0008,001D,0008,001D,0008,0BEF,0008,0022,0008,003C,0008,003C,0008,006A,0008,0032,0008,0032,0008,0027,0008,0051,0008,020C,0008,0022,0008,0051,0008,0046,0008,003C,0008,001D,0008,0041,0008,001D,0008,001D,0008,0BEF"
    var menuDown ="0000,006D,0012,0012,0008,0022,0008,003C,0008,003C,0008,006A,0008,0032,0008,0032,0008,0027,0008,0051,0008,020C,0008,0022,0008,003C,0008,001D,0008,003C,0008,0027,0008,0022,0008,001D,0008,001D,0008,0BEF,0008,0022,0008,003C,0008,003C,0008,006A,0008,0032,0008,0032,0008,0027,0008,0051,0008,020C,0008,0022,0008,0065,0008,0046,0008,003C,0008,0027,0008,0022,0008,001D,0008,001D,0008,0BEF"
    var red ="0000,006D,0012,0012,0008,0022,0008,003C,0008,003C,0008,006A,0008,0032,0008,0032,0008,0027,0008,0051,0008,020C,0008,0022,0008,0060,0008,001D,0008,003C,0008,0032,0008,0046,0008,001D,0008,001D,0008,0BEF,0008,0022,0008,003C,0008,003C,0008,006A,0008,0032,0008,0032,0008,0027,0008,0051,0008,020C,0008,0022,0008,0037,0008,0046,0008,003C,0008,0032,0008,0046,0008,001D,0008,001D,0008,0BEF"
    var green ="0000,006D,0012,0012,0008,0022,0008,003C,0008,003C,0008,006A,0008,0032,0008,0032,0008,0027,0008,0051,0008,020C,0008,0022,0008,0065,0008,001D,0008,003C,0008,002C,0008,0046,0008,001D,0008,001D,0008,0BEF,0008,0022,0008,003C,0008,003C,0008,006A,0008,0032,0008,0032,0008,0027,0008,0051,0008,020C,0008,0022,0008,003C,0008,0046,0008,003C,0008,002C,0008,0046,0008,001D,0008,001D,0008,0BEF"
    var blue ="0000,006D,0012,0012,0008,0022,0008,003C,0008,003C,0008,006A,0008,0032,0008,0032,0008,0027,0008,0051,0008,020C,0008,0022,0008,0060,0008,001D,0008,003C,0008,002C,0008,004B,0008,001D,0008,001D,0008,0BEF,0008,0022,0008,003C,0008,003C,0008,006A,0008,0032,0008,0032,0008,0027,0008,0051,0008,020C,0008,0022,0008,0037,0008,0046,0008,003C,0008,002C,0008,004B,0008,001D,0008,001D,0008,0BEF"
    var yellow ="0000,006D,0012,0012,0008,0022,0008,003C,0008,003C,0008,006A,0008,0032,0008,0032,0008,0027,0008,0051,0008,020C,0008,0022,0008,0065,0008,001D,0008,003C,0008,002C,0008,0046,0008,001D,0008,001D,0008,0BEF,0008,0022,0008,003C,0008,003C,0008,006A,0008,0032,0008,0032,0008,0027,0008,0051,0008,020C,0008,0022,0008,003C,0008,0046,0008,003C,0008,002C,0008,0046,0008,001D,0008,001D,0008,0BEF"
    /**
     * Only the power button reads and writes this. Its starting value of true sends the first tap
     * down the else branch.
     */
    var isPower=true

    /**
     * Called on each non-HTC transmit. The return type is nullable, but the non-null cast below
     * throws instead of returning null.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager? {
        // If the system returns no service, the cast throws, and transmit's catch block logs it.
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }

    /**
     * Creates and starts a new compat manager on each call. The return is null when createInstance
     * gives null, and transmit then skips the send.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        val mIcir = ConsumerIrManagerCompat.createInstance(context)
        // start() is called before the instance is returned, so callers can transmit on it right
        // away.
        mIcir?.start()
        return mIcir
    }



}
