/*
 * Contract with two suspending lookups. Each takes the auth token plus a ticket or membership id
 * and returns the pass URL as a plain string.
 */
package app.ticketing.datasource

/**
 * URLs of the Google Wallet (NFC) passes of a ticket or a membership (implemented by
 * app.ticketing.NfcPassRepository).
 */
interface NfcDataSource {
    suspend fun getTicketNFCPassUrl(authToken: String, ticketId: String): String

    suspend fun getMembershipNFCPassUrl(authToken: String, membershipId: String): String
}
