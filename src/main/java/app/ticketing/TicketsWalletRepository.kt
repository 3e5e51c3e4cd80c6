package app.ticketing

import app.auth2.AuthConfig
import com.cysanix.ticketing.data.network.TicketsWalletService
import com.cysanix.ticketing.data.model.IncrowdResponseBody
import com.cysanix.ticketing.data.model.TicketTransferAcceptBody
import com.cysanix.ticketing.data.model.TicketsAccountLinkingBody
import com.cysanix.ticketing.data.model.TicketsRedeemResponse
import com.cysanix.ticketing.data.model.TicketsSSOTokenUrl
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class TicketsWalletRepository(val ticketsWalletService: TicketsWalletService) {
    fun getAuthToken2(): Single<String> {
        // The token comes from the global AuthConfig repository, not from the injected service.
        return AuthConfig.authRepository.getBearerToken()
    }

    /**
     * Asks to link one ticket account ([rel], its source-system user id) of [email]; the status
     * of the backend's answer ("success" when the verification e-mail went out).
     */
    fun getLinkStatus(sourceSystemId: String, email: String?, rel: String): Single<String> =
        getAuthToken2().flatMap { token ->
            ticketsWalletService.accountLink(token, TicketsAccountLinkingBody(sourceSystem = sourceSystemId, email = email ?: "", sourceSystemUserId = rel)).firstOrError()
        }.map { it.status }

    /** Redeems a forwarded ticket's code for the user. */
    fun redeemTicket(sourceSystem: String, code: String): Observable<IncrowdResponseBody<TicketsRedeemResponse>> =
        getAuthToken2().toObservable().flatMap { ticketsWalletService.redeemTicket(it, TicketTransferAcceptBody(code)) }

    /** The ticket store's single-sign-on link for the user's first linked ticket account. */
    fun ssoToken(): Observable<IncrowdResponseBody<TicketsSSOTokenUrl>> =
        getAuthToken2().toObservable().flatMap { token ->
            ticketsWalletService.getAccountLink(token).flatMap {
                ticketsWalletService.getTicketsSSOToken(token, it.data.orEmpty().first().id.toString())
            }
        }.subscribeOn(Schedulers.io())
}
