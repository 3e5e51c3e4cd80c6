/*
 * Turns a successful activation response into a (ticket id, activation data) pair on the owner's
 * view model, where the activation observer reads it.
 */
package tickets.wallet.ui

import com.cysanix.ticketing.data.model.IncrowdResponseBody
import com.cysanix.ticketing.data.model.TicketActivation

class ActivateSuccessConsumer(private val owner: ActivateTicketConsumer) : io.reactivex.functions.Consumer<Any?> {

    override fun accept(t: Any?) {
        val response = t as IncrowdResponseBody<TicketActivation>
        owner.viewModel.activateResult.value = Pair(owner.ticketId, response.data)
    }

}
