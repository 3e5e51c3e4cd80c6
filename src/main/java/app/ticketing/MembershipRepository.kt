/*
 * Exposes the user's memberships as a flow of resources, which resourceFlow builds around one
 * service call.
 */
package app.ticketing

import app.ticketing.datasource.MembershipDataSource
import app.ticketing.util.resourceFlow
import com.cysanix.ticketing.data.network.MembershipService
import domain.MembershipRecord
import kotlinx.coroutines.flow.Flow
import resource.Resource

class MembershipRepository(
    private val service: MembershipService
) : MembershipDataSource {

    override fun getMemberships(authToken: String): Flow<Resource<List<MembershipRecord>>> = resourceFlow {
        // A response without data gives an empty list rather than null.
        service.getMemberships(authToken).data ?: emptyList()
    }
}
