/*
 * Value holder for one media item; only entryId and the video flag lack defaults.
 */
package com.cysanix.video.stream.core

data class StreamMedia(val kSession: String? = null,
                       val entryId: String,
                       val video: Boolean,
                       val videoId: String? = null,
                       val videoTitle: String? = null)
