/*
 * Holds the SDK-wide configuration that init stores, and hands out network services, a session
 * repository and player fragments built from it. init must run first: it fills every lateinit
 * field, creates the preferences store and finally sets isInitialised, which getSdkPlayerFragment
 * checks. The services and repository are built lazily on first access. customerId is stored in
 * the preferences store.
 */
package com.cysanix.video.stream.core

import android.app.Application
import com.cysanix.network.core.ICNetwork
import com.cysanix.video.stream.core.data.session.StreamSdkSessionRepository
import com.cysanix.video.stream.core.service.CysaDexService
import com.cysanix.video.stream.core.service.SessionService
import com.cysanix.video.stream.ui.video.StreamSdkPlayerFragment
import io.reactivex.Single

object ICStreamSdk {

    internal lateinit var app: Application
    internal lateinit var serverUrl: String
    internal lateinit var configId: String
    internal lateinit var partnerId: String
    internal lateinit var cysaDexBaseUrl: String
    internal lateinit var cysaDexUser: String
    internal lateinit var cysaDexKey: String
    internal lateinit var cysaDexTarget: String
    internal lateinit var cysaDexSessionBaseUrl: String
    /**
     * Public lateinit, so reading it before init throws UninitializedPropertyAccessException.
     */
    lateinit var authTokenHandler: () -> Single<String>
    private lateinit var streamPreferences: StreamPreferences
    /**
     * Becomes true only at the end of init, after every other field is assigned.
     */
    var isInitialised: Boolean = false

    /**
     * Resolved on first access, so cysaDexBaseUrl must be set by init before then; later init
     * calls never change the base URL of an already-created service.
     */
    internal val cysaDexService: CysaDexService by lazy {
        ICNetwork.getService(cysaDexBaseUrl, CysaDexService::class.java)
    }

    /**
     * Same rule as cysaDexService: the session base URL is read only once, on first access,
     * and must already be set by init.
     */
    val sessionService: SessionService by lazy {
        ICNetwork.getService(cysaDexSessionBaseUrl, SessionService::class.java)
    }

    /**
     * First access also creates sessionService, so cysaDexSessionBaseUrl must already be set by
     * init.
     */
    val sessionRepository: StreamSdkSessionRepository by lazy {
        StreamSdkSessionRepository(
            sessionService
        )
    }

    /**
     * Both the getter and the setter go through streamPreferences, so either one throws before
     * init.
     */
    var customerId: String?
        get() = streamPreferences.customerId
        set(value) { streamPreferences.customerId = value }

    fun getSdkPlayerFragment(
        entryId: String,
        allowCasting: Boolean,
        adTagParam1: String?,
        adTagParam2: String?,
        adTagParam3: String?
    ): StreamSdkPlayerFragment {
        // Uses the same exception type that reading a lateinit field too early would raise.
        if (!isInitialised) {
            throw UninitializedPropertyAccessException("ICStreamSdk library not initialised.")
        }

        return StreamSdkPlayerFragment.newInstance(
            entryId,
            allowCasting,
            adTagParam1,
            adTagParam2,
            adTagParam3
        )
    }

    fun init(
        app: Application,
        serverUrl: String,
        configId: String,
        partnerId: String,
        cysaDexBaseUrl: String,
        cysaDexUser: String,
        cysaDexKey: String,
        cysaDexTarget: String,
        cysaDexSessionBaseUrl: String,
        authTokenHandler: () -> Single<String>
    ) {
        this.app = app
        this.serverUrl = serverUrl
        this.configId = configId
        this.partnerId = partnerId
        this.cysaDexBaseUrl = cysaDexBaseUrl
        this.cysaDexUser = cysaDexUser
        this.cysaDexKey = cysaDexKey
        this.cysaDexTarget = cysaDexTarget
        this.cysaDexSessionBaseUrl = cysaDexSessionBaseUrl
        this.authTokenHandler = authTokenHandler
        // Each call to init creates a new preferences store and replaces the one from any earlier
        // call.
        this.streamPreferences = StreamSharedPreferences.create(app)
        isInitialised = true
    }
}
