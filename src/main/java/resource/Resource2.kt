package resource

data class Resource<T>(val status: ResourceStatus2, val data: T?, val error: Throwable?) {

    companion object {
        /**
         * Success results carry no error; data may still be null.
         */
        fun <T> success(data: T?) = Resource(ResourceStatus2.SUCCESS, data, null)

        fun <T> loading(data: T? = null) = Resource(ResourceStatus2.LOADING, data, null)

        fun <T> error(error: Throwable) = Resource<T>(ResourceStatus2.ERROR, null, error)

        /**
         * The error keeps the given data, so callers can still show it.
         */
        fun <T> error(data: T?, error: Throwable) = Resource(ResourceStatus2.ERROR, data, error)
    }

}
