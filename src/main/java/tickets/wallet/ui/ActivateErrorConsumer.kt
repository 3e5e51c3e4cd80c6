package tickets.wallet.ui

import logging.ErrorLogger
import retrofit2.HttpException

/**
 * Every error is logged and posted; one that is not an HTTP error is posted as null, which the
 * observer shows as the general activation error.
 */
class ActivateErrorConsumer(private val owner: ActivateTicketConsumer) : io.reactivex.functions.Consumer<Any?> {

    override fun accept(t: Any?) {
        (t as Throwable?)?.let {
            ErrorLogger.logWithMessage(it, "Failed to activate ticket")
            owner.viewModel.activateError.value = it as? HttpException
        }
    }

}
