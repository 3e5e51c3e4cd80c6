/*
 * Carries no data, so every emission is this same singleton instance.
 */
package app.events

object BuyEvent : SealedEvent()
