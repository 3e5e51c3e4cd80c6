/*
 * When invoked, replaces BridgeUi.eventPredicate, which dispatchEvent consults for each event.
 */
package app.articles

import app.events2.ScreenEvent
import kotlin.jvm.internal.Lambda

class SetEventPredicate(
  bridgeUi: BridgeUi,
  private val predicate: (ScreenEvent) -> Boolean
) : Function0<Unit>, Lambda<Unit>(
  0
) {
  override fun invoke() {
    BridgeUi.eventPredicate = predicate
  }
}
