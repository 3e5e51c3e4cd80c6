/*
 * Holds process-wide credentials that OptaAuthInterceptor reads on each request, plus a shared
 * OkHttpClient that uses that interceptor. Call init before sending requests so that the auth
 * headers are added.
 */
package com.cysanix.opta.football.core

import android.app.Application
import okhttp3.OkHttpClient

object ICOptaFootballLegacy {
    internal var apiKey: String? = null
    internal var appId: String? = null
    internal var realm: String? = null

    /**
     * Built on first access. The interceptor reads the fields on each request, so the client may
     * be created before init.
     */
    val optaClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .addInterceptor(OptaAuthInterceptor)
            .build()
    }

    private lateinit var baseUrl: String

    fun init(
        app: Application,
        apiKey: String,
        appId: String,
        realm: String
    ) {
        this.apiKey = apiKey
        this.appId = appId
        this.realm = realm

        baseUrl = app.getString(R.string.opta__base_url)
    }
}
