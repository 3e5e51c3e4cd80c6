package domain

/**
 * One membership of the user, as the memberships list and the season tickets read it.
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
