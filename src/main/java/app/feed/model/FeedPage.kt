/*
 * Holds one page of feed items together with its pagination data.
 */
package app.feed.model

interface FeedPage {
    val items: List<FeedItem>
    val pagination: Pagination
}
