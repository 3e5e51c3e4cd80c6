/*
 * Contract for fetching one client's ticketing configuration with the given auth token; the call
 * suspends until the config is returned.
 */
package app.ticketing.datasource

import domain.ClientConfig

/**
 * The tickets backend's configuration of one client (implemented by
 * app.ticketing.ClientConfigRepository).
 */
interface ClientConfigDataSource {
    suspend fun getClientConfig(authToken: String, clientId: String): ClientConfig
}
