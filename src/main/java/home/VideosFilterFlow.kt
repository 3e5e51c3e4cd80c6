/*
 * Passes on only finished feed-page resources from the upstream flow. Each collection wraps the
 * downstream collector, so values are checked as they arrive, and any unfinished value is dropped
 * rather than held.
 */
package home

import app.feed.model.FeedPage
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import resource.Resource
import resource.isFinished

class VideosFilterFlow(
    private val upstream: Flow<Resource<out FeedPage>>
) : Flow<Resource<out FeedPage>> {

    override suspend fun collect(collector: FlowCollector<Resource<out FeedPage>>) {
        upstream.collect(VideosFilterCollector(collector))
    }

    private class VideosFilterCollector(
        private val downstream: FlowCollector<Resource<out FeedPage>>
    ) : FlowCollector<Resource<out FeedPage>> {

        override suspend fun emit(value: Resource<out FeedPage>) {
            if (value.isFinished) {
                downstream.emit(value)
            }
        }
    }
}
