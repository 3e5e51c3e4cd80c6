/*
 * Checks the ticket, membership, transfer, activation and account-link endpoints for two signed-in
 * users. reset() restores the seeded data and signs both users in again before each test, because
 * the tests move tickets between the users and link accounts.
 */
package stubs.server

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import stubs.server.Srv.get
import stubs.server.Srv.ids

class TicketsRulesTest {
    /**
     * Access tokens for the two users, set again in reset() before every test.
     */
    private lateinit var sam: String
    private lateinit var alex: String

    @Before
    fun reset() {
        Srv.server.reset()
        sam = Srv.login(Srv.SAM, Srv.SAM_PASSWORD)
        alex = Srv.login(Srv.ALEX, Srv.ALEX_PASSWORD)
    }

    /**
     * Lists the caller's tickets as JSON objects, always for device-1.
     */
    private fun tickets(token: String) = get("/tickets/tickets?deviceId=device-1", token).list.map { it.asJsonObject }

    @Test
    fun eachUserSeesOnlyTheirOwnTicketsAndMemberships() {
        val mine = tickets(sam).associate { it.get("id").asString to it.get("status").asString }
        // Expired and cancelled tickets are listed too, so the list is not filtered by status;
        // TK-5005 only appears once an account link completes.
        assertEquals(setOf("TK-5001", "TK-5002", "TK-5003", "TK-5004", "TK-5006"), mine.keys)
        assertEquals("EXPIRED", mine["TK-5004"])
        assertEquals("CANCELLED", mine["TK-5006"])
        assertEquals(2, get("/tickets/memberships", sam).list.size())
        assertEquals(0, tickets(alex).size)
        assertEquals(0, get("/tickets/memberships", alex).list.size())
        assertEquals(401, get("/tickets/tickets", Srv.anonymous()).code)
        // Another user's ticket answers 404 for passes, the same as a ticket that does not exist.
        assertEquals(404, get("/tickets/tickets/TK-5001/passes?platform=ANDROID", alex).code)
        assertTrue(get("/tickets/tickets/TK-5001/passes?platform=ANDROID", sam).data.get("url").asString.contains("/tickets/passes/"))
    }

    @Test
    fun transferThenRedeemMovesTheTicket() {
        // An empty body is passed because OkHttp needs a body for POST; the reply carries the
        // transfer code.
        val code = Srv.send("POST", "/tickets/tickets/TK-5001/transfers", okhttp3.RequestBody.create(null, ByteArray(0)), sam).data.get("code").asString
        assertTrue(tickets(sam).first { it.get("id").asString == "TK-5001" }.get("pendingTransfers").asBoolean)
        // The owner cannot redeem their own transfer code.
        assertEquals("own_ticket", Srv.json("PUT", "/tickets/transfers", """{"code":"$code"}""", sam).error)

        // Redeeming moves the ticket: it leaves SAM's list and becomes ALEX's only ticket.
        assertEquals("TK-5001", Srv.json("PUT", "/tickets/transfers", """{"code":"$code"}""", alex).data.get("ticketId").asString)
        assertEquals(listOf("TK-5001"), tickets(alex).map { it.get("id").asString })
        assertTrue("TK-5001" !in tickets(sam).map { it.get("id").asString })
        // The code is spent, so using it again gives 404.
        assertEquals(404, Srv.json("PUT", "/tickets/transfers", """{"code":"$code"}""", alex).code)
        assertEquals("not_transferable", Srv.send("POST", "/tickets/tickets/TK-5003/transfers",
            okhttp3.RequestBody.create(null, ByteArray(0)), sam).error)
    }

    @Test
    fun activationIsTiedToOneDevice() {
        fun activate(ticket: String, device: String) =
            Srv.send("POST", "/tickets/tickets/$ticket/activations?deviceId=$device", okhttp3.RequestBody.create(null, ByteArray(0)), sam)
        // Activating again on the same device returns the same barcode, while another device gets
        // 409; the ticket's status becomes BARCODE_ACTIVATED.
        val barcode = activate("TK-5001", "phone-a").data.get("barcode").asString
        assertEquals(barcode, activate("TK-5001", "phone-a").data.get("barcode").asString)
        assertEquals(409, activate("TK-5001", "phone-b").code)
        assertEquals("BARCODE_ACTIVATED", tickets(sam).first { it.get("id").asString == "TK-5001" }.get("status").asString)
        // TK-5002 cannot be activated and is refused with not_activatable.
        assertEquals("not_activatable", activate("TK-5002", "phone-a").error)
    }

    @Test
    fun linkingAnAccountWaitsForItsEmailConfirmation() {
        // Only TX-1002 is offered for SAM's email; TX-1001 already shows as linked once the link
        // completes below.
        val available = get("/tickets/account/link/available?email=${Srv.SAM}", sam).list
        assertEquals(listOf("TX-1002"), ids(available, "sourceSystemUserId"))
        // Linking returns a code and leaves the link pending, so TK-5005 is still missing from
        // SAM's tickets.
        val linked = Srv.json("POST", "/tickets/account/link/me", """{"sourceSystemUserId":"TX-1002","sourceSystem":"TIXSYS","email":"${Srv.SAM}"}""", sam)
        assertEquals(ids(get("/tickets/account/link/pending", sam).list, "code"), listOf(linked.data.get("code").asString))
        assertTrue("TK-5005" !in tickets(sam).map { it.get("id").asString })
        // A request for TX-3001 that carries no sourceSystem is refused with 400.
        assertEquals(400, Srv.json("POST", "/tickets/account/link/me", """{"sourceSystemUserId":"TX-3001","email":"${Srv.SAM}"}""", sam).code)

        // The last mail to SAM holds the confirmation link; opening it completes the link, adding
        // TX-1002 next to TX-1001 and bringing in TK-5005.
        val link = get("/auth/outbox?to=${Srv.SAM}").list.last().asJsonObject.get("link").asString
        assertEquals(200, get(link.removePrefix(Srv.server.baseUrl)).code)
        assertEquals(listOf("TX-1001", "TX-1002"), ids(get("/tickets/account/link/me", sam).list, "sourceSystemUserId"))
        assertTrue("TK-5005" in tickets(sam).map { it.get("id").asString })
        // The SSO token call for link 2 returns a URL carrying a token; ALEX gets 404 for the same
        // link.
        assertTrue(get("/tickets/account/link/2/sso-token", sam).data.get("url").asString.contains("/tickets/sso?token="))
        assertEquals(404, get("/tickets/account/link/2/sso-token", alex).code)
    }
}
