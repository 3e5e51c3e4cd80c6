/*
 * Builds the toolbar view directly inside a started AppCompatActivity. It checks that setTitle
 * fills the title text and that tapping the back icon finishes the hosting activity.
 */
package com.cysanix.fs.common

import android.app.Application
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.cysanix.fs.common.ui.toolbar.ElraTecSimpleToolbar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import uk.co.tallevel.fli.palace.R

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ElraTecSimpleToolbarTest {

    @Test
    fun theToolbarShowsItsTitleAndGoesBack() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val toolbar = ElraTecSimpleToolbar(activity, null)
        activity.setContentView(toolbar)

        toolbar.setTitle("Man of the Match")
        // Finishing does not tear the view down at once, so the title can still be read after the
        // back tap.
        toolbar.findViewById<ImageView>(R.id.toolbar_back).performClick()

        assertEquals("Man of the Match", toolbar.findViewById<TextView>(R.id.toolbar_title).text)
        assertTrue(activity.isFinishing)
    }
}
