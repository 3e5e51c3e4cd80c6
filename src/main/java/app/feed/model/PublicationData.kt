/*
 * Carries a feed item's releasedFrom value as a plain string.
 */
package app.feed.model

interface PublicationData {
    val releasedFrom: String
}
