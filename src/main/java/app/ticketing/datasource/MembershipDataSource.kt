/*
 * Contract for reading memberships as a Flow of Resource states, so callers observe loading,
 * success and error instead of one suspended result.
 */
package app.ticketing.datasource

import domain.MembershipRecord
import kotlinx.coroutines.flow.Flow
import resource.Resource

/**
 * The user's memberships, read with an auth token (implemented by app.ticketing.MembershipRepository).
 */
interface MembershipDataSource {
    fun getMemberships(authToken: String): Flow<Resource<List<MembershipRecord>>>
}
