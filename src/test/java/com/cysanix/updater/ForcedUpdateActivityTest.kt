/*
 * Opens the forced update screen, taps its store button, and checks that the next activity started
 * is a view intent for this app's store listing.
 */
package com.cysanix.updater

import android.app.Application
import android.content.Intent
import android.widget.Button
import com.cysanix.updater.ui.ForcedUpdateActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import uk.co.tallevel.fli.palace.R

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ForcedUpdateActivityTest {

    @Test
    fun theStoreButtonOpensThisAppsStorePage() {
        val activity = Robolectric.buildActivity(ForcedUpdateActivity::class.java).setup().get()

        activity.findViewById<Button>(R.id.store_button).performClick()

        // Robolectric records started intents instead of launching them, and nextStartedActivity
        // takes the first one recorded.
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://play.google.com/store/apps/details?id=uk.co.tallevel.fli.palace", opened.dataString)
    }
}
