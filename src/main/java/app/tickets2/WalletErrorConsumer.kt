/*
 * Sets the wallet button state to ERROR for any error, without logging it.
 */
package app.tickets2

import io.reactivex.functions.Consumer

class WalletErrorConsumer(private val viewModel: TicketsWalletViewModel) : Consumer<Throwable> {
  override fun accept(error: Throwable) {
    viewModel.state.value = ButtonState.ERROR
  }
}
