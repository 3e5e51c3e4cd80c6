/*
 * Downloads a font file from a URL given at call time, which Retrofit uses in place of a fixed
 * path, and returns the raw response body.
 */
package com.cysanix.bridge.core.data

import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Url

interface BridgeFontService {

  @GET
  fun getFont(@Url url: String): Single<ResponseBody>
}
