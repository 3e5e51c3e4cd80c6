/*
 * Pairs a stream URL with whether it needs DRM playback.
 */
package com.cysanix.video.stream.core.models

class StreamVideoPlayerWrapper(
    val drmVideo: Boolean,
    val streamUrl: String
)
