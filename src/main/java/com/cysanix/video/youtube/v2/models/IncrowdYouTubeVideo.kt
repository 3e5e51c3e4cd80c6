/*
 * One video entry; the description and image URL are optional and default to null.
 */
package com.cysanix.video.youtube.v2.models

class IncrowdYouTubeVideo(
        val videoId: String,
        val title: String,
        val published: String,
        val description: String? = null,
        val imageUrl: String? = null
)
