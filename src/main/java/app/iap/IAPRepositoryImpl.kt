/*
 * Implements the purchase repository on the shared Purchases instance and moves each call onto the
 * io dispatcher. Identity calls are handed to the SDK without waiting for a result. The offerings
 * lookup turns the SDK's success and error callbacks into a suspending result or a thrown
 * exception.
 */
package app.iap

import app.util2.CoroutineDispatchers
import app.purchase.PurchaseFailure
import com.revenuecat.purchases.Package
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.getOfferingsWith
import com.revenuecat.purchases.subscriberattributes.SubscriberAttributeKey
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.withContext

class IAPRepositoryImpl(
    private val coroutineDispatchers: CoroutineDispatchers
) : IAPRepository {

    override suspend fun setUserIdentity(
        userId: String?,
        email: String?,
        name: String?,
        phone_number: String?,
        device_tokens: String?
    ) {
        return withContext(coroutineDispatchers.io) {
            // identify runs only for a non-null user id; the attributes below are set in either
            // case.
            userId?.let { Purchases.sharedInstance.identify(it) }
            Purchases.sharedInstance.setAttributes(
                mapOf(
                    SubscriberAttributeKey.Email.toString() to email,
                    SubscriberAttributeKey.DisplayName.toString() to name,
                    SubscriberAttributeKey.PhoneNumber.toString() to phone_number,
                    SubscriberAttributeKey.FCMTokens.toString() to device_tokens
                )
            )
        }
    }


    override suspend fun getCurrentProducts(): List<Package> {
        return withContext(coroutineDispatchers.io) {
            // Suspends until one of the two callbacks resumes it. A failure reaches the caller as
            // PurchaseFailure, and a missing current offering yields an empty list. This wait does
            // not react to cancellation of the calling coroutine.
            suspendCoroutine { continuation ->
                Purchases.sharedInstance.getOfferingsWith(
                    onError = { error ->
                        continuation.resumeWithException(PurchaseFailure(error))
                    },
                    onSuccess = { offerings ->
                        continuation.resume(offerings.current?.availablePackages ?: listOf())
                    }
                )
            }
        }
    }

}
