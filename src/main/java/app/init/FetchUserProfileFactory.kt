/*
 * Blocks the calling thread to fetch the user, then returns the user's names, picture URL and
 * email as a TicketingProfile.
 */
package app.init

import kotlinx.coroutines.runBlocking
import ticketing.coroutines.TicketingProfile

object FetchUserProfileFactory : () -> Any? {
    override fun invoke(): Any? = runBlocking {
        val response = ProfileDataSourceHolder.profileDataSource.getUser()
        TicketingProfile(response.firstName, response.lastName, response.profilePictureUrl, response.email)
    }
}
