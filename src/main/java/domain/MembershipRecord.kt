/*
 * A read-only view of one membership: identity, loyalty, card, season flag and seat location,
 * mostly nullable.
 */
package domain

/**
 * One of the user's memberships; season memberships also stand as season tickets.
 */
interface MembershipRecord {
    val id: String
    val name: String?
    val year: Int?
    val loyaltyPoints: Float?
    val memberId: String?
    val cardNumber: String?
    val season: Boolean
    val barcode: String?
    val seatNumber: String?
    val seatRow: String?
    val blockReference: String?
    val areaName: String?
}
