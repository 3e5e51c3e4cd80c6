/*
 * Data-free SealedEvent singleton; every reference is the same object.
 */
package app.events

object StopEvent : SealedEvent()
