/*
 * SealedEvent singleton without data; each emission is the same shared object.
 */
package app.events

object SeekEvent : SealedEvent()
