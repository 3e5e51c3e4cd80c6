/*
 * Logs a failure to fetch the ElraTec user with a fixed message.
 */
package tickets.wallet.ui

import logging.ErrorLogger

object ElraTecErrorConsumer : io.reactivex.functions.Consumer<Any?> {

    override fun accept(t: Any?) {
        ErrorLogger.logWithMessage(t as Throwable, "Failed to get ElraTec user")
    }

}
