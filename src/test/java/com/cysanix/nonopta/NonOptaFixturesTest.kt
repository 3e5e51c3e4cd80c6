/*
 * Parses the match list from NonOptaService through a MockWebServer and maps it with
 * NonOptaMatchMapper. It checks the displayed date and time in the default zone and locale, and
 * that a score shows only for the played match. The test forces the London zone and UK locale and
 * restores the originals afterwards, because the formatted strings depend on both.
 */
package com.cysanix.nonopta

import com.cysanix.nonopta.fixtures.core.data.NonOptaService
import com.cysanix.nonopta.fixtures.core.data.model.NonOptaMatchMapper
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.Locale
import java.util.TimeZone

class NonOptaFixturesTest {
    private val server = MockWebServer()
    /**
     * Captured when the test instance is built, so tearDown can restore whatever the JVM had
     * before this test changed them.
     */
    private val zone = TimeZone.getDefault()
    private val locale = Locale.getDefault()

    @After
    fun tearDown() {
        TimeZone.setDefault(zone)
        Locale.setDefault(locale)
        server.shutdown()
    }

    @Test
    fun matchesListShowsLocalDateTimeAndScoresOncePlayed() {
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/London"))
        Locale.setDefault(Locale.UK)
        server.enqueue(MockResponse().setBody("""{"data":[
            {"id":"m1","date":"2020-03-14T15:00:00.000Z","status":"FT","type":"LEAGUE","season":2020,"sport":"football",
             "homeTeam":{"name":"Palace","score":2},"awayTeam":{"name":"Rovers","score":0},"venue":"The Ground"},
            {"id":"m2","date":"2020-07-04T18:30:00.000Z","type":"CUP","season":2020,"sport":"football",
             "homeTeam":{"name":"City"},"awayTeam":{"name":"Palace"}}]}"""))
        val service = Retrofit.Builder().baseUrl(server.url("/"))
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build().create(NonOptaService::class.java)

        val items = NonOptaMatchMapper.map(service.getMatches("club").blockingGet().data)

        assertEquals("/v1/clients/club/matches", server.takeRequest().path)
        val (played, coming) = items
        // The first kickoff falls before the clocks go forward, when London is on UTC, so 15:00
        // UTC stays 15:00. The day and month are printed without zero padding.
        assertEquals("Sat 14/3/2020", played.matchDate)
        assertEquals("15:00", played.time)
        assertEquals("2", played.homeTeamScore)
        assertTrue(played.shouldShowScore)
        // British Summer Time: 18:30 UTC is 19:30 on the club's clock.
        assertEquals("19:30", coming.time)
        // With no venue the mapper gives an empty string, and with no scores the home score is
        // null and the score is hidden.
        assertEquals("", coming.venue)
        assertNull(coming.homeTeamScore)
        assertFalse(coming.shouldShowScore)
        // A slash-separated date, unlike the ISO form in the feed, gives an empty string instead
        // of throwing.
        assertEquals("", NonOptaMatchMapper.getMatchDate("14/03/2020"))
    }
}
