/*
 * Sends a Throwable to ErrorLogger; it shows nothing itself.
 */
package app.account

import logging.ErrorLogger

object ShowErrorFunction : Function1<Throwable, Unit> {
    override fun invoke(p1: Throwable) {
        ErrorLogger.log(p1)
    }
}
