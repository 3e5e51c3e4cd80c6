/*
 * Loads the current user's memberships and exposes them to a screen as LiveData view state.
 * loadData gets a login token on the IO dispatcher, then collects the data source's resource flow.
 * Each resource is mapped into list items together with the items already on screen, debounced,
 * and written to state on the main thread. Failures in that work reach ErrorHandler, which
 * publishes an ERROR resource with no data.
 */
package app.ralberel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cysanix.ticketing.TicketingSdk
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext
import app.ticketing.datasource.MembershipDataSource
import resource.Resource
import resource.ResourceStatus2
import resource.transformData
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class MembershipsViewModel(
    private val membershipDataSource: MembershipDataSource
) : ViewModel() {

    private val mutableState: MutableLiveData<ViewState> = MutableLiveData(ViewState())
    val state: LiveData<ViewState> = mutableState

    /**
     * Never null, since mutableState starts with a ViewState and is only ever set to copies of it.
     */
    private fun currentState() = requireNotNull(state.value)

    data class ViewState(
        val memberships: Resource<List<MembershipItem>>? = null
    )

    fun loadData() {
        // The collection started by launchIn(this) is a child of this coroutine and inherits
        // ErrorHandler, so failures in either the token fetch or the flow end up there.
        viewModelScope.launch(Dispatchers.IO + ErrorHandler()) {
            // Suspends until the Rx source from authTokenHandler emits; if it errors,
            // getMemberships is never called.
            val loginToken = TicketingSdk.authTokenHandler.invoke().await()

            membershipDataSource
                .getMemberships(loginToken)
                .map {
                    // Previously shown items are handed to the mapper alongside the new resource
                    val previousContent = currentState().memberships?.data
                    it.transformData(MembershipListMapper(it, previousContent))
                }
                .debounce(250L)
                .onEach { resource ->
                    withContext(Dispatchers.Main) {
                        // LiveData.value must be set on the main thread; copy keeps any other
                        // ViewState fields unchanged.
                        mutableState.value = currentState().copy(memberships = resource)
                    }
                }
                .launchIn(this)
        }
    }

    private inner class ErrorHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {

        override fun handleException(context: CoroutineContext, exception: Throwable) {
            // The handler can be called on an IO thread, so it switches to Main before touching
            // mutableState.
            viewModelScope.launch(Dispatchers.Main) {
                val error: Resource<List<MembershipItem>> = Resource(
                    ResourceStatus2.ERROR,
                    data = null,
                    error = exception
                )
                mutableState.value = currentState().copy(memberships = error)
            }
        }
    }
}
