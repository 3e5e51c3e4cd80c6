/*
 * When fetching the SSO token fails, logs the error and falls back to the view model's postBuyUrl.
 */
package app.tickets2

import logging.ErrorLogger
import io.reactivex.functions.Consumer

class SsoErrorConsumer(private val ssoFlow: AccountLinkHandler) : Consumer<Throwable> {
  override fun accept(error: Throwable) {
    ErrorLogger.logFailure(error, "Failed to get Tickets SSO token")
    ssoFlow.parent.viewModel.postBuyUrl()
  }
}
