/*
 * Singleton SealedEvent carrying no fields, recognised only by its type.
 */
package app.events

object ScrollEvent : SealedEvent()
