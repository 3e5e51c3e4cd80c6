package com.cysanix.video2.cysadex.core.data.models

import app.feed.model.MediaData

import java.util.regex.Pattern

data class ApiCysaDexItemMediadata(
    val mediaType: String? = null,
    override val entryId: String,
    val entryStatus: String? = null,
    override val thumbnailUrl: String
) : MediaData {

    // Replaces the "width..." suffix of the thumbnail URL with the given size, or appends the size if absent
    override fun getResizedThumbnailUrl(size: String): String {
        // The greedy group takes everything from the first "width" to the end, including any later
        // query parameters.
        val sizeRegex = Pattern.compile("(width.*)")

        // Find and replace use separate matchers. Example: "a.jpg?width=100" with "width=300"
        // becomes "a.jpg?width=300"; "a.jpg" becomes "a.jpgwidth=300".
        return if (sizeRegex.matcher(thumbnailUrl).find()) {
            sizeRegex.matcher(thumbnailUrl).replaceAll(size)
        } else {
            "$thumbnailUrl$size"
        }
    }
}
