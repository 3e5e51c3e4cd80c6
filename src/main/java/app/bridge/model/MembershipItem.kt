/*
 * Describes one membership offer, with price kept as a String. The image, destination and purchase
 * URLs may be null.
 */
package app.bridge.model

data class MembershipItem(
    val id: String,
    val type: String,
    val description: String,
    val price: String,
    val imageUrl: String?,
    val destinationBridgeId: String?,
    val buyNowUrl: String?,
    val buyAsGiftUrl: String?
)
