/*
 * Pairs two flags, one for tickets and one for memberships.
 */
package home

data class HomeButtons(
    val showTickets: Boolean,
    val showMemberships: Boolean
)
