/*
 * Consumer of an auth token. It requests the SSO token for one account link on the io scheduler
 * and delivers the response or the failure to SsoResponseConsumer or SsoErrorConsumer on the main
 * thread. Both of those receive this handler.
 */
package app.tickets2

import com.cysanix.ticketing.TicketingSdk
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

/**
 * With the auth token, asks for the SSO link into the ticket store for one linked account; the
 * wallet's view model then opens it, or the plain buy URL when there is none.
 */
class AccountLinkHandler(val parent: TicketsWalletFragment, private val accountLinkId: String) : Consumer<String> {
    override fun accept(token: String) {
        TicketingSdk.ticketsWalletRepo.ticketsWalletService.getTicketsSSOToken(token, accountLinkId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(SsoResponseConsumer(this), SsoErrorConsumer(this))
    }
}
