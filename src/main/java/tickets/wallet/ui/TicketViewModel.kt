/*
 * Holds ticket screen state for activation, sharing and NFC passes. The Rx consumers and the pass
 * request post into these LiveData fields, and the fragment's observers render them.
 * ActivateTicketConsumer runs its call on the injected schedulers, while launchRequest uses
 * coroutines instead.
 */
package tickets.wallet.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.incrowd.icutils.utils.ui.UIEvent
import com.cysanix.ticketing.data.model.TicketActivation
import io.reactivex.Scheduler
import app.ticketing.datasource.NfcDataSource
import app.ticketing.TicketsWalletRepository
import androidx.lifecycle.viewModelScope
import com.cysanix.ticketing.TicketingSdk
import com.cysanix.ticketing.data.model.RalbeRelSingleTicketData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import retrofit2.HttpException

class TicketViewModel(
    val ticketsWalletRepo: TicketsWalletRepository,
    val nfcDataSource: NfcDataSource,
    val ioScheduler: Scheduler,
    val mainScheduler: Scheduler
) : ViewModel() {

    /**
     * Activation outcomes go to two separate fields: a pair of ticket id and activation data on
     * success, and an HTTP error or null on failure.
     */
    var activateResult = MutableLiveData<Pair<String, TicketActivation?>>()
    var activateError = MutableLiveData<HttpException>()
    var shareCode = MutableLiveData<String>()
    var shareError = MutableLiveData<Boolean>()
    var shareSubject = MutableLiveData<String>()

    private val uiEvents = MutableLiveData<UIEvent<TicketEvent>>()
    /**
     * Only this read-only view is exposed, so code outside the view model cannot post events.
     */
    val uiEventsLiveData: LiveData<UIEvent<TicketEvent>> = uiEvents

    sealed class TicketEvent {
        data class SuccessEvent(val url: String) : TicketEvent()
        data class ErrorEvent(val error: Throwable) : TicketEvent()
    }

    /**
     * Asks for the ticket's Google Wallet pass; its URL (or the failure) comes back as a UI event.
     */
    fun launchRequest(ticket: RalbeRelSingleTicketData) {
        viewModelScope.launch(Dispatchers.IO) {
            val event = try {
                // Waits for the SDK's Rx auth token source without blocking the IO thread; a
                // failure here or in the URL fetch becomes an ErrorEvent.
                val token = TicketingSdk.authTokenHandler().await()
                TicketEvent.SuccessEvent(nfcDataSource.getTicketNFCPassUrl(token, ticket.id))
            } catch (e: Exception) {
                TicketEvent.ErrorEvent(e)
            }
            // postValue is needed because this runs on an IO thread, not the main thread.
            uiEvents.postValue(UIEvent(event))
        }
    }
}
