/*
 * Handles a failed account load by logging the throwable and setting the parent view model's
 * authError flag to true.
 */
package app.tickets2

import io.reactivex.functions.Consumer
import logging.ErrorLogger

class AccountErrorConsumer2(private val parent: RalbeRelLinkViewModel.LinkedAccountsConsumer): Consumer<Throwable> {
    override fun accept(throwable: Throwable) {

        ErrorLogger.log(
            throwable,
            "Error getting my account"
        )
        parent.viewModel.authError.value = true

    }

}
