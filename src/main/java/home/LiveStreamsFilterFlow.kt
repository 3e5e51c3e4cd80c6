/*
 * Passes only finished live-stream resources downstream. Collecting this flow collects the
 * upstream through a wrapping collector, so the filter runs lazily for each collection and checks
 * every upstream value once.
 */
package home

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import resource.Resource
import resource.isFinished
import streams.LiveStream

class LiveStreamsFilterFlow(
    private val upstream: Flow<Resource<out List<LiveStream>>>
) : Flow<Resource<out List<LiveStream>>> {

    override suspend fun collect(collector: FlowCollector<Resource<out List<LiveStream>>>) {
        upstream.collect(LiveStreamsFilterCollector(collector))
    }

    private class LiveStreamsFilterCollector(
        private val downstream: FlowCollector<Resource<out List<LiveStream>>>
    ) : FlowCollector<Resource<out List<LiveStream>>> {

        override suspend fun emit(value: Resource<out List<LiveStream>>) {
            // Unfinished values are dropped, not held back for later.
            if (value.isFinished) {
                downstream.emit(value)
            }
        }
    }
}
