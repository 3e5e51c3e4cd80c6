/*
 * Turns the purchases SDK's callback API into one suspend call run on the io dispatcher, mapping
 * the active entitlement keys to Entitlement values.
 */
package app.entitlements

import app.purchase.PurchaseFailure
import app.util2.CoroutineDispatchers
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.getPurchaserInfoWith
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.withContext

/**
 * The customer's active entitlements from the purchases SDK the paywall buys through (its
 * purchaser info). While the SDK is not configured there is no customer, so nothing is entitled.
 */
class PurchasesEntitlementsRepository(
    private val dispatchers: CoroutineDispatchers
) : EntitlementsDataSource {

    override suspend fun getEntitlements(): List<Entitlement> = withContext(dispatchers.io) {
        // Any exception thrown while reading sharedInstance becomes null here, and the early
        // return turns that into an empty list instead of a failure for the caller.
        val purchases = runCatching { Purchases.sharedInstance }.getOrNull()
            ?: return@withContext emptyList()
        // Suspends until the SDK calls back. On success it resumes with the active keys, so keys
        // {"membership"} give [Entitlement("membership")]. On error, getEntitlements() throws
        // PurchaseFailure.
        suspendCoroutine { continuation ->
            purchases.getPurchaserInfoWith(
                onError = { error -> continuation.resumeWithException(PurchaseFailure(error)) },
                onSuccess = { info ->
                    continuation.resume(info.entitlements.active.keys.map { Entitlement(it) })
                }
            )
        }
    }
}
