/*
 * Keeps the feed API, the IO and UI schedulers, and a LiveData state that starts with null
 * content.
 */
package app.articles

import androidx.lifecycle.MutableLiveData
import app.article.ArticleFeedApi
import app.util2.BaseViewModel
import io.reactivex.Scheduler

class BridgeViewModel(
  val bridgeRepository: ArticleFeedApi,
  val io: Scheduler,
  val ui: Scheduler
) : BaseViewModel() {
  val state = MutableLiveData(BridgeViewState())
}
