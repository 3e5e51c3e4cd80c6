/*
 * Fetches current products and marketing info at the same time and publishes the result as the
 * view model's view state. A flow emits a loading resource first, then success with the products,
 * or an error holding the thrown exception.
 */
package paywall

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import resource.Resource
import resource.ResourceStatus2

internal class LoadPaywallCoroutine(
    private val scope: CoroutineScope,
    private val viewModel: PaywallViewModel
) {

    suspend operator fun invoke() {
        val products = scope.async { viewModel.getCurrentProducts() }
        val authProvider = scope.async { viewModel.getMarketingInfo() }
        val result =
            flow { emit(Resource.success(products.await())) }
                .onStart { emit(Resource(ResourceStatus2.LOADING, null, null)) }
                .catch { e -> emit(Resource(ResourceStatus2.ERROR, null, e)) }

        // Collection runs in the view model's scope, so invoke returns at once. Each state,
        // loading included, is written only after the marketing info arrives.
        viewModel.viewModelScope.launch {
            result.collect { paywallResult ->
                viewModel.viewState.value =
                    PaywallViewModel.ViewState(paywallResult, authProvider.await())
            }
        }
    }
}
