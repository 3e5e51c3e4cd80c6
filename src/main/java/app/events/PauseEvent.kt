/*
 * SealedEvent singleton without fields, matched by its type or identity alone.
 */
package app.events

object PauseEvent : SealedEvent()
