/*
 * Data class, so two events with the same url compare equal.
 */
package app.events

data class WebDeepLinkEvent(val url: String) : SealedEvent()
