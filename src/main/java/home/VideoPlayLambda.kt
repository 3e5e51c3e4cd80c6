/*
 * Forwards a chosen video to the navigator as a VideoEvent2 with its flag set to false.
 */
package home

import app.bridge.model.VideoEntry
import app.events.VideoEvent2

class VideoPlayLambda(private val owner: HomeFragment) : (VideoEntry) -> Unit {
    override fun invoke(video: VideoEntry): Unit {
        owner.viewModel.navigator.emit(VideoEvent2(video, false))
    }
}
