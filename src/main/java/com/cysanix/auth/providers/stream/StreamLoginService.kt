package com.cysanix.auth.providers.stream

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

import io.reactivex.Single

/**
 * Form fields are sent under these exact keys, so renaming them changes the request; the
 * credentials go in the body, not the URL.
 */
interface StreamLoginService {

    /**
     * The path is relative, so it resolves against whatever base address the client is built with.
     */
    @FormUrlEncoded
    @POST("v1/session/start/")
    fun login(@Field("emailaddress") emailAddress: String, @Field("password") password: String): Single<Any>

}
