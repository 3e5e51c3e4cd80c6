package tickets.wallet.ui

import logging.ErrorLogger
import retrofit2.HttpException

/**
 * Only HTTP errors are logged and posted; other errors are dropped without a message.
 */
class ActivateErrorConsumer(private val owner: ActivateTicketConsumer) : io.reactivex.functions.Consumer<Any?> {

    override fun accept(t: Any?) {
        (t as Throwable?)?.let {
            if (it is HttpException) {
                ErrorLogger.logWithMessage(it, "Failed to activate ticket")
                owner.viewModel.activateError.value = it
            }
        }
    }

}
