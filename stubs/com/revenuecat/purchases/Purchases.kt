// Stand-in for RevenueCat's purchases SDK (com.revenuecat.purchases:purchases 4.x), the calls the app makes. This
// device has no store and no RevenueCat backend: offerings and purchases fail with a store problem, and the customer
// owns nothing. Only a test's own call (grantEntitlement) gives the current customer an entitlement.
package com.revenuecat.purchases

import android.content.Context
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import java.util.UUID

class Purchases private constructor(appUserID: String?) {

    /** The customer the calls are made for: the identified user, or an anonymous id. */
    var appUserID: String = appUserID ?: anonymousId()
        private set

    private val attributes = mutableMapOf<String, String?>()
    private val entitlements = mutableMapOf<String, MutableSet<String>>()

    fun identify(newAppUserID: String) {
        appUserID = newAppUserID
    }

    /** Back to a new anonymous customer, as on logout. */
    fun reset() {
        appUserID = anonymousId()
        attributes.clear()
    }

    fun setAttributes(attributes: Map<String, String?>) {
        this.attributes.putAll(attributes)
    }

    fun getOfferings(onError: (PurchasesError) -> Unit, onSuccess: (Offerings) -> Unit) {
        onError(PurchasesError(PurchasesErrorCode.StoreProblemError, STORE_UNAVAILABLE))
    }

    fun purchaseProduct(
        activity: android.app.Activity,
        skuDetails: SkuDetails,
        onError: (PurchasesError, Boolean) -> Unit,
        onSuccess: (Purchase, PurchaserInfo) -> Unit
    ) {
        onError(PurchasesError(PurchasesErrorCode.StoreProblemError, STORE_UNAVAILABLE), false)
    }

    /**
     * Never fails and answers before returning. It gives only the grants made under the current
     * appUserID, where the SDK reads the customer's entitlements from its cache or backend.
     */
    fun getPurchaserInfo(onError: (PurchasesError) -> Unit, onSuccess: (PurchaserInfo) -> Unit) {
        val active = entitlements[appUserID].orEmpty().associateWith { EntitlementInfo(it, true) }
        onSuccess(PurchaserInfo(EntitlementInfos(active), appUserID))
    }

    /**
     * Stand-in only, for tests: what a completed purchase of the entitlement's product would give the
     * current customer.
     */
    fun grantEntitlement(identifier: String) {
        entitlements.getOrPut(appUserID) { mutableSetOf() } += identifier
    }

    companion object {
        private const val STORE_UNAVAILABLE = "The Play Store is not available on this device"

        private var backingFieldSharedInstance: Purchases? = null

        @JvmStatic
        var sharedInstance: Purchases
            get() = backingFieldSharedInstance ?: throw UninitializedPropertyAccessException(
                "There is no singleton instance. Make sure you configure Purchases before trying to get the default instance."
            )
            private set(value) {
                backingFieldSharedInstance = value
            }

        /**
         * The context and apiKey are ignored here; each call replaces the shared instance.
         */
        @JvmStatic
        @JvmOverloads
        fun configure(context: Context, apiKey: String, appUserID: String? = null): Purchases =
            Purchases(appUserID).also { sharedInstance = it }

        private fun anonymousId() = "\$RCAnonymousID:" + UUID.randomUUID().toString().replace("-", "")
    }
}
