package resource

internal class SuccessMapper<T> : cb.e_2<Any, Resource<T>> {
    companion object {
        /**
         * One shared instance serves every type, since the mapper holds no state.
         */
        private val instance: SuccessMapper<Any?> = SuccessMapper()

        @Suppress("UNCHECKED_CAST")
        fun <T> getInstance(): SuccessMapper<T> = instance as SuccessMapper<T>
    }

    @Suppress("UNCHECKED_CAST")
    override fun apply(it: Any): Resource<T> = Resource.success(it as T)
}
