/*
 * The two actions a source offers on a video of type T.
 */
package com.cysanix.video.core

/**
 * Opens a video: plays it, or shows its details.
 */
interface VideoInteractor<T> {
    fun playVideo(video: T)
    fun showVideoDetails(video: T)
}
