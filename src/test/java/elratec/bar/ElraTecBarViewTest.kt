/*
 * Shows an ElraTecBarView in a Robolectric activity and records the types its click listener
 * reports. waitFor pumps the main looper until the view has fetched a bar and set
 * AppHolder.elraTecBar.type, and fails if that never happens within ten seconds. The second test
 * empties the shared payload and puts it back in finally, so other tests still get their bar
 * request.
 */
package elratec.bar

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import app.auth2.AuthConfig
import app.auth2.G7Auth
import app.holder.AppHolder
import com.cysanix.fs.bar.core.network.model.BarModel
import com.cysanix.fs.bar.ui.view.ElraTecBarView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The fan-score bar as a video list shows it: the bar of the caller's kind from the local server, its type on a click. */
@RunWith(RobolectricTestRunner::class)
class ElraTecBarViewTest {
    /**
     * Kotlin runs initializers in declaration order, so this block runs before the activity below
     * is built, and each test instance starts with no bar type.
     */
    init {
        G7Auth.setUp()
        AppHolder.elraTecBar.type = null
    }

    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    private val clicked = mutableListOf<BarModel.Type>()

    private fun attachBar(): ElraTecBarView = ElraTecBarView(activity).also {
        it.setOnBarClickListener { type -> clicked += type }
        activity.setContentView(it)
    }

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(condition())
    }

    @Test
    fun anAnonymousCallerGetsTheAccountBarAndASignedInOneTheSeasonsMotmBar() {
        val bar = attachBar()
        waitFor { AppHolder.elraTecBar.type != null }
        bar.performClick()
        assertEquals(listOf(BarModel.Type.ACCOUNT), clicked)

        AuthConfig.authRepository.login(G7Auth.SAM, G7Auth.SAM_PASSWORD).blockingAwait()
        // Clearing the type again makes the wait below see the new bar's load rather than the old
        // one.
        AppHolder.elraTecBar.type = null
        val signedIn = attachBar()
        waitFor { AppHolder.elraTecBar.type != null }
        signedIn.performClick()
        assertEquals(listOf(BarModel.Type.ACCOUNT, BarModel.Type.MOTM), clicked)
    }

    @Test
    fun withoutABarRequestNoBannerShowsAndAClickReportsNothing() {
        val payload = AppHolder.elraTecBar.payload
        AppHolder.elraTecBar.payload = null
        try {
            val bar = attachBar()
            // With no condition to wait on, a fixed pause gives any background load time to finish
            // before the click.
            Thread.sleep(300)
            shadowOf(Looper.getMainLooper()).idle()
            bar.performClick()
            assertNull(bar.drawable)
            assertEquals(emptyList<BarModel.Type>(), clicked)
        } finally {
            AppHolder.elraTecBar.payload = payload
        }
    }
}
