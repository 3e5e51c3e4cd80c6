/*
 * Shared helpers for tests whose requests are answered by a MockWebServer. A request can reach the
 * test server in two ways: clients built with RedirectInterceptor have their requests rerouted,
 * and startOnAppPort binds the server to the app's own port for clients built without it. An
 * in-memory TokenStore replaces persisted tokens. Small builders produce JWT strings and token and
 * error JSON bodies for server responses.
 */
package com.cysanix.testing

import android.util.Base64
import core.tokens.TokenStore
import core.tokens.TokenType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONObject

/**
 * Sends every request to [target] (a MockWebServer) instead of the host the app's base URL names,
 * keeping the path; install it once through ICNetwork.init and point it at each test's server.
 */
object RedirectInterceptor : Interceptor {
    /**
     * Volatile because tests set it on the test thread while OkHttp reads it on its own threads.
     * While it is null, requests pass through untouched.
     */
    @Volatile
    var target: HttpUrl? = null

    override fun intercept(chain: Interceptor.Chain): Response {
        val to = target ?: return chain.proceed(chain.request())
        // Only the scheme, host and port change; the path, query and headers are kept.
        val url = chain.request().url().newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build()
        return chain.proceed(chain.request().newBuilder().url(url).build())
    }
}

/**
 * A TokenStore in memory, standing where the app's DataStore-backed store goes.
 */
class MemoryTokenStore : TokenStore {
    /**
     * One map holds all names and both token types. It is a StateFlow so that getTokenFlow
     * collectors see every change.
     */
    private val tokens = MutableStateFlow<Map<String, String?>>(emptyMap())

    override suspend fun clearTokens(name: String) {
        // Removes both keys for this name and leaves other names alone; keys that are absent are
        // simply ignored.
        tokens.value = tokens.value - key(name, TokenType.AUTH_TOKEN) - key(name, TokenType.REFRESH_TOKEN)
    }

    override suspend fun setTokens(name: String, authToken: String?, refreshToken: String?) {
        // A null token is stored as a null value, which getToken reads back the same way as a
        // missing key.
        tokens.value = tokens.value + (key(name, TokenType.AUTH_TOKEN) to authToken) +
            (key(name, TokenType.REFRESH_TOKEN) to refreshToken)
    }

    override suspend fun getToken(name: String, tokenType: TokenType): String? = tokens.value[key(name, tokenType)]

    override fun getTokenFlow(name: String, tokenType: TokenType): Flow<String?> =
        tokens.map { it[key(name, tokenType)] }

    /**
     * The key is the name, an underscore and the token type's string form, so different names
     * never share an entry.
     */
    private fun key(name: String, type: TokenType) = "${name}_$type"
}

/**
 * An unsigned JWT with these authorities, expiring [expiresInSeconds] from now.
 */
fun jwt(vararg authorities: String, expiresInSeconds: Long = 3600, subject: String = "42"): String {
    fun encode(json: JSONObject) =
        Base64.encodeToString(json.toString().toByteArray(), Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
    val payload = JSONObject()
        .put("sub", subject)
        .put("exp", System.currentTimeMillis() / 1000 + expiresInSeconds)
        .put("authorities", JSONArray(authorities.toList()))
    // Each part is URL-safe Base64 without padding or line breaks. The parts are joined with dots
    // as header, payload and a fixed third segment.
    return encode(JSONObject().put("alg", "none")) + "." + encode(payload) + ".c2ln"
}

fun tokenJson(accessToken: String, refreshToken: String) =
    """{"access_token":"$accessToken","token_type":"bearer","refresh_token":"$refreshToken","expires_in":3600,"scope":"all","jti":"j"}"""

fun errorJson(code: String, message: String = "msg") = """{"error":{"code":"$code"},"message":"$message"}"""

/**
 * Starts this server on the app's own address (localhost:8790, the local server's port, stopped first), so requests
 * reach it whether or not the service's cached client has the RedirectInterceptor: App builds some services at
 * start with its own client, and ICNetwork keeps the first client per base URL for the whole test JVM.
 */
fun okhttp3.mockwebserver.MockWebServer.startOnAppPort() {
    // Stops the local server on that port first, because it may already hold the port and start()
    // would then fail to bind.
    stubs.server.LocalServer.stop(stubs.server.LocalServer.DEFAULT_PORT)
    start(java.net.InetAddress.getByName("localhost"), stubs.server.LocalServer.DEFAULT_PORT)
}
