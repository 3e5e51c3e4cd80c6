/*
 * Waits, then posts one navigation event to the view model on its main dispatcher.
 */
package app.events3

import app.events.SealedEvent
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import app.main.MainViewModel

/**
 * Posts an initial navigation event after a delay.
 */
class InitialNavigationJob(
    private val viewModel: MainViewModel,
    private val navigationEvent: SealedEvent
) {

    suspend fun run() {
        // If the calling coroutine is cancelled during this 500 ms delay, the event is never
        // posted.
        delay(500L)
        withContext(viewModel.dispatchers.main) {
            viewModel.postEvent(navigationEvent)
        }
    }
}
