package app.events3

import app.events.MainActionEvent
import uk.co.tallevel.fli.palace.features.main.MainActivity

/**
 * Sends MainActionEvent navigation event to the view model's navigator.
 */
class NavigationEventSender(private val activity: MainActivity) : () -> Unit {

    override fun invoke() {
        // Always sends the MainActionEvent object and ignores any state of the activity.
        activity.viewModel.navigator.navigate(MainActionEvent)
    }
}
