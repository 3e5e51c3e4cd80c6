package resource

data class Resource<T>(val status: ResourceStatus2, val data: T?, val error: Throwable?) {

    companion object {
        /**
         * Success results carry no error; data may still be null.
         */
        fun <T> success(data: T?) = Resource(ResourceStatus2.SUCCESS, data, null)
    }

}
