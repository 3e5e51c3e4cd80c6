/*
 * Maps an auth token to the source-system user ids of the account's available links, using
 * SourceSystemIdMapper.
 */
package app.ticketing

import io.reactivex.Single
import io.reactivex.functions.Function

class LinkAccountFunction(
    private val repository: TicketsWalletRepository,
    private val accountId: String
    ) : Function<String, Single<List<String>?>> {
    override fun apply(authToken: String) =
        repository.ticketsWalletService.getAvailableLinks(authToken, accountId).map(SourceSystemIdMapper)

}
