/*
 * Singleton event with no data; every post shares one instance.
 */
package app.events

object DisplayAdStatusEvent : SealedEvent()
