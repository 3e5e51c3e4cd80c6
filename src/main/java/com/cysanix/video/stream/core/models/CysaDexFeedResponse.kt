/*
 * Gson model for a feed page: items under "itemData", paging under "pagingData".
 */
package com.cysanix.video.stream.core.models

import com.google.gson.annotations.SerializedName

class CysaDexFeedResponse(@SerializedName("itemData") val items: List<CysaDexItem>, @SerializedName("pagingData") val pagination: CysaDexPagingData)
