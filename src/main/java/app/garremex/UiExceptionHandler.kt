/*
 * A coroutine exception handler registered under the CoroutineExceptionHandler key. Every
 * exception it receives is turned into a Default UI event posted to mutableEvents, whatever the
 * exception is.
 */
package app.garremex

import com.incrowd.icutils.utils.ui.UIEvent
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

public class UiExceptionHandler(
    private val viewModel: GarreMexViewModel2
) : AbstractCoroutineContextElement(key = CoroutineExceptionHandler),
        CoroutineExceptionHandler {
    public override fun handleException(
        context: CoroutineContext,
        exception: Throwable
    ): Unit {
        viewModel.mutableEvents.postValue(UIEvent(GarreMexViewModel.Event.Default))
    }
}
