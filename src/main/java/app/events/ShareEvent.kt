/*
 * Payload-free SealedEvent singleton, so every sender shares one instance.
 */
package app.events

object ShareEvent : SealedEvent()
