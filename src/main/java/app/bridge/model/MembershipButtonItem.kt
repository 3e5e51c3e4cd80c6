/*
 * Holds one membership id with optional buy-now and gift purchase URLs.
 */
package app.bridge.model

data class MembershipButtonItem(
    val id: String,
    val buyNowUrl: String?,
    val buyAsGiftUrl: String?,
)
