/*
 * Passes any Throwable to the shared logging ErrorLogger, so it can serve as an RxJava onError
 * callback.
 */
package app.news

import logging.ErrorLogger as Logger

object ThrowableLogger : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        Logger.log(throwable)
    }
}
