package com.cysanix.video.youtube.v2

/**
 * The audio-visual tracking event by the field names YouTubeVideosFragment gives it when the standalone player
 * returns (lengths in milliseconds, start and end as date strings).
 */
fun BroadcastAudioVisual(
    contentId: String, contentProvider: String?, contentName: String?, contentType: String,
    audioLengthMilliSeconds: Long?, audioStartedDate: String, audioEndedDate: String,
    audioStartTimeMilliSeconds: Long?, audioEndTimeMilliSeconds: Long?
) = com.cysanix.tracker.core.models.BroadcastAudioVisual(
    contentId, contentProvider, contentName, contentType, audioLengthMilliSeconds, audioStartedDate, audioEndedDate,
    audioStartTimeMilliSeconds, audioEndTimeMilliSeconds
)
