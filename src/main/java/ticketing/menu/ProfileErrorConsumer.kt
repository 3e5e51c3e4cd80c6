/*
 * Logs a failed profile fetch with a fixed message; each item must be a Throwable.
 */
package ticketing.menu

import io.reactivex.functions.Consumer
import logging.ErrorLogger

internal object ProfileErrorConsumer : Consumer<Any> {
    override fun accept(it: Any) {
        ErrorLogger.logErrorWithMessage(it as Throwable, "Failed to get ElraTec User")
    }
}
