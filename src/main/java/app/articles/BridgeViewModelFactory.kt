/*
 * Builds the view model chosen by type and ignores modelClass. Type 0 gives a BridgeViewModel, and
 * any other value gives a PollViewModel, each with the same API and schedulers.
 */
package app.articles

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.article.ArticleFeedApi
import io.reactivex.Scheduler
import poll.PollViewModel

class BridgeViewModelFactory(
  val bridgeRepository: ArticleFeedApi,
  val ioScheduler: Scheduler,
  val uiScheduler: Scheduler,
  val type: Int
) : ViewModelProvider.Factory {
  @Suppress("UNCHECKED_CAST")
  override fun <T : ViewModel> create(modelClass: Class<T>): T {
    // The cast to T is unchecked here, so a type that does not match modelClass fails only where
    // the result is used.
    return when (type) {
      0 -> BridgeViewModel(
        bridgeRepository,
        ioScheduler,
        uiScheduler
      )
      else -> PollViewModel(
        bridgeRepository,
        ioScheduler,
        uiScheduler
      )
    } as T
  }
}
