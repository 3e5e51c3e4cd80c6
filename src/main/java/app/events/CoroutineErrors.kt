/*
 * Shares one CoroutineExceptionHandler that passes each uncaught coroutine failure to
 * ErrorLogger.logError.
 */
package app.events

import logging.ErrorLogger
import kotlinx.coroutines.CoroutineExceptionHandler

object CoroutineErrors {
    val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        ErrorLogger.logError(throwable)
    }
}
