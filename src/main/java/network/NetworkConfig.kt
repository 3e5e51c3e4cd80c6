/*
 * Holds a process-wide default OkHttpClient. requireInitialized throws IllegalArgumentException
 * while the client is unassigned.
 */
package network

import okhttp3.OkHttpClient

object NetworkConfig {

    private lateinit var defaultClient: OkHttpClient

    fun requireInitialized() {
        require(::defaultClient.isInitialized) { "Must call ICNetwork.init() to perform any network operations" }
    }

    /**
     * Throws UninitializedPropertyAccessException if the client has not been assigned.
     */
    fun getDefaultClient(): OkHttpClient {
        return defaultClient
    }
}
