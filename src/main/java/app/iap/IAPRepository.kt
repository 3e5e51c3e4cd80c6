/*
 * Suspending contract for tagging the purchaser's identity and for fetching the packages offered
 * for sale.
 */
package app.iap

import com.revenuecat.purchases.Package

interface IAPRepository {
    suspend fun setUserIdentity(userId: String?, email: String?, name: String?, phone_number: String?, device_tokens: String?)
    suspend fun getCurrentProducts(): List<Package>
}
