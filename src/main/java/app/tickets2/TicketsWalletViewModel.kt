package app.tickets2

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.Scheduler
import wallet.TicketsWalletRepository

class TicketsWalletViewModel(
  private val repo: TicketsWalletRepository,
  private val ioScheduler: Scheduler,
  private val mainScheduler: Scheduler
) : ViewModel() {
  /**
   * Button state for the view to observe; it is null until first set.
   */
  val state = MutableLiveData<ButtonState>()
}
