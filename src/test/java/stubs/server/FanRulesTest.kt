/*
 * Checks the motm poll and bar banner endpoints. A fan's vote raises both the poll total and the
 * option's count, is remembered for that fan only, and cannot be repeated. The banner type depends
 * on the season and on whether the caller is anonymous or signed in.
 */
package stubs.server

import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import stubs.server.Srv.get

class FanRulesTest {
    @Before
    fun reset() = Srv.server.reset()

    @Test
    fun motmVotesAreCountedAndRememberedPerFan() {
        val sam = Srv.login(Srv.SAM, Srv.SAM_PASSWORD)
        fun poll() = get("/motm/v1/polls?clientId=CPFC&sourceId=2367004").list[0].asJsonObject
        // answerId is sent as a JSON number, yet the reply returns it as the string "109".
        fun vote(poll: String, option: Int, token: String) = Srv.json("POST", "/motm/v1/polls/$poll/answer", """{"answerId":$option}""", token)
        fun answers(token: String) = get("/motm/v1/answers?sourceId=2367004&clientId=CPFC", token).list
        assertEquals(368, poll().get("votes").asInt)
        assertEquals(true, poll().get("active").asBoolean)

        assertEquals("109", vote("motm-2367004", 109, sam).data.get("answerId").asString)
        // One vote moves the total from 368 to 369.
        assertEquals(369, poll().get("votes").asInt)
        assertEquals(181, poll().getAsJsonArray("options").map { it.asJsonObject }.first { it.get("id").asInt == 109 }.get("votes").asInt)
        assertEquals("109", answers(sam)[0].asJsonObject.get("answerId").asString)
        assertEquals(0, answers(Srv.login(Srv.ALEX, Srv.ALEX_PASSWORD)).size())
        // A second vote by the same fan is refused with 409.
        assertEquals(409, vote("motm-2367004", 106, sam).code)
        assertEquals("poll_closed", vote("motm-2367001", 106, sam).error)
        assertEquals("invalid_answer", vote("motm-2367004", 1, Srv.anonymous()).error)
    }

    @Test
    fun barBannerSuitsTheCaller() {
        // A null token gives 401, while an anonymous token gets the ACCOUNT banner.
        fun bar(season: String, token: String?) = get("/bar/v1/clients/CPFC/banner/season/$season/competition/8", token)
        assertEquals("ACCOUNT", bar("2024", Srv.anonymous()).data.get("type").asString)
        val sam = Srv.login(Srv.SAM, Srv.SAM_PASSWORD)
        assertEquals("MOTM", bar("2024", sam).data.get("type").asString)
        // For the same user, season 2024 yields MOTM and season 2023 yields PREDICTOR.
        assertEquals("PREDICTOR", bar("2023", sam).data.get("type").asString)
        assertEquals(401, bar("2024", null).code)
    }
}
