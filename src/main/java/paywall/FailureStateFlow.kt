/*
 * Wraps a nullable event flow as a flow of purchase failures. Collecting it collects the upstream
 * through FailureStateCollector, which hands each failure event on to the downstream collector.
 */
package paywall

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Passes on only the purchase failure events of the upstream flow.
class FailureStateFlow(private val upstream: Flow<PaywallViewModel.PaywallEvent?>) :
    Flow<PaywallViewModel.PaywallEvent.PurchaseFailEvent> {
    override suspend fun collect(collector: FlowCollector<PaywallViewModel.PaywallEvent.PurchaseFailEvent>) {
        upstream.collect(FailureStateCollector(collector))
    }

    class FailureStateCollector(private val collector: FlowCollector<PaywallViewModel.PaywallEvent.PurchaseFailEvent>) :
        FlowCollector<PaywallViewModel.PaywallEvent?> {
        override suspend fun emit(value: PaywallViewModel.PaywallEvent?) {
            // Nulls and every other event type are dropped here. The smart cast lets a failure go
            // to the typed downstream collector.
            if (value is PaywallViewModel.PaywallEvent.PurchaseFailEvent) {
                collector.emit(value)
            }
        }
    }
}
