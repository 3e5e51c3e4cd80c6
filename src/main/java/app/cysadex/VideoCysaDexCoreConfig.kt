/*
 * Connection settings read once when CysaDexCore first builds its repository.
 */
package app.cysadex

data class VideoCysaDexCoreConfig(
    val baseUrl: String?,
    val user: String?,
    val key: String?,
    val target: String?
)
