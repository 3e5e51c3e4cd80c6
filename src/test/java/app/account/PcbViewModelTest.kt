/*
 * Builds PcbViewModel through the app component's view model factory, against a local stub server
 * with a signed-in user. It then polls the view model's pcb value. A tag with a live campaign
 * fills the slot, and a tag with none leaves whatever was there, including nothing.
 */
package app.account

import android.os.Looper
import app.auth.AuthProviders
import app.auth2.G7Auth
import app.bridge.model.ContentBlockItem
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.LocalServer
import uk.co.tallevel.fli.palace.App

/** The screens' campaign slot (PCB) as the component builds its view model, fed by the local server's campaigns. */
@RunWith(RobolectricTestRunner::class)
class PcbViewModelTest {

    @Before
    fun setUp() {
        LocalServer.start(LocalServer.DEFAULT_PORT)
        // the campaigns are fetched with the signed-in user's token
        runBlocking { AuthProviders.getProvider().login(G7Auth.SAM, G7Auth.SAM_PASSWORD) }
    }

    /**
     * Lazy, so the view model is built on first use inside a test, after setUp has started the
     * server and signed in.
     */
    private val viewModel by lazy {
        (RuntimeEnvironment.getApplication() as App).appComponent.viewModelFactory().create(PcbViewModel::class.java)
    }

    /** Loads [slug] without the half-second hold and waits for the io thread's answer to reach the main thread. */
    private fun load(slug: String, waitMs: Long = 5_000, settles: (ContentBlockItem?) -> Boolean = { it != null }): ContentBlockItem? {
        viewModel.loadPcb(slug, 0)
        val deadline = System.currentTimeMillis() + waitMs
        // Polls every 20 ms and idles the main looper each round so posted results land. It stops
        // when settles accepts the value or waitMs runs out. With waitMs 1_500 and settles always
        // false, it runs the full one and a half seconds and returns whatever pcb holds then.
        do {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        } while (!settles(viewModel.pcb.value) && System.currentTimeMillis() < deadline)
        return viewModel.pcb.value
    }

    @Test
    fun theSlotShowsTheFirstLiveCampaignOfItsTagAndKeepsItWhenNothingComes() {
        val pcb = load("video")
        // c-402 is the live campaign tagged "video"
        assertEquals("c-402", pcb?.id)
        assertEquals(true, pcb?.tags?.containsAll(listOf("home", "video")))

        // a tag without live campaigns (and a failed call, logged) leaves the slot as it was
        load("no-such-tag", 1_500) { false }
        assertEquals("c-402", viewModel.pcb.value?.id)
    }

    @Test
    fun nothingIsShownBeforeACampaignArrives() {
        assertNull(load("no-such-tag", 1_500) { false })
    }
}
