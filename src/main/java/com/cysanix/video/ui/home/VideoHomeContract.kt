/*
 * Pairs a hero card's view, which shows one video's fields and messages, with a presenter that
 * loads the data and reports the result.
 */
package com.cysanix.video.ui.home

import com.cysanix.video.core.VideoCollection
import com.cysanix.video.core.models.Video

/** The hero card of the first video of a collection: what the view shows and what its presenter does. */
interface VideoHomeContract {
    interface View {
        fun start(collection: VideoCollection)
        fun displayMessage(message: String)
        fun setCategory(category: String?)
        fun setDate(date: String)
        fun setDescription(description: String)
        fun setHeroMedia(link: String)
        fun setTitle(title: String)
        fun setPremiumOverlay(premium: Boolean)
    }

    interface Presenter {
        fun loadData()
        fun onClicked()
        fun onDataError(e: Throwable)
        /**
         * The video is nullable, so implementations must handle a load that yields none.
         */
        fun onDataLoaded(video: Video?)
    }
}
