package com.cysanix.video.stream.core

import android.app.Application

import com.cysanix.network.core.ICNetwork
import com.cysanix.video.stream.R
import com.cysanix.video.stream.core.data.session.StreamSessionRepository
import com.cysanix.video.stream.core.service.InCrowdSessionService
import com.cysanix.video.stream.core.service.SessionService
import com.cysanix.video.stream.core.service.StreamDrmService
import com.cysanix.video.stream.core.service.StreamVideoService

import io.reactivex.Single

/**
 * Entry point for accessing the stream video module
 */
object ICStreamVideo {

    /**
     * Accessing any lateinit property before init throws UninitializedPropertyAccessException.
     */
    lateinit var optaId: String
    lateinit var authTokenHandler: () -> Single<String>
    internal lateinit var streamPartnerId: String

    /**
     * Boolean defining whether login is required to play free vod videos.
     */
    internal var requiresLoginOnFreeVideos: Boolean = false

    /**
     * (Optional) limit set through [init].
     */
    var limit: Int = 0

    /**
     * Defaults to true and this determines whether the user must be logged in to start a drm-y
     * live stream. Set to false if drm-y live streams can be played without a login.
     */
    internal var liveStreamRequiresLoginOnlyWhenIsDrm: Boolean = true

    /**
     * Defaults to false and this determines whether a kSession is required for streaming
     * free vod videos.
     */
    internal var requiresKSessionOnFreeVideos: Boolean = false

    /**
     * Defaults to true and determines whether a kSession is required for streaming
     * free audio. Set to false if kSession is not required.
     */
    internal var requiresKSessionOnFreeAudio: Boolean = true

    /**
     * Created on first use, independent of init, so it can be reached before the module is set up.
     */
    internal val sessionRepository: StreamSessionRepository by lazy {
        StreamSessionRepository()
    }

    internal lateinit var app: Application

    /**
     * Assigned last in init, so reading or writing customerId before init throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var streamPreferences: StreamPreferences
    private var sessionBaseUrl: String? = null

    /**
     * Resolved once on first access, so a sessionBaseUrl passed to a later init call is not picked
     * up; stays null when init received no session URL.
     */
    internal val sessionService: SessionService? by lazy {
        sessionBaseUrl?.let { ICNetwork.getService(it, SessionService::class.java) }
    }

    internal val inCrowdSessionService: InCrowdSessionService by lazy {
        // Uses the same base URL as videoService rather than the optional sessionBaseUrl passed to
        // init.
        val sessionBaseUrl = app.getString(R.string.stream_base_url)
        ICNetwork.getService(sessionBaseUrl, InCrowdSessionService::class.java)
    }

    internal val videoService: StreamVideoService by lazy {
        val videoBaseUrl = app.getString(R.string.stream_base_url)
        ICNetwork.getService(videoBaseUrl, StreamVideoService::class.java)
    }

    internal val streamDrmService: StreamDrmService by lazy {
        val drmBaseUrl = app.getString(R.string.stream_drm_base_url)
        ICNetwork.getService(drmBaseUrl, StreamDrmService::class.java)
    }

    var customerId: String?
        set(value) { streamPreferences.customerId = value }
        get() = streamPreferences.customerId

    /**
     * Must run before any service, customerId or lateinit property is used; calling it again
     * overwrites the settings but not services already created.
     */
    fun init(
        app: Application,
        optaId: String,
        requiresLoginOnFreeVideos: Boolean,
        streamPartnerId: String,
        sessionBaseUrl: String?,
        limit: Int,
        liveStreamRequiresLoginOnlyWhenIsDrm: Boolean,
        requiresKSessionOnFreeVideos: Boolean,
        requiresKSessionOnFreeAudio: Boolean,
        authTokenHandler: () -> Single<String>
    ) {
        this.app = app
        this.optaId = optaId
        this.requiresLoginOnFreeVideos = requiresLoginOnFreeVideos
        this.streamPartnerId = streamPartnerId
        this.sessionBaseUrl = sessionBaseUrl
        this.limit = limit
        this.liveStreamRequiresLoginOnlyWhenIsDrm = liveStreamRequiresLoginOnlyWhenIsDrm
        // Runs before any lazy service below is first touched, since each one calls
        // ICNetwork.getService.
        ICNetwork.init(app, false)
        this.requiresKSessionOnFreeVideos = requiresKSessionOnFreeVideos
        this.requiresKSessionOnFreeAudio = requiresKSessionOnFreeAudio
        this.authTokenHandler = authTokenHandler
        streamPreferences = StreamSharedPreferences.create(app)
    }
}
