package resource

internal class ErrorMapper<T>(
    private val owner: BaseResourceSource<T>
) : cb.e_2<Any, Resource<T>> {
    /**
     * Errors keep the source's initial value as data alongside the throwable.
     */
    override fun apply(it: Any): Resource<T> = Resource(ResourceStatus2.ERROR, owner.value, it as Throwable)
}
