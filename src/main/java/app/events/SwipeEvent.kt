/*
 * Singleton SealedEvent carrying nothing, so one instance serves every emission.
 */
package app.events

object SwipeEvent : SealedEvent()
