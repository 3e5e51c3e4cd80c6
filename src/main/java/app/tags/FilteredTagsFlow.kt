/*
 * Re-emits each alert list from the source flow, keeping only alerts whose type is
 * AlertTarget.Suppressed.
 */
package app.tags

import app.alerts.Alert
import app.alerts.AlertTarget
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FilteredTagsFlow(private val source: Flow<List<Alert>>) : Flow<List<Alert>> {
    override suspend fun collect(collector: FlowCollector<List<Alert>>) {
        source.collect(object : FlowCollector<List<Alert>> {
            override suspend fun emit(value: List<Alert>) {
                // A list with no matching alerts is still emitted, as an empty list.
                val filtered = value.filter { it.type is AlertTarget.Suppressed }
                collector.emit(filtered)
            }
        })
    }
}
