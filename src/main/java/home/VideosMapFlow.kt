/*
 * Unwraps feed-page resources into their pages and emits once for each upstream value, whatever
 * its state. The downstream sees null whenever a resource has no data, so collectors must handle
 * it.
 */
package home

import app.feed.model.FeedPage
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import resource.Resource

class VideosMapFlow(
    private val upstream: Flow<Resource<out FeedPage>>
) : Flow<FeedPage?> {

    override suspend fun collect(collector: FlowCollector<FeedPage?>) {
        upstream.collect(VideosMapCollector(collector))
    }

    private class VideosMapCollector(
        private val downstream: FlowCollector<FeedPage?>
    ) : FlowCollector<Resource<out FeedPage>> {

        override suspend fun emit(value: Resource<out FeedPage>) {
            val feedPage = value.data
            downstream.emit(feedPage)
        }
    }
}
