package memberships

import android.os.Looper
import android.view.View
import android.widget.Button
import app.auth.AuthProviders
import app.bridge.render.RefreshListener
import app.events.EventBus
import app.events.FlagPair
import app.events.MembershipsEvent
import com.cysanix.fs2.auth.ElratecAuthProvider
import com.revenuecat.purchases.Purchases
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.server.LocalServer
import uk.co.tallevel.fli.palace.R
import uk.co.tallevel.fli.palace.features.main.MainActivity

/** The memberships page as the main screen opens it for a MembershipsEvent: its Bridge article from the local server. */
@RunWith(RobolectricTestRunner::class)
class MembershipsPageTest {
    private lateinit var controller: ActivityController<MainActivity>
    private val activity get() = controller.get()

    @Before
    fun setUp() {
        LocalServer.start(LocalServer.DEFAULT_PORT).reset()
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    @After
    fun tearDown() {
        controller.pause().stop().destroy()
    }

    private fun idleUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(condition())
    }

    private fun MembershipsFragment.items() = (binding.recyclerView.adapter as MembershipsAdapter).currentList

    @Test
    fun thePageShowsTheMembersArticleWithMyBenefitsOnlyForAMemberAfterARefresh() {
        activity.mainViewModel.postEvent(MembershipsEvent)
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<MembershipsFragment>().single()

        // signed out: the fan wallet button, then only the opening block of the members-only article
        idleUntil { fragment.items().size == 2 }
        val (wallet, block) = fragment.items()
        assertEquals(R.string.memberships_fan_wallet, (wallet as MembershipsAdapter.Item.LoadingItem).id)
        assertEquals("a-106-1", (block as MembershipsAdapter.Item.ContentItem).contentBlock.id)
        idleUntil { !fragment.binding.refreshLayout.isRefreshing }
        assertEquals(View.GONE, fragment.binding.errorText.visibility)

        // the wallet button asks for ticket access (FlagPair(false))
        idleUntil { fragment.binding.recyclerView.findViewHolderForAdapterPosition(0) != null }
        (fragment.binding.recyclerView.findViewHolderForAdapterPosition(0)!!.itemView as Button).run {
            assertEquals(activity.getString(R.string.memberships_fan_wallet), text.toString())
            performClick()
        }
        val walletEvent = EventBus.getLast() as FlagPair
        assertFalse(walletEvent.first)
        // ticket access answers with a screen over this page (the login prompt, or the tickets when signed in); back to it
        idleUntil { fragment.view == null }
        activity.supportFragmentManager.popBackStack()
        idleUntil { fragment.view != null && !fragment.binding.refreshLayout.isRefreshing }

        // a signed-in member refreshes: the whole article, and My benefits
        runBlocking { (AuthProviders.getInstance(null) as ElratecAuthProvider).login("sam.fletcher@example.com", "Eagles1905!") }
        Purchases.configure(activity, "", "1001").grantEntitlement("membership")
        RefreshListener(fragment).onRefresh()
        idleUntil { fragment.items().size == 5 }
        assertEquals(
            listOf(R.string.memberships_fan_wallet, R.string.memberships_benefits),
            fragment.items().take(2).map { (it as MembershipsAdapter.Item.LoadingItem).id }
        )
        assertEquals(
            listOf("a-106-1", "a-106-2", "a-106-3"),
            fragment.items().drop(2).map { (it as MembershipsAdapter.Item.ContentItem).contentBlock.id }
        )
    }
}
