/*
 * Stores a received profile's name as the share subject, which ShareTicketOnClick puts in the
 * subject of the share message.
 */
package tickets.wallet.ui

import ticketing.coroutines.TicketingProfile

class ElraTecConsumer(private val viewModel: TicketViewModel) : io.reactivex.functions.Consumer<Any?> {

    override fun accept(t: Any?) {
        viewModel.shareSubject.value = (t as TicketingProfile).name
    }

}
