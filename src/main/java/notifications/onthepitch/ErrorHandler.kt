/*
 * Handles uncaught coroutine failures by posting an EmptyDecoration event to the view model's
 * uiEvents.
 */
package notifications.onthepitch

import app.navigation.PrefsDecoration
import com.incrowd.icutils.utils.ui.UIEvent
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class ErrorHandler(
    key: CoroutineExceptionHandler.Key,
    private val viewModel: NotificationOnThePitchViewModel
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // The exception is never inspected, so every failure posts the same event; postValue
        // allows this from a background thread.
        viewModel.uiEvents.postValue(UIEvent(PrefsDecoration.EmptyDecoration))
    }
}
