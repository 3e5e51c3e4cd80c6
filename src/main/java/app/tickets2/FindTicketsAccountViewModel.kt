/*
 * Exposes the find-tickets button state as LiveData and maps errors onto it through handleError.
 */
package app.tickets2

import androidx.lifecycle.MutableLiveData
import retrofit2.HttpException
import logging.ErrorLogger
import io.reactivex.Scheduler
import app.util2.BaseViewModel
import app.ticketing.TicketsWalletRepository

class FindTicketsAccountViewModel(
  val repo: TicketsWalletRepository,
  val ioScheduler: Scheduler,
  val mainScheduler: Scheduler
) : BaseViewModel() {
  val state = MutableLiveData<ButtonState>()

  /**
   * Setting state.value must happen on the main thread; for example, a 500 HttpException or an
   * IOException yields ERROR.
   */
  fun handleError(error: Throwable) {
    ErrorLogger.logError(error)
    // An HTTP 409 response counts as complete, anything else as an error
    state.value = when (error) {
      is HttpException -> if (error.code() == 409) ButtonState.COMPLETE else ButtonState.ERROR
      else -> ButtonState.ERROR
    }
  }
}
