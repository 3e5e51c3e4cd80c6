/*
 * Logs each received item as an error; items must be Throwable.
 */
package ticketing.menu

import io.reactivex.functions.Consumer
import logging.ErrorLogger

internal object ErrorLogConsumer : Consumer<Any> {
    override fun accept(it: Any) {
        ErrorLogger.logError(it as Throwable)
    }
}
