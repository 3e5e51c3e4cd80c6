/*
 * Checks that BarService builds the banner path from client, season and competition, and sends the
 * Authorization header exactly as given. It also checks that the reply is parsed into BarModel
 * with its type enum. A Retrofit client with Gson and RxJava2 adapters talks to a MockWebServer,
 * which is shut down after each test.
 */
package com.cysanix.fs.bar

import com.cysanix.fs.bar.core.network.BarService
import com.cysanix.fs.bar.core.network.model.BarModel
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class BarServiceTest {
    private val server = MockWebServer()

    @After
    fun stop() = server.shutdown()

    @Test
    fun barBannerIsReadFromItsSeasonAndCompetition() {
        server.enqueue(MockResponse().setBody("""{"data":{"banner":"https://img/b.png","type":"MOTM"}}"""))
        val service = Retrofit.Builder().baseUrl(server.url("/"))
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build().create(BarService::class.java)

        // blockingGet waits for the Single, so the request has already been served when
        // takeRequest reads it below.
        val bar = service.getBarData("Bearer t", "client", "2024", "8").blockingGet().data

        assertEquals(BarModel.Type.MOTM, bar.type)
        assertEquals("https://img/b.png", bar.bannerUrl)
        val request = server.takeRequest()
        assertEquals("/v1/clients/client/banner/season/2024/competition/8", request.path)
        assertEquals("Bearer t", request.getHeader("Authorization"))
    }
}
