package com.cysanix.auth.providers.stream

import retrofit2.http.GET
import retrofit2.http.Query

import io.reactivex.Single

/**
 * Query parameters are sent under these exact keys, so renaming them changes the request.
 */
interface StreamLoginService {

    /**
     * The path is relative, so it resolves against whatever base address the client is built with.
     */
    @GET("v1/session/start/")
    fun login(@Query("emailaddress") emailAddress: String, @Query("password") password: String): Single<Any>

}
