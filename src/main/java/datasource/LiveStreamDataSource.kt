package datasource

import com.cysanix.video2.stream.core.data.models.ApiLiveStream
import kotlinx.coroutines.flow.Flow
import resource.Resource

/**
 * The club's upcoming and live streams (implemented by app.livestream2.LiveStreamRepository), at most `limit` of
 * them, each with its live flag checked.
 */
interface LiveStreamDataSource {
    fun getAllStream(limit: Int): Flow<Resource<List<ApiLiveStream>>>
}
