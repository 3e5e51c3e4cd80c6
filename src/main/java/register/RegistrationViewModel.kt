/*
 * Runs the code exchange in viewModelScope and publishes one result per call through events.
 */
package register

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.events.AnalyticsTracker
import com.incrowd.icutils.utils.ui.UIEvent
import kotlinx.coroutines.launch
import resource.Resource

/**
 * The registration screen's work: once the page hands back its code (and the state it was opened with, which
 * the screen has checked), the account's tokens are fetched and kept; `events` then carries the one result,
 * success or the error. The component hands it the app's Bridge client id as [clientKey], which it keeps.
 */
class RegistrationViewModel(
    private val repository: RegistrationRepository,
    val tracker: AnalyticsTracker,
    val clientKey: String,
) : ViewModel() {

    /**
     * Only this class writes; views observe the read-only events.
     */
    private val mutableEvents = MutableLiveData<UIEvent<Resource<*>>>()
    val events: LiveData<UIEvent<Resource<*>>> = mutableEvents

    fun register(state: String, code: String) {
        viewModelScope.launch {
            // Tracking runs only after the exchange succeeds, and the success payload is the state
            // string.
            val result: Resource<*> = try {
                repository.register(code)
                tracker.track("auth", "register")
                Resource.success(state)
            } catch (e: Exception) {
                // Any Exception, from the exchange or the tracker, becomes an error result instead
                // of a crash.
                Resource.error<Unit>(e)
            }
            // Set on the main thread, where viewModelScope runs.
            mutableEvents.value = UIEvent(result)
        }
    }
}
