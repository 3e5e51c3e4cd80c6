/*
 * Describes one feed entry by its id plus media, metadata and publication parts.
 */
package app.feed.model

interface FeedItem {
    val id: String
    val mediaData: MediaData
    val metaData: MetaData
    val publicationData: PublicationData
}
