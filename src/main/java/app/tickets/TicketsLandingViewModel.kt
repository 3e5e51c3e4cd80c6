/*
 * Holds the landing screen's state: the URL to open, and a private stream of feedback events
 * exposed read-only.
 */
package app.tickets

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.util2.BaseViewModel
import app.ticketing.TicketsWalletRepository
import com.incrowd.icutils.utils.ui.UIEvent
import com.cysanix.ticketing.TicketingSdk
import io.reactivex.Scheduler

class TicketsLandingViewModel constructor(
    private val ticketsWalletRepo: TicketsWalletRepository, private val io: Scheduler,
    private val mainThread: Scheduler
) : BaseViewModel() {

    val buyUrl = MutableLiveData<String>()

    private val feedbackEvents = MutableLiveData<UIEvent<TicketsLandingEvent>>()
    val publicFeedbackEvents: LiveData<UIEvent<TicketsLandingEvent>> = feedbackEvents

    /**
     * This uses setValue, so it must be called on the main thread, unlike the postValue used by
     * the success consumer. Active observers receive the SDK buy URL at once.
     */
    fun postBuyUrl() {
        buyUrl.value = TicketingSdk.buyUrl
    }

    sealed class TicketsLandingEvent {
        data class FeedbackRequested(val hasTickets: Boolean, val message: String) :
            TicketsLandingEvent()
    }

}
