/*
 * SealedEvent singleton with no fields, matched by type or identity.
 */
package app.events

object SkipEvent : SealedEvent()
