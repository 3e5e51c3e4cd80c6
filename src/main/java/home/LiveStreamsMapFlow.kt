/*
 * Unwraps a flow of live-stream resources into their data lists. Every upstream value produces
 * exactly one downstream emission, whatever its state, so the output can include null wherever a
 * resource carries no data.
 */
package home

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import resource.Resource
import streams.LiveStream

class LiveStreamsMapFlow(
    private val upstream: Flow<Resource<out List<LiveStream>>>
) : Flow<List<LiveStream>?> {

    override suspend fun collect(collector: FlowCollector<List<LiveStream>?>) {
        upstream.collect(LiveStreamsMapCollector(collector))
    }

    private class LiveStreamsMapCollector(
        private val downstream: FlowCollector<List<LiveStream>?>
    ) : FlowCollector<Resource<out List<LiveStream>>> {

        override suspend fun emit(value: Resource<out List<LiveStream>>) {
            val items = value.data
            downstream.emit(items)
        }
    }
}
