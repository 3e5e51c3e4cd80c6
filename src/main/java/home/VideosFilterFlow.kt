package home

import app.feed.model.FeedPage
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import resource.Resource2
import resource.isFinished

/**
 * Lets only finished feed-page resources through; loading values are dropped.
 */
class VideosFilterFlow(
    private val upstream: Flow<Resource2<out FeedPage>>
) : Flow<Resource2<out FeedPage>> {

    override suspend fun collect(collector: FlowCollector<Resource2<out FeedPage>>) {
        upstream.collect(VideosFilterCollector(collector))
    }

    private class VideosFilterCollector(
        private val downstream: FlowCollector<Resource2<out FeedPage>>
    ) : FlowCollector<Resource2<out FeedPage>> {

        /**
         * The upstream value is emitted unchanged once finished.
         */
        override suspend fun emit(value: Resource2<out FeedPage>) {
            if (value.isFinished) {
                downstream.emit(value)
            }
        }
    }
}
