/*
 * Chooses a paywall event from the current login state and posts it to the view model on the view
 * model's main dispatcher.
 */
package app.events3

import app.auth.AuthProviders
import app.events.PaywallEvent
import app.events.WrappedEvent
import kotlinx.coroutines.withContext
import uk.co.tallevel.fli.palace.R
import app.main.MainViewModel

/**
 * Handles paywall deeplink navigation - checks login status and emits navigation event.
 */
class HandlePaywallDeeplinkJob(
    private val viewModel: MainViewModel
) {

    suspend fun run() {
        val authProvider = AuthProviders.instance.provider()
        val isLoggedIn = authProvider.isLoggedIn()

        // A logged-in user gets the paywall directly; otherwise it is wrapped with a login
        // description string and flagged to pop the back stack.
        val event = if (isLoggedIn) {
            PaywallEvent(shouldPopBackStack = false)
        } else {
            WrappedEvent(PaywallEvent(shouldPopBackStack = true), R.string.generic_login_description)
        }

        // run can be called from any dispatcher, because postEvent is switched onto main here.
        withContext(viewModel.dispatchers.main) {
            viewModel.postEvent(event)
        }
    }
}
