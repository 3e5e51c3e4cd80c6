/*
 * Wraps logging.ErrorLogger.e as a function value, passed as an Rx onError handler.
 */
package tickets

class ErrorLogger : Function1<Throwable, Unit> {
    override fun invoke(throwable: Throwable) {
        logging.ErrorLogger.e(throwable)
    }
}
