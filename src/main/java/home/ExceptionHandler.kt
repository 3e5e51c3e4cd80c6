/*
 * Builds a coroutine exception handler that logs through the shared handler, then tells the home
 * view model to navigate.
 */
package home

import app.events.CoroutineErrors
import com.incrowd.icutils.utils.ui.UIEvent
import kotlinx.coroutines.CoroutineExceptionHandler

/** A failed alert toggle: logged, and the screen says the change didn't go through (ActionErrorHandler). */
fun ExceptionHandler(viewModel: HomeViewModel) = CoroutineExceptionHandler { context, throwable ->
    CoroutineErrors.exceptionHandler.handleException(context, throwable)
    // Uses postValue because the handler may run off the main thread.
    viewModel.mutableEvents.postValue(UIEvent(HomeViewModel.HomeEffect.NavigateEffect))
}
