package com.cysanix.auth.providers.stream

import ge.f_2
import ge.t_2

import io.reactivex.Single

/**
 * Query parameters are sent under these exact keys, so renaming them changes the request.
 */
interface StreamLoginService {

    /**
     * The path is relative, so it resolves against whatever base address the client is built with.
     */
    @f_2("v1/session/start/")
    fun login(@t_2("emailaddress") emailAddress: String, @t_2("password") password: String): Single<Any>

}
