/*
 * Read-only media entry pairing an entry id with its media type string.
 */
package app.event

interface MediaItem {
    val entryId: String
    val mediaType: String
}
