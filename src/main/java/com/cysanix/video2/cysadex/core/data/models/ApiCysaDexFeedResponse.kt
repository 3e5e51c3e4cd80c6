/*
 * One feed page parsed by Gson, mapping the JSON itemData and pagingData onto FeedPage's items and
 * pagination.
 */
package com.cysanix.video2.cysadex.core.data.models

import com.google.gson.annotations.SerializedName

import app.feed.model.FeedPage

data class ApiCysaDexFeedResponse(
    @SerializedName("itemData")
    override val items: List<ApiCysaDexItem>,
    @SerializedName("pagingData")
    override val pagination: ApiCysaDexPagingData
) : FeedPage
