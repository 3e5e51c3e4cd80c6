/*
 * Contract for fetching a playback session string by media id, failing by exception.
 */
package datasource

/**
 * Playback sessions for a media entry (implemented by app.livestream2.SessionRepository): the session string, or a
 * thrown SessionException saying why none was given.
 */
interface SessionDataSource {
    suspend fun getSession(id: String): String
}
