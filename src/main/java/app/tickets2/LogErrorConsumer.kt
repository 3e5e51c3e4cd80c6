/*
 * Stateless singleton RxJava error handler that only logs each error it receives.
 */
package app.tickets2

import logging.ErrorLogger
import io.reactivex.functions.Consumer

object LogErrorConsumer : Consumer<Throwable> {
  override fun accept(error: Throwable) {
    ErrorLogger.logError(error)
  }
}
