/*
 * Adapts a flow of match payloads into a flow of Resources. Each payload is wrapped as a SUCCESS
 * resource with no error. Collection passes straight through to the source flow.
 */
package app.garremex

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import resource.Resource
import resource.ResourceStatus2

// Wraps every emitted payload in a successful Resource
class ResourceMapFlow(
    private val source: Flow<GarreMexViewModel.DataPayload>
) : Flow<Resource<GarreMexViewModel.DataPayload>> {
    override suspend fun collect(collector: FlowCollector<Resource<GarreMexViewModel.DataPayload>>) {
        // Forwards each value as soon as it arrives, so the output keeps the source's order, one
        // resource per payload.
        class ResourceCollector(
            private val collector: FlowCollector<Resource<GarreMexViewModel.DataPayload>>,
        ) : FlowCollector<GarreMexViewModel.DataPayload> {
            override suspend fun emit(value: GarreMexViewModel.DataPayload) {
                collector.emit(
                    Resource(
                        ResourceStatus2.SUCCESS,
                        value,
                        null,
                    )
                )
            }
        }

        // Completes or throws exactly when the source flow does.
        source.collect(ResourceCollector(collector))
    }
}
