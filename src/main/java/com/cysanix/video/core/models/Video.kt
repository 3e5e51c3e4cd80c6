package com.cysanix.video.core.models

import java.util.Date

/**
 * Only the id, title and image address are required; every other field has a default.
 */
data class Video(
    val id: String,
    override val title: String,
    val description: String? = null,
    val tags: List<String>? = null,
    val date: Date? = null,
    val imageUrl: String,
    val streamingUrl: String? = null,
    val isPremium: Boolean = false,
    val categories: List<String> = emptyList(),
    val duration: Int? = null,
    val isLive: Boolean = false
) : IVideo {
    /** A video known by id and title only (MainEventHandler2 plays a YouTube link so), in one category. */
    constructor(id: String, title: String, category: String) : this(id, title, imageUrl = "", categories = listOf(category))
}
