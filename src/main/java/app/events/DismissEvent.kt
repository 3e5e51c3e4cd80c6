/*
 * Field-less SealedEvent singleton, so receivers can match it by identity alone.
 */
package app.events

object DismissEvent : SealedEvent()
