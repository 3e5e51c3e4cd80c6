/*
 * Passes any Throwable to the shared logging ErrorLogger, so it can serve as an error callback
 * function.
 */
package app.news

import logging.ErrorLogger as Logger

object ErrorLogger : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        Logger.log(throwable)
    }
}
