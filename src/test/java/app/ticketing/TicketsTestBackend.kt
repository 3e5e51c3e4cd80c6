/*
 * Runs one local server for the ticketing tests, signs in to it the way the app does, and builds
 * ticketing repositories on its tickets prefix. The server starts lazily on first use and is
 * shared by every caller in the test process. signIn resets the server by default, installs a new
 * auth repository in AuthConfig, and logs in before any repository is used. confirmMailedLink and
 * waitUntil serve tests that need a mailed confirmation, or work that finishes back on the main
 * looper.
 */
package app.ticketing

import android.app.Application
import android.os.Looper
import app.auth2.AuthConfig
import app.auth2.AuthSetup
import app.auth2.DeviceLanguageSource
import app.auth5.AuthRepository
import app.ui.support.TokenStore
import com.cysanix.fs.auth.data.network.AuthService
import com.cysanix.network.core.ICNetwork
import com.cysanix.ticketing.data.network.ClientConfigService
import com.cysanix.ticketing.data.network.MembershipService
import com.cysanix.ticketing.data.network.NFCService
import com.cysanix.ticketing.data.network.TicketsWalletService
import io.reactivex.schedulers.Schedulers
import java.net.ServerSocket
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.LocalServer

/**
 * The tickets backend of the local server, signed in to as the app does (AuthConfig's repository),
 * with the repositories TicketingSdk.init builds on it.
 */
object TicketsTestBackend {
    const val SAM = "sam.fletcher@example.com"
    const val SAM_PASSWORD = "Eagles1905!"
    const val ALEX = "alex.morgan@example.com"
    const val ALEX_PASSWORD = "Selhurst2024"

    /** On a free port of its own (tests of other work may hold the app's 8790). */
    val server: LocalServer by lazy { LocalServer.start(ServerSocket(0).use { it.localPort }) }
    val url get() = server.prefix("tickets")

    fun signIn(email: String = SAM, password: String = SAM_PASSWORD, fresh: Boolean = true): Application {
        // Resetting clears whatever earlier tests left on the server. Pass fresh = false to keep
        // that state, for example to sign in a second user after linking.
        if (fresh) server.reset()
        val app = RuntimeEnvironment.getApplication()
        ICNetwork.init(app)
        AuthSetup.init(app)
        // Both schedulers are trampoline, so login runs on the calling thread and blockingAwait
        // returns only once it has completed or thrown.
        AuthConfig.authRepository = AuthRepository(
            app, ICNetwork.getService(server.prefix("auth"), AuthService::class.java), TokenStore(app),
            DeviceLanguageSource(), Schedulers.trampoline(), Schedulers.trampoline()
        )
        AuthConfig.authRepository.login(email, password).blockingAwait()
        return app
    }

    /**
     * Each factory builds a new service and repository on the tickets prefix; nothing is cached
     * between calls.
     */
    fun walletRepository() = TicketsWalletRepository(ICNetwork.getService(url, TicketsWalletService::class.java))
    fun memberships() = MembershipRepository(ICNetwork.getService(url, MembershipService::class.java))
    fun passes() = NfcPassRepository(ICNetwork.getService(url, NFCService::class.java))
    fun clientConfigs() = ClientConfigRepository(ICNetwork.getService(url, ClientConfigService::class.java))

    /** Follows the last link the server mailed to [email] (a ticket account's confirmation). */
    fun confirmMailedLink(email: String) {
        val client = okhttp3.OkHttpClient()
        // Reads a response body as a string, with use closing the response afterwards.
        fun get(url: String) = client.newCall(okhttp3.Request.Builder().url(url).build()).execute().use { it.body()!!.string() }
        // The outbox response has a data array of mails sent to the address. Only the last entry's
        // link is requested, and its body is discarded.
        val outbox = com.google.gson.JsonParser.parseString(get(server.baseUrl + "/auth/outbox?to=$email")).asJsonObject
        get(outbox.getAsJsonArray("data").last().asJsonObject.get("link").asString)
    }

    /** Runs the main looper until [done] holds (work on IO threads posts back to it), at most 10 s. */
    fun waitUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            // Idling for 20 ms of looper time runs anything posted back to the main thread,
            // including delayed posts due within that window.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
            if (done()) return
            // After 10 s of real time, check throws IllegalStateException with the message timed
            // out. done is tested just before, so a condition met in the last round still returns
            // normally.
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }
}
