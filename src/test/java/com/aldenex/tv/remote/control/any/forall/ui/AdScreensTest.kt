/*
 * Robolectric checks on the ad wait dialog: the start screen and the Samsung remote go on when an
 * ad marked loaded cannot be shown, and closing the remote dismisses the dialog. Each test first
 * clears the recents database singleton. afterTheWaitDialog advances the main looper's simulated
 * clock 900 ms so the dialog's delayed work runs.
 */
package com.aldenex.tv.remote.control.any.forall.ui

import android.os.Looper
import android.view.View
import com.aldenex.tv.remote.control.any.forall.R
import com.aldenex.tv.remote.control.any.forall.myremotes.Samsung
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import java.time.Duration

/** The wait dialog and the interstitial never hold a screen that the user leaves. */
@RunWith(RobolectricTestRunner::class)
class AdScreensTest {

    @Before
    fun setUp() = forgetRecentsDatabase()

    private fun afterTheWaitDialog() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900))

    @Test
    fun aLoadedAdThatCannotBeShownLetsTheStartScreenGoOnAndARemoteClose() {
        val start = Robolectric.buildActivity(Codemindz_StartActivity::class.java).setup().get()
        // An ad that loaded and has since expired: the stand-in's show() then reports failure.
        ReflectionHelpers.setField(start, "isAdLoaded", true)
        start.findViewById<View>(R.id.btn_startnow).performClick()
        afterTheWaitDialog()
        // The start screen went on to the main screen even though the ad was not shown.
        assertEquals(Codemindz_MainActivity::class.java.name, startedClassName(start))

        val samsung = Robolectric.buildActivity(Samsung::class.java).setup().get()
        ReflectionHelpers.setField(samsung, "isAdLoaded", true)
        // Same case on a remote: back, with an ad marked loaded, still ends with the remote
        // finishing.
        samsung.onBackPressed()
        afterTheWaitDialog()
        assertTrue(samsung.isFinishing)
    }

    @Test
    fun closingARemoteWhileItsWaitDialogIsUpTakesTheDialogAway() {
        val remote = Robolectric.buildActivity(Samsung::class.java).setup()
        // The remote puts up its wait dialog during setup.
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)

        remote.pause().stop().destroy()

        assertFalse(dialog.isShowing)
        // Runs the closed remote's delayed work inside this test, so any of it that touched the
        // destroyed screen would fail here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
    }
}
