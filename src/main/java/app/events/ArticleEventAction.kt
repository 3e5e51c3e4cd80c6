/*
 * Wraps an ArticleEvent so it can be sent as a separate event type.
 */
package app.events

data class ArticleEventAction(val articleEvent: ArticleEvent) : SealedEvent()
