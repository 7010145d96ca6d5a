/*
 * Turns a screen of remote-control buttons into infrared transmissions, and fills the same screen
 * with a native ad and an interstitial. Each button handler passes one of the code strings held in
 * fields through MyConsumerIrManagerBase.hex2dec and drops the result's last comma-separated
 * field. It then takes the first field as the carrier frequency and hands the rest to transmit.
 * transmit may vibrate first, then turns counts into microsecond durations with getTransmission
 * and sends them through the HTC compat manager or the platform ConsumerIrManager. The volume
 * buttons repeat on a Timer while held, sharing fingerDown and volumeTimer, and isAdLoaded, kept
 * by the interstitial listener, decides whether back shows an ad before finishing.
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
import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask

/**
 * Activity that owns the ads, the wait dialog and the volume timer for its lifetime. onCreate must
 * run before any button works, because transmit dereferences appDB with !! and appDB is assigned
 * only there.
 */
class Elekta : AppCompatActivity() {
    /**
     * Created in initInterstitial_fb. onBackPressed shows it only while isAdLoaded is true, and
     * onDestroy destroys it.
     */
    private var mInterstitialAd_fb: InterstitialAd? = null

    /**
     * Each code string below is read only by the button handler that uses it. That handler runs it
     * through hex2dec and splits the result, so these strings must be in whatever form hex2dec
     * accepts.
     */
    var volumeUp = "0000,006D,0000,0013,0130,0099,0013,0014,0013,0014,0013,0039,0013,0014,0013,0014,0013,0014,0013,0014,0013,0014,0013,0099,0013,003A,0013,0039,0013,003A,0013,0014,0013,0014,0013,0014,0013,0014,0013,0014,0013,0340"
    var volumeDown = "0000,006D,0000,0013,0130,0099,0013,0014,0013,0014,0013,0039,0013,0014,0013,0014,0013,0014,0013,0014,0013,0014,0013,0099,0013,003A,0013,0039,0013,0014,0013,003A,0013,0014,0013,0014,0013,0014,0013,0014,0013,0340"
    var powerOnOff = "0000,006D,0000,0013,0131,0098,0013,0014,0013,0014,0013,0039,0013,0014,0013,0014,0013,0014,0013,0014,0013,0014,0014,0098,0013,0014,0013,0039,0013,0014,0013,0014,0013,0014,0013,0014,0013,0014,0013,0014,0013,0389"

    var channelUp = "0000,006D,0000,0013,0131,0099,0013,0014,0013,0014,0013,0039,0013,0014,0013,0014,0013,0014,0013,0014,0013,0014,0013,0099,0013,0014,0013,0039,0013,0014,0013,0014,0013,003A,0013,0014,0013,0014,0013,0014,0013,0366"
    var channelDown = "0000,006D,0000,0013,0130,0099,0013,0014,0013,0014,0013,003A,0013,0014,0013,0014,0013,0014,0013,0014,0013,0014,0013,0099,0013,0014,0013,0014,0013,0014,0013,0014,0013,003A,0013,0014,0013,0014,0013,0014,0013,0389"

    var menu="0000,006D,0000,0013,0130,0099,0013,0014,0013,0014,0013,003A,0013,0014,0013,0014,0013,0014,0013,0014,0013,0014,0013,0099,0013,003A,0013,0014,0013,0039,0013,003A,0013,003A,0013,0014,0013,0014,0013,0014,0013,031B"
    var menuOk="0000,006D,0000,0013,0130,0099,0013,0014,0013,0014,0013,003A,0013,0014,0013,0014,0013,0014,0013,0014,0013,0014,0013,0099,0013,003A,0013,0014,0013,0039,0013,003A,0013,003A,0013,0014,0013,0014,0013,0014,0013,031B"
    var menuRight="0000,006D,0000,0013,0130,0099,0013,0014,0013,0014,0013,003A,0013,0014,0013,0014,0013,0014,0013,0014,0013,0014,0013,0099,0013,003A,0013,003A,0013,0014,0013,003A,0013,003A,0013,0014,0013,0014,0013,0014,0013,031A"
    var menuLeft="0000,006D,0000,0013,0130,0099,0013,0014,0013,0014,0013,0039,0013,0014,0013,0014,0013,0014,0013,0014,0013,0014,0013,0099,0013,0039,0013,003A,0013,0039,0013,0014,0013,003A,0013,0014,0013,0014,0013,0014,0013,031A"
    var menuUp="0000,006D,0000,0013,0130,0099,0013,0014,0013,0014,0013,0039,0013,0014,0013,0014,0013,0014,0013,0014,0013,0014,0013,0099,0013,0039,0013,003A,0013,0039,0013,0014,0013,003A,0013,0014,0013,0014,0013,0014,0013,031A"
    var menuDown="0000,006D,0000,0013,0130,0099,0013,0014,0013,0014,0013,003A,0013,0014,0013,0014,0013,0014,0013,0014,0013,0014,0013,0099,0013,003A,0013,003A,0013,0014,0013,003A,0013,003A,0013,0014,0013,0014,0013,0014,0013,031A"

    var mute="0000,006D,0000,0013,0130,0099,0013,0014,0013,0014,0013,0039,0013,0014,0013,0014,0013,0014,0013,0014,0013,0014,0013,0099,0013,003A,0013,0039,0013,0039,0013,003A,0013,0014,0013,0014,0013,0014,0013,0014,0013,031A"
    var index="0000,006D,0000,0013,0130,0099,0013,0014,0013,0014,0013,003A,0013,0014,0013,0014,0013,0014,0013,0014,0013,0014,0013,0099,0013,0014,0013,0014,0013,003A,0013,0039,0013,003A,0013,0014,0013,0014,0013,0014,0013,0341"
    var buttonAV="0000,006D,0000,0013,0131,0099,0013,0014,0013,0014,0013,0039,0013,0014,0013,0014,0013,0014,0013,0014,0013,0014,0014,0099,0013,003A,0013,0014,0013,0014,0013,0014,0013,0014,0013,0014,0013,0014,0013,0014,0014,038B"

    var channelList="0000,006D,0000,0013,0131,0098,0013,0014,0013,0014,0013,0039,0013,0014,0013,0014,0013,0014,0013,0014,0013,0014,0013,0098,0013,003A,0013,0014,0013,0039,0013,0014,0013,0039,0014,0014,0013,0014,0013,0014,0013,0340"

    var ch1 ="0000,006D,0000,0013,0130,0099,0013,0014,0013,0014,0013,003A,0013,0014,0013,0014,0013,0014,0013,0014,0013,0014,0013,0099,0013,0014,0013,0014,0013,0039,0013,0014,0013,0014,0013,0014,0013,0014,0013,0014,0013,0389"
    var ch2 ="0000,006D,0000,0013,0130,0099,0013,0014,0013,0014,0013,0039,0013,0014,0013,0014,0013,0014,0013,0014,0013,0014,0013,0098,0013,0039,0013,0014,0013,0039,0013,0014,0013,0014,0013,0014,0013,0014,0013,0014,0013,0364"
    var ch3 ="0000,006D,0000,0013,0130,0099,0013,0014,0013,0014,0013,0039,0013,0014,0013,0014,0013,0014,0013,0014,0013,0014,0013,0099,0013,0014,0013,003A,0013,0039,0013,0014,0013,0014,0013,0014,0013,0014,0013,0014,0013,0364"
    var ch4 ="0000,006D,0000,0013,0130,0099,0013,0014,0013,0014,0013,0039,0013,0014,0013,0014,0013,0014,0013,0014,0013,0014,0013,0099,0013,0014,0013,0014,0013,0014,0013,003A,0013,0014,0013,0014,0013,0014,0013,0014,0013,0389"
    var ch5 ="0000,006D,0000,0013,0130,0099,0013,0014,0013,0014,0013,0039,0013,0014,0013,0014,0013,0014,0013,0014,0013,0014,0013,0099,0013,003A,0013,0014,0013,0014,0013,003A,0013,0014,0013,0014,0013,0014,0013,0014,0013,0364"
    var ch6 ="0000,006D,0000,0013,0130,0099,0013,0014,0013,0014,0013,0039,0013,0014,0013,0014,0013,0014,0013,0014,0013,0014,0013,0099,0013,0014,0013,003A,0013,0014,0013,003A,0013,0014,0013,0014,0013,0014,0013,0014,0013,0364"
    var ch7 ="0000,006D,0000,0013,0130,0099,0013,0014,0013,0014,0013,0039,0013,0014,0013,0014,0013,0014,0013,0014,0013,0014,0013,0099,0013,0014,0013,0014,0013,0039,0013,003A,0013,0014,0013,0014,0013,0014,0013,0014,0013,0364"
    var ch8 ="0000,006D,0000,0013,0130,0099,0013,0014,0013,0014,0013,0039,0013,0014,0013,0014,0013,0014,0013,0014,0013,0014,0013,0099,0013,003A,0013,0014,0013,0039,0013,003A,0013,0014,0013,0014,0013,0014,0013,0014,0013,0340"
    var ch9 ="0000,006D,0000,0013,0130,0099,0013,0014,0013,0014,0013,0039,0013,0014,0013,0014,0013,0014,0013,0014,0013,0014,0013,0099,0013,0014,0013,0039,0013,0039,0013,003A,0013,0014,0013,0014,0013,0014,0013,0014,0013,033F"
    var ch0 ="0000,006D,0000,0013,0130,0099,0013,0014,0013,0014,0013,003A,0013,0014,0013,0014,0013,0014,0013,0014,0013,0014,0013,0099,0013,003A,0013,0014,0013,0014,0013,0014,0013,003A,0013,0014,0013,0014,0013,0014,0013,0364"

    var red="0000,006D,0000,0013,0130,0099,0013,0014,0013,0014,0013,003A,0013,0014,0013,0014,0013,0014,0013,0014,0013,0014,0013,0099,0013,003A,0013,0014,0013,0039,0013,003A,0013,003A,0013,0014,0013,0014,0013,0014,0013,031B"
    var green="0000,006D,0000,0013,0130,0099,0013,0014,0013,0014,0013,003A,0013,0014,0013,0014,0013,0014,0013,0014,0013,0014,0013,0099,0013,003A,0013,0014,0013,0039,0013,003A,0013,003A,0013,0014,0013,0014,0013,0014,0013,031B"
    var yellow="0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0625,0156,0055,0015,0E4A"

    var blue="0000,006D,0000,0013,0130,0099,0013,0014,0013,0014,0013,003A,0013,0014,0013,0014,0013,0014,0013,0014,0013,0014,0013,0099,0013,003A,0013,0014,0013,0039,0013,003A,0013,003A,0013,0014,0013,0014,0013,0014,0013,031B"

    /**
     * Set on press and cleared on release by both volume buttons. The running TimerTask reads it
     * on the Timer's own thread at each tick to decide whether to send again or cancel itself.
     */
    var fingerDown = false
    /**
     * Holds the one repeating timer for whichever volume button was pressed last. A new press on
     * either button cancels the previous timer, so up and down never repeat at the same time.
     */
    private var volumeTimer: Timer? = null
    /**
     * Only picks which mute icon is shown. Both mute branches send the same code, so this flag
     * does not read anything back from the set.
     */
    var isMutedd=false

    private var adView_FB: RelativeLayout? = null
    private var nativeAd_FB: NativeAd? = null
    private var nativeAdLayout_FB: NativeAdLayout? = null
    private var loading_dialog: AlertDialog? = null
    /**
     * True from the interstitial's onAdLoaded until it is displayed, dismissed or fails.
     * onBackPressed reads it to choose between showing the ad and finishing at once.
     */
    private var isAdLoaded = false

    /**
     * Placeholder with a shimmer effect, inflated in onCreate. loadFBNativeAd adds it to
     * container, and it stays there until the native ad loads or fails.
     */
    private var native_shimmer: RelativeLayout? = null
    var native_shimmerFrameLayout: ShimmerFrameLayout? = null
    private var container: FrameLayout? = null
    private var paid: Boolean? = null
    private var ad_layout: CardView? = null
    /**
     * Created in onCreate; transmit reads getIs_Vibrating from it on every send.
     */
    var appDB: app_dbShared? = null



    /**
     * Order matters here: the placeholder must be inflated before loadFBNativeAd calls
     * startShimmer through !!, and appDB must be set before any listener can reach transmit.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_main_remote)

        val inflater = this.layoutInflater
        // Inflated with no parent, so loadFBNativeAd can attach it to container later.
        native_shimmer = inflater.inflate(
            R.layout.ad_placeholder_layout_new,
            null
        ) as RelativeLayout

        native_shimmerFrameLayout = native_shimmer!!.findViewById<ShimmerFrameLayout>(
            R.id.shimmer_layout)

        ad_layout = findViewById(com.aldenex.tv.remote.control.any.tv.R.id.card_ad)
        container = findViewById<FrameLayout>(R.id.fl_adplaceholderStart)

        appDB= app_dbShared(this)
        paid = appDB!!.getproductBought()



        // The wait dialog stays up for a fixed 3000 ms, whether or not any ad has loaded. The
        // Handler posts the dismissal to the main thread.
        showWorkingDialog()
        Handler().postDelayed(object: Runnable {
            override fun run() {
                removeWorkingDialog()
            }
        }, 3000)

        // Both ad loads start here and complete later through their listeners, in no fixed order.
        initInterstitial_fb()
        loadFBNativeAd()






        findViewById<ImageView>(R.id.home).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                onBackPressed()
            }

        })


        // Every send handler below splits the converted string the same way. A result such as
        // "40,5,7,9" loses its last field and becomes "40,5,7"; the part before the first comma,
        // 40, becomes the frequency, and "5,7" is the code passed to transmit.
        findViewById<AppCompatButton>(R.id.power).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                val po= MyConsumerIrManagerBase.hex2dec(powerOnOff)
                val p=po.substringBeforeLast(',')
                val po1=p.substringAfter(',')
                val po2=p.substringBefore(',')
                transmit(po1,po2.toInt())
            }

        })


        // Swaps the dialpad and menus panels. If the dialpad is visible it wins the first branch
        // even when menus is also visible; if neither panel is visible, nothing changes.
        findViewById<TextView>(R.id.dialpada).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                if( findViewById<View>(R.id.dialpad).visibility==View.VISIBLE){
                    findViewById<View>(R.id.dialpad).visibility=View.GONE
                    findViewById<View>(R.id.menus).visibility=View.VISIBLE

                }else if(findViewById<View>(R.id.menus).visibility==View.VISIBLE) {
                    findViewById<View>(R.id.menus).visibility=View.GONE
                    findViewById<View>(R.id.dialpad).visibility=View.VISIBLE
                }




            }

        })



        // Sends once per click with the same split as power; unlike volume, holding the button
        // does not repeat.
        findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {

                val ch= MyConsumerIrManagerBase.hex2dec(channelUp)
                val pd=ch.substringBeforeLast(',')
                val cd=pd.substringAfter(',')
                val ed=pd.substringBefore(',')

                transmit(cd,ed.toInt())

            }

        })


        findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {

                val ch= MyConsumerIrManagerBase.hex2dec(channelDown)
                val pd=ch.substringBeforeLast(',')
                val cd=pd.substringAfter(',')
                val ed=pd.substringBefore(',')

                transmit(cd,ed.toInt())

            }

        })


        // The bar only mirrors presses on this screen. It starts at 6 of 100 and moves one step
        // per repeat tick, without reading anything back from the set.
        findViewById<VerticalSeekBar>(R.id.seekbarVolume).setMaxValue(100)
        findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress=6
        // onTouch returns false, so the event is not consumed and the view's own touch handling
        // still runs.
        findViewById<AppCompatImageButton>(R.id.volume_up).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {

                val eventaction:Int?=event?.action
                when(eventaction){

                    // Every press starts its own Timer and cancels the one before it. Release
                    // cancels it.
                    MotionEvent.ACTION_DOWN->{
                        fingerDown = true
                        vloumeUp()
                    }
                    // Release cancels the press's timer, so the repeat stops at once.
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL->{
                        fingerDown = false
                        volumeTimer?.cancel()
                    }
                }


                return false
            }

            // Repeats the volume-up code every second while the button is held
            private fun vloumeUp(){
                // Conversion and splitting happen once per press, before the timer starts, so
                // every tick reuses pud.
                val vu= MyConsumerIrManagerBase.hex2dec(volumeUp)
                val pud=vu.substringBeforeLast(',')
                val timer = Timer()
                volumeTimer?.cancel()
                volumeTimer = timer
                // A delay of 0 sends the first code at once, then the task repeats every 1000 ms.
                // Because the TimerTask runs on the Timer's thread, the seek bar change is posted
                // with runOnUiThread, while transmit is called directly from that thread.
                timer.scheduleAtFixedRate(object :TimerTask(){
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")
                        runOnUiThread {
                            // The bounds check looks at the value before the step, so a bar at 100
                            // still gets 1 added.
                            if(findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress>=0 && findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress<=100){
                                findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress+=1
                            }
                        }

                        // Volume-up steps the bar before this check. Volume-down steps it only
                        // inside the fingerDown branch.
                        if(fingerDown){
                            transmit(pud.substringAfter(','),pud.substringBefore(',').toInt())
                        }
                        else{
                            // Cancelling from inside its own task ends this timer, and purge drops
                            // cancelled tasks from its queue.
                            timer.cancel()
                            timer.purge()
                        }
                    }
                },0,1000)
            }
        })

        findViewById<AppCompatImageButton>(R.id.volume_down).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {

                // Same handling as volume-up, with releases also cancelling whatever timer
                // volumeTimer holds.
                val eventaction:Int?=event?.action
                when(eventaction){

                    MotionEvent.ACTION_DOWN->{
                        fingerDown = true
                        vloumeDown()
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL->{
                        fingerDown = false
                        volumeTimer?.cancel()
                    }
                }


                return false
            }

            // Repeats the volume-down code every second while the button is held
            private fun vloumeDown(){
                // Same flow as volume-up, except the bar is stepped down, and only while
                // fingerDown is still set.
                val vd= MyConsumerIrManagerBase.hex2dec(volumeDown)
                val pdd=vd.substringBeforeLast(',')
                val timer = Timer()
                volumeTimer?.cancel()
                volumeTimer = timer
                timer.scheduleAtFixedRate(object :TimerTask(){
                    override fun run() {
                        Log.d("transmitasdasd", "run: ")
                        // This flag is shared with volume-up, so releasing either button clears
                        // it, and the running timer stops at its next tick.
                        if(fingerDown){
                            runOnUiThread {
                                // At progress 0 the check still passes, so the step takes the
                                // value to -1.
                                if(findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress>=0 && findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress<=100){
                                    findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress-=1
                                }
                            }
                            transmit(pdd.substringAfter(','),pdd.substringBefore(',').toInt())
                        }
                        else{
                            timer.cancel()
                            timer.purge()
                        }
                    }
                },0,1000)
            }
        })


        // The menu key, the four arrows and OK each send their own string once per click, using
        // the split described at power.
        findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {

                val me= MyConsumerIrManagerBase.hex2dec(menu)
                val pm=me.substringBeforeLast(',')
                val pm1=pm.substringAfter(',')
                val pm2=pm.substringBefore(',')
                transmit(pm1,pm2.toInt())

            }

        })
        findViewById<ImageView>(R.id.menu_left).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                val me= MyConsumerIrManagerBase.hex2dec(menuLeft)
                val pm=me.substringBeforeLast(',')
                val pm1=pm.substringAfter(',')
                val pm2=pm.substringBefore(',')
                transmit(pm1,pm2.toInt())

            }

        })
        findViewById<ImageView>(R.id.menu_right).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                val me= MyConsumerIrManagerBase.hex2dec(menuRight)
                val pm=me.substringBeforeLast(',')
                val pm1=pm.substringAfter(',')
                val pm2=pm.substringBefore(',')
                transmit(pm1,pm2.toInt())

            }

        })
        findViewById<ImageView>(R.id.menu_up).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                val me= MyConsumerIrManagerBase.hex2dec(menuUp)
                val pm=me.substringBeforeLast(',')
                val pm1=pm.substringAfter(',')
                val pm2=pm.substringBefore(',')
                transmit(pm1,pm2.toInt())

            }

        })
        findViewById<ImageView>(R.id.menu_down).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                val me= MyConsumerIrManagerBase.hex2dec(menuDown)
                val pm=me.substringBeforeLast(',')
                val pm1=pm.substringAfter(',')
                val pm2=pm.substringBefore(',')
                transmit(pm1,pm2.toInt())

            }

        })
        findViewById<ImageView>(R.id.menu_ok).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                val me= MyConsumerIrManagerBase.hex2dec(menuOk)
                val pm=me.substringBeforeLast(',')
                val pm1=pm.substringAfter(',')
                val pm2=pm.substringBefore(',')
                transmit(pm1,pm2.toInt())

            }

        })


        // Both branches send the same mute code; only isMutedd and the icon differ. The state
        // flips on each click, starting from unmuted.
        findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                if(isMutedd==false){
                    val me= MyConsumerIrManagerBase.hex2dec(mute)
                    val pm=me.substringBeforeLast(',')
                    val pm1=pm.substringAfter(',')
                    val pm2=pm.substringBefore(',')
                    transmit(pm1,pm2.toInt())
                    isMutedd=true
                    findViewById<AppCompatButton>(R.id.mute_btn).background = resources.getDrawable(R.drawable.sound_off)
                }else {
                    isMutedd=false
                    val me= MyConsumerIrManagerBase.hex2dec(mute)
                    val pm=me.substringBeforeLast(',')
                    val pm1=pm.substringAfter(',')
                    val pm2=pm.substringBefore(',')
                    transmit(pm1,pm2.toInt())
                    findViewById<AppCompatButton>(R.id.mute_btn).background = resources.getDrawable(R.drawable.sound_on)
                }

            }

        })

        // The AV, index and channel-list keys below are one-shot sends, built the same way as the
        // menu keys.
        findViewById<ImageView>(R.id.button_av).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                val bv= MyConsumerIrManagerBase.hex2dec(buttonAV)
                val pm=bv.substringBeforeLast(',')
                val pm1=pm.substringAfter(',')
                val pm2=pm.substringBefore(',')
                transmit(pm1,pm2.toInt())

            }



        })



        findViewById<ImageView>(R.id.index_item).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                val id= MyConsumerIrManagerBase.hex2dec(index)
                val pm=id.substringBeforeLast(',')
                val pm1=pm.substringAfter(',')
                val pm2=pm.substringBefore(',')
                transmit(pm1,pm2.toInt())

            }



        })
        findViewById<ImageView>(R.id.channel_list).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                val cl= MyConsumerIrManagerBase.hex2dec(channelList)
                val pm=cl.substringBeforeLast(',')
                val pm1=pm.substringAfter(',')
                val pm2=pm.substringBefore(',')
                transmit(pm1,pm2.toInt())

            }



        })


        // The four colour buttons each send their own field's string once per click.
        findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                val gr= MyConsumerIrManagerBase.hex2dec(green)
                val pm=gr.substringBeforeLast(',')
                val pm1=pm.substringAfter(',')
                val pm2=pm.substringBefore(',')
                transmit(pm1,pm2.toInt())

            }

        })
        findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                val rB= MyConsumerIrManagerBase.hex2dec(red)
                val pm=rB.substringBeforeLast(',')
                val pm1=pm.substringAfter(',')
                val pm2=pm.substringBefore(',')
                transmit(pm1,pm2.toInt())

            }

        })
        findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                val gr= MyConsumerIrManagerBase.hex2dec(yellow)
                val pm=gr.substringBeforeLast(',')
                val pm1=pm.substringAfter(',')
                val pm2=pm.substringBefore(',')
                transmit(pm1,pm2.toInt())

            }

        })
        findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                val rB= MyConsumerIrManagerBase.hex2dec(blue)
                val pm=rB.substringBeforeLast(',')
                val pm1=pm.substringAfter(',')
                val pm2=pm.substringBefore(',')
                transmit(pm1,pm2.toInt())

            }

        })
        // The digit buttons are wired last, in listenersChannel.
        listenersChannel()
    }



    // Converts the comma-separated pulse counts into durations in microseconds
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        // This is integer division. A frequency of 38000 gives 26 (1000000/38000 is 26.3,
        // truncated), so a count of 10 becomes 260. A frequency of 0 throws ArithmeticException,
        // and a non-numeric field throws NumberFormatException; transmit's catch absorbs both.
        val patternUnit = 1000000/frequency
        // split keeps empty fields, so "5,,7" yields three entries, the middle one empty.
        var countAr = transmission.split(",").toTypedArray()
        val arr = IntArray(countAr.size)
        for(i in countAr.indices){
            // An empty field leaves its slot at 0 instead of shortening the array, so the output
            // length always equals the number of fields.
            if(countAr[i].equals(""))
                continue
            Log.d("countArrayasd", "getTransmissionPulses:  ${countAr[i]} ")
            arr[i] = countAr[i].toInt()*patternUnit
        }
        return arr
    }


    /**
     * Wires the ten digit buttons. Each sends its own string once per click, split the same way as
     * power.
     */
    fun listenersChannel(){
        findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                val ch1= MyConsumerIrManagerBase.hex2dec(ch1)
                val pc1=ch1.substringBeforeLast(',')
                val pc2=pc1.substringAfter(',')
                val pc3=pc1.substringBefore(',')
                transmit(pc2,pc3.toInt())
            }

        })

        findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                val ch2= MyConsumerIrManagerBase.hex2dec(ch2)
                val pc1=ch2.substringBeforeLast(',')
                val pc2=pc1.substringAfter(',')
                val pc3=pc1.substringBefore(',')
                transmit(pc2,pc3.toInt())
            }

        })
        findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                val ch3= MyConsumerIrManagerBase.hex2dec(ch3)
                val pc3=ch3.substringBeforeLast(',')
                val pc4=pc3.substringAfter(',')
                val pc5=pc3.substringBefore(',')
                transmit(pc4,pc5.toInt())
            }

        })

        findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                val ch4= MyConsumerIrManagerBase.hex2dec(ch4)
                val pc4=ch4.substringBeforeLast(',')
                val pc5=pc4.substringAfter(',')
                val pc7=pc4.substringBefore(',')
                transmit(pc5,pc7.toInt())
            }

        })
        findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                val ch5= MyConsumerIrManagerBase.hex2dec(ch5)
                val pc5=ch5.substringBeforeLast(',')
                val pc6=pc5.substringAfter(',')
                val pc8=pc5.substringBefore(',')
                transmit(pc6,pc8.toInt())
            }

        })

        findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                val ch6= MyConsumerIrManagerBase.hex2dec(ch6)
                val pc6=ch6.substringBeforeLast(',')
                val pc7=pc6.substringAfter(',')
                val pc9=pc6.substringBefore(',')
                transmit(pc7,pc9.toInt())
            }

        })
        findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                val ch7= MyConsumerIrManagerBase.hex2dec(ch7)
                val pc7=ch7.substringBeforeLast(',')
                val pc8=pc7.substringAfter(',')
                val pc10=pc7.substringBefore(',')
                transmit(pc8,pc10.toInt())
            }

        })
        findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                val ch8= MyConsumerIrManagerBase.hex2dec(ch8)
                val pc8=ch8.substringBeforeLast(',')
                val pc9=pc8.substringAfter(',')
                val pc11=pc8.substringBefore(',')
                transmit(pc9,pc11.toInt())
            }

        })
        findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                val ch9= MyConsumerIrManagerBase.hex2dec(ch9)
                val pc9=ch9.substringBeforeLast(',')
                val pc10=pc9.substringAfter(',')
                val pc12=pc9.substringBefore(',')
                transmit(pc10,pc12.toInt())
            }

        })
        findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                val ch0= MyConsumerIrManagerBase.hex2dec(ch0)
                val pc0=ch0.substringBeforeLast(',')
                val pc11=pc0.substringAfter(',')
                val pc13=pc0.substringBefore(',')
                transmit(pc11,pc13.toInt())
            }

        })




    }

    /**
     * Sends one code at the given frequency. A failure inside the send is logged and never reaches
     * the caller.
     */
    fun transmit(code: String, frequency: Int) {
        // Vibration comes before the send and does not depend on whether the send succeeds.
        if (appDB?.getIs_Vibrating()!!) {
            try {
                // The elvis throw turns a missing vibrator service into a NullPointerException,
                // which the catch below absorbs, so the send still runs.
                val v = (getSystemService(VIBRATOR_SERVICE)
                    ?: throw NullPointerException("null cannot be cast to non-null type android.os.Vibrator")) as Vibrator
                v.vibrate(100)
            } catch (e: NullPointerException) {
                // no vibrator available; send the code anyway
            }
        }
        try {
            // On HTC devices the send goes through ConsumerIrManagerCompat; every other
            // manufacturer uses the platform service. Both get the same frequency and the
            // durations from getTransmission.
            if (Build.MANUFACTURER.equals("HTC", ignoreCase = true)) {
                getConsumerIrManagerCompat(this)?.transmit(
                    frequency,
                    getTransmission(code, frequency)
                )
            } else {
                getConsumerIRService(this)?.transmit(
                    frequency,
                    getTransmission(code, frequency)
                )
            }
        } catch (e: Exception) {
            // Any failure is only logged, and the press has no other visible effect. This includes
            // parse errors in getTransmission and a failed service cast.
            e.printStackTrace()
            Log.d("getTransmission", "transmitIR: $e")
        }
    }

    fun getConsumerIRService(context: Context): ConsumerIrManager {
        // Because the return type is non-null, this cast throws when getSystemService returns
        // null. The caller's safe call does not help in that case, but transmit's catch does.
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        // A new compat instance is created and started on every send; this class keeps no
        // reference to it afterwards.
        val irManager: ConsumerIrManagerCompat? =
            ConsumerIrManagerCompat.createInstance(
                context
            )
        irManager?.start()
        return irManager
    }


    /**
     * Back either finishes right away or routes the exit through the interstitial.
     */
    override fun onBackPressed() {
        // When an interstitial is ready, back shows it after an 800 ms wait. The activity then
        // finishes from onInterstitialDismissed.
        if(isAdLoaded){
            showWorkingDialog()
            Handler().postDelayed(object: Runnable {
                override fun run() {
                    removeWorkingDialog()
                    // If the interstitial is null or show() returns false, the screen falls back
                    // to finish, so back always ends up leaving this screen.
                    if (mInterstitialAd_fb?.show() != true) finish()
                }
            },800)
        }else {
            finish()
        }
    }
    /**
     * Each call replaces the loading_dialog reference. Because setCancelable(false) is set, the
     * user cannot dismiss the dialog; only removeWorkingDialog closes it.
     */
    private fun showWorkingDialog() {
        val alert = AlertDialog.Builder(this)
        alert.setTitle("Please Wait")
        alert.setMessage("Ad is loading...")
        loading_dialog = alert.create()
        loading_dialog!!.setCancelable(false)
        loading_dialog!!.show()
    }
    /**
     * The null check makes repeated calls harmless, for example the 3000 ms dismissal from
     * onCreate followed by onDestroy.
     */
    private fun removeWorkingDialog() {
        if (loading_dialog != null) {
            loading_dialog!!.dismiss()
            loading_dialog = null
        }
    }
    /**
     * Starts loading the interstitial. Its listener keeps isAdLoaded in step with the ad's state.
     */
    private fun initInterstitial_fb() {
        mInterstitialAd_fb = InterstitialAd(this, getString(R.string.interstitial_fb_4))
        val fb_loadAdConfig = mInterstitialAd_fb?.buildLoadAdConfig()?.withAdListener(object: InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad) {
                Log.d("Main Interstitial_fb", "onInterstitialDisplayed")
                // Cleared as soon as the ad shows. The dismissal callback, not onBackPressed,
                // finishes the activity afterwards.
                isAdLoaded = false
            }
            override fun onInterstitialDismissed(ad: Ad) {
                isAdLoaded = false
                Log.d("Main Interstitial_fb", "onInterstitialDismissed")
                // Finishing here completes the back navigation that triggered the ad.
                finish()
            }
            override fun onError(ad: Ad, adError: AdError) {
                // After an error, back goes straight to finish.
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
        })?.build()

        mInterstitialAd_fb?.loadAd(fb_loadAdConfig)
    }

    private fun loadFBNativeAd() {
        // The shimmer placeholder fills container until one of the listener callbacks below
        // replaces or clears it.
        native_shimmerFrameLayout!!.startShimmer()
        container?.addView(native_shimmer)

        nativeAd_FB = NativeAd(this, getString(R.string.native_fb_4))
        val nativeAdListener_FB: NativeAdListener = object : NativeAdListener {
            override fun onMediaDownloaded(ad: Ad) {}
            override fun onError(ad: Ad, adError: AdError) {
                native_shimmerFrameLayout!!.stopShimmer()
                findViewById<RelativeLayout>(R.id.rl_native_ad).visibility = View.GONE
                container?.removeAllViews();
                // Flips visibility: VISIBLE becomes INVISIBLE, and any other state becomes
                // VISIBLE.
                container?.visibility = if (container?.visibility == View.VISIBLE) View.INVISIBLE else View.VISIBLE
            }
            override fun onAdLoaded(ad: Ad) {
                // The identity check means only the ad this screen requested is inflated.
                if(nativeAd_FB != null && nativeAd_FB === ad){
                    // Clearing container removes the shimmer placeholder. The real ad goes into
                    // native_ad_container instead.
                    container?.removeAllViews();
                    inflateFBAd(nativeAd_FB!!)
                }
            }
            override fun onAdClicked(ad: Ad) {}
            override fun onLoggingImpression(ad: Ad) {}
        }
        nativeAd_FB!!.loadAd(nativeAd_FB!!.buildLoadAdConfig().withAdListener(nativeAdListener_FB).build())
    }

    private fun inflateFBAd(nativeAd: NativeAd) {
        native_shimmerFrameLayout!!.stopShimmer()
        findViewById<RelativeLayout>(R.id.rl_native_ad).visibility = View.VISIBLE
        // Unregistering first clears any earlier binding, because registerViewForInteraction at
        // the end binds the views again.
        nativeAd.unregisterView()

        nativeAdLayout_FB = findViewById(R.id.native_ad_container)
        val inflater = LayoutInflater.from(this)
        // Inflated with attachToRoot false so the layout params come from the parent, then added
        // explicitly on the next line.
        adView_FB = inflater.inflate(R.layout.native_ad_fb_remote, nativeAdLayout_FB, false) as RelativeLayout?
        nativeAdLayout_FB!!.addView(adView_FB)

        val adChoicesContainer = findViewById<LinearLayout>(R.id.ad_choices_container)
        val adOptionsView = AdOptionsView(this, nativeAd, nativeAdLayout_FB)
        adChoicesContainer.removeAllViews()
        // Old children are removed first, so the AdOptionsView is the only child, at index 0.
        adChoicesContainer.addView(adOptionsView, 0)

        val nativeAdIcon = adView_FB!!.findViewById<MediaView>(R.id.native_ad_icon)
        val nativeAdTitle = adView_FB!!.findViewById<TextView>(R.id.native_ad_title)
        val nativeAdMedia = adView_FB!!.findViewById<MediaView>(R.id.native_ad_media)
        val nativeAdSocialContext = adView_FB!!.findViewById<TextView>(R.id.native_ad_social_context)
        val nativeAdBody = adView_FB!!.findViewById<TextView>(R.id.native_ad_body)
        val sponsoredLabel = adView_FB!!.findViewById<TextView>(R.id.native_ad_sponsored_label)
        val nativeAdCallToAction = adView_FB!!.findViewById<Button>(R.id.native_ad_call_to_action)

        nativeAdTitle.text = nativeAd.advertiserName
        nativeAdBody.text = nativeAd.adBodyText
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.visibility = if(nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        nativeAdCallToAction.text = nativeAd.adCallToAction
        sponsoredLabel.text = nativeAd.sponsoredTranslation

        // Only the title and the call-to-action button respond to taps; the body and the sponsored
        // label are not registered.
        val clickableViews: MutableList<View> = ArrayList()
        clickableViews.add(nativeAdTitle)
        clickableViews.add(nativeAdCallToAction)

        // Binds the whole ad view, with the media and icon views, so the ad SDK handles clicks on
        // the listed views.
        nativeAd.registerViewForInteraction(adView_FB, nativeAdMedia, nativeAdIcon, clickableViews)
    }

    override fun onDestroy() {
        // The dialog is dismissed and both ads are destroyed before super.onDestroy, while the
        // window and views still exist.
        removeWorkingDialog()
        nativeAd_FB?.destroy()
        mInterstitialAd_fb?.destroy()
        super.onDestroy()
    }








}
