// Stand-in for RevenueCat's purchases SDK 4.x: the public models the app reads (purchases-core-public).
package com.revenuecat.purchases

import com.android.billingclient.api.SkuDetails

enum class PackageType { UNKNOWN, CUSTOM, LIFETIME, ANNUAL, SIX_MONTH, THREE_MONTH, TWO_MONTH, MONTHLY, WEEKLY }

data class Package(
    val identifier: String,
    val packageType: PackageType,
    val product: SkuDetails,
    val offering: String
)

data class Offering(val identifier: String, val serverDescription: String, val availablePackages: List<Package>)

data class Offerings(val current: Offering?, val all: Map<String, Offering>)

/**
 * Only four codes here; the SDK has more, such as NetworkError.
 */
enum class PurchasesErrorCode(val description: String) {
    UnknownError("Unknown error."),
    StoreProblemError("There was a problem with the store."),
    PurchaseNotAllowedError("The device or user is not allowed to make the purchase."),
    ConfigurationError("There is an issue with your configuration.")
}

class PurchasesError(val code: PurchasesErrorCode, val underlyingErrorMessage: String? = null) {
    val message: String = code.description

    override fun toString() = "PurchasesError(code=$code, underlyingErrorMessage=$underlyingErrorMessage, message='$message')"
}

/**
 * Only two fields here; the SDK's entitlement also carries expirationDate and willRenew.
 */
data class EntitlementInfo(val identifier: String, val isActive: Boolean)

class EntitlementInfos(val all: Map<String, EntitlementInfo>) {
    val active: Map<String, EntitlementInfo> = all.filterValues { it.isActive }

    operator fun get(identifier: String) = all[identifier]
}

class PurchaserInfo(val entitlements: EntitlementInfos, val originalAppUserId: String)
