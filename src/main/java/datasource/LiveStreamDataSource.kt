/*
 * Provides stream lists as a Flow of Resource, and offers them as the app's LiveStream type by
 * rewrapping each emission. Status, data and error pass through unchanged.
 */
package datasource

import com.cysanix.video2.stream.core.data.models.ApiLiveStream
import app.event.LiveStream
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import resource.Resource

/**
 * The club's upcoming and live streams (implemented by app.livestream2.LiveStreamRepository), at most `limit` of
 * them, each with its live flag checked.
 */
interface LiveStreamDataSource {
    fun getAllStream(limit: Int): Flow<Resource<List<ApiLiveStream>>>

    /** The same streams as the app's LiveStream (the live badge's poller reads them so). */
    fun liveStreams(limit: Int): Flow<Resource<List<LiveStream>>> =
        getAllStream(limit).map { Resource(it.status, it.data, it.error) }
}
