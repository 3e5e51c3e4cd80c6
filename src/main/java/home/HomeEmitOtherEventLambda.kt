/*
 * Emits a TapEvent through the owning fragment's view model navigator.
 */
package home

import app.events.TapEvent

class HomeEmitOtherEventLambda(private val owner: HomeFragment) : Function0<Unit> {
    override fun invoke(): Unit {
        owner.viewModel.navigator.emit(TapEvent)
    }
}
