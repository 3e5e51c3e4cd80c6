/*
 * Builds a YouTubeViewModel from a repository and two schedulers for ViewModelProvider.
 */
package com.cysanix.video.youtube.v2.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.cysanix.video.youtube.v2.YouTubeRepository

import io.reactivex.Scheduler

class YouTubeViewModelFactory (
        private val repo: YouTubeRepository,
        private val ioScheduler: Scheduler,
        private val mainScheduler: Scheduler
) : ViewModelProvider.Factory {
    /**
     * Ignores modelClass and always builds a YouTubeViewModel, so callers must request that class
     * for the cast to hold.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return YouTubeViewModel(repo, ioScheduler, mainScheduler) as T
    }
}
