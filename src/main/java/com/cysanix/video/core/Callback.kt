/*
 * A requester's two outcomes: an untyped Result on success and an Exception on failure.
 */
package com.cysanix.video.core

/**
 * Receives the outcome of a collection request: the result on success, the exception otherwise.
 */
interface Callback<T> {
    fun success(result: Result)
    fun failure(exception: Exception)
}
