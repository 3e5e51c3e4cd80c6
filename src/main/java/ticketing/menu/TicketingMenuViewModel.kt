/*
 * Holds the schedulers for the menu's Rx calls, the header's profile, and a flag whose change
 * dismisses the menu.
 */
package ticketing.menu

import androidx.lifecycle.MutableLiveData
import app.util2.BaseViewModel
import io.reactivex.Scheduler
import ticketing.coroutines.TicketingProfile

class TicketingMenuViewModel(val ioScheduler: Scheduler, val mainScheduler: Scheduler) : BaseViewModel() {
    val userLiveData = MutableLiveData<TicketingProfile>()
    val dismissLiveData = MutableLiveData<Boolean>()

}
