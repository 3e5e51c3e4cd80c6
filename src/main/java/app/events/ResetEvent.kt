/*
 * SealedEvent singleton with no payload; all references point at one instance.
 */
package app.events

object ResetEvent : SealedEvent()
