/*
 * Live coverage URLs for video, audio and Widevine, plus a DRM flag defaulting false.
 */
package com.cysanix.video.stream.core.models

class StreamLiveCoverageData(
    val video: String? = null,
    val audio: String? = null,
    val wideVineURL: String? = null,
    val isDrm: Boolean = false
)
