/*
 * Logs a failed token request and falls back to the SDK's plain buy URL, so a page still opens.
 */
package app.tickets

import logging.ErrorLogger
import io.reactivex.functions.Consumer

class SsoTokenErrorConsumer(
    private val viewModel: TicketsLandingViewModel
) : Consumer<Throwable> {

    override fun accept(throwable: Throwable) {
        ErrorLogger.logError(throwable, "Failed to get Tickets SSO token")
        viewModel.postBuyUrl()
    }
}
