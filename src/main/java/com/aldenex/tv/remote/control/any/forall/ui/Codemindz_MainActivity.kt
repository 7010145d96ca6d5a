/*
 * Drives the app's home screen: it offers a Wi-Fi remote screen and an IR remote list, shows a
 * native ad and an interstitial when a network is present, and lists recently used remotes. The
 * two launch buttons and the interstitial listener share ad_flag, isAdLoaded and loading_dialog. A
 * tap records which screen to open and shows a wait dialog, then either shows the loaded
 * interstitial, whose dismissal opens the recorded screen, or opens that screen directly. Stored
 * remotes arrive from the view model's observable data, are copied, deduplicated by name on an
 * AsyncTask and handed back through onCarsCompleted, which binds them to the recent list.
 */
package com.aldenex.tv.remote.control.any.forall.ui

import android.app.AlertDialog
import android.app.Application
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.hardware.ConsumerIrManager
import android.net.ConnectivityManager
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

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
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.navigation.NavigationView
import com.aldenex.tv.remote.control.any.forall.R
import com.aldenex.tv.remote.control.any.forall.mymodels.MyItem
import com.aldenex.tv.remote.control.any.forall.mymodels.app_AllMessagesModels
import com.aldenex.tv.remote.control.any.forall.myutils.OnCarsListener
import com.aldenex.tv.remote.control.any.forall.myutils.OnTvClickListener
import com.aldenex.tv.remote.control.any.forall.myviewmodel.app_viewModelMaind
import com.aldenex.tv.remote.control.any.forall.remote_myadapters.MyAdapter
import com.aldenex.tv.remote.control.any.forall.remote_myadapters.RemotesAdapterRecent
import com.aldenex.tv.remote.control.any.forall.remote_mydb.app_dbShared
import com.aldenex.tv.remote.control.any.forall.smart_wifi.harshad.android.tv.remote.RemoteActivity
import com.yarolegovich.discretescrollview.DiscreteScrollView

/**
 * Acts as its own OnCarsListener, so the background deduplication task reports its result back
 * into this activity; it also receives DiscreteScrollView item changes and TV item clicks.
 */
class Codemindz_MainActivity : AppCompatActivity(), OnCarsListener,
    DiscreteScrollView.OnItemChangedListener<MyAdapter.MyViewHolder>, OnTvClickListener {

    private var mDrawerLayout: DrawerLayout? = null
    private var mDrawerToggle: ActionBarDrawerToggle? = null
    private var mNavigationView: NavigationView? = null
    private var mDrawerImageView: ImageView? = null
    private var mBehavior: BottomSheetBehavior<*>? = null
    private var mBottomSheetDialog: BottomSheetDialog? = null
    private var bottom_sheet: View? = null
    private var mAdapter: MyAdapter? = null
    private var mAdapterRecent: RemotesAdapterRecent? = null
    private var arrayList: ArrayList<MyItem> = ArrayList()
    private val modelList: ArrayList<app_AllMessagesModels> = ArrayList()
    private var ad_layout: CardView? = null
    private lateinit var imageViewSmartTV: LinearLayout
    private lateinit var imageViewIRTV: LinearLayout
    /**
     * Buffer refilled on every data emission; onCreate passes the task a copy of it, and
     * onCarsCompleted reads its size.
     */
    var arrayList_obj: ArrayList<app_AllMessagesModels>? = null
    var mainViewModel: app_viewModelMaind? = null
    var mCIR: ConsumerIrManager? = null
    var appDB: app_dbShared? = null
    var tinyDB: app_dbShared? = null
    var backcounter: Int = 0
    /**
     * Set to 1 by the IR button and 2 by the Wi-Fi button; onInterstitialDismissed opens the
     * remote list for 1 and RemoteActivity for any other value, including the initial 0.
     */
    var ad_flag: Int = 0
    /**
     * Nullable, and holds whatever getproductBought returns in onCreate.
     */
    var paid: Boolean? = false

    companion object {
        const val PRODUCT_ID = "jdoe_smart_remote_removeads01"
    }

    private var isBack: Boolean = false
    /**
     * Only logs the new position through log().
     */
    override fun onCurrentItemChanged(viewHolder: MyAdapter.MyViewHolder?, adapterPosition: Int) {
        log("onCurrentItemChanged $adapterPosition")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main2)
        bottom_sheet = findViewById(R.id.bottom_sheet)

        // BottomSheetBehavior.from requires bottom_sheet to carry a BottomSheetBehavior in its
        // layout params, so the layout must declare one.
        mBehavior = BottomSheetBehavior.from<View>(bottom_sheet!!)
        mShimmerViewContainer = findViewById(R.id.shimmer_view_container)
        // These two ids come from a different R class than the rest of the file; the native ad box
        // starts hidden and only inflateAd makes it visible.
        rl_native_ad = findViewById(com.aldenex.tv.remote.control.any.tv.R.id.rl_native_ad)
        rl_native_ad!!.visibility = View.GONE
        ad_layout = findViewById(com.aldenex.tv.remote.control.any.tv.R.id.card_ad)

        imageViewSmartTV = findViewById(R.id.iv_SmartTv)

        /**
         * image Going to WiFi remote
         */
        imageViewSmartTV.setOnClickListener {
            // Recorded before branching so the dismissal callback can later tell which screen the
            // tap asked for.
            ad_flag = 2
            // Without a connection no ad is tried and the screen opens at once.
            if (!isNetworkAvailable(this@Codemindz_MainActivity)) {
                startActivity(Intent(this@Codemindz_MainActivity, RemoteActivity::class.java))
            } else {
                if (isAdLoaded) {
                    // A dialog that is still showing means a tap is already waiting on its delayed
                    // show, so a second tap is ignored rather than scheduling another one.
                    if (loading_dialog != null) return@setOnClickListener
                    showWorkingDialog()
                    // Shows "Please Wait" for 800 ms before the interstitial. Navigation happens
                    // in onInterstitialDismissed, or here if the ad cannot be shown.
                    Handler().postDelayed({
                        removeWorkingDialog()
                        // The safe call with != true covers both a missing ad object and show()
                        // returning false.
                        if (mInterstitialAd_fb?.show() != true) {
                            startActivity(Intent(this@Codemindz_MainActivity, RemoteActivity::class.java))
                        }
                    }, 800)
                } else {
                    // isAdLoaded is false before onAdLoaded and again after the ad is displayed,
                    // dismissed or fails, so taps in those states skip the ad.
                    startActivity(Intent(this@Codemindz_MainActivity, RemoteActivity::class.java))
                }
            }
        }

        imageViewIRTV = findViewById(R.id.iv_IRTv)

        imageViewIRTV.setOnClickListener {
            // Same flow as the Wi-Fi button, with flag 1 so the dismissal handler opens
            // Codemindz_RemoteListActivity.
            ad_flag = 1
            if (!isNetworkAvailable(this@Codemindz_MainActivity)) {
                startActivity(Intent(this@Codemindz_MainActivity, Codemindz_RemoteListActivity::class.java))
            } else {
                if (isAdLoaded) {
                    if (loading_dialog != null) return@setOnClickListener
                    showWorkingDialog()
                    Handler().postDelayed({
                        removeWorkingDialog()
                        if (mInterstitialAd_fb?.show() != true) {
                            startActivity(Intent(this@Codemindz_MainActivity, Codemindz_RemoteListActivity::class.java))
                        }
                    }, 800)
                } else {
                    startActivity(Intent(this@Codemindz_MainActivity, Codemindz_RemoteListActivity::class.java))
                }
            }
        }

        findViewById<ImageView>(R.id.imageViewRemoveAd).setOnClickListener {
            startActivity(Intent(this@Codemindz_MainActivity, Codemindz_SettingsActivity::class.java))
        }
        // The let block only builds the store with this activity as its context.
        tinyDB = this@Codemindz_MainActivity.let { app_dbShared(it) }
        paid = tinyDB?.getproductBought()
        // Ads are requested only if a connection exists when the activity is created; otherwise
        // the ad card stays hidden and isAdLoaded stays false, so both buttons navigate directly.
        if (isNetworkAvailable(this@Codemindz_MainActivity)) {
            ad_layout!!.visibility = View.VISIBLE
            loadNativeAd()
            initInterstitial_fb()
        } else {
            ad_layout!!.visibility = View.GONE
        }
        // Any exception from the service lookup, the cast or hasIrEmitter is printed and onCreate
        // carries on.
        try {
            mCIR = getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
            val isSupported = mCIR?.hasIrEmitter()!!
        } catch (e: Exception) {
            e.printStackTrace()
        }


        // Built with a direct constructor call, so each onCreate gets a new instance tied to this
        // activity object.
        mainViewModel =
            app_viewModelMaind(applicationContext as Application)
        arrayList_obj = ArrayList()

        // Observed with this activity as lifecycle owner, so emissions arrive on the main thread
        // while it is active and the observer is dropped when it is destroyed.
        mainViewModel!!.getAllDataMessages2()
            .observe(this, Observer<List<app_AllMessagesModels?>?> { appAllMessagesModels ->

                if (appAllMessagesModels != null) {
                    // Cleared first so each emission rebuilds the list instead of appending to the
                    // previous one.
                    arrayList_obj!!.clear()
                    for (i in appAllMessagesModels.indices) {
                        // Copies only name and class; a null element yields an entry with a null
                        // name, which the deduplication step later drops.
                        val m = app_AllMessagesModels(
                            appAllMessagesModels[i]?.remote_name,
                            appAllMessagesModels[i]?.remote_class
                        )
                        arrayList_obj!!.add(m)
                    }
                    // A new task is created per emission because an AsyncTask can be executed only
                    // once; for emitted names [A, B, A] it returns two entries, A and B.
                    getAllMessagesASync(
                        this@Codemindz_MainActivity,
                        ArrayList(arrayList_obj!!)
                    ).execute()

                    // Runs before the task finishes; the visible recent list is bound later by
                    // setViews from onCarsCompleted.
                    setAdapter()
                }



            })



    }

    /**
     * Returns false when there is no active network or the active one is not connected.
     */
    fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        return activeNetworkInfo != null && activeNetworkInfo.isConnected
    }

    /**
     * True only between onAdLoaded and the next displayed, dismissed or error callback of the
     * interstitial.
     */
    private var isAdLoaded: Boolean = false

    override fun onBackPressed() {
        // Closes this activity and every activity below it in the task, instead of only leaving
        // this screen.
        finishAffinity()

    }

    /**
     * A non-null value also serves as the flag that a tap is waiting on the interstitial.
     */
    private var loading_dialog: AlertDialog? = null
    /**
     * Non-cancelable, so back cannot dismiss it while the delayed show is pending.
     */
    internal fun showWorkingDialog() {
        val builder = AlertDialog.Builder(this@Codemindz_MainActivity)
        builder.setTitle("Please Wait")
        builder.setMessage("Ad is loading...")
        loading_dialog = builder.create()
        loading_dialog!!.setCancelable(false)
        loading_dialog!!.show()
    }

    /**
     * Nulling the field clears the pending-tap flag; a second call does nothing.
     */
    internal fun removeWorkingDialog() {
        if (loading_dialog != null) {
            loading_dialog!!.dismiss()
            loading_dialog = null
        }
    }

    private  var mInterstitialAd_fb: InterstitialAd? = null
    /**
     * One interstitial is loaded per onCreate; once it has been displayed, nothing here loads
     * another, so later taps navigate directly.
     */
    private fun initInterstitial_fb() {
        mInterstitialAd_fb =
            InterstitialAd(this@Codemindz_MainActivity, getString(R.string.interstitial_fb_activity))

        // Set listeners for the Interstitial Ad
        val interstitialAdListener = object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad) {
                // Interstitial displayed callback
                isAdLoaded = false
                Log.d("Main Interstitial_fb", "onInterstitialDisplayed")

            }

            // Navigation for ad-driven taps happens here, choosing the target from ad_flag.
            override fun onInterstitialDismissed(ad: Ad) {
                isAdLoaded = false
                Log.d("Main Interstitial_fb", "onInterstitialDismissed")

                removeWorkingDialog()

                if (ad_flag == 1){
                    startActivity(Intent(this@Codemindz_MainActivity, Codemindz_RemoteListActivity::class.java))

                } else {
                    startActivity(Intent(this@Codemindz_MainActivity, RemoteActivity::class.java))
                }
            }

            // Clears the ready flag so later taps skip the ad, and closes any wait dialog.
            override fun onError(ad: Ad, adError: AdError) {
                Log.d("Main Interstitial_fb", "onError")
                isAdLoaded = false
                removeWorkingDialog()
            }

            // Only after this callback do the button handlers take the ad path.
            override fun onAdLoaded(ad: Ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d("Main Interstitial_fb", "onAdLoaded")
                isAdLoaded = true
                removeWorkingDialog()
            }

            override fun onAdClicked(ad: Ad) {
                Log.d("Main Interstitial_fb", "onAdClicked")

            }

            override fun onLoggingImpression(ad: Ad) {
                // Ad impression logged callback
                Log.d("Main Interstitial_fb", "onLoggingImpression")
            }
        }

        mInterstitialAd_fb?.loadAd(
            mInterstitialAd_fb!!
                .buildLoadAdConfig()
                .withAdListener(interstitialAdListener)
                .build()
        )
    }



    private var nativeAdLayout: NativeAdLayout? = null
    private var adView: LinearLayout? = null
    private var rl_native_ad: RelativeLayout? = null

    private var mShimmerViewContainer: ShimmerFrameLayout? = null
    private var nativeAd: NativeAd? = null

    /**
     * The shimmer placeholder runs until onError hides the card or inflateAd replaces it with the
     * ad.
     */
    private fun loadNativeAd() {
        mShimmerViewContainer!!.startShimmer()
        // Instantiate a NativeAd object.
        nativeAd = NativeAd(this, getString(R.string.native_large_fb))

        // Set a listener to get notified on changes or when the native ad is loaded.
        val nativeAdListener: NativeAdListener = object : NativeAdListener {
            override fun onMediaDownloaded(ad: Ad) {
                // Native ad finished downloading all assets
            }

            // On failure the whole ad card is hidden, not just the placeholder.
            override fun onError(ad: Ad, adError: AdError) {
                // Native ad failed to load
                mShimmerViewContainer!!.stopShimmer()
                ad_layout!!.visibility = View.GONE
                mShimmerViewContainer!!.visibility = View.GONE
                rl_native_ad!!.visibility = View.GONE

            }

            override fun onAdLoaded(ad: Ad) {
                // Native ad is loaded and ready to be displayed
                // Ignore callbacks for any ad other than the current one
                if (nativeAd == null || nativeAd != ad) {
                    return
                }
                // Inflate Native Ad into Container
                inflateAd(nativeAd!!)
            }

            override fun onAdClicked(ad: Ad) {
                // Native ad clicked
            }

            override fun onLoggingImpression(ad: Ad) {
                // Native ad impression
            }
        }

        // Request an ad
        nativeAd!!.loadAd(
            nativeAd!!.buildLoadAdConfig().withAdListener(nativeAdListener).build()
        )
    }

    /**
     * Swaps the shimmer placeholder for the rendered ad and binds the ad's text and media to the
     * inflated views.
     */
    private fun inflateAd(nativeAd: NativeAd) {
        mShimmerViewContainer!!.stopShimmer()
        mShimmerViewContainer!!.visibility = View.GONE
        rl_native_ad!!.visibility = View.VISIBLE

        // Unregister last ad
        nativeAd.unregisterView()
        nativeAdLayout = findViewById(R.id.native_ad_container)
        val inflater = LayoutInflater.from(this@Codemindz_MainActivity)

        // Add the Ad view into the ad container.
        adView = inflater.inflate(R.layout.native_ad_fb_large, nativeAdLayout, false) as LinearLayout
        // addView appends, so the container gains one more ad view each time this method runs.
        nativeAdLayout!!.addView(adView)

        // Add the AdOptionsView to the ad choices container.
        val adChoicesContainer: LinearLayout = findViewById(R.id.ad_choices_container)
        val adOptionsView =
            AdOptionsView(this@Codemindz_MainActivity, nativeAd, nativeAdLayout)
        // Cleared first so the options view is never added twice.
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
        // INVISIBLE rather than GONE keeps the button's space in the layout.
        nativeAdCallToAction.visibility =
            if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        nativeAdCallToAction.text = nativeAd.adCallToAction
        sponsoredLabel.text = nativeAd.sponsoredTranslation

        // Clickable areas of the ad.
        val clickableViews = ArrayList<View>()
        clickableViews.add(nativeAdTitle)
        clickableViews.add(nativeAdCallToAction)

        // Register the Title and CTA button to listen for clicks.
        nativeAd.registerViewForInteraction(
            adView,
            nativeAdMedia,
            nativeAdIcon,
            clickableViews
        )

    }




    private fun setAdapter() {


        mAdapterRecent = RemotesAdapterRecent(this@Codemindz_MainActivity, modelList)
        val mLayoutManagerRecent = LinearLayoutManager(this@Codemindz_MainActivity)
    }


    /**
     * Called on the main thread from onPostExecute; an exception from setViews is logged so a bad
     * result does not crash the screen.
     */
    override fun onCarsCompleted(cars: ArrayList<app_AllMessagesModels>) {

        try {
            setViews(cars)
        } catch (e: Exception) {

            Log.d("arrayLgetAllMesasd", "onChanged: $e")
            e.printStackTrace()
        }
        // Nullable cast, so a missing IR service gives null here instead of throwing.
        mCIR = getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager?

        if (arrayList_obj!!.size > 0) {
            val isSupported = mCIR
        } else {
            if (mCIR != null) {
                paid!!
            }
        }


    }

    /**
     * Reached from the task's onCancelled.
     */
    override fun onCarsError(error: String) {
        Toast.makeText(this@Codemindz_MainActivity, "Database cannot be loaded", Toast.LENGTH_SHORT)
            .show()

    }


    /**
     * The non-null cast throws if the system returns no IR service.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager {
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }

    /**
     * Builds a store page link from the package name and offers it through a chooser; any
     * exception is printed instead of thrown.
     */
    fun shareUs() {
        try {

            val appPackageName = packageName // getPackageName() from Context or Activity object
            val app_link = "https://play.google.com/store/apps/details?id=$appPackageName"
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "text/plain"
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here")
            shareIntent.putExtra(Intent.EXTRA_TEXT, app_link)
            startActivity(Intent.createChooser(shareIntent, "Share via"))

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * app_link is used as a package id; the market scheme is tried first, and if no app handles
     * it, ActivityNotFoundException leads to the web page.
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

    private fun showToast(s: String) {
        Toast.makeText(applicationContext, s, Toast.LENGTH_LONG).show()
    }

    /**
     * Starts a new instance first, then finishAffinity closes the existing activities of the task.
     */
    fun restart() {
        startActivity(Intent(this@Codemindz_MainActivity, Codemindz_MainActivity::class.java))
        finishAffinity()
    }



    /**
     * Each call builds a new adapter over the given list and replaces the one on rv_recent.
     */
    fun setViews(array: ArrayList<app_AllMessagesModels>) {
        val mLayoutManager = LinearLayoutManager(this@Codemindz_MainActivity)
        mAdapterRecent =
            RemotesAdapterRecent(this@Codemindz_MainActivity, array)
        findViewById<RecyclerView>(R.id.rv_recent).layoutManager = mLayoutManager
        findViewById<RecyclerView>(R.id.rv_recent).adapter = mAdapterRecent

        mAdapterRecent?.SetOnItemClickListener(object :
            RemotesAdapterRecent.OnItemClickListener {
            // remote_class is resolved with Class.forName, so it must hold a fully qualified class
            // name; an unknown name is printed and nothing opens.
            override fun onItemClick(v: View?, position: Int, model: app_AllMessagesModels) {

                try {
                    // Open the remote activity stored for this entry
                    val c = Class.forName(model.remote_class!!)
                    val intent = Intent(this@Codemindz_MainActivity, c)
                    startActivity(intent)

                } catch (e: ClassNotFoundException) {
                    e.printStackTrace()
                }


            }


        })


    }

    /**
     * Position 0 opens the Wi-Fi remote and any other position the IR remote list; this path shows
     * no ad.
     */
    override fun onTvItemClicked(position: Int) {
        when(position)
        {
            0 -> {
                startActivity(Intent(this@Codemindz_MainActivity, RemoteActivity::class.java))
            }
            else -> {
                startActivity(Intent(this@Codemindz_MainActivity, Codemindz_RemoteListActivity::class.java))
            }
        }
    }

    /**
     * The dialog is dismissed so its window does not outlive the activity, and both ad objects are
     * destroyed before super.onDestroy.
     */
    override fun onDestroy() {
        removeWorkingDialog()
        nativeAd?.destroy()
        mInterstitialAd_fb?.destroy()
        super.onDestroy()

    }


    /**
     * Declared without inner, so it keeps no implicit reference to the activity, only the listener
     * passed in.
     */
    private class getAllMessagesASync(
        listener: OnCarsListener?,
        list: ArrayList<app_AllMessagesModels>?
    ) :
        AsyncTask<Void?, Void?, ArrayList<app_AllMessagesModels>>() {
        private var mListener: OnCarsListener? = null

        var list1: ArrayList<app_AllMessagesModels>? = null
        override fun doInBackground(vararg params: Void?): ArrayList<app_AllMessagesModels> {
            // list1 comes from the constructor; a null list throws here. onCreate always passes
            // a copy of its list, so a later emission cannot change this one while it is read.
            return clearListFromDuplicateFirstName(list1!!)
        }

        /**
         * Runs on the main thread; with a null listener the result is dropped.
         */
        override fun onPostExecute(allMessagesModels: ArrayList<app_AllMessagesModels>) {
            if (mListener != null) {
                mListener!!.onCarsCompleted(allMessagesModels)
            }
            super.onPostExecute(allMessagesModels)
        }

        /**
         * Reports the fixed text "Error", which the activity turns into a toast.
         */
        override fun onCancelled() {
            if (mListener != null) {
                mListener!!.onCarsError("Error")
            }
            super.onCancelled()
        }

        /**
         * Keeps one entry per remote name, in the order each name first appears.
         */
        private fun clearListFromDuplicateFirstName(list: ArrayList<app_AllMessagesModels>): ArrayList<app_AllMessagesModels> {
            // LinkedHashMap keeps a name's first position but takes its last value; for [TV1
            // (class X), TV2, TV1 (class Y)] it returns [TV1 (class Y), TV2], and null names are
            // skipped.
            val map: MutableMap<String, app_AllMessagesModels> = LinkedHashMap()
            for (i in 0 until list.size) {
                if (list[i].remote_name != null) {
                    val key: String = list[i].remote_name!!
                    map[key] = list[i]
                }
            }
            return ArrayList(map.values)
        }

        /**
         * Runs after the property initializers above, so these assignments replace the null
         * defaults.
         */
        init {
            mListener = listener
            this.list1 = list
        }
    }


    /**
     * Every debug message from this activity uses the tag BackgroundToForeground.
     */
    private fun log(message: String) {
        Log.d("BackgroundToForeground", message)
    }
}
