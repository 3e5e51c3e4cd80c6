/*
 * Builds view models that share the given io and ui schedulers, choosing the class by modelId: 0
 * gives LoginViewModel, and any other value gives TicketingMenuViewModel. The unchecked cast
 * relies on the caller asking for the matching class.
 */
package auth.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import ticketing.menu.TicketingMenuViewModel
import io.reactivex.Scheduler

class ViewModelFactory(
        private val ioScheduler: Scheduler,
        private val uiScheduler: Scheduler,
        private val modelId: Int
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return when(modelId) {
            0 -> LoginViewModel(ioScheduler, uiScheduler)
            else -> TicketingMenuViewModel(ioScheduler, uiScheduler)
        } as T
    }
}
