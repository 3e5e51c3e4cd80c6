/*
 * Adds the three credential headers from ICOptaFootballLegacy to each request that passes through
 * the client's chain, then forwards the request unchanged otherwise.
 */
package com.cysanix.opta.football.core

import okhttp3.Interceptor
import okhttp3.Response

object OptaAuthInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        val newRequest = request.newBuilder()
            .apply {
                // Read on each request, so values set later by init take effect without rebuilding
                // the client.
                val apiKey = ICOptaFootballLegacy.apiKey
                val appId = ICOptaFootballLegacy.appId
                val realm = ICOptaFootballLegacy.realm

                // All three must be set. If any one is null, for example before init, the request
                // goes out with none of the headers rather than a partial set.
                if (apiKey != null &&
                    appId != null &&
                    realm != null) {
                    addHeader("X-API-KEY", apiKey)
                    addHeader("X-APP-ID", appId)
                    addHeader("X-REALM", realm)
                }
            }
            .build()

        return chain.proceed(newRequest)
    }
}
