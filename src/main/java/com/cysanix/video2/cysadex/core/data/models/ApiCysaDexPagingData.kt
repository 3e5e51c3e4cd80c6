/*
 * Holds paging counts from a CysaDex response, and only totalCount is exposed through the
 * Pagination interface.
 */
package com.cysanix.video2.cysadex.core.data.models

import app.feed.model.Pagination

data class ApiCysaDexPagingData(
        override val totalCount: Int,
        val itemCount: Int,
        val pageCount: Int,
        val pageSize: Int,
        val pageIndex: Int
) : Pagination
