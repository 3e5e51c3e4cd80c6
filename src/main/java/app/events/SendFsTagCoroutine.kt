/*
 * Fetches the auth token on the IO dispatcher and strips a leading "Bearer " if present, then tags
 * the device with the JWT subject under fsId without saving; a null token ends it early.
 */
package app.events

import app.auth.AuthProviders
import app.notification.NotificationManager2
import kotlinx.coroutines.withContext

suspend fun TagsHelper.sendFsTag() {
    val token = withContext(dispatchers.io) {
        AuthProviders.getProvider().getToken()
    }

    val rawToken = token?.removePrefix("Bearer ") ?: return
    // value carried in the decoded token
    val id = com.auth0.android.jwt.JWT(rawToken).subject
    NotificationManager2.addTag("fsId", id, saveTag = false)
}
