/*
 * Turns uncaught exceptions from wallet coroutines into ErrorEvent posts on the detail view model.
 */
package membership

import androidx.lifecycle.viewModelScope
import com.incrowd.icutils.utils.ui.UIEvent
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class WalletErrorHandler(
    private val viewModel: MembershipDetailViewModel
) : AbstractCoroutineContextElement(CoroutineExceptionHandler.Key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // The handler runs on the thread that failed, and LiveData.value may only be set on the
        // main thread, so it relaunches on Dispatchers.Main.
        viewModel.viewModelScope.launch(Dispatchers.Main) {
            viewModel.mutableEvents.value = UIEvent(MembershipDetailViewModel.Event.ErrorEvent(exception))
        }
    }
}
