package app.events3

import app.events.RalbeRelEvent
import com.cysanix.ticketing.data.model.RalbeRelEventData
import uk.co.tallevel.fli.palace.features.main.MainViewModel

/**
 * Forwards RalbeRelEvent data to navigator.
 */
class TicketClickedRelay(private val receiver: MainViewModel) : (RalbeRelEventData) -> Unit {

    override fun invoke(data: RalbeRelEventData) {
        // The wallet data is wrapped in a RalbeRelEvent and sent through the navigator, not
        // through postEvent.
        receiver.navigator.navigate(RalbeRelEvent(data))
    }
}
