/*
 * Checks how a 403 from the session endpoint is mapped into an error. Each test sets up the video
 * modules, then starts its own MockWebServer and makes it VideoSetup.backend, so the reroute sends
 * the session request there.
 */
package com.cysanix.video.stream.core

import com.cysanix.video.VideoSetup
import com.cysanix.video.stream.core.data.data.StreamAudioRepository
import com.cysanix.video.stream.core.data.main.MainStreamContract
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import retrofit2.HttpException
import java.util.concurrent.TimeUnit

/** A refused stream session (the session service's POST v1/session, asked without a sign-in) and what it becomes. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class SessionErrorMappingTest {
    private val sessionServer = MockWebServer()

    @Before
    fun setUp() {
        VideoSetup.init(RuntimeEnvironment.getApplication())
        sessionServer.start()
        // Must come after init, because init clears backend.
        VideoSetup.backend = sessionServer.url("/")
    }

    @After
    fun tearDown() = sessionServer.shutdown()

    private fun refusal(message: String): Throwable {
        // One response is queued per call, and the server hands them out in order.
        sessionServer.enqueue(MockResponse().setResponseCode(403).setBody("""{"message":"$message"}"""))
        val repository = StreamAudioRepository().apply { streamId = "0_audio2367004" }
        // Waits up to 10 s and expects exactly one error.
        val error = repository.getSession("").test().awaitDone(10, TimeUnit.SECONDS).errors().single()
        assertEquals("/stream/v1/session", sessionServer.takeRequest(10, TimeUnit.SECONDS)?.path)
        return error
    }

    @Test
    fun `insufficient viewing permissions become an invalid subscription, other refusals stay as they are`() {
        assertTrue(refusal("Insufficient viewing permissions") is MainStreamContract.StreamInvalidSubscriptionException)
        val other = refusal("Too many devices")
        // Any other 403 message is passed on unchanged as the HttpException, with its code intact.
        assertEquals(403, (other as HttpException).code())
    }
}
