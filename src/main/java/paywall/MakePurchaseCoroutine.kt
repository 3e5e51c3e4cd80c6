/*
 * Runs a purchase on the IO dispatcher and reports the outcome as a paywall event on the view
 * model's event channel. On success the event carries the purchase and purchaser info. On failure
 * it carries an error and a flag taken from the failure.
 */
package paywall

import android.app.Activity
import app.purchase.PurchaseFailure
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.PurchasesErrorCode
import paywall.PaywallViewModel.PaywallEvent
import com.android.billingclient.api.SkuDetails
import java.lang.ref.WeakReference
import kotlinx.coroutines.withContext

class MakePurchaseCoroutine(
    private val viewModel: PaywallViewModel,
    private val activityRef: WeakReference<Activity>,
    private val skuDetails: SkuDetails
) {
    suspend operator fun invoke() {
        kotlin.runCatching {
            // withContext moves only the purchase call to IO. The emits that follow run on the
            // caller's context.
            withContext(viewModel.dispatchers.io) {
                app.purchase.makePurchase(activityRef, skuDetails)
            }
        }
            .onSuccess { result ->
                viewModel.eventChannel.emit(PaywallEvent.PurchaseSuccessEvent(result.purchase, result.purchaserInfo))
            }
            .onFailure { e ->
                // A failure that is not a PurchaseFailure (no activity left) is reported as an
                // unknown purchase error, not cancelled by the user.
                (e as? PurchaseFailure ?: PurchaseFailure(PurchasesError(PurchasesErrorCode.UnknownError, e.message), false)).let {
                    // The failure's value is cast to Boolean for the event. The fallback failure
                    // built above always supplies false.
                    viewModel.eventChannel.emit(PaywallEvent.PurchaseFailEvent(it.error, it.value as Boolean))
                }
            }
    }
}
