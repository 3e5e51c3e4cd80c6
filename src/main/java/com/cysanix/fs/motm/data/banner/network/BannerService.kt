/*
 * A Retrofit interface that fetches one team's banner images and colours as a single response.
 */
package com.cysanix.fs.motm.data.banner.network

import com.cysanix.fs.motm.data.banner.network.model.BannerNetworkModel
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Path

interface BannerService {

    @GET("motm/{team}")
    fun getBanners(@Path("team") team: String): Single<BannerNetworkModel>
}
