/*
 * Read-only shape of a live stream: identity, schedule, live flag, media entries and external IDs.
 */
package app.event

import livestream.LiveStreamExternalIds

interface LiveStream {
    val id: String
    val name: String
    val description: String
    val startDate: String
    val isLive: Boolean
    val mediaData: List<MediaItem>
    val externalIds: LiveStreamExternalIds
}
