/*
 * Opens the paywall sheet through the main screen's view model and walks it through three states.
 * It checks the error view shown when the store returns no products, the failure dialog after a
 * purchase attempt, and dismissal through the close button. Purchases is configured after the
 * activity is built and before any event is posted, and each test tears the activity down.
 * idleUntil pumps the main looper with 20 ms pauses for up to ten seconds, then asserts the
 * condition.
 */
package paywall

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.events.PaywallEvent
import app.ui.binding.LoadingListBinding
import com.android.billingclient.api.SkuDetails
import com.revenuecat.purchases.Purchases
import java.lang.ref.WeakReference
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
import org.robolectric.shadows.ShadowDialog
import stubs.server.LocalServer
import uk.co.tallevel.fli.palace.R
import uk.co.tallevel.fli.palace.features.main.MainActivity

/** The paywall sheet as the main screen opens it for a PaywallEvent, over the purchases stand-in (no store). */
@RunWith(RobolectricTestRunner::class)
class PaywallDialogTest {
    private lateinit var controller: ActivityController<MainActivity>

    @Before
    fun setUp() {
        // Started without reset(), unlike the other screen tests, so it keeps whatever state the
        // server already holds.
        LocalServer.start(LocalServer.DEFAULT_PORT)
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        Purchases.configure(controller.get(), "")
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

    @Test
    fun thePaywallShowsNoProductsAndAFailedPurchaseShowsTheFailureDialog() {
        val activity = controller.get()
        activity.mainViewModel.postEvent(PaywallEvent(false))
        // Idling runs the posted event, so the dialog fragment has been added before it is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle()
        // The sheet is found by a tag equal to its class's canonical name.
        val paywall = activity.supportFragmentManager.findFragmentByTag(PaywallDialogFragment::class.java.canonicalName) as PaywallDialogFragment
        assertTrue(paywall.requireDialog().isShowing)
        // Binds the loading-list layout to the sheet's view to reach its spinner, error state,
        // list and close button.
        val binding = LoadingListBinding.bind(paywall.requireView())

        // the store has no products: the error state instead of a list
        idleUntil { binding.genericState.root.visibility == View.VISIBLE }
        // Once the error state shows, the spinner must already be gone.
        assertEquals(View.GONE, binding.loadingIndicator.visibility)
        assertEquals(activity.getString(R.string.paywall_empty_error_state_title), binding.genericState.label.text.toString())
        // The list stays empty; no rows sit behind the error view.
        assertEquals(0, binding.recyclerView.adapter!!.itemCount)

        // buying fails with the failure dialog (not a cancellation); its button leaves the paywall open
        val sku = SkuDetails(
            """{"productId":"palace_monthly","type":"subs","price":"£4.99","price_amount_micros":4990000,""" +
                """"price_currency_code":"GBP","title":"Monthly (Palace TV)","description":"Every match"}"""
        )
        // Runs the purchase coroutine directly with the sheet's own view model, so the failure
        // dialog comes from the sheet's handling of that view model's event.
        runBlocking { MakePurchaseCoroutine(paywall.viewModel, WeakReference(activity), sku)() }
        // as? makes the check false, rather than throwing, while the latest dialog is not an
        // AlertDialog.
        idleUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        val failed = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(activity.getString(R.string.paywall_purchase_failed_message), failed.findViewById<TextView>(android.R.id.message)!!.text.toString())
        failed.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(failed.isShowing)
        // Closing the failure dialog must leave the paywall still showing.
        assertTrue(paywall.requireDialog().isShowing)

        // the close button dismisses the sheet
        binding.closeButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // A null lookup by tag means the fragment was removed, not just hidden.
        assertTrue(activity.supportFragmentManager.findFragmentByTag(PaywallDialogFragment::class.java.canonicalName) == null)
    }
}
