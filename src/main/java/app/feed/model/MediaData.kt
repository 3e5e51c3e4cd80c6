/*
 * Gives a feed item's media entry id and thumbnail URLs, including resized ones.
 */
package app.feed.model

interface MediaData {
    val entryId: String
    val thumbnailUrl: String

    fun getResizedThumbnailUrl(size: String): String
}
