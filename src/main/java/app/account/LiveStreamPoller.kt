/*
 * Polls the live-stream data source in an endless loop and publishes the first stream flagged live
 * into LiveStreamViewModel's state, or null when none is found or anything fails. Each round wraps
 * the source in FilteredLiveStreamFlow, which passes on only resources that isFinished accepts.
 * MappedLiveStreamFlow then unwraps their data, and firstOrNull takes that first value. The pick
 * is applied on the main dispatcher through ApplyLiveStreamUpdate, then the loop sleeps 30
 * seconds. Cancellation of the calling coroutine is the only way out.
 */
package app.account

import app.event.LiveStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.withContext
import resource.Resource
import resource.isFinished

class LiveStreamPoller(
    private val viewModel: LiveStreamViewModel
) {
    class ApplyLiveStreamUpdate(
        private val viewModel: LiveStreamViewModel,
        private val liveStream: LiveStream?
    ) {
        operator fun invoke() {
            // copy keeps updatedAt and replaces only liveStream, so a null result clears a
            // previously shown stream; this is a LiveData setValue, which is why start calls it on
            // Dispatchers.Main.
            viewModel.mutableViewState.value = viewModel.currentViewState().copy(liveStream = liveStream)
        }
    }

    class FilteredLiveStreamFlow(
        private val source: Flow<Resource<List<LiveStream>>>
    ) : Flow<Resource<List<LiveStream>>> {
        override suspend fun collect(collector: FlowCollector<Resource<List<LiveStream>>>) {
            source.collect(object : FlowCollector<Resource<List<LiveStream>>> {
                override suspend fun emit(value: Resource<List<LiveStream>>) {
                    // Emissions isFinished rejects are dropped, so the downstream firstOrNull
                    // waits for the first finished resource instead of returning an intermediate
                    // one.
                    if (value.isFinished()) {
                        collector.emit(value)
                    }
                }
            })
        }
    }

    class MappedLiveStreamFlow(
        private val source: Flow<Resource<List<LiveStream>>>
    ) : Flow<List<LiveStream>?> {
        override suspend fun collect(collector: FlowCollector<List<LiveStream>?>) {
            source.collect(object : FlowCollector<Resource<List<LiveStream>>> {
                override suspend fun emit(value: Resource<List<LiveStream>>) {
                    // data can be null, for example a finished resource carrying no list, which
                    // makes the round's result null.
                    collector.emit(value.data)
                }
            })
        }
    }

    suspend fun start() {
        // Every 30 seconds publish the first live stream; any failure counts as none.
        while (true) {
            val result = try {
                val liveDataSource = FilteredLiveStreamFlow(viewModel.liveStreamDataSource.liveStreams(15))
                val snapshot = MappedLiveStreamFlow(liveDataSource)
                // firstOrNull stops collecting the source after the first value, so each round
                // makes one fetch.
                val liveStreams = snapshot.firstOrNull()
                liveStreams?.firstOrNull { liveStream ->
                    liveStream.isLive
                }
            } catch (e: Throwable) {
                // Catching Throwable also swallows a cancellation thrown during the fetch; the
                // loop then ends at the following withContext or delay, which throw on a cancelled
                // coroutine.
                null
            }

            withContext(Dispatchers.Main) {
                ApplyLiveStreamUpdate(viewModel, result).invoke()
            }

            // 1000 * 30 = 30000 ms between rounds.
            delay(1000 * 30L)
        }
    }
}
