/*
 * Resets the local server and rebuilds the app's network and sign-in setup against it, returning
 * the application. The redirect target is set before ICNetwork.init, so whichever client ICNetwork
 * keeps sends this test's requests to this server. The Rx repository is then replaced with one
 * built on this application and on trampoline schedulers, so its blocking calls complete in the
 * test thread.
 */
package app.auth2

import android.app.Application
import app.auth5.AuthRepository
import app.ui.support.TokenStore
import app.util2.CoroutineDispatchers
import com.cysanix.fs.auth.data.network.AuthService
import com.cysanix.video.ui.R
import io.reactivex.schedulers.Schedulers
import com.cysanix.network.core.ICNetwork
import kotlinx.coroutines.Dispatchers
import com.cysanix.testing.RedirectInterceptor
import okhttp3.HttpUrl
import org.robolectric.RuntimeEnvironment
import stubs.server.LocalServer

/** The app's sign-in set up as at start, against the local server on the port the app's URLs name. */
object G7Auth {
    /**
     * Accounts the local server accepts; the second one is not e-mail verified, as the token and
     * screen tests expect.
     */
    const val SAM = "sam.fletcher@example.com"
    const val SAM_PASSWORD = "Eagles1905!"
    const val ALEX = "alex.morgan@example.com"
    const val ALEX_PASSWORD = "Selhurst2024"

    /**
     * On the port the app's URLs name, or on a port of its own when another program holds it (a
     * developer's server, another build's tests); the app's requests are redirected to it either way
     * (the shared RedirectInterceptor: ICNetwork keeps the client of the first test that asks). Asked again
     * each time, as another test may have stopped it.
     */
    val server: LocalServer
        get() = try {
            LocalServer.start(APP_PORT)
        } catch (e: java.net.BindException) {
            // Used only when the app's port is already bound by something else.
            LocalServer.start(FALLBACK_PORT)
        }

    private const val APP_PORT = 8790
    private const val FALLBACK_PORT = 18797

    /** Main work runs where it is started, so a test sees its results when the call returns. */
    val dispatchers = CoroutineDispatchers(main = Dispatchers.Unconfined, io = Dispatchers.Unconfined)

    fun setUp(): Application {
        server.reset()
        val app = RuntimeEnvironment.getApplication()
        // Updated on every setUp, because a client kept from an earlier test still reads this
        // shared interceptor's target.
        RedirectInterceptor.target = HttpUrl.get(server.baseUrl + "/")
        ICNetwork.init(app, interceptors = listOf(RedirectInterceptor))
        AuthSetup.init(app, dispatchers)
        // the Rx auth of this test's application (AuthConfig builds its own only once)
        AuthConfig.authRepository = AuthRepository(
            app,
            ICNetwork.getService(app.getString(R.string.elratec_auth_core__auth_url), AuthService::class.java),
            TokenStore(app),
            DeviceLanguageSource(),
            Schedulers.trampoline(),
            Schedulers.trampoline()
        )
        return app
    }
}
