/*
 * Sealed base for these payload events, so a when over it can be exhaustive.
 */
package app.events

sealed class SealedEvent : BusEvent()
