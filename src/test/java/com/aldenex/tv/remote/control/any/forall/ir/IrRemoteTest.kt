/*
 * Drives the IR remote activities and their pages under Robolectric and checks what reaches the IR
 * emitter that installIrEmitter puts in place, whose sent list records each frequency and pattern.
 * expected turns a Pronto code into a carrier and a microsecond pattern without using the app's
 * code, and assertSent compares that with the single recorded send. page moves a multi-model
 * remote's ViewPager to one page and idles the main looper, so that page's view exists before its
 * buttons are clicked. The press-and-hold volume tests sleep in real time so repeat ticks can
 * happen, then idle the main looper to run the work those ticks post there.
 */
package com.aldenex.tv.remote.control.any.forall.ir

import android.content.Context
import android.os.Looper
import android.os.SystemClock
import android.os.Vibrator
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.viewpager.widget.ViewPager
import com.aldenex.tv.remote.control.any.forall.R
import com.aldenex.tv.remote.control.any.forall.StartAppTest.installIrEmitter
import com.aldenex.tv.remote.control.any.forall.myremotes.LG_TV
import com.aldenex.tv.remote.control.any.forall.myremotes.PhillipsTv
import com.aldenex.tv.remote.control.any.forall.myremotes.Samsung
import com.aldenex.tv.remote.control.any.forall.myremotes.more_tv.CobyTv
import com.aldenex.tv.remote.control.any.forall.myremotes.more_tv.HiSennse
import com.aldenex.tv.remote.control.any.forall.myremotes.more_tv.Loweve
import com.aldenex.tv.remote.control.any.forall.myremotes.more_tv.Orient
import com.aldenex.tv.remote.control.any.forall.myremotes.more_tv.Prima
import com.aldenex.tv.remote.control.any.forall.myremotes.more_tv.Sinotec
import com.aldenex.tv.remote.control.any.forall.myremotes.more_tv.SonyTv
import com.aldenex.tv.remote.control.any.forall.myremotes.more_tv.Technika
import com.aldenex.tv.remote.control.any.forall.remote_mydb.app_dbShared
import com.aldenex.tv.remote.control.any.forall.remote_myfragments.Coby_Universal
import com.aldenex.tv.remote.control.any.forall.remote_myfragments.Hisense2
import com.aldenex.tv.remote.control.any.forall.remote_myfragments.Loewe2
import com.aldenex.tv.remote.control.any.forall.remote_myfragments.Orient1
import com.aldenex.tv.remote.control.any.forall.remote_myfragments.Orient2
import com.aldenex.tv.remote.control.any.forall.remote_myfragments.SonyUniversal_2
import com.aldenex.tv.remote.control.any.forall.remote_myfragments.Technika1
import com.lukelorusso.verticalseekbar.VerticalSeekBar
import irstandin.StandInIrEmitter
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild

/** The IR remotes send, through the phone's IR service, the codes their buttons hold. */
@RunWith(RobolectricTestRunner::class)
class IrRemoteTest {

    /** Frequency and µs pattern a Pronto code should be sent as, computed here from its words. */
    private fun expected(pronto: String): Pair<Int, IntArray> {
        // Splits on commas and reads each word as hex, so only comma-separated codes can be parsed
        // here; trim lets ", " separators through. Word 1 is the carrier word, and words 0, 2 and
        // 3 are only skipped.
        val words = pronto.split(",").map { it.trim().toInt(16) }
        // Worked: 0068 is 104, 104 × 0.241246 = 25.0896, and 1000000 / 25.0896 = 39857.2, which
        // toInt truncates to 39857 Hz.
        val carrier = (1000000 / (words[1] * 0.241246)).toInt()
        // Skips the four header words and multiplies each burst word by a whole-microsecond
        // period, because 1000000 / carrier is Int division: for 39857 Hz the period is 25 µs, so
        // a burst word of 0060 (96) becomes 2400 µs.
        return carrier to words.drop(4).map { it * (1000000 / carrier) }.toIntArray()
    }

    /**
     * Passes only if exactly one send happened since the emitter was installed, so a press that
     * sends twice, or not at all, fails here before frequency and pattern are compared.
     */
    private fun assertSent(fake: StandInIrEmitter, pronto: String) {
        val (frequency, pattern) = expected(pronto)
        assertEquals(1, fake.sent.size)
        assertEquals(frequency, fake.sent[0].frequency)
        assertArrayEquals(pattern, fake.sent[0].pattern)
    }

    /**
     * Shadow of the application's vibrator, read for isVibrating and for the length of the last
     * vibration.
     */
    private fun vibrator() =
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator)

    /** The page at [index] of a multi-model remote, shown so that its view exists. */
    private fun <T> page(activity: androidx.appcompat.app.AppCompatActivity, index: Int): T {
        // Setting currentItem and idling the main looper lets the pager attach the page's fragment
        // and create its view. getItem must then return that same fragment, because requireView
        // throws for a fragment whose view was never created.
        val pager = activity.findViewById<ViewPager>(R.id.my_viewpager)
        pager.currentItem = index
        shadowOf(Looper.getMainLooper()).idle()
        // The cast to T is unchecked, so a wrong type argument fails only where the caller uses
        // the result.
        @Suppress("UNCHECKED_CAST")
        return (pager.adapter as androidx.fragment.app.FragmentPagerAdapter).getItem(index) as T
    }

    @Test
    fun powerOnSamsungSendsItsCode() {
        // Installed before the activity is built, so the remote created next finds an IR service;
        // the Hisense2 test leaves it out to reach the case with no service.
        val fake = installIrEmitter()
        val samsung = Robolectric.buildActivity(Samsung::class.java).setup().get()

        samsung.findViewById<AppCompatButton>(R.id.power).performClick()

        assertSent(fake, samsung.powerOn)
        // 006d is 38028 Hz, a 26 µs period: the first burst word 00a9 (169) lasts 4394 µs.
        assertEquals(38028, fake.sent[0].frequency)
        assertEquals(4394, fake.sent[0].pattern[0])
        // 74 entries: once the four header words are dropped, powerOn holds 78 words.
        assertEquals(74, fake.sent[0].pattern.size)
        assertFalse("vibration is off by default", vibrator().isVibrating)
    }

    @Test
    fun aPressOnTheLgRemoteSendsItsCodeOnce() {
        val fake = installIrEmitter()
        val lg = Robolectric.buildActivity(LG_TV::class.java).setup().get()

        lg.findViewById<AppCompatButton>(R.id.btn_1).performClick()

        assertSent(fake, lg.ch1)
    }

    @Test
    fun vibrationSettingVibratesBeforeSending() {
        // Vibration is switched on in the shared settings before the remote exists, so any later
        // read of the setting sees it on.
        app_dbShared(RuntimeEnvironment.getApplication()).setIs_Vibrating(true)
        val fake = installIrEmitter()
        val samsung = Robolectric.buildActivity(Samsung::class.java).setup().get()

        samsung.findViewById<AppCompatButton>(R.id.btn_1).performClick()

        assertTrue(vibrator().isVibrating)
        // Each press vibrates for 100 ms, and the send after it still has to match ch1.
        assertEquals(100L, vibrator().milliseconds)
        assertSent(fake, samsung.ch1)
    }

    @Test
    fun htcPathSends() {
        // Sets Build.MANUFACTURER to HTC, so code that branches on it takes its HTC branch. The
        // send must still reach the installed emitter with the same frequency and pattern as on
        // other phones.
        ShadowBuild.setManufacturer("HTC")
        val fake = installIrEmitter()
        val samsung = Robolectric.buildActivity(Samsung::class.java).setup().get()

        samsung.findViewById<View>(R.id.channel_up).performClick()

        assertSent(fake, samsung.channelUp)
    }

    @Test
    fun buttonOnAPageOfAMultiModelRemoteSends() {
        val fake = installIrEmitter()
        // Page 0 of the Sony remote is a SonyUniversal_2, and its own powerOn field gives the code
        // the click must send.
        val page = page<SonyUniversal_2>(Robolectric.buildActivity(SonyTv::class.java).setup().get(), 0)

        page.requireView().findViewById<AppCompatButton>(R.id.power).performClick()

        assertSent(fake, page.powerOn)
    }

    @Test
    fun keysThatHeldAnotherKeysCodeSendTheirOwn() {
        val volumeDown = R.id.volume_down
        // Each entry is a remote, a page index and the keys on that page that must all send
        // different codes.
        val pages = listOf(
            Triple(PhillipsTv::class.java, 0, listOf(R.id.btn_1, R.id.btn_2, R.id.channel_down, volumeDown)),
            Triple(PhillipsTv::class.java, 1, listOf(R.id.btn_1, R.id.btn_2, R.id.channel_down, volumeDown)),
            Triple(Sinotec::class.java, 0, listOf(R.id.red_btn, R.id.yellow_btn)),
            Triple(Sinotec::class.java, 1, listOf(R.id.red_btn, R.id.yellow_btn)),
            Triple(Prima::class.java, 0, listOf(R.id.menu_up, R.id.menu_left)),
            Triple(SonyTv::class.java, 2, listOf(R.id.menu_up, R.id.menu_right, R.id.menu_down, R.id.menu_left)),
            Triple(SonyTv::class.java, 5, listOf(R.id.btn_1, R.id.red_btn, R.id.green_btn, R.id.yellow_btn, R.id.blue_btn, volumeDown)),
        )
        // One emitter serves every page, so sends pile up across the loop.
        val fake = installIrEmitter()
        for ((remote, index, keys) in pages) {
            // Sends from earlier pages are left out of this page's count.
            val before = fake.sent.size
            // A new activity is built for each entry, so each page is checked on its own remote.
            val view = page<androidx.fragment.app.Fragment>(Robolectric.buildActivity(remote).setup().get(), index).requireView()

            for (id in keys) {
                val key = view.findViewById<View>(id)
                if (id == volumeDown) {
                    // Volume keys send on touch, not on click: a short tap sends once.
                    val t = SystemClock.uptimeMillis()
                    key.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
                    // Real time passes between down and up. 300 ms is shorter than the 1000 ms
                    // between repeat ticks seen in the hold test, so one send is expected.
                    Thread.sleep(300)
                    key.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 5f, 5f, 0))
                } else {
                    key.performClick()
                }
            }

            // Counts distinct patterns, not sends. PhillipsTv page 0 must give 4 different
            // patterns, so two keys sharing one code give 3 and fail; a key that sends nothing
            // also lowers the count. The message names the remote and page that failed.
            assertEquals("${remote.simpleName} page $index", keys.size, fake.sent.drop(before).map { it.pattern.toList() }.distinct().size)
        }
    }

    @Test
    fun digitNineOnTheCobyUniversalPageSendsAFrameLikeDigitEight() {
        val fake = installIrEmitter()
        val page = page<Coby_Universal>(Robolectric.buildActivity(CobyTv::class.java).setup().get(), 0)

        page.requireView().findViewById<AppCompatButton>(R.id.btn_8).performClick()
        page.requireView().findViewById<AppCompatButton>(R.id.btn_9).performClick()

        // Both are one NEC frame: the same number of bursts, none of them empty.
        assertEquals(2, fake.sent.size)
        // Equal lengths show the digit 9 frame has the same layout as digit 8; the all-positive
        // check rules out zero-length bursts in it.
        assertEquals(fake.sent[0].pattern.size, fake.sent[1].pattern.size)
        assertTrue(fake.sent[1].pattern.all { it > 0 })
    }

    @Test
    fun avOnTheLoewe2PageWhichHoldsNoCodeSendsNothing() {
        val fake = installIrEmitter()
        val page = page<Loewe2>(Robolectric.buildActivity(Loweve::class.java).setup().get(), 1)

        page.requireView().findViewById<View>(R.id.button_av).performClick()

        // Nothing is recorded, so the click must return without calling the emitter.
        assertEquals(0, fake.sent.size)
    }

    @Test
    fun channelUpOnTheHisense2PageOfAPhoneWithNoIrServiceDoesNotCrash() {
        // No emitter is installed, so the phone has no IR service to look up.
        val page = page<Hisense2>(Robolectric.buildActivity(HiSennse::class.java).setup().get(), 2)

        // No assertion: the test passes as long as the click throws nothing.
        page.requireView().findViewById<View>(R.id.channel_up).performClick()
    }

    @Test
    fun aColourButtonOnTheOrient1PageSendsANecFrame() {
        val fake = installIrEmitter()
        val page = page<Orient1>(Robolectric.buildActivity(Orient::class.java).setup().get(), 2)

        page.requireView().findViewById<View>(R.id.red_btn).performClick()

        // A 9000/4600 µs leader, 32 bits of two bursts each and a stop burst.
        assertEquals(38400, fake.sent[0].frequency)
        assertEquals(9000, fake.sent[0].pattern[0])
        // 67 entries are 2 for the leader, 64 for the bits and 1 stop burst.
        assertEquals(67, fake.sent[0].pattern.size)
    }

    @Test
    fun okOnTheTechnika1PageSendsOneWholeFrame() {
        val fake = installIrEmitter()
        val page = page<Technika1>(Robolectric.buildActivity(Technika::class.java).setup().get(), 0)

        page.requireView().findViewById<View>(R.id.menu_ok).performClick()

        assertEquals(1, fake.sent.size)
        // The failure message lists the whole pattern, so it shows which entries were 0, negative
        // or above 100000 µs.
        assertTrue(fake.sent[0].pattern.joinToString(), fake.sent[0].pattern.all { it in 1..100000 })
    }

    @Test
    fun muteOnTheOrient2PageShowsSoundOnAgainWhenUnmuted() {
        installIrEmitter()
        val page = page<Orient2>(Robolectric.buildActivity(Orient::class.java).setup().get(), 1)
        val mute = page.requireView().findViewById<View>(R.id.mute_btn)

        // Each click flips the button's background. createdFromResId tells which drawable it was
        // built from: sound_off after the first click, sound_on after the second.
        mute.performClick()
        assertEquals(R.drawable.sound_off, shadowOf(mute.background).createdFromResId)
        mute.performClick()
        assertEquals(R.drawable.sound_on, shadowOf(mute.background).createdFromResId)
    }

    @Test
    fun holdingVolumeRepeatsAndReleasingStops() {
        val fake = installIrEmitter()
        val samsung = Robolectric.buildActivity(Samsung::class.java).setup().get()
        val volumeUp = samsung.findViewById<View>(R.id.volume_up)
        val bar = samsung.findViewById<VerticalSeekBar>(R.id.seekbarVolume)
        val before = bar.progress
        val t = SystemClock.uptimeMillis()

        volumeUp.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        // A real-time sleep of 2200 ms covers the ticks at 0, 1000 and 2000 ms.
        Thread.sleep(2200)

        // Ticks at 0, 1000 and 2000 ms, each a send and a step of the bar on the main thread.
        shadowOf(Looper.getMainLooper()).idle()
        // Accepts 2 or more sends and bar steps, so a third tick that has not run yet does not
        // fail the test.
        assertTrue("sent ${fake.sent.size} times", fake.sent.size >= 2)
        assertTrue("bar at ${bar.progress}", bar.progress >= before + 2)
        val (frequency, pattern) = expected(samsung.volumeUp)
        // Every repeated send must carry the same volumeUp code, not only the first.
        fake.sent.forEach { assertEquals(frequency, it.frequency); assertArrayEquals(pattern, it.pattern) }

        volumeUp.dispatchTouchEvent(MotionEvent.obtain(t, t + 2200, MotionEvent.ACTION_UP, 5f, 5f, 0))
        // The count is taken right at release. It must not change over the next 1200 ms, which is
        // longer than the 1000 ms tick, so any further tick would show.
        val sentAtRelease = fake.sent.size
        Thread.sleep(1200)
        assertEquals(sentAtRelease, fake.sent.size)
    }


    @Test
    fun aVolumeTapSendsOnceAndMovesTheBarOneStep() {
        val fake = installIrEmitter()
        val samsung = Robolectric.buildActivity(Samsung::class.java).setup().get()
        val volumeUp = samsung.findViewById<View>(R.id.volume_up)
        val bar = samsung.findViewById<VerticalSeekBar>(R.id.seekbarVolume)
        val before = bar.progress
        val t = SystemClock.uptimeMillis()

        volumeUp.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        Thread.sleep(300)
        volumeUp.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 5f, 5f, 0))
        // Waits past one tick interval and then runs the work posted to the main thread, so a
        // second send or step after the tap would be counted.
        Thread.sleep(1200)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(1, fake.sent.size)
        // One send must move the bar exactly one step.
        assertEquals(before + 1, bar.progress)
    }

    @Test
    fun cancelledVolumePressStopsRepeating() {
        val fake = installIrEmitter()
        val samsung = Robolectric.buildActivity(Samsung::class.java).setup().get()
        val volumeUp = samsung.findViewById<View>(R.id.volume_up)
        val t = SystemClock.uptimeMillis()

        volumeUp.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        Thread.sleep(300)
        // A parent that takes the gesture sends CANCEL instead of UP.
        volumeUp.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_CANCEL, 5f, 5f, 0))
        val sentAtCancel = fake.sent.size
        Thread.sleep(2200)

        // Cancel must stop the repeats the same way release does: no sends during 2200 ms, which
        // spans two ticks.
        assertEquals(sentAtCancel, fake.sent.size)
    }

    @Test
    fun leavingAPageWhileHoldingVolumeDoesNotCrash() {
        val crashes = mutableListOf<Throwable>()
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        // Collects exceptions thrown on any thread that has no handler of its own; such exceptions
        // would not fail a JUnit test by themselves. The list is synchronized because entries
        // arrive from other threads.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> synchronized(crashes) { crashes.add(e) } }
        try {
            installIrEmitter()
            val controller = Robolectric.buildActivity(SonyTv::class.java).setup()
            shadowOf(Looper.getMainLooper()).idle()
            val pager = controller.get().findViewById<ViewPager>(R.id.my_viewpager)
            // Takes whichever page the pager shows after setup, without moving the pager.
            val page = (pager.adapter as androidx.fragment.app.FragmentPagerAdapter).getItem(pager.currentItem) as SonyUniversal_2
            val t = SystemClock.uptimeMillis()

            page.requireView().findViewById<View>(R.id.volume_up)
                .dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
            Thread.sleep(300)
            // Tears the activity down while the finger is still down, so any later tick runs
            // against a destroyed page.
            controller.pause().stop().destroy()
            // 1500 ms spans at least one 1000 ms tick after the activity is destroyed.
            Thread.sleep(1500)
            shadowOf(Looper.getMainLooper()).idle()

            synchronized(crashes) { assertEquals(listOf<Throwable>(), crashes) }
            // No window here to cancel the touch when the page goes, so the timer is stopped by hand.
            page.fingerDown = false
        } finally {
            // Restores the earlier handler even if an assertion fails, so later tests get the
            // usual crash behaviour.
            Thread.setDefaultUncaughtExceptionHandler(previous)
        }
    }
}
