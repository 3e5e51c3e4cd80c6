/*
 * Loads the YouTube video list from the repository and exposes it to the UI as LiveData. The
 * request runs on the I/O scheduler, and results arrive on the main scheduler, where the LiveData
 * value is set. Each subscription joins one composite that is disposed when the ViewModel is
 * cleared, which cancels any request still in flight.
 */
package com.cysanix.video.youtube.v2.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.cysanix.video.youtube.v2.YouTubeRepository
import com.cysanix.video.youtube.v2.models.IncrowdResponse
import com.cysanix.video.youtube.v2.models.IncrowdYouTubeVideo

import logging.ErrorLogger

import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo

class YouTubeViewModel(
        private val repo: YouTubeRepository,
        private val ioScheduler: Scheduler,
        private val mainScheduler: Scheduler
): ViewModel(){

    private val compositeDisposable = CompositeDisposable()

    val videos: MutableLiveData<List<IncrowdYouTubeVideo>> = MutableLiveData()

    override fun onCleared() {
        super.onCleared()
        compositeDisposable.dispose()
    }

    fun loadVideos(){
        repo.getVideos()
                .subscribeOn(ioScheduler)
                .observeOn(mainScheduler)
                .subscribe(
                        { it: IncrowdResponse<List<IncrowdYouTubeVideo>> ->
                            if(it.status =="success") videos.value = it.data
                        },
                        {
                            // Failures are only logged, so videos keeps its previous value.
                            ErrorLogger.log(it, "Failed to get youtube videos for client ${repo.clientId}")
                        }
                ).addTo(compositeDisposable)
    }

    /** The name the videos tab asks for the list by. */
    fun getVideos() = loadVideos()


}
