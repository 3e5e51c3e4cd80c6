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
import org.robolectric.RuntimeEnvironment
import stubs.server.LocalServer

/** The app's sign-in set up as at start, against the local server on the port the app's URLs name. */
object G7Auth {
    const val SAM = "sam.fletcher@example.com"
    const val SAM_PASSWORD = "Eagles1905!"
    const val ALEX = "alex.morgan@example.com"
    const val ALEX_PASSWORD = "Selhurst2024"

    val server: LocalServer by lazy { LocalServer.start(8790) }

    /** Main work runs where it is started, so a test sees its results when the call returns. */
    val dispatchers = CoroutineDispatchers(main = Dispatchers.Unconfined, io = Dispatchers.Unconfined)

    fun setUp(): Application {
        server.reset()
        val app = RuntimeEnvironment.getApplication()
        // with G3's redirect (a pass-through without a target): the first test to build a service for a URL fixes
        // its client for the whole run (ICNetwork caches Retrofit by URL), and G3's auth tests redirect that URL
        ICNetwork.init(app, interceptors = listOf(com.cysanix.testing.RedirectInterceptor))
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
