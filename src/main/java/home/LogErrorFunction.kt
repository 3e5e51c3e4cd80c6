/*
 * Logs any Throwable through ErrorLogger, usable wherever an error callback is expected.
 */
package home

import logging.ErrorLogger

object LogErrorFunction : Function1<Throwable, Unit> {
    override fun invoke(throwable: Throwable) {
        ErrorLogger.e(throwable)
    }
}
