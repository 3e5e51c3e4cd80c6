/*
 * Cold flow that emits Unit after each interval, endlessly, until the collecting coroutine is
 * cancelled.
 */
package home

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PollingFlow(private val intervalMillis: Long) : Flow<Unit> {
  override suspend fun collect(collector: FlowCollector<Unit>) {
    while (true) {
      delay(intervalMillis)
      collector.emit(Unit)
    }
  }
}
