/*
 * Payload-free SealedEvent singleton; every use refers to the same instance.
 */
package app.events

object OpenEvent : SealedEvent()
