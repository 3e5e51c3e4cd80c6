/*
 * On an unlink failure, logs the error cast to Throwable and posts null, so observers close the
 * dialog without reloading.
 */
package app.tickets.account

import io.reactivex.functions.Consumer
import logging.ErrorLogger

class UnlinkErrorConsumer<T>(val owner: DefaultStartDestination.UnlinkTask) : Consumer<T> {
    override fun accept(e: T) {
        ErrorLogger.logError(e as Throwable, "Error getting my account")
        owner.viewModel.unlinkedAccountId.value = null
    }
}
