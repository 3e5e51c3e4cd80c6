/*
 * Sends any throwable to the logging module's e method, for use as an onError callback.
 */
package club.quaretia

import logging.ErrorLogger as Logger

object ErrorLogger : (Throwable) -> Unit {
    override fun invoke(t: Throwable) {
        Logger.e(t)
    }
}
