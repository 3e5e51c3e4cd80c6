/*
 * Values the interceptor sends as X-API-KEY, X-REALM and X-APP-ID headers.
 */
package notification.tags.core

data class NotificationTagsCredentials(
    val apiKey: String,
    val realm : String,
    val app : String = "android"
)
