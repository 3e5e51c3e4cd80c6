/*
 * Provides one shared coroutine exception handler that passes each uncaught exception to the error
 * logger.
 */
package ticketing.coroutines

import logging.ErrorLogger
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * [CoroutineExceptionHandler] that captures all exceptions and logs them using [ErrorLogger].
 */
object CoroutineErrorHandler {
    /**
     * Registered under the CoroutineExceptionHandler key, so coroutines whose context includes it
     * use it.
     */
    val handler: CoroutineExceptionHandler = object :
            AbstractCoroutineContextElement(CoroutineExceptionHandler),
            CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            ErrorLogger.log(exception)
        }
    }
}
