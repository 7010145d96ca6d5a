/*
 * Robolectric check of the navigation from the start screen: its button opens the main screen and
 * finishes itself, and the main screen's tiles open the remote list, the Wi-Fi RemoteActivity and
 * settings. startedClassName takes the next started activity off the queue, so each assertion
 * checks the click just before it.
 */
package com.aldenex.tv.remote.control.any.forall.ui

import android.view.View

import com.aldenex.tv.remote.control.any.forall.R
import com.aldenex.tv.remote.control.any.forall.smart_wifi.harshad.android.tv.remote.RemoteActivity

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartAndMainScreenTest {

    @Before
    fun setUp() = forgetRecentsDatabase()

    @Test
    fun startButtonOpensTheMainScreenWhoseTilesOpenTheRemotesAndSettings() {
        val start = Robolectric.buildActivity(Codemindz_StartActivity::class.java).setup().get()
        start.findViewById<View>(R.id.btn_startnow).performClick()
        assertEquals(Codemindz_MainActivity::class.java.name, startedClassName(start))
        assertTrue(start.isFinishing)

        val main = Robolectric.buildActivity(Codemindz_MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.iv_IRTv).performClick()
        assertEquals(Codemindz_RemoteListActivity::class.java.name, startedClassName(main))
        main.findViewById<View>(R.id.iv_SmartTv).performClick()
        assertEquals(RemoteActivity::class.java.name, startedClassName(main))
        // This tile opens the settings screen.
        main.findViewById<View>(R.id.imageViewRemoveAd).performClick()
        assertEquals(Codemindz_SettingsActivity::class.java.name, startedClassName(main))
    }
}
