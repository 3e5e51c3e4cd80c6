/*
 * Turns each polling tick into a fixture refresh launched on the main dispatcher inside the view
 * model's scope.
 */
package home

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PollingRefresh(private val viewModel: HomeViewModel) {
  /**
   * Returns once the launch is queued, so the refresh outlives the caller's coroutine.
   */
  suspend operator fun invoke(unit: Unit) = withContext(viewModel.dispatcherProvider.io) { PollingRefreshLaunch(viewModel).invoke() }

  class PollingRefreshLaunch(private val viewModel: HomeViewModel) {
    operator fun invoke() {
      viewModel.viewModelScope.launch(viewModel.dispatcherProvider.main) {
        RefreshCurrentFixture(this, viewModel).invoke()
      }
    }
  }

}
