/*
 * Loads the first video of a collection, pushes its fields into the home card view and keeps it so
 * a later click can play it. loadData must run and succeed before onClicked can play anything.
 * Until then, a click only shows an error message.
 */
package com.cysanix.video.ui.home

import com.cysanix.video.core.Callback
import com.cysanix.video.core.Result
import com.cysanix.video.core.VideoCollection
import com.cysanix.video.core.VideoCollectionResult
import com.cysanix.video.core.models.Video
import dates.format
import logging.ErrorLogger

internal class VideoHomePresenter(private val view: VideoHomeContract.View,
                                  private val videoCollection: VideoCollection):
    VideoHomeContract.Presenter {

    private var currentVideo: Video? = null

    // <-------------- presenter ------------------->

    override fun loadData() {
        // Calls next with 0 and keeps only the first item of the result. An empty list gives null,
        // which leaves currentVideo null and the view untouched.
        videoCollection.next(0, object: Callback<VideoCollectionResult> {
            override fun success(result: Result) {
                onDataLoaded((result.data as VideoCollectionResult).items.firstOrNull())
            }

            override fun failure(exception: Exception) {
                onDataError(exception)
            }
        }, null)
    }

    override fun onClicked() {
        // With no loaded video, the elvis branch shows a message instead of playing.
        currentVideo?.let {
            videoCollection.playVideo(it)
        } ?: view.displayMessage("An error occurred")
    }

    /**
     * Failures are only logged, so the view keeps whatever it showed before.
     */
    override fun onDataError(e: Throwable) {
        ErrorLogger.log(e)
    }

    override fun onDataLoaded(video: Video?) {
        currentVideo = video

        video?.let {
            view.setTitle(it.title)
            // A missing description or date becomes an empty string. A missing or empty tag list
            // passes null, which the view turns into a default category.
            view.setDescription(it.description ?: "")
            view.setCategory(it.tags?.firstOrNull())
            view.setDate(it.date?.format("EEE d/M") ?: "")
            view.setPremiumOverlay(it.isPremium)
            view.setHeroMedia(it.imageUrl)
        }
    }
}
