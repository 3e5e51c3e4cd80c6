/*
 * Handles a successful redeem by sending the same input_forward_code tracking event as the error
 * path, but valued 1.0. It then sets the wallet state to COMPLETE and ignores the response body.
 */
package app.tickets2

import com.cysanix.ticketing.TicketingSdk
import com.cysanix.ticketing.data.model.IncrowdResponseBody
import io.reactivex.functions.Consumer

class RedeemSuccessConsumer<T>(private val owner: TicketCodeRedeemer<T>) : Consumer<IncrowdResponseBody<*>> {
    override fun accept(response: IncrowdResponseBody<*>) {
        TicketingSdk.sendTrackingEvent(
            category = "ticket",
            action = "input_forward_code",
            label = owner.code, value = 1.0
        )
        owner.owner.state.value = ButtonState.COMPLETE
    }
}
