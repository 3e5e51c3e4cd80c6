package app.tickets2

import io.reactivex.functions.Consumer
import logging.ErrorLogger

/**
 * Error consumers shared by the ticket dialogs.
 */
object ErrorConsumers {
    /** Logs a failure of a dialog's timer. */
    val timerError = Consumer<Throwable> { ErrorLogger.log(it, "Dialog timer failed") }
}
