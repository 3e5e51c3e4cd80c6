package app.account

import app.util.ErrorLogger

object LogErrorFunction : Function1<Throwable, Unit> {
    /**
     * Logs the error and swallows it.
     */
    override fun invoke(p1: Throwable) {
        ErrorLogger.log(p1)
    }
}
