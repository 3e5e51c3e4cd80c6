/*
 * Field-less SealedEvent singleton; receivers match it by identity alone.
 */
package app.events

object TapEvent : SealedEvent()
