/*
 * Holds process-wide auth settings and supplies one AuthRepository for the app. init stores the
 * Application and language source. The repository getter returns an assigned instance if one was
 * set, or else a lazily built one that reads those two fields, so init must run first on that
 * path.
 */
package app.auth2

import android.app.Application
import app.auth5.AuthRepository
import app.ui.support.TokenStore
import com.cysanix.fs.auth.data.network.AuthService
import com.cysanix.network.core.ICNetwork
import com.cysanix.video.ui.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object AuthConfig {

    lateinit var languageSource: LanguageSource

    internal var initialized = false
    var enabled = true
    lateinit var clientId: String

    lateinit var appContext: Application

    /**
     * Calling this again replaces the context and language source, but a repository that was
     * already built keeps the ones it captured.
     */
    fun init(context: Application, languageSource: LanguageSource) {
        appContext = context
        AuthConfig.languageSource = languageSource
        initialized = true
    }

    private var assignedAuthRepository: AuthRepository? = null

    /**
     * The one built here on first read, unless one was assigned (as AppHolder does).
     */
    var authRepository: AuthRepository
        get() = assignedAuthRepository ?: builtAuthRepository
        set(value) {
            assignedAuthRepository = value
        }

    /**
     * Built once, on the first read while nothing is assigned; a read before init throws because
     * appContext is lateinit.
     */
    private val builtAuthRepository by lazy {
        AuthRepository(
            appContext,
            ICNetwork.getService(
                appContext.getString(R.string.elratec_auth_core__auth_url),
                AuthService::class.java
            ),
            TokenStore(appContext),
            languageSource,
            Schedulers.io(),
            AndroidSchedulers.mainThread()
        )
    }

    interface LanguageSource {
        val languageCode: String
    }
}
