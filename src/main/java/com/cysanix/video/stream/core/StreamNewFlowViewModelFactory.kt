/*
 * Builds StreamNewFlowViewModel with the two schedulers it was given, whatever modelClass is asked
 * for. The unchecked cast therefore holds only when that class is requested.
 */
package com.cysanix.video.stream.core

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import io.reactivex.Scheduler

class StreamNewFlowViewModelFactory(
    private val ioScheduler: Scheduler,
    private val uiScheduler: Scheduler
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return StreamNewFlowViewModel(
            ioScheduler,
            uiScheduler
        ) as T
    }
}
