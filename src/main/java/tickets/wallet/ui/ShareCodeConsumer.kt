/*
 * ShareCodeConsumer takes an auth token, calls transferTicket for its ticket on the view model's
 * IO scheduler, and on the main scheduler writes the returned code to shareCode;
 * ShareErrorConsumer sets shareError when the call itself fails.
 */
package tickets.wallet.ui

import com.cysanix.ticketing.data.model.IncrowdResponseBody
import com.cysanix.ticketing.data.model.TicketTransferCodeResponse
import io.reactivex.functions.Consumer

/**
 * With the auth token, asks for a forward code of the ticket; the code (or the failure) goes to
 * the view model.
 */
class ShareCodeConsumer(private val viewModel: TicketViewModel, private val ticketId: String) : Consumer<String> {
    override fun accept(token: String) {
        viewModel.ticketsWalletRepo.ticketsWalletService.transferTicket(token, ticketId)
            .subscribeOn(viewModel.ioScheduler)
            .observeOn(viewModel.mainScheduler)
            .subscribe({ response: IncrowdResponseBody<TicketTransferCodeResponse> ->
                val code = response.data?.code
                // A reply with no data or a null code is treated like a failed call: shareError is
                // set, not an empty code.
                if (code != null) viewModel.shareCode.value = code else viewModel.shareError.value = true
            }, ShareErrorConsumer(viewModel))
    }
}

/** A forward code could not be had: the ticket screen says so. */
class ShareErrorConsumer(private val viewModel: TicketViewModel) : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        viewModel.shareError.value = true
    }
}
