/*
 * Turns a clicked content item into a VideoEntry for the video callback, using its title and
 * source fields.
 */
package home

import app.bridge.model.ContentItem
import app.bridge.model.VideoEntry

class VideoClickLambda(
  val onVideoSelected: (VideoEntry) -> Unit
) : (ContentItem) -> Unit {
  override fun invoke(contentItem: ContentItem) {
    val sourceSystem = contentItem.sourceSystem
    val sourceSystemId = contentItem.sourceSystemId
    // Both source fields are required; if either is null the click does nothing.
    if (sourceSystem != null && sourceSystemId != null) {
      onVideoSelected(
        VideoEntry(sourceSystemId, contentItem.title, sourceSystem = sourceSystem)
      )
    }
  }
}
