package app.events3

import app.events.RalbeRelEvent
import com.cysanix.ticketing.data.model.RalbeRelEventData
import uk.co.tallevel.fli.palace.features.main.MainViewModel

/**
 * Forwards ticket wallet event data to navigator.
 */
class TicketClickedReference(private val receiver: MainViewModel) : (RalbeRelEventData) -> Unit {

    /**
     * Each click wraps the wallet data in a new RalbeRelEvent and sends it through the view
     * model's navigator rather than posting it.
     */
    override fun invoke(data: RalbeRelEventData) {
        receiver.navigator.navigate(RalbeRelEvent(data))
    }
}
