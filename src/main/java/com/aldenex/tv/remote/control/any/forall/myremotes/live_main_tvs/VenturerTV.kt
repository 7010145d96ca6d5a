/*
 * A TV remote-control screen: its buttons send stored infrared codes, and it shows Facebook
 * interstitial and native ads around them. onCreate loads both ads and then wires the buttons.
 * Every button follows the same path: a stored code string goes through
 * MyConsumerIrManagerBase.hex2dec, is split into a frequency and a list of timings, and is handed
 * to transmit. transmit can vibrate first, converts the timings with getTransmission, and sends
 * through an HTC compat manager or the platform ConsumerIrManager. The two volume buttons share
 * fingerDown and volumeTimer so that a held button repeats, and onBackPressed reads isAdLoaded,
 * which the interstitial listener sets.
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

/**
 * State lives in this activity's fields and is used on the main thread, except in the volume
 * TimerTasks: they read fingerDown and call transmit from the timer's own background thread.
 */
class VenturerTV : AppCompatActivity() {
    /**
     * Holds the "Please Wait" dialog that is currently up so removeWorkingDialog can dismiss it.
     * It is null when no dialog is up, and each showWorkingDialog call replaces the reference.
     */
    private var loading_dialog: AlertDialog? = null
    /**
     * Tracks only which mute icon is shown. It starts false and flips on each mute press, and
     * nothing reads the TV's real state.
     */
    var mutedd = false

    //Fb_ad
    private var mInterstitialAd_fb: InterstitialAd? = null
    /**
     * Frame that first holds the shimmer placeholder while the native ad loads. Both native-ad
     * outcomes empty it.
     */
    private var container: FrameLayout? = null
    var llad: FrameLayout? = null
    /**
     * Placeholder view inflated in onCreate with no parent, so that loadFBNativeAd can add it to
     * container.
     */
    private var native_shimmer: RelativeLayout? = null
    /**
     * Shimmer child of native_shimmer. loadFBNativeAd starts it, and both the load and the error
     * path stop it.
     */
    var native_shimmerFrameLayout: ShimmerFrameLayout? = null
    /**
     * The native ad currently being loaded. onAdLoaded checks it by identity before it inflates
     * anything.
     */
    private var nativeAd_FB: NativeAd? = null
    private var nativeAdLayout_FB: NativeAdLayout? = null
    private var adView_FB: RelativeLayout? = null
    private var paid: Boolean? = null
    /**
     * Preferences wrapper. transmit dereferences it with !!, so it must be assigned before any
     * button can be pressed; onCreate sets it before it wires the buttons.
     */
    var tinyDB: app_dbShared? = null
    /**
     * Set true on ACTION_DOWN and false on release by both volume buttons. The timer tasks read it
     * on their own thread to decide whether to keep sending.
     */
    var fingerDown = false
    /**
     * The one repeating timer for whichever volume button was pressed last. Starting a new repeat
     * cancels the one stored here.
     */
    private var volumeTimer: Timer? = null
    private var ad_layout: CardView? = null
    /**
     * True only between the interstitial's onAdLoaded and its display, dismissal or error.
     * onBackPressed uses it to choose between showing the ad and finishing at once.
     */
    private var isAdLoaded = false

    /**
     * Runs for the system back key and also for the home icon's click handler. With no loaded
     * interstitial it finishes at once. When the ad does show, the finish comes from
     * onInterstitialDismissed after the ad closes.
     */
    override fun onBackPressed() {
        if (isAdLoaded) {
            showWorkingDialog()
            // The "Ad is loading" dialog stays up for 800 ms before the interstitial appears. If
            // the ad has been cleared by then or cannot be shown, the screen closes at once.
            Handler().postDelayed({
                removeWorkingDialog()
                if (mInterstitialAd_fb?.show() != true) finish()
            }, 800)
        } else {
            finish()
        }
    }
    /**
     * Builds a new dialog on every call and stores it. Callers pair it with a delayed
     * removeWorkingDialog: 3000 ms in onCreate and 800 ms in onBackPressed.
     */
    private fun showWorkingDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Please Wait")
        builder.setMessage("Ad is loading...")
        loading_dialog = builder.create()
        // Because the dialog is not cancelable, the back key and outside taps don't close it, so
        // only removeWorkingDialog does.
        loading_dialog!!.setCancelable(false)
        loading_dialog!!.show()
    }
    /**
     * Does nothing when no dialog is stored. Calling it twice, once from a delayed runnable and
     * again from onDestroy, is therefore harmless.
     */
    private fun removeWorkingDialog() {
        if (loading_dialog != null) {
            loading_dialog!!.dismiss()
            // Clearing the reference makes the null check above skip any later call until a new
            // dialog is shown.
            loading_dialog = null
        }
    }
    /**
     * Creates the interstitial for the placement id in resources and starts loading it. The result
     * arrives only through the listener below, which keeps isAdLoaded current.
     */
    private fun initInterstitial_fb() {
        mInterstitialAd_fb = InterstitialAd(
            this,
            getString(R.string.interstitial_fb_9)
        )
        val interstitialAdListener: InterstitialAdListener = object : InterstitialAdListener {
            // Clearing the flag on display means a later back press will not try to show this same
            // ad again.
            override fun onInterstitialDisplayed(ad: Ad) {
                Log.d("Main Interstitial_fb", "onInterstitialDisplayed")
                isAdLoaded = false
            }

            // This finish completes the back press that showed the ad, so the screen closes once
            // the user leaves the ad.
            override fun onInterstitialDismissed(ad: Ad) {
                isAdLoaded = false
                Log.d("Main Interstitial_fb", "onInterstitialDismissed")
                finish()
            }

            // On a load error the screen stays open, and back then finishes directly because the
            // flag is false.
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
        // The listener is attached through the load config, so the callbacks above report only
        // this load.
        if (mInterstitialAd_fb != null) {
            mInterstitialAd_fb!!.loadAd(
                mInterstitialAd_fb!!.buildLoadAdConfig()
                    .withAdListener(interstitialAdListener)
                    .build()
            )
        }
    }
    /**
     * Shows the shimmer placeholder inside container while the native ad loads. The !! on
     * native_shimmerFrameLayout needs onCreate to have inflated the placeholder before this runs.
     */
    private fun loadFBNativeAd() {
        native_shimmerFrameLayout!!.startShimmer()
        // The placeholder is added after the shimmer starts, so it appears already animating.
        container?.addView(native_shimmer)
        nativeAd_FB =
            NativeAd(this, getString(R.string.native_fb_9))
        val nativeAdListener: NativeAdListener = object : NativeAdListener {
            override fun onMediaDownloaded(ad: Ad) {}
            // On failure the whole native-ad card is hidden and the placeholder is removed, so no
            // loading animation is left on screen.
            override fun onError(ad: Ad, adError: AdError) {
                native_shimmerFrameLayout!!.stopShimmer()
                val rl_native_ad = findViewById<RelativeLayout>(R.id.rl_native_ad)
                rl_native_ad.visibility = View.GONE
                container?.removeAllViews()
                // Flips the container: VISIBLE becomes INVISIBLE, and INVISIBLE or GONE becomes
                // VISIBLE. With container null the safe calls skip the whole step.
                container?.visibility =
                    if (container != null && container?.visibility == View.VISIBLE) View.INVISIBLE else View.VISIBLE
            }

            override fun onAdLoaded(ad: Ad) {
                // Ignores callbacks for any NativeAd other than the one now stored in nativeAd_FB.
                if (nativeAd_FB == null || nativeAd_FB !== ad) {
                    return
                }
                // Inflate Native Ad into Container
                container?.removeAllViews()
                // The real ad is inflated into native_ad_container, not into container, which only
                // lost its placeholder above.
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

    /**
     * Builds the native ad's view from the ad's metadata, puts it on screen and registers it so
     * the SDK can track clicks and impressions.
     */
    private fun inflateFBAd(nativeAd_fb: NativeAd) {
        native_shimmerFrameLayout!!.stopShimmer()
        val rl_native_ad = findViewById<RelativeLayout>(R.id.rl_native_ad)
        rl_native_ad.visibility = View.VISIBLE

        // Unbinding first means the ad is never tied to an earlier view when
        // registerViewForInteraction binds it below.
        nativeAd_fb.unregisterView()

        nativeAdLayout_FB = findViewById(R.id.native_ad_container)
        val inflater = LayoutInflater.from(this)
        // Inflating with attachToRoot false takes the layout params from nativeAdLayout_FB without
        // attaching. addView below then attaches it exactly once.
        adView_FB = inflater.inflate(
            R.layout.native_ad_fb_remote,
            nativeAdLayout_FB,
            false
        ) as RelativeLayout
        nativeAdLayout_FB!!.addView(adView_FB)

        // Add the AdChoices icon
        val adChoicesContainer: LinearLayout = findViewById(R.id.ad_choices_container)
        val adOptionsView =
            AdOptionsView(this, nativeAd_fb, nativeAdLayout_FB)
        // Clearing first leaves exactly one AdChoices icon, even if this method runs more than
        // once.
        adChoicesContainer.removeAllViews()
        adChoicesContainer.addView(adOptionsView, 0)

        // Create native UI using the ad metadata.
        val nativeAdIcon =
            adView_FB!!.findViewById<MediaView>(R.id.native_ad_icon)
        val nativeAdTitle =
            adView_FB!!.findViewById<TextView>(R.id.native_ad_title)
        val nativeAdMedia =
            adView_FB!!.findViewById<MediaView>(R.id.native_ad_media)
        val nativeAdSocialContext =
            adView_FB!!.findViewById<TextView>(R.id.native_ad_social_context)
        val nativeAdBody =
            adView_FB!!.findViewById<TextView>(R.id.native_ad_body)
        val sponsoredLabel =
            adView_FB!!.findViewById<TextView>(R.id.native_ad_sponsored_label)
        val nativeAdCallToAction =
            adView_FB!!.findViewById<Button>(R.id.native_ad_call_to_action)

        // Set the Text.
        nativeAdTitle.text = nativeAd_fb.getAdvertiserName()
        nativeAdBody.text = nativeAd_fb.getAdBodyText()
        // INVISIBLE, unlike GONE, keeps the button's space, so the layout does not shift when an
        // ad has no call to action.
        nativeAdCallToAction.visibility = if (nativeAd_fb.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        // The text is set even while the button is hidden. getAdCallToAction's value is used as
        // returned.
        nativeAdCallToAction.text = nativeAd_fb.getAdCallToAction()
        sponsoredLabel.text = nativeAd_fb.getSponsoredTranslation()

        // Register the Title and CTA button to listen for clicks.
        val clickableViews: MutableList<View> = ArrayList()
        clickableViews.add(nativeAdTitle)
        clickableViews.add(nativeAdCallToAction)
        nativeAd_fb.registerViewForInteraction(adView_FB, nativeAdMedia, nativeAdIcon, clickableViews)
    }
    /**
     * Dismisses any dialog that is still up, so it is not left attached to a destroyed activity,
     * and releases both ad objects before the framework tears the activity down.
     */
    override fun onDestroy() {
        removeWorkingDialog()
        nativeAd_FB?.destroy()
        mInterstitialAd_fb?.destroy()
        super.onDestroy()
    }

    /**
     * The order matters. The layout must be set before any findViewById, the placeholder before
     * loadFBNativeAd, and tinyDB before any button can call transmit.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_remote)
        // Inflated with a null parent because loadFBNativeAd attaches it to container later.
        native_shimmer = layoutInflater.inflate(
            R.layout.ad_placeholder_layout_new,
            null
        ) as RelativeLayout
        native_shimmerFrameLayout = native_shimmer!!.findViewById(R.id.shimmer_layout)
        ad_layout = findViewById<CardView>(com.aldenex.tv.remote.control.any.tv.R.id.card_ad)


        // The frame that loadFBNativeAd fills with the shimmer placeholder.
        container = findViewById(R.id.fl_adplaceholderStart)
        //prefs
        tinyDB = app_dbShared(this )
        paid =tinyDB!!.getproductBought()

        //for ad
        showWorkingDialog()
        // The dialog stays up for a fixed 3000 ms whatever happens to the ad loads.
        Handler().postDelayed({ removeWorkingDialog() }, 3000)
        // Both ad loads are asynchronous, so wiring the buttons below is not held up waiting for
        // them.
        initInterstitial_fb()
        loadFBNativeAd()

        // Every IR button follows this split. hex2dec's result is cut at commas:
        // substringBeforeLast drops the last field, substringBefore takes the first field as the
        // frequency, and substringAfter keeps the fields in between as the timings. For a made-up
        // result "40000,10,20,30", the frequency is 40000, the code is "10,20", and the trailing
        // "30" is not sent.
        val power_btn = findViewById<AppCompatButton>(R.id.power)
        power_btn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val s = MyConsumerIrManagerBase.hex2dec(powerOnOff)
                val frequency = s.substringBeforeLast(",")
                val code = frequency.substringAfter(",")
                // The frequency is parsed here in the click handler before transmit is entered, so
                // a non-numeric first field throws here and transmit's try does not catch it.
                transmit(code, Integer.valueOf(frequency.substringBefore(",")))
            }
        })

        // The home icon reuses onBackPressed, so it follows the same interstitial-or-finish path
        // as the back key.
        findViewById<ImageView>(R.id.home).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                onBackPressed()
            }
        })

        // Swaps between the dial pad and the menu panel, whichever is visible. If neither is
        // visible, nothing changes.
        findViewById<TextView>(R.id.dialpada).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                var buttonspad = findViewById<View>(R.id.dialpad)
                var menus = findViewById<View>(R.id.menus)
                if (buttonspad.visibility == View.VISIBLE) {
                    buttonspad.visibility = View.GONE
                    menus.visibility = View.VISIBLE
                } else if (menus.visibility == View.VISIBLE) {
                    menus.visibility = View.GONE
                    buttonspad.visibility = View.VISIBLE
                }
            }
        })

        // Channel up and down send one code per click, with no repeat while held.
        findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val s = MyConsumerIrManagerBase.hex2dec(channelUp)
                val frequency: String = s.substringBeforeLast(",")
                val code = frequency.substringAfter(",")
                transmit(code, Integer.valueOf(frequency.substringBefore(",")))
            }
        })
        findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val s = MyConsumerIrManagerBase.hex2dec(channelDown)
                val frequency = s.substringBeforeLast(",")
                val code = frequency.substringAfter(",")
                transmit(code, Integer.valueOf(frequency.substringBefore(",")))
            }
        })

        // The slider runs from 0 to 100 and starts at 6. It only shows the volume: the timers
        // below move it, and nothing reads it from the TV.
        findViewById<VerticalSeekBar>(R.id.seekbarVolume).maxValue = 100
        findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress = 6
        // Handled as raw touch rather than click so that holding the button can repeat the code
        // until release.
        findViewById<AppCompatImageButton>(R.id.volume_up).setOnTouchListener(object : View.OnTouchListener {
            private fun vloumeUp() {
                val s = MyConsumerIrManagerBase.hex2dec(volumeUp)
                val frequency = s.substringBeforeLast(",")
                val code = frequency.substringAfter(",")
                // A new Timer for each press. Cancelling the stored one first keeps a single
                // repeat running even when presses overlap.
                val timer = Timer()
                volumeTimer?.cancel()
                volumeTimer = timer
                // A 0 ms delay with a 1000 ms period sends the first code right on press and then
                // one per second. A hold of 2.5 s sends at 0, 1000 and 2000 ms.
                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")
                        // TimerTask.run executes on the timer's thread, so the slider change is
                        // posted to the UI thread, while transmit below runs directly on the timer
                        // thread.
                        runOnUiThread {
                            var seekbar = findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                            // The bounds check reads the progress before the step is added.
                            if (seekbar.progress >= 0 && seekbar.progress <= 100) {
                                // In the up handler the slider step happens before the fingerDown
                                // check. Release cancels the timer, so the slider moves once per
                                // code sent.
                                seekbar.progress = seekbar.progress + 1
                            }
                        }
                        // Re-checked on every tick, so a release that the cancel below has not yet
                        // stopped ends the repeat at the next tick.
                        if (fingerDown) {
                            transmit(code, Integer.valueOf(frequency.substringBefore(",")))
                        } else {
                            // Stops the task's own timer. purge drops cancelled tasks from the
                            // timer's queue.
                            timer.cancel()
                            timer.purge()
                        }
                    }
                }, 0, 1000)

            }

            // ACTION_DOWN starts the repeat. Release or cancel clears fingerDown and stops the
            // shared timer.
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                var action: Int? = event?.action
                if (action != null && action == MotionEvent.ACTION_DOWN) {
                    fingerDown = true
                    vloumeUp()
                } else if (action != null &&  action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    fingerDown = false
                    // Cancelling the press's timer stops the repeat at once.
                    volumeTimer?.cancel()
                }
                // Returning false leaves the event unconsumed, so the button's own touch handling,
                // such as the pressed state, still runs.
                return false
            }

        })
        // Mirrors volume up with the volumeDown code and a falling slider. It shares fingerDown
        // and volumeTimer, so pressing one volume button cancels the other's repeat.
        findViewById<AppCompatImageButton>(R.id.volume_down).setOnTouchListener(object : View.OnTouchListener {
            private fun vloumeDown() {
                val s = MyConsumerIrManagerBase.hex2dec(volumeDown)
                val frequency = s.substringBeforeLast(",")
                val code = frequency.substringAfter(",")
                val timer = Timer()
                volumeTimer?.cancel()
                volumeTimer = timer
                // Same timing as volume up: one code at once, then one every 1000 ms while
                // fingerDown stays true.
                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")
                        // Here the slider step is inside the fingerDown check.
                        if (fingerDown) {
                            runOnUiThread {
                                val seekbar = findViewById<VerticalSeekBar>(R.id.seekbarVolume)
                                if (seekbar.progress >= 0 && seekbar.progress <= 100) {
                                    // Steps down by one for each code sent. The bounds check reads
                                    // the value before the step.
                                    seekbar.progress = seekbar.progress - 1
                                }
                            }
                            transmit(code, Integer.valueOf(frequency.substringBefore(",")))
                        } else {
                            timer.cancel()
                            timer.purge()
                        }
                    }
                }, 0, 1000)
            }

            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                val action : Int? = event?.action
                if (action != null && action == MotionEvent.ACTION_DOWN) {
                    fingerDown = true
                    vloumeDown()
                } else if (action != null && action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    fingerDown = false
                    volumeTimer?.cancel()
                }
                return false
            }
        })

        // The menu, arrow and OK buttons each send one code per click, with no repeat.
        findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val s = MyConsumerIrManagerBase.hex2dec(menu)
                val frequency = s.substringBeforeLast(",")
                val code = frequency.substringAfter(",")
                transmit(code, Integer.valueOf(frequency.substringBefore(",")))
            }
        })
        findViewById<ImageView>(R.id.menu_left).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val s = MyConsumerIrManagerBase.hex2dec(menuLeft)
                val frequency = s.substringBeforeLast(",")
                val code = frequency.substringAfter(",")
                transmit(code, Integer.valueOf(frequency.substringBefore(",")))
            }
        })
        findViewById<ImageView>(R.id.menu_right).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val s = MyConsumerIrManagerBase.hex2dec(menuRight)
                val frequency = s.substringBeforeLast(",")
                val code = frequency.substringAfter(",")
                transmit(code, Integer.valueOf(frequency.substringBefore(",")))
            }
        })
        findViewById<ImageView>(R.id.menu_up).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val s = MyConsumerIrManagerBase.hex2dec(menuUp)
                val frequency = s.substringBeforeLast(",")
                val code = frequency.substringAfter(",")
                transmit(code, Integer.valueOf(frequency.substringBefore(",")))
            }
        })
        findViewById<ImageView>(R.id.menu_down).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val s = MyConsumerIrManagerBase.hex2dec(menuDown)
                val frequency = s.substringBeforeLast(",")
                val code = frequency.substringAfter(",")
                transmit(code, Integer.valueOf(frequency.substringBefore(",")))
            }
        })
        findViewById<ImageView>(R.id.menu_ok).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val s = MyConsumerIrManagerBase.hex2dec(menuOk)
                val frequency = s.substringBeforeLast(",")
                val code = frequency.substringAfter(",")
                transmit(code, Integer.valueOf(frequency.substringBefore(",")))
            }
        })

        // Both branches send the same mute code. Only mutedd and the icon differ, so whether the
        // sound is muted is up to the TV's own toggle.
        findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (!mutedd) {
                    val s = MyConsumerIrManagerBase.hex2dec(mute)
                    val frequency = s.substringBeforeLast(",")
                    val code = frequency.substringAfter(",")
                    transmit(code, Integer.valueOf(frequency.substringBefore(",")))
                    mutedd = true
                    val mutee = findViewById<AppCompatButton>(R.id.mute_btn)
                    // The icon is replaced straight after the send, whether or not a code actually
                    // went out.
                    mutee.setBackground(resources.getDrawable(R.drawable.sound_off))
                } else {
                    mutedd = false
                    val s = MyConsumerIrManagerBase.hex2dec(mute)
                    val frequency = s.substringBeforeLast(",")
                    val code = frequency.substringAfter(",")
                    transmit(code, Integer.valueOf(frequency.substringBefore(",")))
                    val mutee = findViewById<AppCompatButton>(R.id.mute_btn)
                    mutee.setBackground(resources.getDrawable(R.drawable.sound_on))
                }
            }
        })

        findViewById<ImageView>(R.id.button_av).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val s = MyConsumerIrManagerBase.hex2dec(buttonAV)
                val frequency = s.substringBeforeLast(",")
                val code = frequency.substringAfter(",")
                transmit(code, Integer.valueOf(frequency.substringBefore(",")))
            }
        })

        // These handlers parse with toInt instead of Integer.valueOf. Both read base 10 and throw
        // NumberFormatException on bad text, so the result is the same.
        findViewById<ImageView>(R.id.index_item).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val s = MyConsumerIrManagerBase.hex2dec(index)
                val frequency = s.substringBeforeLast(",")
                val code = frequency.substringAfter(",")
                transmit(code, frequency.substringBefore(",").toInt())
            }
        })
        findViewById<ImageView>(R.id.channel_list).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val s = MyConsumerIrManagerBase.hex2dec(channelList)
                val frequency = s.substringBeforeLast(",")
                val code = frequency.substringAfter(",")
                transmit(code, frequency.substringBefore(",").toInt())
            }
        })

        // The color buttons each send their own stored code once per click.
        findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val s = MyConsumerIrManagerBase.hex2dec(green)
                val frequency = s.substringBeforeLast(",")
                val code = frequency.substringAfter(",")
                transmit(code, frequency.substringBefore(",").toInt())
            }
        })
        findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val s = MyConsumerIrManagerBase.hex2dec(red)
                val frequency = s.substringBeforeLast(",")
                val code = frequency.substringAfter(",")
                transmit(code, frequency.substringBefore(",").toInt())
            }
        })
        findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val s = MyConsumerIrManagerBase.hex2dec(yellow)
                val frequency = s.substringBeforeLast(",")
                val code = frequency.substringAfter(",")
                transmit(code, frequency.substringBefore(",").toInt())
            }
        })
        findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val s = MyConsumerIrManagerBase.hex2dec(blue)
                val frequency = s.substringBeforeLast(",")
                val code = frequency.substringAfter(",")
                transmit(code, frequency.substringBefore(",").toInt())
            }
        })

        // The digit buttons are wired last. This needs setContentView to have run, because
        // listenersChannel looks them up by id.
        listenersChannel()
    }

    /**
     * Turns the comma-separated timings into the microsecond pattern that the IR transmit calls
     * take. Each value is multiplied by one carrier period, 1000000 / frequency, using integer
     * division. With frequency 40000 the period is 25, so "10,20" becomes [250, 500]. A frequency
     * of 0 throws ArithmeticException, which transmit catches.
     */
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        val pulse: Int = (1000000 / frequency)
        // Split string by comma delimiter
        val timings = transmission.split(",").toTypedArray()

        // Create result array
        val result = IntArray(timings.size)

        // convert each value to int and multiply it with the pulse duration
        for (i in timings.indices) {
            // Empty fields, such as from a trailing or doubled comma, are skipped and stay 0, so
            // the result always has as many entries as there are fields. An empty string gives
            // [0].
            if (timings[i] != "") {
                Log.d("countArrayasd", "getTransmissionPulses:  " + timings[i] + " ")
                // toInt throws on a field that is not a number, and the exception reaches
                // transmit's catch.
                result[i] = timings[i].toInt() * pulse
            }
        }

        // Return result
        return result
    }

    /**
     * Each code string below is read by one button handler and passed through hex2dec before it is
     * split. They are vars, so replacing one changes what its button sends on the next press.
     */
    var powerOnOff = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0689,0157,0056,0015,0E94"
    var mute = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0689,0157,0056,0015,0E94"


    var buttonAV = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0689,0157,0056,0015,0E94"
    var ch1 = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0689,0157,0056,0015,0E94"
    var ch2 = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0689,0157,0056,0015,0E94"
    var ch3 = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0689,0157,0056,0015,0E94"
    var ch4 = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0689,0157,0056,0015,0E94"
    var ch5 = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0689,0157,0056,0015,0E94"
    var ch6 = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0689,0157,0056,0015,0E94"
    var ch7 = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0689,0157,0056,0015,0E94"
    var ch8 = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0689,0157,0056,0015,0E94"
    var ch9 = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0689,0157,0056,0015,0E94"
    var ch0 = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0689,0157,0056,0015,0E94"
    var index = "0000,006D,0022,0002,0155,00AB,0014,0014,0014,0014,0014,003F,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,003F,0014,003F,0014,0014,0014,003F,0014,003F,0014,003F,0014,003F,0014,003F,0014,003F,0014,0014,0014,003F,0014,0014,0014,0014,0014,003F,0014,0014,0014,0014,0014,0014,0014,003F,0014,0014,0014,003F,0014,003F,0014,0014,0014,003F,0014,003F,0014,060B,0155,0055,0014,0E42"
    var channelList = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0689,0157,0056,0015,0E94"

    var volumeUp = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0689,0157,0056,0015,0E94"
    var volumeDown = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0689,0157,0056,0015,0E94"
    var channelUp = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0689,0157,0056,0015,0E94"
    var channelDown = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0689,0157,0056,0015,0E94"
    var menu = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0689,0157,0056,0015,0E94"
    var menuOk = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0689,0157,0056,0015,0E94"
    var menuRight = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0689,0157,0056,0015,0E94"
    var menuLeft = "0000,006D,0022,0002,0155,00AC,0014,0014,0014,0014,0014,003F,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,003F,0014,003F,0014,0014,0014,003F,0014,003F,0014,003F,0014,003F,0014,003F,0014,003F,0014,0014,0014,0014,0014,003F,0014,003F,0014,0014,0014,003F,0014,0014,0014,0014,0014,003F,0014,003F,0014,0014,0014,0014,0014,003F,0014,0014,0014,003F,0014,060B,0155,0055,0014,0E42"
    var menuUp = "0000,006D,0022,0002,0155,00AC,0014,0014,0014,0014,0014,003F,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,003F,0014,003F,0014,0014,0014,003F,0014,003F,0014,003F,0014,003F,0014,003F,0014,003F,0014,003F,0014,003F,0014,0014,0014,0014,0014,0014,0014,003F,0014,0014,0014,0014,0014,0014,0014,0014,0014,003F,0014,003F,0014,003F,0014,0014,0014,003F,0014,060B,0155,0055,0014,0E42"
    var menuDown = "0000,006D,0022,0002,0155,00AB,0014,0014,0014,0014,0014,003F,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,0014,003F,0014,003F,0014,0014,0014,003F,0014,003F,0014,003F,0014,003F,0014,003F,0014,0014,0014,0014,0014,0014,0014,003F,0014,0014,0014,0014,0014,003F,0014,0014,0014,003F,0014,003F,0014,003F,0014,0014,0014,003F,0014,003F,0014,0014,0014,003F,0014,060B,0155,0055,0014,0E42"


    var red = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0689,0157,0056,0015,0E94"
    var green = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0689,0157,0056,0015,0E94"
    var blue = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0689,0157,0056,0015,0E94"
    var yellow = "0000,006D,0022,0002,0157,00AC,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0689,0157,0056,0015,0E94"
    /**
     * Wires the digit buttons 1 to 9 and 0. Each sends its matching ch field once per click, using
     * the same split as the other buttons.
     */
    fun listenersChannel() {
        findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val s = MyConsumerIrManagerBase.hex2dec(ch1)
                val frequency = s.substringBeforeLast(",")
                val code = frequency.substringAfter(",")
                transmit(code, Integer.valueOf(frequency.substringBefore(",")))
            }
        })
        findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val s = MyConsumerIrManagerBase.hex2dec(ch2)
                val frequency = s.substringBeforeLast(",")
                val code = frequency.substringAfter(",")
                transmit(code, Integer.valueOf(frequency.substringBefore(",")))
            }
        })
        findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val s = MyConsumerIrManagerBase.hex2dec(ch3)
                val frequency = s.substringBeforeLast(",")
                val code = frequency.substringAfter(",")
                transmit(code, Integer.valueOf(frequency.substringBefore(",")))
            }
        })
        findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val s = MyConsumerIrManagerBase.hex2dec(ch4)
                val frequency = s.substringBeforeLast(",")
                val code = frequency.substringAfter(",")
                transmit(code, Integer.valueOf(frequency.substringBefore(",")))
            }
        })
        findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val s = MyConsumerIrManagerBase.hex2dec(ch5)
                val frequency = s.substringBeforeLast(",")
                val code = frequency.substringAfter(",")
                transmit(code, Integer.valueOf(frequency.substringBefore(",")))
            }
        })
        findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val s = MyConsumerIrManagerBase.hex2dec(ch6)
                val frequency = s.substringBeforeLast(",")
                val code = frequency.substringAfter(",")
                transmit(code, Integer.valueOf(frequency.substringBefore(",")))
            }
        })
        findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val s = MyConsumerIrManagerBase.hex2dec(ch7)
                val frequency = s.substringBeforeLast(",")
                val code = frequency.substringAfter(",")
                transmit(code, Integer.valueOf(frequency.substringBefore(",")))
            }
        })
        findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val s = MyConsumerIrManagerBase.hex2dec(ch8)
                val frequency = s.substringBeforeLast(",")
                val code = frequency.substringAfter(",")
                transmit(code, Integer.valueOf(frequency.substringBefore(",")))
            }
        })
        findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val s = MyConsumerIrManagerBase.hex2dec(ch9)
                val frequency = s.substringBeforeLast(",")
                val code = frequency.substringAfter(",")
                transmit(code, Integer.valueOf(frequency.substringBefore(",")))
            }
        })
        findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val s = MyConsumerIrManagerBase.hex2dec(ch0)
                val frequency = s.substringBeforeLast(",")
                val code = frequency.substringAfter(",")
                transmit(code, Integer.valueOf(frequency.substringBefore(",")))
            }
        })
    }

    /**
     * Sends one IR pattern. It vibrates first if the preference is on, then builds the microsecond
     * pattern with getTransmission and sends it with the given carrier frequency. Volume repeats
     * call it from the timer thread, and all other buttons call it from the UI thread.
     */
    fun transmit(code: String, frequency: Int) {
        // The !! throws if tinyDB is still null. onCreate assigns it before any listener exists.
        if (tinyDB?.getIs_Vibrating()!!) {
            val vibrator : Vibrator? = getSystemService(VIBRATOR_SERVICE) as Vibrator?
            try {
                // A 100 ms buzz. If the vibrator service is missing, the resulting
                // NullPointerException is swallowed and the send still goes ahead.
                vibrator!!.vibrate(100)
            } catch (npe: NullPointerException) {
            }
        }
        try {
            // The manufacturer is compared ignoring case. Only HTC devices take the compat path,
            // and every other device uses the platform ConsumerIrManager.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                val mirCompat = getConsumerIrManagerCompat(this)
                // If createInstance gives null, the safe call skips the send and nothing is
                // transmitted.
                mirCompat?.transmit(frequency, getTransmission(code, frequency))
            } else {
                val cirs = getConsumerIRService(this)
                cirs?.transmit(frequency, getTransmission(code, frequency))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.d("getTransmission", "transmitIR: " + e)
        }
    }
    /**
     * The cast is to a non-null type, so a device with no IR service throws here. The exception is
     * caught in transmit.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager {

            return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager

    }
    /**
     * Creates and starts a new compat manager on every call. transmit calls this for each HTC
     * press, so nothing is reused between sends.
     */
    fun getConsumerIrManagerCompat(context: Context): ConsumerIrManagerCompat? {
        val mir = ConsumerIrManagerCompat.createInstance(context)
        mir?.start()
        return mir
    }
}
