package paywall

import android.app.Activity
import app.purchase.PurchaseFailure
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
            // The purchase runs on the view model's IO dispatcher; its thrown failures are caught
            // by runCatching.
            withContext(viewModel.dispatchers.io) {
                app.purchase.MakePurchaseCoroutine(activityRef, skuDetails)()
            }
        }
            .onSuccess { result ->
                viewModel.eventChannel.emit(PaywallEvent.PurchaseSuccessEvent(result.purchase, result.purchaserInfo))
            }
            .onFailure { e ->
                (e as PurchaseFailure).let {
                    // A failure that is not a PurchaseFailure, or whose value is not a Boolean,
                    // throws a cast error here instead of emitting.
                    viewModel.eventChannel.emit(PaywallEvent.PurchaseFailEvent(it.error, it.value as Boolean))
                }
            }
    }
}
