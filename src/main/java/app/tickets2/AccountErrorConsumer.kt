/*
 * Forwards each RxJava error it receives to FindTicketsAccountViewModel.handleError, which logs it
 * and sets the button state.
 */
package app.tickets2

import io.reactivex.functions.Consumer

class AccountErrorConsumer(private val viewModel: FindTicketsAccountViewModel) : Consumer<Throwable> {
  override fun accept(error: Throwable) {
    viewModel.handleError(error)
  }
}
