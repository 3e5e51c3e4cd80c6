/*
 * Supplies StreamVideoViewModel instances built from the schedulers, repository and tracking
 * broadcaster passed to this factory.
 */
package com.cysanix.video.stream.ui.video

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.cysanix.tracker.core.TrackingBroadcaster
import com.cysanix.video.stream.core.data.video.StreamVideoRepository
import io.reactivex.Scheduler

class StreamVideoViewModelFactory(
    private val ioScheduler: Scheduler,
    private val uiScheduler: Scheduler,
    private val videoRepository: StreamVideoRepository,
    private val trackingBroadcaster: TrackingBroadcaster
) : ViewModelProvider.Factory {

    /**
     * Ignores modelClass and always builds StreamVideoViewModel, so the unchecked cast holds only
     * when that class is requested.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return StreamVideoViewModel(ioScheduler, uiScheduler, videoRepository, trackingBroadcaster) as T
    }
}
