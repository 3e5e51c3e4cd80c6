/*
 * Data-free SealedEvent singleton, so equality checks reduce to identity.
 */
package app.events

object RetryEvent : SealedEvent()
