/*
 * Wraps a flow of resources so its collectors never see LOADING items; every other item is
 * forwarded unchanged and in order through SkipLoadingCollector.
 */
package resource

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SkipLoadingFlow(
    private val upstream: Flow<Resource<Any?>>
) : Flow<Resource<Any?>> {
    override suspend fun collect(collector: FlowCollector<Resource<Any?>>) {
        upstream.collect(SkipLoadingCollector(collector))
    }

    private class SkipLoadingCollector<T>(
        private val collector: FlowCollector<Resource<T>>
    ) : FlowCollector<Resource<T>> {
        override suspend fun emit(value: Resource<T>) {
            // Loading items are dropped, not delayed.
            if (value.isLoading()) return

            collector.emit(value)
        }
    }
}
