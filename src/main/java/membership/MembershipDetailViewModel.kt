/*
 * Holds the NFC data source and the wallet outcome events that MembershipDetailFragment observes.
 */
package membership

import androidx.lifecycle.LiveData
import app.ticketing.datasource.NfcDataSource
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.incrowd.icutils.utils.ui.UIEvent

class MembershipDetailViewModel(
    internal val nfcDataSource: NfcDataSource,
) : ViewModel() {

    sealed class Event {
        data class SuccessEvent(val url: String) : Event()
        data class ErrorEvent(val error: Throwable) : Event()
    }

    /**
     * Internal so that WalletErrorHandler can post to it, while the fragment sees only the
     * read-only events.
     */
    internal val mutableEvents = MutableLiveData<UIEvent<Event>>()
    val events: LiveData<UIEvent<Event>> = mutableEvents
}
