/*
 * Routes HTTP traffic for port 8790 through a MockWebServer by installing a process-wide
 * ProxySelector when the object is first touched. Each test swaps the reply table with start and
 * tears it down with stop. The dispatcher records each request's URL and headers before asking the
 * reply function. waitFor pumps the Robolectric main looper so that callbacks posted from network
 * threads run on the test thread.
 */
package com.cysanix.opta

import android.os.Looper
import okhttp3.HttpUrl
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.robolectric.Shadows.shadowOf
import java.io.IOException
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The football backends for tests: a MockWebServer that answers as the local server the string resources name
 * (http://localhost:8790/...). Requests to that port go to it as their HTTP proxy, so the SDK runs with its own
 * base URLs; [requests] holds the URLs asked for, in order. The SDK's client takes the proxy setting when it is first
 * built, so a test starts this before anything builds a football service.
 */
object OptaBackend {
    private var server: MockWebServer? = null
    /**
     * Copy-on-write lists are used because the dispatcher appends from the server's threads while
     * tests read them.
     */
    val requests = CopyOnWriteArrayList<HttpUrl>()
    val headers = CopyOnWriteArrayList<okhttp3.Headers>()

    init {
        val fallback = ProxySelector.getDefault()
        ProxySelector.setDefault(object : ProxySelector() {
            override fun select(uri: URI): List<Proxy> {
                val target = server
                // With no server running, or for any other port, the previous default selector
                // decides, so stop() restores normal routing.
                return if (target != null && uri.port == 8790) listOf(target.toProxyAddress()) else fallback.select(uri)
            }

            override fun connectFailed(uri: URI, sa: SocketAddress, ioe: IOException) = Unit
        })
    }

    /** Starts answering with [reply] (by path, e.g. "/opta/v1/matches/m1"); unknown paths get 404. */
    fun start(reply: (path: String, url: HttpUrl) -> String?) {
        // A running server is shut down first, so calling start twice just replaces the reply
        // table and the recorded lists.
        stop()
        requests.clear()
        headers.clear()
        server = MockWebServer().apply {
            dispatcher = object : Dispatcher() {
                override fun dispatch(request: RecordedRequest): MockResponse {
                    // proxied requests carry the absolute URL in their request line
                    val url = HttpUrl.get(request.requestLine.split(' ')[1])
                    requests += url
                    headers += request.headers
                    val body = reply(url.encodedPath(), url)
                    return if (body == null) MockResponse().setResponseCode(404) else MockResponse().setBody(body)
                }
            }
            start()
        }
    }

    fun stop() {
        server?.shutdown()
        server = null
    }

    /** Runs the main looper until [done] holds (network answers arrive on other threads), at most [millis] ms. */
    fun waitFor(millis: Long = 5000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + millis
        while (!done()) {
            // Fails with IllegalStateException once the deadline passes; done is checked again
            // after each 10 ms sleep and looper idle.
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }
}
