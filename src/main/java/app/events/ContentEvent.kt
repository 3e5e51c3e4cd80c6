package app.events

import app.event.LiveStream

/**
 * content may be null, so handlers must allow a missing stream.
 */
class ContentEvent(val content: LiveStream?) : SealedEvent() {
    /** The stream, as the event handler reads it. */
    val stream get() = content
}
