/*
 * Given a string, calls the activate-ticket service with it, the owner's ticket id and the SDK
 * device id. The call runs on the view model's IO scheduler and delivers to the success and error
 * consumers on its main scheduler.
 */
package tickets.wallet.ui

import com.cysanix.ticketing.TicketingSdk

class ActivateTicketConsumer(
    val viewModel: TicketViewModel,
    val ticketId: String
) : io.reactivex.functions.Consumer<Any?> {

    override fun accept(t: Any?) {
        viewModel.ticketsWalletRepo.ticketsWalletService.activateTicket(
            t as String,
            ticketId,
            TicketingSdk.deviceId
        )
            .subscribeOn(viewModel.ioScheduler)
            .observeOn(viewModel.mainScheduler)
            .subscribe(
                ActivateSuccessConsumer(this),
                ActivateErrorConsumer(this)
            )
    }

}
