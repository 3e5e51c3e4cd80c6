/*
 * Checks video search and feeds, playback session entitlement, and live stream status. Search
 * takes field:value terms in parentheses or a bare feed id, then filters out unreleased items,
 * sorts and pages. Free entries play for anyone; paid entries need a signed-in user with an
 * entitlement.
 */
package stubs.server

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import stubs.server.Srv.get
import stubs.server.Srv.ids

class VideoRulesTest {
    @Before
    fun reset() = Srv.server.reset()

    @Test
    fun searchFiltersSortsAndPages() {
        val base = "/cysadex/api/v1/user/key/target/en"
        // %20 encodes the space in the category name; desc lists the newest release first, two per
        // page.
        val query = "query=(metaData.categories:Match%20Action)&sortBy=publicationData.releaseFrom&sortOrder=desc&pageSize=2"
        val first = get("$base/search?$query&pageIndex=0").json
        assertEquals(listOf("v-1006", "v-1002"), ids(first.getAsJsonArray("itemData")))
        assertEquals(listOf("v-1001"), ids(get("$base/search?$query&pageIndex=1").json.getAsJsonArray("itemData")))
        // A totalCount of 3 with a page size of 2 gives a pageCount of 2.
        assertEquals(3, first.getAsJsonObject("pagingData").get("totalCount").asInt)
        assertEquals(2, first.getAsJsonObject("pagingData").get("pageCount").asInt)
        // A bare word naming a feed searches that feed; the unreleased v-1008 stays out.
        assertEquals(7, get("$base/search?query=135a9bb0-6d43-4446-94c9-88a996e3a686&pageSize=25").json.getAsJsonArray("itemData").size())
        // Category and fixture terms each filter on their own metadata field.
        assertEquals(listOf("v-1005"), ids(get("$base/search?query=(metaData.categories:Training)").json.getAsJsonArray("itemData")))
        assertEquals(listOf("v-1002", "v-1001"), ids(get("$base/search?query=(metaData.fixture:2367001)").json.getAsJsonArray("itemData")))
        // A named feed is reached by path and lists its items newest first.
        assertEquals(listOf("v-1006", "v-1002", "v-1001"), ids(get("$base/feed/highlights?pageSize=5&pageIndex=0").json.getAsJsonArray("itemData")))
        assertEquals(404, get("$base/feed/unknown").code)
    }

    @Test
    fun paidEntriesNeedAnEntitledViewer() {
        val sam = Srv.login(Srv.SAM, Srv.SAM_PASSWORD)
        val alex = Srv.login(Srv.ALEX, Srv.ALEX_PASSWORD)
        fun session(entry: String, token: String?) = get("/session/v1/CPFC/session/$entry", token)
        // A free entry plays without a token; the paid entry refuses both no token and an
        // anonymous token with authentication_required.
        assertEquals(200, session("0_v1001", null).code)
        assertEquals("authentication_required", session("0_v1002", null).error)
        assertEquals("authentication_required", session("0_v1002", Srv.anonymous()).error)
        // ALEX is signed in but has no entitlement, so the paid entry answers 403
        // incorrect_entitlement; SAM can open the live entry.
        assertEquals(403, session("0_v1002", alex).code)
        assertEquals("incorrect_entitlement", session("0_v1002", alex).error)
        assertEquals(200, session("0_live2367004", sam).code)
        assertEquals(404, session("0_nothing", sam).code)

        fun ksession(query: String) = get("/stream/v1/session/ksession?entryid=0_v1002$query").json
        // The token goes in the apijwttoken query parameter, and Status differs for no token, ALEX
        // and SAM on the same entry.
        assertEquals("0", ksession("").get("Status").asString)
        assertEquals("2", ksession("&apijwttoken=$alex").get("Status").asString)
        assertEquals("-1", ksession("&apijwttoken=$sam").get("Status").asString)
        // signed out, the older SDK sends an empty token: it counts as none
        fun legacy(entry: String) = Srv.json("POST", "/stream/v1/session", """{"videoId":"$entry","sessionToken":""}""")
        // Unlike the session endpoint, this one refuses a paid entry without a token using
        // incorrect_entitlement rather than authentication_required.
        assertEquals(200, legacy("0_v1001").code)
        assertEquals("incorrect_entitlement", legacy("0_v1002").error)
    }

    @Test
    fun liveStreamsReportWhetherTheyAreLive() {
        // Radio and video streams for 2367004 report live, while 2367005 does not; mediaType
        // separates audio from video.
        val streams = get("/live/fixtures/palace-fixtures/p/3001234?limit=5").json.getAsJsonArray("fixtures").map { it.asJsonObject }
        assertEquals(listOf("ls-radio-2367004", "ls-2367004", "ls-2367005"), streams.map { it.get("id").asString })
        assertEquals(listOf(true, true, false), streams.map { it.get("isLive").asBoolean })
        assertEquals(listOf("audio", "video", "video"), streams.map { it.getAsJsonArray("mediaData")[0].asJsonObject.get("mediaType").asString })
        assertEquals(true, get("/live/islive/0_live2367004").json.get("isLive").asBoolean)
        // A GB caller gets a video URL containing the live entry; for FR the response has no data
        // field at all.
        assertTrue(get("/stream/v1/club/t31/islive?type=video,audio&location=GB").data.get("video").asString.contains("/0_live2367004/"))
        assertEquals(null, get("/stream/v1/club/t31/islive?type=video,audio&location=FR").json.get("data"))
    }
}
