package com.cysanix.ticketing.data.network

import com.cysanix.ticketing.data.model.ApiNFCPass
import com.cysanix.ticketing.data.model.IncrowdResponseBody

import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path

/**
 * Pass lookups are fixed to the ANDROID platform by the query string in each path.
 */
interface NFCService {
    /**
     *  Ticket NFC pass retrieval method
     *
     *  @param ticketId the ID of the ticket
     */
    @GET("tickets/{ticketId}/passes?platform=ANDROID")
    suspend fun getTicketNFCPassUrl(
        @Header("Authorization") bearerToken: String,
        @Path("ticketId") ticketId: String
    ): IncrowdResponseBody<ApiNFCPass>

    /**
     *  Membership NFC pass retrieval method
     *
     *  @param membershipId the ID of the membership
     */
    @GET("memberships/{membershipId}/passes?platform=ANDROID")
    suspend fun getMembershipNFCPassUrl(
        @Header("Authorization") bearerToken: String,
        @Path("membershipId") membershipId: String
    ): IncrowdResponseBody<ApiNFCPass>
}
