/*
 * Emits Unit after every intervalMillis, the first after one full interval, until its coroutine is
 * cancelled.
 */
package app.vellario

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

internal class ScoresPollingJob(private val intervalMillis: Long) {

    suspend fun run(collector: FlowCollector<Unit>) {
        while (true) {
            delay(intervalMillis)
            collector.emit(Unit)
        }
    }
}
