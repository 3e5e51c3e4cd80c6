/*
 * Prepares the video modules for Robolectric tests, with every base URL pointing at a shared local
 * stub server. init resets the server and the shared fields and sets the stream and CysaDex
 * configs. It then starts both video SDKs with token suppliers that read token, and installs the
 * rerouting interceptor last. A test may set backend to a server of its own, and signIn fills
 * token so later calls carry a user's sign-in.
 */
package com.cysanix.video

import android.app.Application
import app.cysadex.CysaDexCore
import app.cysadex.VideoCysaDexCoreConfig
import app.videostream.StreamServices
import app.videostream.VideoStreamCoreConfig
import com.cysanix.network.core.ICNetwork
import com.cysanix.video.stream.core.ICStreamSdk
import com.cysanix.video.stream.core.ICStreamVideo
import io.reactivex.Single
import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import stubs.server.LocalServer

/**
 * The video modules set up as App (AppStart) does, every base URL on the local server, but with [token] standing for
 * the app's sign-in in the token handlers. The configs are read once per process (lazy services), so every test sets
 * the same ones, after App's own.
 */
object VideoSetup {
    /** The running server (started again if another test stopped it). */
    val server: LocalServer
        get() = LocalServer.start(Integer.getInteger("stubs.server.port", LocalServer.DEFAULT_PORT))
    /**
     * Used by the stream config and by both SDK inits, so all three agree.
     */
    const val PARTNER_ID = "3001234"

    /**
     * Every token handler reads this at call time, so a later signIn takes effect without
     * initialising again; null becomes an empty token.
     */
    @Volatile
    var token: String? = null

    /** Where the app's fixed backend address (R strings, http://localhost:8790/) is sent: the local server, or a test's own. */
    @Volatile
    var backend: HttpUrl? = null

    /**
     * Rewrites only requests to the app's default port, keeping their path and query; requests to
     * any other host go out unchanged.
     */
    private val reroute = Interceptor { chain ->
        val request = chain.request()
        // a client cached with this interceptor may serve a test that holds the app's port with a server of its own:
        // the local server can't start again then, and the request goes to that test's server unchanged
        val target = backend ?: runCatching { HttpUrl.get(server.baseUrl) }.getOrNull()
        val url = if (target != null && request.url().port() == LocalServer.DEFAULT_PORT)
            request.url().newBuilder().host(target.host()).port(target.port()).build() else request.url()
        chain.proceed(request.newBuilder().url(url).build())
    }

    fun init(app: Application) {
        // other tests share the server (its clock and sign-ins)
        server.reset()
        token = null
        // Both are reset so that no sign-in or redirect carries over from the previous test.
        backend = null
        StreamServices.config = VideoStreamCoreConfig(
            liveBaseUrl = server.prefix("live"),
            sessionBaseUrl = server.prefix("session"),
            authTokenHandler = { token.orEmpty() },
            fixturesCategory = "palace-fixtures",
            partnerId = PARTNER_ID,
            clientId = "CPFC"
        )
        CysaDexCore.cysaDexConfig = VideoCysaDexCoreConfig(server.prefix("cysadex"), "palace", "key", "app")
        ICStreamSdk.init(
            app, "${server.baseUrl}/kaltura/", "cfg-1", PARTNER_ID, server.prefix("cysadex"), "palace", "key", "app",
            server.prefix("stream")
        ) { Single.fromCallable { token.orEmpty() } }
        ICStreamVideo.init(
            app, "t31", false, PARTNER_ID, server.prefix("stream"), 20, true, false, true
        ) { Single.fromCallable { token.orEmpty() } }
        // after ICStreamVideo.init, which sets the network up again without the app's interceptors
        ICNetwork.init(app, interceptors = listOf(reroute))
    }

    /**
     * An access token of the user, from the local auth server's password grant. The app's own session signs in too:
     * where App's settings were read first in this JVM, App's token handlers serve the video services.
     */
    fun signIn(email: String, password: String): String {
        // Signs in the app's own session first and blocks until that finishes.
        kotlinx.coroutines.runBlocking { app.auth.AuthProviders.getProvider().login(email, password) }
        // A password grant with fixed client and device ids; the token is read from access_token
        // in the JSON reply.
        val form = FormBody.Builder().add("grant_type", "password").add("client_id", "palace-android")
            .add("deviceId", "test-device").add("username", email).add("password", password).build()
        val request = Request.Builder().url(server.prefix("auth") + "oauth/token").post(form).build()
        // A plain client without the reroute, so the request goes straight to the server prefix;
        // use closes the response after it is read.
        OkHttpClient().newCall(request).execute().use { response ->
            return JSONObject(response.body()!!.string()).getString("access_token").also { token = it }
        }
    }
}
