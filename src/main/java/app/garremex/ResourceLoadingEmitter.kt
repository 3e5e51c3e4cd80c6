/*
 * Emits a single LOADING resource with no error into the given collector, carrying the passed
 * data, which may be null.
 */
package app.garremex

import kotlinx.coroutines.flow.FlowCollector
import resource.Resource
import resource.ResourceStatus2

public class ResourceLoadingEmitter(
    private val collector: FlowCollector<Resource<Any?>>,
    private val data: Any?
) {
    public suspend fun emit(): Unit {
        collector.emit(Resource(status = ResourceStatus2.LOADING, data = data, error = null))
    }
}
