/*
 * Fetches the NFC pass URL for a ticket or for a membership. Both calls unwrap the response data
 * and return its url.
 */
package app.ticketing

import app.ticketing.datasource.NfcDataSource
import com.cysanix.ticketing.data.network.NFCService

class NfcPassRepository(
    private val service: NFCService
) : NfcDataSource {

    /**
     * requireNotNull throws when the response has no data.
     */
    override suspend fun getTicketNFCPassUrl(authToken: String, ticketId: String): String =
        requireNotNull(service.getTicketNFCPassUrl(authToken, ticketId).data).url

    override suspend fun getMembershipNFCPassUrl(authToken: String, membershipId: String): String =
        requireNotNull(service.getMembershipNFCPassUrl(authToken, membershipId).data).url
}
