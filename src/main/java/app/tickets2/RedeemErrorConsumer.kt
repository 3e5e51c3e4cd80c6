/*
 * Handles a failed ticket-code redeem: logs the error, sends an input_forward_code tracking event
 * labelled with the code and valued 0.0, then sets the wallet state to ERROR.
 */
package app.tickets2

import com.cysanix.ticketing.TicketingSdk
import io.reactivex.functions.Consumer
import timber.log.Timber

class RedeemErrorConsumer<T>(private val owner: TicketCodeRedeemer<T>) : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        Timber.e(error, "Failed redeeming ticket")
        TicketingSdk.sendTrackingEvent(
            category = "ticket",
            action = "input_forward_code",
            label = owner.code, value = 0.0
        )
        owner.owner.state.value = ButtonState.ERROR
    }
}
