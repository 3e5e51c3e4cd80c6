package tickets.wallet.ui

import com.cysanix.ticketing.data.model.IncrowdResponseBody

/**
 * Posts the activation result, paired with the ticket id, to the view model.
 */
class ActivateSuccessConsumer(private val owner: ActivateTicketConsumer) : cb.d_2<Any?> {

    override fun accept(t: Any?) {
        val response = t as IncrowdResponseBody
        owner.viewModel.activateResult.j(Pair(owner.ticketId, response.data))
    }

}
