package tickets.wallet.ui

import ticketing.coroutines.TicketingProfile

/**
 * Uses the profile name as the subject of the share message.
 */
class ElraTecConsumer(private val viewModel: TicketViewModel) : cb.d_2<Any?> {

    override fun accept(t: Any?) {
        viewModel.shareSubject.j((t as TicketingProfile).name)
    }

}
