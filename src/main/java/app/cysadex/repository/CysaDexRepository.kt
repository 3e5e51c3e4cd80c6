/*
 * Each search or feed lookup becomes a cold flow that emits a LOADING resource, then either a
 * success resource holding the service response or an ERROR resource carrying the thrown
 * exception. The stored user, key and target go into every service call.
 */
package app.cysadex.repository

import com.cysanix.video2.cysadex.core.data.CysaDexService
import com.cysanix.video2.cysadex.core.data.models.ApiCysaDexFeedResponse
import datasource.CloudMatrixDataSource
import app.util2.CoroutineDispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.withContext
import resource.Resource
import resource.ResourceStatus2

/**
 * Nothing runs until a returned flow is collected, and each new collection repeats the service
 * call.
 */
class CysaDexRepository(
    private val service: CysaDexService,
    private val user: String,
    private val key: String,
    private val target: String,
    private val dispatchers: CoroutineDispatchers = CoroutineDispatchers(),
) : CloudMatrixDataSource {
    override fun searchFeed(
        query: String,
        limit: Int,
        offset: Int,
        sortOrder: String?,
        searchFilter: String?,
    ): Flow<Resource<ApiCysaDexFeedResponse>> = flow {
        // Only the service call is moved to the IO dispatcher; emit stays in the collector's
        // context, as flow requires.
        emit(Resource.success(withContext(dispatchers.io) {
            service.searchFeed(user, key, target, query, offset, limit, sortOrder, searchFilter)
        }))
    }
        .onStart { emit(Resource(ResourceStatus2.LOADING, null, null)) }
        .catch { e -> emit(Resource(ResourceStatus2.ERROR, null, e)) }

    override fun getFeed(
        feedId: String,
        limit: Int,
        offset: Int,
    ): Flow<Resource<ApiCysaDexFeedResponse>> = flow {
        // The same LOADING, success and ERROR order applies here; catch handles only upstream
        // exceptions, not ones thrown by the collector.
        emit(Resource.success(withContext(dispatchers.io) {
            service.getFeed(user, key, target, feedId, offset, limit)
        }))
    }
        .onStart { emit(Resource(ResourceStatus2.LOADING, null, null)) }
        .catch { e -> emit(Resource(ResourceStatus2.ERROR, null, e)) }
}
