/*
 * Turns an auth token into an account-link request. apply sends the token, plus a linking body
 * built from the three stored strings, to the repository's tickets wallet service.
 */
package app.ticketing

import com.cysanix.ticketing.data.model.TicketsAccountLinkingBody
import io.reactivex.Observable
import io.reactivex.functions.Function

class AccountLinkFunction(
    private val repository: TicketsWalletRepository,
    private val linkingValue: String,
    private val linkingSecond: String,
    private val linkingThird: String,
) : Function<String, Observable<*>> {
    override fun apply(authToken: String): Observable<*> {
        return repository.ticketsWalletService.accountLink(
            authToken,
            TicketsAccountLinkingBody(linkingValue, linkingSecond, linkingThird))
    }
}
