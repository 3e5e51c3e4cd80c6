/*
 * Retrofit endpoint that fetches the marketing payload as one JSON document.
 */
package uk.co.tallevel.fli.palace.features.paywall

import retrofit2.http.GET
import uk.co.tallevel.fli.palace.features.paywall.models.ApiMarketingResponse

interface MarketingInfoService {
    @GET("1107b20e-5eb7-4196-a84f-866755bb85d3.json")
    suspend fun getMarketingInfo(): ApiMarketingResponse
}
