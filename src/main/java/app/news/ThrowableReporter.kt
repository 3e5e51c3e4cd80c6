package app.news

/**
 * Sends every throwable to Timber.e and returns Unit, so it can be used as an onError handler.
 */
object ThrowableReporter : Function1<Throwable, Unit> {
    override fun invoke(p1: Throwable) {
        timber.log.Timber.e(p1)
    }
}
