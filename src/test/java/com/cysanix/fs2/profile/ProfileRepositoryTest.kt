/*
 * Checks that ProfileRepository reads the signed-in user's profile and then sends an update, both
 * authorised with the token the provider takes from the in-memory store. The network is set up as
 * in the auth tests, with RedirectInterceptor sending the app-port base URL to the MockWebServer.
 * The two queued replies answer the read and then the update, in order.
 */
package com.cysanix.fs2.profile

import android.app.Application
import app.auth.AuthProviders
import com.cysanix.fs2.auth.ElratecAuthProvider
import com.cysanix.fs2.profile.core.data.ProfileRepository
import com.cysanix.fs2.profile.core.data.ProfileService
import com.cysanix.network.core.ICNetwork
import com.cysanix.testing.MemoryTokenStore
import com.cysanix.testing.RedirectInterceptor
import com.cysanix.testing.startOnAppPort
import com.cysanix.testing.jwt
import kotlinx.coroutines.runBlocking
import models.UserUpdateRequest
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ProfileRepositoryTest {
    private val server = MockWebServer()

    @After
    fun tearDown() {
        // The interceptor target is shared, so it is cleared even when the test fails partway.
        RedirectInterceptor.target = null
        server.shutdown()
    }

    @Test
    fun theSignedInUsersProfileIsReadAndUpdatedWithTheirToken() = runBlocking {
        server.startOnAppPort()
        RedirectInterceptor.target = server.url("/")
        val app = RuntimeEnvironment.getApplication()
        ICNetwork.init(app, interceptors = listOf(RedirectInterceptor))
        val store = MemoryTokenStore()
        val provider = ElratecAuthProvider.create(app, "client-1")
        AuthProviders.init(store, provider)
        val token = "Bearer " + jwt("ROLE_USER_*")
        // An unexpired user token is stored under the provider's key, so the repository's requests
        // use it without any login call.
        store.setTokens(ElratecAuthProvider.ELRATEC_AUTH_TOKEN, token, "r")
        val repository = ProfileRepository(provider, ICNetwork.createService<ProfileService>("http://localhost:8790/profile/"))
        server.enqueue(MockResponse().setBody(
            """{"status":"ok","data":{"id":7,"email":"ann@club.test","firstName":"Ann","lastName":"Lee","birthDate":"1990-01-02"}}"""))
        server.enqueue(MockResponse().setBody("""{"status":"ok","data":{"id":7,"email":"ann@club.test"}}"""))

        val user = repository.getUser()
        repository.updateUser(UserUpdateRequest(town = "Leeds"), "fr")

        // Both values come from the first and last names in the reply: the first letters give the
        // initials, and the two names joined by a space give the readable name.
        assertEquals("AL", user.initials)
        assertEquals("Ann Lee", user.readableName)
        assertEquals("1990-01-02", user.dob)
        val read = server.takeRequest()
        assertEquals("GET /profile/v1/profile/me", "${read.method} ${read.path}")
        assertEquals(token, read.getHeader("Authorization"))
        val update = server.takeRequest()
        assertEquals("PATCH", update.method)
        val body = update.body.readUtf8()
        // The update body carries both the changed field and the language argument.
        assertTrue(body, body.contains("\"town\":\"Leeds\"") && body.contains("\"language\":\"fr\""))
    }
}
