/*
 * Wraps a nullable event flow as a flow of purchase successes. Collecting it collects the upstream
 * through SuccessStateCollector, which hands each success event on to the downstream collector.
 */
package paywall

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Passes on only the purchase success events of the upstream flow.
class SuccessStateFlow(private val upstream: Flow<PaywallViewModel.PaywallEvent?>) :
    Flow<PaywallViewModel.PaywallEvent.PurchaseSuccessEvent> {
    override suspend fun collect(collector: FlowCollector<PaywallViewModel.PaywallEvent.PurchaseSuccessEvent>) {
        upstream.collect(SuccessStateCollector(collector))
    }

    class SuccessStateCollector(private val collector: FlowCollector<PaywallViewModel.PaywallEvent.PurchaseSuccessEvent>) :
        FlowCollector<PaywallViewModel.PaywallEvent?> {
        override suspend fun emit(value: PaywallViewModel.PaywallEvent?) {
            // Nulls and every other event type are dropped here. The smart cast lets a success go
            // to the typed downstream collector.
            if (value is PaywallViewModel.PaywallEvent.PurchaseSuccessEvent) {
                collector.emit(value)
            }
        }
    }
}
