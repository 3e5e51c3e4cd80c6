/*
 * Finds one client's configuration by fetching every config for the token and choosing the entry
 * whose clientId matches.
 */
package app.ticketing

import app.ticketing.datasource.ClientConfigDataSource
import com.cysanix.ticketing.data.model.ApiClientConfig
import com.cysanix.ticketing.data.network.ClientConfigService

class ClientConfigRepository(
    private val service: ClientConfigService,
) : ClientConfigDataSource {

    override suspend fun getClientConfig(authToken: String, clientId: String): ApiClientConfig {
        // Throws when the response has no data or when no entry matches. With duplicates, the
        // first match wins.
        return requireNotNull(service.getClientConfigs(authToken).data).first { it.clientId == clientId }
    }
}
