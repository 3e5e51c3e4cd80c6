/*
 * Error handler for the account refresh timer; it only logs the throwable with a fixed message.
 */
package app.tickets2

import io.reactivex.functions.Consumer
import logging.ErrorLogger

object LogRescheduleErrorConsumer: Consumer<Throwable> {
    override fun accept(t: Throwable) {
        ErrorLogger.log(t, "Failed to reschedule next account request")
    }
}
