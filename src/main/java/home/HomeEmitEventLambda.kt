/*
 * Emits the home navigation event through the owning fragment's view model navigator.
 */
package home

import app.events.HomeNavigationEvent

class HomeEmitEventLambda(private val owner: HomeFragment) : Function0<Unit> {
    override fun invoke(): Unit {
        owner.viewModel.navigator.emit(HomeNavigationEvent.instance)
    }
}
