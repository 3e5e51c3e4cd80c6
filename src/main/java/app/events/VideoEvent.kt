/*
 * Event carrying one VideoEntry; as a data class, events are equal when their videos are equal.
 */
package app.events

import app.bridge.model.VideoEntry

data class VideoEvent(val video: VideoEntry) : SealedEvent()
