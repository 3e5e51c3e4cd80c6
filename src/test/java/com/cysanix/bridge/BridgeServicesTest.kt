/*
 * Builds the bridge CMS and poll Retrofit services against a MockWebServer. It checks that canned
 * JSON arrives as the domain model types and which requests the calls send. Responses are served
 * in the order they were enqueued, and requests are taken in the order they were sent. Each test
 * therefore enqueues one response per call and makes its calls in that same order. Gson reads the
 * bodies, and the RxJava2 Singles are read with blockingGet, so every call finishes before the
 * asserts run.
 */
package com.cysanix.bridge

import com.cysanix.bridge.core.data.BridgeApiPollAnswer
import com.cysanix.bridge.core.data.BridgeCmsService
import com.cysanix.bridge.core.data.BridgePollService
import com.cysanix.bridge.core.domain.models.BridgeArticle
import com.cysanix.bridge.core.domain.models.BridgeContentType
import com.cysanix.bridge.core.domain.models.BridgePoll
import com.cysanix.bridge.core.domain.models.BridgeThemeImageOrientation
import com.cysanix.bridge.core.domain.models.BridgeThemeOrientation
import com.cysanix.bridge.core.domain.models.BridgeThemeRadius
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class BridgeServicesTest {
    /**
     * Each test instance gets a new server, which tearDown shuts down after the test.
     */
    private val server = MockWebServer()

    @After
    fun tearDown() = server.shutdown()

    // Built as app/bridge/BridgeServices builds each service.
    private fun <T> service(type: Class<T>): T = Retrofit.Builder().baseUrl(server.url("/cms/"))
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build().create(type)

    @Test
    fun articlesArriveAsTheDomainTypesTheMapperReads() {
        server.enqueue(MockResponse().setBody("""{"status":"ok","data":{"articles":[{"id":"a1","blocked":false,
            "linkedIds":[{"sourceSystem":"OPTA","sourceSystemId":"f77"}],
            "heroMedia":{"title":"Match report","content":{"contentType":"VIDEO","sourceSystemId":"v1",
              "metadata":{"msDuration":90000},"countries":[],"isHtml":false,"appearance":{}}},
            "displayCategory":{"id":"c1","text":"News","i18n":[{"language":"cy","text":"Newyddion"}]}}],
          "categories":{"c1":{"id":"c1","text":"News"}}}}"""))

        // The authorization value is not sent in the path. The path carries only clientId and one
        // tags parameter per list element.
        val response = service(BridgeCmsService::class.java)
            .getArticles(authorization = "Bearer t", clientId = "club", tags = listOf("men", "women")).blockingGet()

        // single() also checks that exactly one article was parsed.
        val article: BridgeArticle = response.data.articles.single()
        assertEquals("f77", article.linkedIds!!.single().sourceSystemId)
        assertEquals(BridgeContentType.VIDEO, article.heroMedia!!.content!!.contentType)
        assertEquals(90000L, article.heroMedia!!.content!!.metadata!!.msDuration)
        assertEquals("Newyddion", article.displayCategory!!.i18n!!.single().text)
        assertEquals("News", response.data.categories!!["c1"]!!.text)
        // A list passed as a query parameter becomes one repeated tags key per element, in list
        // order.
        assertEquals("/cms/v2/articles?clientId=club&tags=men&tags=women", server.takeRequest().path)
    }

    @Test
    fun aPollIsReadWithItsThemeAndVotedOnFromTheHostRoot() {
        server.enqueue(MockResponse().setBody("""{"status":"ok","data":{"id":"p1","type":"STANDARD","votes":12,
            "showNumberOfVotes":true,"shareable":false,"validFrom":"2024-01-01T00:00:00Z","validTo":"2024-01-02T00:00:00Z",
            "publishDate":"2024-01-01T00:00:00Z","sponsorImageURL":"https://img/s.png",
            "options":[{"id":"o1","label":"Yes","uiIndex":0,"votes":12,"selected":true,"imageURL":"https://img/o.png",
              "postVoteMessage":{"message":"Thanks","link":"https://club/x"}}],
            "uiConfig":{"layout":"HORIZONTAL","optionImageOrientation":"PORTRAIT",
              "theme":{"buttonRadius":"PILL","optionFont":{"url":"https://f/a.ttf","name":"A","size":14,"allCaps":true}}}}}"""))
        // The vote's response is an empty data object; the call is checked only for what it sends.
        server.enqueue(MockResponse().setBody("""{"status":"ok","data":{}}"""))
        val polls = service(BridgePollService::class.java)

        val poll: BridgePoll = polls.getPoll("Bearer t", "p1").blockingGet().data
        polls.voteOnPoll("Bearer t", "p1", BridgeApiPollAnswer("o1")).blockingGet()

        // The JSON keys sponsorImageURL and imageURL land in fields spelled Url. Gson matches
        // names by exact case, so these fields are mapped by the model's own declarations.
        assertEquals("https://img/s.png", poll.sponsorImageUrl)
        val option = poll.options!!.single()
        assertEquals("https://img/o.png", option.imageUrl)
        assertEquals("Thanks", option.postVoteMessage!!.message)
        assertEquals(BridgeThemeOrientation.HORIZONTAL, poll.uiConfig!!.layout)
        assertEquals(BridgeThemeImageOrientation.PORTRAIT, poll.uiConfig!!.optionImageOrientation)
        assertEquals(BridgeThemeRadius.PILL, poll.uiConfig!!.theme!!.buttonRadius)
        assertEquals(14, poll.uiConfig!!.theme!!.optionFont!!.size)
        // The poll is read from /v2 and the vote is sent to /v1, both under the host root rather
        // than /cms/.
        assertEquals("/v2/polls/p1", server.takeRequest().path)
        val vote = server.takeRequest()
        assertEquals("POST /v1/polls/p1/answer", "${vote.method} ${vote.path}")
        // The body is Gson's serialisation of BridgeApiPollAnswer and holds only the answer id.
        assertEquals("""{"answerId":"o1"}""", vote.body.readUtf8())
    }
}
