/*
 * Answers the Opta match, player and standings paths, the non-Opta fixtures and the broadcasting
 * schedule from opta.json, with no live feed behind them. Each request works out a match's state
 * again from the server clock and the stored kick-off, so changing clockOffsetMillis moves every
 * match through its phases. Tables, scores and commentary all follow from that state and the
 * stored events.
 */
package stubs.server

import com.google.gson.JsonObject

/**
 * Opta football (MatchService, PlayersService, StandingsService), the non-Opta fixtures service and the broadcasting
 * schedule. Data: opta.json. A match's status, minute, visible events, score, commentary and the league tables are
 * worked out from its kick-off and events at the time of the request.
 */
internal class OptaApi(private val backends: Backends) {
    private val server get() = backends.server
    private val doc = backends.store.doc("opta.json")
    private val teams = doc.objs("teams")
    private val players = doc.objs("players")
    private val competitions = doc.objs("competitions")
    private val matches = doc.objs("matches")

    private fun team(id: String?) = teams.firstOrNull { it.id() == id }
    private fun player(id: String?) = players.firstOrNull { it.id() == id }
    private fun competition(id: Int?) = competitions.firstOrNull { it.i("id") == id }
    private fun match(id: String) = matches.firstOrNull { it.id() == id || it.s("feedMatchId") == id }

    /** Where a match stands now: status, clock minute and period name. */
    private class State(val status: String, val minute: Int?, val period: String)

    /**
     * A real match clock follows play, but this one runs on a fixed timeline from kick-off unless
     * the data sets a status. Elapsed whole minutes 0–46 give live minute elapsed+1 (elapsed 30 →
     * minute 31), and 47–61 give half time at minute 45. Minutes 62–109 give the second half at
     * elapsed−16 (elapsed 70 → minute 54). From 110 the match is a result, with no stoppage or
     * extra time that varies per match.
     */
    private fun state(m: JsonObject): State {
        m.s("status")?.let { return State(it, null, it.replaceFirstChar(Char::uppercase)) }
        val elapsed = ((server.now() - m.date("date")!!) / 60_000).toInt()
        return when {
            elapsed < 0 -> State("fixture", null, "PreMatch")
            elapsed < 47 -> State("live", elapsed + 1, "First Half")
            elapsed < 62 -> State("live", 45, "Half Time")
            elapsed < 110 -> State("live", elapsed - 16, "Second Half")
            else -> State("result", null, "Full Time")
        }
    }

    private fun visibleEvents(m: JsonObject, s: State) = when (s.status) {
        "result" -> m.objs("events")
        "live" -> m.objs("events").filter { (it.i("minute") ?: 0) <= s.minute!! }
        else -> emptyList()
    }

    private fun score(m: JsonObject, s: State, teamId: String): Int? {
        if (s.status != "live" && s.status != "result") return null
        // An own goal carries the id of the team it counts for, as the fixture cards list it under that side.
        return visibleEvents(m, s).count { it.s("type") == "Goal" && it.s("teamId") == teamId }
    }

    private fun apiPlayer(id: String?, extra: Map<String, Any?> = emptyMap()): JsonObject? = player(id)?.let { p ->
        // Opta sends the birth date as an ISO timestamp (the player card parses that form).
        p.deepCopy().apply { remove("teamId"); put("playerId", p.id()); p.s("birthDate")?.let { put("birthDate", it + "T00:00:00.000Z") } }.also { o -> extra.forEach { (k, v) -> o.put(k, v) } }
    }

    private fun apiEvent(e: JsonObject): JsonObject {
        val minute = e.i("minute") ?: 0
        val out = json(
            "period" to if (minute <= 45) "First Half" else "Second Half", "time" to "$minute'", "minute" to minute,
            "second" to 0, "teamId" to e.s("teamId"), "type" to e.s("type")
        )
        when (e.s("type")) {
            "Goal" -> out.put("goalDetails", json("player" to apiPlayer(e.s("player")), "type" to (e.s("goalType") ?: "Goal")))
            "Yellow Card", "Red Card" ->
                out.put("bookingDetails", json("player" to apiPlayer(e.s("player")), "sentOff" to (e.s("type") == "Red Card")))
            "Substitution" -> out.put("substitutionDetails", json(
                "playerSubOff" to apiPlayer(e.s("off")), "playerSubOn" to apiPlayer(e.s("on")), "minute" to minute
            ))
        }
        return out
    }

    private fun imageUrls(teamId: String) = mapOf("DEFAULT" to "$BASE/img/crest-$teamId.png", "ON_DARK" to "$BASE/img/crest-$teamId-dark.png")

    private fun apiTeam(m: JsonObject, s: State, teamId: String, images: Boolean, detail: Boolean): JsonObject {
        val t = team(teamId) ?: error("match ${m.id()} names unknown team $teamId")
        val out = json("id" to teamId, "name" to t.s("name"), "shortName" to t.s("shortName"), "score" to score(m, s, teamId))
        if (images) out.put("imageUrls", imageUrls(teamId))
        val lineup = m.o("lineups")?.o(teamId)
        if (detail && lineup != null) {
            val captain = lineup.s("captain")
            out.put("players", lineup.strs("starters").mapNotNull { apiPlayer(it, mapOf("captain" to (it == captain))) } +
                lineup.strs("subs").mapNotNull { apiPlayer(it, mapOf("position" to "Substitute")) })
            m.o("stats")?.o(teamId)?.let { out.put("teamStats", it.deepCopy().put("formation", lineup.s("formation"))) }
        }
        return out
    }

    private fun apiMatch(m: JsonObject, images: Boolean = true, detail: Boolean = false): JsonObject {
        val s = state(m)
        return json(
            "id" to m.id(), "feedMatchId" to m.get("feedMatchId"),
            "homeTeam" to apiTeam(m, s, m.s("home")!!, images, detail), "awayTeam" to apiTeam(m, s, m.s("away")!!, images, detail),
            "date" to m.s("date"), "round" to m.i("round"), "roundType" to m.s("roundType"),
            "competitionId" to m.i("competitionId"), "competition" to competition(m.i("competitionId"))?.s("name"),
            "events" to visibleEvents(m, s).map { apiEvent(it) }, "status" to s.status, "venue" to m.o("venue"),
            "minute" to s.minute, "period" to s.period, "seasonId" to m.i("seasonId")
        )
    }

    private fun byDate(list: List<JsonObject>, sort: String?): List<JsonObject> {
        val sorted = list.sortedBy { it.date("date") }
        return if (sort?.startsWith("-") == true || sort?.endsWith("desc", true) == true) sorted.reversed() else sorted
    }

    fun matchRoutes(r: Router) {
        r.get("v1/matches") { call ->
            val statuses = call.qList("status")
            val comps = call.qList("compId").map { it.toIntOrNull() ?: fail(400, "invalid_request", "compId must be a number") }
            val from = Dates.parseParam(call, "from")
            val to = Dates.parseParam(call, "to")
            val list = matches.filter { m ->
                val kick = m.date("date")!!
                (call.q("teamId") == null || call.q("teamId") in listOf(m.s("home"), m.s("away"))) &&
                    (statuses.isEmpty() || state(m).status in statuses) &&
                    (comps.isEmpty() || m.i("competitionId") in comps) &&
                    (call.qInt("season") == null || m.i("seasonId") == call.qInt("season")) &&
                    (from == null || kick >= from) && (to == null || kick <= to)
            }
            val images = call.qBool("images") ?: true
            call.ok(mapOf("data" to byDate(list, call.q("sort")).page(call.qInt("page"), call.qInt("size")).map { apiMatch(it, images) }))
        }
        r.get("v1/matches/current") { call ->
            val teamId = call.q("teamId") ?: fail(400, "invalid_request", "teamId is required")
            val statuses = call.qList("status")
            val mine = matches.filter { teamId in listOf(it.s("home"), it.s("away")) && (statuses.isEmpty() || state(it).status in statuses) }
            val current = mine.firstOrNull { state(it).status == "live" }
                ?: mine.filter { state(it).status == "fixture" }.minByOrNull { it.date("date")!! }
                ?: mine.filter { state(it).status == "result" }.maxByOrNull { it.date("date")!! }
                ?: notFound("current match of $teamId")
            call.ok(mapOf("data" to apiMatch(current, call.qBool("images") ?: true, detail = true)))
        }
        r.get("v2/matches/{ids}") { call ->
            val found = call.p("ids").split(',').mapNotNull { match(it.trim()) }
            if (found.isEmpty()) notFound("matches ${call.p("ids")}")
            call.ok(mapOf("data" to found.map { apiMatch(it) }))
        }
        r.get("v1/matches/{matchId}") { call ->
            call.ok(mapOf("data" to apiMatch(match(call.p("matchId")) ?: notFound("match ${call.p("matchId")}"), detail = true)))
        }
        r.get("v1/matches/{matchId}/commentary") { call ->
            val m = match(call.p("matchId")) ?: notFound("match ${call.p("matchId")}")
            val s = state(m)
            val shown = when (s.status) {
                "result" -> m.objs("commentary")
                "live" -> m.objs("commentary").filter { (it.i("minute") ?: 0) <= s.minute!! }
                else -> emptyList()
            }.sortedByDescending { it.i("minute") ?: 0 }
            call.ok(mapOf("status" to "success", "data" to json(
                "id" to m.id(), "feedMatchId" to m.get("feedMatchId"),
                "homeTeamName" to team(m.s("home"))?.s("name"), "homeTeamId" to m.s("home"), "homeScore" to score(m, s, m.s("home")!!),
                "awayTeamName" to team(m.s("away"))?.s("name"), "awayTeamId" to m.s("away"), "awayScore" to score(m, s, m.s("away")!!),
                "competitionId" to m.i("competitionId"), "competition" to competition(m.i("competitionId"))?.s("name"),
                "commentaryEntries" to shown.map {
                    mapOf(
                        "type" to it.s("type"), "comment" to it.s("comment"), "time" to "${it.i("minute")}'",
                        "period" to if ((it.i("minute") ?: 0) <= 45) 1 else 2
                    )
                }
            )))
        }
        r.get("v1/teams/{teamId}/players") { call ->
            val teamId = call.p("teamId")
            team(teamId) ?: notFound("team $teamId")
            call.q("compId")?.let { c -> competition(c.toIntOrNull()) ?: notFound("competition $c") }
            val squad = players.filter { it.s("teamId") == teamId }.sortedBy { it.i("shirtNumber") ?: 99 }
            call.ok(mapOf("data" to squad.map { apiPlayer(it.id(), mapOf("teamId" to null)) }))
        }
    }

    // ---- league tables: a stored starting table plus every result of that competition and season ----

    private class Row(val teamId: String, var played: Int, var won: Int, var drawn: Int, var lost: Int, var gf: Int, var ga: Int) {
        val points get() = won * 3 + drawn
    }

    private fun ranked(rows: Collection<Row>) = rows.sortedWith(
        compareByDescending<Row> { it.points }.thenByDescending { it.gf - it.ga }.thenByDescending { it.gf }.thenBy { it.teamId }
    )

    /**
     * No standings are stored ready-made: each request rebuilds the table from the stored starting
     * rows plus every match of that competition and season whose state is result. A match
     * therefore joins the table once the clock passes 110 minutes after its kick-off.
     */
    fun standingsRoutes(r: Router) {
        r.get("v1/tables/{competitionId}") { call ->
            val compId = call.p("competitionId").toIntOrNull()
            val season = call.qInt("season")
            val table = doc.objs("tables").filter { it.i("competitionId") == compId && (season == null || it.i("seasonId") == season) }
                .maxByOrNull { it.i("seasonId") ?: 0 } ?: notFound("table of competition ${call.p("competitionId")}")
            val start = table.objs("before").map {
                Row(it.s("teamId")!!, it.i("played")!!, it.i("won")!!, it.i("drawn")!!, it.i("lost")!!, it.i("goalsFor")!!, it.i("goalsAgainst")!!)
            }
            val startPositions = ranked(start).mapIndexed { i, row -> row.teamId to i + 1 }.toMap()
            val rows = start.associate { it.teamId to Row(it.teamId, it.played, it.won, it.drawn, it.lost, it.gf, it.ga) }
            matches.filter { it.i("competitionId") == compId && it.i("seasonId") == table.i("seasonId") }.forEach { m ->
                val s = state(m)
                if (s.status != "result") return@forEach
                val home = rows[m.s("home")] ?: return@forEach
                val away = rows[m.s("away")] ?: return@forEach
                val hg = score(m, s, home.teamId)!!
                val ag = score(m, s, away.teamId)!!
                for ((row, f, a) in listOf(Triple(home, hg, ag), Triple(away, ag, hg))) {
                    row.played++; row.gf += f; row.ga += a
                    when { f > a -> row.won++; f == a -> row.drawn++; else -> row.lost++ }
                }
            }
            val ordered = ranked(rows.values)
            val zones = table.objs("zones")
            val qualifications = ordered.mapIndexedNotNull { i, row ->
                zones.firstOrNull { i + 1 in it.i("from")!!..it.i("to")!! }
                    ?.let { mapOf("type" to it.s("type"), "teamId" to row.teamId, "reason" to it.s("reason")) }
            }
            call.ok(mapOf("data" to mapOf(
                "competition" to mapOf("qualifications" to qualifications),
                "groups" to listOf(mapOf("teams" to ordered.mapIndexed { i, row ->
                    val t = team(row.teamId)
                    mapOf(
                        "position" to i + 1, "played" to row.played, "goalsFor" to row.gf, "goalsAgainst" to row.ga,
                        "points" to row.points, "won" to row.won, "drawn" to row.drawn, "lost" to row.lost,
                        "name" to t?.s("name"), "shortName" to t?.s("shortName"), "teamId" to row.teamId,
                        "positionStartDay" to startPositions[row.teamId], "goalDifference" to row.gf - row.ga,
                        "imageUrls" to imageUrls(row.teamId)
                    )
                }))
            )))
        }
    }

    // ---- non-Opta fixtures of a client (women, academy): published ones, by date; scores once played ----

    private fun apiNonOpta(m: JsonObject): JsonObject {
        // A fixture counts as played 110 minutes after kick-off, the same span the Opta matches
        // use, and only then shows its stored scores.
        val played = m.date("date")!! + 110 * 60_000 <= server.now()
        fun side(key: String) = json("name" to m.o(key)!!.s("name"), "crestUrl" to m.o(key)!!.s("crestUrl"),
            "score" to if (played) m.o(key)!!.i("score") else null)
        return json(
            "id" to m.id(), "date" to m.s("date"), "publishDate" to m.s("publishDate"),
            "status" to (m.s("status") ?: if (played) "result" else null), "homeTeam" to side("home"), "awayTeam" to side("away"),
            "type" to m.s("type"), "season" to m.i("season"), "venue" to m.s("venue"), "sport" to m.s("sport")
        )
    }

    private fun nonOpta(clientId: String) =
        doc.objs("nonOpta").filter { it.s("clientId") == clientId && (it.date("publishDate") ?: 0) <= server.now() }

    fun nonOptaRoutes(r: Router) {
        r.get("v1/clients/{clientId}/matches") { call ->
            call.ok(mapOf("status" to "success", "data" to nonOpta(call.p("clientId")).sortedBy { it.date("date") }.map { apiNonOpta(it) }))
        }
        r.get("v1/clients/{clientId}/matches/{id}") { call ->
            val m = nonOpta(call.p("clientId")).firstOrNull { it.id() == call.p("id") } ?: notFound("match ${call.p("id")}")
            call.ok(mapOf("status" to "success", "data" to apiNonOpta(m)))
        }
    }

    // ---- broadcasting schedule: the store's matches in a date range that a channel shows in the caller's country ----

    fun broadcasterRoutes(r: Router) {
        r.get("football/broadcasting-schedule/fixtures") { call ->
            if (call.header("account").isNullOrBlank()) fail(400, "invalid_request", "the account header is required")
            val start = Dates.parseParam(call, "startDate") ?: fail(400, "invalid_request", "startDate is required")
            val end = (Dates.parseParam(call, "endDate") ?: fail(400, "invalid_request", "endDate is required")) + Dates.DAY
            val comps = call.qList("comps")
            val teamIds = call.qList("teams").map { it.removePrefix("t") }
            val country = (call.q("countryCode") ?: "gb").lowercase()
            val content = matches.filter { m ->
                m.date("date")!! in start until end &&
                    (comps.isEmpty() || m.i("competitionId").toString() in comps) &&
                    (teamIds.isEmpty() || listOf(m.s("home"), m.s("away")).any { it!!.removePrefix("t") in teamIds })
            }.sortedBy { it.date("date") }.mapNotNull { m ->
                val channels = doc.objs("broadcasts").firstOrNull { it.s("feedMatchId") == m.s("feedMatchId") }
                    ?.o("countries")?.strs(country).orEmpty()
                if (channels.isEmpty()) null
                else mapOf("fixture" to mapOf("altIds" to mapOf("opta" to "g${m.s("feedMatchId")}")), "broadcasters" to channels.map { mapOf("name" to it) })
            }
            call.ok(mapOf("content" to content))
        }
    }
}
