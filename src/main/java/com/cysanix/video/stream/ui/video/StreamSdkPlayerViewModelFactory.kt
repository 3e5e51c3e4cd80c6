/*
 * Builds a StreamSdkPlayerViewModel for a ViewModelProvider, passing it the schedulers, tracking
 * broadcaster, session repository and stream identifiers that this factory holds.
 */
package com.cysanix.video.stream.ui.video

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.cysanix.tracker.core.TrackingBroadcaster
import com.cysanix.video.stream.core.data.session.StreamSdkSessionRepository
import io.reactivex.Scheduler

class StreamSdkPlayerViewModelFactory(
    private val ioScheduler: Scheduler,
    private val uiScheduler: Scheduler,
    private val trackingBroadcaster: TrackingBroadcaster,
    private var isLive: Boolean = false,
    private var entryId: String,
    private var izSession: String? = null,
    private val contentName: String?,
    private val kSession: String?,
    private val sessionRepository: StreamSdkSessionRepository

    ) : ViewModelProvider.Factory {

    /**
     * modelClass is never checked, so the cast only holds when the provider asks for
     * StreamSdkPlayerViewModel or one of its supertypes.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The arguments are passed by position, so their order must match the view model's
        // constructor.
        return StreamSdkPlayerViewModel(
                ioScheduler, uiScheduler,
                trackingBroadcaster, isLive,
                entryId, izSession, contentName, kSession,
                sessionRepository
        ) as T
    }
}
