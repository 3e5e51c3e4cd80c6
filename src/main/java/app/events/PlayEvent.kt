/*
 * A SealedEvent singleton with no state, shared by every place that sends it.
 */
package app.events

object PlayEvent : SealedEvent()
