package com.cysanix.ticketing.data.network

import com.cysanix.ticketing.data.model.IncrowdResponseBody
import com.cysanix.ticketing.data.model.PendingLink
import com.cysanix.ticketing.data.model.TicketActivation
import com.cysanix.ticketing.data.model.TicketTransferAcceptBody
import com.cysanix.ticketing.data.model.TicketTransferCodeResponse
import com.cysanix.ticketing.data.model.RalbeRelAccountLinkResponseBodyData
import com.cysanix.ticketing.data.model.RalbeRelLinkedAccount
import com.cysanix.ticketing.data.model.RalbeRelSingleTicketData
import com.cysanix.ticketing.data.model.TicketsAccountAvailableLink
import com.cysanix.ticketing.data.model.TicketsAccountLinkingBody
import com.cysanix.ticketing.data.model.TicketsAccountSetAliasBody
import com.cysanix.ticketing.data.model.TicketsClient
import com.cysanix.ticketing.data.model.TicketsRedeemResponse
import com.cysanix.ticketing.data.model.TicketsSSOTokenUrl

import retrofit2.http.POST
import retrofit2.http.PUT

import io.reactivex.Observable
import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Every call takes the full Authorization header value; most return Rx streams that issue the
 * request on subscription.
 */
interface TicketsWalletService {

    /**
     * Get list of tickets
     *
     * @return Ticket[]
     */
    @GET("tickets")
    fun tickets(@Header("Authorization") bearerToken: String, @Query("deviceId") deviceId: String?): Observable<IncrowdResponseBody<List<RalbeRelSingleTicketData>>>

    /**
     * Activates the specified ticket
     * @param ticketId the ticket id
     */
    @POST("tickets/{id}/activations")
    fun activateTicket(@Header("Authorization") bearerToken: String, @Path("id") ticketId: String, @Query("deviceId") deviceId: String): Observable<IncrowdResponseBody<TicketActivation>>

    /**
     * Gets a list of the current activations for the specified ticket.
     *
     * @param ticketId the ID of the ticket to check
     * @return list of activations
     */
    @GET("tickets/{id}/activations")
    fun getActivations(@Header("Authorization") bearerToken: String, @Path("id") ticketId: String): Observable<IncrowdResponseBody<List<TicketActivation>>>

    /**
     * Get list of accounts that can be attached
     *
     * @param email
     * @return available links
     */
    @GET("account/link/available")
    fun getAvailableLinks(@Header("Authorization") bearerToken: String, @Query("email") email: String?): Single<IncrowdResponseBody<List<TicketsAccountAvailableLink>>>

    /**
     * Links an account
     *
     * @param ticketsAccountLinkingBody
     */
    @POST("account/link/me")
    fun accountLink(@Header("Authorization") bearerToken: String, @Body ticketsAccountLinkingBody: TicketsAccountLinkingBody): Observable<IncrowdResponseBody<RalbeRelAccountLinkResponseBodyData>>

    /**
     * Get list of clients (for Tickets)
     *
     * @return clients
     */
    @GET("clients")
    fun getClients(@Header("Authorization") bearerToken: String): Observable<IncrowdResponseBody<List<TicketsClient>>>

    /**
     * Get list of pending links
     *
     * @return pendingLinks
     */
    @GET("account/link/pending")
    fun getPendingLinks(@Header("Authorization") bearerToken: String): Observable<IncrowdResponseBody<List<PendingLink>>>

    /**
     * Unlinks an account
     *
     * @param accountLinkId
     */
    @DELETE("account/link/{id}")
    fun unlinkAccount(@Header("Authorization") bearerToken: String, @Path("id") accountLinkId: Int): Observable<IncrowdResponseBody<Any>>

    /**
     * Get the linked accounts of the current user
     */
    @GET("account/link/me")
    fun getAccountLink(@Header("Authorization") bearerToken: String): Observable<IncrowdResponseBody<List<RalbeRelLinkedAccount>>>

    /**
     * Gets the SSO URL for the tickets area
     */
    @GET("account/link/{accountLinkId}/sso-token")
    fun getTicketsSSOToken(@Header("Authorization") bearerToken: String, @Path("accountLinkId") accountLinkId: String): Observable<IncrowdResponseBody<TicketsSSOTokenUrl>>

    /**
     * Get a transfer code for a given ticket
     */
    @POST("tickets/{id}/transfers")
    fun transferTicket(@Header("Authorization") bearerToken: String, @Path("id") id: String): Observable<IncrowdResponseBody<TicketTransferCodeResponse>>

    /**
     *  Redeem a transfer code
     */
    @PUT("transfers")
    fun redeemTicket(@Header("Authorization") bearerToken: String, @Body body: TicketTransferAcceptBody): Observable<IncrowdResponseBody<TicketsRedeemResponse>>

    /**
     *  Set an alias for a linked account
     */
    @PUT("account/link/{id}")
    fun setAlias(@Header("Authorization") bearerToken: String, @Path("id") linkedAccountId: Int, @Body ticketsAccountSetAliasBody: TicketsAccountSetAliasBody): Observable<IncrowdResponseBody<Any>>

}
