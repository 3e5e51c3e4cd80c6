package stubs.server

import com.google.gson.JsonObject
import java.util.UUID

/**
 * Ticketing (com/cysanix/ticketing/data/network): a signed-in user sees the tickets and memberships of the ticket
 * accounts linked to them plus the tickets transferred to them. Activation, transfer codes, redemption, account
 * linking (confirmed through the e-mail link in auth/outbox), SSO and NFC pass URLs. Data: tickets.json.
 */
internal class TicketsApi(private val backends: Backends) {
    private val server get() = backends.server
    private val store = backends.store
    private val clients = store.list("tickets.json", "clients")
    private val accounts = store.list("tickets.json", "accounts")
    private val events = store.list("tickets.json", "events")
    private val tickets = store.list("tickets.json", "tickets")
    private val memberships = store.list("tickets.json", "memberships")
    private val links = store.list("tickets.json", "links")
    private val pending = mutableListOf<JsonObject>()
    private val transfers = mutableMapOf<String, JsonObject>()
    private val activations = mutableMapOf<String, JsonObject>()

    private fun envelope(data: Any?) = mapOf("status" to "success", "data" to data)
    /** The app's client (palace-android, listed first): its flags rule activation, transfers and passes. */
    private fun client() = clients.first()
    private fun linksOf(user: Int?) = links.filter { it.i("userId") == user }
    private fun linkedAccountIds(user: Int?) = linksOf(user).mapNotNull { it.s("sourceSystemUserId") }.toSet()
    private fun owns(user: Int?, item: JsonObject) = item.i("userId") == user || item.s("accountId") in linkedAccountIds(user)
    private fun event(t: JsonObject) = events.firstOrNull { it.s("sourceSystemEventId") == t.s("event") } ?: error("ticket ${t.id()} without event")

    /** Whether the user holds a membership through a linked ticket account. */
    fun isMember(user: Int) = memberships.any { owns(user, it) }

    private fun ticket(id: String, user: Int?) =
        tickets.firstOrNull { it.id() == id && owns(user, it) } ?: notFound("ticket $id")

    private fun status(t: JsonObject): String {
        val stored = t.s("status")!!
        return when {
            stored == "CANCELLED" -> stored
            event(t).date("endDate")!! <= server.now() -> "EXPIRED"
            t.id() in activations -> "BARCODE_ACTIVATED"
            else -> stored
        }
    }

    private fun openTransfer(t: JsonObject) = transfers.values.firstOrNull { it.s("ticketId") == t.id() && it.date("expiresAt")!! > server.now() }

    private fun transferable(t: JsonObject) = client().b("ticketTransferEnabled") && t.b("transferable") &&
        !t.b("isSeasonTicket") && status(t) !in listOf("CANCELLED", "EXPIRED")

    private fun apiTicket(t: JsonObject): JsonObject {
        val e = event(t)
        val activation = activations[t.id()]
        val status = status(t)
        return t.deepCopy().apply {
            listOf("accountId", "userId", "event").forEach { remove(it) }
            put("status", status)
            put("eventName", e.s("eventName")); put("sourceSystemEventId", e.s("sourceSystemEventId"))
            put("sourceSystemVenueName", e.s("venue")); put("startDate", e.s("startDate")); put("endDate", e.s("endDate"))
            put("metadata", e.o("metadata")); put("year", e.i("year"))
            put("sourceSystem", client().s("sourceSystem"))
            put("memberId", memberships.firstOrNull { it.s("accountId") == t.s("accountId") }?.s("memberId"))
            put("transferable", transferable(t))
            put("pendingTransfers", openTransfer(t) != null)
            put("barcodeVisibilityWindow", t.i("barcodeVisibilityWindow") ?: 0)
            put("barcode", activation?.s("barcode") ?: t.s("barcode").takeIf { status == "BARCODE_ACTIVATED" })
            put("linearBarcodeType", activation?.s("linearBarcodeType") ?: t.s("linearBarcodeType"))
        }
    }

    private fun code(length: Int) = UUID.randomUUID().toString().replace("-", "").take(length).uppercase()

    private fun pass(kind: String, id: String, user: Int?): Map<String, Any?> {
        if (!client().b("nfcPassEnabled")) fail(403, "nfc_disabled", "NFC passes are not enabled for this client")
        val token = Jwt.sign(mapOf("sub" to user.toString(), "typ" to "pass", "kind" to kind, "id" to id, "exp" to server.now() / 1000 + 3600))
        return envelope(mapOf("url" to "$BASE/tickets/passes/$token"))
    }

    fun routes(r: Router) {
        fun user(call: Call) = backends.auth.requireUser(call).userId

        r.get("clients") { call -> user(call); call.ok(envelope(clients)) }
        r.get("tickets") { call ->
            val me = user(call)
            call.ok(envelope(tickets.filter { owns(me, it) }.sortedBy { event(it).date("startDate") }.map { apiTicket(it) }))
        }
        r.post("tickets/{id}/activations") { call ->
            val t = ticket(call.p("id"), user(call))
            val deviceId = call.q("deviceId") ?: fail(400, "invalid_request", "deviceId is required")
            if (!client().b("ticketActivationEnabled")) fail(403, "activation_disabled", "ticket activation is off")
            activations[t.id()]?.let {
                if (it.s("deviceId") == deviceId) return@post call.ok(envelope(it))
                fail(409, "already_activated", "this ticket is active on another device")
            }
            if (status(t) != "BARCODE_ACTIVATABLE") fail(400, "not_activatable", "this ticket can't be activated (${status(t)})")
            val barcode = (t.id() + deviceId).hashCode().toLong().and(0xffffffffL).toString().padStart(12, '4')
            val activation = json("linearBarcodeType" to "CODE_128", "barcode" to barcode, "deviceId" to deviceId, "activatedAt" to Dates.iso(server.now()))
            activations[t.id()] = activation
            call.ok(envelope(activation))
        }
        r.get("tickets/{id}/activations") { call ->
            val t = ticket(call.p("id"), user(call))
            call.ok(envelope(listOfNotNull(activations[t.id()])))
        }
        r.post("tickets/{id}/transfers") { call ->
            val t = ticket(call.p("id"), user(call))
            if (!transferable(t)) fail(400, "not_transferable", "this ticket can't be transferred")
            val transfer = openTransfer(t) ?: json(
                "code" to code(8), "ticketId" to t.id(), "expiresAt" to Dates.iso(server.now() + 7 * Dates.DAY)
            ).also { transfers[it.s("code")!!] = it }
            call.ok(envelope(transfer))
        }
        r.on("PUT", "transfers") { call ->
            val me = user(call)
            val code = call.json().s("code")?.trim()?.uppercase() ?: fail(400, "invalid_request", "code is required")
            val transfer = transfers[code]?.takeIf { it.date("expiresAt")!! > server.now() } ?: notFound("transfer code $code")
            val t = tickets.first { it.id() == transfer.s("ticketId") }
            if (owns(me, t)) fail(400, "own_ticket", "this ticket is already yours")
            transfers.remove(code)
            activations.remove(t.id())
            t.remove("accountId")
            t.put("userId", me)
            call.ok(envelope(mapOf("ticketId" to t.id(), "eventName" to event(t).s("eventName"), "sourceSystemEventId" to t.s("event"))))
        }
        r.get("memberships") { call ->
            val me = user(call)
            call.ok(envelope(memberships.filter { owns(me, it) }.map { it.deepCopy().apply { remove("accountId"); remove("userId") } }))
        }
        r.get("tickets/{ticketId}/passes") { call ->
            val me = user(call)
            if (call.q("platform") != "ANDROID") fail(400, "invalid_request", "platform must be ANDROID")
            val t = ticket(call.p("ticketId"), me)
            if (status(t) in listOf("CANCELLED", "EXPIRED")) fail(400, "not_available", "no pass for a ${status(t).lowercase()} ticket")
            call.ok(pass("ticket", t.id(), me))
        }
        r.get("memberships/{membershipId}/passes") { call ->
            val me = user(call)
            if (call.q("platform") != "ANDROID") fail(400, "invalid_request", "platform must be ANDROID")
            val m = memberships.firstOrNull { it.id() == call.p("membershipId") && owns(me, it) } ?: notFound("membership ${call.p("membershipId")}")
            call.ok(pass("membership", m.id(), me))
        }
        r.get("passes/{token}") { call ->
            val claims = runCatching { Jwt.verify(call.p("token"), server.now()) }.getOrNull()?.takeIf { it.s("typ") == "pass" }
                ?: notFound("pass")
            call.ok(mapOf("kind" to claims.s("kind"), "id" to claims.s("id"), "holder" to claims.s("sub"), "platform" to "ANDROID"))
        }
        linkRoutes(r, ::user)
    }

    private fun linkRoutes(r: Router, user: (Call) -> Int?) {
        r.get("account/link/available") { call ->
            val me = user(call)
            val email = call.q("email") ?: fail(400, "invalid_request", "email is required")
            val mine = linkedAccountIds(me)
            call.ok(envelope(accounts.filter { it.s("email").equals(email, true) && it.s("sourceSystemUserId") !in mine }))
        }
        r.post("account/link/me") { call ->
            val me = user(call)
            val body = call.json()
            val accountId = body.s("sourceSystemUserId") ?: fail(400, "invalid_request", "sourceSystemUserId is required")
            val account = accounts.firstOrNull { it.s("sourceSystemUserId") == accountId } ?: notFound("ticket account $accountId")
            val email = body.s("email") ?: account.s("email")!!
            if (!account.s("email").equals(email, true)) fail(400, "email_mismatch", "this e-mail doesn't belong to the account")
            if (links.any { it.s("sourceSystemUserId") == accountId }) fail(409, "already_linked", "this account is already linked")
            // Asking again for a pending link sends its e-mail again.
            val link = pending.firstOrNull { it.i("userId") == me && it.s("sourceSystemUserId") == accountId }
                ?: json("userId" to me, "sourceSystemUserId" to accountId, "code" to code(10), "verificationEmail" to email).also { pending += it }
            backends.auth.mail(email, "ticket_account_link", "$BASE/tickets/account/link/verify?code=${link.s("code")}")
            call.ok(envelope(mapOf("email" to email, "code" to link.s("code"))))
        }
        r.get("account/link/pending") { call ->
            val me = user(call)
            call.ok(envelope(pending.filter { it.i("userId") == me }.map { mapOf("code" to it.s("code"), "verificationEmail" to it.s("verificationEmail")) }))
        }
        r.get("account/link/verify") { call ->
            val link = pending.firstOrNull { it.s("code") == call.q("code") } ?: notFound("link code")
            pending.remove(link)
            links += json("id" to (links.mapNotNull { it.i("id") }.maxOrNull() ?: 0) + 1, "userId" to link.i("userId"),
                "sourceSystemUserId" to link.s("sourceSystemUserId"))
            Reply.html(server, "<html><body><p>Your ticket account is now linked.</p></body></html>")
        }
        r.get("account/link/me") { call ->
            call.ok(envelope(linksOf(user(call)).map { l ->
                val account = accounts.first { it.s("sourceSystemUserId") == l.s("sourceSystemUserId") }
                mapOf(
                    "id" to l.i("id"), "sourceSystemUserId" to l.s("sourceSystemUserId"),
                    "sourceSystemName" to account.s("sourceSystem"), "email" to account.s("email"), "alias" to l.s("alias")
                )
            }))
        }
        fun link(call: Call) = linksOf(user(call)).firstOrNull { it.i("id").toString() == call.p("id") } ?: notFound("linked account ${call.p("id")}")
        r.on("DELETE", "account/link/{id}") { call -> links.remove(link(call)); call.ok(envelope(null)) }
        r.on("PUT", "account/link/{id}") { call ->
            val l = link(call)
            val alias = call.json().s("alias")?.trim()?.takeIf { it.isNotEmpty() } ?: fail(400, "invalid_request", "alias is required")
            l.put("alias", alias)
            call.ok(envelope(null))
        }
        r.get("account/link/{accountLinkId}/sso-token") { call ->
            val me = user(call)
            val l = linksOf(me).firstOrNull { it.i("id").toString() == call.p("accountLinkId") } ?: notFound("linked account ${call.p("accountLinkId")}")
            val token = Jwt.sign(mapOf("sub" to l.s("sourceSystemUserId"), "typ" to "sso", "exp" to server.now() / 1000 + 300))
            call.ok(envelope(mapOf("url" to "$BASE/tickets/sso?token=$token")))
        }
        r.get("sso") { call ->
            val claims = runCatching { Jwt.verify(call.q("token") ?: "", server.now()) }.getOrNull()?.takeIf { it.s("typ") == "sso" }
                ?: fail(401, "unauthorized", "the SSO link is not valid")
            Reply.html(server, "<html><body><p>Ticket shop, signed in as ${claims.s("sub")}.</p></body></html>")
        }
    }
}
