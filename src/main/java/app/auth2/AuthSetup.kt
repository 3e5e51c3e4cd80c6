/*
 * Wires sign-in at start. It builds or reuses the token DataStore, wraps it as the TokenStore and
 * registers ElratecAuthProvider as the default provider. It also configures AuthConfig with the
 * same client id. Call it once the Application exists and before anything asks AuthProviders for a
 * provider.
 */
package app.auth2

import android.app.Application
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStoreFile
import app.auth.AuthProviders
import app.util2.CoroutineDispatchers
import com.cysanix.fs2.auth.ElratecAuthProvider
import core.tokens.DataStoreTokenStore
import core.tokens.TokenStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import uk.co.tallevel.fli.palace.R

/**
 * Sign-in set up for the app's start (nothing in the first commit did it): app.auth.AuthProviders
 * with its tokens in a preferences DataStore (core.tokens.DataStoreTokenStore) and
 * ElratecAuthProvider as its default provider, and AuthConfig for the Rx auth of the ElraTec
 * screens, with the same client id.
 */
object AuthSetup {
    private const val TOKENS_FILE = "elratec_tokens"

    /** One DataStore per file and application: DataStore refuses a second one on the same file. */
    private var store: Pair<Application, DataStore<Preferences>>? = null

    /**
     * Returns the token store, the one the app's component hands out as core.tokens.TokenStore.
     */
    fun init(
        application: Application,
        dispatchers: CoroutineDispatchers = CoroutineDispatchers(),
    ): TokenStore {
        val clientId = application.getString(R.string.elratec_client_id)
        // The cached DataStore is reused only for the identical Application; any other instance
        // gets a new one, and the cache then holds that pair. Its scope uses SupervisorJob, so one
        // failed child does not cancel the rest.
        val dataStore = store?.takeIf { it.first === application }?.second
            ?: PreferenceDataStoreFactory.create(
                scope = CoroutineScope(dispatchers.io + SupervisorJob())
            ) { application.preferencesDataStoreFile(TOKENS_FILE) }.also { store = application to it }
        val tokenStore = DataStoreTokenStore(dataStore, dispatchers)
        AuthProviders.init(tokenStore, ElratecAuthProvider.create(application, clientId, dispatchers))
        // clientId is set before AuthConfig.init runs, so it is in place by then.
        AuthConfig.clientId = clientId
        AuthConfig.init(application, DeviceLanguageSource())
        return tokenStore
    }
}
