/*
 * Settings that build the tags stack; clientId also names its preferences file and database.
 */
package notification.tags.core

import android.app.Application

data class NotificationTagsConfig(
    val application: Application,
    val baseUrl: String,
    val clientId: String,
    val credentials: NotificationTagsCredentials,
    val authTokenHandler: suspend () -> String,
)
