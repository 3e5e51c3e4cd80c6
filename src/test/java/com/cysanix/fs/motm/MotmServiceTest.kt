/*
 * Runs the three MotmService calls in sequence against a MockWebServer rooted at /motm/: list the
 * polls for a club and match, vote for the first option, then read back the fan's answers. The
 * replies are queued up front and the requests are taken afterwards in the same order. The asserts
 * check both what Gson parsed from each reply and the path, query, header and body each call sent.
 */
package com.cysanix.fs.motm

import com.cysanix.fs.motm.data.motm.network.MotmService
import com.cysanix.fs.motm.data.motm.network.model.VoteRequestBody
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class MotmServiceTest {
    private val server = MockWebServer()

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun aFanReadsThePollVotesAndFindsTheirAnswer() {
        server.enqueue(MockResponse().setBody("""{"data":[{"id":"p9","validFrom":"2024-05-01T19:45:00.000Z",
            "validTo":"2024-05-01T23:00:00.000Z","active":true,"votes":3,"type":"MOTM",
            "homeSide":{"id":"h","name":"Palace"},
            "options":[{"id":11,"firstName":"Sam","lastName":"Jones","teamId":"h","votes":3,"shirtNumber":9}]}]}"""))
        server.enqueue(MockResponse().setBody("""{"data":{"answerId":"11","pollId":"p9"}}"""))
        server.enqueue(MockResponse().setBody("""{"data":[{"answerId":"11"}]}"""))
        // Retrofit requires the base URL to end in a slash. Every request path below is expected
        // to start under /motm/.
        val service = Retrofit.Builder().baseUrl(server.url("/motm/"))
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build().create(MotmService::class.java)

        val poll = service.getMotmPolls("club", "match-1").blockingGet().data.single()
        val answer = service.submitMotmVote("Bearer j", poll.id, VoteRequestBody(poll.options[0].id)).blockingGet().data
        val mine = service.getMotmAnswer("Bearer j", "match-1", "club").blockingGet().data

        assertEquals(9, poll.options[0].shirtNumber)
        assertEquals("Palace", poll.homeSide!!.name)
        assertEquals("p9", answer.pollId)
        assertEquals(listOf("11"), mine.map { it.answerId })
        assertEquals("/motm/v1/polls?clientId=club&sourceId=match-1", server.takeRequest().path)
        val vote = server.takeRequest()
        assertEquals("/motm/v1/polls/p9/answer", vote.path)
        assertEquals("Bearer j", vote.getHeader("Authorization"))
        // The option id is a number in the poll JSON, so the vote body carries it as a number,
        // while the answers come back with it as a string.
        assertEquals("""{"answerId":11}""", vote.body.readUtf8())
        assertEquals("/motm/v1/answers?sourceId=match-1&clientId=club", server.takeRequest().path)
    }
}
