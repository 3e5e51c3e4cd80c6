/*
 * Field-less SealedEvent singleton that carries nothing beyond its own type.
 */
package app.events

object RefreshEvent : SealedEvent()
