package app.events3

import app.events.SkipEvent
import uk.co.tallevel.fli.palace.features.main.MainViewModel

/**
 * Forwards skip event to navigator for ticket menu.
 */
class TicketMenuClickedReference(private val receiver: MainViewModel) : () -> Unit {

    override fun invoke() {
        // The ticket menu click carries no data and always navigates with the SkipEvent object.
        receiver.navigator.navigate(SkipEvent)
    }
}
