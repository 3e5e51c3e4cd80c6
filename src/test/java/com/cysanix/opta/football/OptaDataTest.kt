/*
 * Checks that the SDK's match service sends the expected paths, headers and query parameters, and
 * that the two repositories parse what the OptaBackend reply table returns. Each test starts the
 * backend before ICNetwork.init and builds MatchService from the base URL string resource and the
 * SDK's optaClient. After each blocking call it inspects the last recorded request under /opta/.
 */
package com.cysanix.opta.football

import android.app.Application
import com.cysanix.network.core.ICNetwork
import com.cysanix.opta.OptaBackend
import com.cysanix.opta.OptaJson
import com.cysanix.opta.football.core.Competition
import com.cysanix.opta.football.core.ICOptaFootballLegacy
import com.cysanix.opta.football.core.MatchService
import com.cysanix.opta.football.fixtures.data.FootballFixturesRepo
import com.cysanix.opta.football.match.main.data.FootballMatchRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** SDK start-up and the two data APIs the app uses (FootballMatchRepository, FootballFixturesRepo). */
@RunWith(RobolectricTestRunner::class)
class OptaDataTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val home = OptaJson.team("t31", "Crystal Palace", 2, "442", emptyList())
    private val away = OptaJson.team("t3", "Arsenal", 1, "433", emptyList())

    @Before
    fun start() {
        // Started before ICNetwork.init so the network layer is built while the proxy routing is
        // in place; m1 and current share one body, and any other path gets 404.
        OptaBackend.start { path, _ ->
            when (path) {
                "/opta/v1/matches/m1", "/opta/v1/matches/current" -> OptaJson.data(OptaJson.match("m1", "result", home, away))
                "/opta/v1/matches" -> OptaJson.list(listOf(OptaJson.match("m2", "fixture", home, away)))
                "/opta/v1/matches/m1/commentary" -> """{"status":"ok","data":{"commentaryEntries":[{"type":"goal","comment":"Goal!","time":"12'"}]}}"""
                else -> null
            }
        }
        ICNetwork.init(app)
    }

    @After
    fun stop() = OptaBackend.stop()

    /**
     * The base URL comes from the string resource, so requests go to port 8790 and through the
     * proxy to the backend.
     */
    private fun service() = ICNetwork.getService(
        app.getString(com.cysanix.opta.football.match.R.string.match_service_base_url), MatchService::class.java,
        ICOptaFootballLegacy.optaClient
    )

    /**
     * Skips any recorded request outside /opta/, so only API calls are checked; last throws if
     * none was made.
     */
    private fun lastQuery() = OptaBackend.requests.last { it.encodedPath().startsWith("/opta/") }

    @Test
    fun matchRepositoryReadsMatchCommentaryAndCurrentMatchWithTheSdkCredentials() {
        // The credentials given here are expected back as the X-API-KEY, X-APP-ID and X-REALM
        // headers on the match request.
        ICOptaFootballLegacy.init(app, "key-1", "palace", "eu")
        val repository = FootballMatchRepository(service())

        val match = repository.getMatch("m1").blockingGet().data
        assertEquals("Crystal Palace", match.homeTeam.name)
        // The feed's competitionId 8 is expected to map to PREMIER_LEAGUE.
        assertEquals(Competition.PREMIER_LEAGUE, match.competition)
        val sent = OptaBackend.headers.last()
        assertEquals(listOf("key-1", "palace", "eu"), listOf(sent["X-API-KEY"], sent["X-APP-ID"], sent["X-REALM"]))

        assertEquals("Goal!", repository.getMatchCommentary("m1").blockingGet().data.commentaryEntries.single().comment)

        // competition ids go out as compId, not as statuses
        repository.getCurrentMatch("t31", listOf("8", "1")).blockingGet()
        val current = lastQuery()
        assertEquals("t31", current.queryParameter("teamId"))
        // List values go out as repeated parameters: listOf("8", "1") becomes compId=8&compId=1.
        assertEquals(listOf("8", "1"), current.queryParameterValues("compId"))
        assertEquals(emptyList<String>(), current.queryParameterValues("status"))
        assertEquals("true", current.queryParameter("images"))
    }

    @Test
    fun fixturesRepositorySendsItsCallsInTheFormsMatchServiceDeclares() {
        // This test never calls ICOptaFootballLegacy.init, so it checks only query forms, not
        // headers.
        val repository = FootballFixturesRepo(service())

        assertEquals("m2", repository.getMatches(teamId = "t31", compIds = listOf("8")).blockingGet().single().id)
        lastQuery().let {
            assertEquals("t31", it.queryParameter("teamId"))
            // Given only a team, the call is expected to ask for all three statuses, sorted by
            // date.
            assertEquals(listOf("fixture", "live", "result"), it.queryParameterValues("status"))
            assertEquals(listOf("8"), it.queryParameterValues("compId"))
            assertEquals("date", it.queryParameter("sort"))
        }

        repository.getMatches(compIdMulti = "8", seasonId = 2024, limit = 20, startDate = "2024-05-01T00:00:00.000Z").blockingGet()
        lastQuery().let {
            // Named arguments map to query names: seasonId to season, limit to size, and startDate
            // to from.
            assertEquals(listOf("2024", "20", "2024-05-01T00:00:00.000Z"), listOf(it.queryParameter("season"), it.queryParameter("size"), it.queryParameter("from")))
            assertNull(it.queryParameter("teamId"))
        }

        // the team goes out as the team and the competitions as competitions
        repository.getNextFixture("t31", listOf("8", "1"), "2024-05-04T00:00:00.000Z").blockingGet()
        lastQuery().let {
            assertEquals("t31", it.queryParameter("teamId"))
            assertEquals(listOf("8", "1"), it.queryParameterValues("compId"))
            // The next fixture is requested as a single result, so size is 1.
            assertEquals("1", it.queryParameter("size"))
        }

        // The two dates bound the range; the second one goes out as to.
        repository.getVellaRio(listOf("8"), "2024-05-04T00:00:00.000Z", "2024-05-04T23:59:59.999Z").blockingGet()
        lastQuery().let {
            assertEquals("2024-05-04T23:59:59.999Z", it.queryParameter("to"))
            assertEquals("true", it.queryParameter("images"))
        }
    }
}
