/*
 * Robolectric tests of the settings screen: its two checkboxes keep their state across new
 * instances, the privacy screen it opens records acceptance, and the inside privacy screen closes
 * on back. checkBoxes builds a fresh settings activity on each call, so any checked state it shows
 * must come from storage.
 */
package com.aldenex.tv.remote.control.any.forall.ui

import android.view.View
import android.widget.CompoundButton
import android.widget.TextView

import com.aldenex.tv.remote.control.any.forall.Constants
import com.aldenex.tv.remote.control.any.forall.R
import com.aldenex.tv.remote.control.any.forall.remote_mydb.app_dbShared

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingsAndPrivacyTest {

    /**
     * Returns the pair in the order the tests name them, vibration first and sound second.
     */
    private fun checkBoxes(): Pair<CompoundButton, CompoundButton> {
        val settings = Robolectric.buildActivity(Codemindz_SettingsActivity::class.java).setup().get()
        return Pair(
            settings.findViewById(R.id.chec_whats_enab),
            settings.findViewById(R.id.chec_whats_enable)
        )
    }

    @Test
    fun settingsCheckboxesPersistAcrossARestartOfTheScreen() {
        val (vibration, sound) = checkBoxes()
        // Both start unchecked, as Robolectric gives each test fresh app storage.
        assertFalse(vibration.isChecked)
        assertFalse(sound.isChecked)
        vibration.performClick()

        val (vibration2, sound2) = checkBoxes()
        // One click on the first box survived a new activity, and the second was left alone.
        assertTrue(vibration2.isChecked)
        assertFalse(sound2.isChecked)
        vibration2.performClick()
        sound2.performClick()

        val (vibration3, sound3) = checkBoxes()
        // Worked toggles: the first went on then off, the second off then on.
        assertFalse(vibration3.isChecked)
        assertTrue(sound3.isChecked)
    }

    @Test
    fun privacyScreenFromSettingsShowsItsTextAndAcceptRecordsIt() {
        // A process-wide static that another test may have left true; reset so the accept below is
        // what sets it.
        Constants.IS_PRIVACY_POLICY_READ = false
        val settings = Robolectric.buildActivity(Codemindz_SettingsActivity::class.java).setup().get()
        // The rel_faq row opens the privacy policy screen.
        settings.findViewById<View>(R.id.rel_faq).performClick()
        val intent = shadowOf(settings).nextStartedActivity
        assertEquals(Codemindz_Activitypolicy::class.java.name, intent.component!!.className)

        val policy = Robolectric.buildActivity(Codemindz_Activitypolicy::class.java, intent).setup().get()
        val text = policy.findViewById<TextView>(R.id.tv_info)
        // Polled, as the text may be filled after setup returns.
        waitFor("the policy text") { text.text.startsWith("Privacy Policy") }
        assertTrue(text.text.contains("Tap Accept"))

        // Accept sets both the static flag and the saved privacy answer, then closes the screen.
        policy.findViewById<View>(R.id.btn_accept).performClick()
        assertTrue(Constants.IS_PRIVACY_POLICY_READ)
        assertTrue(app_dbShared(policy).getPrivacyAllow())
        assertTrue(policy.isFinishing)
    }

    @Test
    fun insidePrivacyScreenShowsItsTextAndBackCloses() {
        val inside = Robolectric.buildActivity(Codemindz_PrivcyScreenInside_DKU::class.java).setup().get()
        val text = inside.findViewById<TextView>(R.id.tv_info)
        waitFor("the policy text") { text.text.startsWith("Privacy Policy") }
        inside.findViewById<View>(R.id.back_btn).performClick()
        assertTrue(inside.isFinishing)
    }
}
