/*
 * Turns a load failure into an ERROR resource that keeps the source's current value.
 */
package resource

import io.reactivex.functions.Function

internal class ErrorMapper<T>(
    private val owner: BaseResourceSource<T>
) : Function<Throwable, Resource<T>> {
    override fun apply(it: Throwable): Resource<T> = Resource(ResourceStatus2.ERROR, owner.value, it)
}
