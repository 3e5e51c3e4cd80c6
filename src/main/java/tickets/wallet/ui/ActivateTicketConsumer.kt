package tickets.wallet.ui

import com.cysanix.ticketing.TicketingSdk

/**
 * Gets a value from a stream and starts activating the ticket with it, for this device.
 */
class ActivateTicketConsumer(
    val viewModel: TicketViewModel,
    val ticketId: String
) : cb.d_2<Any?> {

    override fun accept(t: Any?) {
        viewModel.ticketsWalletRepo.api.activateTicket(
            t as String,
            ticketId,
            TicketingSdk.getDeviceId()
        )
            .n(viewModel.ioScheduler)
            .j(viewModel.mainScheduler)
            .l(
                ActivateSuccessConsumer(this),
                ActivateErrorConsumer(this),
                eb.a_2.c,
                eb.a_2.d
            )
    }

}
