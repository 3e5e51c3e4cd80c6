/*
 * Prepares the content screens' shared singletons for a Robolectric test and fetches access tokens
 * from the local server. setUp resets the server, points the services and UI at its base URL, and
 * installs an auth handler that returns one fixed token. It also adds an event predicate that
 * records into events, then moves Rx work onto the calling thread. tearDown undoes only the Rx
 * scheduler overrides, so call it after every test that called setUp.
 */
package app.articles

import app.bridge.BridgeServices
import app.events2.ScreenEvent
import app.imageloader.ImageLoaderHolder
import app.imageloader.PicassoImageLoader
import com.cysanix.network.core.ICNetwork
import com.google.gson.JsonParser
import io.reactivex.Single
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.robolectric.RuntimeEnvironment
import stubs.server.LocalServer

/**
 * The content screens' setup as App makes it, against the local server on the app's port (the Bridge services
 * are built once per JVM, by App's settings or these, whichever comes first): Bridge service URLs, BridgeUi's key,
 * auth handler and event predicate, the image loader. Rx work runs on the calling thread.
 */
object ContentServer {
    /**
     * Each read calls LocalServer.start on the default port again, so every use below asks for the
     * server afresh instead of holding one instance.
     */
    private val server: LocalServer get() = LocalServer.start(LocalServer.DEFAULT_PORT)
    /**
     * Cleared in setUp before the predicate is registered, so it holds only the events of the
     * current test.
     */
    val events = mutableListOf<ScreenEvent>()

    /** [token] is what the auth handler gives (the app signs in anonymously when nobody has). */
    fun setUp(token: String? = null) {
        server.reset()
        val app = RuntimeEnvironment.getApplication()
        // Play services are missing under Robolectric: init has set the client when ProviderInstaller fails.
        if (!ICNetwork.isInitialised()) runCatching { ICNetwork.init(app) }
        val base = server.baseUrl
        BridgeServices.init("$base/bridge/", "$base/bridge/", "$base/", "$base/", "$base/bridge/fonts/", app.filesDir, "synelio")
        BridgeUi.init("test-key", "test")
        // The handler gets one fixed token: the caller's, or an anonymous one fetched now from the
        // freshly reset server.
        val authToken = token ?: token()
        SetAuthHandler { Single.just(authToken) }.invoke()
        events.clear()
        SetEventPredicate(BridgeUi) { event -> events.add(event) }.invoke()
        ImageLoaderHolder.imageLoader = PicassoImageLoader()
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
    }

    fun tearDown() {
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
    }

    /** An access token of a user (password grant) or, without one, of an anonymous device. */
    fun token(email: String? = null, password: String? = null): String {
        val form = FormBody.Builder().add("client_id", "palace-android").add("deviceId", "test-device")
            .apply {
                // When an email is given, the password must be non-null, or the !! throws.
                if (email == null) add("grant_type", "anonymous")
                else add("grant_type", "password").add("username", email).add("password", password!!)
            }.build()
        val request = Request.Builder().url("${server.baseUrl}/auth/oauth/token").post(form).build()
        OkHttpClient().newCall(request).execute().use { response ->
            return JsonParser.parseString(response.body()!!.string()).asJsonObject.get("access_token").asString
        }
    }
}
