package app.events3

/**
 * Logs the given throwable.
 */
object ErrorLoggingReference : (Throwable) -> Unit {

    /**
     * Passes the throwable on unchanged and returns nothing, so the error is not rethrown.
     */
    override fun invoke(p1: Throwable) {
        timber.log.Timber.e(p1)
    }
}
