/*
 * Fetches one page of fixtures from the live service and exposes it as a flow of resources: a
 * loading resource first, then a success resource holding the list, or an error resource. Before
 * the list is emitted, each fixture's isLive flag is set in place from its start date and a call
 * to the live endpoint. All network work runs on the io dispatcher.
 */
package app.livestream2

import com.cysanix.video2.stream.core.data.LiveService
import com.cysanix.video2.stream.core.data.models.ApiLiveStream
import datasource.LiveStreamDataSource
import resource.Resource
import resource.ResourceStatus2
import app.util2.CoroutineDispatchers
import dates.isSameDay
import dates.toDate
import java.util.Calendar
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.withContext

class LiveStreamRepository(
    private val liveService: LiveService,
    private val fixturesCategory: String,
    private val partnerId: String,
    private val dispatchers: CoroutineDispatchers = CoroutineDispatchers()
) : LiveStreamDataSource {

    override fun getAllStream(page: Int): Flow<Resource<List<ApiLiveStream>>> {
        return flow {
            val result = withContext(dispatchers.io) {
                // Each fixture object is changed and returned as is, so the emitted list holds the
                // service's objects with isLive filled in.
                liveService.getLiveStreams(fixturesCategory, partnerId, page).fixtures.map { stream ->
                    val isLiveUrl = stream.mediaData.firstOrNull()?.isLiveUrl
                    val calendar = Calendar.getInstance()
                    calendar.time = stream.startDate.toDate()
                    // Only streams starting today that have a live URL are checked against the live endpoint
                    stream.isLive = isSameDay(calendar) && !isLiveUrl.isNullOrEmpty() && withContext(dispatchers.io) {
                        liveService.getIsLive(isLiveUrl).isLive
                    }
                    stream
                }
            }
            emit(Resource.success(result))
        }.onStart {
            // Runs before the flow block, so collectors see a loading resource with no data and no
            // error before any request is made.
            emit(Resource(ResourceStatus2.LOADING, null, null))
        }.catch {
            // Any exception from the page fetch or from a single live check ends up here as an
            // error resource carrying the throwable. The collector gets it as a value instead of
            // an exception, and the partial list is dropped.
            emit(Resource(ResourceStatus2.ERROR, null, it))
        }
    }

}
