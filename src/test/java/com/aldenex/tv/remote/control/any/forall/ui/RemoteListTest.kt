/*
 * Robolectric tests of the remote list: search filtering, a tapped remote landing in the main
 * screen's recents, and the route through the IR-not-found screen. openList builds the list and
 * types a search; rows lays out the RecyclerView and maps each row by its shown name. Recents are
 * written off the main thread, so they are polled with waitFor rather than read at once.
 */
package com.aldenex.tv.remote.control.any.forall.ui

import android.view.View
import android.widget.EditText

import androidx.recyclerview.widget.RecyclerView

import com.aldenex.tv.remote.control.any.forall.R
import com.aldenex.tv.remote.control.any.forall.StartAppTest.installIrEmitter
import com.aldenex.tv.remote.control.any.forall.myremotes.Samsung
import com.aldenex.tv.remote.control.any.forall.myremotes.more_tv.SonyTv
import com.aldenex.tv.remote.control.any.forall.smart_wifi.harshad.android.tv.remote.RemoteActivity

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RemoteListTest {

    @Before
    fun setUp() = forgetRecentsDatabase()

    private fun openList(search: String): Codemindz_RemoteListActivity {
        val list = Robolectric.buildActivity(Codemindz_RemoteListActivity::class.java).setup().get()
        // The filter runs on setText; an empty string leaves the whole list.
        list.findViewById<EditText>(R.id.et_search).setText(search)
        return list
    }

    /**
     * Only rows the layout produced are included, so a remote must be inside the 1080 by 2400 area
     * to be found.
     */
    private fun Codemindz_RemoteListActivity.rows() =
        findViewById<RecyclerView>(R.id.rv_remotes).rowsByName()

    @Test
    fun searchNarrowsTheListAndClearingShowsEveryRemoteAgain() {
        val list = openList("")
        val remotes = list.findViewById<RecyclerView>(R.id.rv_remotes)
        // 118 remotes with no filter.
        assertEquals(118, remotes.adapter!!.itemCount)

        list.findViewById<EditText>(R.id.et_search).setText("HISENSE")
        // The match ignores case: "HISENSE" finds exactly the two Hisense entries.
        assertEquals(setOf("Hisense", "Hisense (all models)"), list.rows().keys)

        list.findViewById<EditText>(R.id.et_search).setText("")
        assertEquals(118, remotes.adapter!!.itemCount)
        // Clearing brings back all 118, the first alphabetical ones included.
        assertTrue(list.rows().keys.containsAll(listOf("Acer", "Admiral")))
    }

    @Test
    fun aTappedRemoteOpensAndTheMainScreenOpensItAgainFromTheRecents() {
        // With the emitter installed, a tap opens the remote itself; the last test, without it,
        // gets IR-not-found.
        installIrEmitter()
        // Built before the tap, so its recents list is already there when the entry is written.
        val main = Robolectric.buildActivity(Codemindz_MainActivity::class.java).setup().get()

        val list = openList("sams")
        list.rows().getValue("Samsung").performClick()
        assertEquals(Samsung::class.java.name, startedClassName(list))

        val recents = main.findViewById<RecyclerView>(R.id.rv_recent)
        waitFor("Samsung among the recents") { recents.adapter?.itemCount == 1 }
        // The recents row opens the same remote class.
        recents.rowsByName().getValue("Samsung").performClick()
        assertEquals(Samsung::class.java.name, startedClassName(main))

        // Opening it again from the list keeps a single recents entry.
        list.rows().getValue("Samsung").performClick()
        list.findViewById<EditText>(R.id.et_search).setText("sony")
        list.rows().getValue("Sony").performClick()
        // Two entries after opening Samsung twice and Sony once, as the set check below confirms.
        waitFor("Sony among the recents") { recents.adapter?.itemCount == 2 }
        assertEquals(setOf("Samsung", "Sony"), recents.rowsByName().keys)
    }

    @Test
    fun withNoIrServiceTheTapOpensIrNotFoundWhoseButtonsOpenTheRemoteOrTheWifiRemote() {
        val list = openList("sony")
        list.rows().getValue("Sony").performClick()
        // Without the emitter the tap opens IR-not-found, carrying the chosen remote's class in
        // the class_name extra.
        val intent = shadowOf(list).nextStartedActivity
        assertEquals(Codemindz_IRNotFound_DKU::class.java.name, intent.component!!.className)
        assertEquals(SonyTv::class.java.name, intent.getStringExtra("class_name"))

        // Built with that intent, so its buttons act on SonyTv.
        val notFound = Robolectric.buildActivity(Codemindz_IRNotFound_DKU::class.java, intent).setup().get()
        notFound.findViewById<View>(R.id.ui_btn_goto_remote).performClick()
        assertEquals(SonyTv::class.java.name, startedClassName(notFound))
        // The Wi-Fi button opens RemoteActivity and also finishes this screen.
        notFound.findViewById<View>(R.id.ui_btn_use_wifi).performClick()
        assertEquals(RemoteActivity::class.java.name, startedClassName(notFound))
        assertTrue(notFound.isFinishing)
    }
}
