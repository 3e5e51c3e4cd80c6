/*
 * Posts a video event for a content item only when the item is flagged as video and has both a
 * source system ID and a source system.
 */
package app.events3

import app.events.VideoEvent2
import app.bridge.model.ContentItem
import app.bridge.model.VideoEntry
import uk.co.tallevel.fli.palace.features.main.MainViewModel

/**
 * Plays a video content item as a VideoEvent2 if it is a video.
 */
class PlayBridgeVideoReference(private val receiver: MainViewModel) : (ContentItem) -> Unit {

    override fun invoke(contentItem: ContentItem) {
        // An item that fails any of these checks is dropped, with no feedback or logging.
        if (contentItem.isVideo) {
            val videoId = contentItem.sourceSystemId
            if (videoId != null) {
                val source = contentItem.sourceSystem
                if (source != null) {
                    receiver.postEvent(
                        VideoEvent2(
                            VideoEntry(videoId, contentItem.title, true, source),
                            false
                        )
                    )
                }
            }
        }
    }
}
