package app.events

import app.bridge.model.VideoSession

/**
 * Pairs a video session with an autoPlay flag; not Parcelable, unlike WebLinkRequest.
 */
class VideoSessionEvent(val videoWithSession: VideoSession, val autoPlay: Boolean) : SealedEvent()
