/*
 * A suspend contract that returns the whole entitlement list at once; Entitlement only wraps a
 * name and compares as a data class.
 */
package app.entitlements

/**
 * What the signed-in customer is entitled to; the app checks for the one named "membership"
 * (profile's Member benefits, the memberships page's My benefits, home's tickets button).
 */
interface EntitlementsDataSource {
    suspend fun getEntitlements(): List<Entitlement>
}

data class Entitlement(val entitlementName: String)
