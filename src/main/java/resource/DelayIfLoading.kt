/*
 * Debounce timeout for flows: loading items wait delayMillis, others pass immediately.
 */
package resource

class DelayIfLoading(private val delayMillis: Long) : (Resource<*>) -> Long {
    override fun invoke(it: Resource<*>): Long = if (it.isLoading()) delayMillis else 0
}
