/*
 * Wraps the callback-based purchase call in a suspending function, so the caller either gets back
 * a PurchaseSuccessResponse or sees a thrown PurchaseFailure.
 */
package app.purchase

import android.app.Activity
import app.iap.PurchaseSuccessResponse
import com.android.billingclient.api.SkuDetails
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.purchaseProductWith
import java.lang.ref.WeakReference
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

suspend fun makePurchase(
    activityReference: WeakReference<Activity>,
    skuDetails: SkuDetails,
): PurchaseSuccessResponse {
    // The activity is read once, before suspending; if it has already been collected, the call
    // fails here and no purchase starts.
    val activity = activityReference.get() ?: throw IllegalArgumentException("Activity cannot be null")

    return suspendCoroutine { continuation ->
        val purchases = Purchases.sharedInstance

        // The error callback resumes by throwing, and the success callback resumes with the
        // purchase and purchaser info.
        purchases.purchaseProductWith(activity, skuDetails, { error, userCancelled ->
            continuation.resumeWithException(PurchaseFailure(error, userCancelled))
        }, { purchase, purchaserInfo ->
            continuation.resumeWith(Result.success(PurchaseSuccessResponse(purchase, purchaserInfo)))
        })
    }
}
