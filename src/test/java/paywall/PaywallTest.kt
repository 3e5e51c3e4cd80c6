/*
 * Exercises the paywall view model and the entitlements repository against the configured
 * Purchases library and the marketing info service, with no screen around them. G7Auth.setUp()
 * supplies the application and the dispatchers, and Purchases is configured before each test. The
 * first test checks the loaded state, the second collects the first event the view model emits
 * after each purchase attempt, and the third checks entitlements as the customer is identified,
 * granted one and reset.
 */
package paywall

import android.app.Activity
import app.auth.AuthProviders
import app.auth2.G7Auth
import app.entitlements.Entitlement
import app.entitlements.PurchasesEntitlementsRepository
import app.events.EventBus
import app.iap.IAPRepositoryImpl
import com.android.billingclient.api.SkuDetails
import com.cysanix.network.core.ICNetwork
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.PurchasesErrorCode
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import resource.ResourceStatus2
import uk.co.tallevel.fli.palace.R
import uk.co.tallevel.fli.palace.features.paywall.MarketingInfoService

/** The paywall against the purchases stand-in (no store: no products, purchases fail) and the marketing document. */
@RunWith(RobolectricTestRunner::class)
class PaywallTest {
    private val app = G7Auth.setUp()

    @Before
    fun configurePurchases() {
        Purchases.configure(app, "")
    }

    /**
     * Assembles the view model from its parts: the dispatchers, the purchases repository, a
     * marketing repository over a network service at the marketing base URL, and the event bus.
     */
    private fun viewModel() = PaywallViewModel(
        G7Auth.dispatchers,
        IAPRepositoryImpl(G7Auth.dispatchers),
        MarketingInfoRepository(
            G7Auth.dispatchers,
            ICNetwork.createService<MarketingInfoService>(app.getString(R.string.marketing_info_base_url))
        ),
        EventBus
    )

    /**
     * Checks the condition, idling the main looper with 20 ms sleeps, for up to ten seconds, then
     * asserts it so a timeout fails the test.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(condition())
    }

    @Test
    fun showsNoProductsWithTheMarketingCopyAndIdentifiesTheSignedInCustomer() {
        // Logging in before the view model exists is what the customer id check at the end depends
        // on.
        runBlocking { AuthProviders.getProvider().login(G7Auth.SAM, G7Auth.SAM_PASSWORD) }
        val viewModel = viewModel()
        // Waits only for the marketing copy; the product status is then read from the same state
        // snapshot.
        waitFor { viewModel.state.value.marketingInfo != null }

        val state = viewModel.state.value
        // No products leaves the product resource in ERROR with empty or null data, and nothing
        // selected.
        assertEquals(ResourceStatus2.ERROR, state.productItems!!.status)
        assertTrue(state.productItems!!.data.isNullOrEmpty())
        assertEquals(null, state.selectedItem)
        assertEquals("Every Palace match, live and on demand", state.marketingInfo!!.header)
        assertTrue(state.marketingInfo!!.footer.startsWith("Payment is charged to your Google Play account"))
        assertTrue(state.marketingInfo!!.termsUrl.startsWith("http"))
        // the purchases customer is the JWT's subject
        assertEquals("1001", Purchases.sharedInstance.appUserID)
    }

    @Test
    fun aPurchaseFailsAsNotCancelledAndSoDoesOneWithoutAnActivity() = runBlocking {
        val viewModel = viewModel()
        val sku = SkuDetails(
            """{"productId":"palace_monthly","type":"subs","price":"£4.99","price_amount_micros":4990000,""" +
                """"price_currency_code":"GBP","title":"Monthly (Palace TV)","description":"Every match"}"""
        )
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        // Started UNDISPATCHED so the collector is subscribed to events before the purchase runs;
        // a collector started later could miss an event emitted before it subscribed.
        val failed = async(start = CoroutineStart.UNDISPATCHED) { viewModel.events.first() }
        MakePurchaseCoroutine(viewModel, WeakReference(activity), sku)()
        // The cast fails the test if the first event is anything other than a purchase failure.
        val event = failed.await() as PaywallViewModel.PaywallEvent.PurchaseFailEvent
        assertFalse(event.isUserCanceled)
        assertEquals(PurchasesErrorCode.StoreProblemError, event.error.code)

        val noActivity = async(start = CoroutineStart.UNDISPATCHED) { viewModel.events.first() }
        // An empty weak reference gives the purchase no activity to launch from. It must still
        // fail as not cancelled, but with UnknownError rather than the store error.
        MakePurchaseCoroutine(viewModel, WeakReference(null), sku)()
        val second = noActivity.await() as PaywallViewModel.PaywallEvent.PurchaseFailEvent
        assertFalse(second.isUserCanceled)
        assertEquals(PurchasesErrorCode.UnknownError, second.error.code)
    }

    @Test
    fun nothingIsEntitledUntilTheCustomerIsGrantedOne() = runBlocking {
        val entitlements = PurchasesEntitlementsRepository(G7Auth.dispatchers)
        // With no customer identified yet, there are no entitlements at all.
        assertEquals(emptyList<Entitlement>(), entitlements.getEntitlements())

        // The entitlement is granted to an identified customer, the same id the first test expects
        // for the signed-in user.
        Purchases.sharedInstance.identify("1001")
        Purchases.sharedInstance.grantEntitlement("membership")
        // Each call returns the entitlements of the current customer, as the changing results
        // across these three checks show.
        assertEquals(listOf(Entitlement("membership")), entitlements.getEntitlements())

        // a logged-out (reset) customer has none of the user's entitlements
        Purchases.sharedInstance.reset()
        assertEquals(emptyList<Entitlement>(), entitlements.getEntitlements())
    }
}
