/*
 * Holds profile fields. name defaults to the first and last names joined by a space, then trimmed.
 */
package ticketing.coroutines

data class TicketingProfile(
    val firstName: String?,
    val lastName: String?,
    val pictureUrl: String?,
    val email: String?,
    val name: String = "$firstName $lastName".trim()
)
