/*
 * Gives a feed item's title, categories and optional video duration.
 */
package app.feed.model

interface MetaData {
    val title: String
    val categories: List<String>
    val videoDuration: Int?
}
