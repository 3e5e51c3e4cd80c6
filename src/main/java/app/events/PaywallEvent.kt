/*
 * Data class, so two PaywallEvents with the same flag compare equal.
 */
package app.events

data class PaywallEvent(val shouldPopBackStack: Boolean) : SealedEvent()
