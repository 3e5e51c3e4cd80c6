package app.events3

import app.events.SealedEvent
import com.incrowd.icutils.utils.ui.UIEvent
import uk.co.tallevel.fli.palace.features.main.MainViewModel

/**
 * Emits a SealedEvent into the MainViewModel's UI event stream.
 */
class UiEventEmitter(private val viewModel: MainViewModel) : (SealedEvent) -> Unit {

    override fun invoke(event: SealedEvent) {
        // The event is wrapped in a UIEvent and handed to the view model's mutableEvents through
        // j.
        viewModel.mutableEvents.j(UIEvent(event))
    }
}
