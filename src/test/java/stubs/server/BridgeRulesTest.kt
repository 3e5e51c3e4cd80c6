/*
 * Checks the article listing, feed and poll endpoints against the server's seeded data. Articles
 * are filtered by category, tag, linked id and id, then sorted and paged, and members-only content
 * is blocked according to the caller's memberships. Polls count one vote per voter and keep
 * running totals. reset() restores the data before each test, so vote counts always start from the
 * same totals.
 */
package stubs.server

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import stubs.server.Srv.get
import stubs.server.Srv.ids

class BridgeRulesTest {
    @Before
    fun reset() = Srv.server.reset()

    /**
     * Fetches the v2 article list for the given query and returns the article ids in response
     * order.
     */
    private fun articles(query: String) = ids(get("/bridge/v2/articles?clientId=CPFC&$query").data.getAsJsonArray("articles"))

    @Test
    fun articlesAreFilteredSortedAndPaged() {
        // A category takes in its sub-categories; newest first; the scheduled a-110 stays hidden.
        val news = articles("categoryId=news")
        assertEquals(listOf("a-102", "a-103", "a-101"), news)
        // Joining two pages of size 2 gives the unpaged order, so paging slices a list that is
        // already sorted.
        assertEquals(news, articles("categoryId=news&size=2&page=0") + articles("categoryId=news&size=2&page=1"))
        // sort=publishDate returns the default order reversed: oldest first instead of newest
        // first.
        assertEquals(listOf("a-101", "a-103", "a-102"), articles("categoryId=news&sort=publishDate"))
        // a single page holds the whole list, whatever the size; later pages are empty
        assertEquals(news, articles("categoryId=news&singlePage=true&size=2&page=0"))
        assertEquals(emptyList<String>(), articles("categoryId=news&singlePage=true&size=2&page=1"))
        // Repeated tags match an article that carries any of them; notTags then removes the ones
        // tagged first-team.
        assertEquals(listOf("a-105", "a-109", "a-104"), articles("tags=interview&tags=academy"))
        assertEquals(listOf("a-105", "a-109"), articles("tags=interview&tags=academy&notTags=first-team"))
        // Linked ids are TYPE:id pairs separated by ';'. By default an article matching either
        // pair is kept.
        val linked = "linkedIds=OPTA_FOOTBALL_MATCH:2367001;OPTA_FOOTBALL_TEAM:t8"
        assertEquals(listOf("a-102", "a-101"), articles(linked))
        // With AND, an article must link to both pairs, and none does.
        assertEquals(emptyList<String>(), articles("$linked&linkedIdsOperator=AND"))
        // articleId returns articles in the order the ids were given, not by date.
        assertEquals(listOf("a-109", "a-101"), articles("articleId=a-109,a-101"))
        assertEquals(listOf("a-102", "a-103", "a-105"), ids(get("/bridge/v1/feeds/home/execute?page=0&size=3").data.getAsJsonArray("articles")))
        // The scheduled a-110 also answers 404 when fetched directly.
        assertEquals(404, get("/bridge/v2/articles/a-110").code)
        assertEquals(404, get("/bridge/v1/feeds/nope/execute").code)
    }

    @Test
    fun membersOnlyArticleIsBlockedForAnyoneWithoutAMembership() {
        // An anonymous caller gets the article marked blocked, with only one content block.
        val anonymous = get("/bridge/v2/articles/a-106", Srv.anonymous()).data.getAsJsonObject("article")
        assertTrue(anonymous.get("blocked").asBoolean)
        assertEquals(1, anonymous.getAsJsonArray("content").size())
        // A signed-in user without a membership is still blocked; SAM, who has one, gets all three
        // blocks.
        val alex = get("/bridge/v2/articles/a-106", Srv.login(Srv.ALEX, Srv.ALEX_PASSWORD)).data.getAsJsonObject("article")
        assertTrue(alex.get("blocked").asBoolean)
        val member = get("/bridge/v2/articles/a-106", Srv.login(Srv.SAM, Srv.SAM_PASSWORD)).data.getAsJsonObject("article")
        assertEquals(false, member.get("blocked").asBoolean)
        assertEquals(3, member.getAsJsonArray("content").size())
    }

    @Test
    fun pollVotesAreRecordedOncePerVoterAndCounted() {
        // Posts an answer to a poll; a null token sends no Authorization header at all.
        fun vote(poll: String, option: String, token: String?) = Srv.json("POST", "/v1/polls/$poll/answer", """{"answerId":"$option"}""", token)
        fun option(poll: com.google.gson.JsonObject, id: String) =
            poll.getAsJsonArray("options").map { it.asJsonObject }.first { it.get("id").asString == id }
        val sam = Srv.login(Srv.SAM, Srv.SAM_PASSWORD)
        assertEquals(1007, get("/v2/polls/poll-201").data.get("votes").asInt)

        // Starting from 1007 votes, SAM's vote brings o-2 to 389, and an anonymous vote later
        // brings the total to 1009: each distinct voter counts once.
        val voted = vote("poll-201", "o-2", sam)
        assertEquals(200, voted.code)
        assertEquals(389, option(voted.data, "o-2").get("votes").asInt)
        // A second vote by the same user is refused even for a different option.
        assertEquals("already_voted", vote("poll-201", "o-1", sam).error)
        assertEquals(200, vote("poll-201", "o-2", Srv.anonymous()).code)

        val mine = get("/v2/polls/poll-201", sam).data
        assertEquals(1009, mine.get("votes").asInt)
        // selected is worked out per caller: true for SAM, false for a request without a token.
        assertTrue(option(mine, "o-2").get("selected").asBoolean)
        assertEquals(false, option(get("/v2/polls/poll-201").data, "o-2").get("selected").asBoolean)
        // The tag-filtered poll list reports the same updated total.
        assertEquals(1009, get("/v2/polls?clientId=CPFC&tags=fan-vote").list.first().asJsonObject.get("votes").asInt)
        assertEquals("poll_closed", vote("poll-202", "o-1", sam).error)
        // The anonymous token for device-2 has not voted on poll-201, so the refusal comes from
        // the unknown option.
        assertEquals("invalid_answer", vote("poll-201", "o-9", Srv.anonymous("device-2")).error)
        // No token at all gives 401, whereas an anonymous token is allowed to vote.
        assertEquals(401, vote("poll-201", "o-1", null).code)
    }
}
