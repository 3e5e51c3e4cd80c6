package home

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import resource.Resource2
import resource.isFinished
import streams.LiveStream

/**
 * Passes on only finished resources, so collectors never see loading states.
 */
class LiveStreamsFilterFlow(
    private val upstream: Flow<Resource2<out List<LiveStream>>>
) : Flow<Resource2<out List<LiveStream>>> {

    override suspend fun collect(collector: FlowCollector<Resource2<out List<LiveStream>>>) {
        upstream.collect(LiveStreamsFilterCollector(collector))
    }

    private class LiveStreamsFilterCollector(
        private val downstream: FlowCollector<Resource2<out List<LiveStream>>>
    ) : FlowCollector<Resource2<out List<LiveStream>>> {

        /**
         * Non-finished values are dropped, not buffered; nothing is emitted until a finished one
         * arrives.
         */
        override suspend fun emit(value: Resource2<out List<LiveStream>>) {
            if (value.isFinished) {
                downstream.emit(value)
            }
        }
    }
}
