/*
 * Paging counts and the current page index for a feed response.
 */
package com.cysanix.video.stream.core.models

class CysaDexPagingData(
    val totalCount: Int,
    val itemCound: Int,
    val pageCount: Int,
    val pageSize: Int,
    val pageIndex: Int
)
