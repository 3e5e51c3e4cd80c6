/*
 * Declares the video catalogue's two queries, a search and a per-feed listing, each returning a
 * Flow of Resource states. It also adds default helpers that pass paging arguments on to
 * searchFeed.
 */
package datasource

import com.cysanix.video2.cysadex.core.data.models.ApiCysaDexFeedResponse
import kotlinx.coroutines.flow.Flow
import resource.Resource

/**
 * The CysaDex video catalogue (implemented by app.cysadex.repository.CysaDexRepository): a search over all videos and
 * the videos of one feed, each emitted as LOADING then SUCCESS or ERROR.
 */
interface CloudMatrixDataSource {
    /**
     * sortOrder and searchFilter are nullable, and search passes null for both.
     */
    fun searchFeed(
        query: String,
        limit: Int,
        offset: Int,
        sortOrder: String?,
        searchFilter: String?,
    ): Flow<Resource<ApiCysaDexFeedResponse>>

    /**
     * Lists one feed's videos by its id, with limit and offset as the paging arguments.
     */
    fun getFeed(feedId: String, limit: Int, offset: Int): Flow<Resource<ApiCysaDexFeedResponse>>

    /** One page (from 0) of a search, in the order CysaDexRepository passes its values on (limit = page index). */
    fun search(searchQuery: String, page: Int, pageSize: Int) = searchFeed(searchQuery, page, pageSize, null, null)

    /** One page of a search sorted by a field, ascending or descending ("asc"/"desc"). */
    fun searchSorted(searchQuery: String, page: Int, pageSize: Int, sortField: String, order: String) =
        searchFeed(searchQuery, page, pageSize, sortField, order)
}
