/*
 * A field-less SealedEvent singleton; all references share one instance.
 */
package app.events

object SettingsEvent : SealedEvent()
