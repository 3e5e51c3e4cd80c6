/*
 * Wraps each loaded value in a SUCCESS resource; one shared instance serves every T through an
 * unchecked cast, as apply holds no state.
 */
package resource

import io.reactivex.functions.Function

internal class SuccessMapper<T> : Function<T, Resource<T>> {
    companion object {
        private val instance: SuccessMapper<Any?> = SuccessMapper()

        @Suppress("UNCHECKED_CAST")
        fun <T> getInstance(): SuccessMapper<T> = instance as SuccessMapper<T>
    }

    override fun apply(it: T): Resource<T> = Resource.success(it)
}
