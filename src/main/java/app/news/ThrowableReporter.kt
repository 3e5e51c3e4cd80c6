package app.news

/**
 * Sends every throwable to he.a_2.c and returns Unit, so it can be used as an onError handler.
 */
object ThrowableReporter : Function1<Throwable, Unit> {
    override fun invoke(p1: Throwable) {
        he.a_2.c(p1)
    }
}
