/*
 * Fetches a form definition from a provider path chosen by the caller. All three path values are
 * put into the URL, and Retrofit rejects a null for any of them.
 */
package com.cysanix.bridge.core.data

import com.cysanix.network2.core.models.NetworkResponse
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Path

interface SyneLioService {

  @GET("/provider/{path}/v1/{clientId}/forms/{formId}")
  fun getForm(
    @Path(value = "path") path: String?,
    @Path(value = "clientId") clientId: String?,
    @Path(value = "formId") formId: String?
  ): Single<NetworkResponse<BridgeApiForm>>
}
