/*
 * Keeps sign-in providers in a map keyed by any value, with null meaning the default, beside the
 * token store they share. The companion's instance must be set by init before any static lookup;
 * otherwise reading it throws UninitializedPropertyAccessException.
 */
package app.auth

import com.cysanix.auth2.core.MissingAuthProviderException
import core.tokens.TokenStore

/**
 * The registry of sign-in providers and the store their tokens are kept in. The app sets
 * [instance] once at start (init), before any provider is asked for.
 */
class AuthProviders(val credentialStore: TokenStore) {

    private val providers = mutableMapOf<Any?, AuthProvider>()

    /**
     * Registers [provider] under [key]; the one under the null key is the default.
     */
    fun register(provider: AuthProvider, key: Any? = null) {
        // A second provider under the same key replaces the first.
        providers[key] = provider
    }

    /**
     * The provider under [key]; throws MissingAuthProviderException when there is none.
     */
    fun getProvider(key: Any? = null): AuthProvider =
        providers[key] ?: throw MissingAuthProviderException

    fun provider(): AuthProvider = getProvider()

    companion object {
        lateinit var instance: AuthProviders

        /**
         * Sets up [instance] with [credentialStore] and [provider] as the default provider.
         */
        fun init(credentialStore: TokenStore, provider: AuthProvider): AuthProviders {
            // Each call builds a new registry, so providers registered on an earlier instance are
            // dropped.
            instance = AuthProviders(credentialStore).apply { register(provider) }
            return instance
        }

        fun getProvider(): AuthProvider = instance.getProvider()

        fun getInstance(key: Any?): AuthProvider = instance.getProvider(key)
    }
}
