/*
 * Sends one custom tracking event that describes the signed-in user, read from the claims in the
 * auth provider's JWT. Nothing is sent when auth is disabled, when getToken throws, or when the
 * token is null.
 */
package app.init

import app.tracking2.TrackingHub
import com.auth0.android.jwt.JWT
import com.cysanix.fs2.auth.ElratecAuthProvider
import uk.co.tallevel.fli.palace.App
import uk.co.tallevel.fli.palace.R

suspend fun trackingAuthCoroutine(
    app: App,
    authProvider: ElratecAuthProvider,
    authEnabled: Boolean
) {
    if (!authEnabled) return
    val token = runCatching {
        authProvider.getToken()
    }.getOrNull() ?: return

    // Strips a leading "Bearer" scheme and the whitespace around it, so "Bearer abc" is parsed as
    // "abc".
    val jwt = JWT(token.removePrefix("Bearer").trim())

    // Missing string claims become empty strings, and roles are the authorities array joined with
    // commas.
    TrackingHub.trackingManager.trackCustomEvent(
        app.getString(R.string.tracking_snowplow_auth_schema),
        mapOf(
            "userId" to (jwt.subject ?: ""),
            "firstName" to (jwt.getClaim("first_name").asString() ?: ""),
            "lastName" to (jwt.getClaim("last_name").asString() ?: ""),
            "email" to (jwt.getClaim("email").asString() ?: ""),
            "roles" to jwt.getClaim("authorities").asArray(String::class.java).joinToString(",")
        )
    )
}
