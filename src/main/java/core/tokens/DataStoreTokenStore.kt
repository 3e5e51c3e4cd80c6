/*
 * Persists named auth and refresh tokens in a Preferences DataStore. Each entry's key is built by
 * tokenKey from the name and the token type. Writes go through DataStore.edit with ClearDataStore
 * or UpdateDataStore as the transform, so both tokens of a name change in one transaction. The
 * suspending calls run on the io dispatcher, but the flow variant does not switch dispatchers.
 */
package core.tokens

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import app.util.preferencesKey
import app.util2.CoroutineDispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

internal class DataStoreTokenStore(
        private val dataStore: DataStore<Preferences>,
        private val dispatcher: CoroutineDispatchers,
) : TokenStore {
    override suspend fun clearTokens(name: String): Unit =
            withContext(dispatcher.io) {
                // For name "github" the two keys are "github_AUTH_TOKEN" and
                // "github_REFRESH_TOKEN".
                val authKey = tokenKey(name, TokenType.AUTH_TOKEN).preferencesKey
                val refreshKey = tokenKey(name, TokenType.REFRESH_TOKEN).preferencesKey
                dataStore.edit(
                        ClearDataStore(
                                authKey,
                                refreshKey,
                        ),
                )
            }

    override suspend fun setTokens(
            name: String,
            authToken: String?,
            refreshToken: String?,
    ): Unit = withContext(dispatcher.io) {
        val authKey = tokenKey(name, TokenType.AUTH_TOKEN).preferencesKey
        val refreshKey = tokenKey(name, TokenType.REFRESH_TOKEN).preferencesKey
        dataStore.edit(
                UpdateDataStore(
                        this@DataStoreTokenStore,
                        authKey,
                        authToken,
                        refreshKey,
                        refreshToken,
                ),
        )
    }

    /**
     * Reads one current snapshot via first() and returns; the result is null when the key was
     * never set or has been cleared.
     */
    override suspend fun getToken(
            name: String,
            tokenType: TokenType,
    ): String? =
            withContext(dispatcher.io) {
                val key = tokenKey(name, tokenType).preferencesKey
                dataStore.data.first()[key]
            }

    /**
     * Emits again on every change to the stored preferences, including changes to other names'
     * tokens.
     */
    override fun getTokenFlow(
            name: String,
            tokenType: TokenType,
    ): Flow<String?> =
            dataStore.data.map { it[tokenKey(name, tokenType).preferencesKey] }

    fun tokenKey(
            name: String,
            tokenType: TokenType,
    ) = "${name}_${tokenType.name}"
}
