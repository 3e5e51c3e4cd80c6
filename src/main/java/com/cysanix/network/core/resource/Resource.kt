/*
 * Holds one result state with optional data and an optional Throwable. The factories decide which
 * fields are set, and the predicates only compare the status.
 */
package com.cysanix.network.core.resource

data class Resource<out T>(
    val status: ResourceStatus,
    val data: T?,
    val error: Throwable?
) {
    companion object {
        fun <T> success(data: T?): Resource<T> = Resource(ResourceStatus.SUCCESS, data, null)
        /**
         * Error keeps a data value beside the Throwable, so callers can still show data they
         * already had.
         */
        fun <T> error(errorInfo: T?, error: Throwable): Resource<T> =
            Resource(ResourceStatus.ERROR, errorInfo, error)

        fun <T> loading(data: T?): Resource<T> = Resource(ResourceStatus.LOADING, data, null)
    }

    /**
     * False for loading and for any status other than error or success.
     */
    fun isComplete(): Boolean = isError() || isSuccess()
    fun isLoading(): Boolean = status == ResourceStatus.LOADING
    fun isSuccess(): Boolean = status == ResourceStatus.SUCCESS
    fun isError(): Boolean = status == ResourceStatus.ERROR
}
