/*
 * Links the account for a given tickets client: it gets a token, links by email, maps to available
 * links, then reaches the results or failure handler on the main thread.
 */
package app.tickets2

import com.cysanix.ticketing.data.model.TicketsClient
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.subscribeBy
import app.ticketing.LinkAccountFunction

class TicketsLinkConsumer(
  val viewModel: FindTicketsAccountViewModel,
  val email: String?
) : Consumer<TicketsClient> {
  /**
   * A null email is sent as empty; a null link result throws IllegalArgumentException, which
   * reaches RedeemFailureHandler.
   */
  override fun accept(ticketsClient: TicketsClient) {
    val disposable = viewModel
      .repo
      .getAuthToken2()
      .flatMap(LinkAccountFunction(viewModel.repo, email ?: ""))
      .map { requireNotNull(it) }
      .flatMapMaybe(AvailableLinksMapper(this, ticketsClient))
      .subscribeOn(viewModel.ioScheduler)
      .observeOn(viewModel.mainScheduler)
      .subscribeBy(
        onError = RedeemFailureHandler(this),
        onSuccess = RedeemResultsHandler(this)
      )

    viewModel.disposables.add(disposable)
  }
}
