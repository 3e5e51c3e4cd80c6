/*
 * Checks the match, commentary, table, nonopta and broadcaster endpoints. It covers filtering and
 * paging of matches, and how moving the server's clock through clockOffsetMillis turns a live
 * match into a result and updates its score, commentary and the standings. Query dates are
 * computed from server.now(), so they move with the server's clock rather than a fixed day.
 */
package stubs.server

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import stubs.server.Srv.get
import stubs.server.Srv.ids

class OptaRulesTest {
    private val server = Srv.server

    @Before
    fun reset() = server.reset()

    /**
     * Lists the match ids for the query string, in response order.
     */
    private fun matches(query: String) = ids(get("/opta/v1/matches?$query").list)
    /**
     * Finds one team's row in the first group of a standings response.
     */
    private fun team(standings: com.google.gson.JsonObject, id: String) = standings.getAsJsonArray("groups")[0].asJsonObject
        .getAsJsonArray("teams").map { it.asJsonObject }.first { it.get("teamId").asString == id }

    @Test
    fun matchesAreFilteredByTeamStatusCompetitionDatesAndPaged() {
        // sort=-date lists results newest first.
        assertEquals(listOf("m-2367003", "m-2367002", "m-2367001"), matches("teamId=t31&status=result&sort=-date"))
        assertEquals(listOf("m-2367003"), matches("teamId=t31&compId=1"))
        // Fixtures are paged one at a time, in order.
        assertEquals(listOf("m-2367005"), matches("status=fixture&size=1&page=0"))
        assertEquals(listOf("m-2367006"), matches("status=fixture&size=1&page=1"))
        assertEquals(listOf("m-2367007"), matches("status=postponed"))
        // A window from eight days before now to one day before now; with no sort parameter the
        // two matches come back oldest first.
        val from = Dates.iso(server.now() - 8 * Dates.DAY)
        val to = Dates.iso(server.now() - Dates.DAY)
        assertEquals(listOf("m-2367002", "m-2367003"), matches("from=$from&to=$to"))
        // The v2 id list accepts bare numeric ids and ids with the "m-" prefix in the same
        // comma-separated list.
        assertEquals(listOf("m-2367001", "m-2367005"), ids(get("/opta/v2/matches/2367001,m-2367005").list))
        assertEquals(404, get("/opta/v1/matches/404").code)
        // take(3) checks only the first three players.
        assertEquals(listOf("p101", "p102", "p105"), ids(get("/opta/v1/teams/t31/players?compId=8").list).take(3))
    }

    @Test
    fun clockDrivesStatusScoreCommentaryAndTable() {
        fun live() = get("/opta/v1/matches/2367004").data
        assertEquals("live", live().get("status").asString)
        assertEquals(1, live().getAsJsonObject("homeTeam").get("score").asInt)
        assertEquals(0, live().getAsJsonObject("awayTeam").get("score").asInt)
        assertEquals(3, get("/opta/v1/matches/2367004/commentary").data.getAsJsonArray("commentaryEntries").size())
        // A match that has not started has no score field at all, rather than a score of zero.
        assertNull(get("/opta/v1/matches/2367005").data.getAsJsonObject("homeTeam").get("score"))
        val before = get("/opta/v1/tables/8").data
        assertEquals(27, team(before, "t31").get("points").asInt)
        assertEquals(21, team(before, "t31").get("played").asInt)

        // Three hours ahead, match 2367004 is a result, the away side has scored, one more
        // commentary entry exists, and the table now counts the match (t31 goes from 27 to 28
        // points).
        server.clockOffsetMillis = 3 * 3_600_000L
        assertEquals("result", live().get("status").asString)
        assertEquals(1, live().getAsJsonObject("awayTeam").get("score").asInt)
        assertEquals(4, get("/opta/v1/matches/2367004/commentary").data.getAsJsonArray("commentaryEntries").size())
        val after = get("/opta/v1/tables/8").data
        assertEquals(28, team(after, "t31").get("points").asInt)
        assertEquals(24, team(after, "t1").get("points").asInt)
        // current then points to t31's next fixture.
        assertEquals("m-2367005", get("/opta/v1/matches/current?teamId=t31").data.get("id").asString)
    }

    @Test
    fun nonOptaAndBroadcastersAreFiltered() {
        val women = get("/nonopta/v1/clients/CPFC/matches").list.map { it.asJsonObject }
        // w-501 has a score of 2, while w-502 has neither a status nor a score.
        assertEquals(listOf("w-501", "w-502", "a-503"), women.map { it.get("id").asString })
        assertEquals(2, women[0].getAsJsonObject("homeTeam").get("score").asInt)
        assertNull(women[1].get("status"))
        assertNull(women[1].getAsJsonObject("homeTeam").get("score"))
        assertEquals(404, get("/nonopta/v1/clients/CPFC/matches/w-504").code)

        // Sends an account header with each call and reads the match id from each fixture's
        // altIds.
        fun channels(query: String) = get("/broadcasters/football/broadcasting-schedule/fixtures?$query", headers = mapOf("account" to "palace"))
            .json.getAsJsonArray("content").map { it.asJsonObject.getAsJsonObject("fixture").getAsJsonObject("altIds").get("opta").asString }
        // Day strings from one day before now to 30 days after it.
        val start = Dates.day(server.now() - Dates.DAY)
        val end = Dates.day(server.now() + 30 * Dates.DAY)
        assertEquals(listOf("g2367004", "g2367005", "g2367006"), channels("startDate=$start&endDate=$end&comps=8&teams=t31"))
        // Empty comps and teams apply no filter; countryCode=US alone narrows the result to two
        // fixtures.
        assertEquals(listOf("g2367004", "g2367005"), channels("startDate=$start&endDate=$end&comps=&teams=&countryCode=US"))
        // Team t8 narrows the result to the one fixture it takes part in.
        assertEquals(listOf("g2367005"), channels("startDate=$start&endDate=$end&comps=8&teams=t8"))
    }
}
