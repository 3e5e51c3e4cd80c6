/*
 * Emits a single ERROR resource into the given collector, pairing the throwable with the data that
 * was passed, which may be null.
 */
package app.garremex

import kotlinx.coroutines.flow.FlowCollector
import resource.Resource
import resource.ResourceStatus2

public class ResourceErrorEmitter(
    private val collector: FlowCollector<Resource<Any?>>,
    private val error: Throwable,
    private val data: Any?
) {
    public suspend fun emit(): Unit {
        collector.emit(Resource(status = ResourceStatus2.ERROR, data = data, error = error))
    }
}
