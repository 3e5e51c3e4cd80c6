/*
 * Logs any received throwable without an extra message.
 */
package tickets.wallet.ui

import logging.ErrorLogger

object ErrorLogConsumer : io.reactivex.functions.Consumer<Any?> {

    override fun accept(t: Any?) {
        ErrorLogger.log(t as Throwable)
    }

}
