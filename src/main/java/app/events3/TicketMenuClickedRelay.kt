/*
 * Takes no arguments, so every ticket menu tap sends the same SkipEvent, just as
 * TicketMenuClickedReference does.
 */
package app.events3

import app.events.SkipEvent
import uk.co.tallevel.fli.palace.features.main.MainViewModel

/**
 * Forwards SkipEvent to navigator.
 */
class TicketMenuClickedRelay(private val receiver: MainViewModel) : () -> Unit {

    override fun invoke() {
        receiver.navigator.navigate(SkipEvent)
    }
}
