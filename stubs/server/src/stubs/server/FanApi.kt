/*
 * Answers the fan-engagement paths from fan.json alone: marketing documents by file name,
 * man-of-the-match polls and answers, MOTM banners by team and the fan-score bar banner. Votes are
 * held only in the two maps below, so they last until the backends are rebuilt on reset or
 * restart. A poll's reported count is its stored count plus the votes recorded here.
 */
package stubs.server

import com.google.gson.JsonObject

/**
 * Fan engagement: the paywall marketing document, man-of-the-match polls (votes recorded per fan and counted in later
 * reads), MOTM banners and the fan-score bar banner. Data: fan.json.
 */
internal class FanApi(private val backends: Backends) {
    private val server get() = backends.server
    private val doc = backends.store.doc("fan.json")
    private val polls = doc.objs("motmPolls")

    /** pollId -> fan subject -> option id */
    private val votes = mutableMapOf<String, MutableMap<String, Int>>()
    private val answerIds = mutableMapOf<Pair<String, String>, String>()

    fun marketingRoutes(r: Router) {
        r.get("{file}") { call ->
            val name = call.p("file").removeSuffix(".json")
            val entry = doc.objs("marketing").firstOrNull { it.s("file") == name } ?: notFound("document ${call.p("file")}")
            call.ok(mapOf("marketing" to entry.o("marketing")))
        }
    }

    // ---- man of the match ----

    private fun isOpen(p: JsonObject): Boolean {
        val now = server.now()
        return p.date("validFrom")!! <= now && now < p.date("validTo")!!
    }

    private fun apiPoll(p: JsonObject): JsonObject {
        val recorded = votes[p.id()].orEmpty()
        val options = p.objs("options").map { o ->
            o.deepCopy().put("votes", (o.i("votes") ?: 0) + recorded.values.count { it == o.i("id") })
        }
        return p.deepCopy().apply {
            remove("clientId"); remove("sourceId")
            put("options", options)
            put("votes", options.sumOf { it.i("votes")!! })
            put("active", isOpen(p))
            put("type", p.s("type") ?: "MOTM")
        }
    }

    private fun answer(pollId: String, fan: String) = votes[pollId]?.get(fan)?.let {
        mapOf("answerId" to it.toString(), "id" to answerIds[pollId to fan], "fanId" to fan, "pollId" to pollId)
    }

    fun motmRoutes(r: Router) {
        r.get("v1/polls") { call ->
            val clientId = call.q("clientId") ?: fail(400, "invalid_request", "clientId is required")
            val sourceId = call.q("sourceId") ?: fail(400, "invalid_request", "sourceId is required")
            val list = polls.filter { it.s("clientId") == clientId && it.s("sourceId") == sourceId }
            call.ok(mapOf("data" to list.sortedByDescending { it.date("validFrom") }.map { apiPoll(it) }))
        }
        r.post("v1/polls/{pollId}/answer") { call ->
            val fan = backends.auth.principal(call) ?: fail(401, "unauthorized", "voting needs a token")
            val poll = polls.firstOrNull { it.id() == call.p("pollId") } ?: notFound("poll ${call.p("pollId")}")
            val option = call.json().get("answerId")?.takeIf { it.isJsonPrimitive }?.asInt
            if (poll.objs("options").none { it.i("id") == option }) fail(400, "invalid_answer", "no option $option in this poll")
            if (!isOpen(poll)) fail(403, "poll_closed", "voting is not open")
            val pollVotes = votes.getOrPut(poll.id()) { mutableMapOf() }
            if (fan.subject in pollVotes) fail(409, "already_voted", "this fan has voted in this poll")
            pollVotes[fan.subject] = option!!
            answerIds[poll.id() to fan.subject] = "answer-${poll.id()}-${pollVotes.size}"
            call.ok(mapOf("data" to answer(poll.id(), fan.subject)))
        }
        r.get("v1/answers") { call ->
            val fan = backends.auth.principal(call) ?: fail(401, "unauthorized", "a token is required")
            val list = polls.filter { it.s("sourceId") == call.q("sourceId") && it.s("clientId") == call.q("clientId") }
            call.ok(mapOf("data" to list.mapNotNull { answer(it.id(), fan.subject) }))
        }
    }

    fun bannerRoutes(r: Router) {
        r.get("motm/{team}") { call ->
            call.ok(doc.o("motmBanners")!!.o(call.p("team")) ?: notFound("banners of ${call.p("team")}"))
        }
    }

    // ---- fan-score bar: the most specific live banner for the season, competition and kind of caller ----

    fun barRoutes(r: Router) {
        r.get("v1/clients/{clientId}/banner/season/{seasonId}/competition/{competitionId}") { call ->
            val caller = backends.auth.principal(call) ?: fail(401, "unauthorized", "a token is required")
            val now = server.now()
            val audience = if (caller.anonymous) "anonymous" else "signedIn"
            val bar = doc.objs("bars").filter {
                it.s("clientId") == call.p("clientId") &&
                    (it.s("seasonId") == null || it.s("seasonId") == call.p("seasonId")) &&
                    (it.s("competitionId") == null || it.s("competitionId") == call.p("competitionId")) &&
                    (it.s("audience") ?: "any").let { a -> a == "any" || a == audience } &&
                    (it.date("validFrom") ?: 0) <= now && now < (it.date("validTo") ?: Long.MAX_VALUE)
            }.maxByOrNull { listOf("seasonId", "competitionId", "audience").count { k -> it.has(k) } }
                ?: notFound("banner for this season and competition")
            call.ok(mapOf("data" to mapOf("banner" to bar.s("banner"), "type" to bar.s("type"))))
        }
    }
}
