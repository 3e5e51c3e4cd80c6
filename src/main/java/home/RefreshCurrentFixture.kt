/*
 * Feeds the view model's observed tags into the state's currentFixture as Resource values, with
 * LOADING at start and ERROR on failure, passed through SkipLoadingFlow.
 */
package home

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.withContext
import resource.Resource
import resource.ResourceStatus2
import resource.SkipLoadingFlow

class RefreshCurrentFixture(
  private val scope: CoroutineScope,
  private val viewModel: HomeViewModel
) {
  /**
   * Only starts collection with launchIn and returns; updates keep coming in scope until it is
   * cancelled.
   */
  suspend operator fun invoke() {
    SkipLoadingFlow(
      viewModel.observeTags()
        .map { Resource(ResourceStatus2.SUCCESS, it, null) }
        .onStart { emit(Resource(ResourceStatus2.LOADING, null, null)) }
        .catch { emit(Resource(ResourceStatus2.ERROR, null, it)) }
    ).onEach {
        withContext(viewModel.dispatcherProvider.io) {
          // Copying the current state keeps its other fields unchanged.
          viewModel.mutableState.value = viewModel.currentState().copy(currentFixture = it)
        }
      }.launchIn(scope)
  }
}
