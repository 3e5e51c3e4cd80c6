// The rest of class BridgeViewModelFactory (BridgeViewModelFactory.kt): every type but 0 builds poll.PollViewModel
// (G8), left out until the poll screen builds; move the import and the branch back then (and type 0 back to `0 ->`).
package app.articles

import poll.PollViewModel

class BridgeViewModelFactory {
  override fun <T : ViewModel> create(modelClass: Class<T>): T {
    return when (type) {
      else -> PollViewModel(
        bridgeRepository,
        ioScheduler,
        uiScheduler
      )
    } as T
  }
}
