/*
 * Singleton SealedEvent with no fields; any two references to it are identical.
 */
package app.events

object ClearEvent : SealedEvent()
