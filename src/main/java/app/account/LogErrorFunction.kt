/*
 * Sends any Throwable to ErrorLogger; PcbViewModel uses it as onError.
 */
package app.account

import logging.ErrorLogger

object LogErrorFunction : Function1<Throwable, Unit> {
    override fun invoke(p1: Throwable) {
        ErrorLogger.log(p1)
    }
}
