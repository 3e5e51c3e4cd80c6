/*
 * Holds the wallet's repository, io and main schedulers, and its button state as LiveData that
 * WalletErrorConsumer sets.
 */
package app.tickets2

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.Scheduler
import app.ticketing.TicketsWalletRepository

class TicketsWalletViewModel(
  val repo: TicketsWalletRepository,
  val ioScheduler: Scheduler,
  val mainScheduler: Scheduler
) : ViewModel() {
  val state = MutableLiveData<ButtonState>()
}
