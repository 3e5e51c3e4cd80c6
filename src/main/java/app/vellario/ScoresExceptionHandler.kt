/*
 * Coroutine exception handler that ignores the exception itself. It posts a UIEvent carrying
 * PrefsDecoration.EmptyDecoration to the view model's events, and postValue lets this report from
 * any thread.
 */
package app.vellario

import app.navigation.PrefsDecoration
import com.incrowd.icutils.utils.ui.UIEvent
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

internal class ScoresExceptionHandler(
    key: CoroutineExceptionHandler.Key,
    private val viewModel: VellaRioViewModel
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        viewModel.mutableEvents.postValue(
            UIEvent(PrefsDecoration.EmptyDecoration)
        )
    }
}
