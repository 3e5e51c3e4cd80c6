/*
 * Catches a failure in the alert-toggle coroutine and tells the view model by posting an empty
 * decoration event to its events LiveData.
 */
package app.notifications

import com.incrowd.icutils.utils.ui.UIEvent
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import app.navigation.PrefsDecoration

class AlertsExceptionHandler(
    key: CoroutineContext.Key<*>,
    private val viewModel: NotificationOffThePitchViewModel
) : AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // postValue is used because this handler can run on a Default dispatcher thread, not the
        // main thread.
        viewModel.mutableEvents.postValue(UIEvent(PrefsDecoration.EmptyDecoration))
    }
}
